/*
 * Copies tipData.sync_quick into publishTipText; TipInfoResponseListener posts this only after
 * checking tipData is non-null.
 */
package com.media.editor.publish;

import com.media.editor.helper.ThreadPoolHelper;

class TipSyncCallback implements ThreadPoolHelper.UiCallback {
    final TipInfoResponseListener owner;

    TipSyncCallback(TipInfoResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        owner.fragment.publishTipText.setText(owner.fragment.tipData.sync_quick);
    }
}
