/*
 * Cuts an image file into left, center and right vertical strips at full height, off the main
 * thread. cutPic checks the path, stores the callback in a shared field and starts a CutTask; the
 * task decodes the file, slices it with cutBitmap and recycles the source. Errors go to onError as
 * soon as they are found, while a non-null slice array reaches onCut through onPostExecute on the
 * main thread.
 */
package com.media.editor.material.color;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

import java.io.File;

/**
 * +----------------------------------------------------------------------
 * |    约定 null表示处理失败
 * |
 * | 按照固定拉伸规则，切圆角图片
 * | 输入： String 要切分的图片路径
 * | int leftW 左侧圆角的宽度 （px）
 * | int rightW 右侧圆角的宽度 （px）
 * +----------------------------------------------------------------------
 */
public class SubtitlePicCutUtil {
    private final String TAG = "SubtitlePicCutUtil";
    /**
     * Shared by every CutTask of this instance and read when each task finishes, so a second
     * cutPic made before the first completes sends the first result to the newer callback.
     */
    private CutCallback callback;


    /**
     * A missing or empty path is reported through onError synchronously on the caller's thread and
     * no task starts; leftW and rightW are checked later, on the background thread.
     */
    public void cutPic(String path, int leftW, int rightW, CutCallback callback) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            Log.e(TAG, "要切分的图片地址为空或图片不存在");
            if (callback != null) {
                callback.onError(ResourceUtil.getString(R.string.cut_pic_not_exist));
            }
            return;
        }
        setCallback(callback);
        CutParams cutParams = new CutParams(path, leftW, rightW);
        new CutTask().execute(cutParams);
    }

    /**
     * A non-static inner class, so it can only be created through an enclosing SubtitlePicCutUtil
     * instance.
     */
    public class CutParams {
        public String path;
        public int leftWidth;
        public int rightWidth;

        public CutParams() {
        }

        public CutParams(String path, int leftWidth, int rightWidth) {
            this.path = path;
            this.leftWidth = leftWidth;
            this.rightWidth = rightWidth;
        }
    }

    private class CutTask extends AsyncTask<CutParams, Integer, Bitmap[]> {

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            onResult(bitmaps);
        }

        @Override
        protected Bitmap[] doInBackground(CutParams... cutParams) {
            return cutInBackground(cutParams);
        }


        protected Bitmap[] cutInBackground(CutParams... cutParams) {
            // Only the first params element is used; this null return calls no onError, so the
            // caller receives no callback at all.
            if (cutParams == null || cutParams[0] == null || TextUtils.isEmpty(cutParams[0].path)) {
                return null;
            }
            CutParams param = cutParams[0];
            Bitmap srcImg = decodeBitmap(param.path);
            if (srcImg == null) {
                if (callback != null) {
                    callback.onError(" decodeBitmap failed: " + param.path);
                }
                return null;
            }

            Bitmap[] results = cutBitmap(srcImg, param.leftWidth, param.rightWidth);
            srcImg.recycle();
            return results;
        }

        /**
         * A null result is dropped silently here; any error text was already sent from
         * cutInBackground or cutBitmap, on the background thread.
         */
        protected void onResult(Bitmap[] result) {
            if (result == null) {
                return;
            }
            if (callback != null) {
                callback.onCut(result);
            }
        }
    }


    /**
     * 根据图片路径，得到图片
     */
    private Bitmap decodeBitmap(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                return BitmapFactory.decodeFile(path);
            }
        }
        return null;
    }

    /**
     * Splits columns as [left, center, right]: for width 100, leftW 20 and rightW 30 the left
     * strip covers x 0 to 19, the center starts at x 20 with width 50 and the right starts at x 70
     * with width 30.
     */
    private Bitmap[] cutBitmap(Bitmap bitmap, int leftW, int rightW) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == 0 || height == 0 || leftW >= width || leftW < 0 || rightW >= width || rightW < 0) {
            Log.e(TAG, " cutBitmap failed  width: " + width + "  height: " + height + "  leftW: " + leftW + " rightW: " + rightW);
            if (callback != null) {
                callback.onError(" cutBitmap failed  width: " + width + "  height: " + height + "  leftW: " + leftW + " rightW: " + rightW);
            }
            return null;
        }

        // Each side can be narrower than the image while the two together overlap: width 100,
        // leftW 60 and rightW 50 pass the check above but give a center of -10 and fail here.
        int centerWidth = width - leftW - rightW;

        if (centerWidth <= 0) {
            Log.e(TAG, " cutBitmap failed  width - leftW - rightW <= 0: " + width + "  leftW: " + leftW + " rightW: " + rightW);
            if (callback != null) {
                callback.onError(" cutBitmap failed  width - leftW - rightW <= 0: " + width + "  leftW: " + leftW + " rightW: " + rightW);
            }
            return null;
        }

        int r_x = width - rightW;
        if (r_x <= 0) {
            Log.e(TAG, " cutBitmap failed  width  - rightW <= 0: " + width + " rightW: " + rightW);
            if (callback != null) {
                callback.onError(" cutBitmap failed  width  - rightW <= 0: " + width + " rightW: " + rightW);
            }
            return null;
        }

        if (height <= 0) {
            Log.e(TAG, " cutBitmap failed leftW: " + leftW + " rightW: " + rightW + "  height: " + height);
            if (callback != null) {
                callback.onError(" cutBitmap failed leftW: " + leftW + " rightW: " + rightW + "  height: " + height);
            }
            return null;
        }

        Bitmap[] results = new Bitmap[3];
        Bitmap left = null;
        Bitmap right = null;
        // A side width of 0 leaves its slot null, so receivers must allow null at index 0 or 2;
        // the center slot is always filled on success.
        if (leftW > 0) {
            left = Bitmap.createBitmap(bitmap, 0, 0, leftW, height);
        }
        if (rightW > 0) {
            right = Bitmap.createBitmap(bitmap, r_x, 0, rightW, height);
        }

        Bitmap center = Bitmap.createBitmap(bitmap, leftW, 0, centerWidth, height);

        results[0] = left;
        results[1] = center;
        results[2] = right;

        return results;
    }

    public void setCallback(CutCallback callback) {
        this.callback = callback;
    }

    /**
     * onCut runs on the main thread; onError may run on the caller's thread or on the background
     * thread, depending on where the failure was found.
     */
    public interface CutCallback {
        void onCut(Bitmap[] images);

        void onError(String erro);
    }
}
