package com.media.editor.mediarecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows a recording time ("mMilliSecond", ms; 0 resets it) in the recording notification.
 */
public class TimerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long ms = intent.getLongExtra("mMilliSecond", intent.getIntExtra("mMilliSecond", 0));
        RecorderNotificationManager.getInstance().updateTime(ms);
    }
}
