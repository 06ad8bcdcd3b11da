/*
 * Player error callback that keeps no state and takes no action.
 */
package com.media.editor.intercept;

import com.qihoo.videocloud.IQHVCPlayer;

class PlayerErrorListener implements IQHVCPlayer.OnErrorListener {
    final InterceptFragment fragment;

    PlayerErrorListener(InterceptFragment interceptFragment) {
        this.fragment = interceptFragment;
    }

    @Override
    public boolean onError(int handle, int what, int extra) {
        // Always returns false and leaves the fragment untouched.
        return false;
    }
}
