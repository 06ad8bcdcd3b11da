/*
 * Frame strip sizing: the frame count is the screen width divided by
 * CutMusicSlideView.boundDivisor, and the total duration sums each clip's end time minus its start
 * time.
 */
package com.media.editor.view.frameslide;

import android.content.Context;

public class CutMusicFrameSlide extends FrameSlideManager {

    public CutMusicFrameSlide(Context context) {
        super(context);
    }

    @Override
    public int getFrameCount() {
        return screenWidth / CutMusicSlideView.boundDivisor;
    }

    @Override
    public long getTotalDuration() {
        // Sums again only while the cached total is not positive, and clips 0 to 4000 plus 1000 to
        // 3000 give 6000, which later calls reuse without summing.
        if (totalDuration <= 0L && clips != null) {
            totalDuration = 0L;
            for (int i = 0; i < clips.size(); i++) {
                totalDuration += clips.get(i).lEndTime - clips.get(i).lStartTime;
            }
        }
        return totalDuration;
    }

}
