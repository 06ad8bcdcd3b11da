/*
 * Toggles apply-to-all on the independent seek page: it flips the icon's current selected state,
 * stores the result in selectAll, updates the icon and then tells the callback if one is set.
 */
package com.media.editor.material.newlut;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final IndependentSeekFragment fragment;

    SelectAllClickListener(IndependentSeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The new state comes from the icon rather than from the selectAll field.
        fragment.selectAll = !fragment.checkAllIcon.isSelected();
        fragment.setCheckAllSelected(fragment.selectAll);
        if (fragment.callback != null) {
            fragment.callback.onSelectAllChanged(fragment.itemIndex, fragment.selectAll);
        }
    }
}
