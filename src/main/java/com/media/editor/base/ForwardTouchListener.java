/*
 * Touch listener that re-dispatches each event to the host's touchTarget when one is set and
 * always reports the event consumed, so the touched view itself never handles it.
 */
package com.media.editor.base;

import android.view.MotionEvent;
import android.view.View;

class ForwardTouchListener implements View.OnTouchListener {

    final BaseFragment host;

    ForwardTouchListener(BaseFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (host.touchTarget != null) {
            host.touchTarget.dispatchTouchEvent(event);
        }
        return true;
    }
}
