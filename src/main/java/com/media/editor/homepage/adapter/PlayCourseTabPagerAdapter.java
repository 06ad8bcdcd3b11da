/*
 * Builds the pages of a titled pager from fragments made by a PlayCourseRaceFragment. Position 1
 * gets the result of createRankingHelper, and every other position gets the result of
 * createRankFragment. The titles go to FragmentPagerTitleAdapter.
 */
package com.media.editor.homepage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.homepage.bean.PlayCourseCategoryBean;
import com.media.editor.homepage.recommend.PlayCourseRaceFragment;
import com.media.editor.material.FragmentPagerTitleAdapter;

import java.util.List;

public class PlayCourseTabPagerAdapter extends FragmentPagerTitleAdapter{

    private List<PlayCourseCategoryBean> categories;

    private PlayCourseRaceFragment recommendProvider;

    public PlayCourseTabPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return recommendProvider.createRankFragment();

        } else if (position == 1) {
            return recommendProvider.createRankingHelper();
        } else {

            return recommendProvider.createRankFragment();
        }
    }

    /**
     * Must be called before the pager first asks for a page, because getItem uses the provider
     * without a null check.
     */
    public void setRecommendProvider(PlayCourseRaceFragment recommendProvider) {
        this.recommendProvider = recommendProvider;
    }

    public void setCategories(List<PlayCourseCategoryBean> categories) {
        this.categories = categories;
    }
}
