package com.media.editor.material.bean;

/**
 * <p>
 * Description: 待上传/发布视频的来源；name 用于上报参数，engName 用于统计标签
 * <p>
 */
public enum VideoFromTypeEnum {
    /**
     * 剪辑合成的视频
     */
    VIDEO_EDIT("剪辑", "video_edit");

    private final String name;
    private final String engName;

    VideoFromTypeEnum(String name, String engName) {
        this.name = name;
        this.engName = engName;
    }

    public String getName() {
        return name;
    }

    public String getEngName() {
        return engName;
    }
}
