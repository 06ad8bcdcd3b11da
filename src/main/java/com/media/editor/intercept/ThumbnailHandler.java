package com.media.editor.intercept;

import android.os.Handler;
import android.os.Message;

import com.media.editor.view.frameslide.FrameCache;

/**
 * Main-thread side of ThumbnailLoader. Message 2000 stores a decoded frame in FrameCache. Message
 * 2001 runs a throttled fetch of visible frames. Message 2002 only repaints the slide view.
 */
class ThumbnailHandler extends Handler {
    final ThumbnailLoader owner;

    ThumbnailHandler(ThumbnailLoader thumbnailLoader) {
        this.owner = thumbnailLoader;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2000:
                // The frame is cached under its file path and time offset before the view is
                // repainted, so the redraw can find it.
                ThumbnailLoader.FrameResult result = (ThumbnailLoader.FrameResult) message.obj;
                FrameCache.getInstance().putFrame(result.clipTime.strFilePath, result.clipTime.lTimeDiff, result.bitmap);
                // The clip is matched by equals, the same test loadThumbnail uses when queuing it.
                if (this.owner.pendingClips.contains(result.clipTime)) {
                    this.owner.pendingClips.remove(result.clipTime);
                }
                if (this.owner.slideView == null) {
                    return;
                }
                this.owner.slideView.invalidate();
                return;
            case 2001:
                // This is the coalesced request that loadThumbnail schedules.
                this.owner.requestVisibleFrames();
                return;
            case 2002:
                // Repaint requests are dropped when no slide view is attached.
                if (this.owner.slideView == null) {
                    return;
                }
                this.owner.slideView.invalidate();
                return;
            default:
                return;
        }
    }
}
