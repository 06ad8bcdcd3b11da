/*
 * Applies a video clip's focus type and intensity to its ken burns filter and re-applies the
 * clip's rotation through setVideoRotate. It then notifies the callbacks that asked for
 * enumConfigFocusChange.
 */
package com.qihoo.vue.internal.data;

import com.qihoo.qmeengine.core.filter;
import com.qihoo.vue.configs.QhClip;
import com.qihoo.vue.configs.QhVideo;

class ConfigsManager$2 implements Runnable {
    final  ConfigsManager this$0;
    final Object val$element;

    ConfigsManager$2(ConfigsManager configsManager, Object obj) {
        this.this$0 = configsManager;
        this.val$element = obj;
    }

    @Override
    public void run() {
        if (this.val$element instanceof QhVideo) {
            QhClip clip = (QhClip) this.val$element;
            filter kenBurnsFilter = ConfigsManager.getFilter(this.this$0.mPreviewEngine, clip, "movit.ken_burns");
            // Focus types below -1 leave the filter and rotation untouched, but the callbacks are
            // still notified below.
            if (kenBurnsFilter != null && clip.getFocusType() >= -1) {
                kenBurnsFilter.set_int("type", clip.getFocusType());
                kenBurnsFilter.set_double("intensity", clip.getFocusIntensity());
                this.this$0.setVideoRotate(null, clip);
            }
            synchronized (this.this$0.callbackList) {
                for (ConfigsCallback configsCallback : this.this$0.callbackList) {
                    if (!(configsCallback == null || configsCallback.getConfigUpdateVideoType() != ConfigUpdateVideoType.enumConfigFocusChange || configsCallback == null)) {
                        configsCallback.onVideoUpdateType(ConfigUpdateVideoType.enumConfigFocusChange);
                    }
                }
            }
        }
    }
}
