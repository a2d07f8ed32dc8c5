/*
 * Opens one shared SQLite database for the IM code and wraps its statements so that a failure is
 * logged and turned into null, -1 or false instead of an exception. Every statement goes through
 * getDatabase, which builds the open helper lazily and rebuilds it when the global application
 * context has changed. deleteDatabase closes and drops that helper, so the next call opens a fresh
 * file. The async variants run the same synchronous methods on a background Task, so their results
 * carry the same failure values.
 */
package cn.jpush.im.android.group;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jpush.im.android.IMGlobals;
import cn.jpush.im.android.tasks.Task;
import cn.jpush.im.android.utils.Logger;

import java.util.concurrent.Callable;

/**
 * IM 部分的 SQLite 数据库. 语句失败时记下日志, 返回 null, -1 或 false.
 */
public final class UserDbHelper {
    private static final String TAG = UserDbHelper.class.getSimpleName();
    private static final String DB_NAME = "im.db";
    private static final int DB_VERSION = 1;
    /**
     * The context the current helper was built with, compared by identity against
     * IMGlobals.appContext on each access.
     */
    private static Context sContext;
    private static SQLiteOpenHelper sOpenHelper;

    private UserDbHelper() {
    }

    private static synchronized SQLiteDatabase getDatabase() {
        // A missing helper or a different context yields a new helper; the name and version stay
        // fixed, so every helper points at the same database file.
        if (sOpenHelper == null || sContext != IMGlobals.appContext) {
            sContext = IMGlobals.appContext;
            sOpenHelper = new SQLiteOpenHelper(sContext, DB_NAME, null, DB_VERSION) {
                // Creates no tables, and with the version fixed at 1 the database never reaches
                // onUpgrade either.
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // 表名和列名在各表类隐藏的字符串表中
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // getWritableDatabase opens or creates the file on first use and can throw; every caller
        // invokes this inside its own try block, so that failure is logged there too.
        return sOpenHelper.getWritableDatabase();
    }

    // 删除本地库 (用户被删除时)
    public static synchronized void deleteDatabase() {
        // Closing releases the open connection before the file is removed, and clearing the field
        // makes the next getDatabase build a new helper.
        if (sOpenHelper != null) {
            sOpenHelper.close();
            sOpenHelper = null;
        }
        // Without an application context no file is deleted, but the helper has still been dropped
        // above.
        if (IMGlobals.appContext != null) {
            IMGlobals.appContext.deleteDatabase(DB_NAME);
        }
    }

    /**
     * Returns an open cursor that the caller must close, or null after logging when opening the
     * database or running the statement fails.
     */
    public static Cursor query(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, args);
            // Forcing the run here makes SQL errors surface inside this try block rather than
            // later at the caller.
            cursor.getCount(); // 在这里执行查询
            return cursor;
        } catch (Exception e) {
            Logger.warn(TAG, "query failed: " + e.getMessage());
            // The cursor is non-null here only if getCount threw, and it is closed because the
            // caller receives null and could not close it.
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Same contract as the raw form, but built from a table, columns and clauses, with no
     * ordering.
     */
    public static Cursor query(String table, String[] columns, String selection, String[] args,
                               String groupBy, String having) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(table, columns, selection, args, groupBy, having, null);
            cursor.getCount();
            return cursor;
        } catch (Exception e) {
            Logger.warn(TAG, "query failed: " + e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    public static Cursor rawQuery(String sql, String[] args) {
        return query(sql, args);
    }

    public static long insert(String table, ContentValues values) {
        try {
            // insertOrThrow raises on failure instead of returning -1 quietly, so the error
            // reaches the catch and is logged here; on success the new row id is returned.
            return getDatabase().insertOrThrow(table, null, values);
        } catch (Exception e) {
            Logger.warn(TAG, "insert failed: " + e.getMessage());
            return -1;
        }
    }

    // 有行被更新时返回 true
    public static boolean update(String table, ContentValues values, String where, String[] args) {
        try {
            // When the where clause matches no rows, zero rows are affected and the result is
            // false, so false does not by itself mean an error.
            return getDatabase().update(table, values, where, args) > 0;
        } catch (Exception e) {
            Logger.warn(TAG, "update failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * The task's result is the cursor or null from query, and closing the cursor stays the
     * caller's job.
     */
    public static Task<Cursor> queryAsync(final String sql, final String[] args) {
        return Task.callInBackground(new Callable<Cursor>() {
            @Override
            public Cursor call() {
                return query(sql, args);
            }
        });
    }

    public static Task<Cursor> rawQueryAsync(String sql, String[] args) {
        return queryAsync(sql, args);
    }

    /**
     * A task result of -1 marks a failed insert, as in insert.
     */
    public static Task<Long> insertAsync(final String table, final ContentValues values) {
        return Task.callInBackground(new Callable<Long>() {
            @Override
            public Long call() {
                return insert(table, values);
            }
        });
    }

    public static Task<Boolean> updateAsync(final String table, final ContentValues values, final String where,
                                            final String[] args) {
        return Task.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return update(table, values, where, args);
            }
        });
    }
}
