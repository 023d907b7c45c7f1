/*
 * Persistence interface for ScheduleBean entries in table_10, each read scoped by the user id in
 * c_05 and narrowed by c_04 or c_01; reads come back as ArrayList Observables and writes report a
 * Boolean.
 */
package com.fenvatia.haodong.db.dao;

import com.fenvatia.haodong.logic.httpmanager.watch.bind.ScheduleBean;
import com.fenvatia.scale.logic.db.common.DatabaseName;
import com.fenvatia.scale.logic.db.common.Delete;
import com.fenvatia.scale.logic.db.common.Insert;
import com.fenvatia.scale.logic.db.common.Query;
import com.fenvatia.scale.logic.db.common.Update;

import io.reactivex.Observable;

import java.util.ArrayList;

@DatabaseName(entitie = ScheduleBean.class)
public interface ScheduleBeanDao {

    /**
     * The lower bound is inclusive, so a row whose c_04 equals time is returned; with no ordering
     * clause the row order is unspecified.
     */
    @Query("select * from table_10 where c_05 = :userId and c_04 >= :time ")
    Observable<ArrayList<ScheduleBean>> queryByTime(int userId,long time);

    @Query("select * from table_10 where c_05 = :userId and c_01 = :scheduleId")
    Observable<ArrayList<ScheduleBean>> queryByUserIdAndId(int userId,int scheduleId);

    /**
     * Sorted ascending on c_04, unlike queryByTime.
     */
    @Query("select * from table_10 where c_05 = :userId  order by c_04")
    Observable<ArrayList<ScheduleBean>> queryByUserId(int userId);

    @Update
    Observable<Boolean> updateSchedule(ScheduleBean bean);

    @Insert
    Observable<Boolean> insertSchedule(ScheduleBean bean);

    @Delete
    Observable<Boolean> deleteSchedule(ScheduleBean bean);
}
