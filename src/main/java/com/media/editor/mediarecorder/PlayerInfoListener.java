package com.media.editor.mediarecorder;

import android.view.View;

import com.qihoo.videocloud.IQHVCPlayer;

/**
 * Player events of the recording preview: the player asks for the surface (2010) or drops it
 * (2014), and the first frame is on screen (2012), which hides the thumbnail.
 */
class PlayerInfoListener implements IQHVCPlayer.OnInfoListener {
    final RecordDetailFragment fragment;

    PlayerInfoListener(RecordDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfo(int handle, int what, int extra) {
        if (what == 2010) {
            if (fragment.videoView != null && fragment.player != null && !fragment.player.isPaused()) {
                fragment.videoView.render_proc(1L, 0L);
            }
        } else if (what == 2014) {
            if (fragment.videoView != null) {
                fragment.videoView.pauseSurface();
            }
        } else if (what == 2012) {
            if (fragment.thumbImage != null) {
                fragment.thumbImage.setVisibility(View.GONE);
            }
        }
    }
}
