/*
 * Receives the result of an EGL surface-texture snapshot and relays it to the player's snapshot
 * listener. On success it asks the player for a transform matrix, based on the current display
 * when that display is a View, and applies any matrix it gets to the bitmap. On error it keeps the
 * code and message. Both paths reach the listener only through the player's postMsg, never
 * directly from this callback.
 */
package com.qihoo.videocloud;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.livecloud.view.elgcore.SurfaceTextureEGLSurface;

class QHVCPlayer$3 implements SurfaceTextureEGLSurface.SurfaceTextureSnapshotListener {
    final QHVCPlayer player;
    final IQHVCPlayerAdvanced.QHVCSnapshotListener snapshotListener;

    QHVCPlayer$3(QHVCPlayer player, IQHVCPlayerAdvanced.QHVCSnapshotListener snapshotListener) {
        this.player = player;
        this.snapshotListener = snapshotListener;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        PlayerLogger.i("QHVCPlayer", player.mObjTag, "snapshot egl_surface bitmap=" + bitmap);
        long beginTS = System.currentTimeMillis();
        Matrix matrix;
        // A null display or one that is not a View gets a matrix computed with no view.
        if (player.mCurrentDisplay == null || !(player.mCurrentDisplay instanceof View)) {
            matrix = player.getTransformMatrix(null);
        } else {
            matrix = player.getTransformMatrix((View) player.mCurrentDisplay);
        }
        // A null matrix leaves the captured bitmap as it is; otherwise createBitmap returns a new
        // bitmap of the same bounds with the matrix applied and filtering on.
        if (matrix != null) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        PlayerLogger.d("QHVCPlayer", player.mObjTag, "snapshot egl_surface transform bitmap=" + bitmap + ", time=" + (System.currentTimeMillis() - beginTS));
        PlayerLogger.d("QHVCPlayer", player.mObjTag, "snapshot egl_surface scale bitmap=" + bitmap + ", time=" + (System.currentTimeMillis() - beginTS));
        player.postMsg(new QHVCPlayer$3$1(this, bitmap));
    }

    @Override
    public void onError(final int errCode, final String errMsg) {
        PlayerLogger.i("QHVCPlayer", player.mObjTag, "snapshot egl_surface err=" + errCode + ", msg=" + errMsg);
        player.postMsg(new QHVCPlayer$3$2(this, errCode, errMsg));
    }
}
