package com.fenvatia.haodong.activity.main.find.courses.exercise

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.fenvatia.scale.common.LogUtils.Logger
import com.fenvatia.scale.lib.util.StorageUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class MissPackageHelper(datalist: ArrayList<String>, zipUrl: String) {
    fun startDownloadMisspk(): Observable<Boolean> {
        // Runs downloads one at a time in list order. indexOf returns the first match, so a
        // duplicate URL reports the earlier index.
        return Observable.fromIterable(urlList)
                .concatMap { downloadPackageInQueue(it, urlList.indexOf(it), urlList.size) }
    }

    var urlList = datalist
    var zipUrl = zipUrl

    init {
        Logger.log("dev15", "MissPackageHandler init:" + urlList.size + " zipurl:" + zipUrl)
    }

    private fun downloadPackageInQueue(url: String, index: Int, size: Int)
            : ObservableSource<out Boolean> {
        return downloadOne(url, size).flatMap { updateProgress(index, size) }
                .delay(10, TimeUnit.MILLISECONDS)
    }

    private fun downloadOne(url: String, size: Int): Observable<Boolean> {
        // Two attempts per file: the first failure is retried, the second one skips the file
        val i = AtomicInteger(2)
        return Observable.just(url).flatMap {
            val path = zipUrl
            // This takes the text between the first "/" and the first "." of zipUrl, so
            // "courses/yoga.zip" gives "yoga". Without a "." after the first "/", substring
            // throws.
            val start = path.indexOf("/") + 1
            val end = path.indexOf(".")
            val zipFileName = path.substring(start, end)
            val sstart = url.indexOf("/") + 1
            // This keeps only what follows the first "/", so "v/a.mp4" gives "a.mp4". A URL with
            // no "/" is kept whole.
            val saveName = url.substring(sstart)
            val path2 = StorageUtils.getCoursesPath() + "/" + zipFileName + "/" + saveName
            // retryWhen reruns this block on each retry. The counter above is not recreated, so
            // attempts stay counted across retries.
            Observable.create(ObservableOnSubscribe<Boolean> { emitter ->

                FileDownloader.a().a(url).a(path2).a(object : FileDownloadListener() {
                    override fun b(task: BaseDownloadTask, soFar: Int, total: Int) {
                    }

                    override fun a(task: BaseDownloadTask, soFar: Int, total: Int) {
                    }

                    override fun c(task: BaseDownloadTask, soFar: Int, total: Int) {
                    }

                    override fun d(task: BaseDownloadTask) {
                    }

                    override fun c(task: BaseDownloadTask) {
                        Logger.log("dev15", "error mp4 download complete! :" + task.m() + " saveName:" + saveName)
                        emitter.onNext(true)
                        emitter.onComplete()
                    }

                    override fun error(task: BaseDownloadTask, e: Throwable) {

                        val num = i.decrementAndGet()
                        // On the second failure true is emitted instead of an error, so one
                        // missing file does not stop the rest.
                        if (Integer.parseInt(num.toString()) == 0) {
                            emitter.onNext(true)
                            emitter.onComplete()
                            Logger.log("dev15", "error complete complete complete!")
                        } else {
                            Logger.log("dev15", "error mp4 download error!  saveName:" + saveName)
                            // The message holds the remaining attempts as text, for
                            // RetryDelayFunction to parse.
                            emitter.onError(Throwable(num.toString()))
                        }
                    }
                }).h()
            }).retryWhen(RetryDelayFunction(saveName))
        }
    }

    private fun updateProgress(index: Int, size: Int): ObservableSource<out Boolean> {
        Logger.log("dev15", "updateProgress index:" + index + " size:" + size)
        return Observable.just(true)
    }

}
