/*
 * Grid item click listener that passes the clicked position and view to the page fragment's
 * onStyleSelected and ignores the parent and row id; the page installs it in onViewCreated.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.AdapterView;

class ArtStylePageItemClickListener implements AdapterView.OnItemClickListener {
    final ArtStylePageFragment pageFragment;

    ArtStylePageItemClickListener(ArtStylePageFragment pageFragment) {
        this.pageFragment = pageFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.pageFragment.onStyleSelected(position, view);
    }
}
