/*
 * User callback receiving each thumbnail bitmap with the clip it was requested for, or an error
 * for a rejected file group.
 */
package com.qihoo.ffmpegcmd;

import android.graphics.Bitmap;

public interface  QhFrameCallback {
    void onFrameAvailable(Bitmap frame, ClipsTimeData sliceData);

    void onError(QhException ex);
}
