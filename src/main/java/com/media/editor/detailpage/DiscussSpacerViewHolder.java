/*
 * Holder for a spacer row that only shows its inflated layout, using the inherited no-op bind.
 */
package com.media.editor.detailpage;

import android.content.Context;
import android.view.View;

/**
 * Spacer ViewHolder
 */
public class DiscussSpacerViewHolder extends DiscussViewHolder{
    public DiscussSpacerViewHolder(View itemView, Context context) {
        super(itemView, context);
    }
}
