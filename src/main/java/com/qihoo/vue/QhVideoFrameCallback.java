/*
 * Delivers a frame Bitmap with its ClipTimeData, or an error instead.
 */
package com.qihoo.vue;

import android.graphics.Bitmap;

import com.qihoo.vue.internal.controller.ClipTimeData;

public interface QhVideoFrameCallback {
	
	void onFrameAvailable(Bitmap bmp, ClipTimeData lastinfo);
	
	void onError(QhException error);

}
