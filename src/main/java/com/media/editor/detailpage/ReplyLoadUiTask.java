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
        // The replies already on screen (the first, shown with its comment) are not inserted again.
        if (replies != null) {
            replies.removeAll(parent.fragment.adapter.getData());
        }
        parent.fragment.insertReplies(parent.comment, replies);
    }
}
