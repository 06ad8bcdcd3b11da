/*
 * Reports each thumbnail and its completion with a native object pointer and timestamp.
 */
package com.qihoo.qme_glue;

public interface QhNativeTWCallback {
	void onThumbnailAvailable(long obj_ptr, long timeStamp);//获取缩略图
	void onThumbnailFinish(long obj_ptr, long timeStamp);//缩略图获取完成
}
