/*
 * Shows decoration material categories as tabs over a ViewPager, under a title bar whose only
 * visible button closes the screen. When the view is created, it sets up the title bar, attaches
 * retry handling to the page state layout and asks a DecorationHelper to load the categories.
 * DecorationLoadListener passes a successful result to applyDecorations, which stores it and
 * builds one tab per category. TabSelectedListener shares tab styling through tabStyler, and a
 * one-shot layout listener adjusts tab padding once the tabs are laid out.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.material.adpter.DecorationPagerAdapter;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.helper.DecorationHelper;
import com.media.editor.material.helper.TabLayoutHelper;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.util.ResourceUtil;
import common.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 装饰素材分类 fragment
 */
public class DecorationFragment extends BaseContextFragment {

    private static final String TAG = "FragmentDecoration";
    private View rootView;
    /**
     * Package-private so TabLayoutLayoutListener can reach it after layout.
     */
    TabLayout tabLayout;
    private ViewPager viewPager;
    private List<DecorationBean> decorations = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private List<DecorationMaterialFragment> fragments = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * Package-private so DecorationLoadListener can switch it to an error state.
     */
    PageStateLayout pageStateLayout;
    private TitleBarHolder titleBar;
    private RelativeLayout titleLayout;
    private DecorationPagerAdapter adapter;
    /**
     * Created in setupTabs and used by TabSelectedListener to toggle indicators, so it is null
     * until categories have loaded.
     */
    TabLayoutHelper tabStyler;

    // 素材辅助类
    private DecorationHelper loader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_decoration, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up on rootView, which is the same view passed in here, so either
        // reference works.
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        pageStateLayout = view.findViewById(R.id.pageStateLayout);
        titleLayout = view.findViewById(R.id.rlTitle);
        // The title bar is set up before the activity check, so the close button works even when
        // loading is skipped.
        initTitleBar();
        // Without an activity, no retry listener is attached and nothing is loaded.
        if (getActivity() == null) {
            return;
        }

        // 页面状态监听
        pageStateLayout.setOnStatePageClickListener(new DecorationStateListener(this));

        // 开始加载素材数据
        loadData();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = new TitleBarHolder(titleLayout);
        titleBar.getConfirmButton().setVisibility(View.GONE);
        titleBar.getTitleView().setVisibility(View.VISIBLE);
        titleBar.setTitle(ResourceUtil.getString(R.string.materials));
        titleBar.getCancelButton().setVisibility(View.VISIBLE);
        // The cancel button removes this fragment through the navigator.
        titleBar.getCancelButton().setOnClickListener(new TitleRightClickListener(this));
    }

    /**
     * 设置分类标签
     */
    private void setupTabs() {
        // 为每个分类创建标题
        for (int i=0; i<decorations.size(); i++){
            String title = decorations.get(i).getTitle();
            // A category with a null or empty title is labelled with the generic materials string
            // instead.
            if (TextUtils.isEmpty(title)) {
                title = ResourceUtil.getString(R.string.materials);
            }
            titles.add(title);
        }

        tabStyler = new TabLayoutHelper();
        // The adapter receives the title list and this fragment as its select listener before the
        // category data is handed to it.
        adapter = new DecorationPagerAdapter(getChildFragmentManager(), titles);
        adapter.setSelectListener(this);
        adapter.setDecorations(decorations);
        
        viewPager.setAdapter(adapter);
        // Linking the tabs to the pager makes the tabs take their labels from the adapter and
        // keeps tab selection in step with swiping.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));

        // There is one flag per category, in the same order as the titles, so each tab gets its
        // own category's flag.
        List<String> flags = new ArrayList<>();
        for (int i=0; i<decorations.size(); i++) {
            flags.add(decorations.get(i).getFlag());
        }

        // The selected and unselected colors match the ones TabSelectedListener applies when the
        // selection changes.
        tabStyler.setupTabs(tabLayout, titles, "#FFFFFF", "#80FFFFFF", 13.0F, 36.0F, "#ffffff", 0.0F, flags);

        // Tab padding can only be reset once the tabs exist in the layout, so the reset waits for
        // the next global layout.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutLayoutListener(this));
    }

    // 开始加载数据
    final void loadData() {
        // 初始化素材加载器
        loader = new DecorationHelper(this);

        // DecorationStateListener calls this method again on retry. Each call builds a new helper
        // and listener and replaces the previous loader.
        loader.setListener(new DecorationLoadListener(this));

        // 开始加载素材数据
        loader.loadDecorations(pageStateLayout);
    }

    /**
     * Called by DecorationLoadListener on success. A null or empty list leaves the current tabs
     * and data unchanged.
     */
    void applyDecorations(List<DecorationBean> list) {
        // 更新用户界面
        if (list == null || list.size() == 0) return;

        // A detached fragment skips building tabs and child pages, because there is no host
        // activity.
        if (context == null || getActivity() == null) {
                Logger2.error(DecorationFragment.class.getName(), " FragmentDecoration context is null");
            return;
        }

        // Stores a copy of the incoming list, so later changes to the caller's list do not affect
        // the tab data.
        decorations.clear();
        decorations.addAll(list);
        setupTabs();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
