package com.media.editor.material.fragment;

import android.view.View;

/**
 * Watermark badge in login mode on the beauty / speed screen: starts removing the watermark
 * (login first if needed).
 */
class LoginWatermarkClickListener implements View.OnClickListener {
    final FragmentVideoBeautify fragment;

    LoginWatermarkClickListener(FragmentVideoBeautify fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.removeWatermark();
    }
}
