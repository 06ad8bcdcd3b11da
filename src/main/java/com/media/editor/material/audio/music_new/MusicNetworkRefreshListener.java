/*
 * Loads the next page when the network list's load-more is triggered. It first tells the loading
 * listener onClose, then raises the page before loading, so the first load-more after page 1
 * fetches page 2.
 */
package com.media.editor.material.audio.music_new;

class MusicNetworkRefreshListener implements com.scwang.smartrefresh.layout.listener.OnLoadMoreListener{
    final MusicNetworkFragment networkFragment;

    MusicNetworkRefreshListener(MusicNetworkFragment networkFragment){
        this.networkFragment = networkFragment;
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if(networkFragment.loadingListener!=null){
            networkFragment.loadingListener.onClose();
        }
        networkFragment.page++;
        networkFragment.loadPage(networkFragment.page, networkFragment.category);
    }
}
