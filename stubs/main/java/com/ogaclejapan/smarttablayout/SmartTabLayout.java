/*
 * Stand-in for the SmartTabLayout fork the app used (com.ogaclejapan.smarttablayout with
 * getSmartTabStrip / setResetTextViewSize, not served by any registry), written from the app's
 * calls only: a scrollable row of tab titles taken from a ViewPager's adapter, kept in step with
 * the pager.
 */
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SmartTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }

    private final SmartTabStrip tabStrip;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabClickListener tabClickListener;
    private ColorStateList tabTextColors;
    /* >0: tab text size = screen width × factor (px) */
    private float resetTextSizeFactor;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new SmartTabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SmartTabStrip getSmartTabStrip() {
        return tabStrip;
    }

    public void setDefaultTabTextColor(ColorStateList colors) {
        tabTextColors = colors;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            if (tab instanceof TextView && colors != null) {
                ((TextView) tab).setTextColor(colors);
            }
        }
    }

    public void setDefaultTabTextColor(int color) {
        setDefaultTabTextColor(ColorStateList.valueOf(color));
    }

    /** Tab text size as a fraction of the screen width; 0 keeps the default size. */
    public void setResetTextViewSize(float factor) {
        resetTextSizeFactor = factor;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            if (tab instanceof TextView) {
                applyTextSize((TextView) tab);
            }
        }
    }

    private void applyTextSize(TextView tab) {
        if (resetTextSizeFactor > 0f) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * resetTextSizeFactor);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        pager.addOnPageChangeListener(new InternalPageListener());
        populateTabs(pager.getAdapter());
        setSelected(pager.getCurrentItem());
    }

    private void populateTabs(PagerAdapter adapter) {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (tabTextColors != null) {
                tab.setTextColor(tabTextColors);
            } else {
                tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                        new int[]{0xFFFFFFFF, 0x80FFFFFF}));
            }
            applyTextSize(tab);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                    if (tabClickListener != null) {
                        tabClickListener.onTabClicked(position);
                    }
                }
            });
            tabStrip.addView(tab, new SmartTabStripLayoutParams());
        }
    }

    private static class SmartTabStripLayoutParams extends android.widget.LinearLayout.LayoutParams {
        SmartTabStripLayoutParams() {
            super(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f);
        }
    }

    private void setSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        tabStrip.onViewPagerPageChanged(position, 0f);
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            scrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    private class InternalPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            setSelected(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
