/*
 * A bottom-sheet style fragment that lets the user pick a font for one subtitle on the player and
 * applies it to that subtitle's view. A caller first binds the subtitle through
 * applyTypefaceFromSticker or bindSubtitle, which stores the content view, current font path, font
 * id and whether the sticker is a XunfeiSubtitleSticker. Once the view exists, initTypefaceHelper
 * starts the font-list download with this fragment as listener, and onSuccess cuts the first
 * category into pages of six for the pager. Page fragments register through addChildFragment and
 * report picks through onItemSelected. Fonts are applied either through applyFontFile (Xunfei
 * stickers) or TypefaceHelper.applyFont followed by a WordartHelper size event.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.media.editor.fragment.EditFragment;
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
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.logger.Logger2;
import common.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;

public class FragmentDialogFontTypeface extends MaterialFragmentBase implements FontDownloadListener {

    private static final String logTag = "FragmentDialogFontOutline";
    private RelativeLayout titleLayout;
    private TextView titleView;
    private ProgressBar progressBar;
    ViewPager viewPager;
    private HorizontalScrollView scrollView;
    private TypefacePagerAdapter pagerAdapter;
    private GridView gridView;
    private TypefaceGridAdapter gridAdapter;
    private IndicatorView indicatorView;
    private List<TypefaceBean> typefaceList;
    private ArrayList<ArrayList<TypefaceBean.ListBean>> typefaceGroups;
    private ArrayList<TypefaceBean.ListBean> typefaceBeans;
    private RelativeLayout containerLayout;
    private int containerHeight;
    private TitleBarHolder titleBarHolder;
    View contentView;
    private SubtitleSticker subtitleSticker;
    private SubtitleView subtitleView;
    private List<FontTypefaceFragment> childFragments = new ArrayList<>();
    /**
     * Page of the selected font in the pager; -1 until selectCurrentTypeface finds a match or the
     * user picks one.
     */
    int currentPage = -1;
    /**
     * Position of the selected font within its page, paired with currentPage; -1 means nothing
     * selected.
     */
    private int currentIndex = -1;
    /**
     * Fonts per pager page; also the divisor that turns a flat list position into a page and
     * index.
     */
    private final int pageSize = 6;
    /** 是否显示标题栏 */
    private boolean showTitle = true;
    /**
     * Where the dialog was opened from; only XUNFEI changes the layout, and null is replaced by
     * VIDEO_EDIT in onViewCreated.
     */
    private FromTypeEnum fromType;
    /**
     * Held from onAttach to onDetach; onSuccess uses it being null to drop results that arrive
     * after the fragment is detached.
     */
    private Context context;
    private SubtitleView.BaseChildView childView;
    String fontId;
    String fontTypefacePath;
    private MaterialTypeEnum materialType;
    WordartHelper subtitleStyleHelper;
    TypefaceHelper typefaceHelper;
    TypefaceBean.ListBean selectedBean;
    /**
     * True only when the bound child view's sticker is a XunfeiSubtitleSticker; it routes every
     * apply call to applyFontFile.
     */
    private boolean isXunfei = false;

    /**
     * Entry points for the dialog, each with a numeric id and a display name.
     */
    public enum FromTypeEnum {
        VIDEO_EDIT(0, "精剪"),
        EDIT(1, "字幕样式"),
        XUNFEI(2, "讯飞字幕样式");

        private int id;
        private String name;

        FromTypeEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }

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

    public static FragmentDialogFontTypeface newInstance() {
        Bundle args = new Bundle();
        FragmentDialogFontTypeface fragment = new FragmentDialogFontTypeface();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_typeface_layout;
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
        this.context = null;
    }

    private void clearSubtitleFocus() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subtitleView != null){
            subtitleView.setControlActionFor(childView, true);
        }

        if (getDismissListener() != null) {
            getDismissListener().onDismiss(getDialog());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Hides the save-draft button while this dialog is open, unless fullScreen is set.
        if(!fullScreen){
            EditFragment.setSaveDraftVisible(false);
        }
        //隐藏进度条
        PlayerLayoutControler.getInstance().setPlayerProgressBarsState(false);
        if(fromType == null){
            fromType = FromTypeEnum.VIDEO_EDIT;
        }
        titleLayout = view.findViewById(R.id.rlTitle);
        titleView = view.findViewById(R.id.title);
        viewPager = view.findViewById(R.id.vp);
        progressBar = view.findViewById(R.id.progressBar);
        indicatorView = view.findViewById(R.id.indicator);
        containerLayout = view.findViewById(R.id.rlContainer);
        scrollView = view.findViewById(R.id.scrollView);
        gridView = view.findViewById(R.id.gv);
        scrollView.setHorizontalScrollBarEnabled(false);

        subtitleStyleHelper = new WordartHelper();
        titleBarHolder = new TitleBarHolder(view);
        titleBarHolder.setTitle(ResourceUtil.getString(R.string.typeface));

        // A height of 0, the default, keeps the height from the layout file.
        if (containerHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            layoutParams.height = containerHeight;
            containerLayout.setLayoutParams(layoutParams);
        }

        // Without an activity the font list is not requested and the title buttons get no
        // listeners.
        if (getActivity() == null) {
            return;
        }

        initTypefaceHelper();
        setCancelableOutside(true);


        // 点击取消按钮
        titleBarHolder.getCancelButton().setOnClickListener(new FontTypefaceClickListener(this));
        // 点击保存按钮
        titleBarHolder.getConfirmButton().setOnClickListener(new FontTypefaceClickListener2(this));
        // With the title bar hidden, the container is pinned to the parent top so it takes the
        // freed space.
        if (!showTitle) {
            titleLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            containerLayout.setLayoutParams(params);
        }

        if (fromType == FromTypeEnum.XUNFEI) {
            // The ViewPager gets a 10dp top margin and no bottom margin.
            RelativeLayout.LayoutParams pagerParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            pagerParams.topMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 10);
            pagerParams.bottomMargin = 0;
            viewPager.setLayoutParams(pagerParams);
            RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            indicatorParams.bottomMargin = 0;
            indicatorView.setLayoutParams(indicatorParams);
        }
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public TitleBarHolder getTitleBarHelper() {
        return titleBarHolder;
    }

    public void setContainerHeight(int containerHeight) {
        // Negative heights are ignored, keeping the previous value.
        if (containerHeight < 0) {
            return;
        }
        this.containerHeight = containerHeight;
    }

    /**
     * Creates the font helper, registers this fragment as its listener so onSuccess receives the
     * list, and starts the download with the progress bar as its indicator. It also turns off
     * control actions on the bound child view while the dialog is open.
     */
    private void initTypefaceHelper() {
        typefaceHelper = new TypefaceHelper(this);
        typefaceHelper.setListener(this);
        if (typefaceHelper != null){
            typefaceHelper.downloadTypefaceList(progressBar);
        }
        if (subtitleView != null){
            subtitleView.setControlActionFor(childView, false);
        }

    }


    /**
     * Builds the pager adapter from typefaceGroups and the bound subtitle state, then links the
     * indicator to the pager. The context and isAdded checks are needed because the adapter uses
     * the child fragment manager, which exists only while the fragment is attached.
     */
    final void setupPagerAdapter() {
        if (getContext() == null) {
            return;
        }
        if(!isAdded()){
            return;
        }
        try {
            pagerAdapter = new TypefacePagerAdapter(getChildFragmentManager(), typefaceGroups, contentView,subtitleView, childView, isXunfei,subtitleSticker);
            viewPager.setAdapter(pagerAdapter);
            indicatorView.setViewPager(viewPager);
        }catch (Exception e){}
    }


    /**
     * 绑定动态字幕
     *
     * @param childView
     * @param fontId
     * @param type
     */
    public void bindSubtitle(SubtitleView.BaseChildView childView, String filePath, String fontId, MaterialTypeEnum type,SubtitleView subtitleView) {
        this.childView = childView;
        this.contentView = childView.getViewContent();
        this.fontTypefacePath = filePath;
        this.fontId = fontId;
        this.materialType = type;
        this.subtitleView = subtitleView;
        if(childView != null){
            BaseSticker baseSticker = childView.getBaseSticker();
            if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                isXunfei = true;
            } else {
                isXunfei = false;
            }
        }else {
            isXunfei = false;
        }
    }


    @Override
    public void onSuccess(List<TypefaceBean> categories) {
        if (context == null) {
            return;
        }
        this.typefaceList = categories;

        if (typefaceList != null && typefaceList.size() > 0) {
            ArrayList<TypefaceBean.ListBean> tempTypefaces = (ArrayList<TypefaceBean.ListBean>) typefaceList.get(0).getList();
            if (tempTypefaces != null && tempTypefaces.size() > 0) {
                // The list starts with one empty group, and a fresh group is opened whenever the
                // current one already holds pageSize items, so only the last group can be short.
                typefaceGroups = new ArrayList<>();
                ArrayList<TypefaceBean.ListBean> tempBeans = new ArrayList<>();
                typefaceGroups.add(tempBeans);
                for (int i = 0; i < tempTypefaces.size(); i++) {
                    if (tempBeans.size() == pageSize) {
                        tempBeans = new ArrayList<>();
                        typefaceGroups.add(tempBeans);
                        tempBeans.add(tempTypefaces.get(i));
                    } else {
                        tempBeans.add(tempTypefaces.get(i));
                    }
                }
                ThreadUtils2.runOnUiThread(new FontTypefaceRefreshTask(this));

                selectCurrentTypeface();
            }
        }

    }

    /**
     * 循环遍历typefaceList找到当前正在使用的字体位置
     */
    private void selectCurrentTypeface() {
        // Finds the bound font by asking the helper for the local file path of each font id and
        // comparing it with fontTypefacePath; the first match wins. A match at position 8 gives
        // currentPage 8 / 6 = 1 and currentIndex 8 % 6 = 2, and FontTypefaceSelectTask is then
        // posted to the UI thread. Without a match, page and index keep their previous values.
        if (typefaceHelper == null || TextUtils.isEmpty(fontTypefacePath) || typefaceList == null || typefaceList.size() <= 0) {
            return;
        }
        ArrayList<TypefaceBean.ListBean> tempTypefaces = (ArrayList<TypefaceBean.ListBean>) typefaceList.get(0).getList();
        if (tempTypefaces == null || tempTypefaces.size() <= 0) {
            return;
        }

        int position = -1;
        for (int i = 0; i < tempTypefaces.size(); i++) {
            TypefaceBean.ListBean typefaceBean = tempTypefaces.get(i);
            if (typefaceBean != null) {
                String path = typefaceHelper.getFontPath(typefaceBean.getId());
                if (!TextUtils.isEmpty(path) && path.equals(fontTypefacePath)) {
                    position = i;
                    break;
                }
            }
        }

        if (position > -1) {
            currentPage = position / pageSize;
            currentIndex = position % pageSize;
            ThreadUtils2.runOnUiThread(new FontTypefaceSelectTask(this));
        }
    }


    /**
     * Records a pick from a page fragment and resets every registered page whose page number
     * differs from the picked page, so at most one page shows a selection. A null bean is ignored
     * and changes nothing.
     */
    public void onItemSelected(int position, TypefaceBean.ListBean info, int pagerPosition) {
        if (info == null) {
            return;
        }
        currentIndex = position;
        currentPage = pagerPosition;
        selectedBean = info;
        if (childFragments != null && childFragments.size() > 0) {
            for (FontTypefaceFragment fragment : childFragments) {
                if (fragment.getPageNum() != currentPage) {
                    fragment.resetState();
                }
            }
        }

    }


    @Override
    public void onError(int item, String path) {

    }

    /**
     * Registers a page fragment so onItemSelected can reset it. A null fragment is logged and not
     * added. The same fragment can be added more than once, since there is no duplicate check.
     */
    public List<FontTypefaceFragment> addChildFragment(FontTypefaceFragment fragment) {
        if (fragment == null) {
            Logger2.debug(logTag, " addFragment fragment is null " + fragment);
            return childFragments;
        }

        childFragments.add(fragment);

        return childFragments;
    }

    /**
     * Removes one registered occurrence of the fragment; unknown fragments are ignored.
     */
    public void removeChildFragment(FontTypefaceFragment fragment) {
        if (childFragments.contains(fragment)) {
            childFragments.remove(fragment);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Marks the font at the given position in typefaceBeans as the only selected one and refreshes
     * the grid. A font that is not yet downloaded is started by clicking the row's download icon,
     * so the icon's own click handler does the work. A downloaded font is applied at once, and for
     * Xunfei stickers it is applied with saving enabled.
     */
    private void selectItem(int position, View view) {
        TypefaceBean.ListBean typefaceBean = typefaceBeans.get(position);
        clearSelection();
        typefaceBean.setSelected(true);
        gridAdapter.notifyDataSetChanged();
        if (!typefaceHelper.isBeanDownloaded(typefaceBean)) {
            if (view != null) {
                ImageView ivDownload = view.findViewById(R.id.ivDownload);
                if (ivDownload != null) {
                    ivDownload.performClick();

                }
            }
        } else {
            if (isXunfei){
                applyFontFile(typefaceBean.getFilePath(), fontId, true);
            }else {
                try {
                    typefaceHelper.applyFont((RelativeLayout) contentView, typefaceBean.getFilePath(), fontId);
                }catch (ClassCastException e){
                    e.printStackTrace();
                }
                // Posts a size event for the sticker's index, or -1 when no SubtitleSticker is
                // bound, after the font change.
                subtitleStyleHelper.postSizeEvent((RelativeLayout) contentView, subtitleSticker == null ? -1 : subtitleSticker.getIndex());
            }
        }
    }


    private void clearSelection() {
        if (typefaceBeans == null) {
            return;
        }
        for (TypefaceBean.ListBean bean : typefaceBeans) {
            bean.setSelected(false);
        }
    }

    /**
     * Starts downloading one font from a grid row. With no network, a toast is shown and nothing
     * changes. The row's tag must be a TypefaceGridViewHolder. The bean is marked DOWNLOADING and
     * the row swaps its download icon for the background and progress wheel, which are passed to
     * the helper to show progress. Completion is handled by FontTypefaceDownloadCallback bound to
     * this bean.
     */
    private void startDownload(final TypefaceBean.ListBean typefaceBean, final View view) {
        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())) {
            ToastHelper.showNetDisconnectToast(getActivity());
            return;
        }
        TypefaceGridAdapter.TypefaceGridViewHolder holder = (TypefaceGridAdapter.TypefaceGridViewHolder) view.getTag();

        typefaceBean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        Logger2.error(TypefaceGridAdapter.class.getName(), " holder : " + holder.hashCode());
        holder.downloadIcon.setVisibility(View.GONE);
        holder.downloadBackground.setVisibility(View.VISIBLE);
        holder.progressWheel.setVisibility(View.VISIBLE);
        typefaceHelper.downloadTypeface(typefaceBean, holder.progressWheel, holder.downloadBackground, null, null,
                new FontTypefaceDownloadCallback(this, typefaceBean));
    }

    /**
     * Applies a font after it becomes available. It does nothing when the path is empty or no
     * subtitle view is bound. The Xunfei branch uses the bean's own file path without saving,
     * while the other branch uses the given path and posts no size event.
     */
    void applyTypeface(String path, TypefaceBean.ListBean bean) {
        if (TextUtils.isEmpty(path) ||contentView == null) {
            return;
        }

        if(isXunfei){
            applyFontFile(bean.getFilePath(), fontId, false);
        }else {
            try {
                typefaceHelper.applyFont((RelativeLayout) contentView, path, fontId);
            }catch (ClassCastException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Scrolls the strip so the item before the given position is at the left edge; each step is a
     * 96dp scaled item plus a 6dp gap. For example, position 3 scrolls two steps. Positions of 0
     * or less, or above half the list size, do not scroll.
     */
    private void scrollToPage(int position) {
        int x = (ScreenUtil.dp2pxScaled(context, 96) + ScreenUtil.dp2px(context, 6)) * (position - 1);
        if (position > 0 && position <= (typefaceBeans.size() / 2)) {
            scrollView.smoothScrollTo(x, 0);
        }
    }


    public void applyTypefaceFromSticker(FragmentDialogFontTypeface fragment, SubtitleView.BaseChildView childView, BaseSticker baseSticker, SubtitleView subtitleView) {

        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_subtitle_typeface_click");
        if(childView == null || fragment == null){
            return;
        }
        MaterialTypeEnum materialType = childView.getType();
        String fontPath = null;
        String fontID = null;
        // Only SubtitleSticker stickers are bound; any other sticker type ends the call. A null
        // sticker binds with a null path and id. The sticker is kept on this instance, while the
        // binding goes to the fragment passed in.
        if (baseSticker != null) {
            if (!(baseSticker instanceof SubtitleSticker)) {
                return;
            }
            subtitleSticker = (SubtitleSticker) baseSticker;
            try {
                fontPath = ((SubtitleSticker) baseSticker).getFontTypefacePath();
                fontID = ((SubtitleSticker) baseSticker).getFontId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        fragment.bindSubtitle(childView, fontPath, fontID, materialType,subtitleView);
    }

    /**
     * Applies a given font to a given view without using the bound content view. Missing helpers
     * are created on demand, so this can run before onViewCreated.
     */
    public void applyTypefaceToView(BaseSubtitleRelativeView parentView, String fontTypefacePath, String fontId) {
        if (subtitleStyleHelper == null) {
            subtitleStyleHelper = new WordartHelper();
        }
        if(isXunfei){
            // The Xunfei branch uses the fontId parameter that came with the path.
            applyFontFile(fontTypefacePath,fontId,false);
        }else {

            if (typefaceHelper == null) {
                typefaceHelper = new TypefaceHelper(this);
            }

            try {
                typefaceHelper.applyFont(parentView, fontTypefacePath, fontId);
            }catch (ClassCastException e){
                e.printStackTrace();
            }

            if (subtitleStyleHelper == null) {
                subtitleStyleHelper = new WordartHelper();
            }
            subtitleStyleHelper.postSizeEvent(parentView, subtitleSticker == null ? -1 : subtitleSticker.getIndex());
        }
    }

    /** 为讯飞字幕设置字体 */
    private void applyFontFile(String fontPath, String trfId, boolean isNeedSave){
        if (!TextUtils.isEmpty(fontPath) && !TextUtils.isEmpty(trfId)){
            applyToSubtitle(subtitleView, selectedIds,
                    new FontTypefaceStickerCallback(this, fontPath, trfId, isNeedSave));
        }
    }
}
