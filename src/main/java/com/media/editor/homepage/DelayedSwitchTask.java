package com.media.editor.homepage;

import com.dratalia.videoplayer.tracker.PlayerManager;

/**
 * Run by the player when a list video leaves full screen: the player is put back over the row's
 * cover it was playing on, so the list shows the video in place again.
 */
class DelayedSwitchTask implements Runnable {

    final RecommendFragment owner;

    DelayedSwitchTask(RecommendFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        if (owner.getActivity() == null || owner.currentImageView == null) {
            return;
        }
        PlayerManager.trackView(owner.getActivity(), owner.currentImageView);
    }
}
