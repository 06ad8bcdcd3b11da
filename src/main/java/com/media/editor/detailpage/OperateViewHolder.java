/*
 * Binds the operation row of the discussion list. It switches the row's
 * ReplyOperatePageStateLayout among the loading, content, empty and error views according to the
 * item's state. The text and icon views are looked up but not set in bind.
 */
package com.media.editor.detailpage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;

/**
 * 评论操作布局ViewHolder<p/>
 */
public class OperateViewHolder extends DiscussViewHolder{
    public ReplyOperatePageStateLayout stateLayout;
    public TextView operateText;
    public ImageView operateIcon;
    public OperateViewHolder(View itemView, Context context) {
        super(itemView, context);
        // All three views are looked up once per holder, so bind does no view searches.
        stateLayout = itemView.findViewById(R.id.pageStateLayout);
        operateText = itemView.findViewById(R.id.tv_reply_operate);
        operateIcon = itemView.findViewById(R.id.iv_reply_operate);
    }

    @Override
    public void bind(DiscussItemBase item, int position) {
        // Other item types return without touching the layout, so it keeps its previous state.
        if (!(item instanceof DiscussItemOperate)){
            return;
        }

        final DiscussItemOperate operateItem = (DiscussItemOperate)item;

        // Maps the row's DiscussItemOperate.STATE_* to layouts; any other value leaves the layout unchanged.
        switch (operateItem.state){
            case DiscussItemOperate.STATE_LOADING:
                stateLayout.showLoading();
                break;
            case DiscussItemOperate.STATE_CONTENT:
                stateLayout.showContent();
                break;
            case DiscussItemOperate.STATE_EMPTY:
                stateLayout.showEmpty();
                break;
            case DiscussItemOperate.STATE_ERROR:
                stateLayout.showError();
                break;
        }
    }
}
