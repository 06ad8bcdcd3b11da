/*
 * Plain data for one recorded clip entry: its text, image, font, time span, ratio, position and
 * selection state.
 */
package com.media.editor.record;

public class RecordClipInfo {
    public String text;
    public String imagePath;
    public long startMs = 0;
    public long endMs = 0;
    public String fontPath;
    public float ratio = 0.2f;
    public int index = 0;
    public boolean selected = false;
    public String key;

    public RecordClipInfo() {
    }

    /**
     * Copies each field, so changing the times, ratio, index or selection of the copy leaves the
     * source unchanged.
     */
    public RecordClipInfo(RecordClipInfo info) {
        this.text = info.text;
        this.imagePath = info.imagePath;
        this.startMs = info.startMs;
        this.endMs = info.endMs;
        this.fontPath = info.fontPath;
        this.ratio = info.ratio;
        this.index = info.index;
        this.selected = info.selected;
        this.key = info.key;
    }
}
