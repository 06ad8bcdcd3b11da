package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Only hides the menu popup.
 */
class RefreshClickListener implements View.OnClickListener {
    final SimpleEditConfig presenter;

    RefreshClickListener(SimpleEditConfig presenter) {
        this.presenter=presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.menuPopup.hide();
    }
}
