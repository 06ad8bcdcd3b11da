package com.media.editor.simpleEdit;

import android.view.View;

/**
 * "Cancel" in the leave dialog: stays on the page.
 */
class ExitCancelListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ExitCancelListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        if (screen.exitDialog != null) {
            screen.exitDialog.dismiss();
        }
    }
}
