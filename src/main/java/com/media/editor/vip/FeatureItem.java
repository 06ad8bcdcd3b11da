package com.media.editor.vip;

/**
 * One VIP feature in the scrolling feature list: its picture and its title.
 */
public class FeatureItem {
    private final int iconRes;
    private final String title;

    public FeatureItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
