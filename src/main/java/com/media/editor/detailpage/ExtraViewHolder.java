package com.media.editor.detailpage;

import android.content.Context;
import android.view.View;

import com.media.editor.R;

/**
 * Extra ViewHolder
 */
public class ExtraViewHolder extends DiscussViewHolder{


    /**
     * ViewHolder that only looks up its background view.
     */
    public View backgroundView;
    public ExtraViewHolder(View itemView, Context context) {
        super(itemView, context);
        backgroundView = itemView.findViewById(R.id.bgView);
    }

    /**
     * Only DiscussItemExtra is accepted, and it has no data bound.
     */
    @Override
    public void bind(DiscussItemBase item, int position) {
        if (!(item instanceof DiscussItemExtra)){
            return;
        }
    }
}
