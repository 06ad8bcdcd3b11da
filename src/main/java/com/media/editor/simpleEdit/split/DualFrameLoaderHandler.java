/*
 * Runs DualFrameLoader's work on the loader's Looper. A ready frame is stored in FrameCache and
 * dropped from pendingClips, and then both tracks are redrawn. A load message runs loadFrames, and
 * a refresh message only redraws.
 */
package com.media.editor.simpleEdit.split;

import android.os.Handler;
import android.os.Message;

import com.media.editor.view.frameslide.FrameCache;

class DualFrameLoaderHandler extends Handler {

    final DualFrameLoader loader;

    DualFrameLoaderHandler(DualFrameLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Case values mirror DualFrameLoader's private MSG_ constants, so changing only one
            // side breaks dispatch.
            case 2000:
                DualFrameLoader.DualFrameResult r = (DualFrameLoader.DualFrameResult) msg.obj;
                FrameCache.getInstance().putFrame(r.clipData.strFilePath, r.clipData.lTimeDiff, r.bitmap);
                if (loader.pendingClips.contains(r.clipData)) {
                    loader.pendingClips.remove(r.clipData);
                }
                // The redraw happens only when both tracks are set; the frame is cached either way
                // and appears on a later draw.
                if (loader.firstTrack != null && loader.secondTrack != null) {
                    loader.firstTrack.invalidate();
                    loader.secondTrack.invalidate();
                }

                break;
            case 2001:
                loader.loadFrames();
                break;
            case 2002:
                if (loader.firstTrack != null && loader.secondTrack != null) {
                    loader.firstTrack.invalidate();
                    loader.secondTrack.invalidate();
                }
                break;
        }
    }
}
