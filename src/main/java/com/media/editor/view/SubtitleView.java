package com.media.editor.view;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.audio.PipVideoEditFragment;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.material.helper.SubtitleBitmapGenerator;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubtitleView extends FrameLayout {
    public interface RectChangeListener {
        void onRectChanged(Rect rectF, float rotation, float scale);
    }

    public interface ControlViewListener {
        void onControlTouched(int controlType, GestureDetector.ControlView controlView, MaterialTypeEnum materialTypeEnum);
    }

    public interface StickerActionListener {
        void onChildSelected(int index);

        void onChildScaled(int index, float scaleFactor);

        void onChildRotated(int index, float rotation, boolean isAdjusting);

        void onStickerMoved(int index, float translateX, float translateY);

        void onChildRemoved(int index);

        void onChildCopied(int index);
    }

    public enum ActionType {
        ROTATE, // 旋转
        SCALE, // 同比缩放
        MOVE, // 移动
        NONE
    }

    private final String logTag = "SubtitleView";

    static final float DEFAULT_WIDTH_RATIO = 0.1388889f;
    static final float DEFAULT_HEIGHT_RATIO = 0.1388889f;
    static final float DEFAULT_PADDING_RATIO = 0.121875f;
    static final float DEFAULT_SCALE_RATIO = 0.3953125f;
    static final float BORDER_RATIO = 0.41111112f;
    static final float DEFAULT_HEIGHT_RATIO2 = 0.34444445f;

    public static float defaultWidthRatio = 0.3953125f;
    public static float defaultHeightRatio = 0.1388889f;
    public static float ASPECT_LIMIT = 0.466f;
    public static float DEFAULT_MIN_RATIO = 0.03828125f;
    public static float DEFAULT_OFFSET = 0.068055555f;
    public static float BORDER_OFFSET = 0.12361111f;
    public static final float ASPECT_9_16 = 9 / 16f;
    public static final float UNIT_SCALE = 1f;
    public static final float ASPECT_16_9 = 16 / 9f;


    public static int defaultSurfaceWidth;
    public static int defaultSurfaceHeight;

    public static final int EMPTY_VIEW_TAG = -1314;

    int selectedIndex = -1;
    private int pendingIndex = -1;

    private boolean confirmBeforeEdit = false;
    // 贴纸母层布局参数
    float surfaceHeight;
    float surfaceWidth;
    float lastX, lastY;
    private boolean isMoving = false;
    private boolean isScaling = false;

    public float lastY2;
    public float baseScale;
    public float baseRotation;

    SubtitleView parentView;

    public float rotation;

    private Context context;
    LinkedHashMap<Integer, BaseChildView> childViews;

    BaseChildView selectedChildView;

    boolean isDragging = false;

    public int frameWidth;
    public int controlSize;
    public int dipToPx;
    public int currentIndex;
    public int controlOffset;

    GestureDetector gestureDetector;

    ControlActionView controlActionView;

    private BatchSubtitleHelper materialHelper;
    public SelectionListener selectionListener;

    public interface SelectionListener {
        void onActionStart(int actionType);

        void onActionEnd();

        void onActionChanged(int actionType);
    }

    private long lastSelectTime;
    private static long lastActionTime;
    public static boolean ENABLE_SNAP = true;
    SubtitleViewLineHelper lineHelper;
    private Paint borderPaint;
    public boolean isEditing;
    StickerActionListener actionListener;
    public int[] location = new int[2];
    public boolean isEnabledEdit = true;
    boolean isDirty;

    private boolean isTouchLocked = false;
    private SparseArray<Boolean> stickerStates = new SparseArray<>();

    private long defaultDuration = 2000;
    public ArrayList<Integer> allowedIds = new ArrayList<>();

    private boolean touchEnabled = true;
    private boolean drawEnabled = true;

    float startRatio916 = 0.15833333f;
    float startRatio11 = 0.16111112f;
    float startRatio169 = 0.1359375f;
    float endRatio916 = 0.8101473f;
    float endRatio11 = 0.82890856f;
    float endRatio169 = 0.82722515f;

    private PipVideoEditFragment audioController;
    private SubtitleBitmapGenerator stickerHelper;
    Runnable closePixelationCallback;
    private SubtitleViewTouchFull touchFullView;

    private XunfeiRecordSubtitleManager recordHelper;

    public boolean forceHidden = true;
    public boolean canSelect = true;

    private RectChangeListener positionListener;
    ControlViewListener controlListener;

    GestureDetector.GestureListenerPIP gestureListener = new SubtitleGestureListener(this);
    public boolean hasPendingSelection = true;

    public SubtitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        frameWidth = Tools.dpToPx(getContext(), 20);
        // The control touch area is the frame width plus 29dp, which is 49dp in total.
        controlSize = frameWidth + Tools.dpToPx(getContext(), 29);
        dipToPx = Tools.dpToPx(getContext(), 1);
        // Half of one dp in pixels. Integer division gives 0 on densities below 2.
        currentIndex = dipToPx / 2;
        controlOffset = Tools.dpToPx(getContext(), 28);
        parentView = this;
        this.context = context;
        this.childViews = new LinkedHashMap<>();
        initGestureDetector();
        lineHelper = new SubtitleViewLineHelper();
        lineHelper.refreshThresholds();

        initPaint();

        // The control action view is centered, starts GONE, and is added before any sticker child,
        // so it sits lowest in z-order.
        controlActionView = new ControlActionView(this.context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        controlActionView.setLayoutParams(layoutParams);
        controlActionView.setVisibility(View.GONE);
        addView(controlActionView);

    }

    private void initPaint() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setDither(true);
        borderPaint.setColor(Color.parseColor("#FF0000"));
        borderPaint.setStrokeWidth(ScreenUtil.dpToPx(MediaApplication.getInstance(), 1));
    }

    public ControlActionView getControlActionView() {
        return controlActionView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment so that event handlers never run on a detached view.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusEvents.SurfaceLayoutEvent event) {
        // Whenever the surface layout changes, the current sticker is synced from its view.
        syncCurrentStickerFromView(false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusEvents.SubtitleSizeEvent event) {
        if (event == null) {
            return;
        }
        // Events with a zero or negative size are ignored completely, and the bitmap is not
        // applied.
        if (event.width > 0 && event.height > 0) {
            // Look the child up by event index. If it is missing and useSelected is set, fall back
            // to the currently selected child.
            BaseChildView imageView = childViews.get(event.stickerIndex);
            if (imageView == null) {
                if (event.useSelected) {
                    //如果不存在，该字幕是否为正在编辑的字幕
                    imageView = childViews.get(selectedIndex);
                } else {
                    return;
                }
            }

            if (imageView == null) {
                Log.e(SubtitleView.class.getName(), "showView() imageViewList.get(index) null");
                return;
            }
            ImageView iv = imageView.getIv();
            iv.setImageBitmap(event.bitmap);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The bitmap is set but the ImageView is kept GONE. The child's size is taken from
            // event.width and event.height through resizeView.
            iv.setVisibility(GONE);
            imageView.bitmap = event.bitmap;
            imageView.minScaleX = event.width;
            imageView.minScaleY = event.height;
            imageView.originWidth = event.width;
            if (event.height > 0) {
                imageView.originHeight = event.height;
            }
            // 进行resize
            resizeView(imageView, event.width, event.height);

            // Work that needs the final size is handed to a layout listener, because the new
            // dimensions are only known after the next layout pass.
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new SubtitleLayoutListener(this, imageView, event));
        }
    }

    public void setParentWidth(int parentWidth) {
        this.surfaceWidth = parentWidth;
    }

    public void setParentHeight(int parentHeight) {
        this.surfaceHeight = parentHeight;
    }

    public void setSubtitleviewInterFace(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setIsEditSubtitleSticker(boolean b) {
        confirmBeforeEdit = b;
    }

    public void setMaterialLayoutVisible(boolean b) {
        isMoving = b;
    }

    public void setSurfaceViewReferenceLine(SurfaceViewReferenceLine referenceLine) {
        if (lineHelper != null) {
            lineHelper.setReferenceLine(referenceLine);
        }
    }

    // 按比例缩放所有子贴纸并调整其位置
    public void setStickerScale(float v) {
        if (childViews == null){
            return;
        }

        for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()){
            BaseChildView baseChildView = entry.getValue();
            if (baseChildView == null){
                continue;
            }

            // The position is scaled by the same factor as the size, so each sticker keeps its
            // relative place when the surface is resized.
            baseChildView.setScaleFactor(baseChildView.getScaleX() * v);
            baseChildView.setTranslationX(baseChildView.getTranslationX() * v);
            baseChildView.setTranslationY(baseChildView.getTranslationY() * v);
        }
    }

    public void addSticker(BaseSticker sticker) {
        showView2(sticker.getIndex(), sticker.getBitmap(), false, true);
        setViewTimeRange(sticker.getStartTime(), sticker.getEndTime());
    }

    public void updateSticker3(BaseSticker stickerData) {
        if (stickerData == null) {
            return;
        }

        int stickerID = stickerData.getIndex();

        // 作用 : 仅更新子view图片
        if(childViews.containsKey(stickerID)) {
            selectedIndex = stickerID;
            showView2(stickerData.getIndex(), stickerData.getBitmap(), false, true);
            return;
        }

        MaterialTypeEnum type = getStickerType(stickerData);
        applyStickerTransform(stickerData, stickerData.getIndex(), stickerData.getBitmap(),
                stickerData.getRotateDeg(), stickerData.getScaleFactor(),
                stickerData.getTranslateX(), stickerData.getTranslateY(),
                stickerData.getStartTime(), stickerData.getEndTime(), type, true);
        setViewTimeRange(stickerData.getStartTime(), stickerData.getEndTime());
    }

    private void refreshSelected() {
        showView2(selectedIndex, null, false, true);
    }

    public void insertSticker(BaseSticker stickerData) {
        // Effect stickers are never given a child view here.
        if (stickerData instanceof EffectSticker){
            return;
        }

        int stickerID = stickerData.getIndex();
        // Duplicate ids are ignored, so the first inserted view for an id stays.
        if(childViews.containsKey(stickerID)){
            return;
        }

        MaterialTypeEnum type = getStickerType(stickerData);
        BaseChildView baseChildView = applyStickerTransform(stickerData, stickerData.getIndex(), stickerData.getBitmap(),
                stickerData.getRotateDeg(), stickerData.getScaleFactor(),
                stickerData.getTranslateX(), stickerData.getTranslateY(),
                stickerData.getStartTime(), stickerData.getEndTime(), type, false);
        setViewTimeRange(stickerData.getStartTime(), stickerData.getEndTime());
        // Inserted stickers start INVISIBLE. Visibility is set later by the time-based update
        // methods.
        if (baseChildView != null) {
            baseChildView.setVisibility(INVISIBLE);
        }
    }

    // 按当前时间刷新非讯飞字幕贴纸的显示状态
    public void updateVisibilityByTime(long aT) {
        if (childViews == null) {
            return;
        }

        boolean isTailMedia = editor_context.getInstance().isTailMedia();
        long fadeTime = 0L;
        if (isTailMedia) {
            fadeTime = editor_context.getInstance().getTotalDuration() - 3000L;
        }

        // The control view is hidden first and shown again only when a visible child is pip-locked
        // and is not a PIP video.
        controlActionView.setVisibility(INVISIBLE);

        long startTime;
        long endTime;
        boolean curVisible;
        for (Map.Entry<Integer, BaseChildView> stringIntegerEntry : childViews.entrySet()) {
            BaseChildView child = stringIntegerEntry.getValue();
            if ((child == null)) {
                continue;
            }

            startTime = -1;
            endTime = 0;

            if (child.sticker != null) {
                if (child.sticker instanceof XunfeiSubtitleSticker){
                    continue;
                }
                startTime = child.sticker.getStartTime();
                endTime = child.sticker.getEndTime();
            }

            // A child with no sticker keeps startTime -1 and ends the whole loop, so any children
            // that come after it in insertion order are not updated on this call.
            if (startTime == -1) {
                break;
            }

            // With tail media, only stickers styled as tail stay visible from fadeTime onward,
            // which is the last 3000 ms of the total duration.
            if ((aT >= startTime && aT <= endTime)
                    && (!isTailMedia || (child.sticker != null && MediaStyle.tail == (child.sticker.mediaStyle)) || aT < fadeTime)) {
                curVisible = true;
            } else {
                curVisible = false;
            }

            if (curVisible) {
                // A scale factor of 0 would make the child invisible, so it is reset to 1 and
                // logged.
                if (child.scaleFactor == 0) {
                    child.scaleFactor = 1;
                    Logger2.log(SubtitleView.class.getName(), " imageView.scaleFactor == 0 " + child.getStickerID());
                }

                if (child.getVisibility() != VISIBLE) {
                    child.setVisibility(VISIBLE);
                }

                if (child.isPipLocked) {
                    if(child.getType() != MaterialTypeEnum.PIP_VIDEO){
                        controlActionView.setVisibility(VISIBLE);
                    }
                }

                if (child.getType() == MaterialTypeEnum.SUBTITLE) {
                    // Only subtitle-type children get per-frame animation, driven by the current
                    // time within their range.
                    child.getBaseSticker().applyAnima(child,startTime,endTime,aT);
                }
            } else {
                child.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 隐藏视频区域字幕
     * @param clipSelectTime        缩略图 时间轴当前位置
     * @param clipSelectIndex       缩略图 在修正的视频列表中的位置
     * @param lEditGTimeRange       缩略图 时间轴开始位置
     */
    public void updateClipVisibility(long clipSelectTime, int clipSelectIndex, long lEditGTimeRange) {
        updateClipVisibilityWithNotify(clipSelectTime, clipSelectIndex, lEditGTimeRange, false);
    }

    /**
     * 隐藏视频区域字幕
     * @param isActive                  是否发送当前字幕的播放事件
     */
    public void updateClipVisibilityWithNotify(long clipSelectTime, int clipSelectIndex, long lEditGTimeRange, boolean isActive) {
        if (childViews == null) {
            return;
        }

        List<MediaData> medias = EditorController.getInstance().getClipList();
        if (medias == null || medias.size() <= clipSelectIndex || clipSelectIndex < 0){
            return;
        }

        MediaData mediaData = medias.get(clipSelectIndex);
        if(mediaData == null){
            return;
        }

        long startTime;
        long endTime;
        boolean curVisible;

        // Every Xunfei or sticker-less child is hidden first. The loop below shows only those that
        // belong to the selected clip.
        for (Map.Entry<Integer, BaseChildView> stringIntegerEntry : childViews.entrySet()) {
            BaseChildView child = stringIntegerEntry.getValue();
            if ((child == null)) {
                continue;
            }

            if (child.sticker == null){
                child.setVisibility(INVISIBLE);
                continue;
            }
            if (child.sticker instanceof XunfeiSubtitleSticker){
                child.setVisibility(INVISIBLE);
                continue;
            }
        }

        List<Integer> subtitleIds = mediaData.mlstXunfeiSubtilteIds;
        if (subtitleIds == null || subtitleIds.size() == 0){
            return;
        }

        for (int i = 0; i < subtitleIds.size(); i++){
            Integer stickerIndex = subtitleIds.get(i);

            BaseChildView child = childViews.get(stickerIndex);
            if ((child == null)) {
                continue;
            }
            if (child.sticker == null) {
                continue;
            }
            if (!(child.sticker instanceof XunfeiSubtitleSticker)) {
                continue;
            }

            startTime = child.sticker.getStartTime();

            long startTimeInClip = ((XunfeiSubtitleSticker) child.sticker).lStartTimeInClip;
            long endTimeInClip = ((XunfeiSubtitleSticker) child.sticker).lEndTimeInClip;
            // The timeline time is turned into a time inside the source media: the offset into the
            // thumbnail range plus the clip's beginTime, so it can be compared with
            // lStartTimeInClip and lEndTimeInClip.
            long absoluteTime = clipSelectTime - lEditGTimeRange + mediaData.beginTime;

            if ((absoluteTime >= startTimeInClip && absoluteTime <= endTimeInClip)) {
                curVisible = true;

                // When isActive is set, a play event is posted for every visible subtitle, and
                // this happens on every call.
                if (isActive){
                    EventbusEvents.SubtitlePlayEvent event = new EventbusEvents.SubtitlePlayEvent();
                    event.stickerIndex = child.sticker.getIndex();
                    EventBusHelper.post(event);
                }
            } else {
                curVisible = false;
            }

            // startTime comes from the sticker, so this stops the loop only if a sticker reports
            // -1. This check runs after the visibility decision and the play event.
            if (startTime == -1) {
                break;
            }

            if (curVisible) {
                if (child.scaleFactor == 0) {
                    child.scaleFactor = 1;
                }

                if (child.getVisibility() != VISIBLE) {
                    child.setVisibility(VISIBLE);
                }

                if (child.isPipLocked) {
                    if(child.getType() != MaterialTypeEnum.PIP_VIDEO){
                        controlActionView.setVisibility(VISIBLE);
                    }
                }
            } else {
                child.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 根据录音设置字幕显示隐藏
     */
    public void updateVoiceSubtitleVisibility(long time, List<RecordBean> audioRecordEntityList,
                                              boolean isActive) {
        if (childViews == null) {
            return;
        }
        if (audioRecordEntityList == null || audioRecordEntityList.size() == 0){
            return;
        }

        for (int i = 0; i < audioRecordEntityList.size(); i++) {
            RecordBean audioRecordEntity = audioRecordEntityList.get(i);
            if(audioRecordEntity == null){
                continue;
            }

            if (audioRecordEntity.getXfSubtitleVoiceTransfer() == null){
                continue;
            }
            if (audioRecordEntity.getXfSubtitleVoiceTransfer().stickerIds == null || audioRecordEntity.getXfSubtitleVoiceTransfer().stickerIds.size() <= 0) {
                continue;
            }

            double speed = audioRecordEntity.dbSpeed;
            long beginTime = audioRecordEntity.getStartTime();
            long endTime = audioRecordEntity.getEndTime();
            long mediaStartTimeOffset =  audioRecordEntity.getPlayOffsetTime();
            long mediaEndTimeOffset =  audioRecordEntity.getPlayOffSetEndTime();
            // clipBegin and clipEnd extend the record's range by its play offsets, giving the
            // untrimmed recording's span on the timeline. speed is read but not used in this
            // method.
            long clipBegin = beginTime - mediaStartTimeOffset;
            long clipEnd = endTime + mediaEndTimeOffset;
            long clipDuration = clipEnd - clipBegin;

            BaseChildView child;
            long startTime;
            long endTime2;
            long subRealBegin ;
            long subRealEnd ;

            if (beginTime <= time && time <= endTime) {
                List<Integer> subtitleIds = audioRecordEntity.getXfSubtitleVoiceTransfer().stickerIds;
                for (int j = 0; j < subtitleIds.size(); j++){
                    Integer stickerIndex = subtitleIds.get(j);
                    child = childViews.get(stickerIndex);
                    if ((child == null)) {
                        continue;
                    }
                    if (child.sticker == null) {
                        child.setVisibility(INVISIBLE);
                        continue;
                    }

                    if (child.sticker instanceof XunfeiSubtitleSticker){
                        startTime = ((XunfeiSubtitleSticker) child.sticker).lStartTimeInClip;
                        endTime2 = ((XunfeiSubtitleSticker) child.sticker).lEndTimeInClip;

                        if (mediaStartTimeOffset > endTime2){
                            child.setVisibility(INVISIBLE);
                            continue;
                        }

                        // clipDuration - mediaEndTimeOffset is the clip's length measured from
                        // clipBegin up to the audio's endTime. A subtitle that starts after that
                        // point is hidden.
                        if (clipDuration - mediaEndTimeOffset < startTime){
                            child.setVisibility(INVISIBLE);
                            continue;
                        }

                        subRealBegin = startTime;
                        subRealEnd = endTime2;

                        // Clip the subtitle's start to the trimmed-off head of the recording.
                        if (mediaStartTimeOffset > startTime){
                            subRealBegin = mediaStartTimeOffset;
                        }
                        // When the subtitle runs into the trimmed tail, its end is pulled back by
                        // the overlap. For example, clipEnd 10000, endTime2 9500 and offset 800
                        // leave a 300 overlap, so subRealEnd is 9200.
                        if (clipEnd - endTime2 < mediaEndTimeOffset){
                            subRealEnd = endTime2 - (mediaEndTimeOffset - (clipEnd - endTime2));
                        }

                        // subRealBegin and subRealEnd are relative to the untrimmed clip start, so
                        // clipBegin is added to compare them with timeline time.
                        if (time >= subRealBegin + clipBegin && time <= subRealEnd + clipBegin){
                            child.setVisibility(VISIBLE);

                            if (isActive){
                                EventbusEvents.SubtitlePlayEvent event = new EventbusEvents.SubtitlePlayEvent();
                                event.stickerIndex = child.sticker.getIndex();
                                EventBusHelper.post(event);
                            }
                        }else{
                            child.setVisibility(INVISIBLE);
                        }
                    }
                }

            }else{
                List<Integer> subtitleIds = audioRecordEntity.getXfSubtitleVoiceTransfer().stickerIds;
                for (int j = 0; j < subtitleIds.size(); j++){
                    Integer stickerIndex = subtitleIds.get(j);
                    child = childViews.get(stickerIndex);
                    if ((child == null)) {
                        continue;
                    }
                    if (child.sticker == null) {
                        child.setVisibility(INVISIBLE);
                        continue;
                    }

                    if (child.sticker instanceof XunfeiSubtitleSticker){
                        child.setVisibility(INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 恢复默认隐藏状态
     */
    public void hideXunfeiSubtitles() {
        // Shows nothing: it hides every Xunfei subtitle and any child with no sticker, and leaves
        // other stickers as they are.
        for (Map.Entry<Integer, BaseChildView> stringIntegerEntry : childViews.entrySet()) {
            BaseChildView child = stringIntegerEntry.getValue();
            if (child == null) {
                continue;
            }

            if (child.sticker == null) {
                child.setVisibility(INVISIBLE);
                continue;
            }

            if (child.sticker instanceof XunfeiSubtitleSticker) {
                child.setVisibility(INVISIBLE);
                continue;
            }
        }
    }

    /**
     * 裁剪视频-相应的删除掉裁剪后无效的字幕
     */
    private void removeOrphanSubtitles(){
        if (childViews != null && childViews.size() > 0) {
            ArrayList<Integer> arrDeleteIndex = new ArrayList<>();
            for (Map.Entry<Integer, BaseChildView> stringIntegerEntry : childViews.entrySet()) {
                BaseChildView child = stringIntegerEntry.getValue();
                if (child == null) {
                    continue;
                }
                if (child.sticker == null) {
                    continue;
                }
                if (!(child.sticker instanceof XunfeiSubtitleSticker)) {
                    continue;
                }
                XunfeiSubtitleSticker xunfeiSubtitleSticker = (XunfeiSubtitleSticker)child.sticker;
                if (xunfeiSubtitleSticker== null || TextUtils.isEmpty(xunfeiSubtitleSticker.mStrMediaId)){
                    continue;
                }
                int index = editor_context.getInstance().findIndexById(xunfeiSubtitleSticker.mStrMediaId);
                // An unknown media id, where the index is out of range, skips the sticker rather
                // than deleting it.
                if (EditorController.getInstance().getClipList() == null || EditorController.getInstance().getClipList().size() <= index || index < 0) {
                    continue;
                }

                MediaData mediaData = EditorController.getInstance().getClipList().get(index);
                if (mediaData == null){
                    arrDeleteIndex.add(xunfeiSubtitleSticker.getIndex());
                    continue;
                }

                // A sticker that the clip no longer lists in mlstXunfeiSubtilteIds is taken as
                // orphaned and queued for removal, as is one whose clip entry is null.
                if(mediaData.mlstXunfeiSubtilteIds.contains(xunfeiSubtitleSticker.getIndex()) == false){
                    arrDeleteIndex.add(xunfeiSubtitleSticker.getIndex());
                    Log.e("mtest", "要删除的 index : " + xunfeiSubtitleSticker.getIndex() + "  " + xunfeiSubtitleSticker.getText() +"  startT: "+xunfeiSubtitleSticker.getStartTime() + " endT: "+xunfeiSubtitleSticker.getEndTime());
                    continue;
                }

                // cutToTime is in seconds and is converted to milliseconds, e.g. 1.5f gives 1500.
                // It is ignored when cutToFrameNum is 0, so an unset frame cut counts as no cut at
                // all.
                long lCutStartTime = (int) (mediaData.cutToTime * 1000.0F);
                if (mediaData.cutToFrameNum == 0){
                    lCutStartTime = 0;
                }
                // Timeline start of the trimmed clip: the duration of all clips before it minus
                // the cut, so the clip's visible part begins at lMediaStart + lCutStartTime.
                long lMediaStart = editor_context.getInstance().getDurationBefore(index) - lCutStartTime;
                long lMediaEnd = lMediaStart + mediaData.endTime - mediaData.beginTime;      // 剪切后媒体的真实结束时间
                // In-clip subtitle times are moved onto the timeline by subtracting the clip's
                // beginTime. For example, lMediaStart 10000, lStartTimeInClip 3000 and beginTime
                // 1000 give 12000.
                long lStartTime = lMediaStart + xunfeiSubtitleSticker.lStartTimeInClip - mediaData.beginTime;
                long lEndTime = lMediaStart + xunfeiSubtitleSticker.lEndTimeInClip - mediaData.beginTime;

                // A subtitle that ends at or before the start of the visible part is only marked
                // as not exported. It is not deleted and its range is left unchanged.
                if (lEndTime <= (lMediaStart + lCutStartTime)){   // 字幕完全被裁剪,不需要此字幕
                    xunfeiSubtitleSticker.needExport = false;
                    continue;
                }else{
                    if (lStartTime < (lMediaStart + lCutStartTime)){
                        lStartTime = (lMediaStart + lCutStartTime);
                    }

                    // These are checked only after the start clamp above, so a subtitle can still
                    // be dropped from export when it lies wholly outside [lMediaStart, lMediaEnd].
                    if (lStartTime > lMediaEnd || lEndTime < lMediaStart){   // 字幕完全被裁剪,不需要此字幕
                        xunfeiSubtitleSticker.needExport = false;
                    }else{
                        // Clamp to the media window so setRange never receives times outside the
                        // trimmed clip.
                        lStartTime = Math.max(lStartTime, lMediaStart);
                        lEndTime = Math.min(lEndTime, lMediaEnd);
                        xunfeiSubtitleSticker.setRange(lStartTime, lEndTime);
                        Log.e("mtest", "index : " + xunfeiSubtitleSticker.getIndex() + "  " + xunfeiSubtitleSticker.getText() +"  lMediaStart: "+lMediaStart + "  lStartT: "+lStartTime + "  lEndTime: "+lEndTime);
                    }

                    continue;
                }
            }

            // 移除无效的字幕对象
            for (int i = 0; i < arrDeleteIndex.size(); i++){
                // Unboxing here makes the removals below run on the int overload, so
                // StickerController and removeChild get the index value; childViews.remove then
                // autoboxes it back to the Integer key.
                int deleteIndex = arrDeleteIndex.get(i);

                StickerController.getInstance().removeSticker(deleteIndex);
                parentView.removeChild(deleteIndex);
                childViews.remove(deleteIndex);
            }
        }
    }

}
