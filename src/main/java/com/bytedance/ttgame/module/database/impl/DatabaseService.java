package com.bytedance.ttgame.module.database.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.IDatabaseService;

/**
 * The SDK's local database. init opens it once per app context, creating the database file on
 * first use; a later app context (a new app instance in the same process) gets its own.
 */
public class DatabaseService implements IDatabaseService {
    public static final String DATABASE_NAME = "gsdk_database.db";
    private static final int DATABASE_VERSION = 1;

    private volatile SQLiteDatabase database;
    private Context openedFor;

    @Override
    public synchronized void init() {
        Context context = ModuleManager.INSTANCE.getAppContext();
        if (context == null || (database != null && context == openedFor)) {
            return;
        }
        if (database != null) {
            database.close();
        }
        database = new Helper(context).getWritableDatabase();
        openedFor = context;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
