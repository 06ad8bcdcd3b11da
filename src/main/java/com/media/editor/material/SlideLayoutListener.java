/*
 * Runs after the fragment's first layout. It sets up the frames, removes itself, and stores the
 * scroll view width as the shared viewport width if none is stored yet. If a clip was bound before
 * the view existed, it binds that clip and its key frames now, then posts CurrentTimeUpdater after
 * 200 ms.
 */
package com.media.editor.material;

import android.view.ViewTreeObserver;

import com.media.editor.fragment.ClipInfo;
import com.media.editor.view.frameslide.FrameSlideManager;
import com.media.editor.view.frameslide.KeyFramesVideoSlideView;

import java.util.TreeMap;

class SlideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final KeyFramesFragment host;

    SlideLayoutListener(KeyFramesFragment host) {
        this.host = host;
    }

    @Override
    public void onGlobalLayout() {
        host.slideView.setupFrames(host.context);
        // Removed on the first call so that later layouts do not repeat the setup.
        host.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // viewportWidth is static, so only the first fragment to lay out sets it and the data
        // controller's width.
        if (KeyFramesVideoSlideView.viewportWidth == 0) {
            KeyFramesVideoSlideView.viewportWidth = host.scrollView.getMeasuredWidth();
            FrameSlideManager manager = host.slideView.getDataController();
            manager.setViewportWidth(KeyFramesVideoSlideView.viewportWidth);
        }

        host.slideView.updateFragmentWidth();
        host.slideView.invalidate();
        if (host.clipData != null) {
            TreeMap result = new TreeMap<Integer, ClipInfo>();
            int clipCount = 0;
            result.put(clipCount, host.clipData);
            if (host.slideView != null) {
                host.slideView.bindTimeline(result);
                host.applyKeyFrames();
                host.slideView.updateFragmentWidth();
                host.slideView.invalidate();
                host.handler.postDelayed(new CurrentTimeUpdater(this), 200);
            }
        }
    }
}
