package com.qihoo.videocloud;

import android.graphics.SurfaceTexture;

import com.qihoo.livecloud.recorder.hc.QHVCRecorderSDK;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.livecloud.view.elgcore.SurfaceTextureEGLSurface;

/**
 * Recorder listener that links the recorder's surface texture to the player's EGL surface.
 */
class RecordSurfaceListener implements QHVCRecorderSDK.SurfaceTextureListener {
    final QHVCPlayer player;

    RecordSurfaceListener(QHVCPlayer player) {
        this.player = player;
    }

    @Override
    public void onSurfaceTextureCreated(SurfaceTexture surface) {
        PlayerLogger.d("QHVCPlayer", player.mObjTag, "QHVCRecorderSDK onSurfaceTextureCreated");
        // wait until the EGL surface exists before handing it the record surface; a released
        // player builds none
        while (player.mSurfaceTextureEGLSurface == null && !player.mReleasePlayer) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // On interrupt, keep the interrupt status and stop waiting.
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
        }
        SurfaceTextureEGLSurface eglSurface = player.mSurfaceTextureEGLSurface;
        if (eglSurface != null) {
            eglSurface.setRecordSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureDestroyed(SurfaceTexture surface) {
        PlayerLogger.d("QHVCPlayer", player.mObjTag, "QHVCRecorderSDK onSurfaceTextureDestroyed ");
    }

    @Override
    public void onFrameAvailable() {
        PlayerLogger.d("QHVCPlayer", player.mObjTag, "QHVCRecorderSDK onFrameAvailable ");
    }
}
