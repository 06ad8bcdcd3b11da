/*
 * Lets the user drag the edit image of a selected, filled split slot. A press toggles playback and
 * records where the finger and image started, moves shift the image by the finger's offset, and a
 * release locks the slot and reports statistics. Every handled event also goes to the slot's scale
 * detector.
 */
package com.media.editor.simpleEdit;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.video.PlayerLayoutControler;

import java.util.HashMap;

class SplitTouchListener implements View.OnTouchListener {
    final SplitSingleData item;

    SplitTouchListener(SplitSingleData splitSingleData) {
        this.item = splitSingleData;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Empty or unselected slots return false, so the touch is left to other handlers.
        if (this.item.media == null) {
            return false;
        }
        if (!this.item.selected) {
            return false;
        }
        // The scale detector sees every event first, including the ones below that end up
        // returning false.
        this.item.scaleDetector.onTouchEvent(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            PlayerLayoutControler.getInstance().dealStartPause();
            // When tryExchange consumes the press, no drag start is recorded and false is
            // returned.
            if (this.item.splitFragment.tryExchange(this.item)) {
                return false;
            }
            this.item.pointStart = new PointF();
            this.item.pointStart.set(motionEvent.getX(), motionEvent.getY());
            // pointEnd keeps the image's translation at the start of the drag, not where it ends.
            this.item.pointEnd.set(this.item.editImage.getTranslationX(), this.item.editImage.getTranslationY());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.item.locked = true;
            try {
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(this.item.context, "qhme_splitscreen_adjust_matrix_count");
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                // pointStart is null after a two-finger move, so this event is skipped for such
                // gestures.
                if (!(this.item.pointStart == null || MediaApplication.isOverSea())) {
                    HashMap params = new HashMap();
                    params.put("type", "1");
                    StatisticsHelper.onEvent(this.item.context, "qhme_splitscreen_screen_adjust_matrix", params);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        } else {
            if (this.item.isScaling) {
                return true;
            }
            // A second pointer clears the start point, so the next one-finger move re-anchors and
            // the image does not jump.
            if (motionEvent.getPointerCount() >= 2) {
                this.item.pointStart = null;
                return true;
            }
            if (this.item.pointStart == null) {
                this.item.pointStart = new PointF();
                this.item.pointStart.set(motionEvent.getX(), motionEvent.getY());
                this.item.pointEnd.set(this.item.editImage.getTranslationX(), this.item.editImage.getTranslationY());
            }
            float x = motionEvent.getX() - this.item.pointStart.x;
            float y = motionEvent.getY() - this.item.pointStart.y;
            // For example, a start at (100, 50), the image at (10, 0) and the finger now at (130,
            // 40) give a translation of (40, -10).
            this.item.editImage.setTranslationX(this.item.pointEnd.x + x);
            this.item.editImage.setTranslationY(this.item.pointEnd.y + y);
            this.item.updatePos();
        }
        return true;
    }
}
