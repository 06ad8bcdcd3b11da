/*
 * Wraps Glide requests that load URLs, files, resource ids and URIs into views, and adds helpers
 * that grab a video's first frame, save bitmaps to external storage and clear Glide's caches. Most
 * loaders return silently when the context, view or URL is null or empty. They then build a
 * RequestOptions and hand the request either to Glide's own view target or to one of the custom
 * targets, which post-process the bitmap or pass it on to a listener. Many public overloads funnel
 * into loadCroppedImage or loadImageWithOptions, so a change there reaches many callers.
 */
package com.media.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.media.editor.R;
import com.media.editor.widget.RoundTransformation;
import com.qihoo.vue.QhMediaInfo;
import com.qihoo.vue.QhVideoTrimmer;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * Passes width and height of 0, so the size override below is skipped and Glide sizes the
     * image to the view.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, 0, 0);
    }

    /** Circle-cropped image (avatars); the small default avatar while loading / on error. */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        // The URL is not checked here, so a null or empty URL still reaches Glide, which then
        // shows the error avatar.
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.avatar_small)
                        .error(R.drawable.avatar_small))
                .into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int width, int height) {
        if (context != null && url != null && !url.isEmpty() && imageView != null) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(url);
            // The override applies only when both sides are positive; for example, (200, 0) loads
            // at the view's own size.
            if (width > 0 && height > 0) {
                builder = builder.apply((new RequestOptions()).override(width, height).dontAnimate());
            }

            builder.into(imageView);
        }
    }

    /**
     * The int goes to the six-argument loadImageViewSized as the blur radius, with no size
     * override and no crop. Because the view is an ImageView, BitmapCropTarget sets the blurred
     * bitmap as its image.
     */
    public static void loadImagePlaceholder(Context context, String url, ImageView imageView, int radius) {
        loadImageViewSized(context, url, imageView, radius, 0, 0);
    }

    /**
     * Same path as loadImagePlaceholder but for any View; a view that is not an ImageView receives
     * the blurred bitmap as its background.
     */
    public static void loadImageView(Context context, String url, View view, int radius) {
        loadImageViewSized(context, url, view, radius, 0, 0);
    }

    /**
     * This five-argument overload treats its two ints as the width and height override and uses
     * blur radius 0. It is distinct from the six-argument overload, which takes a radius first.
     */
    public static void loadImageViewSized(Context context, String url, View view, int width, int height) {
        loadCroppedImage(context, url, view, 0, width, height, 0.0F, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Forwards unchanged to the six-argument loadImageViewSized; no padding is applied anywhere on
     * this path.
     */
    public static void loadImageViewSizedWithPadding(Context context, String url, View view, int radius, int width, int height) {
        loadImageViewSized(context, url, view, radius, width, height);
    }

    /**
     * A placeholder or errorImage of 0 falls back to thumb_default inside loadImageWithOptions,
     * and both caches stay enabled.
     */
    public static void loadImageWithDefault(Context context, String url, ImageView imageView, int placeholder, int errorImage) {
        loadImageWithOptions(context, url, imageView, placeholder, errorImage, true);
    }

    public static void loadImageViewSized(Context context, String url, View view, int radius, int width, int height) {
        loadCroppedImage(context, url, view, radius, width, height, 0.0F, 0.0F, 0.0F, 0.0F);
    }

    /**
     * Loads the URL as a Bitmap so BitmapCropTarget can crop by the four fractions and blur with
     * radius. Without a positive width and height, the SimpleTarget has no view size, so the
     * bitmap is decoded at its original size.
     */
    public static void loadCroppedImage(Context context, String url, View view, int radius, int width, int height, float cropLeft, float cropTop, float cropRight, float cropBottom) {
        if (context != null && url != null && !url.isEmpty() && view != null) {
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(url);
            if (width > 0 && height > 0) {
                builder = builder.apply((new RequestOptions()).override(width, height).dontAnimate());
            }

            builder.into(new BitmapCropTarget(cropLeft, cropTop, cropRight, cropBottom, radius, view, context));
        }
    }

    /**
     * Only the memory cache is bypassed; the disk cache still serves and stores the download.
     */
    public static void loadImageNoMemoryCache(Context context, String url, ImageView imageView) {
        if (context != null && url != null && !url.isEmpty() && imageView != null) {
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(true);
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }

    /**
     * Only failures reach the callback, through ImageLoadListener; success is not reported. The
     * callback must be non-null because the listener calls it unchecked.
     */
    public static void loadImageWithCallback(Context context, String url, ImageView imageView, ImageUtils.ImageLoadCallback callback) {
        if (context != null && url != null && !url.isEmpty() && imageView != null) {
            Glide.with(context).load(url).listener(new ImageLoadListener(callback)).into(imageView);
        }
    }

    /**
     * The same drawable shows both while loading and on failure.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholder) {
        if (context != null && url != null && !url.isEmpty() && imageView != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(placeholder);
            options.error(placeholder);
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }

    /**
     * Skips only the memory cache, and sets no error drawable.
     */
    public static void loadImageWithPlaceholderNoCache(Context context, String url, ImageView imageView, int placeholder) {
        if (context != null && url != null && !url.isEmpty() && imageView != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(placeholder);
            options.skipMemoryCache(true);
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }

    /**
     * DiskCacheStrategy.DATA stores the original downloaded bytes rather than the rounded result,
     * so RoundTransformation is applied again on each decode from disk.
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView, int placeholder, int radius) {
        if (context != null && url != null && !url.isEmpty() && imageView != null) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.DATA);
            options.placeholder(placeholder);
            options.transform(new RoundTransformation(context, radius));
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }

    /**
     * Only -1 is rejected as an id; any other value, including 0, is passed to Glide.
     */
    public static void loadResourceImage(Context context, int resId, ImageView imageView, int placeholder, int radius) {
        if (context != null && resId != -1 && imageView != null) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.DATA);
            options.placeholder(placeholder);
            options.transform(new RoundTransformation(context, radius));
            Glide.with(context).load(resId).apply(options).into(imageView);
        }
    }

    /**
     * No argument checks are made here. A null transformation leaves only the placeholder set.
     */
    public static void loadImageWithTransform(Context context, Transformation transformation, String url, ImageView imageView, int placeholder, int radius) {
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholder);
        if (transformation != null) {
            options.transform(transformation);
        }

        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * asBitmap decodes the source as a still bitmap, so an animated GIF shows only one frame.
     */
    public static void loadPlaceholderImage(Context context, String url, ImageView imageView, int placeholder) {
        if (context != null && url != null && !url.isEmpty() && imageView != null) {
            RequestOptions options = (new RequestOptions()).error(placeholder).placeholder(placeholder);
            Glide.with(context).asBitmap().load(url).apply(options).into(imageView);
        }
    }

    /**
     * The file must exist at call time. DiskCacheStrategy.NONE keeps Glide from writing a disk
     * copy, so each decode reads the file as it currently is, although the memory cache can still
     * serve a previous result.
     */
    public static void loadFileImage(Context context, File file, ImageView imageView) {
        if (context != null && file != null && file.exists() && imageView != null) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context).load(file).apply(options).into(imageView);
        }
    }

    /**
     * Unlike loadResourceImage, the resource id is not checked for null or -1.
     */
    public static void loadResourceImageWithPlaceholder(Context context, Integer resId, ImageView imageView, int placeholder) {
        if (context != null && imageView != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(placeholder);
            options.error(placeholder);
            Glide.with(context).load(resId).apply(options).into(imageView);
        }
    }

    /**
     * dontAnimate removes Glide's transition, so the thumbnail replaces the placeholder without a
     * fade.
     */
    public static void loadThumbnail(Context context, String url, ImageView imageView, int placeholder) {
        if (context != null && url != null && !url.isEmpty() && imageView != null) {
            Glide.with(context).load(url).apply((new RequestOptions()).error(placeholder).placeholder(placeholder).dontAnimate()).into(imageView);
        }
    }

    public static void loadImageNoAnimation(Context context, String url, ImageView imageView) {
        if (context != null && url != null && !url.isEmpty() && imageView != null) {
            Glide.with(context).load(url).apply((new RequestOptions()).dontAnimate()).into(imageView);
        }
    }

    /**
     * Width and height go straight to override, without the positive-size check that loadImage
     * makes.
     */
    public static void loadImageSized(Context context, int width, int height, String url, ImageView imageView) {
        if (context != null && url != null && !url.isEmpty() && imageView != null) {
            Glide.with(context).load(url).apply((new RequestOptions()).override(width, height).dontAnimate()).into(imageView);
        }
    }

    /**
     * Unlike most loaders here, this one makes no null or empty checks before calling Glide.
     */
    public static void loadGifImage(Context context, int width, int height, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).apply((new RequestOptions()).override(width, height).dontAnimate()).into(imageView);
    }

    /**
     * Scales the image to cover width x height, then crops the overflow around the centre.
     */
    public static void loadImageCenterCrop(Context context, int width, int height, String url, ImageView imageView) {
        if (context != null && url != null && !url.isEmpty() && imageView != null) {
            Glide.with(context).load(url).apply((new RequestOptions()).override(width, height).centerCrop()).into(imageView);
        }
    }

    /**
     * Like the other URI loaders below, this has no null checks and decodes as a still bitmap at
     * the given size.
     */
    public static void loadUriImage(Context context, int width, int height, int placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap().load(uri).apply((new RequestOptions()).override(width, height).error(placeholder).placeholder(placeholder).dontAnimate()).into(imageView);
    }

    public static void loadUriImageSized(Context context, int width, int height, ImageView imageView, Uri uri) {
        Glide.with(context).asBitmap().load(uri).apply((new RequestOptions()).override(width, height).dontAnimate()).into(imageView);
    }

    /**
     * Loads the URI as a GIF at the given size, with the same drawable for loading and error.
     */
    public static void loadUriGif(Context context, int width, int height, int placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).asGif().load(uri).apply((new RequestOptions()).override(width, height).error(placeholder).placeholder(placeholder).dontAnimate()).into(imageView);
    }

    public static void loadUriGifSized(Context context, int width, int height, ImageView imageView, Uri uri) {
        Glide.with(context).asGif().load(uri).apply((new RequestOptions()).override(width, height).dontAnimate()).into(imageView);
    }

    /**
     * GIF counterpart of loadResourceImageWithPlaceholder; the resource id is not checked.
     */
    public static void loadGifResource(Context context, Integer resId, ImageView imageView, int placeholder) {
        if (context != null && imageView != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(placeholder);
            options.error(placeholder);
            Glide.with(context).asGif().load(resId).apply(options).into(imageView);
        }
    }

    /**
     * Like loadResourceImageWithPlaceholder, but the memory cache is skipped so the resource is
     * decoded again on each call.
     */
    public static void loadResourceImageNoCache(Context context, Integer resId, ImageView imageView, int placeholder) {
        if (context != null && imageView != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(placeholder);
            options.error(placeholder);
            options.skipMemoryCache(true);
            Glide.with(context).load(resId).apply(options).into(imageView);
        }
    }

    /**
     * clearMemory runs on the calling thread, while the disk cache is cleared by a CacheClearTask
     * handed to ThreadUtils2.execute. Glide requires clearDiskCache to run off the main thread.
     */
    public static void clearCache(final Context context) {
        Glide.get(context).clearMemory();
        ThreadUtils2.execute(new CacheClearTask(context));
    }

    /**
     * Both caches stay enabled; only a placeholder is set and there is no error drawable.
     */
    public static void loadPlaceholderImageNoCache(Context context, String url, ImageView imageView, int placeholder) {
        if (context != null && url != null && !url.isEmpty() && imageView != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(placeholder);
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }

    /**
     * Disk caching is off. FitCenterTarget receives the bitmap and picks FIT_CENTER or CENTER_CROP
     * from its orientation.
     */
    public static void loadFitImage(Context context, String url, ImageView imageView, int placeholder) {
        if (context != null && url != null && !url.isEmpty() && imageView != null) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
            options.placeholder(placeholder);
            Glide.with(context).asBitmap().load(url).apply(options).into(new FitCenterTarget(imageView));
        }
    }

    /**
     * Only exceptions thrown while the request is being built are caught here; a failed download
     * is reported asynchronously by Glide and never reaches this catch.
     */
    public static void loadImageSafely(Context context, String url, ImageView imageView) {
        try {
            loadImageDefault(context, url, imageView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Placeholder and error are passed as 0, so both resolve to thumb_default; useCache alone
     * chooses the cache mode.
     */
    public static void loadImageConditional(Context context, String url, ImageView imageView, int placeholder, boolean useCache) {
        loadImageWithOptions(context, url, imageView, 0, 0, useCache);
    }

    /**
     * Same as loadImageWithOptions with thumb_default for loading and error and both caches
     * enabled.
     */
    public static void loadImageDefault(Context context, String url, ImageView imageView, int placeholder) {
        loadImageWithOptions(context, url, imageView, 0, 0, true);
    }

    /**
     * Also resolves to thumb_default for both drawables with caching on; the int arguments are not
     * forwarded.
     */
    public static void loadImageDefaultSized(Context context, String url, ImageView imageView, int placeholder, int errorImage) {
        loadImageWithOptions(context, url, imageView, 0, 0, true);
    }

    /**
     * override(224) requests a 224x224 target size. A placeholder or errorImage of 0 is replaced
     * by thumb_default. When useCache is false, the memory cache is skipped and
     * DiskCacheStrategy.NONE is set, so every call fetches the URL again.
     */
    public static void loadImageWithOptions(Context context, String url, ImageView imageView, int placeholder, int errorImage, boolean useCache) {
        if (context != null && url != null && !url.isEmpty() && imageView != null) {
            RequestOptions options;
            if (useCache) {
                options = (new RequestOptions()).override(224).placeholder(placeholder == 0 ? R.drawable.thumb_default : placeholder).error(errorImage == 0 ? R.drawable.thumb_default : errorImage).dontAnimate();
            } else {
                options = (new RequestOptions()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(224).placeholder(placeholder == 0 ? R.drawable.thumb_default : placeholder).error(errorImage == 0 ? R.drawable.thumb_default : errorImage).dontAnimate();
            }

            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }

    /**
     * The request runs through the given RequestManager, so it follows that manager's lifecycle
     * instead of one taken from a Context. The error drawable is always thumb_default.
     */
    public static void loadImageWithRequestManager(RequestManager requestManager, String url, ImageView imageView, int placeholder) {
        if (requestManager != null && url != null && !url.isEmpty() && imageView != null) {
            RequestOptions options = (new RequestOptions()).override(224).placeholder(placeholder == 0 ? R.drawable.thumb_default : placeholder).error(R.drawable.thumb_default).dontAnimate();
            requestManager.load(url).apply(options).into(imageView);
        }
    }

    /**
     * Writes the video's first frame to outputPath at a size derived from the video's dimensions.
     * It returns a File for outputPath when QhVideoTrimmer.getFirstFrame reports zero or more, and
     * null otherwise.
     */
    public static File extractVideoFrame(String outputPath, String videoPath) {
        QhMediaInfo mediaInfo = new QhMediaInfo(videoPath);
        double width;
        double height;
        // The longer side becomes 300 px; the shorter side keeps the aspect ratio, but no less than 0.7 of it.
        if ((double)mediaInfo.getHeight() < (double)mediaInfo.getWidth()) {
            // Example: a 1920x1080 video gives a ratio of 0.5625, which is raised to 0.7, so the
            // frame is 300x210. A 1280x960 video keeps 0.75 and gives 300x225, and a portrait
            // 1080x1920 gives 210x300.
            width = (double)mediaInfo.getHeight() / (double)mediaInfo.getWidth();
            height = width < 0.7D ? 0.7D : width;
            width = 300.0D;
            height = (double)300 * height;
        } else {
            height = (double)mediaInfo.getWidth() / (double)mediaInfo.getHeight();
            width = height < 0.7D ? 0.7D : height;
            height = 300.0D;
            width = (double)300 * width;
        }

        QhVideoTrimmer trimmer = new QhVideoTrimmer();
        // Success is judged only by the return code; the file's existence is not checked.
        return trimmer.getFirstFrame(videoPath, outputPath, (int)width, (int)height) >= 0 ? new File(outputPath) : null;
    }

    /**
     * Encodes the bitmap as PNG and writes it through saveBytes; a null or recycled bitmap writes
     * nothing, and the returned File is not used.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap != null) {
            byte[] data = bitmapToBytes(bitmap);
            if (data != null) {
                saveBytes(data, path);
            }
        }
    }

    /**
     * Writes the bytes only when external storage is mounted and has at least 10000 bytes free.
     * Every exception is printed and swallowed.
     */
    public static File saveBytes(byte[] data, String path) {
        BufferedOutputStream outputStream = null;

        try {
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                return null;
            } else {
                File storageDir = Environment.getExternalStorageDirectory();
                long freeSpace = storageDir.getFreeSpace();
                if (freeSpace < 10000L) {
                    return null;
                } else {
                    File file;
                    // A path that contains a separator is used as given; a bare file name is
                    // placed in the external storage root.
                    if (path.contains(File.separator)) {
                        file = new File(path);
                    } else {
                        file = new File(storageDir.getPath(), path);
                    }

                    // The parent directories are created first so that opening the stream does not
                    // fail for a new folder.
                    file.getParentFile().mkdirs();
                    FileOutputStream fileStream = new FileOutputStream(file);
                    outputStream = new BufferedOutputStream(fileStream);
                    outputStream.write(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream flushes the buffered bytes to the file and also closes
            // the underlying FileOutputStream.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return null;
    }

    /**
     * Returns the full PNG encoding in memory, or null for a null or recycled bitmap.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            return outputStream.toByteArray();
        } else {
            return null;
        }
    }

    /**
     * The override gives a 224x224 bitmap to ResourceCallbackTarget. A null listener is allowed,
     * since the target checks it.
     */
    public static void loadBitmapCallback(Context context, String url, ImageUtils.OnResourceReadyListener listener) {
        if (context != null && !TextUtils.isEmpty(url)) {
            RequestOptions options = new RequestOptions();
            options.override(224);
            options.dontAnimate();
            Glide.with(context).asBitmap().load(url).apply(options).into(new ResourceCallbackTarget(listener));
        }
    }

    /**
     * Same as loadBitmapCallback with a caller-chosen size, delivered through
     * BitmapCallbackTarget.
     */
    public static void loadBitmapCallbackSized(Context context, String url, int width, int height, ImageUtils.OnResourceReadyListener listener) {
        if (context != null && !TextUtils.isEmpty(url)) {
            RequestOptions options = new RequestOptions();
            options.override(width, height);
            options.dontAnimate();
            Glide.with(context).asBitmap().load(url).apply(options).into(new BitmapCallbackTarget(listener));
        }
    }

    /**
     * Decodes a bitmap from a path on AsyncTask's background thread and sets it on an ImageView.
     * The view is held weakly so that a pending task does not keep it alive.
     */
    public static class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        private WeakReference<ImageView> imageRef;

        public BitmapLoadTask(ImageView imageView) {
            this.imageRef = new WeakReference<>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... paths) {
            return this.decodeBitmap(paths);
        }

        /**
         * Only the first path is used; a null or empty array yields a null bitmap.
         */
        protected Bitmap decodeBitmap(String... paths) {
            return paths != null && paths.length > 0 ? BitmapLoader.loadBitmap(paths[0]) : null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            this.onBitmapReady(bitmap);
        }

        /**
         * Runs on the main thread from onPostExecute. If the view has been collected, the bitmap
         * is not shown; a null bitmap clears the view's image.
         */
        protected void onBitmapReady(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            ImageView imageView = this.imageRef.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }

            Logger2.log("zhangsan", "onPostExecute");
        }
    }

    /**
     * Receiver for ImageLoadListener; that listener calls only onLoadFailed.
     */
    public interface ImageLoadCallback {
        void onLoadStart();

        void onLoadFailed();
    }

    /**
     * Called with each loaded bitmap by BitmapCallbackTarget and ResourceCallbackTarget.
     */
    public interface OnResourceReadyListener {
        void onResourceReady(Bitmap bitmap);
    }
}
