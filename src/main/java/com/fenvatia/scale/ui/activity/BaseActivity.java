/*
 * Base activity that keeps UiMessageDispatcher's record of live activities and broadcasts app
 * states through UIClient. onCreate registers the instance and onDestroy removes it. onResume
 * marks it resumed, moves it to the dispatcher's top, starts analytics and push sessions, then
 * dispatches the running and onresume states. onPause ends those sessions and schedules a delayed
 * check that may dispatch the background or home state. It also offers a reusable loading dialog,
 * toasts, keyboard hiding and typed view lookup.
 */
package com.fenvatia.scale.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.analytics.MobclickAgent;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.dialog.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity implements Resumable{

    private final static String TAG = "YmBasicActivity";
    private LoadingDialog loadingDialog;
    private boolean resumed = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        UiMessageDispatcher.getInstance().pushActivity(this);
        Log.d(TAG, "onCreate:" + this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;


        // Moved to the top before notifyRunning, whose check looks at the dispatcher's top
        // activity.
        UiMessageDispatcher.getInstance().moveToTop(this);
        // umeng
        MobclickAgent.onResume(this);
        // getPageName runs here and again on the next line, logging on each call; the page is
        // tracked only when the name is non-empty.
        if(StringUtils.isNotNullString(getPageName())){
            MobclickAgent.onPageStart(getPageName());
        }


        // Paired with JPushInterface.onPause(this) in onPause.
        JPushInterface.onResume(this);

        notifyRunning();
        UIClient.getInstance().dispatchState(UIClient.AppState.onresume);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
        // umeng
        MobclickAgent.onPause(this);
        if(StringUtils.isNotNullString(getPageName())){
            MobclickAgent.onPageEnd(getPageName());
        }


        JPushInterface.onPause(this);

        // 检查应用是否切后台
        scheduleBackgroundCheck();

    }

    @Override
    protected void onStop() {
        super.onStop();
        UiMessageDispatcher.getInstance().updateIdleState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UiMessageDispatcher.getInstance().removeActivity(this);
        Log.d(TAG, "onDestroy:" + this);
    }

    public void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Kept as a field so removeCallbacks can cancel the same pending instance, and each activity
     * has its own task. One run may dispatch both states, background first and then home.
     */
    Runnable backgroundCheckTask = new Runnable() {
        @Override
        public void run() {
            if (!UiMessageDispatcher.getInstance().isAppInForeground()) {
                UIClient.getInstance().dispatchState(UIClient.AppState.background);
            }
            if (UiMessageDispatcher.getInstance().isAllInactive()) {
                UIClient.getInstance().dispatchState(UIClient.AppState.home);
            }
        }
    };

    /**
     * Cancels this activity's pending check before posting a new one, so repeated pauses leave
     * only one check. If the activity pauses at 0 s, resumes, and pauses again at 1 s, the only
     * check runs at 4 s.
     */
    private void scheduleBackgroundCheck() {
        UiMessageDispatcher.getInstance().getHandler().removeCallbacks(backgroundCheckTask);
        UiMessageDispatcher.getInstance().getHandler().postDelayed(backgroundCheckTask, 3000);
    }

    public void notifyRunning() {
        if (UiMessageDispatcher.getInstance().isTopActivityActive()) {
            UIClient.getInstance().dispatchState(UIClient.AppState.running);
        }
    }

    /**
     * 显示环形对话框
     * @param isCancel
     */
    public void showLoading(boolean isCancel) {
        // The dialog is built once, so the flag from the first call sticks. The flag is passed to
        // build as interceptBackKey, so showLoading(true) followed by showLoading(false) still
        // swallows the back key.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog.Builder(this).build(isCancel);
        }
        // Any exception from show is logged and dropped, and the analytics hook is then skipped.
        try {
            loadingDialog.show();
            VdsAgent.showDialog(loadingDialog);
        }catch (Exception e){
            Log.e("",""+e.toString());
        }
    }

    public boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void hideLoading() {
        // The dialog is only dismissed, not released, so the next showLoading reuses it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean isActivityResumed() {
        return this.resumed;
    }

    /**
     * Unchecked cast: asking for the wrong view type fails with ClassCastException where the
     * result is assigned.
     */
    public <T extends View> T findView(int viewId) {
        return (T) super.findViewById(viewId);
    }

    public <T extends View> T findViewIn(View view, int viewId) {
        return (T) view.findViewById(viewId);
    }

    //umeng 埋点
    public String getPageName(){
        Log.d("tag","getSimpleName:" + getClass().getSimpleName());
        return getClass().getSimpleName();
    }

    public void hideKeyboard() {
        View view = getWindow().getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showToast(String content, int duration) {
        // 0 equals Toast.LENGTH_SHORT and is routed through showShortToast, which subclasses can
        // override, as BaseMvpActivity does. Other durations, such as Toast.LENGTH_LONG, go
        // straight to Toast.
        if (duration == 0) {
            showShortToast(content);
        } else {
            Toast toast = Toast.makeText(getBaseContext(), content, duration);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    public void showShortToast(String content) {
        Toast toast = Toast.makeText(getBaseContext(), content, Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }
}
