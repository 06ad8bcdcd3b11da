/*
 * Hosts the tabbed course screen: a tab strip over a pager with one page per course category. On
 * view creation it binds the back, retry and upload listeners, then asks the presenter for
 * categories. The presenter answers through onCategoriesLoaded or onLoadFailed, which post
 * ShowPageRunnable or ShowNetErrorRunnable to the UI thread. setupTabs builds the pager from the
 * stored categories and opens the default tab, and each later tab change logs a category-shown
 * event. The context field is set in onAttach and cleared in onDetach, and several steps check it
 * to skip work once the fragment is detached.
 */
package com.media.editor.homepage.recommend;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.adapter.CategoryPagerAdapter;
import com.media.editor.homepage.bean.PlayCourseCategoryBean;
import com.media.editor.homepage.presenter.PlayCourseCategoryPresenter;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.material.callback.CategoryCallback;
import com.media.editor.material.helper.FragmentSwitchHelper;
import com.media.editor.util.CloudConfig;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import common.ThreadUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayCourseCategoryFragment extends Fragment implements  View.OnClickListener, CategoryCallback{

    private final String TAG = "FragmentPlayCourseCategory";

    /**
     * These package-visible views, context and presenter are read directly by the listener and
     * runnable classes, so narrowing them breaks those classes.
     */
    RelativeLayout backLayout;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    ProgressBar progressBar;
    RelativeLayout netErrorLayout;
     private   Button uploadButton;
    Context context;
     PlayCourseCategoryPresenter presenter;

    private CategoryPagerAdapter adapter;
    private List<PlayCourseCategoryBean> categories;

    /**
     * Editor handed down to child item pages, which pass it on to the race and comment pages they
     * open; it stays null if setMainEditor is never called.
     */
    public MainEditFragment mainEditor;
    private FragmentSwitchHelper helper;

    public static PlayCourseCategoryFragment newInstance() {

        Bundle args = new Bundle();

        PlayCourseCategoryFragment fragment = new PlayCourseCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setMainEditor(MainEditFragment mainEditor) {
        this.mainEditor = mainEditor;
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

    public PlayCourseCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PlayCourseCategoryPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_play_course_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Giving the root view a click listener, even one that does nothing, makes it consume taps
        // so they do not fall through to views beneath this page.
        view.setOnClickListener(this);
        backLayout = (RelativeLayout) view.findViewById(R.id.rlBack);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.smartTablayout);
        viewPager = (ViewPager) view.findViewById(R.id.vp);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        netErrorLayout = (RelativeLayout) view.findViewById(R.id.rlNetError);
        uploadButton = (Button) view.findViewById(R.id.btnUploadCourse);
        bindListeners();

        presenter.setCallback(this);
        // The result arrives later through this fragment's CategoryCallback methods.
        presenter.loadCategories(context,progressBar);

        // The upload button shows only when the cloud setting equals 1; any other value hides it.
        if(CloudConfig.getShowUploadCourse() == 1) {
            uploadButton.setVisibility(View.VISIBLE);
        } else  {
            uploadButton.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {

        backLayout.setOnClickListener(new BackClickListener(this));
        netErrorLayout.setOnClickListener(new RetryClickListener(this));
        uploadButton.setOnClickListener(new UploadClickListener(this));
    }

    /**
     * Called by ShowPageRunnable on the UI thread. It returns with no tabs when detached, when
     * there are no categories, or when the child fragment manager is unavailable.
     */
    void setupTabs(int showCategoryIndex) {
        if(context == null)
            return;
        helper = new FragmentSwitchHelper(this);
        if(categories == null || categories.size() == 0)
            return;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            list.add(categories.get(i).getTitle());
        }
        if(FragmentSwitchHelper.getChildManager(this) == null)
            return;
        // Titles were built in category order, so title i belongs to categories.get(i).
        adapter = new CategoryPagerAdapter(getChildFragmentManager(), list);
        adapter.setCategoryFragment(this);
        adapter.setCategories(categories);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(showCategoryIndex);
        // Selected tabs use opaque white and all others white at 0x66 alpha; the empty state set
        // must stay last, because ColorStateList uses the first entry that matches.
        int[][] state = new int[][]{
                //状态
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        //颜色
        int[] color = new int[]{
                0xFFFFFFFF,
                0x66FFFFFF
        };
        ColorStateList csl = new ColorStateList(state, color);
        tabLayout.setDefaultTabTextColor(csl);
        tabLayout.setViewPager(viewPager);//将TabLayout和ViewPager关联起来
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {

                // setCurrentItem above runs before this listener is attached, so the first tab
                // shown is logged by ShowPageRunnable instead of here.
                reportCategoryShown(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCategoriesLoaded(List<PlayCourseCategoryBean> result) {

        // Picks the first category whose defaultshow is 1, else tab 0; e.g. flags [0, 1, 1] open
        // tab 1.
        this.categories = result;
        int showCategoryIndex = 0;
        for (int i = 0, size = result.size(); i < size; i++) {
            PlayCourseCategoryBean bean = result.get(i);
            if (bean.getDefaultshow() == 1) {
                showCategoryIndex = i;
                break;
            }
        }
        // Categories are stored even when detached, but tab setup is posted only while attached,
        // so it runs on the UI thread whatever thread delivered the result.
        if(getActivity() == null || context == null)
            return;
        ThreadUtils2.runOnUiThread(new ShowPageRunnable(this, showCategoryIndex));
    }

    @Override
    public void onLoadFailed(int categoryId, String msg) {

        //返回码 -1 表示网络请求失败
        if (categoryId != -1)
            return;

        // Any other code has returned above with no UI change, so only that failure reveals the
        // retry area.
        if (getActivity() == null) {
            return;
        }

        ThreadUtils2.runOnUiThread(new ShowNetErrorRunnable(this));
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Logs the category id at categoryIndex when isOverSea is false; a bad index or a null list is
     * caught and only printed, so logging cannot break tab changes.
     */
    final void reportCategoryShown(int categoryIndex){
        try {
            if (MediaApplication.isOverSea()) {

            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", "" + categories.get(categoryIndex).getCategory());
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_home_course_play_category_show", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
