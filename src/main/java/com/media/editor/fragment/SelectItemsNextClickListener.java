package com.media.editor.fragment;

import android.view.View;

/**
 * "Next" button of the template flow.
 */
class SelectItemsNextClickListener implements View.OnClickListener {
    final Fragment_SelectItems owner;

    SelectItemsNextClickListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.confirmSelection();
    }
}
