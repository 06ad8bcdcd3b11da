package com.qihoo.videocloud;

import com.qihoo.livecloud.utils.PlayerLogger;

/**
 * Reports the play start and the first-frame time on the message queue.
 */
class FirstFrameReportTask implements Runnable {
    final EglSurfaceListener surfaceListener;

    FirstFrameReportTask(EglSurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    @Override
    public void run() {
        surfaceListener.player.reportPlayStart();
        PlayerLogger.i("QHVCPlayer", surfaceListener.player.mObjTag, "first frame render time=" + (System.currentTimeMillis() - surfaceListener.player.mStatBeginTick) + ", url=" + surfaceListener.player.mPlayUrl);
        surfaceListener.player.sendMsg(105, 2012, 20001);
    }
}
