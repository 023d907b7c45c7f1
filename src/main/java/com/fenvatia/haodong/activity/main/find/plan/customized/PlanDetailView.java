/*
 * Contract through which a presenter reaches the plan detail screen: header image, title, time,
 * rest, status and hint texts, two recycler views, and whether the plan counts as completed.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvatia.scale.ui.base.PresenterAware;

public interface PlanDetailView extends PresenterAware{

    SimpleDraweeView getHeaderImage();

    AppCompatTextView getTitleView();

    AppCompatTextView getTimeView();

    AppCompatTextView getRestView();

    AppCompatTextView getStatusView();

    AppCompatTextView getHintView();

    RecyclerView getMainRecyclerView();

    RecyclerView getSubRecyclerView();

    boolean isCompleted();

}
