/*
 * Reports a confirmed state to the host, with the current state of the apply-to-all check, then
 * hides the panel.
 */
package com.media.editor.material;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final CutToSeekbarHelper helper;

    ConfirmClickListener(CutToSeekbarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        // When the bar is locked, the progress from when the panel opened is sent instead of any
        // dragged value.
        if (helper.seekAble) {
            helper.host.setProgressState(true, helper.checkAllIcon.isSelected(), helper.progress, helper.oriTime);
        } else {
            helper.host.setProgressState(true, helper.checkAllIcon.isSelected(), helper.oriProgress, helper.oriTime);
        }
        helper.hide();
    }
}
