/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served on Maven Central).
 */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
