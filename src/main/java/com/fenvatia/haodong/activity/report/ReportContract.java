/*
 * Declares the calls between the report screen and its presenters. The view supplies a presenter
 * for each report type and takes the title, list adapter, background colour and item decorations
 * that a presenter builds. load passes the date type, date number and time offset.
 */
package com.fenvatia.haodong.activity.report;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;

import com.fenvatia.scale.ui.base.IBasePresenter;

/**
 * Contract between ReportActivity and the step, calorie, heart rate and sleep report presenters.
 */
public class ReportContract {

    public interface ReportView {
        /**
         * The view, not the presenter, picks which presenter serves a given report type.
         */
        IBasePresenter getPresenter(int reportType);

        void showTitle(String title);

        void setAdapter(RecyclerView.Adapter adapter);

        void setBackgroundColor(@ColorInt int color);

        void addItemDecoration(RecyclerView.ItemDecoration decoration);
    }

    public interface Presenter extends IBasePresenter {
        void load(Context context, int dateType, int dateNum, int timeOffset, boolean needDateRadioGroup);

        void release();
    }
}
