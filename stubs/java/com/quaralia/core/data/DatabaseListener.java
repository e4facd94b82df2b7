// Stands in for the app framework's database creation and upgrade hook.
package com.quaralia.core.data;

import android.database.sqlite.SQLiteDatabase;

public interface DatabaseListener {
    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
