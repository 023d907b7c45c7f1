/*
 * Wraps the local watch-device table for the current user as RxJava Observables. The check and get
 * methods read the user id from UserSession2 and map the rows that MyWatchModelDao returns into a
 * yes/no answer or a single device. Delete and update pass the given model straight to the DAO.
 * Each call builds a fresh anonymous BaseModel to reach the database.
 */
package com.fenvatia.haodong.logic.httpmanager.data;

import android.content.Context;

import com.fenvatia.haodong.db.dao.MyWatchModelDao;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.scale.common.Logger;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class MyWatchListModel extends BaseModel {
    public static final String TAG = "MyWatchListModel";
    public Observable<Boolean> checkDevices(Context context) {
        // getUserId returns 0 when no user is loaded, so in that case the query runs for id 0.
        long userid = UserSession2.getInstance().getUserId();

        return (new BaseModel() {
        }).getDatabase(context, MyWatchModelDao
                .class).queryWatch(userid).map(new Function<List<MyWatchModel>, Boolean>() {
            @Override
            public Boolean apply(List<MyWatchModel> myWatchModels) throws Exception {
                boolean hasDevice = false;
                // A null list and an empty list both count as no device.
                if(myWatchModels!=null&&myWatchModels.size()>0){
                    hasDevice = true;
                }
                return hasDevice;
            }
        });
    }

    public Observable<MyWatchModel> getDevice(Context context) {
        long userid = UserSession2.getInstance().getUserId();
        return (new BaseModel() {
        }).getDatabase(context, MyWatchModelDao
                .class).queryWatch(userid).map(new Function<List<MyWatchModel>, MyWatchModel>() {
            @Override
            public MyWatchModel apply(List<MyWatchModel> myWatchModels) throws Exception {
                Logger.debug("jordan","getdevice size:"+myWatchModels.size());
                // When rows exist the first one is returned; when there are none an empty
                // MyWatchModel is returned instead of null, so a subscriber receives an object
                // either way.
                return myWatchModels.size()>0?myWatchModels.get(0):new MyWatchModel();
            }
        });
    }

    public Observable<Boolean> delDevice(Context context, MyWatchModel model) {
        UserSession2.getInstance().getUserId();
        return (new BaseModel() {
        }).getDatabase(context, MyWatchModelDao
                .class).delete(model);
    }


    public Observable<Boolean> updateDevice(Context context, MyWatchModel model){
        return (new BaseModel() {
        }).getDatabase(context,MyWatchModelDao.class).updateMyWatch(model);

    }

}
