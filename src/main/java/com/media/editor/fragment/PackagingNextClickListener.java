package com.media.editor.fragment;

import android.view.View;

/** The packaging page's next button: the export quality choice opens (then the export). */
class PackagingNextClickListener implements View.OnClickListener {
    final PackagingFragment fragment;

    PackagingNextClickListener(PackagingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.nextBtnClickImpl();
    }
}
