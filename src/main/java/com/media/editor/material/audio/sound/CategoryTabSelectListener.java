package com.media.editor.material.audio.sound;

import com.media.editor.material.BaseAudioBean;

import java.util.List;

/**
 * A tapped category tab shows its page; the preview of the page left is stopped.
 */
class CategoryTabSelectListener implements CategoryListAdapter.OnTabSelectListener {
    final SoundPagerFragment fragment;
    final List<BaseAudioBean.CategoryBean> categories;

    CategoryTabSelectListener(SoundPagerFragment fragment, List<BaseAudioBean.CategoryBean> categories) {
        this.fragment = fragment;
        this.categories = categories;
    }

    @Override
    public void onTabSelected(int position) {
        if (categories == null || position < 0 || position >= categories.size()) {
            return;
        }
        fragment.stopPlayback();
        fragment.viewPager.setCurrentItem(position);
    }
}
