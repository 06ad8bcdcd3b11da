/*
 * Album-backed media grid for BaseSelectFragment. Its items are read from, and cleared in, the
 * shared AlbumQueryHelper singleton. loadAlbum builds a new MediaLoader with 3, binds it to the
 * activity and this fragment, and starts loading the given album.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.entity.MediaItem;
import com.media.editor.selectResoure.loader.MediaLoader;
import com.media.editor.selectResoure.query.AlbumQueryHelper;

import java.util.List;

/**
 * desc 素材选择界面.
 */
public class AlbumMediaFragment extends BaseSelectFragment {

    private MediaLoader loader;

    @Override
    protected void loadAlbum(Album album) {
        // The previous loader is released before the field is overwritten, because after that this
        // fragment keeps no reference through which to release it.
        if (loader != null) {
            loader.release();
        }
        loader = new MediaLoader(3);
        loader.load(getActivity(), this);
        loader.loadAlbum(album);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when loadAlbum never ran.
        if (loader != null) {
            loader.release();
        }
    }

    @Override
    protected List<MediaItem> getItems() {
        // restoreBucketState runs on every read, before the items are fetched.
        AlbumQueryHelper.getInstance().restoreBucketState();
        return AlbumQueryHelper.getInstance().getAiItems();
    }

    @Override
    protected void clearSelection() {
        AlbumQueryHelper.getInstance().setAiItems(null);
    }

}
