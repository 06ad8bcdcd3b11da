package com.media.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.view.View;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/********************************************************
 * 位图工具：解码（按目标尺寸采样）、缩放、旋转、合成、截取 View、EXIF 角度、保存。
 * Methods return null instead of throwing when decoding or allocation fails.
 *******************************************************/
public class BitmapLoader {

    private static final String TAG = "BitmapLoader";
    /* 不给目标尺寸时的解码上限 */
    private static final int DEFAULT_MAX_SIZE = 1920;

    /* exportBitmap 的结果回调 */
    public interface ExportCallback {
        /* exported 为 width×height 的透明画布，源图已画在 (x, y)；失败时为 null */
        void onBitmapExported(Bitmap exported);
    }

    /* ---------------- 解码 ---------------- */

    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth <= 0 || maxHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= maxWidth || height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    /* 按 maxWidth×maxHeight 采样解码；rgb565 为 true 时用更省内存的格式 */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight, boolean rgb565) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
            options.inPreferredConfig = rgb565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Logger2.e(TAG, "decodeBitmap oom " + path);
            return null;
        }
    }

    /* 以屏幕尺寸为上限解码 */
    public static Bitmap decodeBitmap(Context context, String path) {
        if (context == null) {
            return decodeBitmap(path, DEFAULT_MAX_SIZE, DEFAULT_MAX_SIZE, false);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        return decodeBitmap(path, max, max, false);
    }

    public static Bitmap loadBitmap(Context context, String path) {
        return decodeBitmap(context, path);
    }

    public static Bitmap loadBitmap(String path) {
        return decodeBitmap(path, DEFAULT_MAX_SIZE, DEFAULT_MAX_SIZE, false);
    }

    /* lowMemory 为 true 时以一半的上限、RGB_565 解码（第一次失败后的重试） */
    public static Bitmap loadBitmap(String path, boolean lowMemory) {
        if (lowMemory) {
            return decodeBitmap(path, DEFAULT_MAX_SIZE / 2, DEFAULT_MAX_SIZE / 2, true);
        }
        return decodeBitmap(path, DEFAULT_MAX_SIZE, DEFAULT_MAX_SIZE, false);
    }

    public static Bitmap decodeStream(InputStream in, boolean rgb565) {
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = rgb565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (OutOfMemoryError e) {
            Logger2.e(TAG, "decodeStream oom");
            return null;
        }
    }

    /* ---------------- EXIF ---------------- */

    /* 图片 EXIF 中记录的旋转角度（0/90/180/270） */
    public static int readRotation(String path) {
        if (path == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static int readDegree(String path) {
        return readRotation(path);
    }

    public static int getBitmapDegree(String path) {
        return readRotation(path);
    }

    /* ---------------- 变换 ---------------- */

    /* 旋转；recycleSource 为 true 且得到新图时回收原图 */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degree, boolean recycleSource) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (degree % 360 == 0) {
            return bitmap;
        }
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (recycleSource && rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            Logger2.e(TAG, "rotateBitmap oom");
            return null;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degree) {
        return rotateBitmap(bitmap, degree, false);
    }

    /* 按比例缩放；recycleSource 为 true 且得到新图时回收原图 */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale, boolean recycleSource) {
        if (bitmap == null || bitmap.isRecycled() || scale <= 0) {
            return null;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = scale(bitmap, width, height);
        if (recycleSource && scaled != null && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        return scaleBitmap(bitmap, scale, false);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return scale(bitmap, width, height);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError e) {
            Logger2.e(TAG, "scale oom");
            return null;
        }
    }

    /* 缩小为 1/factor */
    public static Bitmap compress(Bitmap bitmap, int factor) {
        if (bitmap == null || factor <= 1) {
            return bitmap;
        }
        return scaleBitmap(bitmap, 1f / factor, false);
    }

    public static Bitmap copy(Bitmap bitmap, boolean mutable) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        try {
            Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
            return bitmap.copy(config, mutable);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /* source 缩小 computeScale 倍后恰好能放进 target（保持比例） */
    public static double computeScale(Bitmap target, Bitmap source) {
        if (target == null || source == null || target.getWidth() == 0 || target.getHeight() == 0) {
            return 1.0;
        }
        double sx = (double) source.getWidth() / target.getWidth();
        double sy = (double) source.getHeight() / target.getHeight();
        double scale = Math.max(sx, sy);
        return scale <= 0 ? 1.0 : scale;
    }

    public static double getScaleRatio(Bitmap target, Bitmap source) {
        return computeScale(target, source);
    }

    /* 把 foreground 居中画在 background 上，返回 background */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return foreground;
        }
        if (foreground == null || foreground.isRecycled()) {
            return background;
        }
        Bitmap canvasBitmap = background.isMutable() ? background : copy(background, true);
        if (canvasBitmap == null) {
            return background;
        }
        Canvas canvas = new Canvas(canvasBitmap);
        float left = (canvasBitmap.getWidth() - foreground.getWidth()) / 2f;
        float top = (canvasBitmap.getHeight() - foreground.getHeight()) / 2f;
        canvas.drawBitmap(foreground, left, top, new Paint(Paint.FILTER_BITMAP_FLAG));
        return canvasBitmap;
    }

    public static Bitmap composeBitmap(Bitmap background, Bitmap foreground) {
        return combineBitmap(background, foreground);
    }

    /* ---------------- View / Drawable ---------------- */

    /* 截取已布局的 View */
    public static Bitmap viewToBitmap(View view) {
        return captureView(view, 1f);
    }

    /* 截取 View，按 scale 缩放画布 */
    public static Bitmap captureView(View view, float scale) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0 || scale <= 0) {
            return null;
        }
        try {
            int width = Math.max(1, Math.round(view.getWidth() * scale));
            int height = Math.max(1, Math.round(view.getHeight() * scale));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            view.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            Logger2.e(TAG, "captureView oom");
            return null;
        }
    }

    /* 未挂到窗口上的 View：先按内容测量、布局再截取 */
    public static Bitmap fromView(View view) {
        if (view == null) {
            return null;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return captureView(view, 1f);
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && (width <= 0 || height <= 0)) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = width > 0 ? width : Math.max(1, drawable.getIntrinsicWidth());
        int h = height > 0 ? height : Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /* 在后台把 bitmap 画到 width×height 的透明画布 (x, y) 处，结果回到主线程 */
    public static void exportBitmap(final Bitmap bitmap, final int width, final int height, final float x, final float y,
                                    final ExportCallback callback) {
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                if (bitmap != null && !bitmap.isRecycled() && width > 0 && height > 0) {
                    try {
                        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        new Canvas(result).drawBitmap(bitmap, x, y, new Paint(Paint.FILTER_BITMAP_FLAG));
                    } catch (OutOfMemoryError e) {
                        Logger2.e(TAG, "exportBitmap oom");
                        result = null;
                    }
                }
                final Bitmap exported = result;
                if (callback != null) {
                    ThreadUtils2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapExported(exported);
                        }
                    });
                }
            }
        });
    }

    /* ---------------- 保存 ---------------- */

    /* 按扩展名选择格式：.jpg/.jpeg 存 JPEG，其它存 PNG（保留透明） */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        String lower = path == null ? "" : path.toLowerCase(Locale.US);
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        return save(bitmap, path, format);
    }

    public static boolean saveBitmapPng(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG);
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new BufferedOutputStream(new FileOutputStream(file));
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (Exception e) {
            Logger2.e(TAG, "saveBitmap " + path + " failed: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
