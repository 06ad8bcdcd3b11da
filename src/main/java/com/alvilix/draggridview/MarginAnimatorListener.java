package com.alvilix.draggridview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of the drag grid: builds and binds the item views that ViewRecycler hands out, and
 * reorders its data when an item is dragged (moveItem swaps two positions, shiftItem moves one item
 * and shifts the ones between).
 */
public abstract class MarginAnimatorListener {

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract int getItemCount();

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(int position, ViewHolder holder);

    /** Swaps the items at from and to. */
    public abstract void moveItem(int from, int to);

    /** Moves the item at from to to; the items in between shift by one. */
    public abstract void shiftItem(int from, int to);
}
