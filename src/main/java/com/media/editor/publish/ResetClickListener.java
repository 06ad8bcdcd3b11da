/*
 * Calls handleShare with true, false and null, then leaves the page through goBack.
 */
package com.media.editor.publish;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final ComposeFragment owner;

    ResetClickListener(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.handleShare(true, false, null);
        owner.goBack();
    }
}
