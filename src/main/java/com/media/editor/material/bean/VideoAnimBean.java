package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频动画分类，list 是该分类下的动画
 */
public class VideoAnimBean implements Serializable {
    private List<ListBean> list;
    public String pinyinName;
    private String title;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class ListBean extends BaseMaterialBean implements Serializable {
    private String id;
    private int vip;
    private String title;
    private String json;
    private String thumb;
    public String filterName;
    public float mintime;
    public float maxtime;
    public float deftime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
    }

}
