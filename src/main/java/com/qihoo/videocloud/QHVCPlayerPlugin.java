/*
 * Builds the player plugin as a singleton that depends on the FFmpeg and tools plugins, and picks
 * which FFmpeg build to use from the cloud-control configuration. The constructor reads the
 * current config once while building the dependency list. It then registers a one-shot callback
 * that re-reads the config after the next update and pushes any new type to QHVCFFmpegPlugin.
 * getFFmpegTypeFromCloudControl also stores the raw cloud value in mCloudPlayerPluginType, which
 * decides whether getPlayerPluginType reports a type and whether setPlayerPluginType is honoured.
 */
package com.qihoo.videocloud;

import android.text.TextUtils;

import com.qihoo.livecloud.config.PlayerSettings;
import com.qihoo.livecloud.ffmpeg.QHVCFFmpegPlugin;
import com.qihoo.livecloud.plugin.ILiveCloudPlugin;
import com.qihoo.livecloud.plugin.ILiveCloudPluginEx;
import com.qihoo.livecloud.tools.CloudControlManager;
import com.qihoo.livecloud.tools.LocalSoLoadManager;
import com.qihoo.livecloud.tools.QHVCToolsPlugin;

import java.util.ArrayList;
import java.util.List;

public class QHVCPlayerPlugin extends ILiveCloudPluginEx {
    /**
     * Values of the cloud config's plugin_type. Value 0 means no cloud choice, and it is the only
     * state in which setPlayerPluginType takes effect.
     */
    private static final int PLAYER_TYPE_CLOUD_CLOSE = 0;
    private static final int PLAYER_TYPE_SYSTEM = 1;
    private static final int PLAYER_TYPE_DEC_LITE = 2;
    private static final int PLAYER_TYPE_DEC_LITE_REC = 3;
    private static final int PLAYER_TYPE_DEC_FULL = 4;
    private static final int PLAYER_TYPE_DEC_FULL_REC = 5;

    private static QHVCPlayerPlugin sPlayerPluginInstance;

    /**
     * Overwritten by every getFFmpegTypeFromCloudControl call whose config parses. It stays at 2
     * when none does, so manual selection is ignored by default.
     */
    private int mCloudPlayerPluginType = PLAYER_TYPE_DEC_LITE;

    private List<ILiveCloudPlugin> getDependenciesPlugins() {
        QHVCFFmpegPlugin ffmpegPlugin = QHVCFFmpegPlugin.getInstance();
        // Also refreshes mCloudPlayerPluginType as a side effect. A null or empty type leaves the
        // FFmpeg plugin's own type untouched.
        String ffmpegType = getFFmpegTypeFromCloudControl();
        if (!TextUtils.isEmpty(ffmpegType)) {
            ffmpegPlugin.setCloudFFmpegPluginType(ffmpegType);
        }
        List<ILiveCloudPlugin> plugins = new ArrayList<>();
        plugins.add(QHVCFFmpegPlugin.getInstance());
        plugins.add(QHVCToolsPlugin.getInstance());
        return plugins;
    }

    protected QHVCPlayerPlugin() {
        super("player", QHVCPlayer.getVersion(), "2.2.0.0", 4459601L);
        super.setDependenciesPluginList(getDependenciesPlugins());
        CloudControlManager.getInstance().addCallback(new CloudControlManager.updateConfigCallback(){
            @Override
            public void updateConfigFinish() {
                // Removing itself first makes the callback act only on the first config update
                // after construction.
                CloudControlManager.getInstance().removeCallback(this);
                String ffmpegType = getFFmpegTypeFromCloudControl();
                if (!TextUtils.isEmpty(ffmpegType)) {
                    QHVCFFmpegPlugin.getInstance().updateFFmpegPlugin(ffmpegType);
                }
            }
        });
    }

    public synchronized static QHVCPlayerPlugin getInstance() {
        if (sPlayerPluginInstance == null) {
            sPlayerPluginInstance = new QHVCPlayerPlugin();
        }
        return sPlayerPluginInstance;
    }

    public String getPlayerPluginType() {
        // System playback reports no plugin type, as does an FFmpeg plugin that is absent or not
        // valid.
        if (mCloudPlayerPluginType == PLAYER_TYPE_SYSTEM) {
            return null;
        }
        QHVCFFmpegPlugin ffmpegPlugin = QHVCFFmpegPlugin.getInstance();
        if (ffmpegPlugin != null && ffmpegPlugin.isPluginValid()) {
            return ffmpegPlugin.getFFmpegPluginType();
        }
        return null;
    }

    public void setPlayerPluginType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // A cloud-chosen type wins. For example, with plugin_type 3 the call returns here and the
        // type stays ffmpeg_dec_lite_rec.
        if (mCloudPlayerPluginType != PLAYER_TYPE_CLOUD_CLOSE) {
            return;
        }
        QHVCFFmpegPlugin ffmpegPlugin = QHVCFFmpegPlugin.getInstance();
        if (ffmpegPlugin != null) {
            ffmpegPlugin.setCloudFFmpegPluginType(type);
        }
    }

    @Override
    public void setDefaultPluginInstalled(boolean installed) {
        // Cancels pending native library loads before the default plugin is marked as not
        // installed.
        if (!installed) {
            LocalSoLoadManager.getInstance().cancelLoadSo("ffmpeg","transcore","viewer","jplayer");
        }
        super.setDefaultPluginInstalled(installed);
    }

    final String getFFmpegTypeFromCloudControl() {
        PlayerSettings settings = PlayerSettings.fromJsonStr(CloudControlManager.getInstance().getConfigJson());
        String pluginType = null;
        if (settings != null) {
            // Any parsed value is stored, even one outside 0–5. Value 0 and unknown values give a
            // null type, and 4 and 5 both map to the full-rec build.
            mCloudPlayerPluginType = settings.getPlugin_type();
            switch (settings.getPlugin_type()) {
                case PLAYER_TYPE_SYSTEM:
                    break;
                case PLAYER_TYPE_DEC_LITE:
                    pluginType = "ffmpeg_dec_lite";
                    break;
                case PLAYER_TYPE_DEC_LITE_REC:
                    pluginType = "ffmpeg_dec_lite_rec";
                    break;
                case PLAYER_TYPE_DEC_FULL:
                case PLAYER_TYPE_DEC_FULL_REC:
                    pluginType = "ffmpeg_dec_full_rec";
                    break;
            }
        }
        return pluginType;
    }
}
