/*
 * Sets up the courses card's list and fills it from the network. The constructor gives the
 * recycler a vertical layout and a 15dp gap below each row. It wraps an empty CoursesCardAdapter,
 * with pull refresh and load more turned off. fetch() requests courses and, unless the card is
 * paused, builds a new adapter with the received steps and installs it. updateStatus forwards join
 * changes to whichever adapter is current.
 */
package com.fenvatia.haodong.activity.main.fragment.find.card;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CoursesModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.remote.CourseRemote;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.ui.view.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CoursesCardController {
    private CoursesCardView view = null;
    private Context context = null;
    private CoursesCardAdapter adapter = null;
    private boolean loaded = false;

    public CoursesCardController(CoursesCardView view,Context context) {
        this.view = view;
        this.context = context;
        adapter = new CoursesCardAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayout.VERTICAL);
        this.view.getRecyclerView().setLayoutManager(manager);
        this.view.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the bottom offset is set; the other sides keep what the superclass left.
                outRect.bottom = DensityUtils.dpToPx(context,15.0F);
            }
        });
        this.view.getRecyclerView().setPullRefreshEnabled(false);
        this.view.getRecyclerView().setAdapter(new LRecyclerViewAdapter(adapter));
        this.view.getRecyclerView().setLoadMoreEnabled(false);
    }


    /**
     * The holder calls load() when expand actions are bound and fetch() when the expand state is
     * bound, so both paths send a request.
     */
    public void load() {
        fetch();

    }

    public void fetch() {
        new CourseRemote.CourseRequest().loadCourses(new Observer<HttpResponse<CoursesModel>>() {
            @Override
            public void onNext(HttpResponse<CoursesModel> coursesModelResponse) {
                if (coursesModelResponse == null) {
                    return;
                }
                // A response that lands after the card is paused is dropped.
                if (view == null || view.isPaused()) {
                    return;
                }
                loaded = true;
                CoursesModel coursesModel = coursesModelResponse.getData();
                // A new adapter replaces the old one, so later updateStatus calls edit the list
                // now on screen; before the first response they edit the empty adapter from the
                // constructor.
                adapter = new CoursesCardAdapter(context);
                adapter.setData(coursesModel.getCourseInfoStepsList(), view.getRecyclerView());
                view.getRecyclerView().setAdapter(new LRecyclerViewAdapter(adapter));
            }

            @Override
            public void onError(Throwable e) {
                loaded = false;
                LogUtils.Logger.log("TrueLies",e.getMessage());
                ToastUtil.show(R.string.error, context);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    public void updateStatus(int courseId,int join){
        adapter.updateJoinStatus(courseId,join);
    }
}
