/*
 * Issues course-related HTTP requests through a Retrofit CourseHttpService obtained from
 * BaseModel, applying the same RxJava threading to each call. The void methods build the request,
 * run it on the io scheduler, deliver results to the caller's Observer on the Android main thread
 * and subscribe at once, so the request starts when the method is called and every outcome arrives
 * through that Observer. reportErrorCourse instead returns its chain unsubscribed, reduced to a
 * Boolean for the caller to subscribe to.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.find.remote;

import com.fenvatia.haodong.logic.httpmanager.watch.CourseHttpService;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observer;
import io.reactivex.Observable;

public class CourseRemote {

    public static class CourseRequest extends BaseModel {

        /**
         * Subscribing here starts the request at once; the Observer's callbacks run on the main
         * thread, and unsubscribing is moved to the io scheduler.
         */
        public void loadBanners(Observer responseObserver, int type) {
            getRetrofitService(CourseHttpService.class)
                    .getBanner(type)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(responseObserver);
        }

        public void loadCourses(Observer responseObserver) {
            getRetrofitService(CourseHttpService.class)
                    .getCourses()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(responseObserver);
        }

        public void loadCourseExerciseInfo(Observer responseObserver, String exerciseId) {
            getRetrofitService(CourseHttpService.class)
                    .getCoursesExerciseInfo(exerciseId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(responseObserver);
        }

        /**
         * Only one of the two endpoints is called, chosen by isYoga, and each uses a different
         * subset of the parameters.
         */
        public void loadAllCourses(Observer responseObserver, String tagId, int page, int pageSize, boolean isYoga) {
            if (isYoga) {
                // Yoga path: pageSize goes first and page second, both as strings, and tagId is
                // not sent; for example, page 2 with pageSize 20 sends ("20", "2").
                getRetrofitService(CourseHttpService.class)
                        .getAllCoursesModel(String.valueOf(pageSize),String.valueOf(page))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(responseObserver);
            } else {
                // Other path: sends tagId and page as a string, for example ("5", "2") for tag 5
                // and page 2; pageSize is not sent here.
                getRetrofitService(CourseHttpService.class)
                        .getAllCourses(tagId, String.valueOf(page))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(responseObserver);
            }
        }

        public void loadAllCourseTags(Observer responseObserver) {
            getRetrofitService(CourseHttpService.class)
                    .getAllCoursesTag()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(responseObserver);
        }

        /**
         * isModel is passed through unchanged as an int.
         */
        public void loadJoinedCourses(Observer responseObserver, int isModel){
            getRetrofitService(CourseHttpService.class)
                    .getJoinCourses( isModel)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(responseObserver);
        }

        /**
         * Nothing is sent until the caller subscribes to the returned Observable, and each new
         * subscription sends the report again.
         */
        public Observable<Boolean> reportErrorCourse(int userfreeId, String coureseId, int face) {

            // flatMap turns each response into one Boolean that is true only when both the
            // response and its getData() are non-null, so a reply whose data is null yields false,
            // while request failures reach onError instead.
            return getRetrofitService(CourseHttpService.class)
                    .reportErrorCourse( userfreeId, coureseId, face)
                    .flatMap(data -> Observable.just(data != null && data.getData() != null))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
    }
}
