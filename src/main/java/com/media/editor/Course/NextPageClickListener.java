/*
 * Moves the pager one page forward when a next page exists. With three pages and page 2 showing,
 * the target 3 exceeds the last index 2, so nothing happens.
 */
package com.media.editor.Course;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final CourseVideoControl courseView;

    NextPageClickListener(CourseVideoControl courseView) {
        this.courseView = courseView;
    }

    @Override
    public void onClick(View view) {
        int currentPos = courseView.mViewPager.getCurrentItem() + 1;
        if (currentPos >= 0 && currentPos <= courseView.itemHolders.size() - 1) {
            courseView.mViewPager.setCurrentItem(courseView.mViewPager.getCurrentItem() + 1);
        }
    }
}
