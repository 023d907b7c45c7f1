/*
 * Stores and reads WatchRecordDailyModel rows in table_04, where c_102 holds the user id and c_105
 * the value queried as dateNum; the reads differ only in filter, ordering and row limit.
 */
package com.fenvatia.haodong.db.dao;

import com.fenvatia.haodong.db.WatchRecordDailyModel;
import com.fenvatia.scale.logic.db.common.DatabaseName;
import com.fenvatia.scale.logic.db.common.Insert;
import com.fenvatia.scale.logic.db.common.Query;
import com.fenvatia.scale.logic.db.common.Update;

import io.reactivex.Observable;

import java.util.List;

@DatabaseName(entitie = WatchRecordDailyModel.class)
public interface WatchDailyModelDao {

    @Insert
    Observable<Boolean> insertWatchData(WatchRecordDailyModel model);

    @Query("select * from table_04 where c_102 = :userId and c_105 = :dateNum")
    Observable<List<WatchRecordDailyModel>> queryByDateNum(long userId, long dateNum);

    /**
     * LIMIT 0,:count skips no rows and keeps count of them; with count 7 it yields the seven rows
     * with the largest c_105, highest first.
     */
    @Query("select * from table_04 where c_102 = :userId order by c_105 desc limit 0,:count")
    Observable<List<WatchRecordDailyModel>> queryLastByCount(long userId,int count);

    @Query("select * from table_04 where c_102 = :userId and c_106 = 0")
    Observable<List<WatchRecordDailyModel>> queryNotUpload(int userId);

    /**
     * Same c_106 = 0 filter as queryNotUpload, but only the row with the highest c_105, so the
     * list holds zero or one element.
     */
    @Query("select * from table_04 where c_102 = :userId and c_106 = 0 order by c_105 desc limit 0,1")
    Observable<List<WatchRecordDailyModel>> queryLastNotUpload(long userId);

    @Update
    Observable<Boolean> updateWatchData(WatchRecordDailyModel model);
}
