/*
 * Page listener for ProjectDraftFragment's ViewPager. On each page selection it calls onResume on
 * that page's adapter item, then logs an analytics event for that index when
 * MediaApplication.isOverSea() is false; the scroll callbacks do nothing.
 */
package com.media.editor.homepage;

import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.helper.AnalyticsHelper;

class DraftPageChangeListener implements ViewPager.OnPageChangeListener {
    final ProjectDraftFragment fragment;

    DraftPageChangeListener(ProjectDraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, final float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int i) {
        // onResume is called directly on the item every time the page is selected, including
        // repeat selections of the same page.
        fragment.pagerAdapter.getItem(i).onResume();
        // Indexes 0 to 2 match the three titles setupTabs adds when isOverSea() is false; any
        // other index logs nothing.
        if (i == 0) {
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.logEvent(fragment.getContext(), "qhme_draft_editDraft");
            }
        } else if (i == 1) {
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.logEvent(fragment.getContext(), "qhme_draft_shootDraft");
            }
        } else if (i == 2) {
            if (!MediaApplication.isOverSea()) {
                AnalyticsHelper.logEvent(fragment.getContext(), "qhme_draft_vlogDraft");
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
