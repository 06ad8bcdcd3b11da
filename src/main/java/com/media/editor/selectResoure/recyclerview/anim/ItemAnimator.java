package com.media.editor.selectResoure.recyclerview.anim;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 素材网格的条目动画：选中状态变化（notifyItemChanged）时就地重绑，不做淡入淡出闪烁；增删仍有默认动画。
 */
public class ItemAnimator extends DefaultItemAnimator {
    public ItemAnimator() {
        setSupportsChangeAnimations(false);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        return true;
    }
}
