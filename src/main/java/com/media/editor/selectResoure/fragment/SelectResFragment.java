/*
 * Hosts the media picker. onCreate reads the Bundle options, sets up the shared SelectionManager
 * and AlbumQueryHelper singletons and starts album loading through SelectPresenter. onCreateView
 * builds the top bar, album list, tab children, bottom panel, delete region and extract bar.
 * Selection changes arrive as EventBus events and update the bottom strip or the extract button.
 * The confirm button runs confirmSelection, which may probe video sizes in SizeLoadTask, then
 * finishSelection routes the picks to the high-quality, overlay or normal delivery path. The
 * setters (extract, high quality, overlay, ratio, source type) must be called before the view is
 * created, and onDestroy releases the singletons.
 */
package com.media.editor.selectResoure.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.ad.BannerAdHelper;
import com.media.editor.aialbum.AiAlbumFragment;
import com.media.editor.aialbum.AiAlbumManager;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.AddResListener;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.Fragment_SelectItems;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.fragment.SortFragment;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.ImageTipHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.SelectResHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.homepage.BannerController;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.presenter.SelectPresenter;
import com.media.editor.selectResoure.query.AlbumQueryHelper;
import com.media.editor.selectResoure.query.SelectionManager;
import com.media.editor.selectResoure.recyclerview.AlbumAdapter;
import com.media.editor.selectResoure.recyclerview.AlbumItemDecoration;
import com.media.editor.selectResoure.recyclerview.HelperDragChildRecyclerView;
import com.media.editor.selectResoure.recyclerview.SelectedAdapter;
import com.media.editor.selectResoure.recyclerview.SelectedItemDecoration;
import com.media.editor.selectResoure.recyclerview.drag.DragItemManager;
import com.media.editor.selectResoure.view.AlbumListPageStateLayout;
import com.media.editor.selectResoure.view.RectRippleLayout;
import com.media.editor.selectResoure.view.SelectResPageStateLayout;
import com.media.editor.simpleEdit.LightVideoHelper;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ExtractVideoDialog;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.AnimButton;
import com.media.editor.vip.VipManager;
import com.qihoo.vue.QhMediaInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 素材选择Fragment
 * 1. 布局展示
 * 2. 接收回调数据,更新UI
 */
public class SelectResFragment extends Fragment implements AiAlbumFragment.OnAlbumClickListener, BackPressListener, SelectPresenter.AlbumListCallback, HelperDragChildRecyclerView.DragChildCallback {
    private static final String TAG = "Fragment_Select";

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * strings or the options silently fall back to Bundle defaults.
     */
    public static String ARG_HAS_BOTTOM_PANEL = "hasBottomPanel";
    public static String ARG_SHOW_TAB_TYPE = "showTabType";
    public static String ARG_MIN_SELECT_NUM = "minSelectNum";
    public static String ARG_MAX_SELECT_NUM = "maxSelectNum";
    public static String ARG_NEED_OPTIMIZE = "needOptimize";

    /**
     * Values for showTabType and switchTab; switchTab returns without changing anything for any
     * other value. These are not the codes selectAlbum puts in MediaRefreshEvent.type, where "all"
     * is 3 and draft is 4.
     */
    public static final int TAB_ALL = 1;
    public static final int TAB_VIDEO = 2;
    public static final int TAB_IMAGE = 3;
    public static final int TAB_DRAFT = 4;

    private ViewGroup rootView;
    private SelectResPageStateLayout pageStateLayout;// 最顶层的状态布局,包含了整个界面
    private View contentLayout;// pageStateLayout中的内容布局

    //title布局
    private View topBarView;
    View topBarCloseView;
    private ViewGroup topBarAlbumContainer;// 包含了 albumNameView 和 albumOpenIcon
    private TextView albumNameView;
    ImageView albumOpenIcon;

    //相册列表
    private AlbumListPageStateLayout albumListLayout;
    private RecyclerView albumListView;
    AlbumAdapter albumAdapter;

    //tab
    private RadioGroup tabGroup;
    private RadioButton allTabButton;// 全部Button
    private RadioButton videoTabButton;
    private RadioButton imageTabButton;
    private RadioButton draftTabButton;

    //ai图集
    private TextView aiThumbView;
    private ChildSelectFragment aiResultFragment;//ai图集展开后子页的fragment
    private AiAlbumFragment aiAlbumFragment;//ai图集的fragment

    // 固定底部panel
    private ViewGroup bottomPanel;
    private TextView selectCountView;// 选中个数
    private TextView selectHintView;// 选中个数提示
    AnimButton confirmButton;// bottom `确定` 按钮.
    private RelativeLayout highQualityLayout;
    private TextView highQualityTextView;
    private ImageView highQualityIcon;

    private HelperDragChildRecyclerView bottomRecyclerView;//BottomPanel中的列表
    private SelectedAdapter selectedAdapter;// BottomPanel中已选的素材
    private SelectedItemDecoration selectedItemDecoration;// BottomPanel两个Item之间的间距

    //拖动删除
    private LayoutInflater layoutInflater;
    private RelativeLayout deleteRegionContainer;//拖动删除区域
    private ImageView deleteIcon;
    private TextView deleteTextView;
    /**
     * Rewritten by updateDeleteHover on every move of the drag preview and read on ACTION_UP or
     * ACTION_CANCEL in onDragEvent to decide whether the dragged bean is deselected.
     */
    private boolean deleteHover;

    //提取视频音频
    private LinearLayout extractLayout;
    private TextView extractButton;

    // 广告
    private a_com.ak.torch.core.b.a.a adLoader;
    a_com.ak.torch.core.a.d adView;
    private RelativeLayout adContainer;

    /**
     * Created lazily by switchTab, or found again by tag in onCreate after the system recreates
     * the fragment; the tag is the class's simple name, so the lookup and the add in switchTab
     * must use the same name.
     */
    private BaseSelectFragment allTabFragment;//全部
    private BaseSelectFragment videoTabFragment;//视频
    private BaseSelectFragment imageTabFragment;//照片
    private BaseSelectFragment draftTabFragment;//草稿
    private AlbumItemDecoration albumItemDecoration;

    private SelectPresenter presenter;// 提取相册列表数据

    // 外部回调
    AddResListener addResListener;

    /**
     * Read in deliverSelection: true sends the picks through SelectResHelper.showScaleAlert before
     * they are handed on.
     */
    private boolean needOptimize = false; //是否需要素材按照视频合成库的规则优化
    private int showTabType;// 显示的tab,  1.全部  2.视频  3.照片  4.草稿
    /**
     * When arguments exist, onCreate overwrites both limits with Bundle.getInt, which yields 0 for
     * a missing key, so the defaults 1 and 8 hold only when no arguments were set.
     */
    private int minSelectNum = 1;// 最小选择 数量
    private int maxSelectNum = 8;// 最大选择数量
    /**
     * These three ratio values are copied into each child by setupChildFragment only when that
     * child is set up, so setRatio must be called before the tabs are created.
     */
    private Fragment_SelectItems.WhRatio whRatio;//宽高比例
    private float ratioValue;
    private String ratioLabel;

    /**
     * Passed to every child fragment as its minimum duration in setupChildFragment.
     */
    private long startTime;


    /**
     * Only setSourceType sets this, and setFromSplit uses setSourceType. When it is true,
     * deliverSelection takes the source-type branch even if sourceType is 0.
     */
    private boolean hasSourceType = false;//是否设置了进入素材选择的来源
    /**
     * Codes 1 to 5 choose the statistics events in deliverSelection and onBackPressed. Codes 2, 4
     * and 5 also make needsSizeConfirm return true.
     */
    private int sourceType;//进入素材选择的来源

    /**
     * False puts every child in single mode and hides the bottom panel, so the panel's views are
     * never looked up.
     */
    private boolean hasBottomPanel;
    /**
     * Set true by showDetail and false when onBackPressed pops a child page. While true,
     * showDragTip does nothing.
     */
    private boolean detailShown = false;// 详情界面是否出现.
    ImageTipHelper tipHelper;

    ConfirmDialog2 layerLimitDialog, hd720Dialog;// 叠加层上限对话框, 高清提示对话框
    private View dragView;// 从底部列表拖动出来的View
    private MediaBean dragBean;// 拖动的素材Bean
    /**
     * Used only in extract mode. It is created lazily by the MediaSelectEvent handler and reset to
     * null by setExtractMode, so a new mode starts with an empty list.
     */
    List<MediaBean> selectedItems;

    /**
     * The offsets hold the bottom list's position inside the content, computed in
     * onChildDragStart. Together with half the preview size, they centre the drag preview under
     * the finger in moveDragPreview.
     */
    private int dragOffsetX = 0, dragOffsetY = 0, dragViewWidth = 0, dragViewHeight = 0;
    private boolean highQualityEnabled = false;// 是否需要显示 底部`高码率导入` 选项
    private boolean overlayMode = false;// 是否是添加叠加层 true=overlay
    private boolean unusedFlag = false;
    /**
     * Set in initHighQuality as the cloud switch AND highQualityEnabled. setBottomPanelVisible
     * reads it so the toggle never appears when either is off.
     */
    private boolean showHighQualityToggle;// true=显示高码率按钮

    boolean adEnabled = false;
    private boolean bannerShown = false;// 底部横幅广告是否已展示
    View layoutRoot;
    /**
     * Created at the end of initViews. switchTab loads the ad only while this helper reports it is
     * not closed, or when it does not exist yet.
     */
    BannerController pageAnimHelper;

    // 是否是 选择提取音频视频的模式
    boolean extractMode = false;
    /**
     * Chooses in deliverToListener between popping this fragment and removing it without
     * animation.
     */
    boolean finishOnAdd = true;

    Handler mainHandler = new Handler(Looper.getMainLooper());//主线程的handler

    private boolean tipShown = false;//底部(长按，拖动删除)提示只处理一次

    private boolean spareFlag = false;

    private boolean forceConfirm = false;// 是否一定要做尺寸确认

    /**
     * Packs the five options into arguments so they survive recreation. It also clears the
     * GIF-abandon flag on the shared AlbumQueryHelper, so an earlier abandonGif call does not
     * carry over to this picker.
     */
    public static SelectResFragment newInstance(boolean hasBottomPanel, int showTabType, int minSelectNum, int maxSelectNum, boolean needOptimize) {
        SelectResFragment fragment = new SelectResFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_HAS_BOTTOM_PANEL, hasBottomPanel);
        args.putInt(ARG_SHOW_TAB_TYPE, showTabType);
        args.putInt(ARG_MIN_SELECT_NUM, minSelectNum);
        args.putInt(ARG_MAX_SELECT_NUM, maxSelectNum);
        args.putBoolean(ARG_NEED_OPTIMIZE, needOptimize);//是否需要优化

        fragment.setArguments(args);
        AlbumQueryHelper q = AlbumQueryHelper.getInstance();
        q.setGifAbandoned(false);
        return fragment;
    }

    /**
     * The system recreates fragments through this public no-argument constructor, so the GIF flag
     * is reset on recreation as well as through newInstance.
     */
    public SelectResFragment() {
        AlbumQueryHelper q = AlbumQueryHelper.getInstance();
        q.setGifAbandoned(false);
    }

    /**
     * Sets the flag on the process-wide AlbumQueryHelper, not on this instance. Call it after
     * construction, because the constructor and newInstance both clear the flag again.
     */
    public void abandonGif() {
        AlbumQueryHelper q = AlbumQueryHelper.getInstance();
        q.setGifAbandoned(true);
    }

    public void setAddResListener(AddResListener listener) {
        this.addResListener = listener;
    }

    // 设置开启`高码率模式导入`开关
    public void setHighQualityEnabled(boolean enabled) {
        // Read when the view is built (initHighQuality) and again in finishSelection, where it
        // takes precedence over overlayMode.
        this.highQualityEnabled = enabled;
    }

    // 是否是添加叠加层
    public void setOverlayMode(boolean overlay) {
        // finishSelection uses deliverOverlay only when highQualityEnabled is false, and
        // deliverOverlay uses only the first selected bean.
        this.overlayMode = overlay;
    }

    // 选择提取视频音频模式
    public void setExtractMode(boolean extract) {
        // Must be called before onCreateView: initBottomPanel and initExtract read this flag once,
        // and the panel stays hidden in extract mode.
        this.extractMode = extract;
        if (selectedItems != null) {
            selectedItems = null;
        }
    }

    // 设置是否一定要做尺寸确认
    public void setForceConfirm(boolean forceConfirm) {
        // When true, needsSizeConfirm returns true whatever the source type.
        this.forceConfirm = forceConfirm;
    }

    /** Opened by the split screen: the picks go through the source-type flow as source 4 (split). */
    public void setFromSplit(boolean fromSplit) {
        // Passing false leaves any source type already set unchanged; it does not clear it.
        if (fromSplit) {
            setSourceType(4);
        }
    }

    /** Opened from the home page's "+" button (MainActivity.openMediaPicker): no source type. */
    public void setFromHome(boolean fromHome) {
        this.fromHome = fromHome;
    }

    public boolean isFromHome() {
        return fromHome;
    }

    private boolean fromHome;

    /**
     * Any value marks a source as set. A type of 0 or less still routes deliverSelection through
     * the source branch but logs no source statistics.
     */
    public void setSourceType(int type) {
        hasSourceType = true;
        sourceType = type;
    }

    public void setStartTime(long start) {
        this.startTime = start;
    }

    public void setRatio(Fragment_SelectItems.WhRatio wr, float wh, String ratioLabel) {
        whRatio = wr;
        ratioValue = wh;
        this.ratioLabel = ratioLabel;
    }

    /**
     * The order matters: the child manager is needed by the restore lookups below;
     * SelectionManager is initialised with the limits before loading starts; and restoreState runs
     * before loadAlbums so any saved presenter state is in place when the albums arrive.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onBackPressed fetches this manager again itself if it is still null when back is
        // pressed.
        childFragmentManager = getChildFragmentManager();
        layoutInflater = LayoutInflater.from(getActivity());

        //获取 fragment 参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            hasBottomPanel = bundle.getBoolean(ARG_HAS_BOTTOM_PANEL);
            showTabType = bundle.getInt(ARG_SHOW_TAB_TYPE);
            minSelectNum = bundle.getInt(ARG_MIN_SELECT_NUM);
            maxSelectNum = bundle.getInt(ARG_MAX_SELECT_NUM);
            needOptimize = bundle.getBoolean(ARG_NEED_OPTIMIZE);
        }
        // 如果fragment被系统重建了,就要重新获取子fragment
        if (savedInstanceState != null) {
            // After recreation the manager has restored these children, but their setters and
            // callbacks are lost, so setupChildFragment re-applies them. It skips tabs that were
            // never opened, whose lookup returns null.
            allTabFragment = (BaseSelectFragment) childFragmentManager.findFragmentByTag(AlbumMediaFragment.class.getSimpleName());
            videoTabFragment = (BaseSelectFragment) childFragmentManager.findFragmentByTag(VideoSelectFragment.class.getSimpleName());
            imageTabFragment = (BaseSelectFragment) childFragmentManager.findFragmentByTag(ImageSelectFragment.class.getSimpleName());
            draftTabFragment = (BaseSelectFragment) childFragmentManager.findFragmentByTag(DraftSelectFragment.class.getSimpleName());
            setupChildFragment(allTabFragment);
            setupChildFragment(videoTabFragment);
            setupChildFragment(imageTabFragment);
            setupChildFragment(draftTabFragment);
        }

        // Paired with the unregister in onDestroy. It is needed for the MediaSelectEvent,
        // MediaEvent, AiAlbumSwitchEvent and ReloadMediaEvent handlers below.
        EventBusHelper.register(this);
        // Shared singleton state: the limits set here apply to every child, and onDestroy releases
        // it.
        SelectionManager.getInstance().init(minSelectNum, maxSelectNum);
        presenter = new SelectPresenter();
        presenter.attach(getActivity(), this);//注册 AlbumListCallback 回调监听

        presenter.restoreState(savedInstanceState);
        presenter.loadAlbums();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        presenter.saveState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a SelectResPageStateLayout, because initPageState casts the
        // view passed in to that type.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_fragment_select, container, false);
        //初始化视图
        initViews(rootView);
        return rootView;
    }

    /**
     * initPageState must run first because every later step searches contentLayout. initTabs may
     * call switchTab before pageAnimHelper is created at the end, so that first switch takes the
     * branch that loads the ad unconditionally.
     */
    private void initViews(View rootView) {
        initPageState(rootView);//获取contentLayout
        initTopBar(contentLayout);//初始化 title部分 View
        initAlbumList(contentLayout);
        initTabs(contentLayout);//初始化tab界面
        initBottomPanel(contentLayout);
        initDeleteRegion(contentLayout);// 初始化删除区域

        initAiThumb(contentLayout);
        initExtract(contentLayout);

        layoutRoot = rootView.findViewById(R.id.layout);
        pageAnimHelper = new BannerController(layoutRoot, 3);//广告
        pageAnimHelper.setCloseListener(new IgnoreDialogCallback(this));
    }


    /**
     * When adEnabled is false, any earlier loader is released, a new one is built with a
     * PhotoBannerCallback holding this fragment and stored in adLoader, and then a() is called on
     * it.
     */
    private void loadAd() {
        if (!adEnabled) {
            if (adLoader != null) {
                adLoader.b();
            }
            a_com.ak.torch.c.a.a adRequest2 = new a_com.ak.torch.c.a.a("YOUR_TORCH_AD_SLOT_ID");
            adRequest2.a(1);
            adLoader = a_com.ak.torch.c.a_2.a(getActivity(), new PhotoBannerCallback(this), adRequest2);
        }
        adLoader.a();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseAd();
    }

    /**
     * Both fields may be null when no ad was requested, hence the separate checks.
     */
    private void releaseAd() {
        if (adLoader != null) {
            adLoader.b();
        }
        if (adView != null) {
            adView.a();
        }
    }


    /**
     * Also re-run by the AiAlbumSwitchEvent handler, so the entry is shown only while the manager
     * reports both switched on and supported, and is hidden again otherwise.
     */
    private void initAiThumb(View rootView) {
        aiThumbView = rootView.findViewById(R.id.ai_thumb_tv);
        if (AiAlbumManager.getInstance().isSwitchOn() && AiAlbumManager.getInstance().isSupported()) {
            aiThumbView.setVisibility(View.VISIBLE);
            aiThumbView.setOnClickListener(new ActionClickListener(this));
        } else {
            aiThumbView.setVisibility(View.GONE);
        }

    }

    //显示ai图集
    final void showAiAlbum() {
        FragmentTransaction ft = childFragmentManager.beginTransaction();

        if (aiAlbumFragment == null) {
            aiAlbumFragment = new AiAlbumFragment();
        }

        aiAlbumFragment.setOnAlbumClickListener(this);
        ft.add(R.id.aiFragmentContainer, aiAlbumFragment, AiAlbumFragment.class.getSimpleName());
        ft.addToBackStack(AiAlbumFragment.class.getSimpleName());
        ft.commit();

        try {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.logEvent(getContext(), "qhme_aialbum_click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPageState(View rootView) {
        pageStateLayout = (SelectResPageStateLayout) rootView;
        contentLayout = pageStateLayout.findViewById(R.id.contentLayout);
    }

    private void initDeleteRegion(View rootView) {
        deleteRegionContainer = (RelativeLayout) rootView.findViewById(R.id.deleteRegionContainer);
        deleteIcon = (ImageView) rootView.findViewById(R.id.deleteRegionImageView);
        deleteTextView = (TextView) rootView.findViewById(R.id.deleteRegionTextView);
    }

    // 初始化title
    private void initTopBar(View contentLayout) {
        topBarView = contentLayout.findViewById(R.id.topBar);
        topBarCloseView = topBarView.findViewById(R.id.topBarCloseView);//关闭按钮 X 号
        topBarAlbumContainer = (ViewGroup) topBarView.findViewById(R.id.topBarAlbumContainer);
        //所有相册
        albumNameView = (TextView) topBarAlbumContainer.findViewById(R.id.album_name_tv);
        albumOpenIcon = (ImageView) topBarAlbumContainer.findViewById(R.id.album_open_img);
        // 展开或收起相册列表
        topBarAlbumContainer.setOnClickListener(new AlbumToggleClickListener(this));
        topBarCloseView.setOnClickListener(new BackPressedClickListener(this));
    }

    /**
     * TAB_VIDEO hides the other tabs and checks video through the listener. TAB_IMAGE and
     * TAB_DRAFT hide the whole group and call switchTab directly. TAB_DRAFT opens the video
     * tab, for the audio-extract picker. Any other value checks nothing, so no child fragment is shown.
     */
    private void initTabs(View contentLayout) {
        adContainer = contentLayout.findViewById(R.id.rlAdView);
        tabGroup = (RadioGroup) contentLayout.findViewById(R.id.radioGroup);
        allTabButton = (RadioButton) tabGroup.findViewById(R.id.radioButton_tab_all);
        videoTabButton = (RadioButton) tabGroup.findViewById(R.id.radioButton_tab_video);
        imageTabButton = (RadioButton) tabGroup.findViewById(R.id.radioButton_tab_image);
        draftTabButton = (RadioButton) tabGroup.findViewById(R.id.radioButton_tab_draft);
        // Draft tab is hidden for overseas builds, so TAB_ALL there shows only all, video and
        // image.
        draftTabButton.setVisibility(MediaApplication.isOverSea() ? View.GONE : View.VISIBLE);

        tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
        switch (showTabType) {
            case TAB_VIDEO:
                allTabButton.setVisibility(View.GONE);//只显示视频
                imageTabButton.setVisibility(View.GONE);
                tabGroup.check(R.id.radioButton_tab_video);
                break;
            case TAB_IMAGE:
                tabGroup.setVisibility(View.GONE);
                imageTabButton.setChecked(true);
                switchTab(TAB_IMAGE);
                break;
            case TAB_DRAFT:
                tabGroup.setVisibility(View.GONE);
                videoTabButton.setChecked(true);
                switchTab(TAB_VIDEO);
                break;
            case TAB_ALL:
                tabGroup.check(R.id.radioButton_tab_all);
        }
    }

    /**
     * 相册列表RecyclerView ,为其添加适配器 . 并 设置Item的Click 监听
     */
    private void initAlbumList(View contentLayout) {
        rippleLayout = contentLayout.findViewById(R.id.rippleLayout);
        rippleLayout.setRippleAnimListener(new RippleAnimatorListener(this));
        albumListLayout = (AlbumListPageStateLayout) contentLayout.findViewById(R.id.albumListPageStateLayout);
        albumListView = (RecyclerView) albumListLayout.findViewById(R.id.albumListRecyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        albumListView.setLayoutManager(manager);
        if (albumItemDecoration == null) {
            albumItemDecoration = new AlbumItemDecoration();
        }
        albumListView.removeItemDecoration(albumItemDecoration);
        albumListView.addItemDecoration(albumItemDecoration);

        albumAdapter = new AlbumAdapter(getActivity());
        albumListView.setAdapter(albumAdapter);

        // 切换相册
        albumAdapter.setOnItemClickListener(new AlbumSelectListener(this));
    }

    //设置子fragment
    private void setupChildFragment(BaseSelectFragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.setSingleMode(!hasBottomPanel);
        fragment.setSelectCallback(this);

        fragment.setMinDuration(startTime);
        fragment.setRatioType(whRatio);
        fragment.setRatioValue(ratioValue);
        fragment.setRatioErrorMessage(ratioLabel);
    }

    /**
     * 用于切换到不同的tab,而这些tab均为fragment ;
     */
    public void switchTab(int which) {
        if (MediaApplication.isOverSea() && CloudConfig.getPhotoPageBannerMode() == 1 && !bannerShown) {//展示图片页面的广告
            BannerAdHelper.getInstance().showAd(getActivity(), IncentiveVideoChannelTypeEnum.photopage_banner, adContainer);
            bannerShown = true;
        }

        if (!MediaApplication.isOverSea() && CloudConfig.isTorchAdEnabled()) {
            if (pageAnimHelper != null) {
                if (!pageAnimHelper.isClosed()) {
                    loadAd();
                }
            } else {
                loadAd();
            }
        }

        BaseSelectFragment fragment = null;
        switch (which) {
            case TAB_ALL:
                if (allTabFragment == null) {
                    allTabFragment = (BaseSelectFragment) Fragment.instantiate(getActivity(), AlbumMediaFragment.class.getName(), null);
                    setupChildFragment(allTabFragment);
                }
                fragment = allTabFragment;
                break;
            case TAB_VIDEO:
                if (videoTabFragment == null) {
                    videoTabFragment = (BaseSelectFragment) Fragment.instantiate(getActivity(), VideoSelectFragment.class.getName(), null);
                    setupChildFragment(videoTabFragment);
                }
                fragment = videoTabFragment;
                break;
            case TAB_IMAGE:
                if (imageTabFragment == null) {
                    imageTabFragment = (BaseSelectFragment) Fragment.instantiate(getActivity(), ImageSelectFragment.class.getName(), null);
                    setupChildFragment(imageTabFragment);
                }
                fragment = imageTabFragment;
                break;
            case TAB_DRAFT:
                if (draftTabFragment == null) {
                    draftTabFragment = (BaseSelectFragment) Fragment.instantiate(getActivity(), DraftSelectFragment.class.getName(), null);
                    setupChildFragment(draftTabFragment);
                }
                fragment = draftTabFragment;
                break;
            default:
                return;
        }

        FragmentTransaction ft = childFragmentManager.beginTransaction();

        List<Fragment> fragments = childFragmentManager.getFragments();
        // getFragments returns every child of this manager, so an open detail or AI album page is
        // hidden here too, not only the tab pages.
        for (Fragment f : fragments) {
            ft.hide(f);
        }

        if (!fragment.isAdded()) {

            // The tag is the simple class name, the same one onCreate uses with findFragmentByTag
            // after recreation.
            ft.add(R.id.fragment_container_select_child, fragment, fragment.getClass().getSimpleName());
        } else {
            ft.show(fragment);
        }
        // Committed at once: RadioGroup.check reports the same tab twice, and the second call must
        // find the child already added.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * 初始化底部panel
     */
    private void initBottomPanel(View contentLayout) {
        bottomPanel = (ViewGroup) contentLayout.findViewById(R.id.bottomPanel);
        if (hasBottomPanel && !extractMode) {
            selectCountView = (TextView) bottomPanel.findViewById(R.id.bottom_panel_bar_num);
            selectHintView = (TextView) bottomPanel.findViewById(R.id.bottom_panel_bar_num_hint);
            confirmButton = (AnimButton) bottomPanel.findViewById(R.id.bottom_panel_bar_action);
            bottomRecyclerView = (HelperDragChildRecyclerView) bottomPanel.findViewById(R.id.bottom_panel_recyclerView);
            highQualityLayout = (RelativeLayout) bottomPanel.findViewById(R.id.bottom_panel_high_quality);// 底部`高清开关`
            highQualityTextView = (TextView) highQualityLayout.findViewById(R.id.bottom_panel_high_quality_TextView);
            highQualityIcon = (ImageView) highQualityLayout.findViewById(R.id.bottom_panel_high_quality_ImageView);


            initHighQuality();// 初始化 高码率开关
            if (selectedItemDecoration == null) {
                // 12 dp between items and 8 dp span spacing, converted to pixels for the current
                // screen density.
                int itemSpace = ScreenUtil.dp2px(MediaApplication.getAppContext(), 12.0F);//dp转px
                int spanSpace = ScreenUtil.dp2px(MediaApplication.getAppContext(), 8.0F);
                selectedItemDecoration = new SelectedItemDecoration(itemSpace, spanSpace);//间距
            }
            bottomRecyclerView.removeItemDecoration(selectedItemDecoration);
            bottomRecyclerView.addItemDecoration(selectedItemDecoration);
            bottomRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            selectedAdapter = new SelectedAdapter(getActivity());
            bottomRecyclerView.setAdapter(selectedAdapter);
            bottomRecyclerView.setHelperDragChildCallBack(this);// 见 onChildDragStart,onDragEvent
            confirmButton.setOnClickListener(new ConfirmClickListener(this));
            // Sets the initial counter and confirm state before anything is selected, for example
            // "0/8" with the confirm button disabled.
            updateSelectCount();
        } else {
            bottomPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 提取视频音频模式下显示提取布局
     */
    private void initExtract(View contentLayout) {
        if (extractMode) {
            if (getContext() != null
                    && ((Integer) PreferenceUtil.get(getContext(), "KEY_EXTRACT_VIDEO", Integer.valueOf(0))).intValue() == 0) {
                new ExtractVideoDialog(getContext()).showDialog();
            }
            extractLayout = (LinearLayout) contentLayout.findViewById(R.id.extract_layout);
            extractButton = (TextView) contentLayout.findViewById(R.id.extract_btn);
            extractLayout.setVisibility(View.VISIBLE);
            extractButton.setOnClickListener(new ExtractClickListener(this));
        }
    }

    // 初始化`高清导入`开关
    private void initHighQuality() {
        showHighQualityToggle = CloudConfig.isHighQualityImportEnabled() && highQualityEnabled;
        if (showHighQualityToggle) {
            updateHighQualityIcon(editor_context.getInstance().readPreview720p());// 更新这个图标
            highQualityIcon.setOnClickListener(new AudioToggleClickListener(this));
        }
    }

    void updateHighQualityIcon(boolean next) {
        highQualityIcon.setImageResource(next ? R.drawable.videoedit_select_720_on : R.drawable.videoedit_select_720_off);
    }

    /**
     * 高清提示对话框. return 是否显示
     */
    final boolean show720Dialog() {
        // Shown when the preference is 0 or absent. The dialog is built once and reused on later
        // calls.
        boolean shown = ((Integer) PreferenceUtil.get(getContext(), "KEY_SUPPORT720P_DIALOG_SHOW", Integer.valueOf(0))).intValue() == 0;
        if (shown) {
            if (hd720Dialog == null) {
                hd720Dialog = new ConfirmDialog2(getContext())
                        .setContent(ResourceUtil.getString(R.string.high_quality_preview_hint_content))
                        .setPositiveButton(new Support720pConfirmClickListener(this), ResourceUtil.getString(R.string.continue_btn), "#0079FF")//继续
                        .setNegativeButton(new Support720pClickListener(this), ResourceUtil.getString(R.string.cancel), "");//取消按钮
            }
            hd720Dialog.showDialog();
        }
        return shown;
    }

    // 更新选中的数量
    final void updateSelectCount() {
        int maxCount = SelectionManager.getInstance().getMaxCount();
        if (minSelectNum == 1) {
            selectCountView.setText(SelectionManager.getInstance().getCount() + "/" + maxCount);
            selectHintView.setText(ResourceUtil.getString(R.string.select_add_maximum_0) + " " + maxCount + " " + ResourceUtil.getString(R.string.select_add_maximum_1));
        } else {
            selectCountView.setText(ResourceUtil.getString(R.string.select_add_minimum_0) + minSelectNum + ResourceUtil.getString(R.string.select_add_minimum_1) + maxCount + ResourceUtil.getString(R.string.select_add_minimum_2));
            selectHintView.setText("");
        }
        confirmButton.setEnable(SelectionManager.getInstance().getCount() > 0);//true:选中素材不为空
    }

    /**
     * 相册列表加载完成,更新UI数据
     */
    @Override
    public void onAlbumsLoaded() {
        List<Album> albums = AlbumQueryHelper.getInstance().getAlbums();
        if (albums == null || albums.isEmpty()) {
            albumListLayout.showEmpty();// 页面中显示没有图片
        } else {
            albumAdapter.setAlbums(albums);
            albumListLayout.showContent();
            selectAlbum(albums.get(presenter.getSelectedAlbumIndex()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        DragItemManager.getInstance().clear();
        presenter.release();
        AlbumQueryHelper.getInstance().reset();
        SelectionManager.getInstance().release();
    }

    /**
     * Returns early when the page is going away or the album is unchanged, so no refresh is
     * posted. The event type follows the checked tab: all is 3, video 2, image 1 (as the pages read it), draft 4, and 0
     * when nothing is checked.
     */
    void selectAlbum(Album album) { // 选择相册
        if (album == null || getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        // Skips the refresh when this album is already current, for example when onAlbumsLoaded
        // fires again after a reload.
        if (album.equals(AlbumQueryHelper.getInstance().getCurrentAlbum())) {
            return;
        }
        // Set before the event is posted, so subscribers that read the current album see the new
        // one.
        AlbumQueryHelper.getInstance().setCurrentAlbum(album);
        // String concatenation turns a null name into the text "null" instead of passing null to
        // setText.
        albumNameView.setText("" + album.getName());
        int mediaType = 0;
        if (allTabButton != null && allTabButton.isChecked()) {// 显示全部
            mediaType = 3;
        } else if (videoTabButton != null && videoTabButton.isChecked()) {//显示视频
            mediaType = BaseSelectFragment.TYPE_VIDEO;
        } else if (imageTabButton != null && imageTabButton.isChecked()) {
            mediaType = BaseSelectFragment.TYPE_IMAGE;//显示图片
        } else if (draftTabButton != null && draftTabButton.isChecked()) {
            mediaType = 4;//草稿箱
        }
        EventbusEvents.MediaRefreshEvent event = new EventbusEvents.MediaRefreshEvent();
        event.type = mediaType;
        EventBusHelper.post(event);// 通知各个fragment重新刷新
    }

    @Override
    public void onAlbumsRefreshed() {
        if (albumAdapter != null) {
            albumAdapter.refresh();
            albumListLayout.refreshState();
        }
    }

    /**
     * 素材选中或取消选中后,更新底部列表或提取按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.MediaSelectEvent event) {
        if (event == null || !isAdded()) {
            return;
        }
        if (!event.success) {
            ToastUtils.showShortToast(event.message);
            return;
        } else {
            if (event.bean == null) {
                return;
            }
        }

        if (extractMode) {
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }
            if (event.action == 1) {
                selectedItems.add(event.bean);
            } else if (event.action == 2) {
                // Removing only after contains keeps a duplicate or unknown deselect from changing
                // the list.
                if (selectedItems.contains(event.bean)) {
                    selectedItems.remove(event.bean);
                }
            }

            if (extractButton != null) {
                if (selectedItems.size() != 0) {
                    extractButton.setAlpha(1.0f);
                } else {
                    extractButton.setAlpha(0.3f);
                }
            }
        } else if (hasBottomPanel) {
            if (event.action == 1) { // 选中
                // The strip becomes visible before its first item is added and is hidden again
                // when the last one is removed below.
                if (selectedAdapter.getItems().isEmpty()) {
                    bottomRecyclerView.setVisibility(View.VISIBLE);
                }
                selectedAdapter.addItem(event.bean);
                setBottomPanelVisible(true);// 显示底部`高码率开关`
                showDragTip();
                // Scrolls to the newest pick, which was appended last; with 4 items that is
                // position 3.
                bottomRecyclerView.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);// 底部列表自动滑动到最后
            } else if (event.action == 2) {
                selectedAdapter.removeItem(event.bean);//移除
                if (selectedAdapter.getItems().isEmpty()) {
                    bottomRecyclerView.setVisibility(View.GONE);
                    setBottomPanelVisible(false);//不显示`高码率导入`
                }
            }
            updateSelectCount();
        }
    }

    /**
     * Affects only the high-quality row, which is visible only when the toggle is allowed and at
     * least one item is picked.
     */
    private void setBottomPanelVisible(boolean next) {
        highQualityLayout.setVisibility(showHighQualityToggle && next ? View.VISIBLE : View.GONE);//底部`高码率导入`
    }

    /**
     * tipShown is set as soon as the strip is visible and non-empty, even when tips are switched
     * off, so the check runs successfully at most once per fragment.
     */
    public void showDragTip() {
        if (tipShown || detailShown) {
            return;
        }
        if (bottomRecyclerView != null && bottomRecyclerView.getVisibility() == View.VISIBLE && !selectedAdapter.getItems().isEmpty()) {
            tipShown = true;
            if (!AdSwitchHelper.getInstance().isTipEnabled()) {
                return;
            }
            if (tipHelper == null) {
                tipHelper = new ImageTipHelper();
                tipHelper.setTextTip(ImageTipHelper.TipShapeEnum.BOTTOM_LEFT,
                        ResourceUtil.getString(R.string.long_click_drag_up_delete), (ViewGroup) contentLayout,
                        ImageTipHelper.PositionEnum.LEFT_ALIGN, bottomRecyclerView, 204, 57);
                tipHelper.setIconOffset(0, 0);
                tipHelper.setDimBackground(false);
                tipHelper.setForceTextMeasure(false);
                tipHelper.setListener(new ImageTipDismissListener(this));
            }
        }
    }

    /**
     * 底部列表中的素材开始拖动时,显示拖动预览和删除区域
     *
     * @param view        被拖动的view
     * @param position    条目位置
     * @param motionEvent 触摸事件
     */
    @Override
    public void onChildDragStart(View view, int position, MotionEvent motionEvent) {
        MediaBean bean = (MediaBean) selectedAdapter.getItem(position);
        if (bean == null) {
            return;
        }
        int recyclerTop = bottomRecyclerView.getTop();
        int recyclerLeft = bottomRecyclerView.getLeft();
        int panelTop = bottomPanel.getTop();
        int panelLeft = bottomPanel.getLeft();
        dragOffsetY = recyclerTop + panelTop;
        dragOffsetX = recyclerLeft + panelLeft;
        showDragPreview(bean);//显示删除界面
        moveDragPreview(motionEvent);
    }

    @Override
    public void onDragEvent(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (deleteHover) {
                    SelectionManager.getInstance().deselect(this.dragBean, 2);
                }
                hideDragPreview();
                break;
            default:
                moveDragPreview(motionEvent);
        }

    }

    /**
     * Any earlier preview is removed first so only one exists. Inflating against rootView without
     * attaching supplies layout params, whose width and height size both the thumbnail and the
     * centring.
     */
    private void showDragPreview(MediaBean bean) {
        if (bean == null) {
            return;
        }
        if (dragView != null) {
            rootView.removeView(dragView);
        }
        dragBean = bean;
        dragView = layoutInflater.inflate(R.layout.item_frgament_select_bottom_panel, rootView, false);
        ImageView coverView = (ImageView) dragView.findViewById(R.id.coverImageView);
        TextView timeView = (TextView) dragView.findViewById(R.id.timeTextView);// time视图
        ViewGroup.LayoutParams params = dragView.getLayoutParams();
        // The thumbnail path is preferred, falling back to the media path when it is empty.
        String imagePath = TextUtils.isEmpty(bean.thumbPath) ? bean.path : bean.thumbPath;
        ImageUtils.loadImageSized(getActivity(), params.width, params.height, imagePath, coverView);
        dragViewWidth = params.width;
        dragViewHeight = params.height;
        if (bean.isVideo()) {
            timeView.setVisibility(View.VISIBLE);
            // Duration is in milliseconds and formatElapsedTime takes seconds, so 75000 ms shows
            // as 01:15.
            timeView.setText(DateUtils.formatElapsedTime(bean.duration / 1000L));// 长度秒
        } else {
            timeView.setVisibility(View.GONE);//隐藏 图片时间
        }
        rootView.addView(dragView);
        deleteRegionContainer.setVisibility(View.VISIBLE);

    }

    /**
     * Centres the preview on the touch point: x 100 with offset 20 and width 120 gives
     * translationX 100 + 20 - 60 = 60.
     */
    private void moveDragPreview(MotionEvent motionEvent) {
        if (dragView != null && motionEvent != null) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            float translationX = x + dragOffsetX - dragViewWidth / 2.0F;
            float translationY = y + dragOffsetY - dragViewHeight / 2.0F;
            dragView.setTranslationX(translationX);
            dragView.setTranslationY(translationY);
            updateDeleteHover();//判断是否在删除区域
        }

    }

    /**
     * Only the vertical extent is compared. The preview counts as hovering unless it lies entirely
     * above the region's top or entirely at or below its bottom; a 120 px preview at translationY
     * 100 over a region from 0 to 200 hovers.
     */
    private void updateDeleteHover() {
        float translationY = dragView.getTranslationY();
        boolean aboveRegion = (float) dragView.getHeight() + translationY <= (float) deleteRegionContainer.getTop();
        boolean belowRegion = translationY >= (float) deleteRegionContainer.getBottom();
        if (!aboveRegion && !belowRegion) {
            deleteRegionContainer.setBackgroundColor(-380356);
            deleteTextView.setText(ResourceUtil.getString(R.string.finger_up_delete));//松手删除
            deleteIcon.setImageResource(R.drawable.icon_resource_select_delete_open);
            deleteHover = true;
        } else {
            deleteRegionContainer.setBackgroundColor(-419810756);
            deleteTextView.setText(ResourceUtil.getString(R.string.drag_delete));
            deleteIcon.setImageResource(R.drawable.icon_resource_select_delete_close);
            deleteHover = false;
        }

    }

    //隐藏拖动效果
    private void hideDragPreview() {
        deleteRegionContainer.setVisibility(View.GONE);
        if (dragView == null) {
            return;
        }
        rootView.removeView(dragView);
        dragView = null;
        dragBean = null;
    }

    /**
     * 显示素材详情页
     */
    public void showDetail(BaseSelectFragment fragment, MediaBean bean) {
        MediaDetailFragment detailFragment = MediaDetailFragment.newInstance(bean);
        detailFragment.setListener(fragment);
        FragmentTransaction trans = childFragmentManager.beginTransaction();
        trans.add(R.id.fragment_container_select_detail, detailFragment, MediaDetailFragment.class.getSimpleName());
        trans.addToBackStack(MediaDetailFragment.class.getSimpleName());
        trans.commit();
        detailShown = true;
    }

    /**
     * 在后台读取视频的实际宽高
     */
    private static class SizeLoadTask extends AsyncTask<List<MediaBean>, Void, Void> {
        private WeakReference<SelectResFragment> ownerRef;

        public SizeLoadTask(SelectResFragment fragment) {
            this.ownerRef = new WeakReference<SelectResFragment>(fragment);
        }

        /**
         * Runs on the worker thread through doInBackground. Each bean's width and height are read
         * with QhMediaInfo from its path, and the bean is marked so later confirmations skip it.
         */
        protected Void probeSizes(List<MediaBean>... listArrays) {
            List<MediaBean> localList = listArrays[0];
            int i = 0;
            int n = localList.size();
            QhMediaInfo qmi;
            MediaBean bean;
            for (i = 0; i < n; i++) {
                bean = localList.get(i);
                qmi = new QhMediaInfo(bean.path);
                bean.width = qmi.getWidth();
                bean.height = qmi.getHeight();
                bean.setHasSizeConfirmByQh(true);
            }
            return null;
        }

        /**
         * Runs on the main thread through onPostExecute and finishes only when the fragment is
         * still alive and added.
         */
        protected void onSizesReady(Void paramVoid) {
            SelectResFragment fragment = ownerRef.get();
            if (fragment != null && fragment.isAdded()) {
                fragment.finishSelection();
            }
        }

        @Override
        protected Void doInBackground(List<MediaBean>... paramArrayOfList) {
            return probeSizes(paramArrayOfList);
        }

        @Override
        protected void onPostExecute(Void paramVoid) {
            onSizesReady(paramVoid);
        }
    }

    /**
     * 确定按钮:统计所选素材,必要时先在后台读取视频宽高
     */
    final void confirmSelection() {
        List<MediaBean> beans = SelectionManager.getInstance().getSelectedBeans();
        // A null list or fewer picks than minSelectNum only shows the minimum toast.
        if (beans == null || beans.size() < minSelectNum) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_minimum_res_0) + minSelectNum + ResourceUtil.getString(R.string.select_minimum_res_1));
            return;
        }

        List<MediaBean> needSizeCheck = new ArrayList<MediaBean>();
        int videoCount = 0;
        int picCount = 0;
        int size = beans.size();
        for (int j = 0; j < size; j++) {
            MediaBean bean = beans.get(j);
            if (bean.isImage()) {
                picCount++;
            } else {
                videoCount++;
            }
            if (bean.isVideo() && !bean.hasSizeConfirmByQh()) {
                needSizeCheck.add(bean);
            }
        }

        HashMap map = new HashMap<String, String>();
        map.put("pic", "" + picCount);
        map.put("video", "" + videoCount);
        StatisticsHelper.logEventWithParams(getContext(), "qhme_single_edit_clips_num", map);
        if (overlayMode && !MediaApplication.isOverSea()) {
            StatisticsHelper.logEvent(getContext(), "qhme_video_edit_add_overlay");
        }

        if (needSizeCheck.isEmpty()) {
            finishSelection();
        } else {
            (new SizeLoadTask(this)).execute(new List[]{needSizeCheck});
        }

    }

    // 完成选择
    public void finishSelection() {
        List<MediaBean> outputList = SelectionManager.getInstance().getSelectedBeans();
        if (highQualityEnabled) {
            deliverClips(outputList);
        } else if (overlayMode) {
            deliverOverlay(outputList);
        } else {
            deliverSelection(outputList);
        }
    }

    @Override
    public void onAlbumClick(List<MediaBean> beans, String name) {
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        aiResultFragment = new ChildSelectFragment();
        aiResultFragment.setData(beans, name);
        aiResultFragment.setSelectCallback(this);
        ft.add(R.id.aiFragmentContainer, aiResultFragment, ChildSelectFragment.class.getSimpleName());
        ft.addToBackStack(ChildSelectFragment.class.getSimpleName());
        ft.commit();
    }

    /**
     * With a source type, the picks go to the scale alert or to the optimise flow, which asks for
     * size confirmation according to needsSizeConfirm. Without one, needOptimize chooses between
     * the scale alert and direct delivery.
     */
    public void deliverSelection(List<MediaBean> outputList) {
        if (hasSourceType) {
            if (needOptimize) {
                SelectResHelper.showScaleAlert(getActivity(), outputList, new OptimizePickListener(this));
            } else {
                LightVideoHelper.getHolderInstance().startOptimizeFlow(true, getActivity(), outputList, needsSizeConfirm(), new MediaAddListener(this));
            }

            //为素材选择界面加事件统计
            if (!MediaApplication.isOverSea() && getContext() != null) {
                if (sourceType > 0) {
                    if (sourceType == 1) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_preview_add_video_count");
                    } else if (sourceType == 2) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_face_select_photo_confirm");
                    } else if (sourceType == 3) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_wide_select_photo_confirm");
                    } else if (sourceType == 4) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_split_select_photo_confirm");
                    } else if (sourceType == 5) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_frame_select_photo_confirm");
                    }
                }
            }
        } else if (needOptimize) {
            SelectResHelper.showScaleAlert(getActivity(), outputList, new MediaReplaceListener(this));
        } else {
            deliverResult(outputList);
        }
    }


    /**
     * Only the first bean is used. A 4K clip is rejected unless MediaBean allows 4K handling, and
     * for non-VIP users a layer count above 2 opens the limit dialog instead of adding.
     */
    private void deliverOverlay(List<MediaBean> beans) {// 添加叠加层
        MediaBean bean = beans.get(0);
        if (bean.is4K() && !MediaBean.isDeal4K()) {
            ToastHelper.showVideoNotSupported(getActivity());
            return;
        }

        if (!VipManager.getInstance().isVip()) {
            PIPVideoSticker sticker = VipManager.getInstance().createStickerFromMedia(bean);
            List<StickerObject> stickers = VipManager.getInstance().getPipStickers();
            if (VipManager.getInstance().countVipLevelWithPip(stickers, sticker) > 2) {
                showLayerLimitDialog(bean);// 显示叠加层数上限对话框
                return;
            }
        }
        addClip(bean);
    }

    /**
     * The dialog appears only while editor_context's hint count is 0; later calls go straight to
     * checkVipForLayer. The count is set to 1 on both paths.
     */
    private void showLayerLimitDialog(MediaBean bean) {// 显示`叠加层数上限`内容.
        if (editor_context.getInstance().getLayerLimitHintCount() == 0) {
            layerLimitDialog = (new ConfirmDialog2(getContext()))
                    .setTitle(ResourceUtil.getString(R.string.layer_limit_reached), true)
                    .setMessage(ResourceUtil.getString(R.string.get_easycut_vip_to_unlock_unlimited_layers_and_more))
                    .setPositiveButton(new MediaEventClickListener(this, bean), ResourceUtil.getString(R.string.become_vip), "#0079ff")
                    .setNegativeButton(new MediaItemClickListener(this, bean), ResourceUtil.getString(R.string.cancel), "");
            layerLimitDialog.showDialog();

        } else {
            EventbusEvents.MediaEvent event = new EventbusEvents.MediaEvent();
            event.bean = bean;
            VipManager.getInstance().checkVipForLayer(event);
        }
        editor_context.getInstance().setLayerLimitHintCount(1);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.MediaEvent mediaEvent) {
        if (mediaEvent == null) {
            return;
        }

        if (mediaEvent.bean == null) {
            return;
        }

        addClip(mediaEvent.bean);
    }

    /**
     * Wraps the single bean in a list because showOptimizeDialog takes a list.
     */
    void addClip(MediaBean bean) {
        List<MediaBean> list = new ArrayList<>();
        list.add(bean);

        LightVideoHelper.getHolderInstance().showOptimizeDialog(true, getActivity(), list, new ReturnToEditCallback(this));
    }

    /**
     * In scale mode only the first bean is checked for 4K. Otherwise, without addResListener the
     * picks go to the edit-scale alert, and with one they go through showOptimizeDialog.
     */
    private void deliverClips(List<MediaBean> beans) {
        if (SelectResHelper.getInstance().isScaleMode()) {
            if (beans.get(0).is4K() && !MediaBean.isDeal4K()) {
                ToastHelper.showVideoNotSupported(getActivity());
                return;
            }
            LightVideoHelper.getHolderInstance().showOptimizeDialog(true, getActivity(), beans, new SafeReturnToEditCallback(this));
        } else {
            if (addResListener == null) {
                SelectResHelper.showScaleAlertForEdit(getActivity(), beans, new EditSelectedCallback(this), true);
            } else if (addResListener != null) {
                LightVideoHelper.getHolderInstance().showOptimizeDialog(true, getActivity(), beans, new AddResListCallback(this));
            } else {
                LightVideoHelper.getHolderInstance().showOptimizeDialog(true, getActivity(), beans, new ResultForwardCallback(this));
            }
        }
    }

    // 向外部回调OnAddResList方法
    private void deliverToListener(List<MediaBean> beans) {
        if (beans == null || beans.size() == 0) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_minimum_1));
            return;
        }
        List<MediaBean> selectedMedias = SelectionManager.getInstance().getSelectedBeans();
        if (selectedMedias == null) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_res_error));
            return;
        }

        for (MediaBean bean : selectedMedias) {
            if (bean != null && !TextUtils.isEmpty(bean.path)) {
                File file = new File(bean.path);
                if (FileUtil.notExists(file)) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_res_error));
                    return;
                }
            }
        }

        if (selectedMedias.size() != beans.size()) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_res_error));
            return;
        }

        // Each bean becomes a SelectedItem keeping its video flag and selection index, in the same
        // order as the delivered list.
        ArrayList<MaterialItem.SelectedItem> params = new ArrayList<>();
        MediaBean bean = null;
        MaterialItem.SelectedItem item = null;
        for (int i = 0; i < beans.size(); i++) {
            item = new MaterialItem.SelectedItem();
            bean = beans.get(i);
            item.isVideo = bean.isVideo();
            item.selectIndex = bean.getSelectIndex();
            item.mediaBean = bean;
            params.add(item);
        }

        addResListener.OnAddResList(beans, params);

        if (finishOnAdd) {
            FragmentNavigator2.popFragment(this);
        } else {
            FragmentNavigator2.removeFragment(this, false);
        }

    }

    private void deliverResult(List<MediaBean> beans) {
        verifyAndDeliver(beans);
    }

    /**
     * Runs the same checks as deliverToListener. With a listener the beans go through the optimise
     * flow, and without one they are added straight to the editor.
     */
    void verifyAndDeliver(List<MediaBean> beans) {
        if (beans == null || beans.size() == 0) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_minimum_1));
            return;
        }
        List<MediaBean> selectedMedias = SelectionManager.getInstance().getSelectedBeans();

        if (selectedMedias == null) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_res_error));
            return;
        }
        for (MediaBean bean : selectedMedias) {
            if (bean != null && !TextUtils.isEmpty(bean.path)) {
                File file = new File(bean.path);
                if (FileUtil.notExists(file)) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_res_error));
                    return;
                }
            }
        }

        if (selectedMedias.size() != beans.size()) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_res_error));
            return;
        }

        if (addResListener != null) {
            boolean checkSize = needsSizeConfirm();
            LightVideoHelper.getHolderInstance().startOptimizeFlow(true, getActivity(), beans, checkSize, new AddResListSafeCallback(this));
        } else {
            addToEditor(beans);
        }
    }

    // 把选中的素材加入编辑器并进入编辑界面
    void addToEditor(List<MediaBean> beans04) {
        LoadingHelper.getInstance().showLoading(getActivity());
        for (int i = 0; i < beans04.size(); i++) {
            MediaBean bean = beans04.get(i);
            if (bean.mediaData != null) {
                MediaData data = bean.mediaData;
                if (!TextUtils.isEmpty(data.path)) {
                    EditorController.getSimpleInstance().getClipList().add(data);
                }
            } else {
                MediaData data = new MediaData();
                if (bean.type == MediaBean.TYPE_VIDEO || bean.type == MediaBean.TYPE_DRAFT) {
                    SortFragment.fillMediaData(data, bean);
                } else if (bean.type == MediaBean.TYPE_IMAGE) {
                    SortFragment.fillImageMediaData(data, bean);
                }

                // endTimeOld is kept only for an image whose endTimeOld is already 10000000; every
                // other clip gets endTimeOld = endTime.
                if (data.type != MediaData.TYPE_IMAGE || data.endTimeOld != 10000000L) {
                    data.endTimeOld = data.endTime;
                }
                if (!TextUtils.isEmpty(data.path)) {
                    EditorController.getSimpleInstance().getClipList().add(data);
                }
                bean.mediaData = data;
            }
        }


        // The editor's global resolution is taken from VideoSettingController before that
        // controller's reset below.
        SimpleEditConfig.resolutionWidth = VideoSettingController.getInstance().getResolutionWidth();
        SimpleEditConfig.resolutionHeight = VideoSettingController.getInstance().getResolutionHeight();
        SimpleEditConfig.aspectRatio = SimpleEditConfig.resolutionWidth / SimpleEditConfig.resolutionHeight;

        FlowLogToFile.getInstance().createNewFileLog();
        VideoSettingController.getInstance().listToFile();
        TitleMediaController.getInstance().setIndexName("");
        VideoSettingController.getInstance().reset();

        editor_context.getInstance().notifyClipChanged();

        // The edit page is pushed before this picker pops itself, so the navigator leaves the
        // editor on top.
        EditFragment editFragment = new EditFragment();
        editFragment.setContext(getActivity());
        FragmentNavigator2.pushFragment(editFragment, 0, 0, 0, 0);//进入编辑界面
        FragmentNavigator2.popFragment(this);
    }

    private FragmentManager childFragmentManager;

    @Override
    public boolean onBackPressed() {
        if (childFragmentManager == null && getHost() != null) {
            childFragmentManager = getChildFragmentManager();
        }
        if (childFragmentManager == null) {
            if (getContext() != null) {
                if (!MediaApplication.isOverSea() && sourceType > 0) {
                    if (sourceType == 1) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_add_video_back");
                    } else if (sourceType == 2) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_face_select_photo_back");
                    } else if (sourceType == 3) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_wide_select_photo_back");
                    } else if (sourceType == 4) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_split_select_photo_back");
                    } else if (sourceType == 5) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_frame_select_photo_back");
                    }
                }
                StatisticsHelper.logEvent(getContext(), "qhme_single_edit_back");
            }
            FragmentNavigator2.popFragment(this);
            return true;
        }
        Fragment detailFragment = childFragmentManager.findFragmentByTag(MediaDetailFragment.class.getSimpleName());//素材详情界面
        Fragment aiAlbumFragment = childFragmentManager.findFragmentByTag(AiAlbumFragment.class.getSimpleName());//ai图集
        Fragment aiResultFragment = childFragmentManager.findFragmentByTag(ChildSelectFragment.class.getSimpleName());//ai子分类
        if (detailFragment == null && aiAlbumFragment == null && aiResultFragment == null) {
            if (getContext() != null) {
                if (!MediaApplication.isOverSea() && sourceType > 0) {
                    if (sourceType == 1) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_add_video_back");
                    } else if (sourceType == 2) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_face_select_photo_back");
                    } else if (sourceType == 3) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_wide_select_photo_back");
                    } else if (sourceType == 4) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_split_select_photo_back");
                    } else if (sourceType == 5) {
                        StatisticsHelper.logEvent(getContext(), "qhme_vlog_frame_select_photo_back");
                    }
                }
                StatisticsHelper.logEvent(getContext(), "qhme_single_edit_back");
            }
            FragmentNavigator2.popFragment(this);
        } else {
            // The AI album handles its own back first, then the child back stack is popped.
            if (aiAlbumFragment instanceof AiAlbumFragment) {
                ((AiAlbumFragment) aiAlbumFragment).onBackPressed();
            }
            try {
                childFragmentManager.popBackStack();  //先处理子页面的返回
                // Cleared after the pop so showDragTip can run now that the detail page is gone.
                detailShown = false;// 表明详情界面关闭了
                showDragTip();// 再触发 底部(长按拖动删除) 提示
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 重新初始化ai图集入口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.AiAlbumSwitchEvent event) {
        if (event == null) {
            return;
        }
        if (contentLayout != null) {
            initAiThumb(contentLayout);
        }
    }

    /**
     * Does nothing unless the AI album page exists and is currently visible.
     */
    public void setAiFragmentVisible(boolean next) {
        if (aiAlbumFragment != null && aiAlbumFragment.isVisible()) {
            aiAlbumFragment.refreshAlbums(next);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ReloadMediaEvent event) {
        if (event == null || mainHandler == null) {
            return;
        }

        mainHandler.post(new RefreshRunnable(this));
    }

    /**
     * 是否需要宽高检测
     */
    public boolean needsSizeConfirm() {
        boolean ok = false;
        if (forceConfirm) {
            ok = forceConfirm;
        } else if (sourceType == 2) {
            ok = true;
        } else if (sourceType == 4) {
            ok = true;
        } else if (sourceType == 5) {
            ok = true;
        }
        return ok;
    }

    /**
     * Assigned in initAlbumList, which also attaches its ripple animation listener.
     */
    RectRippleLayout rippleLayout;// 相册列表的涟漪动画布局
}
