/*
 * Touch listener on the dialog root, installed when forwardTouches is set: it re-dispatches every
 * event to the owner's contentView when one is present and always reports the event as consumed.
 */
package com.media.editor.base;

import android.view.MotionEvent;
import android.view.View;

class DialogTouchListener implements View.OnTouchListener {

    final BaseDialogFragment owner;

    DialogTouchListener(BaseDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.contentView != null)
            owner.contentView.dispatchTouchEvent(event);
        return true;
    }
}
