package com.fenvatia.haodong.activity.me;

import android.os.Environment;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.db.dao.MyWatchModelDao;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.scale.ui.base.BaseModel;
import com.jalrarel.appplugin.MtkManager;

import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import server.ReplacementServer;
import watch.SimulatedWatch;
import watch.WatchTestSupport;

/**
 * What the settings tests start from: a user signed in on the replacement server, the simulated
 * watch connected through the app's watch link, and that watch bound on the server and stored on
 * the phone, as the bind screens leave it.
 */
final class SettingsFixture {

    static final ReplacementServer SERVER = ReplacementServer.shared();

    private SettingsFixture() {
    }

    /** A new user on the server, signed in on the phone (shared storage mounted); returns the user id. */
    static int signIn() throws Exception {
        SERVER.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return WatchTestSupport.logIn(SERVER.getBaseUrl(), "ann-settings").getUserId();
    }

    /** A fresh simulated watch, connected. */
    static SimulatedWatch connectWatch() throws Exception {
        SimulatedWatch watch = WatchTestSupport.phoneWithWatch();
        WatchTestSupport.startWatchStack();
        MtkManager.getInstance().startConnect(watch.getDevice());
        WatchTestSupport.waitFor("the watch", MtkManager.getInstance()::hasConned);
        return watch;
    }

    /** Binds the watch on the server and stores it for the user, as the bind screens do. */
    static MyWatchModel bindWatch(SimulatedWatch watch) {
        MyWatchModel model = new BaseModel() {
        }.getRetrofitService(BindWatchContract.BindWatchService.class)
                .bindWatch(watch.getAddress(), watch.getName(), "860000000000001", "80", "", "D1", "P1", watch.getVersion())
                .blockingFirst().getData().get(0);
        model.setUserId(UserSession2.getInstance().getUserId());
        new BaseModel() {
        }.getDatabase(MainApplication.appContext, MyWatchModelDao.class).insertMyWatch(model).blockingFirst();
        return model;
    }

    /** The watches stored on the phone for the signed-in user. */
    static List<MyWatchModel> storedWatches() {
        return new BaseModel() {
        }.getDatabase(MainApplication.appContext, MyWatchModelDao.class)
                .queryWatch(UserSession2.getInstance().getUserId()).blockingFirst();
    }
}
