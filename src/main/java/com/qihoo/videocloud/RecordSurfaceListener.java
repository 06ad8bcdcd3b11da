package com.qihoo.videocloud;

import android.graphics.SurfaceTexture;

import com.qihoo.livecloud.recorder.hc.QHVCRecorderSDK;
import com.qihoo.livecloud.utils.PlayerLogger;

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
        // wait until the EGL surface exists before handing it the record surface
        while (player.mSurfaceTextureEGLSurface == null) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is only printed; the loop keeps waiting.
                e.printStackTrace();
            }
        }
        player.mSurfaceTextureEGLSurface.setRecordSurface(surface);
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
