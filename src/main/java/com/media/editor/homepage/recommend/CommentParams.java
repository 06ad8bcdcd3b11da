package com.media.editor.homepage.recommend;

/**
 * Ids that open the comment panel at one comment: pid is the parent comment, cid the reply.
 */
public class CommentParams {
    public long pid;
    public long cid;

    public CommentParams() {
    }

    public CommentParams(long pid, long cid) {
        this.pid = pid;
        this.cid = cid;
    }
}
