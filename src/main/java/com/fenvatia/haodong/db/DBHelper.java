/*
 * Owns the table schema of the app's local database by acting as the create and upgrade callback
 * of the shared DatabaseHelper. The single instance registers itself when it is constructed, so
 * the callbacks only reach this class once getInstance has been called. Creation makes ten tables
 * if they are absent. Any version change drops the same ten and recreates them, so stored rows do
 * not survive an upgrade. The create and drop lists must name the same classes, or an upgrade will
 * leave a stale table behind or fail to recreate one.
 */
package com.fenvatia.haodong.db;

import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.MyWatchModel;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.ScheduleBean;
import com.fenvatia.scale.common.DatabaseHelper;

import java.sql.SQLException;

/**
 * 数据库操作类
 */
public class DBHelper implements DatabaseHelper.Callback {

    private DBHelper() {
        DatabaseHelper.getInstance(MainApplication.appContext).setCallback(this);
    }

    /**
     * Holder class: the JVM initialises it on first access from getInstance, which gives lazy,
     * one-time construction without explicit locking.
     */
    private static class DBHelperFactory {
        static DBHelper mDBHelper = new DBHelper();
    }

    public static DBHelper getInstance() {
        return DBHelperFactory.mDBHelper;
    }

    @Override
    public void onCreate(ConnectionSource connectionSource) {
        createTable(connectionSource);
    }


    /**
     * oldVersion and newVersion are not consulted, so every upgrade is handled the same way.
     */
    @Override
    public void onUpgrade(ConnectionSource connectionSource, int oldVersion, int newVersion) {
        dropTable(connectionSource);
        onCreate(connectionSource);
    }

    /**
     * 创建表
     */
    private void createTable(ConnectionSource lastConnectionSource) {
        // createTableIfNotExists leaves an existing table untouched, so running this again only
        // adds the tables that are missing.
        try {
            TableUtils.createTableIfNotExists(lastConnectionSource, WatchUserBaseModel.class);
            TableUtils.createTableIfNotExists(lastConnectionSource, WatchHealthRateModel.class);
            TableUtils.createTableIfNotExists(lastConnectionSource, WatchNormalDetailModel.class);
            TableUtils.createTableIfNotExists(lastConnectionSource, WatchRecordDailyModel.class);
            TableUtils.createTableIfNotExists(lastConnectionSource, WatchSummary.class);
            TableUtils.createTableIfNotExists(lastConnectionSource, WatchSleepModel.class);
            TableUtils.createTableIfNotExists(lastConnectionSource, WatchSportModel.class);
            TableUtils.createTableIfNotExists(lastConnectionSource, WatchSportGpsModel.class);
            TableUtils.createTableIfNotExists(lastConnectionSource, MyWatchModel.class);
            TableUtils.createTableIfNotExists(lastConnectionSource, ScheduleBean.class);

        } catch (SQLException e) {
            Log.e(DBHelper.class.getName(), "Can't create database", e);
            // Rethrown unchecked so that a schema failure stops the caller instead of leaving the
            // database without tables.
            throw new RuntimeException(e);
        }
    }


    /**
     * 删除表
     */
    private void dropTable(ConnectionSource lastConnectionSource) {
        try {
            // The true flag tells ORMLite to ignore errors, so a table that does not exist yet
            // does not stop the remaining drops.
            TableUtils.dropTable(lastConnectionSource, WatchUserBaseModel.class, true);
            TableUtils.dropTable(lastConnectionSource, WatchHealthRateModel.class, true);
            TableUtils.dropTable(lastConnectionSource, WatchNormalDetailModel.class, true);
            TableUtils.dropTable(lastConnectionSource, WatchRecordDailyModel.class, true);
            TableUtils.dropTable(lastConnectionSource, WatchSummary.class, true);
            TableUtils.dropTable(lastConnectionSource, WatchSleepModel.class, true);
            TableUtils.dropTable(lastConnectionSource, WatchSportModel.class, true);
            TableUtils.dropTable(lastConnectionSource, WatchSportGpsModel.class, true);
            TableUtils.dropTable(lastConnectionSource, MyWatchModel.class, true);
            TableUtils.dropTable(lastConnectionSource, ScheduleBean.class, true);

        } catch (SQLException e) {
            Log.e(DBHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }
}
