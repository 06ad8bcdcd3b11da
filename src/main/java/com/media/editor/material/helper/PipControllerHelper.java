/*
 * Builds picture-in-picture video, picture and chartlet stickers, sizes them against the player
 * surface and registers them with StickerController. Image paths are decoded off the UI thread by
 * BitmapLoadTask, which then calls addChartletSticker or addPictureSticker and passes a
 * non-negative sticker index to an OnIndexCallback. The load methods store path, materialId and
 * previewFlag on the helper before the task runs, and the task reads them when it finishes. So a
 * sticker gets the values of the most recent load call. videoWidth, videoHeight and duration are
 * likewise overwritten by each metadata read or picture add. MaterialSource, when set, is told of
 * each added sticker.
 */
package com.media.editor.material.helper;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.callback.ChartletLoadCallback;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.BitmapLoader;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme_glue.MediaInfo;
import com.qihoo.vue.configs.QhLayerCombine;

import java.math.BigDecimal;

import common.logger.Logger2;

public class PipControllerHelper {
    private final String logTag = "PIPControllerHelper";
    private final long defaultDuration = 3000;//图片默认时长
    /**
     * Holds the most recently added sticker. StickerBitmapCallback and reapplyChartletSticker act
     * on whatever it refers to when they run.
     */
    protected BaseSticker sticker;
    private MaterialSource materialCallback;
    private String path;
    private String materialId;
    private String kind = "";
    private String extraInfo;
    /**
     * These starting sizes last only until readMediaMetadata or addPictureSticker overwrites them.
     */
    private int videoWidth = 300;
    private int videoHeight = 200;
    private int duration;
    private Bitmap bitmap;
    private ChartletLoadCallback listener;
    /**
     * Passed to MaterialSource.onStickerStatusChanged. Each load call sets it from its
     * confirmFlag.
     */
    private boolean previewFlag = true;
    /**
     * A single event object reused for every post, so each use overwrites its status and sticker.
     */
    private EventbusEvents.ChartletEvent event = new EventbusEvents.ChartletEvent();

    /**
     * Decodes the image and reads its rotation in the background. onPostExecute then runs on the
     * UI thread and builds either a chartlet or a picture sticker from the rotated bitmap.
     */
    private class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * Written in doInBackground and read in onPostExecute, so the rotation travels with the
         * task instance.
         */
        int rotation = 0;
        long startTime = 0;
        /**
         * Only used when chartletMode is false. It is passed to addPictureSticker as isPIP, so
         * true gives a PIPVideoSticker and false a DynamicPipSticker.
         */
        boolean isVideo = true;
        MediaStyle style;
        OnIndexCallback callback = null;
        boolean chartletMode = false;
        boolean vip;

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadThumbnail(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onThumbnailLoaded(bitmap);
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setIsVideo(boolean isVideo) {
            this.isVideo = isVideo;
        }

        public void setChartletMode(boolean chartletMode) {
            this.chartletMode = chartletMode;
        }

        public void setStyle(MediaStyle style) {
            this.style = style;
        }

        public void setCallback(OnIndexCallback callback) {
            this.callback = callback;
        }

        /**
         * Returns the task so calls can be chained, unlike the other setters.
         */
        public BitmapLoadTask setVip(boolean vip) {
            this.vip = vip;
            return this;
        }

        protected Bitmap loadThumbnail(String... params) {
            Bitmap bmp = null;
            // An empty or null path yields a null bitmap. onThumbnailLoaded then adds no sticker
            // and the index callback never fires.
            if (!TextUtils.isEmpty(params[0])) {
                rotation = BitmapLoader.readRotation(params[0]);
                bmp = BitmapLoader.decodeBitmap(MediaApplication.getAppContext(), params[0]);
            }
            return bmp;
        }

        protected void onThumbnailLoaded(Bitmap video_bit) {
            if (video_bit != null) {
                Bitmap rotated = BitmapLoader.rotateBitmap(video_bit, rotation, true);
                if (chartletMode) {
                    int index = addChartletSticker(rotated, style, startTime, vip);
                    // The callback only receives an index of zero or more.
                    if (index >= 0 && callback != null) {
                        callback.onIndexReady(index);
                    }
                } else {
                    int index = addPictureSticker(isVideo, rotated, startTime, style, vip);
                    if (index >= 0 && callback != null) {
                        callback.onIndexReady(index);
                    }
                }
            }
        }
    }

    public PipControllerHelper() {
    }

    /**
     * Defaults confirmFlag to true.
     */
    public void loadMediaAsync(MediaStyle style, boolean isVideo, String path, String materialId, long startTime, OnIndexCallback indexCallback) {
        loadMediaAsync(style, isVideo, path, materialId, startTime, indexCallback, true);
    }

    public void loadChartletAsync(MediaStyle style, String path, String materialId, long startTime, OnIndexCallback indexCallback, boolean confirmFlag) {
        // Defaults vip to false.
        loadChartletAsync(style, path, materialId, startTime, indexCallback, confirmFlag, false);
    }

    public void loadChartletAsync(MediaStyle style, String path, String materialId, long startTime, OnIndexCallback indexCallback, boolean confirmFlag, boolean vip) {
        // The path is stored on the helper rather than the task. The sticker created on completion
        // reads this field.
        this.path = path;
        this.materialId = materialId;
        // The confirm flag becomes previewFlag, which is later reported with the new sticker.
        this.previewFlag = confirmFlag;
        BitmapLoadTask task = new BitmapLoadTask();
        task.setChartletMode(true);
        task.setStartTime(startTime);
        task.setVip(vip);
        task.setStyle(style);
        task.setCallback(indexCallback);
        task.execute(path);
    }

    public void loadMediaAsync(MediaStyle style, boolean isVideo, String path, String materialId, long startTime, OnIndexCallback indexCallback, boolean confirmFlag) {
        // Defaults vip to false.
        loadMediaAsync(style, isVideo, path, materialId, startTime, indexCallback, confirmFlag, false);
    }

    public void loadMediaAsync(MediaStyle style, boolean isVideo, String path, String materialId, long startTime, OnIndexCallback indexCallback, boolean confirmFlag, boolean vip) {
        this.path = path;
        this.materialId = materialId;
        this.previewFlag = confirmFlag;
        BitmapLoadTask task = new BitmapLoadTask();
        task.setStartTime(startTime);
        task.setIsVideo(isVideo);
        task.setVip(vip);
        task.setStyle(style);
        task.setCallback(indexCallback);
        task.execute(path);
    }

    /**
     * Returns the duration in milliseconds and fills videoWidth and videoHeight with
     * display-oriented sizes. An empty path returns 0 without touching any field, so earlier sizes
     * stay in place.
     */
    private long readMediaMetadata(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        // Reset first so that any failed read below leaves zeros, which the fallbacks then
        // replace.
        videoWidth = 0;
        videoHeight = 0;
        duration = 0;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration_string = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width_string = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height_string = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation_string = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A missing or non-numeric value throws here and skips the remaining parses. For
            // example, a missing duration leaves width and height at 0, so they fall back to 120
            // and 90 dp and the duration to 3000 ms.
            duration = Integer.valueOf(duration_string);
            videoWidth = Integer.valueOf(width_string);
            videoHeight = Integer.valueOf(height_string);
            // A quarter-turn rotation swaps the sizes. For example, a 1920x1080 stream tagged 90
            // becomes 1080 wide by 1920 high.
            if ("90".equals(rotation_string) || "270".equals(rotation_string)) {
                int tmp = videoWidth;
                videoWidth = videoHeight;
                videoHeight = tmp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release(); // throws IOException since API 29
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }

        // Zero or unreadable sizes fall back to 120x90 dp.
        if (videoWidth <= 0) {
            videoWidth = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 120);
        }
        if (videoHeight <= 0) {
            videoHeight = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 90);
        }
        // The duration field is reset on entry, so a failed read leaves it at zero. Only zero or a
        // negative value falls back to 3000 ms.
        if (duration <= 0) {
            duration = 3000;
        }
        return duration;
    }

    /**
     * Reads the size through MediaInfo. Unlike readMediaMetadata, this does no rotation swap and
     * no fallback.
     */
    private void readMediaInfo(String path) {
        MediaInfo mediaInfo = new MediaInfo(path);
        videoHeight = mediaInfo.getHeight();
        videoWidth = mediaInfo.getWidth();
    }

    /**
     * Aims for a width of one third of the surface width, capped so the height is at most half the
     * surface width. With a 1080 surface and a 400x300 bitmap, the target is 360 and the height
     * 270, so the result is 0.9. With a 200x800 bitmap, 1440 exceeds 540, so the target becomes
     * 540/800*200=135 and the result is 0.675.
     */
    private float computeSurfaceFitScale(int point_x, int point_y) {
        int wSurface = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        // Integer division is done before the float conversion, so the third of the surface width
        // drops any remainder.
        float scale = wSurface / 3;
        float w = (float) point_x;
        float h = (float) point_y;
        if ((scale / w * h) > wSurface / 2) {
            scale = wSurface / 2 / h * w;
        }

        return scale / w;
    }

    /**
     * Both bounds come from the surface width. Anything larger than 80% of it on either side is
     * scaled so its longer side equals that 80%. With a 1080 surface the bound is 864, so a
     * 1000x500 bitmap gets 0.864 and a 500x400 bitmap gets 1.0.
     */
    private float computeBitmapScale(int width, int height) {
        int wSurface = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int hSurface = PlayerLayoutControler.getInstance().getSurfaceViewWidth();

        if (width > hSurface * 0.8f || height > wSurface * 0.8f) {
            return hSurface * 0.8f * 1.0f / (width < height ? height : width);
        } else {
            return 1.0f;
        }
    }

    /**
     * Treats the media as picture-in-picture, not in place, and discards the returned index.
     */
    public void addVideoSticker(String path, long start_time, long playOffset, long duration
            , boolean isFitMode, String materialId, PIPVideoSticker sticker, int index, int layerIndex) {
        addVideoSticker(true, path, start_time, playOffset, duration, isFitMode, materialId, sticker, index, layerIndex, false);
    }

    public int addVideoSticker(boolean isPIP, String path, long start_time, long playOffset, long duration
            , boolean isFitMode, String materialId, PIPVideoSticker inputSticker, int index, int layerIndex, boolean isInPlace) {
        // Uses no media style and a preview flag of true.
        return addVideoSticker(isPIP, path, start_time, playOffset, duration, isFitMode, materialId, inputSticker
                , index, layerIndex, isInPlace, null, true);
    }

    public int addVideoSticker(boolean isPIP, String path, long start_time, long playOffset, long duration
            , boolean isFitMode, String materialId, PIPVideoSticker inputSticker, int index, int layerIndex
            , boolean isInPlace, MediaStyle mediaStyle, boolean previewFlag) {
        // Defaults vip to false.
        return addVideoSticker(isPIP, path, start_time, playOffset, duration, isFitMode, materialId, inputSticker
                , index, layerIndex, isInPlace, mediaStyle, previewFlag, false);
    }

    public int addVideoSticker(boolean isPIP, String path, long start_time, long playOffset, long duration
            , boolean isFitMode, String materialId, PIPVideoSticker inputSticker, int index, int layerIndex
            , boolean isInPlace, MediaStyle mediaStyle, boolean previewFlag, boolean vip) {
        // The metadata is read only when the duration is missing or fit mode needs the sizes.
        // Otherwise videoWidth and videoHeight keep earlier values, but they are only used below
        // in fit mode and in the log.
        if (duration <= 0 || isFitMode) {
            if (mediaStyle == MediaStyle.tail) {
                // The tail style always lasts 3000 ms. The metadata is still read so fit mode gets
                // the sizes.
                duration = 3000;
                readMediaMetadata(path);
            } else {
                duration = readMediaMetadata(path);
            }
        }
        if (isPIP) {
            sticker = new PIPVideoSticker();
        } else {
            sticker = new DynamicPipSticker();
        }

        // A supplied sticker is cloned and replaces the new one, so in that case isPIP has no
        // effect.
        if (inputSticker != null) {
            sticker = inputSticker.clone();
        }

        PIPVideoSticker videoSticker = (PIPVideoSticker) sticker;
        if (mediaStyle != null) {
            videoSticker.mediaStyle = mediaStyle;
        }
        videoSticker.setPath(path);
        Logger2.debug(logTag, " videoWidth: " + videoWidth + "  videoHeight: " + videoHeight);
        videoSticker.setPlayOffsetTime(playOffset);
        // For example, a start of 1000 with a 3000 ms duration covers 1000 to 4000.
        videoSticker.setRange(start_time, start_time + duration);
        if (isFitMode) {
            fitStickerToSurface(videoSticker, videoWidth, videoHeight, isInPlace);
        }
        videoSticker.setKind(this.kind);
        videoSticker.setMaterialId(materialId);
        videoSticker.setVip(vip);

        // layerIndex counts from 1. 1 maps to the first QhLayerCombine value, while 0 or anything
        // past the count leaves the layer combine untouched.
        if (layerIndex > 0 && layerIndex <= QhLayerCombine.values().length) {
            videoSticker.setLayerCombine(QhLayerCombine.values()[layerIndex - 1]);
        }
        // Video stickers are registered with both the sticker controller and the editor context.
        StickerController.getInstance().addSticker(videoSticker);
        editor_context.getInstance().addPipVideo(videoSticker);

        if (materialCallback != null) {
            materialCallback.onStickerStatusChanged(MaterialTypeEnum.PIP_VIDEO, videoSticker, MaterialCompoundStatus.PREVIEW_CONFIRM, previewFlag);
        }
        return videoSticker.getIndex();
    }

    /**
     * Sets the scale and on-screen size of a sticker from the media size and the preview surface.
     * The default scale is 0.8. Media that fits within 80% of the preview on both sides instead
     * takes its larger side over the matching preview side. In a 1080x1920 preview, a 640x360
     * video gives 640/1080, about 0.593.
     */
    private void fitStickerToSurface(BaseSticker sticker, int videoWidth, int videoHeight, boolean isInplace) {
        // The preview's size, as its surface has it.
        int previewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int previewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        float fullWidth = previewWidth * 0.8f;
        float fullHeight = previewHeight * 0.8f;
        float visibleWidth = (float) previewWidth;
        float visibleHeight = (float) previewHeight * 1.0f;
        if ((float) previewWidth / videoWidth * videoHeight > previewHeight) {
            visibleHeight = (float) previewHeight;
        }

        float newScale = 0.8F;//默认放缩
        if (videoWidth <= fullWidth && videoHeight <= fullHeight) {
            newScale = videoWidth >= videoHeight ? videoWidth / (float) previewWidth : videoHeight / (float) previewHeight;
        }
        if (isInplace) {
            // Both visible values equal the preview size, so displayRatio is the preview aspect.
            // The in-place scale is then the larger of the two aspects over the smaller, which is
            // always at least 1. For a 1080x1920 preview and a 1920x1080 video, that is
            // 1.778/0.5625, about 3.16.
            float displayRatio = visibleWidth / visibleHeight;
            float videoRatio = videoWidth * 1.0f / videoHeight;
            if (videoRatio >= displayRatio) {
                newScale = visibleHeight * videoWidth / (visibleWidth * videoHeight);
            } else {
                newScale = visibleWidth * videoHeight / (visibleHeight * videoWidth);
            }

            // ROUND_UP rounds away from zero, so 3.16 becomes 3.2.
            BigDecimal intScale = new BigDecimal(newScale).setScale(1, BigDecimal.ROUND_UP); //保留1位小数
            newScale = intScale.floatValue();
        }
        sticker.width_original = videoWidth;
        sticker.height_original = videoHeight;
        // The same value is used as both the scale factor and the PIP scale.
        sticker.setScaleFactor(newScale);
        sticker.setScalePIP(newScale);

        //使用预览区域宽度
        int surWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int surHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        // Media wider than SimpleEditConfig.aspectRatio is sized from the surface width, and the
        // rest from the surface height. The other side follows the media aspect. For example, at
        // scale 0.593 on a 1080-wide surface, the width is about 640.
        if (videoWidth / (float) videoHeight > SimpleEditConfig.aspectRatio) {
            sticker.widthToHuaFuMark = true;
        } else {
            sticker.widthToHuaFuMark = false;
        }
        if (sticker.widthToHuaFuMark) {
            sticker.setWidth((int) (surWidth * sticker.getScaleFactor()));
            sticker.setHeight((int) (sticker.getWidth() * (float) videoHeight / videoWidth));
        } else {
            sticker.setHeight((int) (surHeight * sticker.getScaleFactor()));
            sticker.setWidth((int) (sticker.getHeight() * (float) videoWidth / videoHeight));
        }
    }

    /**
     * Adds a 3000 ms picture sticker sized from the bitmap. It uses the path and materialId stored
     * by the last load call. The bitmap is must be non-null, since its size is read straight away.
     */
    public int addPictureSticker(boolean isPIP, Bitmap bitmap, long startTime, MediaStyle style, boolean vip) {
        this.bitmap = bitmap;
        videoWidth = bitmap.getWidth();
        videoHeight = bitmap.getHeight();
        duration = 3000;

        if (videoWidth <= 0) {
            videoWidth = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 120);
        }
        if (videoHeight <= 0) {
            videoHeight = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 90);
        }
        if (duration <= 0) {
            duration = 3000;
        }
        if (isPIP) {
            sticker = new PIPVideoSticker();
        } else {
            // A non-PIP sticker is marked as a chartlet picture when its stored path has the pic
            // file type.
            sticker = new DynamicPipSticker();
            if ("pic".equals(FileUtil.getFileType(path))) {
                sticker.mbChartletPic = true;
            }
        }

        PIPVideoSticker videoSticker = (PIPVideoSticker) sticker;
        if (style != null) {
            videoSticker.mediaStyle = style;
        }
        videoSticker.setPath(path);
        Logger2.debug(logTag, " videoWidth: " + videoWidth + "  videoHeight: " + videoHeight);
        videoSticker.setPlayOffsetTime(0);
        videoSticker.setRange(startTime, startTime + duration);
        fitStickerToSurface(videoSticker, videoWidth, videoHeight, false);
        videoSticker.setKind(this.kind);

        videoSticker.setVip(vip);
        videoSticker.setMaterialId(materialId);

        videoSticker.setBitmap(bitmap);
        // A 100x100 copy loads asynchronously. When it arrives, it replaces the bitmap on whatever
        // this.sticker is at that moment.
        ImageUtils.loadBitmapCallbackSized(MediaApplication.getAppContext(), path, 100, 100, new StickerBitmapCallback(this));
        StickerController.getInstance().addSticker(videoSticker);
        editor_context.getInstance().addPipVideo(videoSticker);

        if (materialCallback != null) {
            materialCallback.onStickerStatusChanged(MaterialTypeEnum.PIP_VIDEO, videoSticker, MaterialCompoundStatus.PREVIEW_CONFIRM, previewFlag);
            // The preview flag is reset to true only when a MaterialSource is set.
            previewFlag = true;
        }
        return videoSticker.getIndex();
    }

    /**
     * Adds a 3000 ms chartlet sticker at the bitmap's own size, scaled by computeBitmapScale.
     * Unlike picture stickers, it is not added to editor_context and is reported as PIP_PIC.
     */
    private int addChartletSticker(Bitmap bitmap, MediaStyle style, long startTime, boolean vip) {
        this.bitmap = bitmap;
        sticker = new ChartletSticker();

        ChartletSticker chartletSticker = (ChartletSticker) sticker;
        chartletSticker.setBitmap(bitmap);
        chartletSticker.setPath(path);
        chartletSticker.mediaStyle = style;
        chartletSticker.setWidth(bitmap.getWidth());
        chartletSticker.setHeight(bitmap.getHeight());
        chartletSticker.setPlayOffsetTime(0);
        chartletSticker.setVip(vip);

        chartletSticker.setRange(startTime, startTime + 3000);
        chartletSticker.setScaleFactor(computeBitmapScale(bitmap.getWidth(), bitmap.getHeight()));

        chartletSticker.setKind(this.kind);
        chartletSticker.setMaterialId(materialId);

        StickerController.getInstance().addSticker(chartletSticker);

        if (materialCallback != null) {
            materialCallback.onStickerStatusChanged(MaterialTypeEnum.PIP_PIC, chartletSticker, MaterialCompoundStatus.PREVIEW_CONFIRM, previewFlag);
        }

        return chartletSticker.getIndex();
    }

    /**
     * Re-registers the last sticker with its current range, the stored bitmap and the stored path,
     * then reports a STICKER confirm. It needs the last sticker to be a ChartletSticker, or the
     * cast throws.
     */
    public void reapplyChartletSticker() {
        if (this.sticker != null && bitmap != null) {
            ChartletSticker chartletSticker = (ChartletSticker) this.sticker;
            chartletSticker.setRange(sticker.getStartTime(), sticker.getEndTime());
            chartletSticker.setBitmap(bitmap);
            chartletSticker.setPath(path);

            StickerController.getInstance().addSticker(chartletSticker);

            if (materialCallback != null) {
                materialCallback.onStickerAction(MaterialTypeEnum.STICKER, chartletSticker, MaterialCompoundStatus.CONFIRM);
            }
        }
    }

    /**
     * Marks the shared event as cancelled without posting it. It reports a deletion with index -1
     * to the MaterialSource.
     */
    public void cancelSticker() {
        event.setStatus(MaterialCompoundStatus.CANCEL);
        if (materialCallback != null) {
            materialCallback.onMaterialDeleted(MaterialTypeEnum.STICKER, -1, MaterialCompoundStatus.CANCEL, true);
        }
    }

    public void setMaterialCallback(MaterialSource materialCallback) {
        this.materialCallback = materialCallback;
    }

    public void setListener(ChartletLoadCallback listener) {
        this.listener = listener;
    }

    /**
     * Only logs the raw metadata strings. Read failures are ignored, apart from the release.
     */
    private void logMediaInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration_string = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width_string = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height_string = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation_string = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            Logger2.debug(logTag, " path : " + path);
            Logger2.debug(logTag, " getMediaInfo width : " + width_string + "  height: " + height_string + " rotation: " + rotation_string + " duration: " + duration_string);
        } catch (Exception localException) {

        } finally {
            try {
                retriever.release(); // throws IOException since API 29
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns 1.0 when the media fits within 80% of the surface on both sides. Otherwise the
     * longer side is scaled to its 80% bound. On a 1080x1920 surface, a 1920x1080 video gets
     * 864/1920=0.45.
     */
    private float calculateVideoScale() {
        float newScale = 1.0f;

        int wSurface = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int hSurface = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        float fullWidth = wSurface * 0.8f;
        float fullHeight = hSurface * 0.8f;

        if (videoWidth <= fullWidth && videoHeight <= fullHeight) {
            return 1.0f;
        }

        newScale = videoWidth >= videoHeight
                ? fullWidth / videoWidth
                : fullHeight / videoHeight;

        Logger2.debug(logTag, " calculateVideoScale scale: " + newScale);
        return newScale;
    }

    /**
     * Adds a chartlet from 0 to 3000 ms with the stored path, scaled by computeSurfaceFitScale. A
     * null bitmap adds nothing.
     */
    public void addBitmapSticker(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        this.bitmap = bitmap;
        sticker = new ChartletSticker();
        ChartletSticker chartletSticker = (ChartletSticker) sticker;
        chartletSticker.setBitmap(bitmap);
        chartletSticker.setPath(path);

        chartletSticker.setWidth(bitmap.getWidth());
        chartletSticker.setHeight(bitmap.getHeight());
        chartletSticker.setRange(0, 3000);
        float newScale = computeSurfaceFitScale(chartletSticker.getWidth(), chartletSticker.getHeight());
        chartletSticker.setScaleFactor(newScale);

        StickerController.getInstance().addSticker(chartletSticker);

        // The result goes out through the event bus rather than through the MaterialSource.
        event.setStatus(MaterialCompoundStatus.PREVIEW_CONFIRM);
        event.setSticker(chartletSticker);
        EventBusHelper.post(event);
    }

    public void release() {
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * Only called with an index of zero or more.
     */
    public interface OnIndexCallback {
        void onIndexReady(int index);
    }
}
