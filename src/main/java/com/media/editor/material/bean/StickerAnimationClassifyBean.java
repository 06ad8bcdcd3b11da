package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 动画贴纸分类
 */
public class StickerAnimationClassifyBean extends StickerClassifyBean implements Serializable {
    /** 1 marks an emoji classify (StickerFragment shows it as emoji stickers). */
    private int emoji;
    /** Width : height ratio the classify's stickers are shown at. */
    private float showScreenRatio;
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

    public int getEmoji() {
        return emoji;
    }

    public void setEmoji(int emoji) {
        this.emoji = emoji;
    }
    public float getShowScreenRatio() {
        return showScreenRatio;
    }

    public void setShowScreenRatio(float showScreenRatio) {
        this.showScreenRatio = showScreenRatio;
    }
}
