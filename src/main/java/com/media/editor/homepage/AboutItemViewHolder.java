/*
 * Holds one row's icon and name views, which AboutDialogAdapter.createItemHolder fills in, plus a
 * position that bindItem resets to the bound adapter index.
 */
package com.media.editor.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class AboutItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView nameView;
    public int position;

    public AboutItemViewHolder(View itemView, int position) {
        super(itemView);
        this.position = position;
    }
}
