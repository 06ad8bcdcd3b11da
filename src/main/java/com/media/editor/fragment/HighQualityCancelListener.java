/*
 * Negative button of the 720p preview prompt. It only closes the dialog, so the setting and the
 * stored flag stay unchanged and the prompt appears on the next attempt.
 */
package com.media.editor.fragment;

import android.view.View;

class HighQualityCancelListener implements View.OnClickListener {
    final HighQualityToggleListener toggle;

    HighQualityCancelListener(HighQualityToggleListener toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        toggle.owner.highQualityDialog.dismiss();
    }
}
