/*
 * Pushes a sticker's settings onto a playlist clip's filters. applySticker gives the sticker the
 * clip's id, caps its animation time, and then sets the transform, mirror and opacity filters.
 * Each filter is reused if the clip already has it, otherwise created. Pixelation stickers skip
 * all three filter steps. clip.update runs only when needUpdate is true.
 */
package com.media.editor.uiInterface;

import android.graphics.RectF;

import com.media.editor.Course.CourseLogger;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.text.DecimalFormat;

/**
 * 贴纸数据链管理
 */

public class PipStickerComposer {
    private static final String TAG = "ComposePIPEditor";

    DecimalFormat timeFormat = new DecimalFormat("0.00");

    QhVideoEditor editor;

    public PipStickerComposer(QhVideoEditor editor) {
        this.editor = editor;
    }

    //may be empty
    public void applySticker(Clip clip, BaseSticker sticker, boolean needUpdate) {
        // Only a null clip is guarded; the sticker is used directly.
        if (null == clip) {
            return;
        }

        sticker.setId(clip.getId());

        updateAnimaTime(sticker);
        applyTransform(clip, sticker);
        applyMirror(clip, sticker);
        applyOpacity(clip, sticker);

        if (needUpdate)
            clip.update();
    }

    /**
     * 更新文本动画时长,限制为气泡时长
     *
     * @param bean
     */
    private boolean updateAnimaTime(BaseSticker bean) {
        boolean is_anmia = false;
        // tt is half the sticker's length in milliseconds. A 2000 ms sticker gives tt 1000, so a
        // clip_anmia_time of 1.5 s is cut to 1.0 s, 25 frames and "1.00". Halves above 3000 leave
        // the animation untouched.
        long tt = (bean.getEndTime() - bean.getStartTime()) / 2L;
        if (tt > 3000L) {
            return is_anmia;
        }
        //对于过短的贴纸，不对其进行动画设置
        if (tt <= 450) {
            // With integer halving, stickers up to 901 ms long lose their animation entirely.
            bean.clip_anmia_time_type = 0;
            bean.clip_anmia_frame = 0;
            return is_anmia;
        }

        float mmax = (float) tt / 1000f;
        CourseLogger.log("wjw04", "editor_context-updateAnimaTime-maxTime->" + mmax + "-bean.clip_anmia_time->" + bean.clip_anmia_time);
        if (bean.clip_anmia_time > mmax) {
            bean.clip_anmia_time = mmax;
            // Frames come from seconds at a fixed 25 per second.
            bean.clip_anmia_frame = (int) (25 * mmax);
            bean.clip_anmia_time_str = "" + timeFormat.format(mmax);
            is_anmia = true;
            CourseLogger.log("wjw04", "editor_context-updateAnimaTime-do-last->");
        }
        return is_anmia;
    }

    private void applyTransform(Clip clip, BaseSticker baseSticker) {
        if (baseSticker.isPixelation()) {
            return;
        }
        // inFrame and outFrame come from the play offset and duration. The animated span is
        // outFrame − inFrame + 1 frames, inclusive.
        long inFrame = ConvertDataUtils.convertFrameIndex(baseSticker.getPlayOffsetTime());
        long outFrame = ConvertDataUtils.convertFrameIndex(baseSticker.getDuration()) + inFrame;
        int durationFrame = baseSticker.clip_anmia_frame;
        int alpha_anmia = baseSticker.clip_anmia_frame_two;
        boolean havePostionAnima = baseSticker.template;
        Filter filter = clip.findFilter("movit.transform");
        if (filter == null) {
            filter = clip.createFilter("movit.transform");
        }

        // Java's % keeps the sign, so for angles between −360 and 360 the result lies between 0
        // and 720. For example, −30 becomes 330 and 30 becomes 390.
        float rotation_angel = (baseSticker.getRotateDeg()) % 360f + 360f;
        int ra = baseSticker.clip_anmia_rotate_frame;
        // Rotation animates only when both the rotate amount and the animation frame count are
        // non-zero. It swings from angle − ra to angle + ra around the resting angle; otherwise a
        // fixed angle is set.
        if (ra != 0 && durationFrame != 0) {
            String ras = (rotation_angel - ra) + "";
            String rae = (rotation_angel + ra) + "";
            filter.set("rotate_degree", PIPEditor.buildRangeContent((int) (outFrame - inFrame + 1), durationFrame, ras, rae, ((rotation_angel) + "")));
        } else {
            filter.setDouble("rotate_degree", rotation_angel);
        }

        if (baseSticker instanceof SubtitleSticker) {
            float[] rect_params = new float[]{baseSticker.transform_clip_left, baseSticker.transform_clip_top, baseSticker.transform_clip_right, baseSticker.transform_clip_bottom
                    , baseSticker.transform_clip_center_x, baseSticker.transform_clip_center_y
                    , baseSticker.clipPointLeftTop_x, baseSticker.clipPointLeftTop_y
                    , baseSticker.clipPointRightTop_x, baseSticker.clipPointRightTop_y
                    , baseSticker.clipPointLeftBottom_x, baseSticker.clipPointLeftBottom_y
                    , baseSticker.clipPointRightBottom_x, baseSticker.clipPointRightBottom_y
                    , baseSticker.clipWidth, baseSticker.clipHeight
                    , baseSticker.transform_clip_width_origin, baseSticker.transform_clip_height_origin};
            boolean isScale = baseSticker.clip_move_scale_have;
            // Values pair with ConvertDataUtils.transform_params by position, and the loop stops
            // at the shorter array.
            for (int i = 0; i < rect_params.length && i < ConvertDataUtils.transform_params.length; i++) {
                filter.setDouble(ConvertDataUtils.transform_params[i], rect_params[i]);
            }
            float[] mclip_point_first = baseSticker.subtitle_rect_anmia_start;
            float[] mclip_point_next = baseSticker.subtitle_rect_anmia_end;
            RectF clip_point_first = new RectF(mclip_point_first[0], mclip_point_first[1], mclip_point_first[2], mclip_point_first[3]);
            RectF clip_point_next = new RectF(mclip_point_next[0], mclip_point_next[1], mclip_point_next[2], mclip_point_next[3]);
            String mTransformRectA = ConvertDataUtils.convertOffsetP2P(baseSticker.getPositionPIP());
            // With scaling, the rect animates from the start rect to the end rect with the PIP
            // position as the resting value; otherwise the rect stays fixed at that position.
            if (isScale) {
                filter.set("transform_rect", PIPEditor.buildRangeContent((int) (outFrame - inFrame + 1), durationFrame, ConvertDataUtils.convertOffsetP2P(clip_point_first), ConvertDataUtils.convertOffsetP2P(clip_point_next), mTransformRectA));
            } else {
                filter.set("transform_rect", mTransformRectA);
            }
        }

    }

    private void applyMirror(Clip clip, BaseSticker baseSticker) {
        if (baseSticker.isPixelation()) {
            return;
        }
        Filter filter = clip.findFilter("movit.mirror");
        if (filter == null) {
            filter = clip.createFilter("movit.mirror");
        }
        filter.setInt("direction", baseSticker.getMirrorDirection());
    }

    private void applyOpacity(Clip clip, BaseSticker baseSticker) {
        if (baseSticker.isPixelation()) {
            return;
        }
        long inFrame = ConvertDataUtils.convertFrameIndex(baseSticker.getPlayOffsetTime());
        long outFrame = ConvertDataUtils.convertFrameIndex(baseSticker.getDuration()) + inFrame;
        int durationFrame = baseSticker.clip_anmia_frame;
        Filter filter = clip.findFilter("movit.opacity");
        if (filter == null) {
            filter = clip.createFilter("movit.opacity");
        }
        if (filter != null) {
            // A fade animates alpha from 0 through 1 and back to 0 over the span, but only when
            // both the alpha frame and the animation frame count are non-zero. Opacity stays 1.0
            // in both branches.
            if (baseSticker.clip_anmia_alpha_frame != 0 && durationFrame != 0) {
                String start_alpha = "0";
                String end_alpha = "0";
                String mid_alpha = "1";
                filter.set("alpha", PIPEditor.buildRangeContent((int) (outFrame - inFrame + 1), durationFrame, start_alpha, end_alpha, mid_alpha));
                filter.setDouble("opacity", 1.0d);
            } else {
                // Without a fade, alpha gets this fixed keyframe string.
                filter.set("alpha", "0~=1; 0=1");
                filter.setDouble("opacity", 1.0d);
            }
        }
    }

}
