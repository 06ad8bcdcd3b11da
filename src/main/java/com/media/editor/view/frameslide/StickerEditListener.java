/*
 * Callbacks reporting sticker selection, scrub start and stop, a sticker's new view range, track
 * index changes, edit completion and time changes.
 */
package com.media.editor.view.frameslide;

import com.media.editor.video.data.StickerObject;

public interface StickerEditListener {
    void onStickerSelected(boolean select,int tab, StickerObject sticker);
    void onScrubStateChanged(boolean start);
    void onStickerRangeChanged(StickerObject sticker, long viewStart, long viewEnd);
    void onTrackChanged(int index);
    void onEditFinished();
    void onTimeChanged(long position);
}
