/*
 * Audio-track version of MaxDurationSlideView that reports the pixel value of 48 dp, computed from
 * the application context, as its frame count.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;

import com.media.editor.MediaApplication;
import com.media.editor.util.DensityUtil;
import com.media.editor.view.frameslide.MaxDurationSlideView;

public class SplitAudioTrackView extends MaxDurationSlideView {

    public SplitAudioTrackView(Context context) {
        super(context);
    }

    @Override
    public int getFrameCount() {
        int w = DensityUtil.dpToPx(MediaApplication.getAppContext(), 48.0F);
        return w;
    }
}
