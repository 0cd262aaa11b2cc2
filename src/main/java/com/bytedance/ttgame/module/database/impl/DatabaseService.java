package com.bytedance.ttgame.module.database.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.database.api.IDatabaseService;

/**
 * The SDK's local database. init opens it once, creating the database file on first use.
 */
public class DatabaseService implements IDatabaseService {
    public static final String DATABASE_NAME = "gsdk_database.db";
    private static final int DATABASE_VERSION = 1;

    private volatile SQLiteDatabase database;

    @Override
    public synchronized void init() {
        if (database != null) {
            return;
        }
        Context context = ModuleManager.INSTANCE.getAppContext();
        if (context == null) {
            return;
        }
        database = new Helper(context).getWritableDatabase();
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
