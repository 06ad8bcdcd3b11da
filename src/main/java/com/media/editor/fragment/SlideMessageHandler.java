/*
 * Runs on the looper SlideFragment passes in, the main looper, and turns posted codes into UI
 * work: 200 refreshes the play icon and 10001 scrolls the strip to a player time.
 */
package com.media.editor.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SlideMessageHandler extends Handler {
    final SlideFragment fragment;

    SlideMessageHandler(SlideFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200:
                fragment.updatePlayIcon();
                break;
            case 10000:
                break;
            case 10001:
                // The payload must be a Long, as onPlayProgress sends. Code 10000 and any other
                // code do nothing.
                fragment.scrollToTime(((Long) message.obj).longValue());
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
