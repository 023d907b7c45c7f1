/*
 * Queues dial transfers to the watch and runs them one at a time. enqueue adds a task under lock
 * and starts or signals a worker thread. The worker takes the head of the queue, sets the busy
 * flag and calls downloadDial. That RxJava chain downloads the file, checks its MD5, saves it,
 * sends a command to the watch, pushes the file over FOTA and then checks the watch's installed
 * dial ids. The busy flag downloading is cleared by clearPending, by resetState, or by ResetTask,
 * which the handler runs right after a result or error, or after 20 seconds without progress.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.mediatek.ctrl.fota.common.FotaOperator;
import com.mediatek.ctrl.fota.common.FotaVersion;
import com.mediatek.ctrl.fota.common.IFotaOperatorCallback;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.BaseMtkModel;
import com.jalrarel.protocol.bean.RespInfo;
import com.jalrarel.protocol.bean.SendedDialplateInfo;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.bluetooh.AgpsPacketBuilder;
import com.fenvatia.haodong.logic.bluetooh.protocol.WatchCommands;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.scale.common.Logger;
import com.fenvatia.scale.lib.util.FileUtils;
import com.fenvatia.scale.lib.util.Md5Utils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.ResponseBody;

public class DialTransferManager {

    private final static String TAG = "c";

    /**
     * Busy flag: set by startDownload, cleared by ResetTask, clearPending and resetState. While it
     * is true the worker waits, and enqueue gives new beans status 5 instead of 4.
     */
    private boolean downloading;
    private Lock lock;
    private final Condition condition; // 队列条件变量
    private boolean running = false;//是否在工作
    /**
     * Pending tasks in arrival order; the worker removes index 0. Adds, removes and clears all
     * happen with lock held.
     */
    private ArrayList<DialTaskParams> queue;
    /**
     * Thread that runs processQueue; set by startWorker, or by enqueue if it is still null while
     * running.
     */
    private Thread workerThread;
    /**
     * Made with new Handler() in the constructor, so ResetTask runs on the Looper of the thread
     * that built the manager, and that thread must have one.
     */
    private Handler handler;
    /**
     * Task of the last started transfer. Progress, plate info and every status change from
     * notifyFailed, notifyDone and notifyUpdated go through its callback.
     */
    private DialTaskParams current;
    /**
     * Most recently posted ResetTask, kept so the next schedule call can remove it and leave at
     * most one reset pending.
     */
    ResetTask resetTask;
    private final Context context;

    private static DialTransferManager instance = null;

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Builds the shared instance on the first call; later calls return it and ignore their
     * context.
     */
    public static synchronized DialTransferManager getInstance(Context context) {
        if (instance == null) {
            instance = new DialTransferManager(context);
        }
        return instance;
    }

    public DialTransferManager(Context context) {

        // running starts false, so the first enqueue starts the worker thread.
        this.lock = new ReentrantLock();
        this.condition = lock.newCondition();
        this.queue = new ArrayList<>();

        this.handler = new Handler();
        this.current = null;
        this.context = context;
    }

    //清除表盘传输队列
    public void clearPending() {

        // Empties the queue and clears the busy flag under lock. Nothing cancels the chain already
        // started for current, so its results still reach current's callback.
        lock.lock();
        if (queue != null) {
            queue.clear();
        }

        downloading = false;
        Logger.log(TAG, "queryDownloadRequests:" + queue.size());
        lock.unlock();
    }

    //重置当前状态
    public void resetState() {
        // Same effect as clearPending, without the log line.
        lock.lock();
        if (queue != null)
            queue.clear();

        downloading = false;
        lock.unlock();
    }

    /**
     * Under lock, sets the bean's status (5 while a transfer is busy, 4 otherwise), appends the
     * task and reports that status through the task's own callback. That callback therefore runs
     * on the caller's thread with the lock held.
     */
    public void enqueue(DialTaskParams request) {

        this.lock.lock();

        if (isDownloading()) {
            request.getBean().setStatus(5);
        } else {
            request.getBean().setStatus(4);
        }

        this.queue.add(request);
        request.getCallback().onStatusChanged(request.getIndex(), request.getBean());

        // 启动下载任务
        if (running) {  //正在工作,发信号
            if (workerThread == null) {  // 如果workerThread为空,开启下载线程
                workerThread = new Thread(new QueueWorker());
                workerThread.start();
            }

            // Signal only when idle; while a transfer is busy the worker waits for ResetTask,
            // which sends the signal then.
            if (downloading == false) // 如果没有下载，条件变量置位
            {
                condition.signal(); // 条件变量正在着，新请求到来，signal唤醒一个处于等待状态的线程
            }
        } else {  // 如果没有工作，开始下载
            // The new worker blocks on lock until this method unlocks, then finds this task in the
            // queue.
            startWorker();
        }

        this.lock.unlock();
    }

    //开启线程
    private void startWorker() {
        // Called from enqueue with lock held; the running flag keeps a second worker from
        // starting.
        if (running) return;
        running = true;

        workerThread = new Thread(new QueueWorker(), "DownloadRunable");
        workerThread.start();
    }

    /**
     * Worker loop that handles at most one task per pass. It waits while the queue is empty or a
     * transfer is busy, takes the head of the queue, starts the transfer, and then, if more tasks
     * wait, holds until that transfer is reset.
     */
    private void processQueue() {

        while (running) {

            this.lock.lock();

            try {
                // A single await, not a loop: after waking, only the queue size is checked. task
                // may therefore stay null, and in that case startDownload returns at once and the
                // loop goes round.
                if (queue.size() <= 0 || isDownloading()) {
                    // 队列为空，或正在下载中，阻塞
                    condition.await();
                    Logger.log("riley", "processrequest todo await......");
                }

                DialTaskParams task = null;
                if (queue.size() > 0) {
                    Logger.log("riley", "》》》》 wake up。。。。。。!");
                    task = queue.remove(0);
                }
                // The lock is released before the transfer starts, so enqueue and ResetTask can
                // take it meanwhile.
                lock.unlock();

                Thread.sleep(50);

                // downloadDial only builds and subscribes the chain and the download runs on io
                // threads, so this returns at once with downloading still true.
                startDownload(task);
                // With tasks still waiting, the worker waits until ResetTask clears downloading.
                // It then arms the 20 second reset for the next transfer, whose progress keeps
                // pushing that reset back.
                if (queue.size() > 0) {

                    lock.lock();
                    // 还有等待的请求，阻塞直到当前传输结束
                    if (isDownloading()) {
                        condition.await();
                    }
                    lock.unlock();

                    scheduleResetDelayed();
                }

            } catch (InterruptedException e) {
                // The lock is released and the loop goes on. No code here sets running back to
                // false, so the worker runs for the life of the process.
                lock.unlock();

                Logger.log(TAG, e.getStackTrace().toString());
            }
        }
    }

    /**
     * Makes task current, reports status 4 through its callback and sets downloading before the
     * chain starts. Tasks enqueued from then on get status 5.
     */
    private void startDownload(DialTaskParams task) {

        if (task == null) return; // 当前请求为空

        current = task;

        current.getBean().setStatus(4);
        current.getCallback().onStatusChanged(current.getIndex(), current.getBean());
        downloading = true;

        downloadDial(context, current.getIndex(), current.getBean());
    }

    // 调度重置操作
    public synchronized void scheduleReset() {
        // Replaces any pending reset with one run on the handler's thread as soon as possible;
        // used after a result or an error.
        if (resetTask != null) {
            handler.removeCallbacks(resetTask);
        }
        resetTask = new ResetTask();

        handler.post(resetTask);
    }

    // 安排延迟重置操作
    public synchronized void scheduleResetDelayed() {
        // Same as scheduleReset but 20 seconds later. Each call restarts the 20 seconds, so the
        // reset fires only after that long with no newer schedule call.
        if (resetTask != null) {
            handler.removeCallbacks(resetTask);
        }
        resetTask = new ResetTask();

        handler.postDelayed(resetTask, 20 * 1000);
    }

    //开始下载表盘
    public void downloadDial(Context context, int index, WatchDialBean bean) {

        // Builds the whole transfer chain: download, check and save, announce to the watch, FOTA
        // send, then verifyDialTransfer. Each step passes a string on, and an empty string means
        // an earlier step failed.
        Logger.log("riley15", "开始检查表盘文件！" + bean.getDownloadurl());
        new BaseModel() {
        }.getRetrofitService(BindWatchContract.BindWatchService.class)
                .downloadAgpspackage(bean.getDownloadurl())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();
                    }
                }).flatMap(new Function<InputStream, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(InputStream responseBody) throws Exception {
                // Emits the saved path, or an empty string when the MD5 check or the save fails.
                return writeDialFile(responseBody, bean);
            }
        }).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String md5) throws Exception {
                // An empty string means the file was not saved, so the watch command is skipped
                // and the next step raises the error.
                if (StringUtils.isNullString(md5)) {
                    return Observable.just("");
                }

                // Despite its name, md5 here holds the saved path from writeDialFile.
                // AgpsPacketBuilder packs it with the argument 3 and the packet is sent to the
                // watch. A reply with code 0 passes the path on; a null reply or any other code
                // passes an empty string.
                return new BaseMtkModel() {
                }.getMtkSender(context, WatchCommands.class)
                        .sendCommandQ(ByteUtils.byteToStr(AgpsPacketBuilder.buildAgpsPacket(md5, 3)))
                        .flatMap(new Function<RespInfo, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(RespInfo respInfo) throws Exception {

                                if (respInfo != null && respInfo.getCode() == 0) {

                                    Logger.log("riley15", "发送表盘 md5 成功: " + md5);

                                    return Observable.just(md5);
                                } else {
                                    return Observable.just("");
                                }
                            }
                        });
            }
        }).flatMap(new Function<String, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(String md5) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {

                        // With a path, a FOTA callback is registered and the send started, and the
                        // stream ends from that callback with true or an error. With an empty
                        // string the stream errors at once, which ends in notifyFailed and
                        // scheduleReset.
                        if (StringUtils.isNotNullString(md5)) {

                            // Registered for each transfer; progress 100 or a failure status
                            // unregisters it.
                            FotaOperator.getInstance(context).registerFotaCallback(new IFotaOperatorCallback() {

                                @Override
                                public void onStatusReceived(int statusCode) {

                                    // Codes -101, -100 and -7 through -1 reach the failure lines
                                    // below, which unregister this callback and error the stream.
                                    // 2 and any other code return without effect.
                                    switch (statusCode) {
                                        case 2:
                                            Log.d("riley15", "[onStatusReceived] send succeed. update text view");
                                            return;
                                        case -101:
                                        case -100:
                                        case -7:
                                        case -6:
                                        case -5:
                                            break;
                                        case -3:
                                            Log.d("riley15", "[onStatusReceived] transfer error happened, FOTA_UPDATE_VIA_BT_DISK_FULL");
                                            Toast.makeText(context, R.string.update_failed_device_full, Toast.LENGTH_LONG).show();
                                            // 磁盘已满同样按传输错误处理
                                        case -4:
                                        case -2:
                                        case -1:
                                            Log.d("riley15", "[onStatusReceived] transfer error happened, set mTransferViaBTErrorHappened to be TRUE");
                                            break;
                                        default:
                                            return;
                                    }
                                    Log.d("riley15", "[onStatusReceived] update failed!");
                                    FotaOperator.getInstance(context).unregisterFotaCallback(this);

                                    emitter.onError(new Throwable("[onStatusReceived] update failed!"));
                                }

                                @Override
                                public void onProgress(int percent) {

                                    // Progress is reported through current's callback, with this
                                    // task's index and bean.
                                    current.getCallback().onProgress(percent, index, bean);

                                    if (percent < 100) {
                                        // A transfer that is still moving pushes the delayed reset back.
                                        scheduleResetDelayed();
                                    }

                                    // At 100 the callback unregisters itself and emits true, which
                                    // the subscriber passes to verifyDialTransfer.
                                    if (percent == 100) {

                                        Logger.log("riley15", "表盘文件传输成功！");
                                        FotaOperator.getInstance(context).unregisterFotaCallback(this);

                                        emitter.onNext(true);
                                        emitter.onComplete();
                                    }

                                    Logger.log("riley15", "表盘文件传输:" + percent + "%");
                                }

                                @Override
                                public void onFotaVersionReceived(FotaVersion fotaVersion) {

                                }

                                @Override
                                public void onCustomerInfoReceived(String s) {

                                }

                                @Override
                                public void onConnectionStateChange(int i) {

                                }
                            });
                            FotaOperator.getInstance(context).sendFotaFirmwareData(6, md5);
                            Logger.log("riley15", "开始 发送星历文件 ");
                        } else {
                            emitter.onError(new Throwable("null"));
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               // The work runs on io threads and both consumers run on the main
                               // thread; the true emitted at 100 percent goes on to
                               // verifyDialTransfer.
                               @Override
                               public void accept(Object o) throws Exception {
                                   handleResult((Boolean) o);
                               }

                               public void handleResult(Boolean isdownloadsucess) throws Exception {
                                   verifyDialTransfer(isdownloadsucess, index, bean);
                               }
                           },
                        new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                handleError((Throwable) o);
                            }

                            // Any failure in the chain, from download to FOTA, sets status 3
                            // through current's callback and posts an immediate reset so the
                            // worker moves on.
                            public void handleError(Throwable throwable) throws Exception {
                                Logger.log("riley15", "error。。。throwable:" + throwable.getMessage());
                                notifyFailed(index, bean);
                                scheduleReset();
                            }
                        });
    }

    //把下载完成的数据写入文件
    private ObservableSource<String> writeDialFile(InputStream inputStream, final WatchDialBean dialBean) {

        // Reads the whole body into a byte array and takes the MD5 of a copy. Only when it equals
        // the bean's expected MD5 are the bytes handed to FileUtils.downloadFile with the user and
        // dial directory. Emits that directory path on success, an empty string on a mismatch or
        // failed write, and null when the directory cannot be created.
        return Observable.just(inputStream).map(new Function<InputStream, String>() {
            @Override
            public String apply(InputStream inputStream) throws Exception {
                byte[] data = Md5Utils.readStreamBytes(inputStream, 2048);
                byte[] deepdata = data.clone();

                String md5 = Md5Utils.getStreamMd5(new ByteArrayInputStream(deepdata));
                Logger.log("riley", "data:" + data + " deepdata:" + deepdata + " md5:" + md5 + " dialBean.getMd5():" + dialBean.getMd5());
                // A null or empty MD5, a null bean or a mismatch skips saving and ends in an empty
                // string.
                if (StringUtils.isNotNullString(md5) && dialBean != null && md5.equals(dialBean.getMd5())) {
                    //保存
                    String fileDir = "";
                    int userId = UserSession2.getInstance().getUserId();
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        // userId and dialId are joined with no separator, e.g. user 12 and dial 5
                        // give ".../fenvatia/clock/125". If storage is not mounted, fileDir stays
                        // "".
                        fileDir = Environment.getExternalStorageDirectory() + "/fenvatia/clock/" + userId + dialBean.getDialId();//存放表盘文件的根目录
                    }

                    File fileFolder = new File(fileDir);
                    //判断目标文件所在的目录是否存在
                    if (fileFolder != null && !fileFolder.exists()) {
                        //如果目标文件所在的目录不存在，则创建父目录
                        Log.i("Log", "fileDir is no exists!");
                        if (fileFolder != null && !fileFolder.mkdirs()) {
                            return null;
                        }
                    }
                    Logger.log("riley", "downloadByUrl byteStream start writefile ");
                    //把下载的数据写入到文件
                    if (FileUtils.downloadFile(new ByteArrayInputStream(data), fileDir, "")) {
                        // After a successful write the bean keeps the path, and the same path goes
                        // on down the chain.
                        dialBean.setLocalFile(fileDir);
                        return fileDir;
                    }
                }
                return "";
            }
        }).flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String filepath) throws Exception {

                return Observable.just(filepath);
            }
        });
    }

    // 校验数据是否传输完成
    private void verifyDialTransfer(Boolean flag, final int index, final WatchDialBean bean) {
        // One second after the FOTA send ends, asks the watch for its installed dials with
        // buildPlateInfoPacket on an io thread and checks the reply on the main thread. The bean
        // is marked done only if its id is in the parsed list, and failed otherwise. Either way an
        // immediate reset follows, so the worker can take the next task.
        Observable.just(flag).delay(1, TimeUnit.SECONDS).flatMap(
                new Function<Boolean, ObservableSource<SendedDialplateInfo>>() {
                    @Override
                    public ObservableSource<SendedDialplateInfo> apply(Boolean flag) throws Exception {
                        // On the path from downloadDial flag is true, since the FOTA step emits
                        // only true.
                        if (flag) {
                            return new BaseMtkModel() {
                            }.getMtkSender(MtkManager.getInstance().getContext(), WatchCommands.class).getSendedDialplate(ByteUtils.byteToStr(buildPlateInfoPacket()));
                        }
                        return null;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   handlePlateInfo((SendedDialplateInfo) o);
                               }

                               public void handlePlateInfo(SendedDialplateInfo sendedDialplateInfo) throws Exception {

                                   // The raw reply goes to current's callback before the id check.
                                   current.getCallback().onPlateInfo(sendedDialplateInfo, bean);
                                   Logger.log("riley", "sendedDialplateInfo。。。");
                                   ArrayList<Integer> ids = parseDialIds(sendedDialplateInfo.getSize(), sendedDialplateInfo.getmDetail());
                                   if (ids.contains(bean.getDialId())) {
                                       Logger.log("riley", "getIdArray success!" + bean.getDialId());
                                       notifyDone(index, bean);

                                       // onUpdated fires only when nothing is waiting, so in a run
                                       // of queued transfers only the last finished one reports
                                       // it.
                                       if (queue.size() == 0) {
                                           notifyUpdated(bean);
                                       }
                                   } else {
                                       Logger.log("riley", "getIdArray fail!" + bean.getDialId());
                                       notifyFailed(index, bean);
                                   }
                                   scheduleReset();
                               }
                           },
                        new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                handleError((Throwable) o);
                            }

                            // Any error in the query sets status 3 and posts an immediate reset.
                            public void handleError(Throwable throwable) throws Exception {
                                Logger.log("riley", "faile。。。");
                                notifyFailed(index, bean);
                                scheduleReset();
                            }
                        });
    }

    /**
     * These status helpers set the bean's status (3 failed path, 2 done path) and report through
     * current's callback, using the index and bean passed in.
     */
    private void notifyFailed(int index, final WatchDialBean bean) {
        bean.setStatus(3);

        current.getCallback().onStatusChanged(index, bean);
    }

    private void notifyDone(int index, final WatchDialBean bean) {
        bean.setStatus(2);
        current.getCallback().onStatusChanged(index, bean);
    }

    private void notifyUpdated(final WatchDialBean bean) {
        current.getCallback().onUpdated(bean);
    }


    //获取查询现在设备上所有表盘的指令信息
    private byte[] buildPlateInfoPacket() {
        // Seven-byte query for the dials stored on the watch. Bytes 2 and 3 hold the length 6
        // (array length minus one), taken as the last two of the four bytes from
        // ByteUtils.intTobyteArr. Byte 6 is the XOR of bytes 1 to 5, so byte 0 is not covered.
        byte[] packetData = new byte[7];
        int packetIndex = 0;

        packetData[packetIndex++] = (byte) 0x0d;
        packetData[packetIndex++] = (byte) 0x08;
        byte[] lengthBytes = ByteUtils.intTobyteArr(packetData.length - 1, 4);
        packetData[packetIndex++] = (byte) lengthBytes[2];// length
        packetData[packetIndex++] = (byte) lengthBytes[3];
        packetData[packetIndex++] = 0x13;
        packetData[packetIndex++] = (byte) 0x01;
        packetData[packetIndex++] = (byte) (packetData[1] ^ packetData[2] ^ packetData[3] ^ packetData[4] ^ packetData[5]);   // checksum

        return packetData;
    }

    /**
     * 把设备返回的十六进制字符串按 size 等分，解析出其中大于 0 的表盘 id
     */
    private ArrayList<Integer> parseDialIds(int size, String detail) {
        ArrayList<Integer> list = new ArrayList<>();

        if (StringUtils.isNotNullString(detail)) {

            Logger.log("riley15", "getmdeation:" + detail + " size:" + size + " showid:");

            // Example: detail "000500000003" with size 3 gives gap 4, chunks "0005", "0000" and
            // "0003", and ids [5, 3], with zero skipped. Characters past size*gap are ignored. A
            // size of 0 throws ArithmeticException, a non-hex chunk throws NumberFormatException,
            // and null or empty detail returns an empty list.
            int gap = detail.length() / size;

            for (int i = 0; i < size; i++) {
                String data = detail.substring(i * gap, (i + 1) * gap);
                int id = Integer.valueOf(data, 16);

                if (id > 0) {
                    list.add(id);
                }
                Logger.log("riley15", "buffer tostring:" + id);
            }
        }
        return list;
    }


    /**
     * Runs on the handler's thread: clears downloading and signals the condition so a worker
     * waiting in processQueue wakes. It does nothing while running is false.
     */
    class ResetTask implements Runnable {
        @Override
        public void run() {
            lock.lock();
            if (running) {
                downloading = false;

                condition.signal();
            }
            lock.unlock();
        }
    }

    /**
     * Body of the worker thread; processQueue does not return while running stays true.
     */
    protected class QueueWorker implements Runnable {
        @Override
        public void run() {
            processQueue(); // 开始队列处理
        }
    }
}
