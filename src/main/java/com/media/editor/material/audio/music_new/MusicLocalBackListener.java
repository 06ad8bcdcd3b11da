/*
 * Connects the parent panel's back, leave and VIP-refresh events to the local music fragment. Back
 * and leave both stop any preview; back also asks the close listener to load, and a VIP-state
 * refresh redraws every row of the adapter.
 */
package com.media.editor.material.audio.music_new;

class MusicLocalBackListener implements MusicSelectFragment.LocalBackListener {
    final MusicLocalFragment fragment;

    MusicLocalBackListener(MusicLocalFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onBack() {
        fragment.stopPlayback();
        if (fragment.closeListener != null) {
            fragment.closeListener.onLoadRequested();
        }
    }

    @Override
    public void onLeave() {
        fragment.stopPlayback();
    }

    @Override
    public void refreshVipState() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
