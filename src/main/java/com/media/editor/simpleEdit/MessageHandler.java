/*
 * Handler bound to the looper passed in, holding the activity; every message, whatever its what
 * code, falls through the switch and goes on to Handler.handleMessage.
 */
package com.media.editor.simpleEdit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageHandler extends Handler {
    final SimpleEditActivity presenter;

    MessageHandler(SimpleEditActivity presenter, Looper mainLooper) {
        super(mainLooper);
        this.presenter=presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            case 10000:
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
