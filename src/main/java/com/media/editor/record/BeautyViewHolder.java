/*
 * Holder for one level item in the beauty list. Its index is fixed at construction, and
 * BeautyTabClickListener reads it from the view's tag to learn which level was tapped.
 */
package com.media.editor.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BeautyViewHolder extends RecyclerView.ViewHolder{

    public View rootView;
    public RelativeLayout bodyView;
    public ImageView iconView;
    public TextView timeText;
    public int index;

    public BeautyViewHolder(View itemView, int index) {
        super(itemView);
        this.rootView = itemView;
        this.index = index;
    }
}
