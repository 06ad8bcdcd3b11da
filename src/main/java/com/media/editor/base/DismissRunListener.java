/*
 * Click listener that dismisses the given ActionDialog first and only then runs its action.
 */
package com.media.editor.base;

import android.view.View;

class DismissRunListener implements View.OnClickListener {
    final ActionDialog dialog;
    final Runnable action;
    DismissRunListener(ActionDialog dialog, Runnable action){
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        action.run();
    }
}
