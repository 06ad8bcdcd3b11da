/*
 * LRU store for frame bitmaps that weighs each entry by its pixel byte count, so FrameCache's byte
 * budget limits total bitmap memory rather than the number of entries.
 */
package com.media.editor.view.frameslide;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.qihoo.vue.internal.controller.ClipTimeData;

/**
 * 帧 LRU 缓存实现：根据帧图片字节数估算占用大小。
 */
class FrameLruCache extends LruCache<ClipTimeData, Bitmap> {
    final FrameCache owner;

    FrameLruCache(FrameCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(ClipTimeData frameClip, Bitmap bitmap) {
        return this.frameSize(frameClip, bitmap);
    }

    protected int frameSize(ClipTimeData frameClip, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
