package com.media.editor.material.color;

import com.media.editor.video.data.BaseSticker;

/**
 * Keeps a sticker bound to a clip on the same picture when the clip's speed changes: its offset
 * into the clip and its duration are scaled by oldSpeed / newSpeed.
 */
public class StickerSpeedHelper {

    public static void adjustStickerTime(BaseSticker sticker, double oldSpeed, double newSpeed) {
        if (sticker == null || oldSpeed <= 0 || newSpeed <= 0 || oldSpeed == newSpeed) {
            return;
        }
        double ratio = oldSpeed / newSpeed;
        long offset = sticker.getPlayOffsetTime();
        long clipStart = sticker.getStartTime() - offset;
        long duration = sticker.getEndTime() - sticker.getStartTime();
        long newOffset = (long) (offset * ratio);
        long newStart = Math.max(0, clipStart + newOffset);
        sticker.setPlayOffsetTime(newOffset);
        sticker.setStartTime(newStart);
        sticker.setEndTime(newStart + (long) (duration * ratio));
    }
}
