/*
 * Hosts the sticker picker: a TabLayout bound to a ViewPager whose pages are StickerFragment
 * children, one per category. When the page first becomes visible with no titles, it asks the
 * injected StickerHelper for animated-sticker categories. The listener callbacks post Runnables to
 * the UI thread, and these refill classifyTitles and rebuild the tabs. A picked sticker arrives
 * through onStickerSelected, which replaces the previously added sticker in EditFragment. The
 * sticker's id, path and indices are stored in fields that the cancel and confirm listeners later
 * read and reset. setPageStateHelper has to run before onViewCreated for the tab adapter to get
 * the helper.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.adpter.StickerTabPagerAdapter;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.material.bean.StickerClassifyBean;
import com.media.editor.material.color.TabHelper;
import com.media.editor.material.helper.ChartletStickerHelper;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.material.helper.TabLayoutHelper;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.callback.AnimationClassifyListener;
import com.media.editor.material.callback.ChartletLoadCallback;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.callback.StickerClassifyListener;
import com.media.editor.util.FileUtil;
import com.media.editor.util.PinyinUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.data.ChartletSticker;

import common.logger.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 贴纸分类
 */
public class StickerClassifyFragment extends BaseContextFragment implements StickerClassifyListener,
        AnimationClassifyListener, ChartletLoadCallback {
    private final String logTag = "FragmentStickerClassify";
    private View rootView;
    TabLayout tabLayout;
    private ViewPager stickerPager;
    private ProgressBar progressBar;
    private RelativeLayout netErrorLayout;
    /**
     * Set at the end of onViewCreated; until then onVisibleHook does nothing, since the views it
     * uses do not exist yet.
     */
    private boolean isDataReady;
    StickerTabPagerAdapter classifyAdapter;
    TabLayoutHelper tabStyleHelper;
    PageStateLayout pageStateLayout;
    private TitleBarHolder titleBar;
    //图片贴纸分类
    List<StickerClassifyBean> classifyBeans = new ArrayList<>();
    /**
     * This is the same list object given to the adapter in setupViewPager, so it is cleared and
     * refilled in place rather than reassigned.
     */
    List<String> classifyTitles = new ArrayList<>();
    //动态贴纸分类
    List<StickerAnimationClassifyBean> animationClassifies = new ArrayList<>();
    /**
     * Only cleared by StickerClassifyUpdater; the flags used for the tabs are built in a local
     * list there.
     */
    List<String> classifyFlags = new ArrayList<>();
    private int pageLimit = 30;
    /**
     * Filled and emptied by the child pages through addChildFragment and removeChildFragment; used
     * to pause or resume animation and to forward hidden changes by tab page number.
     */
    private List<StickerFragment> childFragments = new ArrayList<>();
    /**
     * Set by the first category fetch from onVisibleHook, so later visibility changes do not fetch
     * again; showEmptyStateIfNeeded ignores it.
     */
    private boolean hasRequestedLoad;
    /**
     * Null until setPageStateHelper runs; while null, no category fetch is made. The cancel and
     * confirm listeners hide the page through it.
     */
    StickerHelper pageStateHelper;
    /**
     * Created in onCreate; it adds, removes and confirms picture stickers (chartlets).
     */
    ChartletStickerHelper stickerHelper;
    /**
     * Path of the sticker last added to the editor, or empty when none; addAnimatedSticker reads
     * its media type to decide how to delete the previous sticker.
     */
    String currentFilePath = "";
    private String categoryId = "";
    /**
     * Static, so all instances share it; it is set from EditFragment.getSharedOffset() when the
     * page is created or shown, and it is passed to addMaterial. It is -1 after hide, cancel,
     * confirm or destroy.
     */
    public static long currentMaterialId = -1;
    /**
     * Index carried by the last selection event, with -1 meaning none; addAnimatedSticker deletes
     * the previous sticker only when this is 0 or more.
     */
    int selectedIndex = -1;
    private int pipIndex = -1;
    /**
     * Tab page number of the child holding the picked sticker, compared with
     * StickerFragment.getTabPageNum().
     */
    private int selectedFragmentId = -1;
    /**
     * Id of the sticker last placed in the editor, from addChartlet, addMaterial or
     * StickerIdCallback; -1 when none.
     */
    public int stickerId = -1;
    PIPMaterialBean currentMaterial;
    public static boolean isInitialized;
    MaterialSource materialCallback;

    // ========== 生命周期 ==========
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUserParams) {
        super.setUserVisibleHint(isVisibleToUserParams);
        // When shown, the playback controller is marked to restore playback and the placed sticker
        // is reselected on the subtitle view. When hidden, the controller is deactivated and that
        // sticker is unselected.
        if (isVisibleToUserParams) {
            // Returns early outside MainActivity, because findFragmentByName is called on that
            // class.
            if (getActivity() == null || !(getActivity() instanceof MainActivity))
                return;
            EditFragment fragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
            if (fragment != null) {
                if (fragment.getMediaHelper() != null) {
                    fragment.getMediaHelper().restorePlayback = true;
                }
                // Reselects only when a sticker has been placed, that is, when stickerId is not
                // -1.
                if (stickerId != -1) {
                    fragment.subtitleView.setSelectedSticker(stickerId);
                }
            }
        } else {
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                EditFragment fragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
                if (fragment != null) {
                    if (fragment.getMediaHelper() != null) {
                        fragment.getMediaHelper().active = false;
                        fragment.getMediaHelper().restorePlayback = false;
                    }
                    if (stickerId != -1) {
                        fragment.subtitleView.unselectView(stickerId);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // stickerHelper is made here, so a setMaterialCallback call made before onCreate only
        // stores the callback, and this block applies it.
        stickerHelper = new ChartletStickerHelper(getContext());
        if (materialCallback != null) {
            stickerHelper.setMaterialListener(materialCallback);
            stickerHelper.setKind(categoryId);
        }
        // This fragment receives onLoaded when a picture has finished loading.
        stickerHelper.setLoadCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sticker, container, false);
        isInitialized = false;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root consumes all touches, so taps do not fall through to views beneath the panel.
        view.setOnTouchListener(new StickerTouchBlocker(this));
        pageStateLayout = (PageStateLayout) rootView.findViewById(R.id.pageStateLayout);
        tabLayout = (TabLayout) rootView.findViewById(R.id.sticker_tl);
        stickerPager = (ViewPager) rootView.findViewById(R.id.sticker_vp);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        netErrorLayout = (RelativeLayout) rootView.findViewById(R.id.rlNetError);
        titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.sticker));
        // Runs before the activity null check, so the adapter and tabs exist even when the
        // listeners below are not wired.
        setupViewPager();
        if (getActivity() == null)
            return;
        titleBar.getCancelButton().setOnClickListener(new StickerCancelClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new StickerConfirmClickListener(this));
        new ChoiceBarView(rootView).setIconMode(false)
                .setCenterText(ResourceUtil.getString(R.string.add_sticker)).setCenterTextColor("#8CFFFFFF").setChoiceListener(new StickerPanelListener(this));
        tabLayout.addOnTabSelectedListener(new StickerTabSelectListener(this));
        pageStateLayout.setOnStatePageClickListener(new PageStateClickListener(this));
        EditFragment fragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
        if (fragment != null) {
            // The static id is refreshed only when an EditFragment is found; otherwise it keeps
            // its previous value.
            currentMaterialId = EditFragment.getSharedOffset();
        }
        // From here on, onVisibleHook may fetch; when isOverSea() is true, it is called at once
        // instead of waiting for onVisibleLoad.
        isDataReady = true;
        if (MediaApplication.isOverSea()) {
            onVisibleHook();
        }
    }

    @Override
    public void onVisibleHook() {
        super.onVisibleHook();
        // Fetches at most once, and only after the views are ready, while the page is visible and
        // with no earlier request; every child page is paused first.
        if (isDataReady && visibleToUser && !hasRequestedLoad) {
            setAllChildrenVisibility(false);
            if (classifyTitles != null) {
                // Only an empty title list triggers a fetch; with a null pageStateHelper,
                // hasRequestedLoad stays false, so a later call can still try.
                if (classifyTitles.size() == 0) {
                    if (pageStateHelper != null) {
                        if (!hasRequestedLoad) {
                            hasRequestedLoad = true;
                        }
                        pageStateHelper.fetchAnimationClassifies(pageStateLayout);
                    }
                }
            }
        }
    }

    @Override
    protected void onVisibleLoad() {
        super.onVisibleLoad();
        onVisibleHook();
    }

    /**
     * Same fetch as onVisibleHook but without the visibility and once-only checks, so each call
     * made while there are no titles fetches again.
     */
    final void showEmptyStateIfNeeded() {
        if (classifyTitles != null) {
            if (classifyTitles.size() == 0) {
                if (pageStateHelper != null) {
                    pageStateHelper.fetchAnimationClassifies(pageStateLayout);
                }
            }
        }
    }

    // ========== 初始化 ==========
    private void setupViewPager() {
        tabStyleHelper = new TabLayoutHelper();
        classifyAdapter = new StickerTabPagerAdapter(getChildFragmentManager(), classifyTitles);
        classifyAdapter.setFragmentListener(this);
        // The adapter gets the helper only if setPageStateHelper ran before onViewCreated.
        if (pageStateHelper != null) {
            classifyAdapter.setTabHelper(pageStateHelper);
        }
        classifyAdapter.setClassifies(classifyBeans);
        stickerPager.setAdapter(classifyAdapter);
        tabLayout.setupWithViewPager(stickerPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // onViewCreated adds a second tab listener, so both run on each selection.
        tabLayout.addOnTabSelectedListener(new TabStyleSelectListener(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding forwards to the picked child, stops EventBus delivery and clears the static id.
        if (hidden) {
            dispatchHiddenChanged(hidden);
            EventBusHelper.unregister(this);
            currentMaterialId = -1;
        } else {
            dispatchHiddenChanged(hidden);
            // Registers through EventBusHelper only when EventBus.getDefault() does not already
            // hold this subscriber.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBusHelper.register(this);
            }
            // Like onViewCreated, this cast assumes a MainActivity host.
            EditFragment fragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
            if (fragment != null) {
                currentMaterialId = EditFragment.getSharedOffset();
            }
        }
    }

    private void dispatchHiddenChanged(boolean hidden) {
        if (tabLayout == null)
            return;
        int selectedTabPosition = tabLayout.getSelectedTabPosition();
        Logger2.debug("FragmentSticker", "getSelectedTabPosition " + selectedTabPosition);
        // Returns when there are no children or no tab is selected (position -1).
        if (childFragments == null || childFragments.size() <= 0 || selectedTabPosition <= -1)
            return;
        String title = classifyTitles.get(selectedTabPosition);
        for (int i = 0; i < childFragments.size(); i++) {
            // The child is matched by selectedFragmentId, the page of the picked sticker, not by
            // tab position; only the first match gets the call.
            if (childFragments.get(i).getTabPageNum() == selectedFragmentId) {
                childFragments.get(i).onHiddenChanged(hidden);
                return;
            }
        }
    }

    public void setPageStateHelper(StickerHelper pageStateHelper) {
        this.pageStateHelper = pageStateHelper;
        // The casts choose the overloads, so this fragment receives both picture and animated
        // category results.
        this.pageStateHelper.setStickerCallback((StickerClassifyListener) this);
        this.pageStateHelper.setAnimationCallback((AnimationClassifyListener) this);
    }

    /**
     * Works before or after onCreate: it stores the callback and, once stickerHelper exists,
     * applies it with the current categoryId.
     */
    public void setMaterialCallback(MaterialSource materialCallback) {
        this.materialCallback = materialCallback;
        if (stickerHelper != null) {
            stickerHelper.setMaterialListener(materialCallback);
            stickerHelper.setKind(categoryId);
        }
    }

    /**
     * Read only in onCreate and setMaterialCallback, so it reaches stickerHelper only if it is set
     * before whichever of those runs last.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onStickerClassifyLoaded(List<StickerClassifyBean> classifies) {
        // A null or empty result is dropped without changing the page.
        if (classifies == null || classifies.size() == 0) {
            return;
        }
        if (context == null) {
            Logger2.e(StickerClassifyFragment.class.getName(), " onStickerClaSuccess context is null");
            return;
        }
        // The tab work is posted to the UI thread.
        getActivity().runOnUiThread(new StickerClassifyLoadedTask(this, classifies));
    }

    /**
     * Gives each tab a custom view from the adapter and tags that view's parent with the tab
     * index. The selected tab's text is colored opaque white and the rest translucent white.
     */
    final void styleTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(classifyAdapter.createTabView(context, i));
                if (tab.getCustomView() != null) {
                    ((View) tab.getCustomView().getParent()).setTag(i);
                }
                if (tab.isSelected()) {
                    TabHelper.setTabTextColor(tab, "#FFFFFF");
                } else {
                    TabHelper.setTabTextColor(tab, "#8CFFFFFF");
                }
            }
        }
    }

    @Override
    public void onStickerClassifyFailed(int pageNum, String msg) {
        if (context == null) {
            Logger2.e(StickerClassifyFragment.class.getName(), " onStickerClaSuccess context is null");
            return;
        }
        // pageNum and msg are not used here; the failure handling runs on the UI thread.
        getActivity().runOnUiThread(new StickerClassifyFailedTask(this));
    }

    /**
     * A picture-load failure reported by ChartletStickerHelper is ignored, and nothing is shown.
     */
    @Override
    public void onLoadFailed(String msgShow) {
    }

    @Override
    public void onAnimationClassifyLoaded(List<StickerAnimationClassifyBean> classifies) {
        if (classifies == null || classifies.size() == 0) {
            return;
        }
        if (context == null || getActivity() == null) {
            Logger2.e("FragmentStickerClassify", " 请求动态贴纸 context is null");
            return;
        }
        // Titles are built before posting: a blank title falls back to the sticker string, and
        // each category stores the pinyin of its title.
        List<String> titles = new ArrayList<>();
        for (StickerAnimationClassifyBean classify : classifies) {
            String cTitle = classify.getTitle();
            if (TextUtils.isEmpty(cTitle)) {
                cTitle = ResourceUtil.getString(R.string.sticker);
            }
            titles.add(cTitle);
            String pinyin = PinyinUtil.toPinyin(cTitle);
            classify.setPinyinName(pinyin);
        }
        // Called before the UI update is posted.
        pageStateHelper.ensureAnimationDirs(classifies);
        // titles replaces classifyTitles, so a second success does not add duplicate tabs.
        getActivity().runOnUiThread(new StickerClassifyUpdater(this, classifies, titles));
    }

    @Override
    public void onAnimationClassifyFailed(int pageNum, String msg) {
        if (context == null || getActivity() == null) {
            Logger2.e("FragmentStickerClassify", " 动态贴纸 onPIPMaterialClassifyFailure() context is null");
            return;
        }
        // pageNum becomes PageStateUpdater's state, so -1 shows the network-failure view and any
        // other value shows the load-failure view.
        getActivity().runOnUiThread(new PageStateUpdater(this, pageNum));
    }

    /**
     * 选中贴纸
     *
     * @param event 贴纸选择事件
     */
    public void onStickerSelected(EventbusEvents.StickerSelectionEvent event) {
        if (event == null) {
            return;
        }
        // When the pick moves to another page or pip index, the child holding the old pick has its
        // animation stopped.
        if (selectedFragmentId != event.fragmentId || pipIndex != event.pipIndex) {
            if (childFragments != null && childFragments.size() > 0) {
                for (StickerFragment child : childFragments) {
                    if (child.getTabPageNum() == selectedFragmentId) {
                        child.updateAnimationState(false);
                    }
                }
            }
        }
        // These fields are stored even when the material below is null; in that case nothing is
        // added.
        selectedIndex = event.index;
        pipIndex = event.pipIndex;
        selectedFragmentId = event.fragmentId;
        // The cast assumes the event carries a PIPMaterialBean.
        currentMaterial = (PIPMaterialBean) event.getMaterial();
        if (currentMaterial == null) {
            return;
        }
        addAnimatedSticker(event.path, currentMaterial.getId(), event.rate);
    }

    /**
     * 获取贴纸路径
     *
     * @return String PNG路径/Mp4路径
     */
    public String getCurrentFilePath() {
        return currentFilePath;
    }

    /**
     * 添加一个图片贴纸
     * <p>
     * path png的路径
     */
    public void addStickerFromPath(String path, float rate) {
        // An empty or missing path is logged and dropped.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            Logger2.e("FragmentStickerClassify", " addBitmapStickerToView 静态贴纸添加到View上path为空或不存在 path: " + path);
            return;
        }
        // The rate is passed as a string, for example 1.5f becomes "1.5"; the bitmap comes back
        // through onLoaded.
        if (stickerHelper != null)
            stickerHelper.loadChartlet(path, rate + "");
    }

    /**
     * 删除贴纸，用于外部调用
     */
    public void deleteSticker() {
        if (stickerHelper == null)
            return;
        // Removes by the last stickerId, which is not reset here.
        stickerHelper.removeChartlet(stickerId);
        Log.d("mtest", "贴纸删除: " + stickerId);
    }

    /**
     * 动态控制贴纸的播放和暂停
     */
    private void setAllChildrenVisibility(boolean show) {
        // Called with false before the first category fetch, which pauses every child.
        if (childFragments != null && childFragments.size() > 0) {
            for (StickerFragment child : childFragments) {
                child.updateAnimationState(show);
            }
        }
    }

    /**
     * 动态控制其余贴纸的播放和暂停
     */
    final void setOtherChildrenVisibility(boolean show) {
        if (childFragments != null && childFragments.size() > 0) {
            for (StickerFragment child : childFragments) {
                // Skips the child whose page number equals selectedFragmentId, so the picked
                // sticker's page keeps its state.
                if (child.getTabPageNum() != selectedFragmentId) {
                    child.updateAnimationState(show);
                }
            }
        }
    }

    /**
     * 添加静态贴纸
     *
     * @param bmp  位图实体
     * @param path 贴纸路径
     * @param rate 贴纸缩放比例
     */
    @Override
    public void onLoaded(String path, Bitmap bmp, float rate) {
        // The returned id is kept so cancel or deleteSticker can remove this picture later.
        stickerId = stickerHelper.addChartlet(ChartletSticker.class.getName(), bmp, path, rate);
        if (getParentFragment() != null && getParentFragment() instanceof PreviewState) {
            ((PreviewState) getParentFragment()).refreshState();
        }
        Log.d("mtest", "静态贴纸添加: " + stickerId);
        AdSwitchHelper.getInstance().setSwitchOn(false);
    }

    /**
     * Null is logged and ignored. The live list is returned, and a duplicate add leaves two
     * entries, of which removeChildFragment takes out one.
     */
    public List<StickerFragment> addChildFragment(StickerFragment fragmentSticker) {
        if (fragmentSticker == null) {
            Logger2.debug(StickerClassifyFragment.class.getName(), " addFragment fragmentSticker is null " + fragmentSticker);
            return childFragments;
        }
        childFragments.add(fragmentSticker);
        return childFragments;
    }

    public void removeChildFragment(StickerFragment sticker) {
        if (childFragments.contains(sticker)) {
            childFragments.remove(sticker);
        }
    }

    /**
     * 刷新列表
     */
    public void refreshChildFragment(String fragmentId, StickerFragment stickerFragment) {
        if (stickerPager != null && classifyTitles != null) {
            // Uses the pager's current item, not the tab layout's selection.
            int selectedTabPosition = stickerPager.getCurrentItem();
            if (classifyTitles.size() <= selectedTabPosition)
                return;
            String title = classifyTitles.get(selectedTabPosition);
            Logger2.debug(StickerClassifyFragment.class.getName(), "  title: " + title + "  fragmentId: " + fragmentId);
            // The child refreshes only when its id begins with the current tab's title; for
            // example, id "Hot_2" matches title "Hot".
            if (fragmentId.startsWith(title)) {
                if (stickerFragment != null) {
                    stickerFragment.refresh();
                }
            }
        }
    }

    public boolean isLoaded() {
        // Reports the base class's visibility flag, not whether any data has loaded.
        return visibleToUser;
    }

    @Override
    public void onReset() {
        if (stickerHelper != null) {
            // Does nothing before onCreate, when stickerHelper is still null.
            stickerHelper.confirmChartlet();
        }
    }
    /*--------------------------------生命周期-------------------------------------*/

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Records the last picked material, whether or not it was confirmed.
        if (currentMaterial != null) {
            HashMap<String, String> treeMap = new HashMap<String, String>();
            treeMap.put("type", currentMaterial.getId());
            treeMap.put("categoryId", currentMaterial.getCategoryid());
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_add_sticker", treeMap);
        }
        currentMaterialId = -1;
        stickerId = -1;
        // Releases the playback controller so no sticker video keeps playing once the page is
        // destroyed.
        EditFragment fragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
        if (fragment != null) {
            StickerPlaybackController helper = fragment.getMediaHelper();
            if (helper != null)
                helper.release();
        }
    }

    /**
     * 当前动态贴纸的位置
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void resetSelectedIndex() {
        this.selectedIndex = -1;
        // No page keeps its sticker marked, so a tap on it adds it again.
        for (StickerFragment child : childFragments) {
            child.clearSelection();
        }
    }

    /**
     * 当前标签的ID
     */
    public int getPipIndex() {
        return pipIndex;
    }

    /**
     * 当前选中贴纸所在的子页面
     */
    public int getSelectedFragmentId() {
        return selectedFragmentId;
    }

    /**
     * 添加一个动态贴纸
     */
    private void addAnimatedSticker(String path, String materialId, float stickerRate) {
        // A null or missing path adds nothing and leaves the previous sticker in place.
        if (path == null)
            return;
        if (!new File(path).exists())
            return;
        //先识别上一次选中的贴纸类型，再删除旧贴纸
        if (!TextUtils.isEmpty(currentFilePath)) {
            String filePathSuffix = FileUtil.getMediaType(currentFilePath);
            // onStickerSelected has already stored the new event's index, so this test uses the
            // new pick's index. It is -1 after cancel or confirm, so a confirmed sticker is not
            // deleted.
            if (getSelectedIndex() >= 0) {
                EditFragment fragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
                if ("video".equals(filePathSuffix)) {
                    if (fragment != null) {
                        StickerPlaybackController controller = fragment.getMediaHelper();
                        if (controller != null)
                            controller.release();
                        if (stickerId != -1) {
                            fragment.deletePipVideoAt(stickerId);
                            Log.d("mtest", "动态贴纸删除: " + stickerId);
                        }
                        // In the video branch, currentFilePath is cleared only when an
                        // EditFragment exists; in the picture branch it is always cleared.
                        currentFilePath = "";
                    }
                } else if ("pic".equals(filePathSuffix)) {
                    if (stickerId != -1 && fragment != null) {
                        fragment.deletePipVideoAt(stickerId);
                        Log.d("mtest", "动态贴纸删除: " + stickerId);
                    }
                    currentFilePath = "";
                }
            }
        }
        String filePathSuffix = FileUtil.getMediaType(path);
        //根据路径添加相应的动态贴纸
        EditFragment fragment = (EditFragment) ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
        if (fragment != null) {
            // currentMaterial is non-null here because onStickerSelected returns early when it is
            // null. The id returned here can be replaced later through StickerIdCallback.
            stickerId = fragment.addMaterial(false, path, materialId, 0, -1, currentMaterialId, false, true, currentMaterial.getVip() == 1,
                    new StickerIdCallback(this));
            currentFilePath = path;
            if (getParentFragment() != null && getParentFragment() instanceof PreviewState) {
                ((PreviewState) getParentFragment()).refreshState();
            }
            Log.d("mtest", "动态贴纸添加: " + stickerId);
        }
    }
}
