/*
 * Builder creates a dialog with the dialog style and the ymdialog_loading layout that ignores
 * touches outside it; with interceptBackKey true, it also ignores the back key.
 */
package com.fenvatia.scale.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.fenvatia.haodong.R;

/**
 * 有圆圈转的dialog
 *
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 创建Buliter
	 */
	public static class Builder {

		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Defaults to false, leaving the back key able to cancel the dialog as usual.
		 */
		public LoadingDialog build() {
			return build(false);
		}

		public LoadingDialog build(boolean interceptBackKey) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LoadingDialog dialog = new LoadingDialog(context, R.style.dialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(inflater.inflate(R.layout.ymdialog_loading, null));
			if (interceptBackKey) {
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Returning true consumes both the down and up back events, so back never
						// cancels the dialog; other keys get default handling.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							return true;
						}
						return false;
					}
				});
			}
			return dialog;
		}
	}
}
