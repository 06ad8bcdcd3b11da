package com.media.editor.material;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * A group tab scrolls the transition strip to the first transition of that group.
 */
class TabClickListener implements SmartTabLayout.OnTabClickListener {
    final CutToFragment fragment;

    TabClickListener(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClicked(int position) {
        if (fragment.items == null || position < 0 || position >= fragment.items.length) {
            return;
        }
        fragment.scrollToCenter(fragment.items[position].start, false);
    }
}
