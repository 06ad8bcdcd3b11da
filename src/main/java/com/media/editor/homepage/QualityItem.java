package com.media.editor.homepage;

/**
 * One export quality choice: display name (e.g. "Original 1920x1080"), title, size summary,
 * output width and height, whether it is selected / recommended, and whether it needs VIP.
 */
public class QualityItem {
    public String name;
    public String title;
    public String summary;
    public int width;
    public int height;
    public boolean recommended;
    public boolean needVip;
    private boolean selected;

    public QualityItem(String name, String title, String summary, boolean selected, int width, int height) {
        this.name = name;
        this.title = title;
        this.summary = summary;
        this.selected = selected;
        this.width = width;
        this.height = height;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
