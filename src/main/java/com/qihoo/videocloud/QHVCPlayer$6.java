/*
 * Falls back from hardware to software decoding when the hardware decoder is reported unsupported.
 * It saves the current position, closes the stats session and stops playback. It then sets decoder
 * mode 10 and disables rendering again if the player is in the background. Last it restarts from
 * the saved position under a new session id ending in "__hw_failed".
 */
package com.qihoo.videocloud;

import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.utils.PlayerLogger;

class QHVCPlayer$6 implements Runnable {
    final QHVCPlayer player;

    QHVCPlayer$6(QHVCPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        PlayerLogger.i("QHVCPlayer", player.mObjTag, "JPLAYER_MSG_HW_DECODER_IS_NOT_SUPPORT stop");
        // Read before stop so that the restart can seek back to where playback was.
        int seekValue = player.getCurrentPosition();
        QHVCPlayer.statsSessionStop(player.mSessionId, false, player.mHwDecode, player.mMediaInfoMap, player.mStatsMap, player.mAverageBitrate, player.mAverageFps);
        // A failing stop is only logged, so the fallback still goes ahead.
        try {
            player.stop(0);
        } catch (IllegalStateException e) {
            Logger.e("QHVCPlayer", e.getMessage());
        }
        try {
            player.setDecoderMode(10);
            PlayerLogger.i("QHVCPlayer", player.mObjTag, "QHVCPlayer setDecoderMode(LIVECLOUD_SOFT_DECODE_MODE) seekValue = " + seekValue);
            if (player.mInBackground) {
                try {
                    player.disableRender(true);
                } catch (IllegalStateException e2) {
                    Logger.e("QHVCPlayer", e2.getMessage());
                }
                PlayerLogger.i("QHVCPlayer", player.mObjTag, "QHVCPlayer setInBackground(true)");
            }
            player.mSeekTo = seekValue;
            player.mSessionId = player.mSessionIdInitValue + "__hw_failed";
            player.statsSessionStart(player.mSessionId);
            // The flags are set under the player monitor so that the restart sees them together:
            // the native engine must start again and the surface must be set anew.
            synchronized (player) {
                player.mPreStartStatus.isNeedStartNativeEngine = true;
                player.mPreStartStatus.isAlreadySetSurface = false;
                player.mPreStartStatus.isInternalReStart = true;
            }
            PlayerLogger.i("QHVCPlayer", player.mObjTag, "QHVCPlayer JPLAYER_MSG_HW_DECODER_IS_NOT_SUPPORT ----> query surface ---> restart");
            player.sendMsg(112);
        } catch (IllegalStateException e3) {
            Logger.e("QHVCPlayer", e3.getMessage());
        }
    }
}
