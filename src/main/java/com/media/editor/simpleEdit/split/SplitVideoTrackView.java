/*
 * Video track layout for the split screen that fixes both the track height and the left offset at
 * 61 dp, converted to pixels.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;

import com.media.editor.MediaApplication;
import com.media.editor.util.DensityUtil;
import com.media.editor.view.frameslide.FrameSlideManager;

public class SplitVideoTrackView extends FrameSlideManager {

    public SplitVideoTrackView(Context context) {
        super(context);
    }

    @Override
    public int getTrackHeight() {
        // Computed from the application context on every call rather than cached.
        int h = DensityUtil.dpToPx(MediaApplication.getAppContext(), 61.0F);
        return h;
    }

    /** the split axis is padded by 61 dp on each side (SplitAxisFragment.setAxisWidth) */
    @Override
    public int getLeftOffset() {
        return DensityUtil.dpToPx(MediaApplication.getAppContext(), 61.0F);
    }
}
