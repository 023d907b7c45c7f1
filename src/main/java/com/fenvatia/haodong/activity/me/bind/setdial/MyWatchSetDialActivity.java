/*
 * Lists watch dials in a two-column grid and lets the user apply or download them through a
 * presenter. The presenter is created in createPresenter and started in onCreate, and it answers
 * through the view callbacks: showDialList fills the adapter, while onSwapDial, onDownloadProgress
 * and onDialSendResult change item state. Taps come back through onDialClick, which applies a
 * status-2 dial or downloads a status-3 one. Item updates skip the adapter and write straight into
 * the visible item's DialStatusView, found from the child view's tag. Back navigation is blocked
 * while DialTransferManager reports a download.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.dialog.YesNoDialog;

import java.util.List;

public class MyWatchSetDialActivity extends BaseMvpActivity
        implements MyWatchSetDialContract.MyWatchSetDialView, SetDialAdapter.OnDialClickListener {


    /**
     * This is the only place mPresenter is assigned, so start() in onCreate relies on this having
     * been called first.
     */
    @Override
    public IBasePresenter createPresenter() {
        mPresenter = new MyWatchSetDialPresenter(this);
        return mPresenter;
    }

    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;

    private MyWatchSetDialContract.Presenter mPresenter;
    private SetDialAdapter mAdapter;
    private List<WatchDialBean> mDialList;
    private GridLayoutManager mLayoutManager;
    /**
     * Starts at -1 so the first report, even 0, passes the change check in onDownloadProgress. It
     * is never reset.
     */
    private int mLastProgress = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyWatchSetDialActivity.class);
        context.startActivity(intent);
    }

    // Layout resource of this screen
    @Override
    public int getLayoutId() {
        return R.layout.activity_set_dial;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        // The loading state is cleared by showDialList, or by showErrorDialog when an error
        // arrives instead.
        showLoading(false);
        mPresenter.start();

        mAdapter = new SetDialAdapter(this);
        // Two columns. updateItemProgress and updateItemStatus convert adapter positions with this
        // manager's first visible position.
        mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SetDialAdapter.SetDialSpacingDecoration());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnDialClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    private void initTitleBar() {
        mMainTitleLayout.setLeftIcon(R.drawable.common_back)
                .setRightIconVisible(View.GONE)
                .setTitle(getString(R.string.my_watch_info_dial_set))
                .setBackgroundColorRes(
                        ResourceUtils.getColor(R.color.bg_card))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (v.getId() == R.id.id_left_iv) {
                            MyWatchSetDialActivity.this.onBackPressed();
                        }
                    }
                });
    }


    @Override
    public void showDialList(List<WatchDialBean> dials) {
        hideLoading();
        mDialList = dials;
        mAdapter.setDials(dials);
    }

    /**
     * Marks the new dial 2 and the old one 3, both in the beans and in their visible items, before
     * the download starts. The cast makes the call resolve to the Context overload of
     * downloadDial; an uncast Activity would pick the Activity overload.
     */
    @Override
    public void onSwapDial(int index, WatchDialBean newDial, WatchDialBean oldDial) {
        int newIndex = mAdapter.findDialIndex(newDial);
        int oldIndex = mAdapter.findDialIndex(oldDial);

        newDial.setStatus(2);
        updateItemStatus(newIndex, 2);
        oldDial.setStatus(3);
        updateItemStatus(oldIndex, 3);
        Log.d("owen15", "替换表盘，开始下载" + " id:"+newDial.getDialId() + " status:"+newDial.getStatus() +
                " 添加id：" + oldDial.getDialId() + " status:" + oldDial.getStatus());

        mPresenter.downloadDial((Context) this, index, newDial);
    }

    @Override
    public void onDownloadProgress(final int progress, final int pos, WatchDialBean dial) {
        // Only changed values are posted. For example, reports of 10, 10, 11 post two updates, and
        // the view update runs through the UiMessageDispatcher handler instead of on the calling
        // thread.
        if (mLastProgress != progress) {
            mLastProgress = progress;
            UiMessageDispatcher.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Log.d("owen15", "testprogress:" + progress);
                    updateItemProgress(pos, progress);
                }
            });
        }
    }

    @Override
    public void onDialSendResult(final int pos, final WatchDialBean dial) {
        // A dial still at status 3 after sending is treated as a failed send and gets a toast. The
        // item is then redrawn with whatever status the dial now carries.
        UiMessageDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dial.getStatus() == 3) {
                    Toast toast = Toast.makeText(MyWatchSetDialActivity.this, "发送表盘失败！", Toast.LENGTH_LONG);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
                updateItemStatus(pos, dial.getStatus());
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        UiMessageDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(MyWatchSetDialActivity.this, msg, Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            }
        });
    }

    @Override
    public void showErrorDialog(String msg) {
        // If the screen is not resumed, the message is only logged and no dialog is shown.
        if (!isResumed()) {
            Log.d("owen", "ispause!");
            return;
        }
        if (isLoadingShowing()) {
            Log.d("owen", "hideLoadDialog!");
            hideLoading();
        }
        final YesNoDialog dialog = new YesNoDialog(this);
        dialog.setTitleText(msg)
                .setTitleSize(14)
                .setLeftText(getString(R.string.video_over_exercise))
                .setRightText(getString(R.string.video_continue))
                .setButtonsVisible(View.GONE)
                .setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The left button closes the whole screen; the right one only dismisses
                        // the dialog.
                        switch (v.getId()) {
                            case R.id.id_left_tv:
                                MyWatchSetDialActivity.this.finish();
                                break;

                            case R.id.id_right_tv:
                                dialog.dismissDialog();
                                break;
                        }
                    }
                })
                .showDialog();
        Log.d("owen", "onshowErrorDialog msg:" + msg);

    }

    /**
     * Only statuses 2 and 3 react to a tap; other dials ignore it. Passing this uncast selects the
     * Activity overload of downloadDial.
     */
    @Override
    public void onDialClick(final int pos, final WatchDialBean dial) {
        if (dial.getStatus() == 2) {
            mPresenter.applyDial(dial);
            Log.d("owen15", "应用表盘:" + dial.getDialId());
        } else if (dial.getStatus() == 3) {
            Log.d("owen15", "下载或者替换表盘:" + dial.getDialId());
            mPresenter.downloadDial(this, pos, dial);
        }
    }

    /**
     * Adapter positions are turned into child indexes of the RecyclerView. For example, pos 5 with
     * first visible 4 gives child 1. Items above the screen give a negative index, and items past
     * the last child give null; both are skipped, so only on-screen items change. Each item view's
     * tag is expected to hold its SetDialViewHolder.
     */
    public void updateItemProgress(int pos, int progress) {
        int firstPos = mLayoutManager.findFirstVisibleItemPosition();
        int index = pos - firstPos;
        if (index < 0) {
            return;
        }
        View view = recyclerView.getChildAt(index);
        if (view == null) {
            return;
        }
        SetDialAdapter.SetDialViewHolder holder = (SetDialAdapter.SetDialViewHolder) view.getTag();
        holder.statusView.setAddProgress(progress);
    }

    /**
     * Uses the same position-to-child mapping and skip rules as updateItemProgress, but applies a
     * status code instead of a progress value.
     */
    public void updateItemStatus(int pos, int status) {
        int firstPos = mLayoutManager.findFirstVisibleItemPosition();
        int index = pos - firstPos;
        if (index < 0) {
            return;
        }
        View view = recyclerView.getChildAt(index);
        if (view == null) {
            return;
        }
        SetDialAdapter.SetDialViewHolder holder = (SetDialAdapter.SetDialViewHolder) view.getTag();
        holder.statusView.setStatus(status);
    }


    /**
     * Only the left button closes the dialog.
     */
    static void onDialogCancelClick(YesNoDialog dialog, View v) {
        if (v.getId() == R.id.id_left_tv) {
            dialog.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // While a download runs, back only shows a notice and leaves the screen open. The listener
        // is set after showDialog, and only the left button dismisses the notice.
        if (DialTransferManager.getInstance(this).isDownloading()) {
            final YesNoDialog dialog = new YesNoDialog(this);
            dialog.setTitleText(getString(R.string.ble_upgrade_senddial_file_tips))
                    .setLeftText(getString(R.string.ok))
                    .setTitleSize(16)
                    .setButtonsVisible(View.GONE)
                    .showDialog();
            dialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.id_left_tv:
                            dialog.dismissDialog();
                            break;

                    }
                }
            });
            return;
        }
        finish();
    }
}
