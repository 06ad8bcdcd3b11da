package com.media.editor.simpleEdit;

import android.view.View;

/**
 * "Exit" in the leave dialog: closes the dialog and the split screen.
 */
class ExitConfirmListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ExitConfirmListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        if (screen.exitDialog != null) {
            screen.exitDialog.dismiss();
        }
        screen.dealBack();
    }
}
