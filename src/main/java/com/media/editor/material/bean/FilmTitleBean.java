package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 片头素材
 */
public class FilmTitleBean extends BaseMaterialBean implements Serializable {
    private String name;
    private String videoZipUrl;
    private String thumbUrl;
    private String md5;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoZipUrl() {
        return videoZipUrl;
    }

    public void setVideoZipUrl(String videoZipUrl) {
        this.videoZipUrl = videoZipUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

}
