/*
 * Close button of the give-up dialog; it only dismisses that dialog and changes no export state.
 */
package com.media.editor.publish;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ComposeFragment owner;

    CloseClickListener(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.giveUpDialog.dismiss();
    }
}
