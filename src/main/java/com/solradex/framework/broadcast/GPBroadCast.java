/*
 * Turns a GPHandlerMessage into an Android Message and posts it to the GPHandler given at
 * construction. Null data or a null handler means nothing is sent.
 */
package com.solradex.framework.broadcast;

import android.os.Message;

import com.solradex.framework.data.GPHandlerMessage;
import com.solradex.framework.handler.GPHandler;

/**
 * 广播
 */
public class GPBroadCast {

    /** 异步消息Handler */
    private GPHandler handler;

    public GPBroadCast(GPHandler handler) {
        this.handler = handler;
    }

    public void handleBroadCastData(GPHandlerMessage data) {
        if (data != null) {
            Message msg = data.toHandlerMessage();
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }
}
