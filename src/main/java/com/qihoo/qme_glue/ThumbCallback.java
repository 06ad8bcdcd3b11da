/*
 * Callback delivering a Bitmap together with a long finish time.
 */
package com.qihoo.qme_glue;

import android.graphics.Bitmap;

public interface ThumbCallback {
    void onThumbFinish(Bitmap bp, long nFinishTime);
}
