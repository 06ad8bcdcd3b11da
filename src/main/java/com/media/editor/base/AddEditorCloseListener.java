/*
 * Click handler for the add dialog's close view: it dismisses the dialog first, then runs the
 * reset action the dialog was given.
 */
package com.media.editor.base;

import android.view.View;

class AddEditorCloseListener implements View.OnClickListener {
    final AddEditorDialog dialog;
    final Runnable action;

    AddEditorCloseListener(AddEditorDialog dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.action.run();
    }
}
