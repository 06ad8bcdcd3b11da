package com.media.editor.pop.data;

/**
 * Option item of a background colour; the colour is kept as its "#rrggbb" string.
 */
public class ColorOpraBean extends OpraBean {

    private String colorValue;

    public String getColor() {
        return colorValue;
    }

    public void setColor(String color) {
        this.colorValue = color;
    }
}
