/*
 * Reference-counts one writable database. openDatabase opens it when the count goes from 0 to 1
 * and hands every caller the same object, and closeDatabase closes it when the count returns to 0.
 * initializeInstance must run before getInstance, and calling it again replaces the manager
 * together with its count.
 */
package com.oblalio.core.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shares one database between callers: the first open opens it and the last close closes it.
 */
public class DbManager {
    private static DbManager sInstance;
    private final SQLiteOpenHelper mHelper;
    private final AtomicInteger mOpenCounter = new AtomicInteger();
    private SQLiteDatabase mDatabase;

    private DbManager(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        sInstance = new DbManager(helper);
    }

    public static synchronized DbManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("DbManager is not initialized, call initializeInstance first");
        }
        return sInstance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * Each call must match an earlier openDatabase; otherwise the count stops matching the callers
     * that still hold the database.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            mDatabase.close();
        }
    }
}
