package com.media.editor.material.bean;

/**
 * <p>
 * Description: 字幕列表的展示样式
 * <p>
 */
public enum SubtitleShowStyleEnum {
    /**
     * 横向列表
     */
    RECYCLER_VIEW,
    /**
     * 网格
     */
    GRID_VIEW
}
