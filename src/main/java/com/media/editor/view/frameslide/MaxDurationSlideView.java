/*
 * Timeline view whose total duration is the longest original duration among its stickers, e.g.
 * 3000 and 5000 give 5000. Null entries are skipped, and a null or empty sticker map gives 0. The
 * frame count is the screen width divided by CutMusicSlideView.boundDivisor using integer
 * division.
 */
package com.media.editor.view.frameslide;

import android.content.Context;

import com.media.editor.video.data.StickerObject;

public class MaxDurationSlideView extends FrameSlideManager {
    public MaxDurationSlideView(Context context) {
        super(context);
    }

    public long getMaxOrgDuration() {
        long maxOrgDuration = 0;
        if (stickers != null && stickers.size() > 0) {
            for (Object o : stickers.keySet()) {
                StickerObject stickerObject = stickers.get(o);
                if (stickerObject != null) {
                    long orgDuration = stickerObject.getOrgDuration();
                    if (orgDuration > maxOrgDuration)
                        maxOrgDuration = orgDuration;
                }
            }
        }
        return maxOrgDuration;
    }

    @Override
    public int getFrameCount() {
        return screenWidth / CutMusicSlideView.boundDivisor;
    }

    @Override
    public long getTotalDuration() {
        return getMaxOrgDuration();
    }
}
