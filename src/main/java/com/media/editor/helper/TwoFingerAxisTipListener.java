/*
 * On tap, hides the two-finger axis tip, stores that guide as done and clears GuideTipHelper's
 * axisTip field.
 */
package com.media.editor.helper;

import android.view.View;

class TwoFingerAxisTipListener implements ImageTipHelper.TipClickListener{
    final GuideTipHelper helper;

    TwoFingerAxisTipListener(GuideTipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onTipClick(View view) {
        helper.axisTip.hide();
        AdSwitchHelper.getInstance().setFingerScaleAxisGuide(false);
        helper.axisTip = null;
    }
}
