/*
 * Click listener holding a MaskFrameLayout reference; a click leaves both the layout and the
 * clicked view unchanged.
 */
package com.media.editor.view;

import android.view.View;

class MaskClickListener implements View.OnClickListener {
    final MaskFrameLayout maskLayout;

    MaskClickListener(MaskFrameLayout maskLayout) {
        this.maskLayout = maskLayout;
    }

    @Override
    public void onClick(View v) {
    }
}
