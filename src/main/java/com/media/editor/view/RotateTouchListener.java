package com.media.editor.view;

import android.view.MotionEvent;
import android.view.View;

import com.media.editor.video.GestureDetector;

/**
 * 画中画操作框的rotate/scale corner手柄：按下时把手势模式设为 ROTATE，整段手势交给 GestureDetector 的画中画处理，
 * 抬起后恢复。
 */
class RotateTouchListener implements View.OnTouchListener {
    final SubtitleView.BaseChildView child;

    RotateTouchListener(SubtitleView.BaseChildView child) {
        this.child = child;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(child.getParent() instanceof SubtitleView)) {
            return false;
        }
        SubtitleView subtitleView = (SubtitleView) child.getParent();
        if (subtitleView.gestureDetector == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            subtitleView.gestureDetector.setControlView(GestureDetector.ControlView.ROTATE);
        }
        subtitleView.onHandleTouch(event, child);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            subtitleView.gestureDetector.setControlView(GestureDetector.ControlView.NONE);
        }
        return true;
    }
}
