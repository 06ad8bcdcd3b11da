/*
 * Shows one sticker category as pages of materials fetched on demand. Once the view exists,
 * startDownload asks StickerHelper for the category's list. The result returns through onSuccess
 * and is copied into materials, and MaterialsUpdateRunnable on the UI thread passes it to
 * showMaterialPages, which splits it into pages and has MaterialPagesRunnable build the ViewPager
 * in setupViewPager. The fragment is registered with its StickerClassifyFragment parent between
 * onCreate and onDestroy and forwards selections to it. Child grids and list pages join through
 * addTabItem and addPageListener so selection clearing and animation state reach all of them.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.R;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.adpter.StickerTabPagerAdapter2;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.bean.StickerClassifyBean;
import com.media.editor.material.callback.MaterialLoadListener;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.material.view.IndicatorView;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.ProgressWheel;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends Fragment implements MaterialLoadListener {

    private static int instanceCount = 0;

    private final String tag = "FragmentSticker";

    /**
     * Held only between onAttach and onDetach; onSuccess treats null here as a sign to drop
     * results that arrive after detachment.
     */
    private Context context;

    private int pageIndex;
    private StickerTabPagerAdapter2 pagerAdapter;
    private StickerClassifyBean classifyBean;
    private StickerHelper stickerHelper;
    private ArrayList<ArrayList<StickerBean>> stickerPages;
    private ArrayList<ArrayList<PIPMaterialBean>> materialPages;
    private String downloadUrl;
    private ProgressWheel progressWheel;
    private TextView unzipText;

    private ViewPager viewPager;
    private IndicatorView indicatorView;
    /**
     * Package-private so RetryClickListener2 can hide it before retrying.
     */
    RelativeLayout netErrorLayout;

    private StickerBean selectedSticker;
    private StickerClassifyFragment listener;

    /**
     * Filled by onSuccess and read by MaterialsUpdateRunnable; startDownload fetches only while
     * this list is empty, so once loaded it is not fetched again.
     */
    ArrayList<PIPMaterialBean> materials = new ArrayList<>();

    private String title;
    /**
     * Page size changes how materials are split only when it is 24 (emoji mode); with the default
     * 8, showMaterialPages puts every material on a single page.
     */
    private int pageSize = 8;     // 每页展示贴纸数量
    /**
     * Both stay -1 until the first selection event arrives.
     */
    private int selectedPosition = -1;
    private int selectedTabId = -1;
    /**
     * Stays -1 until read from the arguments; it is passed to the pager adapter and written onto
     * outgoing selection events as fragmentId.
     */
    private int tabPageNum = -1;

    // 百变表情贴纸模式
    private boolean animationMode;

    //屏幕比例
    private float screenRatio = 1.0F;

    private boolean animationSticker = false;
    private List<StickerGridFragment> tabItems = new ArrayList<>();
    private List<StickerListFragment> pageListeners = new ArrayList<>();

    /**
     * The bean must be non-null because its title is read here. The fragment title joins that
     * title, the current millisecond clock, "_" and the page number, so a bean titled Hot on page
     * 2 gives Hot, then the clock value, then _2; within this class it is read only in log lines.
     */
    public static StickerFragment newInstance(StickerClassifyBean bean, int pageNum, boolean isAnimationSticker) {

        Bundle args = new Bundle();

        args.putSerializable("StickerClassifyBean", bean);
        args.putInt("tabPageNum", pageNum);
        args.putBoolean("isAnimationSticker", false);
        StickerFragment fragment = new StickerFragment();
        fragment.setArguments(args);
        fragment.setTitle(bean.getTitle() + System.currentTimeMillis() + "_" + pageNum);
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

    public void setListener(StickerClassifyFragment listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments classifyBean stays null, and startDownload then returns at once.
        if (getArguments() != null) {
            classifyBean = (StickerClassifyBean) getArguments().getSerializable("StickerClassifyBean");
            tabPageNum = getArguments().getInt("tabPageNum");
            animationSticker = getArguments().getBoolean("isAnimationSticker");
        }
        // Assumes the parent is a StickerClassifyFragment; this registration is undone in
        // onDestroy.
        if (getParentFragment() != null) {
            ((StickerClassifyFragment) getParentFragment()).addChildFragment(this);
        }

        // 表情贴纸：每页 24 个，显示比例固定为 5
        if (classifyBean != null && classifyBean instanceof StickerAnimationClassifyBean && ((StickerAnimationClassifyBean) classifyBean).getEmoji() == 1) {
            animationMode = true;
            screenRatio = ((StickerAnimationClassifyBean) classifyBean).getShowScreenRatio();
            screenRatio = 5;
            pageSize = 24;
        }

        // Created here so it already exists when onViewCreated hands it this fragment as the
        // result callback.
        stickerHelper = new StickerHelper(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_subtitle, container, false);

        viewPager = view.findViewById(R.id.vp);
        progressWheel = view.findViewById(R.id.progressWheel);
        // progressBar is a field declared further down; startDownload hands it to the helper's
        // fetch.
        progressBar = view.findViewById(R.id.progressBar);

        unzipText = view.findViewById(R.id.tvUnZip);

        netErrorLayout = view.findViewById(R.id.rlNetError);
        indicatorView = view.findViewById(R.id.indicator);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.info(StickerFragment.class.getName(), title + " onViewCreated");
        if (stickerHelper != null) {
            stickerHelper.setPipCallback(this);
        }
        netErrorLayout.setOnClickListener(new RetryClickListener2(this));
        // Runs each time the view is created, but a request is made only if materials is still
        // empty.
        startDownload();
    }

    /**
     * Needs materialPages from showMaterialPages and the views from onCreateView; each call builds
     * a new adapter from scratch.
     */
    final void setupViewPager() {

        try {
            pagerAdapter = new StickerTabPagerAdapter2(getChildFragmentManager(), materialPages, downloadUrl, tabPageNum);
            pagerAdapter.setMode(animationMode, screenRatio);
            viewPager.setAdapter(pagerAdapter);
            indicatorView.setViewPager(viewPager);
            // The indicator is hidden only when there is a single page; with two or more pages it
            // keeps its layout visibility.
            if (materialPages.size() < 2) {
                indicatorView.setVisibility(View.GONE);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int progress, String status) {

    }

    /**
     * 获取贴纸分类所需素材
     */
    public void startDownload() {
        if (stickerHelper == null || classifyBean == null) {
            return;
        }

        // The category bean is cast to the animation subtype to resolve its download location.
        downloadUrl = stickerHelper.getAnimationClassifyDir((StickerAnimationClassifyBean) classifyBean);

        if (materials.size() == 0) {
            // An empty location ends with a log entry and a short toast, and no request is made.
            if (TextUtils.isEmpty(downloadUrl)) {
                Logger2.error(classifyBean, "素材下载地址为空");
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.no_res));
                return;
            }
            // This local title shadows the field: the category id, not the display title, goes to
            // the helper.
            String title = classifyBean.getId();

            // Results come back through onSuccess, which was registered as the helper's callback
            // in onViewCreated.
            stickerHelper.fetchPipList(title, downloadUrl, progressBar);
        }

    }

    private void bindClassify(StickerClassifyBean bean) {

    }

    private void handlePage(int pageNumber) {

    }


    private void showStickerPages(List<StickerBean> stickerList) {
        if (stickerList != null && stickerList.size() > 0) {
            stickerPages = new ArrayList<>();
            ArrayList<StickerBean> currentPage = null;
            currentPage = new ArrayList<>();
            stickerPages.add(currentPage);
            // 将贴纸数据按页数切割
            for (int i = 0; i < stickerList.size(); i++) {
                if (currentPage.size() == pageSize) {
                    currentPage = new ArrayList<>();
                    stickerPages.add(currentPage);
                    currentPage.add(stickerList.get(i));
                } else {
                    currentPage.add(stickerList.get(i));
                }
            }
            ThreadUtils2.runOnUiThread(new StickerPagesRunnable(this));
        }
    }

    /**
     * MaterialsUpdateRunnable passes the materials field itself, so in the single-page case that
     * page is the same list object.
     */
    void showMaterialPages(ArrayList<PIPMaterialBean> materialList) {
        // Null or empty input leaves materialPages and the pager untouched.
        if (materialList != null && materialList.size() > 0) {
            materialPages = new ArrayList<>();
            // Only emoji mode splits. For example, 50 materials give pages of 24, 24 and 2: the
            // first page starts empty, and at index 24 and again at 48 the full page is replaced
            // by a new one that takes that item.
            if (pageSize == 24) {
                // 将贴纸数据按页数切割
                ArrayList<PIPMaterialBean> currentPage = new ArrayList<>();
                materialPages.add(currentPage);
                for (int i = 0; i < materialList.size(); i++) {
                    if (currentPage.size() == pageSize) {
                        currentPage = new ArrayList<>();
                        materialPages.add(currentPage);
                        currentPage.add(materialList.get(i));
                    } else {
                        currentPage.add(materialList.get(i));
                    }
                }
            } else {
                materialPages.add(materialList);
            }
            ThreadUtils2.runOnUiThread(new MaterialPagesRunnable(this));
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void refresh() {

    }

    public int getTabPageNum() {
        return tabPageNum;
    }

    /**
     * For example, with grids whose tab ids are 0, 1 and 2 and an event for tab 1, grids 0 and 2
     * are cleared and grid 1 keeps its highlight.
     */
    public void onSelectionEvent(EventbusEvents.StickerSelectionEvent event) {
        if (event == null) {
            return;
        }

        selectedPosition = event.position;
        selectedTabId = event.tabId;

        if (tabItems != null && tabItems.size() > 0) {
            for (StickerGridFragment tabItem : tabItems) {
                if (tabItem.getTabId() != selectedTabId) {
                    tabItem.clearSelection();
                }
            }
        }

        // The event object is changed in place: fragmentId is overwritten with tabPageNum before
        // the event is forwarded.
        if (getParentFragment() != null) {
            event.fragmentId = tabPageNum;
            ((StickerClassifyFragment) getParentFragment()).onStickerSelected(event);
        }

    }

    public void onTabChanged(int selectedTab) {

    }

    /**
     * Does nothing without a parent. A pipIndex of -1 skips the grid clearing; otherwise only the
     * grid whose tab id equals it is cleared, and then every registered list page gets the new
     * state.
     */
    public void updateAnimationState(boolean animationState) {

        StickerClassifyFragment parentFragment = (StickerClassifyFragment) getParentFragment();

        if (parentFragment != null) {
            int pipIndex = parentFragment.getPipIndex();
            if (pipIndex > -1) {
                for (StickerGridFragment tabItem : tabItems) {
                    if (tabItem.getTabId() == pipIndex) {
                        tabItem.clearSelection();
                    }
                }
            }

            for (StickerListFragment pageListener : pageListeners) {
                pageListener.updateAnimationState(animationState);
            }

        }
    }

    private ProgressBar progressBar;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(getClass().getName(), title + "  onDestroy");

        // Pairs with the registration made in onCreate.
        if (getParentFragment() != null) {
            ((StickerClassifyFragment) getParentFragment()).removeChildFragment(this);
        }
    }

    /**
     * Null is ignored and duplicates are not checked, so adding the same grid twice lists it
     * twice. The returned list is the live internal list, not a copy.
     */
    public List<StickerGridFragment> addTabItem(StickerGridFragment StickerTabItem) {
        if (StickerTabItem == null) {
            Logger2.info(StickerClassifyFragment.class.getName(), " addFragment FragmentStickerTabItem is null ");
            return tabItems;
        }
        tabItems.add(StickerTabItem);
        return tabItems;
    }

    /** Drops the highlight of every page of this category (confirm or cancel of the sticker page). */
    public void clearSelection() {
        for (StickerGridFragment tabItem : tabItems) {
            tabItem.clearSelection();
        }
        for (StickerListFragment page : pageListeners) {
            page.clearSelection();
        }
    }

    /**
     * Removes one occurrence only, matched by equals.
     */
    public void removeTabItem(StickerGridFragment tabItem) {
        if (tabItems.contains(tabItem)) {
            tabItems.remove(tabItem);
        }
    }

    /**
     * Same rules as addTabItem: null is ignored, there is no duplicate check, and the live list is
     * returned.
     */
    public List<StickerListFragment> addPageListener(StickerListFragment Listener) {
        if (Listener == null) {
            return pageListeners;
        }
        pageListeners.add(Listener);
        return pageListeners;
    }

    public void removePageListener(StickerListFragment listener) {
        if (pageListeners.contains(listener)) {
            pageListeners.remove(listener);
        }
    }

    @Override
    public void onSuccess(List<PIPMaterialBean> pipMaterialBeans) {
        if (context == null) {
            return;
        }
        if (pipMaterialBeans != null && pipMaterialBeans.size() > 0) {
            materials.clear();
            materials.addAll(pipMaterialBeans);
            if (context != null) {
                Logger2.info(tag, " hashCode: " + this.hashCode() + "  " + pipMaterialBeans.get(0).getTitle());
                getActivity().runOnUiThread(new MaterialsUpdateRunnable(this));
            } else {
                Logger2.error(tag, " downloadFile onProgress context is null");
            }
        }

    }


}
