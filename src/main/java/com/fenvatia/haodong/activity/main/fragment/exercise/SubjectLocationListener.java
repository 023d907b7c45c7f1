/*
 * Bridges AMap location callbacks into RxJava: each onLocationChanged reports to the GrowingIO
 * VdsAgent hook, then hands the location and the subject given at construction to
 * ExerciseRepository.publishLocation.
 */
package com.fenvatia.haodong.activity.main.fragment.exercise;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.reactivex.subjects.PublishSubject;

final class SubjectLocationListener implements AMapLocationListener {
    private final PublishSubject subject;

    SubjectLocationListener(PublishSubject subject) {
        this.subject = subject;
    }

    @Override
    @Instrumented
    public void onLocationChanged(AMapLocation aMapLocation) {
        VdsAgent.onLocationChanged(this, aMapLocation);
        ExerciseRepository.publishLocation(subject, aMapLocation);
    }
}
