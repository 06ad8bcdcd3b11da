/*
 * Runnable that, when run, tells the player's resolution manager to destroy itself with the
 * captured reason code.
 */
package com.qihoo.videocloud;

class QHVCPlayer$14 implements Runnable {
    final QHVCPlayer player;
    final int reason;

    QHVCPlayer$14(QHVCPlayer player, int reason) {
        this.player = player;
        this.reason = reason;
    }

    @Override
    public void run() {
        player.mResolutionMgr.destory(reason);
    }
}
