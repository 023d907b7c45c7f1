/*
 * Declares the two sides of the training detail screen: the view takes a title and a RecyclerView
 * adapter, and the presenter's load receives either a ready report or the ids used to fetch one.
 */
package com.fenvatia.haodong.activity.report.training;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.base.PresenterAware;

public class TrainingDetailContract {

    public interface View2 extends PresenterAware {
        void setTitle(String stringById);

        void setAdapter(RecyclerView.Adapter adapter);
    }

    public interface Presenter extends IBasePresenter {

        void load(Context context,CourseReport report,int fromType,int detailId,int reportId);

    }
}
