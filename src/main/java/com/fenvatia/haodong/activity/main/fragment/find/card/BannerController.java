/*
 * Loads the banner list over the network and drives the banner pager. start() registers a page
 * listener that keeps the dot indicator in step with swiping, then requests banners. A response
 * accepted while the card is active installs a BannerPagerAdapter, jumps to position 100 and
 * schedules a task on the shared UI handler that reposts itself and advances one page every 5
 * seconds. stop() sets the stopped flag and unhooks both the task and the listener. start() never
 * clears that flag, so a stopped instance drops every later response, and the holder builds a new
 * controller instead.
 */
package com.fenvatia.haodong.activity.main.fragment.find.card;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.BannerModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.remote.CourseRemote;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.view.ImageDraweeView;
import com.fenvatia.scale.ui.view.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BannerController {
    private BannerView view = null;
    private BannerPagerAdapter pagerAdapter = null;
    private List<ImageDraweeView> bannerViews = null;
    private Context context = null;
    private boolean stopped = false;
    private final BannerPageListener pageListener = new BannerPageListener();

    public BannerController(BannerView view,Context context) {
        this.view = view;
        this.context = context;
    }

    public void start() {
        bannerViews = new ArrayList<>();
        registerPageListener();
        loadBanners();
    }


    private void registerPageListener() {
        view.getViewPager().addOnPageChangeListener(pageListener);
    }



    private void loadBanners(){
        new CourseRemote.CourseRequest().loadBanners(new Observer<HttpResponse<BannerModel>>() {
            @Override
            public void onNext(HttpResponse<BannerModel> bannerModelResponse) {
                if (bannerModelResponse == null) {
                    return;
                }
                BannerModel bannerModel = bannerModelResponse.getData();
                // A response arriving after the card collapsed or this controller stopped is
                // dropped, and auto-scroll is not started.
                if (view.isPaused() || stopped) {
                    return;
                }
                // The dot count is the real number of banners, while the pager itself reports an
                // effectively endless page count.
                view.getRoundPointView().setDotCount(bannerModel.getBanner().size()).requestLayout();
                pagerAdapter = new BannerPagerAdapter(context,bannerModel.getBanner());
                view.getViewPager().setAdapter(pagerAdapter);
                // Starting at 100 rather than 0 leaves pages to the left so the user can swipe
                // backwards; with 3 banners, position 100 shows banner 100 % 3 = 1, the second
                // one.
                view.getViewPager().setCurrentItem(100,false);
                // Removing before posting keeps a single pending tick even if a second response
                // arrives.
                UiMessageDispatcher.getInstance().getHandler().removeCallbacks(autoScrollTask);
                UiMessageDispatcher.getInstance().getHandler().postDelayed(autoScrollTask, 5000L);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(R.string.error, context);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        },1);
    }



    private class BannerPageListener implements  ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // An offset of 0 means the pager rests on a page; the indicator is then set only from
            // the idle state change below.
            if (positionOffset == 0.0f) {
                return;
            }
            view.getRoundPointView().setOffset(positionOffset, position).refresh();
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Passes the raw pager position, such as 101, not the wrapped banner index.
                view.getRoundPointView().setPosition(view.getViewPager().getCurrentItem()).refresh();
            }
        }
    }

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Clearing first keeps at most one tick pending once it reposts itself.
            UiMessageDispatcher.getInstance().getHandler().removeCallbacks(autoScrollTask);
            if (view == null || view.getViewPager() == null) {
                return;
            }
            // Reposting before moving keeps the 5-second cadence; the chain ends through stop() or
            // when the pager is missing.
            UiMessageDispatcher.getInstance().getHandler().postDelayed(autoScrollTask, 5000L);
            int nextIndex = view.getViewPager().getCurrentItem();
            // Moves from, say, 100 to 101 with animation; the adapter's huge count lets this keep
            // going without wrapping back to 0.
            view.getViewPager().setCurrentItem(nextIndex+1,true);

        }
    };

    /**
     * Cancels the pending tick and removes the page listener; a banner response still in flight
     * is dropped.
     */
    public void stop() {
        stopped = true;
        UiMessageDispatcher.getInstance().getHandler().removeCallbacks(autoScrollTask);
        view.getViewPager().removeOnPageChangeListener(pageListener);
    }
}
