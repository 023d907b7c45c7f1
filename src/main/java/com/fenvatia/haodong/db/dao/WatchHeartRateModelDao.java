/*
 * Persistence calls for WatchHealthRateModel rows in table_13: insert, update, and two reads keyed
 * on the user id column c_102, narrowed either by c_105 or by c_106 being 0.
 */
package com.fenvatia.haodong.db.dao;

import com.fenvatia.haodong.db.WatchHealthRateModel;
import com.fenvatia.scale.logic.db.common.DatabaseName;
import com.fenvatia.scale.logic.db.common.Insert;
import com.fenvatia.scale.logic.db.common.Query;
import com.fenvatia.scale.logic.db.common.Update;

import io.reactivex.Observable;

import java.util.List;

@DatabaseName(entitie = WatchHealthRateModel.class)
public interface WatchHeartRateModelDao {

    @Insert
    Observable<Boolean> insertWatchData(WatchHealthRateModel model);

    /**
     * Exact match on c_105, so an empty list means no row exists for that user and dateNum.
     */
    @Query("select * from table_13 where c_102 = :userId and c_105 = :dateNum")
    Observable<List<WatchHealthRateModel>> queryByDateNum(long userId, int dateNum);

    @Query("select * from table_13 where c_102 = :userId and c_106 = 0")
    Observable<List<WatchHealthRateModel>> queryNotUpload(long userId);

    @Update
    Observable<Boolean> updateWatchData(WatchHealthRateModel model);
}
