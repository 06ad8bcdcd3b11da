package com.media.editor.view.frameslide;

import com.media.editor.fragment.ClipInfo;

import java.util.TreeMap;

/**
 * 时间轴上一个片段的缩略图段：第 clipIndex 个片段，轨道上 [startPos, endPos) 像素，
 * 从时间轴 startTime（ms）开始；frames 是按帧序号排列的缩略图格子。由 FrameSlideManager 生成。
 */
public class ClipSegment {
    public ClipInfo clip;
    public int clipIndex;
    public int startPos;
    public int endPos;
    public long startTime;
    public final TreeMap<Integer, ClipFrameInfo> frames = new TreeMap<>();
}
