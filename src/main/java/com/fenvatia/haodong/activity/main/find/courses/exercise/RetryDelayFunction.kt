/*
 * Tells retryWhen whether a failed download runs again by reading each error's message as the
 * number of attempts left. A positive number resubscribes after 100 ms.
 */
package com.fenvatia.haodong.activity.main.find.courses.exercise

import com.fenvatia.scale.common.LogUtils.Logger

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

internal class RetryDelayFunction(private val saveName: String)
    : Function<Observable<Throwable>, ObservableSource<*>> {
    override fun apply(throwableObservable: Observable<Throwable>): ObservableSource<*> {
        return throwableObservable
                .flatMap<Any> { throwable ->
                    if (Integer.valueOf(throwable.message) > 0) {
                        Logger.log("dev15", "download error,wait retry!  saveName:" + saveName)
                        Observable.timer(100, TimeUnit.MILLISECONDS)
                    } else {
                        Observable.error<Any>(throwable)
                    }
                }
    }
}
