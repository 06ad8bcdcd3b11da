/*
 * Dispatches SingleFrameLoader messages on its Looper. A decoded frame goes into FrameCache and
 * out of pendingClips before the track is redrawn, a load message runs loadFrames, and a refresh
 * message only redraws.
 */
package com.media.editor.simpleEdit.split;

import android.os.Handler;
import android.os.Message;

import com.media.editor.view.frameslide.FrameCache;

class SingleFrameLoaderHandler extends Handler {

    final SingleFrameLoader loader;

    SingleFrameLoaderHandler(SingleFrameLoader loader) {
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // These literal cases mirror the loader's private MSG_ constants.
            case 2000:
                SingleFrameLoader.SingleFrameResult r = (SingleFrameLoader.SingleFrameResult) msg.obj;
                FrameCache.getInstance().putFrame(r.clipData.strFilePath, r.clipData.lTimeDiff, r.bitmap);
                if (loader.pendingClips.contains(r.clipData)) {
                    loader.pendingClips.remove(r.clipData);
                }
                // With no track set, the frame is still cached and only the redraw is skipped.
                if (loader.track == null) {
                    break;
                }
                loader.track.invalidate();

                break;
            case 2001:
                loader.loadFrames();
                break;
            case 2002:
                if (loader.track == null) {
                    break;
                }
                loader.track.invalidate();
                break;
        }
    }
}
