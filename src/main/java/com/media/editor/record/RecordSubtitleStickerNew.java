package com.media.editor.record;

import java.io.Serializable;

/**
 * One live subtitle said while shooting a take (or recognised for a clip): its text, when it is
 * shown within the clip (ms), the style id and the bitmap it was drawn into, and where it sits (the
 * camera view width it was laid out for and its distance to the bottom as a share of the height).
 * Saved with the clip in the draft (fastjson, public fields).
 */
public class RecordSubtitleStickerNew implements Serializable {
    public String id;
    public String strText;
    public long lStartTimeInClip;
    public long lEndTimeInClip;
    public int nOrgWidth;
    public float fRatioToBottom;
    public String strSubtitleBmpPath;
    public boolean bSel;

    public RecordSubtitleStickerNew() {
    }

    public RecordSubtitleStickerNew(RecordSubtitleStickerNew other) {
        this.id = other.id;
        this.strText = other.strText;
        this.lStartTimeInClip = other.lStartTimeInClip;
        this.lEndTimeInClip = other.lEndTimeInClip;
        this.nOrgWidth = other.nOrgWidth;
        this.fRatioToBottom = other.fRatioToBottom;
        this.strSubtitleBmpPath = other.strSubtitleBmpPath;
        this.bSel = other.bSel;
    }
}
