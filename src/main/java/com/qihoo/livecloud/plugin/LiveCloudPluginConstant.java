package com.qihoo.livecloud.plugin;

/**
 * Result codes of the plugin install, update, load and removal (0 = success, 1 = cancelled).
 * LocalServerPlugin copies them by name.
 */
public interface LiveCloudPluginConstant {
    int ERROR_UNKNOWN = -1;
    int ERROR_SUCCESS = 0;
    int ERROR_CANCEL = 1;
    int ERROR_NOT_INSTALL = 2;
    int ERROR_NO_SPACES = 3;
    int ERROR_CONFIG_DOWNLOAD_FAILED = 4;
    int ERROR_CONFIG_PARSE_FAILED = 5;
    int ERROR_ZIP_DOWNLOAD_FAILED = 6;
    int ERROR_ZIP_MD5_DISMATCH = 7;
    int ERROR_ZIP_UNZIP_FAILED = 8;
    int ERROR_ZIP_FILE_DISMATCH = 9;
    int ERROR_PLUGIN_DELETE_FAILED = 10;
    int ERROR_PLUGIN_LOAD_FAILED = 11;
    int ERROR_INSTALL_RUNNING = 12;
    int ERROR_LOCAL_UPDATE_FAILED = 13;
    int ERROR_LOCAL_UPDATE_OLD_LOADED = 14;
}
