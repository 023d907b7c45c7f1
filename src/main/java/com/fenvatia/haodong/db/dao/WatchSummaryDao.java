/*
 * Persistence calls for WatchSummary rows in table_08, keyed by the user id in c_102 and by c_105;
 * reads cover an exact c_105, an inclusive c_105 range, the c_106 = 0 subset and the latest rows.
 */
package com.fenvatia.haodong.db.dao;

import com.fenvatia.haodong.db.WatchSummary;
import com.fenvatia.scale.logic.db.common.Count;
import com.fenvatia.scale.logic.db.common.DatabaseName;
import com.fenvatia.scale.logic.db.common.Insert;
import com.fenvatia.scale.logic.db.common.Query;
import com.fenvatia.scale.logic.db.common.Update;

import io.reactivex.Observable;

import java.util.List;

@DatabaseName(entitie = WatchSummary.class)
public interface WatchSummaryDao {

    @Insert
    Observable<Boolean> insertWatchData(WatchSummary model);

    @Query("select * from table_08 where c_102 = :userId and c_105 = :dateNum")
    Observable<List<WatchSummary>> queryByDateNum(long userId,long dateNum);

    /**
     * Both bounds are inclusive and the SQL has no DISTINCT; with startTime 10 and endTime 20,
     * rows with c_105 of 10 or 20 are included, highest first.
     */
    @Query("select * from table_08 where c_102 = :userId and c_105 >= :startTime and c_105 <= :endTime order by c_105 desc")
    Observable<List<WatchSummary>> queryDistinct(long userId,int startTime,int endTime);

    @Query("select * from table_08 where c_102 = :userId and c_106 = 0")
    Observable<List<WatchSummary>> queryNotUpload(int userId);

    @Query("select * from table_08 where c_102 = :userId and c_106 = 0 order by c_105 desc limit 0,1")
    Observable<List<WatchSummary>> queryLastNotUpload(long userId);

    /**
     * Takes no user id, so unlike the queries above it is not scoped to one user.
     */
    @Count
    Observable<Integer> queryCount();

    @Update
    Observable<Boolean> updateWatchData(WatchSummary model);

    @Query("select * from table_08 where c_102 = :userId order by c_105 desc limit 0,:count")
    Observable<List<WatchSummary>> queryLastByCount(long userId,int count);
}
