/*
 * Pairs the schedule screen's callbacks with the presenter's commands. The activity calls refresh,
 * saveSchedule, deleteSchedule and loadSchedules, and the presenter answers through View2.
 */
package com.fenvatia.haodong.activity.me.schedule;

import com.fenvatia.haodong.logic.httpmanager.watch.bind.ScheduleBean;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.base.PresenterAware;

import java.util.ArrayList;

/**
 * The schedule screen's view and presenter.
 */
public class ScheduleAlertContract {

    public interface View2 extends PresenterAware {

        void showAddSuccess();

        void setListVisible(boolean visible);

        void showSchedules(ArrayList<ScheduleBean> list);

        void showError();

        /**
         * The position given to deleteSchedule comes back unchanged, so the view can drop that
         * row.
         */
        void onScheduleDeleted(ScheduleBean bean, int position);
    }

    public interface Presenter extends IBasePresenter {

        void release();

        void refresh();

        void reload();

        void deleteSchedule(ScheduleBean bean, int position);

        void saveSchedule(ScheduleBean bean, String remark, long time);

        void loadSchedules();
    }
}
