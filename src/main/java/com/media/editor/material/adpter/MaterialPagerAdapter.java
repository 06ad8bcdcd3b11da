/*
 * Supplies a three-page pager with titles and fragments. Titles come from the list given to the
 * constructor. Pages 0 and 2 are project fragments built with false and true, and page 1 is a
 * record fragment. Each is created on its first request and then returned from a string-keyed
 * cache, so repeated getItem calls reuse one instance per page.
 */
package com.media.editor.material.adpter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.homepage.MyProjectFragment;
import com.media.editor.homepage.MyRecordFragment;
import com.media.editor.material.FragmentPagerTitleAdapter;

import java.util.HashMap;
import java.util.List;

public class MaterialPagerAdapter extends FragmentPagerTitleAdapter {
    private List<String> titles;


    /**
     * Keyed by the page index as text ("0", "1", "2"); only these three positions are ever stored.
     */
    private HashMap<String, Fragment> fragmentCache = new HashMap<>();

    public MaterialPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An out-of-range position or a null list is caught here and yields an empty title instead
        // of an exception.
        try {
            return titles.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;


        switch (position) {
            case 0:
                if (fragmentCache.containsKey("0")) {
                    fragment = fragmentCache.get("0");
                } else {
                    fragment = MyProjectFragment.newInstance(false);
                    fragmentCache.put("0", fragment);
                }
                break;
            case 1:
                if (fragmentCache.containsKey("1")) {
                    fragment = fragmentCache.get("1");
                } else {
                    fragment = MyRecordFragment.newInstance();
                    fragmentCache.put("1", fragment);
                }
                break;
            case 2:
                if (fragmentCache.containsKey("2")) {
                    fragment = fragmentCache.get("2");
                } else {
                    fragment = MyProjectFragment.newInstance(true);
                    fragmentCache.put("2", fragment);
                }
                break;
            // Any other position gets a new, uncached project fragment on every call.
            default:
                fragment = MyProjectFragment.newInstance(false);
                break;
        }


        return fragment;

    }
}
