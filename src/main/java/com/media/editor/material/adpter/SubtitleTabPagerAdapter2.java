/*
 * Supplies one SubtitleTabRecyclerFragment per page of subtitle beans, passing it the page list
 * and its index; as a FragmentStatePagerAdapter it can destroy fragments far from the current page
 * and build them again through getItem.
 */
package com.media.editor.material.adpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.fragment.SubtitleListFragment;
import com.media.editor.material.fragment.SubtitleTabRecyclerFragment;

import java.util.ArrayList;

import common.logger.Logger2;

public class SubtitleTabPagerAdapter2 extends androidx.fragment.app.FragmentStatePagerAdapter {

    private final String TAG = "SubtitleTabPagerAdapter";

    private ArrayList<ArrayList<SubtitleBean>> pages;

    private SubtitleListFragment listener;

    public SubtitleTabPagerAdapter2(FragmentManager fm, ArrayList<ArrayList<SubtitleBean>> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {

        // A null page list or an out-of-range position is logged and returns null instead of
        // throwing.
        if (pages == null || pages.size() <= position) {
            Logger2.log(TAG, "getItem  position is NULL " + position);
            return null;
        }
        return SubtitleTabRecyclerFragment.newInstance(pages.get(position), position);
    }


    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }


    public void setPageListener(SubtitleListFragment listener) {
        this.listener = listener;
    }
}
