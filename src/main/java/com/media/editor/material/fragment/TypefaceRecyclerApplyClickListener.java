/*
 * Click handler that applies the recycler fragment's currentPath and currentFontId to its
 * contentView. A contentView that is not a RelativeLayout causes a ClassCastException that is only
 * logged.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

class TypefaceRecyclerApplyClickListener implements View.OnClickListener {
    final FragmentFontTypefaceRecyclerV owner;

    TypefaceRecyclerApplyClickListener(FragmentFontTypefaceRecyclerV fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.typefaceLoader.applyFont((RelativeLayout) owner.contentView, owner.currentPath, owner.currentFontId);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
