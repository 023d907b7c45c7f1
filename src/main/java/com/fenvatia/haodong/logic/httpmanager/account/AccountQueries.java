/*
 * Groups account helpers; only UserIdQuery has behavior, which looks up stored user rows by id.
 */
package com.fenvatia.haodong.logic.httpmanager.account;

import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.db.dao.WatchUserBaseModelDao;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observer;

public class AccountQueries {

    public static class AccountBaseImpl extends AccountBase {


    }

    public interface AccountTag {

    }


    public static class UserIdQuery {
        /**
         * No subscribeOn or observeOn is applied here, so the observable the DAO returns decides
         * which thread runs the query and delivers its results.
         */
        public void queryUser(int id, Observer observer){
            (new BaseModel() {
            }).getDatabase(MainApplication.appContext,
                    WatchUserBaseModelDao.class)
                    .queryByUserId(id).unsubscribeOn(
                    io.reactivex.schedulers.Schedulers.io()).subscribe(observer);
        }

    }
}
