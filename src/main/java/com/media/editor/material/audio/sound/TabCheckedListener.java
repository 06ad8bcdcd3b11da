/*
 * Turns a check change in the Radio group into a click on the matching button, so the same
 * OnlineTabClickListener or LocalTabClickListener runs as for a direct tap.
 */
package com.media.editor.material.audio.sound;

import android.widget.RadioGroup;

class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SoundDialogFragment fragment;

    TabCheckedListener(SoundDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == fragment.onlineRadio.getId()) {
            // 选中在线音效Tab
            fragment.onlineRadio.performClick();

        } else if (i == fragment.localRadio.getId()) {
            // 选中本地音效Tab
            fragment.localRadio.performClick();

        }
    }
}
