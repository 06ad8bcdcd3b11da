/*
 * Runs one-time setup for SlideFragment's strip after the scroll view's first global layout. It
 * sets up the frames, records the viewport width, refreshes the strip and binds any clip loaded
 * before the view existed. It removes itself on the first call, so later layouts do not repeat
 * this work.
 */
package com.media.editor.fragment;

import android.view.ViewTreeObserver;

import com.media.editor.view.frameslide.VisualEffectVideoSlideView;

import java.util.TreeMap;

class SlideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SlideFragment fragment;

    SlideLayoutListener(SlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.slideView.setupFrames(fragment.context);
        fragment.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // The static viewport width comes from the first scroll view measured, and later instances
        // keep that value.
        if (VisualEffectVideoSlideView.viewportWidth == 0) {
            VisualEffectVideoSlideView.viewportWidth = fragment.scrollView.getMeasuredWidth();
            fragment.slideView.getDataController().setViewportWidth(VisualEffectVideoSlideView.viewportWidth);
        }

        fragment.slideView.updateFragmentWidth();
        fragment.slideView.invalidate();

        // Binds a clip that loadClip stored while slideView was still null.
        if (fragment.clipInfo != null) {
            TreeMap<Integer, ClipInfo> timeline = new java.util.TreeMap<Integer, ClipInfo>();
            timeline.put(0, fragment.clipInfo);

            if (fragment.slideView != null) {
                fragment.slideView.bindTimeline(timeline);
                fragment.slideView.updateFragmentWidth();
                fragment.slideView.invalidate();
            }
        }
    }
}
