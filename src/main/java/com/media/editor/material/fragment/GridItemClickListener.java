/*
 * Grid item click listener that passes the tapped position and its view to the owner's selectItem,
 * flagged as a real click.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final SubtitleTabItemFragment owner;

    GridItemClickListener(SubtitleTabItemFragment subtitleTabItemFragment) {
        owner = subtitleTabItemFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.selectItem(position, view, true);
    }
}
