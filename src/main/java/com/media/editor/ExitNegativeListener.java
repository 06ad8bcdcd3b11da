package com.media.editor;

import android.view.View;

/**
 * "Cancel" on the exit dialog: stays in the app.
 */
class ExitNegativeListener implements View.OnClickListener {
    final MainActivity activity;

    ExitNegativeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.exitDialog != null) {
            activity.exitDialog.dismiss();
        }
    }
}
