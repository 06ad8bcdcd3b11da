package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 字体分类，list 是该分类下可下载的字体
 */
public class TypefaceBean implements Serializable {
    private List<ListBean> list;
    private String showindex;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getShowindex() {
        return showindex;
    }

    public void setShowindex(String showindex) {
        this.showindex = showindex;
    }

    public static class ListBean extends BaseMaterialBean implements Serializable {
    private String id;
    private String thumb;
    private int vip;
    private String filename;
    private String file;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
    }

}
