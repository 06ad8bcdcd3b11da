package com.qihoo.videocloud;

import com.qihoo.livecloud.play.PlayerControl;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.videocloud.resolution.QHVCResolutionMgr;

/**
 * Switch listener that runs once the second player for a resolution switch has opened.
 */
class ResolutionSwitchCallback implements QHVCResolutionMgr.OnSwitchListener {
    final QHVCPlayer player;

    ResolutionSwitchCallback(QHVCPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlayerOpened(long startTime, PlayerControl playerControl, int pos, String playUrl) {
        player.statsCount("seq");
        if (player.mResolutionMgr != null) {
            player.mResolutionMgr.updateStatus(5);
        }
        // Without an event handler or an active control, the switch cannot finish and is reported
        // as an error.
        if (player.mEventHandler == null || player.mPlayerControl == null) {
            player.switchResolutionError(-1, "");
        } else if (player.isPaused()) {
            player.switchResolutionStopInternal(-100);
        } else if (player.isPlaying()) {
            long curPosition = player.getCurrentPosition();
            // The delay is the new player's position minus the current one. For example, pos 5000
            // and current 4200 give an 800 ms wait.
            long delay = pos - curPosition;
            if (!QHVCPlayer.isDefaultPlayBackRate(player.mPlayBackRate)) {
                PlayerLogger.i("QHVCPlayer", player.mObjTag, "playback rate: " + player.mPlayBackRate + " old delay: " + delay);
                // At a non-default rate the media delay becomes wall time. For example, 800 at
                // rate 2.0 gives 400.
                delay = (int) (delay / player.mPlayBackRate);
            }
            PlayerLogger.i("QHVCPlayer", player.mObjTag, "second player pos: " + pos + " current pos: " + curPosition + "real switch delay: " + delay);
            // A negative or zero delay switches at once.
            if (delay > 0) {
                player.sendMsgDelayed(110, delay);
            } else {
                player.sendMsgDelayed(110, 0);
            }
        } else {
            player.switchResolutionError(-1, "");
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        player.switchResolutionError(errCode, errMsg);
    }
}
