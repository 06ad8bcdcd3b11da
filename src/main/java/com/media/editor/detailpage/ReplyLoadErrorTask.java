/*
 * On the UI thread, calls insertReplies for the comment with null in place of a reply list.
 */
package com.media.editor.detailpage;

class ReplyLoadErrorTask implements Runnable {
    final ReplyLoadCallback parent;

    ReplyLoadErrorTask(ReplyLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.insertReplies(parent.comment, null);
    }
}
