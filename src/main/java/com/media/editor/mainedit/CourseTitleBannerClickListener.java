package com.media.editor.mainedit;

import android.view.View;

/** The banner beside the course title (cloud config position 2). */
class CourseTitleBannerClickListener implements View.OnClickListener {

    final MainEditFragment fragment;

    CourseTitleBannerClickListener(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleBannerClick(fragment.courseTitleBannerBean);
    }
}
