package com.media.editor.material.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a TagFlowLayout: one view per item; notifyDataChanged() makes the layout rebuild its tags.
 */
public abstract class TagFlowAdapter {
    private List<?> data;
    private OnDataChangedListener onDataChangedListener;

    public TagFlowAdapter(List<?> data) {
        this.data = data != null ? data : new ArrayList<>();
    }

    public void setData(List<?> data) {
        this.data = data != null ? data : new ArrayList<>();
        notifyDataChanged();
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, Object o);

    /**
     * Whether the tag starts checked when the layout is built; none by default.
     */
    public boolean setSelected(int position, Object o) {
        return false;
    }

    /**
     * Called when the tag at position becomes checked (view is the tag's own view).
     */
    public void onSelected(int position, View view) {
    }

    /**
     * Called when the tag at position is unchecked.
     */
    public void unSelected(int position, View view) {
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
