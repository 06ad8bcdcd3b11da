/*
 * Apply-button handler for the second recycler font dialog. It dismisses the dialog first, then
 * applies fontPath and fontId to the dialog's content view.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.RelativeLayout;

class RecyclerV2ApplyClickListener implements View.OnClickListener {
    final FragmentDialogFontTypefaceRecyclerV2 adapter;

    RecyclerV2ApplyClickListener(FragmentDialogFontTypefaceRecyclerV2 adapter) {

        this.adapter = adapter;

    }

    @Override
    public void onClick(View v) {
        adapter.dismiss();
        try {
            // A content view that is not a RelativeLayout skips the font step with a printed stack
            // trace.
            adapter.fontHelper.applyFont((RelativeLayout) adapter.contentView,
                    adapter.fontPath, adapter.fontId);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
