package com.media.editor;

import android.view.View;

/**
 * "I know" on the dialog that tells of a draft whose clips are missing: closes it.
 */
class LossKnowListener implements View.OnClickListener {
    final MainActivity activity;

    LossKnowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.lossDialog != null) {
            activity.lossDialog.dismiss();
        }
    }
}
