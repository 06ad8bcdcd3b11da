package com.media.editor.vip;

/**
 * One icon of the VIP intro grid; selected marks the greyed "more to come" entry.
 */
public class VipIconItem {
    public final int iconRes;
    public final String title;
    public final boolean selected;

    public VipIconItem(int iconRes, String title) {
        this(iconRes, title, false);
    }

    public VipIconItem(int iconRes, String title, boolean selected) {
        this.iconRes = iconRes;
        this.title = title;
        this.selected = selected;
    }
}
