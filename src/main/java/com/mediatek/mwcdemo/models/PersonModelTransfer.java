/*
 * Sends a PersonModel through CustomUtils.sendPersonCommand and maps its Boolean reply to an
 * Observable of String. A true reply produces Observable.a("OK"), and a false reply produces
 * Observable.a wrapping a CommandException. writeProfile passes its firmware argument through,
 * while writeCalibaration always sends firmware 1. Both methods log the request and the reply
 * under TAG.
 */
package com.mediatek.mwcdemo.models;

import com.mediatek.iot.exceptions.CommandException;
import com.mediatek.mwcdemo.custom.CustomUtils;
import com.mediatek.utils.HLog;

import rx.c.o;
import rx.Observable;

public class PersonModelTransfer {

    private static final String TAG = "[2511]PersonModelTransfer";

    /**
     * The caller's firmware value is logged and passed to sendPersonCommand unchanged.
     */
    public static Observable<String> writeProfile(PersonModel personModel, int firmware) {
        HLog.d(TAG, "writeProfile: " + firmware);

        return CustomUtils.sendPersonCommand(personModel, firmware).n(new o<Boolean, Observable<String>>() {
            @Override
            public Observable<String> call(Boolean aBoolean) {
                HLog.d(TAG, "writeProfile call, " + aBoolean);
                if (aBoolean) {
                    return Observable.a("OK");
                }
                else {
                    return Observable.a(new CommandException("Sync data error"));
                }

            }
        });
    }

    public static Observable<String> writeCalibaration(PersonModel personModel) {
        HLog.d(TAG, "writeCalibaration start");

        // Fixed at 1, so calibration writes always take the same firmware path in
        // sendPersonCommand, whatever the device reports.
        int firmware = 1;
        return CustomUtils.sendPersonCommand(personModel, firmware).n(new o<Boolean, Observable<String>>() {
            @Override
            public Observable<String> call(Boolean aBoolean) {
                HLog.d(TAG, "writeCalibaration response: " + aBoolean);
                if (aBoolean) {
                    return Observable.a("OK");
                }
                else {
                    // A false reply becomes a CommandException with the same message as in
                    // writeProfile, so callers cannot tell from the message which write failed.
                    return Observable.a(new CommandException("Sync data error"));
                }
            }
        });
    }
}
