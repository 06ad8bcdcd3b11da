package com.media.editor.fragment;

import android.view.View;

/** The packaging page's back button: back to the editor (the watermark/title work is dropped). */
class PackagingBackClickListener implements View.OnClickListener {
    final PackagingFragment fragment;

    PackagingBackClickListener(PackagingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.backBtnStatImpl();
        fragment.dealBack("Fragment_Packaging", false);
    }
}
