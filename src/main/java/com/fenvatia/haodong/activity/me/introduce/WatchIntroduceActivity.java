/*
 * Runs a swipeable tutorial of introduce videos. The presenter's loadData result arrives in
 * showIntroduceList, and bindVideos flattens every bean's video list into a single pager, with a
 * dot indicator and an "n/total" label tracking the page. Swipes are animated by hand:
 * onPageScrollStateChanged records the page a drag starts from, onPageScrolled fades and shifts
 * that page and its neighbour (both found by their position tags), and onPageSelected fades the
 * new page in. In guide mode the close text replaces the close icon, the last page swaps the
 * indicators for a completion button, and closing posts a bind-success event.
 */
package com.fenvatia.haodong.activity.me.introduce;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.view.RoundPointView;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 表介绍教学
 */

public class WatchIntroduceActivity extends BaseMvpActivity implements ViewPager.OnPageChangeListener, WacthIntroduceContract.WatchIntroduceView {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tv_page_index)
    TextView pageIndexTv;
    @BindView(R.id.tv_close)
    TextView mCloseTv;
    @BindView(R.id.introduce_complete_tv)
    TextView mCompleteTv;
    @BindView(R.id.img_close)
    ImageView mCloseImg;
    @BindView(R.id.id_round_point_view)
    RoundPointView roundPointView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bottom_line)
    View bottomLine;

    private WacthIntroduceContract.Presenter presenter;
    private TopicPagerAdapter pagerAdapter;
    /**
     * The index the current drag began on; it is updated only when dragging starts, so
     * onPageScrolled compares against the page the user left.
     */
    private int currentPage = 0;
    /**
     * Direction of the last scroll, read by onPageSelected to choose the side the new page slides
     * in from.
     */
    private boolean scrollingForward = false;
    private boolean isGuide;
    private List<WatchIntroduceBean.TopicBean> videoList = new ArrayList<>();
    /**
     * Horizontal shift, in pixels, given to a neighbour page before it slides in; 20 dp converted
     * by DeviceUtils.
     */
    private float pageOffsetPx = DeviceUtils.dpToPx(20);//两个视频间的间距
    private List<WatchIntroduceBean> introduceList;

    public static void start(Context context, boolean isGuide) {
        Intent intent = new Intent();
        intent.setClass(context, WatchIntroduceActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isGuide", isGuide);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        StatusBarUtils.setTranslucentStatus(this);
        isGuide = getIntent().getBooleanExtra("isGuide", false);
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager());
         introduceList = new ArrayList<>();

        // presenter is assigned in createPresenter, so that call must already have happened; the
        // result comes back through showIntroduceList.
        presenter.loadData();

        if (isGuide) {
            mCloseTv.setVisibility(View.VISIBLE);
            mCloseImg.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            mCloseTv.setVisibility(View.GONE);
            mCloseImg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 绑定视频数据
     */
    private void bindVideos() {
        // With no beans the pager gets no adapter and stays blank. Null beans and null video lists
        // are skipped, so the page count can differ from the bean count.
        if(introduceList.size() == 0){
            return;
        }
        videoList.clear();
        for(int i = 0;i<introduceList.size();i++){
            if(introduceList.get(i) !=null && introduceList.get(i).getVideoList() !=null) {
                videoList.addAll(introduceList.get(i).getVideoList());
            }
        }

        pagerAdapter.setTopics(videoList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, true);
        roundPointView.setDotCountRaw(videoList.size()).requestLayout();
        pageIndexTv.setText("1/" + videoList.size());
        // fadeInPage looks up child 0, which may not exist yet right after setAdapter; in that
        // case it does nothing.
        fadeInPage(0);
    }

    private void fadeInPage(int position) {
        View page = viewPager.getChildAt(position);
        if (page == null) {
            return;
        }
        page.setAlpha(0);
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(page, "alpha", 0, 1f);
        fadeInAnim.setDuration(1000);//持续1秒
        fadeInAnim.start();
    }

    @Override
    public IBasePresenter createPresenter() {
        presenter = new WatchIntroducePresenter(this);
        return presenter;
    }


    @OnClick({R.id.img_close, R.id.introduce_complete_tv, R.id.tv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            case R.id.introduce_complete_tv:
                finish();
                break;
            case R.id.tv_close:
                if(isGuide){
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AppEvents.BindSuccessEvent());
                }
                finish();
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // An offset of zero means the pager is resting on a page, so no per-page transforms are
        // applied.
        if (positionOffset == 0) { // 滚动停止...
            return;
        }

        View currentPageView;
        View nextPageView;


        // position is the leftmost visible page: when it equals currentPage the drag goes toward
        // the next page, and when it is one less the drag goes toward the previous page.
        if (currentPage == position) {
            // 向右滑 , 若 currentPage>position ,则为向左滑...
            scrollingForward = true;

            currentPageView = viewPager.findViewWithTag(currentPage);
            if (currentPageView != null) {
                // Example: an offset of 0.3 on a 1080 px pager gives alpha 0.7 and a translationX
                // of 1080*0.3/1.1, about 294.5 px.
                currentPageView.setAlpha(1 - positionOffset);
                // 除以1.1, 让当前页的平移略小于滑动距离
                currentPageView.setTranslationX(viewPager.getWidth() * positionOffset / 1.1F);
            }

            nextPageView = viewPager.findViewWithTag(currentPage + 1);
            if (nextPageView != null) {
                // The neighbour is kept invisible and parked pageOffsetPx to the side until
                // onPageSelected animates it in.
                nextPageView.setAlpha(0);
                nextPageView.setX(pageOffsetPx);
            }

        } else {
            scrollingForward = false;

            currentPageView = viewPager.findViewWithTag(currentPage);

            if (currentPageView != null) {
                // Here the offset runs from 1 down to 0 as the previous page comes in. At 0.3,
                // alpha is 0.3 and the page moves left by width*0.7/1.1, about 687 px on a 1080 px
                // pager.
                currentPageView.setAlpha(positionOffset);
                currentPageView.setTranslationX(-viewPager.getWidth() * (1 - positionOffset) / 1.1F);
            }

            nextPageView = viewPager.findViewWithTag(currentPage - 1);
            if (nextPageView != null) {
                nextPageView.setAlpha(0);
                nextPageView.setX(-pageOffsetPx);
            }
        }
        roundPointView.setOffset(positionOffset, position).refresh();
    }

    @Override
    public void onPageSelected(int position) {
        int count = pagerAdapter.getCount();
        pageIndexTv.setText((position + 1) + "/" + count);
        // Pages are found by the position tag each page fragment sets on its root view. If the
        // page is not laid out yet, the label still updates but no animation runs.
        View page = viewPager.findViewWithTag(position);
        if (page == null) {
            return;
        }

        AnimatorSet mAnimatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(page, "alpha", 0f, 0.2f, 0.6f, 1f);
        ObjectAnimator translationX;
        if (scrollingForward) {
            // A forward swipe slides the new page in from the right and a backward swipe from the
            // left; both end at 0.
            translationX = ObjectAnimator.ofFloat(page, "translationX", pageOffsetPx, 0F);
        } else {
            translationX = ObjectAnimator.ofFloat(page, "translationX", -pageOffsetPx, 0F);
        }

        mAnimatorSet.setDuration(500);
        mAnimatorSet.setInterpolator(new LinearInterpolator());
        mAnimatorSet.play(translationX).with(objectAnimator);
        mAnimatorSet.start();

        if (isGuide) {
            AlphaAnimation alphaAnimOn = new AlphaAnimation(0, 1);
            alphaAnimOn.setDuration(500);

            AlphaAnimation alphaAnimOff = new AlphaAnimation(1, 0);
            alphaAnimOff.setDuration(500);

            // Example with 5 pages: reaching index 4 shows the completion button, and scrolling
            // back to index 3 restores the counter and dots. Other pages leave them unchanged.
            if (position == (pagerAdapter.getCount() - 1)) {
                mCompleteTv.setVisibility(View.VISIBLE);
                pageIndexTv.setVisibility(View.GONE);
                roundPointView.setVisibility(View.GONE);

                mCompleteTv.startAnimation(alphaAnimOn);
                pageIndexTv.startAnimation(alphaAnimOff);
                roundPointView.startAnimation(alphaAnimOff);
            } else if (position == (pagerAdapter.getCount() - 2) && !scrollingForward) {
                mCompleteTv.setVisibility(View.GONE);
                pageIndexTv.setVisibility(View.VISIBLE);
                roundPointView.setVisibility(View.VISIBLE);

                mCompleteTv.startAnimation(alphaAnimOff);
                pageIndexTv.startAnimation(alphaAnimOn);
                roundPointView.startAnimation(alphaAnimOn);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) { // 开始拖动
            // Capturing the item only when a drag begins keeps currentPage fixed for the whole
            // gesture while onPageScrolled reads it.
            currentPage = viewPager.getCurrentItem();
        }
    }

    @Override
    public void showIntroduceList(List<WatchIntroduceBean> introduceList) {
        // Replaces the empty list created in initView; the list passed in must not be null,
        // because bindVideos reads its size.
        this.introduceList =introduceList;
        bindVideos();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_introduce;
    }
}
