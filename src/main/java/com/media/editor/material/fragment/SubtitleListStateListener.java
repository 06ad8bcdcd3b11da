/*
 * Gives the subtitle list's error views a retry: a tap on the network-error or server-error state
 * calls loadSubtitles again, while taps on the login and empty states are ignored.
 */
package com.media.editor.material.fragment;

import com.media.editor.commonui.PageStateLayout;

class SubtitleListStateListener implements PageStateLayout.StateClickListener {
    final SubtitleListFragment owner;

    SubtitleListStateListener(SubtitleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorNetStateClick() {
        owner.loadSubtitles();
    }

    @Override
    public void onErrorServerStateClick() {
        owner.loadSubtitles();
    }

    @Override
    public void onLoginStateClick() {

    }

    @Override
    public void onEmptyStateClick() {

    }
}
