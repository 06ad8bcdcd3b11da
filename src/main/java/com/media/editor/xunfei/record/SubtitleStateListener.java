/*
 * Answers the quota check started from ComposeCallback: a confirm readies the tip and starts
 * recognition through it, a cancel releases the tip, and the plain result is ignored.
 */
package com.media.editor.xunfei.record;

import com.media.editor.material.helper.VoiceTransferQuota;

class SubtitleStateListener implements VoiceTransferQuota.VoiceTransferCallback {
    final XunfeiRecordSubtitleManager manager;

    SubtitleStateListener(XunfeiRecordSubtitleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfirm() {
        this.manager.subtitleTip.prepareTransfer();
        this.manager.subtitleTip.startRecognize();
    }

    @Override
    public void onResult(boolean result) {
    }

    @Override
    public void onCancel() {
        this.manager.subtitleTip.finishTransfer();
    }
}
