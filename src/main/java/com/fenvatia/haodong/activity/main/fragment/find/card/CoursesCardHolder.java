/*
 * Holds the course list card. It finds the recycler at construction and creates the controller
 * that owns the list. Binding expand actions loads courses, while binding the expand state clears
 * the paused flag, fetches again and subscribes to EventBus. The end of expansion sets paused and
 * unsubscribes. While subscribed, course status events update the matching course's join flag in
 * place.
 */
package com.fenvatia.haodong.activity.main.fragment.find.card;

import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.card.ExpandCardHolder;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.scale.common.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CoursesCardHolder extends ExpandCardHolder implements View.OnClickListener,CoursesCardView {
    private LRecyclerView recyclerView = null;
    private CoursesCardController cardController = null;
    private boolean paused = false;

    public CoursesCardHolder(View view) {
        super(view);
        bindViews(view);
        cardController = new CoursesCardController(this,view.getContext());
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void bindExpandActions() {
        initRecycler();
    }

    private void initRecycler() {

        cardController.load();
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void bindExpandState() {
        paused = false;
        cardController.fetch();
        // The check keeps repeated binds from registering twice, which EventBus rejects with an
        // exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onExpandStart() {

    }

    @Override
    public void onExpandEnd() {
        paused = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean hasData() {
        return true;
    }

    @Override
    public void bindViews(View view) {
        recyclerView = (LRecyclerView) view.findViewById(R.id.id_merge_l_recycler_view);

    }

    @Override
    public LRecyclerView getRecyclerView() {
        return recyclerView;
    }
    @Override
    public boolean isPaused() {
        return paused;
    }


    @Subscribe
    public void onFreeCourseStatusEvent(AppEvents.CourseStatusEvent event) {
        LogUtils.Logger.log("dev", "data onFreeCourseStatusEvent:");
        // Only statuses 1 and 2 are forwarded; the adapter turns 1 into a join string of "1" and 2
        // into "0", and other statuses are ignored.
        if (event.getStatus() == 1) {
            cardController.updateStatus(event.getCourseId(), 1);
        } else if (event.getStatus() == 2) {
            cardController.updateStatus(event.getCourseId(), 2);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Only passes the tap to VdsAgent; no other action follows.
        VdsAgent.onClick(this, view);
    }
}
