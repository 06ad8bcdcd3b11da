/*
 * Turns a tab tap into a pager page change; TypePageChangeListener then highlights that tab.
 */
package com.media.editor.material.audio.music_new;

class TabSelectForwarder implements MusicTypeFragment.TabSelectListener {
    final MusicTypeFragment owner;

    TabSelectForwarder(MusicTypeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onTabSelected(int i) {
        owner.typeViewPager.setCurrentItem(i);
    }
}
