/*
 * Handles a tap on the category page's network-error area by hiding it and asking the presenter to
 * load the categories again with the page's context and progress bar.
 */
package com.media.editor.homepage.recommend;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PlayCourseCategoryFragment fragment;

    RetryClickListener(PlayCourseCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.netErrorLayout.setVisibility(View.GONE);
        fragment.presenter.loadCategories(fragment.context,fragment.progressBar);
    }
}
