/*
 * Closes a cached first player control after a switch is released, while holding the player's
 * shared lock.
 */
package com.qihoo.videocloud;

import com.qihoo.livecloud.play.PlayerControl;
import com.qihoo.livecloud.utils.PlayerLogger;

class QHVCPlayer$13 implements Runnable {
    final QHVCPlayer player;
    final PlayerControl cacheFirstPlayerCtrl;

    QHVCPlayer$13(QHVCPlayer player, PlayerControl cacheFirstPlayerCtrl) {
        this.player = player;
        this.cacheFirstPlayerCtrl = cacheFirstPlayerCtrl;
    }

    @Override
    public void run() {
        // The lock is the same one the progress timer takes around the player control, so this
        // close cannot overlap those reads. The finally block releases the lock even if close
        // throws, and a null control only takes and releases the lock.
        player.mPlayerLock.lock();
        try {
            if (cacheFirstPlayerCtrl != null) {
                PlayerLogger.d("QHVCPlayer", player.mObjTag, "release switch. first player close: " + cacheFirstPlayerCtrl);
                cacheFirstPlayerCtrl.close(0);
            }
        } finally {
            player.mPlayerLock.unlock();
        }
    }
}
