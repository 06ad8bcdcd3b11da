package com.media.editor.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.media.editor.Course.CourseLogger;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.BitmapLoader;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.xunfei.record.SubtitleClipParams;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;
import common.logger.Logger2;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于管理传进来的Item视图，管理ItemView的拖动等操作
 */

public class SubtitleView extends FrameLayout {

    public static int defaultSurfaceWidth;
    public static float ASPECT_LIMIT = 0.466F;
    public static float BORDER_OFFSET = 0.12361111F;
    public static final float UNIT_SCALE = 1.0f;
    public static final float ASPECT_16_9 = 16F / 9;
    public static final int EMPTY_VIEW_TAG = -1314;

    static final float DEFAULT_PADDING_RATIO = 0.121875F;
    static final float DEFAULT_SCALE_RATIO = 0.3953125F;
    static final float BORDER_RATIO = 0.41111112F;
    static final float DEFAULT_HEIGHT_RATIO2 = 0.34444445F;
    public static boolean ENABLE_SNAP = true;

    float surfaceWidth;
    float surfaceHeight;
    SubtitleView parentView;

    private Paint borderPaint;
    SubtitleViewLineHelper lineHelper;
    boolean isDirty;
    private boolean isScaling;
    private long defaultDuration;
    //最后点击的时间
    private static long lastClickTime;
    float horizontalRatio;
    float verticalRatio;

    /**
     * 已添加子view的集合<position,view>
     */
    LinkedHashMap<Integer, BaseChildView> childViews;

    BaseChildView activeChildView;

    ControlActionView controlActionView;

    ControlViewListener controlListener;
    private BatchSubtitleHelper materialHelper;
    private XunfeiRecordSubtitleManager recordHelper;
    GestureDetector gestureDetector;

    public interface ControlViewListener {
        void onControlTouched(int action, GestureDetector.ControlView controlView, MaterialTypeEnum materialType);
    }

    public float baseScale;
    public float baseRotation;
    public float rotation;

    public int currentIndex;
    public int controlSize;
    /**
     * -1为没有选中
     */
    int selectedIndex;
    private int pendingIndex;

    public int frameWidth;

    public boolean hasPendingSelection;

    public int[] location;
    private boolean isAutoFit;
    private boolean canHandleTouch;
    public boolean canSelect;
    public boolean isLocked;

    public interface SelectionListener {
        void onActionEnd();

        void onActionChanged(int stickerId);

        void onActionStart(int stickerId);
    }

    public SelectionListener selectionListener;

    public interface RectChangeListener {
        void onRectChanged(Rect rect, float deltaX, float deltaY);
    }

    public interface StickerActionListener {
        void onChildSelected(int stickerId);

        void onChildScaled(int stickerId, float currentScale);

        void onChildRotated(int stickerId, float currentDegree, boolean update);

        void onStickerMoved(int currentStickerId, float pivotX, float pivotY);

        void onChildRemoved(int id);

        void onChildCopied(int id);
    }

    GestureDetector.GestureListenerPIP gestureListener;

    /**
     * Every subtitle is first flagged for export; only those still flagged after the two clean-up
     * calls are exported, and the rest get an empty sdcard path. The loading dialog is shown and
     * hidden only when an activity is given, and every skip inside the loop uses continue, so the
     * hide step is still reached.
     */
    public void updateStickers(Activity activity) {
        long currT = System.currentTimeMillis();
        float ratio = computeExportScale();
        if (childViews != null && childViews.size() > 0) {
            if (activity != null) {
                LoadingHelper.getInstance().showLoading(activity);
            }
            //清除标记
            for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
                BaseChildView child = entry.getValue();
                if (child != null && child.mBaseSticker != null && child.mBaseSticker instanceof SubtitleSticker) {
                    SubtitleSticker sticker = (SubtitleSticker) child.mBaseSticker;
                    sticker.needExport = true;
                    Log.e("mtest", "index all : " + sticker.getIndex() + "  " + sticker.getText()+"  startT: " + sticker.getStartTime()+" endT: " + sticker.getEndTime());
                }
            }

            // These calls run after the flags are set and before the flags are read below, so they
            // can clear needExport on entries that should be skipped.
            removeOrphanSubtitles();
            updateSubtitleExportTimes();
            surfaceWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
            surfaceHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
            int outWidth = VideoSettingController.getInstance().getResolutionWidth();
            int outHeight = VideoSettingController.getInstance().getResolutionHeight();
            Log.d("mtest", "预览width: " + surfaceWidth + " 预览 height: " + surfaceHeight);
            Log.d("mtest", "导出width: " + outWidth + " 导出 height: " + outHeight);
            for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {

                BaseChildView baseChildView = entry.getValue();

                if (baseChildView == null) {
                    continue;
                }
                if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                    continue;
                }
                BaseSticker baseSticker = StickerController.getInstance().getSticker(baseChildView.stickerId);
                if (baseSticker != null) {
                    if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE){
                        if (!((SubtitleSticker)baseSticker).needExport){//如果不属于当前最新修改的，忽略
                            baseChildView.mBaseSticker.setSdcardPath("");
                            continue;
                        }
                        // Animated subtitles are rendered as a moving sticker by updateSticker4
                        // instead of being burned into a frame bitmap, so they skip the export
                        // path below.
                        if (baseSticker.applyAnimaAble()) {//如果有动画，就进行动画渲染merge，不需要进行烧帧。
                            baseSticker.applyAnimaAble_mark = true;
                            updateSticker4(baseChildView);
                            continue;
                        }
                    }else
                        baseSticker.applyAnimaAble_mark = false;

                }

                if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE || baseChildView.getType() == MaterialTypeEnum.WORDART) {

                    if (baseChildView.mBaseSticker != null && baseChildView.mBaseSticker instanceof SubtitleSticker ) {
                        if(!((SubtitleSticker) baseChildView.mBaseSticker).needExport){//如果不属于当前最新修改的，忽略
                            baseChildView.mBaseSticker.setSdcardPath("");
                            Log.d("mtest"," baseChildView.mBaseSticker: "+baseChildView.mBaseSticker.getIndex()+ "   setSdcardPath(\"\")"  );
                            continue;
                        }
                    }
                    renderViewBitmap(baseChildView, ratio);
                }

                if (baseChildView != null ) {
                    if (baseChildView.bitmap != null && !baseChildView.bitmap.isRecycled()) {
                        // A mutable ARGB_8888 copy is scaled and rotated, so the view's own bitmap
                        // is never changed by the export.
                        Bitmap needRotate = baseChildView.bitmap.copy(Bitmap.Config.ARGB_8888, true);

                        if (needRotate != null && needRotate.getWidth() != 0) {
                            // The scale maps the captured bitmap back to its on-screen width and
                            // then to export size. For example, originWidth 200, a 400 px capture,
                            // scaleFactor 1.5 and ratio 2 give 200 / 400 * 1.5 * 2 = 1.5.
                            float targetScaleWidth = baseChildView.originWidth / needRotate.getWidth() * baseChildView.scaleFactor * ratio;
                            Bitmap scaledBitmap = BitmapLoader.scaleBitmap(needRotate, targetScaleWidth);
                            // On any failure, every bitmap made so far and the view's bitmap are
                            // recycled, and the field is nulled, so nothing is left half-built.
                            if (scaledBitmap == null) {
                                needRotate.recycle();
                                if (!baseChildView.bitmap.isRecycled())
                                    baseChildView.bitmap.recycle();
                                baseChildView.bitmap = null;
                                continue;
                            }
                            Bitmap rotatedBitmap = BitmapLoader.rotateBitmap(scaledBitmap, baseChildView.rotateDeg);
                            if (rotatedBitmap == null) {
                                needRotate.recycle();
                                scaledBitmap.recycle();
                                if (!baseChildView.bitmap.isRecycled())
                                    baseChildView.bitmap.recycle();
                                baseChildView.bitmap = null;
                                continue;
                            }
                            // Subtitle and word art are placed using the unscaled copy's size, and
                            // stickers using the scaled size. Any other type keeps 0 x 0 and is
                            // placed by its centre point only.
                            int needExportWidth = 0;
                            int needExportHeight = 0;

                            if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE) {
                                needExportWidth = needRotate.getWidth();
                                needExportHeight = needRotate.getHeight();
                            } else if (baseChildView.getType() == MaterialTypeEnum.STICKER) {
                                needExportWidth = scaledBitmap.getWidth();
                                needExportHeight = scaledBitmap.getHeight();
                            } else if (baseChildView.getType() == MaterialTypeEnum.WORDART) {
                                needExportWidth = needRotate.getWidth();
                                needExportHeight = needRotate.getHeight();
                            }
                            // This is the top-left corner in export pixels: the surface centre
                            // plus the scaled offset, minus half the bitmap. For example, a
                            // surface 720 wide, ratio 1.5, translateX 100 and width 300 give 540 +
                            // 150 - 150 = 540. The width half uses integer division when the width
                            // is odd, and the height half does not.
                            float x = surfaceWidth * ratio / 2.0f + baseChildView.translateX * ratio - needExportWidth / 2;
                            float y = surfaceHeight * ratio / 2.0f + baseChildView.translateY * ratio - needExportHeight / 2.0f;
                            Vec2 rotated = Vec2.rotateRect(x, y, needExportWidth, needExportHeight, baseChildView.rotateDeg);
                            // The three bitmaps are passed to the callback and not recycled here,
                            // because the export may still use them after this call returns.
                            BitmapLoader.exportBitmap(rotatedBitmap, (int) (surfaceWidth * ratio), (int) (surfaceHeight * ratio), rotated.x, rotated.y, new BitmapExportCallback(
                                    this,
                                    baseChildView,
                                    ratio,
                                    rotatedBitmap,
                                    scaledBitmap,
                                    needRotate
                            ));

                        } else {
                            if (!baseChildView.bitmap.isRecycled())
                                baseChildView.bitmap.recycle();
                            baseChildView.bitmap = null;
                        }
                    }
                }
            }
            if (activity != null) {
                LoadingHelper.getInstance().hideLoading();
            }
            Log.d("mtest", " updateSticker() over duration: " + (System.currentTimeMillis() - currT));
        }
    }

    /**
     * This fills the sticker's own placement fields (centre, scale, range, animation rectangles)
     * so the player can draw it as a live overlay instead of a baked image. PIP video is left
     * alone.
     */
    public void updateSticker4(BaseChildView baseChildView) {

        if (baseChildView != null) {

            if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                return;
            }
            if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE) {
                renderViewBitmap(baseChildView, 1);
            }
            if (baseChildView != null) {
                if (baseChildView.bitmap != null && !baseChildView.bitmap.isRecycled()) {

                    // The view's bitmap is handed to the sticker as is, with no copy, so both
                    // refer to the same bitmap.
                    Bitmap needRotate = baseChildView.bitmap;
                    BaseSticker baseSticker = StickerController.getInstance().getSticker(baseChildView.stickerId);
                    if (baseSticker == null) {
                        return;
                    }
                    baseSticker.setBitmap( needRotate );

                    float needExportWidth = needRotate.getWidth();
                    float needExportHeight = needRotate.getHeight();
                    // The scale is the share of the surface taken by the subtitle along the
                    // limiting side. For example, a 720x1280 surface (ratio 0.5625) and a 360x90
                    // subtitle (ratio 4) use the width: 360 / 720 = 0.5.
                    float scale;//相对surface画布的大小
                    if (surfaceWidth == surfaceHeight) {
                        if (needExportWidth > needExportHeight) {
                            scale = needExportWidth / surfaceWidth;
                        } else {
                            scale = needExportHeight / surfaceWidth;
                        }
                    } else {
                        float surfaceW_H_ratio = surfaceWidth / surfaceHeight;
                        float subtitleW_H_ratio = needExportWidth / needExportHeight;
                        if (surfaceW_H_ratio > subtitleW_H_ratio) {
                            scale = needExportHeight / surfaceHeight;
                        } else {
                            scale = needExportWidth / surfaceWidth;
                        }

                    }

                    // Translation is measured from the surface centre, so an offset of 0 gives a
                    // centre fraction of 0.5 on that axis.
                    float translateX = surfaceWidth / 2.0f + baseChildView.translateX;
                    float translateY = surfaceHeight / 2.0f + baseChildView.translateY;

                    CourseLogger.log("wjw02", "SubtitleView-updateSticker-baseChildView.translateX->" + baseChildView.translateX + "-baseChildView.translateY->" + baseChildView.translateY);

                    float centrePerX = translateX / surfaceWidth;
                    float centrePerY = translateY / surfaceHeight;

                    // Float division by zero above gives NaN or Infinity rather than throwing, so
                    // this check keeps such values from being stored.
                    if (Math.abs(surfaceWidth) != 0 && Math.abs(surfaceHeight) != 0) {
                        baseSticker.setCentreX_Per(centrePerX);
                        baseSticker.setCentreY_Per(centrePerY);
                        baseSticker.setScalePIP(scale);
                        CourseLogger.log("wjw02", "SubtitleView-updateSticker-centrePerX->" + centrePerX + "-centrePerY->" + centrePerY+"-scale->"+scale);
                        baseSticker.setRange(baseSticker.getStartTime(), baseSticker.getEndTime());

                        baseSticker.setScaleFactor(baseChildView.scaleFactor);
                        baseSticker.setRotateDeg(baseChildView.rotateDeg);
                        baseSticker.setTranslateX(baseChildView.translateX);
                        baseSticker.setTranslateY(baseChildView.translateY);

                        //如果有动画的话，动画的裁剪矩形的同步设置
                        if (baseSticker.clip_anmia_time_type == 0 ||
                            baseSticker.clip_anmia_time_type == 1 ||
                            baseSticker.clip_anmia_time_type == 4) {

                        } else if (baseSticker.clip_anmia_time_type == 5){
                            // Type 5 zooms about a fixed centre from half to one and a half times
                            // the resting scale.
                            baseSticker.subtitle_rect_anmia_start = new float[]{centrePerX, centrePerY, scale * 0.5F, scale * 0.5F};
                            baseSticker.subtitle_rect_anmia_end   = new float[]{centrePerX, centrePerY, scale * 1.5F, scale * 1.5F};
                        } else if (baseSticker.clip_anmia_time_type == 2) {
                            // Type 2 slides horizontally by the sticker's difference, starting
                            // left of the resting centre and ending right of it.
                            float start_cleft  = (translateX - baseSticker.difference)/ surfaceWidth;
                            float end_cleft    = (translateX + baseSticker.difference) / surfaceWidth;
                            baseSticker.subtitle_rect_anmia_start = new float[]{start_cleft, centrePerY, scale, scale};
                            baseSticker.subtitle_rect_anmia_end   = new float[]{end_cleft, centrePerY, scale, scale};

                        } else if (baseSticker.clip_anmia_time_type == 3){
                            // Type 3 slides vertically, starting difference pixels below the
                            // centre and ending the same distance above, since view y grows
                            // downward.
                            float start_cup   = (translateY + baseSticker.difference) / surfaceHeight;
                            float end_cup     = (translateY - baseSticker.difference) / surfaceHeight;
                            baseSticker.subtitle_rect_anmia_start = new float[]{ centrePerX, start_cup, scale, scale};
                            baseSticker.subtitle_rect_anmia_end   = new float[]{ centrePerX, end_cup, scale, scale};
                        }

                        StickerController.getInstance().updateSticker(baseSticker,true);

                    }

                }
            }
        }
    }

    private void renderViewBitmap(BaseChildView baseChildView, float exportRatio) {
        if (baseChildView == null) {
            return;
        }
        // A ratio of zero or less would make an empty or flipped capture, so it falls back to 1.
        if (exportRatio <= 0.0f) {
            exportRatio = 1.0f;
        }
        Bitmap bitmap = BitmapLoader.captureView(baseChildView.getRlActionContainer(), baseChildView.getScaleFactor() * exportRatio);

        // A failed capture keeps the previous bitmap rather than clearing it.
        if (bitmap != null) {
            baseChildView.bitmap = bitmap;
        }


    }

    public void previewSticker(BaseSticker baseSticker, boolean all) {
        if (baseSticker ==  null) {
            Logger2.error("SubtitleView", " previewView sticker is null sticker: " + baseSticker);
            return;
        }

        // Effect stickers have no on-screen view to build.
        if (baseSticker instanceof EffectSticker) {
            return;
        }
        int stickerId = baseSticker.getIndex();
        Bitmap srcImg = baseSticker.getBitmap();

        MaterialTypeEnum materialTypeEnum = getStickerType(baseSticker);
        prepareStickerView(stickerId, srcImg, baseSticker.getScaleFactor(), materialTypeEnum, baseSticker, all);
    }

    public void setViewTimeRange(long startTime, long endTime) {
        if (getChildView(selectedIndex) == null) {
            return;
        }
        getChildView(selectedIndex).startTime = startTime;
        getChildView(selectedIndex).endTime = endTime;
    }

    public int getCurrentViewIndex() {
        return selectedIndex;
    }

    /**
     * A null or unknown sticker is treated as a subtitle. Word art and effect types are never
     * returned here.
     */
    public MaterialTypeEnum getStickerType(BaseSticker baseSticker) {
        if (baseSticker == null) {
            return MaterialTypeEnum.SUBTITLE;
        }
        MaterialTypeEnum materialTypeEnum = MaterialTypeEnum.SUBTITLE;
        //判断贴纸类型
        if (baseSticker instanceof SubtitleSticker) {
            materialTypeEnum = MaterialTypeEnum.SUBTITLE;
        } else if (baseSticker instanceof ChartletSticker) {
            materialTypeEnum = MaterialTypeEnum.STICKER;
        } else if (baseSticker instanceof PIPVideoSticker) {
            materialTypeEnum = MaterialTypeEnum.PIP_VIDEO;
        } else if (baseSticker instanceof PIPPICSticker) {
            materialTypeEnum = MaterialTypeEnum.PIP_PIC;
        }
        return materialTypeEnum;
    }


    public void clearViews() {
        if (childViews == null) {
            return;
        }
        for (Map.Entry<Integer, BaseChildView> item : childViews.entrySet()) {
            BaseChildView childView = item.getValue();
            if (childView != null) {
                removeView(childView);
            }
        }
        childViews.clear();
        // -1 means nothing is selected or pending, which matches the empty map.
        selectedIndex = -1;
        pendingIndex = -1;
        if (controlActionView != null) {
            controlActionView.setVisibility(GONE);
        }
    }

    public void refreshCurrentView() {
        toggleView(getCurrentViewIndex());
    }


    public boolean toggleCurrentView() {
        return toggleView(getCurrentViewIndex());
    }

    public void deselectCurrentView() {
        unselectView(selectedIndex);
        selectedIndex = -1;
    }

    public BaseChildView getChildView(int index) {
        if (childViews != null && childViews.size() > 0) {
            return childViews.get(index);
        }
        return null;
    }


    //画中字方块删除选择
    public void unselectView(int index) {
        if (childViews == null) {
            return;
        }
        BaseChildView childView = childViews.get(index);
        if (childView == null) {
            Logger2.debug(SubtitleView.class.getName(), "unSelectedView() imageViewList.get(index)" + index + " null");
            return;
        }
        // Only a locked, shown view is hidden. Otherwise the call changes nothing, including
        // selectedIndex.
        if (childView.isPipLocked) {
            if (childView.getRlActionWindow() != null) {
                childView.getRlActionWindow().setVisibility(GONE);
            }
            if (controlActionView != null) {
                controlActionView.setVisibility(GONE);
            }
            childView.isPipLocked = false;
            childView.hiddenState = false;
            selectedIndex = -1;
        }
    }

    public void setSelectedSticker(int index) {
        if (childViews == null) {
            return;
        }
        BaseChildView childView = childViews.get(index);
        if (childView == null) {
            Logger2.debug(SubtitleView.class.getName(), "setSelectedSticker() imageViewList.get(index)" + index + " null");
            return;
        }
        // The old selection is cleared before the index changes, and the listener is told only
        // after refreshSelected has run on the new one.
        unselectCurrentView();
        selectedIndex = index;
        refreshSelected();
        if (selectionListener != null) {
            selectionListener.onActionChanged(selectedIndex);
        }
    }

    private void syncStickerFromView(BaseChildView baseChildView) {
        if (baseChildView == null) {
            return;
        }
        BaseSticker baseSticker = StickerController.getInstance().getSticker(baseChildView.stickerId);
        if (baseSticker != null) {
            // The size is copied only once the view has been laid out, so a zero size never
            // overwrites the stored one.
            if (baseChildView.getIv().getWidth() > 0 && baseChildView.getIv().getHeight() > 0) {
                baseSticker.setWidth(baseChildView.getIv().getWidth());
                baseSticker.setHeight(baseChildView.getIv().getHeight());
            }
            baseSticker.setScaleFactor(baseChildView.scaleFactor);
            baseSticker.setRotateDeg(baseChildView.rotateDeg);
            baseSticker.setTranslateX(baseChildView.translateX);
            baseSticker.setTranslateY(baseChildView.translateY);
            // This updates the sticker without saving it.
            StickerController.getInstance().updateStickerNoSave(baseSticker, false);
        }
    }


    //过滤快速重复点击
    public boolean isDoubleTap() {
        // lastClickTime is static, so taps on any SubtitleView count together. It is updated on
        // every call, so three quick taps give false, true, true.
        boolean canBeClicked = (System.currentTimeMillis() - lastClickTime) < defaultDuration;
        lastClickTime = System.currentTimeMillis();
        return canBeClicked;
    }

    public void hideLines() {
        if (lineHelper != null) {
            lineHelper.hideReferenceLine();
        }
        isDirty = false;
        parentView.invalidate();
    }


    private void initGestureDetector() {
        gestureDetector = new GestureDetector();
        gestureDetector.setSubtitleView(this);
        gestureDetector.setGestureListenerPIP(gestureListener);
        gestureDetector.setGestureListener(new SubtitleGestureListener(this));
        gestureDetector.setGestureDetectorListener(new SubtitleDeleteListener(this));
    }

    final void hideLineHelper() {
        if (lineHelper != null) {
            lineHelper.hideReferenceLine();
        }
        isDirty = false;
        parentView.invalidate();
    }

    private void alignXunfeiSubtitles(BaseChildView targetView) {
        if (targetView == null) {
            return;
        }
        float translateX = targetView.translateX;
        float translateY = targetView.translateY;
        float rotateDeg = targetView.rotateDeg;
        float scaleFactor = targetView.scaleFactor;
        float scaleX = targetView.getScaleX();
        BaseSticker baseSticker = targetView.getBaseSticker();
        if (baseSticker == null || !(baseSticker instanceof XunfeiSubtitleSticker)) {
            return;
        }
        String id = baseSticker.mStrMediaId;
        if (recordHelper == null) {
            recordHelper = new XunfeiRecordSubtitleManager();
        }
        List<Integer> lstStickerIds = null;
        XunfeiSubtitleSticker xunfeiSticker = (XunfeiSubtitleSticker) baseSticker;
        if (xunfeiSticker.xfType == XFSubtitleTypeEnum.VIDEO.getId()) {
            MediaData mediaData = recordHelper.findClipById(id);
            if (mediaData == null || mediaData.mlstXunfeiSubtilteIds == null || mediaData.mlstXunfeiSubtilteIds.size() == 0) {
                return;
            }
            lstStickerIds = mediaData.mlstXunfeiSubtilteIds;
        } else if (xunfeiSticker.xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()) {
            SubtitleClipParams params = recordHelper.findVoiceTransferById(id);
            if (params == null || params.stickerIds == null || params.stickerIds.size() == 0) {
                return;
            }
            lstStickerIds = params.stickerIds;
        }
        if (materialHelper == null) {
            materialHelper = new BatchSubtitleHelper();
        }
        if (lstStickerIds != null && lstStickerIds.size() != 0) {
            // The last id is passed on so the listener can tell when the batch has reached its
            // final sticker.
            int lastStickerId = lstStickerIds.get(lstStickerIds.size() - 1);
            // All subtitles made from the same clip or recording take this view's position,
            // rotation and scale.
            materialHelper.applyToStickers(this, lstStickerIds, new BatchSetListener(this, scaleX, translateX, translateY, rotateDeg, scaleFactor, lastStickerId));
        }

    }

    public void setControlActioViewListener(ControlViewListener listener) {
        controlListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDirty) {
            // Guides are drawn only while isDirty is set. The hide methods clear it and redraw the
            // parent view.
            lineHelper.drawAlignLines(canvas, borderPaint, selectedIndex, childViews, EditFragment.baseDuration);
        }
    }

    public void setTouchEventRecieveMark(boolean enable) {
        isAutoFit = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With auto fit off, every touch is taken here and never reaches the child views.
        if (!isAutoFit) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The screen position is read once per gesture, on the down event, so later moves use
            // the same origin.
            getLocationOnScreen(location);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCanHandTouch(boolean canHandTouch) {
        this.canHandleTouch = canHandTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (canHandleTouch) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The active view is looked up again whenever the selection has changed since the
                // last gesture. The map key is compared with stickerId, so keys and sticker ids
                // are expected to match.
                if (activeChildView == null) {
                    activeChildView = childViews.get(selectedIndex);
                } else if (activeChildView.stickerId != selectedIndex) {
                    activeChildView = childViews.get(selectedIndex);
                }

                // Touches on a selected PIP video are not taken here, so they fall through to
                // other handlers.
                if (activeChildView != null && activeChildView.materialType == MaterialTypeEnum.PIP_VIDEO) {
                    return false;
                }
            }
            handled = handleGesture(event);

        }
        return handled;

    }

}
