package com.media.editor.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.media.editor.R;

/**
 * Toggles the camera grid overlay. It flips the fragment's gridShown flag, shows or hides the grid
 * view to match, and swaps the grid button's top icon between its off and on drawables.
 */
class GridToggleClickListener implements View.OnClickListener {

    final RecordFragment2 fragment;

    GridToggleClickListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.gridShown = !fragment.gridShown;
        // GONE also drops the overlay from layout, unlike INVISIBLE.
        fragment.gridLineView.setVisibility(fragment.gridShown ? View.VISIBLE : View.GONE);

        // 切换Icon状态
        Drawable gridDrawable = fragment.getActivity().getResources().getDrawable(R.drawable.record_grid);
        // The off icon is loaded first and replaced only when the grid is now on.
        if (fragment.gridShown) {
            gridDrawable = fragment.getActivity().getResources().getDrawable(R.drawable.record_grid_on);
        }
        // Bounds must be set before setCompoundDrawables, or the icon draws at zero size.
        gridDrawable.setBounds(0, 0, gridDrawable.getMinimumWidth(), gridDrawable.getMinimumHeight());
        fragment.gridButton.setCompoundDrawables(null, gridDrawable, null, null);
    }
}
