package com.media.editor.view;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.media.editor.Course.AnimaManager;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AppUtil;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import common.logger.Logger2;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SubtitleView extends FrameLayout {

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
    public static boolean ENABLE_SNAP = true;
    public static int defaultSurfaceWidth;
    public static final float UNIT_SCALE = 1.0f;

    LinkedHashMap<Integer, BaseChildView> childViews;
    float surfaceWidth;
    float surfaceHeight;
    BaseChildView activeChildView;
    StickerActionListener actionListener;
    ControlActionView controlActionView;
    public float frameWidth, controlSize;
    public int currentIndex, lastIndex, stickerCount;
    int selectedIndex;
    private int pendingIndex;
    //编辑模式标记值
    public boolean isEnabledEdit;
    float horizontalRatio;
    float touchStartY;
    float marginRatio;
    public boolean hasPendingSelection;

    /**
     * 移动监听回调
     */
    public interface StickerActionListener {
        void onChildRemoved(int stickerId);

        void onChildScaled(int stickerId, float scaleFactor);

        void onStickerMoved(int stickerId, float x, float y);

        void onChildRotated(int stickerId, float rotateDeg, boolean isRotatedFinish);

        void onChildSelected(int stickerId);

        void onChildCopied(int stickerId);
    }

    public interface ControlViewListener {
        void onControlTouched(int action, GestureDetector.ControlView controlView, MaterialTypeEnum type);
    }

    public enum ActionType {
        ROTATE, SCALE, MOVE, NONE
    }

    public interface StickerStateListener {
        void onStateReset();

        void onStickerShown(int index);

        void onStickerHidden(int index);
    }

    /**
     * 根据录音的偏移裁剪，计算讯飞字幕贴纸的导出时间段
     */
    private void updateXunfeiExportTimes() {
        List<RecordBean> recordBeans = editor_context.getInstance().getRecordList();
        if (recordBeans != null && recordBeans.size() > 0) {
            for (int i = 0; i < recordBeans.size(); i++) {
                RecordBean recordBean = recordBeans.get(i);
                if (recordBean != null && recordBean.getXfSubtitleVoiceTransfer() != null
                        && recordBean.getXfSubtitleVoiceTransfer().subtitleIndexList.size() > 0) {
                    long startTime = recordBean.getStartTime();
                    long endTime = recordBean.getEndTime();
                    long playOffsetTime = recordBean.getPlayOffsetTime();
                    long playOffSetEndTime = recordBean.getPlayOffSetEndTime();
                    long clipStart = startTime - playOffsetTime;
                    long clipEnd = endTime + playOffSetEndTime;
                    long clipDuration = clipEnd - clipStart;
                    // Entries of subtitleIndexList are used as keys into childViews; keys with no
                    // view are skipped.
                    List indexList = recordBean.getXfSubtitleVoiceTransfer().subtitleIndexList;
                    for (int j = 0; j < indexList.size(); j++) {
                        BaseChildView childView = childViews.get(indexList.get(j));
                        if (childView != null && childView.sticker != null && childView.sticker instanceof XunfeiSubtitleSticker) {
                            XunfeiSubtitleSticker xunfeiSticker = (XunfeiSubtitleSticker) childView.sticker;
                            long lStartTimeInClip = xunfeiSticker.lStartTimeInClip;
                            // Times inside the recording run from clipStart; playOffsetTime trims
                            // the head and playOffSetEndTime the tail, so clipStart = startTime -
                            // playOffsetTime and clipEnd = endTime + playOffSetEndTime.
                            long lEndTimeInClip = xunfeiSticker.lEndTimeInClip;
                            // A subtitle that ends before the trimmed head is never exported.
                            if (playOffsetTime > lEndTimeInClip) {
                                xunfeiSticker.needExport = false;
                            } else if (clipDuration - playOffSetEndTime < lStartTimeInClip) {
                                xunfeiSticker.needExport = false;
                            } else {
                                // A subtitle that crosses the trimmed head starts at
                                // playOffsetTime instead of its own start.
                                if (playOffsetTime > lStartTimeInClip) {
                                    lStartTimeInClip = playOffsetTime;
                                }
                                // tailSpace is clipEnd minus the subtitle end; when the tail trim
                                // is larger, the end is pulled back by the difference. Example:
                                // clipEnd 10000, lEndTimeInClip 9000, playOffSetEndTime 1500 gives
                                // tailSpace 1000 and a new end of 8500.
                                long tailSpace = clipEnd - lEndTimeInClip;
                                if (playOffSetEndTime > tailSpace) {
                                    lEndTimeInClip -= playOffSetEndTime - tailSpace;
                                }
                                // Export times are absolute, clipStart plus the in-clip time. The
                                // in-clip values are kept as exportClipStart and exportClipEnd.
                                long exportStart = clipStart + lStartTimeInClip;
                                long exportEnd = clipStart + lEndTimeInClip;
                                xunfeiSticker.exportStartT = exportStart;
                                xunfeiSticker.exportEndT = exportEnd;
                                xunfeiSticker.exportClipStart = lStartTimeInClip;
                                xunfeiSticker.exportClipEnd = lEndTimeInClip;
                                Log.d("mtest", "baseChildView.mBaseSticker :" + childView.sticker.getIndex() + "  st: "
                                        + exportStart + "  et: " + exportEnd);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据贴纸内的数据来刷新子图的数据
     */
    public void refreshView(BaseSticker baseSticker) {
        if (childViews == null) {
            return;
        }

        int id = baseSticker.getIndex();
        if (childViews.containsKey(id)) {
            BaseChildView childView = childViews.get(id);
            if (null == childView) {
                return;
            }

            //文字贴纸
            if (childView.getType() ==MaterialTypeEnum.SUBTITLE) {
                //替换父容器
                SubtitleSticker sticker = (SubtitleSticker) baseSticker;

                // The sticker's view is only taken over when it has no parent, since a View can be
                // attached to one parent at a time.
                if (sticker.getView() != null && sticker.getView().getParent() == null) {
                    childView.setView(sticker.getView());
                }
            } else if(childView.getType() ==MaterialTypeEnum.STICKER || childView.getType() ==MaterialTypeEnum.PIP_PIC){
                //替换图片
                childView.getIv().setImageBitmap(baseSticker.getBitmap());
                childView.bitmap = baseSticker.getBitmap();

                //重置大小
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childView.getLayoutParams();
                // Only the width follows the new bitmap; the height in the layout params stays as
                // it was.
                if (childView.bitmap != null) {
                    params.width = childView.bitmap.getWidth();
                    childView.setLayoutParams(params);
                    childView.requestLayout();
                }
            }
            // Id and time range are copied for every type, including types that take neither
            // branch above.
            childView.stickerId = id;
            childView.startTime = baseSticker.getStartTime();
            childView.endTime = baseSticker.getEndTime();
        }
    }

    public void addStickerView(BaseSticker baseSticker) {
        //获取文件类型
        MaterialTypeEnum materialTypeEnum = getStickerType(baseSticker);
        addChildView(baseSticker, baseSticker.getIndex(), baseSticker.getBitmap(), baseSticker.getRotateDeg(), baseSticker.getScaleFactor(), baseSticker.getTranslateX(), baseSticker.getTranslateY(), baseSticker.getStartTime(), baseSticker.getEndTime(), materialTypeEnum,true);
    }

    private void applyStickerTransform(BaseSticker stickerbean, int index, Bitmap bitmap, float scale2, MaterialTypeEnum materialTypeEnum, float rotateDeg, float translateX, float translateY) {
        // A scale of zero or less falls back to UNIT_SCALE. The NaN test always fails because NaN
        // equals nothing, so a NaN scale is passed on unchanged.
        float realScale = (scale2 <= 0) || (scale2 == Float.NaN) ? UNIT_SCALE : scale2;
        addChildView(stickerbean, index, bitmap, rotateDeg, realScale, translateX, translateY, stickerbean.getStartTime(), stickerbean.getEndTime(), materialTypeEnum, true);
    }

    /**
     * Shows the view at index as selected. The view recorded in pendingIndex is unlocked and its
     * action window hidden first, so only one view keeps the lock.
     */
    private void showView2(int index, Bitmap bitmap, boolean needAnimation, boolean isDefaultClosing) {
        if (childViews == null) {
            return;
        }
        BaseChildView baseChildView2 = childViews.get(pendingIndex);
        if (null != baseChildView2) {
            baseChildView2.isPipLocked = false;
            if (null != baseChildView2.getRlActionWindow()) {
                baseChildView2.getRlActionWindow().setVisibility(View.GONE);
            }
        }

        BaseChildView baseChildView;
        if (childViews != null) {
            baseChildView = childViews.get(index);
        } else {
            return;
        }

        if (baseChildView == null) {
            Log.e("SubtitleView", "showView() imageViewList.get(index) null");
            return;
        }
        if (bitmap != null && (baseChildView.getType() ==  MaterialTypeEnum.STICKER || baseChildView.getType() ==MaterialTypeEnum.SUBTITLE || baseChildView.getType() ==MaterialTypeEnum.PIP_PIC)) {
            baseChildView.getIv().setImageBitmap(bitmap);
            baseChildView.bitmap = bitmap;
        } else if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {
            // PIP video writes the view state back to its sticker without committing, then places
            // the sticker at its own centre with getScalePIP as both scale values.
            syncCurrentStickerFromView(false, true);
            if (actionListener != null) {
                float tempScale = baseChildView.sticker.getScalePIP();
                baseChildView.sticker.setPosition(baseChildView.sticker.getCentreX_Per(), baseChildView.sticker.getCentreY_Per(), tempScale, tempScale);
                AnimaManager.update();
            }
        }
        baseChildView.isPipLocked = true;
        // pendingIndex takes selectedIndex, not index, so the next call unlocks the selected view.
        pendingIndex = selectedIndex;
        baseChildView.setVisibility(View.VISIBLE);
        if (baseChildView.getType() == MaterialTypeEnum.PIP_VIDEO) {
            RelativeLayout rlActionContainer = baseChildView.getRlActionContainer();
            if (rlActionContainer != null) {
                rlActionContainer.setVisibility(VISIBLE);
                if (null != baseChildView.getRlActionWindow()) {
                    baseChildView.getRlActionWindow().setVisibility(View.VISIBLE);
                    controlActionView.setVisibility(View.GONE);
                }
            }
        } else {
            RelativeLayout rlActionContainer = baseChildView.getRlActionContainer();
            if (rlActionContainer != null) {
                rlActionContainer.setVisibility(VISIBLE);

                activeChildView = baseChildView;
                // With animation, or before the container has a width, the control setup waits for
                // a global layout pass so sizes are known.
                if (needAnimation) {
                    ViewTreeObserver vto = rlActionContainer.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ActionContainerLayoutListener(this, rlActionContainer, isDefaultClosing, baseChildView));
                } else if (baseChildView.getRlActionContainer().getWidth() == 0) {
                    ViewTreeObserver vto = rlActionContainer.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ActionContainerSizeListener(this, rlActionContainer, baseChildView));
                } else {
                    // The container already has a size here, so the control view is sized and
                    // shown at once.
                    setControlActionViewSize(null);

                    controlActionView.bringToFront();
                    //显示控制界面
                    controlActionView.setVisibility(View.VISIBLE);

                    if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE) {
                        controlActionView.setEditVisible(true, baseChildView.getBaseSticker());
                        BaseSticker baseSticker = baseChildView.getBaseSticker();
                        if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                            updateControlActionView();
                        }
                        // The delete control is only set for subtitles; other types keep what it
                        // showed before.
                        controlActionView.setDeleteVisible(true, baseChildView.getBaseSticker());
                    } else {
                        controlActionView.setEditVisible(false, baseChildView.getBaseSticker());
                    }
                }
            }
        }

    }

    /**
     * 更新控制图标的状态
     */
    final void updateControlActionView() {
        if (controlActionView == null) {
            return;
        }
        if (this.isEnabledEdit) {
            controlActionView.setEditVisible(true, null);
        } else {
            controlActionView.setEditVisible(false, null);
        }
    }

    /**
     * 准备数据
     */
    private void prepareStickerView(int index, Bitmap bitmap, float stickerScale, MaterialTypeEnum type, BaseSticker stickerBean, boolean isDeleteCurView) {
        float rotation = 0, tempscaleFactor = stickerScale, translateX = 0, translateY = 0;
        if (childViews != null && selectedIndex > -1 && type ==  MaterialTypeEnum.STICKER) {
            BaseChildView baseChildView = childViews.get(selectedIndex);
            if (baseChildView != null && baseChildView.isPipLocked) {
                rotation = baseChildView.getRotateDeg();
                tempscaleFactor = baseChildView.getScaleFactor();
                translateX = baseChildView.getTranslateX();
                translateY = baseChildView.getTranslateY();
                // The NaN test never matches; only a scale of zero or less becomes 0.5.
                if (tempscaleFactor == Float.NaN || tempscaleFactor <= 0) {
                    tempscaleFactor = 0.5f;
                }
                if (null != bitmap && null != baseChildView.getBitmap()) {
                    tempscaleFactor = computeScaleRatio(baseChildView.getBitmap().getWidth(), baseChildView.getBitmap().getHeight(), tempscaleFactor,
                            bitmap.getWidth(), bitmap.getHeight());
                    // computeScaleRatio returns 0 when any input is zero; the old scale is kept in
                    // that case.
                    if (tempscaleFactor == 0) {
                        tempscaleFactor = baseChildView.getScaleFactor();
                    }
                }
            }
        }

        if (type == MaterialTypeEnum.SUBTITLE || type == MaterialTypeEnum.PIP_VIDEO) {
            if (stickerBean != null) {
                rotation = stickerBean.getRotateDeg();
                tempscaleFactor = stickerBean.getScaleFactor();
                translateX = stickerBean.getTranslateX();
                translateY = stickerBean.getTranslateY();
            }
        }
        //替换新图时需要先删除当前图片
        if (isDeleteCurView) {
            Log.d("mtest", "isDeleteCurView");
            refreshCurrentView();
        }
        applyStickerTransform(stickerBean, index, bitmap, tempscaleFactor, type, rotation, translateX, translateY);
    }

    //计算缩放比例
    private float computeScaleRatio(int lastWidth, int lastHeight, float lastScale, int curWidth, int curHeight) {
        if (lastWidth == 0 || lastHeight == 0 || lastScale == 0 || curWidth == 0 || curHeight == 0) {
            return 0.0f;
        }

        double pipLen = Math.sqrt(lastWidth * lastHeight) * lastScale;
        double stickerLen = Math.sqrt(curHeight * curWidth);
        float back = (float) (pipLen / stickerLen);
        return back;
    }

    /**
     * Writes the view's centre, size, scale, rotation and translation for stickerId back into its
     * sticker. It is only committed to StickerController when isUpdata is set. PIP video is
     * handled separately.
     */
    private void syncStickerFromView(int stickerId, boolean isUpdata, boolean isUpdataMaterial) {
        BaseChildView baseChildView = childViews.get(stickerId);
        if (baseChildView == null) {
            return;
        }

        if (baseChildView.materialType == MaterialTypeEnum.PIP_VIDEO) {
            syncPipStickerFromView(baseChildView, isUpdata, isUpdataMaterial);
            return;
        }

        // Positions are stored as fractions of the surface size, so the surface size is read fresh
        // on each call.
        surfaceWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        surfaceHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();

        Rect rect = new Rect();
        baseChildView.getHitRect(rect);

        //子视图相对于父视图横坐标
        int x1 = rect.left + (int) baseChildView.getIv().getX();
        //子视图纵坐标
        int y1 = rect.top + (int) baseChildView.getIv().getY();
        int x2 = baseChildView.getIv().getWidth();
        int y2 = baseChildView.getIv().getHeight();
        //子视图横坐标中心点
        int centreX = x1 + x2 / 2;
        //子视图纵坐标中心点
        int centreY = y1 + y2 / 2;


        //获取子View的原始宽高
        Rect rect2 = new Rect();
        baseChildView.getDrawingRect(rect2);
        int width = rect2.width();
        int height = rect2.height();

        // A centre of 0 is taken as a view that has not been laid out yet. It is then placed at
        // the surface centre with its minimum size.
        if (centreX == 0) {
            centreX = (int) surfaceWidth / 2;
            centreY = (int) surfaceHeight / 2;
            width = (int) baseChildView.minScaleX;
            height = (int) baseChildView.minScaleY;
        }

        BaseSticker baseSticker = StickerController.getInstance().getSticker(baseChildView.stickerId);
        if (baseSticker != null) {
            // The last two values are centre plus size, not the corners of the sticker.
            baseSticker.setPosition(centreX * 1.0 / surfaceWidth, centreY * 1.0 / surfaceHeight, (centreX + width) * 1.0 / surfaceWidth, (centreY + height) * 1.0 / surfaceHeight);
            // Reapplies the sticker's own time range unchanged.
            baseSticker.setRange(baseSticker.getStartTime(), baseSticker.getEndTime());

            baseSticker.setScaleFactor(baseChildView.scaleFactor);
            baseSticker.setRotateDeg(baseChildView.rotateDeg);
            baseSticker.setTranslateX(baseChildView.translateX);
            baseSticker.setTranslateY(baseChildView.translateY);
        } else {
            return;
        }

        //是否将改动写入StickerController
        if (isUpdata) {
            StickerController.getInstance().updateSticker(baseSticker, false);
        }

        if (baseSticker instanceof PIPVideoSticker && isUpdataMaterial) {
            PIPVideoSticker pipSticker = (PIPVideoSticker) baseSticker;
            AudioBeanManager.getInstance().updatePipSticker(pipSticker);
        }
    }

    /**
     * Same as syncStickerFromView, but for the view at selectedIndex.
     */
    private void syncCurrentStickerFromView(boolean updateSticker, boolean isUpdataMaterial) {
        BaseChildView baseChildView = childViews.get(selectedIndex);
        if (baseChildView == null) {
            return;
        }

        if (baseChildView.materialType == MaterialTypeEnum.PIP_VIDEO) {
            syncPipStickerFromView(baseChildView, updateSticker, isUpdataMaterial);
            return;
        }

        surfaceWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        surfaceHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();

        Rect rect = new Rect();
        baseChildView.getHitRect(rect);

        //子视图相对于父视图横坐标
        int x1 = rect.left + (int) baseChildView.getIv().getX();
        //子视图纵坐标
        int y1 = rect.top + (int) baseChildView.getIv().getY();
        int x2 = baseChildView.getIv().getWidth();
        int y2 = baseChildView.getIv().getHeight();
        //子视图横坐标中心点
        int centreX = x1 + x2 / 2;
        //子视图纵坐标中心点
        int centreY = y1 + y2 / 2;


        //获取子View的原始宽高
        Rect rect2 = new Rect();
        baseChildView.getDrawingRect(rect2);
        int width = rect2.width();
        int height = rect2.height();


        // A view that has not been laid out yet is placed at the surface centre with its minimum
        // size.
        if (centreX == 0) {
            centreX = (int) surfaceWidth / 2;
            centreY = (int) surfaceHeight / 2;
            width = (int) baseChildView.minScaleX;
            height = (int) baseChildView.minScaleY;
        }

        BaseSticker baseSticker = StickerController.getInstance().getSticker(baseChildView.stickerId);
        if ((baseSticker) != null) {
            baseSticker.setPosition(centreX * 1.0 / surfaceWidth, centreY * 1.0 / surfaceHeight, (centreX + width) * 1.0 / surfaceWidth, (centreY + height) * 1.0 / surfaceHeight);
            baseSticker.setRange(baseSticker.getStartTime(), baseSticker.getEndTime());

            baseSticker.setScaleFactor(baseChildView.scaleFactor);
            baseSticker.setRotateDeg(baseChildView.rotateDeg);
            baseSticker.setTranslateX(baseChildView.translateX);
            baseSticker.setTranslateY(baseChildView.translateY);
        } else {
            return;
        }
        //是否将改动写入StickerController
        if (updateSticker) {
            StickerController.getInstance().updateSticker(baseSticker, false);
        }

        if (baseSticker instanceof PIPVideoSticker && isUpdataMaterial) {
            PIPVideoSticker pipSticker = (PIPVideoSticker) baseSticker;
            AudioBeanManager.getInstance().updatePipSticker(pipSticker);
        }
    }

    public void unselectCurrentView() {
        Logger2.log(SubtitleView.class.getName(), " unSelectedCurrentView ");
        unselectView(this.selectedIndex);
    }

    public void setAreaSizeScale(float scale) {
        if (childViews == null) {
            return;
        }
        for (Map.Entry<Integer, BaseChildView> entry : childViews.entrySet()) {
            BaseChildView baseChildView = entry.getValue();
            if (baseChildView == null) {
                continue;
            }

            //缩放及位移
            setViewScale(baseChildView, baseChildView.getScaleFactor() * scale);

            baseChildView.setTranslateX(baseChildView.getTranslateX() * scale);
            baseChildView.setTranslateY(baseChildView.getTranslateY() * scale);
            baseChildView.setTranslationX(baseChildView.getTranslateX());
            baseChildView.setTranslationY(baseChildView.getTranslateY());
            // The control view is resized once per entry; only the last call has any lasting
            // effect.
            setControlActionViewSize(ActionType.NONE);
        }
    }

    //计算导出视频的scale
    private float computeExportScale() {
        int mActiveViewW = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int mActiveViewH = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        int width = VideoSettingController.getInstance().getResolutionWidth();
        int height = VideoSettingController.getInstance().getResolutionHeight();

        Log.d("mtest", "预览width: " + mActiveViewW + " 预览 height: " + mActiveViewH);
        Log.d("mtest", "导出width: " + width + " 导出 height: " + height);

        float tempScale = 1.0f;
        // Any size of zero or less leaves the scale at 1.0.
        if (width > 0 && height > 0 && mActiveViewW > 0 && mActiveViewH > 0) {
            double exportPreviewScaleW = width * 1.0 / mActiveViewW;
            double exportPreviewScaleH = height * 1.0 / mActiveViewH;
            Log.d("mtest", "exportPreviewScaleW: " + exportPreviewScaleW + " exportPreviewScaleH: " + exportPreviewScaleH);
            // Rounding down keeps, for example, 1.999 as 1.99.
            double ratioScaleW = AppUtil.round(exportPreviewScaleW, 2, BigDecimal.ROUND_DOWN);
            double ratioScaleH = AppUtil.round(exportPreviewScaleH, 2, BigDecimal.ROUND_DOWN);
            Log.d("mtest", "ratioScaleW: " + ratioScaleW + " ratioScaleH: " + ratioScaleH);
            //比例低的
            double tempMin = ratioScaleW < ratioScaleH ? ratioScaleW : ratioScaleH;
            double temMax = ratioScaleW > ratioScaleH ? ratioScaleW : ratioScaleH;
            double differentVal = Math.abs(ratioScaleW - ratioScaleH);
            if (differentVal < 0.5) {
                // When both ratios are at most 1, the larger one is used; when both are at least
                // 1, the smaller one is used, so the result stays closest to 1. Example: 0.5 and
                // 0.75 give 0.75; 2.0 and 2.25 give 2.0. Ratios on both sides of 1, such as 0.8
                // and 1.2, give 1.0.
                if (temMax <= 1) {
                    tempScale = (float) temMax;
                } else if (tempMin >= 1) {
                    tempScale = (float) tempMin;
                }
            }

            Log.d("mtest", "value: " + tempScale);
        }
        return tempScale;
    }
}
