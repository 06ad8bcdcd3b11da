/*
 * Click handler for the typeface dialog that dismisses it, then applies the chosen font path and
 * id to the dialog's content view through its typefaceHelper.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

class FontTypefaceClickListener implements View.OnClickListener {
    final FragmentDialogFontTypeface fragment;

    FontTypefaceClickListener(FragmentDialogFontTypeface fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
        // Content that is not a RelativeLayout throws ClassCastException before applyFont runs,
        // and the exception is only logged.
        try {
            fragment.typefaceHelper.applyFont((RelativeLayout) fragment.contentView, fragment.fontTypefacePath, fragment.fontId);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
