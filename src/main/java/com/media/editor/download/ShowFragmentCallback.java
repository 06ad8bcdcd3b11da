/*
 * Done action for a display opened by ShowDownloadRunnable: pops the fragment held by the
 * runnable's parent callback.
 */
package com.media.editor.download;

import androidx.fragment.app.Fragment;

import com.media.editor.base.BaseFragment;

class ShowFragmentCallback implements DownloadDisplayFragment.OnDoneListener {
    final ShowDownloadRunnable parent;

    ShowFragmentCallback(ShowDownloadRunnable c) {
        parent = c;
    }

    @Override
    public void onDone() {
        BaseFragment.popFragment((Fragment) parent.parent.fragment);
    }
}
