package com.media.editor.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key of a BaseDialogFragment2: closes the dialog when it is cancelable, and is swallowed
 * otherwise.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

    final BaseDialogFragment2 fragment;

    BackKeyListener(BaseDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP && fragment.cancelable) {
            fragment.dismiss();
        }
        return true;
    }
}
