/*
 * Click handler bound to one tab row. It marks that position as selected, then asks the listener
 * to move the pager; if the page changes, onPageSelected calls updateSelection again with the same
 * index.
 */
package com.media.editor.material.audio.sound;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final SoundDialogFragment.TabAdapter adapter;
    final int position;

    TabClickListener(SoundDialogFragment.TabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.updateSelection(position);
        if (adapter.listener != null) {
            adapter.listener.selectTab(position);
        }
    }
}
