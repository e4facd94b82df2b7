/*
 * Lazily creates one SQLiteOpenHelper for the offline article store and defines the WMH_Webinfo
 * table. An optional static listener is notified on create and on upgrade.
 */
package com.quaralia.app.project.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaralia.core.application.AppResources;
import com.quaralia.core.data.DatabaseListener;

public class WMHDatabase extends SQLiteOpenHelper {
    private static WMHDatabase instance;
    private static DatabaseListener upgradeListener;

    public static int version = 1;

    /**
     * Double-checked locking, so concurrent first calls build only one helper, which uses the
     * application context from AppResources.
     */
    public static WMHDatabase getInstance() {
        if (instance == null) {
            synchronized (WMHDatabase.class) {
                if (instance == null) {
                    instance = new WMHDatabase(AppResources.getContext());
                }
            }
        }
        return instance;
    }

    private WMHDatabase(Context context) {
        super(context, "epointwmh", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: WMHEJSAPI inserts values by position and reads url and keyWord
        // back at indexes 9 and 10.
        db.execSQL("CREATE TABLE IF NOT EXISTS WMH_Webinfo(" +
                "infoID TEXT NOT NULL PRIMARY KEY," +
                "infoType TEXT," +
                "title TEXT," +
                "content TEXT," +
                "infoDate TEXT," +
                "catenum TEXT," +
                "imgGuidList TEXT," +
                "videoUrl TEXT," +
                "videoTime TEXT," +
                "url TEXT," +
                "keyWord TEXT)");
        if (upgradeListener != null) {
            upgradeListener.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rerunning onCreate leaves an existing table untouched because of IF NOT EXISTS, so it
        // adds no new columns to that table.
        onCreate(db);
        if (upgradeListener != null) {
            upgradeListener.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
