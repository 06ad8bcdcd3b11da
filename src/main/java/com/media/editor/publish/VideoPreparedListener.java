/*
 * Starts the fragment's player as soon as preparation completes. Together with
 * VideoCompletionListener, this keeps the preview playing in a loop.
 */
package com.media.editor.publish;

import com.qihoo.videocloud.IQHVCPlayer;

class VideoPreparedListener implements IQHVCPlayer.OnPreparedListener
{
    final ComposeFragment publishFragment;

    VideoPreparedListener(ComposeFragment publishFragment)
    {
        this.publishFragment = publishFragment;
    }

    @Override
    public void onPrepared()
    {
        publishFragment.player.start();
    }
}
