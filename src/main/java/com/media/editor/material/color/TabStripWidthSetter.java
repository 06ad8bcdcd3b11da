/*
 * Gives every tab that has a custom view a fixed width of tabWidth dp and, after the first tab, a
 * left margin of tabMargin dp. It reaches TabLayout's private tab strip by reflection, zeroes each
 * tab view's padding and writes the new layout params; reflection failures are printed and end the
 * pass.
 */
package com.media.editor.material.color;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.util.ScreenUtil;

import java.lang.reflect.Field;

final class TabStripWidthSetter implements Runnable {
    final TabLayout layout;
    final int tabWidth;
    final int tabMargin;

    TabStripWidthSetter(TabLayout layout, int tabWidth, int tabMargin) {
        this.layout = layout;
        this.tabWidth = tabWidth;
        this.tabMargin = tabMargin;
    }

    @Override public void run() {
        Field field;
        try {
            field = layout.getClass().getDeclaredField("slidingTabIndicator");
            field.setAccessible(true);
            LinearLayout mTabStrip = (LinearLayout) field.get(layout);
            // Both values are converted from dp here, e.g. tabWidth 60 at density 2 gives 120 px.
            int width = ScreenUtil.dip2px(layout.getContext(), tabWidth);
            int margin = ScreenUtil.dip2px(layout.getContext(), tabMargin);

            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);

                Class tabViewClass;
                Field textViewField;
                tabViewClass = tabView.getClass();
                // The textView lookup only acts as a check: a tab view class without it aborts
                // the loop.
                textViewField = tabViewClass.getDeclaredField("textView");
                textViewField.setAccessible(true);

                // Padding is cleared even for tabs without a custom view, whose width and margin
                // stay unchanged below.
                tabView.setPadding(0, 0, 0, 0);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Assumes strip child i belongs to tab i; a null tab here throws a
                // NullPointerException that the catch clauses do not handle.
                TabLayout.Tab tabAt = layout.getTabAt(i);

                View contentView = tabAt.getCustomView();
                if (contentView != null) {
                    params.width = width;
                    if (i != 0) {
                        params.leftMargin = margin;
                    }
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
