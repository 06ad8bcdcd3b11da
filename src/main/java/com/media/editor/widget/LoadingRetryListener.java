/*
 * Sends retry clicks to the dialog's RetryCallback when one is set; the dialog itself stays open.
 */
package com.media.editor.widget;

import android.view.View;

class LoadingRetryListener implements View.OnClickListener{
	final LoadingDialog owner;

    LoadingRetryListener(LoadingDialog owner) {
        this.owner = owner;
    }
	@Override
	public void onClick(View v) {
        if (owner.callback!=null) {
            owner.callback.onRetry();
        }
	}
}
