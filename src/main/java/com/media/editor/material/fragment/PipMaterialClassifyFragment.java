/*
 * Hosts the picture-in-picture material categories as tabs over a ViewPager, with each page a
 * PipMaterialFragment2 that joins through addFragment and leaves through removeFragment.
 * PipMaterialDownloadHelper loads the category list and calls back onLoadSuccess or onLoadFailed;
 * on success this class builds titles and pinyin names, creates folders and posts the list to the
 * UI. A tapped material arrives in onMaterialSelected, which records the matching title in logTag
 * and the position in itemType, clears the other pages and passes the bean on. addFragment and
 * selectPendingFragment later reuse logTag and itemType to restore that selection.
 */
package com.media.editor.material.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.StoragePaths;
import com.media.editor.material.adpter.ClassifyPagerAdapter;
import com.media.editor.material.bean.DecorateClassifyBean;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.callback.ClassifyDataCallback;
import com.media.editor.material.callback.PipProgressCallback;
import com.media.editor.material.helper.FailViewHolder;
import com.media.editor.material.helper.PipMaterialDownloadHelper;
import com.media.editor.material.helper.TabLayoutHelper;
import com.media.editor.util.PinyinUtil;
import com.media.editor.util.ResourceUtil;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PipMaterialClassifyFragment extends BaseContextFragment implements ClassifyDataCallback {

    private View rootView;
    private final static String TAG = "FragmentPIPMaterialClassify";

    /**
     * 分类
     */
    TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Category beans shown as pages; setupTabs hands this same list to the pager adapter.
     */
    List<DecorateClassifyBean> classifyBeans = new ArrayList<>();

    /**
     * Tab titles in the same order as the beans. dispatchHidden and onMaterialSelected match child
     * ids against them by prefix, and an empty list makes hideLoading reload.
     */
    List<String> classifyTitles = new ArrayList<>();

    /**
     * Category set by setSelectedClassify. It is the parent folder in ensureDirectories, and each
     * child reads it in onViewCreated. While it is null, ensureDirectories does nothing and
     * children skip loading.
     */
    DecorateClassifyBean selectedClassify;

    /**
     * 素材列表Fragment
     */

    private PipMaterialFragment selectionListener;
    TabLayoutHelper tabHelper;
    PipMaterialDownloadHelper loader;
    ProgressBar progressBar;
    FailViewHolder pageHelper;
    ClassifyPagerAdapter pagerAdapter;
    /**
     * Child pages in registration order; each adds itself in onCreate and removes itself in
     * onDestroy.
     */
    private List<PipMaterialFragment2> fragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_pip_material_classify,
                container, false);
        // initialized is static, so recreating this view resets it for every instance.
        initialized = false;
        // Consumes touches on the root so they don't reach views behind the panel.
        rootView.setOnTouchListener(new ClassifyTouchListener(this));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pageHelper = new FailViewHolder(view);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);//Tab标题
        viewPager = (ViewPager) rootView.findViewById(R.id.vpClassify);//Tab内容
        progressBar = rootView.findViewById(R.id.progressBar);
        loader = new PipMaterialDownloadHelper(this);
        loader.setListener(this);

        // The first category load is delayed 500 ms through LoadMaterialRunnable. It is posted
        // before the activity check, so it is scheduled even when the rest of the setup is
        // skipped.
        ThreadUtils2.postDelayed(new LoadMaterialRunnable(this), 500);

        // Without an activity, the retry button and the tabs are left unset.
        if (getActivity() == null) {
            return;
        }

        pageHelper.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the category list for the current selectedClassify.
                loader.loadClassifyList(progressBar, selectedClassify);
            }
        });

        //初始化 tab
        setupTabs();

    }

    /**
     * Binds the pager adapter to the shared titles and beans lists and links the tab strip to the
     * pager. Tabs scroll horizontally, and the tab selection listener does nothing.
     */
    private void setupTabs() {
        tabHelper = new TabLayoutHelper();
        pagerAdapter = new ClassifyPagerAdapter(getChildFragmentManager(),
                classifyTitles);
        pagerAdapter.setCallback(this);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setData(classifyBeans);
        viewPager.setAdapter(pagerAdapter);


        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only forwards the state to the visible page; showing first retries the category
        // load if no titles have arrived yet.
        if (hidden) {
            dispatchHidden(hidden);
        } else {
            hideLoading();
            dispatchHidden(hidden);
        }
    }

    /**
     * Forwards the hidden state to the first child whose id begins with the selected tab's title;
     * for example, tab "Hot" matches a child whose id is "Hot" followed by its timestamp. Position
     * -1 (no tab selected) or an empty child list skips it.
     */
    private void dispatchHidden(boolean hidden) {
        if (tabLayout == null) {
            return;
        }
        int position = tabLayout.getSelectedTabPosition();
        Logger2.info("FragmentPIPMaterial", "getSelectedTabPosition " + position);
        if (fragments != null && fragments.size() > 0 && position > -1) {
            String title = classifyTitles.get(position);
            for (int i = 0; i < fragments.size(); i++) {
                if (!fragments.get(i).getFragmentId().startsWith(title)) continue;
                fragments.get(i).onHiddenChanged(hidden);
                break;
            }
        }

    }

    /**
     * Acts only when no titles were loaded: it hides the failure layout and starts a new category
     * load.
     */
    private void hideLoading() {
        if (classifyTitles != null && classifyTitles.size() == 0) {
            pageHelper.getFailLayout().setVisibility(View.GONE);
            loader.loadClassifyList(progressBar, selectedClassify);
        }
    }

    /**
     * 输入时选中回调
     *
     * @param pipMaterialFragment
     */
    public void setSelectionListener(PipMaterialFragment pipMaterialFragment) {

        selectionListener = pipMaterialFragment;
    }


    /**
     * 选中的分类
     *
     * @param classifyBean
     */
    public void setSelectedClassify(DecorateClassifyBean classifyBean) {
        selectedClassify = classifyBean;

    }

    public DecorateClassifyBean getSelectedClassify() {
        return selectedClassify;
    }

    public static boolean initialized = false;


    @Override
    public void onLoadSuccess(List<DecorateClassifyBean> classifyBeans) {
        // Null or empty results are ignored and the current tabs stay; so is a load that arrives
        // after detach.
        if (classifyBeans == null || classifyBeans.size() == 0) return;
        if (context == null) {
            Logger2.error(PipMaterialClassifyFragment.class.getName(),
                    " onSubClassifySuccess" + " context is null");
            return;
        }

        List<String> list = new ArrayList<>();
        for (DecorateClassifyBean bean : classifyBeans) {
            String title = bean.getTitle();
            // Blank titles fall back to the materials string, so every tab has a label and a
            // pinyin name.
            if (TextUtils.isEmpty(title)) {
                title = ResourceUtil.getString(R.string.materials);
            }
            list.add(title);

            // The pinyin name later becomes this category's folder name in ensureDirectories.
            String pinyin = PinyinUtil.toPinyin(title);
            bean.setPinyinName(pinyin);

        }

        //创建文件夹名字
        ensureDirectories(classifyBeans);

        // Beans and titles share order and are handed together to UpdateDecorateListRunnable, so
        // the tab update runs on the UI thread.
        getActivity().runOnUiThread(new UpdateDecorateListRunnable(this, classifyBeans, list));

    }

    /**
     * Creates one folder per category at rootDir + selected pinyin + separator + category pinyin +
     * separator; for example, selected "pip" and category "hot" give rootDir + "pip/hot/".
     * Existing folders and beans without pinyin are skipped, and mkdirs results are not checked.
     */
    private void ensureDirectories(List<DecorateClassifyBean> classifyBeans) {
        if (selectedClassify == null) return;
        String pinyin;
        if (classifyBeans != null && classifyBeans.size() > 0) {
            for (int i = 0; i < classifyBeans.size(); i++) {
                DecorateClassifyBean bean = classifyBeans.get(i);
                pinyin = bean.getPinyinName();
                if (TextUtils.isEmpty(pinyin))
                    continue;

                String folder = StoragePaths.rootDir + selectedClassify.getPinyinName() + File.separator + pinyin + File.separator;
                File file = new File(folder);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        }
    }

    /**
     * Replays the last recorded selection. The first child whose id starts with logTag receives
     * the listener (or null) and a click on row itemType's download button. Returns false when
     * logTag is empty or no child matches yet, for example when that page is not created.
     */
    public boolean selectPendingFragment(PipProgressCallback listener) {
        if (TextUtils.isEmpty(logTag)) return false;

        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getFragmentId().startsWith(logTag)) {
                if (listener != null) {
                    fragments.get(i).setProgressListener(listener);
                } else {
                    fragments.get(i).setProgressListener(null);
                }
                fragments.get(i).clickItem(itemType);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        if (context == null) {
            Logger2.error(PipMaterialClassifyFragment.class.getName(),
                    " onSubClassifyFailure" + " context is null");
            return;
        }
        // The error state is shown on the main thread through ShowErrorStateRunnable, with the
        // code and message.
        ThreadUtils2.runOnMain(new ShowErrorStateRunnable(this, code, msg));
    }


    /**
     * 构建具体的分类标签
     */
    private void setupTabIcons() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = pagerAdapter.getTabView(MediaApplication.getAppContext(), i);
                tab.setCustomView(view);
                if (tab.getCustomView() != null) {
                    ((View) tab.getCustomView().getParent()).setTag(Integer.valueOf(i));
                }
            }
        }
    }

    /**
     * Registers a child page and returns the live list. If the child's id starts with logTag, it
     * is the page holding the last selection: hasPendingUpdate is cleared and the child gets
     * itemType as its default position, which it selects once its list loads.
     */
    public List<PipMaterialFragment2> addFragment(PipMaterialFragment2 fragment) {
        if (fragment == null) {
            Logger2.info(PipMaterialFragment2.class.getName(), " addFragment fragment is null " + fragment);
            return fragments;
        }
        fragments.add(fragment);
        Logger2.info(PipMaterialFragment2.class.getName(), " addFragment fragment " + fragment.getFragmentId() + "  selectedFragmentName: " + logTag + "  selectedFramentPosition: " + itemType);
        if (!TextUtils.isEmpty(fragment.getFragmentId()) && !TextUtils.isEmpty(logTag) && fragment.getFragmentId().startsWith(logTag)) {
            hasPendingUpdate = false;
            fragment.setDefaultPosition(itemType);

        }
        return fragments;
    }

    /**
     * Removes a registered child; fragments not in the list are ignored.
     */
    public void removeFragment(PipMaterialFragment2 fragment) {
        if (fragments.contains(fragment)) {
            Logger2.info(PipMaterialFragment2.class.getName(), " removeFragment fragment  " + fragment.getFragmentId());
            fragments.remove(fragment);
        }
    }

    /**
     * Called by a child when one of its items is tapped; without a bean and a non-empty id,
     * nothing changes.
     */
    public void onMaterialSelected(int position, PIPMaterialBean bean, String fragmentId, String classifyId) {
        if (!(bean != null && !TextUtils.isEmpty(fragmentId))) return;
        // logTag becomes the first title that prefixes the child's id; if none does, the previous
        // value stays.
        for (String title : classifyTitles) {
            if (fragmentId.startsWith(title)) {
                logTag = title;
                break;
            }
        }

        itemType = position;
        if (fragments != null && fragments.size() > 0) {
            // Every other registered page clears its marks, so only the tapping page shows a
            // selection.
            for (PipMaterialFragment2 fragment : fragments) {
                if (!fragment.getFragmentId().equals(fragmentId)) {
                    fragment.refresh();
                }
            }
        }

        if (selectionListener != null) {
            // The key joins the category id and the bean id with a dash; for example, category 12
            // and bean 345 give "12-345".
            selectionListener.showMaterial(bean, classifyId + "-" + bean.getId());
        }
    }

    /**
     * Set and read only through setLoading and isLoading.
     */
    private boolean loading = false;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
