package com.media.editor.material.audio.music_new;

/**
 * Load-more handler; it advances the page and fetches it. The page is not rolled back if the
 * request fails.
 */
class MusicNetworkRefreshListener implements com.scwang.smartrefresh.layout.c.b{
    final MusicNetworkFragment networkFragment;

    MusicNetworkRefreshListener(MusicNetworkFragment networkFragment){
        this.networkFragment = networkFragment;
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {
        if(networkFragment.loadingListener!=null){
            networkFragment.loadingListener.onClose();
        }
        networkFragment.page++;
        networkFragment.loadPage(networkFragment.page, networkFragment.category);
    }
}
