/*
 * Adapter callback that passes press and release on an effect item to the effect screen. A press
 * shows or hides the parent editor's VIP badge according to the item's VIP flag, then opens a
 * filter. A release closes it, and plain clicks do nothing.
 */
package com.media.editor.material.fragment;

import com.media.editor.fragment.EditFragment;
import com.media.editor.material.adpter.VisualEffectCategoryAdapter;

class EffectAdapterListener implements VisualEffectCategoryAdapter.VisualEffectItemListener {
    final VisualEffectDialogFragment owner;

    EffectAdapterListener(VisualEffectDialogFragment parent) {
        owner = parent;
    }

    @Override
    public void onItemPress(int position, int pressColor) {
        // position indexes effectItems, the same list the adapter was built from.
        if (owner.effectItems.get(position).isVip()) {
            if (owner.getParentFragment() != null && owner.getParentFragment() instanceof EditFragment) {
                ((EditFragment) owner.getParentFragment()).showVipTopSign(true, "effect");
            }
        } else {
            if (owner.getParentFragment() != null && owner.getParentFragment() instanceof EditFragment) {
                ((EditFragment) owner.getParentFragment()).showVipTopSign(false, "effect");
            }
        }
        owner.onItemActionDown(position, pressColor);
    }

    @Override
    public void onItemRelease(int position) {
        owner.onItemActionUp(position);
    }

    @Override
    public void onItemClick(int position) {

    }
}
