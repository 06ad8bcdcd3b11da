package com.media.editor.uiInterface;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.TimelineEditor;
import com.media.editor.util.BitmapLoader;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.OnComposeListener;
import com.media.editor.video.OnVideoMakerListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEMediaCredit;
import com.media.editor.video.data.SubtitleSticker;
import com.qihoo.qme_glue.CaptureCallback;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.FrameFilterCallback;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.qme_glue.ScreenCallback;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.QhVideoFrameCallback;
import com.qihoo.vue.QhVideoMaker;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhClipMapGroup;
import com.qihoo.vue.configs.QhDisplayMode;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhEnhancement;
import com.qihoo.vue.configs.QhFilter;
import com.qihoo.vue.configs.QhKenburns;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.configs.QhVideo;
import com.qihoo.vue.configs.QhVideoSettings;
import com.qihoo.vue.internal.controller.ClipTimeData;

import java.io.File;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class editor_context implements TimelineEditor, IEditorControl, IFrameControl, IPlayerControl, ISettingControl, IStickersControl {

    private static final String LOG_TAG = "editor_context";

    private final int sessionIndex;
    private DynamicWatermarkEditor activity;
    QEMediaCredit mediaCredit;
    private AiSubtitleClipBuilder clipHelper;
    private ClipEditor audioController;
    private AudioEditor audioController2;
    private EditorModule editorModule;

    public String title;

    private Map<Integer, BaseSticker> stickerMap;
    List<MediaData> mediaList;
    private List<BaseAudioBean> audioList;
    private List<PIPVideoSticker> pipStickers;
    private List<QhAss> assList;
    private PIPEditor pipEditor;
    private QhVideoMaker videoMaker;

    private QhClipMapGroup clipMapGroup;
    QhVideoEditor videoEditor;
    OnComposeListener composeListener;
    private QhVideoSettings videoSettings;
    private List<LabelTime> undoRedoList;

    boolean autoSave;

    private Boolean tailCached;

    private String bgTrackColor;

    private QhClipGroup clipGroup;
    QhTransitionClip transitionClip;

    Activity activity2;
    public String basePath;
    public boolean enabled;
    private int counter = 0;

    public static final String BLACK_COLOR = "#ff000000";

    /**
     * Orders effect filters by ascending beginTime. Equal times compare as 0, so a stable sort
     * keeps their relative order.
     */
    public static class BeginTimeComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareBeginTime((QhEffectFilter) lhs, (QhEffectFilter) rhs);
        }

        public int compareBeginTime(QhEffectFilter lhs, QhEffectFilter rhs) {
            if (lhs.beginTime < rhs.beginTime) {
                return -1;
            } else if (lhs.beginTime > rhs.beginTime) {
                return 1;
            }
            return 0;
        }
    }

    public class LabelTime {
        String label = "";
        long time = 0;

        public LabelTime(String label, long time) {
            this.label = label;
            this.time = time;
        }
    }

    /**
     * Trims undo/redo entries from the end of the list while their time is at or after
     * deleteTimePoint, so only entries strictly earlier survive. A value of zero or less leaves
     * the list untouched. Entries are assumed to be in ascending time order, because the loop
     * stops at the first entry from the back that is older.
     */
    private void removeUndoRedoByTimePoint(long deleteTimePoint) {
        CourseLogger.log("dev02", "191279q-editor_context-removeUndoRedoByTimePoint-deleteTimePoint->" + deleteTimePoint);
        if (deleteTimePoint <= 0) {
            return;
        }
        try {
            // Removes from the tail only, so each removal is O(1) on an array-backed list and the
            // indexes of the kept entries never shift.
            while (undoRedoList.size() > 0) {
                int index = undoRedoList.size() - 1;
                if (undoRedoList.get(index).time < deleteTimePoint) {
                    CourseLogger.log("dev02", "191279q-editor_context-removeUndoRedoByTimePoint-mUndoRedo.size()->" + undoRedoList.size());
                    break;
                } else {
                    undoRedoList.remove(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CourseLogger.log("dev02", "191279q-editor_context-removeUndoRedoByTimePoint-Exception->" + e.getMessage());
        }
    }

    public int getUndoRedoSize() {
        return undoRedoList.size();
    }

    /**
     * Inserts at index when 0 <= index < size and appends when index == size. Any other index
     * returns false without touching the list. A media item with an empty path is never put in
     * mediaList, but it is still passed to insertMedia and the call returns true.
     */
    public boolean addMedia(final MediaData mediaData, int index, boolean isUpdate) {
        if (!TextUtils.isEmpty(mediaData.path)) {
            if (index >= 0 && index < mediaList.size()) {
                mediaList.add(index, mediaData);
            } else if (index == mediaList.size()) {
                mediaList.add(mediaData);
            } else {
                CourseLogger.log("dev02", "190617s-Fragment_FrameSlide-AddResList-index-error->");
                return false;
            }
        }
        listToFile();
        // The empty boolean array fills the varargs slot of insertMedia with no optional flags.
        audioController2.insertMedia(mediaData, index, isUpdate, new boolean[0]);
        return true;
    }

    public void runWhenReady(Runnable runnable) {
        audioController2.runAfterUpdate(runnable);
    }

    /**
     * Passing null to runWhenReady hands audioController2 a null runnable after pausing and hiding
     * the loading indicator.
     */
    public void pausePlayback() {
        PlayerLayoutControler.getInstance().pause();
        LoadingHelper.getInstance().hideLoading(activity2);
        runWhenReady(null);
    }

    /**
     * Builds sticker and subtitle clips, then updates every composed sticker playlist and the AI
     * subtitle playlist. The id of the last playlist updated decides which one the finish callback
     * waits on. If no playlist was updated, the runnable runs at once on the calling thread.
     */
    private void composeThenRun(final Runnable runnable) {
        List<Clip> clips = buildStickerClips();
        clips.addAll(clipHelper.buildClips());
        String id = "";
        for (String key : videoEditor.getCompseStickers().keySet()) {
            PlayList playList = (PlayList) videoEditor.getCompseStickers().get(key);
            id = playList.getId();
            playList.update();
        }
        // The AI subtitle playlist is handled last, so when it exists its id overrides any sticker
        // playlist id picked above.
        if (videoEditor.getAISubtitlePlaylist() != null) {
            id = videoEditor.getAISubtitlePlaylist().getId();
            videoEditor.getAISubtitlePlaylist().update();
        }
        // A playlist id that parses to a number registers ComposeFinishTask, which gets the
        // runnable. A non-numeric id is swallowed here, so the runnable then never runs.
        if (!TextUtils.isEmpty(id)) {
            try {
                int id2 = parsePlaylistId(id);
                setFinishCallback(new ComposeFinishTask(this, id2, runnable));
            } catch (NumberFormatException e) {

            }
        } else {
            if (runnable != null) runnable.run();
        }
    }

    @Override
    public void setOnComposeListener(OnComposeListener listener) {
        this.composeListener = listener;
    }

    /**
     * The updating flag is stored in autoSave.
     */
    public void setUpdating(boolean isUpdating) {
        autoSave = isUpdating;
    }

    public void refreshProject(boolean autoStart) {
        refreshDefault();
    }

    /**
     * toQhVideo registers the sticker in clipMapGroup. A refresh follows only when this is not an
     * update, so batch updates can defer it.
     */
    public void addStickerVideo(int videoIndex, BaseSticker mBaseSticker, boolean isUpdate) {
        if (mBaseSticker == null) {
            return;
        }
        CourseLogger.log("dev02", "editor_context-addStickerVideo-videoIndex->" + videoIndex
                + "-mSubtitleStickerGroup.size()->" + clipMapGroup.size());
        toQhVideo(mBaseSticker);
        if (!isUpdate) {
            refreshDefault();
        }
    }

    /**
     * Maps a sticker to a QhVideo of type Subtitle, Chartlet or PipPic, and stores it in
     * clipMapGroup under the sticker index, replacing any entry with that index. Other sticker
     * kinds return null and nothing is stored.
     */
    private QhVideo toQhVideo(BaseSticker mSticker) {
        if (mSticker == null) {
            return null;
        }

        QhVideo.Type type;

        if (mSticker instanceof SubtitleSticker) {
            type = QhVideo.Type.Subtitle;
        } else if (mSticker instanceof ChartletSticker) {
            type = QhVideo.Type.Chartlet;
        } else if (mSticker instanceof PIPPICSticker) {
            type = QhVideo.Type.PipPic;
        } else {
            return null;
        }

        QhVideo qhvideo = new QhVideo(mSticker.getSdcardPath(), type);
        qhvideo.setId(mSticker.getId());
        qhvideo.setPlayback(mSticker.getStartTime(), mSticker.getEndTime());
        // The range covers [offset, offset + duration] of the source. For example, offset 500 and
        // duration 2000 give 500..2500.
        qhvideo.setRange(mSticker.getPlayOffsetTime(), mSticker.getPlayOffsetTime() + mSticker.getDuration());
        qhvideo.setAngle(mSticker.getRotateDeg());
        qhvideo.setPosition(mSticker.getPositionPIP());
        qhvideo.setXMirror(mSticker.getXMirror());
        qhvideo.setYMirror(mSticker.getYMirror());
        qhvideo.setMirrorDirection(mSticker.getMirrorDirection());
        // The same PIP scale is passed for both axes, so the sticker is scaled uniformly.
        qhvideo.setScale(mSticker.getScalePIP(), mSticker.getScalePIP());
        qhvideo.setCentrePer(mSticker.getCentreX_Per(), mSticker.getCentreY_Per());
        qhvideo.setClipInfo(0f, 0f, 0f, 0f,
                mSticker.getCentreX_Per(), mSticker.getCentreY_Per(),
                -0x186a0, -0x186a0, -0x186a0, -0x186a0, -0x186a0, -0x186a0, -0x186a0,
                -0x186a0, -0x186a0, -0x186a0, -0x186a0, -0x186a0);
        qhvideo.setClipAnimaInfo(mSticker.clip_anmia_frame, mSticker.clip_anmia_frame_two,
                mSticker.template, mSticker.clip_move_scale_have, null, null,
                mSticker.clip_anmia_alpha_frame, mSticker.clip_anmia_rotate_frame);
        qhvideo.setPositionAnima(mSticker.subtitle_rect_anmia_start, mSticker.subtitle_rect_anmia_end);
        clipMapGroup.put(mSticker.getIndex(), qhvideo);
        return qhvideo;
    }

    @Override
    public void addSticker(BaseSticker sticker, boolean notifysticker, boolean saveBitmap) {
        // Stickers are keyed by index, so adding one with an existing index replaces the old one.
        // Pixelation stickers skip writing their bitmap to disk.
        stickerMap.put(sticker.getIndex(), sticker);
        if (!sticker.isPixelation()) {
            BitmapLoader.saveBitmap(sticker.getBitmap(), sticker.getSdcardPath());
        }
        if (notifysticker) {
            // A saveBitmap value of true posts 0, and false posts 1.
            postRunnable(saveBitmap ? 0 : 1);
        }
    }

    /**
     * The bitmap is written before addStickerVideo so the path handed to QhVideo points at a file
     * that already exists when the group is notified.
     */
    public void addStickerWithBitmap(BaseSticker sticker, boolean isUpdate) {
        BitmapLoader.saveBitmap(sticker.getBitmap(), sticker.getSdcardPath());
        addStickerVideo(sticker.getIndex(), sticker, isUpdate);
        clipMapGroup.notifyPropertyChanged();
    }

    @Override
    public void updateSticker(BaseSticker editorSticker, boolean isCreateBitmap, boolean isNotify) {
        if (editorSticker != null) {
            stickerMap.put(editorSticker.getIndex(), editorSticker);
            BaseSticker nowSticker = stickerMap.get(editorSticker.getIndex());
            if (isCreateBitmap) {
                BitmapLoader.saveBitmap(editorSticker.getBitmap(), editorSticker.getSdcardPath());
                CourseLogger.log("dev02", "editor_context-updateSticker-sticker.getSdcardPath()->" + editorSticker.getSdcardPath());
            }
        }
        if (isNotify) {
            refreshDefault();
        }
    }

    /**
     * Does nothing for an unknown index. Otherwise it posts a remove event before the sticker
     * leaves the map, deletes its bitmap file, and drops its QhVideo from clipMapGroup. It
     * notifies listeners only if a QhVideo was actually removed.
     */
    @Override
    public void removeSticker(int index, boolean isAutoRefresh) {
        if (stickerMap.containsKey(index)) {
            EventbusEvents.StickerRemoveEvent event = new EventbusEvents.StickerRemoveEvent();
            event.sticker = stickerMap.get(index);
            EventBusHelper.post(event);
            BaseSticker sticker = stickerMap.get(index);

            if (sticker != null) {
                String stickerPath = sticker.getSdcardPath();
                if (!TextUtils.isEmpty(stickerPath)) {
                    File file = new File(stickerPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            stickerMap.remove(index);

            if (clipMapGroup.getStickerQhVideoMap().remove(index) != null) {
                clipMapGroup.notifyPropertyChanged();
            }
            CourseLogger.log("dev02", "191119q-editor_context-removeSticker-移除sticker->");
            // The cast requires the removed sticker to be a BothAudioSticker or null. Any other
            // sticker type throws ClassCastException at this point.
            removeBinding((BothAudioSticker) sticker);
            if (isAutoRefresh) {
                refreshDefault();
            }
        }
    }

    @Override
    public BaseSticker getSticker(int index) {
        if (stickerMap.containsKey(index)) {
            BaseSticker s = stickerMap.get(index);
            return s;
        }

        return null;
    }

    /**
     * Collects at most three tail stickers in stickerMap iteration order. Keys keep their original
     * sticker index.
     */
    public Map<Integer, BaseSticker> getTailStickers() {
        Map<Integer, BaseSticker> tails = new LinkedHashMap<>();
        int count = 0;
        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
            if (entry.getValue().mediaStyle != MediaStyle.tail) continue;
            tails.put(entry.getKey(), entry.getValue());
            count += 1;
            if (count >= 3) break;
        }
        return tails;
    }

    public BaseSticker getTailSticker() {
        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
            if (entry.getValue().mediaStyle == MediaStyle.tail) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Pins each tail sticker, up to three, to the last 3000 ms of the timeline. For example, a
     * total of 10000 gives start 7000 and end 10000. The update is pushed only when the times
     * change, and only PIP video stickers are forwarded to pipEditor. Any exception stops the loop
     * and is only printed.
     */
    public void updateEditTail() {
        try {
            int count = 0;
            for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
                if (entry.getValue().mediaStyle == MediaStyle.tail) {
                    BaseSticker sticker = entry.getValue();
                    // The total duration is read again for each tail sticker. A total under 3000
                    // gives a negative start time.
                    long totalDuration = getTotalDuration();
                    long time = totalDuration - 3000;
                    long endTime = time + 3000;
                    CourseLogger.log("dev02", "190918t-Fragment_Edit-updateEditTail-pip-hTotalDuration->"
                            + totalDuration + "-startTime->" + time);
                    if (sticker.getStartTime() != time || sticker.getEndTime() != endTime) {
                        sticker.setStartTime(time);
                        sticker.setEndTime(endTime);
                        if (sticker instanceof PIPVideoSticker) {
                            pipEditor.updateSticker((PIPVideoSticker) sticker, true);
                        }
                    }
                    count += 1;
                    if (count >= 3) break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearTailCache() {
        tailCached = null;
    }

    /**
     * Only a positive answer is cached. A false result is computed again on every call until
     * clearTailCache resets the cache, so a cached true stays true even if the last media item
     * changes before that reset.
     */
    public boolean isTailMedia() {
        if (tailCached == null) {
            // An empty media list counts as having no tail.
            if (mediaList.size() <= 0) return false;
            MediaData media = mediaList.get(mediaList.size() - 1);
            if (MediaStyle.tail == media.mediaStyle) {
                tailCached = true;
                return tailCached;
            }
            return false;
        }
        return tailCached;
    }


    @Override
    public Map<Integer, BaseSticker> getStickerMap() {
        return stickerMap;
    }


    @Override
    public void getFrameAsyncEx(List<ClipTimeData> queue, int width, int maxCount, QhVideoFrameCallback callback, boolean isCut) {
        videoEditor.getVideoFrameEx(queue, width, maxCount, callback);
    }

    @Override
    public void getWaveAsyncEx(String path) {
        videoEditor.getWaveFrameEx(path);
    }

    @Override
    public void getFrameAsync(List<Long> retriveQueue, int width, int maxCount, QhVideoFrameCallback callback) {
        videoEditor.getVideoFrame(retriveQueue, width, maxCount, callback);
    }

    public void captureVideoFrame(String videoPath, long timestamp, int baseWidth, int baseHeight,
                              int targetWidth, int targetHeight, ScreenCallback screenCallback) {
        videoEditor.getBmpFromVideo(videoPath, timestamp, baseWidth, baseHeight,
                targetWidth, targetHeight, screenCallback);
    }

    public void captureLutFrame(String videoPath, String imagePath, String[] lutNames, FrameFilterCallback callback) {
        videoEditor.getBmpFromLuts(videoPath, imagePath, lutNames, callback);
    }

    public void captureImage(int imageId, CaptureCallback callback) {
        videoEditor.getCaptureImage(imageId, callback);
    }

    @Override
    public void setWatermark(String watermarkPath, int mWatermarkLocation) {
        refreshDefault();
    }

    @Override
    public void clearWatermark() {
        Log.d(LOG_TAG, "clearwater");
        videoEditor.clearDynamicWaterMark();
        activity.clear();
    }

    /**
     * A null credit passes an empty path to setMovieTitle, and the credit field becomes null.
     */
    @Override
    public void setMediaTitle(QEMediaCredit mediaTitle, boolean autocut) {
        this.mediaCredit = mediaTitle;
        String path = mediaTitle != null ? mediaTitle.getPath() : "";
        videoEditor.setMovieTitle(path, autocut, new MovieTitleCallback(this, path, autocut));
        refreshDefault();
    }

    @Override
    public QEMediaCredit getMediaTitle() {
        return mediaCredit;
    }

    /**
     * Each call replaces videoMaker, so cancelVideoMake only reaches the most recent maker. Output
     * uses 10 fps and Fit display mode at the given size.
     */
    public void makeVideoFromBitmap(Bitmap bitmap, final String outputPath, int width, int height, long duration, QhKenburns kenburns, final OnVideoMakerListener listener) {
        videoMaker = new QhVideoMaker(new VideoMakerStateListener(this, listener));
        QhVideoSettings settings = new QhVideoSettings(MediaApplication.getContext());
        settings.setFrameRate(10.0);
        settings.setResolution(width, height);
        settings.setOutputFilePath(outputPath);
        settings.setDisplayMode(QhDisplayMode.Fit);
        videoMaker.make(settings, bitmap, duration, kenburns);
    }

    public void cancelVideoMake() {
        if (videoMaker != null) {
            videoMaker.cancel();
        }
    }

    public String getBgTrackColor() {
        return bgTrackColor;
    }

    /**
     * Stores the color only and does not push it to the editor or playlist.
     */
    public void setBgTrackColorValue(String trackColor, String tag) {
        CourseLogger.log("dev02", "190409btc-editor_context-setBgTrackColorValue-color->" + trackColor + "-mark->" + tag);
        bgTrackColor = trackColor;
    }

    /**
     * Parses the color with Color.parseColor, which throws IllegalArgumentException on a bad color
     * string before the try block is reached. The first optional boolean is the flag passed to
     * setBgColor on the playlist, and it defaults to true when absent. Nothing happens to the
     * editor when videoEditor is null, but the field is still stored.
     */
    public void setBgTrackColor(String trackColor, boolean... showLoading) {
        CourseLogger.log("dev02", "190409btc-editor_context-setBgTrackColor-01-color->" + trackColor + "-update->" + showLoading);
        bgTrackColor = trackColor;
        if (videoEditor != null) {
            videoEditor.setBgTrackColor(Color.parseColor(trackColor));
            PlayList hPlayList = videoEditor.getJniPlayList();
            CourseLogger.log("dev02", "190409btc-editor_context-setBgTrackColor-hPlayList->" + hPlayList);
            try {
                if(hPlayList != null){
                    if (showLoading != null && showLoading.length > 0) {
                        hPlayList.setBgColor(Color.parseColor(trackColor), showLoading[0]);
                    } else {
                        hPlayList.setBgColor(Color.parseColor(trackColor), true);
                    }
                    CourseLogger.log("dev02", "190409btc-editor_context-setBgTrackColor-99->");
                }
            } catch (Exception e) {
                CourseLogger.log("dev02", "190409btc-editor_context-setBgTrackColor-Exception->" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    @Deprecated
    public void setBgColor(String color) {
        videoSettings.setBgColor(color, "");
        refreshDefault();
    }

    @Deprecated
    public void setBgColorRaw(String color) {
        videoSettings.setBgColor(color, "setRealBgColor");
    }

    @Override
    public String getBgColor() {
        return videoSettings.getBgcolor();
    }


    @Override
    public void notifyBgColor() {
        videoEditor.changeBgColor();
    }

    @Override
    public void setProjectThumb(String path) {
        videoSettings.setProjectThumb(path);
    }

    @Override
    public void setBitRate(int bitRate) {
        videoSettings.setBitRate(bitRate);
    }

    /**
     * A mode outside Fit, Clip and FullSrceen leaves the setting unchanged but still refreshes.
     */
    @Override
    public void setDisplayMode(IPlayerControl.DisplayMode displayMode) {
        if (displayMode == DisplayMode.Fit) {
            videoSettings.setDisplayMode(QhDisplayMode.Fit);
        } else if (displayMode == DisplayMode.Clip) {
            videoSettings.setDisplayMode(QhDisplayMode.Clip);
        } else if (displayMode == DisplayMode.FullSrceen) {
            videoSettings.setDisplayMode(QhDisplayMode.FullScreen);
        }
        if (videoEditor != null) {
            videoEditor.changeFillStyle();
        }
        refreshDefault();
    }

    /**
     * Any mode other than Clip, including FullScreen, is reported as Fit.
     */
    @Override
    public IPlayerControl.DisplayMode getDisplayMode() {
        if (videoSettings.getDisplayMode() == QhDisplayMode.Clip) {
            return IPlayerControl.DisplayMode.Clip;
        } else {
            return IPlayerControl.DisplayMode.Fit;
        }
    }

    @Override
    public void setOutputFilePath(String outputFilePath) {
        videoSettings.setOutputFilePath(outputFilePath);
    }

    @Override
    public String getOutputFilePath() {
        return videoSettings.getOutputFilePath();
    }

    @Override
    public void setFrameRate(int framerate) {
        videoSettings.setFrameRate(framerate);
    }

    @Override
    public void setResolution(int width, int height) {
        videoSettings.setResolution(width, height);
        refreshDefault();
    }

    @Override
    public void notifyResolution() {
        videoEditor.changeResolution();
    }

    @Override
    public int getResolutionHeight() {
        return videoSettings.getResolutionHeight();
    }

    @Override
    public int getResolutionWidth() {
        return videoSettings.getResolutionWidth();
    }

    /**
     * Loads a draft by filename and model through openDraft.
     */
    @Override
    public void fileToList(String filename, String model) {
        openDraft(filename, model);
    }

    /**
     * Saving the list only triggers a refresh here.
     */
    @Override
    public void listToFile() {
        refreshDefault();
    }

    @Override
    public void setFilter(QhFilter filter) {
        videoEditor.setFilter(filter);
    }

    @Override
    public QhFilter getFilter() {
        return videoEditor.getFilter();
    }

    @Override
    public void setEnhancement(QhEnhancement enhancement, float percent) {
        videoEditor.setEnhancement(enhancement, percent);
    }

    @Override
    public float getEnhancement(QhEnhancement enhancement) {
        return videoEditor.getEnhancement(enhancement);
    }

    private void addPipSticker(PIPVideoSticker pipSticker) {
        // Keeps pipStickers ordered with all non-dynamic stickers before all dynamic ones. A
        // non-dynamic sticker goes in just before the first dynamic one, or at the end if there is
        // none. A dynamic sticker always goes at the end.
        if (!(pipSticker instanceof DynamicPipSticker)) {//普通贴纸插在第一个动态贴纸之前
            int index = 0;
            for (; index < pipStickers.size(); ++index) {
                PIPVideoSticker jniPIP = pipStickers.get(index);
                if (jniPIP instanceof DynamicPipSticker) {
                    break;
                }
            }
            if (index >= pipStickers.size()) {//尾部
                pipStickers.add(pipSticker);
                CourseLogger.log("dev02", "editor_context-addPIPVideo-DynamicPipSticker-append-");
            } else {//插中间
                CourseLogger.log("dev02", "editor_context-addPIPVideo-DynamicPipSticker-insert-");
                pipStickers.add(index, pipSticker);
            }
        } else {
            //动态贴纸添加在数组末尾
            pipStickers.add(pipSticker);
        }
    }

    /**
     * Uses the same ordering rule as addPipSticker and then hands the sticker to pipEditor with
     * false as the second argument.
     */
    public void addPipVideo(PIPVideoSticker editorPIPVideo) {
        if (!(editorPIPVideo instanceof DynamicPipSticker)) {//普通贴纸插在第一个动态贴纸之前
            int index = 0;
            for (; index < pipStickers.size(); ++index) {
                PIPVideoSticker jniPIP = pipStickers.get(index);
                if (jniPIP instanceof DynamicPipSticker) {
                    break;
                }
            }
            if (index >= pipStickers.size()) {//尾部
                pipStickers.add(editorPIPVideo);
                CourseLogger.log("dev02", "editor_context-addPIPVideo-DynamicPipSticker-append-");
            } else {//插中间
                CourseLogger.log("dev02", "editor_context-addPIPVideo-DynamicPipSticker-insert-");
                pipStickers.add(index, editorPIPVideo);
            }
        } else {
            //动态贴纸添加在数组末尾
            pipStickers.add(editorPIPVideo);
        }
        pipEditor.addSticker(editorPIPVideo, false);
    }

    /**
     * Dynamic PIP stickers whose file path is empty or whose file does not exist are dropped from
     * stickerMap and never inserted. Other stickers follow the non-dynamic-before-dynamic
     * ordering.
     */
    @Override
    public void insertSticker(int index, PIPVideoSticker pipSticker, boolean isUpdate, boolean autoCut) {
        if (pipSticker == null) {
            return;
        }

        if (pipSticker instanceof DynamicPipSticker) {
            String path = pipSticker.getPath();
            if (TextUtils.isEmpty(path) || !TextUtils.isEmpty(path) && !new File(pipSticker.getPath()).exists()) {
                if (stickerMap != null && stickerMap.containsKey(pipSticker.getIndex())) {
                    stickerMap.remove(pipSticker.getIndex());
                }
                return;
            }
        }

        if (!(pipSticker instanceof DynamicPipSticker)) {//普通贴纸插在第一个动态贴纸之前
            int i = 0;
            for (; i < pipStickers.size(); ++i) {
                PIPVideoSticker jniPIP = pipStickers.get(i);
                if (jniPIP instanceof DynamicPipSticker) {
                    break;
                }
            }
            if (i >= pipStickers.size()) {//尾部
                pipStickers.add(pipSticker);
                CourseLogger.log("dev02", "editor_context-addPIPVideo-DynamicPipSticker-append-");
            } else {//插中间
                CourseLogger.log("dev02", "editor_context-addPIPVideo-DynamicPipSticker-insert-");
                pipStickers.add(i, pipSticker);
            }
        } else {
            //动态贴纸添加在数组末尾
            pipStickers.add(pipSticker);
        }


        // With isUpdate true, only the local list changes and no editor is notified. Otherwise
        // pixelation stickers go to audioController2 and all others go to pipEditor, and a refresh
        // follows only when autoCut is set.
        if (!isUpdate) {
            if (pipSticker.isPixelation()) {
                audioController2.addSticker(pipSticker, true);
            } else {
                pipEditor.addSticker(pipSticker, true);
            }
            if (autoCut) {
                refreshDefault();
            }
        }
    }

    /**
     * Indexes outside 0..size-1 are ignored. Passing -1 with true mirrors updateClipVolumeInfo.
     */
    @Override
    public void updateClipVolume(int index) {
        if (index > -1 && index < mediaList.size()) {
            MediaData data = mediaList.get(index);
            audioController.updateClipVolume(data, -1, true);
            refreshDefault();
        }
    }

    /**
     * The item is matched by indexOf, so it must already be in mediaList. Unlike updateClipVolume,
     * this does not refresh.
     */
    @Override
    public void updateClipVolumeInfo(MediaData mediaData) {
        if (mediaData == null) {
            return;
        }
        int index = mediaList.indexOf(mediaData);
        if (index == -1) {
            return;
        }
        if (index > -1 && index < mediaList.size()) {
            audioController.updateClipVolume(mediaData, -1, true);
        }
    }
}
