package com.media.editor.material.adpter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base view holder of the BaseSubtitleAdapter lists.
 */
public class BaseSubtitleViewHolder extends RecyclerView.ViewHolder {

    public BaseSubtitleViewHolder(View itemView) {
        super(itemView);
    }
}
