/*
 * Two-tab pager whose pages come from a XunfeiSubtitleFragment: the subtitle edit fragment at
 * position 0 and the style fragment at position 1. Any other position yields null.
 * setFragmentFactory must be called before pages are requested.
 */
package com.media.editor.material.adpter;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.FragmentPagerTitleAdapter;
import com.media.editor.xunfei.subtitle.XunfeiSubtitleFragment;

import java.util.List;

public class XunfeiPagerAdapter extends FragmentPagerTitleAdapter {

    private XunfeiSubtitleFragment fragmentFactory;

    public XunfeiPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    public void setFragmentFactory(XunfeiSubtitleFragment fragmentFactory) {
        this.fragmentFactory = fragmentFactory;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        if (position == 0) {
            fragment = fragmentFactory.getSubtitleEditFragment();
        } else if (position == 1) {
            fragment = fragmentFactory.getStyleFragment();
        }
        return fragment;
    }

    /**
     * Empty and without a super call, so saved pager state handed back here is dropped.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
