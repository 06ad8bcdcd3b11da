/*
 * Turns the editor's media objects (QhClip, QhVideo, QhAudio, QhSticker and groups of QhAss) into
 * engine clips, tracks and filters, and later rewrites the filter parameters of clips already in
 * the engine. Lookups start at engine.model(), which must be a multitrack, and find an element by
 * the media id. From there getFilter scans that element's direct children for a filter by uri, and
 * getFilterIfNeeded creates and attaches the filter when it is missing. Times in milliseconds
 * become frame indices through convertFrameIndex at the fixed QhElement.FPS, and rectangles become
 * "x%/y%:w%xh%" geometry strings. Volume is written as keyframe strings built by buildVolumeLevel.
 * The static inflexion_mark decides whether builders add a pitch filter, and isHitTarget carries a
 * result out of the enumeration callback in enableQualityFilters.
 */
package com.qihoo.vue.internal.utils;

import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.qmeengine.core.clip;
import com.qihoo.qmeengine.core.component;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.filter;
import com.qihoo.qmeengine.core.layer;
import com.qihoo.qmeengine.core.layer_container;
import com.qihoo.qmeengine.core.multitrack;
import com.qihoo.qmeengine.core.track;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhAudio;
import com.qihoo.vue.configs.QhClip;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhLayerAdjust;
import com.qihoo.vue.configs.QhSticker;
import com.qihoo.vue.configs.QhVideo;
import com.qihoo.vue.internal.data.ConfigsManager;
import com.qihoo.vue.internal.data.Group;
import com.qihoo.vue.StageMarkers;

import common.logger.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertDataUtils
{
    /**
     * Tag used for the Logger2 messages written by this class.
     */
    private static String TAG = "ConvertDataUtils";
    private static final boolean HAVE_FACE_BEAUTY = false;//本地是否有美颜so库并注册了美颜相关代码
    /**
     * When true, each builder that creates a "volume" filter also appends a "soundtouch" filter
     * carrying the clip's pitch shift. The flag is read only while a clip is being built, so
     * changing it affects newly built clips, not existing ones.
     */
    public static boolean inflexion_mark=true;
    /**
     * 剪切，位置，缩放，flt
     */
    public static float transform_params_clip_defaul=-100000;

    /**
     * The order matters: index i names the transform parameter that receives clipInfo[i] in the
     * picture-in-picture builders. Entries 0-5 are the crop edges and centre, 6-13 are the four
     * corner points as x/y pairs, 14-15 are the filled size and 16-17 are the original size. Loops
     * stop at this array's length of 18, so any extra clipInfo values are ignored.
     */
    public static final String[] transform_params = new String[]{
            "transform_clip_left",
            "transform_clip_top",
            "transform_clip_right",
            "transform_clip_bottom",
            "transform_clip_center_x",
            "transform_clip_center_y",

            "transform_clip_leftTop_x",//左上
            "transform_clip_leftTop_y",
            "transform_clip_rightTop_x",//右上
            "transform_clip_rightTop_y",
            "transform_clip_leftBottom_x",//左下
            "transform_clip_leftBottom_y",
            "transform_clip_rightBottom_x",//右下
            "transform_clip_rightBottom_y",

            "transform_clip_width",//撑满
            "transform_clip_height",//撑满
            "transform_clip_width_origin",//原始
            "transform_clip_height_origin"//原始
    };

    /**
     * Static so that the anonymous callback in enableQualityFilters can set it, because a local
     * variable captured by an anonymous class cannot be reassigned. enableQualityFilters resets it
     * both before and after the walk.
     */
    static boolean isHitTarget = false;

    /**
     * Returns the element whose id equals the clip's id, or null when the engine's model is
     * missing or is not a multitrack. The result may be any element kind that multitrack.find
     * returns, so callers check its type before casting.
     */
    public static element getElement(engine e, QhClip s)
    {
        element last = e.model();
        if (last != null && last.is_multitrack())
        {
            multitrack m = multitrack.dyn_cast(last);
            if (null != m)
            {
                element track = m.find(s.getId());
                return track;
            }
        }
        return null;
    }

    /**
     * Narrows getElement to clips: returns null when the id is not found or when the found element
     * is not a clip.
     */
    public static clip getClip(engine e, QhClip s)
    {
        clip c = null;
        element target = getElement(e, s);
        if (target != null && target.is_clip())
            c = clip.dyn_cast(target);
        return c;
    }

    public static track getTrack(engine e, QhClip s)
    {
        return getTrack(getElement(e, s));
    }

    /**
     * Walks up the parent chain, starting from the element itself, until it reaches a track. A
     * clip inside a track yields that track, a track yields itself, and a null input or an element
     * with no track ancestor yields null.
     */
    public static track getTrack(element clip)
    {
        element p = clip;
        while (p != null && !p.is_track())
        {
            p = p.parent();
        }
        track t = null;
        if (p != null && p.is_track())
            t = track.dyn_cast(p);

        return t;
    }

    public static filter getFilter(engine e, QhClip clip, String what)
    {
        filter f = null;
        element target = getElement(e, clip);
        if (target != null)
            f = getFilter(target, what);

        return f;
    }

    /**
     * Looks only at the target's direct children and returns the first one whose uri equals what
     * and which is a valid filter. A child with the same uri that is not a filter, or is invalid,
     * is passed over and the search goes on. Filters nested deeper are not found.
     */
    public static filter getFilter(element target, String what)
    {
        filter f = null;
        for (int i = 0; i < target.count(); ++i)
        {
            element e = target.at(i);
            if (e.uri().equals(what))
            {
                if (e.is_filter() && e.valid())
                {
                    f = filter.dyn_cast(e);
                    break;
                }
            }
        }
        return f;
    }

    /**
     * Writes the clip's current volume (gain 0 and an empty level for silence, else its level
     * string) into its "volume" filter, as the clip was built.
     */
    public static boolean updateVolume(engine e, QhClip media)
    {
        // Goes through getFilterIfNeeded, so a clip built without a volume filter gets one here;
        // false means the clip was not found or the filter could not be created.
        filter f = getFilterIfNeeded(e, media, "volume");
        if (f == null)
            return false;
        // Silence is written as gain 0 plus an empty level. A nonzero volume writes only the level
        // keyframes and leaves gain at whatever value the filter already had.
        if (media.getVolume() == 0)
        {
            f.set_int("gain", 0);
            f.set("level", "");
        }
        else
        {
            f.set("level", buildVolumeLevel(media));
        }
        return true;
    }

    /**
     * Writes a video clip's angle and placement into its "movit.transform" filter.
     */
    public static boolean updateRotate(engine e, QhClip media)
    {
        // Only videos carry angle and placement, so any other clip kind returns false without
        // touching the engine.
        if (!(media instanceof QhVideo))
            return false;
        QhVideo v = (QhVideo) media;
        filter f = getFilterIfNeeded(e, media, "movit.transform");
        if (f == null)
            return false;
        f.set_double("rotate_degree", v.getAngle());
        // Uses convertData (centre and scale percentages), the same geometry that
        // converQhClipToClip writes when the clip is first built.
        f.set("transform_rect", convertData(v));
        return true;
    }

    /**
     * Writes a video clip's mirror direction into its "movit.mirror" filter.
     */
    public static boolean updateMirror(engine e, QhClip media)
    {
        if (!(media instanceof QhVideo))
            return false;
        filter f = getFilterIfNeeded(e, media, "movit.mirror");
        if (f == null)
            return false;
        // The direction value is passed through as an integer, exactly as converQhClipToClip sets
        // it.
        f.set_int("direction", ((QhVideo) media).getMirrorDirection());
        return true;
    }

    /**
     * Writes a picture-in-picture video's chroma key ("green" replacing: target colour 0..1 and
     * tolerance) into its "movit.green_replacing" filter; with the key off the filter is removed.
     */
    public static boolean updatePipDig(engine e, QhVideo media)
    {
        // Returns false only when the clip is not in the engine's model.
        element target = getElement(e, media);
        if (target == null)
            return false;
        // When the key is off, any existing green-replacing filter is removed, provided the target
        // is a component. This returns true even when there was nothing to remove.
        if (!media.isGreenEnabled())
        {
            filter old = getFilter(target, "movit.green_replacing");
            if (old != null && target.is_component())
                component.dyn_cast(target).remove(old);
            return true;
        }
        // Reuses the clip's green-replacing filter if it has one and otherwise attaches a new one,
        // so turning the key on repeatedly does not stack filters.
        filter fg = getFilterIfNeeded(e, target, "movit.green_replacing");
        if (fg == null)
            return false;
        QhVideo.GreenInfo greenInfo = media.getGreenInfo();
        // The 0-255 channel values are scaled into 0..1; for example r=255 gives 1.0 and r=128
        // gives about 0.502.
        fg.set_double("targetColorRed", greenInfo.r / 255f);
        fg.set_double("targetColorGreen", greenInfo.g / 255f);
        fg.set_double("targetColorBlue", greenInfo.b / 255f);
        fg.set_double("targetColorAlpha", 1f);
        fg.set_double("diff", 1f);
        fg.set_double("diffMin", greenInfo.diff_min);
        fg.set_double("diffMax", greenInfo.diff_max);
        return true;
    }

    /**
     * Resolves the clip to its engine element first, so this returns null when the clip id is not
     * in the model.
     */
    public static filter getFilterIfNeeded(engine e, QhClip clip, String what)
    {
        filter f = null;
        element target = getElement(e, clip);
        if (target != null)
            f = getFilterIfNeeded(e, target, what);
        return f;
    }

    /**
     * Returns the existing filter when there is one. Otherwise, and only when the target is a
     * component, it creates the filter through the engine and adds it. A target that is not a
     * component, or a failed creation, yields null. Because the existing filter is found first,
     * repeated calls never add duplicates.
     */
    public static filter getFilterIfNeeded(engine e, element target, String what)
    {
        filter f = getFilter(target, what);
        if (f == null)
        {
            //not exist
            if (target.is_component())
            {
                component cp = component.dyn_cast(target);
                filter fc = e.create_filter(what);
                if (fc != null && fc.valid())
                {
                    cp.add(fc);
                    f = fc;
                }
            }
        }

        return f;
    }

    /**
     * Builds a picture-in-picture clip whose filters are added in this order: green key, mirror,
     * transform, opacity, volume, then pitch. In this builder the green filter is always attached,
     * and a disabled key is expressed through its "disable" parameter rather than by leaving the
     * filter out.
     */
    public static clip convertPIPToClip_old(engine e, QhVideo media)
    {
        Logger2.log(TAG, "converPIPToClip. filename=" + media.getFilePath());

        clip clip = e.create_clip("", false);

        // id
        clip.set_id(media.getId());
        // uri
        clip.set_uri(media.getFilePath());
        // 媒体截取开始
        clip.set_in_and_out(convertFrameIndex(media.getStartTime()), convertFrameIndex(media.getEndTime()));
        // 播放开始
        long start = media.getBeginPlayback();
        // 播放长度
        long out = media.getEndPlayback() - start;

        Logger2.log(TAG, "video set_out: " + out);
        Logger2.log(TAG, "video set_playlist_position: " + start);
        // 播放开始
        int frame = convertFrameIndex(start);
        // The clip's start on the timeline comes from getBeginPlayback, converted from
        // milliseconds to frames.
        clip.set_playlist_position(frame);
        Logger2.log(TAG, "set_playlist_position frame: " + frame);

        if (media.isVideo())
        {
            //绿幕处理
            final QhVideo.GreenInfo greenInfo = media.getGreenInfo();
            filter fg = e.create_filter("movit.green_replacing");
            if (fg != null && fg.valid())
            {
                fg.set_double("targetColorRed", greenInfo.r / 255f);// 0~1
                fg.set_double("targetColorGreen", greenInfo.g / 255f);// 0~1
                fg.set_double("targetColorBlue", greenInfo.b / 255f);// 0~1
                fg.set_double("targetColorAlpha", 1f);// 0~1
                fg.set_double("diff", 1f);// 0~1
                fg.set_double("diffMin", greenInfo.diff_min);// 0~1
                fg.set_double("diffMax", greenInfo.diff_max);// 0~1
                // 0 turns the key on and 1 turns it off, matching the "disable" convention used
                // for the other filters in this class.
                fg.set_double("disable", media.isGreenEnabled() ? 0 : 1);// 是否开启绿幕
                clip.add(fg);
                Log.i("wjw02", "ConvertDataUtils--convertPIPToClip--movit.green_replacing-last->");
            }
            filter ft = e.create_filter("movit.mirror");
            int mDirection = media.getMirrorDirection();
            ft.set_int("direction", mDirection);// 镜像效果
            Log.i("wjw02", "ConvertDataUtils--convertPIPToClip--mirror-direction->" + mDirection);
            clip.add(ft);


            int clip_anima_frame = media.getClip_anima_frame();
            // 转场动画效果&&旋转效果
            // rotate_degree : 0-360 0无效果，其他顺时针旋转
            //           ：-360-0 逆时针旋转
            // ken_burns_effect ：
            // 美颜效果
            // 剪切效果
            filter f = e.create_filter("movit.transform");
            String transform_rect_str;
            transform_rect_str = convertOffsetP2P(media.getPosition());
            f.set("transform_rect", transform_rect_str);
            // Java's % keeps the sign of the dividend, so the result lies between 0 and 720: an
            // angle of 90 gives 450, -90 gives 270 and 0 gives 360.
            float mAngle = media.getAngle() % 360 + 360;
            //set 360 why fail? at last
            int clip_rotate = media.getClip_rotate();
            // Rotation is animated only when both the rotation delta and the animation frame are
            // nonzero. Start and end values are mAngle minus and plus clip_rotate, and mAngle is
            // the third argument; for example mAngle 360 and clip_rotate 30 pass "330.0", "390.0"
            // and "360.0" to ConfigsManager.getContent.
            if (clip_rotate != 0 && clip_anima_frame != 0)
            {
                f.set("rotate_degree", ConfigsManager.getContent(media, clip_anima_frame,
                        (mAngle - clip_rotate) + "", (mAngle + clip_rotate) + "", mAngle + ""));
            }
            else
            {
                f.set_double("rotate_degree", mAngle);// 角度
            }
            Log.i("wjw02","ConvertDataUtils-convertOffsetP2P-transform_rect_str->"+transform_rect_str);

            float[] clipInfo = media.getClipInfo();//含得到左上角，右上角，左下角，右下角的点
            boolean clip_move_scale_have = media.isClip_move_scale_have();
            // With a crop animation, each crop parameter is written as content built from the
            // matching start, end and current values. Without one, each is written as a plain
            // double.
            if (clip_anima_frame != 0 && clip_move_scale_have)//有剪切且有剪切动画
            {
                float[] start_clipInfo = media.getClip_start();
                float[] end_clipInfo = media.getClip_end();
                for (int i = 0; i < clipInfo.length; i++)
                {
                    if (i >= transform_params.length)
                    {
                        break;
                    }
                    f.set(transform_params[i], ConfigsManager.getContent(media, clip_anima_frame,
                            start_clipInfo[i] + "", end_clipInfo[i] + "", clipInfo[i] + ""));
                }
            }
            else
            {
                for (int i = 0; i < clipInfo.length; i++)
                {
                    if (i >= transform_params.length)
                    {
                        break;
                    }
                    f.set_double(transform_params[i], clipInfo[i]);
                }
            }
            clip.add(f);
            Log.i("wjw02","ConvertDataUtils--convertPIPToClip-mAngle->"+mAngle+"-transform_rect_str->"+transform_rect_str);
            // This log reads clipInfo[0] through clipInfo[17] directly, so getClipInfo must return
            // at least 18 values here or the call throws ArrayIndexOutOfBoundsException.
            Log.i("wjw02","ConvertDataUtils-convertPIPToClip-clip_left->"+clipInfo[0]
                    +"-clip_top->"+clipInfo[1]
                    +"-clip_right->"+clipInfo[2]
                    +"-clip_bottom->"+clipInfo[3]
                    +"-transform_clip_center_x->"+clipInfo[4]
                    +"-transform_clip_center_y->"+clipInfo[5]
                    +"-clipPointLeftTop_x->"+clipInfo[6]
                    +"-clipPointLeftTop_y->"+clipInfo[7]
                    +"-clipPointRightTop_x->"+clipInfo[8]
                    +"-clipPointRightTop_y->"+clipInfo[9]
                    +"-clipPointLeftBottom_x->"+clipInfo[10]
                    +"-clipPointLeftBottom_y->"+clipInfo[11]
                    +"-clipPointRightBottom_x->"+clipInfo[12]
                    +"-clipPointRightBottom_y->"+clipInfo[13]
                    +"-clipWidth->"+clipInfo[14]
                    +"-clipHeight->"+clipInfo[15]
                    +"-clipHeight->"+clipInfo[16]
                    +"-clipHeight->"+clipInfo[17]
            );

            // movit.opacity 透明度
            filter alphaFilter = e.create_filter("movit.opacity");
            clip.add(alphaFilter);
            if (alphaFilter != null)
            {
                // Alpha is animated only when both getClip_alpha and the animation frame are
                // nonzero, passing 0, 0 and 1 as start, end and current values. Otherwise the
                // fixed string "0~=1; 0=1" is written. Opacity is 1 in both cases.
                if (media.getClip_alpha() != 0 && clip_anima_frame != 0)
                {
                    alphaFilter.set("alpha", ConfigsManager.getContent(media, clip_anima_frame, 0 + "", 0 + "", 1 + ""));
                    alphaFilter.set_double("opacity", 1);
                }
                else
                {//default value
                    alphaFilter.set("alpha", "0~=1; 0=1");
                    alphaFilter.set_double("opacity", 1);
                }
            }
        }
        // 声音
        filter audioVF = e.create_filter("volume");
        // Same silence rule as updateVolume: gain 0 with an empty level when the volume is 0,
        // otherwise the keyframes from buildVolumeLevel.
        if (audioVF != null && audioVF.valid())
        {
            // 声音
            // level=0:0;150:0;225>-12 动画音量
            if (media.getVolume() == 0)
            {
                // 第一个导致清空volume
                audioVF.set_int("gain", 0);
                audioVF.set("level", "");
            }
            else
                audioVF.set("level", buildVolumeLevel(media));
            clip.add(audioVF);
        }

        Log.i("wjw02","ConvertDataUtils--convertPIPToClip--media.getPitchshift()->"+media.getPitchshift());

        // The pitch is written as the string form of getPitchshift. The stage marker is recorded
        // only when the pitch filter was actually added.
        if(inflexion_mark){
            filter soundtouch = e.create_filter("soundtouch");
            if (soundtouch != null && soundtouch.valid())
            {
                soundtouch.set("pitch",""+media.getPitchshift());
                clip.add(soundtouch);
                // mark point
                StageMarkers.markFirst();
            }
        }


        // TODO: 其他特效根据实际情况添加  例如快动画或慢动画
        return clip;
    }

    /**
     * Builds a picture-in-picture clip. Unlike the older builder, it attaches the green key only
     * when the key is enabled. In face mode it uses a corner-pin filter instead of the transform.
     * It configures placement according to the self type, and it adds volume and pitch only for
     * video media. Opacity is added for every media kind. For a self type other than PipVideo or
     * Subtitle, the transform filter receives its rotation but is not added to the clip.
     */
    public static clip convertPIPToClip(engine e, QhVideo media)
    {
        Logger2.log(TAG, "converPIPToClip. filename=" + media.getFilePath());
        Log.i("wjw02","ConvertDataUtils-convertPIPToClip-e.id()->"+e.id());

        clip clip = e.create_clip("", false);

        // id
        clip.set_id(media.getId());
        // uri
        clip.set_uri(media.getFilePath());

        // 带水印的保存的视频循环播放处理
        if (media.getPlayback_loop() == 1) {
            clip.set("eof", "loop");
        }

        // 媒体截取开始
        clip.set_in_and_out(convertFrameIndex(media.getStartTime()), convertFrameIndex(media.getEndTime()));
        // 播放开始
        long start = media.getBeginPlayback();
        // 播放长度
        long out = media.getEndPlayback() - start;
        Log.i("wjw02","ConvertDataUtils-convertPIPToClip-start->"+start+"-out->"+out);
        Log.i("wjw02","ConvertDataUtils-convertPIPToClip-video.playLength()->"+media.playLength());

        Logger2.log(TAG, "video set_out: " + out);
        Logger2.log(TAG, "video set_playlist_position: " + start);
        // 播放开始
        int frame = convertFrameIndex(start);
        clip.set_playlist_position(frame);
        Logger2.log(TAG, "set_playlist_position frame: " + frame);
        // This stays 0 for non-video media, so the opacity filter at the end then gets its default
        // alpha.
        int clip_anima_frame=0;

        Log.i("wjw02","ConvertDataUtils-convertPIPToClip-media.isVideo()->"+media.isVideo());
        if (media.isVideo())
        {
            //绿幕处理
            if (media.isGreenEnabled()){
                final QhVideo.GreenInfo greenInfo = media.getGreenInfo();
                filter fg = e.create_filter("movit.green_replacing");
                if (fg != null && fg.valid())
                {
                    fg.set_double("targetColorRed", greenInfo.r / 255f);// 0~1
                    fg.set_double("targetColorGreen", greenInfo.g / 255f);// 0~1
                    fg.set_double("targetColorBlue", greenInfo.b / 255f);// 0~1
                    fg.set_double("targetColorAlpha", 1f);// 0~1
                    fg.set_double("diff", 1f);// 0~1
                    fg.set_double("diffMin", greenInfo.diff_min);// 0~1
                    fg.set_double("diffMax", greenInfo.diff_max);// 0~1
                    clip.add(fg);
                    Log.i("wjw02", "ConvertDataUtils--convertPIPToClip--movit.green_replacing-last->");
                }
            }

            filter ft = e.create_filter("movit.mirror");
            int mDirection = media.getMirrorDirection();
            ft.set_int("direction", mDirection);// 镜像效果
            Log.i("wjw02", "ConvertDataUtils--convertPIPToClip--mirror-direction->" + mDirection);
            clip.add(ft);


            clip_anima_frame = media.getClip_anima_frame();
            int clip_anima_frame_two = media.getClip_anima_frame_two();
            // The template flag switches the crop keyframes to
            // ConfigsManager.getContentWithTemplate, which also receives the second animation
            // frame.
            boolean isTemplate = media.getTemplate();//只针对获取关键帧时，当前的素材有两个动画。动画列表去掉后，不需要
            // 转场动画效果&&旋转效果
            // rotate_degree : 0-360 0无效果，其他顺时针旋转
            //           ：-360-0 逆时针旋转
            // ken_burns_effect ：
            // 美颜效果
            // 剪切效果
            filter f;
            // In face mode the JSON path is appended to the filter name after a colon, so the
            // created filter's uri carries that path.
            if(!media.mbFaceMode)
                f = e.create_filter("movit.transform");
            else
                f = e.create_filter("movit.corner_pin:"+ media.mStrFaceJsonPath);

            String transform_rect_str;
            // Java's % keeps the sign of the dividend, so the result lies between 0 and 720: -90
            // gives 270 and 0 gives 360.
            float mAngle = media.getAngle() % 360 + 360;
            //set 360 why fail? at last
            int clip_rotate = media.getClip_rotate();
            if (clip_rotate != 0 && clip_anima_frame != 0)
            {
                f.set("rotate_degree", ConfigsManager.getContent(media, clip_anima_frame,
                        (mAngle - clip_rotate) + "", (mAngle + clip_rotate) + "", mAngle + ""));
            }
            else
            {
                f.set_double("rotate_degree", mAngle);// 角度
            }
            Log.i("wjw02","ConvertDataUtils--convertPIPToClip-mAngle->"+mAngle);

            Log.i("wjw02","ConvertDataUtils-convertPIPToClip-QhVideo.Type.PipVideo->"+media.getSelfType());
            // Picture-in-picture placement uses convertOffsetP2P (the rectangle's edges as
            // percentages) plus the per-corner crop parameters. Those parameters are keyframed
            // only when there is both an animation frame and move/scale data.
            if(media.getSelfType() == QhVideo.Type.PipVideo){
                transform_rect_str = convertOffsetP2P(media.getPosition());
                Log.i("wjw02","ConvertDataUtils-convertPIPToClip-mirror-directiontransform_rect_str->"+transform_rect_str);
                f.set("transform_rect", transform_rect_str);

                float[] clipInfo = media.getClipInfo();//含得到左上角，右上角，左下角，右下角的点
                boolean clip_move_scale_have = media.isClip_move_scale_have();
                if (clip_anima_frame != 0 && clip_move_scale_have)//有剪切且有剪切动画
                {
                    float[] start_clipInfo = media.getClip_start();
                    float[] end_clipInfo = media.getClip_end();
                    for (int i = 0; i < clipInfo.length; i++)
                    {
                        if (i >= transform_params.length)
                        {
                            break;
                        }
                        if(isTemplate)
                            f.set(transform_params[i], ConfigsManager.getContentWithTemplate(media, clip_anima_frame,clip_anima_frame_two,
                                    start_clipInfo[i] + "", end_clipInfo[i] + "", clipInfo[i] + ""));
                        else
                            f.set(transform_params[i], ConfigsManager.getContent(media, clip_anima_frame,
                                    start_clipInfo[i] + "", end_clipInfo[i] + "", clipInfo[i] + ""));
                    }
                }
                else
                {
                    for (int i = 0; i < clipInfo.length; i++)
                    {
                        if (i >= transform_params.length)
                        {
                            break;
                        }
                        f.set_double(transform_params[i], clipInfo[i]);
                    }
                }
                clip.add(f);

                // This log reads clipInfo[0] through clipInfo[17] directly, so this path needs at
                // least 18 crop values.
                ALog.i("wjw02","ConvertDataUtils-convertPIPToClip-clip_left->"+clipInfo[0]
                        +"-clip_top->"+clipInfo[1]
                        +"-clip_right->"+clipInfo[2]
                        +"-clip_bottom->"+clipInfo[3]
                        +"-transform_clip_center_x->"+clipInfo[4]
                        +"-transform_clip_center_y->"+clipInfo[5]
                        +"-clipPointLeftTop_x->"+clipInfo[6]
                        +"-clipPointLeftTop_y->"+clipInfo[7]
                        +"-clipPointRightTop_x->"+clipInfo[8]
                        +"-clipPointRightTop_y->"+clipInfo[9]
                        +"-clipPointLeftBottom_x->"+clipInfo[10]
                        +"-clipPointLeftBottom_y->"+clipInfo[11]
                        +"-clipPointRightBottom_x->"+clipInfo[12]
                        +"-clipPointRightBottom_y->"+clipInfo[13]
                        +"-clipWidth->"+clipInfo[14]
                        +"-clipHeight->"+clipInfo[15]
                        +"-clipHeight->"+clipInfo[16]
                        +"-clipHeight->"+clipInfo[17]
                );
            }else if(media.getSelfType() == QhVideo.Type.Subtitle){//字幕
                Log.i("wjw02","ConvertDataUtils-convertPIPToClip-Subtitle-in->");
                // Subtitle crop values are always written as plain doubles, without keyframes.
                float[] clipInfo = media.getClipInfo();//含得到左上角，右上角，左下角，右下角的点
                for (int i = 0; i < clipInfo.length; i++)
                {
                    if (i >= transform_params.length)
                    {
                        break;
                    }
                    f.set_double(transform_params[i], clipInfo[i]);
                }

                boolean clip_move_scale_have = media.isClip_move_scale_have();
                transform_rect_str = convertOffsetP2P(media.getPosition());
                Log.i("wjw02","ConvertDataUtils-convertPIPToClip-directiontransform_rect_str->"+transform_rect_str+"-clip_move_scale_have->"+clip_move_scale_have);
                // With move/scale data and both rectangles present, transform_rect is keyframed
                // from the front rectangle to the after rectangle. If either rectangle is null, or
                // there is no move/scale data, the static position is written.
                if(clip_move_scale_have){
                    RectF frontRectF = media.getFrontRectF();
                    RectF afterRectF = media.getAfterRectF();
                    if(frontRectF==null||afterRectF==null)
                        f.set("transform_rect", transform_rect_str);
                    else//array
                        f.set("transform_rect", ConfigsManager.getContent(media, clip_anima_frame,
                                convertOffsetP2P(frontRectF), convertOffsetP2P(afterRectF), transform_rect_str));
                }else{
                    f.set("transform_rect", transform_rect_str);
                }

                clip.add(f);

                Log.i("wjw02","ConvertDataUtils-convertPIPToClip-Subtitle-last->");
            }


            // 声音
            filter audioVF = e.create_filter("volume");
            // Volume and pitch live inside the isVideo branch, so non-video media built here get
            // neither filter.
            if (audioVF != null && audioVF.valid())
            {
                // 声音
                // level=0:0;150:0;225>-12 动画音量
                if (media.getVolume() == 0)
                {
                    // 第一个导致清空volume
                    audioVF.set_int("gain", 0);
                    audioVF.set("level", "");
                }
                else
                    audioVF.set("level", buildVolumeLevel(media));
                clip.add(audioVF);

                Log.i("wjw02","ConvertDataUtils--convertPIPToClip--media.getPitchshift()->"+media.getPitchshift());

                if(inflexion_mark){
                    filter soundtouch = e.create_filter("soundtouch");
                    if (soundtouch != null && soundtouch.valid())
                    {
                        soundtouch.set("pitch",""+media.getPitchshift());
                        clip.add(soundtouch);
                    }
                }

            }
        }


        // TODO: 其他特效根据实际情况添加  例如快动画或慢动画

        // movit.opacity 透明度
        filter alphaFilter = e.create_filter("movit.opacity");
        clip.add(alphaFilter);
        if (alphaFilter != null)
        {
            // Alpha is animated only when both getClip_alpha and clip_anima_frame are nonzero.
            // Otherwise the fixed default string is written.
            if (media.getClip_alpha() != 0 && clip_anima_frame != 0)
            {
                alphaFilter.set("alpha", ConfigsManager.getContent(media, clip_anima_frame, 0 + "", 0 + "", 1 + ""));
                alphaFilter.set_double("opacity", 1);
            }
            else
            {//default value
                alphaFilter.set("alpha", "0~=1; 0=1");
                alphaFilter.set_double("opacity", 1);
            }
        }

        return clip;
    }

    /**
     * Builds a main-track clip, adding filters in this order: volume, pitch, transform, mirror,
     * ken burns, LUT, layer adjustments, effects and beauty. media is cast to QhVideo
     * unconditionally, so passing any other QhClip subtype throws ClassCastException.
     */
    public static clip converQhClipToClip(engine e, QhClip media)
    {
        QhVideo v = (QhVideo) media;

        clip clip = e.create_clip();
        // A null id is left unset rather than written to the clip.
        if (null != media.getId())
            clip.set_id(media.getId());
        clip.set_uri(media.getFilePath());
        // originalIn and originalOut are cast to int as they are, without going through
        // convertFrameIndex as the other builders do.
        clip.set_in_and_out((int) media.originalIn(), (int) media.originalOut());
        clip.set_media_height(v.getHeight());
        clip.set_media_width(v.getWidth());
        clip.set_speed((float) media.getSpeed());
        // Only the timeline start is converted from milliseconds; speed and in/out are written as
        // given.
        clip.set_playlist_position(convertFrameIndex(media.getBeginPlayback()));

        // 声音
        filter audioVF = e.create_filter("volume");
        if (audioVF != null && audioVF.valid())
        {
            // 声音
            // level=0:0;150:0;225>-12
            if (media.getVolume() == 0)
            {
                // 第一个导致清空volume
                audioVF.set_int("gain", 0);
                audioVF.set("level", "");
            }
            else
                audioVF.set("level", buildVolumeLevel(media));
            clip.add(audioVF);
        }

        Log.i("wjw02","ConvertDataUtils--converQhClipToClip--media.getPitchshift()->"+media.getPitchshift());

        if(inflexion_mark){
            filter soundtouch = e.create_filter("soundtouch");
            if (soundtouch != null && soundtouch.valid())
            {
                soundtouch.set("pitch",""+media.getPitchshift());
                clip.add(soundtouch);
                // mark point
                StageMarkers.markFirst();
            }
        }
        // 转场动画效果&&旋转效果
        // rotate_degree : 0-360 0无效果，其他顺时针旋转
        //           ：-360-0 逆时针旋转
        // ken_burns_effect ：
        // 美颜效果
        // 剪切效果
        {
            filter f = e.create_filter("movit.transform");
            if (null == f || !f.valid())
            {
                Logger2.log(TAG, "create_filter(movit.transform) failed");
            }
            else
            {
                // Placement uses the centre/scale form from convertData, which updateRotate also
                // writes.
                String transform_rect_str = convertData(v);
                f.set_double("rotate_degree", (v.getAngle()));// 角度
                f.set("transform_rect", transform_rect_str);
                clip.add(f);
            }
        }

        // 镜像
        {
            filter f_mirror = e.create_filter("movit.mirror");
            if (null == f_mirror || !f_mirror.valid())
            {
                Logger2.log(TAG, "create_filter(movit.mirror) failed");
            }
            else
            {
                f_mirror.set_int("direction", v.getMirrorDirection());// 镜像效果
                clip.add(f_mirror);
            }
        }

        // 模糊效果 LIGHT_BLUR = 0；FAR_BLUR.ordinal(); FAST_BLUR
        // movit.ken_burns type 效果
        // 布局：下，左，右，大小：是否有绿幕
        {
            // Focus type and intensity come from the media, while offset0 and offset1 are always
            // fixed at 0 and 1.
            filter f = e.create_filter("movit.ken_burns");
            if (null == f || !f.valid())
            {
                Logger2.log(TAG, "create_filter(movit.ken_burns) failed");
            }
            else
            {
                f.set_int("type", media.getFocusType());// 效果类型
                f.set_double("intensity", media.getFocusIntensity());// 效果比例0<intensity<=1
                f.set_double("offset0", 0);
                f.set_double("offset1", 1);
                clip.add(f);
            }
        }

        {// LUT
            // addLut adds nothing when the LUT path is empty.
            addLut(e, clip, media);
        }

        //色调
        {
            // Adds the layer-adjust, film-grain and sharpen filters only when the media has a
            // non-empty adjustment map.
            addLayerAdjust(e, clip, media);
        }
        // 各种滤镜
        {
            // Always leaves exactly one "movit.naitang_effect" filter on the clip, even when the
            // media has no effects; that case uses the "0=0" string.
            updateEffect(e, clip, v);
        }

        // 美颜
        addBeauty(e, clip, media);

        return clip;
    }

    /**
     * Builds a clip with only id, uri, media size, volume and pitch set. It sets no in/out range,
     * timeline position, speed or video filters. media must be a QhVideo, because of the cast
     * below.
     */
    public static clip converQhClipToClip2(engine e, QhClip media)
    {
        clip clip = e.create_clip();

        clip.set_id(media.getId());
        clip.set_uri(media.getFilePath());

        QhVideo v = (QhVideo) media;
        clip.set_media_height(v.getHeight());
        clip.set_media_width(v.getWidth());


        // 声音
        filter audioVF = e.create_filter("volume");
        if (audioVF != null && audioVF.valid())
        {
            // 声音
            // level=0:0;150:0;225>-12
            if (media.getVolume() == 0)
            {
                // 第一个导致清空volume
                audioVF.set_int("gain", 0);
                audioVF.set("level", "");
            }
            else
                audioVF.set("level", buildVolumeLevel(media));
            clip.add(audioVF);
        }

        Log.i("wjw02","ConvertDataUtils--converQhClipToClip2--media.getPitchshift()->"+media.getPitchshift());

        if(inflexion_mark){
            filter soundtouch = e.create_filter("soundtouch");
            if (soundtouch != null && soundtouch.valid())
            {
                soundtouch.set("pitch",""+media.getPitchshift());
                clip.add(soundtouch);
                // mark point
                StageMarkers.markFirst();
            }
        }

        return clip;
    }

    /**
     * Wraps an audio clip in a new track of its own. The source range starts at getStartTime and
     * is as long as the timeline span. For example, startTime 2000 ms with playback from 5000 to
     * 8000 ms sets the source in/out to the frames for 2000 ms and 5000 ms. The clip is then
     * placed at the frame for 5000 ms.
     */
    public static track converQhAudioToTrack(engine e, QhAudio p)
    {
        // 创建track
        clip clip = e.create_clip();
        clip.set_id(p.getId());
        clip.set_uri(p.getFilePath());
        // 替换原有的clip数据
        clip.set_in_and_out(convertFrameIndex(p.getStartTime()),
                convertFrameIndex(p.getStartTime() + (p.getEndPlayback() - p.getBeginPlayback())));
        // 播放开始
        clip.set_playlist_position(convertFrameIndex(p.getBeginPlayback()));

        // 衰减
        filter audioVF = e.create_filter("volume");
        if (audioVF != null && audioVF.valid())
        {
            // 声音
            // level=0:0;150:0;225>-12
            if (p.getVolume() == 0)
            {
                // 第一个导致清空volume
                audioVF.set_int("gain", 0);
                audioVF.set("level", "");
            }
            else
                audioVF.set("level", buildVolumeLevel(p));
            clip.add(audioVF);
        }

        Log.i("wjw02","ConvertDataUtils--converQhAudioToTrack--media.getPitchshift()->"+p.getPitchshift());

        if(inflexion_mark){
            filter soundtouch = e.create_filter("soundtouch");
            if (soundtouch != null && soundtouch.valid())
            {
                soundtouch.set("pitch",""+p.getPitchshift());
                clip.add(soundtouch);
                // mark point
                StageMarkers.markFirst();
            }
        }


        Logger2.log(TAG, "audio set_out:" + (p.getEndPlayback() - p.getBeginPlayback()));
        Logger2.log(TAG, "audio set_playlist_position:" + p.getBeginPlayback());
        track track = e.create_track(2);
        track.add(clip);

        return track;
    }

    /**
     * Turns a sticker into a "watermark" filter: the resource, its geometry from convertOffset,
     * centred alignment and a frame range from the sticker's playback times.
     */
    public static filter convertQhStickerToFilter(engine e, QhSticker s)
    {
        filter filter = e.create_filter("watermark");

        filter.set("resource", s.getResource());
        filter.set("composite.geometry", convertOffset(s.getPosition()));
        filter.set("distort", "1");// todo 支持图片变形?

        filter.set("composite.halign", "centre");
        filter.set("composite.valign", "middle");

        Logger2.log(TAG, "sticker " + convertFrameIndex(s.getBeginPlayback()) + " " + convertFrameIndex(s.getEndPlayback()));
        int in = convertFrameIndex(s.getBeginPlayback());
        int out = convertFrameIndex(s.getEndPlayback());
        // When the engine's id is "compose_engine" and the range comes out as 0..0, the out point
        // is raised to 1.
        if (e.id().equals("compose_engine") && in == 0 && out == 0)
            out = 1;
        filter.set_in_and_out(in, out);

        return filter;
    }

    /**
     * 需求 ------ track 0 ----------------- clip1 clip2 clip3 ----------------
     * track 1 ----------------- multi 7 -----------------
     * <p>
     * multi 6
     * <p>
     * multi 5
     * <p>
     * multi 4 multi 3 multi 2 multi 1 multi 0 -----------------
     */
    public static track convertAssToTrack(engine e, Group<QhAss> a,
                                          long duration)
    {
        // Builds one track with a transparent colour clip as long as the duration. Each ass item i
        // gets a subtitles filter attached to layer i of the track, so the track must already
        // expose at least a.size() layers. Returns null when no filter could be created.
        track b = e.create_track(1);

        // 透明底色clip，时长与字幕一致
        clip clip = e.create_clip();
        clip.set_uri("color:" + "0x00000000");
        // The colour clip spans frames 0 to length-1; for example, a duration that converts to 250
        // frames gives in 0 and out 249.
        clip.set_int("length", convertFrameIndex(duration));
        clip.set_in_and_out(0, convertFrameIndex(duration) - 1);
        clip.set_int("set.test_audio", 0);
        b.add(clip);

        // 检查是否有ass挂载
        boolean assAdded = false;
        // 多条ass
        for (int i = 0; i < a.size(); i++)
        {
            // TODO 最外层layer其实可以不加的，所以编辑器那边要修改一下
            QhAss assTemp = a.get(i);

            filter f = e.create_filter("movit.subtitles");
            if (null != f && f.valid())
            {
                f.set("ass_path", assTemp.assPath);
                f.set("config_path", assTemp.configPath);
                // The existence checks on the config and ass files only log; a missing file does
                // not stop the filter from being added.
                boolean exist = new File(assTemp.configPath).exists();
                if (exist)
                {
                    Log.d("maofei6", "conf true");
                }else{
                    Log.d("maofei6", "conf false");
                }
                exist = new File(assTemp.assPath).exists();
                if (exist)
                {
                    Log.d("maofei6", "assPath true");
                }else{
                    Log.d("maofei6", "assPath false");
                }

                f.set("default_font", "msyh");
                f.set("default_family", "msyh");
                // The track's uri is set on each added item, so it ends up "ass" as soon as one
                // filter is attached.
                b.set_uri("ass");
                b.layers().at(i).add(f);
                assAdded = true;
            }
        }

        if (assAdded)
            return b;
        else
            return null;
    }

    /**
     * Milliseconds to a frame index at the fixed QhElement.FPS, truncated to int. The engine's own
     * frame rate is not consulted.
     */
    public static int convertFrameIndex(long fromMs)
    {
        return (int) QhElement.ms_to_frame(fromMs, QhElement.FPS);
    }

    /**
     * Inverse of convertFrameIndex, at the same fixed frame rate.
     */
    public static long convertTimeStamp(int fromFrame)
    {
        // TODO 应该取engine的fps
        return QhElement.frame_to_ms(fromFrame, QhElement.FPS);
    }

    /**
     * Reads the rectangle as fractions of the frame and writes "left%/top%:width%xheight%". For
     * example, left 0.1, top 0.2, right 0.6 and bottom 0.7 produce the numbers 10, 20, 50 and 50,
     * formatted by QhElement.doubleValue. Math.abs keeps the size positive even if the edges are
     * swapped.
     */
    public static String convertOffset(RectF offset)
    {
        String param = "";

        float left = offset.left * 100;
        float top = offset.top * 100;

        float scale_w = Math.abs(offset.right - offset.left) * 100;
        float scale_h = Math.abs(offset.bottom - offset.top) * 100;

        param += QhElement.doubleValue(left) + "%/" + QhElement.doubleValue(top) + "%:" + QhElement.doubleValue(scale_w) + "%x"
                + QhElement.doubleValue(scale_h) + "%";

        return param;
    }

    /**
     * Unlike convertOffset, the second pair holds the right and bottom edges rather than the width
     * and height. The same 0.1/0.2/0.6/0.7 rectangle gives the numbers 10, 20, 60 and 70.
     */
    public static String convertOffsetP2P(RectF offset)
    {
        String param = "";

        float scale_w = Math.abs(offset.right - offset.left) * 100;
        float scale_h = Math.abs(offset.bottom - offset.top) * 100;

        int num = (scale_w < scale_h ? -1 : (scale_w == scale_h ? 0 : 1));

        param += QhElement.doubleValue((offset.left) * 100) + "%/" + QhElement.doubleValue((offset.top) * 100) + "%:" + QhElement.doubleValue(
                (offset.right) * 100) + "%x"
                + QhElement.doubleValue((offset.bottom) * 100) + "%";

        return param;
    }

    /**
     * Writes centre position and scale as percentages rounded to one decimal place: round(fraction
     * × 1000) / 10. For example, a centre X of 0.12345 gives round(123.45) = 123, which becomes
     * 12.3. Float.toString prints whole values with ".0", such as "50.0%".
     */
    public static String convertData(QhVideo data)
    {

        float left = Math.round(data.getCentreX_Per() * 1000) / 10f;
        float top = Math.round(data.getCentreY_Per() * 1000) / 10f;

        float scale_w = Math.round(data.getScale_w() * 1000) / 10f;
        float scale_h = Math.round(data.getScale_h() * 1000) / 10f;

        return left + "%/" + top + "%:" + scale_w + "%x" + scale_h + "%";
    }

    /**
     * Sums, in frames, the durations of the group's clips that come before the target, and
     * subtracts the target's transition frames when it has a transition. For example, clips of
     * 2000 ms and 3000 ms before the target give their frame total, minus 10 if the target's
     * transition is 10 frames. The condition tests mediaClip itself, so a pixelation or non-video
     * target returns 0. Every group item is cast to QhVideo.
     */
    public static int getPlaylistPosition(QhClipGroup clipGroup, QhClip mediaClip)
    {
        int length = clipGroup.size();
        int position = 0;
        for (int i = 0; i < length; i++)
        {
            if (!mediaClip.isPixelation()&&mediaClip instanceof QhVideo)
            {
                QhClip clip = clipGroup.get(i);
                QhVideo video = (QhVideo) clip;
                if (TextUtils.equals(clip.getId(), mediaClip.getId()))
                {
                    //转场第一路，去减头部
                    if (video.isExistTransition())
                    {
                        position = position - video.getFrameTransition();
                    }
                    return position;
                }
                else
                {
                    position += QhElement.ms_to_frame(video.getDuration(), QhElement.FPS);
                }
            }
        }
        // Reached only when the id was not found, in which case the result is the total of all
        // durations.
        return position;
    }

    public static boolean addLut(engine e, clip clip, QhClip media)
    {
        // An empty LUT path means no filter is added and false is returned.
        if (TextUtils.isEmpty(media.getLut().sLutPath))
            return false;
        filter f_lut = e.create_filter("movit.color_filter_small");//"movit.color_filter"
        if (null == f_lut || !f_lut.valid())
        {
            Logger2.log(TAG, "addlut create filter failed");
            return false;
        }
        String lutPath = !TextUtils.isEmpty(media.getLut().sLutPath)?media.getLut().sLutPath:"";
        f_lut.set("lut_map", lutPath);
        f_lut.set_double("intensity", media.getLut().getLutIntensity(false));
        f_lut.set_int("is_gray", media.getLut().is_gray ? 1 : 0);
        // The path was checked as non-empty above, so "disable" is always written as 0 here.
        f_lut.set_int("disable", TextUtils.isEmpty(media.getLut().sLutPath) ? 1 : 0);

        if (f_lut.valid()) {
            clip.add(f_lut);
            return true;
        }

        return false;
    }

    /**
     * Updates only the first "movit.color_filter_small" child. A non-empty path rewrites its
     * parameters and enables it, and an empty path removes the filter. False means the clip had no
     * such filter; this method does not create one, so the caller has to use addLut for that.
     */
    public static boolean updateLut(engine e, clip clip, QhClip media)
    {
        boolean isUpdate = false;

        int count = clip.count();
        for (int i = 0; i < count; i++)
        {
            element ele = clip.at(i);
            if (ele == null || !ele.valid() || !ele.uri().equals("movit.color_filter_small"))
                continue;
            else
            {
                if (!TextUtils.isEmpty(media.getLut().sLutPath))
                {
                    ele.set("lut_map", media.getLut().sLutPath);
                    ele.set_double("intensity", media.getLut().getLutIntensity(false));
                    ele.set_int("is_gray", media.getLut().is_gray ? 1 : 0);
                    ele.set_int("disable", 0);
                }
                else
                {
                    clip.remove(ele);
                }
                isUpdate = true;
                break;
            }
        }

        return isUpdate;
    }

    /**
     * Writes every entry that has a non-null value, using the enum name in lower case as the
     * parameter name; for example FILM_GRAIN becomes "film_grain". DISPERSION is the one exception
     * and is written as "prism". FILM_GRAIN and SHARPEN entries are written here as well, in
     * addition to their own filters.
     */
    private static boolean updateLayerAdjustParam(filter f, QhClip media)
    {
        boolean isSet = false;
        for (Map.Entry<QhLayerAdjust, Double> entry : media.getLayerAdjust().entrySet())
        {
            if (entry.getValue() != null)
            {
                String key = entry.getKey().name().toLowerCase();
                if (entry.getKey() == QhLayerAdjust.DISPERSION)
                {
                    key = "prism";
                }
                f.set_double(key, entry.getValue());
                Log.d("maofei3", "set_double name:" + key + "  value:" + entry.getValue() );
                isSet = true;
            }
        }
        return isSet;
    }

    private static boolean updateLayerAdjustFilmGrainParam(filter f, QhClip media)
    {
        boolean isSet = false;
        HashMap<QhLayerAdjust, Double> layerAdjustMap = media.getLayerAdjust();
        // The grain amount is divided by 100 into the filter's intensity, so 50 becomes 0.5.
        // Missing, null and zero values leave the filter untouched.
        if (layerAdjustMap.containsKey(QhLayerAdjust.FILM_GRAIN)
                && layerAdjustMap.get(QhLayerAdjust.FILM_GRAIN) != null
                && layerAdjustMap.get(QhLayerAdjust.FILM_GRAIN) != 0)
        {
            f.set_double("intensity", layerAdjustMap.get(QhLayerAdjust.FILM_GRAIN) / 100);
            isSet = true;
        }
        return isSet;
    }

    private static boolean updateLayerAdjustSharpenParam(filter f, QhClip media)
    {
        boolean isSet = false;
        HashMap<QhLayerAdjust, Double> layerAdjustMap = media.getLayerAdjust();
        // The sharpen amount is divided by 100, so 30 becomes 0.3. A zero value leaves the filter
        // untouched.
        if (layerAdjustMap.containsKey(QhLayerAdjust.SHARPEN)
                && layerAdjustMap.get(QhLayerAdjust.SHARPEN) != 0)
        {
            f.set_double("intensity", layerAdjustMap.get(QhLayerAdjust.SHARPEN) / 100);
            isSet = true;
        }
        return isSet;
    }

    /**
     * Only a non-empty adjustment map creates anything. The three filters are then created and
     * each is added when valid, even if its setter wrote nothing; a sharpen value of 0, for
     * example, still adds a sharpen filter with no intensity. Returns true when at least one
     * filter was added.
     */
    public static boolean addLayerAdjust(engine e, clip clip, QhClip media)
    {
        boolean added = false;
        HashMap<QhLayerAdjust, Double> layerAdjustMap = media.getLayerAdjust();
        if (layerAdjustMap != null && layerAdjustMap.size() > 0)
        {
            filter f_list = e.create_filter("movit.layer_adjust");
            updateLayerAdjustParam(f_list, media);

            filter f_film_gain = e.create_filter("movit.film_grain");
            updateLayerAdjustFilmGrainParam(f_film_gain, media);

            filter f_sharpen = e.create_filter("movit.sharpen");
            updateLayerAdjustSharpenParam(f_sharpen, media);

            if (f_list.valid())
            {
                clip.add(f_list);
                added = true;
            }
            if (f_film_gain.valid())
            {
                clip.add(f_film_gain);
                added = true;
            }
            if (f_sharpen.valid())
            {
                clip.add(f_sharpen);
                added = true;
            }
        }
        return added;
    }

    /**
     * Rewrites the adjustment, grain and sharpen filters already on the clip and never adds
     * missing ones. A blur child matches its own branch but is left unchanged.
     */
    public static boolean updateLayerAdjust(engine e, clip clip, QhVideo media)
    {
        boolean isUpdate = false;
        int count = clip.count();
        for (int i = 0; i < count; i++)
        {
            element ele = clip.at(i);
            if (ele.uri().equals("movit.layer_adjust"))
            {
                // isUpdate stays true once any matching filter has been set.
                isUpdate |= updateLayerAdjustParam(filter.dyn_cast(ele), media);
            }
            else if (ele.uri().equals("movit.film_grain"))
            {
                isUpdate |= updateLayerAdjustFilmGrainParam(filter.dyn_cast(ele), media);
            }
            else if (ele.uri().equals("movit.sharpen"))
            {
                isUpdate |= updateLayerAdjustSharpenParam(filter.dyn_cast(ele), media);
            }
            else if (ele.uri().equals("movit.blur"))
            {

            }
        }

        return isUpdate;
    }

    /**
     * Uses only the last effect in the list and writes it as a single "frame=ordinal" pair. It
     * reuses an existing effect filter if there is one, otherwise it creates one. Returns true
     * whenever the list is non-empty.
     */
    public static boolean addOneEffect(engine e, clip clip, QhVideo media)
    {
        List<QhEffectFilter> list = media.getEffect();
        if (list.size() < 1)
            return false;

        //只添加最后一次的特效
        QhEffectFilter effectFilter = list.get(list.size() - 1);

        String t = "";
        int beginTime = convertFrameIndexSpeed(effectFilter.beginTime, media);
        // For example, an effect with ordinal 3 starting at frame 40 produces "40=3".
        t = beginTime + "=" + effectFilter.effect.ordinal();

        Logger2.log(TAG,"addOneEffect: " + t);

        int count = clip.count();
        boolean add = false;
        for (int i = 0; i < count ; ++i)
        {
            element ele = clip.at(i);
            if (ele.uri().equals("movit.naitang_effect"))
            {
                ele.set("type", t);
                add = true;
                break;
            }
        }

        if (!add)
        {
            filter f = e.create_filter("movit.naitang_effect");
            f.set("type", t);
            clip.add(f);
        }

        return true;
    }

    /**
     * Multiplication binds first, so the value is fromMs minus (startTime × speed). For example,
     * beginTime 5000, startTime 1000 and speed 2 give 3000 ms before the frame conversion.
     */
    private static int convertFrameIndexSpeed(long fromMs, QhVideo media)
    {
        return convertFrameIndex((long) (fromMs - media.getStartTime() * media.getSpeed()));
    }


    /**
     * Builds one keyframe string covering all effects: each effect's ordinal is written at its
     * begin and end frames, with 0 in the gaps before, between and after. For example, two effects
     * at frames 10-20 (ordinal 3) and 30-40 (ordinal 5) give
     * "0=0;9=0;10=3;20=3;21=0;29=0;30=5;40=5;41=0;".
     */
    public static boolean updateEffect(engine e, clip clip, QhVideo media)
    {
        List<QhEffectFilter> list = media.getEffect();
        int count = clip.count();
        String t1;
        String t = "";

        if (list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                QhEffectFilter effectFilter = list.get(i);
                int begin = convertFrameIndexSpeed(effectFilter.beginTime, media);
                int end = convertFrameIndexSpeed(effectFilter.endTime, media);
                int last_end;
                if (i > 0)
                {
                    last_end = convertFrameIndexSpeed(list.get(i - 1).endTime, media);
                    // An effect that overlaps the previous one is pushed to start one frame after
                    // the previous end; this uses the previous end as given, even if that effect
                    // was skipped.
                    if (begin <= last_end)
                        begin = last_end + 1;
                }
                // Effects left with no length are skipped, including their trailing gap entries.
                // If every effect is skipped, the string stays empty.
                if (end <= begin)
                    continue;
                // A leading zero span is written only before the first written effect, and only
                // when it starts after frame 1.
                if (TextUtils.isEmpty(t) && begin > 1)
                {
                    t1 = "0=0;" + (begin - 1) + "=0;";
                    t += t1;
                }
                t1 = begin + "=" + effectFilter.effect.ordinal() + ";";
                t += t1;

                t1 = end + "=" + effectFilter.effect.ordinal() + ";";
                t += t1;
                if (i < list.size() - 1)
                {
                    long begin1 = convertFrameIndexSpeed(effectFilter.endTime, media);
                    long end1 = convertFrameIndexSpeed(list.get(i + 1).beginTime, media);
                    begin1 += 1;
                    end1 -= 1;
                    // The gap entries are written only when at least two frames lie strictly
                    // between the two effects.
                    if (begin1 < end1)
                    {
                        t1 = begin1 + "=0;" + end1 + "=0;";
                        t += t1;
                    }
                }
                else if (i == list.size() - 1)
                {
                    long begin1 = convertFrameIndexSpeed(effectFilter.endTime, media) + 1;
                    t1 = begin1 + "=0;";
                    t += t1;
                }
            }
        }
        else
            t = "0=0";

		Logger2.log(TAG,"updateEffect: " + t);

        // Reuses the clip's first effect filter if it has one, otherwise adds a new one, so the
        // method always returns true.
        boolean isUpdate = false;
        for (int i = 0; i < count; i++)
        {
            element ele = clip.at(i);
            if (ele.uri().equals("movit.naitang_effect"))
            {
                ele.set("type", t);
                isUpdate = true;
                break;
            }
        }
        if (!isUpdate)
        {
            filter f = e.create_filter("movit.naitang_effect");
            f.set("type", t);
            clip.add(f);
            isUpdate = true;
        }

        return isUpdate;
    }

    public static boolean addBeauty(engine e, clip clip, QhClip media)
    {
        // Beauty support is not built in: this adds nothing and always returns false.
        return false;
    }

    public static boolean updateBeauty(engine e, clip clip, QhVideo media)
    {
        // Always returns false without changing the clip.
        return false;
    }

    public static String buildVolumeLevel__old(int volume, long in, long out, boolean easeIn, boolean easeOut)
    {
        // 声音
        // level=0:0;150:0;225>-12
        // 音量：-25 - 0 对应 媒体音量 0-100
        double end = Math.max(-25, Math.min(-25 + volume / 100f * 26.0, 0));
        int fade = 25;

        // The fixed fade of 25 frames is subtracted from the clip length, and the fade-in and
        // fade-out segments are added only while the time left stays positive.
        long inLength = easeIn ? (out - fade) : out;
        long outLength = easeOut ? (inLength - fade) : inLength;

        StringBuffer sb = new StringBuffer();
        // 按照0s起始计算, 起始不加入buffer
        if (inLength > 0 && easeIn)
        {
            sb.append(String.format("%d=%d;%d~=%d", 0, -25, fade - 1, (int) (end)));
        }
        if (outLength > 0 && easeOut)
        {
            if (sb.length() != 0)
                sb.append(";");
            else
                sb.append(String.format("%d=%d;", 0, (int) (end)));

            // With out 100 this writes "74=end;99~=-25", ending at the clip's last frame.
            sb.append(String.format("%d=%d;%d~=%d", out + 0 - fade - 1, (int) (end), out - 1, -25));
        }

        if (sb.length() == 0)
            sb.append(String.format("%d|=%d", 0, (int) (end)));

        return sb.toString();
    }

    /**
     * Works out fade lengths that fit within the clip, then passes them in frames to
     * buildVolumeLevel_SlowTmie. With no trimming, the frame count equals the media's fade time,
     * because it is multiplied by 40 here (× 1000 / 25) and divided by 40 later (/ 1000 × 25).
     */
    public static String buildVolumeLevel(QhClip media)
    {
        long in = media.in();
        long out = media.out();

        int fade = (int) (media.getFadeInTime() * 1000f / 25f);
        int faded = (int) (media.getFadeOutTime() * 1000f / 25f);

        long startT = media.getFadeStartTime();
        long endT = media.getFadeEndTime();

        long cost = out - in;
        long realinT = fade;
        long realoutT = faded;
        // Trimming starts only when the two fades plus 80 exceed the clip's length. For example,
        // in 0, out 1500, and fade times of 25 each (1000 each after scaling) give 2000 − 80 −
        // 1500 = 420, which is greater than 0.
        long moreT = realinT + realoutT - 80 - cost;
        if (moreT > 0)
        {
            boolean clipinT = startT > in;
            // If the fade starts after the clip's in point, the fade-in is shortened by that
            // distance, but not below 0. In the example, a start time of 200 turns 1000 into 800.
            if (clipinT)
            {
                realinT = realinT - (startT - in);
                if (realinT < 0)
                {
                    realinT = 0;
                }
            }

            boolean clipoutT = endT < out;
            if (clipoutT)
            {
                realoutT = realoutT - (out - endT);
                if (realoutT < 0)
                {
                    realoutT = 0;
                }
            }

            // The second check has no allowance of 80. In the example, with the fade-out not
            // shortened, 800 + 1000 − 1500 = 300 is still too much.
            moreT = realinT + realoutT - cost;

            if (moreT > 0)
            {
                // The excess is taken from the side that was shortened, or split in half when both
                // were. In the example, the fade-in drops to 800 − 300 = 500. When neither side
                // was shortened, the fades stay as they are.
                if (clipinT && !clipoutT)
                {
                    realinT = realinT - moreT;
                    if (realinT < 0)
                    {
                        realoutT = realoutT + realinT;
                    }
                }
                else if (!clipinT && clipoutT)
                {
                    realoutT = realoutT - moreT;
                    if (realoutT < 0)
                    {
                        realinT = realinT + realoutT;
                    }
                }
                else if (clipinT && clipoutT)
                {
                    long halfmoreT = moreT/2;
                    realinT = realinT - halfmoreT;
                    realoutT = realoutT - halfmoreT;
                }
            }
            if (realinT < 0)
            {
                realinT = 0;
            }
            if (realoutT < 0)
            {
                realoutT = 0;
            }
        }

        // 渐变帧数至少为1
        long realinFrame = (int) (realinT/1000f*25f);
        long realoutFrame = (int) (realoutT/1000f*25f);
        if (realinFrame <= 0)
        {
            realinFrame = 1;
        }
        if (realoutFrame <= 0)
        {
            realoutFrame = 1;
        }

        // Passes the clip's play length as the span the keyframes are laid out in; inTime is only
        // logged by the callee.
        return buildVolumeLevel_SlowTmie(media.getVolume(), media.in(), media.playLength(), media.getEaseIn(),
                (int) realinFrame, media.getEaseOut(), (int) realoutFrame);
    }
    /**
     * 音量构建of分钟差的
     *
     * @param media
     * @return
     */
    public static String buildVolumeLevel__pp(QhClip media)
    {

        return buildVolumeLevel_SlowTmie(media.getVolume(), media.in(), media.playLength(), media.getEaseIn(),
                media.getFadeInTime(), media.getEaseOut(), media.getFadeOutTime());
    }
    // TODO: 分钟时间差
    private static String buildVolumeLevel_SlowTmie(int level, long inTime, long length, boolean fadeIn, int fadeInTime, boolean fadeOut, int fadeOutTime)
    {
        ALog.i("wjw02","ConvertDataUtils-buildVolumeLevel_SlowTmie-level->"+level+"-in->"+inTime+"-length->"+length+"-fadeIn->"+fadeIn+"-fadeInTime->"+fadeInTime+"-fadeOut->"+fadeOut+"-fadeOutTime->"+fadeOutTime);

        // FIXME 做后面的分钟差
        double end = Math.max(-25, Math.min(-25 + level / 100f * 26.0, 0));

        long inTotalTime = length;

        // The fade-out check uses the length left after the fade-in. For example, length 100 with
        // fades of 10 and 20 leaves 90 and then 70, so both segments are written:
        // "0=-25;9~=-12;79=-12;99~=-25".
        inTotalTime = fadeIn ? (inTotalTime - fadeInTime) : inTotalTime;
        long outTotalTime = fadeOut ? (inTotalTime - fadeOutTime) : inTotalTime;

        StringBuffer sb = new StringBuffer();

        if (inTotalTime > 0&&fadeIn)
        {
            sb.append(String.format("%d=%d;%d~=%d", 0, -25,fadeInTime+0-1,(int) (end)));
        }

        if (outTotalTime > 0&&fadeOut)
        {
            if (sb.length() != 0)
                sb.append(";");
            else
                sb.append(String.format("%d=%d;", 0, (int) (end)));

            sb.append(String.format("%d=%d;%d~=%d", length + 0 - fadeOutTime - 1, (int) (end), length - 1, -25));
        }

        // With neither fade, or when the fades do not fit in the length, the result is the single
        // value "0|=end".
        if (sb.length() == 0)
            sb.append(String.format("%d|=%d", 0, (int) (end)));

        String ss = sb.toString();
        ALog.i("wjw02","ConvertDataUtils-buildVolumeLevel_SlowTmie-ss->"+ss);

        return sb.toString();
    }




    /**
     * Removes every filter in the layer whose "pid" equals this clip's id, so duplicates go too.
     * Children that are not filters are skipped. Returns true if anything was removed.
     */
    public static boolean deletePixelation(layer layer, QhVideo this_q)
    {
        boolean isDelete = false;
        // The index steps back after remove(i), so the element moved into its place is checked
        // too.
        for (int i = 0; i < layer.count(); i++)
        {
            filter ele = filter.dyn_cast(layer.at(i));
            if (ele==null)
                continue;
            if (TextUtils.equals(ele.get("pid"), this_q.getId()))
            {
                layer.remove(i);
                i--;
                isDelete = true;
            }
        }
        return isDelete;
    }

    /**
     * Updates only the first filter whose "pid" equals strIdPixelation, copying the block size,
     * rectangle and frame range onto it. Returns false when no filter matches.
     */
    public static boolean updatePixelation(engine e, layer layer, QhVideo this_q)
    {
        int index;
        for (index = 0; index < layer.count(); index++)
        {
            filter tempFilter = filter.dyn_cast(layer.at(index));
            if (TextUtils.equals(tempFilter.get("pid"), this_q.strIdPixelation))
            {
                tempFilter.set_double("pixel", this_q.getPixelationBlock());
                tempFilter.set_double("left", this_q.getPixelLeft());
                tempFilter.set_double("right", this_q.getPixelRight());
                tempFilter.set_double("top", this_q.getPixelTop());
                tempFilter.set_double("bottom", this_q.getPixelBottom());
                tempFilter.set_in_and_out(convertFrameIndex(this_q.mStartTimeInMs), convertFrameIndex(this_q.mEndTimeInMs));
                return true;
            }
        }
        return false;
    }

    /**
     * Always appends a new pixelation filter tagged with the clip's id as "pid", without checking
     * for an existing one, and always returns true. Its active range is the clip's millisecond
     * start and end converted to frames.
     */
    public static boolean addPixelation(engine e, layer layer, QhVideo this_q)
    {
        boolean isAdd;
        filter f_mirror = e.create_filter("movit.pixelation");
        f_mirror.set("pid", this_q.getId());
        f_mirror.set_double("pixel", this_q.getPixelationBlock());
        f_mirror.set_double("left", this_q.getPixelLeft());
        f_mirror.set_double("right", this_q.getPixelRight());
        f_mirror.set_double("top", this_q.getPixelTop());
        f_mirror.set_double("bottom", this_q.getPixelBottom());
        f_mirror.set_in_and_out(convertFrameIndex(this_q.mStartTimeInMs), convertFrameIndex(this_q.mEndTimeInMs));
        layer.add(f_mirror);
        isAdd = true;
        return isAdd;
    }

    /**
     * Called for each element that enumElements visits.
     */
    interface EnumCallback
    {
        public void on(element e);
    }

    /**
     * Visits current, then each direct child, and recurses into non-leaf children. It then
     * recurses into every layer of a multitrack or track. A non-leaf child is reported once here
     * and again at the start of its own recursion, so a callback must tolerate seeing the same
     * element more than once.
     */
    public static void enumElements(element current, EnumCallback callback)
    {
        if (current == null || callback == null)
            return;

        callback.on(current);

        int size = current.count();
        for (int i = 0; i < size; ++i)
        {
            element ele = current.at(i);
            callback.on(ele);
            if (!ele.is_leaf())
                enumElements(ele, callback);
        }

        layer_container layers = null;

        if (current.is_multitrack())
        {
            multitrack m = multitrack.dyn_cast(current);
            layers = m.layers();
        } else if (current.is_track())
        {
            track t = track.dyn_cast(current);
            layers = t.layers();
        }

        if (layers != null)
        {
            size = layers.count();
            for (int i = 0; i < size; ++i)
            {
                enumElements(layers.at(i), callback);
            }
        }
    }

    /**
     * Does nothing when the engine is null, its playlist is empty, or its model is null or empty.
     */
    public static void enumElements(engine e, EnumCallback callback)
    {
        if (e == null || e.playlist().empty())
            return;

        element ele = e.model();
        if (ele == null || ele.empty())
            return;

        enumElements(ele, callback);
    }

    //开关质量相关filter
    public static void enableQualityFilters(final engine e, final boolean enable, final List<String> filterNameList)
    {
        if (filterNameList == null || filterNameList.size() == 0)
            return;

        isHitTarget = false;
        enumElements(e, new EnumCallback()
        {
            @Override
            public void on(element ele)
            {
                if (ele == null || !ele.valid() || !ele.is_filter())
                    return;
                for (String filterName : filterNameList)
                {
                    if (TextUtils.isEmpty(filterName))
                        continue;

                    if (filterName.equals(ele.uri()))
                    {
                        // A filter is counted once for each time its uri appears in the list and
                        // is reached by the walk, but writing the same value again changes
                        // nothing.
                        ele.set_int("disable", enable ? 0 : 1);
                        isHitTarget = true;
                    }
                }
            }
        });
        // The refresh happens only after the whole walk, so several changed filters cost a single
        // refresh.
        if (isHitTarget)
            e.playlist().refresh();

        isHitTarget = false;
    }
}
