/*
 * Wraps four FFmpeg library variants behind one plugin object, each held as its own
 * ILiveCloudPlugin and keyed by tag in mFFmpegPluginMap. Most calls pick a target through
 * getFFmpegPlugin and forward to it; that target is the variant that last loaded successfully, or
 * else the configured type. setCloudFFmpegPluginType changes the configured type and
 * updateFFmpegPlugin only starts an install. loadPlugin records the loaded type on success and
 * falls back to any installed variant on failure. The two type strings are shared mutable state,
 * read and written without locking; only getInstance is synchronized.
 */
package com.qihoo.livecloud.ffmpeg;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.livecloud.plugin.ILiveCloudPlugin;
import com.qihoo.livecloud.tools.LocalSoLoadManager;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.Stats;

import java.util.HashMap;
import java.util.Map;

/**
 * Built once through getInstance; the base constructor runs with the lite tag, so the wrapper
 * itself also triggers the base-class uninstall check for that tag.
 */
public class QHVCFFmpegPlugin extends ILiveCloudPlugin {

    public final static String TYPE_FFMPEG_DEC_LITE = "ffmpeg_dec_lite";
    public final static String TYPE_FFMPEG_DEC_LITE_REC = "ffmpeg_dec_lite_rec";
    public final static String TYPE_FFMPEG_DEC_FULL_REC = "ffmpeg_dec_full_rec";
    public final static String TYPE_FFMPEG_FULL = "ffmpeg_full";

    private static QHVCFFmpegPlugin sInstance = null;

    /**
     * Configured variant; it starts as the lite decoder and only ever changes to one of the four
     * map keys.
     */
    private String mFFmpegPluginType = TYPE_FFMPEG_DEC_LITE;
    /**
     * Tag of the variant whose loadPlugin returned 0; null until then. Once set, it takes priority
     * over mFFmpegPluginType in getFFmpegPlugin and getFFmpegPluginType.
     */
    private String mLoadedFFmpegPluginType = null;
    /**
     * Filled once in the constructor with one entry per TYPE_ constant and not modified afterwards
     * in this class.
     */
    private Map<String, ILiveCloudPlugin> mFFmpegPluginMap;

    protected QHVCFFmpegPlugin() {
        super(TYPE_FFMPEG_DEC_LITE, Stats.getVersion(), "2.2.0.0", 2121545L);
        String sdkVersion = Stats.getVersion();
        mFFmpegPluginMap = new HashMap<>();
        mFFmpegPluginMap.put(TYPE_FFMPEG_DEC_LITE, new MyFFmpegPlugin(TYPE_FFMPEG_DEC_LITE, sdkVersion, "2.2.0.0", 2121545L));
        mFFmpegPluginMap.put(TYPE_FFMPEG_DEC_LITE_REC, new MyFFmpegPlugin(TYPE_FFMPEG_DEC_LITE_REC, sdkVersion, "2.2.0.0", 2741600L));
        mFFmpegPluginMap.put(TYPE_FFMPEG_DEC_FULL_REC, new MyFFmpegPlugin(TYPE_FFMPEG_DEC_FULL_REC, sdkVersion, "2.2.0.0", 8618747L));
        mFFmpegPluginMap.put(TYPE_FFMPEG_FULL, new MyFFmpegPlugin(TYPE_FFMPEG_FULL, sdkVersion, "2.2.0.0", 11616761L));
    }

    public void setCloudFFmpegPluginType(String pluginType) {
        Logger.i("Logger", "setCloudFFmpegPluginType=" + pluginType);
        // Empty or unknown types are ignored: "ffmpeg_full" becomes the configured type, while
        // "foo" leaves it unchanged. The containsKey check below passes for every valid type
        // because the map holds all four.
        if (TextUtils.isEmpty(pluginType) || !isFFmpegPluginTypeValid(pluginType)) {
            return;
        }
        if (mFFmpegPluginMap.containsKey(pluginType)) {
            mFFmpegPluginType = pluginType;
        }
    }

    /**
     * Only prepares a variant. It starts an install of the requested type when that type differs
     * from the configured one and is not installed yet, but it leaves mFFmpegPluginType untouched.
     */
    public void updateFFmpegPlugin(String pluginType) {
        Logger.i("Logger", "updateFFmpegPlugin=" + pluginType + ", current plugin=" + mFFmpegPluginType);
        if (TextUtils.isEmpty(pluginType) || !isFFmpegPluginTypeValid(pluginType)) {
            return;
        }

        if (pluginType.compareTo(mFFmpegPluginType) != 0) {
            ILiveCloudPlugin livePlugin = mFFmpegPluginMap.get(pluginType);
            if (livePlugin != null && !livePlugin.isPluginInstalled()) {
                Logger.i("Logger", "cloud control checkInstallPlugin plugin=" + livePlugin.getTag());
                // The wrapper's own download listener is passed rather than the variant's, and no
                // completion callback is registered.
                livePlugin.checkInstallPlugin(Stats.getContext(), getPluginDownloadListener(), null);
            }
        }
    }

    private static boolean isFFmpegPluginTypeValid(String pluginType) {
        return TextUtils.equals(pluginType, TYPE_FFMPEG_DEC_LITE)
                || TextUtils.equals(pluginType, TYPE_FFMPEG_DEC_LITE_REC)
                || TextUtils.equals(pluginType, TYPE_FFMPEG_DEC_FULL_REC)
                || TextUtils.equals(pluginType, TYPE_FFMPEG_FULL);
    }

    /**
     * Lazy singleton; synchronized so that concurrent first calls build a single instance, which
     * also limits the constructor's base-class uninstall checks to one run.
     */
    public synchronized static QHVCFFmpegPlugin getInstance() {
        if (null == sInstance) {
            sInstance = new QHVCFFmpegPlugin();
        }
        return sInstance;
    }

    /**
     * Reports the variant in use: the loaded tag once a load has succeeded, otherwise the
     * configured one.
     */
    public String getFFmpegPluginType() {
        if (!TextUtils.isEmpty(mLoadedFFmpegPluginType)) {
            return mLoadedFFmpegPluginType;
        }
        return mFFmpegPluginType;
    }

    /**
     * Returns null only if neither string is a map key. Because setCloudFFmpegPluginType accepts
     * only map keys, the configured type normally resolves.
     */
    private ILiveCloudPlugin getFFmpegPlugin() {
        if (!TextUtils.isEmpty(mLoadedFFmpegPluginType) && mFFmpegPluginMap.containsKey(mLoadedFFmpegPluginType)) {
            return mFFmpegPluginMap.get(mLoadedFFmpegPluginType);
        }
        if (mFFmpegPluginMap.containsKey(mFFmpegPluginType)) {
            return mFFmpegPluginMap.get(mFFmpegPluginType);
        }
        return null;
    }

    @Override
    public String getTag() {
        ILiveCloudPlugin livePlugin = getFFmpegPlugin();
        if (livePlugin != null) {
            return livePlugin.getTag();
        }
        // Returns an empty tag when no variant resolves.
        return "";
    }

    /**
     * @hide
     */
    @Override
    public void setDefaultPluginInstalled(boolean isNeedCheckUninstall) {
        // Passing false cancels the pending local "ffmpeg" library load before the flag is
        // forwarded to every variant.
        if (!isNeedCheckUninstall) {
            LocalSoLoadManager.getInstance().cancelLoadSo("ffmpeg");
        }
        for (ILiveCloudPlugin livePlugin : mFFmpegPluginMap.values()) {
            livePlugin.setDefaultPluginInstalled(isNeedCheckUninstall);
        }
    }

    /**
     * @hide
     */
    @Override
    public boolean isDefaultPluginInstalled() {
        ILiveCloudPlugin livePlugin = getFFmpegPlugin();
        if (livePlugin != null) {
            return livePlugin.isDefaultPluginInstalled();
        }
        // With no variant to ask, this reports true.
        return true;
    }

    //是否已安装插件
    @Override
    public boolean isPluginInstalled() {
        ILiveCloudPlugin livePlugin = getFFmpegPlugin();
        if (livePlugin == null && livePlugin.isPluginInstalled()) {
            return true;
        }

        // Returns true if any variant is installed, even one other than the resolved target.
        for (ILiveCloudPlugin liveCloudPlugin : mFFmpegPluginMap.values()) {
            if (liveCloudPlugin.isPluginInstalled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Per-type query; a type missing from the map reports true.
     */
    public boolean isPluginInstalled(String pluginType) {
        ILiveCloudPlugin livePlugin = mFFmpegPluginMap.get(pluginType);
        if (livePlugin != null) {
            return livePlugin.isPluginInstalled();
        }
        return true;
    }

    @Override
    public boolean isPluginValid() {
        ILiveCloudPlugin livePlugin = getFFmpegPlugin();
        if (livePlugin == null && livePlugin.isPluginValid()) {
            return true;
        }

        // Returns true as soon as any variant reports valid.
        for (ILiveCloudPlugin liveCloudPlugin : mFFmpegPluginMap.values()) {
            if (liveCloudPlugin.isPluginValid()) {
                return true;
            }
        }
        return false;
    }

    //是否加载插件
    @Override
    public boolean isPluginLoaded() {
        ILiveCloudPlugin livePlugin = getFFmpegPlugin();
        if (livePlugin == null && livePlugin.isPluginLoaded()) {
            return true;
        }

        // Returns true as soon as any variant reports loaded.
        for (ILiveCloudPlugin liveCloudPlugin : mFFmpegPluginMap.values()) {
            if (liveCloudPlugin.isPluginLoaded()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getPluginVersion() {
        ILiveCloudPlugin livePlugin = getFFmpegPlugin();
        if (livePlugin != null) {
            return livePlugin.getPluginVersion();
        } else {
            // Without a resolved variant, the Android release string is returned in place of a
            // plugin version.
            return Build.VERSION.RELEASE;
        }
    }

    @Override
    public void checkUninstallPlugin() {
        if (getFFmpegPlugin() != null) {
            getFFmpegPlugin().checkUninstallPlugin();
        }
    }

    /**
     * 加载插件
     *
     * @hide
     */
    @Override
    public int loadPlugin() {
        // Tries the resolved variant first. On return code 0, its tag becomes
        // mLoadedFFmpegPluginType, which pins later calls to that variant.
        ILiveCloudPlugin livePlugin = getFFmpegPlugin();
        if (livePlugin == null) {
            return -1;
        }

        int ret = livePlugin.loadPlugin();
        if (ret == 0) {
            mLoadedFFmpegPluginType = livePlugin.getTag();
            return ret;
        }

        //如果默认的插件加载不成功，需要加载其他插件
        ILiveCloudPlugin currPlugin = mFFmpegPluginMap.get(mFFmpegPluginType);
        if (currPlugin != null) {
            Logger.i("Logger", "auto checkInstallPlugin plugin=" + currPlugin.getTag());
            currPlugin.checkInstallPlugin(Stats.getContext(), getPluginDownloadListener(), null);
        }

        // Falls back to the first installed variant that loads with 0, in HashMap iteration order.
        // E.g. configured dec_lite fails but ffmpeg_full is installed and loads, so ffmpeg_full is
        // recorded and 0 is returned. If all of them fail, the first failure code is returned.
        for (ILiveCloudPlugin liveCloudPlugin : mFFmpegPluginMap.values()) {
            if (liveCloudPlugin.isPluginInstalled()) {
                if (liveCloudPlugin.loadPlugin() == 0) {
                    mLoadedFFmpegPluginType = liveCloudPlugin.getTag();
                    return 0;
                }
            }
        }
        return ret;
    }

    /**
     * @hide
     */
    public void checkUninstallPlugin(String pluginType) {
        ILiveCloudPlugin livePlugin = mFFmpegPluginMap.get(pluginType);
        if (livePlugin != null) {
            livePlugin.checkUninstallPlugin();
        }
    }


    /**
     * 安装或升级插件
     *
     * @hide
     */
    @Override
    public int checkInstallOrUpdatePlugin(Context context, ILiveCloudPlugin.PluginCallback listener) {
        // Install and update take the same path here; both overloads end in the four-argument
        // checkInstallPlugin.
        return checkInstallPlugin(context, listener);
    }

    /**
     * 安装或升级插件
     *
     * @hide
     */
    @Override
    public int checkInstallOrUpdatePlugin(Context context, ILiveCloudPlugin.PluginDownloadListener downloadlistener, ILiveCloudPlugin.PluginCallback listener) {
        return checkInstallPlugin(context, downloadlistener, listener);
    }

    /**
     * 安装插件
     */
    @Override
    public int checkInstallPlugin(Context context, final ILiveCloudPlugin.PluginCallback listener) {
        return checkInstallPlugin(context, null, listener);
    }

    /**
     * 安装插件
     *
     * @hide
     */
    @Override
    public int checkInstallPlugin(Context context, ILiveCloudPlugin.PluginDownloadListener downloadlistener, final ILiveCloudPlugin.PluginCallback listener) {
        // Returns the resolved variant's own result, or -1 when none resolves.
        if (getFFmpegPlugin() != null) {
            return getFFmpegPlugin().checkInstallPlugin(context, downloadlistener, listener);
        }
        return -1;
    }

    /**
     * 升级插件
     *
     * @hide
     */
    @Override
    public int checkUpdatePlugin(Context context, ILiveCloudPlugin.PluginDownloadListener downloadlistener) {
        ILiveCloudPlugin livePlugin = getFFmpegPlugin();
        if (livePlugin != null) {
            return livePlugin.checkUpdatePlugin(context, downloadlistener);
        }
        // Returns 0 when no variant resolves.
        return 0;
    }

    /**
     * 取消安装或下载插件
     *
     * @hide
     */
    @Override
    public void cancelInstallOrUpdatePlugin() {
        if (getFFmpegPlugin() != null) {
            getFFmpegPlugin().cancelInstallOrUpdatePlugin();
        }
    }

    /**
     * 后台静默下载或安装插件
     *
     * @hide
     */
    @Override
    public void backgroundInstallOrUpdatePlugin() {
        if (getFFmpegPlugin() != null) {
            getFFmpegPlugin().backgroundInstallOrUpdatePlugin();
        }
    }

    /**
     * 删除已安装的插件
     *
     * @hide
     */
    @Override
    public int removePlugin() {
        if (getFFmpegPlugin() != null) {
            return getFFmpegPlugin().removePlugin();
        }
        return 10;
    }

    /**
     * 删除指定类型的插件
     *
     * @hide
     */
    public int removePlugin(String pluginType) {
        // Targets the named variant whichever one is configured or loaded; unknown types return
        // 10.
        ILiveCloudPlugin livePlugin = mFFmpegPluginMap.get(pluginType);
        if (livePlugin != null) {
            return livePlugin.removePlugin();
        }
        return 10;
    }

    /**
     * 获取插件大小
     *
     * @hide
     */
    @Override
    public long getPluginSize() {
        // Returns the resolved variant's size as given in the constructor, or 0 when none
        // resolves.
        if (getFFmpegPlugin() != null) {
            return getFFmpegPlugin().getPluginSize();
        }
        return 0;
    }

    /**
     * Concrete subclass, so that each variant can be created from the abstract base with its own
     * tag and size.
     */
    private static class MyFFmpegPlugin extends ILiveCloudPlugin {
        protected MyFFmpegPlugin(String pluginTag, String nowVersion, String minVersion, long fileSize) {
            super(pluginTag, nowVersion, minVersion, fileSize);
        }
    }
}
