/*
 * Sends a video clip's mirror direction to its movit.mirror filter as text. Nothing happens if the
 * element is not a video or the clip has no such filter.
 */
package com.qihoo.vue.internal.data;

import com.qihoo.qmeengine.core.filter;
import com.qihoo.vue.configs.QhVideo;
import com.qihoo.vue.internal.utils.ALog;

class ConfigsManager$7 implements Runnable {
    final ConfigsManager this$0;
    final Object val$element;

    ConfigsManager$7(ConfigsManager configsManager, Object obj) {
        this.this$0 = configsManager;
        this.val$element = obj;
    }

    @Override
    public void run() {
        if (this.val$element instanceof QhVideo) {
            QhVideo video = (QhVideo) this.val$element;
            filter filter = ConfigsManager.getFilter(this.this$0.mPreviewEngine, video, "movit.mirror");
            if (filter != null) {
                int mirrorDirection = video.getMirrorDirection();
                // The direction int is passed as its decimal string; for example, 2 becomes "2".
                filter.set("direction", "" + mirrorDirection);
                ALog.i("dbg02", "ConfigsManager--updatePipMirror--mVideoGroup--last-direction->" + mirrorDirection);
            }
        }
    }
}
