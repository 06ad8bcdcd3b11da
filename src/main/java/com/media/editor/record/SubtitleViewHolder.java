/*
 * Holder for a draggable subtitle item; it finds its body, duration text, icon and subtitle icon
 * views once, in the constructor.
 */
package com.media.editor.record;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.widget.draglayout.adapter.DragAdapter;

public class SubtitleViewHolder extends DragAdapter.DragViewHolder {

    public RelativeLayout bodyView;

    public TextView timeText;

    public ImageView iconView;

    /**
     * Kept as given; nothing in this class reads it.
     */
    public Drawable defaultIcon;

    public ImageView subtitleIcon;

    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemMoved() {

    }

    @Override
    public void onItemReleased() {

    }

    /**
     * Only clearing has an effect, removing the body's background; selection, move and release do
     * nothing.
     */
    @Override
    public void onItemClear() {
        bodyView.setBackground(null);

    }

    public SubtitleViewHolder(View itemView, Drawable defaultIcon) {
        super(itemView);
        this.defaultIcon = defaultIcon;
        // A missing id leaves the field null, and a view of a different type makes the cast throw.
        this.bodyView = (RelativeLayout) itemView.findViewById(R.id.body_view);
        this.timeText = (TextView) itemView.findViewById(R.id.time_len);
        this.iconView = (ImageView) itemView.findViewById(R.id.icon);
        this.subtitleIcon = (ImageView) itemView.findViewById(R.id.iv_subtitle);
    }

}
