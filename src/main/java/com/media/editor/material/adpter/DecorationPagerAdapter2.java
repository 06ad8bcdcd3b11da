/*
 * Builds one DecorationMaterialFragment per pager position from the decoration list at the same
 * index. Each fragment is also given the listener set on this adapter.
 */
package com.media.editor.material.adpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.FragmentPagerTitleAdapter;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.fragment.DecorationFragment;
import com.media.editor.material.fragment.DecorationMaterialFragment;

import java.util.List;

/**
 * Pager with one DecorationMaterialFragment per title. setDecorations has to be called before any page is
 * created.
 */
public class DecorationPagerAdapter2 extends FragmentPagerTitleAdapter {

    private List<DecorationBean> decorations;
    private DecorationFragment listener;

    public DecorationPagerAdapter2(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    @Override
    public Fragment getItem(int position) {
        // Throws NullPointerException if setDecorations was never called, and
        // IndexOutOfBoundsException if the list has fewer entries than the position.
        DecorationMaterialFragment fragment = DecorationMaterialFragment.newInstance(decorations.get(position), position);
        // The listener is read only when a page is created, so setting it later reaches only pages
        // built afterwards.
        fragment.setDecorationFragment(listener);
        return fragment;
    }

    /**
     * Pass this before pages are built; existing fragments keep the listener they were given.
     */
    public void setOnDecorationSelectedListener(DecorationFragment listener) {
        this.listener = listener;
    }

    public void setDecorations(List<DecorationBean> decorations) {
        this.decorations = decorations;
    }
}
