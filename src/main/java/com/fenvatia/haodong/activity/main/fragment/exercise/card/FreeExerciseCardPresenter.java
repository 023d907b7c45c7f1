/*
 * Controls the exercise card: show installs a list adapter, and loadCards fetches today's
 * training. setCardState then hides every variant layout and reveals and fills the one that
 * matches the plan's status and start date. The constructor registers the presenter with EventBus,
 * so plan deleted, plan added and course status events reload the card until unregister is called.
 * trainId links the two flows: each card response stores today's plan id, and a successful device
 * bind uses it in loadPlan to fetch the full plan. sendPlanSchedule encodes that plan as a string
 * of a header, a plan head and one record per day, and passes it to
 * WatchMtkManager.sendFirmwareRequest.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise.card;

import android.content.Context;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.bean.RespInfo;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.plan.customized.MyPlanExerciseSizeActivity;
import com.fenvatia.haodong.activity.main.find.plan.customized.MyRealPlanActivity;
import com.fenvatia.haodong.activity.main.find.plan.report.PlanReportActivity;
import com.fenvatia.haodong.activity.main.fragment.exercise.ExerciseRepository;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.bluetooh.WatchMtkManager;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.MainExerciseModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.remote.PlanRemote;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.ui.view.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FreeExerciseCardPresenter {
    private FreeExerciseCardView view = null;
    private ExerciseCardAdapter adapter = null;
    private Context context = null;
    /**
     * Holds the user train id of today's plan from the last card response that was bound. It is 0
     * before any load and after a response with no plan, and loadPlan requests exactly this id.
     */
    private int trainId;
    private boolean state = false;

    public FreeExerciseCardPresenter(FreeExerciseCardView view, Context context) {
        this.view = view;
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * The adapter is created only here, and bindInProgressPlan writes to it. show must therefore
     * run before any status-1 response is bound.
     */
    public void show() {
        adapter = new ExerciseCardAdapter(context);
        view.setAdapter(new LRecyclerViewAdapter(adapter));
        loadCards();
    }

    public void loadCards() {
        // With a null plan, setCardState ignores the status and shows the new-plan layout. The
        // card keeps that layout while the request is pending, and also after a dropped response
        // or an error.
        setCardState(3, null);
        new ExerciseRepository().fetchMainExerciseData(new Observer<HttpResponse<MainExerciseModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResponse<MainExerciseModel> mainExerciseModelHttpResponse) {
                // A null response is dropped and leaves the new-plan layout set above in place.
                if (mainExerciseModelHttpResponse == null) {
                    return;
                }
                MainExerciseModel mainExerciseModel = mainExerciseModelHttpResponse.getData();
                // Either the data or today's plan may be null, and both lead to the no-plan case
                // below.
                MainExerciseModel.TodayTrainModel tdayTrainModel = mainExerciseModel == null ? null : mainExerciseModel.getTodayTrainModel();
                // Once the view reports it is destroyed, the response is dropped before trainId or
                // any layout changes.
                if (view.isDestroyed()) {
                    return;
                }
                state = true;
                // With no plan today, trainId resets to 0, so a later loadPlan asks for id 0, and
                // the new-plan layout is shown.
                if (tdayTrainModel == null) {
                    trainId = 0;
                    setCardState(4, null);
                    return;
                }
                // The id is kept for loadPlan, and the status picks the layout in setCardState.
                trainId = tdayTrainModel.getUserTrainId();
                setCardState(tdayTrainModel.getStatus(), tdayTrainModel);

            }

            @Override
            public void onError(Throwable e) {
                // No layout change happens here, so the user sees only the error toast over the
                // new-plan layout that loadCards set first.
                state = false;
                LogUtils.Logger.debug("TrueLies", e.getMessage());
                ToastUtil.show(R.string.error, context);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Every variant layout is hidden first, so at most one of active, rest or new-plan is visible
     * afterwards. A null plan (none today) shows new-plan. Status 1 is active, 2 and 3 share the
     * rest layout, and anything else shows new-plan.
     */
    private void setCardState(int status, MainExerciseModel.TodayTrainModel plan) {
        // The plan entry text and arrow are hidden too. bindPlanProgress shows them again only for
        // a plan whose days have all passed.
        view.getActiveLayout().setVisibility(View.GONE);
        view.getNewPlanLayout().setVisibility(View.GONE);
        view.getRestLayout().setVisibility(View.GONE);
        view.getPlanEntryText().setVisibility(View.GONE);
        view.getPlanArrow().setVisibility(View.GONE);
        if (plan == null) {
            view.getNewPlanLayout().setVisibility(View.VISIBLE);
            bindEmptyPlan();
            return;
        }
        switch (status) {
            case 1:
                view.getActiveLayout().setVisibility(View.VISIBLE);
                bindInProgressPlan(plan);
                break;
            case 2:
                view.getRestLayout().setVisibility(View.VISIBLE);
                bindPlanProgress(plan);
                break;
            case 3:
                view.getRestLayout().setVisibility(View.VISIBLE);
                bindPlanProgress(plan);
                break;
            default:
                view.getNewPlanLayout().setVisibility(View.VISIBLE);
                bindEmptyPlan();
                break;
        }
    }

    /**
     * Fills the active layout only once the plan's start has been reached. A start still in the
     * future falls back to the rest layout.
     */
    private void bindInProgressPlan(MainExerciseModel.TodayTrainModel plan) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        // The plan start is compared with DateFormatUtils.getTodaySeconds(). A difference of zero
        // or less means the plan has begun.
        long time = DateFormatUtils.getTodaySeconds();
        long duration = plan.getStartData() - time;
        if (duration <= 0) {
            // The empty hint shows when today's course list is empty; otherwise it is hidden and
            // the adapter list carries the courses.
            if (plan.getCourseVoListModelArrays().size() <= 0) {
                view.getEmptyLayout().setVisibility(View.VISIBLE);
            } else {
                view.getEmptyLayout().setVisibility(View.GONE);
            }
            // The action text opens MyRealPlanActivity for this plan's user train id.
            view.getActionText().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    MyRealPlanActivity.start(context, plan.getUserTrainId(), false);
                }
            });
            view.getActionText().setText(R.string.my_plan_info_complete);
            view.getPlanEntryText().setVisibility(View.GONE);
            view.getPlanArrow().setVisibility(View.GONE);
            // The adapter receives today's courses together with the plan id.
            adapter.setData(plan.getCourseVoListModelArrays(), plan.getUserTrainId());
            view.getDayOfTotalText().setText(String.valueOf(plan.getDayOfTotal()));
            int planProgress = plan.getPercent();
            String planProgressText = String.valueOf(planProgress) + "%";
            view.getPercentText().setText(planProgressText);
            view.getTotalDayText().setText(String.valueOf(plan.getTotalDay()));
            // Progress is drawn against a fixed maximum of 100. For example, getPercent 45 fills
            // 45 of 100 and matches the "45%" text set above.
            view.getProgressView().setMax(100).setProgress(plan.getPercent()).refresh();
        } else {
            // This branch is reached only when the start lies ahead. Status 2 switches to the rest
            // layout, where bindPlanProgress shows the days left until the start.
            setCardState(2, plan);
        }
    }

    /**
     * Tapping the new-plan layout opens MyPlanExerciseSizeActivity. The same icon is used as on
     * the rest layout.
     */
    private void bindEmptyPlan() {
        view.getDefaultIcon().setImageRes(R.drawable.watch_customized);
        view.getNewPlanLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MyPlanExerciseSizeActivity.start(context);
            }
        });
    }

    /**
     * Binds the rest layout for statuses 2 and 3, and for in-progress plans whose start is still
     * ahead. It measures the plan start against local midnight, then shows either the days until
     * the start or, once started, completion details and a report link.
     */
    private void bindPlanProgress(MainExerciseModel.TodayTrainModel plan) {
        view.getPlanEntryText().setVisibility(View.GONE);
        view.getPlanArrow().setVisibility(View.GONE);
        view.getPlanIcon().setImageRes(R.drawable.watch_customized);
        view.getPlanNameText().setText(plan.getName() == null ? "" : plan.getName());
        view.getPlanProgressView().setMax(100).setProgress(plan.getPercent()).refresh();
        String pattern = context.getResources().getString(R.string.my_plan_start_time);
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
        // Today's midnight in epoch seconds plus DateFormatUtils.getTimeOffsetSeconds() is the
        // base that getStartData is measured from.
        long time = calendar.getTime().getTime() / 1000 + DateFormatUtils.getTimeOffsetSeconds();
        long duration = plan.getStartData() - time;
        // Whole days by truncating division. A start 216000 s ahead gives 2, and a start 259200 s
        // past gives -3.
        int days = (int) (duration / (24 * 60 * 60));
        view.getPlanEntryText().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MyPlanExerciseSizeActivity.start(context);
            }
        });
        view.getPlanEntryText().setVisibility(View.GONE);
        // The plan has started, or starts at exactly midnight. It counts as finished once the days
        // elapsed reach totalDay: with totalDay 7, days -7 shows the completion block and entry
        // link, while days -3 hides both the info text and the completion block.
        if (duration <= 0) {
            if (Math.abs(days) >= plan.getTotalDay()) {
                view.getPlanInfoText().setVisibility(View.GONE);
                view.getCompleteLayout().setVisibility(View.VISIBLE);
                String completeStatusTxt = String.valueOf(plan.getPercent()) + "%";
                view.getCompletePercentText().setText(completeStatusTxt);
                // Only the finished case re-shows the entry text and arrow that setCardState hid.
                view.getPlanEntryText().setVisibility(View.VISIBLE);
                view.getPlanArrow().setVisibility(View.VISIBLE);
            } else {
                view.getPlanInfoText().setVisibility(View.GONE);
                view.getCompleteLayout().setVisibility(View.GONE);
            }
            // Any plan that has started gets a summary link to PlanReportActivity for its user
            // train id.
            view.getSummaryText().setText(R.string.my_plan_info_complete_summary);
            view.getSummaryText().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    PlanReportActivity.start(context, plan.getUserTrainId());
                }
            });
        } else {
            // Before the start, the my_plan_start_time pattern is filled with the day count, so
            // days 2 formats with "2". The summary then opens MyRealPlanActivity instead of the
            // report.
            view.getSummaryText().setText(R.string.my_plan_info_complete);
            view.getPlanInfoText().setVisibility(View.VISIBLE);
            view.getCompleteLayout().setVisibility(View.GONE);
            view.getPlanInfoText().setText(String.format(pattern, String.valueOf(days)));
            view.getSummaryText().setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    MyRealPlanActivity.start(context, plan.getUserTrainId(), false);
                }
            });
        }
    }

    /**
     * Requests the full plan for the trainId stored by the last card load. Only a result with code
     * 0 and a complete plan reaches sendPlanSchedule; other responses end silently, and errors
     * show a toast.
     */
    private void loadPlan() {
        PlanRemote.PlanRequest planRequest = new PlanRemote.PlanRequest();
        planRequest.loadPlanReal(trainId, new Observer<HttpResponse<PlanModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResponse<PlanModel> httpResponse) {
                // A missing result or any non-zero code ends here without feedback to the user.
                if (httpResponse.getResult() == null || httpResponse.getResult().getCode() != 0) {
                    return;
                }
                PlanModel planByType = httpResponse.getData();
                if (null == planByType.getCompletePlan()) {
                    return;
                }
                sendPlanSchedule(planByType);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(R.string.error, context);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds the send payload as one string: a 5-byte header from buildPlanHeader, a 9-byte plan
     * head, one record per day, then "01". A plan that yields no days sends nothing.
     */
    private void sendPlanSchedule(PlanModel planByType) {
        List<PlanModel.CompletePlan.CourseEveryDay> courseEveryDayList = planByType.getCompletePlan().getCourseEveryDay();
        int startDate = (int) planByType.getCompletePlan().getStartDate();
        int totalDay = planByType.getCompletePlan().getTotalDay();
        // Pads the list to one entry per day from the start date, so rest days also get a record.
        courseEveryDayList = preparePlanCourses(courseEveryDayList, startDate, totalDay);
        // A totalDay of 0 or less yields an empty list, so nothing is sent.
        if (courseEveryDayList == null || courseEveryDayList.size() <= 0) {
            return;
        }
        StringBuffer allDayBuffer = new StringBuffer();
        for (int i = 0; i < courseEveryDayList.size(); i++) {
            PlanModel.CompletePlan.CourseEveryDay courseEveryDay = courseEveryDayList.get(i);
            int traningTime = 0;
            List<PlanModel.CompletePlan.CourseEveryDay.CourseVoList> courseVoArrays = courseEveryDay.getCourseVoArrays();
            int courseSize = 0;
            StringBuffer courseBuffer = new StringBuffer();
            // When a day's course list is null, the day is encoded with 0 courses and 0 minutes.
            if (courseVoArrays != null) {
                //添加当天的项目数量
                courseSize = courseVoArrays.size();
                //添加每天的课程数据(课程名字，课程时长：分钟)
                for (int j = 0; j < courseVoArrays.size(); j++) {
                    PlanModel.CompletePlan.CourseEveryDay.CourseVoList course = courseVoArrays.get(j);
                    String courseName = course.getName();
                    LogUtils.Logger.debug("mtk", "课程名：" + courseName);
                    // Each course's seconds are truncated to whole minutes before summing, so 90 s
                    // and 150 s give 1 + 2 = 3.
                    traningTime += course.getDuration() / 60;
                    byte[] courseNameBytes = ByteUtils.hex2byte2(ByteUtils.bin2hex(courseName));
                    LogUtils.Logger.debug("mtk", "课程名123123：" + new StringBuffer().append(ByteUtils.byteToStr(courseNameBytes)));
                    //添加名字的长度
                    byte[] courseNameLengthBytes = new byte[1];
                    // Each course is written as a single length byte followed by the name bytes.
                    courseNameLengthBytes[0] = ByteUtils.intToByte(courseNameBytes.length);
                    courseBuffer.append(ByteUtils.byteToStr(courseNameLengthBytes));
                    //添加名字
                    courseBuffer.append(ByteUtils.byteToStr(courseNameBytes));
                }
            }
            //添加日期和训练时间
            byte[] dayAndTraningByte = new byte[7];
            // Each day record is 7 bytes: the 4-byte day value, bytes 2 and 3 of the 4-byte minute
            // total, and a 1-byte course count. The course entries follow it.
            byte[] dayBytes = ByteUtils.intTobyteArr((int) courseEveryDay.getDay(), 4);
            dayAndTraningByte[0] = dayBytes[0];
            dayAndTraningByte[1] = dayBytes[1];
            dayAndTraningByte[2] = dayBytes[2];
            dayAndTraningByte[3] = dayBytes[3];
            byte[] traningBytes = ByteUtils.intTobyteArr(traningTime, 4);
            LogUtils.Logger.debug("mtk1", "每天日期：" + DateFormatUtils.formatDate(new Date(courseEveryDay.getDay() * 1000)) + " 训练时间：" + traningTime + " courseEveryDay.getDay():" + courseEveryDay.getDay());
            //添加训练时间2个字节，前面2个不用；
            dayAndTraningByte[4] = traningBytes[2];
            dayAndTraningByte[5] = traningBytes[3];
            //项目数量
            dayAndTraningByte[6] = ByteUtils.intToByte(courseSize);
            LogUtils.Logger.debug("mtk1", "每天数据：" + ByteUtils.byteToStr(dayAndTraningByte) + courseBuffer.toString());
            allDayBuffer.append(ByteUtils.byteToStr(dayAndTraningByte));
            // Course bytes follow the 7-byte day record only when the day has courses.
            if (courseBuffer.length() > 0) {
                allDayBuffer.append(courseBuffer.toString());
            }
        }
        LogUtils.Logger.debug("mtk1", "总的每天数据集合：" + allDayBuffer.toString());


        //设置头数据
        long startDateLong = planByType.getCompletePlan().getStartDate() - DateFormatUtils.getTimeOffsetSeconds();
        long endDateLong = planByType.getCompletePlan().getEndDate();
        int totalDays = planByType.getCompletePlan().getTotalDay();

        // Plan head: the start date minus getTimeOffsetSeconds() in 4 bytes, the end date as
        // received in 4 bytes, and total days in 1 byte.
        byte[] headByte = new byte[9];
        byte[] intStartDateByte = ByteUtils.intTobyteArr((int) startDateLong, 4);
        headByte[0] = intStartDateByte[0];
        headByte[1] = intStartDateByte[1];
        headByte[2] = intStartDateByte[2];
        headByte[3] = intStartDateByte[3];
        byte[] intEndDateByte = ByteUtils.intTobyteArr((int) endDateLong, 4);
        headByte[4] = intEndDateByte[0];
        headByte[5] = intEndDateByte[1];
        headByte[6] = intEndDateByte[2];
        headByte[7] = intEndDateByte[3];
        headByte[8] = ByteUtils.intToByte(totalDays);

        StringBuffer sendDataBuffer = new StringBuffer();
        // The length counts payload bytes at two string characters per byte. For example, 2 days
        // without courses give 28 characters, which is 14 bytes, plus the 9-byte head makes 23,
        // and buildPlanHeader adds its own 5 to write 28.
        String head = buildPlanHeader(allDayBuffer.length() / 2 + headByte.length);
        sendDataBuffer.append(head);
        sendDataBuffer.append(ByteUtils.byteToStr(headByte));
        LogUtils.Logger.debug("mtk1", "头数据和总汇总：" + sendDataBuffer.toString());
        sendDataBuffer.append(allDayBuffer.toString()).append("01");
        // The reply is cast to RespInfo and only its code is logged; errors are ignored.
        WatchMtkManager.getInstance().sendFirmwareRequest(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

                RespInfo respInfo = (RespInfo) o;
                showResponse(respInfo);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void showResponse(RespInfo respInfo) {
                LogUtils.Logger.debug("mtk1", "respinfo:" + respInfo.getCode());
            }
        }, sendDataBuffer.toString());

    }

    /**
     * Walks totalDay days from startDate in 86400-second steps. For each day it takes the first
     * entry in originList whose day equals that value, or else a new entry with only the day set.
     * Entries off this grid are dropped, and a null originList yields only rest days. Example:
     * start S, totalDay 3, and one entry at S+86400 give [new S, that entry, new S+172800].
     */
    private List<PlanModel.CompletePlan.CourseEveryDay> preparePlanCourses(List<PlanModel.CompletePlan.CourseEveryDay> originList, int startDate, int totalDay) {
        List<PlanModel.CompletePlan.CourseEveryDay> list = new ArrayList<>();
        List<PlanModel.CompletePlan.CourseEveryDay> tranList = new ArrayList<>();
        if (originList != null) {
            tranList.addAll(originList);
        }
        int dayint = 0;
        for (int i = 0; i < totalDay; i++) {
            dayint = startDate + i * 86400;
            boolean startTranday = false;
            for (PlanModel.CompletePlan.CourseEveryDay day : tranList) {
                if (day.getDay() == dayint) {
                    startTranday = true;
                    list.add(day);
                    LogUtils.Logger.debug("mtk1", "preparePlanCourse addTraningday:" + dayint);
                    break;
                }
            }
            if (!startTranday) {
                //休息的一天
                PlanModel.CompletePlan.CourseEveryDay courseEveryDay = new PlanModel.CompletePlan.CourseEveryDay();
                courseEveryDay.setDay(dayint);
                list.add(courseEveryDay);
                LogUtils.Logger.debug("mtk1", "preparePlanCourse addRestday:" + dayint);
            }
        }
        LogUtils.Logger.debug("mtk1", "preparePlanCourse lsit:" + list.size() + " totalDay:" + totalDay);
        return list;
    }

    /**
     * 生成计划头数据
     */
    private String buildPlanHeader(int length) {
        byte[] header = new byte[5];
        header[0] = (byte) 0x0d;
        header[1] = (byte) 0x57;
        // The declared length adds the header's own 5 bytes and keeps bytes 2 and 3 of its 4-byte
        // form, between the fixed bytes 0x0d 0x57 and 0x13.
        byte[] sendLengthByte = ByteUtils.intTobyteArr(length + 5, 4);
        header[2] = sendLengthByte[2];
        header[3] = sendLengthByte[3];
        header[4] = (byte) 0x13;
        return ByteUtils.byteToStr(header);
    }

    /**
     * Undoes the constructor's EventBus registration; without it the handlers below keep firing.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Plan deletion, plan addition and course status changes each trigger a full reload of the
     * card.
     */
    @Subscribe
    public void onDelPlanEvent(AppEvents.PlanDeletedEvent event) {
        loadCards();
    }

    @Subscribe
    public void onFreeCourseEvent(AppEvents.CourseStatusEvent event) {
        loadCards();
    }

    @Subscribe
    public void onAddPlanEvent(AppEvents.PlanAddedEvent event) {
        loadCards();
    }

    /**
     * Only a successful bind sends the plan schedule through WatchMtkManager; a failed bind does
     * nothing.
     */
    @Subscribe
    public void onBindDeviceEvent(AppEvents.BindDeviceEvent event) {
        if (event.isSuccess()) {
            loadPlan();
        }
    }
}
