/*
 * Restores a saved picture-in-picture child's translation, position, rotation and box size once
 * the first global layout after construction has run. It then replays a down, move and rotate
 * sequence through the owning view's gesture listener, so the clip and position data derived from
 * the layout are recomputed. The done flag and early unregistration limit it to one run, and
 * children that are not PIP_VIDEO or PIP_PIC are left untouched.
 */
package com.media.editor.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.material.bean.MaterialTypeEnum;

class StickerRestoreListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SubtitleView.BaseChildView child;
    final float x;
    final float y;
    final float translateX;
    final float translateY;
    final float width;
    final float height;
    final View view;
    final RelativeLayout.LayoutParams params;
    final SubtitleView subtitleView;
    boolean done;

    StickerRestoreListener(SubtitleView subtitleView, SubtitleView.BaseChildView child, float translateX, float translateY, float x, float y, RelativeLayout.LayoutParams params, float width, float height, View view) {
        this.subtitleView = subtitleView;
        this.child = child;
        this.translateX = translateX;
        this.translateY = translateY;
        this.x = x;
        this.y = y;
        this.params = params;
        this.width = width;
        this.height = height;
        this.view = view;
        done = false;
    }

    @Override
    public void onGlobalLayout() {
        if (!done) {
            done = true;
            Tools.removeOnGlobalLayoutListener(child.getViewTreeObserver(), this);
            if (child.getType() == MaterialTypeEnum.PIP_VIDEO || child.getType() == MaterialTypeEnum.PIP_PIC) {


                // Both the child's own translateX/translateY fields and the View translation are
                // set, because onMoved adds drag distances to the fields and then copies them to
                // the View, so the two must agree beforehand.
                child.setTranslateX(translateX);
                child.setTranslateY(translateY);
                child.setTranslationX(translateX);
                child.setTranslationY(translateY);
                child.setX(x);
                child.setY(y);
                child.setRotateDeg(child.sticker.getRotateDeg());
                child.setRotation(child.sticker.getRotateDeg());
                child.requestLayout();
                // The size is truncated to whole pixels and only takes effect once
                // view.requestLayout runs.
                params.width = (int) width;
                params.height = (int) height;
                view.requestLayout();
                // onDown selects this child. onMoved gets zero distance and -1314, which sets
                // isDragging, so no onStickerMoved is reported but the sticker sync and clip data
                // still run. onRotated adds zero degrees. For PIP_PIC, onMoved and onRotated
                // return early because they only handle PIP_VIDEO.
                subtitleView.gestureListener.onDown(child,0,0, 0);
                subtitleView.gestureListener.onMoved( 0, 0, -1314);
                subtitleView.gestureListener.onRotated( 0, 0, false);

                CourseLogger.debug("wjw02", "1906245pip-SubtitleView-onSizeChanged-onGlobalLayout-last");
            }
        }
    }
}
