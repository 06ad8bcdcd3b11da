package com.solradex.wukongtv.util.config;

import com.solradex.framework.data.GPData;
import com.solradex.framework.data.GPDataManager;
import com.solradex.framework.network.GPNetwork;
import com.solradex.manager.LibDbManager;

import java.util.List;

import org.json.JSONArray;

/**
 * Holds the client config (one WKTVConfig row): loaded from the config table at start, replaced by
 * each answer of the config API (ConfigNetworkMessage) and saved back.
 */
public class WKTVConfigManager extends GPDataManager {
    private static final String CONFIG_DB_NAME = "wktv_config.db";
    private static final int CONFIG_DB_VERSION = 1;

    private static WKTVConfigManager instance;

    private WKTVConfig config;
    private final GPNetwork network = new GPNetwork();

    /**
     * Progress of a config request: onStart/onFailed when there is no usable answer; otherwise
     * onUpdate or onCancel (app update offered or not), onListLoaded and onComplete.
     */
    public interface ConfigListener {
        void onStart();

        void onFailed();

        void onCancel();

        void onUpdate(String isForce, String version, String description, int types);

        void onListLoaded(JSONArray boomScreens);

        void onComplete();
    }

    private WKTVConfigManager() {
        super(WKTVConfig.class);
        LibDbManager.DbConfig dbConfig = new LibDbManager.DbConfig();
        dbConfig.setDbName(CONFIG_DB_NAME);
        dbConfig.setDbVersion(CONFIG_DB_VERSION);
        dbConfig.setUpdateListener(new ConfigTableMigrator(this));
        openDbWithConfig(dbConfig);
        super.loadDatas();
        List<GPData> datas = getDatas();
        if (datas.size() > 0) {
            config = (WKTVConfig) datas.get(0);
        }
    }

    public static synchronized WKTVConfigManager getInstance() {
        if (instance == null) {
            instance = new WKTVConfigManager();
        }
        return instance;
    }

    /** The current config; an empty one before the first answer. */
    public WKTVConfig getConfig() {
        if (config == null) {
            config = new WKTVConfig();
        }
        return config;
    }

    /** Asks the config API for the config of the platform. */
    public void requestConfig(String platform, ConfigListener listener) {
        network.post(new ConfigNetworkMessage(this, platform, listener));
    }

    /** The number in text, or def when it is empty or not a number. */
    int parseIntOrDefault(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return def;
        }
    }

    @Override
    public synchronized void updateData(GPData data) {
        super.updateData(data);
        config = (WKTVConfig) data;
    }

    @Override
    public GPData encryptor(GPData record) {
        return record;
    }

    @Override
    public GPData decryptor(GPData record) {
        return record;
    }
}
