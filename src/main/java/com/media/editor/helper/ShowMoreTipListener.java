/*
 * On tap, hides the more-function tip and stores the create-project guide as done. When the slide
 * view exists, it then opens the clip toolbar and asks GuideTipHelper for the return-toolbar tip,
 * so the two guides run in sequence.
 */
package com.media.editor.helper;

import android.view.View;

class ShowMoreTipListener implements ImageTipHelper.TipClickListener {
    final GuideTipHelper helper;

    ShowMoreTipListener(GuideTipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onTipClick(View view) {
        //dismiss
        helper.moreFuncTip.hide();
        AdSwitchHelper.getInstance().setCreateProjectGuide(false);
        if (helper.slideController.frameSlideView != null) {
            helper.slideController.frameSlideView.showClipToolbar();
            helper.showReturnToolbarTip();
        }
    }
}
