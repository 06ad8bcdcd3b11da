/*
 * Handles a tap in the album list. Position 0 turns AlbumQueryHelper scanning on and any other
 * position turns it off. The tapped Album then goes to fragment.selectAlbum, the ripple panel
 * collapses and the top bar close view is shown.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.commonui.adapter.ItemClickCallback;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.query.AlbumQueryHelper;

class AlbumSelectListener implements ItemClickCallback {

    final SelectResFragment fragment;

    AlbumSelectListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // For example, tapping the first row enables scanning and tapping position 3 disables it.
        if (position == 0) {
            AlbumQueryHelper.getInstance().setScanEnabled(true);
        } else {
            AlbumQueryHelper.getInstance().setScanEnabled(false);
        }
        Album album = fragment.albumAdapter.getItem(position);
        fragment.selectAlbum(album);
        fragment.rippleLayout.collapse();
        fragment.topBarCloseView.setVisibility(View.VISIBLE);
    }
}
