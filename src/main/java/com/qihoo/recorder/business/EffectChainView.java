package com.qihoo.recorder.business;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo.render.view.GLTextureView;

import java.util.List;

/**
 * A GL view whose frames go through the effect chain (EffectRenderer: LUT colour filter,
 * subtitles, beauty). Effects are changed from any thread; the changes run on the GL thread.
 */
public class EffectChainView extends GLTextureView {
    final EffectRenderer renderer = new EffectRenderer();

    public EffectChainView(Context context) {
        super(context);
        renderer.setContext(context);
    }

    public EffectChainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderer.setContext(context);
    }

    /**
     * The colour filter from the LUT image at path, with gray and its strength (0..1); an empty
     * path removes the filter. The image is decoded on a worker thread.
     */
    public void setLut(String path, boolean gray, float ratio) {
        if (path == null || path.isEmpty()) {
            queueEvent(new ReleaseLutTask(this));
            return;
        }
        new Thread(new LutLoadTask(this, path, gray, ratio), "LutLoad").start();
    }

    /** Sets the last gray flag and strength of the current colour filter and keeps it as it is. */
    public void finishLut(boolean gray, float ratio) {
        queueEvent(new GrayRatioTask(this, gray, ratio));
    }

    public void releaseBeauty() {
        queueEvent(new ReleaseBeautyTask(this));
    }

    /** The subtitles (VideoInfo: bitmap file, time, place) drawn over the frames. */
    public void setSubtitles(List subtitles) {
        queueEvent(new SubtitleTask(this, subtitles));
    }
}
