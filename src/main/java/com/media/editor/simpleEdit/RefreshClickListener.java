/*
 * On click, only hides the activity's menu popup.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final SimpleEditActivity presenter;

    RefreshClickListener(SimpleEditActivity presenter) {
        this.presenter=presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.menuPopup.hide();
    }
}
