package com.media.editor.material.fragment;

import com.google.android.material.tabs.TabLayout;

/**
 * Switching sticker classify tabs: animated stickers of the pages other than the one holding the
 * selection stop.
 */
class StickerTabSelectListener implements TabLayout.OnTabSelectedListener {
    final StickerClassifyFragment fragment;

    StickerTabSelectListener(StickerClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.setOtherChildrenVisibility(false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
