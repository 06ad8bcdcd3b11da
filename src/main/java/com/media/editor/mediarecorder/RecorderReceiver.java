package com.media.editor.mediarecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.editor.MainActivity;

/**
 * Buttons of the recording notification: "notification" 1 is the record / stop switch, 2 opens
 * the recordings. A switch is ignored for a second after the last one, so a double tap does not
 * start and stop at once (RecorderReceiverHandler re-enables it).
 */
public class RecorderReceiver extends BroadcastReceiver {
    static volatile boolean canStartRecorderService = true;
    static volatile boolean canStartStopRecord = true;

    private final RecorderReceiverHandler handler = new RecorderReceiverHandler(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        int which = intent.getIntExtra("notification", 0);
        RecorderNotificationManager.getInstance().collapseStatusBar(context);
        if (which == 1) {
            if (MediaRecorderConfig.isRecording()) {
                if (!canStartStopRecord) {
                    return;
                }
                canStartStopRecord = false;
                context.startService(new Intent(context, FloatWindowService.class).putExtra("startOrStop", "stop"));
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                if (!canStartRecorderService) {
                    return;
                }
                canStartRecorderService = false;
                context.startActivity(new Intent(context, MainActivity.class)
                        .putExtra("recordState", "startRecording")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        } else if (which == 2) {
            context.startActivity(new Intent(context, MainActivity.class)
                    .putExtra("intent", "popFolderFragment")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
