/*
 * Handles the delayed message CoverFragment posts when a cover edit is cancelled: for what 1000,
 * its SEEK_WHAT, it pauses the player and seeks back to the fragment's curTime.
 */
package com.media.editor.fragment;

import android.os.Handler;
import android.os.Message;

import com.media.editor.video.PlayerLayoutControler;

class CoverHandler extends Handler {

	final CoverFragment owner;

    CoverHandler( CoverFragment fragment)
    {
        owner = fragment;

    }

    @Override
    public void handleMessage(Message message)
    {
        if (message.what == 1000)
        {
            PlayerLayoutControler.getInstance().pause();
            PlayerLayoutControler.getInstance().seekTo(owner.curTime);
        }
    }

}
