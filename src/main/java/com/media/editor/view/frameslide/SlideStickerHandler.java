/*
 * Handles timer and animation messages for the sticker track view. Codes 1000 and 1001, which
 * FrameTicker sends every 10 ms, scroll by 10 pixels and continue any drag in progress. Codes 1004
 * and 1010 update the offsets and the ignoreMove flag, 1006 starts an animation, and 1007 clears
 * the drag flags.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;
import android.os.Message;

/**
 * 贴纸/贴纸轨道的消息处理器：负责拖拽、滚动定时器等 Handler 消息。
 */
class SlideStickerHandler extends Handler {
    final BaseSlideStickerView view;

    SlideStickerHandler(BaseSlideStickerView view) {
        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000: // 向右自动滚动
                view.scrollView.smoothScrollTo(view.scrollX + 10, 0);
                // lastX moves with the scroll, so the drag distance passed to handleDrag grows by
                // 10 per tick while the finger stays still; for example, touchDownX 100 and lastX
                // 150 become a drag of 60 after one tick.
                view.lastX = view.lastX + 10;
                view.scrubLocked = true;
                if (view.dragging) {
                    // A false return from handleDrag ends the drag through resetDragState.
                    if (!view.handleDrag((int) (view.lastX - view.touchDownX), (int) (view.lastY - view.touchDownY))) {
                        view.resetDragState();
                    }
                }
                view.invalidate();
                break;
            case 1001: // 向左自动滚动
                view.scrollView.smoothScrollTo(view.scrollX - 10, 0);
                view.lastX = view.lastX - 10;
                view.scrubLocked = true;
                if (view.dragging) {
                    if (!view.handleDrag((int) (view.lastX - view.touchDownX), (int) (view.lastY - view.touchDownY))) {
                        view.resetDragState();
                    }
                }
                view.invalidate();
                break;

            case 1004:
                boolean addOffset = (msg.arg2 == 1);
                view.offsetX = msg.arg1;
                if (addOffset) {
                    view.offsetX = view.offsetY;
                    // ignoreMove, which message 1006 sets, is cleared 5 ms later by message 1010.
                    view.handler.sendEmptyMessageDelayed(1010, 5);
                }
                view.invalidate();
                break;
            case 1010:
                view.ignoreMove = false;
                view.invalidate();
                break;
            case 1006: // 开始播放动画的消息
                view.ignoreMove = true;
                view.offsetX = 0;
                view.offsetY = -10;
                view.lastAction = 104;
                view.startAnimation(new FrameSlideAnimation(60, 20, view.handler));
                break;
            case 1007: // 结束拖拽的消息
                // 重置拖拽状态变量
                view.dragRight = false;
                view.dragRight = false;
                view.longPressed = false;
                view.dragging = false;
                break;
            default:
                break;
        }

    }
}
