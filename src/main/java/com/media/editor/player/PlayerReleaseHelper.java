/*
 * Static helpers that shut down a player together with its render view: rendering stops first,
 * then the player stops, then it is released. Neither helper nulls the caller's references.
 */
package com.media.editor.player;

import com.qihoo.livecloud.view.LiveCloudPlayView;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

public class PlayerReleaseHelper {
    public static void releaseWithRenderView(QHVCPlayer qhvcPlayer, LiveCloudPlayView liveCloudPlayView) {
        if (qhvcPlayer != null) {
            if (liveCloudPlayView != null) {
                liveCloudPlayView.stopRender();
            }
            qhvcPlayer.stop();
            qhvcPlayer.release();
        }
    }

    /**
     * Texture-view variant. An IllegalStateException from stop is printed and release still runs;
     * one thrown by stopRender or release is caught by the outer block.
     */
    public static void releaseWithTextureView(QHVCPlayer qhvcPlayer, QHVCTextureView liveCloudPlayView) {
        try{
            if (null != qhvcPlayer) {
                if(null != liveCloudPlayView){
                    liveCloudPlayView.stopRender();
				}
                try{
                    qhvcPlayer.stop();
                }catch (IllegalStateException e){
                    e.printStackTrace();
                }
                qhvcPlayer.release();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

    }
}
