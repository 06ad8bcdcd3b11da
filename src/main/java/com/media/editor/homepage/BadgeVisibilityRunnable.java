/*
 * Runnable that sets MineFragment's newMessageTag visibility from a captured count: VISIBLE when
 * count is above zero, GONE for zero or negative.
 */
package com.media.editor.homepage;

import android.view.View;

class BadgeVisibilityRunnable implements Runnable {
    final MineFragment fragment;
    final int count;

    BadgeVisibilityRunnable(MineFragment fragment, int count) {
        this.fragment = fragment;
        this.count = count;
    }

    @Override
    public void run() {
        if (fragment.newMessageTag != null) fragment.newMessageTag.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
