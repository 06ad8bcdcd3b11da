package com.qihoo.manufacturer;

import android.os.Bundle;

/**
 * One event of a phone maker's push channel (Xiaomi, …) as the push SDK passes it on: a token,
 * a notification that arrived or was clicked, or a pass-through message.
 */
public class PushMessageModel {
    /** The channel, e.g. "xiaomi". */
    public String messageSource;
    /** key_on_token, key_notification_arrived, key_notification_clicked, key_receive_through_message… */
    public String messageType;
    public String token;
    public String messageId;
    public String title;
    public String description;
    public String alias;
    /** 1 for a pass-through (data) message, 0 for a notification. */
    public int passThrough;
    /** What a click does: 1 open the app, 2 open an activity (jumpTo = intent uri or component), 3 open a web page (jumpTo = url). */
    public int laterAction;
    public String jumpTo;
    /** The message payload. */
    public String jumpData;

    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("messageSource", messageSource);
        b.putString("messageType", messageType);
        b.putString("token", token);
        b.putString("messageId", messageId);
        b.putString("title", title);
        b.putString("description", description);
        b.putString("alias", alias);
        b.putInt("passThrough", passThrough);
        b.putInt("laterAction", laterAction);
        b.putString("jumpTo", jumpTo);
        b.putString("jumpData", jumpData);
        return b;
    }

    @Override
    public String toString() {
        return "PushMessageModel{" + messageSource + "/" + messageType + " id=" + messageId
                + " title=" + title + " passThrough=" + passThrough + " laterAction=" + laterAction + "}";
    }
}
