/*
 * Video tab of the picker: it loads an album through a MediaLoader of TYPE_VIDEO, with itself as
 * load listener, and reads its list from AlbumQueryHelper's video cache.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.entity.MediaItem;
import com.media.editor.selectResoure.loader.MediaLoader;
import com.media.editor.selectResoure.query.AlbumQueryHelper;

import java.util.List;

public class VideoSelectFragment extends BaseSelectFragment {

    private MediaLoader mediaLoader;

    @Override
    protected void loadAlbum(Album album) {
        // The previous loader is released before a new one is made, so only the latest load stays
        // live; onDestroy releases the last.
        if (mediaLoader != null) {
            mediaLoader.release();
        }
        mediaLoader = new MediaLoader(TYPE_VIDEO);
        mediaLoader.load(getActivity(), this);
        mediaLoader.loadAlbum(album);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaLoader != null) {
            mediaLoader.release();
        }
    }

    @Override
    protected List<MediaItem> getItems() {
        // Bucket state is restored before each read of the cache, as onResume also does.
        AlbumQueryHelper.getInstance().restoreBucketState();
        return AlbumQueryHelper.getInstance().getVideoItems();
    }

    @Override
    protected void clearSelection() {
        // onResume calls clearSelection only for the draft and child tabs, not for this one.
        AlbumQueryHelper.getInstance().setVideoItems(null);
    }

}
