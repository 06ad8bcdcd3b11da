/*
 * Handles cancel from the reverse dialog's loading view: it stops the fragment's reverse recording
 * if a helper exists, then dismisses the dialog if FragmentSwitchHelper reports the fragment
 * ready.
 */
package com.media.editor.dialog;

import com.media.editor.commonui.PageStateLayout;
import com.media.editor.material.helper.FragmentSwitchHelper;

import common.logger.Logger2;

class LoadingCancelListener implements PageStateLayout.LoadingCancelCallback{
    final ReverseVideoDialogFragment fragment;
    LoadingCancelListener(ReverseVideoDialogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCancel() {
        Logger2.v("mtest","reverse cancel");
        if (fragment.reverseHelper != null) {
            fragment.reverseHelper.stopReverseRecording();

        }
        // dismissAllowingStateLoss lets the dismissal go ahead even after the fragment's state has
        // been saved.
        if(FragmentSwitchHelper.isFragmentReady(fragment)) {
            fragment.dismissAllowingStateLoss();
        }
    }
}
