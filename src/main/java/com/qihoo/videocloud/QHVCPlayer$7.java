/*
 * Stops H.265 playback by closing the current stats session, stopping rendering on the current
 * display and then stopping the player. An IllegalStateException from stop is logged rather than
 * thrown.
 */
package com.qihoo.videocloud;

import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.utils.PlayerLogger;

class QHVCPlayer$7 implements Runnable {
    final QHVCPlayer player;

    QHVCPlayer$7(QHVCPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        PlayerLogger.i("QHVCPlayer", player.mObjTag, "stop play h265");
        QHVCPlayer.statsSessionStop(player.mSessionId, false, player.mHwDecode, player.mMediaInfoMap, player.mStatsMap, player.mAverageBitrate, player.mAverageFps);
        player.mCurrentDisplay.stopRender();
        try {
            player.stop(0);
        } catch (IllegalStateException e) {
            Logger.e("QHVCPlayer", e.getMessage());
        }
    }
}
