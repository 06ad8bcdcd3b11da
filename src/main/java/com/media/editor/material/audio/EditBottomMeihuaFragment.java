/*
 * Bottom panel with two pages, a video edit page and a background page, held in a ViewPager that
 * the user cannot swipe. setMode fixes the tab order and setMediaInfo supplies the EditFragment,
 * and both must run before the view is created. While the panel is open, undo/redo monitoring and
 * the timeline time display are switched off and sticker centres are saved; onDestroy restores all
 * three. When paging settles, dealScrollIdle refreshes the background page or reports statistics.
 * The confirm button calls finishEditing, which asks each created page to commit and refreshes the
 * preview if either changed.
 */
package com.media.editor.material.audio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

public class EditBottomMeihuaFragment extends BaseEditFragment {

    public static final String ARG_DATA = "data";

    /**
     * Shared across the app; cleared in onDestroy so the next getInstance builds a new panel.
     */
    public static EditBottomMeihuaFragment instance;
    public static final String TAG3 = "ac";

    private ArrayList<String> tabTitles = new ArrayList<>();
    private NoScrollViewPager viewPager;
    private SmartTabLayout tabLayout;
    private EditPagerAdapter pagerAdapter;
    Handler handler = new Handler(Looper.getMainLooper());
    private int currentIndex = -1;
    private RelativeLayout titleLayout;

    /**
     * The first call creates the panel and sets attached to true; later calls return the same
     * panel with attached set to false.
     */
    public static EditBottomMeihuaFragment getInstance() {
        if (instance == null) {
            instance = new EditBottomMeihuaFragment();
            instance.attached = true;
        } else {
            instance.attached = false;
        }
        return instance;
    }

    /**
     * Holds whatever setHeight receives.
     */
    private int currentTab;

    @Override
    public void setHeight(int height) {
        currentTab = height;
    }

    @Override
    public int getHeight() {

        return currentTab;
    }

    @Override
    public void onDestroy() {

        editor_context.getInstance().restoreStickerCentres();
        PlayerLayoutControler.getInstance().setTimeVisible(true);
        EditorController.getInstance().monitorUndoRedo(true, true);
        instance = null;
        super.onDestroy();
    }

    private void cancelEdit(boolean removeMark) {
        CourseLogger.log("wjw02", "EditVideoScaleFragment-cancel-01-removeMark->" + removeMark);
        // Pending tasks on the main-thread handler are dropped before dismissal so none run
        // against a closed panel; removeMark is only logged.
        handler.removeCallbacksAndMessages(null);
        dismiss();
        CourseLogger.log("wjw02", "EditVideoScaleFragment-cancel-99->");
    }

    private int mode;
    private boolean mediaFull;
    private EditFragment editFragment;
    private VideoEditFragment editScaleFragment;
    private BgColorFragment pixelationFragment;

    /**
     * Titles are appended, so each call adds two more: mode 1 gives background then edit, and any
     * other mode gives edit then background.
     */
    public EditBottomMeihuaFragment setMode(int mode) {
        this.mode = mode;
        if (mode == 1) {
            tabTitles.add(ResourceUtil.getString(R.string.background));
            tabTitles.add(ResourceUtil.getString(R.string.edit));
        } else {
            tabTitles.add(ResourceUtil.getString(R.string.edit));
            tabTitles.add(ResourceUtil.getString(R.string.background));
        }
        return this;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Undo/redo monitoring is turned off for the panel's lifetime; finishEditing and onDestroy
        // turn it back on.
        EditorController.getInstance().monitorUndoRedo(false, true);
        editor_context.getInstance().saveStickerCentres();

        skipPlayerSetup = false;

        super.onViewCreated(view, savedInstanceState);

        // A click listener makes the root clickable, so taps on empty panel space are consumed
        // instead of reaching the views behind it.
        view.setOnClickListener(new NoOpClickListener(this));

        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);

        this.titleLayout = (RelativeLayout) view.findViewById(R.id.rlTitle);
        PlayerLayoutControler.getInstance().setTimeVisible(false);

        TitleBarHolder holder = new TitleBarHolder(titleLayout);
        // Only the confirm button stays visible, so MeihuaCancelClickListener is the on-screen way
        // to close the panel.
        holder.getTitleView().setVisibility(View.GONE);
        holder.getCancelButton().setVisibility(View.GONE);
        holder.getConfirmButton().setOnClickListener(new MeihuaCancelClickListener(this));

        viewPager.setNoScroll(true);
        // The adapter holds the same tabTitles list, so its page count is whatever setMode added.
        pagerAdapter = new EditPagerAdapter(getContext(), getChildFragmentManager(), tabTitles);

        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
        // Starting at 0 makes dealScrollIdle ignore an idle report on the first page and react
        // only to real page changes.
        currentIndex = 0;
        viewPager.setBackgroundColor(Color.TRANSPARENT);
        viewPager.setCurrentItem(currentIndex, false);
        viewPager.setPageMargin(0);
        viewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
        // A limit of 3 keeps both pages alive, so the cached page fragments keep their state when
        // switching tabs.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setOnPageChangeListener(new MeihuaPageChangeListener(this));
    }

    public void dealScrollIdle() {
        CourseLogger.log("wjw02", "MeihuaFragment-dealScrollIdle-01-curIndex->" + currentIndex);
        int index = viewPager.getCurrentItem();

        // Out-of-range indexes and an unchanged page are ignored, so each page change is handled
        // once.
        if (index >= tabTitles.size() || index < 0) {
            return;
        }

        if (currentIndex == index) {
            return;
        }

        this.currentIndex = index;

        // The background page is refreshed when shown; it sits at index 0 in mode 1 and at
        // index 1 otherwise.
        int bgIndex = mode == 1 ? 0 : 1;
        // The background page is set up again with a fresh scale check each time it is shown. For
        // example, in mode 2 moving to index 1 refreshes it, and moving back to index 0 reports
        // the edit page only when not running overseas.
        if (currentIndex == bgIndex && editFragment != null && pixelationFragment != null) {
            mediaFull = editFragment.isClipScaledBeyondScreen();
            pixelationFragment.setup(mediaFull, editFragment, this);
            StatisticsHelper.report(MediaApplication.getAppContext(), "qhme_video_edit_background");

        } else if (currentIndex == 1 - bgIndex) {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.report(MediaApplication.getAppContext(), "qhme_edit_huamian");
            }
        }
        CourseLogger.log("wjw02", "MeihuaFragment-dealScrollIdle-99-curIndex->" + currentIndex);
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        // Every key-down and key-up is consumed, so hardware keys neither reach other handlers nor
        // close the panel.
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    public class EditPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        /**
         * Holds the fragment's own title list, not a copy, so getCount follows later additions to
         * it.
         */
        private ArrayList<String> titles = new ArrayList<>();

        public EditPagerAdapter(Context context, FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An out-of-range position is caught and yields an empty title instead of throwing.
            String title = "";
            try {
                title = titles.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return title;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

        }

        @Override
        public Fragment getItem(int position) {
            CourseLogger.log("wjw02", "MainPageAdapter-getItem-index->" + position);
            return getItemByIndex(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    Fragment currentFragment;

    public Fragment getItemByIndex(int index) {
        CourseLogger.log("wjw02", "MeihuaFragment-getItemByIndex-index->" + index);

        // Mode 1 maps 0 to background and 1 to edit, and mode 2 the reverse. Any other mode or
        // index gets a placeholder labelled with the index, so mode 3 shows placeholders "0" and
        // "1".
        if (mode == 1) {
            if (index == 1) {
                return getEditScaleFragment();
            } else if (index == 0) {
                return getPixelationFragment();
            }
        } else {
            if (mode == 2) {
                if (index == 0) {
                    return getEditScaleFragment();
                } else if (index == 1) {
                    return getPixelationFragment();
                }
            }
        }
        com.media.editor.mainedit.PlaceholderFragment placeholderFragment = new com.media.editor.mainedit.PlaceholderFragment();
        placeholderFragment.setData("" + index, -1);
        return placeholderFragment;
    }

    public boolean isScaleShowing() {
        // True only when the edit page has been created and reports an active split edit.
        return editScaleFragment != null && editScaleFragment.isSplitEditActive();
    }

    /**
     * Must run before the pages are created: getEditScaleFragment dereferences editFragment, and
     * the background page is set up with mediaFull.
     */
    public void setMediaInfo(boolean mediaFull, EditFragment editFragment) {
        this.mediaFull = mediaFull;
        this.editFragment = editFragment;
    }

    private Fragment getPixelationFragment() {
        // Created once and cached, so later calls return the same page with its state kept.
        if (pixelationFragment != null) {
            return pixelationFragment;
        }

        pixelationFragment = BgColorFragment.getInstance();
        pixelationFragment.setup(mediaFull, editFragment, this);
        CourseLogger.log("wjw02", "190513px-EditVideoScaleFragment-showVideoPixelation-mediaFull->" + mediaFull + "-mFragment_Edit->" + editFragment);
        return pixelationFragment;
    }

    private Fragment getEditScaleFragment() {

        if (editScaleFragment != null) {
            return editScaleFragment;
        }

        editScaleFragment = VideoEditFragment.getInstance();
        // Throws a NullPointerException if setMediaInfo was not called first with a non-null
        // editFragment.
        editScaleFragment.bindEditor(editFragment.getPopListener(), editFragment);
        CourseLogger.log("wjw02", "EditVideoScaleFragment-EditVideoScaleFragment-showVideoPixelation-mFragment_Edit->" + editFragment);
        return editScaleFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_bottom_meihua_fragment;
    }

    public void finishEditing() {
        // Both pages are asked to finish, with no short-circuit between them. The preview
        // refreshes if either reports a change, and undo/redo monitoring is always restored.
        boolean hasChanged = false;

        if (pixelationFragment != null) {
            if (pixelationFragment.handleBackPressed()) {
                hasChanged = true;
            }
        }

        if (editScaleFragment != null && editScaleFragment.finishEditing()) {
            hasChanged = true;
        }
        EditorController.getInstance().monitorUndoRedo(true, true);
        if (hasChanged) {
            editor_context.getInstance().refreshPreview();
        }
    }

}
