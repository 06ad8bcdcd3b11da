/*
 * Pager adapter that tags each page view it creates with its position and reports that tag from
 * getItemPosition. It falls back to the base adapter for untagged or non-view items.
 */
package com.media.editor.homepage;

import android.view.View;
import android.view.ViewGroup;

public class TagPagerAdapter extends BannerPagerAdapter {
    public TagPagerAdapter() {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // the position is kept as tag so getItemPosition can report it
        if (item != null && item instanceof View) {
            ((View)item).setTag(position);
        }

        return item;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning the stored index tells the pager the page still sits at the position it was
        // created for.
        if (object != null && object instanceof View) {
            Object tag = ((View)object).getTag();
            if (tag != null && tag instanceof Integer) {
                return (Integer)tag;
            }
        }

        return super.getItemPosition(object);
    }
}
