/*
 * Opens a local SQLite database holding one table of AI classification records. Each row keeps a
 * file path, its category title, its length stored as text and its MD5. onCreate runs only when
 * the database file is first created, and at version 1 onUpgrade does nothing.
 */
package com.media.editor.aialbum;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * AI 相册数据库助手类，创建本地数据库。
 */
public class AiDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "ai_db_record.db"; // 数据库名称
    private static final int DB_VERSION = 1; // 数据库版本
    public static final String TABLE_NAME = "ai_table"; // 表名

    public AiDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建数据表
        String sql = "CREATE TABLE " + TABLE_NAME + "(id integer primary key autoincrement,path text,title text,length text , md5 text)";
        // id autoincrements, so the same path may have several rows; length is text and readers
        // parse it back to a long.
        db.execSQL(sql);
        com.media.editor.Course.CourseLogger.log("dbg02", "DateDaseOpenHelper--onCreate--01->");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
