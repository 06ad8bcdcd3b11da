/*
 * On tap, hides the mute tip, stores the music-mute guide as done and clears GuideTipHelper's
 * muteTip field.
 */
package com.media.editor.helper;

import android.view.View;

class HornMuteTipListener implements ImageTipHelper.TipClickListener {
    final GuideTipHelper helper;

    HornMuteTipListener(GuideTipHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onTipClick(View view) {
        helper.muteTip.hide();
        AdSwitchHelper.getInstance().setMusicMuteGuide(false);
        helper.muteTip = null;
    }
}
