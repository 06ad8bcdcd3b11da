package com.media.editor.splash;

import androidx.viewpager.widget.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	int index;
	int prevIndex;
	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity _act) {
		activity = _act;
		index = 0;
		prevIndex = 0;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Shows a one-based page counter. For example, position 0 of 3 pages reads "1 / 3".
	 * The adapter starts the selected page's video itself (GuidePagerAdapter.setPrimaryItem).
	 */
	@Override
	public void onPageSelected(int position) {
		activity.pageNumView.setText(
				(position + 1) + " / " + activity.helpBeans.size()
		);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
