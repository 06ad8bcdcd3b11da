/*
 * Forwards the quota dialog outcome to the view helper. Confirm starts the transfer, cancel hides
 * the record view, and onResult copies the flag into isRecording.
 */
package com.media.editor.material.helper;

class ViewHelperCallback implements VoiceTransferQuota.VoiceTransferCallback {

    final XFVoiceToSubtitleViewHelper owner;

    ViewHelperCallback(XFVoiceToSubtitleViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        this.owner.startVoiceTransfer();
    }

    @Override
    public void onCancel() {
        this.owner.hideRecordView();
    }

    @Override
    public void onResult(boolean isRecording) {
        this.owner.isRecording = isRecording;
    }
}
