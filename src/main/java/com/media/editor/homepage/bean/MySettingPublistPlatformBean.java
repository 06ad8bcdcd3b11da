package com.media.editor.homepage.bean;

import java.io.Serializable;

/**
 * A publish platform shown in the settings page with its bind state
 */
public class MySettingPublistPlatformBean implements Serializable {
    private int resId;
    private String content;
    private String name;
    public String idName;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
