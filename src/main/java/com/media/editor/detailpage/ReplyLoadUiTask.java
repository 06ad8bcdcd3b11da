package com.media.editor.detailpage;

import java.util.List;

/**
 * Inserts loaded replies under their parent comment on the UI thread.
 */
class ReplyLoadUiTask implements Runnable {
    final ReplyLoadCallback parent;
    final List replies;

    ReplyLoadUiTask(ReplyLoadCallback parent, List replies) {
        this.parent = parent;
        this.replies = replies;
    }

    @Override
    public void run() {
        parent.fragment.insertReplies(parent.comment, replies);
    }
}
