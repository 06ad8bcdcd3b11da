/*
 * Forwards a click on the watermark container to the WatermarkCredit's callback, read at click
 * time, so a callback set after binding is still used.
 */
package com.media.editor.material.helper;

import android.view.View;

class WatermarkClickListener implements View.OnClickListener {
    final WatermarkCredit credit;
    WatermarkClickListener(WatermarkCredit watermarkCredit) {
        credit = watermarkCredit;
    }

    @Override
    public void onClick(View view) {
        if (credit.clickCallback != null) {
            credit.clickCallback.onClicked(view);
        }
    }
}
