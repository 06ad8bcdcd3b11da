/*
 * playWithProxy registers this completion listener first, and its body is empty; it calls
 * StopOnCompletionListener after it on the same setter.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

class CompletionListener implements IQHVCPlayer.OnCompletionListener {
    final VideoPlayer player;

    CompletionListener(VideoPlayer playerHelper) {
        player = playerHelper;
    }

    @Override
    public void onCompletion(int handle) {

    }
}
