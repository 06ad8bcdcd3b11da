package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 字体颜色
 */
public class FontColorBean implements Serializable {
    private List<String> fontColors;

    public List<String> getFontColors() {
        return fontColors;
    }

    public void setFontColors(List<String> fontColors) {
        this.fontColors = fontColors;
    }

}
