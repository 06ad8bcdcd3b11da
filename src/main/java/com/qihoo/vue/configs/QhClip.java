/*
 * Abstract base for media clips that keeps per-clip editing state on top of the element data:
 * volume, pitch, fades, position rectangle, LUT filter, layer blending and adjustments, effect
 * list, mosaic, beauty, focus and face mode. Most members are plain getters and setters that store
 * references as given, so a caller that passes in a list, map or RectF keeps sharing it with the
 * clip. The volume and pitch setters clamp their input. The plugin maps create an empty entry the
 * first time a name is requested, so those lookups never return null.
 */
package com.qihoo.vue.configs;

import android.graphics.RectF;
import android.text.TextUtils;

import com.qihoo.qmeengine.core.element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 媒体数据类。
 */
public abstract class QhClip extends QhElement {

    public QhClip() {
    }

    public QhClip(String filePath) {
        setFilePath(filePath);
    }

    /** A clip of the file from startInMs to endInMs. */
    public QhClip(String filePath, long startInMs, long endInMs) {
        setFilePath(filePath);
        setRange(startInMs, endInMs);
    }
    /**
     * -1 until setFocusType is called; no range is checked.
     */
    private int focusType = -1;
    private int focusIntensity = 0;

    public float centreX_Per = 0.5f;//焦点中心点的x坐标 百分比
    public float centreY_Per = 0.5f;//焦点中心点的y坐标 百分比
    /**
     * Created per clip, so getBeauty returns a usable object before any setBeauty call.
     */
    private QhBeauty mQhBeauty = new QhBeauty();

    /**
     * Stored only within 0.5 to 2.0; see setPitchshift.
     */
    private float pitchshift = 1.0f;//音调变换系数
    /**
     * Starts at 50 and is kept within 0 to 150 by setVolume.
     */
    protected int mVolume = 50;
    //淡入
    protected boolean mEaseIn = false;
    //淡出
    protected boolean mEaseOut = false;
    //淡入淡出时长
    protected int fadeInTime = 25;
    protected int fadeOutTime = 25;
    //淡入淡出时长字符
    protected String fadeInTimeStr = "";
    protected String fadeOutTimeStr = "";
    //淡入淡出起始时间
    private long fadeStartTime = -1;
    private long fadeEndTime = -1;
    //位置大小
    private RectF mRect = new RectF();
    //滤镜
    private QhLut mQhLut = new QhLut();

    // 图层混合模式
    private QhLayerCombine mLayerCombine = QhLayerCombine.NORMAL;
    private int mLayerIntensity = 100;
    /**
     * Maps each adjustment to its amount; isExistLayerAdjust treats any non-zero amount as active.
     */
    private HashMap<QhLayerAdjust, Double> mMapLayerAdjust = new HashMap<>();

    private List<QhEffectFilter> mlstEffect = new ArrayList<>();

    private List<QhSticker> recorderSubtitles_ = new ArrayList<>();
    /**
     * Per-plugin settings and animation lists, keyed by plugin name and filled lazily by
     * properties and animation.
     */
    private HashMap<String, java.util.Properties> plugin_props_ = new HashMap<>();
    private HashMap<String, List<Animation>> plugin_as_props_ = new HashMap<>();

    //马赛克效果
    private boolean bPixelation = false;
    private int mPixelationBlock = 0;
    private long timestamp ;
    /**
     * Non-static inner class, so each Animation needs an enclosing QhClip instance to be created,
     * e.g. clip.new Animation(); anchor starts at -1 and properties() returns the same live
     * Properties object each time.
     */
    public class Animation {
        public Animation() {
            anchor_ = -1;
        }
        public int anchor() {
            return anchor_;
        }
        public void setAnchor(int anchor) {
            anchor_ = anchor;
        }
        public Properties properties() {
            return props_;
        }

        private int anchor_;
        private Properties props_ = new Properties();
    }
    /**
     * 设置音频音量（音量强度）。
     *
     * @param value 声音幅度。取值范围：0％～150％。
     */
    public void setVolume(int value) {
        // Clamps to 0..150 before storing: 200 is stored as 150, -5 as 0, and 80 as 80.
        if (value < 0)
            value = 0;
        if (value > 150)
            value = 150;
        mVolume = value;
    }

    // 是否淡入
    public void setEaseIn(boolean b) {
        mEaseIn = b;
    }

    //是否淡出
    public void setEaseOut(boolean b) {
        mEaseOut = b;
    }

    //是否淡入
    public boolean getEaseIn() {
        return mEaseIn;
    }

    //是否淡出
    public boolean getEaseOut() {
        return mEaseOut;
    }

    /**
     * 整形 淡入时长
     */
    public int getFadeInTime() {
        return fadeInTime;
    }

    public void setFadeInTime(int fadeInTime) {
        this.fadeInTime = fadeInTime;
    }

    public int getFadeOutTime() {
        return fadeOutTime;
    }

    public void setFadeOutTime(int fadeOutTime) {
        this.fadeOutTime = fadeOutTime;
    }

    public String getFadeInTimeStr() {
        return fadeInTimeStr;
    }

    public void setFadeInTimeStr(String fadeInTimeStr) {
        this.fadeInTimeStr = fadeInTimeStr;
    }

    public String getFadeOutTimeStr() {
        return fadeOutTimeStr;
    }

    public void setFadeOutTimeStr(String fadeOutTimeStr) {
        this.fadeOutTimeStr = fadeOutTimeStr;
    }

    public long getFadeStartTime() {
        return fadeStartTime;
    }

    public void setFadeStartTime(long fadeStartTime) {
        this.fadeStartTime = fadeStartTime;
    }

    public long getFadeEndTime() {
        return fadeEndTime;
    }

    public void setFadeEndTime(long fadeEndTime) {
        this.fadeEndTime = fadeEndTime;
    }


    /**
     * 获取音量读取值。
     *
     * @return 音量。取值范围：0％～150％。
     */
    public int getVolume() {
        return mVolume;
    }


    /**
     * Stores the given RectF itself, so later changes the caller makes to it show through
     * getPosition.
     */
    public void setPosition(RectF rect) {
        mRect = rect;
    }

    public RectF getPosition() {
        return mRect;
    }

    public float getPitchshift() {
        return pitchshift;
    }

    public void setPitchshift(float pitchshift) {
        // Clamps to 0.5..2.0: 0.2 becomes 0.5, 3.0 becomes 2.0, and 1.25 stays.
        if (pitchshift < 0.5f)
            pitchshift = 0.5f;
        if (pitchshift > 2f)
            pitchshift = 2f;
        this.pitchshift = pitchshift;
    }

    /**
     * 为视频片段设置滤镜样式。
     *
     * @param value 滤镜样式。
     */
    public void setLut(QhLut value) {
        mQhLut = value;
    }

    /**
     * 获取视频片段滤镜样式数据。
     *
     * @return 滤镜样式。
     */
    public QhLut getLut() {
        return mQhLut;
    }

    public boolean isExistLut() {
        // True only when a LUT is set, its path is non-empty and the path does not contain the
        // "原图" marker; a null or empty path gives false.
        return mQhLut != null && !TextUtils.isEmpty(mQhLut.sLutPath) && !mQhLut.sLutPath.contains("原图");
    }

    public boolean isExistLayerAdjust() {
        // True as soon as one adjustment amount is non-zero; an empty map or all zeros gives
        // false.
        for (Map.Entry<QhLayerAdjust, Double> entry : mMapLayerAdjust.entrySet()) {
            if (entry.getValue() != 0) {
                return true;
            }
        }

        return false;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 为图层设置混合模式
     *
     * @param value 混合类型
     */
    public void setLayerCombine(QhLayerCombine value) {
        mLayerCombine = value;
    }

    /**
     * 获取图层混合模式
     *
     * @return 混合模式
     */
    public QhLayerCombine getLayerCombine() {
        return mLayerCombine;
    }

    /**
     * 设置图层混合强度
     *
     * @param value 混合百分比
     */
    public void setLayerIntensity(int value) {
        mLayerIntensity = value;
    }

    /**
     * 获取图层混合强度
     *
     * @return 混合百分比
     */
    public int getLayerIntensity() {
        return mLayerIntensity;
    }

    /**
     * 设置图层调节
     *
     * @param value 图层调节
     */
    public void setLayerAdjust(HashMap<QhLayerAdjust, Double> value) {
        // Replaces the whole map reference, so later edits by the caller are seen by
        // isExistLayerAdjust.
        mMapLayerAdjust = value;
    }

    /**
     * 获取图层调节
     */
    public HashMap<QhLayerAdjust, Double> getLayerAdjust() {
        return mMapLayerAdjust;
    }

    public void addEffect(QhEffectFilter value) {
        // Appends to the end of the current effect list, which may be a list handed in through
        // setEffect.
        mlstEffect.add(value);
    }

    public void updateEffect(int index, QhEffectFilter value) {
        // An index outside 0..size-1 is ignored: with two effects, index 2 or -1 changes nothing.
        if (index >= 0 && index < mlstEffect.size())
            mlstEffect.set(index, value);
    }

    public List<QhEffectFilter> getEffect() {
        return mlstEffect;
    }

    public void setEffect(List<QhEffectFilter> value) {
        mlstEffect = value;
    }

    /**
     * 是否设置马赛克
     */
    public void setPixelationValue(boolean b) {
        bPixelation = b;
    }

    /**
     * 获取是否设置马赛克
     */
    public boolean isPixelation() {
        return bPixelation;
    }


    /**
     * 设置马赛克块大小
     */
    public void setPixelationBlock(int value) {
        mPixelationBlock = value;
    }

    public int getPixelationBlock() {
        return mPixelationBlock;
    }


    public QhBeauty getBeauty() {
        return mQhBeauty;
    }

    public void setBeauty(QhBeauty value) {
        mQhBeauty = value;
    }

    public void setRecorderSubtitles(List<QhSticker> recorderSubtitles) {
        this.recorderSubtitles_ = recorderSubtitles;
    }

    public List<QhSticker> getRecorderSubtitles() {
        return recorderSubtitles_;
    }

    public int getFocusType() {
        return focusType;
    }

    public void setFocusType(int focusType) {
        this.focusType = focusType;
    }

    public int getFocusIntensity() {
        return focusIntensity;
    }

    public void setFocusIntensity(int focusIntensity) {
        this.focusIntensity = focusIntensity;
    }

    public Properties properties(String plugin_name) {
        // Creates and stores an empty Properties on the first request, so each plugin name maps to
        // one object that callers edit in place.
        if (!plugin_props_.containsKey(plugin_name)) {
            plugin_props_.put(plugin_name, new Properties());
        }
        return plugin_props_.get(plugin_name);
    }

    public List<Animation> animation(String plugin_name) {
        // Same lazy creation as properties: the first call for a name stores an empty list, and
        // later calls return that list for the caller to add to.
        if (!plugin_as_props_.containsKey(plugin_name)) {
            plugin_as_props_.put(plugin_name, new ArrayList<Animation>());
        }
        return plugin_as_props_.get(plugin_name);

    }

    public boolean getFaceMode() {
        return mbFaceMode;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field.
     */
    public void setFaceMode(Boolean b) {
        mbFaceMode = b;
    }

    private boolean mbFaceMode = false;

    public String animationsToJson() {
        return "";
    }


    public void jsonToAnimations(String json) {
    }

    public element element() {
        return null;
    }
}
