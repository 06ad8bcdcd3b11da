/*
 * Detail-tap callback for grid cells: it looks up the clicked MediaItem in the fragment's adapter
 * and, when item, bean and select callback all exist, asks the callback to show that bean.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

import com.media.editor.selectResoure.entity.MediaItem;
import com.media.editor.selectResoure.recyclerview.MediaAdapter;

class ItemDetailClickListener implements MediaAdapter.AdapterClickListener {


    final BaseSelectFragment fragment;

    ItemDetailClickListener(BaseSelectFragment selectFragment) {
        fragment = selectFragment;
    }


    @Override
    public void onItemDetailClick(View itemView, int position) {
        MediaItem item = (MediaItem) fragment.adapter.getItem(position);
        if (item == null || item.getMediaBean() == null || fragment.selectCallback == null) {
            return;
        }
        fragment.selectCallback.showDetail(fragment, item.getMediaBean());
    }
}
