/*
 * Shows the subtitle templates of one classify tab and drives their download and selection.
 * loadSubtitles uses local files when the classify is marked loaded and each thumbnail and JSON
 * file exists under the folder that dataHelper names; otherwise it starts a classify download
 * whose onDownloadComplete reloads the list. showSubtitles puts the whole list on one pager page.
 * Item taps reach selectSubtitle, which copies the bean into selectEvent; once the font path is
 * known, onSubtitleSelected forwards the event to the parent FragmentSubtitleClassify.
 * setDataHelper must be called before the view is created, or the first load does nothing.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.adpter.SubtitleTabItemAdapter;
import com.media.editor.material.adpter.SubtitleTabPagerAdapter2;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.material.bean.SubtitleShowStyleEnum;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.callback.DownloadCallback;
import com.media.editor.material.helper.SubtitleHelper;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.view.IndicatorView;
import com.media.editor.material.view.InsideHorizontalScrollView;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.ProgressWheel;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 字幕分类下,每个栏目的字幕列表展示
 */
public class SubtitleListFragment extends VisibilityAwareFragment implements DownloadCallback {

    private SubtitleClassifyBean classifyBean;        //当前分类信息
    /**
     * Also copied into selectEvent.fragmentId, so the parent can tell which tab sent a selection.
     */
    private int tagPageNum;    //当前的所在的tab页码
    public SubtitleShowStyleEnum showStyle;    //字幕展示的样式(place holder)
    private PageStateLayout pageStateLayout;
    private ViewPager viewPager;

    /**
     * Refilled in place with clear and addAll instead of being reassigned, so the adapters and
     * tasks that hold this list object see the new items.
     */
    ArrayList<SubtitleBean> subtitles;    //当前分类下的所有字幕列表
    /**
     * Handed to the pager adapter when it is created. SubtitleListUpdateTask later refills it with
     * a single page.
     */
    ArrayList<ArrayList<SubtitleBean>> pages = new ArrayList<>();    //分页字幕列表信息
    SubtitleTabPagerAdapter2 pagerAdapter;
    private RelativeLayout netErrorLayout;

    private Context context;
    private String downloadPath;        //字幕下载目录

    private SubtitleHelper dataHelper;        //提供数据的helper

    private IndicatorView indicator;
    private ProgressWheel progressWheel;        //下载进度条
    private TextView unzipText;        //解压中
    private String classifyName;        //分类名
    TypefaceHelper fontHelper;

    private InsideHorizontalScrollView horizontalScrollView;
    private int lives;
    private GridView gridView;
    SubtitleTabItemAdapter gridAdapter;        //adapter数据
    /**
     * Reused for every selection. setupGridView creates it if it is missing, and
     * FontPathUpdateTask reads it after a font download.
     */
    EventbusEvents.SubtitleSelectEvent selectEvent;
    private SubtitleBean selectedSubtitle;        //当前选中的字幕对象

    /**
     * Bundles the classify bean, the tab number and lives for onCreate. The classify name is the
     * title, the current time in milliseconds, an underscore and a random digit from 0 to 9.
     */
    public static SubtitleListFragment newInstance(SubtitleClassifyBean dataModel, int tagPageNum, int lives) {
        Bundle args = new Bundle();
        args.putSerializable("SubtitleClassifyBean", dataModel);
        args.putInt("tagPageNum", tagPageNum);
        args.putInt("lives", lives);
        SubtitleListFragment fragment = new SubtitleListFragment();
        fragment.setArguments(args);
        fragment.setClassifyName(dataModel.getTitle() + System.currentTimeMillis() + "_" + (int) (Math.random() * 10));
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
        // With context null, initViewPager, loadSubtitles, showSubtitles and onDownloadComplete
        // all return early, so callbacks that arrive after detach change nothing.
        this.context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            //分类字幕的数据
            classifyBean = (SubtitleClassifyBean) getArguments().getSerializable("SubtitleClassifyBean");
            tagPageNum = getArguments().getInt("tagPageNum");
            lives = getArguments().getInt("lives");
            subtitles = (ArrayList<SubtitleBean>) classifyBean.getList();
        }
        // Registers with the parent, and onDestroy removes it again with removeFragment.
        if (getParentFragment() != null) {
            ((FragmentSubtitleClassify) getParentFragment()).addFragment(this);
        }
        fontHelper = new TypefaceHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_subtitle, container, false);
        pageStateLayout = (PageStateLayout) view.findViewById(R.id.pageStateLayout);
        viewPager = (ViewPager) view.findViewById(R.id.vp);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
        unzipText = (TextView) view.findViewById(R.id.tvUnZip);
        netErrorLayout = view.findViewById(R.id.rlNetError);
        indicator = (IndicatorView) view.findViewById(R.id.indicator);
        horizontalScrollView = (InsideHorizontalScrollView) view.findViewById(R.id.scrollView);
        gridView = (GridView) view.findViewById(R.id.gv);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        horizontalScrollView.setHorizontalScrollBarEnabled(false);

        //init data
        if (subtitles == null) {
            // Guarantees a non-null list for the loops and get calls that follow, even when there
            // were no arguments or the bean had no list.
            subtitles = new ArrayList<>();
        }

        // Must run before loadSubtitles, which calls pagerAdapter.notifyDataSetChanged directly on
        // the local-files path.
        initViewPager();
        //init listener
        pageStateLayout.setOnStatePageClickListener(new SubtitleListStateListener(this));

        //加载字幕/下载字幕
        loadSubtitles();
    }

    private void initViewPager() {
        if (context == null) {
            return;
        }
        pagerAdapter = new SubtitleTabPagerAdapter2(getChildFragmentManager(), pages);
        pagerAdapter.setPageListener(this);
        viewPager.setAdapter(pagerAdapter);
        // The indicator is shown and bound to the pager only when there are two or more pages;
        // with zero or one page it is hidden.
        if (pages.size() < 2) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(viewPager);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            subtitles.size();
        }
    }

    /**
     * 验证分类下所有的字幕是否齐全
     */
    private boolean allFilesExist() {
        // Returns false at the first subtitle whose thumbnail path or JSON path is empty or names
        // a missing file. For example, with three items and the second thumbnail missing, it stops
        // at index 1. A null or empty list returns true.
        if (subtitles != null && subtitles.size() > 0) {
            for (int i = 0; i < subtitles.size(); i++) {
                SubtitleBean item = subtitles.get(i);
                String thumbPath = item.getSmallPath();
                String filePath = item.getJsonFilePath();
                if (TextUtils.isEmpty(thumbPath)) {
                    return false;
                }
                File smallImg = new File(thumbPath);
                if (!smallImg.exists()) {
                    return false;
                }
                if (TextUtils.isEmpty(filePath)) {
                    return false;
                }
                File json = new File(filePath);
                if (!json.exists()) {
                    return false;
                }
            }
        }
        return true;
    }

    //下载标记
    private boolean requestStarted;

    /**
     * 加载字幕
     */
    public void loadSubtitles() {
        if (context == null) {
            return;
        }

        if (dataHelper == null || classifyBean == null) {
            return;
        }

        //如果还没下载,先下载
        downloadPath = dataHelper.getClassifyDir(classifyBean);
        if (TextUtils.isEmpty(downloadPath)) {
            Logger2.e(classifyBean, "字幕下载地址为空");
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.no_subtitle));
            return;
        }
        if (!requestStarted) {
            requestStarted = true;
        }

        // Runs attachLocalPaths on the current list before the file check; the list it returns is
        // not used here.
        if (subtitles != null && subtitles.size() > 0 && !TextUtils.isEmpty(downloadPath)) {
            if (dataHelper != null) {
                dataHelper.attachLocalPaths(downloadPath, subtitles);
            }
        }

        boolean allfExist = allFilesExist();
        // Local files are used only when the bean is marked LOADED and every file exists.
        // Otherwise the status is reset to NONE and the classify is downloaded again. A LOADED
        // bean whose reload yields null or an empty list is also downloaded again.
        if (classifyBean.getDownloadStatus() == DownloadStatus.LOADED && allfExist) {
            ArrayList<SubtitleBean> localSubtitles = loadSubtitleList(downloadPath, subtitles);
            if (localSubtitles != null && localSubtitles.size() != 0) {
                pageStateLayout.showContent();
                subtitles.clear();
                subtitles.addAll(localSubtitles);
                //加载当前页字幕数据到界面
                showSubtitles(subtitles);
                pagerAdapter.notifyDataSetChanged();
            } else {
                startDownload(this.classifyBean);
            }
        } else {
            classifyBean.setDownloadStatus(DownloadStatus.NONE);
            startDownload(this.classifyBean);
        }
    }

    /**
     * 加载本地分类数据
     */
    private ArrayList<SubtitleBean> loadSubtitleList(String downloadPath, ArrayList<SubtitleBean> subtitles) {
        if (!TextUtils.isEmpty(downloadPath) && dataHelper != null) {
            List<SubtitleBean> beans = dataHelper.attachLocalPaths(downloadPath, subtitles);
            if (beans != null) {
                ArrayList<SubtitleBean> list = new ArrayList<>();
                list.addAll(beans);
                return list;
            }
        }
        return null;
    }

    /**
     * 开始下载
     */
    private void startDownload(SubtitleClassifyBean dataModel) {
        if (dataHelper == null || dataModel == null) {
            return;
        }
        //下载分类字幕
        if (TextUtils.isEmpty(dataModel.getFile())) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.no_subtitle));
            return;
        }
        // The progress wheel, unzip text and page state views are handed to the helper, with this
        // fragment as the DownloadCallback that receives onDownloadComplete.
        dataHelper.downloadClassify(dataModel, progressWheel, unzipText, pageStateLayout, this);
    }

    public void setDataHelper(SubtitleHelper dataHelper) {
        this.dataHelper = dataHelper;
    }

    @Override
    public void onDownloadComplete(String path) {
        if (context == null) {
            return;
        }
        ImageUtils.clearCache(context);
        // Reloads from the downloadPath stored by loadSubtitles. A null or empty result leaves
        // both the list and the screen unchanged.
        ArrayList<SubtitleBean> list = loadSubtitleList(downloadPath, subtitles);
        if (list != null && list.size() > 0) {
            subtitles.clear();
            subtitles.addAll(list);
            if (context != null) {
                // The refresh is posted with runOnUiThread on the fragment's activity.
                getActivity().runOnUiThread(new SubtitleListRefreshTask(this));
            }
        }
    }

    /**
     * 显示分类下本地字幕
     */
    void showSubtitles(final ArrayList<SubtitleBean> subtitles) {
        if (context == null) {
            return;
        }

        // Nothing is shown for a null or empty list. Otherwise SubtitleListUpdateTask rebuilds the
        // pager pages and is posted through ThreadUtils2.runOnMainThread.
        if (subtitles != null && subtitles.size() > 0) {
            ThreadUtils2.runOnMainThread(new SubtitleListUpdateTask(this, subtitles));
        }
    }

    public int getTagPageNum() {
        return this.tagPageNum;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void onReload() {
    }

    public void onPageChanged(int position) {
    }

    /**
     * 重置子页面的选中状态
     */
    public void dispatchSelectionChange(boolean choosedIncrUpdateTask) {
        // Resets every registered page fragment, then passes the flag to resetSelection on every
        // registered recycler fragment.
        for (SubtitleTabItemFragment fragment : pageListeners) {
            fragment.reset();
        }
        for (SubtitleTabRecyclerFragment recyclerFragment : tabListeners) {
            recyclerFragment.resetSelection(choosedIncrUpdateTask);
        }
    }


    /**
     * Index and page of the last selection forwarded by onSubtitleSelected; both stay -1 until one
     * arrives.
     */
    private int selectedIndex = -1;
    private int selectedPosition = -1;

    /**
     * 选中字幕后通知父Fragment
     */
    public void onSubtitleSelected(EventbusEvents.SubtitleSelectEvent selectEvent) {
        if (selectEvent == null) {
            return;
        }

        SubtitleBean subtitleBean = selectEvent.getSubtitleBean();
        // An event without a bean is dropped, so no state changes and the parent hears nothing.
        if (subtitleBean != null) {
            selectedSubtitle = subtitleBean;
            selectedIndex = selectEvent.index;
            selectedPosition = selectEvent.pageNum;
            //重置同类型界面的样式
            if (pageListeners != null && pageListeners.size() > 0) {
                // Every page except the selected one is reset. For example, a selection on page 0
                // resets pages 1 and 2 and leaves page 0 alone.
                for (SubtitleTabItemFragment fragment : pageListeners) {
                    if (fragment.getPageNum() != selectedPosition) {
                        fragment.reset();
                    }
                }
            }
            if (getParentFragment() != null) {
                // The parent receives this tab's tagPageNum as fragmentId.
                selectEvent.fragmentId = tagPageNum;
                ((FragmentSubtitleClassify) getParentFragment()).onSubtitleSelectEvent(selectEvent);
            }
        }
    }

    private List<SubtitleTabItemFragment> pageListeners = new ArrayList<>();

    /**
     * 添加子页面fragment
     */
    public List<SubtitleTabItemFragment> addPageListener(SubtitleTabItemFragment listener) {
        // A null listener is logged and ignored. Duplicates are not filtered, so a listener added
        // twice receives two reset calls.
        if (listener == null) {
            Logger2.debug(StickerClassifyFragment.class.getName(), " addFragment FragmentSubtitleTabItem is null ");
            return pageListeners;
        }
        pageListeners.add(listener);
        return pageListeners;
    }

    public void removePageListener(SubtitleTabItemFragment listener) {
        if (pageListeners.contains(listener)) {
            pageListeners.remove(listener);
        }
    }


    private List<SubtitleTabRecyclerFragment> tabListeners = new ArrayList<>();

    /**
     * 添加子页面fragment
     */
    public List<SubtitleTabRecyclerFragment> addTabListener(SubtitleTabRecyclerFragment listener) {
        if (listener == null) {
            return tabListeners;
        }
        tabListeners.add(listener);
        return tabListeners;
    }

    public void removeTabListener(SubtitleTabRecyclerFragment listener) {
        if (tabListeners.contains(listener)) {
            tabListeners.remove(listener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getParentFragment() != null) {
            ((FragmentSubtitleClassify) getParentFragment()).removeFragment(this);
        }
    }


    private final int defaultColumns = 6;

    /**
     * 初始化网格列表
     */
    private void setupGridView() {
        if (selectEvent == null) {
            selectEvent = new EventbusEvents.SubtitleSelectEvent();
        }
        gridAdapter = new SubtitleTabItemAdapter(subtitles, context);
        gridAdapter.setOnItemClickListener(new SubtitleItemActionListener(this));
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new SubtitleGridItemClickListener(this));
        int count = gridAdapter.getCount();
        int columns;
        // Columns is the item count divided by two, rounded up, which lays the items out in two
        // rows. For example, 7 items give 4 columns.
        if (count % 2 == 0) {
            columns = count / 2;
        } else {
            columns = count / 2 + 1;
        }
        int itemWidth = ScreenUtil.dp2px(context, 75);
        int horizontalSpacing = ScreenUtil.dip2px(context, 6.0f);
        // The width is the gaps between columns plus one item width per column. For example, 4
        // columns of 75dp with 6dp gaps give 3*6 + 4*75 = 318dp, converted to pixels.
        int gridViewWidth = horizontalSpacing * (columns - 1) + itemWidth * columns;
        int lastGvWidth = gridViewWidth;

        int screenWidth = ScreenUtil.getScreenWidth(MediaApplication.getAppContext());
        // A grid narrower than the screen is widened to the screen width minus 32dp; a wider grid
        // keeps its computed width.
        if (gridViewWidth < screenWidth) {
            int padding = ScreenUtil.dp2px(context, 32);
            lastGvWidth = screenWidth - padding;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(lastGvWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // With three or fewer items they all go on one row. For example, 3 items give 3 columns
        // instead of 2.
        if (count <= 3) {
            gridView.setNumColumns(count);
        } else {
            gridView.setNumColumns(columns);
        }

    }

    /**
     * 处理点击选中
     */
    void selectSubtitle(int i, View view, boolean checkDownload) {
        SubtitleBean subtitleBean = subtitles.get(i);
        // Only one item is selected at a time: every flag is cleared before the tapped item is
        // marked.
        clearSelection();
        subtitleBean.setSelected(true);
        gridAdapter.notifyDataSetChanged();

        // The event carries a copy of the bean, so the font path below has to be set on both the
        // list item and the copy.
        selectEvent.setSubtitleBean(subtitleBean.copy());
        selectEvent.index = i;
        // pageNum is always 0 here because showSubtitles puts every subtitle on a single page.
        selectEvent.pageNum = 0;

        String typefacePath = fontHelper.getFontPath(subtitleBean.getFontid());
        subtitleBean.setFontTypefacePath(typefacePath);
        selectEvent.getSubtitleBean().setFontTypefacePath(typefacePath);
        // Without checkDownload, the selection is recorded in selectEvent but not forwarded to the
        // parent.
        if (!checkDownload) {
            return;
        }
        // An empty font path means the font is not available yet. The item's download icon is
        // clicked programmatically so that its own click handler runs. If the font then finishes
        // downloading through onFontDownloaded, FontPathUpdateTask announces the selection.
        if (TextUtils.isEmpty(typefacePath)) {
            //执行下载icon的点击，到字体下载逻辑
            if (view != null) {
                ImageView ivDwn = (ImageView) view.findViewById(R.id.ivDownload);
                if (ivDwn != null && ivDwn != null) {
                    ivDwn.performClick();
                }
            }
        } else {
            //直接标记为下载完成
            if (subtitleBean.getDownloadStatus() != DownloadStatus.LOADED) {
                subtitleBean.setDownloadStatus(DownloadStatus.LOADED);
                ImageView ivDwn = (ImageView) view.findViewById(R.id.ivDownload);
                if (ivDwn != null) {
                    ivDwn.setVisibility(View.GONE);
                }
            }
            onSubtitleSelected(selectEvent);
        }
    }


    /**
     * 清理选中状态
     */
    private void clearSelection() {
        if (subtitles != null) {
            for (SubtitleBean item : subtitles) {
                item.setSelected(false);
            }
        }
    }


    void startFontDownload(TypefaceBean.ListBean listBean, View view, SubtitleBean subtitleBean) {
        // Without a network connection, a disconnect toast is shown and no status changes.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.showNetDisconnectToast((Context) getActivity());
            return;
        }
        // The item view's tag must be its TabItemHolder. Both the typeface entry and the subtitle
        // are set to DOWNLOADING, and the progress wheel replaces the download icon.
        SubtitleTabItemAdapter.TabItemHolder holder = (SubtitleTabItemAdapter.TabItemHolder) view.getTag();
        listBean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        subtitleBean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.bgDownloadIcon.setVisibility(View.VISIBLE);
        holder.progressWheel.setVisibility(View.VISIBLE);
        //开始下载字体
        fontHelper.downloadTypeface(listBean, holder.progressWheel, holder.bgDownloadIcon, null, null, new SubtitleFontDownloadCallback(this));
    }

    final void onFontDownloaded(String path) {
        //刷新界面标记字体下载状态
        markDownloadedFonts();
        gridAdapter.notifyDataSetChanged();
        ThreadUtils2.runOnMainThread(new FontPathUpdateTask(this, path));
    }

    /**
     * 标记已经下载了的字体为已下载状态
     */
    private void markDownloadedFonts() {
        // Null entries are skipped, and items whose font is not downloaded keep their current
        // status.
        for (int i = 0; i < subtitles.size(); i++) {
            SubtitleBean subtitle = subtitles.get(i);
            if (subtitle != null) {
                if (fontHelper.isFontDownloaded(subtitle.getFontid())) {
                    subtitle.setDownloadStatus(DownloadStatus.LOADED);
                }
            }
        }
    }
}
