/*
 * Handles taps on the floating recorder window, using state shared through MediaRecorderConfig to
 * pick one of three outcomes. A tap in the ready state is ignored. During a recording, the tap
 * stops it, either in FloatWindowService directly or by opening MainActivity with a stop request,
 * then resets the notification and sends TimerReceiver a zero time. Otherwise, the tap closes the
 * float window service, reports a success event and opens MediaRecordScreenActivity in
 * float-window mode.
 */
package com.media.editor.mediarecorder;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.NotificationReceiver;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class FloatWindowClickListener implements View.OnClickListener {

    /**
     * The owning service, used as the Context for every intent and for its floatView.
     */
    final FloatWindowService service;

    FloatWindowClickListener(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // setRecording clears the ready flag, so taps are handled again once a recording starts or
        // stops.
        if (MediaRecorderConfig.isReady()) {
            return;
        }
        if (MediaRecorderConfig.isRecording()) {
            if (MediaRecorderConfig.isMainStopState()) {
                service.stopRecording();
            } else {
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a Service, not an
                // Activity context.
                service.startActivity(new Intent(service, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("recordState", "stopRecording"));
            }
            RecorderNotificationManager.getInstance().updateRecordingState(service, false);

            Intent broadcastIntent = new Intent(service, TimerReceiver.class);
            NotificationReceiver.prepareBroadcastIntent(service, broadcastIntent, TimerReceiver.class);
            broadcastIntent.putExtra("mMilliSecond", 0);
            service.sendBroadcast(broadcastIntent);
        } else {
            service.stopService(new Intent(service, FloatWindowService.class));
            MediaRecorderConfig.setFloatWindowShow(service, false);
            MediaRecorderConfig.setCurrentSuccessFrom(2);
            try {
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> parmsMap = new HashMap<>();
                    parmsMap.put("openAudio", MediaRecorderConfig.isRecordAudio() ? "1" : "0");
                    parmsMap.put("recordOriVer", MediaRecorderConfig.isRecordOri() ? "1" : "0");
                    StatisticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_screen_record_floatWindow_success", parmsMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            service.floatView.setVisibility(View.GONE);
            Intent checkIntent = new Intent(service.getBaseContext(), MediaRecordScreenActivity.class);
            checkIntent.putExtra("launchMode", MediaRecordScreenActivity.LAUNCH_MODE_FLOAT_WINDOW);
            try {
                // Cancelling right after send keeps a later getActivity with request code 0 and an
                // equal intent from getting back this instance.
                PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, checkIntent, 0);
                pendingIntent.send();
                pendingIntent.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
