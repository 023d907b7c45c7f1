/*
 * Declares Rx-returning persistence calls for MyWatchModel rows: add, fetch by user, remove and
 * modify, each answered through an Observable.
 */
package com.fenvatia.haodong.db.dao;

import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.scale.logic.db.common.DatabaseName;
import com.fenvatia.scale.logic.db.common.Delete;
import com.fenvatia.scale.logic.db.common.Insert;
import com.fenvatia.scale.logic.db.common.Query;
import com.fenvatia.scale.logic.db.common.Update;

import io.reactivex.Observable;

import java.util.List;

@DatabaseName(entitie = MyWatchModel.class)
public interface MyWatchModelDao {

    @Insert
    Observable<Boolean> insertMyWatch(MyWatchModel model);

    /**
     * Returns every table_09 row whose c_07 equals userId as one list; there is no ordering
     * clause.
     */
    @Query("select * from table_09 where c_07 = :userId")
    Observable<List<MyWatchModel>> queryWatch(long userId);

    @Delete
    Observable<Boolean> delete(MyWatchModel model);

    @Update
    Observable<Boolean> updateMyWatch(MyWatchModel model);
}
