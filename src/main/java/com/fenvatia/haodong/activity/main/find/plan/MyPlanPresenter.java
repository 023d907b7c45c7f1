/*
 * Loads the user's plan list from the server and turns it into at most three list entries: a
 * prompt to customize a plan, the courses in progress and the finished ones. The constructor
 * registers with the event bus, and init prepares the list and starts the first load. Each plan
 * added or deleted event loads the list again, and unregister must be called to end the
 * registration. Each response either shows the list or, when there are no courses, shows the frame
 * layout instead.
 */
package com.fenvatia.haodong.activity.main.find.plan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanListModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.remote.PlanRemote;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.view.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyPlanPresenter implements IBasePresenter {

    private PlanListView view = null;
    private Context context = null;
    private LRecyclerViewAdapter adapter = null;

    public MyPlanPresenter(PlanListView view, Context context) {
        this.view = view;
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Both areas stay hidden until the first response decides which one to show.
     */
    public void init () {
        view.getFrameLayout().setVisibility(View.GONE);
        view.getRecyclerView().setVisibility(View.GONE);

        // showPlans casts adapter.getInnerAdapter() back to PlanAdapter, so the wrapped adapter must stay a
        // PlanAdapter.
        adapter = new LRecyclerViewAdapter(new PlanAdapter(this.context, this.view.getClickListener()));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        // Pull refresh and load more are off, so reloads come only from init and the plan events.
        this.view.getRecyclerView().setPullRefreshEnabled(false);
        this.view.getRecyclerView().setLayoutManager(linearLayoutManager);
        this.view.getRecyclerView().setAdapter(adapter);
        this.view.getRecyclerView().setLoadMoreEnabled(false);
        this.view.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent == null) {
                    return;
                }
            }
        });

        loadPlans();
    }

    private void loadPlans() {
        PlanRemote.PlanRequest request = new PlanRemote.PlanRequest();
        request.loadPlanList(new Observer<HttpResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResponse value) {
                // A null response and a destroyed screen are both ignored; otherwise the data is
                // cast to PlanListModel.
                if (value == null) {
                    return;
                }
                if (view.isCustomPlanShown()) {
                    return;
                }

                PlanListModel model = (PlanListModel) value.getData();
                showPlans(model);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows a toast and leaves the current display as it was.
                ToastUtil.show(R.string.error, context);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showPlans(PlanListModel model) {
        // A missing model and an empty course list are handled alike: back icon without a bottom
        // line, frame layout shown, list hidden.
        if (model == null) {
            this.view.getTitleLayout()
                    .setLeftIcon(R.drawable.watch_common_back)
                    .setBottomLineVisible(View.GONE)
                    .setOnClickListener(this.view.getClickListener());
            this.view.getFrameLayout().setVisibility(View.VISIBLE);
            this.view.getRecyclerView().setVisibility(View.GONE);
            return;
        }

        List<PlanListModel.CoursesInfo> infos = model.getCoursesInfo();
        if (infos == null || infos.size() == 0) {
            this.view.getTitleLayout()
                    .setLeftIcon(R.drawable.watch_common_back)
                    .setBottomLineVisible(View.GONE)
                    .setOnClickListener(this.view.getClickListener());
            this.view.getFrameLayout().setVisibility(View.VISIBLE);
            this.view.getRecyclerView().setVisibility(View.GONE);
            return;
        }

        // 查找已经选择的
        int index = -1;

        // index only records whether any course has status 1 or 3; the loop stops at the first
        // such course.
        for (int i = 0; i < infos.size(); i++) {
            PlanListModel.CoursesInfo info = infos.get(i);
            if (index == -1 && (info.getStatus() == 1 || info.getStatus() == 3)) {
                index = 0;
                break;
            }
        }

        // 没有选择
        List<PlanListModel> planListModels = new ArrayList<>();
        // Example: statuses 2 and 2 give the customize entry and a completed group of two, while
        // statuses 1 and 2 give an in-progress group and a completed group. A course with any
        // other status joins no group, so if every course is like that only the customize entry is
        // shown.
        if (index == -1) {
            // 定制自己的计划
            PlanListModel customizeModel = createCustomizedEntry();
            planListModels.add(customizeModel);
        }

        // 训练中的
        PlanListModel inProgressModel = filterInProgress(model);
        if (inProgressModel != null) {
            planListModels.add(inProgressModel);
        }

        // 已完成的
        PlanListModel completedModel = filterCompleted(model);
        if (completedModel != null) {
            planListModels.add(completedModel);
        }

        ((PlanAdapter) this.adapter.getInnerAdapter()).setPlans(planListModels);

        // Only the filled state sets the white title; the empty state leaves the title text
        // untouched.
        this.view.getTitleLayout()
                .setTitleAndColor(R.string.find_my_plan, Color.WHITE)
                .setLeftIcon(R.drawable.watch_common_back)
                .setOnClickListener(this.view.getClickListener());

        this.view.getFrameLayout().setVisibility(View.GONE);
        this.view.getRecyclerView().setVisibility(View.VISIBLE);
    }

    /**
     * The id -1 is what PlanAdapter turns into the customize layout.
     */
    private PlanListModel createCustomizedEntry() {
        PlanListModel planListModel = new PlanListModel();
        planListModel.setId(-1);
        return planListModel;
    }

    /**
     * Collects courses with status 1 or 3 under id -2, or returns null when there are none;
     * showPlans has already ruled out a null or empty course list.
     */
    private PlanListModel filterInProgress(PlanListModel model) {
        List<PlanListModel.CoursesInfo> infos = model.getCoursesInfo();
        List<PlanListModel.CoursesInfo> inProgressInfos = null;
        PlanListModel inProgressModel = new PlanListModel();
        inProgressModel.setId(-2);
        inProgressInfos = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            PlanListModel.CoursesInfo info = infos.get(i);
            if (info.getStatus() == 1 || info.getStatus() == 3) {
                inProgressInfos.add(info);
            }
        }

        if (inProgressInfos.size() == 0) {
            return null;
        }

        inProgressModel.setCoursesInfo(inProgressInfos);
        return inProgressModel;
    }

    /**
     * Works like filterInProgress, but for status 2 and under id -3.
     */
    private PlanListModel filterCompleted(PlanListModel model) {
        List<PlanListModel.CoursesInfo> infos = model.getCoursesInfo();
        PlanListModel completedModel = new PlanListModel();
        completedModel.setId(-3);
        List<PlanListModel.CoursesInfo> completedInfos = null;
        completedInfos = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            PlanListModel.CoursesInfo info = infos.get(i);
            if (info.getStatus() == 2) {
                completedInfos.add(info);
            }
        }

        if (completedInfos.size() == 0) {
            return null;
        }

        completedModel.setCoursesInfo(completedInfos);
        return completedModel;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both events reload the list unless the screen is already destroyed.
     */
    @Subscribe
    public void onDelPlan(AppEvents.PlanDeletedEvent event) {
        if (view.isCustomPlanShown()) {
            return;
        }

        loadPlans();
    }

    @Subscribe
    public void onAddPlanEvent(AppEvents.PlanAddedEvent event) {
        if (view.isCustomPlanShown()) {
            return;
        }

        loadPlans();
    }
}
