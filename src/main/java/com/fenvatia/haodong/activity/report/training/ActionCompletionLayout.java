/*
 * Builds a vertical list of rows from a flat list of ActionCompletionData entries. A title entry
 * starts a group, and each item entry after it shows a completed amount against its standard.
 * bindData removes every child and rebuilds the rows from the list. In collapsed mode it stops at
 * the second title and appends an expand row instead. onExpandClick rebinds the stored list with
 * collapse off, so expanding reuses the data from the most recent bindData call. Vertical
 * orientation is applied in onFinishInflate, which runs when the view is inflated from a layout.
 */
package com.fenvatia.haodong.activity.report.training;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.DeviceUtils;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.haodong.logic.view.DashView;

import java.io.Serializable;
import java.util.List;

public class ActionCompletionLayout extends LinearLayout {

    private int            rowHeight    = DeviceUtils.dpToPx(40);
    private int            blockHeight  = DeviceUtils.dpToPx(60);
    private int            footerHeight = DeviceUtils.dpToPx(45);
    private int            bottomPadding = DeviceUtils.dpToPx(40);

    /**
     * Last list passed to bindData. It is kept so onExpandClick can rebuild the full list without
     * the caller passing it again.
     */
    private List<ActionCompletionData> completionItems;

    public ActionCompletionLayout(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    public ActionCompletionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the will-not-draw flag so the framework runs this layout's own drawing. Only this
        // two-argument constructor, the one used for layout inflation, does this.
        setWillNotDraw(false);
    }

    public ActionCompletionLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initLayout();
    }

    private void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void bindData(List<ActionCompletionData> completionData, boolean isCollapse) {
        completionItems = completionData;
        ActionCompletionData data;
        removeAllViews();
        if (completionItems == null) {
            return;
        }
        int index = 0;
        int childCount = completionData.size();
        int rowCount = 0;
        int type;
        for (; index < childCount; index++) {
            type = completionItems.get(index).getType();
            // Any type other than TYPE_TITLE is handled as an item row.
            if (ActionCompletionData.TYPE_TITLE == type) {
                // when collapsed, only the first title group is shown, followed by an "expand" row
                if (rowCount == 1 && isCollapse && index != childCount - 1) {
                    addView(createExpandRow());
                    break;
                }
                addView(createTitleRow(completionData.get(index)));
                rowCount++;
            } else {
                data = completionData.get(index);
                boolean isLast = false;
                // Only the final entry of the whole list loses its divider. In collapsed mode the
                // item just above the expand row still gets one.
                if (index == childCount - 1) {
                    isLast = true;
                }
                addView(createItemRow(data, !isLast));
            }
        }
        // Collapsed mode has no bottom padding below the expand row. Expanded mode adds 40dp below
        // the last row.
        if (isCollapse) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(0, 0, 0, DeviceUtils.dpToPx(40));
        }
        invalidate();
    }

    /**
     * The text is the name, the completion-rate label and the degree with a percent sign; for
     * example, a degree of 85 ends in "85%". It fills the width in a 55dp-high row.
     */
    private LinearLayout createTitleRow(ActionCompletionData data) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        TextView text = new TextView(getContext());
        text.setText(data.getName() + " " + ResourceUtils.getString(R.string.completion_rate) + " " + data.getDegree() + "%");
        text.setTextColor(getResources().getColor(R.color.white));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(55)));
        layout.addView(text);
        return layout;
    }

    /**
     * A 55dp-high centred row holding a small label and a 13x6dp arrow image 5dp to its right. The
     * click listener is built around this layout.
     */
    private LinearLayout createExpandRow() {
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(55));
        container.setGravity(Gravity.CENTER);
        container.setLayoutParams(layoutParams);

        TextView text = new TextView(getContext());
        text.setText(getResources().getString(R.string.expand_more));
        text.setTextColor(0x99ffffff);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        ImageView arrowImage = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(13), DeviceUtils.dpToPx(6));
        layoutParams2.leftMargin = DeviceUtils.dpToPx(5);
        arrowImage.setLayoutParams(layoutParams2);
        arrowImage.setImageResource(R.drawable.common_arrow_pull);

        container.addView(text);
        container.addView(arrowImage);
        container.setOnClickListener(new ExpandClickListener(this));
        return container;
    }
    /**
     * Rebinds the stored list with collapse off, which adds every remaining group and restores the
     * 40dp bottom padding.
     */
    final void onExpandClick(View v) {
        bindData(completionItems, false);
    }

    /**
     * The item row is a 50dp RelativeLayout with name and completed amount on the left and the
     * standard on the right, padded 15dp at both sides. A dashed divider is added only when isLine
     * is true.
     */
    private LinearLayout createItemRow(ActionCompletionData data, boolean isLine) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(DeviceUtils.dpToPx(15), 0, DeviceUtils.dpToPx(15), 0);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(50)));

        TextView text = new TextView(getContext());
        text.setText(data.getName() + "(" + data.getComplete() + data.getStandardUnit() + ")");
        // For example, complete 10 with standard 10 stays white, while complete 8 with standard 10
        // uses the 0xffffc600 colour.
        if (data.getComplete() >= data.getStandard()) {
            text.setTextColor(getResources().getColor(R.color.white));
        } else {
            text.setTextColor(0xffffc600);
        }
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        text.setLayoutParams(textLayoutParams);

        TextView standardText = new TextView(getContext());
        standardText.setText("(" + ResourceUtils.getString(R.string.standard) + data.getStandard() + data.getStandardUnit() + ")");
        standardText.setTextColor(getResources().getColor(R.color.gray_textcolor));
        standardText.setGravity(Gravity.CENTER);
        standardText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams standardLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        standardLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        standardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        standardText.setLayoutParams(standardLayoutParams);

        relativeLayout.addView(text);
        relativeLayout.addView(standardText);
        layout.addView(relativeLayout);
        if (isLine) {
            DashView lineView = new DashView(getContext());
            // The divider height of 1 is in raw pixels, not dp.
            lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            lineView.setDashWidth(DeviceUtils.dpToPx(2));
            lineView.setLineColor(getResources().getColor(R.color.divide_color));
            layout.addView(lineView);
        }
        return layout;
    }

    /**
     * One row's data. bindData reads type to choose a title row or an item row. Title rows use
     * name and degree; item rows use name, complete, standard and standardUnit.
     */
    public static class ActionCompletionData implements Serializable {
        public static final int TYPE_TITLE = 1;
        public static final int TYPE_ITEM  = 2;

        private String name;
        private int    standard;
        private String standardUnit;
        private int    complete;
        private int    type;
        private int    degree;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getDegree() {
            return degree;
        }

        public void setDegree(int completeProgress) {
            this.degree = completeProgress;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStandard() {
            return standard;
        }

        public void setStandard(int standard) {
            this.standard = standard;
        }

        public String getStandardUnit() {
            return standardUnit;
        }

        public void setStandardUnit(String standardUnit) {
            this.standardUnit = standardUnit;
        }

        public int getComplete() {
            return complete;
        }

        public void setComplete(int complete) {
            this.complete = complete;
        }
    }

}
