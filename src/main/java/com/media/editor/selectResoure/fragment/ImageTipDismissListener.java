/*
 * Tip click handler that hides the fragment's tip, turns ads off through AdSwitchHelper, then
 * drops the fragment's tipHelper reference.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.ImageTipHelper;

class ImageTipDismissListener implements ImageTipHelper.TipClickListener {

    private final SelectResFragment fragment;

    ImageTipDismissListener(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipClick(View view) {
        fragment.tipHelper.hide();
        AdSwitchHelper.getInstance().setAdEnabled(false);
        // The field is cleared after hide() because hiding needs the reference.
        fragment.tipHelper = null;
    }
}
