package com.qihoo.vue.utils;

import android.graphics.Bitmap;

import com.qihoo.qmeengine.core.image_argb;

/**
 * Turns the engine's frame images into Android bitmaps.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * The engine image (rows of B, G, R, X bytes, stride bytes apart; 3-channel images B, G, R)
     * as an opaque ARGB_8888 bitmap; null for a missing or empty image.
     */
    public static Bitmap imageToBitmap(image_argb image) {
        if (image == null) {
            return null;
        }
        int width = image.width();
        int height = image.height();
        if (width <= 0 || height <= 0) {
            return null;
        }
        byte[] data = image.data();
        if (data == null) {
            return null;
        }
        int channels = image.channel() > 0 ? image.channel() : 4;
        int stride = image.stride() > 0 ? image.stride() : width * channels;
        if (data.length < stride * (height - 1) + width * channels) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = y * stride;
            for (int x = 0; x < width; x++) {
                int p = row + x * channels;
                int b = data[p] & 0xFF;
                int g = data[p + 1] & 0xFF;
                int r = data[p + 2] & 0xFF;
                pixels[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
