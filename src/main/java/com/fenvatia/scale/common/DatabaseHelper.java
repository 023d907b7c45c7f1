/*
 * Keeps one process-wide ORMLite open helper over the application context and leaves schema work
 * to a pluggable Callback. getInstance creates the helper on first use. setCallback must run
 * before the database is first opened, because SQLite calls onCreate or onUpgrade only at that
 * point. Each of those forwards to the callback and does nothing when none is set. The change
 * listener list is returned by reference, so every caller shares the same list.
 */
package com.fenvatia.scale.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The one ORMLite helper of the app. The schema itself is made by the registered Callback.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "haodong.db";
    /**
     * Raising this makes SQLite call onUpgrade with the stored and new versions on the next open.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    private final List changeListeners = new ArrayList();
    private Callback callback;

    public interface Callback {
        void onCreate(ConnectionSource connectionSource);

        void onUpgrade(ConnectionSource connectionSource, int oldVersion, int newVersion);
    }

    private DatabaseHelper(Context context) {
        // The application context is kept so that the singleton does not hold on to an activity.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The first caller's context is used and later contexts are ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public static DatabaseHelper getHelper(Context context) {
        return getInstance(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public List getChangeListeners() {
        return changeListeners;
    }

    @Override
    public Dao getDao(Class clazz) throws SQLException {
        return super.getDao(clazz);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        if (callback != null) {
            callback.onCreate(connectionSource);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (callback != null) {
            callback.onUpgrade(connectionSource, oldVersion, newVersion);
        }
    }
}
