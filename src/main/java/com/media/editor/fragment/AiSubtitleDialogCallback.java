/*
 * Restores the record screen after the subtitle guide dialog finishes. It shows the record
 * controls and the loading image, applies the stored subtitle when one exists, and schedules
 * message 0 on the check handler.
 */
package com.media.editor.fragment;

import android.view.View;

class AiSubtitleDialogCallback implements SubtitleGuideDialog.Callback {

    final RecordAiSubtitleClickListener listener;

    AiSubtitleDialogCallback(RecordAiSubtitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDialogDone() {
        listener.fragment.showRecordUi(true);
        listener.fragment.captureLoadingImg.setVisibility(View.VISIBLE);
        listener.fragment.loadingAnimation.start();

        // With no subtitle bean, the subtitle steps are skipped, but the loading image and the
        // delayed message still run.
        if (listener.fragment.subtitleBean != null) {
            listener.fragment.subtitleSelected = true;
            listener.fragment.captureView.setSubtitle(listener.fragment.subtitleBean);
            listener.fragment.subtitleHelper.updateSubtitle(listener.fragment.context, listener.fragment.subtitleBean);
            listener.fragment.subtitleView.setVisibility(View.INVISIBLE);
        }

        // Message 0 fires 1560 ms later. RecordAiSubtitleClickListener removed any earlier pending
        // message 0 before it opened the dialog.
        listener.fragment.checkHandler.sendEmptyMessageDelayed(0, 1560L);
    }
}
