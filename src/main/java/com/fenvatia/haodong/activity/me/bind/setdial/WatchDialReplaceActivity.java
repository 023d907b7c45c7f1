/*
 * Lets the user pick which sent dial a new dial should replace. start() passes the dial list and
 * the dial to add as Serializable extras, onCreate shows the list in a three-column grid, and
 * selecting a dial enables the replace button. onReplace posts a DialReplaceEvent with the dial to
 * add and the chosen dial, which MyWatchSetDialPresenter handles, then closes the screen.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.view.ImageDraweeView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WatchDialReplaceActivity extends BaseMvpActivity implements DialReplaceAdapter.OnDialSelectListener {


    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;

    private DialReplaceAdapter adapter;

    List<WatchDialBean> dialList;
    WatchDialBean replaceDial;

    //选择的需要替换的表盘
    WatchDialBean selectedDial;

    /**
     * The list is cast to Serializable, so dials must be a List implementation that is
     * Serializable; the screen slides in from above.
     */
    public static void start(Activity activity, List<WatchDialBean> dials, WatchDialBean mClickIntent) {
        Intent intent = new Intent(activity, WatchDialReplaceActivity.class);
        intent.putExtra("lists", (Serializable) dials);
        intent.putExtra("replaceBean", mClickIntent);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.acrivity_in_from_up, android.R.anim.fade_out);

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();

        dialList = (List<WatchDialBean>) getIntent().getSerializableExtra("lists");
        replaceDial = (WatchDialBean) getIntent().getSerializableExtra("replaceBean");

        // The layout manager is set before the null check, so the grid exists even when the extras
        // are missing; in that case no adapter is attached and nothing can be selected.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        if (dialList == null || replaceDial == null) {
            return;
        }
        mReplaceImg.loadImage(replaceDial.getImage());

        // The button stays disabled until onDialSelect picks a dial, so it cannot be pressed with
        // no selection.
        setReplaceEnabled(false);
        adapter = new DialReplaceAdapter(this);
        adapter.setDials(dialList);
        recyclerView.setAdapter(adapter);

        adapter.setOnDialSelectListener(this);
    }

    @BindView(R.id.recycleview)
    RecyclerView recyclerView;

    @BindView(R.id.tv_replace)
    TextView mReplaceTv;
    @BindView(R.id.image_replace)
    ImageDraweeView mReplaceImg;

    public void setReplaceEnabled(boolean isEnabled) {
        if (isEnabled) {
            mReplaceTv.setEnabled(true);
            mReplaceTv.setAlpha(1.0f);

        } else {
            mReplaceTv.setEnabled(false);
            mReplaceTv.setAlpha(0.3f);
        }
    }

    /**
     * The event's first dial is the one being added and the second is the one it replaces, which
     * is the order onDialReplaceEvent reads them in.
     */
    @OnClick(R.id.tv_replace)
    public void onReplace() {
        EventBus.getDefault().post(new AppEvents.DialReplaceEvent(replaceDial,selectedDial));
        finish();

    }

    private void initTitleBar() {
        mMainTitleLayout.setLeftTextVisible(View.VISIBLE)
                .setLeftText(R.string.cancel)
                .setRightIconVisible(View.GONE)
                .setTitle(getString(R.string.watch_dial_replace))
                .setBackgroundColorRes(ResourceUtils.getColor(R.color.bg_card))
                .setOnClickListener(new ReplaceDialClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_dial_replace;
    }

    @Override
    public IBasePresenter createPresenter() {
        // There is no presenter; the screen hands its result back only through the posted event.
        return null;
    }


    /**
     * Closes the screen only for clicks on the left title text.
     */
    final void onLeftClick(View v) {
        if (v.getId() == R.id.id_left_tv) {
            finish();
        }
    }

    /**
     * Every way of closing goes through here, so each one plays the same slide-down animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_out_to_down, R.anim.activity_out_to_down);
    }

    /**
     * Highlights the chosen cell, remembers its dial and enables replacing; a later choice
     * overwrites the earlier one.
     */
    @Override
    public void onDialSelect(int position, WatchDialBean dialBean) {
        adapter.setSelectedPosition(position);
        selectedDial = dialBean;
        setReplaceEnabled(true);
    }
}
