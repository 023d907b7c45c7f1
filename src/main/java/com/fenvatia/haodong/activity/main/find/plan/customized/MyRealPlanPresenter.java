/*
 * Drives the screen for a plan the user has added. It saves a newly built plan or loads an
 * existing one from the server, then fills the header, progress labels and a calendar strip
 * aligned to whole weeks. It then encodes the full schedule as a byte frame written as text and
 * sends it to the watch. Calendar taps go through showDayCourses, which reads the completePlan
 * cached by loadPlanDetail. That same load collects each distinct course zip into downloadFiles,
 * which downloadCourses and getDownloadSize read, so both have nothing to work on until a load
 * succeeds. The EventBus registration made in the constructor lets course status events trigger a
 * reload until onDestroy removes it.
 */
package com.fenvatia.haodong.activity.main.find.plan.customized;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.jalrarel.main.AboutActivity;
import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.bean.RespInfo;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.find.courses.exercise.CoursesExerciseActivity;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.bluetooh.WatchMtkManager;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.PlanModel;
import com.fenvatia.haodong.logic.httpmanager.watch.find.remote.PlanRemote;
import com.fenvatia.haodong.logic.push.DownloadCallback;
import com.fenvatia.haodong.logic.push.DownloadFileHelper;
import com.fenvatia.haodong.logic.push.FileInfo;
import com.fenvatia.haodong.logic.weight.popupwindow.VideoPreViewModel;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.common.NetworkUtils;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.lib.util.StorageUtils;
import com.fenvatia.scale.ui.ActivityRegistry;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.view.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.time.DateUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 自定义已经添加的计划
 */

public class MyRealPlanPresenter implements IBasePresenter {

    private Context context = null;
    private MyRealPlanView view = null;
    private ExercisePlanAdapter courseAdapter = null;
    private CalendarAdapter calendarAdapter = null;
    /**
     * Plan last loaded by loadPlanDetail; null until then, and showDayCourses and deletePlan
     * return early while it is.
     */
    private PlanModel.CompletePlan completePlan = null;
    private String[] weekNames = null;
    /**
     * Distinct course zips of the loaded plan, rebuilt on every successful load; downloadCourses
     * hands this list to the downloader and getDownloadSize sums it.
     */
    private List<FileInfo> downloadFiles = new ArrayList<>();
    /**
     * Files reported finished in the current download run; reset at each start and when the
     * downloader reports status 1.
     */
    private int downloadedCount = 0;
    /**
     * Id of the last plan requested by loadPlanDetail, reused when a course status event asks for
     * a reload; stays 0 if no load has run.
     */
    private int planId = 0;
    /**
     * Time in milliseconds of the last accepted downloadCourses call; 0 at first, so the first tap
     * is never dropped by the 500 ms guard.
     */
    private long lastClickTime = 0l;
    /**
     * Last percentage text from onProgress, kept so the paused and resumed labels show where the
     * download stopped.
     */
    private String progressText = "";

    public MyRealPlanPresenter(Context context, MyRealPlanView view) {
        this.context = context;
        this.view = view;

        // Indexed by Calendar.DAY_OF_WEEK minus one in setupCalendar, so entry 0 labels Sunday; an
        // array shorter than seven gives empty labels instead of an exception.
        weekNames = context.getResources().getStringArray(R.array.calendar_week);
        // Stays registered until onDestroy, and while registered every CourseStatusEvent reloads
        // the plan.
        EventBus.getDefault().register(this);
    }

    /**
     * Sets up the course list and title bar, then either saves the plan first or loads it
     * directly; planId is the plan's id in both cases. Does nothing while the view reports
     * loading, which the callbacks below treat as the screen closing.
     */
    public void initPlan(int planId, boolean create) {
        if (view.isLoading()) {
            return;
        }

        // 创建recyclerview
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        courseAdapter = new ExercisePlanAdapter(context, view.getClickListener());

        view.getRecyclerView().setLayoutManager(llm);
        view.getRecyclerView().setAdapter(courseAdapter);
        // Draws a one-pixel divider along the bottom edge of every visible row, inset 15dp from
        // both padded sides, on top of the row content.
        view.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);

                // 重新绘制背景
                c.drawColor(0);

                int childCount = parent.getChildCount();

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setColor(context.getResources().getColor(R.color.divide_color));

                for (int j = 0; j < childCount; j++) {
                    View view = parent.getChildAt(j);
                    parent.getChildAdapterPosition(view);
                    float x1 = parent.getPaddingLeft() + DensityUtils.dpToPx(context, 15.0F);
                    float x2 = parent.getWidth() - parent.getPaddingRight() - DensityUtils.dpToPx(context, 15.0F);
                    // The divider covers the last pixel row inside each child, from bottom - 1 to
                    // bottom, so it overlaps the row rather than adding space between rows.
                    float y1 = view.getBottom() - 1;
                    float y2 = view.getBottom();

                    c.drawRect(x1, y1, x2, y2, paint);

                }
            }
        });

        // 顶部
        view.getTitleLayout()
                .setLeftIcon(R.drawable.watch_common_back)
                .setRightIcon(R.drawable.watch_plan_more)
                .setRightIconSize(DensityUtils.dpToPx(context, 24.0F), DensityUtils.dpToPx(context, 24.0F))
                .setRightTextVisible(View.GONE)
                .setOnClickListener(view.getClickListener());

        // 如果是新保存计划，则先保存到服务器，再进行获取
        // 如果是获取详情，则直接获取即可
        if (create) {
            // savePlan calls loadPlanDetail itself once the server accepts the plan.
            savePlan(planId);
        } else {
            loadPlanDetail(planId);
        }
    }

    /**
     * Asks the server to save the plan. On code 0 it closes the five creation-flow screens, shows
     * a success toast, posts PlanAddedEvent and loads the saved plan's details. A null response is
     * ignored, and a missing result or non-zero code only shows the failure toast.
     */
    public void savePlan(final int pid) {
        new PlanRemote.PlanRequest().savePlan(pid, new Observer<HttpResponse<PlanModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResponse<PlanModel> planModelHttpResponse) {
                if (planModelHttpResponse == null) {
                    return;
                }

                if (planModelHttpResponse.getResult() == null || planModelHttpResponse.getResult().getCode() != 0) {
                    // 保存失败
                    ToastUtil.show(R.string.my_plan_save_fail, context);
                    return;
                }

                // The creation-flow screens are closed before the loading check below, so they
                // close even when this screen is itself leaving.
                ActivityRegistry.getInstance().finishByClass(MyPlanCreatePreviewActivity.class);
                ActivityRegistry.getInstance().finishByClass(MyPlanBodyDataActivity.class);
                ActivityRegistry.getInstance().finishByClass(MyPlanExerciseSizeActivity.class);
                ActivityRegistry.getInstance().finishByClass(MyPlanExerciseTimeActivity.class);
                ActivityRegistry.getInstance().finishByClass(MyPlanStartActivity.class);

                ToastUtil.show(R.string.my_plan_save_success, context);

                if (view.isLoading()) {
                    // 正在返回中，不要执行
                    return;
                }

                // The event is posted before the reload, so listeners learn of the new plan even
                // if the detail request then fails.
                EventBus.getDefault().post(new AppEvents.PlanAddedEvent());
                loadPlanDetail(pid);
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
     * Fetches the plan's details, caches them in completePlan, fills header, calendar, progress
     * bar and the three labels, rebuilds downloadFiles and then sends the schedule to the watch. A
     * non-zero result code, a closing screen or a missing plan ends the callback with nothing
     * changed; an empty day list shows an error toast after the screen has already been filled.
     */
    private void loadPlanDetail(final int planId) {
        // Stored before the request, so a later CourseStatusEvent reloads this plan even if this
        // request fails.
        this.planId = planId;
        // 加载计划数据
        new PlanRemote.PlanRequest().loadPlanReal(planId, new Observer<HttpResponse<PlanModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResponse<PlanModel> planModelHttpResponse) {
                if (planModelHttpResponse.getResult() == null || planModelHttpResponse.getResult().getCode() != 0) {
                    return;
                }

                if (view.isLoading()) {
                    // 正在退出中
                    return;
                }

                PlanModel planModel = planModelHttpResponse.getData();
                final PlanModel.CompletePlan completePlan = planModel.getCompletePlan();

                if (completePlan == null) {
                    return;
                }

                // Cached before setupCalendar runs, because setupCalendar reads the course days
                // from this field rather than from its argument.
                MyRealPlanPresenter.this.completePlan = completePlan;

                // 刷新页面数据
                view.getHeaderImage().setImageURI(completePlan.getImgUrl() == null ? Uri.parse("") : Uri.parse(completePlan.getImgUrl()));
                view.getTitleTextView().setText(completePlan.getTrainName());

                setupCalendar(completePlan);

                // 默认是隐藏的
                view.getContainer().setVisibility(View.GONE);

                // 设置进度条
                view.getProgressView().setMax(100L).setProgress((long) MyRealPlanPresenter.this.completePlan.getPercent()).refresh();

                // 第一个子项
                String firstLabelText = MyRealPlanPresenter.this.completePlan.getPercent() + "%";
                view.getFirstLabel().setText(firstLabelText);

                // 第二个子项
                String secondLabelText = MyRealPlanPresenter.this.completePlan.getDayOfTotal() < 0 ? "0" : String.valueOf(MyRealPlanPresenter.this.completePlan.getDayOfTotal());
                view.getSecondLabel().setText(secondLabelText);

                // 第三个子项
                String thirdLabelText = String.valueOf(MyRealPlanPresenter.this.completePlan.getTotalDay());
                view.getThirdLabel().setText(thirdLabelText);

                // 查询出需要下载的url列表
                List<PlanModel.CompletePlan.CourseEveryDay> list = planModel.getCompletePlan().getCourseEveryDay();

                if (list != null && list.size() > 0) {
                    // 重新加载时先清空，以免重复下载
                    downloadFiles.clear();
                    // a plan repeats its courses: each file is listed once
                    Set<String> listedUrls = new HashSet<>();
                    for (int i = 0; i < list.size(); i++) {
                        PlanModel.CompletePlan.CourseEveryDay day = list.get(i);
                        List<PlanModel.CompletePlan.CourseEveryDay.CourseVoList> courseVoLists = day.getCourseVoArrays();

                        for (int j = 0; j < courseVoLists.size(); j++) {
                            PlanModel.CompletePlan.CourseEveryDay.CourseVoList courseVoList = courseVoLists.get(j);
                            String downloadUrl = courseVoList.getDownloadUrl();
                            // With the same zip scheduled on days 1, 3 and 5, HashSet.add succeeds
                            // only on day 1, so the zip is queued once and counted once by
                            // getDownloadSize.
                            if (!listedUrls.add(downloadUrl)) {
                                continue;
                            }

                            FileInfo item = new FileInfo();
                            item.setUrl(downloadUrl);
                            item.setSize(courseVoList.getSize());
                            // the files the course's folder holds once unzipped
                            item.setChildrenFileName(courseVoList.getFilePath());
                            downloadFiles.add(item);
                        }
                    }

                    // The watch receives the schedule only when the plan has at least one course
                    // day.
                    uploadPlanData(planModel);
                } else {
                    ToastUtil.show(R.string.error, context);
                }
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
     * 将计划安排到手表
     *
     * @param planModel
     */
    private void uploadPlanData(PlanModel planModel) {

        // 处理数据
        List<PlanModel.CompletePlan.CourseEveryDay> list = preparePlanCourses(planModel.getCompletePlan().getCourseEveryDay(), (int) planModel.getCompletePlan().getStartDate(), planModel.getCompletePlan().getTotalDay());

        // Sends the whole plan to the watch as one text frame: buildDataHeader output, a 9-byte
        // summary of start, end and day count, one record per day from start through totalDay,
        // then a trailing "01". Each day record is 7 bytes: 4 from the day value, 2 for training
        // time, 1 for the course count. Each course then adds a length byte followed by its name
        // bytes. Rest days added by preparePlanCourses carry only the 7-byte record.
        if (list != null && list.size() > 0) {

            StringBuffer courseEveryDayBuffer = new StringBuffer();//生成每天训练数据

            for (int i = 0; i < list.size(); i++) {
                PlanModel.CompletePlan.CourseEveryDay courseEveryDay = list.get(i);
                List<PlanModel.CompletePlan.CourseEveryDay.CourseVoList> courseVoLists = courseEveryDay.getCourseVoArrays();
                StringBuffer courseNameBuffer = new StringBuffer();//课程名
                // Both counters stay 0 when the day has no course list.
                int courseTimes = 0;
                int trainTime = 0;
                if (courseVoLists != null) {//多个课程
                    courseTimes = courseVoLists.size();
                    for (int j = 0; j < courseVoLists.size(); j++) {
                        PlanModel.CompletePlan.CourseEveryDay.CourseVoList courseVoList = courseVoLists.get(j);
                        String name = courseVoList.getName();
                        LogUtils.Logger.debug("mtk", "课程名：" + name);
                        // Each duration is divided by 60 before adding, so remainders are dropped:
                        // durations 90 and 150 add 1 + 2 = 3, not 4.
                        trainTime += courseVoList.getDuration() / 60;
                        byte[] nameBytes = ByteUtils.hex2byte2(ByteUtils.bin2hex(name));
                        LogUtils.Logger.debug("mtk", "课程名123123：" + new StringBuffer().append(ByteUtils.byteToStr(nameBytes)).toString());

                        // Each name is written as a one-byte length from AboutActivity.intToByte,
                        // followed by the name bytes produced through ByteUtils.
                        courseNameBuffer.append(ByteUtils.byteToStr(new byte[]{AboutActivity.intToByte(nameBytes.length)}));
                        courseNameBuffer.append(ByteUtils.byteToStr(nameBytes));
                    }
                }


                byte[] timeBytes = new byte[7];
                byte[] TimeByte1 = AboutActivity.intTobyteArr((int) courseEveryDay.getDay(),
                        4);
                timeBytes[0] = TimeByte1[0];
                timeBytes[1] = TimeByte1[1];
                timeBytes[2] = TimeByte1[2];
                timeBytes[3] = TimeByte1[3];

                byte[] trainTimeByte = AboutActivity.intTobyteArr(trainTime, 4);
                LogUtils.Logger.debug("mtk1", "每天日期：" + DateFormatUtils.formatDate(new Date(courseEveryDay.getDay() * 1000L)) + " 训练时间：" + trainTime + " courseEveryDay.getDay():" + courseEveryDay.getDay());
                // Only elements 2 and 3 of the 4-byte array are kept for the training time.
                timeBytes[4] = trainTimeByte[2];
                timeBytes[5] = trainTimeByte[3];

                timeBytes[6] = AboutActivity.intToByte(courseTimes);

                LogUtils.Logger.debug("mtk1", "每天数据：" + ByteUtils.byteToStr(timeBytes) + courseNameBuffer.toString());
                courseEveryDayBuffer.append(ByteUtils.byteToStr(timeBytes));
                // Days without course names contribute the 7-byte record alone.
                if (courseNameBuffer.length() > 0) {
                    courseEveryDayBuffer.append(courseNameBuffer.toString());
                }
            }
            LogUtils.Logger.debug("mtk1", "总的每天数据集合：" + courseEveryDayBuffer.toString());

            // The start sent to the watch is the plan start shifted by
            // DateFormatUtils.getTimeZoneOffset(). The value in startTime comes from getEndDate
            // and is sent unshifted.
            long localDate = (long) (planModel.getCompletePlan().getStartDate() - DateFormatUtils.getTimeZoneOffset());//本机开始时间
            long startTime = planModel.getCompletePlan().getEndDate();//结束时间
            int totalTrainDays = planModel.getCompletePlan().getTotalDay();//总天数
            byte[] planData = new byte[9];
            byte[] localDate1 = AboutActivity.intTobyteArr((int) localDate, 4);
            planData[0] = localDate1[0];
            planData[1] = localDate1[1];
            planData[2] = localDate1[2];
            planData[3] = localDate1[3];

            byte[] endDate = AboutActivity.intTobyteArr((int) startTime, 4);
            planData[4] = endDate[0];
            planData[5] = endDate[1];
            planData[6] = endDate[2];
            planData[7] = endDate[3];


            // The total day count takes a single byte.
            planData[8] = AboutActivity.intToByte(totalTrainDays);
            StringBuffer exercisePlanBuffer = new StringBuffer();
            // The length passed to buildDataHeader counts bytes: the day records' text length
            // halved, since each byte takes two characters of it, plus the 9 summary bytes. For
            // three days where one day has one course with a 4-byte name: 3 × 7 + 1 + 4 + 9 = 35,
            // and the header stores 40. The trailing "01" appended below is not counted.
            exercisePlanBuffer.append(buildDataHeader(courseEveryDayBuffer.length() / 2 + planData.length));
            exercisePlanBuffer.append(ByteUtils.byteToStr(planData));
            LogUtils.Logger.debug("mtk1", "头数据和总汇总：" + exercisePlanBuffer.toString());

            // Final frame order is header, summary, day records, then "01".
            String ResuestData = exercisePlanBuffer
                    .append(courseEveryDayBuffer.toString())
                    .append("01")
                    .toString();

            // Only the response code is logged; neither a reply nor an error reaches the user.
            WatchMtkManager.getInstance().sendFirmwareRequest(new Observer<RespInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(RespInfo respInfo) {
                    LogUtils.Logger.debug("mtk1", "respinfo:" + respInfo.getCode());
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                }
            }, ResuestData.toString());


        }


    }

    /**
     * 准备每条命令发送. 若指定时间内有课程安排，则加入列表，若没有，则加入空课程以确保天数足够
     *
     * @param courseEveryDays 传入的courseEveryDay集合
     * @param startDate       对应该开始的时间
     * @param totalDay        课程天数
     */
    private List<PlanModel.CompletePlan.CourseEveryDay> preparePlanCourses(List<PlanModel.CompletePlan.CourseEveryDay> courseEveryDays, int startDate, int totalDay) {
        // Walks totalDay days from startDate in steps of 86400 seconds. For each day it keeps the
        // first server entry whose day value equals that time exactly, or else a new empty
        // CourseEveryDay set to that time. For startDate S, totalDay 3 and server days S and
        // S+172800, the result is course S, empty S+86400, course S+172800. Server entries outside
        // the range or off that grid are left out.
        boolean isHaveCourse = false;
        List<PlanModel.CompletePlan.CourseEveryDay> list = new ArrayList<>();
        List<PlanModel.CompletePlan.CourseEveryDay> listTemp = new ArrayList<>();
        listTemp.addAll(courseEveryDays);
        for (int i = 0; i < totalDay; i++) {
            long traningday = startDate + i * 24 * 60 * 60;
            isHaveCourse = false;
            for (PlanModel.CompletePlan.CourseEveryDay courseEveryDay : listTemp) {
                // The break stops at the first match, so a second entry for the same day is never
                // sent.
                if (courseEveryDay.getDay() == traningday) {
                    list.add(courseEveryDay);
                    LogUtils.Logger.debug("mtk1", "preparePlanCourse addTraningday:" + traningday);
                    isHaveCourse = true;
                    break;
                }
            }
            if (!isHaveCourse) {
                PlanModel.CompletePlan.CourseEveryDay courseEveryDay = new PlanModel.CompletePlan.CourseEveryDay();
                courseEveryDay.setDay(traningday);
                list.add(courseEveryDay);
                LogUtils.Logger.debug("mtk1", "preparePlanCourse addRestday:" + traningday);
            }
        }
        LogUtils.Logger.debug("mtk1", "preparePlanCourse lsit:" + list.size() + " totalDay:" + totalDay);
        return list;
    }

    /**
     * 构建请求数据头
     *
     * @param len
     */
    private String buildDataHeader(int len) {
        // Five-byte header made of two fixed bytes, two length bytes and one fixed byte. The
        // stored length is len + 5, so it includes the header itself. Only elements 2 and 3 of the
        // 4-byte array from AboutActivity.intTobyteArr are written.
        byte[] dataHeader = new byte[5];
        dataHeader[0] = 0x0D;
        dataHeader[1] = 0x57;
        byte[] l = AboutActivity.intTobyteArr(len + 5, 4);
        dataHeader[2] = l[2];
        dataHeader[3] = l[3];
        dataHeader[4] = 0x13;
        return ByteUtils.byteToStr(dataHeader);
    }

    /**
     * 确保天数，并填充选定时间内的计划
     *
     * @param plan
     */
    private void setupCalendar(PlanModel.CompletePlan plan) {
        // 设置calendar
        LinearLayoutManager llm = new LinearLayoutManager(context);
        // Builds one cell per day, from the Sunday on or before the plan start to the Saturday on
        // or after the plan end. It marks the today cell, styles in-range days and greys the rest,
        // then scrolls to the marked cell.
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        calendarAdapter = new CalendarAdapter(context, view.getClickListener());

        view.getSecondRecyclerView().setLayoutManager(llm);
        view.getSecondRecyclerView().setAdapter(calendarAdapter);

        List<MyRealPlanCalendarModel> models = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(plan.getStartDate() * 1000L));

        // planStartTime is plan.getStartDate() in seconds, read back through the Calendar;
        // timestamps in this method are seconds and become Date values through × 1000.
        long planStartTime = calendar.getTime().getTime() / 1000;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so stepping back week - 1 days
        // reaches Sunday: a Wednesday start (4) moves back 3 days.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        int dw = 24 * 60 * 60; // 1天的秒数

        // 设置开始星期
        long weekStartTime = planStartTime - ((week - 1) * 24 * 60 * 60);

        long weekEndTime = plan.getEndDate();
        calendar.setTime(new Date(weekEndTime * 1000L));

        // 设置结束星期
        week = calendar.get(Calendar.DAY_OF_WEEK);
        // Adding 6 - (week - 1) days reaches Saturday: a Tuesday end (3) gains 4 days. With a
        // Wednesday start and an end on the following Tuesday, count below is 14 cells, two full
        // weeks.
        weekEndTime = weekEndTime + ((6 - (week - 1)) * 24 * 60 * 60);

        // Inclusive count of days from the Sunday through the Saturday.
        int count = (int) ((weekEndTime - weekStartTime) / (24 * 60 * 60)) + 1;

        // 计算当前日期
        Calendar today = Calendar.getInstance();

        today.setTimeInMillis(today.getTimeInMillis());
        // Before the plan has begun, the plan's first day is marked instead of the real date, so
        // the strip opens at the start.
        if (planStartTime > (today.getTimeInMillis() / 1000)) {
            today.setTimeInMillis(planStartTime * 1000);
        }

        int tyear = today.get(Calendar.YEAR);
        int tmonth = today.get(Calendar.MONTH) + 1;
        int tday = today.get(Calendar.DAY_OF_MONTH);

        int position = 0;
        for (int i = 0; i < count; i++) {
            long currentTime = weekStartTime + dw * i;
            calendar.setTime(new Date(currentTime * 1000L));

            MyRealPlanCalendarModel data = new MyRealPlanCalendarModel();

            // 设置默认值
            data.setTime(currentTime);
            data.setCircleBg(0);
            data.setCircleRoundBg(0);
            data.setToday(false);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // The marked day takes this branch even when it lies inside the plan, so it never gets
            // the has-course fill of the next branch.
            if (year == tyear && month == tmonth && day == tday) {
                // 当前日期
                data.setCircleRoundWidth(DensityUtils.dpToPx(context, 1.0F));
                data.setCircleBg(Color.parseColor("#0affffff"));
                data.setCircleRoundBg(Color.parseColor("#0affffff"));
                data.setShowNumberColor(Color.parseColor("#ffd119"));
                data.setTitleShowNumberColor(Color.parseColor("#99ffffff"));

                // The label reads today only when the marked day is the real current date; a
                // marked plan start in the future shows its weekday instead.
                if (DateUtils.isSameDay(Calendar.getInstance(), calendar)) {
                    data.setTitleShowNumber(context.getString(R.string.my_plan_today_tian));
                } else {
                    int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    data.setTitleShowNumber(w >= weekNames.length ? "" : weekNames[w]);
                }

                data.setToday(true);

                // position stays 0 when the marked day is outside the grid, for example after the
                // plan has ended, so the strip then opens at its first cell.
                position = i;
            } else if (currentTime >= planStartTime && currentTime <= plan.getEndDate()) {
                // 计划选择的日期
                data.setCircleRoundWidth(DensityUtils.dpToPx(context, 1.0F));
                // Reads the completePlan field, which loadPlanDetail sets to this same plan just
                // before calling this method.
                List<PlanModel.CompletePlan.CourseEveryDay> items = completePlan.getCourseEveryDay();
                data.setCircleBg(0);

                if (items != null) {
                    // 判断当前日期下是否有课程
                    for (int j = 0; j < items.size(); j++) {
                        PlanModel.CompletePlan.CourseEveryDay p = items.get(j);
                        // A match needs the server's day value to equal the cell's seconds
                        // exactly, the same rule preparePlanCourses and showDayCourses apply.
                        if (p.getDay() == currentTime) {
                            // 判定为有数据
                            data.setCircleBg(Color.parseColor("#0affffff"));
                            break;
                        }
                    }
                }

                data.setCircleRoundBg(Color.parseColor("#0affffff"));
                data.setShowNumberColor(Color.parseColor("#99ffffff"));
                data.setTitleShowNumberColor(Color.parseColor("#99ffffff"));
                int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                data.setTitleShowNumber(w >= weekNames.length ? "" : weekNames[w]);
            } else {
                // 非当个日期且不在选择的日期范围内的样式
                data.setShowNumberColor(Color.parseColor("#33ffffff"));
                data.setTitleShowNumberColor(Color.parseColor("#33ffffff"));
                int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                data.setTitleShowNumber(w >= weekNames.length ? "" : weekNames[w]);
            }

            // The cell number is the day of the month, whichever branch styled the cell.
            data.setShowNumber(calendar.get(Calendar.DAY_OF_MONTH));

            models.add(data);
        }

        calendarAdapter.setCalendarModels(models);

        // 定位当前的日期
        view.getSecondRecyclerView().scrollToPosition(position);
    }

    /**
     * 显示某天的课程
     *
     * @param model
     */
    public void showDayCourses(MyRealPlanCalendarModel model) {
        // Finds the first course day whose value equals the tapped cell's time and fills the
        // preview dialog and course list with its courses. It marks the cell selected either way.
        // With no match the day counts as rest: the dialog gets an empty list and the course list
        // is swapped for the calendar container. Does nothing before a plan has loaded.
        if (completePlan == null) {
            return;
        }

        // 构建当个日期的课程
        List<VideoPreViewModel> preViewModels = new ArrayList<>();
        PlanModel.CompletePlan.CourseEveryDay courseEveryDay = null;
        List<PlanModel.CompletePlan.CourseEveryDay> preCourses = completePlan.getCourseEveryDay();
        // Only the courses of the matched day are collected.
        for (int j = 0; preCourses != null && j < preCourses.size(); j++) {
            PlanModel.CompletePlan.CourseEveryDay preCourseEveryDay = preCourses.get(j);
            if (preCourseEveryDay.getDay() != model.getTime()) {
                continue;
            }
            List<PlanModel.CompletePlan.CourseEveryDay.CourseVoList> preCourseVoLists = preCourseEveryDay.getCourseVoArrays();
            for (int k = 0; k < preCourseVoLists.size(); k++) {
                PlanModel.CompletePlan.CourseEveryDay.CourseVoList p = preCourseVoLists.get(k);

                VideoPreViewModel m = new VideoPreViewModel();
                m.setName(p.getName());
                // Preview URLs point at the downloaded copy and stay empty until the course's zip
                // folder exists.
                m.setUrl(getPreviewVideoUrl(p));
                m.setId(p.getId());

                preViewModels.add(m);
            }

            courseEveryDay = preCourseEveryDay;
            break;
        }

        view.getDialog().setVideos(preViewModels);
        // Selection is refreshed by time even on a rest day, so any tapped cell shows as selected.
        calendarAdapter.refreshSelection(model.getTime());

        if (courseEveryDay == null) {
            // 假日
            view.getRecyclerView().setVisibility(View.GONE);
            view.getCalendarContainer().setVisibility(View.VISIBLE);
        } else {
            view.getRecyclerView().setVisibility(View.VISIBLE);
            view.getCalendarContainer().setVisibility(View.GONE);
            courseAdapter.setCourses(courseEveryDay.getCourseVoArrays(), courseEveryDay.getDay());
        }
    }

    /**
     * The course's first video in its unzipped folder (courses/<zip name>/), as the workout plays it.
     */
    private String getPreviewVideoUrl(PlanModel.CompletePlan.CourseEveryDay.CourseVoList course) {
        // The folder name is the URL's last path segment cut at its first dot: a URL ending in
        // /yoga01.zip gives yoga01, and a.b.zip gives a. A URL with no slash is used whole, and a
        // null URL gives an empty name.
        String zipName = course.getDownloadUrl() == null ? "" : course.getDownloadUrl().substring(course.getDownloadUrl().lastIndexOf("/") + 1);
        if (zipName.contains(".")) {
            zipName = zipName.substring(0, zipName.indexOf("."));
        }
        // Returns the first .mp4 in the course's file list order; no list, no folder or no .mp4
        // gives an empty string.
        if (course.getFilePath() != null && StorageUtils.getCourseFile(zipName) != null) {
            for (String name : course.getFilePath()) {
                if (name.endsWith(".mp4")) {
                    return Uri.fromFile(new File(StorageUtils.getCourseFile(zipName), name)).toString();
                }
            }
        }
        return "";
    }

    /**
     * 删除计划
     */
    public void deletePlan() {
        // Deletes by the plan's user train id with type value 2. On code 0 it posts
        // PlanDeletedEvent, refreshes the view and then clears the plan on the watch. A null
        // response or result is ignored, and a non-zero code shows nothing.
        if (completePlan == null) {
            return;
        }

        new PlanRemote.PlanRequest().deletePlanOrCourse(completePlan.getUserTrainId(), 2).subscribe(new Observer<HttpResponse<PlanModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResponse<PlanModel> planModelHttpResponse) {
                if (planModelHttpResponse == null) {
                    return;
                }

                HttpResponse.Result result = planModelHttpResponse.getResult();

                if (result == null) {
                    return;
                }

                if (result.getCode() == 0) {
                    EventBus.getDefault().post(new AppEvents.PlanDeletedEvent());
                    view.refresh();

                    // The watch is cleared only after the server confirms the delete.
                    clearWatchPlan();
                }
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
     * 向手表发送空计划以清除训练计划
     */
    public void clearWatchPlan() {
        // Uses the same frame layout as uploadPlanData with an all-zero 9-byte summary and no day
        // records: the header length is 9 + 5 = 14, and the frame ends with "01".
        Log.d("mtk1", "删除训练计划：");

        byte[] planData = new byte[9];
        byte[] localDate1 = AboutActivity.intTobyteArr((int) 0, 4);
        planData[0] = localDate1[0];
        planData[1] = localDate1[1];
        planData[2] = localDate1[2];
        planData[3] = localDate1[3];

        byte[] endDate = AboutActivity.intTobyteArr((int) 0, 4);
        planData[4] = endDate[0];
        planData[5] = endDate[1];
        planData[6] = endDate[2];
        planData[7] = endDate[3];


        planData[8] = AboutActivity.intToByte(0);
        StringBuffer exercisePlanBuffer = new StringBuffer();

        exercisePlanBuffer.append(buildDataHeader(planData.length));
        exercisePlanBuffer.append(ByteUtils.byteToStr(planData));
        exercisePlanBuffer.append("01");
        Log.d("mtk1", "exit courses dataBuffer:" + exercisePlanBuffer.toString());
        WatchMtkManager.getInstance().sendFirmwareRequest(new Observer<RespInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RespInfo respInfo) {
                Log.d("mtk1", "respinfo:" + respInfo.getCode());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        }, exercisePlanBuffer.toString());

    }

    /**
     * 下载当前计划的所有课程
     */
    public void downloadCourses() {
        // Works as a toggle behind a 500 ms guard, dropping taps within 500 ms of the last
        // accepted one. A tap while the downloader runs only cancels it. Otherwise a previously
        // cancelled run gets its downloading icon and text back. Then network and loaded plan are
        // checked, and the whole downloadFiles list is started again with progress and count
        // reset.
        if (lastClickTime > System.currentTimeMillis() - 500L) {
            return;
        }

        // Recorded before the other checks, so a tap that then fails the network check still opens
        // a new 500 ms window.
        lastClickTime = System.currentTimeMillis();

        if (DownloadFileHelper.getInstance().isRunning()) {
            // 暂停下载
            DownloadFileHelper.getInstance().cancel();
            return;
        }

        // This UI change happens before the network check below.
        if (DownloadFileHelper.getInstance().isCancelled()) {
            // 下载暂停，需要改变UI
            view.getIconView().setImageResource(R.drawable.watch_plan_download_suspend);
            String t = String.format(context.getString(R.string.course_downloading), progressText);
            view.getSummaryTextView().setText(t);
        }

        if (!NetworkUtils.checkNetwork(context)) {
            ToastUtil.show(R.string.noNetwork, context);
            return;
        }

        if (completePlan == null) {
            ToastUtil.show(R.string.error, context);
            return;
        }

        view.getSecondProgressView().setMax(100L).setProgress(0L).refresh();

        // Reset because onFileStatus counts completions up to downloadFiles.size() for this run.
        downloadedCount = 0;

        DownloadFileHelper.getInstance()
                .setContext(context)
                .setFileInfos(downloadFiles)
                .setCallback(new DownloadCallback() {
                    @Override
                    public void onAllFinished() {
                    }

                    @Override
                    public void onProgress(int total, int complete) {
                        // 下载进度
                        if (view.isLoading()) {
                            return;
                        }

                        // The progress panel appears on the first progress report if it is hidden.
                        if (view.getContainer().getVisibility() == View.GONE) {
                            view.getContainer().setVisibility(View.VISIBLE);
                        }

                        // The percentage text changes only while files remain, so at completion it
                        // keeps its last value below 100. With total 8 and complete 3 the ratio is
                        // 37.5 and the text becomes 37%.
                        if (total > complete) {
                            // 更新文字提示
                            float ratio = ((float) complete / (float) total) * 100.0f;
                            progressText = (int) ratio + "%";
                            String text = String.format(context.getString(R.string.course_downloading), progressText);
                            view.getSummaryTextView().setText(text);
                        }

                        // 更新进度
                        view.getSecondProgressView().setMax((long) total).setProgress((long) complete).refresh();
                    }

                    @Override
                    public void onTaskStatus(BaseDownloadTask task, int status) {
                        if (view.isLoading()) {
                            return;
                        }

                        // Status 1 also resets the finished count and shows the finished popup.
                        // Status 2 reuses progressText so the paused label keeps the last
                        // percentage. Status 3 puts the label back to its start text and hides the
                        // panel.
                        switch (status) {
                            case 0:
                                view.getContainer().setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                // 全部下载完毕
                                downloadedCount = 0;
                                view.getPopupWindow().showCenter();
                                view.getContainer().setVisibility(View.GONE);
                                break;
                            case 2:
                                // 下载失败或者暂停
                                String pauseText = String.format(context.getString(R.string.course_pause), progressText);
                                view.getSummaryTextView().setText(pauseText);
                                view.getIconView().setImageResource(R.drawable.watch_plan_download_play);
                                break;
                            case 3:
                                // 下载错误
                                ToastUtil.show(R.string.noNetwork, context);
                                view.getSummaryTextView().setClickable(true);
                                view.getIconView().setVisibility(View.GONE);
                                view.getSummaryTextView().setText(R.string.course_start_download);
                                view.getContainer().setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFileStatus(FileInfo fileInfo, int status) {
                        // Each status 0 report adds one, and when the count reaches the number of
                        // queued files the finished popup is shown: with three distinct zips, the
                        // third report shows it.
                        if (status == 0) {
                            // 已经下载完毕
                            downloadedCount++;

                            if (downloadedCount == downloadFiles.size()) {
                                view.getPopupWindow().showCenter();
                            }
                        }
                    }
                })
                .startDownload(true);
    }

    /**
     * 获取需要下载的文件总大小
     */
    public int getDownloadSize() {
        // Adds up the size of every queued file, so a zip shared by several days counts once;
        // returns 0 before the first load fills the list.
        if (downloadFiles == null) {
            return 0;
        }

        int total = 0;
        for (int i = 0; i < downloadFiles.size(); i++) {
            FileInfo fileInfo = downloadFiles.get(i);
            total += fileInfo.getSize();
        }

        return total;
    }

    /**
     * Reloads the last requested plan, which also rebuilds downloadFiles and sends the schedule to
     * the watch again.
     */
    @Subscribe
    public void onCourseStatusEvent(AppEvents.CourseStatusEvent event) {
        // 重新获取数据
        loadPlanDetail(planId);
    }

    /**
     * Removes the EventBus registration made in the constructor when an observed lifecycle reaches
     * ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the workout screen for course id and day with the loaded plan's user train id;
     * completePlan must already be loaded.
     */
    public void startExercise(int id, int day, int position) {
        CoursesExerciseActivity.start(context, id, day, completePlan.getUserTrainId(), position);
    }
}
