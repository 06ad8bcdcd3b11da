/*
 * Lets MusicSelectFragment drive this fragment. onBack and onLeave stop playback and release the
 * player, and onBack then asks typeCallback to load. refreshVipState rebinds every page's list so
 * its rows redraw.
 */
package com.media.editor.material.audio.music_new;

class StopOnNetBackListener implements MusicSelectFragment.NetBackListener {
    final MusicTypeFragment owner;

    StopOnNetBackListener(MusicTypeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onBack() {
        owner.stopPlaying();
        owner.releasePlayer();
        if (null != owner.typeCallback) {
            owner.typeCallback.onLoadRequested();
        }
    }

    @Override
    public void onLeave() {
        owner.releasePlayer();
        owner.stopPlaying();
    }

    @Override
    public void refreshVipState() {
        // There is nothing to refresh until setupPager has built the pages.
        if (owner.typePagerAdapter == null || owner.typePagerAdapter.fragments == null) {
            return;
        }
        for (MusicNetworkFragment page : owner.typePagerAdapter.fragments) {
            if (page != null && page.adapter != null) {
                page.adapter.notifyDataSetChanged();
            }
        }
    }
}
