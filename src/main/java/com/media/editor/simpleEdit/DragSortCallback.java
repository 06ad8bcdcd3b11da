/*
 * Drag-reorder callback for the fragment's RecyclerView that keeps the static selectedItems and
 * mediaList in the same order while rows are dragged. When a drag ends, it finds the dragged
 * item's media, makes it current and starts playing it. Long-press drag is off, so a drag must be
 * started explicitly, and swipes do nothing. Adapter position 0 has no list entry, so it can never
 * be a drop target.
 */
package com.media.editor.simpleEdit;

import android.graphics.Color;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.scan.MediaBean;

import java.util.Collections;

class DragSortCallback extends ItemTouchHelper.Callback {
    final Fragment_MultiJoint fragment;

    DragSortCallback(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        // Linear layouts may drag in all four directions; other layout managers allow vertical
        // moves only. The swipe flags are 0, so swiping is disabled.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Position 0 has no list entry, and a target above selectedItems.size() lies past the last
        // entry, so both moves are refused.
        if (toPosition <= 0)
            return false;
        else if (toPosition > Fragment_MultiJoint.selectedItems.size()) {
            return false;
        }
        // adapter positions are one ahead of the list indices
        if (fromPosition < toPosition) {
            // Moving from 2 to 4 swaps list indices (1,2) and then (2,3), carrying the item from
            // index 1 to index 3 one step at a time; both lists get identical swaps.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(Fragment_MultiJoint.selectedItems, i - 1, i);
                Collections.swap(Fragment_MultiJoint.mediaList, i - 1, i);
            }
        } else {
            // Moving from 4 to 2 swaps (3,2) and then (2,1), carrying the item at index 3 down to
            // index 1.
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(Fragment_MultiJoint.selectedItems, i - 1, i - 2);
                Collections.swap(Fragment_MultiJoint.mediaList, i - 1, i - 2);
            }
        }
        // Only the moved row is animated here; clearView refreshes every row once the drag ends.
        fragment.adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Any exception here, such as a holder of another type failing the cast, is printed and
        // the rest of the drag-end handling is skipped.
        try {
            int pos = -1;
            // The dragged row's path is looked up in mediaList to see where the item ended up; pos
            // stays -1 when nothing matches.
            String pathVideo = ((Fragment_MultiJoint.MultiJointAdapter.ItemViewHolder) viewHolder).path;
            for (int i = 0; i < Fragment_MultiJoint.mediaList.size(); i++) {
                MediaBean o = Fragment_MultiJoint.mediaList.get(i);
                if (o.path == pathVideo) {
                    pos = i;
                    break;
                }
            }
            // The matched item becomes current, the play button shows the playing state, and
            // playback starts on that item.
            if (pos >= 0) {
                fragment.curMediaIndex = pos;
                fragment.playing = true;
                fragment.setPlayButtonState(true);
                fragment.playItem(true, fragment.curMediaIndex);
            }
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            // Leaving drag mode and refreshing all rows redraws every item in its normal state.
            fragment.adapter.setDragMode(false);
            fragment.adapter.notifyDataSetChanged();
            if (pos >= 0) {
                // pos + 1 turns the list index back into an adapter position, e.g. list index 2
                // scrolls to row 3.
                fragment.scrollToItem(pos + 1, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
