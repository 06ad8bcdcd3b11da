/*
 * On tap, hides the material scale tip, stores that guide as done and clears GuideTipHelper's
 * scaleTip field. The null check turns a repeated tap after clearing into a no-op.
 */
package com.media.editor.helper;

import android.view.View;

class TwoFingerScaleTipListener implements ImageTipHelper.TipClickListener {
    final GuideTipHelper helper;

    TwoFingerScaleTipListener(GuideTipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onTipClick(View view) {
        if (null == helper.scaleTip) return;
        helper.scaleTip.hide();
        AdSwitchHelper.getInstance().setMaterialFingerScaleGuide(false);
        helper.scaleTip = null;
    }
}
