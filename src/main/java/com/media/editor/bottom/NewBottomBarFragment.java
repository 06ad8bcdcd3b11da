/*
 * Variant of the bottom bar that uses the same layout but has no overseas handling and a plain
 * Fragment base. Find, wanfa and draft clicks call setSelectedTab, which stores the index, redraws
 * the icons and forwards the index to the tab listener. The my and more views get
 * TabSelectClickListener and TabResetClickListener. setOnTabClickListener supplies both that
 * listener and the MainActivity used by addMore, so it must be called before either path runs.
 */
package com.media.editor.bottom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.widget.TabTitleView;

public class NewBottomBarFragment extends Fragment {

    private static final String TAG = "BottomBarFragment_new";

    private ImageView wanfaImage;
    private TextView wanfaText;

    private ImageView draftImage;

    private TextView draftText;

    private ImageView findImage;
    private TextView findText;

    private ImageView myImage;
    private TextView myText;

    /**
     * Defaults to 0, which matches no tab in this bar, so getSelectedIndex reports 0 until a
     * selection is made.
     */
    int selectedIndex;

    private TabTitleView.OnTabClickListener tabListener;

    private View rootView;
    private MainActivity activity;
    public static boolean initialized;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_bottom_bar, container, false);
        // The no-op listener makes the root clickable, so taps between tabs stop at the bar.
        rootView.setOnClickListener(new NewBottomBarRootClickListener(this));
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {
        // Listeners are attached before the views are looked up; the fields are read only when a
        // click arrives, so the order does not matter.
        rootView.findViewById(R.id.find_layout).setOnClickListener(new NewFindTabClickListener(this));
        rootView.findViewById(R.id.wanfa_layout).setOnClickListener(new NewWanfaTabClickListener(this));
        rootView.findViewById(R.id.draft_layout).setOnClickListener(new NewDraftTabClickListener(this));
        rootView.findViewById(R.id.my_layout).setOnClickListener(new TabSelectClickListener(this));
        // Unlike in BottomBarFragment, more_layout is left visible here and takes clicks.
        rootView.findViewById(R.id.more_layout).setOnClickListener(new TabResetClickListener(this));

        findImage = (ImageView) rootView.findViewById(R.id.find_img);
        findText = (TextView) rootView.findViewById(R.id.find_text);
        wanfaImage = (ImageView) rootView.findViewById(R.id.wanfa_img);
        wanfaText = (TextView) rootView.findViewById(R.id.wanfa_text);
        draftImage = (ImageView) rootView.findViewById(R.id.draft_img);
        draftText = (TextView) rootView.findViewById(R.id.draft_text);
        myImage = (ImageView) rootView.findViewById(R.id.my_ing);
        myText = (TextView) rootView.findViewById(R.id.my_text);

    }

    final void addMore() {
        CourseLogger.log("dev02", "BottomBarFragment_new-addMore->");
        this.activity.showAddDialog();
    }

    public void setSelectedTab(int index, boolean force) {
        CourseLogger.log("dev02", "BottomBarFragment_new-setSelected-index->" + index);
        // force is ignored and no range check is made; the index goes to the listener as given.
        selectedIndex = index;
        updateTabIcons(index);
        tabListener.onTabClick(selectedIndex);
    }

    /**
     * The highlighted indexes are 1 find, 11 wanfa, 2 draft and 3 my. The matching icon switches
     * to its _on drawable and its label to 0.9 alpha, and the rest get 0.4. Index 0, which means
     * wanfa in BottomBarFragment, leaves all four dimmed here.
     */
    private void updateTabIcons(int index) {

        if (index == 1) {
            findImage.setImageResource(R.drawable.home_tab_find_on);
            findText.setAlpha(0.9f);
        } else {
            findImage.setImageResource(R.drawable.home_tab_find);
            findText.setAlpha(0.4f);
        }

        // the wanfa tab uses index 11 in this bar
        if (index == 11) {
            wanfaImage.setImageResource(R.drawable.home_tab_wanfa_on);
            wanfaText.setAlpha(0.9f);
        } else {
            wanfaImage.setImageResource(R.drawable.home_tab_wanfa);
            wanfaText.setAlpha(0.4f);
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

    public void setOnTabClickListener(TabTitleView.OnTabClickListener listener) {
        tabListener = listener;
        // A listener that is not a MainActivity makes this cast throw ClassCastException.
        activity = (MainActivity) listener;
    }

    public void onPageScrolled(ViewPager viewPager, int positionOffset, float positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        CourseLogger.debug("dev02", "BottomBarFragment_new-onPageSelected-position->" + position);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void selectDraftTab(boolean isScroll) {
        // This does the same as a tap on the draft tab; isScroll is ignored.
        setSelectedTab(2, false);
    }

}
