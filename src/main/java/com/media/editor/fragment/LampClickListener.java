package com.media.editor.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;

/**
 * Turns the camera lamp on or off; the button's selected state holds whether it is on.
 */
class LampClickListener implements View.OnClickListener {
    final RecordFragment2 fragment;

    LampClickListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        boolean on = !fragment.lampButton.isSelected();
        fragment.lampButton.setSelected(on);
        fragment.cameraView.setFlashOn(on);

        // 切换Icon状态
        Drawable lampDrawable = fragment.getActivity().getResources().getDrawable(on ? R.drawable.record_lamp_on : R.drawable.record_lamp);
        lampDrawable.setBounds(0, 0, lampDrawable.getMinimumWidth(), lampDrawable.getMinimumHeight());
        fragment.lampButton.setCompoundDrawables(null, lampDrawable, null, null);

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(fragment.getActivity(), "qhme_record_lamp_click");
        }
    }
}
