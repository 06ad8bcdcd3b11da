package com.media.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.color.SubtitleLayoutBuilder;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import common.logger.Logger2;
import java.util.LinkedHashMap;

/**
 * 多图层FrameLayout，承载字幕、贴纸和画中画子view
 */
public class SubtitleView extends FrameLayout {
    //片尾顶部素材的纵向位置比例
    public static float defaultWidthRatio = 0.3953125F;
    //片尾顶部素材的宽度比例
    public static float defaultHeightRatio = 0.1388889F;
    public static float ASPECT_LIMIT = 0.466F;
    public static float DEFAULT_MIN_RATIO = 0.03828125F;
    public static float DEFAULT_OFFSET = 0.068055555F;
    public static float BORDER_OFFSET = 0.12361111F;
    public d selectionListener;
    public boolean isEditing;
    public float rotation;
    public float baseRotation;
    public float baseScale;
    public boolean forceHidden;
    public int currentIndex;
    LinkedHashMap<Integer, BaseChildView> childViews;
    public boolean hasPendingSelection;
    public int[] location;
    BaseChildView activeChildView;
    GestureDetector gestureDetector;
    ControlActionView controlActionView;
    private int pendingIndex;
    private RectChangeListener positionListener;
    boolean isDirty;
    private boolean confirmBeforeEdit;
    SubtitleViewLineHelper lineHelper;
    float surfaceWidth;
    float surfaceHeight;
    public int controlSize;
    public int controlOffset;
    public int frameWidth;
    public static int defaultSurfaceHeight;
    int selectedIndex;
    private Context context;
    public static final int EMPTY_VIEW_TAG = -1314;
    public static boolean ENABLE_SNAP = true;
    private long lastSelectTime;
    //片尾底部素材在不同画面比例下的缩放与纵向位置
    float tailScaleNarrow;
    float tailScaleSquare;
    float tailScaleWide;
    float tailPosYNarrow;
    float tailPosYSquare;
    float tailPosYWide;


    public interface RectChangeListener {
        void onRectChanged(Rect rect, float scaleFactor, float rotateDeg);
    }

    public interface SelectionListener {
        void onActionEnd();

        void onActionChanged(int stickerID);

        void onActionStart(int stickerID);
    }

    /**
     * While not editing, every event is consumed and nothing moves. A toast is shown only when
     * confirmBeforeEdit is set and touch is not blocked.
     */
    public boolean handleTouch(MotionEvent event) {
        if (!isEditing) {
            if (isTouchBlocked()) {
                return true;
            }
            if (confirmBeforeEdit) {
                ToastUtils.show(ResourceUtil.getString(R.string.confirm_before_edit));
            }
            return true;
        }
        // The active child is kept in step with selectedIndex. It may become null if no child has
        // that id.
        if (activeChildView == null) {
            activeChildView = childViews.get(selectedIndex);
        } else if (activeChildView.stickerId != selectedIndex) {
            activeChildView = childViews.get(selectedIndex);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (childViews == null || childViews.size() <= 0) {
                return false;
            }
            // The time of the press is recorded so that ACTION_UP within 200 ms counts as a tap,
            // not a drag.
            lastSelectTime = System.currentTimeMillis();
        } else if (action == MotionEvent.ACTION_UP) {
            resetTouchState();
            GestureDetector.ControlView controlView;
            // This path runs only for a tap that did not land on a control handle of the selected
            // child.
            if (activeChildView == null || !activeChildView.selected
                    || (controlView = gestureDetector.getControlView()) == null
                    || controlView == GestureDetector.ControlView.NONE) {
                //片尾素材单独处理
                try {
                    BaseSticker baseSticker = childViews.get(selectedIndex).getBaseSticker();
                    // Tail material never reaches the tap and deselect logic below. Only tail_pos
                    // 2 reports a tap, and only when the click throttle allows it. A missing child
                    // throws here and is caught, so the code falls through to the normal handling.
                    if (baseSticker.mediaStyle != null && MediaStyle.tail == baseSticker.mediaStyle) {
                        if (baseSticker.tail_pos == 2 && ClickThrottle.getInstance().isClickable()) {
                            selectionListener.onActionStart(childViews.get(selectedIndex).stickerId);
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //短时间内点击已选中的子view
                if (System.currentTimeMillis() - lastSelectTime < 200L && childViews.get(selectedIndex) != null
                        && childViews.get(selectedIndex).editable && childViews.get(selectedIndex).touchInside
                        && childViews.get(selectedIndex).selected) {
                    if (ClickThrottle.getInstance().isClickable()) {
                        selectionListener.onActionStart(childViews.get(selectedIndex).stickerId);
                        childViews.get(selectedIndex).touchInside = false;
                    }
                    return true;
                }
                //点击子view以外的区域，取消选中
                if (System.currentTimeMillis() - lastSelectTime < 200L && childViews.get(selectedIndex) != null
                        && !childViews.get(selectedIndex).touchInside && hasPendingSelection) {
                    if (selectionListener != null) {
                        selectionListener.onActionEnd();
                    }
                    clearSelection();
                    if (selectionListener != null) {
                        selectionListener.onActionChanged(-1);
                    }
                }
                if (childViews.get(selectedIndex) != null) {
                    childViews.get(selectedIndex).touchInside = false;
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            resetTouchState();
        }
        // The touch state is reset on UP before this runs. The detector still receives the UP
        // event so it can finish its gesture.
        if (activeChildView != null && activeChildView.selected) {
            gestureDetector.onTouchEvent(event, activeChildView, controlActionView);
        }
        return true;
    }

    /**
     * PIP video is not flipped locally. The mirror event is still posted for every type, so any
     * listener on the event bus applies the flip.
     */
    private void mirrorHorizontal(BaseChildView baseChildView) {
        if (baseChildView == null) {
            return;
        }
        Logger2.debug("SubtitleView", "左右镜像");
        if (baseChildView.materialType != MaterialTypeEnum.PIP_VIDEO && baseChildView.getRlActionContainer() != null) {
            baseChildView.getRlActionContainer().setScaleX(baseChildView.getxMirror());
        }
        EventbusEvents.ControlActionEvent event = new EventbusEvents.ControlActionEvent();
        event.stickerId = baseChildView.getStickerID();
        event.controlView = GestureDetector.ControlView.HORIZONTAL_REVERAL;
        event.type = baseChildView.getType();
        event.xMirror = baseChildView.getxMirror();
        EventBusHelper.post(event);
    }

    private void mirrorVertical(BaseChildView baseChildView) {
        if (baseChildView == null) {
            return;
        }
        Logger2.debug("SubtitleView", "上下镜像");
        if (baseChildView.materialType != MaterialTypeEnum.PIP_VIDEO && baseChildView.getRlActionContainer() != null) {
            baseChildView.getRlActionContainer().setScaleY(baseChildView.getyMirror());
        }
        EventbusEvents.ControlActionEvent event = new EventbusEvents.ControlActionEvent();
        event.stickerId = baseChildView.getStickerID();
        event.controlView = GestureDetector.ControlView.VERTICAL_REVERAL;
        event.type = baseChildView.getType();
        event.yMirror = baseChildView.getyMirror();
        EventBusHelper.post(event);
    }

    /**
     * Returns null for EffectSticker. Callers must handle a null child.
     */
    private BaseChildView createChildView(
            BaseSticker sticker, int tagID, Bitmap bitmap, float degress,
            float scaleFactor, float translateX, float translateY,
            long start, long end, MaterialTypeEnum type, boolean select) {
        //region 异常
        if (sticker instanceof EffectSticker) {//暂不支持
            return null;
        }
        //endregion
        //region 创建view

        if (scaleFactor == Float.NaN || scaleFactor <= 0) {
            scaleFactor = 1.0f;
        }
        BaseChildView baseChildView = new BaseChildView(
                context, sticker, degress, scaleFactor, translateX, translateY, type, sticker.getPath(), sticker.getWidth(), sticker.getHeight());
        if (baseChildView.getType() == MaterialTypeEnum.STICKER ||
                baseChildView.getType() == MaterialTypeEnum.SUBTITLE
                || baseChildView.getType() == MaterialTypeEnum.PIP_PIC) {
            if (sticker instanceof SubtitleSticker) {
                SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;
                subtitleSticker.getView();
                baseChildView.setView(((SubtitleSticker) sticker).getView());
            } else {
                baseChildView.getIv().setImageBitmap(bitmap);
            }
        }
        baseChildView.setxMirror(sticker.getXMirror());
        baseChildView.setyMirror(sticker.getYMirror());
        try {
            CourseLogger.logDebug("trace02", "191119q-SubtitleView-addView-sticker.getBindingId()->" + sticker.getBindingId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (EditorController.getInstance().mReUndoType
                == EditorController.ReUndoType.nothing) {
            if (TextUtils.isEmpty(sticker.getBindingId())) {
                editor_context.getInstance().addRecoverBinding((StickerObject) sticker);
            } else {
                editor_context.getInstance().addRecoverBinding((StickerObject) sticker);
            }
        }
        //endregion
        if (bitmap != null) {
            baseChildView.bitmap = bitmap;
        }
        if (select) {
            selectedIndex = tagID;
        }
        baseChildView.stickerId = tagID;
        baseChildView.startTime = start;
        baseChildView.endTime = end;
        // isDirty is cleared once a child view has been rebuilt.
        isDirty = false;//调用到此处，已经恢复成功一个view，
        boolean sizeChange = false;
        //region 切换分辨率
        if (baseChildView.getType() == MaterialTypeEnum.SUBTITLE) {
            //如果有持久化的尺寸信息，先还原尺寸
            if (sticker instanceof SubtitleSticker) {
                SubtitleSticker sticker1 = (SubtitleSticker) sticker;
                if (sticker1.getView() != null) {
                    BaseSubtitleRelativeView baseSubtitleRelativeView = (BaseSubtitleRelativeView) sticker1.getView();
                    if (baseSubtitleRelativeView != null) {
                        int f_width = baseSubtitleRelativeView.getJsonWidth();
                        int f_height = baseSubtitleRelativeView.getJsonHeight();
                        // Saved subtitle dimensions override the sticker's size. The saved
                        // position is applied only when the child has no translation, rotation or
                        // scale of its own.
                        if (f_width > 0 && f_height > 0) {
                            sticker.setWidth(f_width);
                            sticker.setHeight(f_height);
                            if (translateX == 0 && translateY == 0 && degress == 0 && scaleFactor == 1.0f) {
                                setPosition(baseSubtitleRelativeView.getPosition(), f_width, f_height, baseChildView);
                            }
                        }

                    }
                }
            }
            if (sticker.getWidth() > 0 && sticker.getHeight() > 0) {
                LayoutParams lp = new LayoutParams(sticker.getWidth() + baseChildView.getMargin(), sticker.getHeight() + baseChildView.getMargin());//统一按照jsonwidth,jsonheight创建
                lp.gravity = Gravity.CENTER;
                baseChildView.setLayoutParams(lp);
            } else {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                baseChildView.setLayoutParams(lp);
            }

            //横竖屏切换赋值处理
            if (sticker != null) {

                Log.d("mtest", "addView  sticker.screenChangePer: " + sticker.screenChangePer + "  sticker.areaHeight: " + sticker.areaHeight + "  surfaceViewHeight: " + defaultSurfaceHeight);
                //是否存在分辨率自恢复的场景。
                if (sticker.areaHeight > 0) {
                    if (defaultSurfaceHeight > 0) {
                        if (sticker.areaHeight != defaultSurfaceHeight) {
                            float screenChangePer = defaultSurfaceHeight * 1.0f / sticker.areaHeight;//尺寸自恢复比例系数
                            Log.d("mtest", "addView  sticker: " + sticker.getIndex() + "  recover位置大小 :" + screenChangePer
                                    + " baseChildView.getTranslateY()：" + baseChildView.getTranslateY() + " baseChildView.getScaleFactor()： "
                                    + baseChildView.getScaleFactor());
                            baseChildView.setTranslateX(baseChildView.getTranslateX() * screenChangePer);
                            baseChildView.setTranslateY(baseChildView.getTranslateY() * screenChangePer);
                            baseChildView.setTranslationX(baseChildView.getTranslateX());
                            baseChildView.setTranslationY(baseChildView.getTranslateY());
                            setViewScale(baseChildView, baseChildView.getScaleFactor() * screenChangePer);
                            sizeChange = true;
                        }
                    }
                }



            }

        } else {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            baseChildView.setLayoutParams(lp);
        }
        //endregion
        //region 设置子view宽高
        addViewByLayer(baseChildView);
        // PIP sizes are recorded as the original size after resizing. A sticker with no stored
        // size takes its bitmap's size instead.
        if (baseChildView.getType() == MaterialTypeEnum.PIP_PIC
                || type == MaterialTypeEnum.PIP_VIDEO) {
            resizeView(baseChildView, sticker.getWidth(), sticker.getHeight());
            sticker.width_original = sticker.getWidth();
            sticker.height_original = sticker.getHeight();
        } else if (baseChildView.getType() == MaterialTypeEnum.STICKER) {

            if ((sticker.getWidth() == 0 || sticker.getHeight() == 0) && bitmap != null) {
                int wigth_history = bitmap.getWidth();
                int height_history = bitmap.getHeight();
                sticker.setWidth(wigth_history);
                sticker.setHeight(height_history);

                sticker.width_original = wigth_history;
                sticker.height_original = height_history;
            }
            resizeView(baseChildView, sticker.getWidth(), sticker.getHeight());

        }

        //endregion
        //region 加载子view
        childViews.put(tagID, baseChildView);
        if (select && type == MaterialTypeEnum.SUBTITLE) {
            showView2(tagID, bitmap, true, true);
        } else if (select && (type == MaterialTypeEnum.STICKER || type == MaterialTypeEnum.PIP_PIC)) {
            showView2(tagID, bitmap, true, true);
        } else if (type == MaterialTypeEnum.PIP_VIDEO) {
            if (select) {
                showView2(tagID, bitmap, true, true);
            }
        }
        //endregion
        //region 图片不持久化缩放大小，需要二次设置
        if (baseChildView.getType() == MaterialTypeEnum.STICKER
                || baseChildView.getType() == MaterialTypeEnum.SUBTITLE
                || baseChildView.getType() == MaterialTypeEnum.PIP_PIC) {//需要使用setScalerXY放大的非子元素等比缩放的物料
            // Scale is not persisted for these types, so it is reapplied here. At 1 or above only
            // the action container is scaled. Below 1 the whole child view is scaled. Subtitles
            // already rescaled for a resolution change are skipped so they are not scaled twice.
            if (baseChildView.getType() != MaterialTypeEnum.SUBTITLE || !sizeChange) {
                if (scaleFactor >= 1) {
                    if (baseChildView.getRlActionContainer() != null) {
                        baseChildView.getRlActionContainer().setScaleX(scaleFactor);//设置缩放 框-->图片
                        baseChildView.getRlActionContainer().setScaleY(scaleFactor);
                    }
                } else {
                    baseChildView.setScaleX(scaleFactor);                  //设置缩放 框-->图片
                    baseChildView.setScaleY(scaleFactor);
                }

            }
        }
        syncStickerFromView(baseChildView);


        EventBusHelper.post(new EventbusEvents.ViewChangedEvent());
        //endregion
        return baseChildView;
    }

    public boolean deleteView(int stickerID) {
        // An id of −1 means no selection and is rejected.
        if (stickerID == -1) {
            return false;
        }
        if (childViews == null || childViews.size() <= 0) {
            return false;
        }
        BaseChildView baseChildView = childViews.get(stickerID);
        if (baseChildView == null) {
            return false;
        }
        Log.d("mtest", "deleteView 删除成功 " + stickerID);
        removeView(baseChildView);
        childViews.remove(stickerID);
        // Deleting any child clears both the selected and pending ids, hides the guide lines and
        // hides the control buttons.
        selectedIndex = -1;
        pendingIndex = -1;
        if (lineHelper != null)
            lineHelper.hideReferenceLine();
        if (controlActionView != null)
            controlActionView.setVisibility(View.GONE);
        return true;
    }

    /**
     * Returns null when nothing is selected or the selected id has no child.
     */
    public BaseChildView getCurImageView() {
        if (selectedIndex == -1) {
            return null;
        }
        BaseChildView baseChildView = null;
        if (childViews != null && childViews.size() != 0) {
            baseChildView = childViews.get(selectedIndex);
        }
        if (baseChildView == null) {
            return null;
        }
        return baseChildView;
    }

    /**
     * The position string must split into exactly four values, in the order top, left, bottom,
     * right. Each value is scaled by scaledDensity. If a value fails to parse, the values not yet
     * read stay 0 and are treated as unset.
     */
    private void setPosition(String position, int f_width, int f_height, BaseChildView baseChildView) {
        if (f_width > 0 && f_height > 0 && baseChildView != null) {
            String[] splitBraceList = SubtitleLayoutBuilder.splitBraceList(position);
            if (splitBraceList != null && splitBraceList.length == 4) {
                surfaceWidth = (float) PlayerLayoutControler.getInstance().getSurfaceViewWidth();
                surfaceHeight = (float) PlayerLayoutControler.getInstance().getSurfaceViewHeight();
                DisplayMetrics dm = MediaApplication.getInstance().getResources().getDisplayMetrics();
                float ft = dm.scaledDensity;
                float top = 0, bottom = 0, left = 0, right = 0;
                try {
                    top = Float.valueOf(splitBraceList[0]) * ft;
                    left = Float.valueOf(splitBraceList[1]) * ft;
                    bottom = Float.valueOf(splitBraceList[2]) * ft;
                    right = Float.valueOf(splitBraceList[3]) * ft;
                } catch (Exception numberFormatException) {
                    Logger2.error("SubtitleView setPosition", "字幕 position 格式不对 " + "numberFormatException");
                }
                //非标准配置，保持默认位置
                if ((top == bottom && top > 0) || (left == right && left > 0) || (left > 0 && right > 0) || (top > 0 && bottom > 0)) {
                    return;
                }
                if (top > 0) {
                    // Translation is measured from the surface centre. For example, surface height
                    // 1000, top 50 and height 100 give −(500 − 50 − 50) = −400.
                    float v = -(surfaceHeight / 2 - top - (f_height / 2));
                    baseChildView.setTranslateY(v);
                    baseChildView.setTranslationY(v);
                }
                if (left > 0) {
                    float v2 = -(surfaceWidth / 2 - left - (f_width / 2));
                    baseChildView.setTranslateX(v2);
                    baseChildView.setTranslationX(v2);
                }
                if (bottom > 0) {
                    float v2 = (surfaceHeight / 2 - bottom - (f_height / 2));
                    baseChildView.setTranslateY(v2);
                    baseChildView.setTranslationY(v2);
                }
                if (right > 0) {
                    float v2 = (surfaceWidth / 2 - right - (f_width / 2));
                    baseChildView.setTranslateX(v2);
                    baseChildView.setTranslationX(v2);
                }


            }
        }
    }

    private void applyTailPipBottom(BaseSticker baseSticker){

        CourseLogger.log("trace02", "191014s-SubtitleView-applyTailSet_pip_bottom-1-" +
                "sticker.width_original->" + baseSticker.width_original +
                "-sticker.height_original->" + baseSticker.height_original
        );
        float ratioCurrent = SimpleEditConfig.aspectRatio;
        baseSticker.width_original = 500;
        baseSticker.height_original = 130;
        baseSticker.width_original = 114;
        baseSticker.height_original = 32;
        float ratioSticker = baseSticker.width_original / (float) baseSticker.height_original;

        float factor = tailScaleNarrow;
        float perY = tailPosYNarrow;
        //以画面比例在窄屏、方屏、宽屏之间插值
        if (!(ratioCurrent <= 0.5625f)) {
            if (ratioCurrent < 1.0f) {
                // The scale is interpolated linearly between narrow and square. For example, ratio
                // 0.78125 gives a fraction of (0.78125 − 0.5625) / 0.4375 = 0.5, so the result is
                // halfway between the two scales. The Y position is not interpolated: it is the
                // plain average of the two.
                factor -= (factor - tailScaleSquare) * ((ratioCurrent - 0.5625f) / 0.4375f);
                perY = (perY + tailPosYSquare) / 2;
            } else if (!(ratioCurrent < 1.7777778f)) {
                factor = tailScaleWide;
                perY = tailPosYWide;
            } else {
                factor = tailScaleSquare - (tailScaleSquare - tailScaleWide) * ((ratioCurrent - 1.0f) / 0.7777778f);
                perY = (tailPosYSquare + tailPosYWide) / 2;
            }
        }

        // When the frame is at least as wide as the sticker's aspect ratio, the band factor is
        // replaced by one derived from both ratios. It is no longer the width fraction chosen
        // above.
        if (ratioCurrent >= ratioSticker) {
            factor = 1.0f / ratioSticker / (factor / ratioCurrent);
        }
        baseSticker.setScaleFactor(factor);//常规
        baseSticker.setScalePIP(factor);//常规

        baseSticker.setCentreX_Per(0.5f);
        baseSticker.setCentreY_Per(perY);

        float _width8 = getWidth() * factor;
        baseSticker.setWidth((int) _width8);
        baseSticker.setHeight((int) (_width8 / ratioSticker));

        // This stores the previous baseRotation/rotation values as the translation before they are
        // recomputed. X keeps the old value, and Y is overwritten just below.
        baseSticker.setTranslateX(baseRotation);
        baseSticker.setTranslateY(rotation);

        baseRotation = 0;
        // Converts the fraction of the height into an offset from the centre. For example, height
        // 1000 and perY 0.4 give 400 − 500 = −100, which is above the centre.
        rotation = getHeight() * perY - getHeight()/2;//计算相对位置坐标

        baseSticker.setTranslateY(rotation);


        CourseLogger.log("trace02", "191014s-SubtitleView-applyTailSet_pip_bottom-sticker.getWidth()->" + baseSticker.getWidth() +
                "-sticker.getHeight()->" + baseSticker.getHeight() +
                "-sticker.width_original->" + baseSticker.width_original +
                "-sticker.height_original->" + baseSticker.height_original +
                "-translateX->" + baseRotation +
                "-translateY->" + rotation +
                "-scale_will->" + factor +
                "-perY->" + perY
        );

    }
    /**
     * Computes the top tail layout and stores the results in the static fields. defaultWidthRatio
     * receives the vertical position fraction and defaultHeightRatio receives the width scale. The
     * method returns the sprite's width/height ratio, here 310/60 ≈ 5.17.
     */
    public static float computeTailLayout(BaseSticker sticker) {
        sticker.width_original = 310;
        sticker.height_original = 60;

        float ratio = SimpleEditConfig.aspectRatio;
        float spriteRatio = sticker.width_original / (float) sticker.height_original;
        float txtRatio = 0.1388889f;
        float perY;
        // Frames narrower than 1.0, including 9:16 and below, share the same position. Only 1.0
        // exactly, the band between 1.0 and 16:9, and 16:9 or wider get their own position and
        // text ratio.
        if (ratio <= 0.5625f) {
            perY = ASPECT_LIMIT - (DEFAULT_MIN_RATIO + DEFAULT_OFFSET) / 2;
        } else if (!(ratio < 1.0f)) {
            // This is an exact float comparison, so only a ratio of exactly 1.0 takes the square
            // branch.
            if (ratio == 1.0f) {
                perY = ASPECT_LIMIT - DEFAULT_OFFSET;
            } else if (ratio < 1.7777778f) {
                txtRatio = 0.13038194f;
                perY = ASPECT_LIMIT - (BORDER_OFFSET + DEFAULT_OFFSET) / 2;
            } else {
                txtRatio = 0.121875f;
                perY = ASPECT_LIMIT - BORDER_OFFSET;
            }
        } else {
            perY = ASPECT_LIMIT - (DEFAULT_MIN_RATIO + DEFAULT_OFFSET) / 2;
        }
        // If the frame is at least as wide as the sprite, the scale is derived from both ratios.
        // Otherwise the width fraction txtRatio is used directly.
        float scale = ratio >= spriteRatio ? (1.0f / spriteRatio) / (txtRatio / ratio) : txtRatio;
        defaultWidthRatio = perY;
        defaultHeightRatio = scale;
        return spriteRatio;
    }

    private void applyTailPipTop(BaseSticker sticker, float spriteRatio) {
        // Depends on computeTailLayout having run first, because this reads the scale it stored in
        // defaultHeightRatio.
        float _width8 = defaultHeightRatio * getWidth();//用计算好的
        sticker.setWidth((int) _width8);
        sticker.setHeight((int) (_width8 / spriteRatio));

        sticker.setTranslateX(baseRotation);
        sticker.setTranslateY(rotation);

        baseRotation = 0;
        // The vertical fraction from computeTailLayout is turned into an offset from the view
        // centre, the same way as in the bottom layout.
        rotation = defaultWidthRatio * getHeight() - getHeight()/2;//计算相对位置坐标

        CourseLogger.log("trace02", "190918t-SubtitleView-applyTailSet_pip_top-sticker.getWidth()->" + sticker.getWidth() +
                "-sticker.getHeight()->" + sticker.getHeight() +
                "-translateX->" + baseRotation +
                "-translateY->" + rotation +
                "-scale_will->" + defaultHeightRatio +
                "-perY->" + defaultWidthRatio
        );
    }

    /**
     * A PIP video whose path ends in .mp4 gets the bottom tail layout. Any other PIP video gets
     * the top layout. Exceptions, such as a null path, are only logged.
     */
    private void applyTailSetPip(BaseSticker sticker) {
        try {
            if (sticker instanceof PIPVideoSticker) {
                if (sticker.getPath().toLowerCase().endsWith(".mp4")) {
                    applyTailPipBottom(sticker);
                } else {
                    applyTailPipTop(sticker, computeTailLayout(sticker));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void applyCreditsLogo(BaseSticker sticker) {
        try {
            if (sticker instanceof ChartletSticker ) {
                // Only the credits logo image, matched by file name ending, gets the bottom tail
                // layout.
                if (sticker.getPath().toLowerCase().endsWith("videoedit_credits_logo.png")) {
                    applyTailPipBottom(sticker);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPIPViewActionDown(RectChangeListener viewListener) {
        positionListener = viewListener;
    }

    /**
     * Requires a child at selectedIndex. The computed points are mapped to a Rect as left = ds[3],
     * top = ds[0], right = ds[1], bottom = ds[2]. Returns null when there is no lineHelper.
     */
    public Rect getPositionRect() {
        Rect rect = null;
        if (lineHelper != null) {
            int[] ds = lineHelper.computeLinePoints(
                    childViews.get(selectedIndex).getIv().getWidth(),//宽
                    childViews.get(selectedIndex).getIv().getHeight(),//高
                    childViews.get(selectedIndex).getScaleFactor(),
                    childViews.get(selectedIndex).getRotateDeg(),
                    (int) childViews.get(selectedIndex).getTranslateX(),
                    (int) childViews.get(selectedIndex).getTranslateY());
            rect = new Rect(ds[3], ds[0], ds[1], ds[2]);
        }
        return rect;
    }

    public interface ControlViewListener {
        void onControlTouched(int id, GestureDetector.ControlView view, MaterialTypeEnum type);
    }

    public interface StickerActionListener {
        void onChildSelected(int stickerId);

        void onChildScaled(int stickerId, float scaleRate);

        void onStickerMoved(int id, float tx, float ty);

        void onChildRotated(int stickerId, float degrees, boolean flip);

        void onChildCopied(int stickerId);

        void onChildRemoved(int stickerId);
    }

}
