/*
 * Switches the panel to the soft tab when that tab is tapped; a tap while it is already selected
 * does nothing, so the highlight is not redone.
 */
package com.media.editor.record;

import android.view.View;

class BeautySoftClickListener implements View.OnClickListener {
    final BeautyDialogFragment owner;

    BeautySoftClickListener(BeautyDialogFragment beautyDialogFragment) {
        this.owner = beautyDialogFragment;
    }

    @Override
    public void onClick(View v) {
        if (!owner.softTab.isSelected()) {
            owner.selectTab(true);
        }
    }
}
