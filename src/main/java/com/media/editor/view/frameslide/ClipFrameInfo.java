package com.media.editor.view.frameslide;

/**
 * 时间轴上的一帧缩略图格子：属于第 clipIndex 个片段的第 frameIndex 帧，
 * 在轨道上的起点 pos（px）和宽度 width（px），代表片段里 frameTime 时刻、时长 duration（ms）的画面。
 * filePath / timeDiff 是取帧用的源文件和片段在源文件里的时间偏移（FrameCache 的键）。
 */
public class ClipFrameInfo {
    public int clipIndex;
    public int frameIndex;
    /** left edge on the track, px */
    public int pos;
    public int width;
    /** timeline time at which this frame's segment starts, ms */
    public long timePos;
    /** time inside the source clip that the thumbnail shows, ms */
    public long frameTime;
    public long duration;
    public String sourceId;
    public String filePath;
    public long timeDiff;
}
