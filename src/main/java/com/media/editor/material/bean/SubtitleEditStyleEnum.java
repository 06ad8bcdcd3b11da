package com.media.editor.material.bean;

/**
 * <p>
 * Description: 字幕样式面板的来源；为 null 时是普通编辑，VOICE_EDIT 是语音转字幕后的编辑
 * <p>
 */
public enum SubtitleEditStyleEnum {
    /**
     * 语音字幕编辑
     */
    VOICE_EDIT
}
