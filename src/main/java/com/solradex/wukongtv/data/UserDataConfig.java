/*
 * Supplies one shared database config, with the file name and version, for the user, host and room
 * managers. Its upgrade listener copies out the UserData and Hostinfo rows, drops each table and
 * saves the rows back.
 */
package com.solradex.wukongtv.data;

import com.solradex.manager.LibDbManager;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class UserDataConfig {
    private static final String USER_DB_NAME = "wukonguser.db";
    private static final int USER_DB_VERSION = 16;   //数据库版本号
    private static LibDbManager.DbConfig config;

    static {
        config = new LibDbManager.DbConfig();
    }

    public static LibDbManager.DbConfig getDbConfig() {
        // Every call resets the same static object and attaches a new listener, so all callers
        // share one instance.
        config.setDbName(USER_DB_NAME);
        config.setDbVersion(USER_DB_VERSION);
        config.setUpdateListener(new LibDbManager.DbUpdateListener() {

            @Override
            public void update(DbManager db, int oldVersion, int newVersion) {
                List<?> listData;
                try {
                    listData = db.findAll(UserData.class);
                    // The version numbers are not read, so every upgrade runs the same copy, drop
                    // and resave; a failed findAll skips that table.
                    updateDB(db, listData, UserData.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                try {
                    listData = db.findAll(Hostinfo.class);
                    updateDB(db, listData, Hostinfo.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

        return config;
    }

    static void updateDB(DbManager db, List<?> listData, Class<?> dbClass) {
        try {
            db.dropTable(dbClass);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // An empty or null list still leaves the table dropped; a failed row save is logged and
        // the loop moves on.
        if (listData == null || listData.size() == 0) {
            return;
        }

        for (Object object : listData) {
            try {
                db.save(object);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
