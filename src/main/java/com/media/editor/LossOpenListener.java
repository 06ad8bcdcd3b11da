package com.media.editor;

import android.view.View;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;

/**
 * "Open" on the dialog that tells of a draft whose clips are missing: opens the draft with the
 * clips that are left, as a draft without loss would be opened.
 */
class LossOpenListener implements View.OnClickListener {
    final MainActivity activity;

    LossOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.lossDialog != null) {
            activity.lossDialog.dismiss();
        }
        EventbusEvents.videoClipLossDealt = false;
        EventbusEvents.VideoClipLossEvent event = new EventbusEvents.VideoClipLossEvent();
        event.hasLoss = false;
        event.source = 0;
        event.draftPath = activity.lossProjectPath;
        EventBusHelper.post(event);
    }
}
