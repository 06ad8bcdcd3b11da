/*
 * Fills and shows the classify fragment's failure view for two load errors, no network and code
 * 401. Each case sets title, description and button text from string resources and makes the
 * layout and its button visible.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class ShowErrorStateRunnable implements Runnable {
    final PipMaterialClassifyFragment owner;
    final int errorCode;
    final String errorMessage;

    ShowErrorStateRunnable(PipMaterialClassifyFragment fragment, int code, String message) {
        owner = fragment;
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void run() {
        // No network needs both code -1 and the exact message "network not connected"; code -1
        // with any other message matches neither branch. Any code other than these two cases
        // leaves the failure view as it was, whereas ShowFragmentErrorRunnable hides it.
        if (errorCode == -1 && "network not connected".equals(errorMessage)) {
            owner.pageHelper.getTitleView().setText(ResourceUtil.getString(R.string.net_error_title));
            owner.pageHelper.getContentView().setText(ResourceUtil.getString(R.string.net_error_desc));
            owner.pageHelper.getButton().setText(ResourceUtil.getString(R.string.click_retry));
            owner.pageHelper.getFailLayout().setVisibility(View.VISIBLE);
            owner.pageHelper.getButton().setVisibility(View.VISIBLE);
        } else if (errorCode == 401) {
            owner.pageHelper.getTitleView().setText(ResourceUtil.getString(R.string.content_load_error));
            owner.pageHelper.getContentView().setText(ResourceUtil.getString(R.string.please_reload_or_retry_later));
            owner.pageHelper.getButton().setText(ResourceUtil.getString(R.string.reload));
            owner.pageHelper.getFailLayout().setVisibility(View.VISIBLE);
            owner.pageHelper.getButton().setVisibility(View.VISIBLE);
        }
    }
}
