package com.media.editor.material;

import android.view.View;

/**
 * Confirm: the chosen transition is kept and the panel closes.
 */
class TitleConfirmListener implements View.OnClickListener {
    final CutToFragment fragment;

    TitleConfirmListener(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dealConfirm();
    }
}
