/*
 * On the UI thread, shows a failed reply's error message as a long toast and moves the draft back
 * as unsent.
 */
package com.media.editor.detailpage;

import com.media.editor.util.ToastUtils;

class ReplyFailRunnable implements Runnable {
    final String message;
    final ReplyResponseCallback parent;

    ReplyFailRunnable(ReplyResponseCallback p, String msg) {
        parent = p;
        message = msg;
    }

    @Override
    public void run() {
        ToastUtils.showLongToast(message);
        parent.fragment.moveDraft(false, parent.position, parent.comment);
    }
}
