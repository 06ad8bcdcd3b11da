/*
 * Represents one plugin by its tag and forwards each operation to the LiveCloudPlugin singleton,
 * passing that tag and, where needed, the current or minimum version. The constructor validates
 * its arguments and immediately asks the singleton to check for an uninstall against the minimum
 * version. Install requests are wrapped in a LiveCloudPluginCallback that logs every event and
 * relays it to the caller's PluginCallback. Subclasses only supply the tag, versions and file
 * size.
 */
package com.qihoo.livecloud.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.livecloud.plugin.base.utils.ThreadUtils;
import com.qihoo.livecloud.plugin.core.PluginConfig;
import com.qihoo.livecloud.tools.Logger;

import java.io.File;

public abstract class ILiveCloudPlugin implements LiveCloudPluginConstant {
    private String mPlugin;
    private String mNowVersion;
    private String mMinVersion;

    /**
     * Byte count reported by getPluginSize.
     */
    private long mFileSize;

    /**
     * Set by the host; loadPlugin passes it when an update check is needed.
     */
    private PluginDownloadListener mPluginDownloadListener;

    /**
     * Throws IllegalArgumentException if the tag or either version is null or empty; fileSize is
     * not checked.
     */
    protected ILiveCloudPlugin(String pluginTag, String nowVersion, String minVersion, long fileSize) {
        if (TextUtils.isEmpty(pluginTag) || TextUtils.isEmpty(nowVersion) || TextUtils.isEmpty(minVersion)) {
            throw new IllegalArgumentException("param can't null");
        }

        mPlugin = pluginTag;
        mNowVersion = nowVersion;
        mMinVersion = minVersion;
        mFileSize = fileSize;
        if (mNowVersion.startsWith("0.0.0")) {
            mMinVersion = mNowVersion;
        }
        // Runs on every construction, so each new instance triggers a check for its tag.
        LiveCloudPlugin.getInstance().checkUninstallPlugin(mPlugin, mMinVersion);
    }

    public String getTag() {
        return mPlugin;
    }

    /**
     * @hide
     */
    public void setDefaultPluginInstalled(boolean isNeedCheckUninstall) {
        LiveCloudPlugin.getInstance().setDefaultPluginInstalled(mPlugin, isNeedCheckUninstall);
    }

    /**
     * @hide
     */
    public boolean isDefaultPluginInstalled() {
        return LiveCloudPlugin.getInstance().isDefaultPluginInstalled(mPlugin);
    }

    /**
     * 是否已安装插件
     */
    public boolean isPluginInstalled() {
        return LiveCloudPlugin.getInstance().isPluginInstalled(mPlugin, null);
    }

    public boolean isPluginValid() {
        return LiveCloudPlugin.getInstance().isPluginValid(mPlugin);
    }

    /**
     * 加载插件
     *
     * @hide
     */
    public int loadPlugin() {
        // Starts an update check first only when the tag is not loaded yet; the load result is
        // returned in both cases.
        if (!LiveCloudPlugin.getInstance().isPluginLoaded(mPlugin)) {
            checkUpdatePlugin(PluginConfig.getAppContext(), getPluginDownloadListener());
        }

        return LiveCloudPlugin.getInstance().loadPlugin(mPlugin);
    }

    //是否加载插件
    public boolean isPluginLoaded() {
        return LiveCloudPlugin.getInstance().isPluginLoaded(mPlugin);
    }

    public String getPluginVersion() {
        return LiveCloudPlugin.getInstance().getPluginVersion(mPlugin);
    }

    /**
     * @hide
     */
    public void checkUninstallPlugin() {
        // Unlike the constructor, this check passes the current version rather than the minimum.
        LiveCloudPlugin.getInstance().checkUninstallPlugin(mPlugin, mNowVersion);
    }


    /**
     * 安装或升级插件
     *
     * @hide
     */
    public int checkInstallOrUpdatePlugin(Context context, PluginCallback callback) {
        return checkInstallPlugin(context, null, callback);
    }

    /**
     * 安装或升级插件
     *
     * @hide
     */
    public int checkInstallOrUpdatePlugin(Context context, PluginDownloadListener downloadlistener, final PluginCallback callback) {
        return checkInstallPlugin(context, downloadlistener, callback);
    }

    /**
     * 安装插件
     */
    public int checkInstallPlugin(Context context, PluginCallback callback) {
        return checkInstallPlugin(context, null, callback);
    }

    /**
     * 安装插件
     *
     * @hide
     */
    public int checkInstallPlugin(Context context, PluginDownloadListener downloadlistener, final PluginCallback callback) {
        // Every public install path passes type 0, so the callback guards below forward each event
        // whenever a callback is given.
        return checkInstallPlugin(context, 0, downloadlistener, callback);
    }

    private int checkInstallPlugin(Context context, final int type, PluginDownloadListener downloadlistener, final PluginCallback callback) {
        // The return value comes straight from LiveCloudPlugin. The anonymous callback adapts its
        // name-carrying events to PluginCallback and drops the name.
        return LiveCloudPlugin.getInstance().checkInstallPlugin(context, mPlugin, mNowVersion, type, downloadlistener, new LiveCloudPluginCallback() {
            @Override
            public void onStart(Context context, String name) {

                Logger.i("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin onStart, type=%d", ThreadUtils.getCurThreadName(), getTag(), type);

                // A null callback is allowed; events are then only logged.
                if (callback != null && type == 0) {
                    callback.onStart(context);
                }
            }

            @Override
            public void onProgress(Context context, String name, int progress) {
                Logger.d("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin onProgress, type=%d progress=%d", ThreadUtils.getCurThreadName(), getTag(), type, progress);

                if (callback != null && type == 0) {
                    callback.onProgress(context, progress);
                }
            }

            @Override
            public void onComplete(Context context, String name, boolean success, int errorNo) {
                Logger.i("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin onComplete, type=%d result=%d", ThreadUtils.getCurThreadName(), getTag(), type, errorNo);

                if (callback != null && type == 0) {
                    callback.onComplete(context, success, errorNo);
                }
            }

            @Override
            public void onCancel(Context context, String name) {
                Logger.i("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin onCancel, type=%d", ThreadUtils.getCurThreadName(), getTag(), type);

                if (callback != null && type == 0) {
                    callback.onCancel(context);
                }
            }
        });
    }

    /**
     * 升级插件
     */
    public int checkUpdatePlugin(Context context, PluginDownloadListener downloadlistener) {
        return LiveCloudPlugin.getInstance().checkUpdatePlugin(context, mPlugin, mNowVersion, downloadlistener);
    }


    /**
     * 取消安装或下载插件
     *
     * @hide
     */
    public void cancelInstallOrUpdatePlugin() {
        LiveCloudPlugin.getInstance().cancelInstallOrUpdatePlugin(mPlugin);
    }

    /**
     * 后台静默下载或安装插件
     *
     * @hide
     */

    public void backgroundInstallOrUpdatePlugin() {
        LiveCloudPlugin.getInstance().backgroundInstallOrUpdatePlugin(mPlugin);

    }

    /**
     * 删除已安装的插件
     *
     * @hide
     */
    public int removePlugin() {
        return LiveCloudPlugin.getInstance().removePlugin(mPlugin);
    }


    /**
     * Caller-facing install events, relayed by the wrapper built in checkInstallPlugin.
     */
    public interface PluginCallback {
        void onStart(Context context);

        void onProgress(Context context, int progress);

        void onCancel(Context context);

        void onComplete(Context context, boolean success, int result);
    }

    /**
     * Passed to onDownload so that the host-run download can report success, progress,
     * cancellation or failure back and can be asked whether it was cancelled.
     */
    public interface PluginDownloadCallback {
        void onSuccess();

        void onProgress(int bytesWritten);

        void onCancel(boolean isWiFiConnected);

        void onFailed();

        boolean isCancelled();
    }

    public interface PluginDownloadListener {
        /**
         * startPosition is the offset in targetFile where the download begins; targetMd5 is passed
         * along with the file.
         */
        void onDownload(File targetFile, String targetMd5, long startPosition, PluginDownloadCallback callback);
    }

    public void setPluginDownloadListener(PluginDownloadListener pluginDownloadListener) {
        mPluginDownloadListener = pluginDownloadListener;
    }

    public PluginDownloadListener getPluginDownloadListener() {
        return mPluginDownloadListener;
    }

    /**
     * Returns the size given at construction, not a measured file size.
     */
    public long getPluginSize() {
        return mFileSize;
    }
}
