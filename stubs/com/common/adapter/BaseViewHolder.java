/*
 * Stand-in for the in-house adapter library (com.common.adapter, not published anywhere). A holder
 * is one row's model: DataLoader inflates getLayoutId() and calls bind(view, position) with the
 * row's view; values handed to setViewData are pushed into the views of those ids through
 * setViewValue on each bind.
 */
package com.common.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder {

    /** The view this holder was last bound to. */
    public View itemView;
    public View mRootView;

    private SparseArray<Object> viewData;
    private boolean viewInitialized;

    public BaseViewHolder() {
    }

    /** The row's layout; the generated builders return theirs. */
    public int getLayoutId() {
        return 0;
    }

    public void bind(View view, int position) {
        itemView = view;
        mRootView = view;
        if (!viewInitialized) {
            viewInitialized = true;
            initView();
        }
        if (viewData == null) {
            return;
        }
        for (int i = 0; i < viewData.size(); i++) {
            View target = view.findViewById(viewData.keyAt(i));
            if (target != null) {
                setViewValue(target, viewData.valueAt(i));
            }
        }
    }

    /** Shows a value in a view; text views take strings and numbers. True when it was shown. */
    public boolean setViewValue(View view, Object value) {
        if (view instanceof TextView && (value instanceof CharSequence || value instanceof Number)) {
            ((TextView) view).setText(String.valueOf(value));
            return true;
        }
        return false;
    }

    public void setViewData(int viewId, Object value) {
        if (viewData == null) {
            viewData = new SparseArray<>();
        }
        viewData.put(viewId, value);
    }

    /** Runs once, before the first bind. */
    protected void initView() {
    }

    /** The row's view was handed back for reuse. */
    protected void onViewRecycled() {
    }
}
