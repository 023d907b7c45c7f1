/*
 * Stand-in for LRecyclerView's load-more callback (github.com/jdsjlzx/LRecyclerView, not served on
 * Maven Central): called when the list is scrolled to its end.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
