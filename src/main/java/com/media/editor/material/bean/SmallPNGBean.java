package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 素材的小图
 */
public class SmallPNGBean implements Serializable {
    private String name;
    private String path;
    private int sortid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

}
