/*
 * Handles the camera-switch button. It flips between cameras, puts the flash button back to its
 * default top icon, and logs a statistics event only when isOverSea() is false.
 */
package com.media.editor.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;

class CameraReverseClickListener implements View.OnClickListener {

    final RecordFragment2 fragment;

    CameraReverseClickListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.cameraView.switchCamera();

        // 重置闪光灯状态
        Drawable lampDrawable = fragment.getActivity().getResources().getDrawable(R.drawable.record_lamp);
        // A compound drawable is drawn only within its bounds, so they are set to its minimum size
        // first; with empty bounds the icon would draw nothing.
        lampDrawable.setBounds(0, 0, lampDrawable.getMinimumWidth(), lampDrawable.getMinimumHeight());
        fragment.lampButton.setCompoundDrawables(null, lampDrawable, null, null);

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(fragment.getActivity(), "qhme_record_camera_reverse_click");
        }
    }
}
