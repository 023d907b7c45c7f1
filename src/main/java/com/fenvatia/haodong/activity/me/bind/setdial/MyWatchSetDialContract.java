/*
 * Pairs the dial screen's callbacks with the presenter operations. The presenter drives the screen
 * through the view methods: the list, swaps, progress, send results and messages. Each
 * downloadDial overload takes a Context or an Activity, so the static type of the argument picks
 * which one runs, as the activity's two calls show.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import android.app.Activity;
import android.content.Context;

import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.base.PresenterAware;

import java.util.List;

public class MyWatchSetDialContract {

    public interface MyWatchSetDialView extends PresenterAware {

        void showDialList(List<WatchDialBean> list);

        void onSwapDial(int pos, WatchDialBean newDial, WatchDialBean oldDial);

        void onDownloadProgress(int progress, int pos, WatchDialBean dial);

        void onDialSendResult(int pos, WatchDialBean dial);

        void showToast(String message);

        void showErrorDialog(String msg);
    }

    public interface Presenter extends IBasePresenter {

        void start();

        void destroy();

        void applyDial(WatchDialBean dial);

        void downloadDial(Context context, int index, WatchDialBean dial);

        void downloadDial(Activity activity, int index, WatchDialBean dial);
    }

}
