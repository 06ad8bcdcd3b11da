/*
 * Hides the extract-audio tip when it is tapped and drops the fragment's helper.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.helper.ImageTipHelper;

/**
 * tip关闭回调
 */
class TipDismissCallback implements ImageTipHelper.TipClickListener {

    final ExtractVideoTipListener parent;

    TipDismissCallback(ExtractVideoTipListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTipClick(View view) {
        if (parent.fragment.imageTipHelper != null) {
            parent.fragment.imageTipHelper.hide();
            // Clearing the helper makes ExtractVideoTipListener build a new one if the tip is ever
            // shown again.
            parent.fragment.imageTipHelper = null;
        }
    }
}
