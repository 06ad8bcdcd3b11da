/*
 * Keeps one LibDbManager per DbConfig in a static map, creating it on first request and otherwise
 * reusing it with the latest config.
 */
package com.solradex.manager;

import java.util.HashMap;

/**
 * 数据库
 */
public class LibDb {

    /**
     * Lookup depends on DbConfig's equals and hashCode; entries are never removed in this class.
     */
    private static final HashMap<LibDbManager.DbConfig, LibDbManager> DBM_MAP = new HashMap<>();

    /**
     * 获取数据库
     */
    public static LibDbManager getLibDbManager(LibDbManager.DbConfig config) {
        LibDbManager libDb = DBM_MAP.get(config);
        if (libDb == null) {
            libDb = new LibDbManager(config);
            DBM_MAP.put(config, libDb);
        } else {
            // An existing manager is handed the passed config, so an equal config object replaces
            // the one it held.
            libDb.setDbConfig(config);
        }
        return libDb;
    }
}
