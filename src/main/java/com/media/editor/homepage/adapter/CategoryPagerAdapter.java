package com.media.editor.homepage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.homepage.bean.PlayCourseCategoryBean;
import com.media.editor.homepage.recommend.PlayCourseCategoryFragment;
import com.media.editor.homepage.recommend.PlayCourseItemFragment;
import com.media.editor.material.FragmentPagerTitleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the play-course screen: one PlayCourseItemFragment per course category, titled with
 * the category titles, each knowing the category screen that holds it.
 */
public class CategoryPagerAdapter extends FragmentPagerTitleAdapter {
    private List<PlayCourseCategoryBean> categories = new ArrayList<>();
    private PlayCourseCategoryFragment categoryFragment;

    public CategoryPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    public void setCategoryFragment(PlayCourseCategoryFragment categoryFragment) {
        this.categoryFragment = categoryFragment;
    }

    public void setCategories(List<PlayCourseCategoryBean> categories) {
        this.categories = categories == null ? new ArrayList<PlayCourseCategoryBean>() : categories;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        PlayCourseCategoryBean bean = position < categories.size() ? categories.get(position) : null;
        PlayCourseItemFragment fragment = PlayCourseItemFragment.newInstance(bean, position);
        fragment.setParentFragment(categoryFragment);
        return fragment;
    }
}
