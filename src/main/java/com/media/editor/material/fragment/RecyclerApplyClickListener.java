/*
 * Apply-button handler for the recycler font dialog. It dismisses the dialog first, then applies
 * the dialog's typefacePath and fontId to its content view.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

class RecyclerApplyClickListener implements View.OnClickListener {
    final FragmentDialogFontTypefaceRecyclerV fontTypeface;

    RecyclerApplyClickListener(FragmentDialogFontTypefaceRecyclerV fontTypeface) {

        this.fontTypeface = fontTypeface;
    }

    @Override
    public void onClick(View v) {
        fontTypeface.dismiss();
        try {
            // A content view that is not a RelativeLayout skips the font step with a printed stack
            // trace.
            fontTypeface.fontHelper.applyFont((RelativeLayout) fontTypeface.contentView,
                    fontTypeface.typefacePath, fontTypeface.fontId);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
