/*
 * Binds CommentData rows for a MultiTypeAdapter whose type provider decides each row's type. Type
 * 0 fills the avatar, name, message and publish date, type 1 fills the list title, and any other
 * type is left as inflated.
 */
package com.media.editor.detailpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.media.editor.R;
import com.media.editor.util.ImageUtils;
import com.media.editor.widget.CommonViewHolder;
import com.media.editor.widget.ItemTypeProvider;
import com.media.editor.widget.MultiTypeAdapter;

import java.util.HashSet;

/**
 * 评论列表 adapter
 */
public class CommentListAdapter extends MultiTypeAdapter<CommentData> {

    private ItemClickListener itemClickListener;

    public CommentListAdapter(Context context, ItemTypeProvider<CommentData> typeProvider) {
        super(context, typeProvider);
    }

    /**
     * Because it is static, one set is shared by every adapter instance for the life of the
     * process.
     */
    public static HashSet<String> expandedIds = new HashSet<>();

    public void setItemClickListener(ItemClickListener l) {
        itemClickListener = l;
    }

    @Override
    public void bindItem(CommonViewHolder viewHolder, CommentData data) {
        switch (getItemViewType(viewHolder.getItemPosition())) {
            // comment item
            case 0:
                ImageView userView = (ImageView) viewHolder.getView(R.id.comment_avatar);
                // The placeholder replaces whatever image a reused row was showing before
                // ImageUtils.loadImage runs.
                userView.setImageResource(R.drawable.avatar_small); ImageUtils.loadImage(context, data.avatarUrl, userView);

                String name = data.nickName;
                // nickName takes priority; userName is shown only when nickName is null or empty.
                viewHolder.setText(R.id.comment_username, TextUtils.isEmpty(name) ? data.userName : name);

                viewHolder.setText(R.id.comment_content, data.message);

                viewHolder.setText(R.id.comment_create_time, data.publishDate);
                break;
            // list title item
            case 1:
                viewHolder.setText(R.id.comment_list_title, data.title);
                break;
            default:
                break;
        }

    }

    public interface ItemClickListener {
        public void onItemClick(View v, CommentData data, int position);
    }
}
