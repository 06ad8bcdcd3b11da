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
     * Taps the clip with the given index where it is drawn on the timeline's tracks. The first tap on a timeline that
     * is in no mode yet only puts it in frame mode, so a second tap follows when the clip is not selected by the first.
     */
    public static void tapClip(EditFragment edit, int index) {
        NewFrameSlideView frames = edit.timelineController.frameSlideView;
        for (int tap = 0; tap < 2 && frames.getDataController().getSelectedIndex() != index; tap++) {
            tapOnTrack(edit, frames.getDataController().getClipRect(index, frames.frameTop));
            AppStart.idle(100);
        }
    }

    /**
     * Taps the timeline's tracks in the middle of the part of the given place on the frame track (its coordinates)
     * that is in view; the timeline is dragged first when none is, till the place starts a quarter into the view
     * (clear of the playhead and of the add button at the view's right). A place with no height yet (the row before
     * it is laid out) is taken down to the track's foot.
     */
    public static void tapOnTrack(EditFragment edit, Rect place) {
        NewFrameSlideView frames = edit.timelineController.frameSlideView;
        View area = (View) frames.getParent();
        Rect seen = new Rect();
        frames.getLocalVisibleRect(seen);
        if (seen.left >= place.right || seen.right <= place.left) {
            edit.timelineController.slidePanel.scrollBy(place.left - seen.left - seen.width() / 4, 0);
            AppStart.idle(500);
            frames.getLocalVisibleRect(seen);
        }
        int bottom = place.height() > 0 ? Math.min(place.bottom, frames.getHeight()) : frames.getHeight();
        float x = (Math.max(seen.left, place.left) + Math.min(seen.right, place.right)) / 2f;
        AppStart.tapWhereDrawn(area, x / area.getWidth(), (place.top + bottom) / 2f / area.getHeight());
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
