package com.media.editor.material;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * One tab per transition group; the tabs only mark where the groups lie on the transition strip,
 * so their pages are empty.
 */
class TabPagerAdapter extends FragmentPagerAdapter {
    final CutToFragment fragment;

    TabPagerAdapter(CutToFragment fragment, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public int getCount() {
        return fragment.items == null ? 0 : fragment.items.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragment.items[position].name;
    }
}
