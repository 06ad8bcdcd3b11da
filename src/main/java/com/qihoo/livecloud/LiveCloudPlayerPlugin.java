/*
 * Supplies the player's plugin description as a lazily created singleton, passing a name, version
 * strings and a numeric id to the base class. At construction it also registers its dependencies:
 * the shared FFmpeg plugin, set first to the lite decoder type, and the shared tools plugin.
 */
package com.qihoo.livecloud;

import com.qihoo.livecloud.ffmpeg.QHVCFFmpegPlugin;
import com.qihoo.livecloud.plugin.ILiveCloudPlugin;
import com.qihoo.livecloud.plugin.ILiveCloudPluginEx;
import com.qihoo.livecloud.tools.QHVCToolsPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建播放器sdk的插件对象，为播放器sdk提供FFmpeg插件描述、依赖插件描述等信息，播放器sdk集成该类
 *
 * @ingroup freeandroid
 * @defgroup  liveCloudPlayerPlugin 直播播放器SDK插件
 * 直播播放器SDK插件
 *
 *@{
 */
public class LiveCloudPlayerPlugin extends ILiveCloudPluginEx {

    private static LiveCloudPlayerPlugin sInstance;

    protected LiveCloudPlayerPlugin() {
        //plugin display name
        super("player", LiveCloudPlayer.getVersion(), "2.0.2.0", 4459601L);
        super.setDependenciesPluginList(getDependenciesPlugins());
    }

    /**
     * Synchronized so that concurrent first calls build only one instance, which means the
     * constructor's dependency setup and the FFmpeg type change run once.
     */
    public static synchronized LiveCloudPlayerPlugin getInstance() {
        if (sInstance == null) {
            sInstance = new LiveCloudPlayerPlugin();
        }
        return sInstance;
    }

    private List<ILiveCloudPlugin> getDependenciesPlugins() {
        // the player depends on the "ffmpeg_dec_lite" FFmpeg plugin type
        QHVCFFmpegPlugin ffmpegPlugin = QHVCFFmpegPlugin.getInstance();
        ffmpegPlugin.setCloudFFmpegPluginType("ffmpeg_dec_lite");

        List<ILiveCloudPlugin> list = new ArrayList<>();
        list.add(QHVCFFmpegPlugin.getInstance());
        list.add(QHVCToolsPlugin.getInstance());
        return list;
    }
}
/**@}*/
