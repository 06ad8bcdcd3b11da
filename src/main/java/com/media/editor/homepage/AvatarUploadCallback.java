/*
 * Reacts to a finished avatar crop. It logs a success statistic only when an activity is attached
 * and the build is not the overseas one, then posts the icon refresh to the fragment's main
 * handler.
 */
package com.media.editor.homepage;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class AvatarUploadCallback implements ImageCropFragment.CropListener {
    final MySettingFragment fragment;

    AvatarUploadCallback(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCropped() {
        if (this.fragment.getActivity() != null && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(this.fragment.getActivity(), "qhme_update_setting_avatar_success");
        }

        this.fragment.mainHandler.post(new AvatarRefreshRunnable(this));
    }
}
