/*
 * Click handler that dismisses an AddEditorModeDialog and then runs the Runnable it was given;
 * both references are fixed at construction.
 */
package com.media.editor.base;

import android.view.View;

class AddEditorModeDismissListener implements View.OnClickListener {
    final AddEditorModeDialog dialog;
    final Runnable action;

    AddEditorModeDismissListener(AddEditorModeDialog dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.action.run();
    }
}
