package com.media.editor.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread side of CoverSelectView's frame strip: a decoded frame (posted from the decoder
 * thread as MSG_FRAME_AVAILABLE with a FrameResult) is stored in the cache it was requested for,
 * and the strip is redrawn.
 */
class SlideDataController extends Handler {
    final CoverSelectView view;

    SlideDataController(CoverSelectView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == CoverSelectView.MSG_FRAME_AVAILABLE && msg.obj instanceof CoverSelectView.FrameResult) {
            CoverSelectView.FrameResult result = (CoverSelectView.FrameResult) msg.obj;
            if (result.cache != null && result.clipData != null && result.bitmap != null) {
                result.cache.storeFrame(result.clipData, result.bitmap);
            }
            view.invalidate();
        }
    }
}
