package com.fenvatia.haodong.db.dao;

import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.scale.logic.db.common.DatabaseName;
import com.fenvatia.scale.logic.db.common.Delete;
import com.fenvatia.scale.logic.db.common.Insert;
import com.fenvatia.scale.logic.db.common.Query;
import com.fenvatia.scale.logic.db.common.Update;

import io.reactivex.w;

import java.util.List;

/**
 * Maps WatchUserBaseModel onto table_01. The only read is by user id, and delete and update take a
 * whole model.
 */
@DatabaseName(entitie = WatchUserBaseModel.class)
public interface WatchUserBaseModelDao {

    @Insert
    w<Boolean> insertWatchUserBase(WatchUserBaseModel model);

    @Query("select * from table_01 where c_02 = :")
    w<List<WatchUserBaseModel>> queryByUserId(int userId);

    @Delete
    w<Boolean> delete(WatchUserBaseModel model);

    @Update
    w<Boolean> updateWatchUserBase(WatchUserBaseModel model);
}
