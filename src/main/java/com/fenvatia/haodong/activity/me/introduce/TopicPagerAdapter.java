/*
 * Feeds a view pager from a topic list: setTopics swaps the list in and notifies the pager, which
 * then reads the page total from getCount and builds each page with getItem from that topic and
 * its index.
 */
package com.fenvatia.haodong.activity.me.introduce;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of WatchIntroducePageFragment for each guide video.
 */
public class TopicPagerAdapter extends FragmentStatePagerAdapter {

    private List<WatchIntroduceBean.TopicBean> topics = new ArrayList<>();

    public TopicPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is kept as given, not copied; notifyDataSetChanged makes the pager read the count
     * again and rebuild its pages.
     */
    public void setTopics(List<WatchIntroduceBean.TopicBean> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return WatchIntroducePageFragment.newInstance(topics.get(position), position);
    }

    @Override
    public int getCount() {
        return topics.size();
    }
}
