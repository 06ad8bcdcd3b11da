/*
 * Loads thumbnails, durations and dimensions for MediaBeans off the UI thread using AsyncTasks on
 * a fixed pool created on first use. A thumbnail is looked up in three tiers: the memory LRU keyed
 * by media path, then a JPEG in the app cache directory named by the MD5 of the path, then a newly
 * decoded image or a natively extracted video frame. pendingPaths maps each ImageView to the path
 * it last requested, so a reused view only shows the bitmap for its current item. getInstance
 * returns null until init has run.
 */
package com.media.editor.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.media.editor.MediaApplication;
import com.media.editor.util.AppUtil;
import com.media.editor.util.FileUtil2;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.view.ImageExView;
import com.qihoo.vue.QhMediaInfo;
import com.qihoo.vue.QhVideoTrimmer;
import com.qihoo.vue.jni.JNIUtils;

import common.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaThumbLoader {

    private static final String TAG = "MediaThumbLoader";

    private static MediaThumbLoader instance;

    /**
     * Created lazily by whichever load method runs first and then shared by all three task types.
     */
    private ExecutorService executor = null;

    private LruCache<String, Bitmap> memoryCache;
    /**
     * Last path requested for each view; VideoFrameTask checks it before decoding and again before
     * display so stale results are dropped.
     */
    private ConcurrentHashMap<ImageView, String> pendingPaths = new ConcurrentHashMap<>();

    private Context context;

    private String cacheDir;


    private MediaThumbLoader(Context context) {
        this.context = context;

        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // BitmapLruCache counts bytes, so this is one eighth of the VM's maximum heap; for example
        // a 256 MB heap gives a 32 MB cache.
        int cacheSize = maxMemory / 8;
        memoryCache = new BitmapLruCache(this, cacheSize);
        cacheDir = context.getCacheDir().getAbsolutePath();

    }

    public static void init(Context context) {
        // Only the first call's context is kept; later calls do nothing.
        if (instance == null) {
            instance = new MediaThumbLoader(context);
        }
    }

    public static MediaThumbLoader getInstance() {
        return instance;
    }

    public void cacheBitmap(String path, Bitmap bitmap) {
        // Keeps the first bitmap stored for a path and ignores later ones; the lookup also marks
        // the entry most recently used.
        if (getCachedBitmap(path) == null) {
            memoryCache.put(path, bitmap);
        }
    }

    public Bitmap getCachedBitmap(String path) {
        return memoryCache.get(path);
    }

    public void loadDuration(MediaBean bean, TextView textView) {
        if (bean == null || textView == null) {
            return;
        }

        // Only videos get a task; for other types the TextView is left untouched.
        if (bean.type == MediaBean.TYPE_VIDEO) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(AppUtil.getThreadPoolSize());
            }
            new DurationTextTask(textView).executeOnExecutor(executor, bean);
        }
    }

    public void loadInfo(MediaBean bean) {
        if (bean == null) {
            return;
        }

        if (executor == null) {
            executor = Executors.newFixedThreadPool(AppUtil.getThreadPoolSize());
        }
        // The task fills width, height and direction on the bean in the background and sends no
        // callback, so callers must read those fields later.
        new MediaInfoTask().executeOnExecutor(executor, bean);
    }

    public void loadThumbnail(MediaBean bean, ImageView thumbImageView) {
        if (bean == null || thumbImageView == null) {
            return;
        }

        if (executor == null) {
            executor = Executors.newFixedThreadPool(AppUtil.getThreadPoolSize());
        }

        Bitmap bitmap = getCachedBitmap(bean.path);
        // Recorded before branching, so any task still running for this view with a different path
        // discards its result.
        pendingPaths.put(thumbImageView, bean.path);
        if (bitmap == null) {
            // On a miss an ImageExView is cleared at once so it does not show the previous item's
            // picture while loading; a plain ImageView keeps its old image.
            if (thumbImageView instanceof ImageExView) {
                ((ImageExView) thumbImageView).setBitmap(null);
            }

            new VideoFrameTask(thumbImageView, bean).executeOnExecutor(executor, 1);
        } else {
            if (thumbImageView instanceof ImageExView) {
                ((ImageExView) thumbImageView).setBitmap(bitmap);
            } else {
                thumbImageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * path here is a file name inside the cache directory, not a media path; returns null when the
     * file is missing or cannot be decoded.
     */
    public Bitmap loadBitmapFromDisk(String path) {
        if (cacheDir == null) {
            return null;
        }
        File file = new File(cacheDir + "/" + path);
        if (!file.exists()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(cacheDir + "/" + path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG and returns the same bitmap on success or null on
     * any failure, so in createThumbnail a failed write turns the thumbnail into null.
     */
    public Bitmap saveBitmapToDisk(String path, Bitmap bitmap) {
        if (cacheDir == null) {
            return null;
        }
        File file = new File(cacheDir, path);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return bitmap;
        } catch (Exception e) {
            Logger.e(TAG, Log.getStackTraceString(e));
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Gives a 32-character lowercase hex digest of the string's default-charset bytes, padding
     * each byte to two digits; for example byte 0x0A becomes "0a", not "a". Returns null if MD5 is
     * unavailable.
     */
    public static String computeMd5(String message) {
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            byte[] result = mDigest.digest(message.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < result.length; i++) {
                String hexString = Integer.toHexString(result[i] & 0xFF);
                sb.append(hexString.length() == 1 ? "0" + hexString : hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;

        }
    }


    /**
     * Non-static, so it reads the loader's pendingPaths, cacheDir and memory cache directly.
     */
    class VideoFrameTask extends AsyncTask<Integer, Void, Bitmap> {

        private MediaBean bean;
        private ImageView target;

        public VideoFrameTask(ImageView thumbImageView, MediaBean bean) {
            this.target = thumbImageView;
            this.bean = bean;
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            return createThumbnail(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showThumbnail(result);
        }

        protected Bitmap createThumbnail(Integer... params) {
            Bitmap bitmap = null;
            // If the view has since been given another path, no work is done and null is returned,
            // but the bean is still marked loaded.
            if (!bean.path.equals(pendingPaths.get(target))) {
                this.bean.bLoaded = true;
                return null;
            }

            // The same path always maps to the same cache file, so a thumbnail survives process
            // restarts.
            String fileName = computeMd5(this.bean.path) + ".jpg";
            if (fileName != null) {
                bitmap = loadBitmapFromDisk(fileName);
            }
            if (bitmap == null) {
                // Images are decoded by ThumbnailHelper at 300x300; every other type is handled as
                // a video.
                if (this.bean.type == MediaBean.TYPE_IMAGE) {
                    bitmap = ThumbnailHelper.createThumbnail(this.bean.type, this.bean.path, 300, 300);
                } else {
                    String targetPath = cacheDir + "/" + fileName;

                    // The longer side stays 300 and the shorter scales by the aspect ratio,
                    // clamped to at least 0.7; for example 1920x1080 gives 0.5625, raised to 0.7,
                    // so 300 wide by 210 high. If both dimensions read 0, the ratio is NaN, the
                    // clamp is skipped, and the width passed becomes 0.
                    double fWidth = 300;
                    double fHeight = 300;
                    QhMediaInfo qhMediaInfo = new QhMediaInfo(this.bean.path);
                    double height = qhMediaInfo.getHeight();
                    double width = qhMediaInfo.getWidth();
                    if (height < width) {
                        double ration = height / width;
                        if (ration < 0.7) {
                            ration = 0.7;
                        }
                        fHeight = fHeight * ration;
                    } else {
                        double ration = width / height;
                        if (ration < 0.7) {
                            ration = 0.7;
                        }
                        fWidth = fWidth * ration;
                    }
                    new QhVideoTrimmer();
                    // The native call writes the frame straight into the cache file, which is then
                    // decoded back.
                    JNIUtils.getFrame(this.bean.path, targetPath, 1, (int) fWidth, (int) fHeight);
                    bitmap = loadBitmapFromDisk(fileName);
                }
                // Re-encodes the bitmap to its cache file; for images this is the first disk
                // write.
                if (bitmap != null && fileName != null) {
                    bitmap = saveBitmapToDisk(fileName, bitmap);
                }
            }

            if (bitmap != null) {
                cacheBitmap(this.bean.path, bitmap);
            }
            // bLoaded is set whether or not a bitmap was produced.
            this.bean.bLoaded = true;
            return bitmap;
        }

        protected void showThumbnail(Bitmap bitmap) {
            // Runs on the UI thread; a view reused while the task ran is left alone, though the
            // bitmap stays in the memory cache for later.
            if (bitmap != null && bean.path.equals(pendingPaths.get(target))) {
                if (this.target instanceof ImageExView) {
                    ((ImageExView) this.target).setBitmap(bitmap);
                } else {
                    this.target.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Holds the TextView weakly so a pending task does not keep a discarded view alive; the text
     * is set only if the view is still reachable.
     */
    private static class DurationTextTask extends AsyncTask<MediaBean, Void, Integer> {
        private WeakReference<TextView> viewRef;

        public DurationTextTask(TextView textView) {
            viewRef = new WeakReference<>(textView);
        }

        @Override
        protected Integer doInBackground(MediaBean... params) {
            return probeDuration(params);
        }

        @Override
        protected void onPostExecute(Integer durationMs) {
            showDuration(durationMs);
        }

        /**
         * Besides returning the duration, writes duration, size and direction into the bean on the
         * background thread; a null argument yields 0, which is displayed as a zero time.
         */
        protected Integer probeDuration(MediaBean... params) {
            if (params == null) {
                return 0;
            }

            MediaBean bean = params[0];
            if (bean == null) {
                return 0;
            }

            QhMediaInfo info = new QhMediaInfo(bean.path);
            int duration = info.getDuration();
            bean.duration = duration;
            bean.width = info.getWidth();
            bean.height = info.getHeight();
            bean.direct_ori = bean.direct = info.getDirect();
            // A zero duration marks the bean damaged, and if the file is also gone its path is
            // handed to FileUtil2.handleMissingFile.
            if(duration == 0) {
                bean.damage = true;
                File file = new File(bean.path);
                if(!file.exists()) {
                    try {
                        FileUtil2.handleMissingFile(MediaApplication.getAppContext(), bean.path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return duration;
        }

        protected void showDuration(Integer durationMs) {
            super.onPostExecute(durationMs);

            TextView textView = viewRef.get();
            if (textView != null) {
                textView.setText(TimeFormatUtils.formatHmsMillis(Long.valueOf(durationMs)));
            }
        }
    }

    /**
     * Updates the bean's width, height and direction in place with no UI step and no notification.
     */
    private static class MediaInfoTask extends AsyncTask<MediaBean, Void, Void> {

        @Override
        protected Void doInBackground(MediaBean... params) {
            return probeInfo(params);
        }

        protected Void probeInfo(MediaBean... params) {
            if (params == null) {
                return null;
            }

            MediaBean bean = params[0];
            if (bean == null) {
                return null;
            }

            QhMediaInfo info = new QhMediaInfo(bean.path);
            bean.width = info.getWidth();
            bean.height = info.getHeight();
            // Both direction fields start equal to the probed value.
            bean.direct_ori = bean.direct = info.getDirect();

            return null;
        }
    }
}
