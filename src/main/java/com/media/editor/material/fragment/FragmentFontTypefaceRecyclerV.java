/*
 * Shows a horizontal list of downloadable fonts for one subtitle paragraph and applies the chosen
 * font to that paragraph's view. handleTypefaceClick and bindSubtitleView record the paragraph
 * view, its current font path and ID, and whether its sticker is a XunfeiSubtitleSticker.
 * onViewCreated builds the title bar and calls initLoader, which requests the font list and turns
 * off control actions on the bound child view until onDestroy turns them back on. onSuccess takes
 * the first category's fonts, starts a background refresh, and preselects the entry whose local
 * file matches the current path. Tapped items either trigger their download icon or apply the
 * font, and finished downloads come back through onTypefaceDownloaded.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.TypefaceRecyclerAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.callback.FontDownloadListener;
import com.media.editor.material.callback.TypefaceDownloadListener;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.helper.WordartHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 特效-字体段落
 */
public class FragmentFontTypefaceRecyclerV extends BaseSubtitleDialogFragment implements TypefaceDownloadListener, FontDownloadListener {
    /**
     * Log tag; addFragment uses it when it ignores a null fragment.
     */
    private final String tag = "FragmentDialogFontTypefaceRecyclerV";

    /**
     * Handed to downloadTypefaceList so the loader can show progress while the font list loads.
     */
    private ProgressBar progressBar;
    private RecyclerView recyclerView;



    /**
     * Created in onViewCreated and again lazily in applyFontToView; after a font is applied it
     * posts a size event for the sticker index.
     */
    WordartHelper stickerHelper;
    private RelativeLayout containerLayout;
    /**
     * Stays 0 unless setPaddingDp stores a non-negative value before onViewCreated; only values
     * above 0 replace the container's inflated height.
     */
    private int containerHeight;

    /**
     * Loads the font list, resolves local font paths, downloads fonts and applies them; created in
     * initLoader, or lazily in applyFontToView if that runs first.
     */
    TypefaceHelper typefaceLoader;

    /**
     * Built by initAdapter over beanList, so both see the same list objects and their selection
     * flags.
     */
    TypefaceRecyclerAdapter adapter;
    /**
     * Points at the first category's font list once onSuccess runs; onItemClick indexes it by
     * adapter position.
     */
    ArrayList<TypefaceBean.ListBean> beanList;
    /**
     * Set in onAttach and cleared in onDetach; onSuccess returns early while it is null, so a list
     * that arrives after detach is dropped.
     */
    private Context context;
    /**
     * 标题栏
     */
    private TitleBarHolder titleBar;
    /**
     * 标题栏
     */
    private RelativeLayout titleLayout;
    /**
     * 当前段落的字体ID
     */
    String currentFontId;

    /**
     * 选中的贴字
     */
    private SubtitleSticker selectedSticker;
    /**
     * Font file path of the bound paragraph; scrollToCurrentFont compares it with each bean's
     * local path, and an empty value skips preselection.
     */
    String currentPath;
    /**
     * 分类请求返回的数据
     */
    private List<TypefaceBean> typefaceList;
    /**
     * 绑定特效段落的View
     */
    private SubtitleView.BaseChildView childView;
    /**
     * Pages registered through addFragment and removeFragment; duplicates are allowed because add
     * does no contains check.
     */
    private List<FontTypefaceFragment> fragments = new ArrayList<>();
    /**
     * 绑定SubtitleView
     */
    private SubtitleView subtitleView;
    /**
     * 标题栏是否显示可控
     */
    private boolean titleVisible = true;
    TypefaceBean.ListBean currentBean;

    /**
     * Stored by bindSubtitleView from the paragraph view's type.
     */
    private MaterialTypeEnum materialType;
    /**
     * Chooses how fonts are applied: true sends them through downloadAndApply and the touch-helper
     * callback, false through TypefaceHelper.applyFont.
     */
    private boolean isXunfei = false;
    /**
     * The bound paragraph's content view; it is cast to RelativeLayout when a font is applied, and
     * a failed cast is only printed.
     */
    View contentView;
    /**
     * 来源类型
     */
    private FromTypeEnum fromType;

    /**
     * Arguments are an empty Bundle; all state comes from the setters and bind calls.
     */
    public static FragmentFontTypefaceRecyclerV newInstance() {
        Bundle args = new Bundle();
        FragmentFontTypefaceRecyclerV fragment = new FragmentFontTypefaceRecyclerV();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read in onViewCreated, where null falls back to VIDEO_EDIT.
     */
    public void setFromType(FromTypeEnum fromType) {
        this.fromType = fromType;
    }

    /**
     * 物料点击处理
     *
     * @param fragme       FragmentDialogFontTypefaceRecyclerV
     * @param viewContent  当前选中的是哪个段落
     * @param baseSticker  当前选中的贴纸
     * @param subtitleView subtitleView
     */
    public void handleTypefaceClick(FragmentFontTypefaceRecyclerV fragme,
                                    SubtitleView.BaseChildView viewContent,
                                    BaseSticker baseSticker,
                                    SubtitleView subtitleView) {
        // The click is logged before the null checks, so it is counted even when nothing is bound.
        StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_subtitle_typeface_click");
        // Without both a paragraph view and a target fragment nothing is bound.
        if (null != viewContent && null != fragme) {
            MaterialTypeEnum materialType = viewContent.getType();
            String fontPath = null;
            String fontId = null;
            if (null != baseSticker) {
                // A sticker of any other type returns before binding, while a null sticker still
                // binds with a null path and ID.
                if (baseSticker instanceof SubtitleSticker){
                    selectedSticker = (SubtitleSticker) baseSticker;
                }else {
                    return;
                }
                // Getter failures are only printed and leave the path or ID null, so binding
                // continues without a current font.
                try {
                    fontPath = ((SubtitleSticker) baseSticker).getFontTypefacePath();
                    fontId = ((SubtitleSticker) baseSticker).getFontId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The type comes from the paragraph view, not from the sticker.
            fragme.bindSubtitleView(viewContent, fontPath, fontId, materialType, subtitleView);
        }
    }

    /**
     * 绑定SubtitleView
     *
     * @param view
     * @param fontPath     当前段落的字体路径
     * @param fontId       当前段落的字体ID
     * @param materialType 当前段落的类型
     * @param subtitleView SubtitleView
     */
    public void bindSubtitleView(SubtitleView.BaseChildView view, String fontPath, String fontId, MaterialTypeEnum materialType, SubtitleView subtitleView) {
        // Call before onViewCreated: initLoader reads subtitleView and childView there to turn off
        // control actions, and a later bind skips that step.
        this.childView = view;
        contentView = view.getViewContent();
        this.currentPath = fontPath;
        this.currentFontId = fontId;
        this.materialType = materialType;
        this.subtitleView = subtitleView;
        if (null != view) {
            BaseSticker baseSticker = view.getBaseSticker();
            // The Xunfei flag follows the sticker type; a view without a sticker, or a null view,
            // gives false.
            if (null != baseSticker && baseSticker instanceof XunfeiSubtitleSticker) {
                isXunfei = true;
            } else {
                isXunfei = false;
            }
        } else {
            isXunfei = false;
        }
    }

    /**
     * Where the picker was opened from, each with a numeric id and a display name; onViewCreated
     * uses VIDEO_EDIT when none was set.
     */
    public enum FromTypeEnum {
        VIDEO_EDIT(0, "精剪"),
        EDIT(1, "字幕样式"),
        XUNFEI(2, "讯飞字幕样式");

        FromTypeEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }

        private int id;
        private String name;

        public String getName() {
            return name;
        }

        public void setDate(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    @Override
    public void onError(int position, String oldId) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so initAdapter can pass it to the adapter and onSuccess can tell whether the
        // fragment is still attached.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_typeface_recyclerv_layout;
    }

    @Override
    public void onDestroy() {
        // Turns control actions for the bound child view back on, undoing the call in initLoader.
        super.onDestroy();
        if (null != subtitleView) {
            subtitleView.setControlActionFor(childView, true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //不显示保存
        EditFragment.setSaveDraftVisible(false);
        //隐藏进度条
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        // Callers that never call setFromType are treated as the video-edit entry.
        if (null == fromType) {
            //默认从精剪进去
            fromType = FromTypeEnum.VIDEO_EDIT;
        }
        titleLayout = view.findViewById(R.id.rlTitle);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.rv);
        containerLayout = view.findViewById(R.id.rlContainer);
        stickerHelper = new WordartHelper();
        titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.typeface));
        // Example: after setPaddingDp(240), the container's layout height is set to 240 here; 0
        // keeps the inflated height.
        if (containerHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.height = containerHeight;
            containerLayout.setLayoutParams(layoutParams);
        }

        // Without an activity the method stops before the list loads and before the title buttons
        // get listeners.
        if (null == getActivity()) {
            return;
        }
        initLoader();
        titleBar.getCancelButton().setOnClickListener(new TypefaceRecyclerApplyClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new RecyclerConfirmClickListener(this));
        // With the title bar hidden, the container is aligned to the parent's top so it fills the
        // freed space.
        if (!titleVisible) {
            titleLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            containerLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置标题栏是否显示
     *
     * @param visible
     */
    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
    }

    public TitleBarHolder getTitleBar() {
        return titleBar;
    }

    /**
     * 设置容器高度，负数忽略
     *
     * @param padding
     */
    @Override
    public void setPaddingDp(int padding) {
        // Negative values keep the previous height; zero is stored but has no effect, because
        // onViewCreated applies only values above 0.
        if (padding < 0) {
            return;
        }
        containerHeight = padding;
    }

    private void initLoader() {
        // The fragment is registered as a FontDownloadListener, and the list request's result
        // comes back through onSuccess.
        typefaceLoader = new TypefaceHelper(this);
        typefaceLoader.setListener((FontDownloadListener) this);
        if (typefaceLoader != null) {
            typefaceLoader.downloadTypefaceList(progressBar);
        }
        if (null != this.subtitleView) {
            // Control actions on the bound child view stay off while the picker is open; onDestroy
            // restores them.
            subtitleView.setControlActionFor(childView, false);
        }
    }

    final void initAdapter() {
        // A detached fragment gets no adapter, so selectBean and applyFont cannot be used until
        // one is built.
        if (null == getContext()) {
            return;
        }
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds beanList by reference, so this must run after onSuccess has filled
        // beanList.
        adapter = new TypefaceRecyclerAdapter(beanList, context, null);
        recyclerView.setAdapter(adapter);
        adapter.setSelectionListener(new RecyclerItemActionListener(this));
        adapter.setOnItemClickListener(new TypefaceItemClickListener2(this));
    }

    @Override
    public void onSuccess(List<TypefaceBean> list) {
        if (null == context) {
            return;
        }
        this.typefaceList = list;
        if (null != typefaceList && typefaceList.size() > 0) {
            TypefaceBean tmpBean = typefaceList.get(0);
            ArrayList<TypefaceBean.ListBean> fontList = (ArrayList<TypefaceBean.ListBean>) tmpBean.getList();
            beanList = fontList;
            if (null != fontList && fontList.size() > 0) {
                // The refresh task gets this fragment, and scrollToCurrentFont runs right away on
                // the calling thread without waiting for it.
                ThreadUtils2.runInBackground(new FontTypefaceRefreshTask2(this));
                // This runs on the calling thread while the refresh task runs in the background.
                scrollToCurrentFont();
            }
        }
    }


    @Override
    public void onTypefaceDownloaded(String s, ArrayList<String> fontPaths, String fontId) {
        // Only a result with exactly one path is applied; an empty list or several paths are
        // ignored.
        if (null != fontPaths && fontPaths.size() == 1) {
            applyFont(fontPaths.get(0), fontId);
        }
    }

    /**
     * 滑动到当前字体
     */
    private void scrollToCurrentFont() {
        //比对本身字体
        if (null == typefaceLoader || TextUtils.isEmpty(currentPath) || null == typefaceList || typefaceList.size() <= 0) {
            return;
        }
        // Reads the first category again, so beanList is the same list onSuccess stored.
        TypefaceBean typefaceBean = typefaceList.get(0);
        beanList = ((ArrayList<TypefaceBean.ListBean>) typefaceBean.getList());
        if (null == beanList || beanList.size() <= 0) {
            return;
        }
        int selectedIndex = -1;
        // The first bean whose local font path equals currentPath wins; beans with no local file
        // are skipped. Example: if only beans 1 and 3 are downloaded and bean 3's path matches,
        // selectedIndex becomes 3.
        for (int index = 0; index < beanList.size(); index++) {
            TypefaceBean.ListBean bean = beanList.get(index);
            if (null != bean) {
                String fontId = bean.getId();
                String fontPath = typefaceLoader.getFontPath(fontId);
                if (TextUtils.isEmpty(fontPath)) {
                    continue;
                }
                if (fontPath.equals(currentPath)) {
                    //本地存在说明已经下载了
                    selectedIndex = index;
                    break;
                }
            }
        }
        // When no downloaded font matches, no selection task is started and the list keeps its
        // current selection.
        if (selectedIndex > -1) {
            ThreadUtils2.runInBackground(new FontTypefaceSelectTask2(this, selectedIndex));
        }
    }

    /**
     * 添加一个字体页面
     *
     * @param fragment FontTypefaceFragment
     * @return 字体页面集合
     */
    public List<FontTypefaceFragment> addFragment(FontTypefaceFragment fragment) {
        // A null fragment is logged and ignored; the live list is returned either way, so callers
        // see later changes.
        if (null == fragment) {
            Logger2.debug(tag, " addFragment fragment is null " + fragment);
            return fragments;
        }
        fragments.add(fragment);
        return fragments;
    }

    /**
     * 移除某个页面
     *
     * @param fragment FontTypefaceFragment
     */
    public void removeFragment(FontTypefaceFragment fragment) {
        // Removes only the first occurrence, so a fragment added twice stays registered once.
        if (fragments.contains(fragment)) {
            fragments.remove(fragment);
        }
    }

    /**
     * 点击了某项
     *
     * @param position 索引
     * @param holder   TypefaceRecyclerViewHolder
     */
    void onItemClick(int position, TypefaceRecyclerAdapter.TypefaceRecyclerViewHolder holder) {
        ImageView mBtn;
        // The position must be a valid index into beanList, which is shared with the adapter.
        TypefaceBean.ListBean bean = beanList.get(position);
        TypefaceRecyclerAdapter.TypefaceRecyclerViewHolder mHolder = holder;
        if (null != getContext()) {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("materialId", bean.getId());
                StatisticsHelper.logEvent(getContext(), "qhme_video_preview_font", params);
            }
        }
        // VIP items show the VIP sign on an EditFragment three levels up and other items hide it;
        // if the parents differ, nothing happens.
        if (bean.getVip() == 1) {
            if (null != getParentFragment() && null != getParentFragment().getParentFragment() && null != getParentFragment().getParentFragment().getParentFragment() && getParentFragment().getParentFragment().getParentFragment() instanceof EditFragment) {
                ((EditFragment) getParentFragment().getParentFragment().getParentFragment()).showVipTopSign(true, "font");
            }
        } else {
            if (null != getParentFragment() && null != getParentFragment().getParentFragment() && null != getParentFragment().getParentFragment().getParentFragment() && getParentFragment().getParentFragment().getParentFragment() instanceof EditFragment) {
                ((EditFragment) getParentFragment().getParentFragment().getParentFragment()).showVipTopSign(false, "font");
            }
        }

        // A font that is not downloaded triggers its item's download icon click, so the download
        // starts through that icon's own handler.
        boolean downloaded = typefaceLoader.isBeanDownloaded(bean);
        if (!downloaded) {
            if (null != mHolder && null != mHolder.downloadIcon) {
                mBtn = mHolder.downloadIcon;
                mBtn.performClick();
            }
        } else {
            //是否是讯飞的字幕
            if (isXunfei) {
                // For Xunfei stickers the touch-helper route is taken with progress shown, since
                // this follows a direct tap.
                downloadAndApply(bean.getFilePath(), bean.getId(), true);
            } else {
                try {
                    typefaceLoader.applyFont((RelativeLayout) contentView, bean.getFilePath(), bean.getId());
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                // Posts a size event for the view even if the cast above failed, using -1 when no
                // sticker was selected.
                stickerHelper.postSizeEvent((RelativeLayout) contentView, null != selectedSticker ? selectedSticker.getIndex() : -1);
            }
        }
    }

    /**
     * 清除当前绑定贴字段落的贴字选择
     */
    public void clearSelection() {
        // Clears the flag on every bean; the adapter is not refreshed here, so selectBean notifies
        // it afterwards.
        if (null != beanList) {
            for (TypefaceBean.ListBean item : beanList) {
                item.setSelected(false);
            }
        }
    }

    /**
     * 设置选中的Bean
     *
     * @param itemBean
     */
    public void selectBean(TypefaceBean.ListBean itemBean) {
        // Keeps one selection: every flag is cleared, one is set, and the whole list is redrawn;
        // the adapter must already exist.
        clearSelection();
        itemBean.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    void startDownload(TypefaceBean.ListBean bean, View convertView) {
        Context context = MediaApplication.getAppContext();
        // Without a network the toast is shown and the bean's download status is left unchanged.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastHelper.showNetDisconnectToast((Context) getActivity());
            return;
        }
        // The view's tag must hold its TypefaceRecyclerViewHolder, or the holder calls that follow
        // fail.
        TypefaceRecyclerAdapter.TypefaceRecyclerViewHolder holder = (TypefaceRecyclerAdapter.TypefaceRecyclerViewHolder) convertView.getTag();
        // The bean is marked DOWNLOADING and the icon is swapped for the progress wheel before the
        // request starts; this fragment receives the result in onTypefaceDownloaded.
        bean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.downloadBackground.setVisibility(View.VISIBLE);
        holder.progressWheel.setVisibility(View.VISIBLE);
        typefaceLoader.downloadTypeface(bean, holder.progressWheel, holder.downloadBackground, null, null, this);
    }

    private void applyFont(String path, String id) {
        if (TextUtils.isEmpty(path) || null == contentView) {
            return;
        }
        // A download that finishes for an item that is no longer selected is dropped. Example: tap
        // A, then B; A's completion arrives with A's ID while B is selected and returns here. With
        // no selection the font is applied.
        TypefaceBean.ListBean curBeanTmp = adapter.getSelectedItem();
        if (null != curBeanTmp) {
            String curId = curBeanTmp.getId();
            if (!curId.equals(id)) {
                return;
            }
        }
        if (isXunfei) {
            // Downloads applied through the Xunfei route do not show progress.
            downloadAndApply(path, id, false);
        } else {
            try {
                typefaceLoader.applyFont((RelativeLayout) contentView, path, id);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 应用贴字切换
     *
     * @param subtitleStickerRelativeLayout
     * @param fontPath
     * @param fontId
     */
    public void applyFontToView(BaseSubtitleRelativeView subtitleStickerRelativeLayout, String fontPath, String fontId) {
        // Lazy creation lets this work when called before onViewCreated has built the helpers.
        if (null == stickerHelper) {
            stickerHelper = new WordartHelper();
        }
        if (isXunfei) {
            // The Xunfei path uses the fontId argument that came with the path.
            downloadAndApply(fontPath, fontId, false);
        } else {
            if (null == typefaceLoader) {
                typefaceLoader = new TypefaceHelper(this);
            }
            try {
                typefaceLoader.applyFont(subtitleStickerRelativeLayout, fontPath, fontId);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            if (null == stickerHelper) {
                stickerHelper = new WordartHelper();
            }
            // Posts the size event after the font change, using -1 when no sticker was selected.
            stickerHelper.postSizeEvent(subtitleStickerRelativeLayout, null != selectedSticker ? selectedSticker.getIndex() : -1);
        }
    }

    private void downloadAndApply(String path, String id, boolean isShowProgress) {
        // Both a path and an ID are required; missing either one skips the request.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(id)) {
            return;
        }
        //不为空才传递
        bindTouchHelper(subtitleView, styleIndexes, new SubtitleStickerCallback(this, path, id, isShowProgress));
    }
}
