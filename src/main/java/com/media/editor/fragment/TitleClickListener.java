package com.media.editor.fragment;

import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.video.VideoSettingController;

/**
 * Tablet layouts: tapping the edit page's bottom title bar logs the project resolution and the
 * canvas aspect ratio (as the simple-edit pages do).
 */
class TitleClickListener implements View.OnClickListener {
    final EditFragment fragment;

    TitleClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CourseLogger.log("dev02", "Fragment_Edit-debug-resolution->"
                + VideoSettingController.getInstance().getResolutionWidth() + "x"
                + VideoSettingController.getInstance().getResolutionHeight()
                + "-aspectRatio->" + SimpleEditConfig.aspectRatio);
    }
}
