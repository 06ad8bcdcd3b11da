package com.media.editor.mainedit;

import android.view.View;

/** Retry on the banner's network error: asks for the banners again. */
class NetAgainClickListener implements View.OnClickListener {

    final MainEditFragment fragment;

    NetAgainClickListener(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadRecommendList();
    }
}
