/*
 * Writes and reads WatchNormalDetailModel rows in table_03, with one insert for a single model and
 * an overload for a list, plus user-scoped lookups on c_105 and on c_106 = 0.
 */
package com.fenvatia.haodong.db.dao;

import com.fenvatia.haodong.db.WatchNormalDetailModel;
import com.fenvatia.scale.logic.db.common.DatabaseName;
import com.fenvatia.scale.logic.db.common.Insert;
import com.fenvatia.scale.logic.db.common.Query;
import com.fenvatia.scale.logic.db.common.Update;

import io.reactivex.Observable;

import java.util.List;

@DatabaseName(entitie = WatchNormalDetailModel.class)
public interface WatchNormalModelDao {

    @Insert
    Observable<Boolean> insertWatchData(WatchNormalDetailModel model);

    /**
     * List overload, so many detail rows can be passed in one call instead of one insert per
     * model.
     */
    @Insert
    Observable<Boolean> insertWatchData(List<WatchNormalDetailModel> models);

    @Query("select * from table_03 where c_102 = :userId and c_105 = :dateNum")
    Observable<List<WatchNormalDetailModel>> queryByDateNum(long userId, int dateNum);

    @Query("select * from table_03 where c_102 = :userId and c_106 = 0")
    Observable<List<WatchNormalDetailModel>> queryNotUpload(long userId);

    @Update
    Observable<Boolean> updateWatchData(WatchNormalDetailModel model);
}
