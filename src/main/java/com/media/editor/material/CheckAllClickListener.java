package com.media.editor.material;

import android.view.View;

/**
 * Flips the apply-to-all check each time it is tapped: the helper's, or the panel's own (CutToFragment's, which
 * dealConfirmDo reads).
 */
class CheckAllClickListener implements View.OnClickListener {
    final CutToSeekbarHelper helper;
    final View checkAllIcon;

    CheckAllClickListener(CutToSeekbarHelper helper) {
        this.helper = helper;
        checkAllIcon = helper.checkAllIcon;
    }

    CheckAllClickListener(CutToFragment host) {
        helper = host.seekbarHelper;
        checkAllIcon = host.checkAllIcon;
    }

    @Override
    public void onClick(View view) {
        if (checkAllIcon.isSelected()) {
            checkAllIcon.setSelected(false);
        } else {
            checkAllIcon.setSelected(true);
        }
    }
}
