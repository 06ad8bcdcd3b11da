package com.media.editor.material.bean;

/**
 * <p>
 * Description: 新增和修改两种状态
 * <p>
 *
 */


public enum SubtitleOperateStyleEnum {
    /***
     * 新增一条字幕
     * */
    ADD,
    /***
     * 修改 字幕
     * */
    MODIFY
}
