/*
 * Base dialog that keeps the title, message, button texts, text sizes and colours in fields, and
 * writes them to its views only when show() runs. Setters called before show therefore take effect
 * on the next show. Subclasses inflate a layout through setLayoutResId and inflateContent, then
 * look up titleView, messageView and the button views themselves. The visibility setters act only
 * on views that have already been found. Window helpers resize or dim the window, and
 * showAutoDismiss pairs show with a delayed dismiss posted on the shared UI dispatcher.
 */
package com.fenvatia.haodong.logic.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;

public class AbstractDialog extends Dialog {

	/**
	 * Used to inflate the layout, to resolve string resource ids for the buttons and to reach the
	 * window service.
	 */
	public Context context;
	protected View contentView;

	protected TextView titleView;
	protected TextView messageView;
	protected View dividerView;
	protected TextView positiveButtonView;
	protected TextView negativeButtonView;

	protected DialogInterface.OnClickListener positiveListener;
	protected DialogInterface.OnClickListener negativeListener;

	protected String title = null;
	protected String message = null;

	protected String positiveText = null;
	protected String negativeText = null;
	
	/**
	 * Sizes are in sp, and show() applies a size only when it is above zero, so the default -1
	 * keeps the layout's own size.
	 */
	protected int messageTextSize = -1;
    protected int titleTextSize = -1;

	/**
	 * show() applies a colour only when it differs from -1, which therefore means no colour was
	 * set.
	 */
	protected int negativeTextColor = -1;
	protected int positiveTextColor = -1;

	protected ImageView iconView = null;

	/**
	 * 0 means no layout, and inflateContent does nothing until a resource id is set here.
	 */
	protected int layoutResId = 0;

	/**
	 * Caller-defined integer that is stored and returned as is; nothing in this class reads it.
	 */
	private int tag;

	public AbstractDialog(final Context context, final int theme) {
		super(context, theme);
		this.context = context;
	}

	public AbstractDialog(final Context context, final int theme, int tag) {
		super(context, theme);
		this.context = context;
		this.tag = tag;
	}

	public AbstractDialog setLayoutResId(final int layoutResId) {
		this.layoutResId = layoutResId;
		return this;
	}

	/**
	 * Inflates with a null parent and makes the result the whole dialog content. It must run after
	 * setLayoutResId and before any view lookup in contentView, which stays null when the id is 0.
	 */
	public void inflateContent() {
		if (layoutResId != 0) {
			contentView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(layoutResId, null);
			setContentView(contentView);
		}
	}

	public AbstractDialog setTitle(final String title) {
		this.title = title;
		return this;
	}
	
	public AbstractDialog setTitleTextSize(int titleTextSize) {
	     this.titleTextSize = titleTextSize;
	     return this;
	}

	
	
	public int getNegativeTextColor() {
        return negativeTextColor;
    }


    public void setNegativeTextColor(int color) {
        this.negativeTextColor = color;
    }

    public int getPositiveTextColor() {
        return positiveTextColor;
    }


    public void setPositiveTextColor(int positiveTextColor) {
        this.positiveTextColor = positiveTextColor;
    }


    /**
     * Does nothing until titleView has been found.
     */
    public AbstractDialog setTitleVisible(final boolean visible) {
		if (visible && titleView != null) {
			titleView.setVisibility(View.VISIBLE);
		} else if (!visible && titleView != null) {
			titleView.setVisibility(View.GONE);
		}
		return this;
	}

	public AbstractDialog setMessage(final String message) {
		this.message = message;
		return this;
	}

	public View getMessageView() {
		return messageView;
	}
	
	public AbstractDialog setMessageTextSize(int messageTextSize) {
        this.messageTextSize = messageTextSize;
        return this;
    }

	public AbstractDialog setPositiveListener(
			final OnClickListener positiveListener) {
		this.positiveListener = positiveListener;
		return this;
	}

	/**
	 * text may be a String, used as is, or an Integer string resource id, resolved through
	 * context. Any other value, null included, throws IllegalArgumentException before the listener
	 * is stored.
	 */
	public AbstractDialog setPositiveButton(Object text,
			final OnClickListener positiveListener) {
		if (text instanceof String) {
			this.positiveText = (String) text;
		} else if (text instanceof Integer) {
			this.positiveText = context.getString((Integer) text);
		} else {
			throw new IllegalArgumentException(
					"IllegalArgumentException in AbstractDialog, please check it");
		}
		this.positiveListener = positiveListener;
		return this;
	}

	public View getPositiveButtonView() {
		return positiveButtonView;
	}

	public AbstractDialog setNegativeButton(Object text,
			final OnClickListener negativeListener) {
		if (text instanceof String) {
			this.negativeText = (String) text;
		} else if (text instanceof Integer) {
			this.negativeText = context.getString((Integer) text);
		} else {
			throw new IllegalArgumentException(
					"IllegalArgumentException in AbstractDialog, please check it");
		}
		this.negativeListener = negativeListener;
		return this;
	}

	/**
	 * Hiding either button also hides the shared divider, but showing a button again does not
	 * bring the divider back.
	 */
	public AbstractDialog setPositiveButtonVisible(final boolean visible) {
		if (visible && positiveButtonView != null) {
			positiveButtonView.setVisibility(View.VISIBLE);
		} else if (!visible && positiveButtonView != null) {
			positiveButtonView.setVisibility(View.GONE);
			if (dividerView != null) {
				dividerView.setVisibility(View.GONE);
			}
		}
		return this;
	}

	public AbstractDialog setNegativeButtonVisible(final boolean visible) {
		if (visible && negativeButtonView != null) {
			negativeButtonView.setVisibility(View.VISIBLE);
		} else if (!visible && negativeButtonView != null) {
			negativeButtonView.setVisibility(View.GONE);
			if (dividerView != null) {
				dividerView.setVisibility(View.GONE);
			}
		}
		return this;
	}

	public AbstractDialog setIconVisible(final boolean visible) {
		if (iconView == null) {
			return this;
		}
		if (visible) {
			iconView.setVisibility(View.VISIBLE);
		} else {
			iconView.setVisibility(View.GONE);
		}
		return this;
	}

	public View getContentView() {
		return contentView;
	}

	/**
	 * Forwards to getSelf, which returns null in this class; MessageDialog overrides it to return
	 * itself.
	 */
	public AbstractDialog getDialog() {
		return getSelf();
	}

	public AbstractDialog getSelf() {
		return null;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
	
	/**
	 * Places the window at offset 0,0, centred, and as wide as the display in pixels; the window
	 * keeps whatever height it already had.
	 */
	public void setFullWidthCenter(){
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		lp.width = wm.getDefaultDisplay().getWidth(); // 宽度
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setAttributes(lp);
	}
	
	/**
	 * Sets how strongly the area behind the window is darkened, from 0 for none to 1 for fully
	 * dark.
	 */
	public void setDimAmount(float amount){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = amount;
		getWindow().setAttributes(lp);
	}
	
	/**
	 * Shows the dialog now and posts dismissRunnable to run 2000 ms later, so the dialog closes
	 * after two seconds.
	 */
	public void showAutoDismiss(){
		show();
		UiMessageDispatcher.getInstance().postDelayed(dismissRunnable, 2000L);
	}
	/**
	 * Removes the pending dismissRunnable from the dispatcher's handler, so an auto-dismiss posted
	 * by showAutoDismiss does not fire.
	 */
	public void cancelAutoDismiss(){
		UiMessageDispatcher.getInstance().getHandler().removeCallbacks(dismissRunnable);
	}
	
	Runnable dismissRunnable = new Runnable() {
		
		@Override
		public void run() {
			dismiss();
		}
	};
	
	/**
	 * Calls super.show() first so the content is attached. It then writes the stored title and
	 * message only when StringUtils reports them non-empty; otherwise the layout text stays. For
	 * example, titleTextSize 18 sets the title to 18 sp, while the default -1 skips that step.
	 */
	@Override
	public void show(){
		super.show();
		VdsAgent.showDialog(this);
		if(StringUtils.isNotNullString(title)){
			titleView.setText(title);
		}
        if(titleTextSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        }
		
		if(StringUtils.isNotNullString(message)){
			messageView.setText(message);
		}
		if(messageTextSize > 0) {
		    messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageTextSize);
		}
		if(negativeTextColor != -1)
        {
            negativeButtonView.setTextColor(negativeTextColor);
        }
        if(positiveTextColor != -1)
        {
            positiveButtonView.setTextColor(positiveTextColor);
        }
		
	}
	
	@Override
	public void dismiss(){
		super.dismiss();
	}

}
