/*
 * Handles touch gestures for picture-in-picture video children of a SubtitleView. A down event
 * picks selectedChild, then move, scale and rotate events change that child's translation, size or
 * rotation. Each change is synced into its sticker and reported through the view's actionListener.
 * dealClipData turns the current layout of the child's action box and corner views into fractions
 * of the SubtitleView size, stored on the sticker. The move, rotate, scale and up handlers act
 * only on a selected PIP_VIDEO child and call finishPipEdit, and onUp posts an UpRunnable to
 * finish the sync.
 */
package com.media.editor.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.Course.CourseLogger;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.PlayerLayoutControler;

import common.ThreadUtils2;

class SubtitleGestureListener2 implements GestureDetector.GestureListenerPIP {

    final SubtitleView subtitleView;
    /**
     * Set by either onDown and kept until the next one; UpRunnable reads it when it runs.
     */
    SubtitleView.BaseChildView selectedChild;
    /**
     * Reused buffers for getLocationOnScreen in dealClipData: one for the SubtitleView and one for
     * each of the four corner views.
     */
    int[] parentLocation;
    int[] leftTopLocation;
    int[] rightTopLocation;
    int[] rightBottomLocation;
    int[] leftBottomLocation;

    SubtitleGestureListener2(SubtitleView subtitleView) {
        this.subtitleView = subtitleView;
        parentLocation = new int[2];
        leftTopLocation = new int[2];
        rightTopLocation = new int[2];
        rightBottomLocation = new int[2];
        leftBottomLocation = new int[2];
    }


    @Override
    public void setRawXY(float rawX, float rawY) {
        // onMoved passes these stored coordinates to lineHelper.alignViewOnScreen.
        subtitleView.lastX = rawX;
        subtitleView.lastY = rawY;
        CourseLogger.debug("wjw02", "190820s-SubtitleView-GestureListenerPIP-setRawXY-rawX->" + subtitleView.lastX+"-rawY->"+subtitleView.lastY);
    }

    @Override
    public void onDown(SubtitleView.BaseChildView child, float rawX, float rawY, long ev) {
        // This overload selects the given child without checking its type.
        selectedChild = child;
        selectedChild.setAlpha(1f);
        // -1 marks minScaleX as not yet set; the first down seeds it with the image view's current
        // size, and onScaled later overwrites it with the scaled size.
        if (selectedChild.minScaleX == -1) {
            selectedChild.minScaleX = selectedChild.getIv().getWidth();
            selectedChild.minScaleY = selectedChild.getIv().getHeight();
        }
        CourseLogger.debug("wjw02", "SubtitleView-onDown-appoint-01->");
        subtitleView.dealPIPXY(selectedChild);
    }

    @Override
    public void onDown(float rawX, float rawY, long ev) {
        // A selectedIndex of -1 means nothing is selected, so the gesture is ignored.
        int saveIndex = subtitleView.selectedIndex;
        if (saveIndex == -1)
            return;
        // If childViews is null or empty, selectedChild keeps its earlier value and the type check
        // below runs on that.
        if (subtitleView.childViews != null && subtitleView.childViews.size() != 0)
            selectedChild = subtitleView.childViews.get(subtitleView.selectedIndex);
        // Only PIP_VIDEO children are made opaque and repositioned here.
        if (selectedChild != null && selectedChild.getType() == MaterialTypeEnum.PIP_VIDEO) {
            selectedChild.setAlpha(1f);
            if (selectedChild.minScaleX == -1) {
                selectedChild.minScaleX = selectedChild.getIv().getWidth();
                selectedChild.minScaleY = selectedChild.getIv().getHeight();
            }
            CourseLogger.debug("wjw02", "SubtitleView-onDown-01->");
            subtitleView.dealPIPXY(selectedChild);
        }
    }

    @Override
    public void onMoved(float distanceX, float distanceY, long ev) {
        if (selectedChild == null)
            return;
        else if (selectedChild.getType() != MaterialTypeEnum.PIP_VIDEO) {
            return;
        }
        // An ev of -1314 sets isDragging. While it is set, no onStickerMoved is reported and
        // alignment guides and redraw are skipped.
        if (ev == -1314) {
            subtitleView.isDragging = true;
        } else {
            subtitleView.isDragging = false;
        }
        // The surface size is refreshed on every move because the bounds clamp below depends on
        // it.
        subtitleView.surfaceWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        subtitleView.surfaceHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();

        int[] location = new int[2];
        // Without a centre view there is no reference point, so the move is dropped.
        if(selectedChild.getPIPCenterShowView()==null){
            return;
        }
        float deltaX = 0;
        float deltaY = 0;
        // deltaX and deltaY are still 0 here, so tail-style stickers get zero movement while the
        // sync and clip updates below still run.
        if (selectedChild.sticker != null && MediaStyle.tail == selectedChild.sticker.mediaStyle){
            distanceX = deltaX;
            distanceY = deltaY;
        }
        selectedChild.getPIPCenterShowView().getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标,居中的view
        int[] location2 = new int[2];
        subtitleView.getLocationOnScreen(location2);
        // deltaX and deltaY become the centre view's top-left offset from the SubtitleView's
        // top-left on screen.
        deltaX = location[0] - location2[0];
        deltaY = location[1] - location2[1];
        // Both x and y get the drag distance added, so the bounds check the position after this
        // move.
        float top_x = deltaX + distanceX;//居中的view移动后的左上角坐标
        float top_y = deltaY + distanceY;
        // margin is the squared diagonal of the line-out view and margin_h is half the diagonal.
        // For 300x400 that is 250000, then 500, then 250, so the top-left may sit up to 250 px
        // beyond each surface edge.
        int margin = selectedChild.getLineOutView().getHeight()* selectedChild.getLineOutView().getHeight()+
                selectedChild.getLineOutView().getWidth()* selectedChild.getLineOutView().getWidth();
        float margin_h = 0;
        try {
            margin_h = (float) (Math.sqrt((double) (Math.abs(margin))) / 2);
        }catch (Exception e){
            e.printStackTrace();
        }
        float min_x = 0 - margin_h;
        // Each bound shrinks the distance so the top-left lands exactly on the limit. For example,
        // with surfaceWidth 1080, margin_h 250, deltaX 1300 and distanceX 50, top_x 1350 exceeds
        // 1330, so distanceX becomes 30.
        if (top_x < min_x) {
            distanceX = min_x - top_x;
        }
        if (top_x > subtitleView.surfaceWidth + margin_h) {
            distanceX = subtitleView.surfaceWidth + margin_h - top_x;
        }
        float min_y = 0 - margin_h;
        if (top_y < min_y) {
            distanceY = min_y - top_y;
        }
        if (top_y > subtitleView.surfaceHeight + margin_h) {
            distanceY = subtitleView.surfaceHeight + margin_h - top_y;
        }
        // The accumulated fields are the source of truth, and the View translation is copied from
        // them.
        selectedChild.translateX += distanceX;
        selectedChild.translateY += distanceY;
        //保证不会超出屏幕

        selectedChild.setTranslationX(selectedChild.translateX);
        selectedChild.setTranslationY(selectedChild.translateY);
        // dealClipData is called with isInit true because moving the box changes the pivot
        // fractions it records.
        if (subtitleView.actionListener != null) {
            subtitleView.syncStickerFromView(selectedChild, false,false);
            CourseLogger.debug("wjw02", "SubtitleView-onMoved-01->");
            subtitleView.dealPIPXY(selectedChild);
            dealClipData(true,0,0,0,0);
            if(!subtitleView.isDragging) {
                subtitleView.actionListener.onStickerMoved(selectedChild.stickerId, selectedChild.getTranslationX(), selectedChild.getTranslationY());
            }
        }
        // isDirty stays true during a non-dragging move and is cleared in onUp.
        if(!subtitleView.isDragging){
            if (subtitleView.lineHelper != null) {
                subtitleView.lineHelper.alignViewOnScreen(selectedChild, subtitleView.selectedIndex, subtitleView.location[0], subtitleView.location[1],subtitleView.lastX,subtitleView.lastY);
            }
            subtitleView.isDirty = true;
            subtitleView.parentView.invalidate();
        }
        subtitleView.finishPipEdit();
    }

    @Override
    public void onRotated(float degrees, long ev, boolean doRotatePrpo) {
        if (selectedChild == null)
            return;
        else if (selectedChild.getType() != MaterialTypeEnum.PIP_VIDEO) {

            return;
        }
        // degrees is a change, not an angle: rotateDeg accumulates it and the View gets the total,
        // so 30 followed by 15 gives a rotation of 45.
        selectedChild.rotateDeg += degrees;
        selectedChild.setRotation(selectedChild.rotateDeg);
        if (selectedChild.getType() == MaterialTypeEnum.PIP_VIDEO) {
            subtitleView.dispatchChildRotated(selectedChild, doRotatePrpo);
        }
        subtitleView.finishPipEdit();
    }

    @Override
    public void onScaled(float orientationX, float orientationY, float deltaScaledDistance, long deltaMilliseconds) {
        if (selectedChild == null)
            return;
        else if (selectedChild.getType() != MaterialTypeEnum.PIP_VIDEO) {
            return;
        }
        CourseLogger.debug("wjw02", "SubtitleView-onScaled-deltaScaledDistance->" + deltaScaledDistance + "-deltaMilliseconds->" + deltaMilliseconds);
        // Without an image view no resize happens, but the sync and reporting below still run.
        if (selectedChild.getIv() != null) {
            if (deltaMilliseconds == -1314) {
                subtitleView.isDragging = true;
            } else {
                subtitleView.isDragging = false;
            }
            int ivWidth = selectedChild.getIv().getWidth();
            int ivHeight = selectedChild.getIv().getHeight();
            // The scale factor is the distance change relative to the current image width. ivWidth
            // 400 with +100 gives 1.25, and -500 gives -0.25, which becomes 0.1. Only negative
            // factors are replaced, so exactly -400 yields 0.
            float scalePer = 1 + deltaScaledDistance / ivWidth;
            if (scalePer < 0) {
                scalePer = 0.1f;
            }
            float scalePerHeight = scalePer;
            // Tail-style stickers keep their height, so their size does not change here.
            if (selectedChild.sticker != null && MediaStyle.tail == selectedChild.sticker.mediaStyle){
                scalePerHeight = 1;
            }
            float scaledHeight = ivHeight * scalePerHeight;
            // Height drives the size and width follows the original aspect ratio. An origin of
            // 1920x1080 with scaledHeight 500 gives a width of 888.9, cast to 888.
            float scaledWidth = selectedChild.originWidth * scaledHeight / selectedChild.originHeight;
            int currentWidth = (int) scaledWidth;
            int currentHeight = (int) scaledHeight;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedChild.getRlActionBox().getLayoutParams();
            // The action box margins are the clip fractions of the new size, so clipTopPercent 0.1
            // at height 500 gives topMargin 50.
            layoutParams.topMargin = (int) (selectedChild.clipTopPercent * currentHeight);
            layoutParams.bottomMargin = (int) (selectedChild.clipBottomPercent * currentHeight);
            layoutParams.leftMargin = (int) (selectedChild.clipLeftPercent * currentWidth);
            layoutParams.rightMargin = (int) (selectedChild.clipRightPercent * currentWidth);
            CourseLogger.debug("wjw02", "SubtitleView-onScaled-topMarginPer->" + selectedChild.clipTopPercent + "-bottomMarginPer->" + selectedChild.clipBottomPercent);
            CourseLogger.debug("wjw02", "SubtitleView-onScaled-leftMarginPer->" + selectedChild.clipLeftPercent + "-rightMarginPer->" + selectedChild.clipRightPercent);
            //pip本来自己就有margin，缩小时尺寸不小于边框加上margin
            if (selectedChild.getLineOutView().getWidth() > selectedChild.getLineOutView().getHeight()) {
                // For a wide line-out view the height may not fall below frameWidth plus the
                // vertical margins. With frameWidth 60 and margins of 10 and 10, minSize is 80; a
                // height of 50 is raised to 80, the width is scaled by the same aspect, and the
                // margins are recomputed.
                int minSize = subtitleView.frameWidth + (layoutParams.topMargin + layoutParams.bottomMargin);
                if (currentHeight < minSize) {
                    currentWidth = (int) (scaledWidth / scaledHeight * minSize);
                    layoutParams.topMargin = (int) (selectedChild.clipTopPercent * minSize);
                    layoutParams.bottomMargin = (int) (selectedChild.clipBottomPercent * minSize);
                    layoutParams.leftMargin = (int) (selectedChild.clipLeftPercent * currentWidth);
                    layoutParams.rightMargin = (int) (selectedChild.clipRightPercent * currentWidth);
                    currentHeight = minSize;
                }
            } else {
                // Equal width and height also take this branch, which applies the same minimum to
                // the width using the horizontal margins.
                int minSize = subtitleView.frameWidth + (layoutParams.leftMargin + layoutParams.rightMargin);
                if (currentWidth < minSize) {
                    currentHeight = (int) (scaledHeight / scaledWidth * minSize);
                    layoutParams.topMargin = (int) (selectedChild.clipTopPercent * currentHeight);
                    layoutParams.bottomMargin = (int) (selectedChild.clipBottomPercent * currentHeight);
                    layoutParams.leftMargin = (int) (selectedChild.clipLeftPercent * minSize);
                    layoutParams.rightMargin = (int) (selectedChild.clipRightPercent * minSize);
                    currentWidth = minSize;
                }
            }
            // Storing the final size here means later down events find minScale already set and
            // skip reseeding it.
            selectedChild.minScaleX = currentWidth;
            selectedChild.minScaleY = currentHeight;
            subtitleView.setStickerViewSizePIP(selectedChild, true, currentWidth, currentHeight);
        }
        if (subtitleView.actionListener != null) {
            subtitleView.syncStickerFromView(selectedChild, false,false);
            CourseLogger.debug("wjw02", "SubtitleView-onRotated-01->");
            subtitleView.dealPIPXY(selectedChild);
            // isInit is false, so the pivot fractions recorded on move are kept and only the
            // margins and points are refreshed.
            dealClipData(false,0,0,0,0);
            if(!subtitleView.isDragging) {
                // The reported scale is the View's scaleX, not the pixel size computed above.
                subtitleView.actionListener.onChildScaled(selectedChild.stickerId, selectedChild.getScaleX());
            }
        }

        subtitleView.finishPipEdit();
    }

    @Override
    public void onUp(float x, float y, long e, float vx, float vy) {
        if(selectedChild==null)
            return;
        else if (selectedChild.getType() != MaterialTypeEnum.PIP_VIDEO) {
            return;
        }
        // UpRunnable reads selectedChild when it runs, so a later onDown before then changes which
        // child it finishes.
        ThreadUtils2.post(new UpRunnable(this));
        if (subtitleView.lineHelper != null)
            subtitleView.lineHelper.hideReferenceLine();
        subtitleView.isDirty = false;
        subtitleView.parentView.invalidate();
        subtitleView.finishPipEdit();
        if (selectedChild.getType() != MaterialTypeEnum.PIP_VIDEO) {
            return;
        }
        if (subtitleView.actionListener != null) {
            // Rotation is reported with true on every release of a PIP_VIDEO child, even if it was
            // not rotated.
            subtitleView.actionListener.onChildRotated(selectedChild.stickerId, selectedChild.getRotateDeg(), true);
        }
    }

    @Override
    public void dealClipData(boolean isInit, float finalLeft, float finalTop, float finalRight, float finalButtom) {
        if (selectedChild == null)
            return;
        if (selectedChild.getType() != MaterialTypeEnum.PIP_VIDEO) {
            return;
        }
        // Nothing is recomputed or stored when there is no actionListener.
        if (subtitleView.actionListener != null) {
            View rlActionBox = selectedChild.getRlActionBox();
            View lineLayout = selectedChild.getLineOutView();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlActionBox.getLayoutParams();
            if (selectedChild.sticker == null) {
                return;
            }
            // Each chained assignment stores an action box margin on the sticker and keeps a float
            // copy for the fractions below.
            float clip_left = selectedChild.sticker.leftMarginPIP = layoutParams.leftMargin;//需要消失的左边距
            float clip_top = selectedChild.sticker.topMarginPIP = layoutParams.topMargin;//需要消失的上边距
            float clip_right = selectedChild.sticker.rightMarginPIP = layoutParams.rightMargin;//需要消失的右边距
            float clip_bottom = selectedChild.sticker.bottomMarginPIP = layoutParams.bottomMargin;//需要消失的下边距
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-------------------------start--clipMark->" + isInit);
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-dealClipData-clip_left->" + clip_left + "-clip_top->" + clip_top + "-clip_right->" + clip_right + "-clip_bottom->" + clip_bottom);
            // While the action window is hidden, the line-out size plus both clips must equal the
            // action box size, or nothing is written. For example, a 300 line-out with clips of 20
            // and 30 requires a box width of 350.
            if (selectedChild.getRlActionWindow().getVisibility() != View.VISIBLE) {
                if (lineLayout.getWidth() + clip_left + clip_right != rlActionBox.getWidth() ||
                        lineLayout.getHeight() + clip_top + clip_bottom != rlActionBox.getHeight()) {
                    CourseLogger.error("wjw02", "1906245pip-SubtitleView-dealClipData-error-margin不合->");
                    return;
                }
            }
            // The pivot is stored as a fraction of the child's size. A pivot at 150 inside a box
            // at x 20 in a 400-wide child gives 170 / 400 = 0.425.
            if (isInit) {
                //记录pivot在child中的相对位置
                float pivotX_inside = rlActionBox.getPivotX();
                float pivotY_inside = rlActionBox.getPivotY();
                float pivot_x = pivotX_inside + rlActionBox.getX();
                float pivot_y = pivotY_inside + rlActionBox.getY();
                float pivotPerX = pivot_x / (float) selectedChild.getWidth();
                float pivotPerY = pivot_y / (float) selectedChild.getHeight();
                selectedChild.getBaseSticker().pivotPerX = pivotPerX;
                selectedChild.getBaseSticker().pivotPerY = pivotPerY;
                CourseLogger.debug("wjw02", "1906245pip-SubtitleView-dealClipData-pivotPerX->" + pivotPerX +"-pivotPerY->"+pivotPerY);
            }
            // The box pivot is expressed in SubtitleView coordinates by adding the box and child
            // offsets, then normalised by the view size.
            float clip_view_center_within_frame_x = rlActionBox.getPivotX() + rlActionBox.getX() +
                    selectedChild.getX();
            float clip_view_center_within_frame_y = rlActionBox.getPivotY() + rlActionBox.getY() +
                    selectedChild.getY();
            // Clip fractions are relative to the child's size minus its margin, not to the
            // SubtitleView.
            float clip_origin_width = selectedChild.getWidth() - selectedChild.getMargin();
            float clip_origin_height = selectedChild.getHeight() - selectedChild.getMargin();
            selectedChild.sticker.transform_clip_left = clip_left / clip_origin_width;
            selectedChild.sticker.transform_clip_top = clip_top / clip_origin_height;
            selectedChild.sticker.transform_clip_right = clip_right / clip_origin_width;
            selectedChild.sticker.transform_clip_bottom = clip_bottom / clip_origin_height;
            selectedChild.sticker.transform_clip_center_x = clip_view_center_within_frame_x /
                    (float) subtitleView.getWidth();
            selectedChild.sticker.transform_clip_center_y = clip_view_center_within_frame_y /
                    (float) subtitleView.getHeight();
            float width_f = subtitleView.getWidth();
            float height_f = subtitleView.getHeight();
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-baseChildView.getPIPLeftTop().getX()->" + selectedChild.getPIPLeftTop().getX());
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-baseChildView.getLineOutView().getX()->" + selectedChild.getLineOutView().getX());
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-actionBox.getX()->" + rlActionBox.getX());
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-abaseChildView.getX()->" + selectedChild.getX());
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-width_f->" + width_f);
            // Each corner's screen position is made relative to the SubtitleView and divided by
            // its size, so a corner 540 px right of the parent's left edge in a 1080-wide view
            // gives 0.5.
            subtitleView.getLocationOnScreen(parentLocation);
            selectedChild.getPIPLeftTop().getLocationOnScreen(leftTopLocation);
            selectedChild.getPIPRightTop().getLocationOnScreen(rightTopLocation);
            selectedChild.getPIPRightBottom().getLocationOnScreen(rightBottomLocation);
            selectedChild.getPIPLeftBottom().getLocationOnScreen(leftBottomLocation);
            selectedChild.sticker.clipPointLeftTop_x = (float)(leftTopLocation[0]-parentLocation[0])/ width_f;
            selectedChild.sticker.clipPointLeftTop_y = (float) (leftTopLocation[1]-parentLocation[1]) /height_f;
            selectedChild.sticker.clipPointRightTop_x = (float) (rightTopLocation[0]-parentLocation[0]) /width_f;
            selectedChild.sticker.clipPointRightTop_y = (float) (rightTopLocation[1]-parentLocation[1]) /height_f;
            selectedChild.sticker.clipPointRightBottom_x = (float) (rightBottomLocation[0]-parentLocation[0]) /width_f;
            selectedChild.sticker.clipPointRightBottom_y = (float) (rightBottomLocation[1]-parentLocation[1]) /height_f;
            selectedChild.sticker.clipPointLeftBottom_x = (float) (leftBottomLocation[0]-parentLocation[0]) /width_f;
            selectedChild.sticker.clipPointLeftBottom_y = (float) (leftBottomLocation[1]-parentLocation[1]) /height_f;
            // The visible clip size and the unclipped size are also stored as fractions of the
            // SubtitleView.
            selectedChild.sticker.clipWidth = (float) lineLayout.getWidth() / width_f;
            selectedChild.sticker.clipHeight = (float) lineLayout.getHeight() / height_f;
            selectedChild.sticker.transform_clip_width_origin = clip_origin_width / width_f;
            selectedChild.sticker.transform_clip_height_origin = clip_origin_height / height_f;
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-transform_clip_lef->" + selectedChild.sticker.transform_clip_left);
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-transform_clip_top->" + selectedChild.sticker.transform_clip_top);
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-transform_clip_right->" + selectedChild.sticker.transform_clip_right);
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-transform_clip_bottom->" + selectedChild.sticker.transform_clip_bottom);
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-clipPointLeftTop_x->" +  selectedChild.sticker.clipPointLeftTop_x);
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-clipPointLeftTop_y->" + selectedChild.sticker.clipPointLeftTop_y );
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-clipPointRightTop_x->" + selectedChild.sticker.clipPointRightTop_x );
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-clipPointRightTop_y->" + selectedChild.sticker.clipPointRightTop_y);
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-clipPointRightBottom_x->" + selectedChild.sticker.clipPointRightBottom_x);
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-clipPointRightBottom_y->" + selectedChild.sticker.clipPointRightBottom_y);
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-clipPointLeftBottom_x->" + selectedChild.sticker.clipPointLeftBottom_x);
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-clipPointLeftBottom_y->" + selectedChild.sticker.clipPointLeftBottom_y);
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-clipWidth->" + selectedChild.sticker.clipWidth);
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-clipHeight->" + selectedChild.sticker.clipHeight);
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-transform_clip_width_origin->" + selectedChild.sticker.transform_clip_width_origin);
            CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onClip-transform_clip_height_origin->" + selectedChild.sticker.transform_clip_height_origin);
        }
    }

    @Override
    public void onClip(float finalLeft, float finalTop, float finalRight, float finalButtom) {
        if (selectedChild == null)
            return;
        CourseLogger.debug("wjw02", "SubtitleView-onClip-clip_left->" + finalLeft + "-clip_top->" + finalTop + "-clip_right->" + finalRight + "-clip_bottom->" + finalButtom);
        // dealClipData may return early for a non-PIP_VIDEO child or a mismatched layout, but
        // onChildRotated is still called afterwards.
        dealClipData(true,finalLeft,finalTop,finalRight,finalButtom);
        subtitleView.actionListener.onChildRotated(selectedChild.stickerId, selectedChild.getRotateDeg(), true);
    }

    @Override
    public void onCancel() {

    }


}
