/*
 * Payload that converts itself into an Android Message for GPBroadCast to post.
 */
package com.solradex.framework.data;

import android.os.Message;

public interface GPHandlerMessage {

    public Message toHandlerMessage();

}
