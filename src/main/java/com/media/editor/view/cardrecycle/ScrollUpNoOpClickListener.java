/*
 * Click listener holding a CardScrollUpView whose onClick does nothing, so views given it accept
 * taps without any effect.
 */
package com.media.editor.view.cardrecycle;

import android.view.View;

class ScrollUpNoOpClickListener implements View.OnClickListener {
    final CardScrollUpView scrollUpView;

    ScrollUpNoOpClickListener(CardScrollUpView scrollUpView) {
        this.scrollUpView = scrollUpView;
    }

    @Override
    public void onClick(View v) {
        //NoOp
    }
}
