/*
 * Pages art-style items with one ArtStylePageFragment per inner list. Every page gets the same
 * anchor view, subtitle view, child view, edit flag, sticker and selected-index list. This happens
 * both when getItem builds a fragment and whenever the pager instantiates a position. Fragments
 * that FragmentStatePagerAdapter restores from saved state do not pass through getItem, so only
 * the instantiateItem step rebinds them.
 */
package com.media.editor.material.adpter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.material.fragment.ArtStylePageFragment;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

public class ArtStylePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    /**
     * Outer index is the pager position; each inner list is the set of items shown on that page.
     */
    private ArrayList<ArrayList<ArtStyleBean.ListBean>> pages;
    private SubtitleView subtitleView;
    private SubtitleView.BaseChildView childView;
    private SubtitleSticker sticker;
    private boolean enableEdit;
    /**
     * The same list object is handed to every page through setSelectedIds.
     */
    private List<Integer> indexes;
    private View anchorView;

    public ArtStylePagerAdapter(FragmentManager fm,
                                  ArrayList<ArrayList<ArtStyleBean.ListBean>> pages,
                                View anchorView,
                                  SubtitleView subtitleView,
                                  SubtitleView.BaseChildView childView,
                                  boolean enableEdit,
                                  SubtitleSticker sticker,
                                  List<Integer> indexes) {
        super(fm);
        Logger2.log("mtest", "FontArtStylePagerAdapter  ");
        this.pages = pages;
        this.anchorView = anchorView;
        this.subtitleView = subtitleView;
        this.childView = childView;
        this.enableEdit = enableEdit;
        this.sticker = sticker;
        this.indexes = indexes;
    }

    @Override
    public Fragment getItem(int position) {
        Logger2.log("mtest", "FontArtStylePagerAdapter  getItem  position: " + position);
        // Returns null for a null page list or a position at or past the page count.
        if (pages == null || pages.size() <= position) {
            return null;
        } else {
            ArtStylePageFragment fragment = ArtStylePageFragment.newInstance(pages.get(position), position);
            fragment.bindTarget(anchorView, subtitleView, childView, enableEdit, sticker);
            fragment.setSelectedIds(indexes);
            return fragment;
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass returns an existing or restored fragment, or calls getItem to build one.
        // A freshly built page is therefore bound twice, once in getItem and once here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The cast relies on getItem producing only ArtStylePageFragment instances.
        ArtStylePageFragment typefaceFragment = (ArtStylePageFragment) fragment;
        typefaceFragment.bindTarget(anchorView, subtitleView, childView, enableEdit, sticker);
        typefaceFragment.setSelectedIds(indexes);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null page list yields zero pages.
        if (pages == null) {
            return 0;
        } else {
            return pages.size();
        }
    }
}
