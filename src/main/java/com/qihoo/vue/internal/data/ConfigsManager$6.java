/*
 * Applies a picture-in-picture video's colour-key settings to its movit.green_replacing filter.
 * The filter is created and attached to the clip the first time keying is switched on. Pixelated
 * videos, other groups and non-video elements are left alone.
 */
package com.qihoo.vue.internal.data;

import android.util.Log;

import com.qihoo.qmeengine.core.clip;
import com.qihoo.qmeengine.core.filter;
import com.qihoo.vue.configs.QhVideo;

class ConfigsManager$6 implements Runnable {
    final  ConfigsManager this$0;
    final PropertyData val$data;
    final Object val$element;

    ConfigsManager$6(ConfigsManager configsManager, PropertyData group, Object obj) {
        this.this$0 = configsManager;
        this.val$data = group;
        this.val$element = obj;
    }

    @Override
    public void run() {
        Log.i("dbg02", "ConfigsManager-updatePipDig-01->");
        if (this.val$data.equals(this.this$0.mPIPVideoGroup) && (this.val$element instanceof QhVideo)) {
            QhVideo video = (QhVideo) this.val$element;
            if (!video.isPixelation()) {
                filter filter = ConfigsManager.getFilter(this.this$0.mPreviewEngine, video, "movit.green_replacing");
                // A filter is created only when none exists and keying is enabled; with keying off
                // and no filter, nothing at all is set.
                if (filter == null && video.isGreenEnabled()) {
                    filter = this.this$0.mPreviewEngine.create_filter("movit.green_replacing");
                    if (filter != null && filter.valid()) {
                        clip.dyn_cast(ConfigsManager.getClip(this.this$0.mPreviewEngine, video)).add(filter);
                        Log.i("dbg02", "ConvertDataUtils--convertPIPToClip--movit.green_replacing-last->");
                    }
                }
                if (filter != null) {
                    QhVideo.GreenInfo greenInfo = video.getGreenInfo();
                    // Colour bytes are scaled to fractions of 255; for example, g = 255 gives 1.0
                    // and g = 128 gives about 0.502.
                    float f = greenInfo.r / 255.0f;
                    float f2 = greenInfo.g / 255.0f;
                    float f3 = greenInfo.b / 255.0f;
                    filter.set_double("targetColorRed", f);
                    filter.set_double("targetColorGreen", f2);
                    filter.set_double("targetColorBlue", f3);
                    filter.set_double("targetColorAlpha", 1.0d);
                    filter.set_double("diff", greenInfo.threshold);
                    filter.set_double("diffMin", greenInfo.diff_min);
                    filter.set_double("diffMax", greenInfo.diff_max);
                    // Disabling leaves the filter attached but switched off, so enabling keying
                    // again only flips this flag on the existing filter.
                    filter.set_double("disable", video.isGreenEnabled() ? 0.0d : 1.0d);
                    Log.i("dbg02", "ConfigsManager-updatePipDig-red_f->" + f + "-green_f->" + f2 + "-bule_f->" + f3 + "-gi.diff_min->" + greenInfo.diff_min + "-gi.diff_max->" + greenInfo.diff_max + "-gi.threshold->" + greenInfo.threshold);
                    Log.i("dbg02", "ConfigsManager-updatePipDig-last->");
                }
            }
        }
    }
}
