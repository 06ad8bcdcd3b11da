/*
 * Stores scanned media as rows of the info table and reads them back as MediaBean lists. Every
 * scan-result row is tagged with the result's title in the package column. One writable database
 * is opened in the constructor and shared by every method until close() is called. Reads drop rows
 * whose file no longer exists and probe video files with QhMediaInfo to fill in duration. Writes
 * routed through execSafely log failures instead of throwing.
 */
package com.media.editor.scan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.vue.QhMediaInfo;

import common.logger.Logger;

import java.io.File;
import java.util.ArrayList;

public class MediaInfoDatabase {
    private static final String TAG = MediaInfoDatabase.class.getSimpleName();
    private MediaDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private static MediaInfoDatabase instance;

    public MediaInfoDatabase(Context context) {
        dbHelper = new MediaDatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    public static MediaInfoDatabase getInstance(Context context) {
        // Only the first call's Context is used; later calls return the same object whatever
        // context they pass.
        if (instance == null) {
            instance = new MediaInfoDatabase(context);
        }
        return instance;
    }

    /**
     * Writes every video and then every photo inside one transaction, so either all rows are
     * committed or none are; each row gets a null id, letting the autoincrement assign it.
     */
    public void insertBatch(ScanResult result) {
        database.beginTransaction(); // 手动设置开始事务
        try {
            if (result.videos.size() > 0) {
                for (MediaBean bean : result.videos) {
                    database.execSQL("INSERT INTO " + MediaDatabaseHelper.TABLE_NAME + " VALUES(null, ?, ?, ?)",
                            new Object[]{bean.type, result.title, bean.path});
                }
            }

            if (result.photos.size() > 0) {
                for (MediaBean bean : result.photos) {
                    database.execSQL("INSERT INTO " + MediaDatabaseHelper.TABLE_NAME + " VALUES(null, ?, ?, ?)",
                            new Object[]{bean.type, result.title, bean.path});
                }
            }

            database.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        } finally {
            database.endTransaction(); // 处理完成
        }
    }

    /**
     * Unlike insertBatch, the caller supplies _id and the position argument goes into the type
     * column; insert reports a conflict by returning -1, which this method does not check.
     */
    public void insertRecord(int id, int position, String thirdParName, String filePath) {
        Logger.info(TAG, "------add data----------");
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("type", position);
        values.put("package", thirdParName);
        values.put("path", filePath);
        database.insert(MediaDatabaseHelper.TABLE_NAME, null, values);
    }

    public void deleteByPath(String path) {
        String where = "path=?";
        String[] whereValue = {path};
        // Removes every row with exactly this path, so duplicate rows for the same file all go.
        database.delete(MediaDatabaseHelper.TABLE_NAME, where, whereValue);
        Logger.info(TAG, "delete data by " + path);
    }

    public void clearAll() {
        String sql = "DELETE FROM " + MediaDatabaseHelper.TABLE_NAME;
        // Empties the table but keeps its schema; a failure is logged, not thrown.
        execSafely(sql);
        Logger.info(TAG, "clear data");
    }

    public ArrayList<MediaBean> queryByPackageAndType(int type, String thirdPackageName) {
        // The name is pasted inside a quoted SQL literal below, so a name containing a single
        // quote gets null instead of a list; callers must handle null as well as an empty list.
        if(thirdPackageName.contains("\'")){
            return null ;
        }
        // type is compared as quoted text, and SQLite converts it to a number for the INTEGER
        // column before comparing.
        String sql = "SELECT * FROM " + MediaDatabaseHelper.TABLE_NAME + " WHERE package = '" + thirdPackageName + "' and type = '"+ type +"'";
        return queryBeans(sql);
    }

    public ArrayList<MediaBean> queryAll() {
        String sql = "SELECT * FROM " + MediaDatabaseHelper.TABLE_NAME;
        return queryBeans(sql);
    }

    public void updateField(String field, String newValue, String condition) {
        // The WHERE clause matches the package column (the source's name), and field is pasted into
        // the SQL unbound, so it must be a real column name.
        String sql = "UPDATE " + MediaDatabaseHelper.TABLE_NAME + " SET " + field + " = ? WHERE package = ?";
        // A failure, such as an unknown column name in field, is logged by execSafely rather than
        // thrown.
        execSafely(sql, new Object[]{newValue, condition});
        Logger.info(TAG, sql);
    }

    /**
     * Fills only type and path from each row and skips rows whose file is gone. For videos, a
     * probe failure leaves duration at its default. Returns an empty list when nothing qualifies.
     */
    private ArrayList<MediaBean> queryBeans(String sql) {
        ArrayList<MediaBean> beanArrayList = new ArrayList<>();
        Cursor cursor = runQuery(sql);
        while (cursor.moveToNext()) {
            MediaBean bean = new MediaBean();
            bean.type = cursor.getInt(cursor.getColumnIndex("type"));
            bean.path = cursor.getString(cursor.getColumnIndex("path"));
            if(new File(bean.path).exists()) {
                if(bean.type == MediaBean.TYPE_VIDEO) {
                    try {
                        QhMediaInfo info = new QhMediaInfo(bean.path);
                        bean.duration = info.getDuration();
                    }catch (Exception e){
                    }
                }

                beanArrayList.add(bean);
            }
        }
        cursor.close();
        return beanArrayList;
    }

    public boolean hasData() {
        // Fetches the whole table just to count rows; any query error is reported as no data.
        try (Cursor cursormusic = database.rawQuery("select * from " + MediaDatabaseHelper.TABLE_NAME, null)) {
            return cursormusic.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Logs and swallows SQL errors so callers carry on after a failed statement.
     */
    private void execSafely(String sql){
        try {
            database.execSQL(sql);
        }catch (Exception e){
            Logger.e(TAG, "Exception :"+e.getMessage()+ " sql:"+sql);
            e.printStackTrace();
        }
    }

    private void execSafely(String sql, Object[] bindArgs){
        try {
            database.execSQL(sql, bindArgs);
        }catch (Exception e){
            Logger.e(TAG, "Exception :"+e.getMessage()+ " sql:"+sql);
            e.printStackTrace();
        }
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    private Cursor runQuery(String sql){
        return database.rawQuery(sql,null);
    }

    public void close() {
        database.close();
    }
}
