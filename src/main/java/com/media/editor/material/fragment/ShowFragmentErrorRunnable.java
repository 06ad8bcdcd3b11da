/*
 * Updates the official list fragment's failure view after a failed load, choosing its text by
 * error code and message.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class ShowFragmentErrorRunnable implements Runnable {
    final PipOfficialListFragment owner;
    final int errorCode;
    final String errorMessage;

    ShowFragmentErrorRunnable(PipOfficialListFragment fragment, int code, String message) {
        owner = fragment;
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void run() {
        // Example: code -1 with "network not connected" shows the network error texts and a
        // click-retry button; code -1 with another message falls through to the last branch.
        if (errorCode == -1 && "network not connected".equals(errorMessage)) {
            owner.stateView.getTitleView().setText(ResourceUtil.getString(R.string.net_error_title));
            owner.stateView.getContentView().setText(ResourceUtil.getString(R.string.net_error_desc));
            owner.stateView.getButton().setText(ResourceUtil.getString(R.string.click_retry));
            owner.stateView.getFailLayout().setVisibility(View.VISIBLE);
            owner.stateView.getButton().setVisibility(View.VISIBLE);
        } else if (errorCode == 401) {
            owner.stateView.getTitleView().setText(ResourceUtil.getString(R.string.content_load_error));
            owner.stateView.getContentView().setText(ResourceUtil.getString(R.string.please_reload_or_retry_later));
            owner.stateView.getButton().setText(ResourceUtil.getString(R.string.reload));
            owner.stateView.getFailLayout().setVisibility(View.VISIBLE);
            owner.stateView.getButton().setVisibility(View.VISIBLE);
        } else {
            owner.stateView.getFailLayout().setVisibility(View.GONE);
        }
    }
}
