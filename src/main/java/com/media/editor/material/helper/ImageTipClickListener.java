/*
 * Forwards a click on the tip view to the OnTipClickListener supplied by ImageTipHelper; when that
 * listener is null the click is ignored.
 */
package com.media.editor.material.helper;

import android.view.View;

class ImageTipClickListener implements View.OnClickListener {

    /**
     * May be null.
     */
    final ImageTipHelper.OnTipClickListener clickListener;

    final ImageTipHelper tipHelper;

    ImageTipClickListener(ImageTipHelper imageTipHelper, ImageTipHelper.OnTipClickListener clickListener) {
        tipHelper = imageTipHelper;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onTipClick(v);
        }
    }

}
