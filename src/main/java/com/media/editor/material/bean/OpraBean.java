package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 编辑栏操作项：图标、名称、颜色和选中状态（颜色为 #RRGGBB 字符串），用于 OpraEditBarAdapter
 */
public class OpraBean implements Serializable {

    private int resId;
    private String name;
    private boolean selected;
    private String selectedResColor;
    private String selectedTextColor;
    private String textColor;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSelectedResColor() {
        return selectedResColor;
    }

    public void setSelectedResColor(String selectedResColor) {
        this.selectedResColor = selectedResColor;
    }

    public String getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(String selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

}
