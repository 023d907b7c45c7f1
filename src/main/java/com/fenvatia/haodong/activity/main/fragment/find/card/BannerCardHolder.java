/*
 * Runs the auto-scrolling banner card. When expand actions are bound, it looks up the pager and
 * dot indicator in the item view and hands itself, as a BannerView, to a new BannerController. The
 * paused flag it keeps is read by the controller to drop banner responses that arrive late. The
 * flag is cleared when the expand state is bound and set when expansion ends, which also stops the
 * controller.
 */
package com.fenvatia.haodong.activity.main.fragment.find.card;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.card.ExpandCardHolder;
import com.fenvatia.haodong.logic.view.RoundPointView;

public class BannerCardHolder extends ExpandCardHolder implements BannerView {
    private boolean paused = false;
    private ViewPager viewPager = null;
    private RoundPointView roundPointView = null;

    private BannerController bannerController = null;

    public BannerCardHolder(View view) {
        super(view);
    }


    @Override
    public void bindExpandActions() {
        bindViews(itemView);
        startBanner();

    }

    /**
     * Any previous controller is stopped first so its pending tick and page listener do not run
     * alongside the new one's.
     */
    private void startBanner(){
        if (bannerController != null) {
            bannerController.stop();
        }
        bannerController = new BannerController(this,itemView.getContext());
        bannerController.start();
    }

    @Override
    public void bindExpandState() {
        // Only clears the flag and does not restart the controller, so after onExpandEnd the
        // banner stays still until bindExpandActions runs again.
        paused = false;

    }

    @Override
    public void onExpandStart() {
    }

    @Override
    public void onExpandEnd() {
        paused = true;
        // FindFragment's destroy ends here, so the auto-scroll stops with it
        if (bannerController != null) {
            bannerController.stop();
        }
    }

    @Override
    public void bindViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.id_view_pager);
        roundPointView = (RoundPointView) view.findViewById(R.id.id_round_point_view);

    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public RoundPointView getRoundPointView() {
        return roundPointView;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }



    /**
     * Reports data unconditionally, whether or not banners have loaded yet.
     */
    @Override
    public boolean hasData() {
        return true;
    }
}
