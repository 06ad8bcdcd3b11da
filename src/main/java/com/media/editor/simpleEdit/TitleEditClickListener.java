package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.scan.MediaBean;

/**
 * Debug builds: tapping the title bar logs every clip of the joint list (path and duration).
 */
class TitleEditClickListener implements View.OnClickListener {
    final Fragment_MultiJoint fragment;

    TitleEditClickListener(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < Fragment_MultiJoint.mediaList.size(); i++) {
            MediaBean bean = Fragment_MultiJoint.mediaList.get(i);
            CourseLogger.log("dev02", "Fragment_MultiJoint-debug-clip-" + i + "->" + bean.path + "-duration->" + bean.duration);
        }
    }
}
