/*
 * Binds a reply item into its row: avatar, user name, styled text from getSpannableString,
 * relative time and an id/pid debug line. It tints the inner container rather than the whole row.
 * A highlighted reply starts darker and fades through ReplyHighlightListener to the same light
 * tint an ordinary reply always shows.
 */
package com.media.editor.detailpage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.util.ImageUtils;

/**
 * 回复ViewHolder<p/>
 */
public class ReplyViewHolder extends DiscussViewHolder{
    public RelativeLayout container;
    public ImageView avatarView;
    public TextView userNameView;
    public TextView contentView;
    public TextView timeView;
    public TextView testView;

    public ReplyViewHolder(View itemView, Context context) {
        super(itemView, context);

        container = itemView.findViewById(R.id.replayContainer);
        avatarView = itemView.findViewById(R.id.comment_avatar);
        userNameView = itemView.findViewById(R.id.comment_username);
        contentView = itemView.findViewById(R.id.comment_content);
        timeView = itemView.findViewById(R.id.comment_create_time);
        testView = itemView.findViewById(R.id.test_TextView);
    }

    @Override
    public void bind(DiscussItemBase item, int position) {
        // Other item types are ignored and leave the row as it was.
        if (!(item instanceof DiscussItemReply)){
            return;
        }

        final DiscussItemReply reply = (DiscussItemReply)item;
        final boolean highLightShow = reply.isNeedHighLightShow();
        // Ordinary replies get 0x08000000, a lighter tint than the 0x14 highlight. The colour is
        // set on every bind, so a recycled holder drops an earlier highlight.
        container.setBackgroundColor(highLightShow?0x14000000:0x08000000);
        // The flag is cleared at once, so the fade plays only on the first bind.
        reply.setNeedHighLightShow(false);

        ImageUtils.loadImageWithPlaceholderNoCache(context,reply.getUserFace(),avatarView,R.drawable.avatar_small);
        userNameView.setText(reply.getUserName());
        // The spannable form of the reply text is used, so any styling it carries is kept.
        contentView.setText(reply.getSpannableString());
        timeView.setText(reply.getTimeInterval());
        testView.setText("id="+reply.id +",pid="+reply.pid);

        if(highLightShow){
            ValueAnimator highlight = ValueAnimator.ofFloat(0,1);
            highlight.addUpdateListener(new ReplyHighlightListener(this));
            // The fade lasts 800 ms, the same length as the comment highlight.
            highlight.setDuration(800);
            highlight.start();
        }
    }
}
