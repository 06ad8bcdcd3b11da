/*
 * Handler callback for SplitSlideView that nudges an edge offset and scrolls the inner slide view
 * by 5 units per message while an edge is being dragged. Messages 0 and 2 change rightOffset;
 * messages 1 and 3 change leftOffset. In every case the offset moves by the opposite of the scroll
 * step: +5 offset pairs with a scroll of firstVisible minus 5, and -5 pairs with firstVisible plus
 * 5. The view is invalidated for each of the four codes, even when no drag is active.
 */
package com.media.editor.intercept;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SplitHandlerCallback implements Handler.Callback {
    final SplitSlideView slideView;

    SplitHandlerCallback(SplitSlideView splitSlideView) {
        this.slideView = splitSlideView;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // Example: three message 0 calls during a drag raise rightOffset by 15, and each call
            // scrolls to 5 less than the first visible position at that moment.
            case 0:
                if (this.slideView.leftDragging || this.slideView.rightDragging) {
                    this.slideView.rightOffset = this.slideView.rightOffset + 5.0f;
                    // The inner slideView may be null; the offset is still changed, but no scroll
                    // is started.
                    if (this.slideView.slideView != null) {
                        this.slideView.slideView.startScroll(this.slideView.slideView.getFirstVisible() - 5);
                    }
                }
                Log.d("SplitSlideView", "handleMessage: 0" + this.slideView.rightOffset + "---" + this.slideView.leftOffset);
                this.slideView.invalidate();
                break;
            // Message 1 lowers leftOffset by 5 and scrolls 5 forward.
            case 1:
                if (this.slideView.leftDragging || this.slideView.rightDragging) {
                    this.slideView.leftOffset = this.slideView.leftOffset - 5.0f;
                    if (this.slideView.slideView != null) {
                        this.slideView.slideView.startScroll(this.slideView.slideView.getFirstVisible() + 5);
                    }
                }
                Log.d("SplitSlideView", "handleMessage: 1" + this.slideView.rightOffset + "---" + this.slideView.leftOffset);
                this.slideView.invalidate();
                break;
            // Message 2 lowers rightOffset by 5 and scrolls 5 forward.
            case 2:
                if (this.slideView.leftDragging || this.slideView.rightDragging) {
                    this.slideView.rightOffset = this.slideView.rightOffset - 5.0f;
                    if (this.slideView.slideView != null) {
                        this.slideView.slideView.startScroll(this.slideView.slideView.getFirstVisible() + 5);
                    }
                }
                Log.d("SplitSlideView", "handleMessage: 2" + this.slideView.rightOffset + "---" + this.slideView.leftOffset);
                this.slideView.invalidate();
                break;
            // Message 3 raises leftOffset by 5 and scrolls 5 back.
            case 3:
                if (this.slideView.leftDragging || this.slideView.rightDragging) {
                    this.slideView.leftOffset = this.slideView.leftOffset + 5.0f;
                    if (this.slideView.slideView != null) {
                        this.slideView.slideView.startScroll(this.slideView.slideView.getFirstVisible() - 5);
                    }
                }
                Log.d("SplitSlideView", "handleMessage: 3" + this.slideView.rightOffset + "---" + this.slideView.leftOffset);
                this.slideView.invalidate();
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback, as
        // Handler.Callback defines.
        return false;
    }
}
