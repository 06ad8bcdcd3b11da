/*
 * Forwards a grid item tap to the fragment's album listener, passing the item's media list and
 * category name, then logs a statistics event that carries that name.
 */
package com.media.editor.aialbum;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.scan.MediaBean;

import java.util.HashMap;
import java.util.List;

class AlbumItemClickAdapter implements AlbumAdapter.AlbumItemClickListener {
    final AiAlbumFragment fragment;

    AlbumItemClickAdapter(AiAlbumFragment aiAlbumFragment) {
        this.fragment = aiAlbumFragment;
    }

    @Override
    public void onItemClick(List<MediaBean> mediaBeans, String aiType) {
        // With no listener set, the tap only logs.
        if (fragment.listener != null) {
            fragment.listener.onAlbumClick(mediaBeans, aiType);
        }
        try {
            // Sent only outside overseas mode; any exception is printed, so logging cannot break
            // the tap.
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("itemName", aiType);
                StatisticsHelper.onEvent(fragment.getContext(), "qhme_aialbum_item_click", params);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
