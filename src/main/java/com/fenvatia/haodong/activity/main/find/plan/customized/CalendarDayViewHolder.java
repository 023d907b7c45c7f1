/*
 * Binds one calendar day: a title number and a drawn circle with the day number, and stores the
 * model as the item view's tag. updateSelection shows the highlight bar only when the bound
 * model's time equals the given time, so bindModel must run before it.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.view.CustomCircleView;
import com.fenvatia.scale.lib.util.DensityUtils;

public class CalendarDayViewHolder extends RecyclerView.ViewHolder{

    private AppCompatTextView dayTextView = null;
    private AppCompatTextView highlightView = null;
    private CustomCircleView circleView = null;

    private MyRealPlanCalendarModel model = null;

    private boolean selected = false;



    public CalendarDayViewHolder(View itemView) {
        super(itemView);
        dayTextView = itemView.findViewById(R.id.id_item_calendar_tv);
        circleView = itemView.findViewById(R.id.id_circle_view);
        highlightView = itemView.findViewById(R.id.id_horizontal_view);
        highlightView.setVisibility(View.INVISIBLE);
    }

    public void bindModel(int position,MyRealPlanCalendarModel model){
        this.model = model;
        dayTextView.setTextColor(model.getTitleShowNumberColor());
        dayTextView.setText(model.getTitleShowNumber() == null ? "" : model.getTitleShowNumber());
        circleView.setWidth(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_30))
                .setHeight(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_30))
                .setText(String.valueOf(model.getShowNumber() < 10 ? "0" + model.getShowNumber() : model.getShowNumber()))
                .setTextColor(model.getShowNumberColor())
                .setFillColor(model.getCircleBg())
                .setStrokeColor(model.getCircleRoundBg())
                .setStrokeWidth(model.getCircleRoundWidth())
                .setTextSize(DensityUtils.toPixels(itemView.getContext(),12.0F))
                .refresh();
        // The tag lets a click listener read the model from the clicked view.
        itemView.setTag(model);
        // A recycled holder starts unhighlighted, and updateSelection must be called again to
        // restore the bar.
        highlightView.setVisibility(View.INVISIBLE);
    }


    public void updateSelection(long time){
        // The match is exact equality, so the caller's value must use the same unit and instant as
        // getTime or no cell is highlighted.
        if (model.getTime() == time){
            highlightView.setVisibility(View.VISIBLE);
            selected = true;
        } else {
            highlightView.setVisibility(View.INVISIBLE);
            selected = false;
        }
    }
}
