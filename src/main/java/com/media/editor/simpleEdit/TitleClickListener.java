package com.media.editor.simpleEdit;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.video.VideoSettingController;

/**
 * Debug builds: tapping the title logs the project resolution and the simple-edit canvas values.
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
