/*
 * Holds one LUT list cell's views together with the position it was created for;
 * LutItemClickListener reads this holder from a clicked view's tag.
 */
package com.media.editor.material.lut;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * LUT Item 的 ViewHolder
 */
public class LutViewHolder extends RecyclerView.ViewHolder {

    /**
     * Shadows RecyclerView.ViewHolder's own itemView field with the same view passed to the
     * constructor.
     */
    public View itemView;
    public int position;
    public RelativeLayout container;
    public ImageView thumbnail;
    public ImageView thumbnailOverlay;
    public TextView nameText;
    public View selectedBorder;
    public ImageView badgeIcon;
    public ImageView favoriteIcon;

    public LutViewHolder(View itemView, int position) {
        super(itemView);
        this.itemView = itemView;
        this.position = position;
    }
}
