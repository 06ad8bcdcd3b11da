package com.media.editor.record;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;
import com.media.editor.fragment.JsScreenInfo;
import com.media.editor.material.bean.SubtitleBean;
import com.qihoo.recorder.business.Segment;
import com.qihoo.vue.configs.QhLut;

import java.util.ArrayList;
import java.util.List;

/**
 * One shot take (or a whole shooting draft): the recorded file and its thumbnail, when and how
 * long, the filter it was shot with, the live subtitles said during it, and for a template shoot
 * the recorder's segments and the screen it was shot for. RecordManager keeps the takes of the
 * running session and saves a draft as a record file, which ProjectManager lists.
 */
public class RecordItem {
    /** File written by the camera for this take. */
    public String videoPath;
    /** File the take is exported to. */
    public String outputPath;
    /** Combined file of a template shoot. */
    public String finalPath;
    /** The media file of a saved record draft. */
    public String path;
    public String thumbPath;
    public String thumbnailPath;
    @JSONField(serialize = false, deserialize = false)
    public transient Bitmap thumbnail;
    public String displayName;
    /** ms */
    public long duration;
    /** seconds since the epoch */
    public long createTime;
    public QhLut lut;
    public SubtitleBean subtitleBean;
    public List<RecordSubtitleStickerNew> subtitles = new ArrayList<>();
    public List<RecordSubtitleStickerNew> aiSubtitles;
    public SubtitleBean aiSubtitleBean;
    public List<Segment> segments;
    public List<Segment> combineSegments = new ArrayList<>();
    public boolean combineFinished;
    public JsScreenInfo screenInfo;
}
