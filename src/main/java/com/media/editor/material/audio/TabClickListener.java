/*
 * Forwards the tapped tab's position to the adapter's onPageChanged, which notifies levelPanel and
 * slowPanel for positions 0 and 1.
 */
package com.media.editor.material.audio;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

class TabClickListener implements SmartTabLayout.OnTabClickListener {
    final VolumeEditFragment fragment;
    TabClickListener(VolumeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClicked(int position) {
        fragment.adapter.onPageChanged(position);
    }
}
