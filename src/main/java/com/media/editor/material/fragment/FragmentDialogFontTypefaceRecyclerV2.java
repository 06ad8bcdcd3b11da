/*
 * A bottom dialog for choosing a subtitle typeface and applying it to one sticker on a
 * SubtitleView. The caller first binds a target through applyStickerFont or bindTarget, which
 * records the child view, its content view, the current font path and id, and whether the sticker
 * is a Xunfei one. When the view is created, initFontHelper requests the typeface list and
 * disables the child's control actions; onDestroy turns them back on. The first group of the
 * loaded list feeds the adapter and the preselection search. A chosen font is then applied in one
 * of two ways: directly to the RelativeLayout content view, or in Xunfei mode through
 * applyToSubtitle with a callback.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.TypefaceAdapter;
import com.media.editor.material.adpter.TypefaceRecyclerAdapter.TypefaceRecyclerViewHolder;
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
 * 字幕设置界面
 */
public class FragmentDialogFontTypefaceRecyclerV2 extends MaterialFragmentBase implements TypefaceDownloadListener,
        FontDownloadListener {

    private final String logTag = "FragmentDialogFontTypefaceRecyclerV";
    View contentView;
    /**
     * Font path of the bound sticker; scrollToCurrentFont compares it with each item's helper path
     * to find the item to preselect.
     */
    String fontPath;
    String fontId;
    private MaterialTypeEnum materialType;
    private SubtitleView.BaseChildView childView;
    TypefaceHelper fontHelper;
    TypefaceBean.ListBean currentBean;
    private ProgressBar loadingBar;
    private SubtitleView subtitleView;
    /**
     * 用于管理单个贴纸的样式，比如字体样式等。
     */
    WordartHelper stickerFontHelper;
    private RecyclerView recyclerView;
    private HorizontalScrollView scrollView;
    private RelativeLayout containerLayout;
    private TypefaceAdapter fontAdapter;
    private Context context;
    /**
     * 标题-取消，标题，确定的View辅助类
     */
    private TitleBarHolder titleBarHelper;

    private RelativeLayout titleLayout;
    private List<TypefaceBean> typefaceList;
    /**
     * Holds the fonts of the first group in typefaceList; reassigned in onSuccess and
     * scrollToCurrentFont, and indexed by adapter position in onFontItemClick.
     */
    ArrayList<TypefaceBean.ListBean> fontList;
    private List<FontTypefaceFragment> fragments = new ArrayList<>();
    /**
     * Read only in onViewCreated, so setTitleVisible must be called before the view is created to
     * take effect.
     */
    private boolean titleVisible = true;
    private FromTypeEnum fromType;

    /**
     * Set by bindTarget when the bound sticker is an XunfeiSubtitleSticker; it routes every font
     * application through applyFontWithCallback instead of applying it to the content view.
     */
    private boolean xunfeiMode = false;//如果是讯飞字幕模式

    /**
     * Zero keeps the height from the layout file; setContainerHeight rejects negative values, so
     * only positive values resize the container.
     */
    private int containerHeight;
    /**
     * Set in applyStickerFont; its index goes to postSizeEvent, with -1 passed when no sticker has
     * been stored.
     */
    private SubtitleSticker subtitleSticker;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_typeface_recyclerv_layout;
    }

    public FragmentDialogFontTypefaceRecyclerV2() {
    }

    public static FragmentDialogFontTypefaceRecyclerV2 newInstance() {
        Bundle args = new Bundle();
        FragmentDialogFontTypefaceRecyclerV2 fragment = new FragmentDialogFontTypefaceRecyclerV2();
        fragment.setArguments(args);
        return fragment;
    }

    public void setFromType(FromTypeEnum fromType) {
        this.fromType = fromType;
    }

    /**
     * Each constant carries a numeric id (0 to 2) and a display name, and both can be changed at
     * runtime through the setters; onViewCreated falls back to VIDEO_EDIT when no type was set.
     */
    public enum FromTypeEnum {
        VIDEO_EDIT(0, "精剪"),
        EDIT(1, "字幕样式"),
        XUNFEI(2, "讯飞字幕样式");
        private String name;

        public String getName() {
            return name;
        }

        public void setDate(String name) {
            this.name = name;
        }

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        FromTypeEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }

    }

    /**
     * Logs the click event before any null check, then reads the font from the sticker and binds
     * it onto the given fragment. A null sticker binds with a null path and id, a sticker that is
     * not a SubtitleSticker aborts without binding, and a getter exception leaves path and id
     * null.
     */
    public void applyStickerFont(final FragmentDialogFontTypefaceRecyclerV2 fragment, SubtitleView.BaseChildView childView,
                                 BaseSticker baseSticker, SubtitleView subtitleView) {
        String path = null;
        String id = null;
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_subtitle_typeface_click");
        if (childView == null || fragment == null) {
            return;
        }
        MaterialTypeEnum type = childView.getType();
        if (baseSticker != null) {
            if (baseSticker instanceof SubtitleSticker) {
                subtitleSticker = (SubtitleSticker) baseSticker;
                try {
                    path = ((SubtitleSticker) baseSticker).getFontTypefacePath();
                    id = ((SubtitleSticker) baseSticker).getFontId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
        }

        fragment.bindTarget(childView, path, id, type, subtitleView);
    }


    /**
     * Must run before the view is created and before any font is applied, since initFontHelper
     * uses subtitleView and childView, and applyFontFile needs contentView.
     */
    public void bindTarget(SubtitleView.BaseChildView childView, String fontPath, String id,
                           MaterialTypeEnum materialType, SubtitleView subtitleView) {
        this.childView = childView;
        this.contentView = childView.getViewContent();
        this.fontPath = fontPath;
        this.fontId = id;
        this.materialType = materialType;
        this.subtitleView = subtitleView;
        if (childView != null) {
            BaseSticker sticker = childView.getBaseSticker();
            if (sticker != null && sticker instanceof XunfeiSubtitleSticker) {
                this.xunfeiMode = true;
            } else {
                xunfeiMode = false;
            }
        } else {
            xunfeiMode = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Reverses the setControlActionFor(childView, false) done in initFontHelper, then reports the
     * dismissal with this fragment's dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subtitleView != null) {
            subtitleView.setControlActionFor(childView, true);
        }
        if (getDismissListener() != null) {
            getDismissListener().onDismiss(getDialog());
        }
    }

    /**
     * The container height is applied before the activity check, so it takes effect even when
     * helper setup and click listeners are skipped because no activity is attached.
     */
    @Override
    public void onViewCreated(@NonNull View parentView, @Nullable Bundle savedInstanceState) {
        if (!fullScreen) {
            EditFragment.setSaveDraftVisible(false);
        }
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        if (fromType == null) {
            fromType = FromTypeEnum.VIDEO_EDIT;
        }
        titleLayout = (RelativeLayout) parentView.findViewById(R.id.rlTitle);
        loadingBar = (ProgressBar) parentView.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.rv);
        containerLayout = (RelativeLayout) parentView.findViewById(R.id.rlContainer);
        scrollView = (HorizontalScrollView) parentView.findViewById(R.id.hsv);
        stickerFontHelper = new WordartHelper();
        titleBarHelper = new TitleBarHolder(parentView);
        titleBarHelper.setTitle(ResourceUtil.getString(R.string.typeface));

        // For example, setContainerHeight(600) makes the container exactly 600 px tall, while 0
        // leaves the XML height untouched.
        if (containerHeight > 0) {
            RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            parentParams.height = containerHeight;
            containerLayout.setLayoutParams(parentParams);
        }

        if (getActivity() == null) {
            return;
        }
        initFontHelper();
        setCancelableOutside(true);
        titleBarHelper.getCancelButton().setOnClickListener(new RecyclerV2ApplyClickListener(this));
        titleBarHelper.getConfirmButton().setOnClickListener(new RecyclerV2TypefaceClickListener(this));
        // With the title bar gone, the container is aligned to the parent top so it takes the
        // space the title used.
        if (!titleVisible) {
            titleLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            parentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            containerLayout.setLayoutParams(parentParams);
        }
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public TitleBarHolder getTitleBarHelper() {
        return titleBarHelper;
    }

    public void setContainerHeight(int containerHeight) {
        if (containerHeight < 0) {
            return;
        }
        this.containerHeight = containerHeight;
    }

    /**
     * This fragment is registered as the download listener before the list request starts;
     * loadingBar is handed to that request. The bound child's control actions stay disabled until
     * onDestroy.
     */
    private void initFontHelper() {
        this.fontHelper = new TypefaceHelper(this);
        this.fontHelper.setListener((FontDownloadListener) this);
        if (fontHelper != null) {
            this.fontHelper.downloadTypefaceList(loadingBar);
        }
        if (subtitleView != null) {
            subtitleView.setControlActionFor(childView, false);
        }
    }

    /**
     * Builds a horizontal layout manager and creates the adapter over the current fontList; it
     * returns early when the fragment has no context.
     */
    final void setupRecyclerView() {
        if (getContext() == null) {
            return;
        }
        RecyclerViewNoBugLinearLayoutManager horizontalLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(horizontalLayoutManager);

        fontAdapter = new TypefaceAdapter(fontList, context, this);
        fontAdapter.setupWithScrollView(scrollView);
    }

    /**
     * Results that arrive after onDetach are dropped because context is null by then. Only the
     * first group is used. The refresh task is posted through ThreadUtils2, while
     * scrollToCurrentFont runs right away and posts its own selection task.
     */
    @Override
    public void onSuccess(List<TypefaceBean> result) {
        if (context == null) {
            return;
        }
        this.typefaceList = result;
        if (typefaceList != null && typefaceList.size() > 0) {
            ArrayList<TypefaceBean.ListBean> firstGroupFonts = (ArrayList<TypefaceBean.ListBean>) typefaceList.get(0).getList();
            fontList = firstGroupFonts;
            if (firstGroupFonts != null && firstGroupFonts.size() > 0) {
                ThreadUtils2.post(new RecyclerV2RefreshTask(this));
                scrollToCurrentFont();
            }
        }
    }

    /**
     * A font is applied only when exactly one file path comes back; two or more paths, or none, do
     * nothing. The third argument is passed on as the font id.
     */
    @Override
    public void onTypefaceDownloaded(String fontName, ArrayList<String> pathArray, String path) {
        if (pathArray != null && pathArray.size() == 1) {
            applyFontFile(pathArray.get(0), path);
        }
    }

    /**
     * Runs a linear search for the first item whose downloaded path equals fontPath, skipping null
     * items. For example, if item 3 matches, a select task for index 3 is posted. With no match
     * nothing is selected.
     */
    private void scrollToCurrentFont() {
        if (fontHelper == null || TextUtils.isEmpty(fontPath)) {
            return;
        }

        if (typefaceList != null && typefaceList.size() > 0) {
            fontList = (ArrayList<TypefaceBean.ListBean>) typefaceList.get(0).getList();
        } else {
            return;
        }

        if (fontList == null || fontList.size() <= 0) {
            return;
        }
        int index = -1;
        for (int i = 0; i < fontList.size(); i++) {
            TypefaceBean.ListBean bean = fontList.get(i);
            if (bean == null) {
                continue;
            }
            String fontId = bean.getId();
            final String currentPath = fontHelper.getFontPath(fontId);
            if (!TextUtils.isEmpty(currentPath) && currentPath.equals(fontPath)) {
                index = i;
                break;
            }
        }

        if (index > -1) {
            ThreadUtils2.post(new RecyclerV2SelectTask(this, index));
        }
    }

    /**
     * A null fragment is logged and not added; either way the caller gets the live list back.
     */
    public List<FontTypefaceFragment> addFragment(final FontTypefaceFragment fragment) {
        if (fragment == null) {
            Logger2.log(logTag, " addFragment fragment is null " + fragment);
            return fragments;
        }

        fragments.add(fragment);
        return fragments;
    }

    /**
     * Removes only the first occurrence when the fragment appears more than once.
     */
    public void removeFragment(final FontTypefaceFragment fragment) {
        if (fragments.contains(fragment)) {
            fragments.remove(fragment);
        }
    }

    /**
     * A list or download error changes no state here.
     */
    @Override
    public void onError(int subId, String description) {

    }

    /**
     * The position indexes fontList directly, so it must match the adapter's order. A downloaded
     * font is applied at once; otherwise the holder's download icon is clicked, which starts the
     * download path.
     */
    private void onFontItemClick(final int position, final TypefaceRecyclerViewHolder holder) {
        TypefaceBean.ListBean bean = fontList.get(position);
        // Preview statistics are sent only in the domestic build and only while the fragment has a
        // context.
        if (getContext() != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("materialId", bean.getId());
            StatisticsHelper.onEventWithParams(getContext(), "qhme_video_preview_font", map);
        }
        if (fontHelper.isBeanDownloaded(bean)) {
            if (xunfeiMode) {
                // Here need is true, unlike the download and public apply paths, which pass false.
                applyFontWithCallback(bean.getFilePath(), bean.getId(), true);
            } else {
                try {
                    // The catch covers the cast when the bound content view is not a
                    // RelativeLayout.
                    fontHelper.applyFont((RelativeLayout) contentView, bean.getFilePath(), bean.getId());
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                stickerFontHelper.postSizeEvent((RelativeLayout) contentView, subtitleSticker != null ? subtitleSticker.getIndex() : -1);
            }
        } else {
            if (holder != null && holder.downloadIcon != null) {
                holder.downloadIcon.performClick();
            }
        }
    }

    public void clearSelection() {
        if (fontList != null) {
            for (TypefaceBean.ListBean f : fontList) {
                f.setSelected(false);
            }
        }
    }

    /**
     * Clears every item first, so after this call only the given bean is marked selected.
     */
    public void selectFont(TypefaceBean.ListBean bean) {
        clearSelection();
        bean.setSelected(true);
    }

    /**
     * With no network a toast is shown and the bean keeps its status. Otherwise the view's tag
     * must hold the row's view holder. The bean is marked DOWNLOADING and the icon is swapped for
     * the progress wheel before the request starts, and this fragment is passed as the listener
     * that receives onTypefaceDownloaded.
     */
    private void downloadFont(TypefaceBean.ListBean bean,
                              View v) {
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.showNoNetwork((Context) getActivity());
            return;
        }
        TypefaceRecyclerViewHolder holder = (TypefaceRecyclerViewHolder) v.getTag();
        bean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        holder.downloadIcon.setVisibility(View.GONE);
        holder.progressWheel.setVisibility(View.VISIBLE);
        fontHelper.downloadTypeface(
                bean,
                holder.progressWheel, null, null, null, this
        );
    }

    private void applyFontFile(String pathArray, String path) {
        // Does nothing for an empty file path or when no target was bound; the second argument is
        // used as the font id.
        if (TextUtils.isEmpty(pathArray)) {
            return;
        }
        if (contentView == null) {
            return;
        }

        if (xunfeiMode) {
            applyFontWithCallback(pathArray, path, false);
        } else {
            try {
                fontHelper.applyFont((RelativeLayout) contentView, pathArray, path);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ui端施加字体
     */
    public void applyFont(BaseSubtitleRelativeView view, String fontPath, String id) {
        // Creates helpers on demand so this can be called before onViewCreated has built them. In
        // the non-Xunfei path, a size event follows the font change using the stored sticker's
        // index or -1.
        if (stickerFontHelper == null) {
            stickerFontHelper = new WordartHelper();
        }
        if (xunfeiMode) {
            // In Xunfei mode the id argument is used together with the given path.
            this.applyFontWithCallback(fontPath, id, false);
        } else {
            if (fontHelper == null) {
                fontHelper = new TypefaceHelper(this);
            }
            try {
                fontHelper.applyFont(view, fontPath, id);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            if (stickerFontHelper == null) {
                stickerFontHelper = new WordartHelper();
            }
            stickerFontHelper.postSizeEvent(view, subtitleSticker != null ? subtitleSticker.getIndex() : -1);

        }

    }

    /**
     * 通过回调的方式实现施加字体，引擎端
     */
    private void applyFontWithCallback(String fontPath, String fontId, boolean need) {
        // Both the path and the id must be non-empty. The need flag is carried into
        // RecyclerV2StickerCallback, and the target ids come from the inherited selectedIds.
        if (TextUtils.isEmpty(fontPath) || TextUtils.isEmpty(fontId)) {
            return;
        }
        this.applyToSubtitle(subtitleView, selectedIds, new RecyclerV2StickerCallback(this, fontPath, fontId, need));
    }

}
