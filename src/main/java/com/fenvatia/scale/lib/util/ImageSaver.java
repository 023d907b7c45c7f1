/*
 * Asks the user, through a confirmation dialog, whether to save an image, and reports the outcome
 * with a toast. The image is either a width-resized copy of a remote URL, downloaded on a worker
 * thread, or a local file copied synchronously. The download path returns its result through a
 * Handler message carrying an ISSUCCESS boolean, so that toast is shown on the handler's thread.
 * The single shared instance holds the application context from the latest savePicture call, and
 * the handler reads it when it builds its toast. cancelMessages drops any result message still
 * queued.
 */
package com.fenvatia.scale.lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.scale.common.lib.ScalingUtilities;

import java.lang.ref.WeakReference;

public class ImageSaver {

    /**
     * Action codes for savePicture. ACTION_DOWNLOAD fetches the resized remote copy and
     * ACTION_LOCAL_SAVE copies the given path; with any other value the Yes button does nothing.
     */
    public static final int ACTION_DOWNLOAD = 1000;
    public static final int ACTION_LOCAL_SAVE = 1001;

    /**
     * Lazy holder: the instance, and with it the handler, is built on the first getInstance call,
     * and class initialization guarantees this happens once.
     */
    @SuppressLint("StaticFieldLeak")
    private static class InstanceHolder {
        private static ImageSaver instance = new ImageSaver();
    }

    public static ImageSaver getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The no-argument Handler constructor runs while the instance is built, so it binds to the
     * looper of the thread that first calls getInstance; that thread must have a looper.
     */
    private SaveResultHandler handler = new SaveResultHandler(this);

    @SuppressLint("HandlerLeak")
    private class SaveResultHandler extends Handler {
        /**
         * If the referenced saver has been collected, incoming result messages are ignored.
         */
        private WeakReference<ImageSaver> outerRef = null;

        SaveResultHandler(ImageSaver outer) {
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            ImageSaver outer = outerRef.get();
            if (outer == null) {
                return;
            }
            // A message without the ISSUCCESS key counts as a failure, because getBoolean defaults
            // to false.
            Bundle bundle = paramMessage.getData();
            boolean bool = bundle.getBoolean("ISSUCCESS");
            if (bool) {
                // Uses the context field stored by the most recent savePicture call, not the
                // context the download thread captured.
                final Toast toast = Toast.makeText(context, AppResources.StringRes.save_pic_in_local_success, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            } else {
                final Toast toast = Toast.makeText(context, AppResources.StringRes.save_pic_in_local_failure, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }
    }

    /**
     * Application context from the latest savePicture call, shared by every call because the
     * instance is a singleton.
     */
    private Context context;

    public void savePicture(final String originVideoUrl, final Context context, final int action) {
        // The field keeps the application context, while the dialog below is built with the
        // caller's context.
        this.context = context.getApplicationContext();
        // Example: origin "a.jpg" on a screen 1080 pixels wide gives
        // "a.jpg?x-oss-process=image/resize,w_1080/quality,Q_90"; a null origin gives null.
        final String resizedUrl = buildResizedUrl(originVideoUrl, DensityUtils.getScreenWidth(context));

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(AppResources.StringRes.save_pic_in_local_message_dialog);
        builder.setPositiveButton(AppResources.StringRes.btnYes, new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface paramAnonymousDialogInterface,
                                int paramAnonymousInt) {
                VdsAgent.onClick(this, paramAnonymousDialogInterface, paramAnonymousInt);
                // Runs on the UI thread when Yes is tapped, using the action captured when
                // savePicture was called.
                switch (action) {
                    case ACTION_DOWNLOAD:
                        if (resizedUrl != null) {
                            // The download runs off the UI thread, and its boolean result is
                            // posted as a message so the handler's thread shows the toast.
                            new Thread() {
                                @Override
                                public void run() {
                                    boolean copyAndScanFile = ScalingUtilities.downloadFileFromUrl(context, resizedUrl);
                                    Message localMessage = new Message();
                                    Bundle localBundle = new Bundle();
                                    localBundle.putBoolean("ISSUCCESS", copyAndScanFile);
                                    localMessage.setData(localBundle);
                                    handler.sendMessage(localMessage);
                                }
                            }.start();
                        } else {
                            final Toast toast = Toast.makeText(context, AppResources.StringRes.save_pic_in_local_other_failure, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                        break;
                    case ACTION_LOCAL_SAVE:
                        // The copy runs synchronously on the UI thread, with the caller's context
                        // and the original path rather than the resized URL.
                        boolean copyAndScanFile = ScalingUtilities.copyAndScanFile(context, originVideoUrl, ScalingUtilities.ScannerType.RECEIVER);
                        // A null path shows the generic failure toast whatever the copy returned.
                        if (originVideoUrl != null) {
                            if (copyAndScanFile) {
                                final Toast toast = Toast.makeText(context, AppResources.StringRes.save_pic_in_local_success, Toast.LENGTH_SHORT);
                                toast.show();
                                VdsAgent.showToast(toast);
                            } else {
                                final Toast toast = Toast.makeText(context, AppResources.StringRes.save_pic_in_local_failure, Toast.LENGTH_SHORT);
                                toast.show();
                                VdsAgent.showToast(toast);
                            }
                        } else {
                            final Toast toast = Toast.makeText(context, AppResources.StringRes.save_pic_in_local_other_failure, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        }
                        break;
                }
            }
        });
        builder.setNegativeButton(AppResources.StringRes.btnCancel, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface paramAnonymousDialogInterface,
                                int paramAnonymousInt) {
                VdsAgent.onClick(this, paramAnonymousDialogInterface, paramAnonymousInt);
                builder.setCancelable(true);
            }
        });
        // Back press or an outside tap closes the dialog without saving anything.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Always starts the added parameters with '?', requesting width size and quality 90.
     */
    private static String buildResizedUrl(String origin, int size) {
        return null == origin ? null : origin + "?x-oss-process=image/resize,w_" + size + "/quality,Q_90";
    }

    /**
     * Removes every queued message and callback, so a download that has already finished shows no
     * toast. A result sent after this call is still delivered.
     */
    public void cancelMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
