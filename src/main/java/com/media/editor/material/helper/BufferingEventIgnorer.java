/*
 * Holds the VideoPlayer that play() created it for, but all three buffering callbacks have empty
 * bodies, so start, stop and progress events change nothing.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

class BufferingEventIgnorer implements IQHVCPlayer.OnBufferingEventListener {
    final VideoPlayer player;

    BufferingEventIgnorer(VideoPlayer playerHelper) {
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
