package com.media.editor.fragment;

import android.view.View;

/**
 * The extra cell of the grid opens the system camera; the photo comes back in onActivityResult.
 */
class SelectItemsExtraClickListener implements View.OnClickListener {
    final Fragment_SelectItems owner;

    SelectItemsExtraClickListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.getContext() == null) {
            return;
        }
        owner.openCamera(owner.getContext());
    }
}
