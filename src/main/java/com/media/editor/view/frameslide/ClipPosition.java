package com.media.editor.view.frameslide;

/**
 * 片段位置索引：记录某个片段在 timeline 的轨道索引和片段索引。
 */
public class ClipPosition {
    // clip在timeline对象里的位置索引
    public int trackIndex = -1;
    /**
     * -1 in either index means no position was set.
     */
    public int clipIndex  = -1;
}
