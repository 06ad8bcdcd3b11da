/*
 * Feeds a fragment pager from a list of titles: the title list sets the page count and each page's
 * title, while subclasses supply the fragment for each position.
 */
package com.media.editor.material;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 为Fragment适配器能显示title而做的极简易封装
 */
public abstract class FragmentPagerTitleAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private List<String> titles;

    public FragmentPagerTitleAdapter(FragmentManager fm,List<String> l) {
        super(fm);
        this.titles = l;
    }

    @Override
    public int getCount() {
        // A null title list gives zero pages, so getItem is never asked for a page.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public abstract Fragment getItem(int position);

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when the list is null or the position is past its end, for
        // example position 3 with two titles.
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }

}
