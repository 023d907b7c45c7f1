/*
 * Shows a full-screen list of background music tracks with a back button, and hands list loading
 * and track choice to CourseBackgroundMusicPresenter. The base activity takes the layout from
 * getLayoutId and the presenter from createPresenter. onCreate then binds the views, and initView
 * styles the title bar, adds row dividers and asks the presenter to load the list. The presenter
 * calls back into setAdapter and getOnClickListener, so row taps arrive at onClick. onClick reads
 * the row position from the view tag and passes it back to the presenter.
 */
package com.fenvatia.haodong.activity.main.find.courses.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

public class CourseBackgroundMusicActivity extends BaseMvpActivity implements View.OnClickListener, MusicListView {

    @BindView(R.id.id_merge_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.id_title_layout)
    MainTitleLayout mMainTitleLayout;

    private Unbinder        binder          = null;
    /**
     * Set in createPresenter and used by both initView and onClick, so it must be assigned before
     * onCreate reaches initView.
     */
    private CourseBackgroundMusicPresenter  presenter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding has to happen before initView, which dereferences mRecyclerView and
        // mMainTitleLayout.
        binder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        mMainTitleLayout.setRightIconVisible(View.GONE)
                .setRightTextVisible(View.GONE)
                .setLeftTextVisible(View.GONE)
                .setLeftIconVisible(View.VISIBLE)
                .setTitleRes(R.string.course_bg_music)
                .setBottomLineVisible(View.VISIBLE)
                .setLeftIcon(R.drawable.watch_common_back)
                .setOnClickListener(this);


        // Draws a divider under each row. Each divider is inset 15 dp on the left, runs to the
        // list's right edge and is 0.3 dp thick.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                if (parent == null) {
                    return;
                }
                Paint line = new Paint();
                line.setDither(true);
                line.setAntiAlias(true);
                line.setColor(Color.parseColor("#22ffffff"));
                line.setStyle(Paint.Style.FILL);
                line.setStrokeWidth(DensityUtils.dpToPx(CourseBackgroundMusicActivity.this, 0.3f));
                // Only attached children get a line, so 5 visible rows give 5 lines, including one
                // under the last row.
                int totalCount = parent.getChildCount();
                for (int i = 0; i < totalCount; i++) {
                    View view = parent.getChildAt(i);
                    float lineLeft = DensityUtils.dpToPx(CourseBackgroundMusicActivity.this, 15);
                    float lineRight = parent.getMeasuredWidth();
                    // Line i sits one pixel above the bottom edge of child i, so it follows the
                    // row as the list scrolls.
                    float lineTop = view.getBottom() - 1;
                    c.drawLine(lineLeft, lineTop, lineRight, lineTop, line);
                }
            }
        });

        // The presenter calls setAdapter before it reads the asset names, so the list is attached
        // even if reading fails and no items arrive.
        presenter.loadMusicList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_background_music;
    }

    @Override
    public IBasePresenter createPresenter() {
        presenter = new CourseBackgroundMusicPresenter(this, this);
        return presenter;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CourseBackgroundMusicActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the ButterKnife bindings made in onCreate, setting the view fields back to
        // null.
        if (binder != null) {
            binder.unbind();
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Called by the presenter from loadMusicList. Each call installs a fresh vertical layout
        // manager before attaching the adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        // The presenter passes this listener into CourseMusicAdapter's constructor, so views that
        // the adapter wires with it report to onClick.
        return this;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.id_left_iv: {//返回
                finish();
                break;
            }

            case R.id.id_music_layout: {//切换音乐
                // A row carries its list position as the tag, so a row with tag 2 calls
                // playMusic(2). A missing tag is ignored, and a non-numeric tag makes
                // Integer.parseInt throw.
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = Integer.parseInt(tag.toString());
                presenter.playMusic(position);
                break;
            }

        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
