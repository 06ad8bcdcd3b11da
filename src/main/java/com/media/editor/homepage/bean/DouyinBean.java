package com.media.editor.homepage.bean;

import java.io.Serializable;

/**
 * Douyin (TikTok China) account shown with a course author
 */
public class DouyinBean implements Serializable {
    private String title;
    private String url;
    private String desc;
    private String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
