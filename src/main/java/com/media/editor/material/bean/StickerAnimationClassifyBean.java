package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 动画贴纸分类
 */
public class StickerAnimationClassifyBean implements Serializable {
    private String title;
    private String pinyinName;
    private String flag;
    private String showindex;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setPinyinName(String pinyinName) {
        this.pinyinName = pinyinName;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getShowindex() {
        return showindex;
    }

    public void setShowindex(String showindex) {
        this.showindex = showindex;
    }

}
