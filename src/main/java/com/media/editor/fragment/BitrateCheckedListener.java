/*
 * Maps the radio group's choice to a fixed bitrate on the shared VideoSettingController: the low,
 * mid and high buttons give 2000000, 5000000 and 10000000. The chosen button is also clicked in
 * code, so any click listener on it runs as well.
 */
package com.media.editor.fragment;

import android.widget.RadioGroup;

import com.media.editor.video.VideoSettingController;

class BitrateCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final BitrateFragment fragment;

    // 选中监听
    BitrateCheckedListener(BitrateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches none of the three buttons changes nothing.
        if (checkedId == fragment.lowBitrateButton.getId()) {
            fragment.lowBitrateButton.performClick();
            VideoSettingController.getInstance().setBitRate(2000000);
        } else if (checkedId == fragment.midBitrateButton.getId()) {
            fragment.midBitrateButton.performClick();
            VideoSettingController.getInstance().setBitRate(5000000);
        } else if (checkedId == fragment.highBitrateButton.getId()) {
            fragment.highBitrateButton.performClick();
            VideoSettingController.getInstance().setBitRate(10000000);
        }
    }
}
