/*
 * Swipe-card holder for the free exercise card. bindSwipeActions looks up the list, the join
 * button and the empty layout. It then creates a FreeExerciseCardHelper with itself and its
 * context, sets up a vertical list with drawn dividers, calls show, and wires the join button.
 * Each onSwipeStart reloads the cards through the helper, and bindSwipeState marks the holder
 * destroyed for isDestroyed to report. The holder is its own click listener, and only the join
 * button is acted on.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise.card;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.card.SwipeCardHolder;
import com.fenvatia.haodong.activity.main.find.courses.list.CoursesActivity;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.haodong.common.ResourceUtils;
import com.fenvatia.scale.common.LogUtils;

public class FreeExerciseCardViewHolder extends SwipeCardHolder implements View.OnClickListener, FreeExerciseCardCallback {
    private RecyclerView recyclerView = null;
    private AppCompatTextView joinButton = null;
    private LinearLayout emptyLayout = null;
    private FreeExerciseCardHelper presenter = null;
    /**
     * Set once by bindSwipeState and never cleared.
     */
    private boolean destroyed = false;

    public FreeExerciseCardViewHolder(View itemView) {
        super(itemView);
    }


    /**
     * The order is required: setupRecycler uses the recycler view found in bindViews, and
     * setupEvents uses the join button found there.
     */
    @Override
    public void bindSwipeActions() {
        bindViews(itemView);
        setupRecycler();
        setupEvents();
    }

    @Override
    public void bindViews(View view) {
        // IDs are searched under itemView.
        recyclerView = (RecyclerView) itemView.findViewById(R.id.id_merge_recycler_view);
        joinButton = (AppCompatTextView) itemView.findViewById(R.id.id_join_exercise_tv);
        emptyLayout = (LinearLayout) itemView.findViewById(R.id.id_not_exercise_layout);
    }

    private void setupRecycler() {
        // The helper exists from here on, and onSwipeStart calls it. show runs only after the
        // layout manager and the divider are in place.
        presenter = new FreeExerciseCardHelper(this, itemView.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                c.drawColor(Color.TRANSPARENT);
                final int childCount = parent.getChildCount();
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setColor(ResourceUtils.getColor(R.color.divide_color));
                for (int childViewIndex = 0; childViewIndex < childCount; childViewIndex++) {
                    final View view = parent.getChildAt(childViewIndex);
                    int index = parent.getChildAdapterPosition(view);
                    // no divider above the first item
                    if (index != 0) {
                        float sectLeftX = DensityUtils.dpToPx(15);
                        float devideHeight = DensityUtils.dip2px(itemView.getContext(), 1);
                        float sectTopY = view.getTop() - devideHeight;
                        float sectRightX = parent.getWidth() - parent.getPaddingRight() - DensityUtils.dpToPx(15);
                        float sectBottomY = view.getTop();
                        c.drawRect(sectLeftX, sectTopY, sectRightX, sectBottomY, paint);
                    }
                }
            }
        });
        presenter.show();
    }

    private void setupEvents() {
        joinButton.setOnClickListener(this);
    }

    /**
     * Every swipe onto the card starts a new load through the helper.
     */
    @Override
    public void onSwipeStart() {
        LogUtils.Logger.debug("TrueLies", "FreeExerciseCard-->onResume");
        presenter.loadCards();
    }

    @Override
    public void onSwipeEnd() {
        LogUtils.Logger.debug("TrueLies", "FreeExerciseCard-->onPause");
    }

    @Override
    public void bindSwipeState() {
        LogUtils.Logger.debug("TrueLies", "FreeExerciseCard-->onDestroy");
        this.destroyed = true;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public LinearLayout getEmptyView() {
        return emptyLayout;
    }

    /**
     * Only the join button is handled. It opens CoursesActivity with -1 and the courses_all_name
     * title.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.id_join_exercise_tv) {
            CoursesActivity.start(this.itemView.getContext(), -1, this.itemView.getContext().getString(R.string.courses_all_name));
        }
    }

    /**
     * Always true, whatever the loads return.
     */
    @Override
    public boolean hasData() {
        return true;
    }

    /**
     * Returns the holder itself, whose onClick acts only on the join button.
     */
    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }
}
