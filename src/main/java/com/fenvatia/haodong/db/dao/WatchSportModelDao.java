/*
 * Persistence calls for WatchSportModel rows in table_06, each read filtered by the user id in
 * c_102 and then by either c_20 or c_106 = 0; writes report a Boolean.
 */
package com.fenvatia.haodong.db.dao;

import com.fenvatia.haodong.db.WatchSportModel;
import com.fenvatia.scale.logic.db.common.DatabaseName;
import com.fenvatia.scale.logic.db.common.Insert;
import com.fenvatia.scale.logic.db.common.Query;
import com.fenvatia.scale.logic.db.common.Update;

import io.reactivex.Observable;

import java.util.List;

@DatabaseName(entitie = WatchSportModel.class)
public interface WatchSportModelDao {

    @Insert
    Observable<Boolean> insertWatchData(WatchSportModel model);

    /**
     * Despite its name, this matches c_20 against startTime, not c_105 as the other DAOs'
     * queryByDateNum do.
     */
    @Query("select * from table_06 where c_102 = :userId and c_20 = :startTime")
    Observable<List<WatchSportModel>> queryByDateNum(long userId, int startTime);

    @Query("select * from table_06 where c_102 = :userId and c_106 = 0")
    Observable<List<WatchSportModel>> queryNotUpload(int userId);

    @Update
    Observable<Boolean> updateWatchData(WatchSportModel model);
}
