/*
 * Stand-in for the tag flow layout of github.com/hongyangAndroid/FlowLayout (not served on Maven
 * Central): shows one TagView per adapter item, marks the selected ones, and reports taps to its
 * OnTagClickListener.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        adapter.attach(this);
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final TagView tagView = new TagView(getContext());
            View view = adapter.getView(this, i, adapter.getItem(i));
            view.setDuplicateParentStateEnabled(true);
            tagView.setLayoutParams(view.getLayoutParams() != null ? generateLayoutParams(view.getLayoutParams())
                    : generateDefaultLayoutParams());
            tagView.addView(view);
            // A tap here only reaches the listener and leaves the checked state as it was. The
            // library's TagFlowLayout also toggles the tapped tag's selection, within its
            // maximum-selection limit.
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
        showSelection(adapter.getSelected());
    }

    void showSelection(Set<Integer> selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(selected.contains(i));
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
