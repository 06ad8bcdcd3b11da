/*
 * Forwards the tip's transfer request to the quota helper with the clip duration the manager
 * stored in startRecognition; it does nothing once the fragment or the helper is absent.
 */
package com.media.editor.xunfei.record;

import androidx.fragment.app.Fragment;

class ComposeCallback implements SubtitleHelperRef.TransferRequestListener {
    final XunfeiRecordSubtitleManager manager;
    final Fragment fragment;

    ComposeCallback(XunfeiRecordSubtitleManager manager, Fragment fragment) {
        this.manager = manager;
        this.fragment = fragment;
    }

    @Override
    public void onTransferRequested() {
        if (fragment == null) {
            return;
        }

        if (manager.compositionHelper == null) {
            return;
        }

        manager.compositionHelper.requestTransferTime(manager.durationMs);
    }
}
