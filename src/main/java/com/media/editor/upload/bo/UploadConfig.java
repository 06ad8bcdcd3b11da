package com.media.editor.upload.bo;

/**
 * One platform that a video is published to, with the texts sent for it.
 */
public class UploadConfig {
    public final String platform;
    public String type;
    public String title;
    public String tag;
    public String desc;
    public String ch;

    public UploadConfig(String platform) {
        this.platform = platform;
    }
}
