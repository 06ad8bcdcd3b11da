/*
 * Forwards a grid item tap to the fragment's onMaterialSelected with the tapped position.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.AdapterView;

class PipItemClickListener implements AdapterView.OnItemClickListener {
    final PipMaterialFragment2 fragment;

    PipItemClickListener(PipMaterialFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onMaterialSelected(position);
    }
}
