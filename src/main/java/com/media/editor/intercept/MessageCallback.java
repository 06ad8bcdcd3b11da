/*
 * Runs on the fragment handler's Looper and applies progress messages from the timer: 0 copies
 * playPosition into the seek bar while a player exists, and 1 resets it and clears the queue.
 * Returning false lets Handler.handleMessage run too.
 */
package com.media.editor.intercept;

import android.os.Handler;
import android.os.Message;

class MessageCallback implements Handler.Callback {

    final InterceptFragment fragment;

    MessageCallback(InterceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {

            if(fragment.player!=null){
                fragment.mediaSeekBar.setProgress((int) fragment.playPosition);
            }
        } else if (msg.what == 1) {
            fragment.playPosition = 0;
            fragment.handler.removeCallbacksAndMessages(null);
        }
        return false;
    }
}
