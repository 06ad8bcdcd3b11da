/*
 * Receives a frame Bitmap with its clip timing data, or an error text.
 */
package com.qihoo.qme_glue;

import android.graphics.Bitmap;

public interface QhFrameCallback {
	void onFrameAvailable(Bitmap bmp, ClipsTimeData timeData);
	void onError(String log);
}
