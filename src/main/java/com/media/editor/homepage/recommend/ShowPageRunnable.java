/*
 * Builds the tabs on the UI thread with the given index open, then logs that category as shown,
 * because the pager's selection listener is attached only after the first page is set.
 */
package com.media.editor.homepage.recommend;

class ShowPageRunnable implements Runnable {
    final PlayCourseCategoryFragment fragment;
    final int position;

    ShowPageRunnable(PlayCourseCategoryFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        fragment.setupTabs(position);
        fragment.reportCategoryShown(position);
    }
}
