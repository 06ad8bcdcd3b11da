/*
 * Pages typeface items with one FontTypefaceFragment per inner list. Every page gets the same
 * anchor view, subtitle view, child view, edit flag and sticker through setSubtitleTarget. The
 * target is set in getItem and again whenever the pager instantiates a position. Fragments that
 * FragmentStatePagerAdapter restores from saved state skip getItem, so only instantiateItem
 * rebinds them.
 */
package com.media.editor.material.adpter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.fragment.FontTypefaceFragment;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import java.util.ArrayList;

public class TypefacePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    /**
     * Outer index is the pager position; each inner list is the set of typefaces shown on that
     * page.
     */
    private ArrayList<ArrayList<TypefaceBean.ListBean>> pages;
    private SubtitleView subtitleView;
    private SubtitleView.BaseChildView childView;
    private SubtitleSticker sticker;
    private boolean enableEdit;
    private View anchorView;

    public TypefacePagerAdapter(FragmentManager fm,
                                ArrayList<ArrayList<TypefaceBean.ListBean>> pages,
                                View anchorView,
                                SubtitleView subtitleView,
                                SubtitleView.BaseChildView childView,
                                boolean enableEdit,
                                SubtitleSticker sticker) {
        super(fm);
        this.pages = pages;
        this.anchorView = anchorView;
        this.subtitleView = subtitleView;
        this.childView = childView;
        this.enableEdit = enableEdit;
        this.sticker = sticker;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for a null page list or a position at or past the page count.
        if (pages == null || pages.size() <= position) {
            return null;
        } else {
            FontTypefaceFragment fragment = FontTypefaceFragment.newInstance(pages.get(position), position);
            fragment.setSubtitleTarget(anchorView, subtitleView, childView, enableEdit, sticker);
            return fragment;
        }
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

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass returns an existing or restored fragment, or calls getItem. A freshly
        // built page gets its subtitle target twice.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The cast relies on getItem producing only FontTypefaceFragment instances.
        FontTypefaceFragment typefaceFragment = (FontTypefaceFragment) fragment;
        typefaceFragment.setSubtitleTarget(anchorView, subtitleView, childView, enableEdit, sticker);
        return fragment;
    }
}
