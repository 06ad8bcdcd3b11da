/*
 * Lets the user pick a typeface for a subtitle sticker and applies it to the sticker's view. A
 * caller binds the sticker view, its current font path and its font id through handleFontSelect or
 * bindSubtitleView. onViewCreated sets up the layout and starts the font list download, and the
 * result comes back through the FontDownloadListener callback onSuccess. onSuccess splits the
 * first category's fonts into pages of six, posts a pager refresh, and maps the bound font path
 * back to a page and item index. The page fragments register through addFragment and share the
 * pageIndex, itemIndex and selectedBean selection state. Fonts are applied directly through
 * TypefaceHelper, or through bindTouchHelper when the bound sticker is an XunfeiSubtitleSticker.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.adpter.TypefaceGridAdapter;
import com.media.editor.material.adpter.TypefacePagerAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.callback.FontDownloadListener;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.helper.WordartHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.IndicatorView;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体选择
 */
public class FragmentFontTypefaceMain extends BaseSubtitleDialogFragment implements FontDownloadListener {
    /**
     * Used only as the log tag in addFragment.
     */
    private final String tag = "FragmentDialogFontOutline";

    private RelativeLayout titleLayout;
    private TextView titleView;
    ViewPager viewPager;
    private ProgressBar progressBar;
    private IndicatorView indicatorView;
    private RelativeLayout containerLayout;
    private RelativeLayout rootLayout;
    private HorizontalScrollView tabScrollView;
    private GridView gridView;
    private TitleBarHolder titleBarHelper;

    private TypefacePagerAdapter pagerAdapter;
    private TypefaceGridAdapter gridAdapter;

    TypefaceHelper typefaceHelper;
    WordartHelper styleHelper;
    View contentView;

    /**
     * Flat font list read by onFontItemClicked, clearSelection and scrollToItem; the indexes those
     * methods take are positions in this list.
     */
    private ArrayList<TypefaceBean.ListBean> beanList;

    /**
     * 分页后的字体列表,每页6个
     */
    private ArrayList<ArrayList<TypefaceBean.ListBean>> pages;

    private List<TypefaceBean> typefaceBeans;
    private Context context;

    /**
     * Set by handleFontSelect; its getIndex() goes to postSizeEvent, and -1 is sent when no
     * sticker is bound.
     */
    private SubtitleSticker currentSticker;

    private SubtitleView.BaseChildView childView;
    private MaterialTypeEnum materialType;
    private SubtitleView subtitleView;

    //旧路径
    String fontTypefacePath;
    /**
     * Passed unchanged with every applyFont and applyFontAsync call from this class.
     */
    String fontId;
    TypefaceBean.ListBean selectedBean;
    private FromTypeEnum fromType;

    /**
     * 页码索引
     */
    int pageIndex = -1;
    /**
     * 每页的item索引
     */
    private int itemIndex = -1;
    /**
     * Page size used both to split the list in onSuccess and to turn a flat position into page and
     * item indexes in locateSelectedFont.
     */
    private final int itemsPerPage = 6;

    /**
     * Read only in onViewCreated, so setTitleVisible has an effect only if called before the view
     * is created.
     */
    private boolean showTitle = true;
    //是否讯飞标记
    private boolean isXunfeiSticker = false;
    /**
     * 字体分页中的fragment
     */
    private List<FontTypefaceFragment> fragments = new ArrayList<>();

    /**
     * Arguments are an empty Bundle; everything else is supplied later through setters and
     * bindSubtitleView.
     */
    public static FragmentFontTypefaceMain newInstance() {
        Bundle args = new Bundle();
        FragmentFontTypefaceMain fragment = new FragmentFontTypefaceMain();
        fragment.setArguments(args);
        return fragment;
    }

    public void setFromType(FromTypeEnum fromType) {
        this.fromType = fromType;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so that onSuccess drops a font list that arrives after the fragment has
        // detached.
        this.context = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Restores the control actions that initTypefaceHelper turned off with false, so the
        // subtitle is editable again once this dialog is gone.
        if (null != subtitleView)
            subtitleView.setControlActionFor(childView, true);
    }

    @Override
    public void onViewCreated(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        // Falls back to VIDEO_EDIT when setFromType was not called before the view was created.
        if (null == fromType) {
            fromType = FromTypeEnum.VIDEO_EDIT;
        }
        titleLayout = contentView.findViewById(R.id.rlTitle);
        titleView = contentView.findViewById(R.id.title);
        viewPager = contentView.findViewById(R.id.vp);
        progressBar = contentView.findViewById(R.id.progressBar);
        indicatorView = contentView.findViewById(R.id.indicator);
        containerLayout = contentView.findViewById(R.id.rlContainer);
        rootLayout = contentView.findViewById(R.id.rlRootView);
        tabScrollView = contentView.findViewById(R.id.scrollView);
        gridView = contentView.findViewById(R.id.gv);
        tabScrollView.setHorizontalScrollBarEnabled(false);

        styleHelper = new WordartHelper();
        titleBarHelper = new TitleBarHolder(contentView);
        titleBarHelper.setTitle(ResourceUtil.getString(R.string.typeface));

        // Only a positive inherited paddingPx overrides the container height; otherwise the
        // layout's own height is kept.
        if (paddingPx > 0) {
            ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
            layoutParams.height = paddingPx;
            containerLayout.setLayoutParams(layoutParams);
            containerLayout.requestLayout();
        }

        //动态设置背景颜色
        if (!TextUtils.isEmpty(styleName)) {
            // styleName must be a colour string that Color.parseColor accepts, such as "#RRGGBB",
            // or it throws IllegalArgumentException.
            containerLayout.setBackgroundColor(Color.parseColor(styleName));
        }

        // Returns early when no activity is attached, so no helper is created, no list is
        // downloaded and no button listeners are set.
        if (getActivity() == null) return;
        initTypefaceHelper();

        titleBarHelper.getCancelButton().setOnClickListener(new TypefaceApplyClickListener(this));
        titleBarHelper.getConfirmButton().setOnClickListener(new TypefaceConfirmClickListener(this));

        if (!showTitle) titleLayout.setVisibility(View.GONE);

        // The XUNFEI variant uses a 10dp top margin for the pager and no bottom margin for the
        // pager or the indicator.
        if (fromType == FromTypeEnum.XUNFEI) {
            //讯飞顶部间距10dp,底部间距0
            RelativeLayout.LayoutParams typefaceLayoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            typefaceLayoutParams.topMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 10.0F);
            typefaceLayoutParams.bottomMargin = 0;
            viewPager.setLayoutParams(typefaceLayoutParams);

            RelativeLayout.LayoutParams indicatorLayoutParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            indicatorLayoutParams.bottomMargin = 0;
            indicatorView.setLayoutParams(indicatorLayoutParams);
        }
    }

    public void setTitleVisible(boolean show) {
        showTitle = show;
    }

    public TitleBarHolder getTitleBarHelper() {
        return titleBarHelper;
    }

    /**
     * Registers this fragment as the listener before the download starts, so onSuccess and onError
     * reach it. The progress bar goes to the helper, and the subtitle's control actions are turned
     * off until onDestroy.
     */
    private void initTypefaceHelper() {
        typefaceHelper = new TypefaceHelper(this);
        //字体下载等监听
        typefaceHelper.setListener(this);
        if (null != typefaceHelper) {
            typefaceHelper.downloadTypefaceList(progressBar);
        }
        if (null != subtitleView) {
            subtitleView.setControlActionFor(childView, false);
        }
    }

    private void placeholder() {

    }

    /**
     * Builds the adapter over pages, passing along the bound content view, subtitle view, child
     * view, sticker and Xunfei flag. It returns without doing anything when there is no context.
     */
    final void setupViewPager() {
        if (getContext() == null) return;
        try {
            pagerAdapter = new TypefacePagerAdapter(getChildFragmentManager(), pages, contentView, subtitleView, childView, isXunfeiSticker, currentSticker);
            viewPager.setAdapter(pagerAdapter);
            indicatorView.setViewPager(viewPager);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(int leftValue, String key) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_typeface_layout;
    }

    /**
     * Stores the sticker's content view and its old font path and id. isXunfeiSticker is true only
     * when the child view's sticker is an XunfeiSubtitleSticker.
     */
    public void bindSubtitleView(SubtitleView.BaseChildView childView, String oldPath, String svgFontId,
                                 MaterialTypeEnum materialType, SubtitleView subtitleView) {
        this.childView = childView;
        contentView = childView.getViewContent();
        fontTypefacePath = oldPath;
        fontId = svgFontId;
        this.materialType = materialType;
        this.subtitleView = subtitleView;
        BaseSticker sticker = null;
        if (null != childView) {
            sticker = childView.getBaseSticker();
            isXunfeiSticker = sticker instanceof XunfeiSubtitleSticker;
        } else
            isXunfeiSticker = false;

    }


    /**
     * Uses only the first TypefaceBean's list, and getList() must return an ArrayList for the cast
     * to work. A full page starts a new one, so 14 fonts become pages of 6, 6 and 2. A null or
     * empty result leaves pages unchanged.
     */
    @Override
    public void onSuccess(List<TypefaceBean> desBean) {
        if (context == null)
            return;
        typefaceBeans = desBean;
        if (null != typefaceBeans && typefaceBeans.size() > 0) {
            ArrayList<TypefaceBean.ListBean> listBeans = (ArrayList<TypefaceBean.ListBean>) typefaceBeans.get(0).getList();
            if (null != listBeans && listBeans.size() > 0) {
                pages = new ArrayList<ArrayList<TypefaceBean.ListBean>>();
                ArrayList currentPage = new ArrayList<>();
                pages.add(currentPage);
                for (int i = 0; i < listBeans.size(); i++) {
                    if (currentPage.size() == itemsPerPage) {
                        currentPage = new ArrayList<>();
                        pages.add(currentPage);
                        currentPage.add(listBeans.get(i));
                    } else
                        currentPage.add(listBeans.get(i));
                }
                // Tab selection is worked out after the refresh runnable is handed to
                // ThreadUtils2, and locateSelectedFont hands over its own SelectTabRunnable
                // through the same call.
                ThreadUtils2.runOnUiThread(new RefreshMainRunnable(this));
                //通过已选的字体地址查找对应的指示器index,再选中字体
                locateSelectedFont();

            }
        }
    }

    /**
     * Does a linear search, and the first font whose helper path equals fontTypefacePath wins. For
     * example, position 8 gives pageIndex 8/6 = 1 and itemIndex 8%6 = 2. With no match, or with an
     * empty old path, both indexes keep their values.
     */
    private void locateSelectedFont() {
        if (null != typefaceHelper && !TextUtils.isEmpty(fontTypefacePath) && null != typefaceBeans && typefaceBeans.size() > 0) {
            ArrayList<TypefaceBean.ListBean> pageItems = (ArrayList<TypefaceBean.ListBean>) typefaceBeans.get(0).getList();
            if (null != pageItems && pageItems.size() > 0) {
                int locatedPosition = -1;
                //分页条目
                TypefaceBean.ListBean item = null;
                for (int i = 0; i < pageItems.size(); i++) {
                    item = pageItems.get(i);

                    if (item != null) {
                        String id = item.getId();
                        String path = typefaceHelper.getFontPath(id);

                        if (!TextUtils.isEmpty(path) && path.equals(fontTypefacePath)) {
                            locatedPosition = i;
                            break;
                        }
                    }
                }
                if (locatedPosition > -1) {
                    pageIndex = locatedPosition / itemsPerPage;
                    itemIndex = locatedPosition % itemsPerPage;
                    ThreadUtils2.runOnUiThread(new SelectTabRunnable(this));
                }
            }
        }
    }

    /***
     * 选择字体
     * @param id 页内的item索引
     * @param bean TypefaceBean.ListBean
     * @param index 页码索引
     */
    public void selectFont(int id, TypefaceBean.ListBean bean, int index) {
        // When the new page differs from the selected one, only the first registered fragment
        // showing the old page is reset. For example, with pageIndex 0 and index 2, the page 0
        // fragment clears its highlight. The new state is stored afterwards.
        if (null == bean) return;
        if (pageIndex >= 0 && index != pageIndex) {
            //改变了选择的page,需要恢复上一个fragment的状态
            if (null != fragments && fragments.size() > 0) {
                for (FontTypefaceFragment fragment : fragments) {
                    if (fragment.getPageNum() == pageIndex) {
                        //重置上一页的状态
                        Logger2.debug("mtest", " fragmentFontTypeface hash: " + fragment.hashCode() + " pageNum: " + fragment.getPageNum());
                        fragment.resetState();
                        break;
                    }
                }
            }
        }
        itemIndex = id;
        pageIndex = index;
        selectedBean = bean;
    }

    public TypefaceBean.ListBean getSelectedBean() {
        return selectedBean;
    }

    /**
     * Returns the live list, not a copy, and a null fragment is logged and not added.
     */
    public List<FontTypefaceFragment> addFragment(FontTypefaceFragment fragment) {
        if (null == fragment) {
            Logger2.debug(tag, " addFragment fragment is null " + fragment);
            return fragments;
        }
        fragments.add(fragment);
        return fragments;
    }

    public void removeFragment(FontTypefaceFragment fragment) {
        if (fragments.contains(fragment))
            fragments.remove(fragment);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    /**
     * Clears every selection flag, marks the clicked font and redraws the grid. A font that is not
     * downloaded triggers the row's download icon click instead of being applied. For an Xunfei
     * sticker the font is applied asynchronously with isShaded true.
     */
    private void onFontItemClicked(int index, View groupView) {
        TypefaceBean.ListBean bean = beanList.get(index);
        clearSelection();
        bean.setSelected(true);
        gridAdapter.notifyDataSetChanged();
        //检查字体是否已下载
        if (!typefaceHelper.isBeanDownloaded(bean)) {
            if (null != groupView) {
                //触发下载按钮
                ImageView downloadView = groupView.findViewById(R.id.ivDownload);
                if (null != downloadView) {
                    downloadView.performClick();
                }
            }
        } else {
            //是否讯飞
            if (isXunfeiSticker) {
                applyFontAsync(bean.getFilePath(), fontId, true);
            } else {
                try {
                    typefaceHelper.applyFont((RelativeLayout) contentView, bean.getFilePath(), fontId);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                //应用样式
                styleHelper.postSizeEvent((RelativeLayout) contentView, null == currentSticker ? -1 : currentSticker.getIndex());
            }
        }
    }

    private void clearSelection() {
        if (null != beanList)
            for (TypefaceBean.ListBean bean : beanList) {
                bean.setSelected(false);
            }
    }

    /**
     * With no network it only shows a toast. Otherwise the row view's tag must be a
     * TypefaceGridViewHolder. The bean is marked DOWNLOADING and the icon is swapped for the
     * progress wheel before the helper starts, and the callback carries the bean so the result can
     * be matched to it.
     */
    private void downloadFont(TypefaceBean.ListBean bean, View groupView) {
        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())) {
            ToastHelper.showNetworkError((Context) getActivity());
        } else {
            TypefaceGridAdapter.TypefaceGridViewHolder holder = (TypefaceGridAdapter.TypefaceGridViewHolder) groupView.getTag();
            bean.setDownloadStatus(DownloadStatus.DOWNLOADING);
            Logger2.error(TypefaceGridAdapter.class.getName(), " holder : " + holder.hashCode());
            holder.downloadIcon.setVisibility(View.GONE);
            holder.downloadBackground.setVisibility(View.VISIBLE);
            holder.progressWheel.setVisibility(View.VISIBLE);

            typefaceHelper.downloadTypeface(bean, holder.progressWheel, holder.downloadBackground, null, null, new TypefaceDownloadCallback(this, bean));
        }
    }

    /**
     * path only gates the preview; the Xunfei branch applies bean.getFilePath() with isShaded
     * false, while the other branch applies path itself.
     */
    void previewFont(String path, TypefaceBean.ListBean bean) {
        //设置样式字体并预览
        if (!TextUtils.isEmpty(path) && null != contentView) {
            if (isXunfeiSticker) {
                String filePath = bean.getFilePath();
                applyFontAsync(filePath, fontId, false);
            } else {
                try {
                    typefaceHelper.applyFont((RelativeLayout) contentView, path, fontId);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One item spans 96 scaled dp plus a 6 dp gap, and the scroll target is the start of the item
     * before offset. At density 3, where both conversions give 288 px and 18 px, the step is 306
     * px and offset 3 scrolls to 612. Scrolling happens only for offsets from 1 to
     * beanList.size()/2.
     */
    private void scrollToItem(int offset) {
        int divider = ScreenUtil.scaledDpToPx(context, 96.0F) + ScreenUtil.dpToPx(context, 6.0F);

        int itemX = (divider) * (offset - 1);
        if (offset > 0 && offset <= beanList.size() / 2) {
            tabScrollView.smoothScrollTo(itemX, 0);
        }
    }

    /**
     * Each constant carries an id and a display name. setDate and setId change the single shared
     * constant, so a change is seen everywhere it is used.
     */
    public enum FromTypeEnum {
        VIDEO_EDIT(0, "精剪"),
        EDIT(1, "字幕样式"),
        XUNFEI(2, "讯飞字幕样式");

        private String name;
        private int id;

        FromTypeEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setDate(String date) {
            this.name = date;
        }

        public int getId() {
            return id;
        }

        public void setId(int types) {
            this.id = types;
        }

    }

    /**
     * 将字幕贴纸当前的字体信息绑定到字体页面
     *
     * @param typefaceMain
     * @param subtitle
     * @param baseSticker
     * @param subtitleView
     */
    public void handleFontSelect(FragmentFontTypefaceMain typefaceMain,
                                 SubtitleView.BaseChildView subtitle,
                                 BaseSticker baseSticker, SubtitleView subtitleView) {
        // The statistics event is recorded before the null checks, so calls that return early are
        // counted too.
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_subtitle_typeface_click");
        if (subtitle == null) return;
        if (typefaceMain == null) return;

        String newFontPath = null;
        String newFontId = null;
        MaterialTypeEnum materialTypeEnum = subtitle.getType();
        // A sticker that is not a SubtitleSticker stops the method without binding. A null sticker
        // binds null path and id and leaves currentSticker as it was. currentSticker is set on
        // this instance, while the binding goes to typefaceMain.
        if (null != baseSticker) {
            if (!(baseSticker instanceof SubtitleSticker)) {
                return;
            }
            currentSticker = (SubtitleSticker) baseSticker;
            try {
                newFontPath = ((SubtitleSticker) baseSticker).getFontTypefacePath();
                newFontId = ((SubtitleSticker) baseSticker).getFontId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        typefaceMain.bindSubtitleView(subtitle, newFontPath, newFontId, materialTypeEnum, subtitleView);
    }

    /**
     * 应用字体到特定view
     *
     * @param baseRelativeView
     * @param newFontPath
     * @param newFontId
     */
    public void applyFontToView(BaseSubtitleRelativeView baseRelativeView, String newFontPath, String newFontId) {
        // Creates the helpers on demand so the method also works before onViewCreated has run.
        if (null == styleHelper)
            styleHelper = new WordartHelper();
        if (isXunfeiSticker) {
            // The Xunfei path uses newFontId with the new path, and ignores baseRelativeView.
            applyFontAsync(newFontPath, newFontId, false);
        } else {
            if (null == typefaceHelper)
                typefaceHelper = new TypefaceHelper(this);
            try {
                typefaceHelper.applyFont(baseRelativeView, newFontPath, newFontId);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            if (null == styleHelper)
                styleHelper = new WordartHelper();
            styleHelper.postSizeEvent(baseRelativeView, null == currentSticker ? -1 : currentSticker.getIndex());
        }
    }

    /**
     * Does nothing unless both the path and the id are non-empty. Otherwise it hands
     * bindTouchHelper the subtitle view, the inherited styleIndexes and a listener that carries
     * the path, the id and the isShaded flag.
     */
    private void applyFontAsync(String fontPath, String fontId, boolean isShaded) {
        if (TextUtils.isEmpty(fontPath) || TextUtils.isEmpty(fontId))
            return;

        //讯飞字幕预览
        bindTouchHelper(subtitleView, styleIndexes, new MainStickerListener(this, fontPath, fontId, isShaded));
    }

}
