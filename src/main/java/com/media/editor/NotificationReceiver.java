package com.media.editor;

import android.content.Context;
import android.content.Intent;

/**
 * Makes the intents of the screen-recording notification and float window explicit broadcasts
 * to one of the app's own receivers (RecorderReceiver, TimerReceiver): component, package and an
 * action named after the receiver, as Android 8+ delivers only explicit broadcasts to receivers
 * declared in the manifest.
 */
public final class NotificationReceiver {

    private NotificationReceiver() {
    }

    /** For an intent that a notification button sends through a PendingIntent. */
    public static Intent prepareIntent(Context context, Intent intent, Class<?> receiver) {
        intent.setClass(context, receiver);
        intent.setPackage(context.getPackageName());
        intent.setAction(receiver.getName());
        return intent;
    }

    /** For an intent that is sent at once with sendBroadcast. */
    public static Intent prepareBroadcastIntent(Context context, Intent intent, Class<?> receiver) {
        prepareIntent(context, intent, receiver);
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        return intent;
    }
}
