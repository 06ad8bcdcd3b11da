/*
 * On click, calls the activity's reset, then hides the menu popup.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final SimpleEditActivity presenter;

    ResetClickListener(SimpleEditActivity presenter) {
        this.presenter=presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.reset();
        presenter.menuPopup.hide();
    }
}
