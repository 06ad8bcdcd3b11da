package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 变焦效果条目
 */
public class FocusChangeItemBean implements Serializable {
    private int focusIntensity;
    private int sortId;
    private int id;
    private boolean selected;
    private int resId;

    public int getFocusIntensity() {
        return focusIntensity;
    }

    public void setFocusIntensity(int focusIntensity) {
        this.focusIntensity = focusIntensity;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

}
