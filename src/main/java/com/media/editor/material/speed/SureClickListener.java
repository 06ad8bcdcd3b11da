/*
 * Confirm handler for SpeedFragment: commits the speed through the fragment, logs a statistics
 * event only when the fragment has a context and the build is overseas, then removes the
 * fragment's host if one is set.
 */
package com.media.editor.material.speed;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class SureClickListener implements View.OnClickListener {
    final SpeedFragment fragment;

    SureClickListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.confirmSpeed();
        if (this.fragment.getContext() != null && MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(this.fragment.getContext(), "qhme_video_edit_speed_sure");
        }

        if (this.fragment.fragmentHost != null) {
            this.fragment.fragmentHost.remove();
        }

    }
}
