package com.fenvatia.haodong.db.dao;

import com.fenvatia.haodong.db.WatchNormalDetailModel;
import com.fenvatia.scale.logic.db.common.DatabaseName;
import com.fenvatia.scale.logic.db.common.Insert;
import com.fenvatia.scale.logic.db.common.Query;
import com.fenvatia.scale.logic.db.common.Update;

import io.reactivex.w;

import java.util.List;

@DatabaseName(entitie = WatchNormalDetailModel.class)
public interface WatchNormalModelDao {

    @Insert
    w<Boolean> insertWatchData(WatchNormalDetailModel model);

    /**
     * List overload of insertWatchData. It reports one Boolean for the whole list, not one per
     * model.
     */
    @Insert
    w<Boolean> insertWatchData(List<WatchNormalDetailModel> models);

    /**
     * Matches on both c_102 and c_105. Several rows can share one dateNum, so the list may hold
     * more than one.
     */
    @Query("select * from table_03 where c_102 = :userId and c_105 = :dateNum")
    w<List<WatchNormalDetailModel>> queryByDateNum(long userId, int dateNum);

    @Query("select * from table_03 where c_102 = :userId and c_106 = 0")
    w<List<WatchNormalDetailModel>> queryNotUpload(long userId);

    @Update
    w<Boolean> updateWatchData(WatchNormalDetailModel model);
}
