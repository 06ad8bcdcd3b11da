package com.media.editor.material;

import android.view.View;

/**
 * Cancel: the clip's old transition is restored and the panel closes.
 */
class TitleCancelListener implements View.OnClickListener {
    final CutToFragment fragment;

    TitleCancelListener(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dealCancel();
    }
}
