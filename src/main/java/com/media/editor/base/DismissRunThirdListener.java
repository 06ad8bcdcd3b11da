/*
 * Click listener that dismisses the given ActionDialog and then runs its action, always in that
 * order.
 */
package com.media.editor.base;

import android.view.View;

class DismissRunThirdListener implements View.OnClickListener {
    final ActionDialog dialog;
    final Runnable action;
    DismissRunThirdListener(ActionDialog dialog, Runnable action){
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        action.run();
    }
}
