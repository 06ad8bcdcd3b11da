package com.qihoo.livecloud.plugin;

import android.content.Context;

/**
 * Progress of one plugin install or update, on the main thread.
 */
public interface LiveCloudPluginCallback {
    void onStart(Context context, String plugin);

    void onProgress(Context context, String plugin, int progress);

    void onComplete(Context context, String plugin, boolean background, int result);

    void onCancel(Context context, String plugin);
}
