/*
 * Binds a comment item into its row: avatar, user name, message, relative time and an id/pid debug
 * line. When the item is flagged for highlighting, it also plays a one-shot fade of the row
 * background through CommentHighlightListener.
 */
package com.media.editor.detailpage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.util.ImageUtils;

/**
 * 评论ViewHolder<p/>
 */
public class CommentViewHolder extends DiscussViewHolder{
    public ImageView avatarView;
    public TextView userNameView;
    public TextView contentView;
    public TextView timeView;
    public TextView testView;
    public CommentViewHolder(View itemView, Context context) {
        super(itemView, context);

        avatarView = itemView.findViewById(R.id.comment_avatar);
        userNameView = itemView.findViewById(R.id.comment_username);
        contentView = itemView.findViewById(R.id.comment_content);
        timeView = itemView.findViewById(R.id.comment_create_time);
        testView = itemView.findViewById(R.id.test_TextView);
    }

    @Override
    public void bind(DiscussItemBase item, int position) {
        // Other item types return here, and the row keeps whatever it showed before, since nothing
        // is reset.
        if (!(item instanceof DiscussItemComment)){
            return;
        }

        final DiscussItemComment comment = (DiscussItemComment)item;
        final boolean highLightShow = comment.isNeedHighLightShow();
        // The background is set on every bind, not only when highlighting, so a recycled holder
        // does not keep the tint of an earlier row.
        itemView.setBackgroundColor(highLightShow?0x14000000:0x00000000);
        // The flag is cleared at once, so the highlight plays only on the first bind; later
        // rebinds of the same item show it transparent.
        comment.setNeedHighLightShow(false);

        ImageUtils.loadImageWithPlaceholderNoCache(context,comment.getUserFace(),avatarView,R.drawable.avatar_small);
        userNameView.setText(comment.getUserName());
        contentView.setText(comment.message);
        timeView.setText(comment.getTimeInterval());
        testView.setText("id="+comment.id+",pid="+comment.pid);

        if(highLightShow){
            // The fade starts at the same 0x14 alpha set above and runs for 800 ms down to fully
            // transparent.
            ValueAnimator highlight = ValueAnimator.ofFloat(0,1);
            highlight.addUpdateListener(new CommentHighlightListener(this));
            highlight.setDuration(800);
            highlight.start();
        }
    }
}
