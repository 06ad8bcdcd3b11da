/*
 * Performs auto-scrolling for the video track view: each 1000 or 1001 tick scrolls right or left
 * by autoDragSpeed. While a clip or one of its trim handles is being dragged, the drag is
 * reapplied at the new offset.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;
import android.os.Message;

/**
 * 视频轨道消息处理器：负责处理自动滚动/Ticker 相关消息（1000/1001）。
 */
class VideoSlideHandler extends Handler {
    final BaseVideoSlideView view;

    VideoSlideHandler(BaseVideoSlideView view) {
        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000: // 向右滚动
                // 发起自动向右滚动，使用平滑滚动，speed 控制滚动速度
                view.scrollView.smoothScrollTo(view.scrollOffset + view.autoDragSpeed, 0);
                // dragStartX shifts by the same speed, so the drag delta grows with each tick; for
                // example, speed 10, downX 200 and dragStartX 300 give a delta of 110 after one
                // right tick.
                view.dragStartX = view.dragStartX + view.autoDragSpeed;
                view.autoScrolling = true;
                if (view.draggingClip || view.leftHandleTouched || view.rightHandleTouched) {
                    if (!view.applyDrag(
                        (int) (view.dragStartX - view.downX), (int) (view.dragStartY - view.downY))) {
                        // When applyDrag rejects the move, auto-dragging stops.
                        view.stopAutoDrag();
                    }
                }
                view.invalidate();
                break;
            case 1001: // 向左滚动
                // 发起自动向左滚动
                view.scrollView.smoothScrollTo(view.scrollOffset - view.autoDragSpeed, 0);
                view.dragStartX = view.dragStartX - view.autoDragSpeed;
                view.autoScrolling = true;
                if (view.draggingClip || view.leftHandleTouched || view.rightHandleTouched) {
                    if (!view.applyDrag(
                        (int) (view.dragStartX - view.downX), (int) (view.dragStartY - view.downY))) {
                        view.stopAutoDrag();
                    }
                }
                view.invalidate();
                break;
            default:
                break;
        }

    }
}
