/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served on Maven Central): a
 * RecyclerView that refreshes when pulled down at its top and loads more when scrolled to its end.
 * Pulling moves the refresh header (the app's, or a plain one of its own), letting go past the
 * header's mark calls the refresh listener, and refreshComplete folds the header away again.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.jdsjlzx.interfaces.IRefreshHeader;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    /** A pull moves the header by half the finger's way. */
    private static final float DRAG_RATE = 2.0f;

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private boolean noMore = false;
    private IRefreshHeader refreshHeader;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LRecyclerViewAdapter wrapAdapter;
    private float lastY = -1;
    private float pulled = 0;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        super.setAdapter(adapter);
        updateHeader();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        updateHeader();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setRefreshHeader(IRefreshHeader refreshHeader) {
        this.refreshHeader = refreshHeader;
        updateHeader();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** No further page: loading more stops until this is cleared. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    /** Ends a refresh or a load of more. */
    public void refreshComplete() {
        refreshComplete(0);
    }

    /** Colours of the loading footer's indicator, hint and background (this stand-in shows no footer). */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
    }

    /** Ends a refresh or a load of more (pageSize: the items that arrived). */
    public void refreshComplete(int pageSize) {
        if (refreshing) {
            refreshing = false;
            refreshHeader.refreshComplete();
        }
        loadingMore = false;
    }

    private void updateHeader() {
        if (pullRefreshEnabled && refreshHeader == null) {
            refreshHeader = new PlainHeader(getContext());
        }
        if (wrapAdapter != null) {
            wrapAdapter.setRefreshHeader(pullRefreshEnabled ? refreshHeader.getHeaderView() : null);
        }
    }

    /** The header shows when it is laid out as the list's first row. */
    private boolean isOnTop() {
        return refreshHeader != null && refreshHeader.getHeaderView().getParent() == this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pullRefreshEnabled && !refreshing) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = e.getY();
                    pulled = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (lastY == -1) {
                        lastY = e.getY();
                    }
                    float deltaY = (e.getY() - lastY) / DRAG_RATE;
                    lastY = e.getY();
                    if (isOnTop()) {
                        pulled += deltaY;
                        refreshHeader.onMove(deltaY, pulled);
                        if (refreshHeader.getVisibleHeight() > 0) {
                            return false;
                        }
                    }
                    break;
                default:
                    lastY = -1;
                    if (isOnTop() && refreshHeader.onRelease()) {
                        refreshing = true;
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || !loadMoreEnabled || loadingMore || noMore || refreshing
                || loadMoreListener == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    /** The header used when the app sets none: a blank strip that grows with the pull. */
    private static class PlainHeader extends FrameLayout implements IRefreshHeader {
        private final int mark;

        PlainHeader(Context context) {
            super(context);
            mark = (int) (48 * context.getResources().getDisplayMetrics().density);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        private void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        @Override
        public void onReset() {
            setVisibleHeight(0);
        }

        @Override
        public void onPrepare() {
        }

        @Override
        public void onRefreshing() {
            setVisibleHeight(mark);
        }

        @Override
        public void onMove(float offSet, float sumOffSet) {
            if (getVisibleHeight() > 0 || offSet > 0) {
                setVisibleHeight(getVisibleHeight() + (int) offSet);
            }
        }

        @Override
        public boolean onRelease() {
            boolean refresh = getVisibleHeight() >= mark;
            if (refresh) {
                onRefreshing();
            } else {
                onReset();
            }
            return refresh;
        }

        @Override
        public void refreshComplete() {
            onReset();
        }

        @Override
        public View getHeaderView() {
            return this;
        }

        @Override
        public int getVisibleHeight() {
            return getLayoutParams().height;
        }

        @Override
        public int getVisibleWidth() {
            return getWidth();
        }
    }
}
