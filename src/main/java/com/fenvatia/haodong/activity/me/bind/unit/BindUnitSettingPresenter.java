/*
 * Presenter for the length-unit screen. It reads the stored unit as soon as it is built, and saves
 * a new unit in ordered steps. The server is asked first; only a reply with result code 0 leads to
 * the unit being written to AccountPrefs, the checkmark being moved and a unit packet being sent
 * to the connected watch. Any other outcome shows a toast and leaves prefs, view and watch
 * unchanged. Only "cm_km" and "feet_mile" move the checkmark.
 */
package com.fenvatia.haodong.activity.me.bind.unit;

import android.content.Context;

import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.bean.RespInfo;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.logic.bluetooh.WatchMtkManager;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.view.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BindUnitSettingPresenter implements IBasePresenter {

    private BindUnitSettingView view;

    private Context context;

    public BindUnitSettingPresenter(Context context, BindUnitSettingView view) {
        this.context = context;
        this.view = view;
        // The unit is requested as soon as the presenter exists, so the view gets its first
        // checkmark without asking.
        loadUnit();
    }

    public void loadUnit() {
        BindWatchContract.BindWatchRequester requester = new BindWatchContract.BindWatchRequester();
        requester.loadLengthUnit().subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // A null value, or a unit string other than the two known ones, leaves both
                // checkmarks as they are.
                if (null == o) {
                    return;
                }

                String unit = o.toString();

                if ("cm_km".equals(unit)) {
                    view.setUnitChecked(true);
                } else if ("feet_mile".equals(unit)) {
                    view.setUnitChecked(false);
                }

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(R.string.error, context);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void saveUnit(String unit) {
        BindWatchContract.BindWatchRequester requester = new BindWatchContract.BindWatchRequester();
        requester.saveLengthUnit(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                if (null == o) {
                    return;
                }

                HttpResponse response = (HttpResponse) o;
                HttpResponse.Result result = response.getResult();
                LogUtils.i("mtk","unit unit result:"+result+" "+response.getData());

                // A reply without a result shows the generic error text; a non-zero code shows the
                // server's own message instead.
                if (result == null) {
                    ToastUtil.showToast(R.string.error, context);
                    return;
                }

                if (result == null || result.getCode() != 0) {
                    ToastUtil.showToast(result.getMsg(), context);
                    return;
                }

                // The preference is written before the packet goes out, and the watch reply is
                // only logged, so a failed send to the watch still leaves the new unit stored
                // locally and on the server.
                AccountPrefs.setLengthUnit(unit);

                // Watch code for the unit: 1 for "cm_km", 2 for "feet_mile", and 0 when the string
                // matches neither.
                int mMtkWatchUnit = 0;
                if ("cm_km".equals(unit)) {
                    view.setUnitChecked(true);
                    mMtkWatchUnit = 1;
                } else if ("feet_mile".equals(unit)) {
                    view.setUnitChecked(false);
                    mMtkWatchUnit = 2;
                }

                // Seven-byte packet: two fixed header bytes, a two-byte length, the unit code
                // twice, and an XOR check byte.
                byte[] setUnit = new byte[7];
                setUnit[0] = 0x0d;
                setUnit[1] = 0x32;

                // The length is the array size minus one, here 6. It is taken as the last two of
                // the four bytes ByteUtils returns for that value.
                byte[] lengthbyte = ByteUtils.intTobyteArr(setUnit.length - 1, 4);
                setUnit[2] = lengthbyte[2];
                setUnit[3] = lengthbyte[3];

                setUnit[4] = ByteUtils.intToByte(mMtkWatchUnit);
                setUnit[5] = ByteUtils.intToByte(mMtkWatchUnit);

                // The check byte XORs bytes 1 to 5 and leaves out byte 0. Bytes 4 and 5 hold the
                // same code and cancel each other, so for either unit it equals byte1 ^ byte2 ^
                // byte3.
                int sum = setUnit[1] ^ setUnit[2] ^ setUnit[3] ^ setUnit[4];
                setUnit[6] = (byte) (setUnit[5] ^ sum);
                Observer callback = new Observer() {
                    @Override
                    public void onSubscribe(Disposable mDisposable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        RespInfo mRespInfo = (RespInfo) o;
                        logSetResult(mRespInfo);
                    }

                    public void logSetResult(RespInfo resInfo) {
                        LogUtils.i("mtk", "set unitinfo:" + resInfo.toString());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("mtk", "onComplete set unitinfo");
                    }
                };

                // The packet reaches the watch as the string ByteUtils.byteToStr makes of it.
                WatchMtkManager.getInstance().sendSyncRequest(callback, ByteUtils.byteToStr(setUnit));
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(R.string.error, context);
            }

            @Override
            public void onComplete() {

            }
        }, unit);
    }

}
