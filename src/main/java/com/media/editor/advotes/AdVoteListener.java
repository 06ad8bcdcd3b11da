package com.media.editor.advotes;

/**
 * Result of AdVoteManager.load: the answer text of the server, or an error message.
 */
public interface AdVoteListener {
    void onVoteResult(String result);

    void onVoteError(String message);
}
