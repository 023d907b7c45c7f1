/*
 * Shows the take-photo dialog over the current top activity and wires its camera, album and exit
 * buttons to listener objects that call back into the static helpers here. The camera route runs
 * through ActivityResultDispatcher and ends in one ResultCallback.done call: the photo path on
 * success, or null on cancel, on error or when the Uri is missing. Before the dialog is shown, an
 * anonymous object is passed to cn.finalteam.rxgalleryfinal.ui.a_2.a().a, and its a(Object)
 * forwards path.toString() to the same callback.
 */
package com.fenvatia.haodong.common;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.c_2;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.haodong.logic.weight.dialog.TakePhotoDialog;
import com.fenvatia.scale.common.ResultCallback;
import com.fenvatia.scale.ui.UiMessageDispatcher;

import javax.annotation.Nullable;

public class PhotoPickerHelper {

    /**
     * 显示弹框
     * @param callback 回调图片路径，取消或失败时为 null
     */
    public static void showImagePickerDialog(final ResultCallback<String> callback) {
        // With no top activity, or one that is already finishing, the method returns without
        // showing anything and the callback is never called, so callers must not wait on it.
        final Activity activity = UiMessageDispatcher.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        TakePhotoDialog.TakePhotoDialogBuilder builder = new TakePhotoDialog.TakePhotoDialogBuilder(
                UiMessageDispatcher.getInstance().getTopActivity());
        builder.setCameraListener(new CameraClickListener(activity, callback));

        builder.setAlbumListener(new AlbumClickListener(activity));


        // The object's a(Object) logs the path and passes path.toString() to the caller's
        // callback; its a() returns true.
        cn.finalteam.rxgalleryfinal.ui.a_2.a().a(new cn.finalteam.rxgalleryfinal.ui.b.b_2() {
            @Override
            public void a(Object path) {
                Log.d("PhotoPicker", "corp path : " + path.toString());
                callback.done(path.toString());
            }

            @Override
            public boolean a() {
                return true;
            }
        });

        builder.setExitListener(NoOpClickListener.INSTANCE);

        TakePhotoDialog dialog =  builder.create();
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }


    /**
     * Every listener outcome ends in exactly one callback.done call, so the caller gets an answer
     * on success, cancel and error alike; the dispatcher obtains its activity from getActivity.
     */
    static final void openCamera(final Activity activity,final ResultCallback callback,View view) {
        ActivityResultDispatcher.getInstance().request(new ActivityResultDispatcher.ResultListener() {

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onCancel() {
                callback.done(null);
            }

            @Override
            public void onSuccess(@Nullable Uri uri) {
                if (uri == null) {
                    callback.done(null);
                    return;
                }
                Log.d("PhotoPicker", "Camera path : " + uri.getPath());
                callback.done(uri.getPath());
            }

            @Override
            public void onError(@io.reactivex.annotations.e String message) {
                // getActivity here is the listener's own method, which returns the captured
                // activity, so the toast uses that context.
                Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                callback.done(null);
            }
        }).launch();
    }

    static final void openAlbum(Activity activity,View view) {
        c_2.a(activity)
                .a()
                .g()
                .d()
                .f()
                .a(1.0F, 1.0F)
                .a(ImageLoaderType.FRESCO)
                .a(new cn.finalteam.rxgalleryfinal.d.d<cn.finalteam.rxgalleryfinal.d.a.e>() {
                    @Override
                    protected void a(cn.finalteam.rxgalleryfinal.d.a.e mediaBean) throws Exception {
                        Log.d("PhotoPicker", "album path : " + mediaBean.a().getOriginalPath());
                    }
                }).i();
    }

    static final void onCancelClick(View view) {
        //do nothing
    }

}
