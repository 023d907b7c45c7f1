/*
 * Persistence calls for WatchSleepModel rows in table_05, keyed by the user id in c_102; besides
 * insert and update, reads select by c_105, by c_106 = 0, or just the single latest row.
 */
package com.fenvatia.haodong.db.dao;

import com.fenvatia.haodong.db.WatchSleepModel;
import com.fenvatia.scale.logic.db.common.DatabaseName;
import com.fenvatia.scale.logic.db.common.Insert;
import com.fenvatia.scale.logic.db.common.Query;
import com.fenvatia.scale.logic.db.common.Update;

import io.reactivex.Observable;

import java.util.List;

@DatabaseName(entitie = WatchSleepModel.class)
public interface WatchSleepModelDao {

    @Insert
    Observable<Boolean> insertWatchData(WatchSleepModel model);

    @Query("select * from table_05 where c_102 = :userId and c_105 = :dateNum")
    Observable<List<WatchSleepModel>> queryByDateNum(long userId, int dateNum);

    @Query("select * from table_05 where c_102 = :userId and c_106 = 0")
    Observable<List<WatchSleepModel>> queryNotUpload(int userId);

    /**
     * Takes the highest c_105 for the user regardless of c_106, so the list holds at most one row
     * and is empty when the user has none.
     */
    @Query("select * from table_05 where c_102 = :userId order by c_105 desc limit 0,1")
    Observable<List<WatchSleepModel>> queryLast(long userId);

    @Update
    Observable<Boolean> updateWatchData(WatchSleepModel model);
}
