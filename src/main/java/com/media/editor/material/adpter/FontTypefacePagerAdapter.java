/*
 * Supplies the pages of a font panel to a view pager. The title list passed in sets how many pages
 * exist, and each position gets a freshly created fragment.
 */
package com.media.editor.material.adpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.material.FragmentPagerTitleAdapter;
import com.media.editor.material.fragment.FontColorFragment;
import com.media.editor.material.fragment.FragmentDialogFontTypeface;

import java.util.List;

public class FontTypefacePagerAdapter extends FragmentPagerTitleAdapter {
    private List<String> tabTitles;
    private FragmentManager fragmentManager;

    public FontTypefacePagerAdapter(FragmentManager fm, List<String> tabTitles) {
        super(fm, tabTitles);
        this.tabTitles =tabTitles;
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // A position with no matching title yields null instead of a page. Positions 0, 1 and
        // anything past 2 get a typeface fragment, and only position 2 gets the colour fragment;
        // for example, four titles give typeface, typeface, colour, typeface.
        if (tabTitles != null && tabTitles.size() > position) {
            Fragment fragment;
            switch (position){
                case 0:
                    fragment = FragmentDialogFontTypeface.newInstance();
                    break;
                case 1:
                    fragment = FragmentDialogFontTypeface.newInstance();
                    break;
                case 2:
                    fragment = FontColorFragment.newInstance();
                    break;
                default:
                    fragment = FragmentDialogFontTypeface.newInstance();
                    break;
            }
            return fragment;
        }
        return null;
    }


}
