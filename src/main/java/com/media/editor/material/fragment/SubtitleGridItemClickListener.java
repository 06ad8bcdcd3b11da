/*
 * Routes a tap on a grid cell to selectSubtitle with the tapped position and view, and asks it to
 * check whether the font still has to be downloaded.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.AdapterView;

class SubtitleGridItemClickListener implements AdapterView.OnItemClickListener {
    final SubtitleListFragment owner;

    SubtitleGridItemClickListener(SubtitleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.selectSubtitle(position, view, true);
    }
}
