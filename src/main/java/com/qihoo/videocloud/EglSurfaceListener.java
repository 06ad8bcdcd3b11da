package com.qihoo.videocloud;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.livecloud.view.elgcore.SurfaceTextureEGLSurface;

/**
 * Listener that connects the EGL surface texture to the native player as a Surface.
 */
class EglSurfaceListener implements SurfaceTextureEGLSurface.SurfaceTextureListener {
    final QHVCPlayer player;
    final String from;

    EglSurfaceListener(QHVCPlayer player, String from) {
        this.player = player;
        this.from = from;
    }

    @Override
    public void onSurfaceTextureCreated(SurfaceTexture surface) {
        player.mSurfaceRead = new Surface(surface);
        player.setSurfaceSync(from, player.mPlayerId, player.mSurfaceRead);
        PlayerLogger.d("QHVCPlayer", player.mObjTag, "QHVCPlayer onSurfaceTextureCreated" + surface);
        // A pause taken for a snapshot is cleared, and a seek to the current position refreshes
        // the new surface.
        if (player.mSnapPausing.get()) {
            player.mSnapPausing.set(false);
            try {
                player.seekTo(player.getCurrentPosition(), true);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (player.mSurfaceRead != null) {
            player.mSurfaceRead.release();
            player.mSurfaceRead = null;
            boolean isHwDecodePlaying = false;
            player.mPlayerLock.lock();
            try {
                if (player.mPlayerControl != null && player.mPlayerControl.getUseHwDecoder() == 1) {
                    isHwDecodePlaying = true;
                }
            } finally {
                player.mPlayerLock.unlock();
            }
            // A hardware decoder keeps its surface; only a software decoder is detached from the
            // released surface.
            if (!isHwDecodePlaying) {
                player.setSurfaceSync(from, player.mPlayerId, null);
                PlayerLogger.d("QHVCPlayer", player.mObjTag, "QHVCPlayer onSurfaceTextureDestroyed" + surface);
            }
        }
    }

    @Override
    public void onFirstFrameAvailable() {
        // First frames during a snapshot surface swap are not reported as a play start.
        if (!player.mSnapSwithSurface.get()) {
            PlayerLogger.d("QHVCPlayer", player.mObjTag, "QHVCPlayer onFirstFrameAvailable");
            player.postMsg(new FirstFrameReportTask(this));
        }
    }
}
