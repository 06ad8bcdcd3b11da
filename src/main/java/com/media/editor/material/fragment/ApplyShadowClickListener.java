/*
 * Restores the shadow the fragment was opened with. It is wired to the cancel button, and on click
 * it reapplies the opening color, alpha and width to the text view when a color is set and the
 * alpha lies in 0..1.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;

class ApplyShadowClickListener implements View.OnClickListener {
    final WordartStyleFragment fragment;

    ApplyShadowClickListener(WordartStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(fragment.fontProjectionColor) && fragment.fontProjectionAlpha >= 0.0f && fragment.fontProjectionAlpha <= 1) {
            // An alpha of 0.5 becomes progress 50 on the 0..100 scale.
            int progress = (int) (fragment.fontProjectionAlpha * (WordartStyleFragment.maxProgress - WordartStyleFragment.minProgress));
            fragment.applyShadow(progress, fragment.fontProjectionWidth, fragment.fontProjectionColor, fragment.viewContent);
        }
    }
}
