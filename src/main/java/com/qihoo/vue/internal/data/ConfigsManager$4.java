/*
 * Refreshes a non-pixelated picture-in-picture video's transform and opacity filters, and only for
 * the manager's picture-in-picture group. Rotation, each clip info parameter and alpha are each
 * set either as a static value or as a string from ConfigsManager.getContent. getContent is given
 * a start value, an end value and a resting value. The string form is used only when an animation
 * frame count and the matching animation setting are both present.
 */
package com.qihoo.vue.internal.data;

import android.util.Log;

import com.qihoo.qmeengine.core.filter;
import com.qihoo.vue.configs.QhVideo;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

class ConfigsManager$4 implements Runnable {
    final  ConfigsManager this$0;
    final PropertyData val$data;
    final Object val$element;

    ConfigsManager$4(ConfigsManager configsManager, PropertyData group, Object obj) {
        this.this$0 = configsManager;
        this.val$data = group;
        this.val$element = obj;
    }

    @Override
    public void run() {
        Log.i("dbg02", "ConfigsManager-updatePipAnima-01->");
        if (this.val$data.equals(this.this$0.mPIPVideoGroup) && (this.val$element instanceof QhVideo)) {
            QhVideo video = (QhVideo) this.val$element;
            if (!video.isPixelation()) {
                filter filter = ConfigsManager.getFilter(this.this$0.mPreviewEngine, video, "movit.transform");
                if (filter != null) {
                    int clip_anima_frame = video.getClip_anima_frame();
                    Log.i("dbg02", "ConfigsManager-updatePipAnima-animaframe->" + clip_anima_frame);
                    filter.set("transform_rect", ConvertDataUtils.convertOffsetP2P(video.getPosition()));
                    // The cast binds before %, so the angle is truncated to an int, reduced modulo
                    // 360 and shifted up by 360, giving 1 to 719. For example, 450.7 gives 90 +
                    // 360 = 450, and -30 gives 330.
                    int angle = (int) video.getAngle() % 360 + 360;
                    int clip_rotate = video.getClip_rotate();
                    // If either the rotation amount or the frame count is zero, the angle is
                    // static. Otherwise getContent receives angle minus rotate, angle plus rotate
                    // and angle; a rotate of 10 at 450 gives 440, 460 and 450.
                    if (clip_rotate == 0 || clip_anima_frame == 0) {
                        filter.set_double("rotate_degree", angle);
                    } else {
                        filter.set("rotate_degree", ConfigsManager.getContent(video, clip_anima_frame, "" + (angle - clip_rotate), "" + (angle + clip_rotate), "" + angle));
                    }
                    float[] clipInfo = video.getClipInfo();
                    boolean clip_move_scale_have = video.isClip_move_scale_have();
                    int i;
                    if (clip_anima_frame == 0 || !clip_move_scale_have) {
                        // Pairs clipInfo with transform_params by index and stops at the shorter
                        // array, so extra entries on either side are ignored.
                        for (i = 0; i < clipInfo.length && i < ConvertDataUtils.transform_params.length; i++) {
                            filter.set_double(ConvertDataUtils.transform_params[i], clipInfo[i]);
                        }
                    } else {
                        // clip_start and clip_end are indexed under the same bound, so each must
                        // be at least as long as the loop runs.
                        float[] clip_start = video.getClip_start();
                        float[] clip_end = video.getClip_end();
                        for (i = 0; i < clipInfo.length && i < ConvertDataUtils.transform_params.length; i++) {
                            filter.set(ConvertDataUtils.transform_params[i], ConfigsManager.getContent(video, clip_anima_frame, "" + clip_start[i], "" + clip_end[i], "" + clipInfo[i]));
                        }
                    }
                    filter filter2 = ConfigsManager.getFilter(this.this$0.mPreviewEngine, video, "movit.opacity");
                    // A missing opacity filter ends the task after the transform has already been
                    // written.
                    if (filter2 == null) {
                        return;
                    }
                    // With no alpha animation or no frame count, the clip stays fully opaque with
                    // a constant alpha of 1.
                    if (video.getClip_alpha() == 0 || clip_anima_frame == 0) {
                        filter2.set("alpha", "0~=1; 0=1");
                        filter2.set_double("opacity", 1.0d);
                        return;
                    }
                    filter2.set("alpha", ConfigsManager.getContent(video, clip_anima_frame, "0", "0", "1"));
                    filter2.set_double("opacity", 1.0d);
                }
            }
        }
    }
}
