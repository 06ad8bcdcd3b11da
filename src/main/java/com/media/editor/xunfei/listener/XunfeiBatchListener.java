package com.media.editor.xunfei.listener;

/**
 * Told when all subtitle stickers of a recognised batch have been made.
 */
public interface XunfeiBatchListener {
    void onBatchFinished();
}
