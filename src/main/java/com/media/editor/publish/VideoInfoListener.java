/*
 * Reacts to two player info codes for ComposeFragment's preview by rendering or pausing its
 * playerView. Every other code is ignored.
 */
package com.media.editor.publish;

import com.qihoo.videocloud.IQHVCPlayer;

class VideoInfoListener implements IQHVCPlayer.OnInfoListener
{
    final ComposeFragment publishFragment;

    VideoInfoListener(ComposeFragment publishFragment)
    {
        this.publishFragment = publishFragment;
    }

    /**
     * what is the info code. 2010 triggers one render pass while playing, and 2014 pauses the
     * surface.
     */
    @Override
    public void onInfo(int handle, int what, int extra)
    {
        if (what == 2010)
        {
            // Rendering needs both playerView and player and is skipped while the player is
            // paused. Pausing the surface needs only playerView.
            if (publishFragment.playerView != null && publishFragment.player != null && !publishFragment.player.isPaused())
            {
                publishFragment.playerView.render_proc(1L, 0L);
            }
        }
        else if (what == 2014)
        {
            //停止渲染
            if (publishFragment.playerView != null)
            {
                publishFragment.playerView.pauseSurface();
            }
        }
    }
}
