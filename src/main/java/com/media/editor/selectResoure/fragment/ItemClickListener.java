package com.media.editor.selectResoure.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.commonui.DiscussActionListener;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.entity.MediaItem;

/**
 * Forwards a tap to selectMedia. A null bean is allowed through, since selectMedia returns early
 * when given one.
 */
class ItemClickListener implements DiscussActionListener.ItemClickCallback {


    final BaseSelectFragment fragment;

    ItemClickListener(BaseSelectFragment selectFragment) {
        fragment = selectFragment;
    }


    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int pos) {
        MediaItem item = (MediaItem) fragment.adapter.getItem(pos);
        if (item == null) {
            return;
        }
        MediaBean mediaBean = item.getMediaBean();
        fragment.selectMedia(mediaBean);

    }
}
