/*
 * Drives the watch-face settings screen. start() asks the watch for its shown dial IDs, then for
 * its sent dial IDs, then fetches the server dial list and gives each dial a status for the view.
 * applyDial sends a set-shown-dial command built from showDialIds, and the two downloadDial
 * overloads queue transfers on the shared DialTransferManager, whose callbacks refresh
 * sendedDialIds and toggle statuses. showDialplate, showDialIds, sendedDialIds and dialList are
 * filled by the start() chain, and the other entry points read them without waiting for it.
 * Replacement events from EventBus swap one sent ID for another.
 */
package com.fenvatia.haodong.activity.me.bind.setdial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jalrarel.appplugin.BleDeviceBean;
import com.jalrarel.appplugin.ConnState;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.appplugin.WearableStateListener;
import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.BaseMtkModel;
import com.jalrarel.protocol.bean.SendedDialplateInfo;
import com.jalrarel.protocol.bean.ShowDialplateInfo;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.logic.bluetooh.protocol.WatchCommands;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWatchSetDialPresenter implements MyWatchSetDialContract.Presenter {

    private MyWatchSetDialContract.MyWatchSetDialView view;

    /**
     * The last shown-dial reply from the watch; after the list loads, its dial ID decides which
     * dial is marked as applied.
     */
    private ShowDialplateInfo showDialplate;

    private SendedDialplateInfo sendedDialplate;

    /**
     * The server dial list, sorted by ID; the same bean objects are changed in place and handed to
     * the view.
     */
    private List<WatchDialBean> dialList;

    /**
     * Parsed from the shown-dial reply; buildSetShowDialCommand also appends to it, so it grows
     * with each dial that is applied.
     */
    private ArrayList<Integer> showDialIds;
    /**
     * Parsed from the sent-dial reply, replaced by each transfer's onPlateInfo and edited by
     * replacement events.
     */
    private ArrayList<Integer> sendedDialIds;

    private BleStateListener bleStateListener;

    /**
     * Registers for EventBus events and BLE state, and destroy() undoes both; the isRegistered
     * guard avoids registering the same subscriber with EventBus twice.
     */
    public MyWatchSetDialPresenter(MyWatchSetDialContract.MyWatchSetDialView view) {
        this.view = view;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bleStateListener = new BleStateListener();
        MtkManager.getInstance().registerWearableListener(bleStateListener);
    }

    @Override
    public void destroy() {
        // Also resets the shared DialTransferManager singleton, whose queued tasks hold callbacks
        // into this presenter.
        EventBus.getDefault().unregister(this);
        DialTransferManager.getInstance(MainApplication.appContext).resetState();
        MtkManager.getInstance().unRegisterWearableListener(bleStateListener);
    }

    /**
     * WatchDialReplaceActivity posts this event with the dial to add first and the sent dial it
     * replaces second; it needs sendedDialIds and dialList to be loaded by start().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialReplaceEvent(AppEvents.DialReplaceEvent event) {
        WatchDialBean replaceDial = event.getFirstDial();
        WatchDialBean selectedDial = event.getSecondDial();
        // Passing an Integer makes this remove by value; remove(int) would remove by index
        // instead.
        sendedDialIds.remove(Integer.valueOf(selectedDial.getDialId()));

        sendedDialIds.add(Integer.valueOf(replaceDial.getDialId()));
        // If the replacement ID is not in dialList, po stays 0 and fdial stays null, and the view
        // receives them as they are; sdal is likewise null when the selected ID is missing.
        int po = 0;
        WatchDialBean fdial = null;
        WatchDialBean sdal = null;
        for (WatchDialBean dialbean : dialList) {
            if (dialbean.getDialId() == replaceDial.getDialId()) {
                po = dialList.indexOf(dialbean);
                LogUtils.Logger.debug("dialtag15", replaceDial.getDialId() + "表盘 替换" + selectedDial.getDialId() + " 表盘 下标：" + po);
                fdial = dialbean;
            }

            if (dialbean.getDialId() == selectedDial.getDialId()) {
                sdal = dialbean;
            }
        }

        view.onSwapDial(po, fdial,sdal);
    }

    /**
     * Runs three requests in sequence, each starting only from the previous onComplete; an onError
     * shows a dialog, and in RxJava no onComplete follows it, so the chain stops before
     * loadDialList.
     */
    @Override
    public void start() {
        // An empty anonymous subclass, used here only to call getMtkSender.
        BaseMtkModel mtkModel = new BaseMtkModel() {
        };
        final WatchCommands watchCommands = mtkModel.getMtkSender(MtkManager.getInstance().getContext(), WatchCommands.class);
        watchCommands.getShowDialplate(ByteUtils.byteToStr(buildQuerySendedDialCommand()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShowDialplateInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShowDialplateInfo showDialplateInfo) {
                        onShowDialplate(showDialplateInfo);
                    }

                    private void onShowDialplate(ShowDialplateInfo showDialplateInfo) {
                        showDialplate = showDialplateInfo;
                        LogUtils.Logger.debug("dialtag", "获取显示的表盘成功！" + showDialplate.getDialId());
                        String idstr = showDialplateInfo.getmDetail();
                        // Replaces showDialIds with the IDs parsed from the reply's size and
                        // detail string; see parseDialIds.
                        showDialIds = parseDialIds(showDialplateInfo.getSize(), idstr);

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showErrorDialog(MainApplication.appContext.getString(R.string.getShowdialError));
                    }

                    @Override
                    public void onComplete() {
                        // The second query starts only after the first completes, so showDialIds
                        // is set before sendedDialIds.
                        watchCommands.getSendedDialplate(ByteUtils.byteToStr(buildQueryShowDialCommand()))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<SendedDialplateInfo>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(SendedDialplateInfo sendedDialplateInfo) {
                                        onSendedDialplate(sendedDialplateInfo);
                                    }

                                    private void onSendedDialplate(SendedDialplateInfo sendedDialplateInfo) {

                                        sendedDialplate = sendedDialplateInfo;
                                        LogUtils.Logger.debug("dialtag", "sendedDialplateInfo。。。");

                                        String idstr = sendedDialplateInfo.getmDetail();
                                        sendedDialIds = parseDialIds(sendedDialplateInfo.getSize(), idstr);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        view.showErrorDialog(MainApplication.appContext.getString(R.string.getShowdialError));
                                    }

                                    @Override
                                    public void onComplete() {
                                        // The server list loads last, so both ID lists are
                                        // normally set by the time applyStatuses reads them.
                                        loadDialList();
                                    }
                                });

                    }


                });
    }

    @Override
    public void applyDial(final WatchDialBean dial) {
        BaseMtkModel mtkModel = new BaseMtkModel() {
        };
        final WatchCommands watchCommands = mtkModel.getMtkSender(MtkManager.getInstance().getContext(), WatchCommands.class);
        // Building the command adds dial's ID to showDialIds as a side effect, before any reply
        // arrives.
        watchCommands.getShowDialplateList(ByteUtils.byteToStr(buildSetShowDialCommand(dial.getDialId())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShowDialplateInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShowDialplateInfo showDialplateInfo) {
                        onApplyResult(showDialplateInfo);
                    }

                    // Starts as the requested ID, so if onComplete comes without any onNext, the
                    // requested dial is still marked applied; onError skips onComplete and leaves
                    // all statuses unchanged.
                    private int appliedDialId = dial.getDialId();

                    private void onApplyResult(ShowDialplateInfo showDialplateInfo) {
                        LogUtils.Logger.debug("dialtag15", "设置表盘成功!" + showDialplateInfo.toString());
                        appliedDialId = showDialplateInfo.getDialId();

                        // A reply carrying a different ID counts as failure, and onComplete then
                        // marks that reported dial as applied instead.
                        if (dial.getDialId() != showDialplateInfo.getDialId()) {
                            view.showToast("应用表盘失败！");
                        } else {
                            view.showToast("应用表盘成功！");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast("应用表盘失败！");
                    }

                    @Override
                    public void onComplete() {
                        applyStatuses(view, dialList, appliedDialId);
                        LogUtils.Logger.debug("dialtag15", "设置表盘 onComplete onComplete!");
                    }
                });
    }

    /**
     * Queues a transfer whose callback forwards progress and status to the view; when onUpdated
     * fires, statuses are re-enabled and the dial is applied at once, which the Activity overload
     * does not do.
     */
    @Override
    public void downloadDial(final Context mContext, int position, final WatchDialBean watchDialBean) {

        final DialTaskParams dialTaskParams = new DialTaskParams(position, watchDialBean, new DialCallback() {
            @Override
            public void onProgress(int position, int progress, WatchDialBean watchDialBean1) {
                view.onDownloadProgress(position, progress, watchDialBean1);
            }

            @Override
            public void onStatusChanged(int position, WatchDialBean watchDialBean) {
                // The dialList check covers a transfer that reports before the server list has
                // loaded.
                if (watchDialBean.getStatus() == 4 || watchDialBean.getStatus() == 5) {//当前正在下载，切换按钮为false
                    LogUtils.Logger.debug("dialtag", "click downloadAndCheck:false id:" + watchDialBean.getDialId() + " status:" + watchDialBean.getStatus());
                    if (dialList != null) {
                        updateDialStatus(false);
                    }
                }
                view.onDialSendResult(position, watchDialBean);
            }

            @Override
            public void onPlateInfo(SendedDialplateInfo sendedDialplateInfo, WatchDialBean watchDialBean) {
                // Each transfer replaces the sent list with the plate info the manager passes
                // back, so later status checks include the new dial.
                sendedDialplate = sendedDialplateInfo;
                LogUtils.Logger.debug("dialtag", "sendedDialplateInfo。。。");

                String idstr = sendedDialplateInfo.getmDetail();
                sendedDialIds = parseDialIds(sendedDialplateInfo.getSize(), idstr);
            }

            @Override
            public void onUpdated(WatchDialBean watchDialBean) {
                //当前不能点击，切换按钮为true

                updateDialStatus(true);
                // Applying right after the update sends the shown list again through
                // buildSetShowDialCommand, so showDialIds must already be set.
                applyDial(watchDialBean);
            }
        });

        DialTransferManager.getInstance(mContext).enqueue(dialTaskParams);

    }

    // enable 为 true 时 6→2、7→3，否则 2→6、3→7
    private void updateDialStatus(boolean enable) {
        // Only statuses 2 and 3 are toggled; 1 and the in-progress statuses 4 and 5 are left
        // alone. dialList must be non-null here.
        for (WatchDialBean bean : dialList) {
            if (enable) {
                if (bean.getStatus() == 6) {
                    bean.setStatus(2);
                } else if (bean.getStatus() == 7) {
                    bean.setStatus(3);
                }
            } else {
                if (bean.getStatus() == 2) {
                    bean.setStatus(6);
                } else if (bean.getStatus() == 3) {
                    bean.setStatus(7);
                }
            }
        }
        // The view refresh is posted through UiMessageDispatcher rather than called directly from
        // the transfer callback that triggered it.
        UiMessageDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                view.showDialList(dialList);
            }
        });

    }

    /**
     * Sets status 4 on the bean before queueing, so the bean is already in that state when the
     * first callback arrives; onUpdated here only re-enables buttons and does not apply the dial.
     */
    @Override
    public void downloadDial(final Activity mContext, int position, final WatchDialBean watchDialBean) {
        watchDialBean.setStatus(4);

        final DialTaskParams dialTaskParams = new DialTaskParams(position, watchDialBean, new DialCallback() {
            @Override
            public void onProgress(int position, int progress, WatchDialBean watchDialBean1) {
                LogUtils.Logger.debug("dialtag", "onDownloadProgress:" + position + " dialbean:" + watchDialBean1.getDialId());
                view.onDownloadProgress(position, progress, watchDialBean1);
            }

            @Override
            public void onStatusChanged(int position, WatchDialBean watchDialBean) {
                if (watchDialBean.getStatus() == 4 || watchDialBean.getStatus() == 5) {//当前正在下载，切换按钮为false
                    LogUtils.Logger.debug("dialtag", "click enable:false");
                    if (dialList != null) {
                        updateDialStatus(false);
                    }
                }
                view.onDialSendResult(position, watchDialBean);
            }

            @Override
            public void onPlateInfo(SendedDialplateInfo sendedDialplateInfo, WatchDialBean watchDialBean) {
                sendedDialplate = sendedDialplateInfo;
                LogUtils.Logger.debug("dialtag", "sendedDialplateInfo。。。");

                String idstr = sendedDialplateInfo.getmDetail();
                sendedDialIds = parseDialIds(sendedDialplateInfo.getSize(), idstr);
            }

            @Override
            public void onUpdated(WatchDialBean watchDialBean) {
                LogUtils.Logger.debug("dialtag", "click refreshClickEnable refreshClickEnable:true");
                updateDialStatus(true);
            }
        });

        DialTransferManager.getInstance(mContext).enqueue(dialTaskParams);
        Log.d("dialtag15", "resetOrDownloadDial 下载表盘:" + watchDialBean.getDialId());


    }


    /**
     * Builds a 10-byte header, then each shown ID as 4 bytes, then one trailing byte. For example,
     * three shown IDs plus a new dialId give datalength 4*4+10 = 26 and length 27; the length
     * field holds 26, and the message is 10 + 16 + 1 = 27 bytes.
     */
    private byte[] buildSetShowDialCommand(int dialId) {
        StringBuffer sb = new StringBuffer();

        // Counts the trailing "01" byte that is appended at the end.
        int sizelas = 1;
        // showDialIds must already be set by start(), because size() is called here before any
        // null check. A dial not yet shown is appended below, so it counts here too.
        int datalength = 4 * (showDialIds.size() + (showDialIds.contains(dialId) ? 0 : 1)) + 10;

        int length = datalength + sizelas;
        byte[] data = new byte[10];

        data[0] = 13;  //ID : 0x0D
        data[1] = 14;

        // The length excludes the first byte, and only bytes 2 and 3 of its 4-byte form are
        // written.
        byte[] len = ByteUtils.intTobyteArr(length - 1, 4);
        data[2] = len[2];
        data[3] = len[3];
        data[4] = 19;  //设置显示的主表盘command ID -0x13

        byte[] id = ByteUtils.intTobyteArr(dialId, 4);
        data[5] = id[0];
        data[6] = id[1];
        data[7] = id[2];
        data[8] = id[3];


        // Without an earlier shown-dial reply, only the header and the trailing byte are sent.
        if (showDialplate != null && showDialIds.size() >= 0) {
            if (!showDialIds.contains(dialId)) {
                showDialIds.add(dialId);
            }

            // The count byte is written after the add, so it includes the new ID.
            data[9] = ByteUtils.intToByte(showDialIds.size());

            String head = ByteUtils.byteToStr(data);
            sb.append(head);
            for (int i = 0; i < showDialIds.size(); i++) {
                byte[] idbyte2 = ByteUtils.intTobyteArr(showDialIds.get(i), 4);
                LogUtils.Logger.debug("dialtag", "添加的表盘：" + ByteUtils.byteToStr(idbyte2) + " showidList.size()：" + showDialIds.size());
                sb.append(ByteUtils.byteToStr(idbyte2));
            }
        } else {
            String head = ByteUtils.byteToStr(data);
            sb.append(head);
        }

        sb.append("01");
        LogUtils.Logger.debug("dialtag", "设置显示的表盘：" + sb.toString());
        // The message is assembled as text from ByteUtils.byteToStr pieces and turned back into
        // bytes only here.
        return ByteUtils.toByteArray(sb.toString());

    }

    /**
     * Fetches the server dial list on the io scheduler, sorts it by ID and, once the watch's ID
     * lists are known, gives each dial a status and shows the list.
     */
    private void loadDialList() {

        BaseModel model = new BaseModel() {
        };

        model.getRetrofitService(BindWatchContract.BindWatchService.class)
                .getDialList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResponse<List<WatchDialBean>>>() {
                    @Override
                    public void accept(HttpResponse<List<WatchDialBean>> listHttpResponse) throws Exception {
                        onDialList(listHttpResponse);
                    }

                    private void onDialList(HttpResponse<List<WatchDialBean>> listHttpResponse) throws Exception {
                        // A non-zero result code shows the server message when there is one, or a
                        // generic network error otherwise, and leaves dialList as it was.
                        if (listHttpResponse == null || listHttpResponse.getResult().getCode() != 0) {
                            if (listHttpResponse.getResult() != null && listHttpResponse.getResult().getMsg() != null) {
                                view.showErrorDialog(listHttpResponse.getResult().getMsg());
                            } else {
                                view.showErrorDialog(MainApplication.appContext.getString(R.string.getdial_netError));
                            }
                            return;
                        }

                        dialList = listHttpResponse.getData();
                        // Sorting in place keeps dialList ordered by ID, and the positions given
                        // to the view index this sorted list.
                        Collections.sort(dialList, new DialIdComparator());
                        LogUtils.Logger.debug("dialtag15", "idstr:" + String.valueOf(showDialIds));
                        // The sorted list is stored even when this returns, but nothing is shown
                        // until statuses can be assigned.
                        if (showDialIds == null || dialList == null || dialList.size() == 0) {
                            return;
                        }
                        // The dial the watch reports as shown gets status 1.
                        applyStatuses(view, dialList, showDialplate.getDialId());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onDialListError(throwable);
                    }

                    private void onDialListError(Throwable e) throws Exception {
                        view.showErrorDialog(MainApplication.appContext.getString(R.string.getdial_netError));
                    }
                });
    }

    /**
     * Gives the applied ID status 1. Every other dial gets 2 if its ID is below 256, is in
     * showDialIds or is in sendedDialIds, and 3 otherwise. For example, with applied ID 300, shown
     * [300, 512] and sent [768], dials 12, 512 and 768 get 2, and 1024 gets 3. Both ID lists must
     * be non-null.
     */
    private void applyStatuses(MyWatchSetDialContract.MyWatchSetDialView view, List<WatchDialBean> dialList, int apply_dial_id) {

        for (WatchDialBean dial : dialList) {
            if (dial.getDialId() == apply_dial_id) {
                dial.setStatus(1);
                LogUtils.Logger.debug("dialtag15", "STATUS_APPLY:" + dial.getDialId());

            } else {
                if (dial.getDialId() < 256) {
                    dial.setStatus(2);
                    LogUtils.Logger.debug("dialtag15", "getDialId() < 256:" + dial.getDialId() + ":" + showDialplate.getDialId());
                } else if (showDialIds.contains(dial.getDialId())) {
                    dial.setStatus(2);
                    LogUtils.Logger.debug("dialtag15", "STATUS_ADDED:" + dial.getDialId());
                } else if (sendedDialIds.contains(dial.getDialId())) {
                    dial.setStatus(2);
                    LogUtils.Logger.debug("dialtag15", "STATUS_NOADD ---- send add :" + dial.getDialId() + " sendidList:" + sendedDialIds);
                } else {
                    dial.setStatus(3);
                    LogUtils.Logger.debug("dialtag15", "STATUS_NOADD:" + dial.getDialId());
                }
            }
        }

        view.showDialList(dialList);
    }

    /**
     * Splits idstr into size equal-width hex fields and keeps only positive values; for example,
     * "0000010000000000" with size 2 gives width 8, fields 256 and 0, and the result [256]. A null
     * or empty string gives an empty list, while a size of 0 with a non-empty string divides by
     * zero.
     */
    private ArrayList<Integer> parseDialIds(int size, String idstr) {
        ArrayList<Integer> idlist = new ArrayList<>();
        if (StringUtils.isNotNullString(idstr)) {
            LogUtils.Logger.debug("dialtag15", "getmdeation:" + idstr + " size:" + size + " showid:");
            int len = idstr.length() / size;
            for (int j = 0; j < size; j++) {

                int ret = Integer.valueOf(idstr.substring(j * len, (j + 1) * len), 16);
                if (ret > 0) {
                    idlist.add(ret);
                }

                LogUtils.Logger.debug("dialtag15", "buffer tostring:" + ret);
            }
        }

        return idlist;
    }

    /**
     * Builds a fixed 7-byte query whose last byte is the XOR of bytes 1 to 5; it differs from
     * buildQuerySendedDialCommand only in byte 1 (8 here, 13 there), and start() sends it in the
     * second request.
     */
    private byte[] buildQueryShowDialCommand() {
        byte[] data = new byte[3 + 3 + 1];
        data[0] = 0x0D; //ID : 0x0D
        data[1] = 8;

        // The length field is 6, the array length minus the first byte, taken from bytes 2 and 3
        // of its 4-byte form.
        byte[] len = ByteUtils.intTobyteArr(data.length - 1, 4);
        data[2] = len[2];
        data[3] = len[3];

        data[4] = 0x13; //command ID -0x13
        data[5] = 0x01;
        data[6] = (byte) (data[1] ^ data[2] ^ data[3] ^ data[4] ^ data[5]);
        return data;
    }

    /**
     * start() sends this command first, through getShowDialplate.
     */
    private byte[] buildQuerySendedDialCommand() {
        byte[] data = new byte[3 + 3 + 1];
        data[0] = 0x0D; //ID : 0x0D
        data[1] = 13;

        byte[] len = ByteUtils.intTobyteArr(data.length - 1, 4);
        data[2] = len[2];
        data[3] = len[3];

        data[4] = 0x13; //command ID -0x13
        data[5] = 0x01;
        data[6] = (byte) (data[1] ^ data[2] ^ data[3] ^ data[4] ^ data[5]);
        return data;
    }

    /**
     * Acts only on a FAIL connection state, by showing the Bluetooth error dialog; the other
     * callbacks do nothing. It is registered in the constructor and removed in destroy().
     */
    class BleStateListener implements WearableStateListener {

        @Override
        public void onBleScan(BleDeviceBean bleDeviceBean) {

        }

        @Override
        public void onBleConnState(ConnState connState) {
            if (connState == ConnState.FAIL) {
                view.showErrorDialog(MainApplication.appContext.getString(R.string.ble_not_open));
            }
        }

        @Override
        public void onBleModeSwitch(int i) {

        }

        @Override
        public void OnBleStateOff() {

        }

        @Override
        public void OnBleStateOpen() {

        }
    }
}
