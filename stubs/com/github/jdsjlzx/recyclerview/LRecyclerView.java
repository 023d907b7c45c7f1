/*
 * Stand-in for LRecyclerView (github.com/jdsjlzx/LRecyclerView, not served on Maven Central): a
 * RecyclerView that asks its OnLoadMoreListener for the next page when it is scrolled to the last
 * row, shows a footer row while that page loads or when there is no more, and can switch pulling to
 * refresh off (this stand-in has no pull-to-refresh header).
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

public class LRecyclerView extends RecyclerView {

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean loading = false;
    private boolean noMore = false;
    private OnLoadMoreListener loadMoreListener;
    int footerIndicatorColor;
    int footerHintColor;
    int footerBackgroundColor;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 || dx > 0) {
                    maybeLoadMore();
                }
            }
        });
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        refreshFooter();
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Colours (resource ids) of the footer's indicator, its text and its background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        footerIndicatorColor = indicatorColor;
        footerHintColor = hintColor;
        footerBackgroundColor = backgroundColor;
        refreshFooter();
    }

    /** The page asked for has arrived (or failed): load-more may run again. */
    public void refreshComplete() {
        loading = false;
        refreshFooter();
    }

    /** No page follows: load-more stops until this is set back to false. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loading = false;
        refreshFooter();
    }

    boolean isLoading() {
        return loading;
    }

    boolean isNoMore() {
        return noMore;
    }

    private void maybeLoadMore() {
        if (!loadMoreEnabled || loading || noMore || loadMoreListener == null || getAdapter() == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last >= getAdapter().getItemCount() - 1) {
            loading = true;
            refreshFooter();
            loadMoreListener.onLoadMore();
        }
    }

    private void refreshFooter() {
        if (getAdapter() instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) getAdapter()).refreshFooter();
        }
    }
}
