package com.media.editor.simpleEdit.split;

/**
 * One split screen template: its type id, icon, orientation, dividing lines and one cell layout
 * per slot (see Fragment_SplitScreen's outlineTemplates).
 */
public class SplitStyleItem {
    /** Template id, also sent with the statistics events. */
    public int type;
    public int iconRes;
    /** True when the slots sit side by side (columns), false for rows. */
    public boolean landscape;
    /** Dividing lines as x1, y1, x2, y2 fractions of the canvas, four values per line. */
    public float[] lines;
    /** One region per slot. */
    public SplitCellLayout[] regions;
    /** Number of slots, the length of regions. */
    public int count;

    public SplitStyleItem(int type, int iconRes, boolean landscape, float[] lines, SplitCellLayout... regions) {
        this.type = type;
        this.iconRes = iconRes;
        this.landscape = landscape;
        this.lines = lines;
        // With a null regions array the count stays 0 and regions stays null.
        if (regions != null) {
            this.regions = regions;
            this.count = this.regions.length;
        }
    }
}
