/*
 * Wraps ORMLite DAOs from DatabaseHelper in a lazily created singleton. Its synchronous create,
 * update, delete and query methods swallow SQL errors and return -1, 0 or null instead. When
 * asked, they notify registered AbstractDBChange listeners whose entity class name matches. The
 * async methods pack a DBRequest into a static queue guarded by mLock. addDBRequest starts one
 * "DBThread" worker, and the worker takes requests in FIFO order and runs them through doAction on
 * the synchronous methods. If a request has a listener, its result is posted through
 * UiMessageDispatcher to MHandler, which calls onResult.
 */
package com.fenvatia.scale.logic.db;

import android.content.Context;
import android.os.Message;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.fenvatia.scale.common.DatabaseHelper;
import com.fenvatia.scale.ui.UiMessageDispatcher;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DBFactory {

    private static DBFactory instance;
    /**
     * This queue is shared by every caller. It must only be touched while holding mLock, and the
     * worker always takes element 0, so requests run in arrival order.
     */
    private final static ArrayList<DBRequest<?>> dbRequests = new ArrayList<>();
    /**
     * These action codes are stored in DBRequest and switched on in doAction and onChange.
     * ACTION_CREATE_OR_UPDATE_ALL only reaches listeners as the list callback onCreateOrUpdate.
     */
    private static final int ACTION_UPDATE = 1;
    private static final int ACTION_CREATE = 2;
    private static final int ACTION_DELETE = 3;
    private static final int ACTION_CREATEORUPDATE = 4;
    private static final int ACTION_QUERYALL = 5;
    private static final int ACTION_QUERYONE = 6;
    private static final int ACTION_QUERYLAST = 7;
    private static final int ACTION_CREATE_OR_UPDATE_ALL = 8;
    private static final int HANDLER_RESULT = 1;
    /**
     * mLock guards dbRequests, isRun and mThread. mCondition wakes the worker when a request is
     * queued.
     */
    private static final Lock mLock = new ReentrantLock();
    private static final Condition mCondition = mLock.newCondition();
    public Context mContext;
    /**
     * addDBRequest sets this to true when it starts the worker, and the worker keeps looping while
     * it stays true.
     */
    private static boolean isRun = false;
    private static Thread mThread;

    private DBFactory(Context context) {
        // The application context is kept because it outlives any Activity that is passed in.
        mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context wins, and contexts passed by later callers are ignored once the
     * instance exists.
     */
    public static DBFactory getInstance(Context context) {
        if (instance == null) {
            instance = new DBFactory(context);
        }
        return instance;
    }

    /**
     * The per-row callback matches listeners by the row's runtime class name, so t must be
     * non-null. Only the create, delete and update actions reach a hook; any other code is
     * ignored.
     */
    private <T> void onChange(int action, T t) {
        List<AbstractDBChange> listeners = (List) getHelper().getChangeListeners();

        for (AbstractDBChange abstractDBChange : listeners) {
            if (abstractDBChange.getEntityName().equals(t.getClass().getName())) {
                switch (action) {
                    case ACTION_CREATE:
                        abstractDBChange.onCreate(t);
                        break;
                    case ACTION_DELETE:
                        abstractDBChange.onDelete(t);
                        break;
                    case ACTION_UPDATE:
                        abstractDBChange.onUpdate(t);
                        break;
                }
            }
        }
    }

    /**
     * The list callback matches on clazz instead of the rows, so t may be null, as in
     * updateByBuilder and deleteById. It holds the listener list's monitor during the loop. A
     * delete calls the no-argument onDelete.
     */
    private <T> void onChange(int action, List<T> t, Class<T> clazz) {
        List<AbstractDBChange> listeners = (List) getHelper().getChangeListeners();
        synchronized (listeners) {
            for (AbstractDBChange abstractDBChange : listeners) {
                if (abstractDBChange.getEntityName().equals(clazz.getName())) {
                    switch (action) {
                        case ACTION_DELETE:
                            AbstractDBChange<String> change = (AbstractDBChange<String>) abstractDBChange;
                            change.onDelete();
                            break;
                        case ACTION_CREATE:
                            ((AbstractDBChange<T>) abstractDBChange).onCreate(t);
                            break;
                        case ACTION_UPDATE:
                            ((AbstractDBChange<T>) abstractDBChange).onUpdate(t);
                            break;
                        case ACTION_CREATE_OR_UPDATE_ALL:
                            ((AbstractDBChange<T>) abstractDBChange).onCreateOrUpdate(t);
                            break;
                    }
                }
            }
        }
    }

    /** 根据类型获取对应的dao */
    public <T> Dao<T, ?> getDao(Class<?> clazz) throws SQLException {
        return getHelper().getDao(clazz);
    }

    public DatabaseHelper getHelper() {
        return DatabaseHelper.getInstance(mContext);
    }

    /**
     * Returns the number of rows changed. Listeners fire only when that number is above 0 and the
     * flag is set. A SQLException is swallowed and gives -1.
     */
    public <T> int update(T t, boolean needListenChange) {
        try {
            int result = getDao(t.getClass()).update(t);
            if(result > 0) {
                if(needListenChange) {
                    onChange(ACTION_UPDATE, t);
                }
            }
            return result;
        } catch (SQLException e) {
        }
        return -1;
    }

    /**
     * A builder update has no row objects, so listeners receive onUpdate(null) through the list
     * callback.
     */
    public <T> int updateByBuilder(UpdateBuilder updateBuilder, Class clazz, boolean needListenChange) {
        try {
            int result = getDao(clazz).update(updateBuilder.prepare());
            if(result > 0) {
                if(needListenChange) {
                    onChange(ACTION_UPDATE, null, clazz);
                }
            }
            return result;
        } catch (SQLException e) {

        }
        return -1;
    }

    /**
     * An empty or null list returns before any DAO work. Otherwise every row is updated inside one
     * callBatchTasks call, and listeners get the whole list once. Errors are printed, and the
     * caller gets no result.
     */
    public <T> void update(final List<T> list, final Class<T> clazz, boolean needListenChange) {
        if (list == null || list.size() == 0)
            return;
        try {
            final Dao<T, ?> dao = getDao(clazz);

            dao.callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    for (T t : list) {
                        dao.update(t);
                    }
                    return null;
                }
            });
            if(needListenChange) {
                onChange(ACTION_UPDATE, list, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors update(T): the caller gets rows created, listeners fire only when the count is above
     * 0, and a SQL error gives -1.
     */
    public <T> int create(T t, boolean needListenChange) {
        try {
            int result = getDao(t.getClass()).create(t);
            if(result > 0) {
                if(needListenChange) {
                    onChange(ACTION_CREATE, t);
                }
            }
            return result;
        } catch (SQLException e) {
        }
        return -1;
    }

    /**
     * Unlike the update overload, there is no empty check here, so an empty list still reaches
     * listeners. A null list throws inside the batch, and the exception is only printed.
     */
    public <T> void create(final List<T> list, final Class<T> clazz, boolean needListenChange) {
        try {
            final Dao<T, ?> dao = getDao(clazz);

            dao.callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    for (T t : list) {
                        dao.create(t);
                    }
                    return null;
                }
            });
            if(needListenChange) {
                onChange(ACTION_CREATE, list, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The status decides which hook fires. For example, a row whose id is not yet stored gives
     * isCreated, so onCreate fires and 1 is returned; an existing row gives isUpdated and onUpdate
     * instead.
     */
    public <T> int createOrUpdate(T t, boolean needListenChange) {
        try {
            Dao.CreateOrUpdateStatus status = getDao(t.getClass()).createOrUpdate(t);
            if(needListenChange) {
                if (status.isCreated()) {
                    onChange(ACTION_CREATE, t);
                } else if (status.isUpdated()) {
                    onChange(ACTION_UPDATE, t);
                }
            }
            return status.getNumLinesChanged();
        } catch (SQLException e) {

        }
        return -1;
    }

    /**
     * Rows are written one by one, not in a batch. Per-row hooks depend on the flag, but
     * onCreateOrUpdate for the whole list is sent whatever the flag is. A SQL error stops the
     * loop, skips that list callback, and is silently dropped.
     */
    public <T> void createOrUpdate(List<T> list, Class<T> clazz, boolean needListenChange) {
        try {
            Dao<T, ?> dao = getDao(clazz);
            for (T t : list) {
                Dao.CreateOrUpdateStatus status = dao.createOrUpdate(t);
                if(needListenChange) {
                    if (status.isCreated()) {
                        onChange(ACTION_CREATE, t);
                    } else if (status.isUpdated()) {
                        onChange(ACTION_UPDATE, t);
                    }
                }
            }
            onChange(ACTION_CREATE_OR_UPDATE_ALL, list, clazz);
        } catch (SQLException e) {

        }
    }

    /**
     * 删除一项
     * **/
    public <T> int delete(T t, StatementBuilder<T, ?> statementBuilder, boolean needListenChange) {

        // Listeners are notified before the delete runs, even if it then removes nothing. When a
        // builder is given, the builder's prepared statement decides which rows go, and t only
        // selects the DAO and the listener.
        try {
            Dao<T, ?> dao = getDao(t.getClass());
            if(needListenChange) {
                onChange(ACTION_DELETE, t);
            }
            if (statementBuilder != null)
                return dao.delete(((DeleteBuilder<T, ?>) statementBuilder).prepare());
            else
                return dao.delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public <T> int deleteById(Class<T> clazz, long id, boolean needListenChange) {
        try {
            Dao dao = getDao(clazz);
            if(needListenChange) {
                // A delete by id has no row object, so listeners receive the no-argument onDelete
                // before the row is removed.
                onChange(ACTION_DELETE, null, clazz);
            }
            return dao.deleteById(id);
        } catch (SQLException e) {
        }
        return -1;
    }

    /**
     * Rows are deleted one at a time outside a batch. A failure partway leaves the earlier deletes
     * in place and skips the listeners.
     */
    public <T> void delete(List<T> list, Class<T> clazz, boolean needListenChange) {
        if (list == null || list.size() == 0)
            return;
        try {
            Dao<T, ?> dao = getDao(clazz);
            for (T t : list) {
                dao.delete(t);
            }
            if(needListenChange) {
                onChange(ACTION_DELETE, list, clazz);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a non-null builder deletes anything. A null builder returns -1 without touching the
     * database or the listeners.
     */
    public <T> int delete(Class<T> clazz, StatementBuilder<T, ?> statementBuilder, boolean needListenChange) {
        try {
            Dao<T, ?> dao = getDao(clazz);
            if (statementBuilder != null) {
                if(needListenChange) {
                    onChange(ACTION_DELETE, null, clazz);
                }
                return dao.delete(((DeleteBuilder) statementBuilder).prepare());
            }
        } catch (SQLException e) {
        }
        return -1;
    }

    /**
     * @param stmt 查询条件，为null时，查询全部
     * **/
    public <T> List<T> query(Class<T> clazz, StatementBuilder<Object, ?> stmt) {
        // A null stmt loads every row. Any SQL error gives null, so callers must check for it.
        try {
            Dao<T, ?> dao = getDao(clazz);
            if (stmt == null)
                return (List<T>) dao.queryForAll();
            else
                return ((Dao<T, Object>) dao).query(((QueryBuilder<T, Object>) stmt).prepare());
        } catch (SQLException e) {
        }
        return null;
    }

    /** @param stmt 查询条件，为null时，查询全部 */
    public <T> T queryOne(Class<T> clazz, StatementBuilder<Object, ?> stmt) {
        // A null stmt returns the last row of queryForAll, the same row queryLast would give. If
        // that table is empty, execution falls through to prepare on the null builder, and the
        // exception is caught, giving null. A non-null stmt returns queryForFirst.
        try {
            Dao<T, ?> dao = getDao(clazz);
            if (stmt == null){
                List<T> list = dao.queryForAll();
                if (list != null && list.size() > 0)
                    return list.get(list.size() - 1);
            }
            T t = ((Dao<T, Object>) dao).queryForFirst(((QueryBuilder<T, Object>) stmt)
                    .prepare());
            return t;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param stmt 查询条件，为null时，查询全部
     * **/
    public <T> T queryLast(Class<T> clazz, StatementBuilder<Object, ?> stmt) {

        // This loads the full list and keeps only its last element. For example, rows [a, b, c]
        // give c. An empty result or an error gives null.
        List<T> list = query(clazz, stmt);
        if (list != null && list.size() > 0)
            return list.get(list.size() - 1);
        return null;
    }

    /**
     * 获得总数
     * 
     * @param stmt 查询条件
     * **/
    public <T> long getCount(Class<T> clazz, StatementBuilder<Object, ?> stmt) {
        // setCountOf(true) changes the caller's builder in place. A null stmt or a SQL error gives
        // 0.
        try {
            Dao dao = getDao(clazz);
            if (stmt != null) {
                QueryBuilder<Object, ?> builder = (QueryBuilder<Object, ?>) stmt;
                builder.setCountOf(true);
                return dao.countOf(builder.prepare());
            }
        } catch (SQLException e) {
        }
        return 0;
    }

    /**
     * 更新 或者创建 一条数据
     * 
     * @param t 需要执行的数据
     * @param listener 回调结果的监听器
     * **/
    public <T> void asyncCreateOrUpdate(T t, IDBManagerListener listener, StatementBuilder<Object, ?> stmt, boolean needListenChange) {
        // The single row is wrapped in the request's list. doAction runs the list form of
        // createOrUpdate for this action, so the listener's onResult receives null.
        DBRequest<T> request = new DBRequest<T>();
        request.addObj(t);
        request.setNeedListenChange(needListenChange);
        request.setQueryBuilder(stmt);
        request.setClazz((Class<T>) t.getClass());
        request.setiListener(listener);
        request.setAction(ACTION_CREATEORUPDATE);
        addDBRequest(request);
    }

    /**
     * 更新 或者创建 一批数据
     * 
     * @param t 需要执行的数据
     * @param listener 回调结果的监听器
     * @param clazz 需要的数据类型
     * **/
    public <T> void asyncCreateOrUpdate(List<T> t, IDBManagerListener listener, Class<T> clazz,
            StatementBuilder<Object, ?> stmt, boolean needListenChange) {
        DBRequest<T> request = new DBRequest<T>();
        // setObj appends a copy of the given rows to the request's own list. A null list leaves
        // that list empty.
        request.setObj(t);
        request.setiListener(listener);
        request.setNeedListenChange(needListenChange);
        request.setQueryBuilder(stmt);
        request.setClazz(clazz);
        request.setAction(DBFactory.ACTION_CREATEORUPDATE);
        addDBRequest(request);
    }

    /**
     * 查询全部数据
     * 
     * @param clazz 需要的数据类型
     * @param listener 回调结果的监听器
     * @param stmt 查询条件，为null时，查询全部
     * **/
    public <T> void asyncQueryAll(Class<T> clazz, IDBManagerListener listener,
            StatementBuilder<Object, ?> stmt) {
        // The listener later receives the List from query, or null if the query failed.
        DBRequest<T> request = new DBRequest<T>();
        request.setClazz(clazz);
        request.setiListener(listener);
        request.setQueryBuilder(stmt);
        request.setAction(ACTION_QUERYALL);
        addDBRequest(request);
    }

    /**
     * 查询一条数据
     * 
     * @param clazz 需要的数据类型
     * @param listener 回调结果的监听器
     * @param stmt 查询条件，为null时，查询全部
     * **/
    public <T> void asyncQueryOne(Class<T> clazz, IDBManagerListener listener,
            StatementBuilder<Object, ?> stmt) {
        DBRequest<T> request = new DBRequest<T>();
        request.setClazz(clazz);
        request.setQueryBuilder(stmt);
        request.setiListener(listener);
        request.setAction(ACTION_QUERYONE);
        addDBRequest(request);
    }

    /**
     * 查询最后一条数据
     * 
     * @param clazz 需要的数据类型
     * @param listener 回调结果的监听器
     * @param stmt 查询条件，为null时，查询全部
     * **/
    public <T> void asyncQueryLast(Class<T> clazz, IDBManagerListener listener,
            StatementBuilder<Object, ?> stmt) {
        DBRequest<T> request = new DBRequest<T>();
        request.setClazz(clazz);
        request.setQueryBuilder(stmt);
        request.setiListener(listener);
        request.setAction(ACTION_QUERYLAST);
        addDBRequest(request);
    }

    /**
     * The request is appended and the worker is started under the lock, so two callers cannot
     * start two threads. The signal wakes a worker that is waiting on an empty queue.
     */
    private <T> void addDBRequest(DBRequest<T> request) {
        mLock.lock();
        dbRequests.add(request);
        if (!isRun || mThread == null) {
            isRun = true;
            mThread = new Thread(new MRunable<T>(), "DBThread");
            mThread.start();
        }
        mCondition.signal();
        mLock.unlock();
    }

    private class MRunable<T> implements Runnable {

        @Override
        public void run() {
            // After await, the queue size is checked again because the wait can end with nothing
            // queued. The lock is released before doAction so callers can keep enqueuing during
            // slow database work. A RuntimeException from one request is printed, and the loop
            // moves on to the next.
            while (isRun) {
                mLock.lock();
                try {
                    if (dbRequests.size() <= 0) {
                        mCondition.await();
                    }
                    DBRequest<T> request = null;
                    if (dbRequests.size() > 0) {
                        Object obj = dbRequests.remove(0);
                        request = (DBRequest<T>) obj;
                    }
                    mLock.unlock();
                    if (request != null) {
                        try {
                            doAction(request);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    // If the wait is interrupted, the lock is released and the loop checks isRun
                    // again.
                    mLock.unlock();
                }
            }

        }

    }

    private <T> void doAction(DBRequest<T> request) {
        Object result = null;
        // For ACTION_CREATEORUPDATE, the returned value is not assigned, so result stays null for
        // that action.
        switch (request.getAction()) {
            case ACTION_CREATE:
                if (request.getOne() != null)
                    result = create(request.getOne(), request.isNeedListenChange());
                break;
            case ACTION_CREATEORUPDATE:
                createOrUpdate(request.getObj(), request.getClazz(), request.isNeedListenChange());
                break;
            case ACTION_DELETE:
                if (request.getOne() != null)
                    result = delete(request.getOne(), request.getQueryBuilder(), request.isNeedListenChange());
                break;
            case ACTION_QUERYALL:
                result = query(request.getClazz(), request.getQueryBuilder());
                break;
            case ACTION_QUERYLAST:
                result = queryLast(request.getClazz(), request.getQueryBuilder());
                break;
            case ACTION_QUERYONE:
                result = queryOne(request.getClazz(), request.getQueryBuilder());
                break;
            default:
                break;
        }
        // Results are only posted for requests that carry a listener, which is why MHandler can
        // call the listener without a null check.
        if (request.getiListener() != null) {
            sendToMainHandler(request, result);
        }
    }

    private <T> void sendToMainHandler(DBRequest<T> obj, Object result) {
        // The result travels inside the request itself, and each post uses a new MHandler.
        obj.setResult(result);
        Message msg = new Message();
        msg.what = HANDLER_RESULT;
        msg.obj = obj;
        UiMessageDispatcher.getInstance().send(msg, new MHandler());
    }

    private class MHandler implements UiMessageDispatcher.MessageCallback {
        @Override
        public void preMessage(Message msg) {

        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_RESULT) {
                DBRequest<?> obj = (DBRequest<?>) msg.obj;
                IDBManagerListener iDBManagerListener = obj.getiListener();
                iDBManagerListener.onResult(obj.getResult());
            }
        }
    }
}
