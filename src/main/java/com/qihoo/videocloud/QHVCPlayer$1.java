/*
 * Runnable that holds a player and a snapshot listener so that the swapped-surface snapshot can be
 * started later, on whatever thread runs it.
 */
package com.qihoo.videocloud;

class QHVCPlayer$1 implements Runnable {
    final QHVCPlayer player;
    final IQHVCPlayerAdvanced.QHVCSnapshotListener snapshotListener;

    QHVCPlayer$1(QHVCPlayer player, IQHVCPlayerAdvanced.QHVCSnapshotListener snapshotListener) {
        this.player = player;
        this.snapshotListener = snapshotListener;
    }

    @Override
    public void run() {
        player.snapshotWithSwapSurface(snapshotListener);
    }
}
