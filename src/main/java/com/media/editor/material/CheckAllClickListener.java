package com.media.editor.material;

import android.view.View;

/**
 * Flips the apply-to-all check each time it is tapped.
 */
class CheckAllClickListener implements View.OnClickListener {
    final CutToSeekbarHelper helper;

    CheckAllClickListener(CutToSeekbarHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View view) {
        if (helper.checkAllIcon.isSelected()) {
            helper.checkAllIcon.setSelected(false);
        } else {
            helper.checkAllIcon.setSelected(true);
        }
    }
}
