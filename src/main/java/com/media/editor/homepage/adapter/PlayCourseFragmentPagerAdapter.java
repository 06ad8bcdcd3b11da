/*
 * Builds a pager whose titles go to FragmentPagerTitleAdapter, while getItem returns a new
 * ColorTestFragment for every position.
 */
package com.media.editor.homepage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.FragmentPagerTitleAdapter;
import com.media.editor.material.fragment.ColorTestFragment;

import java.util.List;

public class PlayCourseFragmentPagerAdapter extends FragmentPagerTitleAdapter{

    public PlayCourseFragmentPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    @Override
    public Fragment getItem(int position) {
        return ColorTestFragment.newInstance();
    }
}
