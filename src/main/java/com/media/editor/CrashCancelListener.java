package com.media.editor;

import android.view.View;

/**
 * "Cancel" on the crash dialog: closes it.
 */
class CrashCancelListener implements View.OnClickListener {
    final MainActivity activity;

    CrashCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.breakDownDialog != null) {
            activity.breakDownDialog.dismiss();
        }
    }
}
