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
    /**
     * Holds the state layout and the operate text and icon; only the state layout is driven by
     * bind.
     */
    public ReplyOperatePageStateLayout stateLayout;
    public TextView operateText;
    public ImageView operateIcon;
    public OperateViewHolder(View itemView, Context context) {
        super(itemView, context);
        stateLayout = itemView.findViewById(R.id.pageStateLayout);
        operateText = itemView.findViewById(R.id.tv_reply_operate);
        operateIcon = itemView.findViewById(R.id.iv_reply_operate);
    }

    @Override
    public void bind(DiscussItemBase item, int position) {
        // Other item types are ignored.
        if (!(item instanceof DiscussItemOperate)){
            return;
        }

        final DiscussItemOperate operateItem = (DiscussItemOperate)item;

        // Maps state codes to layouts: 1 loading, 2 error, 3 empty, 4 content; any other value
        // leaves the layout unchanged.
        switch (operateItem.state){
            case 1:
                stateLayout.showLoading();
                break;
            case 4:
                stateLayout.showContent();
                break;
            case 3:
                stateLayout.showEmpty();
                break;
            case 2:
                stateLayout.showError();
                break;
        }
    }
}
