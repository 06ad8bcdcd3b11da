package com.media.editor.fragment;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.media.editor.AppStart;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.view.frameslide.NewFrameSlideView;

/** Test helper for the edit-area tests: taps on the edit screen's timeline as a finger does. */
public final class EditTaps {

    private EditTaps() {
    }

    /**
     * Taps the clip with the given index on the timeline's frame track. The first tap on a timeline that is in no
     * mode yet only puts it in frame mode, so a second tap follows when the clip is not selected by the first.
     */
    public static void tapClip(EditFragment edit, int index) {
        NewFrameSlideView frames = edit.timelineController.frameSlideView;
        for (int tap = 0; tap < 2 && frames.getDataController().getSelectedIndex() != index; tap++) {
            Rect r = frames.getDataController().getClipRect(index, frames.frameTop);
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0);
            MotionEvent up = MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0);
            frames.onInterceptTouchEvent(down);
            frames.onTouchEvent(down);
            frames.onTouchEvent(up);
            frames.performClick();
            AppStart.idle(600);
        }
    }

    /** Taps the item of the given type in the clip's edit pop (scrolled into view first), as the user does. */
    public static void tapPopItem(OnEditPopListener.EDIT_TYPE type) {
        VideoEditPop pop = (VideoEditPop) EditPopManager.getInstance().getTopPop();
        int item = 0;
        while (pop.adapter.items.get(item).getType() != type) {
            item++;
        }
        pop.recyclerView.scrollToPosition(item);
        AppStart.idle(200);
        AppStart.tapWhereDrawn(pop.recyclerView.findViewHolderForAdapterPosition(item).itemView);
    }
}
