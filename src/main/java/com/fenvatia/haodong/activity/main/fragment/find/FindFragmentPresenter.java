/*
 * Sets up the find page list with a vertical layout, pull-to-refresh on, load-more off, and the
 * card adapter wrapped in an LRecyclerViewAdapter. The cards are a fixed set of type ids, 102, 103
 * and 104. Pulling to refresh reloads the same ids, and after a one-second timer on the main
 * thread the refresh indicator is stopped. setupRecyclerView reads the view's recycler view, so
 * the view must already be bound.
 */
package com.fenvatia.haodong.activity.main.fragment.find;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.fenvatia.scale.ui.base.IBasePresenter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FindFragmentPresenter implements IBasePresenter {
    private Context context = null;
    private FindFragmentAdapter adapter = null;
    private FindView view = null;
    /**
     * Reused for every load and cleared each time, never replaced.
     */
    private ArrayList<Integer> tabIds = null;

    public FindFragmentPresenter(Context context, FindView v) {
        this.context = context;
        adapter = new FindFragmentAdapter(this.context);
        this.view = v;
        tabIds = new ArrayList<>();
    }

    public void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view.getRecyclerView().setLayoutManager(linearLayoutManager);
        view.getRecyclerView().setPullRefreshEnabled(true);
        // LRecyclerView needs its own adapter wrapper around the plain card adapter.
        view.getRecyclerView().setAdapter(new LRecyclerViewAdapter(adapter));
        view.getRecyclerView().setLoadMoreEnabled(false);
        loadTabIds();
        view.getRecyclerView().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTabIds();
                // The refresh always ends after 1000 ms, whether or not any card has finished
                // loading.
                Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                view.getRecyclerView().refreshComplete(0);
                            }
                        });
            }
        });
    }

    // card view types shown on the find page
    private void loadTabIds() {
        // Clearing first keeps repeated refreshes from adding the ids again.
        tabIds.clear();
        tabIds.add(102);
        tabIds.add(103);
        tabIds.add(104);
        // The adapter copies the ids and calls notifyDataSetChanged, so every refresh rebinds all
        // three cards.
        adapter.setItemIds(tabIds);
    }
}
