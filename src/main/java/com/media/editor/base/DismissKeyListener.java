/*
 * Back-key handler for a BaseFragment's dialog that uses its dismissOnBack and dismissListener. A
 * back press-down is consumed. On release, the listener is notified and the key is passed on when
 * dismissOnBack is true; otherwise the release is consumed. Keys other than back are not handled
 * here.
 */
package com.media.editor.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements DialogInterface.OnKeyListener {

    final BaseFragment host;

    DismissKeyListener(BaseFragment host) {
        this.host = host;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN) {

            } else if (action == KeyEvent.ACTION_UP
                    && keyCode == KeyEvent.KEYCODE_BACK) {
                if (host.dismissOnBack) {
                    if (host.dismissListener != null)
                        host.dismissListener.onDismiss(host.getDialog());
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
