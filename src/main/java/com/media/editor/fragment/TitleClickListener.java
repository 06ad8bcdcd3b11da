package com.media.editor.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.video.VideoSettingController;

/**
 * Tapping the title bar (edit page on tablets, packaging page) logs the project resolution and the
 * canvas aspect ratio (as the simple-edit pages do).
 */
class TitleClickListener implements View.OnClickListener {
    final Fragment fragment;

    TitleClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CourseLogger.log("dev02", fragment.getClass().getSimpleName() + "-debug-resolution->"
                + VideoSettingController.getInstance().getResolutionWidth() + "x"
                + VideoSettingController.getInstance().getResolutionHeight()
                + "-aspectRatio->" + SimpleEditConfig.aspectRatio);
    }
}
