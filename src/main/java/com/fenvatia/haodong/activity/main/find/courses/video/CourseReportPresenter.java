package com.fenvatia.haodong.activity.main.find.courses.video;

import com.alibaba.fastjson.JSON;
import com.fenvatia.haodong.logic.httpmanager.watch.CourseHttpService;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;
import com.fenvatia.haodong.logic.httpmanager.watch.find.model.CourseSaveResult;
import com.fenvatia.scale.lib.util.DateFormatUtils;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observable;

/**
 * Sends a finished course report to the server.
 */
@SuppressWarnings({"deprecation", "unchecked"})
public class CourseReportPresenter extends BaseModel {

    /**
     * 保存课程历史
     */
    public Observable<CourseSaveResult> saveReport(CourseReport.CourseReportBean report, int step_type) {
        // The report goes out as a JSON string together with the time zone offset and step_type.
        // Callers get only the response's data field.
        return getRetrofitService(CourseHttpService.class).saveCourseReport(JSON.toJSONString(report), DateFormatUtils.getTimeZoneOffset(), step_type, 2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(response -> response.getData());
    }
}
