/*
 * Keeps one database connection and DAO session for the whole process, created on the first
 * getInstance call and then handed to every caller that needs data-access objects.
 */
package com.raltator.controller;

import android.content.Context;

import com.raltator.entity.DaoMaster;
import com.raltator.entity.DaoSession;

public class DatabaseHelper {

    private static DatabaseHelper instance;
    private DaoMaster.DevOpenHelper devOpenHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private DatabaseHelper(Context context) {
        // The application context is used so this helper, which lives as long as the process,
        // holds no reference to the caller's activity.
        devOpenHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "app-name-db", null);

        // The writable database is opened in the constructor, so the first getInstance call does
        // this disk work on whatever thread makes it.
        daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    /**
     * Synchronized so that two threads calling first at the same time cannot build two helpers;
     * the context passed on later calls is ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        try {
            if (instance != null) {
                daoMaster.getDatabase().close();
            }
            daoMaster = null;
            devOpenHelper.close();
            devOpenHelper = null;
        } catch (Exception ignored) {
        }
    }
}
