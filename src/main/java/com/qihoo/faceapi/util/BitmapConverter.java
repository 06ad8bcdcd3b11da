package com.qihoo.faceapi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * Turns a camera NV21 frame into a Bitmap (through a full-quality JPEG of the frame).
 */
public final class BitmapConverter {

    private BitmapConverter() {
    }

    /** The frame as a bitmap, or null when the data is shorter than width x height x 1.5. */
    public static Bitmap toBitmap(byte[] nv21, int width, int height, Context context) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            return null;
        }
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream(width * height);
        if (!image.compressToJpeg(new Rect(0, 0, width, height), 100, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }
}
