/*
 * Holder for an empty filler row; it binds no data and keeps the base class's empty bind.
 */
package com.media.editor.detailpage;

import android.content.Context;
import android.view.View;

/**
 * 空白区域的ViewHolder<p/>
 */
public class DiscussEmptyViewHolder extends DiscussViewHolder{
    public DiscussEmptyViewHolder(View itemView, Context context) {
        super(itemView, context);
    }
}
