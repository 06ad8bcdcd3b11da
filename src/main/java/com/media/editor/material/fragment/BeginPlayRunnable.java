package com.media.editor.material.fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.video.PlayerLayoutControler;

/**
 * This plays from dialog.animaStartTime with no end bound (-1) and sets playing first. Any exception is
 * printed and swallowed.
 */
class BeginPlayRunnable implements Runnable {
    final FragmentAnimaDialog dialog;
    BeginPlayRunnable(FragmentAnimaDialog parent) {
        dialog = parent;
    }

    @Override
    public void run() {
        try {
            CourseLogger.log("dev02", "CutToFragment--toBeginPlay-endMilTime-2->" + dialog.endTime);
            dialog.playing = true;
            PlayerLayoutControler.getInstance().playFromTo(dialog.animaStartTime, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
