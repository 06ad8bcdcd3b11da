/*
 * Click handler that dismisses the effect screen, then calls applyEffects, which writes the
 * screen's saved snapshot back into the clip's effect list.
 */
package com.media.editor.material.fragment;

import android.view.View;

class ApplyEffectClickListener implements View.OnClickListener {
    final VisualEffectDialogFragment owner;

    ApplyEffectClickListener(VisualEffectDialogFragment parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        owner.applyEffects();
    }
}
