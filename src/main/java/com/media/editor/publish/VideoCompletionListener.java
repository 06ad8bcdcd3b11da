/*
 * Loops the preview: on completion the fragment's player is sought back to 0 and started again.
 */
package com.media.editor.publish;

import com.qihoo.videocloud.IQHVCPlayer;

class VideoCompletionListener implements IQHVCPlayer.OnCompletionListener
{
    final ComposeFragment publishFragment;

    VideoCompletionListener(ComposeFragment publishFragment)
    {
        this.publishFragment = publishFragment;
    }

    @Override
    public void onCompletion(int handle)
    {
        publishFragment.player.seekTo(0);
        publishFragment.player.start();
    }
}
