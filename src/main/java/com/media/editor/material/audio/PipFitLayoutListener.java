/*
 * One-shot layout callback that runs after the next layout pass. For a PIP video child it restores
 * the child's translation and position and requests layout. It then replays a down, move and
 * rotate with zero distance on the overlay's PIP gesture handler, dispatches child removal for the
 * panel's current child and refreshes the preview.
 */
package com.media.editor.material.audio;

import android.view.View;
import android.view.ViewTreeObserver;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.SubtitleView;

class PipFitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    boolean applied;
    final PipVideoEditFragment panel;
    final SubtitleView.BaseChildView textView;
    final float translateX;
    final float translateY;
    final float x;
    final float y;
    final View contentView;
    final SubtitleView subtitleView;

    PipFitLayoutListener(PipVideoEditFragment panel, SubtitleView.BaseChildView textChild, float translateX, float translateY, float targetX, float targetY, View contentView, SubtitleView subtitleView) {
        this.panel = panel;
        this.textView = textChild;
        this.translateX = translateX;
        this.translateY = translateY;
        this.x = targetX;
        this.y = targetY;
        this.contentView = contentView;
        this.subtitleView = subtitleView;
        applied = false;
    }

    @Override
    public void onGlobalLayout() {
        // The flag together with the self-removal makes the work happen once, even if another
        // layout pass fires before the removal takes effect.
        if (!applied) {
            applied = true;
            Tools.removeOnGlobalLayoutListener(textView.getViewTreeObserver(), this);
            // The listener detaches for every child type, and children of other types get no
            // changes.
            if (textView.getType() == MaterialTypeEnum.PIP_VIDEO) {
                textView.setTranslateX(translateX);
                textView.setTranslateY(translateY);
                textView.setTranslationX(translateY);
                textView.setTranslationY(translateY);
                textView.setX(x);
                textView.setY(y);
                textView.requestLayout();
                contentView.requestLayout();
                // Zero offsets and angles leave the child where it was just placed, while still
                // driving the gesture handler through its usual callbacks.
                subtitleView.getGesturePIP().onDown(textView, 0, 0, 0);
                subtitleView.getGesturePIP().onMoved(0, 0, (long) -1314);
                subtitleView.getGesturePIP().onRotated(0, 0, false);
                subtitleView.dispatchChildRemoved(panel.baseChildView);
                editor_context.getInstance().refreshPreview();
                CourseLogger.debug("wjw02", "PipVideoEditFragment-dealRotateScaleByFit-onGlobalLayout-last");
            }
        }
    }
}
