package com.media.editor.material;

import android.view.View;

/**
 * A tapped transition becomes the clip's transition.
 */
class ItemClickListener implements View.OnClickListener {
    final CutToFragment fragment;

    ItemClickListener(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof CutToFragment.TransitionViewHolder)) {
            return;
        }
        int position = ((CutToFragment.TransitionViewHolder) tag).position;
        if (position == fragment.adapter.selectedPosition) {
            return;
        }
        fragment.selectItem(position);
        fragment.scrollToCenter(position, true);
    }
}
