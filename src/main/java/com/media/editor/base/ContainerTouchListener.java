package com.media.editor.base;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener on the root of a touchable BaseDialogFragment2: a touch on the root (not on a
 * child view) closes the dialog when it hides on touch. The touch is not consumed.
 */
class ContainerTouchListener implements View.OnTouchListener {

    final BaseDialogFragment2 fragment;

    ContainerTouchListener(BaseDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.hideOnTouch && fragment.cancelable
                && fragment.isAdded()) {
            fragment.dismiss();
        }
        return false;
    }
}
