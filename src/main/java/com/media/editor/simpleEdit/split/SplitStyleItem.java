package com.media.editor.simpleEdit.split;

/**
 * One split screen style: its icon, ratios and one cell layout per region.
 */
public class SplitStyleItem {
    public int styleId;
    public int iconRes;
    public SplitCellLayout[] layouts;
    public float[] ratios;
    public boolean hasOutline;
    public int layoutCount;

    public SplitStyleItem(int styleId, int iconRes, boolean hasOutline, float[] ratios, SplitCellLayout... layouts) {
        this.styleId = styleId;
        this.iconRes = iconRes;
        this.hasOutline = hasOutline;
        this.ratios = ratios;
        // With a null layouts array the count stays 0 and layouts stays null.
        if (layouts != null) {
            this.layouts = layouts;
            this.layoutCount = this.layouts.length;
        }
    }
}
