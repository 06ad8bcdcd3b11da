/*
 * Listener for the VIP dialog shown by VoiceTransferQuota.showUnlockAd. Confirming starts the VIP
 * check with stat key "ksubtitle", and destroying the dialog calls the caller's onCancel; both
 * paths end by sending false to the owner's callback.
 */
package com.media.editor.material.helper;

import com.media.editor.dialog.VoiceToWordsVipDialog;
import com.media.editor.vip.VipManager;

class VipAdListener implements VoiceToWordsVipDialog.Listener {
    final VoiceTransferQuota owner;

    VipAdListener(VoiceTransferQuota owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        VipManager.getInstance().checkVipWithStat("ksubtitle");
        owner.notifyCallback(false);
    }

    @Override
    public void onDestroyed() {
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
        owner.notifyCallback(false);
    }
}
