/*
 * Fragment that lists drafts in a tabbed ViewPager, with an optional banner ad. newInstance stores
 * the isShowAd flag in the arguments, onCreate reads it back, and onViewCreated finds the views,
 * builds the pages through setupTabs and, when isOverSea() is true, requests the banner through
 * showAd. When isOverSea() is true the tab strip is hidden and a back button shown; otherwise the
 * tabs show and the back button is hidden. DraftPageChangeListener reads pagerAdapter to resume
 * each selected page, and resumeCurrentPage does the same for the current page.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.ad.BannerAdHelper;
import com.media.editor.base.BaseFragment;
import com.media.editor.material.adpter.MaterialPagerAdapter;
import com.media.editor.material.helper.TabLayoutHelper;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.util.ResourceUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import common.logger.Logger2;

public class ProjectDraftFragment extends BaseFragment {
    /**
     * Set in onAttach and cleared in onDetach; setupTabs reads it for dp conversion, so the tabs
     * must be built while the fragment is attached.
     */
    private Context context;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backButton;
    /**
     * Titles handed to the adapter: one entry when isOverSea() is true, three otherwise; cleared
     * first so a rebuilt view does not duplicate them.
     */
    private List<String> titles = new ArrayList<>();
    private TabLayoutHelper tabHelper;
    /**
     * Package-private so DraftPageChangeListener can reach the pages; null until setupTabs runs.
     */
    MaterialPagerAdapter pagerAdapter;
    private RelativeLayout adContainer;
    private boolean isShowAd = false;
    /**
     * Guards showAd so the banner is requested at most once per fragment instance.
     */
    boolean hasAddedAd = false;
    private int tabIndex;

    /**
     * Puts isShowAd in the arguments bundle, which survives fragment re-creation; a fragment built
     * with the plain constructor keeps isShowAd false.
     */
    public static ProjectDraftFragment newInstance(boolean isShowAd) {
        Bundle args = new Bundle();
        ProjectDraftFragment fragment = new ProjectDraftFragment();
        args.putBoolean("isShowAd", isShowAd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {

        super.onDetach();
        context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments or a missing key leave isShowAd false, which makes showAd return
            // early.
            isShowAd = bundle.getBoolean("isShowAd", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_draft, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CourseLogger.debug("xyz02", "190903d-FragmentMyProjectDraft-onCreate-01-time->" + System.currentTimeMillis());
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setVisibility(MediaApplication.isOverSea() ? View.GONE : View.VISIBLE);
        viewPager = view.findViewById(R.id.vp);
        backButton = view.findViewById(R.id.ivBack);
        backButton.setVisibility(MediaApplication.isOverSea() ? View.VISIBLE : View.GONE);
        // The back button exists only for the isOverSea() layout, where the tab strip is hidden.
        backButton.setOnClickListener(new BackClickListener(this));
        // setupTabs uses viewPager and tabLayout, so it must follow the lookups above.
        setupTabs();
        // adContainer has to be found before showAd, which hands it to the banner helper as the
        // host view.
        adContainer = view.findViewById(R.id.rlAdView);
        if (MediaApplication.isOverSea()) {
            showAd();
        }
    }

    public void showAd() {
        Logger2.info("mtest", " FragmentMyProjectDraft showAd  hasAddAd: " + hasAddedAd + " isShowAd: " + isShowAd);
        // Returns unless all three hold: the cloud banner flag equals 1, no banner was added yet,
        // and isShowAd is true. For example flag 1, hasAddedAd false, isShowAd true is the only
        // case that reaches the request.
        if (!(CloudConfig.getProjectlistBanner() == 1) || hasAddedAd || !isShowAd) {
            return;
        }
        BannerAdHelper.getInstance().showAd(getActivity(), IncentiveVideoChannelTypeEnum.projectlist_banner, adContainer);
        // Set after the request, so later calls to this public method, from here or elsewhere,
        // return early.
        hasAddedAd = true;
    }

    private void setupTabs() {
        tabHelper = new TabLayoutHelper();
        titles.clear();
        titles.add(ResourceUtil.getString(R.string.edit_draft));

        // When isOverSea() is true only the edit-draft page exists, which matches the hidden tab
        // strip.
        if (!MediaApplication.isOverSea()) {
            titles.add(ResourceUtil.getString(R.string.shoot_draft));
            titles.add(ResourceUtil.getString(R.string.quick_draft));
        }

        pagerAdapter = new MaterialPagerAdapter(getChildFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new DraftPageChangeListener(this));
        // ColorStateList picks the first matching state set, so the selected entry comes first and
        // the empty set catches every other tab.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[0]};
        // Selected tabs get opaque black text and the rest get black at alpha 0x66, about 40%
        // opacity.
        int[] colors = new int[]{Color.BLACK, 0x66000000};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        tabLayout.setDefaultTabTextColor(colorStateList);
        tabLayout.getSmartTabStrip().setIndicatorFixedWidth(Tools.dpToPx(context, 5.0F));
        tabLayout.getSmartTabStrip().setIndicatorBottomMargin(Tools.dpToPx(context, 14.0F));
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Resumes the page now shown. A null pagerAdapter means setupTabs has not run yet, and the
     * count check avoids calling getItem on an empty adapter.
     */
    public void resumeCurrentPage() {
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            pagerAdapter.getItem(viewPager.getCurrentItem()).onResume();
        }
    }

}
