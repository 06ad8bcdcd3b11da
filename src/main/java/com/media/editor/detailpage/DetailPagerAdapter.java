/*
 * Fragment pager adapter for the detail page tabs, holding a fragment list and a parallel array of
 * titles that setData sets together. Replacing the list bumps a generation counter that feeds into
 * the item ids. Because getItemPosition reports every page as gone, each setData call makes the
 * pager drop its current pages and call getItem again.
 */
package com.media.editor.detailpage;

import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

import java.util.List;

public class DetailPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;
    /**
     * Counts how many times a different fragment list has replaced an existing one; the first
     * setData leaves it at 0.
     */
    private int generation;

    public DetailPagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }

    public void setData(List<Fragment> fragments, String[] titles) {
        // Only a different list instance counts; passing the same list again keeps the ids
        // unchanged.
        if (this.fragments != null && this.fragments != fragments) {
            generation++;
        }
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The generation fills the upper 32 bits, so ids never repeat across lists. For example,
        // generation 1 at position 1 gives 4294967297 instead of 1. FragmentPagerAdapter tags
        // fragments by item id, so it cannot hand back a fragment from an old list.
        return ((long) generation << 32) + position;
    }

    public int getCount() {
        if(fragments == null){
            return 0;
        }
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The bound is the fragment count, not the length of titles; any out-of-range position
        // gets a single space.
        if (position < 0 || position >= getCount()) {
            return " ";
        } else {
            return titles[position];
        }
    }

    public void setCommentCount(String total) {
        // The title is rewritten only when there are exactly two titles; the array is changed in
        // place and no notify is issued here.
        if (titles != null && titles.length == 2) {
            titles[1] = String.format(ResourceUtil.getString(R.string.comment_number_), total);
        }
    }

    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
