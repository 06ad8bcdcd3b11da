/*
 * Click handler that applies the main fragment's fontTypefacePath and fontId to its contentView. A
 * contentView that is not a RelativeLayout causes a ClassCastException that is only logged.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

class TypefaceApplyClickListener implements View.OnClickListener {
    final FragmentFontTypefaceMain owner;

    TypefaceApplyClickListener(FragmentFontTypefaceMain fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            owner.typefaceHelper.applyFont((RelativeLayout) owner.contentView, owner.fontTypefacePath, owner.fontId);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
