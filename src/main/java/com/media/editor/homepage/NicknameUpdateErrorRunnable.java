/*
 * Runs after a failed nickname update: it shows a short toast and closes the loading indicator.
 * Its nickname field holds the error message passed by the listener.
 */
package com.media.editor.homepage;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.util.ToastUtils;

class NicknameUpdateErrorRunnable implements Runnable {
    final String nickname;

    final NicknameUpdateListener parent;

    NicknameUpdateErrorRunnable(NicknameUpdateListener parent, String nickname) {
        this.parent = parent;
        this.nickname = nickname;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(this.nickname);
        LoadingHelper.getInstance().dismiss();
    }
}
