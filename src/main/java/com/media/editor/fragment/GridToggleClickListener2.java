/*
 * Toggles the record screen's grid overlay. It flips the fragment's gridVisible flag, shows or
 * removes the grid line view, and swaps the grid button's top drawable between the off and on
 * icons.
 */
package com.media.editor.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.media.editor.R;

class GridToggleClickListener2 implements View.OnClickListener {
    final RecordFragment3 fragment;

    GridToggleClickListener2(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.gridVisible = !fragment.gridVisible;
        fragment.gridLineView.setVisibility(fragment.gridVisible ? View.VISIBLE : View.GONE);
        Drawable drawable = fragment.getActivity().getResources().getDrawable(R.drawable.record_grid);
        if (fragment.gridVisible) {
            drawable = fragment.getActivity().getResources().getDrawable(R.drawable.record_grid_on);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        fragment.gridBtn.setCompoundDrawables(null, drawable, null, null);
    }
}
