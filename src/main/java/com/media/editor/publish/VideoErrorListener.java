/*
 * Player error listener that takes no action and returns false for every error.
 */
package com.media.editor.publish;

import com.qihoo.videocloud.IQHVCPlayer;

class VideoErrorListener implements IQHVCPlayer.OnErrorListener
{
    final ComposeFragment publishFragment;

    VideoErrorListener(ComposeFragment publishFragment)
    {
        this.publishFragment = publishFragment;
    }

    @Override
    public boolean onError(int handle, int what, int extra)
    {
        return false;
    }
}
