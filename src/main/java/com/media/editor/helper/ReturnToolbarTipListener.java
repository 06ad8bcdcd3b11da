/*
 * On tap, first sends the slide view back to its main toolbar, then hides the return-toolbar tip,
 * stores that guide as done and clears GuideTipHelper's field.
 */
package com.media.editor.helper;

import android.view.View;

class ReturnToolbarTipListener implements ImageTipHelper.TipClickListener {
    final GuideTipHelper helper;

    ReturnToolbarTipListener(GuideTipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onTipClick(View view) {
        //后退到主工具栏
        helper.slideController.frameSlideView.backToMainToolbar();
        helper.returnToolbarTip.hide();
        AdSwitchHelper.getInstance().setBackToMainToolbarGuide(false);
        helper.returnToolbarTip = null;
    }
}
