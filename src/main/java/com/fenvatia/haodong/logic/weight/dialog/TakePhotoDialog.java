/*
 * Photo source picker shown at the bottom of the screen. The builder holds three caller listeners
 * and inflates the camera, album and exit layout. It wires each option through a small listener
 * class that carries both the builder and the dialog. Every click dismisses the dialog first and
 * then forwards the clicked view to the caller's listener. create() makes the window span the full
 * display width at the bottom, shows it at once and returns it.
 */
package com.fenvatia.haodong.logic.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.haodong.R;

/**
 * 自定义dialog
 * 
 */
public class TakePhotoDialog extends Dialog {
	public TakePhotoDialog(final Context context) {
		super(context);
	}

	public TakePhotoDialog(final Context context, final int theme) {
		super(context, theme);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class TakePhotoDialogBuilder {
		private Context context;
		private View.OnClickListener exitListener;
		private View.OnClickListener albumListener;
		private View.OnClickListener cameraListener;

		/**
		 * Constructor using a context for this builder and the dialog it
		 * creates.
		 */
		public TakePhotoDialogBuilder(final Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog exit button
		 */
		public TakePhotoDialogBuilder setExitListener(final View.OnClickListener listener) {
			exitListener = listener;
			return this;
		}


		/**
		 * Set the Dialog camera button
		 */
		public TakePhotoDialogBuilder setCameraListener(final View.OnClickListener listener) {
			cameraListener = listener;
			return this;
		}

		/**
		 * Set the Dialog album button
		 */
		public TakePhotoDialogBuilder setAlbumListener(final View.OnClickListener listener) {
			albumListener = listener;
			return this;
		}

		/**
		 * Dismisses before calling out, so the caller's listener runs with the dialog already
		 * closed. This requires setExitListener to have been called first.
		 */
		final void onExitClick(TakePhotoDialog dialog, View view) {
			dialog.dismiss();
			exitListener.onClick(view);
		}

		/**
		 * Same order as onExitClick, and it requires setAlbumListener to have been called first.
		 */
		final void onAlbumClick(TakePhotoDialog dialog, View view) {
			dialog.dismiss();
			albumListener.onClick(view);
		}

		/**
		 * Same order as onExitClick, and it requires setCameraListener to have been called first.
		 */
		final void onCameraClick(TakePhotoDialog dialog, View view) {
			dialog.dismiss();
			cameraListener.onClick(view);
		}

		/**
		 * Create the custom dialog
		 */
		public TakePhotoDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			TakePhotoDialog dialog = new TakePhotoDialog(context, R.style.dialog);
			View layout = inflater.inflate(R.layout.ymdialog_take_photo, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.txCamera)).setOnClickListener(new CameraClickListener(this, dialog));
			((TextView) layout.findViewById(R.id.txAlbum)).setOnClickListener(new AlbumClickListener(this, dialog));
			((TextView) layout.findViewById(R.id.txtExit)).setOnClickListener(new ExitClickListener(this, dialog));
			dialog.setContentView(layout);

			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// Display width in pixels, so the window spans the screen from edge to edge.
			int width = wm.getDefaultDisplay().getWidth();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

			/* 指定底端 */
			lp.y = 0;
			lp.x = 0;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = width;
			// Gravity is set both in the attribute copy and directly on the window; setAttributes
			// below applies the copy along with the size.
			lp.gravity = Gravity.BOTTOM;
			dialog.getWindow().setGravity(Gravity.BOTTOM);

			dialog.getWindow().setAttributes(lp);
			// A touch outside the window cancels the dialog.
			dialog.setCanceledOnTouchOutside(true);
			// The dialog is already showing when create() returns it.
			dialog.show();
			VdsAgent.showDialog((Dialog) dialog);

			return dialog;
		}
	}

}
