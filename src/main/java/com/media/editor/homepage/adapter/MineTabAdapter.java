package com.media.editor.homepage.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.media.editor.homepage.UserVideoListFragment;

import java.util.List;

/**
 * The two tabs under a user's header on MineFragment: works (page 0) and liked videos (page 1).
 * getCurrentFragment is the page the pager shows now.
 */
public class MineTabAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private String userQid;
    private Fragment currentFragment;
    private final UserVideoListFragment[] pages = new UserVideoListFragment[2];

    public MineTabAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    public void setUserQid(String qid) {
        userQid = qid;
        for (UserVideoListFragment page : pages) {
            if (page != null) page.setUserQid(qid);
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        int type = position == 1 ? UserVideoListFragment.TYPE_LIKES : UserVideoListFragment.TYPE_WORKS;
        UserVideoListFragment page = UserVideoListFragment.newInstance(type, userQid);
        if (position < pages.length) pages[position] = page;
        return page;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof UserVideoListFragment && position < pages.length) {
            pages[position] = (UserVideoListFragment) item;
        }
        return item;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) currentFragment = (Fragment) object;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : Math.min(titles.size(), pages.length);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
