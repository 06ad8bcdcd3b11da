/*
 * Four-tab bottom bar. Each tab's click listener calls setSelectedTab with the tab's index (0
 * wanfa, 1 find, 2 draft, 3 my), which stores it, redraws the tab icons and forwards the index to
 * the tab listener. That listener is also the MainActivity that addMore uses to open the add
 * dialog, so setOnTabClickListener must run before any tab is selected or addMore is called. When
 * MediaApplication.isOverSea() is true, the whole bar and each tab are hidden and tab clicks are
 * ignored.
 */
package com.media.editor.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.widget.TabTitleView;

public class BottomBarFragment extends BaseBottomFragment {

    private static final String TAG = "BottomBarFragment";
    public static boolean shown = false;

    private ImageView wanfaImage;
    private TextView wanfaText;

    private ImageView draftImage;

    private TextView draftText;

    private ImageView findImage;
    private TextView findText;

    private ImageView myImage;
    private TextView myText;

    /**
     * Starts at 0, so getSelectedIndex reports 0 until a tab is selected.
     */
    int selectedIndex;

    private TabTitleView.OnTabClickListener tabListener;

    private View rootView;
    /**
     * Set only by setOnTabClickListener.
     */
    private MainActivity activity;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_bottom_bar, container, false);
        // The empty click listener makes the bar's background clickable, so taps that miss a tab
        // are consumed by the bar instead of reaching views beneath it.
        rootView.setOnClickListener(new BottomBarRootClickListener(this));
        initViews();
        // Overseas, the root is both made transparent and removed from layout.
        if (MediaApplication.isOverSea()) {
            this.rootView.setAlpha(0.0f);
            this.rootView.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {
        findImage = (ImageView) rootView.findViewById(R.id.find_img);
        findText = (TextView) rootView.findViewById(R.id.find_text);
        wanfaImage = (ImageView) rootView.findViewById(R.id.wanfa_img);
        wanfaText = (TextView) rootView.findViewById(R.id.wanfa_text);
        draftImage = (ImageView) rootView.findViewById(R.id.draft_img);
        draftText = (TextView) rootView.findViewById(R.id.draft_text);
        myImage = (ImageView) rootView.findViewById(R.id.my_ing);
        myText = (TextView) rootView.findViewById(R.id.my_text);
        // Each tab is hidden on its own as well as the root, so the tabs stay hidden even if the
        // root is shown again.
        if (MediaApplication.isOverSea()) {
            this.rootView.findViewById(R.id.wanfa_layout).setAlpha(0.0f);
            this.rootView.findViewById(R.id.wanfa_layout).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.find_layout).setAlpha(0.0f);
            this.rootView.findViewById(R.id.find_layout).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.draft_layout).setAlpha(0.0f);
            this.rootView.findViewById(R.id.draft_layout).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.my_layout).setAlpha(0.0f);
            this.rootView.findViewById(R.id.my_layout).setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.wanfa_layout).setOnClickListener(new WanfaTabClickListener(this));
        rootView.findViewById(R.id.find_layout).setOnClickListener(new FindTabClickListener(this));
        rootView.findViewById(R.id.draft_layout).setOnClickListener(new DraftTabClickListener(this));
        rootView.findViewById(R.id.my_layout).setOnClickListener(new MyTabClickListener(this));
        // more_layout is GONE, so its listener gets no clicks until the view is made visible.
        rootView.findViewById(R.id.more_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.more_layout).setOnClickListener(new MoreClickListener(this));
    }

    final void addMore() {
        CourseLogger.log("dev02", "BottomBarFragment-addMore->");
        this.activity.showAddDialog();
    }

    @Override
    public void setSelectedTab(int index, boolean force) {
        // force is ignored, so reselecting the current tab still redraws the icons and notifies
        // the listener.
        CourseLogger.log("dev02", "BottomBarFragment-setSelected-index->" + index);
        selectedIndex = index;
        updateTabIcons(index);
        tabListener.onTabClick(selectedIndex);
    }

    /**
     * For indexes 0 to 3, exactly one tab is highlighted: its icon switches to the _on drawable
     * and its label to 0.9 alpha, while the rest get 0.4. For example, index 2 lights only draft,
     * and any other index such as -1 or 4 leaves all four dimmed.
     */
    private void updateTabIcons(int index) {
        if (index == 0) {
            wanfaImage.setImageResource(R.drawable.home_tab_wanfa_on);
            wanfaText.setAlpha(0.9f);
        } else {
            wanfaImage.setImageResource(R.drawable.home_tab_wanfa);
            wanfaText.setAlpha(0.4f);
        }

        if (index == 1) {
            findImage.setImageResource(R.drawable.home_tab_find_on);
            findText.setAlpha(0.9f);
        } else {
            findImage.setImageResource(R.drawable.home_tab_find);
            findText.setAlpha(0.4f);
        }

        if (index == 2) {
            draftImage.setImageResource(R.drawable.home_tab_draft_on);
            draftText.setAlpha(0.9f);
        } else {
            draftImage.setImageResource(R.drawable.home_tab_draft);
            draftText.setAlpha(0.4f);
        }

        if (index == 3) {
            myImage.setImageResource(R.drawable.home_tab_my_on);
            myText.setAlpha(0.9f);
        } else {
            myImage.setImageResource(R.drawable.home_tab_my);
            myText.setAlpha(0.4f);
        }
    }

    @Override
    public void setOnTabClickListener(TabTitleView.OnTabClickListener listener) {
        tabListener = listener;
        // The cast throws ClassCastException for a listener that is not a MainActivity.
        activity = (MainActivity) listener;
    }

    @Override
    public void onPageScrolled(ViewPager viewPager, int positionOffset, float positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        CourseLogger.debug("dev02", "BottomBarFragment-onPageSelected-position->" + position);
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void selectDraftTab(boolean isScroll) {
        // Unlike the draft tab's listener, this selects index 2 even when isOverSea() is true;
        // isScroll is ignored.
        setSelectedTab(2, false);
    }

}
