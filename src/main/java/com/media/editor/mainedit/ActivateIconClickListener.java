package com.media.editor.mainedit;

import android.view.View;

/** The activate-code icon of the creation page: shows the code dialog (or the activate page). */
class ActivateIconClickListener implements View.OnClickListener {

    final MainEditFragment fragment;

    ActivateIconClickListener(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showActivateCodeDialog();
    }
}
