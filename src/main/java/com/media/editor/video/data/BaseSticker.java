/*
 * Holds the editable state of one timeline item and keeps it in step with three stores: a JSON
 * object for saved projects, another instance for copies, and time-keyed key frame maps. The state
 * covers timing, placement, picture-in-picture transform and crop corners, mask, pixelation,
 * blending, volume and fades, and entry and exit animations. buildJSON writes fields under fixed
 * keys, and parseJSON reads the same keys back, mostly one try block per field, so a bad or
 * missing entry usually costs only that field. deepCopyTo fills an instance supplied by a
 * subclass's clone and copies position key frames one by one. Key frame lookups walk the sorted
 * TreeMap for the frames around an offset from the sticker's start, and the blend variants hand
 * the same work to a QhIntensityKeyFrame.
 */
package com.media.editor.video.data;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.media.editor.Course.AnimaSet;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.PIPEditor;
import com.media.editor.util.FileUtil;
import com.media.editor.view.SubtitleView;
import com.qihoo.qmeengine.core.element;
import com.qihoo.vue.configs.QhClip;
import com.qihoo.vue.configs.QhDisplayMode;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerCombine;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * clone is abstract, so each concrete subclass supplies the new instance, and copyTo or deepCopyTo
 * then fill a given instance. The per-instance index and id come from the instance initializer
 * further down, not from a constructor here.
 */
public abstract class BaseSticker extends BothAudioSticker implements StickerObject, Serializable, Cloneable {
    /**
     * difference and areaHeight both travel through deepCopyTo, but only areaHeight is also
     * written and read by the JSON methods.
     */
    public int difference;
    public int areaHeight;
    public List<Long> audioMarkTimes;
    public JSONObject jSticker;
    public String mStrFaceJsonPath;
    public boolean split_screen = false;
    public long total_time = 0;
    /**
     * Read and written only through setLoopRemain and getLoopRemain. deepCopyTo and the JSON
     * methods never touch it, so copies and reloaded stickers keep their own value, true by
     * default.
     */
    private boolean split_loop_remain = true;
    private static final long serialVersionUID = 1L;

    public void setLoopRemain(boolean remain) {
        split_loop_remain = remain;
    }

    public boolean getLoopRemain() {
        return split_loop_remain;
    }

    /**
     * Saved under the key "pixelbegindis" and read back with getInt, so the loaded value is an int
     * widened to long.
     */
    private long mPixelBeginDis;

    public void setPixelBeginDis(long pixelbegindis) {
        mPixelBeginDis = pixelbegindis;
    }

    public long getPixelBeginDis() {
        return mPixelBeginDis;
    }

    private boolean bPixelation;

    public boolean isPixelation() {
        return bPixelation;
    }

    public void setPixelation(boolean pixelation) {
        bPixelation = pixelation;
    }

    /**
     * Starts at 20, and parseJSON falls back to the same 20 when "pixelblock" is missing or
     * unreadable.
     */
    private int nPixelationBlock = 20;

    public void setPixelationBlock(int pixelblock) {
        nPixelationBlock = pixelblock;
    }

    public int getPixelationBlock() {
        return nPixelationBlock;
    }

    public AnimaSet getStartSubtitleAnimaSet() {
        return startSubtitleAnimaSet;
    }

    public AnimaSet getEndSubtitleAnimaSet() {
        return endSubtitleAnimaSet;
    }

    /**
     * Both references are kept as given. deepCopyTo later shares these same AnimaSet objects with
     * copies, so applyAnimaAble resizing them on one sticker also changes the durations seen by
     * its copies.
     */
    public void setSubtitleAnima(AnimaSet startSubtitleAnimaSet, AnimaSet endSubtitleAnimaSet) {
        this.startSubtitleAnimaSet = startSubtitleAnimaSet;
        this.endSubtitleAnimaSet = endSubtitleAnimaSet;
    }

    /**
     * 是否支持设置动画，并变更动画时间
     */
    public boolean applyAnimaAble() {
        // Works only when clip_anmia_time_type is positive and a start set exists. A span below 1
        // returns false, so applyAnima treats a zero-length or reversed range as having no
        // animation. The method is not read-only: when the clip is short it rewrites durations and
        // frame counts.
        if (clip_anmia_time_type > 0 && null != startSubtitleAnimaSet) {//对轨道视频添加了动画
            long duration = endTime - startTime;
            if (duration < 1) {
                return false;
            }
            // If the entry and exit animations at full length would not both fit, each gets half
            // the span. Example: startTime 0, endTime 1000, start set duration 800 gives 1000 <
            // 1600. The half span is 500, so clip_anmia_time is 500 / 1000 = 0.5, clip_anmia_frame
            // is (int) 12.5 = 12, and both sets get duration 500.
            if (duration < startSubtitleAnimaSet.getDuration() * 2) {//动画时长不够的
                // 半时长按整数毫秒取整
                clip_anmia_time = (duration / 2) / 1000f;
                // Converts time to frames at 25 per second. The alpha and rotate frame counts are
                // overwritten only when already positive, so a channel that was off stays at 0.
                clip_anmia_frame = (int) (clip_anmia_time * 25);
                if (clip_anmia_alpha_frame > 0)
                    clip_anmia_alpha_frame = clip_anmia_frame;
                if (clip_anmia_rotate_frame > 0)
                    clip_anmia_rotate_frame = clip_anmia_frame;
                // df keeps two decimals, so 0.5 is stored as "0.50".
                clip_anmia_time_str = "" + df.format(clip_anmia_time);
                // endSubtitleAnimaSet is resized along with the start set, so both sets need to be
                // present whenever clip_anmia_time_type is positive.
                startSubtitleAnimaSet.setDuration(duration / 2);
                endSubtitleAnimaSet.setDuration(duration / 2);
                return true;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * stime, etime and ct must be in the same unit as the AnimaSet durations. applyAnimaAble runs
     * on every call before the durations are read, so a range shortened since the last call is
     * taken into account.
     */
    public void applyAnima(SubtitleView.BaseChildView childView, float stime, float etime, float ct) {
        CourseLogger.log("stk02", "191016a-BaseSticker-applyAnima-01-startTime->" + stime + "-endTime->" + etime + "-curTime->" + ct);
        if (!applyAnimaAble()) {
            childView.notifySelected();//回复到正常
            return;
        }
        // The start set's duration is used for both windows; after applyAnimaAble they can differ
        // only when the clip is long enough for neither to have been halved.
        float duration = startSubtitleAnimaSet.getDuration();
        // The head window is tested first, so if the two windows ever overlap the start animation
        // takes precedence. Example: stime 0, duration 500, ct 250 gives per 0.5; at ct 0 per is 0
        // and at ct 500 per is 1.
        if (ct >= stime && ct <= stime + duration) {//头部
            float per = (ct - stime) / duration;
            CourseLogger.log("stk02", "191016a-BaseSticker-applyAnima-head-startTime->" + stime + "-curTime->" + ct + "-per->" + per);
            startSubtitleAnimaSet.applyProgress(childView, per);
        } else if (ct <= etime && ct >= etime - duration) {//尾部
            float per = 1 - ((etime - ct) / duration);
            CourseLogger.log("stk02", "191016a-BaseSticker-applyAnima-tail-endTime->" + etime + "-curTime->" + ct + "-per->" + per);
            endSubtitleAnimaSet.applyProgress(childView, per);
        } else {
            CourseLogger.log("stk02", "191016a-BaseSticker-applyAnima-normal-2>");
            // Between the two windows the view is restored, and any exception from that is printed
            // and kept from reaching the caller.
            try {
                childView.notifySelected();//回复到正常
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes the static properties of both animation sets onto the view. It has an effect only for
     * a positive clip_anmia_time_type, and a null set is skipped without error.
     */
    public void changeAnimaProperty(SubtitleView.BaseChildView childView) {
        if (clip_anmia_time_type != 0) {
            if (clip_anmia_time_type > 0) {//对轨道视频添加了动画
                CourseLogger.log("stk02", "BaseSticker-changeAnimaProperty-01->");
                if (null != startSubtitleAnimaSet) {
                    startSubtitleAnimaSet.applyProperty(childView);
                }
                if (null != endSubtitleAnimaSet) {
                    endSubtitleAnimaSet.applyProperty(childView);
                }
            }
        }
    }

    public void save_mask_to_data() {

    }

    /**
     * 左右镜像切换操作，保证只有一次左右镜像效果
     */
    private final int mirror_horizontal = 0x00000001;

    /**
     * Flips bit 0x1 of mirrorDirection. Clearing ANDs with the vertical mask, so only bit 0x2
     * survives: 3 becomes 2 and 1 becomes 0.
     */
    public void setMirrorBgHorizontal() {
        if ((mirrorDirection & mirror_horizontal) == 0) {
            mirrorDirection |= mirror_horizontal;
        } else {
            mirrorDirection &= mirror_portait;
        }
    }

    /**
     * 上下镜像切换操作，保证只有一次上下镜像效果
     */
    private final int mirror_portait = 0x00000002;

    /**
     * Flips bit 0x2. Clearing ANDs with the horizontal mask, so only bit 0x1 survives: 3 becomes 1
     * and 2 becomes 0.
     */
    public void setMirrorBgPortait() {
        if ((mirrorDirection & mirror_portait) == 0) {
            mirrorDirection |= mirror_portait;
        } else {
            mirrorDirection &= mirror_horizontal;
        }
    }

    /**
     * Reads the bit set, which is separate from xMirror and yMirror; the JSON methods and
     * deepCopyTo carry both representations independently.
     */
    public boolean isHorizontalMirror() {
        return (mirrorDirection & mirror_horizontal) != 0;
    }

    public boolean isPortaitMirror() {
        return (mirrorDirection & mirror_portait) != 0;
    }

    public int getMirrorDirection() {
        return mirrorDirection;
    }

    /**
     * Both start at 0.5, and parseJSON uses 0.5 as the fallback. getPositionPIP may overwrite
     * centreY_Per as a side effect.
     */
    private float centreX_Per = 0.5f;
    private float centreY_Per = 0.5f;

    public float getCentreX_Per() {
        return centreX_Per;
    }

    public void setCentreX_Per(float centreX_Per) {
        this.centreX_Per = centreX_Per;
    }

    public float getCentreY_Per() {
        return centreY_Per;
    }

    public void setCentreY_Per(float centreY_Per) {
        this.centreY_Per = centreY_Per;
    }

    public float getRotateDeg() {
        return rotateDeg;
    }

    public void setRotateDeg(float rotateDeg) {
        this.rotateDeg = rotateDeg;
    }

    public float getScalePIP() {
        return scalePIP;
    }

    public void setScalePIP(float scalePIP) {
        this.scalePIP = scalePIP;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public float getTranslateY() {
        return translateY;
    }


    /**
     * Every call is logged under the stk02 tag before the value is stored.
     */
    public void setTranslateY(float translateY) {
        CourseLogger.log("stk02", "BaseSticker-setTranslateY-translateY->" + translateY);
        this.translateY = translateY;
    }

    public int getXMirror() {
        return xMirror;
    }

    public void setXMirror(int xMirror) {
        this.xMirror = xMirror;
    }

    public int getYMirror() {
        return yMirror;
    }

    public void setYMirror(int yMirror) {
        this.yMirror = yMirror;
    }

    /**
     * Caches the span the first time it is asked while lOrgTime is zero; later range changes do
     * not update it. Example: a first call on range 1000 to 5000 stores 4000, which stays even
     * after setRange(1000, 3000).
     */
    @Override
    public long getOrgDuration() {
        if (lOrgTime == 0) {
            lOrgTime = getDuration();
        }
        return lOrgTime;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    /**
     * Replaces the random UUID from the instance initializer. It is this id, not index, that
     * buildJSON and parseJSON persist.
     */
    public void setId(String id) {
        this.mId = id;
    }

    private String mPixel_id;

    public String getPixel() {
        return mPixel_id;
    }

    public void setPixel(String sid) {
        mPixel_id = sid;
    }

    @Override
    public String getId() {
        return mId;
    }

    /**
     * The creation sequence number from the static counter. It is neither saved nor copied, so it
     * differs between a sticker and its copy and across reloads.
     */
    @Override
    public int getIndex() {
        return index;
    }

    /**
     * Passes true so the target takes this sticker's id. deepCopyTo called with false keeps the
     * target's own id instead.
     */
    public BaseSticker copyTo(BaseSticker sticker) {
        return deepCopyTo(sticker, true);
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public double getLeft() {
        return left;
    }

    public double getTop() {
        return top;
    }

    public double getRight() {
        return right;
    }

    public double getBottom() {
        return bottom;
    }

    public void setPosition(double left, double top, double right, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Builds a new RectF on each call, narrowing the stored doubles to float, so edits to the
     * returned rect do not reach this sticker.
     */
    public RectF getPosition() {
        return new RectF((float) left, (float) top, (float) right, (float) bottom);
    }

    public RectF getPositionPIP() {

        // Side effect for a tail-style item whose vertical centre lies between 0.49 and 0.52. When
        // its path does not end in .mp4, the tail layout is computed and centreY_Per and scalePIP
        // are replaced by SubtitleView's default ratios.
        if (MediaStyle.tail == mediaStyle && centreY_Per > 0.49 && centreY_Per < 0.52) {
            try {
                // A null path throws here; the catch below prints it and leaves both values
                // unchanged.
                if (!path.toLowerCase().endsWith(".mp4")) {
                    SubtitleView.computeTailLayout(this);
                    centreY_Per = SubtitleView.defaultWidthRatio;
                    scalePIP = SubtitleView.defaultHeightRatio;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The rect is a packing, not an area: left and top carry the centre fractions, and right
        // and bottom both carry scalePIP.
        return new RectF(centreX_Per, centreY_Per, scalePIP, scalePIP);
    }

    /**
     * Uses the same packing as getPositionPIP, taken from a key frame and with no tail adjustment.
     */
    public RectF getPositionPIPByKeyFrame(KeyFrameData keyFrameData) {
        return new RectF(keyFrameData.centreX_Per, keyFrameData.centreY_Per, keyFrameData.scalePIP, keyFrameData.scalePIP);
    }

    /**
     * Sets both ends without reordering them. getDuration, applyAnimaAble and the key frame range
     * checks all read the range as end minus start.
     */
    public void setRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTextJsonPropertyPath() {
        return textJsonPropertyPath;
    }

    public void setTextJsonPropertyPath(String textJsonPropertyPath) {
        this.textJsonPropertyPath = textJsonPropertyPath;
    }


    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setWidth(int w) {
        width = w;
    }

    public void setHeight(int h) {
        height = h;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Negative when the range is reversed; applyAnimaAble treats any result below 1 as having no
     * animation.
     */
    @Override
    public long getDuration() {
        return endTime - startTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setSdcardPath(String sdcardpath) {
        sdcardPath = sdcardpath;
    }

    public String getSdcardPath() {
        // Ignores any value from setSdcardPath or parseJSON and rebuilds the path on every call.
        // The path sits under a sticker folder named after the current flow log and ends in this
        // instance's index; index 7, for example, gives a file named 7.png. Because index is not
        // persisted, the same sticker can get a different file name after reloading.
        sdcardPath = FileUtil.getDirPath("sticker" + File.separator + FlowLogToFile.getInstance().getLogName()) + File.separator + index + ".png";
        return sdcardPath;
    }

    public int getVolume() {
        return Volume;
    }

    public void setVolume(int volume) {
        Volume = volume;
    }

    public float getPitchshift() {
        return pitchshift;
    }

    public void setPitchshift(float pitchshift) {
        this.pitchshift = pitchshift;
    }

    public int getInflexionType() {
        return inflexionType;
    }

    public void setInflexionType(int inflexionType) {
        this.inflexionType = inflexionType;
    }

    public void setPlayOffsetTime(long lStartOffsetTime) {
        this.lStartOffsetTime = lStartOffsetTime;
    }

    @Override
    public long getPlayOffsetTime() {
        return lStartOffsetTime;
    }

    public float getPipColorPointOx() {
        return pipColorPointOx;
    }

    public float getPipColorPointOy() {
        return pipColorPointOy;
    }

    public void setPipColorPointOx(float pipColorPointOx) {
        this.pipColorPointOx = pipColorPointOx;
    }

    public void setPipColorPointOy(float pipColorPointOy) {
        this.pipColorPointOy = pipColorPointOy;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public float getThreshold() {
        return mThreshold;
    }

    public void setThreshold(float threshold) {
        mThreshold = threshold;
    }

    public int getWipeColor() {
        return mWipeColor;
    }

    public void setWipeColor(int wipeColor) {
        CourseLogger.log("stk02", "200421c-BaseSticker-setWipeColor-wipeColor->" + wipeColor);
        mWipeColor = wipeColor;
    }

    public void setLayerIntensity(int layerIntensity) {
        this.layerIntensity = layerIntensity;
    }

    public int getLayerIntensity() {
        return layerIntensity;
    }

    /**
     * Returns the stored object itself, so changes through it apply to this sticker directly.
     */
    public QhIntensityKeyFrame getLayerIntensityKeyFrame() {
        return layerIntensityKeyFrame;
    }

    public void setLayerCombine(QhLayerCombine layerCombine) {
        this.layerCombine = layerCombine;
    }

    public QhLayerCombine getLayerCombine() {
        return layerCombine;
    }

    private String sdcardPath;
    private String path;
    private String textJsonPropertyPath;
    private Bitmap bitmap;
    /**
     * 字幕，文字原来自定义的宽高 ，视频原来的宽高--用于切换比例时修改
     */
    public int width_original, height_original;
    //是否特殊处理“#”,即根据生成的贴图宽度决定(文字自适应)
    public boolean widthToHuaFuMark = false;
    private String thumbPath;
    private int width;
    private int height;
    protected String type;
    private String kind;

    /**
     * Starts at 100, and parseJSON falls back to the same 100.
     */
    private int Volume = 100;// 音量默认100
    public boolean bVolumeEaseIn = false;//淡入
    public boolean bVolumeEaseOut = false;//淡出
    /**
     * Both start at 25, and parseJSON falls back to 25. The matching ...Str fields are stored
     * beside them and are not derived from them in this class.
     */
    public int fadeInTime = 25;
    public int fadeOutTime = 25;
    // 全局时间
    public long fadeStartTime = -1;
    /**
     * Both -1 by default and as the parse fallback. buildJSON writes them under the same keys
     * twice with the same values.
     */
    public long fadeEndTime = -1;
    public String fadeInTimeStr = "";
    public String fadeOutTimeStr = "";

    /**
     * Saved as text and parsed back with Float.parseFloat, falling back to 1.0. inflexionType is
     * saved the same way and falls back to -1.
     */
    public float pitchshift = 1.0f;
    public int inflexionType = -1; //音频变调
    private int mWipeColor = 0xf0ffffff;
    /**
     * Saved under "threshold" with a parse fallback of 1.0. deepCopyTo does not assign it, so a
     * copy keeps its own value.
     */
    private float mThreshold = 0.1f;

    /**
     * Saved as the enum ordinal, so reordering QhLayerCombine changes what older projects load as.
     */
    private QhLayerCombine layerCombine = QhLayerCombine.NORMAL;  // 混合效果
    private int layerIntensity = 100;//混合效果值0~100，默认为100
    /**
     * deepCopyTo writes into the target's existing instance, while parseJSON may swap in a freshly
     * parsed one.
     */
    private QhIntensityKeyFrame layerIntensityKeyFrame = new QhIntensityKeyFrame(); //混合关键帧

    private float translateX = 0f;
    private float translateY = 0f;
    /**
     * Both 1 by default and as the parse fallback.
     */
    private int xMirror = 1;
    private int yMirror = 1;
    private float scaleFactor = 1f;
    public float screenChangePer = 1;// 画幅比例变化倍率

    private float rotateDeg = 0;
    /**
     * Bit set with 0x1 for horizontal and 0x2 for vertical mirroring, flipped by the setMirrorBg
     * methods.
     */
    private int mirrorDirection = 0;
    private float scalePIP = 1;
    public float pivotPerX = 0.5f;
    public float pivotPerY = 0.5f;
    //margin大小（单位像素）
    public int leftMarginPIP = 0;
    public int topMarginPIP = 0;
    public int rightMarginPIP = 0;
    public int bottomMarginPIP = 0;

    private float pipColorPointOx, pipColorPointOy;
    /**
     * Package-private with no field initializer. parseJSON falls back to 0 when it cannot read the
     * key.
     */
    long lStartOffsetTime;
    private String materialId;
    private long startTime;
    private long endTime;
    private long lOrgTime;//原始时长

    /**
     * Starts as Clip, but a saved object without "scale_type" loads as Fit. It is saved as the
     * enum ordinal.
     */
    public QhDisplayMode scale_type = QhDisplayMode.Clip;

    public float transform_clip_left;
    public float transform_clip_top;
    public float transform_clip_right;
    public float transform_clip_bottom;
    /**
     * These start at -100000, the same value parseJSON falls back to when a key is missing, so a
     * fresh sticker and a reloaded one without crop data match.
     */
    public float transform_clip_width_origin = -100000;//原始宽度
    public float transform_clip_height_origin = -100000;//原始高度
    public float transform_clip_center_x = 0.5f, transform_clip_center_y = 0.5f;
    /**
     * The four corner points and the clip size share the -100000 starting value and parse
     * fallback. They are copied from and into key frames by setPositionByKeyFrameData and
     * deepCopyTo.
     */
    public float clipPointLeftTop_x = -100000, clipPointLeftTop_y = -100000;
    public float clipPointRightTop_x = -100000, clipPointRightTop_y = -100000;
    public float clipPointLeftBottom_x = -100000, clipPointLeftBottom_y = -100000;
    public float clipPointRightBottom_x = -100000, clipPointRightBottom_y = -100000;
    public float clipWidth = -100000, clipHeight = -100000;

    public float per_w_h_show;
    /**
     * A positive value turns on the entry and exit animation path in applyAnimaAble and
     * changeAnimaProperty. Zero, the initial value and parse fallback, leaves animation off.
     */
    public int clip_anmia_time_type = 0;
    /**
     * Written by applyAnimaAble as half the span divided by 1000. -1 is both the initial value and
     * the parse fallback.
     */
    public float clip_anmia_time = -1f;
    public int clip_anmia_frame;//255/x      动画渐变用镜像的渐变效果，播放速度
    public boolean template = false;// 是模板
    public int clip_anmia_frame_two;//255/x  动画运动效果的播放速度
    public boolean clip_move_scale_have = false;//运动效果的常量数组是否已经赋值

    /**
     * Null until assigned. parseJSON substitutes an 18-element zero array when the key cannot be
     * read, and deepCopyTo shares the array reference with copies.
     */
    public float[] clip_anmia_start = null;
    public float[] clip_anmia_end = null;
    public MediaStyle mediaStyle = MediaStyle.normal;
    public int tail_pos = 0;//尾巴的显示位置

    //字幕移动的进出场动画--0,1，2，3------->left,top,right,bottom
    public float[] subtitle_rect_anmia_start = new float[4];
    /**
     * deepCopyTo shares both arrays with the copy rather than duplicating them. If parseJSON
     * cannot read a key, it keeps whatever array is already there, four zeros on a fresh sticker.
     */
    public float[] subtitle_rect_anmia_end = new float[4];

    /**
     * 遮罩参数
     */
    public PIPEditor.MaskStyle mask_style = PIPEditor.MaskStyle.none;// 遮罩类型
    public float mask_anchorx_now = 0.5f;// 归一化中心点
    public float mask_anchory_now = 0.5f;
    public float mask_theta_now;// 正下方为0,顺时针升高
    public float mask_bandwidth_now;// 当前选中形状的羽化程度
    public float mask_paralleldis_now;// 当前图层移动的实时坐标，屏幕坐标系
    public float mask_radius_now;// 圆形/爱心 遮罩圆半径占屏幕宽度的比例
    public float mask_rect_whratio;// 方形遮罩的长宽比例（不是绝对值）

    private String text;

    public boolean bFaceMode = false;
    public String mStrMediaId = "";//关键帧需要
    /**
     * Persisted under the short key "mbPic", with false as the parse fallback.
     */
    public boolean mbChartletPic = false;

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    private boolean isVip;

    /**
     * Shared by every instance and bumped once per constructed object by the initializer below.
     * Nothing in this class resets it.
     */
    private static int index_ = 0;
    private int index;
    private String mId;

    private boolean isSelected;
    private boolean isChanged;

    private double left;
    private double top;
    private double right;
    private double bottom;

    boolean applyAnimaRecoverMark = false;
    public boolean applyAnimaAble_mark = false;

    {
        // Runs on every construction, so each new object gets the next index and a fresh random
        // UUID. deepCopyTo may later overwrite the id but never the index.
        index_++;
        index = index_;
        mId = UUID.randomUUID().toString();
    }

    /**
     * Transfers fields into an existing target and returns that same target. The bitmap, the
     * animation and subtitle rect arrays, and both AnimaSets are shared by reference. Position key
     * frames are copied entry by entry. Fields not assigned here, such as index, isChanged,
     * mThreshold, mPixel_id and the loop and face fields, keep the target's own values.
     */
    protected BaseSticker deepCopyTo(BaseSticker sticker, boolean copyId) {
        if (copyId) {
            // With copyId false the target keeps the UUID from its own construction, which lets a
            // copy exist alongside the source as a separate item.
            sticker.mId = mId;
        }

        sticker.isSelected = isSelected;

        sticker.startTime = startTime;
        sticker.endTime = endTime;
        sticker.bitmap = bitmap;

        sticker.width = width;
        sticker.height = height;
        sticker.left = left;
        sticker.top = top;
        sticker.right = right;
        sticker.bottom = bottom;
        sticker.path = path;
        sticker.textJsonPropertyPath = textJsonPropertyPath;
        sticker.thumbPath = thumbPath;
        sticker.scaleFactor = scaleFactor;
        sticker.translateX = translateX;
        sticker.translateY = translateY;
        sticker.screenChangePer = screenChangePer;
        sticker.areaHeight = areaHeight;
        sticker.rotateDeg = rotateDeg;
        sticker.type = type;
        sticker.kind = kind;
        sticker.Volume = Volume;
        sticker.bVolumeEaseIn = bVolumeEaseIn;
        sticker.bVolumeEaseOut = bVolumeEaseOut;

        sticker.fadeInTime = fadeInTime;
        sticker.fadeOutTime = fadeOutTime;
        sticker.fadeInTimeStr = fadeInTimeStr;
        sticker.fadeOutTimeStr = fadeOutTimeStr;
        sticker.fadeStartTime = fadeStartTime;
        sticker.fadeEndTime = fadeEndTime;

        sticker.pitchshift = pitchshift;
        sticker.inflexionType = inflexionType;
        sticker.mWipeColor = mWipeColor;
        sticker.lStartOffsetTime = lStartOffsetTime;
        sticker.layerCombine = layerCombine;
        sticker.layerIntensity = layerIntensity;
        // Copies into the target's existing QhIntensityKeyFrame instead of handing over this
        // sticker's object, so later edits stay separate.
        sticker.layerIntensityKeyFrame.deepCopy(layerIntensityKeyFrame);

        sticker.xMirror = xMirror;
        sticker.yMirror = yMirror;

        sticker.scalePIP = scalePIP;
        sticker.rotateDeg = rotateDeg;
        sticker.mirrorDirection = mirrorDirection;
        sticker.centreX_Per = centreX_Per;
        sticker.centreY_Per = centreY_Per;
        sticker.scale_type = scale_type;

        sticker.width_original = width_original;
        sticker.height_original = height_original;
        sticker.widthToHuaFuMark = widthToHuaFuMark;

        sticker.pivotPerX = pivotPerX;
        sticker.pivotPerY = pivotPerY;

        sticker.lOrgTime = lOrgTime;
        sticker.mediaStyle = mediaStyle;
        sticker.tail_pos = tail_pos;

        sticker.transform_clip_left = transform_clip_left;
        sticker.transform_clip_top = transform_clip_top;
        sticker.transform_clip_right = transform_clip_right;
        sticker.transform_clip_bottom = transform_clip_bottom;
        sticker.transform_clip_center_x = transform_clip_center_x;
        sticker.transform_clip_center_y = transform_clip_center_y;
        sticker.clipPointLeftTop_x = clipPointLeftTop_x;
        sticker.clipPointLeftTop_y = clipPointLeftTop_y;
        sticker.clipPointRightTop_x = clipPointRightTop_x;
        sticker.clipPointRightTop_y = clipPointRightTop_y;
        sticker.clipPointLeftBottom_x = clipPointLeftBottom_x;
        sticker.clipPointLeftBottom_y = clipPointLeftBottom_y;
        sticker.clipPointRightBottom_x = clipPointRightBottom_x;
        sticker.clipPointRightBottom_y = clipPointRightBottom_y;
        sticker.clipWidth = clipWidth;
        sticker.clipHeight = clipHeight;
        sticker.transform_clip_width_origin = transform_clip_width_origin;
        sticker.transform_clip_height_origin = transform_clip_height_origin;

        sticker.leftMarginPIP = leftMarginPIP;
        sticker.topMarginPIP = topMarginPIP;
        sticker.rightMarginPIP = rightMarginPIP;
        sticker.bottomMarginPIP = bottomMarginPIP;

        sticker.mask_style = mask_style;
        sticker.mask_anchorx_now = mask_anchorx_now;
        sticker.mask_anchory_now = mask_anchory_now;
        sticker.mask_theta_now = mask_theta_now;
        sticker.mask_bandwidth_now = mask_bandwidth_now;
        sticker.mask_paralleldis_now = mask_paralleldis_now;
        sticker.mask_radius_now = mask_radius_now;
        sticker.mask_rect_whratio = mask_rect_whratio;

        sticker.bPixelation = bPixelation;
        sticker.nPixelationBlock = nPixelationBlock;
        sticker.mPixelBeginDis = mPixelBeginDis;

        sticker.clip_anmia_time_str = clip_anmia_time_str;
        sticker.clip_anmia_time_type = clip_anmia_time_type;
        sticker.clip_anmia_time = clip_anmia_time;
        sticker.clip_anmia_frame = clip_anmia_frame;
        sticker.template = template;
        sticker.clip_anmia_frame_two = clip_anmia_frame_two;
        sticker.clip_move_scale_have = clip_move_scale_have;
        sticker.clip_anmia_start = clip_anmia_start;
        sticker.clip_anmia_end = clip_anmia_end;
        sticker.clip_anmia_alpha_frame = clip_anmia_alpha_frame;
        sticker.clip_anmia_rotate_frame = clip_anmia_rotate_frame;

        sticker.startSubtitleAnimaSet = startSubtitleAnimaSet;
        sticker.endSubtitleAnimaSet = endSubtitleAnimaSet;

        sticker.subtitle_rect_anmia_start = subtitle_rect_anmia_start;
        sticker.subtitle_rect_anmia_end = subtitle_rect_anmia_end;
        sticker.difference = difference;
        sticker.materialId = materialId;
        sticker.mStrMediaId = mStrMediaId;
        // A new map holds a copy() of each KeyFrameData, so moving a key frame on the copy leaves
        // the source untouched.
        sticker.mapKeyFrameDatas = new TreeMap<>();
        for (Map.Entry<Long, KeyFrameData> entry : mapKeyFrameDatas.entrySet()) {
            sticker.mapKeyFrameDatas.put(entry.getKey(), entry.getValue().copy());
        }
        // TreeMap.clone is shallow: the map is new, but both stickers hold the same
        // MaskKeyFrameData objects.
        sticker.mapMaskKeyFrameDatas = (TreeMap<Long, MaskKeyFrameData>) mapMaskKeyFrameDatas.clone();
        // Copies into the target's existing blend key frame object, the same way as
        // layerIntensityKeyFrame above.
        sticker.blendIntensityKeyFrame.deepCopy(blendIntensityKeyFrame);
        sticker.mbChartletPic = mbChartletPic;
        sticker.isVip = isVip;
        return sticker;
    }

    /**
     * Subclasses return a new instance of their own type. moveKeyFrames and moveKeyFramesBlend
     * call it when no root sticker is passed.
     */
    @Override
    public abstract BaseSticker clone();

    public int clip_anmia_alpha_frame;// 用来看是否透明度有值以及帧率。
    public int clip_anmia_rotate_frame;
    public String clip_anmia_time_str;
    /**
     * Turns the float arrays into JSON text and back. The key frame maps go through fastjson
     * instead.
     */
    private Gson gson = new Gson();

    /**
     * Returns 1 once every key is written. It returns 0 for a null target or when any put throws,
     * and keys written before the failure stay in the object.
     */
    public int buildJSON(JSONObject jobSticker) {
        CourseLogger.log("stk02", "BaseSticker-buildJSON-01->");
        if (jobSticker == null)
            return 0;
        CourseLogger.log("stk02", "BaseSticker-buildJSON-02->");
        try {

            jobSticker.put("id", mId);
            jobSticker.put("startTime", startTime);
            jobSticker.put("endTime", endTime);
            jobSticker.put("width", width);
            jobSticker.put("height", height);
            // left is stored under "left_top", and parseJSON reads that same key, so the two must
            // change together.
            jobSticker.put("left_top", left);// 错误
            jobSticker.put("top", top);
            jobSticker.put("right", right);
            jobSticker.put("bottom", bottom);
            jobSticker.put("path", path);
            jobSticker.put("textJsonPropertyPath", textJsonPropertyPath);
            jobSticker.put("sdcardPath", sdcardPath);
            jobSticker.put("scaleFactor", scaleFactor);
            jobSticker.put("translateX", translateX);
            jobSticker.put("translateY", translateY);
            jobSticker.put("rotateDeg", rotateDeg);
            jobSticker.put("screenChangePer", screenChangePer);
            jobSticker.put("areaHeight", areaHeight);
            jobSticker.put("type", type);
            jobSticker.put("kind", kind);
            jobSticker.put("Volume", Volume);
            jobSticker.put("bVolumeEaseIn", bVolumeEaseIn);
            jobSticker.put("bVolumeEaseOut", bVolumeEaseOut);

            jobSticker.put("fadeStartTime", fadeStartTime);
            jobSticker.put("fadeEndTime", fadeEndTime);

            // These two go in as text, and parseJSON reads them with getString followed by a
            // parse.
            jobSticker.put("pitchshift", "" + pitchshift);
            jobSticker.put("inflexionType", "" + inflexionType);
            CourseLogger.log("stk02", "100501if-BaseSticker-buildJSON-inflexionType->" + inflexionType + "-pitchshift->" + pitchshift);
            jobSticker.put("materialId", materialId);
            jobSticker.put("wipeColor", mWipeColor);
            jobSticker.put("lStartOffsetTime", lStartOffsetTime);
            jobSticker.put("threshold", mThreshold);
            // Enum values are written as ordinals, so reordering QhLayerCombine or QhDisplayMode
            // would remap values in saved projects.
            jobSticker.put("layerCombine", "" + layerCombine.ordinal());
            jobSticker.put("layerIntensity", "" + layerIntensity);
            // The intensity key frame object is embedded as a fastjson string, and parseJSON
            // decodes it with a TypeReference.
            jobSticker.put("layerIntensityKeyFrame", JSON.toJSONString(layerIntensityKeyFrame));

            jobSticker.put("xMirror", xMirror);
            jobSticker.put("yMirror", yMirror);

            jobSticker.put("scalePIP", scalePIP);
            jobSticker.put("rotateDeg", rotateDeg);
            jobSticker.put("mirrorDirection", mirrorDirection);
            jobSticker.put("centreX_Per", centreX_Per);
            jobSticker.put("centreY_Per", centreY_Per);
            jobSticker.put("scale_type", "" + scale_type.ordinal());
            jobSticker.put("width_original", width_original);
            jobSticker.put("height_original", height_original);
            jobSticker.put("widthToHuaFuMark", widthToHuaFuMark);
            jobSticker.put("pivotPerX", pivotPerX);
            jobSticker.put("pivotPerY", pivotPerY);
            // A zero lOrgTime is filled from the current span before being written, so a reload
            // without this key is rarely needed.
            if (lOrgTime <= 0)
                getOrgDuration();
            jobSticker.put("lOrgTime", lOrgTime);
            // Wrapped on its own so a failure on mediaStyle or tail_pos does not abort the
            // remaining keys.
            try{
                jobSticker.put("mediaStyle", mediaStyle.value);
                jobSticker.put("tail_pos", tail_pos);
            }catch (Exception e){
                e.printStackTrace();
            }

            jobSticker.put("transform_clip_left", transform_clip_left);
            jobSticker.put("transform_clip_top", transform_clip_top);
            jobSticker.put("transform_clip_right", transform_clip_right);
            jobSticker.put("transform_clip_bottom", transform_clip_bottom);
            jobSticker.put("transform_clip_center_x", transform_clip_center_x);
            jobSticker.put("transform_clip_center_y", transform_clip_center_y);

            jobSticker.put("clipPointLeftTop_x", clipPointLeftTop_x);
            jobSticker.put("clipPointLeftTop_y", clipPointLeftTop_y);
            jobSticker.put("clipPointRightTop_x", clipPointRightTop_x);
            jobSticker.put("clipPointRightTop_y", clipPointRightTop_y);
            jobSticker.put("clipPointLeftBottom_x", clipPointLeftBottom_x);
            jobSticker.put("clipPointLeftBottom_y", clipPointLeftBottom_y);
            jobSticker.put("clipPointRightBottom_x", clipPointRightBottom_x);
            jobSticker.put("clipPointRightBottom_y", clipPointRightBottom_y);
            jobSticker.put("clipWidth", clipWidth);
            jobSticker.put("clipHeight", clipHeight);

            jobSticker.put("transform_clip_width_origin", transform_clip_width_origin);
            jobSticker.put("transform_clip_height_origin", transform_clip_height_origin);

            jobSticker.put("leftMarginPIP", leftMarginPIP);
            jobSticker.put("topMarginPIP", topMarginPIP);
            jobSticker.put("rightMarginPIP", rightMarginPIP);
            jobSticker.put("bottomMarginPIP", bottomMarginPIP);

            jobSticker.put("mask_style", mask_style.value);
            jobSticker.put("mask_anchorx_now", mask_anchorx_now);
            jobSticker.put("mask_anchory_now", mask_anchory_now);
            jobSticker.put("mask_theta_now", mask_theta_now);
            jobSticker.put("mask_bandwidth_now", mask_bandwidth_now);
            jobSticker.put("mask_paralleldis_now", mask_paralleldis_now);
            jobSticker.put("mask_radius_now", mask_radius_now);
            jobSticker.put("mask_rect_whratio", mask_rect_whratio);

            jobSticker.put("pixelation", bPixelation);
            jobSticker.put("pixelblock", nPixelationBlock);
            jobSticker.put("pixelbegindis", mPixelBeginDis);

            jobSticker.put("clip_anmia_time_str", clip_anmia_time_str);
            jobSticker.put("clip_anmia_time_type", clip_anmia_time_type);
            jobSticker.put("clip_anmia_time", clip_anmia_time);
            jobSticker.put("clip_anmia_frame", clip_anmia_frame);
            jobSticker.put("template", template);
            jobSticker.put("clip_anmia_frame_two", clip_anmia_frame_two);
            jobSticker.put("clip_move_scale_have", clip_move_scale_have);

            // Gson turns each float array into a JSON array string nested as text inside this
            // object.
            jobSticker.put("clip_anmia_start", gson.toJson(clip_anmia_start));
            jobSticker.put("clip_anmia_end", gson.toJson(clip_anmia_end));
            jobSticker.put("clip_anmia_alpha_frame", clip_anmia_alpha_frame);
            jobSticker.put("clip_anmia_rotate_frame", clip_anmia_rotate_frame);

            jobSticker.put("subtitle_rect_anmia_start", gson.toJson(subtitle_rect_anmia_start));
            jobSticker.put("subtitle_rect_anmia_end", gson.toJson(subtitle_rect_anmia_end));

            jobSticker.put("fadeInTime", fadeInTime);
            jobSticker.put("fadeOutTime", fadeOutTime);
            jobSticker.put("fadeInTimeStr", fadeInTimeStr);
            jobSticker.put("fadeOutTimeStr", fadeOutTimeStr);
            jobSticker.put("fadeStartTime", fadeStartTime);
            jobSticker.put("fadeEndTime", fadeEndTime);

            jobSticker.put("mStrMediaId", mStrMediaId);
            // Each key frame container is written as one fastjson string. parseJSON decodes it
            // back with a TypeReference for TreeMap<Long, ...> or for QhIntensityKeyFrame.
            jobSticker.put("key_frames", JSON.toJSONString(mapKeyFrameDatas));
            jobSticker.put("key_frames_blend", JSON.toJSONString(blendIntensityKeyFrame));

            jobSticker.put("key_frames_mask", JSON.toJSONString(mapMaskKeyFrameDatas));
            jobSticker.put("mbPic", mbChartletPic);
            jobSticker.put("isVip", isVip);
        } catch (Exception e) {
            CourseLogger.log("stk02", "BaseSticker-buildJSON-JSONException-e->" + e);
            e.printStackTrace();
            return 0;
        }
        CourseLogger.log("stk02", "BaseSticker-buildJSON-99->");
        return 1;
    }

    /**
     * Returns 0 only for null input and 1 otherwise, even when fields fail. For some fields, such
     * as id, times, sizes, bounds, path and type, a failure leaves the current value. Most others
     * reset to a default, so on a reused instance the first group can keep stale data.
     */
    public int parseJSON(JSONObject jobSticker) {
        if (null == jobSticker) {
            return 0;
        }
        try {
            try {
                mId = jobSticker.getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                startTime = jobSticker.getLong("startTime");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                endTime = jobSticker.getLong("endTime");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                width = jobSticker.getInt("width");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                height = jobSticker.getInt("height");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                left = jobSticker.getDouble("left_top");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                top = jobSticker.getDouble("top");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                right = jobSticker.getDouble("right");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                bottom = jobSticker.getDouble("bottom");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                path = jobSticker.getString("path");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A missing or unreadable key sets an empty string instead of keeping the current
                // value.
                textJsonPropertyPath = jobSticker.getString("textJsonPropertyPath");
            } catch (Exception e) {
                textJsonPropertyPath = "";
            }
            try {
                sdcardPath = jobSticker.getString("sdcardPath");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                type = jobSticker.getString("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                scaleFactor = (float) jobSticker.getDouble("scaleFactor");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                translateX = (float) jobSticker.getDouble("translateX");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                translateY = (float) jobSticker.getDouble("translateY");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                rotateDeg = (float) jobSticker.getDouble("rotateDeg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                screenChangePer = (float) jobSticker.getDouble("screenChangePer");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                areaHeight = jobSticker.getInt("areaHeight");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                kind = jobSticker.getString("kind");
            } catch (Exception e) {
                kind = "";
            }
            try {
                Volume = jobSticker.getInt("Volume");
            } catch (Exception e) {
                Volume = 100;
            }
            // has() guards against a missing key, but getBoolean on a non-boolean value throws to
            // the outer catch, and every field below is then skipped.
            if (jobSticker.has("bVolumeEaseIn")) {
                bVolumeEaseIn = jobSticker.getBoolean("bVolumeEaseIn");
            } else {
                bVolumeEaseIn = false;
            }
            if (jobSticker.has("bVolumeEaseOut")) {
                bVolumeEaseOut = jobSticker.getBoolean("bVolumeEaseOut");
            } else {
                bVolumeEaseOut = false;
            }

            try {
                pitchshift = Float.parseFloat(jobSticker.getString("pitchshift"));
            } catch (Exception e) {
                pitchshift = 1.0f;
                CourseLogger.log("stk02", "100501if-BaseSticker-parseJSON-pitchshift-Exception->" + e);
            }
            try {
                inflexionType = Integer.parseInt(jobSticker.getString("inflexionType"));
            } catch (Exception e) {
                inflexionType = -1;
                CourseLogger.log("stk02", "100501if-BaseSticker-parseJSON-inflexionType-Exception->" + e);
            }
            CourseLogger.log("stk02", "100501if-BaseSticker-parseJSON-inflexionType->" + inflexionType + "-pitchshift->" + pitchshift);
            try {
                lStartOffsetTime = jobSticker.getInt("lStartOffsetTime");
            } catch (Exception e) {
                lStartOffsetTime = 0;
            }
            try {
                // A missing key leaves materialId unchanged; only a read error sets it to an empty
                // string.
                if (jobSticker.has("materialId")) {
                    materialId = jobSticker.getString("materialId");
                }
            } catch (Exception e) {
                materialId = "";
            }

            try {
                mWipeColor = jobSticker.getInt("wipeColor");
            } catch (Exception e) {
                mWipeColor = 0xffffffff; // 默认为白色
            }

            try {
                mThreshold = (float) jobSticker.getDouble("threshold");
            } catch (Exception e) {
                mThreshold = 1.0f;
            }
            try {
                // An index outside the enum's range leaves layerCombine as it was rather than
                // falling back to NORMAL.
                int nCombineIndex = jobSticker.getInt("layerCombine");
                if (nCombineIndex >= 0 && nCombineIndex < QhLayerCombine.values().length)
                    layerCombine = QhLayerCombine.values()[nCombineIndex];
            } catch (Exception e) {
                layerCombine = QhLayerCombine.NORMAL;
            }
            try {
                layerIntensity = jobSticker.getInt("layerIntensity");
            } catch (Exception e) {
                layerIntensity = 100;
            }
            try {
                // optString returns an empty string for a missing key, which skips the parse and
                // keeps the current object.
                String tempstr = jobSticker.optString("layerIntensityKeyFrame");
                if (!TextUtils.isEmpty(tempstr))
                    layerIntensityKeyFrame = JSON.parseObject(tempstr, new TypeReference<QhIntensityKeyFrame>() {
                    });
            } catch (Exception e) {
                layerIntensityKeyFrame = new QhIntensityKeyFrame();
            }

            try {
                xMirror = jobSticker.getInt("xMirror");
            } catch (Exception e) {
                xMirror = 1;
            }
            try {
                yMirror = jobSticker.getInt("yMirror");
            } catch (Exception e) {
                yMirror = 1;
            }

            try {
                scalePIP = Float.parseFloat(jobSticker.getString("scalePIP"));
            } catch (Exception e) {
                scalePIP = 1;
            }
            try {
                // rotateDeg is read a second time here. This read replaces the earlier one, and a
                // failure resets it to 0.
                rotateDeg = Float.parseFloat(jobSticker.getString("rotateDeg"));
            } catch (Exception e) {
                rotateDeg = 0;
            }
            try {
                mirrorDirection = jobSticker.getInt("mirrorDirection");
            } catch (Exception e) {
                mirrorDirection = 0;
            }
            try {
                centreX_Per = Float.parseFloat(jobSticker.getString("centreX_Per"));
            } catch (Exception e) {
                centreX_Per = 0.5f;
            }
            try {
                centreY_Per = Float.parseFloat(jobSticker.getString("centreY_Per"));
            } catch (Exception e) {
                centreY_Per = 0.5f;
            }
            // Unlike its neighbours, this read has no try of its own. A non-numeric or
            // out-of-range value jumps to the outer catch, so every field after it keeps its
            // previous value.
            if (jobSticker.has("scale_type")) {
                int i = Integer.parseInt(jobSticker.getString("scale_type"));
                scale_type = QhDisplayMode.values()[i];
            } else {
                scale_type = QhDisplayMode.Fit;
            }
            try {
                width_original = jobSticker.getInt("width_original");
            } catch (Exception e) {
                width_original = 1;
            }
            try {
                height_original = jobSticker.getInt("height_original");
            } catch (Exception e) {
                height_original = 1;
            }

            try {
                // Saves that lack this key load with the flag set to true, while new stickers
                // start with false.
                widthToHuaFuMark = Boolean.parseBoolean(jobSticker.getString("widthToHuaFuMark"));
            } catch (Exception e) {
                widthToHuaFuMark = true;
            }
            try {
                pivotPerX = Float.parseFloat(jobSticker.getString("pivotPerX"));
            } catch (Exception e) {
                pivotPerX = 0.5f;
            }
            try {
                pivotPerY = Float.parseFloat(jobSticker.getString("pivotPerY"));
            } catch (Exception e) {
                pivotPerY = 0.5f;
            }
            try {
                // Runs after startTime and endTime are read, so the fallback uses the loaded span.
                // Example: start 2000 and end 5000 with no lOrgTime gives 3000.
                lOrgTime = Long.parseLong(jobSticker.getString("lOrgTime"));
            } catch (Exception e) {
                lOrgTime = endTime - startTime;
            }
            try {
                // The empty default makes a missing key fail parseInt, which lands on
                // MediaStyle.normal.
                String style = jobSticker.optString("mediaStyle", "");
                mediaStyle = MediaStyle.get(Integer.parseInt(style));
            } catch (Exception e) {
                mediaStyle = MediaStyle.normal;
            }
            try {
                String pos = jobSticker.optString("tail_pos", "");
                tail_pos = Integer.parseInt(pos);
            } catch (Exception e) {
                tail_pos = 0;
            }

            try {
                transform_clip_left = Float.parseFloat(jobSticker.getString("transform_clip_left"));
            } catch (Exception e) {
                transform_clip_left = 0;
            }
            try {
                transform_clip_top = Float.parseFloat(jobSticker.getString("transform_clip_top"));
            } catch (Exception e) {
                transform_clip_top = 0;
            }
            try {
                transform_clip_right = Float.parseFloat(jobSticker.getString("transform_clip_right"));
            } catch (Exception e) {
                transform_clip_right = 0;
            }
            try {
                transform_clip_bottom = Float.parseFloat(jobSticker.getString("transform_clip_bottom"));
            } catch (Exception e) {
                transform_clip_bottom = 0;
            }
            try {
                transform_clip_center_x = Float.parseFloat(jobSticker.getString("transform_clip_center_x"));
            } catch (Exception e) {
                transform_clip_center_x = 0.5f;
            }

            try {
                transform_clip_center_y = Float.parseFloat(jobSticker.getString("transform_clip_center_y"));
            } catch (Exception e) {
                transform_clip_center_y = 0.5f;
            }
            try {
                // Each corner coordinate and the clip size fall back to -100000, matching their
                // initial values.
                clipPointLeftTop_x = Float.parseFloat(jobSticker.getString("clipPointLeftTop_x"));
            } catch (Exception e) {
                clipPointLeftTop_x = -100000;
            }
            try {
                clipPointLeftTop_y = Float.parseFloat(jobSticker.getString("clipPointLeftTop_y"));
            } catch (Exception e) {
                clipPointLeftTop_y = -100000;
            }
            try {
                clipPointRightTop_x = Float.parseFloat(jobSticker.getString("clipPointRightTop_x"));
            } catch (Exception e) {
                clipPointRightTop_x = -100000;
            }
            try {
                clipPointRightTop_y = Float.parseFloat(jobSticker.getString("clipPointRightTop_y"));
            } catch (Exception e) {
                clipPointRightTop_y = -100000;
            }
            try {
                clipPointLeftBottom_x = Float.parseFloat(jobSticker.getString("clipPointLeftBottom_x"));
            } catch (Exception e) {
                clipPointLeftBottom_x = -100000;
            }
            try {
                clipPointLeftBottom_y = Float.parseFloat(jobSticker.getString("clipPointLeftBottom_y"));
            } catch (Exception e) {
                clipPointLeftBottom_y = -100000;
            }
            try {
                clipPointRightBottom_x = Float.parseFloat(jobSticker.getString("clipPointRightBottom_x"));
            } catch (Exception e) {
                clipPointRightBottom_x = -100000;
            }
            try {
                clipPointRightBottom_y = Float.parseFloat(jobSticker.getString("clipPointRightBottom_y"));
            } catch (Exception e) {
                clipPointRightBottom_y = -100000;
            }
            try {
                clipWidth = Float.parseFloat(jobSticker.getString("clipWidth"));
            } catch (Exception e) {
                clipWidth = -100000;
            }
            try {
                clipHeight = Float.parseFloat(jobSticker.getString("clipHeight"));
            } catch (Exception e) {
                clipHeight = -100000;
            }

            try {
                transform_clip_width_origin = Float.parseFloat(jobSticker.getString("transform_clip_width_origin"));
            } catch (Exception e) {
                transform_clip_width_origin = -100000;
            }
            try {
                transform_clip_height_origin = Float.parseFloat(jobSticker.getString("transform_clip_height_origin"));
            } catch (Exception e) {
                transform_clip_height_origin = -100000;
            }

            try {
                leftMarginPIP = jobSticker.getInt("leftMarginPIP");
            } catch (Exception e) {
                leftMarginPIP = 0;
            }
            try {
                topMarginPIP = jobSticker.getInt("topMarginPIP");
            } catch (Exception e) {
                topMarginPIP = 0;
            }
            try {
                rightMarginPIP = jobSticker.getInt("rightMarginPIP");
            } catch (Exception e) {
                rightMarginPIP = 0;
            }
            try {
                bottomMarginPIP = jobSticker.getInt("bottomMarginPIP");
            } catch (Exception e) {
                bottomMarginPIP = 0;
            }

            try {
                mask_style = PIPEditor.MaskStyle.get(jobSticker.getInt("mask_style"));
            } catch (Exception e) {
                mask_style = PIPEditor.MaskStyle.none;
            }
            try {
                // The anchor falls back to 0 here, while a new sticker starts with 0.5.
                mask_anchorx_now = Float.parseFloat(jobSticker.getString("mask_anchorx_now"));
            } catch (Exception e) {
                mask_anchorx_now = 0;
            }
            try {
                mask_anchory_now = Float.parseFloat(jobSticker.getString("mask_anchory_now"));
            } catch (Exception e) {
                mask_anchory_now = 0;
            }
            try {
                mask_theta_now = Float.parseFloat(jobSticker.getString("mask_theta_now"));
            } catch (Exception e) {
                mask_theta_now = 0;
            }
            try {
                mask_bandwidth_now = Float.parseFloat(jobSticker.getString("mask_bandwidth_now"));
            } catch (Exception e) {
                mask_bandwidth_now = 0;
            }
            try {
                mask_paralleldis_now = Float.parseFloat(jobSticker.getString("mask_paralleldis_now"));
            } catch (Exception e) {
                mask_paralleldis_now = 0;
            }
            try {
                mask_radius_now = Float.parseFloat(jobSticker.getString("mask_radius_now"));
            } catch (Exception e) {
                mask_radius_now = 0;
            }
            try {
                // The rectangle ratio falls back to 1, while the other mask values fall back to 0.
                mask_rect_whratio = Float.parseFloat(jobSticker.getString("mask_rect_whratio"));
            } catch (Exception e) {
                mask_rect_whratio = 1;
            }

            try {
                bPixelation = jobSticker.getBoolean("pixelation");
            } catch (Exception e) {
                bPixelation = false;
            }
            try {
                nPixelationBlock = jobSticker.getInt("pixelblock");
            } catch (Exception e) {
                nPixelationBlock = 20;
            }
            try {
                mPixelBeginDis = jobSticker.getInt("pixelbegindis");
            } catch (Exception e) {
                mPixelBeginDis = 0;
            }
            try {
                clip_anmia_time_str = jobSticker.getString("clip_anmia_time_str");
            } catch (Exception e) {
                clip_anmia_time_str = "";
            }
            try {
                clip_anmia_time_type = jobSticker.getInt("clip_anmia_time_type");
            } catch (Exception e) {
                clip_anmia_time_type = 0;
            }
            try {
                clip_anmia_time = Float.parseFloat(jobSticker.getString("clip_anmia_time"));
            } catch (Exception e) {
                CourseLogger.log("stk02", "BaseSticker-parseJSON-clip_anmia_time-Exception-e->" + e);
                clip_anmia_time = -1;
            }
            try {
                clip_anmia_frame = jobSticker.getInt("clip_anmia_frame");
            } catch (Exception e) {
                clip_anmia_frame = 0;
            }
            try {
                clip_anmia_frame_two = jobSticker.getInt("clip_anmia_frame_two");
            } catch (Exception e) {
                clip_anmia_frame_two = 0;
            }
            try {
                template = jobSticker.getBoolean("template");
            } catch (Exception e) {
                template = false;
            }
            try {
                clip_move_scale_have = jobSticker.getBoolean("clip_move_scale_have");
            } catch (Exception e) {
                clip_move_scale_have = false;
            }
            try {
                // An unreadable array is replaced by 18 zeros rather than left as it was.
                clip_anmia_start = gson.fromJson(jobSticker.getString("clip_anmia_start"), float[].class);
            } catch (Exception e) {
                clip_anmia_start = new float[18];
            }
            try {
                clip_anmia_end = gson.fromJson(jobSticker.getString("clip_anmia_end"), float[].class);
            } catch (Exception e) {
                clip_anmia_end = new float[18];
            }
            try {
                clip_anmia_alpha_frame = jobSticker.getInt("clip_anmia_alpha_frame");
            } catch (Exception e) {
                clip_anmia_alpha_frame = 0;
            }
            try {
                clip_anmia_rotate_frame = jobSticker.getInt("clip_anmia_rotate_frame");
            } catch (Exception e) {
                clip_anmia_rotate_frame = 0;
            }
            try {
                // Both subtitle rect arrays keep their current contents when the key is missing or
                // malformed; the exception is swallowed silently.
                subtitle_rect_anmia_start = gson.fromJson(jobSticker.getString("subtitle_rect_anmia_start"), float[].class);
            } catch (Exception e) {
            }
            try {
                subtitle_rect_anmia_end = gson.fromJson(jobSticker.getString("subtitle_rect_anmia_end"), float[].class);
            } catch (Exception e) {
            }

            try {
                fadeInTime = jobSticker.getInt("fadeInTime");
            } catch (Exception e) {
                fadeInTime = 25;
            }

            try {
                fadeOutTime = jobSticker.getInt("fadeOutTime");
            } catch (Exception e) {
                fadeOutTime = 25;
            }
            try {
                fadeInTimeStr = jobSticker.getString("fadeInTimeStr");
            } catch (Exception e) {
                fadeInTimeStr = "";
            }
            try {
                fadeOutTimeStr = jobSticker.getString("fadeOutTimeStr");
            } catch (Exception e) {
                fadeOutTimeStr = "";
            }
            try {
                fadeStartTime = jobSticker.getLong("fadeStartTime");
            } catch (Exception e) {
                fadeStartTime = -1;
            }

            try {
                fadeEndTime = jobSticker.getLong("fadeEndTime");
            } catch (Exception e) {
                fadeEndTime = -1;
            }

            try {
                mStrMediaId = jobSticker.getString("mStrMediaId");
            } catch (Exception e) {
                mStrMediaId = "";
            }
            try {
                // The decoded map is cloned and stored, and a null result becomes an empty map. An
                // empty string or any exception keeps the previous map, so parsing into a reused
                // instance does not clear old key frames.
                String tempstr = jobSticker.optString("key_frames");
                if (!TextUtils.isEmpty(tempstr))
                    mapKeyFrameDatas = ((TreeMap<Long, KeyFrameData>) JSON.<TreeMap<Long, KeyFrameData>>parseObject(tempstr, new TypeReference<TreeMap<Long, KeyFrameData>>() {
                    }).clone());
                if (mapKeyFrameDatas == null) {
                    mapKeyFrameDatas = new TreeMap<>();
                }
            } catch (Exception e) {
            }

            try {
                String tempstr = jobSticker.optString("key_frames_blend");
                if (!TextUtils.isEmpty(tempstr))
                    blendIntensityKeyFrame = JSON.parseObject(tempstr, new TypeReference<QhIntensityKeyFrame>() {
                    });
            } catch (Exception e) {
            }

            try {
                String tempstr = jobSticker.optString("key_frames_mask");
                // Decoded the same way as the position key frames, with the previous map kept on
                // failure.
                if (!TextUtils.isEmpty(tempstr))
                    mapMaskKeyFrameDatas = (TreeMap<Long, MaskKeyFrameData>) JSON.<TreeMap<Long, MaskKeyFrameData>>parseObject(tempstr, new TypeReference<TreeMap<Long, MaskKeyFrameData>>() {
                    }).clone();
                if (mapMaskKeyFrameDatas == null) {
                    mapMaskKeyFrameDatas = new TreeMap<>();
                }
            } catch (Exception e) {
            }
            try {
                mbChartletPic = jobSticker.getBoolean("mbPic");
            } catch (Exception e) {
                mbChartletPic = false;
            }
            try {
                isVip = jobSticker.getBoolean("isVip");
            } catch (Exception e) {
                isVip = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Drops key frames whose offset is negative or past the current span. Example: start 1000 and
     * end 4000 give a span of 3000; a frame at 3500 is removed and one at 3000 is kept.
     * iterator.remove lets entries be deleted during the walk.
     */
    public void removeDisabledKeyFrames() {
        Set<Map.Entry<Long, KeyFrameData>> entrySet = mapKeyFrameDatas.entrySet();
        Iterator<Map.Entry<Long, KeyFrameData>> iterator = entrySet.iterator();
        Map.Entry<Long, KeyFrameData> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (entry.getValue().lTimeStart < 0 || entry.getValue().lTimeStart > (getEndTime() - getStartTime())) {
                iterator.remove();
            }
        }
    }

    //lMoveOffset:移动关键帧时素材的偏移时间，所有关键帧时间都减去该值。
    public void moveKeyFrames(long lMoveOffset, BaseSticker rootBaseSticker) {
        // With no key frames there is nothing to shift, and no clone is made.
        if (mapKeyFrameDatas.isEmpty()) {
            return;
        }
        if (rootBaseSticker == null) {
            // The fallback root is a clone taken before the clear below, so it holds the frames as
            // they were when the call began.
            rootBaseSticker = clone();
        }

        // The map is rebuilt from the root's frames, not from the current ones, so lMoveOffset is
        // measured from the root's timing and repeated calls during a drag do not add up. Example:
        // root frames at 200 and 800 with offset 500 give -300, which is dropped, and 300, which
        // is kept under key 300.
        if (lMoveOffset != 0) {
            mapKeyFrameDatas.clear();
            Set<Map.Entry<Long, KeyFrameData>> entrySet = rootBaseSticker.mapKeyFrameDatas.entrySet();
            Iterator<Map.Entry<Long, KeyFrameData>> iterator = entrySet.iterator();
            Map.Entry<Long, KeyFrameData> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                KeyFrameData keyFrameData = entry.getValue().copy();
                keyFrameData.lTimeStart -= lMoveOffset;
                if (keyFrameData.lTimeStart >= 0) {
                    // Keys are set from the shifted lTimeStart so each map key stays equal to its
                    // frame's time, which the lookup methods rely on.
                    mapKeyFrameDatas.put(keyFrameData.lTimeStart, keyFrameData);
                }
            }
        }
    }

    public void addKeyFrameData(long lFrameTime, HashMap<String, String> params) {
        // A new frame takes a snapshot of the sticker's current state at lFrameTime. The
        // statistics event fires only for a new frame with non-empty params; an existing frame is
        // refreshed in place and no event fires.
        if (!mapKeyFrameDatas.containsKey(lFrameTime)) {
            KeyFrameData keyFrameData = new KeyFrameData();
            keyFrameData.setData(lFrameTime, this);
            mapKeyFrameDatas.put(lFrameTime, keyFrameData);
            if (null != params && params.size() > 0) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_key_add", params);
            }
        } else {
            KeyFrameData keyFrameData = mapKeyFrameDatas.get(lFrameTime);
            keyFrameData.setData(lFrameTime, this);
        }
    }

    public void deleteKeyFrameData(long lFrameTime) {
        // A time with no frame is ignored.
        if (mapKeyFrameDatas.containsKey(lFrameTime)) {
            mapKeyFrameDatas.remove(lFrameTime);
        }
    }

    public boolean hasKeyFrame() {
        return !mapKeyFrameDatas.isEmpty();
    }

    public void clearKeyFrameData() {
        mapKeyFrameDatas.clear();
    }

    /**
     * Walks frames in key order to find the last one at or before the offset and the first one
     * after it. Only when both exist does it return an interpolated frame; otherwise it returns
     * null. Example: frames 0 and 1000 with offset 400 interpolate between them, while offset 1000
     * or 1200 returns null because no later frame exists.
     */
    public KeyFrameData getBetweenKeyFrameDataByTime(long lTimeOffset) {
        Set<Map.Entry<Long, KeyFrameData>> entrySet = mapKeyFrameDatas.entrySet();
        Iterator<Map.Entry<Long, KeyFrameData>> iterator = entrySet.iterator();
        long lLastKey = -1;
        long lNextKey = -1;
        Map.Entry<Long, KeyFrameData> entry = null;
        while (iterator.hasNext()) {
            entry = iterator.next();
            KeyFrameData data = entry.getValue();
            if (data.lTimeStart > lTimeOffset) {
                lNextKey = data.lTimeStart;
                break;
            } else {
                lLastKey = data.lTimeStart;
            }
        }

        if (lLastKey >= 0 && lNextKey >= 0) {
            // The frames are fetched by their lTimeStart, so every map key must equal its frame's
            // lTimeStart.
            KeyFrameData keyFrameData = KeyFrameData.getBetweenKeyFrame(lTimeOffset, mapKeyFrameDatas.get(lLastKey), mapKeyFrameDatas.get(lNextKey));
            return keyFrameData;
        } else {
            return null;
        }
    }

    /**
     * Works like getBetweenKeyFrameDataByTime but clamps at the ends. Example with frames at 500
     * and 1500: offset 200 returns the 500 frame, 2000 returns the 1500 frame, and 1000 returns an
     * interpolation.
     */
    public KeyFrameData getTempKeyFrameDataByTime(long lTimeOffset) {
        if (mapKeyFrameDatas.isEmpty()) {
            return null;
        }
        Set<Map.Entry<Long, KeyFrameData>> entrySet = mapKeyFrameDatas.entrySet();
        Iterator<Map.Entry<Long, KeyFrameData>> iterator = entrySet.iterator();
        long lLastKey = -1;
        long lNextKey = -1;
        while (iterator.hasNext()) {
            KeyFrameData data = iterator.next().getValue();
            if (data.lTimeStart > lTimeOffset) {
                lNextKey = data.lTimeStart;
                break;
            } else {
                lLastKey = data.lTimeStart;
            }
        }
        if (lLastKey >= 0 && lNextKey >= 0) {
            KeyFrameData keyFrameData = KeyFrameData.getBetweenKeyFrame(lTimeOffset, mapKeyFrameDatas.get(lLastKey), mapKeyFrameDatas.get(lNextKey));
            return keyFrameData;
        } else if (lLastKey == -1) {
            // The end frames are returned as the stored objects, not copies, so a caller that
            // changes them changes the map.
            return mapKeyFrameDatas.firstEntry().getValue();
        } else if (lNextKey == -1) {
            return mapKeyFrameDatas.lastEntry().getValue();
        }
        return null;
    }

    /**
     * Returns the time of the last frame strictly before the offset, or -1 when there is none.
     * Example with frames 0, 1000 and 2000: offset 1500 gives 1000, offset 1000 gives 0, and
     * offset 0 gives -1.
     */
    public long getPreKeyFrameTime(long lTimeOffset) {
        if (mapKeyFrameDatas.isEmpty()) {
            return -1;
        }
        Set<Map.Entry<Long, KeyFrameData>> entrySet = mapKeyFrameDatas.entrySet();
        Iterator<Map.Entry<Long, KeyFrameData>> iterator = entrySet.iterator();
        long lLastKey = -1;
        Map.Entry<Long, KeyFrameData> entry = null;
        while (iterator.hasNext()) {
            entry = iterator.next();
            KeyFrameData data = entry.getValue();
            if (data.lTimeStart >= lTimeOffset) {
                break;
            } else {
                lLastKey = data.lTimeStart;
            }
        }
        return lLastKey;
    }

    /**
     * Returns the time of the first frame strictly after the offset, or -1. Example with frames 0,
     * 1000 and 2000: offset 1000 gives 2000, and offset 2000 gives -1.
     */
    public long getNextKeyFrameTime(long lTimeOffset) {
        if (mapKeyFrameDatas.isEmpty()) {
            return -1;
        }
        Set<Map.Entry<Long, KeyFrameData>> entrySet = mapKeyFrameDatas.entrySet();
        Iterator<Map.Entry<Long, KeyFrameData>> iterator = entrySet.iterator();
        long lNextKey = -1;
        Map.Entry<Long, KeyFrameData> entry = null;
        while (iterator.hasNext()) {
            entry = iterator.next();
            KeyFrameData data = entry.getValue();
            if (data.lTimeStart > lTimeOffset) {
                lNextKey = data.lTimeStart;
                break;
            }
        }
        return lNextKey;
    }

    //预览窗口上的真实位置
    public void setPositionByKeyFrameData(KeyFrameData keyFrameData) {

        // Only rotation, PIP scale, centre and crop fields come from the key frame. Translate,
        // scaleFactor, mirroring and mask values stay as they were.
        rotateDeg = keyFrameData.rotateDeg;
        scalePIP = keyFrameData.scalePIP;
        centreX_Per = keyFrameData.centreX_Per;
        centreY_Per = keyFrameData.centreY_Per;
        transform_clip_left = keyFrameData.transform_clip_left;
        transform_clip_top = keyFrameData.transform_clip_top;
        transform_clip_right = keyFrameData.transform_clip_right;
        transform_clip_bottom = keyFrameData.transform_clip_bottom;
        transform_clip_center_x = keyFrameData.transform_clip_center_x;
        transform_clip_center_y = keyFrameData.transform_clip_center_y;
        clipPointLeftTop_x = keyFrameData.clipPointLeftTop_x;
        clipPointLeftTop_y = keyFrameData.clipPointLeftTop_y;
        clipPointRightTop_x = keyFrameData.clipPointRightTop_x;
        clipPointRightTop_y = keyFrameData.clipPointRightTop_y;
        clipPointLeftBottom_x = keyFrameData.clipPointLeftBottom_x;
        clipPointLeftBottom_y = keyFrameData.clipPointLeftBottom_y;
        clipPointRightBottom_x = keyFrameData.clipPointRightBottom_x;
        clipPointRightBottom_y = keyFrameData.clipPointRightBottom_y;
        clipWidth = keyFrameData.clipWidth;
        clipHeight = keyFrameData.clipHeight;
        transform_clip_width_origin = keyFrameData.transform_clip_width_origin;
        transform_clip_height_origin = keyFrameData.transform_clip_height_origin;
    }

    /**
     * Blend intensity over time, keyed by offset from startTime. deepCopyTo copies into the
     * target's own instance, and JSON stores it under "key_frames_blend".
     */
    public QhIntensityKeyFrame blendIntensityKeyFrame = new QhIntensityKeyFrame(); //混合的关键帧

    /**
     * Same pruning as removeDisabledKeyFrames, applied directly to the Long keys of the blend map.
     */
    public void removeDisabledKeyFramesBlend() {
        Set<Map.Entry<Long, Double>> entrySet = blendIntensityKeyFrame.mapKeyFrameDatas.entrySet();
        Iterator<Map.Entry<Long, Double>> iterator = entrySet.iterator();
        Map.Entry<Long, Double> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            if (entry.getKey() < 0 || entry.getKey() > (getEndTime() - getStartTime())) {
                iterator.remove();
            }
        }
    }

    //lMoveOffset:移动关键帧时素材的偏移时间，所有关键帧时间都减去该值。
    public void moveKeyFramesBlend(long lMoveOffset, BaseSticker rootBaseSticker) {
        // Same rebuild as moveKeyFrames: values are copied from the root's blend map with each key
        // reduced by lMoveOffset, and negative results are dropped.
        if (blendIntensityKeyFrame.mapKeyFrameDatas.isEmpty()) {
            return;
        }
        if (rootBaseSticker == null) {
            rootBaseSticker = clone();
        }

        if (lMoveOffset != 0) {
            blendIntensityKeyFrame.mapKeyFrameDatas.clear();
            Set<Map.Entry<Long, Double>> entrySet = rootBaseSticker.blendIntensityKeyFrame.mapKeyFrameDatas.entrySet();
            Iterator<Map.Entry<Long, Double>> iterator = entrySet.iterator();
            Map.Entry<Long, Double> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                Double keyFrameData = entry.getValue();
                Long lTimeStart = entry.getKey() - lMoveOffset;
                if (lTimeStart >= 0) {
                    blendIntensityKeyFrame.mapKeyFrameDatas.put(lTimeStart, keyFrameData);
                }
            }
        }
    }

    /**
     * The blend key frame methods below hand their work to QhIntensityKeyFrame, so their edge
     * cases follow that class.
     */
    public void addKeyFrameDataBlend(long lFrameTime, double Keyvalue) {
        blendIntensityKeyFrame.addKeyFrameData(lFrameTime, Keyvalue);

    }

    public void deleteKeyFrameDataBlend(long lFrameTime) {
        blendIntensityKeyFrame.deleteKeyFrameData(lFrameTime);

    }

    public boolean hasKeyFrameBlend() {
        return blendIntensityKeyFrame.hasKeyFrame();
    }

    public double getBetweenKeyFrameDataByTimeBlend(long lTimeOffset) {
        return blendIntensityKeyFrame.getBetweenKeyFrameDataByTime(lTimeOffset);
    }

    public double getTempKeyFrameDataByTimeBlend(long lTimeOffset) {
        return blendIntensityKeyFrame.getTempKeyFrameDataByTime(lTimeOffset);
    }

    public long getPreKeyFrameTimeBlend(long lTimeOffset) {
        return blendIntensityKeyFrame.getPreKeyFrameTime(lTimeOffset);
    }

    public long getNextKeyFrameTimeBlend(long lTimeOffset) {
        return blendIntensityKeyFrame.getNextKeyFrameTime(lTimeOffset);
    }

    /**
     * Sorted by key, which every lookup depends on. Keys are offsets from startTime, as
     * removeDisabledKeyFrames shows by comparing them with end minus start.
     */
    public TreeMap<Long, KeyFrameData> mapKeyFrameDatas = new TreeMap<>();

    /**
     * Used only by applyAnimaAble to format clip_anmia_time with two decimals.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * deepCopyTo clones this map shallowly, and JSON stores it under "key_frames_mask". This class
     * has no edit methods for it.
     */
    public TreeMap<Long, MaskKeyFrameData> mapMaskKeyFrameDatas = new TreeMap<>();
    private AnimaSet startSubtitleAnimaSet;
    private AnimaSet endSubtitleAnimaSet;

    /**
     * At this level the sticker acts as a leaf in the StickerObject tree, with no parent, no
     * children and no root.
     */
    @Override
    public StickerObject parent() {
        return null;
    }

    @Override
    public int count() {
        return 0;
    }

    @Override
    public StickerObject at(int index) {
        return null;
    }

    @Override
    public StickerObject root() {
        return null;
    }

    @Override
    public int index() {
        // This index() reports -1 and is separate from getIndex, which returns the creation
        // number.
        return -1;
    }

    @Override
    public QhClip toClip() {
        // No clip or engine element conversion is provided at this level; both return null.
        return null;
    }

    @Override
    public element toElement() {
        return null;
    }

}
