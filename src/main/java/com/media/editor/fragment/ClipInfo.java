package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.qihoo.vue.configs.QhEffectFilter;

import java.util.List;

/**
 * One clip on the editing timeline, keyed by its position in SlideController's clip map
 * (SlideController.getClipInfoMap). Times are in milliseconds: lStartTime/lEndTime are the used
 * range in the source, the *Old pair the source bounds the range may be dragged within, the
 * lTrim* pair the range when trimming began, and the crop pair the clip's crop range.
 */
public class ClipInfo {
    public boolean isImage;
    public int index;
    public int width;
    public int height;
    public int originWidth;
    public int originHeight;
    public int rotation;
    public String sourcePath;
    public String filePath;
    /**
     * Folder that holds this clip's extracted frames.
     */
    public String cacheDir;
    public long lStartTime;
    public long lEndTime;
    public long lStartTimeOld;
    public long lEndTimeOld;
    public long lTrimStartTime;
    public long lTrimEndTime;
    public long lStartCropTime;
    public long lEndCropTime;
    public List<QhEffectFilter> mlstEffect;
    public double dbSpeed = 1.0;
    /**
     * Set when the range changed since the frames were last drawn.
     */
    public boolean changed;
    public Bitmap thumbnail;
    /**
     * Transition length at the clip's head and tail on the timeline, -1 when there is none.
     */
    public long transitionIn = -1;
    public long transitionOut = -1;
    /**
     * Trim range saved when a trim drag starts, to restore it on cancel.
     */
    public long savedTrimStart;
    public long savedTrimEnd;
    public boolean reversed;
    public int type;
    public int frameIndex;
    public long duration;

    public ClipInfo() {
    }

    /**
     * Copy of another clip, used when a clip is duplicated or split; the frame folder and
     * thumbnail are shared.
     */
    public ClipInfo(ClipInfo other) {
        this.isImage = other.isImage;
        this.index = other.index;
        this.width = other.width;
        this.height = other.height;
        this.originWidth = other.originWidth;
        this.originHeight = other.originHeight;
        this.rotation = other.rotation;
        this.sourcePath = other.sourcePath;
        this.filePath = other.filePath;
        this.cacheDir = other.cacheDir;
        this.lStartTime = other.lStartTime;
        this.lEndTime = other.lEndTime;
        this.lStartTimeOld = other.lStartTimeOld;
        this.lEndTimeOld = other.lEndTimeOld;
        this.lTrimStartTime = other.lTrimStartTime;
        this.lTrimEndTime = other.lTrimEndTime;
        this.lStartCropTime = other.lStartCropTime;
        this.lEndCropTime = other.lEndCropTime;
        this.mlstEffect = other.mlstEffect;
        this.dbSpeed = other.dbSpeed;
        this.changed = other.changed;
        this.thumbnail = other.thumbnail;
        this.transitionIn = other.transitionIn;
        this.transitionOut = other.transitionOut;
        this.savedTrimStart = other.savedTrimStart;
        this.savedTrimEnd = other.savedTrimEnd;
        this.reversed = other.reversed;
        this.type = other.type;
        this.frameIndex = other.frameIndex;
        this.duration = other.duration;
    }
}
