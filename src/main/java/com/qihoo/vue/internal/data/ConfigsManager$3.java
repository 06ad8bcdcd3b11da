/*
 * Writes a video clip's transform rectangle and rotation angle into its movit.transform filter. It
 * does this only when the given group is the manager's main video group.
 */
package com.qihoo.vue.internal.data;

import android.util.Log;

import com.qihoo.qmeengine.core.filter;
import com.qihoo.vue.configs.QhClip;
import com.qihoo.vue.configs.QhVideo;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

class ConfigsManager$3 implements Runnable {
    final  ConfigsManager this$0;
    final PropertyData val$data;
    final QhClip val$element;

    ConfigsManager$3(ConfigsManager configsManager, PropertyData group, QhClip qhClip) {
        this.this$0 = configsManager;
        this.val$data = group;
        this.val$element = qhClip;
    }

    @Override
    public void run() {
        // Neither Group nor PropertyData overrides equals, so this is an identity check. Any other
        // group, such as the picture-in-picture one, does nothing here.
        if (this.val$data.equals(this.this$0.mVideoGroup)) {
            Log.i("dbg02", "ConfigsManager--setVideoRotate--mVideoGroup--01->");
            if (this.val$element instanceof QhVideo) {
                QhVideo video = (QhVideo) this.val$element;
                filter filter = ConfigsManager.getFilter(this.this$0.mPreviewEngine, video, "movit.transform");
                if (filter != null) {
                    String convertData = ConvertDataUtils.convertData(video);
                    Log.i("dbg02", "ConfigsManager--setVideoRotate--transform_rect_str->" + convertData);
                    filter.set("transform_rect", convertData);
                    // The angle goes to the filter as concatenated text, whereas ConfigsManager$4
                    // sets this same parameter from a normalised int.
                    filter.set("rotate_degree", "" + video.getAngle());
                    Log.i("dbg02", "ConfigsManager--setVideoRotate--mVideoGroup--last-video.getAngle()->" + video.getAngle());
                }
            }
        }
    }
}
