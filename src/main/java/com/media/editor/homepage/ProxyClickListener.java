/*
 * Click handler that forwards every click to MineFragment's iconView through performClick, so that
 * view's own listener runs.
 */
package com.media.editor.homepage;

import android.view.View;

class ProxyClickListener implements View.OnClickListener {
    final MineFragment fragment;

    ProxyClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.iconView.performClick();
    }
}
