/*
 * Hosts the two-tab pager of the video beautify screen. addTabTitles fills tabTitles with two
 * localized titles, and setupTabs builds the pager adapter from that list, with this fragment as
 * its fragment provider. It also attaches a tab listener and a page listener that both hold a
 * reference back to this fragment. A FragmentVideoBeautify must be injected through
 * setBeautifyFragment before showLutFragment or showFilterFragment can do any work. Each of those
 * fetches a dialog from getInstance and links it to the beautify fragment, but pauses the player
 * and configures the dialog only when it reports freshlyCreated.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.R;
import com.media.editor.base.BaseDetailFragment;
import com.media.editor.material.adpter.MaterialTabPagerAdapter;
import com.media.editor.material.helper.TabLayoutHelper;
import com.media.editor.material.lut.LutDialogFragment;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.TimeListener;

import java.util.ArrayList;
import java.util.List;

public class BeautifyTabFragment extends BaseDetailFragment implements FrameSlideListener {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private TabLayoutHelper beautifyHelper;
    private FrameAdjustDialogFragment filterFragment;
    /**
     * Left package-private because BeautifyTabSelectListener reads it to check whether a LUT
     * dialog has been shown.
     */
    LutDialogFragment lutFragment;
    private FragmentVideoBeautify beautifyFragment;
    private MaterialTabPagerAdapter pagerAdapter;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Cached by showLutFragment so the tab listener can toggle the LUT name on the same preview
     * view.
     */
    PlayerFilterPreviewView previewView;
    /**
     * Written by BeautifyTabSelectListener with the text of the newly selected tab.
     */
    String selectedTab;

    public static BeautifyTabFragment newInstance() {
        Bundle bundle = new Bundle();
        BeautifyTabFragment t = new BeautifyTabFragment();
        t.setArguments(bundle);
        return t;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        boolean disabled3dFilter = this.fullScreen;
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(true);
        // The beautify fragment may not be injected yet when the view is created, so the contrast
        // control is only shown if it already is.
        if (beautifyFragment != null) {
            beautifyFragment.setContrastVisibility(View.VISIBLE);
        }
        tabLayout = view.findViewById(R.id.tl);
        viewPager = view.findViewById(R.id.vp);
        // Titles must be in place before setupTabs, because the pager adapter is built from this
        // same list.
        addTabTitles();
        setupTabs();
    }

    /**
     * 添加tab标题
     */
    private void addTabTitles() {
        // Clearing first keeps the list at two entries if the view is created again; without it
        // the titles would pile up.
        tabTitles.clear();
        tabTitles.add(ResourceUtil.getString(R.string.filter));
        tabTitles.add(ResourceUtil.getString(R.string.huazhi));

    }

    /**
     * Safe to call before the view exists; it does nothing until tabLayout is bound.
     */
    public void setTabsVisibility(int visibleValue) {
        if (tabLayout != null) {
            tabLayout.setVisibility(visibleValue);
        }
    }

    /**
     * 初始化tab
     */
    private void setupTabs() {
        beautifyHelper = new TabLayoutHelper();
        pagerAdapter = new MaterialTabPagerAdapter(getChildFragmentManager(), tabTitles);
        // The adapter gets its page fragments from this fragment rather than creating them itself.
        pagerAdapter.setFragmentProvider(this);
        viewPager.setAdapter(pagerAdapter);
        // TabLayout builds its tabs from the adapter's page titles here, which is why the listener
        // compares tab text against the same strings.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new BeautifyTabSelectListener(this));
        HomePlayCountCallback p = new HomePlayCountCallback(this);
        viewPager.addOnPageChangeListener(p);
    }


    public void setBeautifyFragment(FragmentVideoBeautify fragmentVideoBeautify) {
        beautifyFragment = fragmentVideoBeautify;
    }

    /**
     * Needs onViewCreated to have run first, since viewPager is only bound there.
     */
    public void setNoScroll(boolean noScroll) {
        viewPager.setNoScroll(noScroll);
    }


    @Override
    public void onFrameChanged(TimeListener time) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_video_beautify;
    }

    /**
     * 设置调色参数
     */
    public LutDialogFragment showLutFragment() {
        // Without an injected beautify fragment there is no preview view or dialog link, so the
        // caller gets null.
        if (beautifyFragment == null) {
            return null;
        }
        previewView = beautifyFragment.filterPreviewView;


        LutDialogFragment lutDialog = LutDialogFragment.getInstance();
        lutDialog.setFromType(FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY);
        // This fragment is registered as the beautify listener before the freshness check, so a
        // reused dialog is also linked back here.
        lutDialog.setBeautifyListener(this);

        beautifyFragment.setLutDialog(lutDialog);
        // Stored before the freshness check, so onDestroy confirms the dialog even when an
        // existing instance was reused.
        lutFragment = lutDialog;

        // A reused dialog is returned as it is; only a new one pauses playback and gets
        // configured.
        if (!lutDialog.freshlyCreated) {
            return lutDialog;
        }

        // Playback is paused before configuring, so the preview is still while LUT parameters are
        // set up.
        PlayerLayoutControler.getInstance().pause();

        lutDialog.configure(this, 0, false, null, new LoopRunnable(this));

        return lutDialog;

    }


    /**
     * 初始化滤镜参数
     */
    public FrameAdjustDialogFragment showFilterFragment() {
        if (beautifyFragment == null) {
            return null;
        }
        // Captured once and handed to the seek callback below, so the callback keeps the preview
        // view that existed at this moment.
        final PlayerFilterPreviewView pfpv = beautifyFragment.filterPreviewView;
        final FrameAdjustDialogFragment dlg = FrameAdjustDialogFragment.getInstance();
        dlg.setFromType(FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY);
        beautifyFragment.setDialogCallback(dlg);
        // Only a fresh dialog is stored in filterFragment. A reused one is returned unstored, so
        // onDestroy does not cancel its changes.
        if (dlg.freshlyCreated) {
            filterFragment = dlg;
            PlayerLayoutControler.getInstance().pause();


            dlg.setClip(0, false);

            dlg.bindControllers(this, new FrameSlideSeekCallback(this, pfpv));


        } else {
            return dlg;
        }

        return dlg;

    }


    @Override
    public void onDestroy() {
        // The LUT dialog's onConfirm runs while the filter dialog's changes are cancelled. Both
        // references are nulled so a later teardown cannot call them again.
        super.onDestroy();
        if (lutFragment != null) {
            lutFragment.onConfirm();
            lutFragment = null;
        }

        if (filterFragment != null) {
            filterFragment.cancelChanges();
            filterFragment = null;
        }


    }


}
