/*
 * Base holder for the discussion list. It keeps the context and an action callback for subclasses,
 * and each subclass overrides bind to fill its own row type.
 */
package com.media.editor.detailpage;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.commonui.DiscussActionListener;

/**
 * Discuss模块的ViewHolder基类<p/>
 * 数据绑定<b>均在子类中，在bind(DiscussItemBase item, int position)函数中</b><p/>
 */
public class DiscussViewHolder extends RecyclerView.ViewHolder{
    protected Context context;
    /**
     * Null until setCallback is called.
     */
    protected DiscussActionListener callback;

    public DiscussViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    public void setCallback(DiscussActionListener callback) {
        this.callback = callback;
    }

    /**
     * The default does nothing, so row types that don't override it show their layout unchanged.
     */
    public void bind(DiscussItemBase item,int position){

    }
}
