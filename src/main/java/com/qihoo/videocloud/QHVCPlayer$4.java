/*
 * Timer task that reports playback progress and buffering when isVod() is true. State -1 cancels
 * the timer and ends the run. In state 3 it reads a packed position from the player control under
 * the player lock and sends message 102 with the duration and progress. In states 3 or 4 it then
 * derives a buffered percentage from the position plus the cached duration and sends message 104.
 * Each value it reports also goes to the play monitor when one exists.
 */
package com.qihoo.videocloud;

import com.qihoo.livecloud.utils.PlayerLogger;

import java.util.TimerTask;

class QHVCPlayer$4 extends TimerTask {
    final QHVCPlayer player;

    QHVCPlayer$4(QHVCPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.mCurrentState == -1) {
            PlayerLogger.d("QHVCPlayer", player.mObjTag, "drop run");
            player.unInitTimer();
            return;
        }
        if ((player.mCurrentState == 3 || player.mCurrentState == 4) && player.isVod()) {
            long ptsAndDuration = 0;
            // Progress is read only in state 3; the control is checked again under the lock so
            // that one cleared by another thread is not used.
            if (player.mPlayerControl != null && player.mCurrentState == 3) {
                player.mPlayerLock.lock();
                try {
                    if (player.mPlayerControl != null) {
                        ptsAndDuration = player.mPlayerControl.getPosition();
                    }
                } finally {
                    player.mPlayerLock.unlock();
                }
                // A packed value of 0, or a duration that is zero or negative, sends nothing.
                if (ptsAndDuration != 0) {
                    // high 32 bits hold the progress, low 32 bits the duration
                    int progress = (int) (ptsAndDuration >> 32);
                    int duration = (int) ptsAndDuration;
                    if (duration > 0) {
                        PlayerLogger.d("QHVCPlayer", player.mObjTag, "[" + Thread.currentThread().getName() + "] onProgressChange duration : " + duration + " progress : " + progress);
                        player.sendMsg(102, duration, progress);
                        if (player.mPlayMonitor != null) {
                            player.mPlayMonitor.stat(1, duration, progress, null);
                        }
                    }
                }
            }
            if (player.mPlayerControl != null) {
                int duration = player.getDuration();
                int curPosition = player.getCurrentPosition();
                // The value stays at -1 when no control is left, and the check below, which needs
                // a cache above 0, then drops it.
                long cacheDuration = -1;
                if (player.mNetHelper != null) {
                    cacheDuration = player.mNetHelper.getCacheDuration();
                } else {
                    player.mPlayerLock.lock();
                    try {
                        if (player.mPlayerControl != null) {
                            cacheDuration = player.mPlayerControl.getCacheDuration();
                        }
                    } finally {
                        player.mPlayerLock.unlock();
                    }
                }
                if (duration != 0 && curPosition != 0 && cacheDuration > 0) {
                    PlayerLogger.d("QHVCPlayer", player.mObjTag, "duration: " + duration + " current position: " + curPosition + " cacheDuration: " + cacheDuration);
                    // Example: position 30000, cache 15000 and duration 60000 give 45000 * 100 /
                    // 60000 = 75; a sum past the end is clamped to 100.
                    int bufferPercent = (curPosition + (int) cacheDuration) * 100 / duration;
                    if (bufferPercent > 100) {
                        bufferPercent = 100;
                    }
                    player.sendMsg(104, bufferPercent, 0);
                    if (player.mPlayMonitor != null) {
                        player.mPlayMonitor.stat(0, (int) cacheDuration, 0, null);
                    }
                }
            }
        }
    }
}
