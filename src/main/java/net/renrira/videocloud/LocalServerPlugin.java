package net.renrira.videocloud;

import android.content.Context;

import net.renrira.videocloud.localserver.plugin.LocalServerPluginHelper;

import java.io.File;

/**
 * The play proxy's native library as a livecloud plugin ("localserver"): whether it is there and
 * loaded, installing or updating it, through LocalServerPluginHelper. The error codes are copied
 * from the plugin library when it is present.
 */
public class LocalServerPlugin extends LocalServerPluginHelper {
    public static final String PLUGIN = "localserver";
    private static final String MIN_VERSION = "2.0.0.0";

    public static int ERROR_UNKNOWN = -1;
    public static int ERROR_SUCCESS = 0;
    public static int ERROR_CANCEL = 1;
    public static int ERROR_NOT_INSTALL = 2;
    public static int ERROR_NO_SPACES = 3;
    public static int ERROR_CONFIG_DOWNLOAD_FAILED = 4;
    public static int ERROR_CONFIG_PARSE_FAILED = 5;
    public static int ERROR_ZIP_DOWNLOAD_FAILED = 6;
    public static int ERROR_ZIP_MD5_DISMATCH = 7;
    public static int ERROR_ZIP_UNZIP_FAILED = 8;
    public static int ERROR_ZIP_FILE_DISMATCH = 9;
    public static int ERROR_PLUGIN_DELETE_FAILED = 10;
    public static int ERROR_PLUGIN_LOAD_FAILED = 11;
    public static int ERROR_INSTALL_RUNNING = 12;
    public static int ERROR_LOCAL_UPDATE_FAILED = 13;
    public static int ERROR_LOCAL_UPDATE_OLD_LOADED = 14;

    public interface PluginCallback {
        void onStart(Context context);

        void onProgress(Context context, int progress);

        void onCancel(Context context);

        void onComplete(Context context, boolean success, int result);
    }

    public interface PluginDownloadCallback {
        void onSuccess();

        void onProgress(int bytesWritten);

        void onCancel(boolean byUser);

        void onFailed();

        boolean isCancelled();
    }

    public interface PluginDownloadListener {
        void onDownload(File targetFile, String targetMd5, long startPosition, PluginDownloadCallback callback);
    }

    private static LocalServerPlugin sInstance;

    private LocalServerPlugin() {
        super(PLUGIN, LocalServer.getVersion(), MIN_VERSION, 0L);
    }

    public static synchronized LocalServerPlugin getInstance() {
        if (sInstance == null) {
            sInstance = new LocalServerPlugin();
        }
        return sInstance;
    }
}
