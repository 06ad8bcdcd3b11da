package com.qihoo.livecloud.tools;

import com.qihoo.livecloud.plugin.ILiveCloudPlugin;

/**
 * The "tools" plugin of the SDK (statistics and scheduling library), installed and loaded
 * through the plugin base class under its tag.
 */
public class QHVCToolsPlugin extends ILiveCloudPlugin {
    public static final String TYPE_TOOLS = "tools";
    private static QHVCToolsPlugin sInstance;

    protected QHVCToolsPlugin() {
        super(TYPE_TOOLS, Stats.getVersion(), "2.2.0.0", 0L);
    }

    public static synchronized QHVCToolsPlugin getInstance() {
        if (sInstance == null) {
            sInstance = new QHVCToolsPlugin();
        }
        return sInstance;
    }
}
