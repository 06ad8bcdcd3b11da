/*
 * Finishes a picture-in-picture gesture after onUp. For the listener's current selectedChild it
 * turns control actions on and syncs the sticker from the view with the second flag true. When
 * applyClipAnimation on that sticker returns true, it reports the child's rotation through
 * actionListener. selectedChild is read at run time, not when the runnable was created.
 */
package com.media.editor.view;

import com.media.editor.Course.CourseLogger;

class UpRunnable implements Runnable {

    final SubtitleGestureListener2 subtitleGestureListener;

    UpRunnable(SubtitleGestureListener2 subtitleGestureListener) {
        this.subtitleGestureListener = subtitleGestureListener;
    }

    @Override
    public void run() {
        CourseLogger.debug("wjw02", "SubtitleView-onUp-01-time->"+System.currentTimeMillis());
        subtitleGestureListener.subtitleView.setControlActionFor(subtitleGestureListener.selectedChild, true);
        subtitleGestureListener.subtitleView.syncStickerFromView(subtitleGestureListener.selectedChild, true,false);
        CourseLogger.debug("wjw02", "SubtitleView-onUp-02-time->"+System.currentTimeMillis());
        if(subtitleGestureListener.subtitleView.applyClipAnimation(subtitleGestureListener.selectedChild.sticker)){
            subtitleGestureListener.subtitleView.actionListener.onChildRotated(subtitleGestureListener.selectedChild.stickerId, subtitleGestureListener.selectedChild.getRotateDeg(),true);
        }
    }
}
