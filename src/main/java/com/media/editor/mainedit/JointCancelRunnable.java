package com.media.editor.mainedit;

import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MainActivity;

/** The picker of "merge" was left without clips: the home page gets its bottom bar back. */
class JointCancelRunnable implements Runnable {

    final MainEditFragment fragment;

    JointCancelRunnable(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CourseLogger.log("wjw02", "Fragment_MainEdit-openMultiJoint-cancel");
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).setBottomVisibility(View.VISIBLE);
        }
    }
}
