/*
 * Applies one shared transform (scale, translation, rotation and scale factor) to each subtitle
 * child that the sticker batch reports through onApply, then hands the sticker sync for that child
 * to a BatchApplyTask. All values are fixed at construction. lastIndex marks which child's task
 * makes the closing StickerController update, and onFinish redraws the subtitle view.
 */
package com.media.editor.view;

import android.view.View;

import com.media.editor.material.callback.StickerCallback;
import com.media.editor.video.data.XunfeiSubtitleSticker;

import common.ThreadUtils2;

/**
 * A batch setting listener for the subtitle view.
 */
class BatchSetListener implements StickerCallback {

    final float scaleFactor;
    final float translateY;
    final float translateX;
    final float rotation;
    final float scale;
    /**
     * Index of the final child in the batch; BatchApplyTask compares its own index against it to
     * decide when to make the closing update.
     */
    final int lastIndex;
    final SubtitleView subtitleView;

    BatchSetListener(SubtitleView subtitleView, float scale, float translateX, float translateY, float rotation, float scaleFactor, int lastIndex) {
        this.subtitleView = subtitleView;
        this.scale = scale;
        this.translateX = translateX;
        this.translateY = translateY;
        this.rotation = rotation;
        this.scaleFactor = scaleFactor;
        this.lastIndex = lastIndex;
    }

    @Override
    public void onApply(View view, XunfeiSubtitleSticker xunfeiSubtitleSticker) {
        int index = xunfeiSubtitleSticker.getIndex();
        SubtitleView.BaseChildView childView = subtitleView.childViews.get(index);
        // With no child view at this sticker's index there is nothing to move, and no task is
        // posted for it.
        if (childView == null) {
            return;
        }
        if (scale != childView.getScaleX()) {
            childView.setScaleX(scale);
            childView.setScaleY(scale);
        }
        // Both the Android view translation and the child's own translate fields are set, because
        // later drags in SubtitleGestureListener.onMoved add their deltas onto
        // translateX/translateY.
        childView.setTranslationX(translateX);
        childView.setTranslationY(translateY);
        childView.setTranslateX(translateX);
        childView.setTranslateY(translateY);
        childView.setRotation(rotation);
        childView.setRotateDeg(rotation);
        childView.setScaleFactor(scaleFactor);
        subtitleView.applyScale(childView, scaleFactor);

        ThreadUtils2.postTask(new BatchApplyTask(this,childView,index));
    }

    @Override
    public void onFinish() {
        subtitleView.invalidate();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
