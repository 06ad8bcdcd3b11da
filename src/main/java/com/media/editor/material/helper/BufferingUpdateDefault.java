/*
 * VideoPlayer.play registers this buffering-percent listener; onBufferingUpdate has an empty body,
 * so percent updates are dropped.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

class BufferingUpdateDefault implements IQHVCPlayer.OnBufferingUpdateListener {
    final VideoPlayer player;

    BufferingUpdateDefault(VideoPlayer playerHelper) {
        player = playerHelper;
    }

    @Override
    public void onBufferingUpdate(int handle, int percent) {

    }
}
