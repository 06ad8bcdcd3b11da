/*
 * Zeroes the padding of a TabLayout's internal tab strip and of each tab view, drops each tab's
 * minimum width and sets a left margin of margin dp on every tab after the first. The strip is
 * read from a private TabLayout field by reflection; a missing field is only printed, and the work
 * stops at that point.
 */
package com.media.editor.material.color;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.util.ScreenUtil;

import java.lang.reflect.Field;

final class TabIndicatorResetter implements Runnable {
    final TabLayout layout;
    final int margin;

    TabIndicatorResetter(TabLayout layout, int margin) {
        this.layout = layout;
        this.margin = margin;
    }

    @Override public void run() {
        Field field;
        try {
            // The field name must match the TabLayout version in use.
            field = layout.getClass().getDeclaredField("slidingTabIndicator");
            field.setAccessible(true);
            LinearLayout slidingTabIndicator = (LinearLayout) field.get(layout);
            ViewCompat.setPaddingRelative(slidingTabIndicator, 0, 0, 0, 0);
            int marginTemp = ScreenUtil.dip2px(layout.getContext(), margin);
            for (int i = 0; i < slidingTabIndicator.getChildCount(); i++) {
                View tabView = slidingTabIndicator.getChildAt(i);
                // With no minimum width a tab can shrink to its content instead of keeping the
                // TabLayout minimum.
                tabView.setMinimumWidth(0);
                Class superLevel;
                Field textViewField;
                superLevel = tabView.getClass();
                // Only checks that the tab view class declares textView; if it does not, the
                // exception ends the loop for the remaining tabs.
                textViewField = superLevel.getDeclaredField("textView");
                textViewField.setAccessible(true);

                // reset the padding
                tabView.setPadding(0, 0, 0, 0);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (i != 0)
                    params.leftMargin = marginTemp;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
