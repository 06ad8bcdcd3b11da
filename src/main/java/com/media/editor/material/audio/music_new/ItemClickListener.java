/*
 * Click handler bound to one tab index: it marks that tab selected in the owning adapter, then
 * notifies the adapter's tab listener if one is set.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final int position;

    final MusicTypeFragment.TypeTabAdapter owner;

    ItemClickListener(MusicTypeFragment.TypeTabAdapter parent, int index) {
        owner = parent;
        position = index;
    }

    @Override
    public void onClick(View v) {
        owner.selectTab(position);
        if (owner.tabListener != null) {
            owner.tabListener.onTabSelected(position);
        }
    }
}
