package com.media.editor.mainedit;

import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.homepage.recommend.PlayCourseCategoryFragment;

/** The course strip was dragged open past its end: the page with all courses opens. */
class OpenRunnable implements Runnable {
    final MainEditFragment fragment;

    OpenRunnable(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        PlayCourseCategoryFragment courses = PlayCourseCategoryFragment.newInstance();
        // the course pages play in the creation page's vertical pager
        courses.setMainEditor(fragment);
        FragmentNavigator2.show(courses, 0, 0, 0, 0);
    }
}
