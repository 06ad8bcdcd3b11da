/*
 * Performs one auto-scroll step of a DragView for each message it handles. While dragging, it
 * moves the slide's first visible position by scrollStepDp. In every case it changes the shared
 * autoScrollX counter by one step and shifts the paired view and its label by the negated counter,
 * so they move opposite to the counter. During a drag, canAutoScroll decides whether a step
 * translates the pair or calls stopAutoScroll instead. Each step ends with invalidate so DragView
 * redraws.
 */
package com.media.editor.simpleEdit.split;

import android.os.Handler;
import android.os.Message;

import com.media.editor.Course.CourseLogger;

class DragHandler extends Handler {
    final DragView dragView;
    DragHandler(DragView dragView) {
        super();
        this.dragView = dragView;
    }
    @Override
    public void handleMessage(Message msg) {
        // 1001 scrolls one step to the left, 1000 one step to the right
        switch (msg.what) {
            case 1001:
            {
                // The target first visible position is clamped at zero. For example, first visible
                // 5 with step 20 gives -15, which becomes 0.
                int x_left = dragView.slide.getSlideView().getFirstVisible() - dragView.scrollStepDp;
                CourseLogger.log("dev02", "DragView-handleMessage-left-x_left->" + x_left);
                CourseLogger.log("dev02", "Fragment_SplitFrame-test_b-handleMessage-left--x_left->" + x_left);
                if (x_left < 0) x_left = 0;
                // The slide view itself scrolls only while dragging. autoScrollX and the
                // translations below change either way.
                if (dragView.dragging) {
                    dragView.slide.getSlideView().scrollToFirstVisible(x_left);
                }
                // autoScrollX is not clamped like x_left, so it drops by a full step even when the
                // strip already sits at 0.
                dragView.autoScrollX -= dragView.scrollStepDp;
                dragView.autoScrolling = true;
                if (dragView.dragging) {
                    // While dragging, a step that canAutoScroll rejects stops auto-scroll instead
                    // of translating. The counter has already been changed above.
                    if (!dragView.canAutoScroll()) {
                        dragView.stopAutoScroll();
                    } else {
                        dragView.pairView.setTranslationX(-dragView.autoScrollX);
                        dragView.pairTextView.setTranslationX(-dragView.autoScrollX);
                    }
                } else {
                    dragView.pairView.setTranslationX(-dragView.autoScrollX);
                    dragView.pairTextView.setTranslationX(-dragView.autoScrollX);
                }
                dragView.invalidate();
                break;
            }
            case 1000:
                CourseLogger.log("dev02", "DragView-handleMessage-right->");
                CourseLogger.log("dev02", "Fragment_SplitFrame-test_b-handleMessage-right-");
                // Right steps have no upper clamp here; scrollToFirstVisible receives the first
                // visible position plus one step as it is.
                if (dragView.dragging) {
                    dragView.slide.getSlideView().scrollToFirstVisible(dragView.slide.getSlideView().getFirstVisible() + dragView.scrollStepDp);
                }
                dragView.autoScrollX += dragView.scrollStepDp;
                dragView.autoScrolling = true;
                if (dragView.dragging) {
                    if (!dragView.canAutoScroll()) {
                        dragView.stopAutoScroll();
                    } else {
                        dragView.pairView.setTranslationX(-dragView.autoScrollX);
                        dragView.pairTextView.setTranslationX(-dragView.autoScrollX);
                    }
                } else {
                    dragView.pairView.setTranslationX(-dragView.autoScrollX);
                    dragView.pairTextView.setTranslationX(-dragView.autoScrollX);
                }
                dragView.invalidate();
                break;
        }
    }
}
