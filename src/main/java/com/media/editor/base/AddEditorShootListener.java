/*
 * Click handler for the shoot button: the dialog is dismissed before the shoot action runs, so the
 * action starts with the sheet already closing.
 */
package com.media.editor.base;

import android.view.View;

class AddEditorShootListener implements View.OnClickListener {
    final AddEditorDialog dialog;
    final Runnable action;

    AddEditorShootListener(AddEditorDialog dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.action.run();
    }
}
