/*
 * Turns slide gestures on the split view into player seeks and a new begin time, using the
 * fragment's mode field as a small state flag.
 */
package com.media.editor.intercept;

import android.util.Log;

import com.media.editor.simpleEdit.split.OnSplitScrollListener;

class InterceptTimeListener implements OnSplitScrollListener {
    final InterceptFragment fragment;

    InterceptTimeListener(InterceptFragment interceptFragment) {
        this.fragment = interceptFragment;
    }

    @Override
    public void onSlideChange(long lCurTime, boolean first) {
        // Seeking happens only in mode 1, which onSlideStart sets when slidePanel is enabled; in
        // mode 2 (panel disabled) and in mode 0, slide changes are ignored.
        if (this.fragment.mode == 1) {
            this.fragment.pausePlayback();
            this.fragment.seekPlayer(lCurTime, first);
        }
    }

    @Override
    public void onSlideStart(long lCurTime) {
        this.fragment.mode = 1;
        if (!this.fragment.slidePanel.isEnabled()) {
            this.fragment.mode = 2;
        }
    }

    @Override
    public void onSlideFinish(long lCurTime, boolean first) {
        this.fragment.mode = 0;
        Log.d("Fragment_Intercept", "lCurTime:" + lCurTime);
        // On finish, the mode returns to 0 and the final slide time becomes the fragment's begin
        // time.
        this.fragment.setBeginTime(lCurTime);
    }
}
