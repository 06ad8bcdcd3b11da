/*
 * Static helpers that restyle a TabLayout's tabs. The three sizing methods post a runnable to the
 * layout, so the work runs later from the layout's message queue, where each runnable reaches the
 * private tab strip by reflection. The text helpers edit the tvTitle TextView inside a tab's
 * custom view, and calculateTabWidth estimates the spacing left for tabs on screen.
 */
package com.media.editor.material.color;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtil;

public class TabHelper {


    /**
     * 调整TabLayout中tab的宽度，tab的padding置为0，tab间的距离由margin控制；
     * 当margin不大于0时，使用默认的30dp间距
     *
     * @param margin px
     */
    public static void adjustTabWidths(TabLayout layout, int margin, int extraIvImgWidth) {
        // Here margin is passed on as pixels, while setTabWidths and resetTabPadding take dp and
        // convert it in their runnables.
        layout.post(new TabWidthAdjuster(layout, margin, extraIvImgWidth));
    }


    /**
     * 设置TabLayout中tab的宽度，并将tab的padding置为0
     * @param margin dp
     */
    public static void setTabWidths(TabLayout layout, int tabWidth, int margin) {
        layout.post(new TabStripWidthSetter(layout, tabWidth, margin));
    }

    /**
     * 重置tab的padding为0，tab间的距离由margin控制
     *
     * @param margin dp
     */
    public static void resetTabPadding(TabLayout layout, int margin) {
        layout.post(new TabIndicatorResetter(layout, margin));
    }

    /**
     * 设置Tab文字颜色
     *
     * @param tab   Tab
     * @param color 颜色字符 "#FF6A9B"
     */
    public static void setTabTextColor(TabLayout.Tab tab, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        if (tab != null && tab.getCustomView() != null) {
            View view = tab.getCustomView();
            if (view == null) {
                return;
            }
            // A custom view without tvTitle gives null, and the NullPointerException from it, like
            // the IllegalArgumentException from an unparsable color, is swallowed by the catch
            // below.
            TextView tabText = view.findViewById(R.id.tvTitle);
            try {
                tabText.setTextColor(Color.parseColor(color));
            } catch (Exception e) {

            }
        }
    }

    /**
     * 设置Tab文字颜色 加粗
     *
     * @param tab     Tab
     * @param color   颜色字符 "#FF6A9B"
     * @param isBloid 是否加粗
     */
    public static void setTabTextColorBold(TabLayout.Tab tab, String color, boolean isBloid) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        if (tab != null && tab.getCustomView() != null) {
            View view = tab.getCustomView();
            if (view == null) {
                return;
            }
            TextView tabText = view.findViewById(R.id.tvTitle);
            try {
                tabText.setTextColor(Color.parseColor(color));
                if (isBloid) {
                    tabText.getPaint().setFakeBoldText(true);
                } else {
                    tabText.getPaint().setFakeBoldText(false);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * An empty title is ignored, so this cannot clear a tab's text.
     */
    public static void setTabText(TabLayout.Tab tab, String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (tab != null && tab.getCustomView() != null) {
            View view = tab.getCustomView();
            if (view != null) {
                TextView tabText = view.findViewById(R.id.tvTitle);
                if (tabText != null) {
                    tabText.setText(title);
                }
            }
        }
    }


    /**
     * 计算tab间距：屏幕宽度减去两边偏移和文字宽度后，tab不超过6个时按 count - 1 等分，否则按4等分
     */
    public static int calculateTabWidth(TabLayout layout, String tabText, int count) {

        // Requires at least one tab; only the first tab's tvTitle supplies the text size,
        // whichever tab the tabText argument belongs to.
        TabLayout.Tab tabAt = layout.getTabAt(0);
        View view = tabAt.getCustomView();
        int textWidth = 0;
        TextView textView;
        if (view != null) {
            textView = view.findViewById(R.id.tvTitle);
            float textSize = textView.getTextSize();
            // Estimates width as character count times text size in px, e.g. 4 characters at 36 px
            // give 144.
            textWidth = (int) (tabText.length() * textSize);
        }
        int screenWidth = ScreenUtil.getScreenWidth(MediaApplication.getAppContext());
        int reduceWidth = ScreenUtil.dip2px(MediaApplication.getAppContext(), 32);//两边的偏移量

        // With a 1080 px screen, 96 px of side offset and 144 px of text this is 840; count 5
        // gives 840 / 4 = 210, and count 8 also gives 210.
        int availuableWitdh = screenWidth - reduceWidth - textWidth;

        // a count of 1 keeps the whole width; with more than 6 tabs the space is always split into 4
        // regardless of count.
        return count <= 6 ? availuableWitdh / Math.max(count - 1, 1) : availuableWitdh / (4);
    }
}
