/*
 * Builds one DecorationMaterialFragment per tab from a list of DecorationBean categories, while
 * FragmentPagerTitleAdapter supplies the titles. getItem reads both fields, so setDecorations and
 * setSelectListener must be called before the pager asks for pages.
 */
package com.media.editor.material.adpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.FragmentPagerTitleAdapter;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.fragment.DecorationFragment;
import com.media.editor.material.fragment.DecorationMaterialFragment;

import java.util.List;

public class DecorationPagerAdapter extends FragmentPagerTitleAdapter {

    private List<DecorationBean> decorations;

    private DecorationFragment selectListener;


    public DecorationPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes decorations directly, so the list needs an entry for every tab; the
        // fragment also receives its own position.
        DecorationMaterialFragment fragment = DecorationMaterialFragment.newInstance(decorations.get(position), position);
        fragment.setDecorationFragment(selectListener);
        return fragment;
    }

    public void setSelectListener(DecorationFragment selectListener) {
        this.selectListener = selectListener;
    }

    public void setDecorations(List<DecorationBean> decorations) {
        this.decorations = decorations;
    }

}
