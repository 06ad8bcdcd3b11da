package com.media.editor.mainedit;

import android.view.View;

/** The banner below the course strip (cloud config position 1). */
class CourseBannerClickListener implements View.OnClickListener {

    final MainEditFragment fragment;

    CourseBannerClickListener(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleBannerClick(fragment.courseBannerBean);
    }
}
