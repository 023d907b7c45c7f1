/*
 * Contract the banner controller uses to reach the pager, the dot indicator and whether late
 * responses should be ignored.
 */
package com.fenvatia.haodong.activity.main.fragment.find.card;

import android.support.v4.view.ViewPager;

import com.fenvatia.haodong.logic.view.RoundPointView;

public interface BannerView {
    ViewPager getViewPager();

    RoundPointView getRoundPointView();

    boolean isPaused();
}
