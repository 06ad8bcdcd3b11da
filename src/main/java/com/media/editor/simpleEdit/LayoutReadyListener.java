/*
 * Runs after the axis fragment's first layout: it sets up the frame strip, uses the scroll view's
 * measured width when no frame width is set yet, redraws strip and ruler, and loads the current
 * clip as track 0.
 */
package com.media.editor.simpleEdit;

import android.view.ViewTreeObserver;

import com.media.editor.fragment.ClipInfo;

import java.util.TreeMap;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SlideAxisFragment owner;

    LayoutReadyListener(SlideAxisFragment owner) {
        this.owner=owner;
    }

    @Override
    public void onGlobalLayout() {


        owner.slideView.setupFrames(owner.context);
        // Removed at once so later layout passes do not repeat this setup.
        owner.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (owner.slideView.frameWidth == 0) {
            owner.slideView.frameWidth = owner.scrollView.getMeasuredWidth();
            owner.slideView.getDataController().setViewWidth(owner.slideView.frameWidth);
        }
        owner.slideView.notifyPosition();
        owner.slideView.invalidate();
        owner.timeAxis.invalidate();

        // Covers loadMedia running before the views existed, when its own loadTracks call was
        // skipped.
        if(owner.clip!= null) {
            TreeMap<Integer, ClipInfo> tracks = new TreeMap<>();
            tracks.put(0,owner.clip);
            if (owner.slideView != null) {
                owner.slideView.loadTracks(tracks);
                owner.slideView.notifyPosition();
                owner.slideView.invalidate();
            }
        }
    }
}
