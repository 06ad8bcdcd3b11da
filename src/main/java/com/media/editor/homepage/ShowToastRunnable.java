/*
 * Shows the message given at construction as a short toast when run, so it can be posted to a
 * handler or to runOnUiThread.
 */
package com.media.editor.homepage;

import com.media.editor.util.ToastUtils;

class ShowToastRunnable implements Runnable {
    final String message;

    final MySettingFragment fragment;

    ShowToastRunnable(MySettingFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(this.message);
    }
}
