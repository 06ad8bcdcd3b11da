/*
 * Sizes each tab of a TabLayout to the estimated width of its custom view's title, plus
 * extraIvImgWidth when that view's icon has a drawable, and spaces the tabs after the first with a
 * left margin. The tab strip and each tab's textView are read by reflection, padding is zeroed,
 * and the new params are applied tab by tab; a missing field is printed and ends the pass.
 */
package com.media.editor.material.color;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtil;

import java.lang.reflect.Field;

final class TabWidthAdjuster implements Runnable {
    final TabLayout layout;
    final int margin;
    /**
     * Pixels added to a tab's width only when its iv has a drawable.
     */
    final int extraIvImgWidth; //图标lp.width 要大于文字的宽度

    TabWidthAdjuster(TabLayout layout, int margin, int extraIvImgWidth) {
        this.layout = layout;
        this.margin = margin;
        this.extraIvImgWidth = extraIvImgWidth;
    }

    @Override
    public void run() {
        Field field;
        try {
            field = layout.getClass().getDeclaredField("slidingTabIndicator");
            field.setAccessible(true);
            LinearLayout mTabStrip = (LinearLayout) field.get(layout);
            // margin is used as pixels exactly as given; 30 dp is the fallback only when margin is
            // 0 or negative.
            int min = ScreenUtil.dip2px(layout.getContext(), 30);
            if (margin > 0) {
                min = margin;
            }
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                View tabView = mTabStrip.getChildAt(i);

                Class tabViewClass;
                Field textViewField;
                tabViewClass = tabView.getClass();
                textViewField = tabViewClass.getDeclaredField("textView");
                textViewField.setAccessible(true);
                // Read via reflection, so a tab view class without textView aborts the loop for
                // all remaining tabs.
                TextView mTextView = (TextView) textViewField.get(tabView);

                tabView.setPadding(0, 0, 0, 0);
                // get the real text width
                int width = 0;
                if (mTextView.getWidth() == 0) {
                    mTextView.measure(0, 0);
                    width = mTextView.getMeasuredWidth();
                }
                String mTextViewText = mTextView.getText().toString();
                float textSize = mTextView.getTextSize();
                int screenWidth = ScreenUtil.getDisplayWidth(MediaApplication.getAppContext());
                int textWidth = 0;

                // set the width
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                TabLayout.Tab tabAt = layout.getTabAt(i);

                TextView tvText;
                ImageView iv;

                // Tabs without a custom view keep their old width and margin, although their
                // padding was already zeroed.
                View contentView = tabAt.getCustomView();
                if (contentView != null) {
                    //文字区：textView控制
                    tvText = contentView.findViewById(R.id.tvTitle);
                    String text = tvText.getText().toString();
                    float size = tvText.getTextSize();
                    screenWidth = ScreenUtil.getDisplayWidth(MediaApplication.getAppContext());
                    // Estimated as character count times text size, so a 5-character title at 42
                    // px gives 210, or 234 once an extraIvImgWidth of 24 is added.
                    textWidth = (int) (text.length() * size);
                    //加粗不考虑

                    //图标区域
                    iv = contentView.findViewById(R.id.iv);
                    // The custom view must contain both tvTitle and iv; a missing one throws a
                    // NullPointerException, which the catch clauses do not handle.
                    if (iv.getDrawable() == null) {
                        //没有图标时只取文字宽度
                        params.width = textWidth;
                    } else {
                        params.width = textWidth + extraIvImgWidth;//让图标区域比文字宽一些
                    }
                    if (i != 0) {
                        params.leftMargin = min;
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
