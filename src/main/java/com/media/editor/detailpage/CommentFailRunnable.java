/*
 * On the UI thread, shows the error message from a failed publish as a short toast and moves the
 * draft back as unsent.
 */
package com.media.editor.detailpage;

import com.media.editor.util.ToastUtils;

class CommentFailRunnable implements Runnable {
    final String message;
    final CommentResponseCallback parent;

    CommentFailRunnable(CommentResponseCallback p, String msg) {
        parent = p;
        message = msg;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(message);
        parent.fragment.moveDraft(false, parent.position, parent.comment);
    }
}
