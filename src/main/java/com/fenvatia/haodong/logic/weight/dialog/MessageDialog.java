/*
 * Message dialog built from a layout, with a preset layout as the default. It finds the title,
 * message and divider views and wires the close button to dismiss. The other constructors all
 * funnel into the four-argument one.
 */
package com.fenvatia.haodong.logic.weight.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.weight.AbstractDialog;

public class MessageDialog extends AbstractDialog {

	protected View centerDividerLine = null;
	private int gravity = 0;

	private boolean autoDismiss = true;

	/**
	 * A layout id of 0 selects the default layout. The order (set layout, inflate, then initViews)
	 * matters because initViews reads contentView.
	 */
	public MessageDialog(final Context context, final String title,
			final String message, int layoutResId) {
		super(context, R.style.dialog);
		this.title = title;
		this.message = message;
 
		setLayoutResId(layoutResId == 0 ? R.layout.ymdialog_heart_rate_desc : layoutResId);
		inflateContent();
		initViews();
	}
	
	public MessageDialog(final Context context, final String message) {
	    this(context, null, message);
    }

	public MessageDialog(final Context context, final String title,
			final String message) {
		this(context, title, message, 0);
	}

	public MessageDialog(final Context context, final int titleResId,
						 final int messageResId) {
		this(context, context.getString(titleResId), context
				.getString(messageResId), 0);
	}

	/**
	 * The close button is found through the dialog's own view tree, which exists once
	 * inflateContent has set the content.
	 */
	public void initViews() {
		titleView = (TextView) contentView.findViewById(R.id.txtDlgTitle);
		messageView = (TextView) contentView.findViewById(R.id.txtDlgShowMsg);
		centerDividerLine = contentView.findViewById(R.id.center_divider_line);
		findViewById(R.id.id_close_iv).setOnClickListener(new DismissClickListener(this));
	}

	final void onCloseClick(View view) {
		dismiss();
	}

	/**
	 * A gravity of 0 is ignored, and so is any call made before messageView has been found.
	 */
	public void setMessageGravity(final int gravity) {
		if (gravity != 0 && messageView != null) {
			messageView.setGravity(gravity);
		}
	}

	@Override
	public void show(){
		super.show();
	}

	@Override
	public AbstractDialog getSelf() {
		return this;
	}

}
