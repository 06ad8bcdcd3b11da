/*
 * Builds custom views for the tabs of a Material TabLayout from a list of titles and styles each
 * tab as selected or not: a text colour, a bold flag, and an indicator view shown only on the
 * selected tab. setupTabs and setupTabsWithMargins inflate one view per tab, tag each tab
 * container with its index, and register a TabPageChangeListener carrying this helper and the
 * chosen colours. They register it only when setViewPager stored a pager earlier, so setViewPager
 * must come first for page changes to be followed. The static setTabTitles does a simpler pass
 * with fixed colours and no listener.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.color.TabHelper;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;

import java.util.List;

public class TabLayoutHelper {
    /**
     * Pager whose page changes drive tab styling; it stays null until setViewPager receives a
     * non-null value.
     */
    private ViewPager pager;
    /**
     * A null argument is ignored, so a pager stored earlier is kept.
     */
    public void setViewPager(ViewPager pager) {
        if (pager==null){
            return;
        }
        this.pager = pager;
    }

    /**
     * Replaces each tab's view with layout_my_tab_item showing the matching title and tags that
     * view itself with the tab index. Selected tabs get black bold text and others grey. Nothing
     * changes if either argument is null or the title count differs from the tab count. That
     * layout must contain tabItemIndicator, since setIndicatorVisibility uses it without a null
     * check.
     */
    public static void setTabTitles(TabLayout tabLayout,List<String> tabTitles){
        if (tabLayout==null||tabTitles==null||tabTitles.size()!=tabLayout.getTabCount()){
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab!=null){
                View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.layout_my_tab_item,tabLayout,false);
                TextView textView = view.findViewById(R.id.tvTitle);
                textView.setText(tabTitles.get(i));
                tab.setCustomView(view);
                view.setTag(i);
                if ( tab.isSelected()){
                    TabHelper.setTabTextColorBold(tab,"#000000",true);
                    setIndicatorVisibility(tab,View.VISIBLE);
                }else {
                    TabHelper.setTabTextColorBold(tab,"#777777",false);
                    setIndicatorVisibility(tab,View.INVISIBLE);
                }
            }
        }
    }
    /**
     * tabWidth is in dp, and 0 asks for an automatic width. When ivViews is non-null it must hold
     * an entry for every tab, or get throws IndexOutOfBoundsException. Every call with a stored
     * pager adds one more listener.
     */
    public void setupTabs(TabLayout tabLayout, List<String> tabTitles, String selectTextColor, String normalTextColor, float textSize, float divideViewHeight, String divideViewBg, float tabWidth, List<String> ivViews) {
        if (tabLayout==null||tabTitles==null||tabTitles.size() != tabLayout.getTabCount()) {
            return;
        }
        // Each tab gets the TabLayout width, or the screen width if layout has not measured it
        // yet, divided by the tab count capped at 6. 1080 px with 4 titles gives 270 px each, and
        // with 9 titles 1080/6 = 180 px. The int division turns 1000/3 into 333. The result goes
        // to dp because createDraftTabView converts it back to px, and the isEmpty check keeps the
        // divisor above zero.
        if (tabWidth == 0 && !tabTitles.isEmpty()) {//宽度
            int width = tabLayout.getWidth();
            if (width == 0) {//没有就用屏幕宽度
                width = ScreenUtil.getScreenWidth(MediaApplication.getAppContext());
            }
            float singleWidth = tabTitles.size() < 7 ? width / tabTitles.size() : width / 6;

            tabWidth = ScreenUtil.px2dp(MediaApplication.getAppContext(), singleWidth);
        }
        // Empty colours fall back to opaque black for the selected tab and semi-transparent black
        // for the others.
        if (TextUtils.isEmpty(selectTextColor)) {//如果没有默认黑色
            selectTextColor = "#000000";
        }
        if (TextUtils.isEmpty(normalTextColor)) {
            normalTextColor = "#99000000";
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                String iv = "";
                if (ivViews != null) {
                    iv = ivViews.get(i);
                }

                tab.setCustomView(createDraftTabView(MediaApplication.getAppContext(), tabTitles.get(i), textSize, divideViewHeight, divideViewBg, tabWidth, iv));
                // The index tag goes on the tab's container, the parent of the custom view, not on
                // the custom view as in setTabTitles.
                if (tab.getCustomView() != null)
                    ((View)tab.getCustomView().getParent()).setTag(i);
                if (tab.isSelected()) {
                    TabHelper.setTabTextColorBold(tab, selectTextColor, true);
                    setIndicatorVisibility(tab, View.VISIBLE);
                } else {
                    TabHelper.setTabTextColorBold(tab, normalTextColor, false);
                    setIndicatorVisibility(tab, View.INVISIBLE);
                }
            }
        }
        if (pager != null) {
            pager.addOnPageChangeListener(new TabPageChangeListener(this, tabLayout, selectTextColor, normalTextColor));
        }
    }
    /**
     * Works like setupTabs, but tabWidth becomes an outer margin in dp and no automatic sizing is
     * done. The first tab gets tabWidth on its left and rightMargin on its right, and the last
     * gets tabWidth on its right only. All others get rightMargin on the right. Three tabs with
     * tabWidth 16 and rightMargin 8 give (16, 8), (0, 8), (0, 16). A single tab takes the
     * first-tab rule, (16, 8).
     */
    public void setupTabsWithMargins(TabLayout tabLayout, List<String> tabTitles, String selectTextColor, String normalTextColor, float textSize, float divideViewHeight, String divideViewBg,float tabWidth,float rightMargin,List<String> ivViews) {
        if (tabLayout==null||tabTitles==null||tabTitles.size() != tabLayout.getTabCount()) {
            return;
        }
        if (TextUtils.isEmpty(selectTextColor)) {//如果没有默认黑色
            selectTextColor = "#000000";
        }
        if (TextUtils.isEmpty(normalTextColor)) {
            normalTextColor = "#99000000";
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                String iv = "";
                if (ivViews != null) {
                    iv = ivViews.get(i);
                }
                float leftMargin = 0;
                float rMargin = 0;
                if (i ==0){//第一个
                    leftMargin = tabWidth;
                    rMargin = rightMargin;
                }else if (i == tabLayout.getTabCount()-1){//最后一个
                    leftMargin = 0;
                    rMargin = tabWidth;
                }else {
                    leftMargin = 0;
                    rMargin = rightMargin;
                }

                tab.setCustomView(createDraftTabViewWithMargins(MediaApplication.getAppContext(), tabTitles.get(i), textSize, divideViewHeight, divideViewBg, leftMargin,rMargin, iv));
                if (tab.getCustomView() != null)
                    ((View)tab.getCustomView().getParent()).setTag(i);
                if (tab.isSelected()) {
                    TabHelper.setTabTextColorBold(tab, selectTextColor, true);
                    setIndicatorVisibility(tab, View.VISIBLE);
                } else {
                    TabHelper.setTabTextColorBold(tab, normalTextColor, false);
                    setIndicatorVisibility(tab, View.INVISIBLE);
                }
            }
        }
        if (pager != null) {
            pager.addOnPageChangeListener(new TabPageChangeListener(this, tabLayout, selectTextColor, normalTextColor));
        }
    }

    /**
     * Inflates draft_tab_item without a parent and fills it in. A positive textSize is applied in
     * sp. A non-empty ivStr is loaded and shown, otherwise the image is removed from layout. A
     * positive tabWidth in dp sets the viewWidth spacer's width in px, and anything else sets it
     * to 0. divideViewHeight pushes the indicator down as a top margin rather than setting its
     * height.
     */
    public View createDraftTabView(Context context, String title, float textSize, float divideViewHeight, String divideViewBg, float tabWidth, String ivStr) {

        View view = LayoutInflater.from(context).inflate(R.layout.draft_tab_item, null);
        TextView textView = view.findViewById(R.id.tvTitle);
        textView.setText(title);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        ImageView ivImageView = view.findViewById(R.id.iv);
        if (TextUtils.isEmpty(ivStr)) {
            ivImageView.setVisibility(View.GONE);
        } else {
            ivImageView.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(context, ivStr, ivImageView);
        }
        if (tabWidth > 0) {
            int widthPx = ScreenUtil.dp2px(MediaApplication.getAppContext(), tabWidth);
            View item = view.findViewById(R.id.viewWidth);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
            layoutParams.width = widthPx;
            item.setLayoutParams(layoutParams);
        }else {
            View item = view.findViewById(R.id.viewWidth);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
            layoutParams.width = 0;
            item.setLayoutParams(layoutParams);
        }
        View divideView = view.findViewById(R.id.tabItemIndicator);

        if (divideViewHeight > 0) {
            int height = ScreenUtil.dp2px(MediaApplication.getAppContext(), divideViewHeight);
            RelativeLayout.LayoutParams my_tab_item_divide_layout = (RelativeLayout.LayoutParams) divideView.getLayoutParams();
            my_tab_item_divide_layout.topMargin = height;
            divideView.setLayoutParams(my_tab_item_divide_layout);

        }
        // divideViewBg must be a string Color.parseColor accepts, or it throws
        // IllegalArgumentException. The indicator's background must be a GradientDrawable for the
        // cast to succeed.
        if (!TextUtils.isEmpty(divideViewBg)) {
            GradientDrawable drawable = (GradientDrawable) divideView.getBackground();
            drawable.setColor(Color.parseColor(divideViewBg));
        }
        return view;
    }
    /**
     * Same as createDraftTabView but on draft_tab_item_margin_right. Here the two dp values size
     * the viewMarginL and viewMarginR spacers instead of a single width spacer, and a value of 0
     * or less collapses its spacer to width 0.
     */
    public View createDraftTabViewWithMargins(Context context, String title, float textSize, float divideViewHeight, String divideViewBg, float leftMargin,float rightMargin, String ivStr) {

        View view = LayoutInflater.from(context).inflate(R.layout.draft_tab_item_margin_right, null);
        TextView textView = view.findViewById(R.id.tvTitle);
        textView.setText(title);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        ImageView ivImageView = view.findViewById(R.id.iv);
        if (TextUtils.isEmpty(ivStr)) {
            ivImageView.setVisibility(View.GONE);
        } else {
            ivImageView.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(context, ivStr, ivImageView);
        }
        if (leftMargin > 0) {
            int widthPx = ScreenUtil.dp2px(MediaApplication.getAppContext(), leftMargin);
            View item = view.findViewById(R.id.viewMarginL);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
            layoutParams.width = widthPx;
            item.setLayoutParams(layoutParams);
        }else {
            View item = view.findViewById(R.id.viewMarginL);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
            layoutParams.width = 0;
            item.setLayoutParams(layoutParams);
        }
        if (rightMargin > 0){
            int widthPx = ScreenUtil.dp2px(MediaApplication.getAppContext(), rightMargin);
            View item = view.findViewById(R.id.viewMarginR);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
            layoutParams.width = widthPx;
            item.setLayoutParams(layoutParams);
        }else {
            View item = view.findViewById(R.id.viewMarginR);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
            layoutParams.width = 0;
            item.setLayoutParams(layoutParams);
        }
        View divideView = view.findViewById(R.id.tabItemIndicator);

        if (divideViewHeight > 0) {
            int height = ScreenUtil.dp2px(MediaApplication.getAppContext(), divideViewHeight);
            RelativeLayout.LayoutParams my_tab_item_divide_layout = (RelativeLayout.LayoutParams) divideView.getLayoutParams();
            my_tab_item_divide_layout.topMargin = height;
            divideView.setLayoutParams(my_tab_item_divide_layout);

        }
        // Same colour-string and GradientDrawable requirements as in createDraftTabView.
        if (!TextUtils.isEmpty(divideViewBg)) {
            GradientDrawable drawable = (GradientDrawable) divideView.getBackground();
            drawable.setColor(Color.parseColor(divideViewBg));
        }
        return view;
    }

    /**
     * A tab without a custom view is left unchanged. A custom view lacking tabItemIndicator makes
     * setVisibility throw NullPointerException.
     */
    public static void setIndicatorVisibility(TabLayout.Tab tab, int visibility) {
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        View tabItemIndicator = customView.findViewById(R.id.tabItemIndicator);
        tabItemIndicator.setVisibility(visibility);

    }
}
