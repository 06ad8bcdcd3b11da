package com.media.editor.widget;

/**
 * Tells a {@link MultiTypeAdapter} the view type and item layout of each row.
 */
public interface ItemTypeProvider<T> {
    int getItemViewType(int position, T data);

    /** Number of distinct view types (types must be 0 .. count-1 for ListView recycling). */
    int getViewTypeCount();

    int getItemLayoutId(int position, T data);
}
