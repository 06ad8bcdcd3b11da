/*
 * Opens the media.db SQLite database at schema version 2 and creates its single info table, where
 * each row holds a media file's type, a package name and its path under an autoincrement id.
 */
package com.media.editor.scan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import common.logger.Logger;

public class MediaDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = MediaDatabaseHelper.class.getSimpleName();

    public static final String DB_NAME = "media.db";
    public final static String TABLE_NAME = "info";
    private static final int DB_VERSION = 2;

    public MediaDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes the create a no-op when the table is already there.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, package STRING, path STRING)";
        db.execSQL(sql);
        Logger.info(TAG, "create table");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVision, int curVersion) {
        Logger.info(TAG, "update sqlite " + oldVision + "---->" + curVersion);
    }
}
