/*
 * Singleton factory that chooses the player implementation. It returns a MediaPlayerWrapper when
 * the player plugin is absent, invalid or has an empty type, and a QHVCPlayer in every other case.
 */
package com.qihoo.videocloud;

import android.content.Context;
import android.text.TextUtils;

public class QHVCPlayerBuilder {
    private static final String TAG = "QHVCPlayerBuilder";
    private static volatile QHVCPlayerBuilder instance;
    private QHVCPlayerPlugin mQhvcPlayerPlugin = QHVCPlayerPlugin.getInstance();

    /**
     * Double-checked locking: the volatile field makes the instance created inside the
     * synchronized block visible to threads that read it without the lock.
     */
    public static QHVCPlayerBuilder getInstance() {
        if (instance == null) {
            synchronized (QHVCPlayerBuilder.class) {
                if (instance == null) {
                    instance = new QHVCPlayerBuilder();
                }
            }
        }
        return instance;
    }

    protected QHVCPlayerBuilder() {
    }

    public IQHVCPlayerAdvanced getPlayer(Context context) {
        if (this.mQhvcPlayerPlugin == null || !this.mQhvcPlayerPlugin.isPluginValid() || TextUtils.isEmpty(this.mQhvcPlayerPlugin.getPlayerPluginType())) {
            return new MediaPlayerWrapper();
        }
        return new QHVCPlayer(context);
    }
}
