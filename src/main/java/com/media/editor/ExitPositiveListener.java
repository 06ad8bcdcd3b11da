package com.media.editor;

import android.view.View;

/**
 * "Exit" on the exit dialog: closes the dialog and the main screen.
 */
class ExitPositiveListener implements View.OnClickListener {
    final MainActivity activity;

    ExitPositiveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.exitDialog != null) {
            activity.exitDialog.dismiss();
        }
        activity.finish();
    }
}
