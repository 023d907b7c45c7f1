package com.fenvatia.haodong.activity.me.schedule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.ScheduleBean;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.dialog.YesNoDialog;
import com.fenvatia.scale.ui.view.ToastUtil;

import java.util.ArrayList;

/**
 * The watch's reminders from the server (the stored ones when it cannot be reached); a long press
 * deletes one from the server, the database and the watch.
 */
public class ScheduleAlertActivity extends BaseMvpActivity implements ScheduleAlertContract.View2,
        ScheduleAdapter.OnScheduleLongClickListener {

    private ScheduleAlertContract.Presenter presenter;
    private ScheduleAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScheduleAlertClickListener clickListener = new ScheduleAlertClickListener(this);
        MainTitleLayout titleLayout = findView(R.id.id_title_layout);
        titleLayout.setLeftIcon(R.drawable.common_back)
                .setRightIconVisible(View.GONE)
                .setTitle(getString(R.string.schedule_alert_title))
                .setOnClickListener(clickListener);

        emptyView = findView(R.id.schedule_empty);
        recyclerView = findView(R.id.schedule_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ScheduleDividerDecoration(this));
        adapter = new ScheduleAdapter(this, clickListener);
        adapter.setOnScheduleLongClickListener(this);
        recyclerView.setAdapter(adapter);

        presenter.refresh();
    }

    /**
     * Title and row clicks: the back icon leaves.
     */
    void onCalendarClick(View v) {
        if (v.getId() == R.id.id_left_iv) {
            finish();
        }
    }

    @Override
    public void onScheduleLongClick(final ScheduleBean bean, final int position) {
        final YesNoDialog dialog = new YesNoDialog(this);
        dialog.setTitleText(getString(R.string.schedule_alert_delete_tips))
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.ok))
                .setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismissDialog();
                        if (v.getId() == R.id.id_right_tv) {
                            presenter.deleteSchedule2(bean, position);
                        }
                    }
                })
                .showDialog();
    }

    @Override
    public void showAddSuccess() {
        presenter.refresh();
    }

    @Override
    public void setListVisible(boolean visible) {
        recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showSchedules(ArrayList<ScheduleBean> list) {
        adapter.setSchedules(list);
    }

    /**
     * The server cannot be reached: the reminders stored on the phone are shown instead.
     */
    @Override
    public void showError() {
        ToastUtil.showToast(R.string.error, this);
        presenter.loadSchedules();
    }

    @Override
    public void onScheduleDeleted(ScheduleBean bean, int position) {
        adapter.removeItem(position);
        if (adapter.getItemCount() == 0) {
            setListVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_alert;
    }

    @Override
    public IBasePresenter createPresenter() {
        presenter = new ScheduleAlertPresenter(this, this);
        return presenter;
    }
}
