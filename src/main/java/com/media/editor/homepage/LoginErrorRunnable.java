/*
 * Main-thread step for a failed profile fetch: shows the error message in a short toast and
 * dismisses the loading dialog that LoginCallback opened.
 */
package com.media.editor.homepage;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.util.ToastUtils;

class LoginErrorRunnable implements Runnable {
    final LoginResultListener owner;
    final String message;

    LoginErrorRunnable(LoginResultListener outer, String message) {
        this.owner = outer;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(message);
        LoadingHelper.getInstance().dismiss();
    }
}
