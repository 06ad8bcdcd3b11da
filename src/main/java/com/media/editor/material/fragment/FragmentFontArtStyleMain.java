/*
 * Shows a paged grid of art-text styles for a subtitle and records which style the user picks.
 * onCreate copies the style plist and image assets to local storage. onViewCreated lays out the
 * panel and calls loadArtStyles, which parses the plist, fills each style's imagePath for the
 * screen density, and splits the list into pages of 24 before posting a pager setup task.
 * setupAdapter hands the pages, along with the target subtitle view, child view and sticker, to
 * ArtStylePagerAdapter. Page fragments register through addFragment so that selectStyle can reset
 * the previously selected page; the child view's control actions are switched off once styles load
 * and back on in onDestroy.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.adpter.ArtStylePagerAdapter;
import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleEditStyleEnum;
import com.media.editor.material.helper.ArtStyleParser;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.helper.WordartHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.IndicatorView;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentFontArtStyleMain extends BaseSubtitleDialogFragment {

    private TitleBarHolder titleBarHolder;
    private RelativeLayout titleLayout;
    private TextView titleView;
    private RelativeLayout containerLayout;
    private ProgressBar progressBar;
    private WordartHelper wordartHelper;
    private RelativeLayout rootLayoutUnused;

    private IndicatorView indicatorView;
    private ViewPager viewPager;
    private HorizontalScrollView scrollView;
    private GridView gridView;
    private Context context;

    private ArrayList<ArtStyleBean.ListBean> beanList;
    /**
     * Styles grouped into pages of pageSize; built by buildPages and passed to the pager adapter,
     * with one group per pager page.
     */
    private ArrayList<ArrayList<ArtStyleBean.ListBean>> pages;

    /**
     * Live page fragments, added and removed through addFragment and removeFragment; selectStyle
     * searches this list by page number.
     */
    private List<ArtStylePageFragment> pageFragments;

    private ArtStylePagerAdapter pagerAdapter;
    private ArtStyleParser artStyleParser;
    /**
     * Screen density, read lazily on the first buildImagePath call while the field is still 0.
     */
    private float density;
    /**
     * Local directories returned by the asset copies in onCreate; buildImagePath returns an empty
     * path when styleDir is empty.
     */
    private String styleDir;
    private String plistDir;
    private final String tag;

    private MaterialTypeEnum materialType;
    private View contentView;
    private SubtitleView.BaseChildView childView;
    private SubtitleView subtitleView;

    /**
     * True when the target's sticker is a XunfeiSubtitleSticker; set in setTarget and passed on to
     * the pager adapter.
     */
    private boolean xunfeiSubtitle;
    private SubtitleSticker subtitleSticker;

    /**
     * Both are -1 until selectStyle runs; afterwards they hold the page and the index of the
     * picked style.
     */
    private int selectedPage;
    private int selectedIndex;
    /**
     * Number of styles per pager page.
     */
    private final int pageSize;

    private ArtStyleBean.ListBean selectedStyle;
    /** A style was picked since the panel was last bound to a sticker (SubtitleViewEditFragment clears it). */
    public boolean styleChanged;

    private boolean titleVisible;

    private FromTypeEnum fromType;


    /**
     * Source that opened the panel; onViewCreated falls back to VIDEO_EDIT when none was set. Each
     * constant carries an id and a display name. Its setters change the shared enum constant
     * itself, so every user of that constant sees the change.
     */
    public enum FromTypeEnum {
        VIDEO_EDIT(0, "精剪"),

        EDIT(1, "字幕样式"),

        XUNFEI(2, "讯飞字幕样式");

        private FromTypeEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }

        private int id;
        private String name;

        public void setDate(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }


    /**
     * No arguments are read back from the Bundle; the target is supplied afterwards through
     * setTarget or handleStyleClick.
     */
    public static FragmentFontArtStyleMain newInstance() {
        Bundle args = new Bundle();
        FragmentFontArtStyleMain fragment = new FragmentFontArtStyleMain();
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentFontArtStyleMain() {
        pageFragments = new ArrayList<>();
        selectedPage = -1;
        selectedIndex = -1;
        pageSize = 24;
        this.titleVisible = true;
        tag = "FragmentFontArtStyleMain";
        xunfeiSubtitle = false;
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

    /**
     * Re-enables the child view's control actions that loadArtStyles disabled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subtitleView != null) {
            subtitleView.setControlActionFor(childView, true);
        }
    }

    /**
     * Copies the assets before any view exists, so that plistDir and styleDir are ready when
     * onViewCreated loads the styles.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        artStyleParser = new ArtStyleParser();
        plistDir = artStyleParser.copyPlistAssetToLocal();
        styleDir = artStyleParser.copyStyleAssetsToLocal();
        Logger2.log("mtest", "  FragmentFontArtStyleMain onCreate  this.baseChildView: " + childView);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Default to video editing when no source type was set
        if (fromType == null) {
            fromType = FromTypeEnum.VIDEO_EDIT;
        }
        titleLayout = view.findViewById(R.id.rlTitle);
        titleView = view.findViewById(R.id.title);
        viewPager = view.findViewById(R.id.vp);
        progressBar = view.findViewById(R.id.progressBar);
        indicatorView = view.findViewById(R.id.indicator);
        containerLayout = view.findViewById(R.id.rlContainer);
        rootLayoutUnused = view.findViewById(R.id.rlRootView);
        scrollView = view.findViewById(R.id.scrollView);
        gridView = view.findViewById(R.id.gv);
        scrollView.setHorizontalScrollBarEnabled(false);
        wordartHelper = new WordartHelper();
        titleBarHolder = new TitleBarHolder(view);
        titleBarHolder.setTitle(ResourceUtil.getString(R.string.typeface));
        // A positive paddingPx replaces the container height; a non-empty styleName is parsed with
        // Color.parseColor and used as the container background.
        if (paddingPx > 0) {
            ViewGroup.LayoutParams layoutParams = containerLayout.getLayoutParams();
            layoutParams.height = paddingPx;
            containerLayout.setLayoutParams(layoutParams);
            containerLayout.requestLayout();
        }
        if (!TextUtils.isEmpty(styleName)) {
            containerLayout.setBackgroundColor(Color.parseColor(styleName));
        }

        // Styles load only while the fragment is attached to an activity. Otherwise the method
        // returns before wiring the buttons or applying the title and voice-edit layout.
        if (getActivity() == null) {
            return;
        } else {
            loadArtStyles();
        }

        titleBarHolder.getCancelButton().setOnClickListener(new ArtStyleMainClickListener(this));
        titleBarHolder.getConfirmButton().setOnClickListener(new ArtStyleConfirmClickListener(this));

        if (!this.titleVisible) {
            titleLayout.setVisibility(View.GONE);
        }

        // In voice-edit mode the pager gets a 10dp top margin, and the indicator is hidden but
        // still takes up space.
        if (styleType != null && styleType == SubtitleEditStyleEnum.VOICE_EDIT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            params.topMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 10.0F);
            params.bottomMargin = 0;
            viewPager.setLayoutParams(params);
            RelativeLayout.LayoutParams indicatorLp = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            indicatorLp.bottomMargin = 0;
            indicatorView.setLayoutParams(indicatorLp);
            indicatorView.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public TitleBarHolder getTitleBarHelper() {
        return this.titleBarHolder;
    }

    /**
     * If the plist yields no bean or an empty list, the method logs and returns. In that case no
     * pages are built and the child view's controls are left as they were.
     */
    private void loadArtStyles() {
        ArtStyleBean styleBean = artStyleParser.parseBean(plistDir);
        if (styleBean == null || styleBean.list == null || styleBean.list.size() == 0) {
            Logger2.e("mtest", "样式数据解析出错");
            return;
        } else {
            for (int i = 0; i < styleBean.list.size(); i++) {
                ArtStyleBean.ListBean listBean = styleBean.list.get(i);
                if (listBean != null) {
                    listBean.imagePath = buildImagePath(listBean);
                }
            }

            buildPages(styleBean);
        }
        // Disables control actions on the target child view while the styles are shown; onDestroy
        // turns them back on.
        if (subtitleView != null) {
            subtitleView.setControlActionFor(childView, false);
        }
    }

    private String buildImagePath(ArtStyleBean.ListBean bean) {
        if (bean == null) {
            return "";
        }
        if (TextUtils.isEmpty(bean.image)) {
            return "";
        } else {
            String style = FileUtil.getBaseName(bean.image);
            if (TextUtils.isEmpty(style)) {
                return "";
            } else {
                if (density <= 0) {
                    density = getResources().getDisplayMetrics().density;
                }
                String path = null;
                if (TextUtils.isEmpty(styleDir)) {
                    return "";
                }
                path = styleDir + File.separator;
                if (density >= 4) {
                    path = path + style + ".imageset" + File.separator + style + "@3x.png";
                } else if (density >= 3) {
                    path = path + style + ".imageset" + File.separator + style + "@2x.png";
                } else {
                    path = path + style + ".imageset" + File.separator + style + "@2x.png";
                }
                return path;
            }
        }
    }

    /**
     * Builds the pager adapter from pages and the current target, then links the indicator to the
     * pager. It does nothing without a context, and exceptions raised while doing this are caught
     * and not rethrown.
     */
    final void setupAdapter() {
        if (getContext() == null) {
            return;
        }
        try {
            this.pagerAdapter = new ArtStylePagerAdapter(getChildFragmentManager(), this.pages, contentView, subtitleView, childView, xunfeiSubtitle, subtitleSticker, styleIndexes);
            viewPager.setAdapter(this.pagerAdapter);
            indicatorView.setViewPager(viewPager);
        } catch (Exception e) {
        }
    }

    /**
     * Binds the panel to a subtitle child view by storing its content view, type and parent
     * SubtitleView, and sets xunfeiSubtitle from the sticker's type. setupAdapter reads these
     * fields, so the target must be bound before the pager is set up.
     */
    public void setTarget(SubtitleView.BaseChildView childView, MaterialTypeEnum materialTypeEnum, SubtitleView subtitleView) {
        this.childView = childView;
        this.contentView = childView.getViewContent();
        this.materialType = materialTypeEnum;
        this.subtitleView = subtitleView;
        if (childView != null) {
            BaseSticker sticker = childView.getBaseSticker();
            if (sticker != null && sticker instanceof XunfeiSubtitleSticker) {
                xunfeiSubtitle = true;
            } else {
                xunfeiSubtitle = false;
            }
        } else {
            xunfeiSubtitle = false;
        }
    }

    /**
     * Splits the style list into pages of {@code pageSize} items.
     */
    private void buildPages(ArtStyleBean bean) {
        // Needs an attached context; without one, no pages are built and no setup task is posted.
        if (context == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        ArrayList<ArtStyleBean.ListBean> styleList = (ArrayList<ArtStyleBean.ListBean>) bean.list;
        // A new page is started only once the current one holds pageSize styles, so no page is
        // ever empty. For example, 50 styles give pages of 24, 24 and 2. The pager setup is then
        // posted rather than run inline.
        if (styleList != null && styleList.size() > 0) {
            pages = new ArrayList<>();
            ArrayList<ArtStyleBean.ListBean> page = new ArrayList<>();
            pages.add(page);
            for (int i = 0; i < styleList.size(); i++) {
                if (page.size() == pageSize) {
                    page = new ArrayList<>();
                    pages.add(page);
                    page.add(styleList.get(i));
                } else {
                    page.add(styleList.get(i));
                }
            }
            ThreadUtils2.post(new ArtStylePagerSetupTask(this));
        }
    }

    /**
     * Ignores a null bean. When a page other than the current selection's page is picked, the page
     * fragment showing the old selection is reset. For example, if page 0 is selected and the user
     * picks on page 1, the fragment with pageNum 0 is reset. The method then records the new
     * index, page and style and sets styleChanged.
     */
    public void selectStyle(int index, ArtStyleBean.ListBean bean, int page) {
        if (bean == null) {
            return;
        }
        if (this.selectedPage >= 0 && page != this.selectedPage) {
            if (this.pageFragments != null && this.pageFragments.size() > 0) {
                for (ArtStylePageFragment fragment : this.pageFragments) {
                    if (fragment.getPageNum() == this.selectedPage) {
                        Logger2.log("mtest", " fragmentFontTypeface hash: " + fragment.hashCode() + " pageNum: " + fragment.getPageNum());
                        fragment.reset();
                        break;
                    }
                }
            }
        }
        this.selectedIndex = index;
        this.selectedPage = page;
        this.selectedStyle = bean;
        this.styleChanged = true;
    }

    public ArtStyleBean.ListBean getSelectedStyle() {
        return this.selectedStyle;
    }

    /**
     * A null fragment is not added; the same live list is returned in both cases.
     */
    public List<ArtStylePageFragment> addFragment(ArtStylePageFragment fragment) {
        if (fragment == null) {
            Logger2.log("FragmentFontArtStyleMain", " addFragment fragment is null " + fragment);
            return pageFragments;
        } else {
            pageFragments.add(fragment);
        }
        return pageFragments;
    }

    public void removeFragment(ArtStylePageFragment fragment) {
        if (pageFragments.contains(fragment)) {
            pageFragments.remove(fragment);
        }
    }

    public int getCurrentPage() {
        return selectedPage;
    }

    public int getCurrentPosition() {
        return selectedIndex;
    }




    /**
     * Logs the click statistic first, then retargets the given fragment. A null child view or null
     * fragment stops after the statistic, and a sticker that is not a SubtitleSticker stops
     * without retargeting. A null sticker keeps the previously stored subtitleSticker and still
     * retargets.
     */
    public void handleStyleClick(FragmentFontArtStyleMain fragment, SubtitleView.BaseChildView baseChildView, BaseSticker baseSticker, SubtitleView subtitleView) {
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_subtitle_art_style_click");
        if (baseChildView == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        MaterialTypeEnum type = baseChildView.getType();
        if (baseSticker != null) {
            if (baseSticker instanceof SubtitleSticker) {
                this.subtitleSticker = (SubtitleSticker) baseSticker;
            } else {
                return;
            }
        }
        fragment.setTarget(baseChildView, type, subtitleView);
    }

    public void onFontChanged(BaseSubtitleRelativeView baseRelativeView, String str, String str2) {
    }


    private void unusedStyleHook(String str, String str2, boolean z) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_font_typeface_layout;
    }
}
