/*
 * Runs FrameLoader's work on the handler's thread: it stores frames delivered through message 2000
 * in FrameCache and redraws, starts a load round on 2001, and redraws on 2002.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;
import android.os.Message;

/**
 * 处理 FrameLoader 的消息：包括帧已加载消息和加载触发消息。
 */
class LoaderHandler extends Handler {
    final FrameLoader loader;

    LoaderHandler(FrameLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2000: // MSG_FRAME_READY：某帧加载完毕，存入缓存并刷新
                FrameLoader.LoadedFrame frame = (FrameLoader.LoadedFrame) msg.obj;
                FrameCache.getInstance().putFrame(frame.clipTime.strFilePath,
                    frame.clipTime.lTimeDiff, frame.bitmap);
                // A delivered key leaves the pending list when present, so a later request for
                // that time can queue it again.
                if (this.loader.pendingFrames.contains(frame.clipTime)) {
                    this.loader.pendingFrames.remove(frame.clipTime);
                } else {
                    this.loader.pendingFrames.add(frame.clipTime);
                }

                // The redraw lets the view pick up the newly cached bitmap.
                this.loader.view.invalidate();
                break;
            case 2001: // MSG_LOAD_FRAMES：开始加载帧
                this.loader.loadFrames();
                break;
            case 2002: // 重新绘制视图
                this.loader.view.invalidate();
                break;
            default:
                break;
        }
    }
}
