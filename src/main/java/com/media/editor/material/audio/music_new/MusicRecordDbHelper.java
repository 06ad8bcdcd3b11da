/*
 * SQLite helper for a database of music records at schema version 1. The database holds a single
 * table in which each row stores a text id and a JSON string under an autoincrement key.
 */
package com.media.editor.material.audio.music_new;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.media.editor.Course.CourseLogger;

/**
 * 存储音乐记录的数据库
 */
public class MusicRecordDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "kjj_music_record.db";
    private static final int DB_VERSION = 1;

    //音乐记录表名
    public static final String TABLE_NAME = "record";

    public MusicRecordDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column id_j holds an id as text and json holds a serialized record. The integer id is
        // assigned by SQLite.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(id integer primary key autoincrement,id_j text,json text)");
        CourseLogger.log("dbg02", "DateDaseOpenHelper--onCreate--01->");
    }

    /**
     * Upgrades do nothing, so raising the version keeps the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
    }

}
