/*
 * Grid item click handler that passes the tapped position and view to
 * FontTypefaceFragment.selectItem, where selection and font application happen.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.AdapterView;

class TypefaceItemClickListener implements AdapterView.OnItemClickListener {
    final FontTypefaceFragment owner;

    TypefaceItemClickListener(FontTypefaceFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.selectItem(position, view);
    }
}
