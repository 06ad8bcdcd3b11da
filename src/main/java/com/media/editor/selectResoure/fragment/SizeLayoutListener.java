package com.media.editor.selectResoure.fragment;

import android.view.ViewTreeObserver;

import com.media.editor.scan.MediaBean;

/**
 * Reads layout dimensions and kicks off the async media info probe.
 */
class SizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final MediaDetailFragment3 fragment;

    SizeLayoutListener(MediaDetailFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes the probe run once per listener, not on every layout change.
        fragment.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Once the layout is available, gather the view dimensions
        fragment.viewWidth = fragment.contentView.getWidth();
        fragment.viewHeight = fragment.contentView.getHeight();
        // The size has to be stored before the task starts, because updateVideoSize reads it when
        // the probe finishes.
        new MediaDetailFragment3.MediaInfoTask(fragment).execute(new MediaBean[]{fragment.mediaBean});
    }
}
