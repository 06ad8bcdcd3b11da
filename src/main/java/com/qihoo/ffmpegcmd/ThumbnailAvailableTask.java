/*
 * Main-thread task for one delivered thumbnail. It reads the size and pixel bytes from the native
 * record and builds an ARGB_8888 bitmap. It then frees the record, looks up the requested clip by
 * the record's address, and passes the bitmap to the user callback.
 */
package com.qihoo.ffmpegcmd;

import android.graphics.Bitmap;
import android.util.Log;

import java.nio.ByteBuffer;

class ThumbnailAvailableTask implements Runnable {
    final NativeFrameDispatcher dispatcher;
    final long nativeThumbData;

    ThumbnailAvailableTask(NativeFrameDispatcher dispatcher, long nativeThumbData) {
        this.dispatcher = dispatcher;
        this.nativeThumbData = nativeThumbData;
    }

    public void run() {
        Log.d("ztz", "onThumbnailAvailable");
        ThumbData data = new ThumbData(nativeThumbData);
        int width = data.getWidth();
        int height = data.getHeight();
        // Zero or negative dimensions skip the callback; the native data is still freed.
        if (width > 0 && height > 0) {
            // copyPixelsFromBuffer needs at least width*height*4 bytes, for example 57,600 for
            // 160x90.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ByteBuffer buffer = ByteBuffer.wrap(data.getImage());
            bitmap.copyPixelsFromBuffer(buffer);

            //find clipdata
            long nativeThumbDataPre = data.getNativeThumbData();
            data.Uninit();
            boolean bExist = dispatcher.thumbnail.mFrameToClipTime.containsKey(nativeThumbDataPre);
            // If no clip is mapped to this address, the bitmap is dropped and no callback is made.
            if (bExist) {
                dispatcher.callback.onFrameAvailable(bitmap, dispatcher.thumbnail.mFrameToClipTime.get(nativeThumbDataPre));
            }
        } else {
            data.Uninit();
        }
    }
}
