/*
 * Shows a training report as a RecyclerView list under a custom title bar. onCreate sets up the
 * title bar and list, then passes the intent's report object and ids to the presenter, which hands
 * its adapter back through the View2 interface. The screen is opened either with ids through start
 * or with a ready CourseReport through startWithReport. Scrolling recolours the title bar, and the
 * share icon opens a share dialog built from the presenter's current report.
 */
package com.fenvatia.haodong.activity.report.training;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.media.UMImage;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.haodong.activity.share.ExerciseShareDialog;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.ShareHelper;
import com.fenvatia.haodong.common.ShareImageUtils;
import com.fenvatia.haodong.common.TitleBarColorHelper;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

public class TrainingDetailActivity extends BaseMvpActivity implements TrainingDetailContract.View2 {
    private static final String EXTRA_FROM_TYPE = "fromType";
    private static final String EXTRA_DETAIL_ID = "detailId";
    private static final String EXTRA_REPORT_ID = "reportId";
    private static final String EXTRA_REPORT_DATA = "report_data";
    /**
     * Set only by createPresenter; onCreate and onClickShare use it.
     */
    TrainingDetailPresenter presenter;
    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;
    @BindView(R.id.exercise_detail_rv)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initRecyclerView();
        // All four extras are read on both routes. After start the report is null; after
        // startWithReport the ids default to 0. The presenter picks its path from whether the
        // report is null.
        presenter.load(this,(CourseReport)getIntent().getExtras().get(EXTRA_REPORT_DATA),getIntent().getIntExtra(EXTRA_FROM_TYPE,0),getIntent().getIntExtra(EXTRA_DETAIL_ID,0),getIntent().getIntExtra(EXTRA_REPORT_ID,0));

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_training_detail;
    }

    private void initTitleBar() {

        mMainTitleLayout.setLeftIcon(R.drawable.common_back)
                .setRightIcon(R.drawable.common_share)
                .setRightIconSize(DensityUtils.dpToPx(this,20),DensityUtils.dpToPx(this,20))
                .setBottomLineVisible(View.GONE);
        StatusBarUtils.setTranslucentStatus(this);

    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpacingDecoration());
        // totalDy sums the signed scroll deltas, so it follows the list's scroll position since
        // the listener was added. For example, +300 and then -100 gives 200, which is passed to
        // TitleBarColorHelper together with the course background image height.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int totalDy = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                TitleBarColorHelper.applyScrollColor(mMainTitleLayout, getResources().getDimension(R.dimen.course_bg_image_height), totalDy);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBasePresenter createPresenter() {
        presenter = new TrainingDetailPresenter(this);
        return presenter;
    }

    /**
     * No report extra is set, so the presenter fetches the report: by detailId when it is
     * positive, otherwise by reportId.
     */
    public static void start(Context context, int fromType, int detailId, int reportId) {
        Intent intent = new Intent(context, TrainingDetailActivity.class);
        intent.putExtra(EXTRA_DETAIL_ID, detailId);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        intent.putExtra(EXTRA_REPORT_ID, reportId);
        context.startActivity(intent);
    }

    /**
     * Only the report extra is set, so every id reads as 0. The presenter uses the passed report
     * directly and may show the certificate dialog.
     */
    public static void startWithReport(Context context, CourseReport courseReport) {
        Intent intent = new Intent(context, TrainingDetailActivity.class);
        intent.putExtra(EXTRA_REPORT_DATA, courseReport);
        context.startActivity(intent);

    }

    @Override
    public void setTitle(String subtitle) {
        mMainTitleLayout.setTitle(subtitle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.id_left_iv)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.id_right_iv)
    public void onClickShare() {
        // The dialog gets the presenter's current report, which stays null until a report is
        // passed in or a fetch returns one.
        String imgPath = ShareImageUtils.getSignSharePicPathCopy();
        ShareHelper shareHelper = new ShareHelper(this, imgPath, "", null, UMImage.CompressStyle.QUALITY);
        shareHelper.setQuality(800);
        ExerciseShareDialog exerciseShareDialog = new ExerciseShareDialog(this, shareHelper, 0);
        exerciseShareDialog.showReport(presenter.getReport());
    }

    /**
     * Adds 15dp of top spacing to every item except the one at adapter position 0.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
            super.getItemOffsets(outRect, position, parent);
            if (position != 0 && position != 0) {
                outRect.set(0, DeviceUtils.dpToPx(15), 0, 0);
            }
        }
    }
}
