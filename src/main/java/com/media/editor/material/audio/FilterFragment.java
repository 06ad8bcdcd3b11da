/*
 * Hands out one shared tabbed filter fragment with two tab titles from string resources.
 * createFilterFragment sets attached only when it builds a new instance. onDestroy clears that
 * instance, so the next call builds a fresh one.
 */
package com.media.editor.material.audio;

import java.util.ArrayList;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

public class FilterFragment extends MeihuaFragment {

    public static FilterFragment filterInstance;

    public static FilterFragment createFilterFragment() {
        if (null == filterInstance) {
            filterInstance = new FilterFragment();
            filterInstance.attached = true;
        } else {
            filterInstance.attached = false;
        }
        return filterInstance;
    }

    @Override
    public void initTabTitles() {
        tabTitles = new ArrayList<String>();

        tabTitles.add(ResourceUtil.getString(R.string.filter));
        tabTitles.add(ResourceUtil.getString(R.string.huazhi));
    }

    /**
     * 是否可以切换子页面
     */
    @Override
    public boolean isTouchAble() {
        return true;
    }

    @Override
    public void handleScrollIdle() {
    }

    @Override
    public void onDestroy() {
        filterInstance = null;
        super.onDestroy();
    }
}
