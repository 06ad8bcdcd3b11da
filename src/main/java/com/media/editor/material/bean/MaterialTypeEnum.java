package com.media.editor.material.bean;

/**
 * <p>
 * Description: 素材类别（字幕、贴纸、画中画视频/图片、艺术字）
 * <p>
 */
public enum MaterialTypeEnum {
    /**
     * 字幕
     */
    SUBTITLE("字幕"),
    /**
     * 贴纸
     */
    STICKER("贴纸"),
    /**
     * 画中画视频
     */
    PIP_VIDEO("画中画视频"),
    /**
     * 画中画图片
     */
    PIP_PIC("画中画图片"),
    /**
     * 艺术字
     */
    WORDART("艺术字");

    private final String name;

    MaterialTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
