/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx, not served on Maven Central): the
 * pull-to-refresh header that LRecyclerView drives while the list is pulled down at its top.
 */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface IRefreshHeader {
    /** Back to the idle look. */
    void onReset();

    /** Pulled far enough: releasing now refreshes. */
    void onPrepare();

    void onRefreshing();

    /** The finger moved by offSet pixels (sumOffSet: the pull so far). */
    void onMove(float offSet, float sumOffSet);

    /** The finger let go; true when this starts a refresh. */
    boolean onRelease();

    void refreshComplete();

    View getHeaderView();

    int getVisibleHeight();

    int getVisibleWidth();
}
