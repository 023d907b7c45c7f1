package com.fenvatia.haodong.activity.report.training;

import com.fenvatia.haodong.logic.httpmanager.watch.CourseHttpService;
import com.fenvatia.haodong.logic.httpmanager.watch.exercise.model.CourseReport;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observable;

/**
 * Fetches one training report, by the user's course id or by the report id. The caller picks the
 * schedulers.
 */
public class CourseReportFetcher extends BaseModel {

    public Observable<HttpResponse<CourseReport>> fetchCourseReport(int detailId) {
        return getRetrofitService(CourseHttpService.class).getCourseReport(detailId);
    }

    public Observable<HttpResponse<CourseReport>> fetchCourseReportByReportId(int reportId) {
        return getRetrofitService(CourseHttpService.class).getCourseReportByReportId(reportId);
    }
}
