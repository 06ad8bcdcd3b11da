package com.media.editor.helper;

import android.content.Context;
import android.graphics.Bitmap;

/********************************************************
 * 位图模糊（三次盒式模糊，近似高斯）。stackBlur/blur 返回新位图；
 * blurWithRenderScript 直接改写传入的可变位图（不可变时不做处理）。
 *******************************************************/
public class BitmapBlur {

    public static Bitmap stackBlur(Bitmap source, int radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
        if (copy == null) {
            return null;
        }
        blurInPlace(copy, radius);
        return copy;
    }

    public static Bitmap blur(Context context, int radius, Bitmap source) {
        return stackBlur(source, radius);
    }

    public static void blurWithRenderScript(Context context, int radius, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) {
            return;
        }
        blurInPlace(bitmap, radius);
    }

    private static void blurInPlace(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxHorizontal(pixels, tmp, w, h, r);
            boxVertical(tmp, pixels, w, h, r);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void boxHorizontal(int[] in, int[] out, int w, int h, int r) {
        int window = r * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            long a = 0, rr = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, w)];
                a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[row + x] = (int) ((a / window) << 24 | (rr / window) << 16 | (g / window) << 8 | (b / window));
                int pOut = in[row + clamp(x - r, w)];
                int pIn = in[row + clamp(x + r + 1, w)];
                a += (pIn >>> 24) - (pOut >>> 24);
                rr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static void boxVertical(int[] in, int[] out, int w, int h, int r) {
        int window = r * 2 + 1;
        for (int x = 0; x < w; x++) {
            long a = 0, rr = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[clamp(i, h) * w + x];
                a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int y = 0; y < h; y++) {
                out[y * w + x] = (int) ((a / window) << 24 | (rr / window) << 16 | (g / window) << 8 | (b / window));
                int pOut = in[clamp(y - r, h) * w + x];
                int pIn = in[clamp(y + r + 1, h) * w + x];
                a += (pIn >>> 24) - (pOut >>> 24);
                rr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
