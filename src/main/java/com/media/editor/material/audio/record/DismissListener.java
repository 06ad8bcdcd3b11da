package com.media.editor.material.audio.record;

import android.view.animation.Animation;

import com.media.editor.Course.CourseLogger;

/**
 * Ends the recorder's exit animation; the fragment has already removed itself.
 */
class DismissListener implements Animation.AnimationListener {
    final RecordFragment fragment;

    DismissListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CourseLogger.log("dev02", "RecordFragment-DismissListener-onAnimationEnd->");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
