/*
 * Forwards two player info codes to the fragment's texture view and ignores every other code.
 */
package com.media.editor.intercept;

import com.qihoo.videocloud.IQHVCPlayer;

class PlayerInfoListener implements IQHVCPlayer.OnInfoListener {
    final InterceptFragment fragment;

    PlayerInfoListener(InterceptFragment interceptFragment) {
        this.fragment = interceptFragment;
    }

    @Override
    public void onInfo(int handle, int what, int extra) {
        if (what == 2010) {
            // For code 2010, a frame is rendered only when the view and player exist and the
            // player is not paused.
            if (this.fragment.playTextureView != null && this.fragment.player != null && !this.fragment.player.isPaused()) {
                this.fragment.playTextureView.render_proc(1L, 0L);
            }
        } else if (what == 2014 && this.fragment.playTextureView != null) {
            this.fragment.playTextureView.pauseSurface();
        }
    }
}
