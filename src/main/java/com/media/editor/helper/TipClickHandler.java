/*
 * Adapts a View click into a TipClickListener call, forwarding the clicked view; with a null
 * listener the click does nothing.
 */
package com.media.editor.helper;

import android.view.View;

class TipClickHandler implements View.OnClickListener {
    final ImageTipHelper tipHelper;
    final ImageTipHelper.TipClickListener listener;

    TipClickHandler(ImageTipHelper helper, ImageTipHelper.TipClickListener listener) {
        tipHelper = helper;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onTipClick(v);
        }
    }

}
