/*
 * Contract between the card and its presenter: a destroyed flag that is checked before a response
 * is bound, a slot for the list adapter, and getters for each widget. Through these getters the
 * presenter switches layouts and fills text, progress bars and icons.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise.card;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.fenvatia.haodong.logic.view.ProgressView;
import com.fenvatia.scale.ui.view.ImageDraweeView;

public interface FreeExerciseCardView {
    /**
     * When this returns true, the presenter drops network responses instead of binding them.
     */
    boolean isDestroyed();

    View.OnClickListener getOnClickListener();

    /**
     * Receives the LRecyclerViewAdapter that wraps ExerciseCardAdapter in show.
     */
    void setAdapter(LRecyclerViewAdapter adapter);

    LinearLayout getEmptyLayout();

    AppCompatTextView getActionText();

    ProgressView getProgressView();

    AppCompatTextView getPercentText();

    AppCompatTextView getDayOfTotalText();

    AppCompatTextView getTotalDayText();

    /**
     * Active, new-plan and rest containers: setCardState hides all three, then shows at most one.
     */
    LinearLayout getActiveLayout();

    RelativeLayout getNewPlanLayout();

    FrameLayout getRestLayout();

    AppCompatTextView getPlanEntryText();

    AppCompatImageView getPlanArrow();

    ImageDraweeView getPlanIcon();

    ImageDraweeView getDefaultIcon();

    AppCompatTextView getSummaryText();

    AppCompatTextView getPlanNameText();

    AppCompatTextView getPlanInfoText();

    AppCompatTextView getCompletePercentText();

    LinearLayout getCompleteLayout();

    ProgressView getPlanProgressView();
}
