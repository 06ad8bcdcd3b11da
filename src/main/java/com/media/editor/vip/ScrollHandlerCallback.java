/*
 * Handler callback that moves the features list one pixel to the right on each message with what
 * == 1.
 */
package com.media.editor.vip;

import android.os.Handler;
import android.os.Message;

class ScrollHandlerCallback implements Handler.Callback {
    final VipFragment vipFragment;

    ScrollHandlerCallback(VipFragment vipFragment) {
        this.vipFragment = vipFragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1 && vipFragment.featuresRecycler != null) {
            vipFragment.featuresRecycler.scrollBy(1, 0);
        }
        // Returning false lets the Handler still run its own handleMessage after this callback.
        return false;
    }
}
