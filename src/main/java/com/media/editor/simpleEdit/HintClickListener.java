package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.Course.CourseLogger;

/**
 * Debug builds: tapping the hint logs the playback state of the joint preview.
 */
class HintClickListener implements View.OnClickListener {
    final Fragment_MultiJoint fragment;

    HintClickListener(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CourseLogger.log("dev02", "Fragment_MultiJoint-debug-curMediaIndex->" + fragment.curMediaIndex
                + "-playing->" + fragment.playing + "-totalDuration->" + fragment.totalDuration);
    }
}
