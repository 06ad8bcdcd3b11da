/*
 * Wraps an xUtils DbManager so the rest of the program can store, query and delete entities and
 * run raw SQL without handling DbException. The constructor copies name, directory and version
 * from a DbConfig into a DaoConfig, registers an upgrade hook that forwards to the config's
 * listener, and opens the manager once; every later method forwards to that manager. Most failures
 * are logged and turned into a null, -1 or silent no-op, while save and selector rethrow them
 * unchecked. DbConfig, LibKeyValue and LibSqlInfo are thin holders that let callers build
 * configuration and bound SQL without touching the framework types.
 */
package com.solradex.manager;

import android.database.Cursor;
import android.text.TextUtils;

import com.engine.logger.EngineLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * Description: 封装框架
 */
public class LibDbManager {

    /**
     * Read at upgrade time by the hook below, so replacing it through setDbConfig changes which
     * listener runs, while the name, directory and version already copied into the DaoConfig stay
     * as they were.
     */
    DbConfig mDbConfig;
    /**
     * Assigned only in the constructor; each method checks it for null and then does nothing or
     * returns null or -1.
     */
    private DbManager mDbManger;
    private DbManager.DaoConfig mDaoConfig;

    public LibDbManager(DbConfig dbConfig) {
        mDbConfig = dbConfig;
        mDaoConfig = new DbManager.DaoConfig();

        // With a null config the DaoConfig keeps whatever name, directory and version it starts
        // with, and the problem is only logged.
        if (dbConfig != null) {
            mDaoConfig.setDbName(dbConfig.getDbName());
            mDaoConfig.setDbDir(dbConfig.getDbDir());
            mDaoConfig.setDbVersion(dbConfig.getDbVersion());
        } else {
            EngineLogger.e("LiveFrameworkBaseLib", "Error! DbConfig is null!!");
        }

        mDaoConfig.setAllowTransaction(true);
        // The listener is looked up on each upgrade rather than captured now, and a missing config
        // or listener means this code makes no schema changes during the upgrade.
        mDaoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                if (mDbConfig != null && mDbConfig.getUpdateListener() != null) {
                    mDbConfig.getUpdateListener().update(db, oldVersion, newVersion);
                }
            }
        });

        // Placed after every DaoConfig setting so the manager is opened with the final name,
        // directory, version and hook.
        mDbManger = x.getDb(mDaoConfig);
    }

    /**
     * Only affects getDbConfig and the upgrade hook; the open database keeps the name, directory
     * and version given to the constructor.
     */
    public void setDbConfig(DbConfig dbConfig) {
        mDbConfig = dbConfig;
    }

    public DbConfig getDbConfig() {
        return mDbConfig;
    }

    /**
     * A DbException is logged and rethrown unchecked here; the other writes below log and swallow
     * it, so their callers get no signal that nothing was stored.
     */
    public void save(Object entity) {
        if (mDbManger != null) {
            try {
                mDbManger.save(entity);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
                throw new RuntimeException(e);
            }
        }
    }

    public void saveOrUpdate(Object entity) {
        if (mDbManger != null) {
            try {
                mDbManger.saveOrUpdate(entity);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
    }

    public void replace(Object entity) {
        if (mDbManger != null) {
            try {
                mDbManger.replace(entity);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) {
        if (mDbManger != null) {
            try {
                mDbManger.deleteById(entityType, idValue);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
    }

    public void delete(Object entity) {
        if (mDbManger != null) {
            try {
                mDbManger.delete(entity);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
    }

    public void delete(Class<?> clazz) {
        if (mDbManger != null) {
            try {
                mDbManger.delete(clazz);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
    }

    /**
     * The varargs array is passed on as is, so calling with no column names hands the framework an
     * empty array.
     */
    public void update(Object entity, String... updateColumnNames) {
        if (mDbManger != null) {
            try {
                mDbManger.update(entity, updateColumnNames);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
    }

    /**
     * Null means no manager, a logged DbException, or a null from the framework itself, so callers
     * cannot tell a failure from an absent row.
     */
    public <T> T findById(Class<T> entityType, Object idValue) {
        if (mDbManger != null) {
            try {
                return mDbManger.findById(entityType, idValue);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
        return null;
    }

    public <T> T findFirst(Class<T> clazz) {
        if (mDbManger != null) {
            try {
                return mDbManger.findFirst(clazz);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
        return null;
    }

    /**
     * Yields null, not an empty list, on failure or with no manager, so callers must null-check
     * before iterating.
     */
    public <T> List<T> findAll(Class<T> clazz) {
        if (mDbManger != null) {
            try {
                return mDbManger.findAll(clazz);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
        return null;
    }

    /**
     * Returns null only when the manager is absent, so a chained call such as selector(X).where(...)
     * throws a NullPointerException in that case; a failed creation is rethrown unchecked.
     */
    public <T> Selector<T> selector(Class<T> entityType) {
        if (mDbManger != null) {
            try {
                return mDbManger.selector(entityType);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    public void dropTable(Class<?> entityType) {
        if (mDbManger != null) {
            try {
                mDbManger.dropTable(entityType);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
    }

    /**
     * The manager object is kept after the drop, so later calls still go through it.
     */
    public void dropDb() {
        if (mDbManger != null) {
            try {
                mDbManger.dropDb();
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
    }

    /**
     * The manager is not cleared after closing, so later calls still reach the closed manager;
     * unlike the other methods, the IOException is logged without printing a stack trace.
     */
    public void close() {
        if (mDbManger != null) {
            try {
                mDbManger.close();
            } catch (IOException e) {
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
    }

    /**
     * Returns -1 for a null SqlInfo, a missing manager or a DbException, otherwise the framework's
     * affected-row count; an update touching three rows gives 3, so -1 stays distinct from a
     * successful 0.
     */
    public int executeUpdateDelete(LibSqlInfo sqlInfo) {
        if (sqlInfo == null) {
            return -1;
        }
        int count = -1;
        if (mDbManger != null) {
            try {
                SqlInfo sqlInfo2 = sqlInfo.getSqlInfo();
                count = mDbManger.executeUpdateDelete(sqlInfo2);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
        return count;
    }

    /**
     * Same -1 convention as the LibSqlInfo overload, but no bind arguments are passed, so any
     * values have to be written into the SQL text.
     */
    public int executeUpdateDelete(String sql) {
        if (mDbManger != null) {
            try {
                return mDbManger.executeUpdateDelete(sql);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
        return -1;
    }

    /**
     * A null SqlInfo returns at once without being logged, unlike a framework failure.
     */
    public void execNonQuery(LibSqlInfo sqlInfo) {
        if (sqlInfo == null) {
            return;
        }
        if (mDbManger != null) {
            try {
                mDbManger.execNonQuery(sqlInfo.getSqlInfo());
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
    }


    public void execNonQuery(String sql) {
        if (mDbManger != null) {
            try {
                mDbManger.execNonQuery(sql);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
    }

    /**
     * The caller owns the returned Cursor and must close it; null means a null SqlInfo, no
     * manager, or a logged DbException.
     */
    public Cursor execQuery(LibSqlInfo sqlInfo) {
        if (sqlInfo == null) {
            return null;
        }
        Cursor cursor = null;
        if (mDbManger != null) {
            try {
                cursor = mDbManger.execQuery(sqlInfo.getSqlInfo());
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
        return cursor;
    }

    public Cursor execQuery(String sql) {
        if (mDbManger != null) {
            try {
                return mDbManger.execQuery(sql);
            } catch (DbException e) {
                e.printStackTrace();
                EngineLogger.e("LiveFrameworkBaseLib", e);
            }
        }
        return null;
    }

    /**
     * Called from the constructor's upgrade hook with the framework manager and the old and new
     * version numbers.
     */
    public static interface DbUpdateListener {
        public void update(DbManager db, int oldVersion, int newVersion);
    }

    /**
     * Builder-style holder read once by the LibDbManager constructor; by default the name is
     * living360.db, the version 1, and the directory null.
     */
    public static class DbConfig {
        private String dbName = "living360.db";
        private File dbDir;
        private int dbVersion = 1;
        private DbUpdateListener updateListener;

        public DbConfig setDbDir(File dbDir) {
            this.dbDir = dbDir;
            return this;
        }

        /**
         * Null or empty names are ignored, so setDbName("") on a fresh config keeps living360.db.
         */
        public DbConfig setDbName(String dbName) {
            if (!TextUtils.isEmpty(dbName))
                this.dbName = dbName;
            return this;
        }

        /**
         * No range check is made; the value goes to the framework, which passes old and new
         * versions to the upgrade listener.
         */
        public DbConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public File getDbDir() {
            return dbDir;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public DbUpdateListener getUpdateListener() {
            return updateListener;
        }

        /**
         * Returns void, unlike the other setters, so it cannot be chained and must be called as a
         * separate statement.
         */
        public void setUpdateListener(DbUpdateListener updateListener) {
            this.updateListener = updateListener;
        }
    }

    /**
     * Wraps one named bind value so callers can add it to a LibSqlInfo without building framework
     * KeyValue objects.
     */
    public static class LibKeyValue {
        private KeyValue keyValue;

        public LibKeyValue(String name, Object value) {
            keyValue = new KeyValue(name, value);
        }

        public KeyValue getKeyValue() {
            return keyValue;
        }
    }

    /**
     * Holds one framework SqlInfo for its lifetime; getSqlInfo hands out that same instance, so
     * changes made through it show up here too.
     */
    public static final class LibSqlInfo {
        private SqlInfo sqlInfo = new SqlInfo();

        public LibSqlInfo() {

        }

        public LibSqlInfo(String sql) {
            this();
            sqlInfo.setSql(sql);
        }

        public String getSql() {
            return sqlInfo.getSql();
        }

        public void setSql(String sql) {
            sqlInfo.setSql(sql);
        }

        public SqlInfo getSqlInfo() {
            return sqlInfo;
        }

        /**
         * Appends after any bind args already added; a null arg throws a NullPointerException at
         * getKeyValue.
         */
        public void addBindArg(LibKeyValue arg) {
            sqlInfo.addBindArg(arg.getKeyValue());
        }

        /**
         * Appends each element in list order; a null list or a null element throws a
         * NullPointerException.
         */
        public void addBindArgs(List<LibKeyValue> bindArgs) {
            for (LibKeyValue keyValue : bindArgs) {
                sqlInfo.addBindArg(keyValue.getKeyValue());
            }
        }
    }

}
