/*
 * Restarts playback inside the player: under the player monitor it marks that the native engine
 * must start again and the surface must be set, then calls resumePlay.
 */
package com.qihoo.videocloud;

class QHVCPlayer$8 implements Runnable {
    final QHVCPlayer player;

    QHVCPlayer$8(QHVCPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        synchronized (player) {
            player.mPreStartStatus.isNeedStartNativeEngine = true;
            player.mPreStartStatus.isAlreadySetSurface = false;
            player.mPreStartStatus.isInternalReStart = true;
        }
        player.resumePlay();
    }
}
