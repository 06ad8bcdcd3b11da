/*
 * When the loading dialog's retry is tapped, asks the fragment to show its loading state again.
 */
package com.media.editor.vip;

import com.media.editor.widget.LoadingDialog;

class RetryListener implements LoadingDialog.RetryCallback {
    final VipFragment vipFragment;

    RetryListener(VipFragment fragment) {
        vipFragment = fragment;
    }

    @Override
    public void onRetry() {
        vipFragment.showLoading();
    }
}
