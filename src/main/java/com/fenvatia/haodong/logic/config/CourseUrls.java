/*
 * Collects the relative paths of the training-course endpoints as string constants. Read paths end
 * in .json, and the delete, save and join actions end in .d.
 */
package com.fenvatia.haodong.logic.config;

public class CourseUrls {

    public final static String bannerUrl = "api/android/train/course/banner.json";// 轮播图
    public final static String discoverUrl = "api/android/train/course/discover.json";// 发现列表

    public final static String courseListUrl = "api/android/train/course/list-course.json";// 课程列表
    public final static String courseDetailUrl = "api/android/train/course/query-course-detail.json";// 课程详情

    public final static String courseTagsUrl = "api/android/train/course/course-tags-list.json";// 课程标签列表

    public final static String deleteTrainUrl = "api/android/train/course/delete.d";// 删除训练


    public final static String trainPlanListUrl = "api/android/train/course/list-train-plan.json";// 查询训练计划列表
    public final static String generateTrainUrl = "api/android/train/course/generate-train.json";// 生成训练计划
    public final static String saveTrainUrl = "api/android/train/course/save-train.d";// 保存生成的训练计划

    /**
     * Every path is relative with no leading slash, so Retrofit appends it to the path of the base
     * URL the client is built with.
     */
    public final static String trainPlanUrl = "api/android/train/course/get-train-plan.json";// 查询训练计划
    public final static String todayTrainUrl = "api/android/train/course/today-train.json";// 今日训练课程
    public final static String todayCourseUrl = "api/android/train/course/today-course.json";// 今日课程
    public final static String joinCourseUrl = "api/android/train/course/join-course.d";// 选择训练课程

}
