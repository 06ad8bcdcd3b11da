package com.media.editor.material.audio.music_new;

/**
 * Row actions of a category page of the online music library, handed to the music page's
 * listener: a play/pause tap plays the song (downloading it first when needed), "use" selects it.
 */
class MusicNetworkItemListener implements MusicListAdapter.OnMusicActionListener {
    final MusicNetworkFragment fragment;

    MusicNetworkItemListener(MusicNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMusicClick(MusicSingleBean bean) {
        if (bean != null && fragment.loadingListener != null) {
            fragment.loadingListener.onMusicSelected(bean);
        }
    }

    @Override
    public void onMusicPlay(MusicSingleBean bean, boolean needStartTime) {
        if (bean != null && fragment.loadingListener != null) {
            fragment.loadingListener.onMusicAction(bean, needStartTime);
        }
    }

    @Override
    public void onMusicLongClick(MusicSingleBean bean) {
    }
}
