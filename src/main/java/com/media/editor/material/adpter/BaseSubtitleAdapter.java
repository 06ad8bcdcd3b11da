package com.media.editor.material.adpter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base of the material list adapters (subtitles, stickers, mix modes): keeps the list the
 * subclass binds, shared by reference. setItems and setData are the two names the subclasses use.
 */
public abstract class BaseSubtitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<?> data;

    public void setItems(List<?> items) {
        this.data = items;
    }

    public void setData(List<?> items) {
        this.data = items;
    }

    public List<?> getData() {
        return data;
    }
}
