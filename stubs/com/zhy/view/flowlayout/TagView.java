/*
 * Stand-in for the tag cell of github.com/hongyangAndroid/FlowLayout (not served on Maven Central):
 * wraps the view that the adapter made for one tag and carries its checked state to it.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TagView extends FrameLayout {

    private boolean checked;

    public TagView(Context context) {
        super(context);
    }

    public View getTagView() {
        return getChildAt(0);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        getTagView().setSelected(checked);
    }
}
