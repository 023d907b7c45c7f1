/*
 * Runs one calibration session for a person as a chain of steps. It takes the person's info from
 * the CalibrationFragment, saves a record for it through WriteProfilePresenter, and collects
 * reference readings for steps 2 and 4. It waits for a matching PWTTData packet on the RxBus,
 * sends the filled model through PersonModelTransfer.writeCalibaration and shows success. All
 * steps share mCurrentPerson: the first step creates it and later ones add readings and parameters
 * to it. When the whole chain completes, the model is stored through PersonDBHelper. Any error
 * closes the view, and exit also stops RecordService saving.
 */
package com.mediatek.mwcdemo.presentation;

import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mediatek.iot.data.PWTTData;
import com.mediatek.iot.exceptions.AbortException;
import com.mediatek.iot.utils.RxBus;
import com.mediatek.mwcdemo.R;
import com.mediatek.mwcdemo.fragments.CalibrationFragment;
import com.mediatek.mwcdemo.models.Golden;
import com.mediatek.mwcdemo.models.PersonDBHelper;
import com.mediatek.mwcdemo.models.PersonInfo;
import com.mediatek.mwcdemo.models.PersonModel;
import com.mediatek.mwcdemo.models.PersonModelTransfer;
import com.mediatek.mwcdemo.services.RecordService;
import com.mediatek.mwcdemo.utils.DataUtils;
import com.mediatek.utils.HLog;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class CalibrationFragmentPresenter implements Presenter<CalibrationFragment> {
    private static final String TAG = "[2511]" + CalibrationFragmentPresenter.class.getSimpleName();

    private CalibrationFragment view;
    /**
     * Holds the whole calibration flow and also the RxBus subscription made inside reciveParas, so
     * what exit does to mSubscriptions reaches both.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Null from the reset in startCalibrationFlow until the first step converts the view's
     * PersonInfo; every later step and doCompleted read it without a null check.
     */
    private PersonModel mCurrentPerson;
    private WriteProfilePresenter writeProfilePresenter = new WriteProfilePresenter();
    /**
     * The same fragment is handed to writeProfilePresenter, whose setView takes a ShowProfile, so
     * CalibrationFragment has to be a ShowProfile as well. It must be called before
     * startCalibrationFlow, which uses view at once.
     */
    @Override
    public void setView(CalibrationFragment view) {
        this.view = view;
        writeProfilePresenter.setView(view);
    }

    public void startCalibrationFlow() {
        HLog.d(TAG,"startCalibrationFlow");
        // Cleared so a model from an earlier run is never carried into this one.
        mCurrentPerson = null;
        Observable ob1 = view.getPersonalModel().doOnNext(new Action1<PersonInfo>() {
            @Override
            public void call(PersonInfo personInfo) {
                HLog.d(TAG, "ob1 call, getPersonalModel done");
                mCurrentPerson = DataUtils.trans2Profile(personInfo);
            }
        });

        // Wrapped in OnSubscribe so mCurrentPerson is read when this step is subscribed, not here,
        // where it was just set to null.
        Observable<String> ob2 = Observable.a(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                HLog.d(TAG, "ob2 call, saveRecordInfo start");
                writeProfilePresenter.saveRecordInfo(mCurrentPerson).b(subscriber);
            }
        });
        Observable<Golden> ob3 = getGolden(2).a(new Action0() {
            @Override
            public void call() {
                HLog.d(TAG, "ob3 call, getGolden done, showStepTitle-3");
                view.showStepTitle(3);
            }
        });
        Observable<PWTTData> ob5 = (Observable<PWTTData>)
                reciveParas().a(new Action0() {
                    @Override
                    public void call() {
                        HLog.d(TAG, "ob5 call, receiveParas done, showStepTitle-0");
                        view.showStepTitle(0);
                        Toast toast = Toast.makeText(view.getActivity(), R.string.data_received,
                                Toast.LENGTH_LONG);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                }).d(AndroidSchedulers.mainThread());
        Observable<Golden> ob4 = getGolden(4);
        Observable<String> ob7 = sendCalibration();
        Observable ob6 = view.showSuccess().d(AndroidSchedulers.mainThread());
        // Steps are passed in flow order (ob5 before ob4, ob7 before ob6), not in numeric order.
        // Every step after ob1 reads mCurrentPerson, so each relies on ob1 having emitted first.
        mSubscriptions.a(Observable.b(ob1, ob2, ob3, ob5, ob4, ob7, ob6)
                .a(AndroidSchedulers.mainThread())
                .b(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        HLog.d(TAG, "startCalibrationFlow doCompleted");
                        CalibrationFragmentPresenter.this.doCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An AbortException closes the view with no message. Any other error is
                        // shown in a long toast, logged as a warning and then closes the view too.
                        if (e instanceof AbortException) {
                            view.exit();
                        } else {
                            Toast toast = Toast.makeText(view.getActivity(),
                                    String.format("Create Personal Model fail : %s", e.getMessage()), Toast.LENGTH_LONG);
                            toast.show();
                            VdsAgent.showToast(toast);
                            HLog.w(TAG, e.getMessage());
                            view.exit();

                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        HLog.d(TAG, "CalibrationFlow onNext: " + o.toString());
                    }
                }));
        HLog.d(TAG, "startCalibrationFlow, subscribe done");
    }

    /**
     * Called only from the chain's completion, by which point mCurrentPerson holds the readings
     * and parameters. The model is set to mode "127", saved through PersonDBHelper and the view
     * closed.
     */
    private void doCompleted() {
        mCurrentPerson.setMode("127");
        PersonDBHelper.savePersonalModel(mCurrentPerson);
        view.exit();
    }

    /**
     * The step number goes to the view to choose which reading to ask for. Each Golden emitted
     * appends its systolic and diastolic values to mCurrentPerson as a pair.
     */
    private Observable<Golden> getGolden(int step) {
        return view.getInputGolden(step).d(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Golden>() {
                    @Override
                    public void call(Golden golden) {
                        mCurrentPerson.addBP(golden.mSystolicSp, golden.mDiastolicSp);
                        HLog.d(TAG, "getGolden:  sbp=" + golden.mSystolicSp
                                + " dbp=" + golden.mDiastolicSp);
                    }
                });
    }
    private Observable<PWTTData> reciveParas() {
        return Observable.a(new Observable.OnSubscribe<PWTTData>() {
            @Override
            public void call(final Subscriber<? super PWTTData> subscriber) {
                HLog.d(TAG, "reciveParas call");
                mSubscriptions.a(RxBus.getInstance().toObservable(PWTTData.class)
                        .l(new Func1<PWTTData, Boolean>() {
                            @Override
                            public Boolean call(PWTTData data) {
                                // ret only feeds the log line; the return evaluates the same test
                                // again.
                                boolean ret = (data.get(1) == 8001 && data.get(3) == 3);
                                HLog.d(TAG, "reciveParas: pass filter:"+ret);
                                return (data.get(1) == 8001 && data.get(3) == 3);
                            }
                        })
                        .m().b(subscriber));
            }
        }).doOnNext(new Action1<PWTTData>() {
            @Override
            public void call(PWTTData data) {
                int[] rawData = data.getRawData();
                // Packets too short to hold the count at index 4 add no parameters.
                if (rawData == null || rawData.length <= 4) {
                    return;
                }
                // Parameters start at index 6 and end is capped by the array length. Example:
                // length 10 and rawData[4] = 5 gives end = min(11, 10) = 10, so indices 6 to 9 are
                // read. A zero or negative count reads nothing.
                int paraCount = rawData[4];
                int end = Math.min(6 + paraCount, rawData.length);
                for (int i = 6; i < end; i++) {
                    // either terminator value ends the parameter list
                    if (rawData[i] == 12345 || rawData[i] == 54321) break;
                    mCurrentPerson.addCalibrationPara(rawData[i]);
                }
            }
        });
    }
    /**
     * Like ob2, deferred through OnSubscribe so it sends mCurrentPerson as filled by the earlier
     * steps, not its value when the flow is built.
     */
    private Observable<String> sendCalibration() {
        return Observable.a(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                HLog.d(TAG, "ob7 call, sendCalibration");
                PersonModelTransfer.writeCalibaration(mCurrentPerson).b(subscriber);
            }
        });
    }

    public void exit() {
        mSubscriptions.a();
        RecordService.getInstance().stopSave();
    }

}
