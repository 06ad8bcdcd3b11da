/*
 * Pushes an audio or video clip's volume and pitch settings into the preview engine's volume and
 * soundtouch filters, then notifies each registered callback whose chosen kind is
 * enumConfigInflexion. Each task is bound to one ConfigsManager and one element, and it reads the
 * manager's preview engine and callback list as shared state.
 */
package com.qihoo.vue.internal.data;

import com.qihoo.qmeengine.core.filter;
import com.qihoo.vue.configs.QhAudio;
import com.qihoo.vue.configs.QhClip;
import com.qihoo.vue.configs.QhVideo;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

class ConfigsManager$1 implements Runnable {
    final ConfigsManager this$0;
    final Object val$element;

    ConfigsManager$1(ConfigsManager configsManager, Object obj) {
        this.this$0 = configsManager;
        this.val$element = obj;
    }

    @Override
    public void run() {
        if ((this.val$element instanceof QhAudio) || (this.val$element instanceof QhVideo)) {
            // Pixelated videos are skipped entirely, so neither filter changes and no callback
            // fires.
            if (!(this.val$element instanceof QhVideo) || !((QhVideo) this.val$element).isPixelation()) {
                QhClip clip = (QhClip) this.val$element;
                filter volumeFilter = ConfigsManager.getFilter(this.this$0.mPreviewEngine, clip, "volume");
                if (volumeFilter != null) {
                    int volume = clip.getVolume();
                    // A volume of zero mutes through gain 0 and an empty level string, instead of
                    // building a level.
                    if (volume == 0) {
                        volumeFilter.set_int("gain", 0);
                        volumeFilter.set("level", "");
                    } else {
                        volumeFilter.set("level", ConvertDataUtils.buildVolumeLevel(clip));
                    }
                }
                filter soundtouchFilter = ConfigsManager.getFilter(this.this$0.mPreviewEngine, clip, "soundtouch");
                if (soundtouchFilter != null) {
                    double pitchShift = clip.getPitchshift();
                    soundtouchFilter.set_double("pitch", pitchShift);
                    // A pitch of exactly 1.0 means no shift, so the filter is disabled; any other
                    // value, such as 1.2, leaves it enabled.
                    soundtouchFilter.set_int("disable", pitchShift == 1.0d ? 1 : 0);
                }
                // Iteration holds the list's monitor, so code that also locks the list cannot
                // modify it meanwhile.
                synchronized (this.this$0.callbackList) {
                    for (ConfigsCallback configsCallback : this.this$0.callbackList) {
                        if (!(configsCallback == null || configsCallback.getConfigUpdateVideoType() != ConfigUpdateVideoType.enumConfigInflexion || configsCallback == null)) {
                            configsCallback.onVideoUpdateType(ConfigUpdateVideoType.enumConfigInflexion);
                        }
                    }
                }
            }
        }
    }
}
