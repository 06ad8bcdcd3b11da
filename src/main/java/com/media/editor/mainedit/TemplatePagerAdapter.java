package com.media.editor.mainedit;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.media.editor.homepage.TemplateResInfo;

import java.util.List;

/**
 * Pages of the creation page's template pager: one MainTemplateRVFragment per template category,
 * titled with the category title (the SmartTabLayout tabs).
 */
class TemplatePagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private final MainEditFragment config;
    private final List<TemplateResInfo> categories;

    TemplatePagerAdapter(Context context, MainEditFragment config, FragmentManager fm, List<TemplateResInfo> categories) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.context = context;
        this.config = config;
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        MainTemplateRVFragment fragment = new MainTemplateRVFragment();
        fragment.setData(config, position, categories.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).title;
    }
}
