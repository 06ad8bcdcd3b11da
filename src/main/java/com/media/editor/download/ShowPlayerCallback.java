/*
 * Done action for a display opened by DownloadStartRunnable: pops the fragment reached through its
 * chain of parent callbacks.
 */
package com.media.editor.download;

import androidx.fragment.app.Fragment;

import com.media.editor.base.BaseFragment;

class ShowPlayerCallback implements DownloadDisplayFragment.OnDoneListener {
    final DownloadStartRunnable parent;

    ShowPlayerCallback(DownloadStartRunnable p) {
        parent = p;
    }

    @Override
    public void onDone() {
        BaseFragment.popFragment((Fragment) parent.parent.callback.callback.fragment);
    }
}
