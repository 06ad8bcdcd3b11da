package com.media.editor.material.audio.music;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.sound.SoundFragment;

import java.util.List;

/**
 * One page of sound effects (a SoundFragment) per category of the online library; the page
 * titles are the category titles.
 */
public class MusicPagerAdapter extends FragmentStatePagerAdapter {

    private final List<String> titles;
    private final List<BaseAudioBean.CategoryBean> categories;
    private final Fragment host;

    public MusicPagerAdapter(FragmentManager fm, List<String> titles, List<BaseAudioBean.CategoryBean> categories) {
        this(fm, titles, categories, null);
    }

    public MusicPagerAdapter(FragmentManager fm, List<String> titles, List<BaseAudioBean.CategoryBean> categories, Fragment host) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.categories = categories;
        this.host = host;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new SoundFragment().setCategory(categories.get(position));
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        BaseAudioBean.CategoryBean category = categories.get(position);
        return category == null ? "" : category.title;
    }
}
