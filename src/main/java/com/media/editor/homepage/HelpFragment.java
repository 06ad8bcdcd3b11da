/*
 * Shows the help guide as a paged carousel of video cards sized to the screen, with a page counter
 * beneath. onViewCreated runs a fixed chain: measure the usable height, size the card, pad the
 * pager so one card sits centered, compute the vertical spacing, then build the items and adapter
 * and place the counter. Fields such as currentPage, lastPageEnterTime, needRestorePage and
 * pagerAdapter are package-private and shared with the click and page-change listeners. Lifecycle
 * callbacks pause, resume or replay the adapter's video and report how long a page was viewed.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.adapter.ZoomOutPageTransformerEx;
import com.media.editor.homepage.adapter.GuidePagerAdapter;
import com.media.editor.homepage.bean.HelpBean;
import com.media.editor.util.ScreenUtil;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpFragment extends Fragment {
    private static final String logTag = "FragmentHelp";
    private Context context;
    private View rootView;
    private ImageView backButton;
    TextView pageNumText;
    private Button feedbackButton;
    private ViewPager helpViewPager;

    /**
     * Zero-based index of the selected page, kept current by the page-change listener and used to
     * replay or report that page.
     */
    int currentPage;
    float pageWidth, pageHeight;
    float fullPageHeight;
    float verticalGap, indicatorMargin;

    /**
     * Set by the feedback button so the next onResume calls playAt(currentPage) instead of resume.
     */
    boolean needRestorePage = false;
    long lastPageEnterTime;

    List<HelpBean> helpItems;
    GuidePagerAdapter pagerAdapter;

    int navigationBarHeight = 0;
    private int maxHeight;
    /**
     * True when the card had to be shrunk to fit maxHeight; passed to the adapter with the page
     * size.
     */
    boolean heightLimited = false;

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach(){
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_help, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        backButton = rootView.findViewById(R.id.ivBack);
        pageNumText = rootView.findViewById(R.id.tvPageNum);
        feedbackButton = rootView.findViewById(R.id.btnFeedback);
        helpViewPager = view.findViewById(R.id.viewPager);
        // Without an activity the pager is never set up and pagerAdapter stays null, which the
        // lifecycle methods check for.
        if (getActivity() == null){
            return;
        }
        // Each step reads fields written by the one before: padding needs pageWidth, spacing needs
        // pageHeight, the counter text needs helpItems from setupPager, and the counter position
        // needs the spacing.
        maxHeight = computeMaxHeight();
        computePageSize(maxHeight);
        float pagePadding = applyPagerPadding();
        computeSpacing();
        setClickListeners();
        setupPager(pagePadding);
        pageNumText.setText("1 / " + helpItems.size());
        layoutPageNumber();
    }

    private void layoutPageNumber() {
        // Top margin is 16.5 dp plus the card height, the gap above the card and the indicator
        // margin, which places the counter just below the card.
        float marginTop = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 48.0f - 31.5f) + pageHeight + verticalGap + indicatorMargin;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageNumText.getLayoutParams();
        layoutParams.topMargin = (int) marginTop;
        pageNumText.setLayoutParams(layoutParams);
    }

    private void setClickListeners(){
        backButton.setOnClickListener(new HelpBackClickListener(this));
        feedbackButton.setOnClickListener(new HelpFeedbackClickListener(this));
    }

    private void loadGuideItems() {
        // The file names and drawable ids are parallel arrays: entry i of each describes the same
        // guide video, so both must keep the same length and order.
        String[] names = new String[]{"guide/jianji_1_1", "guide/texiao_8", "guide/zhuanchang_1_2", "guide/zimu_2_1",
                "guide/kuaizimu_4", "guide/pip_mix_7", "guide/biansu_3_1", "guide/daofang_3_2", "guide/tiezhi_2_2",
                "guide/lvjing_6_2", "guide/tiaose_6_1", "guide/huanbeijing_9", "guide/guanjianzhen_5", "guide/koutu_10"};
        int[] resIds = new int[]{R.drawable.guide_jianji_1_1, R.drawable.guide_texiao_8, R.drawable.guide_zhuanchang_1_2,
                R.drawable.guide_zimu_2_1, R.drawable.guide_kuaizimu_4, R.drawable.guide_pip_mix_7, R.drawable.guide_biansu_3_1,
                R.drawable.guide_daofang_3_2, R.drawable.guide_tiezhi_2_2, R.drawable.guide_lvjing_6_2, R.drawable.guide_tiaose_6_1,
                R.drawable.guide_huanbeijing_9, R.drawable.guide_guanjianzhen_5, R.drawable.guide_koutu_10};
        // The first item is built outside the loop and the loop fills the rest from index 1, so
        // nameDesc is the 1-based position; for example i = 0 gives names[1] and "2".
        HelpBean first = new HelpBean();
        first.path = names[0] + ".mp4";
        first.nameDesc = "1";
        first.picRes = resIds[0];
        helpItems.add(first);
        for (int i = 0; i < names.length - 1; i++){
            HelpBean item = new HelpBean();
            item.path = names[i + 1] + ".mp4";
            item.nameDesc = "" + (i + 2);
            item.picRes = resIds[i + 1];
            helpItems.add(item);
        }
    }

    private void setupPager(float pagePadding){
        // A fresh list is needed because loadGuideItems only appends.
        helpItems = new ArrayList<>();
        loadGuideItems();
        pagerAdapter = new GuidePagerAdapter(helpItems);
        pagerAdapter.setPageSize((int) pageWidth, (int) pageHeight, heightLimited);
        pagerAdapter.setTopSpacing((int) verticalGap);
        helpViewPager.setAdapter(pagerAdapter);

        ZoomOutPageTransformerEx pageTransformer = new ZoomOutPageTransformerEx();
        pageTransformer.updateBounds(pagePadding);
        helpViewPager.setPageTransformer(false, pageTransformer);

        helpViewPager.addOnPageChangeListener(new HelpPageChangeListener(this));
        // Applies the transformer by hand to the second card at position 1.0 so it has its
        // side-card look from the start.
        if (pagerAdapter.getCount() > 1){
            pageTransformer.transformPage(helpViewPager.getChildAt(1), 1.0f);
        }
    }

    private int computeMaxHeight() {
        // hasNavigationBar is called here for its side effect: it sets navigationBarHeight, which
        // the next line subtracts, so dropping this log line would leave that height at 0.
        Logger2.debug("mtest", "isNavigationBarShow: " + hasNavigationBar());
        // Screen height minus the status bar, 165 dp of reserved space and the navigation bar is
        // the tallest card that fits.
        int maxHeight = ScreenUtil.getScreenHeight(MediaApplication.getAppContext()) - ScreenUtil.getStatusBarHeight(MediaApplication.getAppContext()) - ScreenUtil.dpToPx(MediaApplication.getAppContext(), 72.0f + 48.0f + 45.0f) - navigationBarHeight;
        Logger2.debug("mtest", "maxHeight: " + maxHeight);
        return maxHeight;
    }

    private void computePageSize(int maxHeight){
        Logger2.debug("mtest", "density :" + ScreenUtil.getDensity(MediaApplication.getAppContext()));
        // Example: a 1080 px wide screen at density 3 loses 228 px to the 76 dp margin, so
        // fullPageHeight = 852 × 964 / 600 ≈ 1368.9 px, and the width below comes back to 852 px.
        fullPageHeight = ((ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - ScreenUtil.dpToPx(MediaApplication.getAppContext(), 76.0f)) * 964.0f) / 600.0f;
        // Card width is 600/964 of its height
        if (fullPageHeight <= maxHeight){
            pageHeight = fullPageHeight;
            pageWidth = pageHeight * 0.62240666f;
        }
        else {
            pageHeight = maxHeight;
            pageWidth = pageHeight * 0.62240666f;
            heightLimited = true;
        }
    }

    private float applyPagerPadding(){
        // Equal left and right padding centers one card; for the 852 px card on a 1080 px screen
        // that is 114 px per side.
        float existPadding = (ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - pageWidth) / 2;
        helpViewPager.setPadding((int) existPadding, 0, (int) existPadding, 0);
        return existPadding;
    }

    private void computeSpacing() {
        // Height left under the fixed 144 dp and the system bars; the card and a 22 dp reserve are
        // taken from it below.
        float cardBottomMarginInitial = ScreenUtil.getScreenHeight(MediaApplication.getAppContext()) - ScreenUtil.getStatusBarHeight(MediaApplication.getAppContext()) - ScreenUtil.dpToPx(MediaApplication.getAppContext(), 144.0f) - navigationBarHeight;
        float cardBottomMargin = cardBottomMarginInitial - pageHeight - ScreenUtil.dpToPxInt(MediaApplication.getAppContext(), 22);
        indicatorMargin = ScreenUtil.dpToPxInt(MediaApplication.getAppContext(), 6);
        if (cardBottomMargin > 0){
            // Any surplus is split in half, and that half becomes the gap above the card that the
            // adapter receives as top spacing.
            verticalGap = cardBottomMargin / 2;
        }
        else {
            // With no surplus the card gets no gap and a smaller 16 dp reserve is tried; whatever
            // remains becomes the indicator margin, never below 0.
            verticalGap = 0;
            cardBottomMargin = cardBottomMarginInitial - pageHeight - ScreenUtil.dpToPxInt(MediaApplication.getAppContext(), 16);
            if (cardBottomMargin > 0){
                indicatorMargin = cardBottomMargin;
            }
            else {
                indicatorMargin = 0;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        reportViewDuration();
        if (getActivity() != null) {
            ScreenUtil.onActivityPause(getActivity());
        }
        if (pagerAdapter != null){
            pagerAdapter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting the timer here keeps time spent on other screens out of the next report.
        lastPageEnterTime = System.currentTimeMillis();
        ScreenUtil.onActivityResume(getActivity());
        if (pagerAdapter != null){
            if (needRestorePage){
                // playAt is used once after the feedback page and the flag is cleared, so later
                // resumes go back to resume().
                pagerAdapter.playAt(currentPage);
                needRestorePage = false;
            }
            else {
                pagerAdapter.resume();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Shown again: restart the timer and replay the current page, which also drops any
            // pending restore request.
            lastPageEnterTime = System.currentTimeMillis();
            if (pagerAdapter != null){
                pagerAdapter.playAt(currentPage);
                needRestorePage = false;
            }
        }
        else {
            reportViewDuration();
            if (pagerAdapter != null){
                pagerAdapter.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null){
            pagerAdapter.release();
        }
        if (helpViewPager != null){
            helpViewPager.clearOnPageChangeListeners();
        }
    }

    // Reports the current page when it was watched longer than three seconds
    final void reportViewDuration(){
        // Only views strictly longer than 3000 ms are reported; an exception while sending is
        // printed and swallowed.
        if (System.currentTimeMillis() - lastPageEnterTime > 3000){
            try {
                HashMap<String, String> map = new HashMap<>();
                // The id is the 1-based page number: currentPage 0 is sent as "1".
                map.put("id", (currentPage + 1) + "");
                StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_help_look_more_than_3s", map);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public boolean hasNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point point = new Point();
            Point point2 = new Point();
            display.getSize(point);
            display.getRealSize(point2);
            // The bar height is the difference between the real and the usable display height, for
            // example 2340 − 2214 = 126 px.
            navigationBarHeight = point2.y - point.y;
            return point2.y != point.y;
        } else {
            // Before API 17 nothing is measured: a device with neither a permanent menu key nor a
            // back key is taken to have an on-screen bar, and navigationBarHeight stays unchanged.
            boolean menuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
            boolean backKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (!menuKey && !backKey) {
                return true;
            } else {
                return false;
            }
        }
    }
}
