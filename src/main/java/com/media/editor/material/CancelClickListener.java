/*
 * Restores the values saved when the seek bar panel was shown, reports them to the host as
 * unconfirmed, then slides the panel away.
 */
package com.media.editor.material;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CutToSeekbarHelper helper;

    CancelClickListener(CutToSeekbarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        helper.host.setProgressState(false, helper.oriSelected, helper.oriProgress, helper.oriTime);
        helper.hide();
    }
}
