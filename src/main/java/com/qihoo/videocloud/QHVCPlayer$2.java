/*
 * Runnable that hands an already resized snapshot bitmap to the listener's onSuccess when run, so
 * the callback can be queued instead of called inline.
 */
package com.qihoo.videocloud;

import android.graphics.Bitmap;

class QHVCPlayer$2 implements Runnable {
    final QHVCPlayer player;
    final IQHVCPlayerAdvanced.QHVCSnapshotListener snapshotListener;
    final Bitmap resizedBitmap;

    QHVCPlayer$2(QHVCPlayer player, IQHVCPlayerAdvanced.QHVCSnapshotListener snapshotListener, Bitmap resizedBitmap) {
        this.player = player;
        this.snapshotListener = snapshotListener;
        this.resizedBitmap = resizedBitmap;
    }

    @Override
    public void run() {
        snapshotListener.onSuccess(resizedBitmap);
    }
}
