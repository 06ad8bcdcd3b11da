package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 字幕素材分类
 */
public class SubtitleClassifyBean extends BaseMaterialBean implements Serializable {
    private String file;
    private String title;
    private String thumb;
    private String filemd5;
    private String id;
    private List<SubtitleBean> list;
    private String flag;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<SubtitleBean> getList() {
        return list;
    }

    public void setList(List<SubtitleBean> list) {
        this.list = list;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

}
