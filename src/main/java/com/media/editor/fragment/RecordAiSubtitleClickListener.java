package com.media.editor.fragment;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.media.editor.R;

/**
 * Opens the subtitle guide dialog from the record screen. It cancels the pending message 0, stops
 * the loading animation, and hides the record UI, the capture view and the subtitle overlay. It
 * then shows the dialog as a child fragment with custom enter and exit animations.
 * AiSubtitleDialogCallback restores the screen when the dialog is done.
 */
class RecordAiSubtitleClickListener implements View.OnClickListener {

    final RecordFragment2 fragment;

    RecordAiSubtitleClickListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Removing message 0 keeps the delayed hint from showing the capture view while the dialog
        // covers it.
        fragment.checkHandler.removeMessages(0);
        fragment.loadingAnimation.stop();
        SubtitleGuideDialog df = new SubtitleGuideDialog().setCallback(new AiSubtitleDialogCallback(this));
        fragment.hideRecordUi(true);
        fragment.captureView.setVisibility(View.INVISIBLE);
        fragment.subtitleView.setVisibility(View.INVISIBLE);

        FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.dialog_fragment_out, R.anim.dialog_fragment_in);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        df.show(ft, "df");
    }
}
