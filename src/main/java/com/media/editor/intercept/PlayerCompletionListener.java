/*
 * Reacts to the end of playback by scheduling a ResetPlaybackRunnable on the fragment's handler.
 */
package com.media.editor.intercept;

import android.util.Log;

import com.qihoo.videocloud.IQHVCPlayer;

class PlayerCompletionListener implements IQHVCPlayer.OnCompletionListener {
    final InterceptFragment fragment;

    PlayerCompletionListener(InterceptFragment interceptFragment) {
        this.fragment = interceptFragment;
    }

    @Override
    public void onCompletion(int handle) {
        Log.d("xxxxxx", "onCompletion: ");
        // Posting means the reset runs later on the handler's thread instead of inside this
        // callback.
        this.fragment.handler.post(new ResetPlaybackRunnable(this));
    }
}
