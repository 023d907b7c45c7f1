/*
 * Persistence calls for WatchUserBaseModel rows in table_01: insert, delete and update each take
 * the whole model and report a Boolean, and one read filters on c_02.
 */
package com.fenvatia.haodong.db.dao;

import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.scale.logic.db.common.DatabaseName;
import com.fenvatia.scale.logic.db.common.Delete;
import com.fenvatia.scale.logic.db.common.Insert;
import com.fenvatia.scale.logic.db.common.Query;
import com.fenvatia.scale.logic.db.common.Update;

import io.reactivex.Observable;

import java.util.List;

@DatabaseName(entitie = WatchUserBaseModel.class)
public interface WatchUserBaseModelDao {

    @Insert
    Observable<Boolean> insertWatchUserBase(WatchUserBaseModel model);

    @Query("select * from table_01 where c_02 = :")
    Observable<List<WatchUserBaseModel>> queryByUserId(int userId);

    @Delete
    Observable<Boolean> delete(WatchUserBaseModel model);

    @Update
    Observable<Boolean> updateWatchUserBase(WatchUserBaseModel model);
}
