/*
 * Presents several player plugin builds as one plugin, forwarding each ILiveCloudPluginEx
 * operation to the currently selected sub-plugin. Four sub-plugins sit in a map keyed by type.
 * TYPE_SYSTEM has no entry and stands for platform playback, so getPlayerPlugin returns null and
 * most methods report success or defaults. The selected type comes from cloud control at
 * construction, or from setPlayerPluginType only when cloud control gave none. Once a successful
 * loadPlugin sets mLoadedPlayerPluginType, that value takes precedence. Installed, valid and
 * loaded checks, as well as loadPlugin, fall back to any sub-plugin in the map when the selected
 * one fails.
 */
package com.qihoo.videocloud;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.livecloud.config.PlayerSettings;
import com.qihoo.livecloud.plugin.ILiveCloudPlugin;
import com.qihoo.livecloud.plugin.ILiveCloudPluginEx;
import com.qihoo.livecloud.tools.CloudControlManager;
import com.qihoo.livecloud.tools.LocalSoLoadManager;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.utils.PlayerLogger;

import java.util.HashMap;
import java.util.Map;

public class QHVCPlayerPluginBak extends ILiveCloudPluginEx {
    /**
     * TYPE_SYSTEM is never put in mPlayerPluginTypes; each other constant is a key of it.
     */
    public static final String TYPE_NORMAL = "player";
    public static final String TYPE_RECORD = "player_record";
    public static final String TYPE_DECODER = "player_decoder";
    public static final String TYPE_DECODER_RECORD = "player_decoder_record";
    public static final String TYPE_SYSTEM = "player_system";

    private static QHVCPlayerPluginBak sInstance;
    /**
     * Selected type. setPlayerPluginTypeInternal accepts only TYPE_SYSTEM or a map key, so this
     * always names one of the five constants.
     */
    String mPlayerPluginType = TYPE_NORMAL;
    /**
     * Tag of the sub-plugin whose loadPlugin last returned 0; null until then.
     */
    private String mLoadedPlayerPluginType = null;
    /**
     * Non-empty once cloud control has chosen a type. That locks out setPlayerPluginType for the
     * life of the instance.
     */
    private String mCloudPlayerPluginType = null;
    Map<String, ILiveCloudPluginEx> mPlayerPluginTypes;

    protected QHVCPlayerPluginBak() {
        super(TYPE_NORMAL,
                QHVCPlayer.getVersion(),
                "2.0.9.0", 4459601L);
        String version = QHVCPlayer.getVersion();
        mPlayerPluginTypes = new HashMap<>();
        mPlayerPluginTypes.put(TYPE_NORMAL, new ILiveCloudPluginEx(TYPE_NORMAL, version, "2.0.9.0", 4459601L));
        mPlayerPluginTypes.put(TYPE_RECORD, new ILiveCloudPluginEx(TYPE_RECORD, version, "2.0.9.0", 5172835L));
        mPlayerPluginTypes.put(TYPE_DECODER, new ILiveCloudPluginEx(TYPE_DECODER, version, "2.0.9.0", 7832969L));
        mPlayerPluginTypes.put(TYPE_DECODER_RECORD, new ILiveCloudPluginEx(TYPE_DECODER_RECORD, version, "2.0.9.0", 8496721L));
        // Applied in the constructor, so a cloud choice is already in place when getInstance first
        // returns.
        mCloudPlayerPluginType = getCloudControlType();
        PlayerLogger.i("LiveCloudPlayer", "setCloudPlayerPluginType=" + mCloudPlayerPluginType);
        if (!TextUtils.isEmpty(mCloudPlayerPluginType)) {
            setPlayerPluginTypeInternal(mCloudPlayerPluginType);
        }

        CloudControlManager.getInstance().addCallback(new CloudControlManager.updateConfigCallback() {
            @Override
            public void updateConfigFinish() {
                // After the first config update the callback is removed. It only starts a download
                // of the newly chosen sub-plugin when that sub-plugin is not installed, and it
                // does not change mPlayerPluginType.
                CloudControlManager.getInstance().removeCallback(this);
                String pluginType = getCloudControlType();
                if (!TextUtils.isEmpty(pluginType) && pluginType.compareTo(QHVCPlayerPluginBak.TYPE_SYSTEM)!=0 && pluginType.compareTo(mPlayerPluginType)!=0) {
                    ILiveCloudPlugin pluginEx = mPlayerPluginTypes.get(pluginType);
                    if (pluginEx != null && !pluginEx.isPluginInstalled()) {
                        PlayerLogger.i("LiveCloudPlayer", "cloud control checkInstallPlugin plugin=" + pluginEx.getTag());
                        pluginEx.checkInstallPlugin(Stats.getContext(), getPluginDownloadListener(), null);
                    }
                }
            }
        });
    }

    public synchronized static QHVCPlayerPluginBak getInstance() {
        if (sInstance == null) {
            sInstance = new QHVCPlayerPluginBak();
        }
        return sInstance;
    }

    public String getPlayerPluginType() {
        // TYPE_SYSTEM overrides any loaded sub-plugin. Otherwise the tag of a successfully loaded
        // sub-plugin is reported ahead of the selection, since loadPlugin may have fallen back to
        // another one.
        if (mPlayerPluginType.compareTo(TYPE_SYSTEM) == 0) {
            return mPlayerPluginType;
        }
        if (!TextUtils.isEmpty(mLoadedPlayerPluginType)) {
            return mLoadedPlayerPluginType;
        }
        return mPlayerPluginType;
    }

    public void setPlayerPluginType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Ignored whenever cloud control supplied a type. An unknown type is also dropped silently
        // by setPlayerPluginTypeInternal.
        if (!TextUtils.isEmpty(mCloudPlayerPluginType)) {
            return;
        }
        setPlayerPluginTypeInternal(type);
    }

    private void setPlayerPluginTypeInternal(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        PlayerLogger.i("LiveCloudPlayer", "setPlayerPluginType=" + type);
        if (type.compareTo(TYPE_SYSTEM) == 0) {
            mPlayerPluginType = type;
        } else if (mPlayerPluginTypes.containsKey(type)) {
            mPlayerPluginType = type;
        }
    }

    /**
     * Resolution order: TYPE_SYSTEM gives null, then the loaded sub-plugin if its tag is a key,
     * then the selected one. The result is also null if neither is a key.
     */
    private ILiveCloudPluginEx getPlayerPlugin() {
        if (mPlayerPluginType.compareTo(TYPE_SYSTEM) == 0) {
            return null;
        }
        if (!TextUtils.isEmpty(mLoadedPlayerPluginType) && mPlayerPluginTypes.containsKey(mLoadedPlayerPluginType)) {
            return mPlayerPluginTypes.get(mLoadedPlayerPluginType);
        }
        if (mPlayerPluginTypes.containsKey(mPlayerPluginType)) {
            return mPlayerPluginTypes.get(mPlayerPluginType);
        }
        return null;
    }

    @Override
    public String getTag() {
        ILiveCloudPlugin pluginEx = getPlayerPlugin ();
        if (pluginEx != null) {
            return pluginEx.getTag();
        } else {
            return TYPE_SYSTEM;
        }
    }

    @Override
    public void setDefaultPluginInstalled(boolean installed) {
        if (!installed) {
            // Does not call the superclass method. After any cancel, the flag is applied to every
            // sub-plugin, not only the selected one.
            LocalSoLoadManager.getInstance().cancelLoadSo("transcore","ffmpeg","viewer","dvrender", "jplayer");
        }
        for (ILiveCloudPlugin pluginEx : mPlayerPluginTypes.values()) {
            pluginEx.setDefaultPluginInstalled(installed);
        }
    }

    @Override
    public boolean isDefaultPluginInstalled() {
        ILiveCloudPlugin pluginEx = getPlayerPlugin ();
        if (pluginEx != null) {
            return pluginEx.isDefaultPluginInstalled();
        } else {
            // Platform playback needs no download, so it counts as installed.
            return true;
        }
    }

    @Override
    public boolean isPluginInstalled() {
        ILiveCloudPlugin pluginEx = getPlayerPlugin ();
        // Reports true if the selected sub-plugin is installed or, failing that, any sub-plugin
        // is; with TYPE_SYSTEM it is always true.
        if (pluginEx != null && !pluginEx.isPluginInstalled()) {
            for (ILiveCloudPlugin ex : mPlayerPluginTypes.values()) {
                if (ex.isPluginInstalled()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public boolean isPluginInstalled(String type) {
        ILiveCloudPlugin pluginEx = mPlayerPluginTypes.get(type);
        if (pluginEx != null) {
            return pluginEx.isPluginInstalled();
        } else {
            // Unknown types, including TYPE_SYSTEM, count as installed.
            return true;
        }
    }

    @Override
    public boolean isPluginValid() {
        ILiveCloudPlugin pluginEx = getPlayerPlugin ();
        // Same fallback as isPluginInstalled: any valid sub-plugin makes the whole plugin valid.
        if (pluginEx != null && !pluginEx.isPluginValid()) {
            for (ILiveCloudPlugin ex : mPlayerPluginTypes.values()) {
                if (ex.isPluginValid()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int loadPlugin() {
        ILiveCloudPlugin pluginEx = getPlayerPlugin ();
        // With TYPE_SYSTEM there is nothing to load, and 0 is returned as success.
        if (pluginEx == null) {
            return 0;
        }
        int checkCode = pluginEx.loadPlugin();
        if (checkCode == 0) {
            // Recording the tag makes later getPlayerPlugin calls, and thus every forwarded
            // operation, target this sub-plugin.
            mLoadedPlayerPluginType = pluginEx.getTag();
            return checkCode;
        } else {
            // On failure a download is started for the selected type, which can differ from
            // pluginEx when an earlier load recorded another tag. Each installed sub-plugin is
            // then tried in HashMap order, which is unspecified, and the first one returning 0
            // becomes the loaded one. Example: the selected TYPE_DECODER fails with code 3,
            // TYPE_NORMAL is installed and loads, so 0 is returned and its tag recorded. If none
            // loads, 3 is returned.
            ILiveCloudPlugin clickPluginEx = mPlayerPluginTypes.get(mPlayerPluginType);
            if (clickPluginEx != null) {
                PlayerLogger.i("LiveCloudPlayer", "auto checkInstallPlugin plugin=" + clickPluginEx.getTag());
                clickPluginEx.checkInstallPlugin(Stats.getContext(), getPluginDownloadListener(), null);
            }
            for (ILiveCloudPlugin ex : mPlayerPluginTypes.values()) {
                if (ex.isPluginInstalled()) {
                    if (ex.loadPlugin() == 0) {
                        mLoadedPlayerPluginType = ex.getTag();
                        return 0;
                    }
                }
            }
            return checkCode;
        }
    }

    @Override
    public boolean isPluginLoaded() {
        ILiveCloudPlugin pluginEx = getPlayerPlugin ();
        if (pluginEx != null && !pluginEx.isPluginLoaded()) {
            for (ILiveCloudPlugin ex : mPlayerPluginTypes.values()) {
                if (ex.isPluginLoaded()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public String getPluginVersion() {
        ILiveCloudPlugin pluginEx = getPlayerPlugin ();
        if (pluginEx == null) {
            // Without a sub-plugin, the Android release string is returned as the version.
            return Build.VERSION.RELEASE;
        } else {
            return pluginEx.getPluginVersion();
        }
    }

    @Override
    public void checkUninstallPlugin() {
        if (getPlayerPlugin() != null) {
            getPlayerPlugin().checkUninstallPlugin();
        }
    }

    public void checkUninstallPlugin(String type) {
        ILiveCloudPlugin pluginEx = mPlayerPluginTypes.get(type);
        if (pluginEx != null) {
            pluginEx.checkUninstallPlugin();
        }
    }

    @Override
    public int checkInstallOrUpdatePlugin(Context context, PluginCallback callback) {
        // The install-or-update overloads both reduce to checkInstallPlugin, ending in the
        // three-argument form with a null listener when none is given.
        return checkInstallPlugin(context, callback);
    }

    @Override
    public int checkInstallOrUpdatePlugin(Context context, PluginDownloadListener listener, PluginCallback callback) {
        return checkInstallPlugin(context, listener, callback);
    }

    @Override
    public int checkInstallPlugin(Context context, PluginCallback callback) {
        return checkInstallPlugin(context, null, callback);
    }

    @Override
    public int checkInstallPlugin(Context context, PluginDownloadListener listener, PluginCallback callback) {
        if (getPlayerPlugin() != null) {
            return getPlayerPlugin().checkInstallPlugin(context, listener, callback);
        } else {
            // Without a sub-plugin the callback still fires with false and 0, so callers waiting
            // on it are released; 0 is returned either way.
            if (callback != null) {
                callback.onComplete(context, false, 0);
            }
        }
        return 0;
    }

    @Override
    public int checkUpdatePlugin(Context context, PluginDownloadListener listener) {
        ILiveCloudPlugin pluginEx = getPlayerPlugin ();
        if (pluginEx != null) {
            return pluginEx.checkUpdatePlugin(context, listener);
        } else {
            return 0;
        }
    }

    @Override
    public void cancelInstallOrUpdatePlugin() {
        if (getPlayerPlugin() != null) {
            getPlayerPlugin().cancelInstallOrUpdatePlugin();
        }
    }

    @Override
    public void backgroundInstallOrUpdatePlugin() {
        if (getPlayerPlugin() != null) {
            getPlayerPlugin().backgroundInstallOrUpdatePlugin();
        }
    }

    @Override
    public int removePlugin() {
        if (getPlayerPlugin() != null) {
            return getPlayerPlugin().removePlugin();
        }
        // 10 is returned when there is no sub-plugin to remove, the same value
        // removePlugin(String) gives for an unknown type.
        return 10;
    }

    public int removePlugin(String type) {
        ILiveCloudPlugin pluginEx = mPlayerPluginTypes.get(type);
        if (pluginEx != null) {
            return pluginEx.removePlugin();
        }
        return 10;
    }

    @Override
    public long getPluginSize() {
        if (getPlayerPlugin() != null) {
            return getPlayerPlugin().getPluginSize();
        }
        return 0;
    }

    final String getCloudControlType() {
        PlayerSettings settings = PlayerSettings.fromJsonStr(CloudControlManager.getInstance().getConfigJson());
        String pluginType = null;
        if (settings != null) {
            // Example: plugin_type 4 maps to TYPE_DECODER. Value 0, or any value outside 1–5,
            // gives null, which leaves setPlayerPluginType usable.
            switch (settings.getPlugin_type()) {
                case 1:
                    pluginType = TYPE_SYSTEM;
                    break;
                case 2:
                    pluginType = TYPE_NORMAL;
                    break;
                case 3:
                    pluginType = TYPE_RECORD;
                    break;
                case 4:
                    pluginType = TYPE_DECODER;
                    break;
                case 5:
                    pluginType = TYPE_DECODER_RECORD;
                    break;
            }
        }
        return pluginType;
    }
}
