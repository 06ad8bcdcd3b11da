/*
 * Click handler for the dialog's edit button: it dismisses the dialog, then runs the edit action
 * passed to the dialog's constructor.
 */
package com.media.editor.base;

import android.view.View;

class AddEditorEditListener implements View.OnClickListener {
    final AddEditorDialog dialog;
    final Runnable action;

    AddEditorEditListener(AddEditorDialog dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.action.run();
    }
}
