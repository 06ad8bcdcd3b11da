/*
 * Reveals the category page's network-error area on the UI thread after a failed category load;
 * tapping it then retries.
 */
package com.media.editor.homepage.recommend;

import android.view.View;

class ShowNetErrorRunnable implements Runnable {
    final PlayCourseCategoryFragment fragment;

    ShowNetErrorRunnable(PlayCourseCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.netErrorLayout.setVisibility(View.VISIBLE);
    }
}
