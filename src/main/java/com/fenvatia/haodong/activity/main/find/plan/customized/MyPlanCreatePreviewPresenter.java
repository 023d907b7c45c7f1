/*
 * Fetches a plan preview with PlanRemote and, when a usable answer arrives, fills the view's
 * header, text fields, a vertical list of course days and a horizontal month calendar. loadPreview
 * is the entry point, and its observer hands the train preview to showPreview. showPreview stores
 * the preview in trainPreviewModel before it does anything else. The calendar adapter's callback
 * runs markTrainingDays on each page's day models, and that method reads the stored preview, so
 * the field must be set before the adapter is attached. getTrainPreviewModel exposes the same
 * object.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;

import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanPreviewModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.remote.PlanRemote;
import com.fenvatia.haodong.logic.view.watchcalendar.CalendarAdapter;
import com.fenvatia.haodong.logic.view.watchcalendar.CalendarRecyclerView;
import com.fenvatia.haodong.logic.view.watchcalendar.CalendarView;
import com.fenvatia.scale.common.ErrorObserver;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.ui.base.IBasePresenter;

import org.apache.commons.lang.time.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 计划预览: asks the server for a plan from the wizard's choices and shows it, its days and, on the
 * month calendar, its training days.
 */
public class MyPlanCreatePreviewPresenter implements IBasePresenter {

    private Context context = null;
    private PlanDetailView view = null;
    private PlanPreviewModel.TrainPreviewModel trainPreviewModel = null;

    public MyPlanCreatePreviewPresenter(Context context, PlanDetailView view) {
        this.context = context;
        this.view = view;
    }

    public void loadPreview() {
        new PlanRemote.PlanRequest().loadPlanPreview(new ErrorObserver<HttpResponse<PlanPreviewModel>>(context) {
            @Override
            public void onNext(HttpResponse<PlanPreviewModel> value) {
                // The answer is dropped when view.isCompleted() is true or when the data or its
                // train preview is null, so showPreview only ever receives a non-null preview.
                if (view.isCompleted() || value.getData() == null || value.getData().getTrainPreviewModel() == null) {
                    return;
                }
                showPreview(value.getData().getTrainPreviewModel());
            }
        });
    }

    private void showPreview(final PlanPreviewModel.TrainPreviewModel preview) {
        trainPreviewModel = preview;
        // A null image URL becomes Uri.parse("") instead of null being passed to Uri.parse.
        view.getHeaderImage().setImageURI(preview.getImgUrl() == null ? Uri.parse("") : Uri.parse(preview.getImgUrl()));
        view.getTitleView().setText(preview.getName());
        // Begin and end are seconds since the epoch, and multiplying by 1000L turns them into
        // milliseconds in long arithmetic, so 1700000000 s becomes 1700000000000 ms without int
        // overflow.
        view.getTimeView().setText(DateFormatUtils.formatDate(new Date(preview.getBeginDate() * 1000L)) + " - "
                + DateFormatUtils.formatDate(new Date(preview.getEndDate() * 1000L)));
        view.getRestView().setText(context.getString(R.string.my_plan_weeks, preview.getPeriod()));
        view.getStatusView().setText(String.valueOf(preview.getTrainDays()));
        view.getHintView().setText(String.valueOf(preview.getAverageDay()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        PlanPreviewAdapter adapter = new PlanPreviewAdapter(context);
        view.getMainRecyclerView().setLayoutManager(layoutManager);
        view.getMainRecyclerView().setAdapter(adapter);
        // The list shows the same course days that markTrainingDays later compares with the
        // calendar cells.
        adapter.setCourseDays(preview.getCoursesArrays());

        // The month of the first day; the calendar's pages go back a month per position.
        LinearLayoutManager calendarManager = new LinearLayoutManager(context);
        calendarManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        CalendarRecyclerView calendarView = (CalendarRecyclerView) view.getSubRecyclerView();
        calendarView.setLayoutManager(calendarManager);
        // The page position is ignored, and only the page's day models are marked.
        calendarView.setAdapter(new CalendarAdapter(context, (pos, models) -> markTrainingDays(models)));
        Calendar begin = Calendar.getInstance();
        begin.setTime(new Date(preview.getBeginDate() * 1000L));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, but only the difference matters: a begin at month index 1
        // of the next year, with now at month index 10, gives 12 + 1 - 10 = 3.
        int months = (begin.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + begin.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        // With that 3 the calendar scrolls to getmCurrentPos() - 3, while a begin one month in the
        // past gives -1 and scrolls to getmCurrentPos() + 1.
        calendarView.scrollToPosition(calendarView.getmCurrentPos() - months);
    }

    /** A training day of the plan gets a filled circle. */
    private void markTrainingDays(SparseArray<CalendarView.CalendarNumberModel> models) {
        List<PlanPreviewModel.TrainPreviewModel.CourseDay> days = trainPreviewModel.getCoursesArrays();
        for (int i = 0; i < models.size(); i++) {
            CalendarView.CalendarNumberModel model = models.valueAt(i);
            // Cell timestamps are also seconds, so they take the same factor of 1000L.
            Date cell = new Date(model.getTimeStamp() * 1000L);
            for (int j = 0; days != null && j < days.size(); j++) {
                // DateUtils.isSameDay compares only the calendar day, so any time of day on a plan
                // day matches; a day whose course list is null is never marked.
                if (days.get(j).getCourseVoList() != null && DateUtils.isSameDay(cell, new Date(days.get(j).getDay() * 1000L))) {
                    // The flag is only ever set to true here, and a cell that matches several days
                    // is simply set again.
                    model.setCircleBg(true);
                }
            }
        }
    }

    /**
     * Null until showPreview has run.
     */
    public PlanPreviewModel.TrainPreviewModel getTrainPreviewModel() {
        return trainPreviewModel;
    }
}
