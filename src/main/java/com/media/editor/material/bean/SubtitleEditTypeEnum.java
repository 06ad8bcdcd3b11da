package com.media.editor.material.bean;

/**
 * <p>
 * Description: 文字编辑的类型：字幕或艺术字；name 也用作编辑布局的 tag 和贴纸的 editType
 * <p>
 */
public enum SubtitleEditTypeEnum {
    SUBTITLE("subtitle"),
    WORDART("wordart");

    private final String name;

    SubtitleEditTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
