package com.media.editor.fragment;

import android.graphics.Rect;
import android.view.View;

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
     * Taps the clip with the given index where it is drawn on the timeline's tracks (the middle of its part in view;
     * the timeline dragged to it when none is). The first tap on a timeline that is in no
     * mode yet only puts it in frame mode, so a second tap follows when the clip is not selected by the first.
     */
    public static void tapClip(EditFragment edit, int index) {
        NewFrameSlideView frames = edit.timelineController.frameSlideView;
        View area = (View) frames.getParent();
        for (int tap = 0; tap < 2 && frames.getDataController().getSelectedIndex() != index; tap++) {
            Rect r = frames.getDataController().getClipRect(index, frames.frameTop);
            Rect seen = new Rect();
            frames.getLocalVisibleRect(seen);
            if (seen.left >= r.right || seen.right <= r.left) {
                // the timeline dragged until the clip starts at the playhead
                edit.timelineController.slidePanel.scrollBy(r.left - seen.centerX(), 0);
                AppStart.idle(500);
                frames.getLocalVisibleRect(seen);
            }
            seen.intersect(r);
            // the row's part shown below the track's top (it lays out its height on the first tap)
            int bottom = r.height() > 0 ? Math.min(r.bottom, frames.getHeight()) : frames.getHeight();
            AppStart.tapWhereDrawn(area, seen.exactCenterX() / area.getWidth(), (r.top + bottom) / 2f / area.getHeight());
            AppStart.idle(100);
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
