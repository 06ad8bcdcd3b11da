/*
 * Turns GestureDetector callbacks into edits of the currently selected subtitle child. onDown
 * picks the child at subtitleView.selectedIndex and records its original image size. onMoved,
 * onRotated and onScaled then change its translation, rotation and scale factor, and onUp or
 * onCancel write the final values back. The selection is cached in selectedView and shared with
 * SubtitleRefreshTask, which reads it later when posted from onUp. Picture-in-picture children
 * also report each change to the view's actionListener, and tail-style stickers keep their
 * transform because every delta is zeroed.
 */
package com.media.editor.view;

import android.text.TextUtils;

import com.media.editor.Course.AnimaManager;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitlePropertyBean;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;

import common.ThreadUtils2;
import common.logger.Logger2;

/**
 * A subtitle gesture listener for the subtitle view.
 */
class SubtitleGestureListener implements GestureDetector.GestureListener {

    /**
     * Child being edited. It is set only in onDown and kept between gestures, so an early return
     * there leaves the previous child selected.
     */
    SubtitleView.BaseChildView selectedView;
    final SubtitleView subtitleView;

    SubtitleGestureListener(SubtitleView subtitleView) {
        this.subtitleView = subtitleView;
    }

    @Override
    public void setRawXY(final float rawX, final float rawY) {
        // Stored on the view so that onMoved can pass the latest raw touch point to the alignment
        // helper.
        subtitleView.lastX = rawX;
        subtitleView.lastY = rawY;
        CourseLogger.log("trace02", "190820s-SubtitleView-initDetector-setRawXY-rawX->" + subtitleView.lastX
                + "-rawY->" + subtitleView.lastY);
    }

    @Override
    public void onDown(final float rawX, final float rawY, final long timeDelta) {
        if (subtitleView.selectedIndex == -1) {
            return;
        }
        if (subtitleView.childViews != null && subtitleView.childViews.size() != 0) {
            selectedView = subtitleView.childViews.get(subtitleView.selectedIndex);
        }
        if (selectedView == null) {
            return;
        }
        // An originWidth of -1 marks a child whose base size has not been captured yet. The first
        // touch records the image size once, and onScaled later divides by its diagonal.
        if (selectedView.originWidth == -1) {
            selectedView.originWidth = selectedView.getIv().getWidth();
            selectedView.originHeight = selectedView.getIv().getHeight();
        }
    }

    @Override
    public void onMoved(float deltaX, float deltaY, final long timeDelta) {
        if (selectedView == null) {
            return;
        }
        // The visible size is the action container scaled by the child's factor, plus its border
        // stroke.
        float realWidth = selectedView.getRlActionContainer().getWidth() * selectedView.getScaleFactor() + selectedView.borderStrokeWidth;
        float realHeight = selectedView.getRlActionContainer().getHeight() * selectedView.getScaleFactor() + selectedView.borderStrokeWidth;
        int surfaceViewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        int surfaceViewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        float totalX = selectedView.getTranslationX() + deltaX;
        float totalY = selectedView.getTranslationY() + deltaY;
        // A move that would push the center past half the surface (integer division) plus half the
        // child is dropped whole, not clamped. With a surface 1080 wide and a real width of 200
        // the limit is 540 + 100 = 640, so a translation of 600 plus a delta of 50 gives 650 and
        // the step is ignored.
        if (Math.abs(totalX) >= surfaceViewWidth / 2 + realWidth / 2) {
            return;
        }
        if (Math.abs(totalY) >= surfaceViewHeight / 2 + realHeight / 2) {
            return;
        }

        //片尾样式不响应手势
        if (selectedView.sticker != null && MediaStyle.tail == selectedView.sticker.mediaStyle) {
            deltaX = 0;
            deltaY = 0;
        }
        // translateX/translateY accumulate the deltas and are copied to both the Android
        // translation and the child's setters, so the two stay equal.
        selectedView.translateX += deltaX;
        selectedView.translateY += deltaY;
        selectedView.setTranslationX(selectedView.translateX);
        selectedView.setTranslationY(selectedView.translateY);
        selectedView.setTranslateX(selectedView.translateX);
        selectedView.setTranslateY(selectedView.translateY);
        subtitleView.setControlActionViewSize(SubtitleView.ActionType.MOVE);
        AnimaManager.refresh();
        // Picture-in-picture children sync their sticker and report the new position on every move
        // step, not only when the gesture ends.
        if (selectedView.getType() == MaterialTypeEnum.PIP_VIDEO && subtitleView.actionListener != null) {
            subtitleView.syncCurrentStickerFromView(false, false);
            subtitleView.actionListener.onStickerMoved(selectedView.stickerId, selectedView.getTranslationX(), selectedView.getTranslationY());
        }
        if (subtitleView.lineHelper != null) {
            subtitleView.lineHelper.alignView(selectedView, subtitleView.selectedIndex, subtitleView.lastX, subtitleView.lastY);
        }
        subtitleView.touchMoved = true;
        subtitleView.parentView.invalidate();
    }

    @Override
    public void onRotated(float deltaRotate, final long timeDelta) {
        if (selectedView == null) {
            return;
        }
        //片尾样式不响应手势
        if (selectedView.sticker != null && MediaStyle.tail == selectedView.sticker.mediaStyle) {
            deltaRotate = 0;
        }
        // rotateDeg accumulates each delta. The Android rotation and the child's stored degree are
        // set from it before adsorbToDegree is called.
        selectedView.rotateDeg += deltaRotate;
        selectedView.setRotation(selectedView.rotateDeg);
        selectedView.setRotateDeg(selectedView.rotateDeg);
        subtitleView.setControlActionViewSize(SubtitleView.ActionType.ROTATE);
        subtitleView.gestureDetector.adsorbToDegree(selectedView);
        Logger2.log("SubtitleView", "rotate degree: " + selectedView.rotateDeg);
        //旋转到直角时高亮边框
        if (selectedView.getRotation() % 90 == 0) {
            subtitleView.controlActionView.setBorderColor("#3eadeb", selectedView.getBaseSticker());
        } else {
            subtitleView.controlActionView.setBorderColor("#FFFFFF", selectedView.getBaseSticker());
        }
        subtitleView.controlActionView.updateHandleVisibility(selectedView, false);
        if (selectedView.getType() == MaterialTypeEnum.PIP_VIDEO && subtitleView.actionListener != null) {
            subtitleView.syncCurrentStickerFromView(false, false);
            subtitleView.actionListener.onChildRotated(selectedView.stickerId, selectedView.getRotateDeg(), true);
        }
    }

    @Override
    public void onAbsorbRotated() {
        subtitleView.setControlActionViewSize(SubtitleView.ActionType.ROTATE);
        if (selectedView == null) {
            return;
        }
        // Copies the view's current rotation into the child's stored degree after the absorb step.
        // The action view size is updated first, even when nothing is selected.
        selectedView.setRotateDeg(selectedView.getRotation());
    }

    @Override
    public void onScaled(boolean scaleUp, float deltaScaleX, float deltaScaleY, float deltaScale, final long timeDelta) {
        // A zero delta changes nothing, so the method returns before any size checks.
        if (deltaScale == 0) {
            return;
        }
        if (selectedView == null) {
            return;
        }
        float width = selectedView.originWidth;
        float height = selectedView.originHeight;
        double diagonalLength = Math.sqrt(width * width + height * height);
        // The pinch delta is normalised by the child's original diagonal. For a 300 x 400 original
        // the diagonal is 500, so a deltaScale of 50 adds 0.1 and a factor of 1.0 becomes 1.1.
        double deltaS = deltaScale / diagonalLength;
        //片尾样式不响应手势
        if (selectedView.sticker != null && MediaStyle.tail == selectedView.sticker.mediaStyle) {
            deltaS = 0;
        }
        double scaleFactor = selectedView.getScaleFactor() + deltaS;
        subtitleView.surfaceHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        float maxScale;
        // Word art and subtitles may grow to 70% of the surface height, and other types to twice
        // it. For example, a surface 1000 high gives a cap of 700 versus 2000.
        if (selectedView.getType() == MaterialTypeEnum.WORDART || selectedView.getType() == MaterialTypeEnum.SUBTITLE) {
            maxScale = subtitleView.surfaceHeight * 0.7f;
        } else {
            maxScale = subtitleView.surfaceHeight * 2;
        }

        // At or above the cap only growth is refused, so pinching inward still works. A
        // non-positive cap disables this check.
        if (maxScale > 0 && height * scaleFactor >= maxScale) {
            if (deltaScale > 0) {
                return;
            }
        }

        // The lower limit is 12 dp in pixels, raised to the child's margin when the scaled width
        // falls under that margin. At or below the limit only shrinking is refused.
        float minWidth = ScreenUtil.dip2px(MediaApplication.getAppContext(), 12);
        if (width * scaleFactor < selectedView.getMargin()) {
            minWidth = selectedView.getMargin();
        }
        if (height * scaleFactor <= minWidth) {
            if (deltaScale < 0) {
                return;
            }
        }

        // These hard bounds on the factor apply in both directions, whatever the sizes.
        if (scaleFactor < 0.01 || scaleFactor > 30) {
            return;
        }
        selectedView.setScaleFactor((float) (scaleFactor));
        subtitleView.applyScale(selectedView, (float) (scaleFactor));
        subtitleView.setControlActionViewSize(SubtitleView.ActionType.SCALE);
        subtitleView.controlActionView.updateHandleVisibility(selectedView, false);
        // Picture-in-picture children report the view's scaleX, read after applyScale has run.
        if (selectedView.getType() == MaterialTypeEnum.PIP_VIDEO && subtitleView.actionListener != null) {
            subtitleView.syncCurrentStickerFromView(false, false);
            subtitleView.actionListener.onChildScaled(selectedView.stickerId, selectedView.getScaleX());
        }

    }

    @Override
    public void onUp(float rawX, float rawY, final long timeDelta, float moveXSpeed, float moveYSpeed) {
        // activeChildView, not selectedView, gets its animation property refreshed. Any exception,
        // including one from a missing active child, is printed and the release continues.
        try {
            subtitleView.activeChildView.getBaseSticker().changeAnimaProperty(subtitleView.activeChildView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SubtitleRefreshTask reads selectedView when it runs, not now, so it syncs whichever
        // child is selected at that time.
        ThreadUtils2.runTask(new SubtitleRefreshTask(this));

        subtitleView.hideLineHelper();
        if (subtitleView.controlActionView != null && selectedView != null && selectedView.getBaseSticker() != null) {
            subtitleView.controlActionView.updateHandleVisibility(selectedView, true);
            subtitleView.controlActionView.setBorderColor("#FFFFFF", selectedView.getBaseSticker());
        }
        //改变参数
        if (selectedView != null) {
            final BaseSticker baseSticker = selectedView.getBaseSticker();
            if (null != baseSticker && baseSticker instanceof SubtitleSticker) {
                final String propertyIndex = ((SubtitleSticker) baseSticker).getPropertyIndex();
                if (!TextUtils.isEmpty(propertyIndex) && null != FragmentSubtitleClassify.subtitlePropertyMap) {
                    SubtitlePropertyBean bean = (SubtitlePropertyBean) FragmentSubtitleClassify.subtitlePropertyMap.get(propertyIndex);
                    if (null != bean) {
                        bean.setRotageDegree(selectedView.getRotation());
                        bean.setScale(selectedView.getScaleFactor());
                        bean.setTranslateX(selectedView.getTranslationX());
                        bean.setTranslateY(selectedView.getTranslationY());
                    }
                }
            }
        }
        // This is called even when selectedView is null, in which case the sync receives null.
        subtitleView.syncStickerFromView(selectedView);
        if (selectedView != null && selectedView.getType() == MaterialTypeEnum.PIP_VIDEO && subtitleView.actionListener != null) {
            subtitleView.actionListener.onChildRotated(selectedView.stickerId, selectedView.getRotateDeg(), true);
        }
    }

    @Override
    public void onCancel() {
        // Does the same write-back as onUp, but without the animation refresh, the refresh task,
        // the sticker sync or the picture-in-picture report.
        subtitleView.hideLineHelper();
        // The frame is only reset when a selection exists.
        if (selectedView != null) {
            subtitleView.controlActionView.updateHandleVisibility(selectedView, true);
            subtitleView.controlActionView.setBorderColor("#FFFFFF", selectedView.getBaseSticker());
            //改变参数
            final BaseSticker baseSticker = selectedView.getBaseSticker();
            if (null != baseSticker && baseSticker instanceof SubtitleSticker) {
                final String propertyIndex = ((SubtitleSticker) baseSticker).getPropertyIndex();
                if (!TextUtils.isEmpty(propertyIndex)) {
                    SubtitlePropertyBean bean = (SubtitlePropertyBean) FragmentSubtitleClassify.subtitlePropertyMap.get(propertyIndex);
                    if (null == bean) {
                        return;
                    }
                    bean.setRotageDegree(selectedView.getRotation());
                    bean.setScale(selectedView.getScaleFactor());
                    bean.setTranslateX(selectedView.getTranslationX());
                    bean.setTranslateY(selectedView.getTranslationY());
                }
            }
        }
    }

    @Override
    public void onClip(float l, float t, float r, float b) {
    }

    @Override
    public void onXMirror() {
        if (selectedView == null) {
            return;
        }
        int xMirror = selectedView.getxMirror();
        // Flips between 1 and -1. Any other value, such as 0, is stored back unchanged.
        if (xMirror == 1) {
            xMirror = -1;
        } else if (xMirror == -1) {
            xMirror = 1;
        }
        selectedView.setxMirror(xMirror);
    }

    @Override
    public void onYMirror() {
        if (selectedView == null) {
            return;
        }
        int yMirror = selectedView.getyMirror();
        // Same toggle as onXMirror, for the vertical axis.
        if (yMirror == 1) {
            yMirror = -1;
        } else if (yMirror == -1) {
            yMirror = 1;
        }
        selectedView.setyMirror(yMirror);

    }

    @Override
    public void onEdit() {
        // Reports an edit request with the selected child's sticker id and type. Nothing happens
        // without a control listener or a child at selectedIndex.
        if (subtitleView.controlListener != null && subtitleView.childViews.get(subtitleView.selectedIndex) != null) {
            subtitleView.controlListener.onControlTouched(subtitleView.childViews.get(subtitleView.selectedIndex).stickerId, GestureDetector.ControlView.EDIT, subtitleView.childViews.get(subtitleView.selectedIndex).getType());
        }
    }
}
