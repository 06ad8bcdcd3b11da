/*
 * VideoPlayer.playWithProxy registers this buffering-event listener; it keeps its VideoPlayer, yet
 * the start, stop and progress callbacks are empty and change no state.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

class BufferingEventListener implements IQHVCPlayer.OnBufferingEventListener {
    final VideoPlayer player;

    BufferingEventListener(VideoPlayer playerHelper) {
        player = playerHelper;
    }

    @Override
    public void onBufferingProgress(int handle, int percent) {
    }

    @Override
    public void onBufferingStart(int handle) {
    }

    @Override
    public void onBufferingStop(int handle) {
    }
}
