/*
 * Tap handler for the network error layout: hides that layout, then calls startDownload again,
 * which fetches only while materials are empty.
 */
package com.media.editor.material.fragment;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {

    final StickerFragment fragment;

    RetryClickListener2(StickerFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.netErrorLayout.setVisibility(View.GONE);
        fragment.startDownload();
    }
}
