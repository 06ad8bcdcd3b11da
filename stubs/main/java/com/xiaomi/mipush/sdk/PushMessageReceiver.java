package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK, which no registry serves: only the members the project calls.
 * There is no Xiaomi push service here: registration stays pending (no regId), and messages reach a
 * PushMessageReceiver only as intents that carry them (see PushMessageReceiver).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** Intent extras the stand-in reads: the kind and the serialized message. */
    public static final String EXTRA_KIND = "mipush_kind";
    public static final String EXTRA_MESSAGE = "mipush_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String kind = intent.getStringExtra(EXTRA_KIND);
        Object payload = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (payload instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) payload;
            if ("register_result".equals(kind)) {
                onReceiveRegisterResult(context, command);
            } else {
                onCommandResult(context, command);
            }
        } else if (payload instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) payload;
            if ("clicked".equals(kind)) {
                onNotificationMessageClicked(context, message);
            } else if ("arrived".equals(kind)) {
                onNotificationMessageArrived(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
