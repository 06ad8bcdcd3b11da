package com.media.editor.mainedit;

import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.helper.ActionGuard;
import com.media.editor.helper.StatisticsHelper;

/** "Shoot" on the creation page: opens the camera recorder. */
class CameraButtonClickListener implements View.OnClickListener {

    final MainEditFragment fragment;

    CameraButtonClickListener(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ActionGuard.isFastClick() || !(fragment.getActivity() instanceof MainActivity)) {
            return;
        }
        ((MainActivity) fragment.getActivity()).openCamera();
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_creation_shoot_click");
        }
    }
}
