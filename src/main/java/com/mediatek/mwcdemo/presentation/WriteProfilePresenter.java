/*
 * Turns profile writes and record saves into observables that drive a ShowProfile view. On
 * subscription, each public method shows a progress indicator and subscribes to an inner
 * observable. It relays that observable's events to the outer subscriber, then dismisses the
 * indicator and shows the result on the view. setView must be called before anything is
 * subscribed, because every path uses view.
 */
package com.mediatek.mwcdemo.presentation;

import com.mediatek.mwcdemo.interfaces.ShowProfile;
import com.mediatek.mwcdemo.models.PersonModel;
import com.mediatek.mwcdemo.models.PersonModelTransfer;
import com.mediatek.mwcdemo.services.UserSession;
import com.mediatek.utils.HLog;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class WriteProfilePresenter implements Presenter<ShowProfile> {
    private static final String TAG = "[2511]" + WriteProfilePresenter.class.getSimpleName();

    private ShowProfile view;

    @Override
    public void setView(ShowProfile view) {
        this.view = view;
    }

    public void exit() {

    }
    /**
     * Nothing runs until the returned observable is subscribed. Each subscription then builds and
     * subscribes a fresh write for this model and command type.
     */
    public Observable<String> setCurrentProfile(final PersonModel personModel,
                                          final int personCMDType) {

        return Observable.a(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                HLog.d(TAG, "setCurrentProfile call: " + personCMDType);
                Observable<String> mw3WriteProfile = PersonModelTransfer.writeProfile(
                        personModel, personCMDType);
                // Building this already runs requestApi, so UserSession receives the record info
                // here even though only mw3WriteProfile's events are relayed.
                Observable<String> saveCallApi = requestApi(personModel);
                view.showProgressLoading();
                mw3WriteProfile.a(AndroidSchedulers.mainThread()).b(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                        view.dismissProgressLoading(null);
                        view.showCurrentProfile(personModel.getUserID());
                    }

                    @Override
                    public void onError(Throwable e) {
                        HLog.e(TAG, "setCurrentProfile-onError:" + e.getMessage());
                        // On failure the error message is shown through the same
                        // showCurrentProfile call used for the user ID on success. The throwable
                        // is also passed to dismissProgressLoading.
                        view.showCurrentProfile(e.getMessage());
                        view.dismissProgressLoading(e);
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(String status) {
                        subscriber.onNext(status);
                    }
                });
            }
        });
    }

    /**
     * Same relay as setCurrentProfile but around requestApi alone. Each subscription therefore
     * sends the record info to UserSession again.
     */
    public Observable<String> saveRecordInfo(final PersonModel personModel) {

        return Observable.a(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                Observable<String> saveCallApi = requestApi(personModel);
                view.showProgressLoading();
                saveCallApi.a(AndroidSchedulers.mainThread()).b(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                        view.dismissProgressLoading(null);
                        view.showCurrentProfile(personModel.getUserID());
                    }

                    @Override
                    public void onError(Throwable e) {
                        HLog.e(TAG, "setCurrentProfile-onError:" + e.getMessage());
                        view.showCurrentProfile(e.getMessage());
                        view.dismissProgressLoading(e);
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(String status) {
                        subscriber.onNext(status);
                    }
                });
            }
        });

    }

    /**
     * Copies the profile into a RecordInfo with an empty recordId and hands it to UserSession
     * right away, before any subscription. The age field receives the birth year.
     */
    private Observable<String> requestApi(PersonModel model) {
        UserSession.RecordInfo recordInfo = new UserSession.RecordInfo();
        recordInfo.recordId = "";
        recordInfo.userId = model.getUserID();
        recordInfo.age = model.getBirthYear();
        // Only gender 1 maps to "M"; every other value, such as 0 or 2, becomes "F".
        recordInfo.gender = model.getGender() == 1 ? "M" : "F";
        recordInfo.weight = model.getWeight();
        recordInfo.height = model.getHeight();
        recordInfo.armLen = model.getArmLength();
        HLog.d(TAG, "WriteProfile saveRecordInfo start");
        UserSession.getInstance().saveRecordInfo(recordInfo);
        // Emits one empty string and completes on every subscription, whatever the save call above
        // did.
        return Observable.a(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> sub) {
                sub.onNext("");
                sub.onCompleted();
            }
        });
    }
}
