/*
 * Downloads a list of files one after another into a course folder named after the zip URL,
 * emitting true once for each file that finishes or is given up. startDownloadMisspk feeds the
 * URLs through concatMap, so each file starts only after the previous one has emitted. downloadOne
 * wraps one FileDownloader task in an Observable, and RetryDelayFunction resubscribes it after an
 * error that carries a positive count.
 */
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

class MissPackageHelper(datalist: List<String>, zipUrl: String) {
    fun startDownloadMisspk(): Observable<Boolean> {
        // Items come out in list order; a duplicate URL gets the index of its first occurrence
        // from indexOf, which only shows in the log.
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
        // The 10 ms delay spaces each result before concatMap subscribes to the next file.
        return downloadOne(url, size).flatMap { updateProgress(index, size) }
                .delay(10, TimeUnit.MILLISECONDS)
    }

    private fun downloadOne(url: String, size: Int): Observable<Boolean> {
        // Two attempts per file: the first failure is retried, the second one skips the file
        val i = AtomicInteger(2)
        // The counter is created outside this lambda, so retries made by retryWhen share it
        // instead of starting again at 2.
        return Observable.just(url).flatMap {
            val path = zipUrl
            // The folder is the zip's last path segment without its extension, so
            // "http://host/media/yoga.zip" gives "yoga", as the unzipped course folder is named.
            val start = path.lastIndexOf("/") + 1
            // A zipUrl with no '.' after its last '/' makes substring throw here, and flatMap
            // turns that into an error on the stream.
            val end = path.lastIndexOf(".")
            val zipFileName = path.substring(start, end)
            val sstart = url.lastIndexOf("/") + 1
            // This keeps only the last path segment, so "http://host/v/a.mp4" gives "a.mp4". A URL
            // with no "/" is kept whole.
            val saveName = url.substring(sstart)
            val path2 = StorageUtils.getCoursesPath() + "/" + zipFileName + "/" + saveName
            Observable.create(ObservableOnSubscribe<Boolean> { emitter ->

                val task = FileDownloader.getImpl().create(url).setPath(path2).setListener(object : FileDownloadListener() {
                    override fun progress(task: BaseDownloadTask, soFar: Int, total: Int) {
                    }

                    override fun pending(task: BaseDownloadTask, soFar: Int, total: Int) {
                    }

                    override fun paused(task: BaseDownloadTask, soFar: Int, total: Int) {
                    }

                    // A warning ends this file as done, the same as completed.
                    override fun warn(task: BaseDownloadTask) {
                        emitter.onNext(true)
                        emitter.onComplete()
                    }

                    override fun completed(task: BaseDownloadTask) {
                        Logger.log("dev15", "error mp4 download complete! :" + task.url + " saveName:" + saveName)
                        emitter.onNext(true)
                        emitter.onComplete()
                    }

                    override fun error(task: BaseDownloadTask, e: Throwable) {

                        // Starting from 2, the first error leaves 1 and calls onError with message
                        // "1", which RetryDelayFunction reads as a retry; the second leaves 0 and
                        // emits true, so the file is skipped without failing the whole list.
                        val num = i.decrementAndGet()
                        if (Integer.parseInt(num.toString()) == 0) {
                            emitter.onNext(true)
                            emitter.onComplete()
                            Logger.log("dev15", "error complete complete complete!")
                        } else {
                            Logger.log("dev15", "error mp4 download error!  saveName:" + saveName)
                            emitter.onError(Throwable(num.toString()))
                        }
                    }
                })
                task.start()
                // This runs when the emitter ends or is disposed, so a stopped stream pauses its
                // download.
                emitter.setCancellable { task.pause() }
            }).retryWhen(RetryDelayFunction(saveName))
        }
    }

    /**
     * Only logs the position and emits one true, which flatMap passes on as this file's result.
     */
    private fun updateProgress(index: Int, size: Int): ObservableSource<out Boolean> {
        Logger.log("dev15", "updateProgress index:" + index + " size:" + size)
        return Observable.just(true)
    }

}
