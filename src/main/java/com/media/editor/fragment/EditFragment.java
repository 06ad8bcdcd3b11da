/*
 * Runs the video editing screen. It builds the preview player, the timeline controller
 * (SlideController) and the title and edit bars. It turns user actions into calls on shared
 * singletons such as EditorController, StickerController, AudioBeanManager, editor_context and
 * PlayerLayoutControler, which hold the project itself. Timeline and preview callbacks arrive here
 * and decide which edit pop EditPopManager shows and what the SubtitleView overlay draws. Results
 * from panels and other pages come in as EventBus events, subscribed in onCreate and dropped in
 * onDestroy. The static sInstance and baseDuration, the last playhead time from
 * onPlaybackProgress, let other code reach the page; leaving goes through exitEditor.
 */
package com.media.editor.fragment;

import com.media.editor.base.BaseFragment;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.media.editor.Course.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.dialog.ExportQualitySelector;
import com.media.editor.dialog.SubtitleEditDialog;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.EditLayoutHelper;
import com.media.editor.helper.ImageTipHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.PipMaskFragment;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.material.bean.CommonData;
import com.media.editor.material.fragment.FragmentAnimaDialog;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.PipMixFragment;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.material.fragment.SubtitleEditDialogFragment;
import com.media.editor.material.fragment.SubtitleViewEditFragment;
import com.media.editor.material.fragment.VisualEffectDialogFragment;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.material.helper.PipControllerHelper;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.material.helper.SubtitleFragmentHelper;
import com.media.editor.material.helper.SubtitleTransferHelper;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.mediarecorder.MediaRecorderConfig;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.subpop.DigColorPop;
import com.media.editor.pop.subpop.KeyFrameThirdLevelPop;
import com.media.editor.pop.subpop.KeyframePop;
import com.media.editor.pop.subpop.MusicEditPop;
import com.media.editor.pop.subpop.PIPEditPop;
import com.media.editor.pop.subpop.StickerEffectEditPop;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.pop.subpop.VideoEditPop;
import com.media.editor.record.RecordSubtitleManager;
import com.media.editor.record.RecordSubtitleView;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.AppStatusUtil;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerAISubtitleBmpView;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.PlayerScaleMoveViewHelper;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.AnimButton;
import com.media.editor.view.AutoDragThread;
import com.media.editor.view.EditListener;
import com.media.editor.view.EditMenuBarRl;
import com.media.editor.view.EditTopBar;
import com.media.editor.view.GuideView;
import com.media.editor.view.StickerTimelineView;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.VideoSplitEditFL;
import com.media.editor.view.WaterMarkShowFLaout;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.vip.VipFeatureDialog;
import com.media.editor.vip.VipFeatureManager;
import com.media.editor.vip.VipListOverSeaBean;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.SlowScrollView;
import com.media.editor.widget.WatermarkDialog;
import com.media.editor.xunfei.XFGuideView;
import com.media.editor.xunfei.record.XunfeiRecordSubtitleManager;
import com.qihoo.qme.biz.EditorManager;
import common.logger.Logger2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import com.media.editor.Course.CourseLogger;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.login.LoginManager2;
import com.media.editor.material.CutToFragment;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.mainedit.ProjectManager;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.NewStickerSlideView;
import com.media.editor.xunfei.record.SubtitleClipParams;
import com.qihoo.vue.internal.controller.WaveLevel;
import com.solradex.wukongtv.account.AccountManager;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.media.editor.Course.CourseEventTracker;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.audio.AudioFileHelper;
import com.media.editor.material.audio.EditBottomMeihuaFragment;
import com.media.editor.material.audio.VideoEditFragment;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.fragment.OnDecorationSelectedListener;
import com.media.editor.pop.BasePop;
import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.subpop.AudioEditPop;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.internal.controller.ClipTimeData;
import java.util.Iterator;
import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.KeyFrameData;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.qihoo.qme.biz.Scene;
import java.util.Map;
import com.media.editor.util.FileUtil;
import java.util.Set;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Message;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.helper.SubtitleHelper;
import java.io.File;
import java.util.Collection;
import org.json.JSONObject;
import android.os.Build;
import com.media.editor.EditorStats;
import com.media.editor.helper.EditFlags;
import com.media.editor.helper.EditGuideHelper;
import com.media.editor.material.bean.MaterialCompoundStatus;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.StickerBean;
import com.media.editor.material.helper.EffectHelper;
import android.view.KeyEvent;
import com.media.editor.core.TaskManager;
import com.media.editor.material.audio.music_new.holder.MusicHolderHelper;
import com.media.editor.record.RecordManager;
import com.media.editor.util.StatusBarUtil;
import com.media.editor.video.GestureDetector;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import com.media.editor.base.AddEditorDialog;
import com.media.editor.base.AddEditorModeDialog;
import com.media.editor.record.RecordEditDialogFragment;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.util.BitmapLoader;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.view.EditPanelView;
import com.qihoo.vue.configs.QhEffect;
import com.qihoo.vue.internal.utils.ConvertDataUtils;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import com.media.editor.http.BaseHttp;
import com.media.editor.vip.VipActivity;
import com.media.editor.vip.VipFragment;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.pop.cache.PopCacheCleaner;

/**
 * 视频编辑界面
 */
/**
 * 代表一个编辑模块的Fragment
 */
// Main editing fragment of the video editor.
public class EditFragment extends Fragment implements com.media.editor.dialog.EditCallback,
        StickerHost.AddResCallback, AddResListener, KeyEventListener,
        BackPressListener, MeihuaFragment.TouchAbleListener, MeihuaFragment.TabVisibilityListener, MaterialSource,
        NewLutFragment.CoverProvider, OnPreviewListener, com.media.editor.view.EditCallback,
        com.media.editor.view.frameslide.StickerEditListener, com.media.editor.view.frameslide.FrameSlideListener,
        SlowScrollView.ScrollStateListener {


    /**
     * Groups a batch of picked media with their picker selection items and an optional MediaStyle.
     * EditSnapshot has the same shape, and it is the batch that OnAddResList and
     * addInterludeSubtitle hand on to dealAddResult.
     */
    class ClipImportData {
        List<MediaBean> mediaBeans;
        ArrayList<MaterialItem.SelectedItem> items;
        MediaStyle style = null;
    }
    /**
     * Set to "y" in the static initializer. It labels editor_context check points and logs, is
     * handed to LoginManager2.setTag before a login starts, and is the fragment tag of the record
     * edit dialog.
     */
    static final String TAG;
    private static EditFragment fragment;
    /**
     * OnAddResList sends its EditSnapshot to handler2 with the literal what value 10000, which
     * equals this constant.
     */
    public static final int MSG_PROGRESS_BASE = 10000;
    /**
     * onPreviewUpdateProgress sends playback times to handler with the literal what value 10001,
     * which equals this constant.
     */
    public static final int REQUEST_CODE_PICK_AUDIO = 10001;
    /**
     * Static, so every instance shares it; both onCreate and onCreateView set it back to 0.
     */
    public static long mAudioDuration;
    public static boolean isFirst;
    private static ArrayList<com.media.editor.view.frameslide.StickerEditListener> callBackLists;
    /**
     * Comes from setContext or, in onViewCreated, from the hosting activity; initClipData falls
     * back to the application context while it is still null.
     */
    Context context;
    RelativeLayout rootLayout;
    RelativeLayout contentLayout;
    EditMenuBarRl menuBar;
    /**
     * 64 dp in pixels, set in onViewCreated; animatePreview subtracts it from a caller's target
     * top to get how far the preview shifts.
     */
    private int addMode;
    private int bottomMargin;
    private View bottomLine;
    private View bottomBarView;
    private RelativeLayout overlayContainer;
    private TextView timeText;
    PlayerScaleMoveViewHelper scaleMoveViewHelper;
    VideoSplitEditFL splitEditView;
    TextView draftText;
    AnimButton nextButton;
    PlayerLayoutControler playerLayout;
    protected PlayerFilterPreviewView filterPreview;
    PIPEditPop pipEditPop;
    private View recordView;
    private VisualEffectDialogFragment materialPanel;
    private MeihuaFragment audioSelector;
    PipMixFragment effectFragment;
    PipMaskFragment audioMaterialPanel;
    private StickerTextEditPop.StickerEditCallback stickerTextListener;
    private StickerTextEditPop stickerTextEditPop;
    private KeyframePop chartletEditPop;
    private StickerEffectEditPop.OnEffectEditListener effectEditListener;
    private RecordSubtitleView recordSubtitleView;
    private PlayerAISubtitleBmpView aiSubtitleView;
    RecordSubtitleManager aiSubtitleManager;
    private StickerObject selectedSticker;
    private ImageView emptyImage;
    GuideView guideView;
    private LayoutPop layoutPop;
    StickerPlaybackController effectHelper;
    SubtitleTransferHelper aiSubtitleHelper;
    XunfeiRecordSubtitleManager recordHelper;
    XFGuideView xfGuideView;
    EditLayoutHelper aiHelper;
    SubtitleFragmentHelper stickerHelper;
    SelectResFragment resourceSelection;
    Fragment_SelectItems selectItemsFragment;
    boolean isPaused;
    int currentMode;
    private String currentName;
    public OnEditPopListener editPopListener;
    PIPEditPop.OnPIPEditPopListener pipEditListener;
    KeyFrameThirdLevelPop.OnKeyFramePopListener keyFramePopListener;
    private StickerClassifyFragment clipPanel;
    private StickerHelper clipPanelHelper;
    FragmentSubtitleClassify subtitleClassifyFragment;
    BaseAudioBean currentAudioBean;
    private com.media.editor.view.AutoDragThread overlayView;
    private RelativeLayout bottomLayout;
    private MaterialBaseHelper materialAdapter;
    VideoEditPop videoEditPop;
    private PIPEditPop subPipEditPop;
    KeyFrameThirdLevelPop keyFramePop;
    private EditTopBar topBar;
    ChoiceBarView materialHelper;
    private SubtitleEditDialog subtitleEditDialog;
    private SubtitleEditDialogFragment subtitleEditDialogFragment;
    private SubtitleViewEditFragment lutFragment;
    ConfirmDialog2 giveUpDialog;
    PipControllerHelper clipHelper;
    public DigColorPop bPop;
    /**
     * Main-looper EditHandler. onPreviewUpdateProgress posts what 10001 with the time while
     * playing, hideProgress sends an empty message 1, and keyframe scrolling and onPreviewPaused
     * post runnables on it. When a keyframe drag starts (DONW), everything queued on it is
     * removed, progress messages included.
     */
    Handler handler = new EditHandler(this, Looper.getMainLooper());
    ProgressDialog progressDialog;
    private MusicSelectFragment musicNewPanel;
    long musicPosition;
    private Dialog dialog;
    boolean isSeeking;
    boolean audioEditing;
    private int menuOffset;
    ConfirmDialog2 layerLimitDialog;
    VipFeatureDialog draftVipDialog;
    ConfirmDialog2 giveUpVipDialog;
    boolean needsRefresh;
    MusicEditPop audioEditPop;
    FragmentAnimaDialog animaDialog;
    Button contrastButton;
    ImageTipHelper imageTipHelper;
    LinearLayout vipSignLayout;
    TextToSpeech textToSpeech;
    /** the wav file of the last text-to-speech "save" (TtsSaveHelper) */
    String ttsSavePath;
    WatermarkDialog widgetDialog;
    WaterMarkShowFLaout waterMarkView;
    private ArrayList<String> movitFilterNames;
    private int panelType;
    TimeListener timeListener;
    int nVifLocktime;
    public com.media.editor.view.StickerTimelineView editBarView;
    public BaseSticker currentSticker;
    public SubtitleView subtitleView;
    public StickerTimelineView.StickerViewListener resourceCallback;
    /**
     * Black at alpha 178 of 255.
     */
    private int backgroundColor = Color.argb(178, 0, 0, 0);
    private int selectedIndex = -1;
    ArrayList<MaterialItem.SelectedItem> selectedItems = new ArrayList<>();
    private int lastSelectedIndex = -1;
    boolean isTransitioning = false;
    boolean editNextPending = false;
    boolean pendingRefresh = false;
    private boolean isFromHome = false;
  //音乐在列表中的位置

    //flag end

    Handler handler2 = new EditHandler(this, Looper.getMainLooper());
    /**
     * True from the end of onViewCreated until logPreviewPrepared sees the preview prepared as
     * well; together with previewPrepared it makes EditGuideHelper.onEditReady fire once per
     * creation, in whichever order the two events come.
     */
    private boolean isCreated = false;
    private boolean isCourseMode = false;
    boolean isMuted = false, isAudioOn = false;
    /**
     * TTS audio beans keyed by the id of the subtitle they read aloud; addAudioBean fills it and
     * removeAudioForSticker drops beans whose recorded text no longer matches the subtitle.
     */
    private HashMap<String, ArrayList<BaseAudioBean>> audioBeansBySubtitleId = new HashMap<>();
    ConfirmDialog2 lossMaterialDialog = null;
    /**
     * Built once with the page; onViewCreated gives it to the timeline controller, getEditListener
     * returns it, and updateViewState reports every unusable audio bean to it.
     */
    private EditListener playerListener = new AnimEditorPanel(this);
    /**
     * One flag per clip, true where the clip's volume is 0; every updateSilenceState call rebuilds
     * it from scratch in clip order.
     */
    List<Boolean> clipSilenceFlags = new ArrayList<>();
    boolean allSilent = false, lastAllSilent = allSilent;
    long createTimeMillis = System.currentTimeMillis();
    /**
     * Clock time of the last accepted openExportSettings call, for its 1000 ms repeat guard.
     */
    long lastClickTime = 0L;
    /**
     * Clock time of the last accepted doNext call, used for doNext's own 1000 ms repeat guard;
     * despite the name it holds a time, not a length.
     */
    long lastDuration = 0L;
    boolean isDragging = false;
    /**
     * Lets the PIP_VIDEO preview confirm run once per add: addMaterialWithStyle clears it before
     * adding a video or picture, and the first PREVIEW_CONFIRM sets it, so later ones return at
     * once.
     */
    public boolean editing = false;
    /**
     * The clip that was current before the latest onTrackChanged; the player seeks to the newly
     * picked clip only when this one differs from it.
     */
    private MediaData pendingMedia = null;
    /**
     * Set when a timeline tap selects a clip; the next onPlaybackProgress outside playback clears
     * it instead of seeking, so the seek onTrackChanged already made is not repeated.
     */
    private boolean clipSelected = false;
    /**
     * The clip picked on the timeline, or null when none is, or when a sticker or audio bean
     * became the selection instead.
     */
    MediaData currentClip = null;
    /**
     * Top of the tail's centre caption in contentLayout coordinates, measured only when
     * addCenterSticker shows its first-time hint; it is reset to null before each measurement.
     */
    Float centerYOffset = null;
    private boolean layoutChanged = false;
    public boolean animaDialogShowing = false;
    long seekTime = -1L;
    String selectedId = "";
    int retryCount = 0;
    /**
     * Length in milliseconds of each preview shift or scale animation in animatePreview, both
     * ways.
     */
    private long animDuration = 220L;
    int lastScrollX = 0;
    int lastScrollY = 0;
    float downX = 0.0F;
    float downY = 0.0F;
    boolean isMoving = false;
    boolean isScaling = false;
    long touchDownTime = -1L;
    VipListOverSeaBean.ListBean selectedVipItem = null;

    static {
        TAG = "y";
        isFirst = true;
        callBackLists = new ArrayList<>();
    }

    public EditFragment() {
        Log.d("mtest", "Fragment_Edit");
    }

    public void setNeedsRefresh(boolean flag) {
        needsRefresh = flag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("mtest", "onAttach Fragment_Edit");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("mtest", "onDetach Fragment_Edit");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with no pending undo or redo kind; onDestroy resets the same field on the way
        // out.
        EditorController.getInstance().mReUndoType = EditorController.ReUndoType.nothing;
        // Static and shared, so a value left by an earlier page is cleared before this one builds
        // its views.
        mAudioDuration = 0;

        // Time updates are accepted again; editNext sets this flag to freeze them while the next
        // page is being opened.
        editNextPending = false;
        // Makes sure the static key listener list exists before any panel registers a listener on
        // it.
        prepare();
        // Subscribes the @Subscribe methods of this page; events posted between here and onDestroy
        // reach this instance on the main thread.
        EventBusHelper.register(this);
        editor_context.getInstance().checkPoint(TAG, "ENTER EDITING");
        AppStatusUtil.setStatus(MediaApplication.getAppContext(), 0);
        // Paired with setEditing(false) in onDestroy.
        MediaRecorderConfig.setEditing(true);
        // The home page flag is consumed here: copied into isFromHome and cleared, so only the
        // first edit page created after the home page sees it. isFromHome later goes to
        // EditLayoutHelper.bind.
        if (AdSwitchHelper.fromHomePage) {
            isFromHome = true;
            AdSwitchHelper.fromHomePage = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared here as well because Android can rebuild the view without calling onCreate
        // again, as when the view is destroyed while the fragment itself stays.
        mAudioDuration = 0;
        return inflater.inflate(R.layout.fragment_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.debug("Morgan", "====== Fragment_edit       Start   ====");
        Logger2.info(TAG, "onViewCreated");

        MainActivity.refreshHomeStatic(view.getContext());
        editNextPending = false;
        // Drops tail stickers cached by an earlier edit; onDestroy clears the same cache again.
        editor_context.getInstance().clearTailCache();
        // The layout's root must be a RelativeLayout: the same view is cast twice, as
        // contentLayout here and as rootLayout below.
        this.contentLayout = (RelativeLayout) view;
        // Without a prior setContext call the hosting activity becomes the context used by the dp
        // conversions and views below.
        if (this.context == null) {
            if (getActivity() != null) {
                this.context = getActivity();
            } else {
                getActivity().finish();
            }
        }

        // ExportQualitySelector now holds this page as its callback; doNext is this page's
        // EditCallback method.
        ExportQualitySelector.getInstance().setCallback(this);
        // Publishes the static instance read by getInstance, getRootLayout and the static
        // save-draft and subtitle helpers; onDestroy sets it back to null.
        this.setInstance(this);
        this.rootLayout = (RelativeLayout) view;

        view.setOnTouchListener(new RootTouchListener(this));

        draftText = (TextView) view.findViewById(R.id.tfDraft);
        nextButton = (AnimButton) view.findViewById(R.id.abNext);

        // Wires the draft and next buttons and builds the title bar, so draftText and nextButton
        // must be found just before it.
        initTitleBar(view);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.title_edit);

        menuBar = (EditMenuBarRl) view.findViewById(R.id.llEditBar);
        // Edit pops (LayoutPop) open over the menu bar, where the music pop's extract tip points
        // (ExtractVideoTipListener); the title bar (title_edit) is hidden while a panel is open.
        com.media.editor.pop.PlayClickListener.getInstance().setPopContainer(menuBar);
        bottomLine = view.findViewById(R.id.bottom_line);
        // surfaceContainer must be set before initPreviewView2, which adds the shared player view
        // to it.
        surfaceContainer = (SurfaceOutRelative) view.findViewById(R.id.rl_pre_edit);
        previewContainer = (ViewGroup) view.findViewById(R.id.rlPre);

        // Pixel values for the preview animation: 64 dp subtracted from a target top, 60 dp kept
        // as bottomMargin, and 304 dp, the default shift animatePreview uses when it gets no
        // target.
        addMode = Tools.dp2px(context, 64.0F);
        bottomMargin = Tools.dp2px(context, 60.0F);
        menuOffset = Tools.dp2px(context, 304.0F);
        menuLayoutParams = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
        emptyImage = (ImageView) view.findViewById(R.id.empty_image);
        final FrameLayout fragment_container = (FrameLayout) view.findViewById(R.id.fragment_container);

        // Builds the player and sets playerLayout and filterPreviewView; initEditViews and
        // initEffectView below read playerLayout, so this call must come first.
        initPreviewView2();

        // Creates the pop listeners and the edit bar that updateViewState and onTrackChanged use
        // later.
        initEditViews(view);
        // Sets up subtitleView and lays the project's existing stickers onto it.
        initEffectView(view);
        initContrastButton(view);

        // The filter preview takes no touches until a panel turns them on.
        getPreviewView().setTouchAble(false);

        LoadingHelper.getInstance().hide();

        // Adds picture-in-picture videos and pictures for addMaterialWithStyle; this page is its
        // material callback.
        clipHelper = new PipControllerHelper();
        clipHelper.setMaterialCallback(this);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The timeline fragment; nearly every method here goes through it, so it is created before
        // any edit event can arrive.
        timelineController = new SlideController();
        EditorController.getInstance().AddEditListener(timelineController);
        // This fragment registers after timelineController, so if listeners are called in order of
        // registration, the controller reacts to each edit event first.
        EditorController.getInstance().AddEditListener(this);
        // The controller reports frame changes, track taps, sticker edits and slides back to this
        // page, and edit events to playerListener.
        timelineController.setContext(context);
        timelineController.SetMoveiFrameListener(this);
        timelineController.setFrameSlideEnabled(true);
        timelineController.setSlideCallback(this);
        timelineController.setEditListener(playerListener);
        // commitAllowingStateLoss commits even after the activity state was saved, accepting that
        // the change may be lost if that state is restored.
        transaction.replace(R.id.fragment_container, timelineController);
        transaction.commitAllowingStateLoss();

        // Registers the page with FragmentNavigator2; onDestroy unregisters it.
        FragmentNavigator2.register(this, view, 0, 0, 0, 0);
        // Starts at the first clip and sets the player's right-hand time label when a clip exists.
        setClipIndex(0);

        // The audio manager needs timelineController, so it is attached only after the controller is
        // built.
        AudioBeanManager.getInstance().attach(timelineController);

        // Saves a thumbnail of the first clip on a worker thread; with no clips nothing happens.
        initClipData();
        // With no clips the bars switch to the "delete project" state; resetSelection is false, so
        // the empty layout and timeline edit views are not switched here.
        if (EditorController.getInstance().getClipList().size() < 1) {
            updateBottomBar(false, false);
        }

        // Clips are shown whole inside the preview, the Fit display mode.
        VideoSettingController.getInstance().setDisplayMode(IPlayerControl.DisplayMode.Fit);
        recordView = view.findViewById(R.id.v_record);

        PlayerLayoutControler.getInstance().manualCountSize();
        Logger2.debug("mtest", "onViewCreated hideDialog");
        LoadingHelper.getInstance().hide();
        guideView = (GuideView) view.findViewById(R.id.v_guide);
        xfGuideView = (XFGuideView) view.findViewById(R.id.xf_guide);
        // Starts recording undo and redo steps; onDestroyView stops it.
        EditorController.getInstance().monitorUndoRedo(true, false);
        // Hands the page to the tool controller; onDestroyView sets it back to null.
        EditorManager.getInstance().getToolController().setFragment(this);

        // The first call compares against mute's initial false, so a project whose clips are all
        // muted shows the "silenced" toast once on opening.
        updateSilenceState();
        aiSubtitleHelper = new SubtitleTransferHelper();
        recordHelper = new XunfeiRecordSubtitleManager();

        // Values left in CommonData by the page that opened the editor are copied into the project
        // json and editor_context, then cleared, so the next edit page does not pick them up
        // again.
        if (!TextUtils.isEmpty(CommonData.playCourseTag)) {
            MediaTabHelper.recordTagUsage(CommonData.playCourseTag);
            CommonData.playCourseTag = "";
        }
        if (!TextUtils.isEmpty(CommonData.videoTitle)) {
            ProjectJsonHelper.putProjectValue("videoTitle", CommonData.videoTitle);
            editor_context.getInstance().setVideoTitle(CommonData.videoTitle);
            CommonData.videoTitle = "";
        }
        if (!TextUtils.isEmpty(CommonData.courseVideoId)) {
            ProjectJsonHelper.putProjectValue("courseVideoId", CommonData.courseVideoId);
            editor_context.getInstance().setCourseVideoId(CommonData.courseVideoId);
            CommonData.courseVideoId = "";
        }

        if (!TextUtils.isEmpty(CommonData.courseId)) {
            ProjectJsonHelper.putProjectValue("courseId", CommonData.courseId);
            editor_context.getInstance().setCourseId(CommonData.courseId + "");
            CommonData.courseId = "";
        }

        PlayerLayoutControler.getInstance().setJionSimple(false);

        // EditLayoutHelper gets the timeline, the home-page flag, the root and the edit bar, then
        // the fragment container; onDestroy stops and releases it.
        aiHelper = new EditLayoutHelper();
        aiHelper.init();
        aiHelper.bind(timelineController, isFromHome, contentLayout, menuBar);
        aiHelper.setContainer(fragment_container);

        // Marks creation done; if the preview already reported prepared, logPreviewPrepared fires
        // the guide's onEditReady right away.
        isCreated = true;
        logPreviewPrepared("onCreate");
        Log.d("mtest", "Fragment_Edit CommonData.isUploadCourse: " + CommonData.isUploadCourse);
        // Same consume-once pattern for the upload course flag.
        if (CommonData.isUploadCourse) {
            ProjectJsonHelper.putProjectValue("uploadCourse", true);
            editor_context.getInstance().setUploadCourse(true);
            CommonData.isUploadCourse = false;
        }

        // Only on pads does a tap on the title area run TitleClickListener.
        if (Tools.isPad(getContext())) {
            bottomLayout.setOnClickListener(new TitleClickListener(this));
        }

        // RefreshVideoTask runs 500 ms later on handler2, so onDestroy can still cancel it.
        handler2.postDelayed(new RefreshVideoTask(this), 500L);

        PlayerLayoutControler.getInstance().showPlayControlLayout();
        PlayerLayoutControler.getInstance().dealPlayImageViewState(true, true);

        // Sets the edit bar's first enabled state from the playhead, the clip under it and any
        // music there.
        updateViewState();

        // Only the overseas build has a watermark view; it shows while
        // SimpleEditConfig.showWatermark is set, with WatermarkShowTask scheduled through
        // ToastHelper2 with the value 3.
        if (MediaApplication.isOverSea()) {
            waterMarkView = (WaterMarkShowFLaout) view.findViewById(R.id.WaterMarkShowFLaout_xml);
            waterMarkView.set_Fragment_Edit(this);
            if (SimpleEditConfig.showWatermark) {
                ToastHelper2.schedule(3, new WatermarkShowTask(this));
                waterMarkView.setVisibility(View.VISIBLE);
            } else {
                waterMarkView.setVisibility(View.GONE);
            }
        }
        // Consumed once: a project that lost materials shows its notice on this page only.
        if (SimpleEditConfig.lossMaterial) {
            SimpleEditConfig.lossMaterial = false;
            showLossMaterialDialog();
        }

        // Reads a draft chosen with setOpenType(1) and setDraftPath; it must come after
        // initEffectView, because restoring the draft's stickers needs subtitleView.
        openDraftIfSet();
        // The speech engine for reading subtitles aloud; shut down in onDestroy.
        initTextToSpeech();

        vipSignLayout = (LinearLayout) view.findViewById(R.id.vip_top_sign_layout);
        vipSignLayout.setOnClickListener(new VipSignClickListener(this));

        // For non-VIP users the VIP feature selection is cleared and checked again; when the
        // project still uses a VIP feature, the draft VIP dialog explains it.
        if (!VipManager.getInstance().isVip()) {
            VipFeatureManager.getInstance().clearSelection(false);
            VipManager.getInstance().checkVipFeatures();
            if (VipFeatureManager.getInstance().hasAnySelected()) {
                showDraftVipDialog();
            }
        }
    }

    private void initTextToSpeech() {
        // The third argument picks the speech engine by package; TtsInitListener receives the
        // result of starting it.
        textToSpeech = new TextToSpeech(getContext(), new TtsInitListener(this), "com.google.android.tts");
    }

    public final void showWidgetDialog() {
        // The dialog is built once and reused; showing is skipped while it is already on screen,
        // so repeated taps do not stack it.
        if (widgetDialog == null) {
            widgetDialog = new WatermarkDialog(getActivity(), R.style.CustomDialog, new WatermarkDialogListener(this));
        }

        if (!widgetDialog.isShowing()) {
            widgetDialog.show();
        }
    }

    public void closeWatermark() {
        if (getContext() != null) {
            StatisticsHelper.onEvent(getContext(), "qhme_watermark_close");
        }
        // Playback is toggled with dealPlay only while it is running, so a paused preview stays
        // paused.
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealPlay();
        }
        // The watermark leaves the video settings and the flag is cleared, then
        // refreshProject(true) rebuilds the project in the engine without it.
        VideoSettingController.getInstance().clearWatermark();
        SimpleEditConfig.showWatermark = false;
        editor_context.getInstance().refreshProject(true);
    }

    private void showLossMaterialDialog() {
        // Built on first use and reused; LossMaterialConfirmListener handles its only button.
        if (lossMaterialDialog == null) {
            lossMaterialDialog = new ConfirmDialog2(getContext())
                    .setMessage(ResourceUtil.getString(R.string.lossMaterial_hint))
                    .setPositiveButton(new LossMaterialConfirmListener(this), ResourceUtil.getString(R.string.ensure), "").build();
        }
        lossMaterialDialog.show();
    }

    public void updateViewState() {
        boolean isClick = true;

        // canCropImg is true while the timeline or its frame data is not ready, or when
        // addEffectAtTime, called with queryOnly false, no toast and no add flag, runs every check
        // at the playhead on the current clip, including room for a default-length effect, without
        // adding one.
        boolean canCropImg = timelineController == null || timelineController.frameSlideView == null || timelineController.frameSlideView.getDataController() == null || (addEffectAtTime(getCurrentTime(), getEffectCount(), false, false) != null);

        if (timelineController != null) {
            // Looks for music under the playhead; beans that are null, start before 0, have no
            // length or are not music are reported to playerListener and skipped.
            List<BaseAudioBean> audioBeans = AudioBeanManager.getInstance().getAudioList();
            boolean isValidTime = false;

            if (audioBeans != null) {
                for (BaseAudioBean baseAudioBean : audioBeans) {
                    if (baseAudioBean == null || baseAudioBean.getStartTime() < 0
                            || baseAudioBean.getDuration() <= 0 || baseAudioBean.getType() != BaseAudioBean.TYPE_MUSIC) {
                        if (playerListener != null) {
                            playerListener.onAudioInvalid(baseAudioBean);
                        }

                        continue;
                    }

                    // The first music bean whose range holds the playhead ends the search: music
                    // from 2000 to 5000 is found with the playhead at 3000, not at 5500.
                    boolean isToMuchTime = getCurrentTime() > baseAudioBean.getEndTime();
                    if (!isToMuchTime && getCurrentTime() >= baseAudioBean.getStartTime()) {
                        isValidTime = true;
                        break;
                    }

                }
            }

            // The edit bar is disabled only in overseas builds where
            // CloudConfig.isOverseasCloudSound() is false, while music covers the playhead.
            if (editBarView != null && isValidTime && MediaApplication.isOverSea() && !CloudConfig.isOverseasCloudSound()) {
                isClick = false;
            }
        }

        if (editBarView != null) {
            editBarView.updateState(isClick, canCropImg);
        }
    }

    /** Undo button of the timeline toolbar: the project goes back one recorded step. */
    public void undo() {
        if (!EditorController.getInstance().isCanUndo()) {
            return;
        }
        PlayerLayoutControler.getInstance().pause();
        EditorController.getInstance().undo();
    }

    /** Redo button of the timeline toolbar: the undone step is applied again. */
    public void redo() {
        if (!EditorController.getInstance().isCanRedo()) {
            return;
        }
        PlayerLayoutControler.getInstance().pause();
        EditorController.getInstance().redo();
    }

    public EditListener getEditListener() {
        return playerListener;
    }

    private void initContrastButton(View view) {
        contrastButton = (Button) view.findViewById(R.id.btnContrast);
        // ContrastTouchListener handles presses on the compare button; setTouchEnabled shows or
        // hides it.
        contrastButton.setOnTouchListener(new ContrastTouchListener(this));
    }

    void applyMovitFilters(boolean bDefault) {
        // The five filter names are built on the first call and kept; later calls reuse the same
        // list.
        if (movitFilterNames == null || movitFilterNames.size() == 0) {
            movitFilterNames = new ArrayList<>();
            movitFilterNames.add("movit.color_filter_small");
            movitFilterNames.add("movit.layer_adjust");
            movitFilterNames.add("movit.film_grain");
            movitFilterNames.add("movit.sharpen");
            movitFilterNames.add("movit.blur");
        }

        List<MediaData> clipList = EditorController.getInstance().getClipList();
        if (clipList.size() > 0) {
            // getEffectCount is the timeline's current clip index, so the filters go to the clip
            // under the playhead; -1 or an index past the end does nothing.
            int currentClipIndex = getEffectCount();
            if (currentClipIndex >= 0 && currentClipIndex < clipList.size()) {
                MediaData item = EditorController.getInstance().getClipList().get(currentClipIndex);
                if (item == null) {
                    return;
                }

                editor_context.getInstance().applyMovitFilters(item, bDefault, movitFilterNames);
            }
        }
    }

    public void setPanelType(int type) {
        panelType = type;
    }

    final void applyPanelType() {
        // 0 and 1 open nothing; 2 opens the speed panel in the music container, 3 starts recording
        // at the playhead, 4 opens music selection at time 0 with type 2, which refuses when music
        // already covers that time. Any other value does nothing.
        if (panelType == 0 || panelType == 1) {

        } else if (panelType == 2) {
            SpeedFragment f = SpeedFragment.newInstance(new SpeedFragment.SpeedBean());
            f.setTarget(0, new SpeedProgressCallback(this));
            f.setHostCallback(this);
            f.showIn(this, R.id.fl_music_container);
        } else if (panelType == 3) {
            recordAudio();
        } else if (panelType == 4) {
            skipToMusic(0L, 2);
        }
    }
    /**
     * Set in onViewCreated and cleared in onDestroy; the static helpers below all read it.
     */
    private static EditFragment sInstance;
    /**
     * Timeline fragment built in onViewCreated; most methods here expect it to exist.
     */
    SlideController timelineController;
    protected PlayerFilterPreviewView filterPreviewView;

    //音频
    BaseAudioBean audioBean;
    /**
     * Index of the selected audio bean in AudioBeanManager's list, or -1; onStateToggled uses it
     * to find the bean again after the lists are rebuilt.
     */
    private int audioIndex = -1;

    /**
     * The title bar wrapper built in initTitleBar; topBar points at the same object.
     */
    EditTopBar bottomMenu;
    // Whether the title bar was shown when a panel hid it (updateSaveDraftVisibility).
    private boolean titleShownBeforePanel;
    VideoEditPop clipEditPop;
    private PIPEditPop pipEditPop2;
    private SubtitleEditDialogFragment subtitleEditPanel;

    DigColorPop digColorPop;
    /**
     * Set when the user confirms leaving while a subtitle transfer runs; handleBack resets it
     * before its check.
     */
    boolean cancelledTransfer = false;
    public com.media.editor.view.StickerTimelineView.StickerViewListener stickerViewListener;
    String currentText = "";
    float touchOffset = 0.0F;

    public static EditFragment getInstance() {
        // Null before the first onViewCreated and after onDestroy.
        return sInstance;
    }

    private void recordAudio() {
        // Without the record permission the request is shown and this call ends; recording has to
        // be started again after granting.
        if (!Tools.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
            Tools.requestPermission(context, ResourceUtil.getString(R.string.permission_record), new String[]{Manifest.permission.RECORD_AUDIO});
            return;
        }

        // The take starts at the timeline's current time; it is final so the save callback below
        // can use it.
        final long begin = timelineController.getCurrentTime();
        long remain = PlayerLayoutControler.getInstance().getDuration() - begin;
        // Less than 100 left before the end refuses: a 10000 project with the playhead at 9950
        // leaves 50.
        if (remain < 100) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.record_reach_edit_tail_cannot_add));
            return;
        }

        // RecordFragment.getInstance() returns a shared panel, which must already be attached
        // before it can show.
        RecordFragment cb = RecordFragment.getInstance();
        if (!cb.attached)
            return;

        cb.setHeight(R.id.fl_music_container);
        PlayerLayoutControler.getInstance().dealStartPause();

        // RecordFragment takes (music callback, confirm, cancel, save listener): the saved take is
        // added as a music track at the recording's start.
        cb.setCallbacks(null, () -> CourseLogger.log("record", "start " + begin), () -> CourseLogger.log("record", "end"), (s, trimStartMs) -> {
            // setMusicFile gets the start divided by 1000, so a start of 2500 on the timeline goes
            // in as 2.5; the returned bean becomes the timeline's selection.
            BaseAudioBean audio = AudioBeanManager.getInstance().setMusicFile(begin / 1000f, s.qme_path, "voice_or_music_cut");
            timelineController.refreshSelectedSticker(audio);
        });

        cb.show(getChildFragmentManager(), RecordFragment.TAG7);
    }

    /**
     * mute is the current all-clips-silent state and lastMute the one last announced by a toast;
     * both start false.
     */
    boolean mute = false;
    boolean lastMute = mute;

    private void updateSilenceState() {
        List<MediaData> mediaDataList = EditorController.getInstance().getClipList();
        // Rebuilt from the current clip list on every call.
        clipSilenceFlags.clear();
        for (MediaData mediaData : mediaDataList) {
            if (mediaData.volume == 0) {
                clipSilenceFlags.add(true);
            } else {
                clipSilenceFlags.add(false);
            }
        }
        // Only a uniform list changes mute: all volumes 0 sets it, none 0 clears it, and a mix
        // such as volumes 0 and 50 leaves it as it was. An empty list reaches neither inner
        // branch.
        if (!clipSilenceFlags.contains(true) || !clipSilenceFlags.contains(false)) {
            if (clipSilenceFlags.contains(true)) {
                mute = true;
                // A toast shows only when the state differs from the last announced one, so
                // repeated calls with the same clips stay quiet.
                if (lastMute != mute) {
                    ToastUtils.showShortToast(mute ? ResourceUtil.getString(R.string.video_silence) : ResourceUtil.getString(R.string.canceled_all_silence));
                    lastMute = mute;
                }
            } else if (clipSilenceFlags.contains(false)) {
                mute = false;
                if (lastMute != mute) {
                    ToastUtils.showShortToast(mute ? ResourceUtil.getString(R.string.video_silence) : ResourceUtil.getString(R.string.canceled_all_silence));
                    lastMute = mute;
                }
            }
        }
    }

    public PlayerFilterPreviewView getPreviewView() {
        return filterPreviewView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the view-level setup of onViewCreated: wave levels are cleared, undo/redo
        // monitoring stops and the tool controller forgets this page.
        WaveLevel.getInstance().clear();
        EditorController.getInstance().monitorUndoRedo(false, false);
        EditorManager.getInstance().getToolController().setFragment((Fragment) null);
    }

    public void setInstance(EditFragment fragment) {
        EditFragment.sInstance = fragment;
    }

    /**
     * The batch OnAddResList hands to handler2 and addInterludeSubtitle passes straight to
     * dealAddResult: the media to add, their picker items, and a style that is null for ordinary
     * adds and interlude for the interlude clip.
     */
    class EditSnapshot {

        MediaStyle mediaStyle = null;

        List<com.media.editor.scan.MediaBean> mediaBeans;

        ArrayList<MaterialItem.SelectedItem> styleItems;
    }

    //---------------------------------------------------------------------------------------
    // 退出编辑页
    //---------------------------------------------------------------------------------------

    final void exitQme() {
        // The activity finishes with RESULT_CANCELED and a "result" extra; exitEditor is not
        // called, so its cleanup does not run on this path.
        Intent i = new Intent();
        i.putExtra("result", "qme exit");
        getActivity().setResult(Activity.RESULT_CANCELED, i);
        getActivity().finish();
    }

    public static ViewGroup getRootLayout() {
        // Reads the static instance, so it needs a live page.
        return sInstance.rootLayout;
    }

    // 保存 草稿控件
    public static void setSaveDraftVisible(boolean bVisible) {
        updateSaveDraftVisibility(bVisible);
    }

    /**
     * Hiding also collapses bottomMenu. Showing again restores the draft text, the next button
     * and bottomMenu if it was shown when a panel hid it.
     */
    public static void updateSaveDraftVisibility(boolean bFragmentEditVisibility) {
        if (sInstance != null) {
            if (bFragmentEditVisibility) {
                if (sInstance.titleShownBeforePanel) {
                    sInstance.bottomMenu.setVisible(View.VISIBLE);
                }
                sInstance.titleShownBeforePanel = false;
                sInstance.draftText.setVisibility(View.VISIBLE);
                sInstance.nextButton.setVisibility(View.VISIBLE);
            } else {
                // |= keeps an earlier true: a first hide with the bar visible records true, a
                // second hide while it is already gone keeps true, and the next show restores the
                // bar once and clears the record.
                sInstance.titleShownBeforePanel |= sInstance.bottomLayout.getVisibility() == View.VISIBLE;
                sInstance.bottomMenu.setVisible(View.GONE);
                sInstance.draftText.setVisibility(View.GONE);
                sInstance.nextButton.setVisibility(View.GONE);
            }
        }
    }

    public static void refreshSubtitleView() {
        if (sInstance != null) {
            // Errors from the overlay are printed and ignored.
            try {
                sInstance.subtitleView.unselectCurrentView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 销毁 单项编辑按钮
    public void clearSubtitleView() {
        // Besides deselecting on the overlay, the timeline's selected range is cleared so both
        // views agree.
        if (subtitleView != null) {
            subtitleView.unselectCurrentView();
            if (timelineController != null) {
                timelineController.setSelectedRange(-1, -1);
            }
        }
    }

    //---------------------------------------------------------------------------------------
    // 按钮初始化
    //---------------------------------------------------------------------------------------

    /**
     * How the page was opened: 1 = to reopen a saved draft (setDraftPath), otherwise a new edit.
     */
    int openType;
    String draftPath;

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    /**
     * The draft file to reopen (MainActivity, VideoClipLossEvent with source 0); it is read when
     * the page's view is created.
     */
    public void setDraftPath(String draftPath) {
        this.draftPath = draftPath;
    }

    /**
     * Reads the draft set with setDraftPath into the editor: FlowLogToFile goes on writing to that
     * file, and editor_context.openDraft restores clips, stickers, audio and settings.
     */
    private void openDraftIfSet() {
        // Only opening type 1 with a path reads a draft; a new edit returns at once.
        if (openType != 1 || TextUtils.isEmpty(draftPath)) {
            return;
        }
        FlowLogToFile.getInstance().enterFromDraft();
        VideoSettingController.getInstance().fileToList(draftPath, FlowLogToFile.draftDir);
        // Cleared so a second call on this page cannot read the same draft again.
        draftPath = null;
        // The draft's stickers are now in StickerController; they are laid onto the overlay again.
        restoreStickerViews();
        // The draft's clips are in: its length on the play bar, and the bars of an edit with clips, as an add sets
        // them (dealAddResult), once the timeline's view is made.
        setClipIndex(0);
        if (EditorController.getInstance().getClipList().size() >= 1) {
            // Posted on handler2, so the bars change after the current setup has finished.
            handler2.post(() -> updateBottomBar(true, false));
        }
    }

    /**
     * The page is already open when a draft is chosen again: the current project is rebuilt in the
     * engine and playback restarts.
     */
    public void resetProject() {
        editor_context.getInstance().refreshProject(true);
    }

    /**
     * 保存草稿: writes the project json to its draft file (FlowLogToFile writes the .txt and, at most
     * every 3 s, its .backups copy in the MaterialConfig draft folder), with the frame under the
     * playhead as the project thumb, and leaves the editor; the draft list reloads through
     * ProjectManager. With no clips the button reads "delete project": the draft file is deleted.
     */
    private void saveDraft() {
        // Repeat taps are dropped by the shared ClickThrottle.
        if (!ClickThrottle.getInstance().canClick()) {
            return;
        }
        StatisticsHelper.onEvent(getContext(), "qhme_fragment_edit_btn_save_draft");
        List<MediaData> clips = EditorController.getInstance().getClipList();
        if (clips == null || clips.isEmpty()) {
            FlowLogToFile.getInstance().releaseFile(true);
            ProjectManager.getInstance().reload();
            exitEditor();
            return;
        }
        // Without a player the thumb is taken at time 0.
        long playhead = playerLayout != null ? playerLayout.getCurrentTime() : 0;
        Bitmap thumb = editor_context.getInstance().getThumbAtTime(playhead);
        if (thumb != null) {
            // The thumb goes to the cover folder as <log name>_thumb.png, named after the draft's
            // log file; the project thumb is set only when the PNG was written.
            String thumbPath = FileUtil.getDirPath("cover") + File.separator
                    + FlowLogToFile.getInstance().getLogName() + "_thumb.png";
            if (BitmapLoader.saveBitmapPng(thumb, thumbPath)) {
                editor_context.getInstance().setProjectThumb(thumbPath);
            }
        }
        // toJson gets a one-element array it can write into; this method does not read it
        // afterwards.
        boolean[] hasClip = new boolean[1];
        String projectJson = editor_context.getInstance().toJson(hasClip);
        // An empty json writes nothing, but the draft list still reloads, the toast shows and the
        // editor still closes.
        if (!TextUtils.isEmpty(projectJson)) {
            FlowLogToFile.getInstance().writeLog(projectJson, false);
        }
        ProjectManager.getInstance().reload();
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.draft_saved));
        exitEditor();
    }

    private void initTitleBar(View view) {
        // The plain buttons and the title bar's own draft and packaging buttons lead to the same
        // saveDraft and editNext.
        draftText.setOnClickListener(v -> saveDraft());
        nextButton.setOnClickListener(v -> editNext());

        RelativeLayout title_edit = view.findViewById(R.id.title_edit);
        bottomMenu = new EditTopBar(title_edit, (RelativeLayout) view) {
            // The bar's draft and packaging buttons do what draftText and nextButton do; its scale,
            // rotate and mirror tools act on the current clip as the pop listener's title-bar
            // actions do; its quality slot is Rotate right (showRotateRight).
            @Override
            public void onDraftClick() {
                saveDraft();
            }

            @Override
            public void onPackagingClick() {
                editNext();
            }

            @Override
            public void onExtraAction() {
            }

            @Override
            public void onSecondaryAction() {
            }

            @Override
            public void onHuazhiClick() {
                editPopListener.rotateRight();
            }

            @Override
            public void onScaleClick() {
                editPopListener.videoScale();
            }

            @Override
            public void onRotateClick() {
                editPopListener.rotateLeft();
            }

            @Override
            public void onVerticalMirrorClick() {
                editPopListener.verticallyMirror();
            }

            @Override
            public void onHorizontalMirrorClick() {
                editPopListener.horizontallyMirror();
            }

            @Override
            public void onMoreClick() {
            }

            @Override
            public void onHelpClick() {
            }

            // Collapsing hides title_edit, empties the media selection and tells the sticker page
            // it is no longer visible.
            protected void onCollapse(boolean animated) {
                bottomLayout.setVisibility(View.GONE);
                clearSelection();
                if (clipPanel != null) {
                    clipPanel.setUserVisibleHint(false);
                }
            }
        };
        // topBar is the same title bar: the empty/edit/delete states switch its buttons.
        topBar = bottomMenu;
        // Starts in the normal editing state: save-draft text, the draft button shown and the
        // bg_up mode icon.
        bottomMenu.setDraftText(ResourceUtil.getString(R.string.save_draft));
        bottomMenu.showDraft();
        bottomMenu.onModeChanged(R.drawable.bg_up);
        draftText.setText(ResourceUtil.getString(R.string.save_draft));
        draftText.setVisibility(View.VISIBLE);

    }

    /**
     * When editNext last ran; only written here.
     */
    long editNextTime = System.currentTimeMillis();

    /**
     * Leaves for the next step: saves the first clip's thumb and the background colour, closes the
     * keyframe pop and overlay selection, pauses the player and removes its surface, then opens
     * the export quality dialog overseas or PackagingFragment otherwise.
     */
    final void editNext() {
        editNextTime = System.currentTimeMillis();
        Logger2.log("Milo", "current state is " + PlayerLayoutControler.getInstance().getCurState());
        //1.---数据准备---
        initClipData();
        saveBgColor();
        StatisticsHelper.onEvent(getContext(), "qhme_fragment_edit_btn_continue");
        editor_context.getInstance().checkPoint(TAG, "edit next begin...");
        //2.---关闭特效 面板等
        if (subtitleView != null) {
            if (keyFramePopListener != null) {
                keyFramePopListener.onKeyFramePopDismiss(null);
            }

            subtitleView.unselectCurrentView();

            if (timelineController != null) {
                timelineController.setSelectedRange(-1, -1);
            }
        }
        //3.---释放播放器等资源
        if (playerLayout != null) {
            playerLayout.dealStartPause();
            playerLayout.removeSufaceView();
        }
        // From here onPlaybackProgress ignores time updates; onResume, onHiddenChanged and
        // onViewCreated clear the flag again.
        editNextPending = true;

        if (subtitleView != null) {
            subtitleView.hideXunfeiSubtitles();
        }

        //4.---导出配置界面调出---
        if (MediaApplication.isOverSea()) {
            // Overseas builds stop here with the export quality dialog open.
            openExportSettings();
            return;
        }
        //5.---导出页面---
        playerLayout.setOldState(true);
        PackagingFragment packagingFragment = new PackagingFragment();

        packagingFragment.setContext(context);
        // The packaging page opens through FragmentNavigator2, then the draft list reloads.
        FragmentNavigator2.navigate(packagingFragment, 0, 0, 0, 0);
        ProjectManager.getInstance().reload();
        editor_context.getInstance().checkPoint(TAG, "edit next end.");
    }

    protected void openExportSettings() {
        // A second call within 1000 ms of the last accepted one is ignored; with Math.abs, a clock
        // set back by less than a second also blocks it.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        editor_context.getInstance().checkPoint(TAG, "BEGIN EXPORT SETTING...");

        ExportQualitySelector.getInstance().show(getActivity(), true);

    }

    @Override
    public void doNext(boolean bExportRightAway) {
        // Same 1000 ms guard as openExportSettings, kept in its own field.
        if (Math.abs(System.currentTimeMillis() - lastDuration) < 1000) {
            return;
        }
        lastDuration = System.currentTimeMillis();
        VideoSettingController.getInstance().setOutputFilePath("");//恢复输出文件地址
        saveBgColor();
        // The editor's sayBye(true) runs before the stickers are drawn for export.
        editor_context.getInstance().getEditor().sayBye(true);
        isDragging = false;
        createSticker(bExportRightAway);
    }

    private void createSticker(boolean bExportRightAway) {
        editor_context.getInstance().checkPoint(TAG, "CREATE STICKER BEGIN...");

        // Stickers are rendered for the activity before the publish page opens, and the quality
        // dialog is dismissed only after that page is shown.
        playerLayout.getSubtitleView().updateStickers(getActivity());

        editor_context.getInstance().checkPoint(TAG, "CREATE STICKER END.");
        openPublish();
        ExportQualitySelector.getInstance().dismissCustomDialog();
    }

    //---------------------------------------------------------------------------------------
    // back
    //---------------------------------------------------------------------------------------

    /**
     * 打开发布页面
     */
    protected void openPublish() {
        BaseFragment.showFragment(context, ComposeFragment.newInstance("fragment_edit", 0, ""));
    }

    public void handleBack(Runnable runnable) {
        if (!ClickThrottle.getInstance().canClick()) {
            return;
        }
        // Reset first, so the check below sees true only if the dialog's confirm already ran.
        cancelledTransfer = false;

        // With no AI subtitle transfer running, showConfirmDialog returns false and the page exits
        // at once, running the caller's runnable last. With a transfer running the dialog shows,
        // and its confirm button exits instead, without that runnable.
        if (!showConfirmDialog(ResourceUtil.getString(R.string.operation_lead_subtitle_transfer_fail_are_you_save), () -> {
            StatisticsHelper.onEvent(getContext(), "qhme_fragment_edit_btn_back");
            initClipData();
            exitEditor(new Runnable[0]);
        }) || cancelledTransfer) {
            StatisticsHelper.onEvent(getContext(), "qhme_fragment_edit_btn_back");
            initClipData();
            exitEditor(new Runnable[]{runnable});
        }
    }

    // 安全处理的退出键
    final void onBackPressed2() {
        if (!ClickThrottle.getInstance().canClick()) {
            return;
        }

        // A running AI subtitle transfer asks first; its confirm exits.
        if (showConfirmDialog(ResourceUtil.getString(R.string.operation_lead_subtitle_transfer_fail_are_you_save), () -> {
            StatisticsHelper.onEvent(getContext(), "qhme_fragment_edit_btn_back");
            initClipData();
            exitEditor(new Runnable[0]);
        })) {
            return;
        }
        // Then a running record transfer; its confirm also stops that transfer before exiting.
        if (showXunfeiConfirmDialog(ResourceUtil.getString(R.string.operation_lead_subtitle_transfer_fail_are_you_save), () -> {
            StatisticsHelper.onEvent(getContext(), "qhme_fragment_edit_btn_back");
            initClipData();
            exitEditor(new Runnable[0]);
        })) {
            return;
        }
        // No transfer running: leave at once.
        StatisticsHelper.onEvent(getContext(), "qhme_fragment_edit_btn_back");
        initClipData();
        exitEditor(new Runnable[0]);
    }

    // 这个是 退出键 所有退出点
    public void exitWithRunnable(Runnable run) {
        // Unlike the back paths, no transfer check or click throttle applies here.
        initClipData();
        exitEditor(new Runnable[]{run});
    }

    /**
     * Returns true when an AI subtitle transfer is running and a confirm dialog was shown; the
     * caller then waits for the dialog. Confirm sets cancelledTransfer, dismisses and runs the
     * given action, while cancel only dismisses. With no helper or no transfer it returns false
     * and shows nothing.
     */
    private boolean showConfirmDialog(String ok, Runnable run) {
        if (aiSubtitleHelper == null) {
            return false;
        }

        if (aiSubtitleHelper.isTransferring) {
            ConfirmDialog2 dialog = new ConfirmDialog2(getContext()).setMessage(ok, true);
            dialog.setStyle(0).setPositiveButton((ConfirmDialog2.ClickButton) view -> {
                cancelledTransfer = true;
                dialog.dismiss();
                run.run();
            }, ResourceUtil.getString(R.string.confirm), "").
                    setNegativeButton(view -> dialog.dismiss(), ResourceUtil.getString(R.string.cancel), "");
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Same contract for the record subtitle transfer of XunfeiRecordSubtitleManager; its confirm
     * stops that transfer with stopTransfer(true) before running the action.
     */
    private boolean showXunfeiConfirmDialog(String ok, Runnable run) {
        if (recordHelper == null) {
            return false;
        }

        if (recordHelper.transferring) {
            ConfirmDialog2 dialog = new ConfirmDialog2(getContext()).setMessage(ok, true);
            dialog.setStyle(0).setPositiveButton((ConfirmDialog2.ClickButton) view -> {
                cancelledTransfer = true;
                dialog.dismiss();
                recordHelper.stopTransfer(true);
                run.run();
            }, ResourceUtil.getString(R.string.confirm), "").
                    setNegativeButton(view -> dialog.dismiss(), ResourceUtil.getString(R.string.cancel), "");
            dialog.show();
            return true;
        }
        return false;
    }

    //---------------------------------------------------------------------------------------
    // 删除图层
    //---------------------------------------------------------------------------------------

    public boolean removeOverlay(boolean playerContinue) {
        // Full-area touch is marked on the overlay even when there is nothing to remove.
        subtitleView.setSubtitleViewTouchFullTouchMark(true);
        // Only while the bottom bar view is still attached: it and the overlay container are
        // removed, the top tools return and the play bar shows, continuing playback when asked.
        // Returns whether anything was removed.
        if (rootLayout.indexOfChild(bottomBarView) != -1) {
            rootLayout.removeView(bottomBarView);
            if (rootLayout.indexOfChild(overlayContainer) != -1) {
                rootLayout.removeView(overlayContainer);
            }
            bottomMenu.setTopToolVisible(true);
            PlayerLayoutControler.getInstance().setPlayerControlBarVisible(null, true, playerContinue);
            return true;
        }
        return false;
    }

    private void clearSelection() {
        // Clears the kept selection and the picker's static map, then pushes the empty list to
        // both pickers so they show nothing selected.
        selectedItems.clear();
        SelectResFragment.clearSelectionMap();
        if (selectItemsFragment != null)
            selectItemsFragment.setSelectedItems(selectedItems);
        if (resourceSelection != null) {
            resourceSelection.updateSelection(selectedItems);
        }
        selectedItems.clear();
    }

    //处理转场效果

    public void setCutTo(int position, long startAbsTime, long relativeTime) {
        if (EditorController.getInstance().getClipList() == null) {
            return;
        }

        // position is a clip index; a null list or an index out of range does nothing.
        if (EditorController.getInstance().getClipList().size() > position && position >= 0) {
            MediaData mediaData = EditorController.getInstance().getClipList().get(position);

            ClipInfo mClipInfo = SlideController.getClipInfoMap().get(position);
            CourseLogger.log("cut02", "Fragment_Edit-setCutTo-mClipInfo.lStartTime->" + (mClipInfo != null ? mClipInfo.lStartTime : null));
            CourseLogger.log("cut02", "Fragment_Edit-setCutTo-frontStartTime_->" + startAbsTime + "-latterStartTime_->" + relativeTime);
            if (mediaData != null && mClipInfo != null) {
                // The end passed is relativeTime plus the clip's timeline length: lStartTime 1000,
                // lEndTime 4000 and relativeTime 500 give 3500.
                showCutToFragment(mediaData, position, relativeTime, mClipInfo.lEndTime + relativeTime - mClipInfo.lStartTime, startAbsTime);
            }
        }
    }

    private void showCutToFragment(MediaData mediaData, int mediaDataIndex, long startTime, long endTime, long frontStartTime) {
        ClipInfo mClipInfo = SlideController.getClipInfoMap().get(mediaDataIndex);
        CourseLogger.log("cut02", "Fragment_Edit--setCutTo--startTime->" + startTime + "-endTime->" + endTime + "-frontStartTime->" + frontStartTime + "-mediaDataIndex->" + mediaDataIndex);
        if (mediaData == null || mClipInfo == null) {
            return;
        }
        float duration = endTime - startTime;//后面的开始时间与结束时间之间差值
        float durationF = startTime - frontStartTime;//前面的开始时间与后面的开始时间之差
        if (mediaData.cutToType == -1 || CutToFragment.TransitionEntry.indexMap.containsKey(mediaData.cutToType) || CutToFragment.historyIndexMap.containsKey(mediaData.cutToType)) {
            // For these transition types the frame count is added to the front gap at 40 ms per
            // frame, in the same unit as the times. For example, 8 frames adds 320. A front gap of
            // 250 would then become 570 and pass the 400 check below.
            durationF += mediaData.cutToFrameNum * 40;
        }

        // Both gaps must reach 400: a later clip only 300 long is refused whatever its front gap.
        if (duration < 400 || durationF < 400) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.video_short_cannot_add_transition));
            return;
        }

        // CutToFragment applies the transition itself; when its panel closes (cancel or confirm)
        // the timeline is redrawn so the transition marks match.
        Runnable refreshTimeline = () -> {
            if (timelineController != null) {
                timelineController.refreshViews();
            }
        };
        CutToFragment.CutToBean bean = new CutToFragment.CutToBean(mediaData, mediaDataIndex, startTime, endTime, frontStartTime, this, refreshTimeline, refreshTimeline);

        CutToFragment cutToFragment = CutToFragment.newInstance(bean);
        // CutToFragment.newInstance returns a panel that must be attached before it can show.
        if (!cutToFragment.attached) {
            return;
        }
        cutToFragment.setHeight(R.id.fl_music_container);
        cutToFragment.show(getChildFragmentManager(), "CutToFragment");
    }

    final void showSubtitleMaterial() {
        // Adding a new subtitle starts with nothing selected on the overlay; modifying keeps the
        // selection.
        if (FragmentSubtitleClassify.operateStyle == SubtitleOperateStyleEnum.ADD) {
            subtitleView.unselectCurrentView();
        }
        subtitleView.isEditing = true;
        subtitleView.setMaterialLayoutVisible(true);
        if (subtitleClassifyFragment != null) {
            subtitleClassifyFragment.setVisibleToUser(true);
        }
        // The material panel takes the space of the title bar, so the draft and next buttons stay
        // hidden until hideSubtitleMaterial shows them again.
        setSaveDraftVisible(false);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
    }

    final void hideSubtitleMaterial() {
        subtitleView.isEditing = true;
        subtitleView.setMaterialLayoutVisible(false);

        if (subtitleClassifyFragment != null) {
            // -1 clears which subtitle the panel was editing.
            subtitleClassifyFragment.setSubtitleId(-1);
            subtitleClassifyFragment.setVisibleToUser(false);
        }
        setSaveDraftVisible(true);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
    }

    public void resetSubtitle() {
        subtitleView.unselectCurrentView();
        subtitleView.isEditing = true;
        subtitleView.setMaterialLayoutVisible(true);
        // Deselects everything, opens the material layout and forgets currentSticker, with the
        // draft controls hidden.
        currentSticker = null;
        setSaveDraftVisible(false);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
    }

    // 禁用按钮功能

    public void showSubtitleLayout() {
        subtitleView.isEditing = true;
        subtitleView.setMaterialLayoutVisible(false);

        // The compare button hides (setTouchEnabled) while the subtitle layout closes and the
        // title bar comes back.
        setTouchEnabled(false);
        setSaveDraftVisible(true);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
    }

    //---------------------------------------------------------------------------------------
    // 录音逻辑
    //---------------------------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recordClick(EventbusEvents.RecordSelectedEvent recordEvent) {
        if (recordEvent == null) return;
        String s = "点击了录音";
        Log.d("mtest", s);
        if (recordEvent.recordBean == null) return;
        // Voice-to-words must be on in cloud config; startRecord then acts on the selected
        // audioBean, not on the event's bean, and without auto start.
        if (!CloudConfig.isShowVoiceToWords()) {
            return;
        }
        startRecord(false);
    }

    final void startRecord(boolean autoStart) {
        // Only a selected RecordBean can be transcribed.
        if (audioBean == null) {
            return;
        }

        if (!(audioBean instanceof RecordBean)) {
            return;
        }

        // The transfer parameters are filled on the bean first and then read back; without them
        // nothing starts.
        audioBean.setXFSubtitleVoiceTransferValue();
        SubtitleClipParams clipParams = audioBean.getXfSubtitleVoiceTransfer();
        if (clipParams == null) {
            return;
        }
        if (!MediaApplication.isOverSea()) {
            // Domestic builds require a login only for auto start; the login page opens with TAG
            // handed to LoginManager2, and this call ends.
            if (getActivity() != null && !getActivity().isDestroyed() && autoStart && !AccountManager.getInstance(getActivity()).isLoggedIn()) {
                LoginManager2.setTag(TAG);
                LoginManager2.getInstance().startLogin(getActivity());
                return;
            }
        }
        // 2、获取字幕和贴纸，如果正对着贴纸的话 其他情况都是null
        NewStickerSlideView stickerRangeSlideView = timelineController.getStickerSlideView();
        XunfeiSubtitleSticker subtitleSticker = this.currentSticker != null && this.currentSticker instanceof XunfeiSubtitleSticker ? (XunfeiSubtitleSticker) this.currentSticker : null;
        if (recordHelper != null) {
            // The transfer starts from the playhead kept in baseDuration.
            long seekOffset = getSharedOffset();
            recordHelper.startVoiceTransfer(clipParams, subtitleView, subtitleSticker, this, stickerRangeSlideView, seekOffset, autoStart);
        }
        if (getContext() != null && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(getContext(), "qhme_record_ksubtitle_menu_click");
        }
    }

    // 去掉空格和表情后，含有数字、字母或汉字才算有效文字
    private boolean isValidText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Only the ASCII space is removed; other whitespace stays.
            text = text.replaceAll(" ", "");
            // Characters in the listed ranges are stripped before the checks.
            Pattern p = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]|[\uE000-\uF8FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            Matcher matcher = p.matcher(text);
            if (matcher.find()) {
                text = matcher.replaceAll("");
            }
            // Text made only of spaces and stripped characters is invalid.
            if (TextUtils.isEmpty(text)) {
                return false;
            } else {
                // Then one digit, one ASCII letter or one character in the CJK range is enough:
                // "ok" passes, while "，。" has none of them and fails.
                Pattern number = Pattern.compile("[0-9]");
                Matcher m2 = number.matcher(text);
                if (m2.find()) {
                    return true;
                }
                Pattern alpha = Pattern.compile("[a-zA-Z]");
                Matcher m3 = alpha.matcher(text);
                if (m3.find()) {
                    return true;
                }
                Pattern chinese = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher m1 = chinese.matcher(text);
                if (m1.find()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addAudioBean(BaseAudioBean bean) {
        if (audioBeansBySubtitleId != null) {
            // The first bean for a subtitle id starts its list; later ones are appended to it.
            if (!audioBeansBySubtitleId.containsKey(bean.getSubtitleId())) {
                ArrayList<BaseAudioBean> audioList = new ArrayList<>();
                audioList.add(bean);
                audioBeansBySubtitleId.put(bean.getSubtitleId(), audioList);
            } else {
                ArrayList<BaseAudioBean> audioList = audioBeansBySubtitleId.get(bean.getSubtitleId());
                if (audioList != null) {
                    audioList.add(bean);
                }
            }
        }
    }

    private void removeAudioForSticker(BaseSticker subtitle) {
        if (audioBeansBySubtitleId == null || subtitle == null) return;
        ArrayList<BaseAudioBean> audioBens = audioBeansBySubtitleId.get(subtitle.getId());
        if (audioBens != null) {
            boolean needRemove = false;
            // Every bean whose recorded text differs from the subtitle's current text is removed
            // from AudioBeanManager; beans with no recorded text are kept.
            for (int i = 0; i < audioBens.size(); i++) {
                BaseAudioBean bean = audioBens.get(i);
                if (bean != null && bean.getSubtitleText() != null) {
                    String audioSubtitle = bean.getSubtitleText();
                    if (!audioSubtitle.equals(subtitle.getText())) {
                        AudioBeanManager.getInstance().removeAudio(bean);
                        needRemove = true;
                    }
                }
            }
            // If any was removed, the whole list for this id is emptied, including beans whose
            // text still matched, which stay in AudioBeanManager but leave this map.
            if (needRemove) {
                audioBens.clear();
            }
        }
    }
    /**
     * The playhead time from the last onPlaybackProgress; static, so getSharedOffset and other
     * pages read the same value.
     */
    public static long baseDuration = 0l;
    private SurfaceOutRelative surfaceOutRelative;
    VideoSplitEditFL videoSplitEdit;

    /**
     * A pop built for the current sticker but not always shown, such as the keyframe pop or a
     * dynamic or pixelated picture-in-picture pop; copy, delete and getPopLabel consult it when
     * EditPopManager has no top pop.
     */
    private LayoutPop activePop;
    /**
     * Index of the clip selected through onTrackChanged, or -1; onStateToggled restores
     * currentClip from it.
     */
    int clipIndex2;
    /**
     * Index last passed to setClipIndex; addFreezeFrame, isCopyEnabled and addEffectAtTime's -1
     * default use it.
     */
    int clipIndex = -1;
    private int lastIndex = -1;
    long createTime = System.currentTimeMillis();
    long lastActionTime = 0;
    boolean isScrolling = false;
    float scaleValue = 0.0F;

    void addSubtitleAsTts(BaseSticker sticker) {
        // Audio of currentSticker whose text changed is removed first, whichever sticker is being
        // read now.
        removeAudioForSticker(currentSticker);
        CourseLogger.log("dbg02", "Fragment_Edit--OnSelectTag--addTTSToLine--->");
        if (sticker == null) {
            return;
        }

        BaseAudioBean.AudioBean bean = new BaseAudioBean.AudioBean();
        bean.title = sticker.getText();
        bean.vip = 1;
        // the speech file TtsSaveHelper wrote for this text
        bean.qme_path = ttsSavePath;
        long begin = sticker.getStartTime();
        AudioPlayerManager.getInstance().setAudioBean(bean);
        // createAudioBean builds the bean at the sticker's start from the bean handed to
        // AudioPlayerManager just above.
        BaseAudioBean addBean = AudioPlayerManager.getInstance().createAudioBean(getContext(), begin, bean.vip);
        if (addBean != null) {
            // The bean is marked as TTS and tied to the subtitle by id and text, so
            // removeAudioForSticker can find it when the text changes.
            addBean.setIsTTS(1);
            addBean.setSubtitleId(sticker.getId());
            addBean.setSubtitleText(sticker.getText());
            addAudioBean(addBean);
            long time = addBean.getStartTime() + addBean.getDuration();
            // Audio running past the project's end is cut 40 before it: with a 10000 project, a
            // start of 8000 and 3000 of speech, the end becomes 9960, and TtsTrimTask follows a
            // second later on handler2.
            if (time > PlayerLayoutControler.getInstance().getDuration()) {
                addBean.setEndTime(PlayerLayoutControler.getInstance().getDuration() - 40);
                handler2.postDelayed(new TtsTrimTask(this), 1000);

            }
            // The player stops and is told to seek to the new audio's start before the bean is
            // added.
            PlayerLayoutControler.getInstance().stop();
            PlayerLayoutControler.getInstance().needSeek(addBean.getStartTime());
            AudioBeanManager.getInstance().addAudio(addBean);
            CourseEventTracker.getInstance().record(getContext(), "audio");
        }
    }

    private void initEditViews(View view) {
        PlayerLayoutControler.getInstance().showPlayControlLayout();
        // The choice bar uses icon mode and reports choices through CachedChoiceListener.
        materialHelper = new ChoiceBarView(view).setIconMode(true).setChoiceListener(new CachedChoiceListener(this));
        stickerTextListener = new StickerTextListener(this);
        effectEditListener = new StickerEffectEditListener(this);
        // These listeners are built once; EditPopManager and PopCacheCleaner get the same
        // editPopListener below, so pops opened elsewhere report back to this page.
        editPopListener = new FragmentEditPopListener(this);
        pipEditListener = new PipEditActions(this);
        keyFramePopListener = new KeyFramePopListener(this);
        stickerViewListener = new EditBarClickListener(this);
        // The edit bar wraps llEditBar, the same view menuBar holds.
        editBarView = new StickerTimelineView(context, view.findViewById(R.id.llEditBar), stickerViewListener);
        EditPopManager.getInstance().setPopListener(editPopListener);
        PopCacheCleaner.getInstance().setPopListener(editPopListener);
    }

    public void seekAndApplySticker(boolean reset, boolean immediateSeek, long playbackTime, boolean useOriginal, boolean restartPlayback, EffectSticker sticker) {
        // The playback controller is made on first use.
        if (effectHelper == null) {
            effectHelper = new StickerPlaybackController();
        }
        // reset restores normal playback, releases the effect preview and scrolls the timeline to
        // the given time.
        if (reset) {
            effectHelper.restorePlayback = true;
            effectHelper.release();
            timelineController.scrollToTime(playbackTime);
        }
        if (immediateSeek && playerLayout != null) {
            playerLayout.seekTo(playbackTime);
        }
        // Applying the sticker is posted with no delay, so it runs after the current call returns;
        // a null sticker skips it.
        if (useOriginal) {
            if (sticker == null) {
                return;
            }
            common.TaskExecutor.runDelayed(new StickerApplyTask(this, sticker, restartPlayback, playbackTime), 0);
        }
    }

    void openStickerEditor(MediaData clip, int tag, QhEffectFilter cacheData, int cacheTag, boolean isInCache) {
        if (clip == null) {
            return;
        }
        // New effects start at the playhead; replacing a cached one keeps that effect's start.
        long addedTime = getSharedOffset();
        if (isInCache) {
            BaseSticker b = StickerController.getInstance().getSticker(tag);
            if (b == null || !(b instanceof EffectSticker)) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.canot_replace_effect));
                return;
            }
            addedTime = b.getStartTime();
        }
        // When replacing, addEffectAtTime only checks the range; for a new effect it also checks
        // that a default-length effect fits. Its result, the time inside the clip's source,
        // becomes the third setData value; null means no room and nothing opens.
        Long endTime = addEffectAtTime(addedTime, cacheTag, isInCache, true);
        if (endTime == null) {
            return;
        }

        // The panel hides the draft controls; the timeline and overlay selection are cleared and
        // playback pauses.
        setSaveDraftVisible(false);
        OnDecorationSelectedListener fragment = OnDecorationSelectedListener.getInstance();
        fragment.setCallback(this, isInCache);
        fragment.setData(clip, addedTime, endTime);
        fragment.setFilter(tag, cacheData);
        fragment.show(getChildFragmentManager(), "fragmentSubtitleStickerContainer", R.id.flContainer);
        if (timelineController != null) {
            timelineController.setSelectedRange(-1, -1);
        }
        if (subtitleView.selectionListener != null) {
            subtitleView.selectionListener.onActionChanged(-1);
        }
        PlayerLayoutControler.getInstance().pause();
    }

    final void addFreezeFrame() {

        // Any sound from AudioPlayHelper stops first.
        AudioPlayHelper.getInstance().stop();
        if (clipIndex < 0) {
            return;
        }
        if (EditorController.getInstance().getClipList() == null) {
            return;
        }
        if (EditorController.getInstance().getClipList().size() <= clipIndex) {
            return;
        }

        LoadingHelper.getInstance().show(getActivity());
        MediaData mediaData = EditorController.getInstance().getClipList().get(clipIndex);
        // Pictures cannot be frozen.
        if (mediaData.type == MediaData.TYPE_IMAGE) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.pic_not_support_freeze));
            LoadingHelper.getInstance().dismiss();
            return;
        }

        if (mediaData.cutToType >= 0 && mediaData.cutToFrameNum > 0) {
            //当前片段带过渡特效时，定帧位置必须在过渡所需时长之后
            long lBeginTime = timelineController.getClipStartTime(clipIndex);
            ClipInfo hClipInfo = SlideController.getClipInfoMap().get(clipIndex);
            long clipStartTime = hClipInfo.lStartTime;
            CourseLogger.log("dbg02", "190617s-Fragment_Edit-videoSilenceFrame" +
                    "\n-hClipInfo.lStartTime->" + hClipInfo.lStartTime +
                    "-hClipInfo.lEndTime->" + hClipInfo.lEndTime +
                    "\n-mediaData.beginTime->" + mediaData.beginTime +
                    "-mediaData.endTime->" + mediaData.endTime +
                    "\n-mediaData.beginClipTime->" + mediaData.beginClipTime +
                    "-mediaData.endClipTime->" + mediaData.endClipTime +
                    "\n-mediaData.beginCropTime->" + mediaData.beginCropTime +
                    "-mediaData.endCropTime->" + mediaData.endCropTime +
                    "\n-lBeginTime->" + lBeginTime);
            // With a transition on this clip, the value getClipStartTime gives must be at least
            // frames × 40 + 10: 8 frames needs 330.
            if (lBeginTime < mediaData.cutToFrameNum * 40L + 10) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.transition_not_support_freeze));
                LoadingHelper.getInstance().dismiss();
                return;
            }
        } else {
            try {
                if (EditorController.getInstance().getClipList().size() > clipIndex + 1) {
                    MediaData itemInfo = EditorController.getInstance().getClipList().get(clipIndex + 1);
                    if (itemInfo.cutToType >= 0 && itemInfo.cutToFrameNum > 0) {
                        //如果视频的结束位置 到开始位置，小于下一个视频特效的需要时间长度，不满足不能加定帧
                        if (timelineController.getClipStartTime(clipIndex) > (float) (mediaData.endTime - mediaData.beginTime) - (itemInfo.cutToFrameNum * 40L + 10)) {
                            ToastUtils.showShortToast(ResourceUtil.getString(R.string.transition_not_support_freeze));
                            LoadingHelper.getInstance().dismiss();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //统计添加定帧
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "0");
        StatisticsHelper.onEventWithParams(getContext(), "qhme_video_edit_freeze_frame", map);
        // The frame is taken from the source file at the time offset the timeline reports for the
        // playhead, and FrameCaptureCallback receives it together with the clip.
        ClipTimeData hClipTimeData = timelineController.getClipTimeData();
        final String file = hClipTimeData.strFilePath;
        long lBeginTime = hClipTimeData.lTimeDiff;
        editor_context.getInstance().captureVideoFrame(file, lBeginTime, 0, 0, -1, -1, new FrameCaptureCallback(this, mediaData));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RefreshAudioEvent event) {
        if (event != null) {
            // The refresh runs 500 ms later on handler2.
            handler2.postDelayed(new RefreshAudioTask(this), 500);
        }
    }

    void addMusicFromFile(MediaBean audioPath) {
        BaseAudioBean.AudioBean bean = new BaseAudioBean.AudioBean();
        bean.qme_path = audioPath.path;
        int index = audioPath.path.lastIndexOf("/");
        int lastSuffix = audioPath.path.lastIndexOf(".");
        // The title is the file name without folder and extension: "/music/song.mp3" gives "song";
        // a path lacking either mark gets no title.
        if (index != -1 && lastSuffix != -1) {
            bean.title = audioPath.path.substring(index + 1, lastSuffix);
        }
        bean.duration = "" + audioPath.duration + "";
        bean.author = "";
        bean.playOffsetTime = 0;
        // curTime is the project length, the limit the new audio must start before.
        long curTime = getCurrentPosition();
        long start = getSharedOffset();
        List<BaseAudioBean> audioList = AudioBeanManager.getInstance().getAudioList();
        if (audioList != null) {
            // Only a playhead of -1 searches for the end of the first music bean past it to start
            // after; with no audio list the start is 0.
            if (start == -1) {
                Iterator<BaseAudioBean> it = audioList.iterator();
                while (it.hasNext()) {
                    BaseAudioBean temp = it.next();
                    if (temp == null || temp.getStartTime() < 0 || temp.getDuration() <= 0)
                        continue;

                    if (temp.getType() == BaseAudioBean.TYPE_MUSIC && start < temp.getEndTime()) {
                        start = temp.getEndTime();
                        break;
                    }
                }
            }
        } else {
            start = 0;
        }

        // The start must be more than 40 before the end: a 10000 project refuses a start of 9970.
        if (start + 40 >= curTime) {
            ToastHelper.showToast(getActivity(), ResourceUtil.getString(R.string.cannot_add_music));
            return;
        }

        long addTime = start != -1 ? start : 0;
        AudioPlayerManager.getInstance().setAudioBean(bean);

        BaseAudioBean addBean = AudioPlayerManager.getInstance().createAudioBean(getContext(), addTime, null);
        AudioFileHelper.addAudio(getContext(), addBean);
        AdSwitchHelper.audioAdded = true;
    }

    public void releaseVideoSplit() {
        splitEditLayout = null;
    }

    public VideoSplitEditFL bindVideoEditFragment(VideoEditFragment fragment) {
        // The layer is the one videoScaleView (FragmentEditPopListener) built.
        if (splitEditLayout != null) {
            splitEditLayout.setVideoEditFragment(fragment);
        }

        return splitEditLayout;
    }

    public void startRecording(MusicSelectFragment callback, int offsetInBase) {
        CourseLogger.log("dbg02", "Fragment_Edit--showRecord-onRecord-->");
        if (!Tools.checkPermission(context, Manifest.permission.RECORD_AUDIO)) {
            Tools.requestPermissions(context, ResourceUtil.getString(R.string.permission_record), new String[]{Manifest.permission.RECORD_AUDIO});
            return;
        }
        // Same limit of 100 before the end as recordAudio.
        long targetTs = timelineController.getCurrentTime();
        if (PlayerLayoutControler.getInstance().getDuration() - targetTs < 100) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.record_reach_edit_tail_cannot_add));
            return;
        }

        RecordFragment addReord = RecordFragment.getInstance();
        if (!addReord.attached) {
            return;
        }
        //统计录音点击
        StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_record_enter_click");
        int selectedIndex = getEffectCount();
        //播放暂停
        PlayerLayoutControler.getInstance().dealStartPause();
        // SeekTask and SeekTaskAlt carry the start time; AudioAddCallback takes the saved take.
        addReord.setCallbacks(callback, new SeekTask(this, targetTs), new SeekTaskAlt(this, targetTs), new AudioAddCallback(this));
        addReord.setHeight(R.id.fl_music_container);
        addReord.setHeight(R.id.music_frame);
        addReord.show(getChildFragmentManager(), RecordFragment.TAG7);
    }

    public void enterStickerMode() {
        subtitleView.deselectCurrentView();
        if (timelineController != null) {
            timelineController.setSelectedRange(-1, -1);
        }
        //播放暂停
        PlayerLayoutControler.getInstance().pause();
        //统计标签入口点击数
        StatisticsHelper.onEvent(context, "qhme_video_start_sticker");
        // The sticker page, kept in clipPanel, is shown in the panel container as StickerEncapsulationHelper shows its pages.
        if (clipPanel == null) {
            clipPanelHelper = (StickerHelper) new StickerHelper(this).setContainerId(R.id.flContainer);
            clipPanel = new StickerClassifyFragment();
            clipPanel.setPageStateHelper(clipPanelHelper);
            clipPanel.setMaterialCallback(this);
            clipPanelHelper.setContentFragment(clipPanel);
        }
        clipPanelHelper.show();
        // Runs the pending transaction now, so the sticker page is added before it is told it is
        // visible.
        getChildFragmentManager().executePendingTransactions();
        clipPanel.setUserVisibleHint(true);
    }

    public OnEditPopListener getPopListener() {
        return editPopListener;
    }

    /**
     * Removes the filter name label from the preview only when hide is false; true does nothing.
     */
    public void updateLutName(boolean hide) {
        if (filterPreviewView == null)
            return;
        if (!hide)
            filterPreviewView.removeLutName();
    }

    public void showAudioPanel(int index) {
        // The panel is a shared instance that must already be attached.
        audioSelector = MeihuaFragment.getInstance();
        if (!audioSelector.attached)
            return;
        audioSelector.bottomFragment = this;
        audioSelector.setTouchListener(this);
        audioSelector.setCoverProvider(this);
        filterPreviewView.setTouchScrollCallback(audioSelector);
        int index2 = getEffectCount();
        audioSelector.setHeight(R.id.fl_music_container);
        // A clip start of -1 counts as 0.
        long actStart = timelineController.getClipStartTime(getEffectCount());
        if (actStart == -1)
            actStart = 0;
        PIPVideoSticker pipSticker = getPipSticker();
        audioSelector.setData(baseDuration, pipSticker, subtitleView, index2, this);

        audioSelector.setCallbacks(new PipGestureResetTask(this), new RefreshTimelineTask(this));
        int curIndex = getEffectCount();

        // Without a current clip the index falls back by playhead: at or before 0 the first clip,
        // at or past the total length the last; otherwise it stays -1.
        if (curIndex == -1) {
            try {
                if (getSharedOffset() <= 0) {
                    curIndex = 0;
                } else if (getSharedOffset() >= playerLayout.getTotalDuration()) {
                    curIndex = editor_context.getInstance().getClipList().size() - 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        final boolean ready = isPreviewReady();
        audioSelector.setFilterParams(ready, curIndex, this, new LutCallbackWithSeek(this, actStart));
        int seekIndex = getEffectCount();
        boolean stopped = isPreviewPaused();
        // While paused, the clip index selected through onTrackChanged is used instead of the clip
        // under the playhead.
        if (stopped) {
            seekIndex = clipIndex2;
        }
        audioSelector.setQualityParams(stopped, seekIndex, this, new LutCallback(this, actStart));
        audioSelector.setStartTab(index);
        audioSelector.setTabListener(this);
        audioSelector.setCurTime(timelineController.getClipStartTime(getEffectCount()));
        audioSelector.show(getChildFragmentManager(), MeihuaFragment.TAG);
        //播放暂停
        PlayerLayoutControler.getInstance().dealStartPause();
        // The overlay's selection listener is told no action is active.
        if (subtitleView.selectionListener != null) {
            subtitleView.selectionListener.onActionChanged(-1);
        }

    }

    public void showAudioEffectPanel(int type) {
        EditBottomMeihuaFragment fragment = EditBottomMeihuaFragment.getInstance();
        if (!fragment.attached)
            return;
        int index = getEffectCount();
        // Without a valid current clip nothing opens.
        if (index < 0 || EditorController.getInstance().getClipList() == null || EditorController.getInstance().getClipList().size() <= index) {
            return;
        }
        MediaData md = EditorController.getInstance().getClipList().get(index);
        fragment.setHeight(R.id.fl_music_container);
        // isClipScaledBeyondScreen tells the panel whether the clip already fills the frame.
        fragment.setMediaInfo(isClipScaledBeyondScreen(), this);
        fragment.setMode(type);
        fragment.show(getChildFragmentManager(), MeihuaFragment.TAG);
        //播放暂停
        PlayerLayoutControler.getInstance().dealStartPause();
        if (subtitleView.selectionListener != null) {
            subtitleView.selectionListener.onActionChanged(-1);
        }

    }

    //当前片段宽高比与画面一致，或已放大到铺满画面时返回true
    public boolean isClipScaledBeyondScreen() {
        int index = getEffectCount();
        CourseLogger.log("dbg02", "Fragment_Edit-onBeiJingClick-scale-mSlide.getSpliteIndex()->" + index);
        if (index >= 0 && index < SlideController.getClipInfoMap().size()) {
            MediaData mediaData = EditorController.getInstance().getClipList().get(index);
            CourseLogger.log("dbg02", "Fragment_Edit-onBeiJingClick-mMediaData->" + mediaData);
            if (mediaData != null) {
                float width = mediaData.frame_width;
                float height = mediaData.frame_height;
                // A clip turned 90 or 270 degrees, by its direction or its angle, swaps width and
                // height.
                if (mediaData.getDirect() == 90 || mediaData.getDirect() == 270 || mediaData.mAngle == 90f || mediaData.mAngle == 270f) {
                    float temp = height;
                    height = width;
                    width = temp;
                }
                float perWh = width / height;
                float differ = Math.abs(SimpleEditConfig.aspectRatio - perWh);
                CourseLogger.log("dbg02", "Fragment_Edit-onBeiJingClick-Fragment_SimpleEdit.BaseShowWH_Per->"
                        + SimpleEditConfig.aspectRatio + "-per_wh->" + perWh + "-differ->" + differ
                        + "-mMediaData.scale_w->" + mediaData.scale_w);
                // A ratio within 0.001 of the canvas ratio fills it already.
                if (differ < 0.001) {
                    return true;
                }
                if (perWh > SimpleEditConfig.aspectRatio) {
                    // A wider clip fills the canvas once scale_w passes its ratio divided by the
                    // canvas ratio: a 16:9 clip on a 9:16 canvas needs more than about 3.16.
                    float maxScale = 1f / SimpleEditConfig.aspectRatio / (1f / perWh);
                    if (mediaData.scale_w > maxScale) {
                        return true;
                    }
                } else {
                    // A narrower clip needs more than the canvas ratio divided by its own: a 9:16
                    // clip on a square canvas needs more than about 1.78.
                    float maxScale = SimpleEditConfig.aspectRatio * 1f / (perWh * 1f);
                    if (mediaData.scale_w > maxScale) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public String getPopLabel(BasePop pop) {
        // Statistics label for the pop's type; unknown pops give "0".
        String label = "0";
        if (pop instanceof KeyframePop) {
            label = "sticker";
        } else if (pop instanceof StickerTextEditPop) {
            label = "subtitle";
        } else if (pop instanceof PIPEditPop) {
            label = "pip";
        } else if (pop instanceof MusicEditPop) {
            label = "music";
        } else if (pop instanceof AudioEditPop) {
            label = "2";
        } else if (pop instanceof VideoEditPop) {
            label = "1";
        }
        //keyframe
        if (activePop != null) {
            // A keyframe pop kept in activePop labels everything "sticker", whatever pop was
            // passed.
            if (activePop instanceof KeyframePop) {
                label = "sticker";
            }
        }
        return label;
    }


    public void copySelectedItem() {
        BasePop topPop = EditPopManager.getInstance().getTopPop();
        boolean find = false;
        // The top pop's onPopHidden is asked for the copy; a pixelated picture-in-picture layer
        // cannot be copied. A music pop is called as well, but find stays false, so no statistic
        // or toast follows.
        if (topPop instanceof KeyframePop) {
            KeyframePop pop = (KeyframePop) topPop;
            pop.onPopHidden();
            find = true;
        } else if (topPop instanceof StickerTextEditPop) {
            StickerTextEditPop pop = (StickerTextEditPop) topPop;
            pop.onPopHidden();
            find = true;
        } else if (topPop instanceof PIPEditPop) {
            if (currentSticker == null) {
                return;
            }
            if (currentSticker.isPixelation()) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.mosaic_not_support_copy));
                return;
            }
            PIPEditPop pop = (PIPEditPop) topPop;
            pop.onPopHidden();
            find = true;
        } else if (topPop instanceof MusicEditPop) {
            MusicEditPop pop = (MusicEditPop) topPop;
            pop.onPopHidden();
        } else if (topPop instanceof AudioEditPop) {
            AudioEditPop pop = (AudioEditPop) topPop;
            pop.onPopHidden();
            find = true;
        } else if (topPop instanceof VideoEditPop) {
            VideoEditPop pop = (VideoEditPop) topPop;
            pop.onPopHidden();
            find = true;
        }

        //特殊处理keyframe和pip
        if (topPop == null) {
            // With no top pop, a picture-in-picture or keyframe pop kept in activePop is used
            // instead.
            if (activePop != null) {
                if (activePop instanceof PIPEditPop) {
                    if (currentSticker == null) {
                        return;
                    }
                    if (!(currentSticker instanceof PIPVideoSticker)) {
                        return;
                    }
                    if (currentSticker.isPixelation()) {
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.mosaic_not_support_copy));
                        return;
                    }
                    activePop.onPopHidden();
                    find = true;
                } else if (activePop instanceof KeyframePop) {
                    activePop.onPopHidden();
                    find = true;
                }
            }
        }
        if (find) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("label", getPopLabel(topPop));
            StatisticsHelper.onEventWithParams(getContext(), "qhme_video_edit_copy_btn_click", map);
            ToastHelper.showToast(getContext(), ResourceUtil.getString(R.string.copy_success));
        }
    }
    private SurfaceOutRelative surfaceContainer;
    SubtitleTransferHelper subtitleTransHelper;
    /**
     * Reset at the start of each deleteCurrentItem; when it is true after the transfer check, the
     * delete goes on as if no dialog had shown.
     */
    boolean toDrawSubVideo = false;
    public boolean isSwitch = false;
    String currentLabel = "";

    class SelectedMedia {
        List<MediaBean> mediaBeans;
        ArrayList<MaterialItem.SelectedItem> clipItems;
        MediaStyle style = null;
    }

    public void deleteCurrentItem() {
        toDrawSubVideo = false;
        // While an AI subtitle transfer runs, the confirm dialog shows and the delete waits for
        // DeleteConfirmedRunnable; otherwise it goes on at once.
        if (!showConfirmDialog(com.media.editor.util.ResUtil.getString(com.media.editor.R.string.delete_cause_subtitle_transfer_fail), new DeleteConfirmedRunnable(this))
                || toDrawSubVideo) {
            // 优先交给当前弹窗处理删除
            BasePop pop2 = EditPopManager.getInstance().getTopPop();
            boolean isSubPopDeleted = true;
            // Each known pop type is handed the delete through onPopShown; any other top pop
            // leaves isSubPopDeleted false.
            if (pop2 instanceof KeyframePop) {
                ((KeyframePop) pop2).onPopShown();
            } else if (pop2 instanceof StickerTextEditPop) {
                ((StickerTextEditPop) pop2).onPopShown();
            } else if (pop2 instanceof PIPEditPop) {
                ((PIPEditPop) pop2).onPopShown();
            } else if (pop2 instanceof MusicEditPop) {
                ((MusicEditPop) pop2).onPopShown();
            } else if (pop2 instanceof AudioEditPop) {
                ((AudioEditPop) pop2).onPopShown();
            } else if (pop2 instanceof VideoEditPop) {
                ((VideoEditPop) pop2).onPopShown();
            } else if (pop2 instanceof StickerEffectEditPop) {
                ((StickerEffectEditPop) pop2).onPopShown();
            } else {
                isSubPopDeleted = false;
            }

            // Without a top pop, a kept picture-in-picture pop deletes, and a kept keyframe pop
            // removes a chartlet sticker directly here, clearing pops and the timeline selection.
            if (pop2 == null && activePop != null) {
                if (activePop instanceof PIPEditPop) {
                    activePop.onPopShown();
                    isSubPopDeleted = true;
                } else if (activePop instanceof KeyframePop) {
                    if (currentSticker == null || !(currentSticker instanceof ChartletSticker)) {
                        return;
                    }
                    playerLayout.pause();
                    subtitleView.toggleCurrentView();
                    StickerController.getInstance().removeSticker(currentSticker.getIndex());
                    timelineController.clearStickerSelection();
                    timelineController.refreshSelectedSticker((StickerObject) null);
                    EditPopManager.getInstance().clear();
                    isSubPopDeleted = true;
                }
            }

            // Nothing handled and an AI subtitle selected: its own delete confirmation opens.
            if (!isSubPopDeleted && currentSticker != null && (currentSticker instanceof XunfeiSubtitleSticker)) {
                if (subtitleTransHelper != null)
                    subtitleTransHelper.showDeleteConfirm(getActivity(), subtitleView, currentSticker, timelineController, currentClip);
                isSubPopDeleted = true;
            }

            if (isSubPopDeleted) {
                HashMap<String, String> agrs = new HashMap<>();
                agrs.put("label", getPopLabel(pop2));
                StatisticsHelper.onEvent(getContext(), "qhme_video_edit_delete_btn_click", agrs);
            }
        }
        // Runs after the delete paths, and also when only the dialog was shown, so the edit bar
        // follows the new selection.
        updateViewState();
    }

    /**
     * 在播放位置分割音频
     * @return 是否分割成功
     */
    public boolean applyAudioAtPlayhead(BaseAudioBean oldAudioBean, StickerObject[] mSticker) {
        boolean result = false;

        if (oldAudioBean != null) {
            // The split happens at the timeline's current time, and the player is told to seek
            // back to baseDuration.
            long baseTime = timelineController.getCurrentTime();
            PlayerLayoutControler.getInstance().needSeek(baseDuration);

            // 分割音频
            BaseAudioBean newAudioBean = AudioBeanManager.getInstance().splitAudio(oldAudioBean, baseTime);

            // A split half with a voice change or a pitch other than 1 is locked in the editor.
            if (newAudioBean.getInflexionType() != -1 || newAudioBean.getPitchshift() != 1.0F) {
                editor_context.getInstance().lockAudio(newAudioBean);
            }
            // The new half goes back to the caller through the first slot of mSticker.
            if (mSticker != null && mSticker.length > 0) {
                mSticker[0] = newAudioBean;
            }
            timelineController.scrollToTime(baseDuration);
            result = true;
        }

        return result;
    }

    /**
     * 分割 PIP
     * @return 新的 pipVideoSticker
     */
    public PIPVideoSticker splitPipAtPlayhead(PIPVideoSticker oldSticker) {
        if (oldSticker == null) {
            return null;
        }
        // 只有时间轴在当前画中画中才进行分割
        long baseTime = timelineController.getCurrentTime();
        // Only a playhead strictly inside the layer splits; at either edge null comes back.
        if (baseTime >= oldSticker.getEndTime()) {
            return null;
        }
        if (baseTime <= oldSticker.getStartTime()) {
            return null;
        }
        PlayerLayoutControler.getInstance().needSeek(baseDuration);

        PIPVideoSticker newSticker = (PIPVideoSticker) oldSticker.clone();

        // 分割旧 sticker
        oldSticker.setEndTime(baseTime);
        // The keyframe span around the split is taken before keyframes past the new end are
        // dropped; it goes back into the old layer 40 earlier.
        KeyFrameData mKeyFrameData = oldSticker.getBetweenKeyFrameDataByTime(getSharedOffset() - oldSticker.getStartTime());
        oldSticker.removeDisabledKeyFrames();
        if (mKeyFrameData != null) {
            mKeyFrameData.lTimeStart -= 40L;
            oldSticker.mapKeyFrameDatas.put(mKeyFrameData.lTimeStart, mKeyFrameData);
        }

        // 设置新 sticker 的时间和关键帧
        newSticker.setPlayOffsetTime(newSticker.getPlayOffsetTime() + baseTime - newSticker.getStartTime());
        // The new layer's media continues where the old one stops: with a start of 2000,
        // playOffset 0 and a split at 5000, its offset becomes 3000 and its start 5001.
        long newStart = baseTime + 1L;
        newSticker.setStartTime(newStart);
        // Keyframes shift by the distance between the two starts, and the saved span becomes the
        // new layer's keyframe at 0.
        newSticker.moveKeyFrames(newStart - oldSticker.getStartTime(), null);
        newSticker.removeDisabledKeyFrames();
        if (mKeyFrameData != null) {
            KeyFrameData firstKeyFrame = mKeyFrameData.copy();
            firstKeyFrame.lTimeStart = 0L;
            newSticker.mapKeyFrameDatas.put(0L, firstKeyFrame);
        }

        // 添加新的sticker
        StickerController.getInstance().addSticker(newSticker);

        // AudioBeanManager updates the shortened layer and adds the new one.
        AudioBeanManager.getInstance().updateSticker(oldSticker);
        AudioBeanManager.getInstance().addSticker(0, newSticker, false, true);

        // 滚动时间轴
        timelineController.scrollToTime(baseDuration);

        return newSticker;
    }

    public void checkClipIndex(int clipIndex, long time) {
        List<MediaData> clips = editor_context.getInstance().getClipList();
        if (clipIndex >= 0 && clipIndex >= clips.size()) {
            return;
        }
    }

    public void insertSticker(BaseSticker currSticker) {
        if (currSticker == null) {
            return;
        }
        long startTime = currSticker.getStartTime();
        long endTime = currSticker.getEndTime();
        BaseSticker curSticker = null;
        boolean valid = false;
        // Subtitles, chartlets and picture-in-picture pictures or videos are cloned and laid on
        // the overlay; other kinds only refresh the timeline's selection.
        if (currSticker instanceof SubtitleSticker) {
            valid = true;
            curSticker = currSticker.clone();
            subtitleView.addStickerView(curSticker);
            ((SubtitleSticker) curSticker).createView();
        } else if (currSticker instanceof ChartletSticker) {
            valid = true;
            curSticker = (ChartletSticker) currSticker.clone();
            subtitleView.addStickerView(curSticker);
        } else if (currSticker instanceof PIPPICSticker) {
            valid = true;
            curSticker = (PIPPICSticker) currSticker.clone();
            subtitleView.addStickerView(curSticker);
        } else if (currSticker instanceof PIPVideoSticker) {
            valid = true;
            curSticker = (PIPVideoSticker) currSticker.clone();
            subtitleView.addStickerView(curSticker);
        }

        if (valid) {
            subtitleView.unselectCurrentView();
            if (curSticker == null) {
                return;
            }
            // The clone keeps the source sticker's times, is registered with StickerController and
            // becomes currentSticker.
            curSticker.setStartTime(startTime);
            curSticker.setEndTime(endTime);

            subtitleView.updateSticker3(curSticker);
            currentSticker = curSticker;
            StickerController.getInstance().addSticker(currentSticker);
            timelineController.refreshSelectedSticker(currentSticker);
            subtitleView.addSticker(curSticker);
        } else {
            timelineController.refreshSelectedSticker(currSticker);
        }
    }

    /**
     * 根据 sticker 的类型对其进行分割
     * @return 分割后的新的 sticker
     */
    public BaseSticker splitStickerAtPlayhead(BaseSticker mSticker) {
        if (mSticker == null) return null;
        // 只有时间轴在当前贴纸中才开始分割
        long startTime = mSticker.getStartTime();
        long endTime = mSticker.getEndTime();
        // The playhead must be strictly inside: a sticker from 1000 to 4000 splits at 2500, not at
        // 1000 or 4000.
        if (!(baseDuration > startTime && baseDuration < endTime)) {
            timelineController.refreshSelectedSticker(mSticker);
            return null;
        }

        BaseSticker newSticker = null;
        boolean valid = true;
        if (mSticker instanceof SubtitleSticker) {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_subtitle_split");
            }
            newSticker = mSticker.clone();
            newSticker.setText(mSticker.getText());
            subtitleView.addStickerView(newSticker);
            ((SubtitleSticker) newSticker).createView();
        } else if (mSticker instanceof ChartletSticker) {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_sticker_split");
            }
            newSticker = mSticker.clone();
            subtitleView.addStickerView(newSticker);
        } else if (mSticker instanceof PIPPICSticker) {
            newSticker = mSticker.clone();
            subtitleView.addStickerView(newSticker);
        } else if (mSticker instanceof PIPVideoSticker) {
            newSticker = mSticker.clone();
            subtitleView.addStickerView(newSticker);
        } else {
            valid = false;
        }

        // 设置新/旧 sticker 分割后的时间
        if (valid) {
            // 1、分割旧 sticker
            mSticker.setEndTime(baseDuration);
            timelineController.refreshSelectedSticker(mSticker);
            subtitleView.refreshView(mSticker);

            // 2、分割新 sticker
            subtitleView.unselectCurrentView();
            if (newSticker == null) {
                return null;
            }
            if (baseDuration < endTime) {
                // The new part starts 1 after the cut: 1000–4000 split at 2500 becomes 1000–2500
                // and 2501–4000, the clone keeping the old end.
                newSticker.setStartTime(baseDuration + 1);
            } else {
                newSticker.setStartTime(baseDuration);
            }
            subtitleView.updateSticker3(newSticker);
            currentSticker = newSticker;
            StickerController.getInstance().addSticker(currentSticker);
            timelineController.refreshSelectedSticker(currentSticker);
            subtitleView.addSticker(newSticker);
        } else {
            timelineController.refreshSelectedSticker(mSticker);
        }
        return newSticker;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void splitXFSubtitle(EventbusEvents.XFSubtitleSplitEvent event) {
        if (event == null) {
            return;
        }
        if (subtitleView == null) {
            return;
        }
        SubtitleSticker sticker = event.sticker;
        // Only an XunfeiSubtitleSticker has its view built here before insertion.
        if (sticker instanceof XunfeiSubtitleSticker) {
            ((XunfeiSubtitleSticker) sticker).createView();
        }
        subtitleView.insertSticker(sticker);
    }

    private void initEffectView(View entry) {
        // The surface size becomes the overlay's parent width and height below.
        double videoWidth = playerLayout.getSurfaceViewWidth();
        double videoHeight = playerLayout.getSurfaceViewHeight();

        // The AI subtitle views come from the same player layout.
        initAiSubtitle();

        Log.d("mtest", "initEffectView Fragment_Edit");
        subtitleView = playerLayout.getSubtitleView();
        subtitleView.isEditing = true;
        // Snapping is a static SubtitleView switch, on for the whole editor.
        SubtitleView.ENABLE_SNAP = true;
        // ClearFirstCreateTask runs a second later.
        common.ThreadUtils2.postDelayed(new ClearFirstCreateTask(this), 1000L);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setParentWidth((int) videoWidth);
        subtitleView.setParentHeight((int) videoHeight);
        subtitleView.setSubtitleviewInterFace(new EditSubtitleViewInterface(this));
        subtitleView.setOnPIPTouchListener(new EditPipTouchListener(this));
        restoreStickerViews();
    }

    /** The project's stickers on the preview's layer, each with its view: at setup, and again once a draft is read. */
    private void restoreStickerViews() {
        long clock1 = System.currentTimeMillis();
        Map<Integer, BaseSticker> m1 = StickerController.getInstance().getStickerMap();
        // 移除仅作为封面展示效果的sticker
        ArrayList<Integer> removeList = new ArrayList<>();
        // Keys are collected first and removed afterwards, so the map is not changed while its
        // keys are walked.
        for (Integer i : m1.keySet()) {
            String kind = m1.get(i).getKind();
            if (!TextUtils.isEmpty(kind) && kind.equals("stikcer_kind_cover")) {
                removeList.add(i);
            }
        }
        for (Integer i : removeList) {
            int index = i;
            StickerController.getInstance().removeSticker(index);
        }

        // The overlay is emptied first, so restoring twice does not duplicate views.
        subtitleView.clearViews();

        // 恢复草稿中所有的 sticker
        common.logger.LogUtil.d("mtest", "草稿恢复 sticker size: " + m1.size());
        for (Integer i : m1.keySet()) {
            BaseSticker baseSticker = m1.get(i);
            // Subtitle stickers need their view built before insertion.
            if (baseSticker instanceof SubtitleSticker) {
                ((SubtitleSticker) baseSticker).createView();
            }
            subtitleView.insertSticker(baseSticker);
        }
        common.logger.LogUtil.d("mtest", "草稿恢复时长： " + (System.currentTimeMillis() - clock1) / 1000L);
    }

    /**
     * Index 8 closes a keyframe or subtitle pop on top. Any other index opens the pop that fits
     * currentSticker unless one of that kind is on top: chartlet, picture, dynamic and pixelated
     * picture-in-picture pops are only kept in activePop, while the subtitle pop and the plain
     * picture-in-picture pop are shown.
     */
    void openStickerEditPop(int index) {
        if (index == 8) {
            BasePop topPop = EditPopManager.getInstance().getTopPop();
            if (topPop != null && topPop instanceof KeyframePop || topPop instanceof StickerTextEditPop) {
                topPop.hide();
            }
        } else {
            if (currentSticker == null) {
                return;
            }

            if (currentSticker instanceof ChartletSticker || currentSticker instanceof PIPPICSticker) {
                // 贴纸编辑弹窗
                BasePop topPop = EditPopManager.getInstance().getTopPop();
                if (topPop != null && topPop instanceof KeyframePop) {
                    return;
                }
                chartletEditPop = new KeyframePop(context);
                chartletEditPop.setStickerCharletEditPopListener(pipEditListener);
                activePop = chartletEditPop;
            } else if (currentSticker instanceof SubtitleSticker) {
                // 字幕编辑弹窗
                BasePop topPop = EditPopManager.getInstance().getTopPop();
                if (topPop != null && topPop instanceof StickerTextEditPop) {
                    return;
                }
                EditPopManager.getInstance().clear();
                StickerTextEditPop addstickerTextEditPop = new StickerTextEditPop(context, ((SubtitleSticker) currentSticker).getEditType(), true);
                addstickerTextEditPop.setCallback(stickerTextListener);
                addstickerTextEditPop.show();
            } else if (currentSticker instanceof PIPVideoSticker) {
                if (currentSticker instanceof DynamicPipSticker) {
                    EditPopManager.getInstance().clear();
                    pipEditPop2 = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                    pipEditPop2.setOnPIPEditPopListener(pipEditListener);
                    activePop = pipEditPop2;
                } else if (!currentSticker.isPixelation()) {
                    EditPopManager.getInstance().clear();
                    pipEditPop2 = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                    pipEditPop2.setOnPIPEditPopListener(pipEditListener);
                    pipEditPop2.show();
                } else {
                    EditPopManager.getInstance().clear();
                    pipEditPop2 = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                    pipEditPop2.setOnPIPEditPopListener(pipEditListener);
                    activePop = pipEditPop2;
                }
            }
        }
    }

    /**
     * 加载数据
     */
    public void initClipData() {
        if (context == null) {
            context = MediaApplication.getAppContext();
        }
        List<MediaData> clips = EditorController.getInstance().getClipList();
        // Only the first clip's thumb is saved, on the shared pool; an empty list or a null first
        // clip does nothing.
        if (clips != null && clips.size() != 0) {
            MediaData clip = clips.get(0);
            if (clip == null) {
                return;
            }
            ThreadPoolHelper.getInstance().getExecutor().execute(new ThumbSaveTask(this, clip));
        }
    }

    private void clearEditState(boolean... resetToCut) {
        // Releases the draft log file with false, where saveDraft's empty case passes true.
        FlowLogToFile.getInstance().releaseFile(false);
    }

    private void initPreviewView2() {
        // Must run on the main thread.
        com.qihoo.qmev3.util.ThreadCheck.checkMainThread();
        common.logger.LogUtil.d("mtest", "Fragment_Edit initPreviewView()");
        editor_context.getInstance().checkPoint(TAG, "initPreviewView....");
        playerLayout = PlayerLayoutControler.getInstance();
        View v = playerLayout.getView();
        // The shared player view goes into surfaceContainer, so that field must already be set.
        surfaceContainer.addView(v);
        // The surface gets the project resolution, the right-hand label the project length and the
        // seek bar 0.
        playerLayout.setSurfaceView(VideoSettingController.getInstance().getResolutionWidth(), VideoSettingController.getInstance().getResolutionHeight());
        playerLayout.setRightTime((int) playerLayout.getDuration());
        playerLayout.setSeekBarProgress(0);
        playerLayout.setCurrentPlayIndex(-1);

        stopEngine();

        // Prepares the preview with -1 as its index, then this page listens to it.
        playerLayout.previewPrepare(-1);
        playerLayout.setOnPreviewListener(this);
        playerLayout.setSubtitleViewEditable(true);
        playerLayout.setPlayerBgColor(-15987699);

        // filterPreviewView lives inside the player's view.
        filterPreviewView = (PlayerFilterPreviewView) v.findViewById(com.media.editor.R.id.rlFilterPreview);

        EditorManager.getInstance().setScene(Scene.EDITING);

        editNextPending = false;
    }

    private void setupPreviewView() {
        initPreviewView2();
    }

    private void setClipIndex(int currentClipIndex) {
        List<MediaData> clips = EditorController.getInstance().getClipList();
        // The right-hand time refreshes only for a valid index, but any value, -1 or out of range
        // included, is stored.
        if (clips != null && clips.size() > currentClipIndex && currentClipIndex >= 0) {
            playerLayout.setRightTime((int) playerLayout.getDuration());
        }
        clipIndex = currentClipIndex;
    }

    private void removePreviewView() {
        com.qihoo.qmev3.util.ThreadCheck.checkMainThread();
        common.logger.LogUtil.d("mtest", "Fragment_Edit removePreviewView() ");
        // Counterpart of initPreviewView2: the player shows its foreground and resets, then the
        // container drops the player view so it can be added again later.
        if (playerLayout != null) {
            playerLayout.showForeground();
            playerLayout.resetPlayer();
        }
        if (surfaceContainer != null) {
            surfaceContainer.removeAllViews();
        }
    }

    public void setSelectedItems(ArrayList<MaterialItem.SelectedItem> items, Context context) {
        com.media.editor.Course.DebugLog.d("edit02", "Fragment_Edit--setSelectedItems--01-->");
        // Copies the items into the kept list, so later changes to the caller's list do not reach
        // it; loading then continues on the pool.
        selectedItems.clear();
        if (items != null) {
            selectedItems.addAll(items);
        }
        ThreadPoolHelper.getInstance().getExecutor().execute(new SelectedItemsLoadRunnable(this));
    }

    public void setSelectItemsFragment(Fragment_SelectItems fragment) {
        selectItemsFragment = fragment;
    }

    /** The subtitle text editor (showSubtitleEditPop) is open over the page. */
    boolean isTextInputActive() {
        return lutFragment != null && lutFragment.isAdded() && !lutFragment.isHidden();
    }

    public void setMediaPickFragment(SelectResFragment fragment) {
        resourceSelection = fragment;
    }

    /**
     * The clip already has AI subtitles: their editor opens for the current clip (on the selected
     * AI subtitle when one is selected).
     */
    public void editAiSubtitle(MediaData clip) {
        if (aiSubtitleHelper == null || clip == null) {
            return;
        }
        // The selected sticker is passed only when it is an AI subtitle; otherwise null.
        XunfeiSubtitleSticker sticker = currentSticker instanceof XunfeiSubtitleSticker ? (XunfeiSubtitleSticker) currentSticker : null;
        aiSubtitleHelper.openStickerSubtitleEditor(sticker, timelineController, subtitleView, this);
    }

    public void showAddResource() {
        // All static picker selection state is cleared first, so the picker opens empty; this page
        // receives the picks as AddResListener.
        SelectResFragment.clearSelectionMap();
        SelectResFragment.setSelectionCache((ArrayList) null);
        com.media.editor.scan.SelectListHelper.clear();
        com.media.editor.selectResoure.fragment.SelectResFragment selectFragment =
                com.media.editor.selectResoure.fragment.SelectResFragment.newInstance(true, com.media.editor.selectResoure.fragment.SelectResFragment.TAB_ALL, 1, 8, false);
        selectFragment.setAddResListener(this);
        FragmentNavigator2.push(selectFragment, 0, 0, 0, 0);
    }

    private void exitEditor(Runnable... runnables) {
        editor_context.getInstance().checkPoint(TAG, "edit onBack begin...");
        // The preview goes first, then the editor state and the overlay are released.
        removePreviewView();
        try {
            editor_context.getInstance().releaseState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (subtitleView != null) {
            subtitleView.release();
        }
        // An EditPageEvent with false is posted to subscribers.
        EventBusHelper.post(new EventbusEvents.EditPageEvent(false));
        com.media.editor.mainedit.MainEditCleaner.getInstance().clean(getContext());
        // With no clips left, the draft log path is posted in a ClipListEvent.
        if (EditorController.getInstance().getClipList().size() < 1) {
            String logFile = FlowLogToFile.getInstance().getLogFileAbsolutePath();
            EventbusEvents.ClipListEvent event = new EventbusEvents.ClipListEvent();
            event.logPath = logFile;
            EventBusHelper.post(event);
        }
        // The editor's clip list is cleared before any navigation.
        EditorController.getInstance().clearAll();
        FragmentNavigator2.removeFragment(this);
        Fragment fragment = FragmentNavigator2.getTopFragment();
        // With the home page on top it is shown again with a tab to select; otherwise
        // MyProjectFragment.sNeedsRefresh and MainEditSession.closed are set.
        if (fragment != null && fragment instanceof HomePageFragment) {
            HomePageFragment.needSelectTab = true;
            FragmentNavigator2.backTo(HomePageFragment.class);
        } else {
            com.media.editor.homepage.MyProjectFragment.sNeedsRefresh = true;
            com.media.editor.mainedit.MainEditSession.closed = true;
        }
        if (playerLayout != null) {
            playerLayout.removeSufaceView();
        }
        try {
            // Only the first runnable runs, after everything else; its errors are printed and
            // ignored.
            if (runnables != null && runnables.length > 0) {
                runnables[0].run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ItemsSelectedEvent event) {
        // The picker (overlay mode) and the pip material list post the picked path: it goes in as a layer.
        addMaterialDefault(true, event.path, null, -1, -1, -1L, false, false, null);
    }
    /**
     * Layer built by videoScaleView; bindVideoEditFragment hands it to the video edit panel and
     * releaseVideoSplit drops it.
     */
    VideoSplitEditFL splitEditLayout;
  //画中画和片尾辅助类
    TimeListener frameSlideHelper;

    //resource start
    int pendingIndex = 0;
    /**
     * animatePreview keeps the last scale here, 0 when the preview was translated instead; restore
     * reverses whichever of it and scaleValue is non-zero.
     */
    float scaleRatio = 0.0f;
    /**
     * True when the container's ratio is narrower than the surface's; animatePreview then
     * translates the preview rather than scaling it.
     */
    boolean dragging = false;

    class ImportBatch {
        List<MediaBean> mediaBeans;
        ArrayList<MaterialItem.SelectedItem> items;
        MediaStyle mediaStyle = null;
    }

    //region event handlers
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ClipCountEvent message) {
        if (message != null) {
            // An open clip pop's mode is reset to the clip index.
            if (clipEditPop != null) {
                clipEditPop.setMode(clipIndex);
                Logger2.debug(EditFragment.class.getName(), " setTitleAndPlayerState 视频片段数量发生了变化 currentIndex :" + clipIndex);
            }
        }
        // With at most one clip left, the order tip and transition events are posted.
        if (message != null && EditorController.getInstance().getClipList() != null && EditorController.getInstance().getClipList().size() <= 1) {
            EventBusHelper.post(new EventbusEvents.ChangeOrderTipEvent());
            EventBusHelper.post(new EventbusEvents.TransitionEvent());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RecognitionCompleteEvent evenfEvent) {
        if (evenfEvent == null) {
            return;
        }
        // Type 0 refreshes the current clip's subtitle visibility at the playhead; type 1
        // refreshes the voice subtitles of every recording on the timeline.
        if (evenfEvent.type == 0) {
            int previousEffectCount = getEffectCount();
            if (previousEffectCount < 0)
                return;

            if (previousEffectCount >= SlideController.getClipInfoMap().size()) {
                return;
            }

            long clipOffset = timelineController.getClipStartTime(previousEffectCount);
            subtitleView.updateClipVisibility(getSharedOffset(), previousEffectCount, clipOffset);

        } else if (evenfEvent.type == 1) {
            NewStickerSlideView newStickerSlideView = timelineController.getStickerSlideView();
            if (newStickerSlideView == null) {
                return;
            }
            List<RecordBean> sticker = newStickerSlideView.getAllRecordSticker();
            if (sticker == null || sticker.size() == 0)
                return;
            subtitleView.updateVoiceSubtitleVisibility(getSharedOffset(), sticker, false);

        }
    }

    /**
     * Adds with no style and the given picture-in-picture support, returning
     * addMaterialWithStyle's result.
     */
    public int addMaterial(boolean isFromCamera, String materialPath, String materialType, int width, int height,
                           long playStartTime, boolean isCamera, boolean isLoop, boolean isPip, PipControllerHelper.OnIndexCallback indexCallback) {
        return addMaterialWithStyle(isFromCamera, materialPath, materialType, width, height, playStartTime, isCamera, isLoop
                , indexCallback,
                null, true, isPip);
    }

    /**
     * Same, without picture-in-picture support.
     */
    public int addMaterialDefault(boolean isFromCamera, String materialPath, String materialType, int width, int height,
                                  long playStartTime, boolean isCamera, boolean isLoop,  PipControllerHelper.OnIndexCallback indexCallback) {
        return addMaterialWithStyle(isFromCamera, materialPath, materialType, width, height, playStartTime, isCamera, isLoop
                , indexCallback,
                null, true, false);
    }

    /**
     * Adds a video or picture file as a layer at playStartTime, -1 meaning the playhead. Videos
     * return the index from addVideoSticker; pictures load asynchronously, return -1 and report
     * through indexCallback. An empty path returns -1 with a toast; other media types add nothing.
     */
    public int addMaterialWithStyle(boolean isFromCamera, String materialPath, String materialType, int width, int height,
                                    long playStartTime, boolean isCamera, boolean isLoop, PipControllerHelper.OnIndexCallback indexCallback, MediaStyle mediaStyle,
                                    boolean b, boolean supportPip) {
        if (TextUtils.isEmpty(materialPath)) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.material_add_fail));
            return -1;
        }
        subtitleView.deselectCurrentView();
        PlayerLayoutControler.getInstance().pause();
        int mediaType = -1;
        String materialType2 = FileUtil.getMediaType(materialPath);
        if (playStartTime == -1) {
            playStartTime = getSharedOffset();
        }
        if (materialType2.equals("video")) {//视频
            editing = false;
            mediaType = clipHelper.addVideoSticker(isFromCamera, materialPath, playStartTime, 0, 0,
                    true, materialType, null, width, height, isCamera, mediaStyle, b, supportPip);
            // A looping add with a chosen sticker material restarts the playback controller on the
            // current sticker with loopCount -1.
            if (isLoop && StickerClassifyFragment.currentMaterialId != -1) {
                if (effectHelper == null) {
                    effectHelper = new StickerPlaybackController();
                    effectHelper.setPlayer(playerLayout);
                    effectHelper.setSticker(currentSticker);
                    effectHelper.release();
                    effectHelper.loopCount = -1;
                    effectHelper.activate();
                } else {
                    effectHelper.setPlayer(playerLayout);
                    effectHelper.setSticker(currentSticker);
                    effectHelper.release();
                    effectHelper.loopCount = -1;
                    effectHelper.activate();
                }
            }
        } else if (materialType2.equals("pic")){//图片
            editing = false;
            // A tail picture loads as a chartlet, any other picture as media.
            if (MediaStyle.tail == mediaStyle) {//片尾图片
                clipHelper.loadChartletAsync(mediaStyle, materialPath, materialType, playStartTime, indexCallback, b, supportPip);
            } else {
                clipHelper.loadMediaAsync(mediaStyle, isFromCamera, materialPath, materialType, playStartTime, indexCallback, b, supportPip);
            }
            Log.d("mtest","画中画图片");
        }
        // Any add other than a tail turns the ad switch off.
        if (MediaStyle.tail != mediaStyle)
            AdSwitchHelper.getInstance().setSwitch(false);
        return mediaType;
    }

    public StickerPlaybackController getMediaHelper() {
        return effectHelper;
    }


    @Override
    public void onFrameChanged(TimeListener frameSlideView) {
        frameSlideHelper = frameSlideView;
    }

    @Override
    public void onTrackChanged(int position) {
        CourseLogger.log("edit02", "Fragment_Edit--OnClickMovieItem--nItem->" + position);
        // The index is stored even when it is negative.
        setClipIndex(position);
        if (position > -1 && EditorController.getInstance().getClipList() != null && EditorController.getInstance().getClipList().size() > position) {
            MediaData mediaData = EditorController.getInstance().getClipList().get(position);
            // The tail clip cannot be edited; other clips enable the action buttons, with copy
            // allowed when isCopyEnabled says so.
            boolean without = mediaData.mediaStyle == MediaStyle.tail;
            if (without) {
                timelineController.disableEditing();
            } else {
                timelineController.updateActionButtons(true, isCopyEnabled());
            }

            // An open clip pop is reused: it takes the new clip, volume and mode, and no new pop
            // or seek follows.
            BasePop curPop = EditPopManager.getInstance().getTopPop();
            if (curPop != null && curPop instanceof VideoEditPop) {
                PopCacheCleaner.getInstance().clear();
                clipIndex2 = position;
                pendingMedia = currentClip;
                currentClip = EditorController.getInstance().getClipList().get(position);
                if (currentClip != null) {
                    ((VideoEditPop) curPop).setMediaData(currentClip);
                    ((VideoEditPop) curPop).setSelectedIndex(currentClip.volume);
                    ((VideoEditPop) curPop).setMode(position);
                }
                timelineController.clearStickerSelection();
                return;
            }
            // Otherwise any pop closes and a new clip pop opens for the clip.
            EditPopManager.getInstance().clear();
            clipIndex2 = position;
            pendingMedia = currentClip;
            if (EditorController.getInstance().getClipList().size() <= position) {
                currentClip = null;
            } else {
                currentClip = EditorController.getInstance().getClipList().get(position);
            }
            if (currentClip != null) {
                isClipEditable(currentClip, getSharedOffset());
                clipEditPop = new VideoEditPop(context, currentClip, currentClip.volume);
                clipEditPop.show();
                clipEditPop.setMode(position);

                // A clip without AI subtitles starts transcribing when voice-to-words is on.
                if (CloudConfig.isShowVoiceToWords() && aiSubtitleHelper != null && !currentClip.hasAISubtitle()) {
                    aiSubtitleHelper.startVoiceTransfer(currentClip, subtitleView, timelineController, this);
                }
            }
            timelineController.clearStickerSelection();
            if (currentClip != null && playerLayout != null) {
                // Only a change of clip seeks the player to the clip's start; clipSelected then
                // stops onPlaybackProgress from seeking again.
                if (pendingMedia != null && !pendingMedia.equals(currentClip)) {
                    playerLayout.seekTo(editor_context.getInstance().getOffsetByIndex(position));
                }
                clipSelected = true;
            }
        } else {
            // A negative or out-of-range position deselects: in music editing the music pop stays,
            // switched to extract mode, and a keyframe-mode picture-in-picture selection keeps
            // everything as it is.
            timelineController.updateActionButtons(false, isCopyEnabled());
            if (audioEditing && timelineController.getCurrentMode() == SlideController.MODE_MUSIC && timelineController.getMusicSlideView().getSelectSticker() != null && audioEditPop != null) {
                audioEditPop.setExtractMode(true);
                audioEditPop.setAudioBean((BaseAudioBean) null);
            } else if (timelineController.getCurrentMode() != SlideController.MODE_MUSIC){
                if (currentSticker != null && currentSticker instanceof PIPVideoSticker && timelineController.isKeyFrameMode()) {
                    return;
                }
                EditPopManager.getInstance().clear();
            }
            subtitleView.unselectCurrentView();

            // Every AI subtitle loses its selected mark.
            Map<Integer, BaseSticker> map = StickerController.getInstance().getStickerMap();
            Set<Integer> set = map.keySet();
            for (Integer key : set) {
                BaseSticker sticker = map.get(key);
                if (sticker instanceof XunfeiSubtitleSticker) {
                    sticker.setSelected(false);
                }
            }


            currentClip = null;
            clipIndex2 = -1;
        }
    }

    public KeyFrameThirdLevelPop getKeyFramePop() {
        return keyFramePop;
    }
    
    @Override
    public void onStickerSelected(boolean isMotionEvent, final int stickerIndex, StickerObject object) {
        // isMotionEvent true selects object, false clears the selection; an effect passed without
        // selecting refreshes the edit bar.
        if (!isMotionEvent && object != null && object instanceof EffectSticker) {
            updateViewState();
        }
        audioIndex = -1;
        // A tail picture-in-picture layer is ignored.
        boolean isPip = true;
        try {
            isPip = object instanceof PIPVideoSticker;
            if (isPip) {
                PIPVideoSticker ps = (PIPVideoSticker) object;
                if (MediaStyle.tail == ps.mediaStyle) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the keyframe pop was open, its close is reported with type 4 on a deselect and 2 on
        // a new selection.
        if (!isMotionEvent) {
            if (keyFramePop != null && keyFramePop.isShowing() && getContext() != null && !MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "4");
                StatisticsHelper.onEvent(getContext(), "qhme_video_edit_key_close", map);
            }
        } else {
            if (keyFramePop != null && keyFramePop.isShowing() && getContext() != null && !MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "2");
                StatisticsHelper.onEvent(getContext(), "qhme_video_edit_key_close", map);
            }
        }

        Log.d(TAG, "curLayoutPop:" + EditPopManager.getInstance().getTopPop());
        // In keyframe mode, touching a picture-in-picture only moves the overlay's selection to it
        // and scrolls to its start; pops stay.
        if (isMotionEvent && object != null && isPip && timelineController.isKeyFrameMode()) {
            currentSticker = StickerController.getInstance().getSticker(stickerIndex);
            if (currentSticker != null && currentSticker instanceof PIPVideoSticker) {
                subtitleView.updateSticker3(currentSticker);
            }
            timelineController.smoothScrollToTime(currentSticker.getStartTime(), 1000);
            return;
        }
        timelineController.setKeyFrameMode(false);
        CourseLogger.log("edit02", "Fragment_Edit--OnSelectTag--01--bSelect->" + isMotionEvent);
        boolean bUpdate = true;
        boolean copy = false;
        if (isMotionEvent) {
            if (object != null && object instanceof BaseSticker) {
                if(playerLayout != null && !(object instanceof ChartletSticker)){

                }
                currentSticker = StickerController.getInstance().getSticker(stickerIndex);
                if (currentSticker != null) {
                    // The timeline scrolls to a sticker's start only when the playhead lies
                    // outside its range; smoothScrollToTime gets 1000.
                    boolean isChangeCurrentTime = currentSticker == null || (currentSticker != null && currentSticker.getStartTime() > timelineController.getCurrentTime()) || (currentSticker != null && currentSticker.getEndTime() < timelineController.getCurrentTime());
                    if (currentSticker != null && currentSticker instanceof ChartletSticker || currentSticker instanceof PIPPICSticker) {
                        subtitleView.updateSticker3(currentSticker);

                        if (isChangeCurrentTime) {
                            timelineController.smoothScrollToTime(currentSticker.getStartTime(), 1000);
                        }
                        // Chartlets and pictures keep a new keyframe pop in activePop unless one
                        // is on top.
                        BasePop curPop = EditPopManager.getInstance().getTopPop();
                        if (curPop == null || !(curPop instanceof KeyframePop)) {
                            chartletEditPop = new KeyframePop(context);
                            if (currentSticker instanceof PIPVideoSticker) {
                                chartletEditPop.setStickerCharletEditPopListener(pipEditListener);
                                EditPopManager.getInstance().clear();
                                chartletEditPop.show();
                            }
                            activePop = chartletEditPop;
                        }
                    } else if (currentSticker instanceof DynamicPipSticker) {
                        if (currentSticker == null) return;
                        if (isChangeCurrentTime) {
                            timelineController.smoothScrollToTime(currentSticker.getStartTime(), 1000);
                        }
                        subtitleView.updateSticker3(currentSticker);
                        try {
                            subtitleView.getCurBaseChildView().setSelected(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A dynamic picture-in-picture shows a keyframe pop unless a
                        // picture-in-picture pop is on top.
                        BasePop curPop = EditPopManager.getInstance().getTopPop();
                        if (curPop == null || !(curPop instanceof PIPEditPop)) {
                            EditPopManager.getInstance().clear();
                            if (currentSticker instanceof PIPVideoSticker) {
                                chartletEditPop = new KeyframePop(context);
                                chartletEditPop.setStickerCharletEditPopListener(pipEditListener);
                                EditPopManager.getInstance().clear();
                                chartletEditPop.show();
                                activePop = chartletEditPop;
                            }
                        }
                    } else if (currentSticker instanceof SubtitleSticker) {
                        if (currentSticker == null) return;
                        subtitleView.updateSticker3(currentSticker);

                        // Subtitles scroll unless being modified; a modify state left while the
                        // panel is hidden is cleared.
                        if (FragmentSubtitleClassify.operateStyle != SubtitleOperateStyleEnum.MODIFY && isChangeCurrentTime) {
                            timelineController.smoothScrollToTime(currentSticker.getStartTime(), 1000);
                        }
                        if (subtitleClassifyFragment != null && !subtitleClassifyFragment.isVisibleToUser() && FragmentSubtitleClassify.operateStyle == SubtitleOperateStyleEnum.MODIFY) {
                            FragmentSubtitleClassify.operateStyle = null;
                        }
                        BasePop curPop = EditPopManager.getInstance().getTopPop();
                        if (curPop == null || !(curPop instanceof StickerTextEditPop)) {
                            EditPopManager.getInstance().clear();
                            StickerTextEditPop stickerTextEditPop = new StickerTextEditPop(context, ((SubtitleSticker) currentSticker).getEditType(), true);
                            stickerTextEditPop.setCallback(stickerTextListener);
                            stickerTextEditPop.show();
                        }
                    } else if (currentSticker instanceof EffectSticker) {
                        if (isChangeCurrentTime) {//这个特效正好不处于播放区，滑动
                            timelineController.smoothScrollToTime(currentSticker.getStartTime(), 1000);
                        }

                        // Effects always get a new effect pop; the action buttons are set here
                        // with copy, so the common update below is skipped.
                        EditPopManager.getInstance().clear();
                        StickerEffectEditPop spip = new StickerEffectEditPop(context);
                        spip.setStickerIndex(currentSticker.getIndex());
                        spip.setOnEffectEditListener(effectEditListener);
                        spip.show();
                        timelineController.updateActionButtonsWithCopy(true,false,true);
                        bUpdate = false;
                    } else if (currentSticker instanceof PIPVideoSticker) {
                        if (isChangeCurrentTime) {//这个画中画正好不处于播放区，滑动
                            timelineController.smoothScrollToTime(currentSticker.getStartTime(), 1000);
                        }
                        // Other picture-in-picture layers show the edit pop, or keep it in
                        // activePop when pixelated.
                        openStickerEditPop(0);
                        subtitleView.updateSticker3(currentSticker);
                        BasePop curPop = EditPopManager.getInstance().getTopPop();
                        if (curPop == null || !(curPop instanceof PIPEditPop)) {
                            if (!currentSticker.isPixelation()) {
                                EditPopManager.getInstance().clear();
                                pipEditPop = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                                pipEditPop.setOnPIPEditPopListener(pipEditListener);
                                pipEditPop.show();
                            } else {
                                EditPopManager.getInstance().clear();
                                pipEditPop2 = new PIPEditPop(context, (PIPVideoSticker) currentSticker);
                                pipEditPop2.setOnPIPEditPopListener(pipEditListener);
                                activePop = pipEditPop2;
                            }
                        }
                        try {
                            subtitleView.getCurBaseChildView().setSelected(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (object != null && object instanceof BaseAudioBean) {
                // Audio keeps the bean and its list index; music reuses an open music pop and
                // refreshes it 100 ms later, otherwise opens one, and copy is allowed.
                audioBean = (BaseAudioBean) object;
                audioIndex = AudioBeanManager.getInstance().getAudioList().indexOf(audioBean);
                boolean isChangeCurrentTime = audioBean != null && audioBean.getStartTime() > timelineController.getCurrentTime() || (audioBean != null && audioBean.getEndTime() < timelineController.getCurrentTime());
                if (audioBean.getType() == BaseAudioBean.TYPE_MUSIC) {
                    if (isChangeCurrentTime) {
                        timelineController.smoothScrollToTime(audioBean.getStartTime(), 1000);
                    }
                    bUpdate = true;
                    BasePop curPop = EditPopManager.getInstance().getTopPop();
                    if (curPop != null && curPop instanceof MusicEditPop) {
                        audioEditPop = (MusicEditPop) curPop;
                        Log.d("xxxxxx","111");
                        handler2.postDelayed(new AudioEditRefreshRunnable(this),100);
                    } else {
                        EditPopManager.getInstance().clear();
                        audioEditPop = new MusicEditPop(context);
                        Log.d("xxxxxx","222");
                        audioEditPop.setExtractMode(false);
                        audioEditPop.setAudioBean(audioBean);
                        audioEditPop.show();
                    }
                    copy = true;
                } else if (audioBean != null && audioBean.getType() == BaseAudioBean.TYPE_SOUND || audioBean.getType() == BaseAudioBean.TYPE_RECORD || audioBean.getType() == BaseAudioBean.TYPE_VIDEO_VOICE) {
                    if (isChangeCurrentTime) {
                        timelineController.smoothScrollToTime(audioBean.getStartTime(), 1000);
                    }
                    CourseLogger.log("edit02", "Fragment_Edit--OnSelectTag--TYPE_SOUND-StartTime->" + audioBean.getStartTime() + "-getEndTime->" + audioBean.getEndTime());
                    BasePop curPop = EditPopManager.getInstance().getTopPop();
                    if (curPop == null || !(curPop instanceof AudioEditPop)) {
                        new  AudioEditPop(context,audioBean).show();
                    }
                }
            }
            if (bUpdate) {
                timelineController.updateActionButtons(true,copy);
            }
        } else {
            // Deselecting clears currentSticker, the action buttons and AI subtitle marks; music
            // editing keeps its pop in extract mode, otherwise pops close, and the TTS VIP sign
            // hides.
            currentSticker = null;
            timelineController.updateActionButtons(false,false);
            subtitleView.unselectCurrentView();

            Map<Integer, BaseSticker> map = StickerController.getInstance().getStickerMap();
            Set<Integer> set = map.keySet();
            for (Integer key : set) {
                BaseSticker sticker = map.get(key);
                if (sticker instanceof XunfeiSubtitleSticker) {
                    sticker.setSelected(false);
                }
            }

            if (audioEditing && timelineController.getCurrentMode() == SlideController.MODE_MUSIC) {
                if (audioEditPop != null) {
                    audioEditPop.setExtractMode(true);
                    audioEditPop.setAudioBean((BaseAudioBean) null);
                }
            } else {
                EditPopManager.getInstance().clear();
            }
            showVipTopSign(false,"tts");
        }

        // When the editor is ready the selection tool shows the selected id. Audio and sticker
        // selection exclude each other and both clear the clip selection; a deselect shows an
        // empty id.
        if (EditorManager.getInstance().isReady()) {
            String stickerId = "";
            if (isMotionEvent && object != null && (currentSticker != null ||audioBean!=null)) {
                if (audioIndex != -1 && audioBean != null) {
                    clipIndex2 = -1;
                    currentClip = null;
                    stickerId = audioBean.getId();
                    currentSticker = null;
                } else if (currentSticker != null) {
                    audioIndex = -1;
                    audioBean = null;
                    clipIndex2 = -1;
                    currentClip = null;
                    stickerId = currentSticker.getId();
                }
            }
            EditorManager.getInstance().getPanel().getSelectionTool().showMessage(stickerId);
        }

    }

    @Override
    public void onTimeChanged(long timeInUs) {
        // Timeline time changes count as paused progress.
        onPlaybackProgress(timeInUs, true);
    }
    EditMenuBarRl editMenuBar;
    PlayerScaleMoveViewHelper scaleMoveHelper;
    boolean hasAiSubtitle = false;
    float y = 0.0F;

    public void onPlaybackProgress(long time, boolean pause) {
        // Ignored while the page is leaving for the next step.
        if (editNextPending) {
            return;
        }
        // Stored statically for getSharedOffset.
        baseDuration = time;
        // While a drag pauses playback or the player is not playing, the player seeks to the time,
        // except once right after a clip tap.
        if (PlayerLayoutControler.getInstance().mbPausingByDrag || PlayerLayoutControler.getInstance().getCurState() != PlayerLayoutControler.PLAY_STATE.STARTED) {
            if (clipSelected) {
                clipSelected = false;
            } else {
                PlayerLayoutControler.getInstance().seekTo(time);
            }
        }

        // The overlay, the current clip's subtitles, the AI subtitle image and the voice subtitles
        // all follow the time.
        subtitleView.updateVisibilityByTime(time);
        int index = getEffectCount();
        if (index >= 0 && index < SlideController.getClipInfoMap().size()) {
            long clipStartTime = timelineController.getClipStartTime(index);
            subtitleView.updateClipVisibilityWithNotify(time, index, clipStartTime, pause);
        }
        if (hasAiSubtitle) {
            updateSubtitleForTime(time);
        }

        NewStickerSlideView stickerSlideView = timelineController.getStickerSlideView();
        if (null != stickerSlideView) {
            List<RecordBean> list = stickerSlideView.getAllRecordSticker();
            if (null != list && list.size() > 0) {
                subtitleView.updateVoiceSubtitleVisibility(time, list, pause);
            }
        }
        // In sticker mode the picture-in-picture pop marks whether the sticker at the playhead is
        // a video layer.
        if (null != timelineController && timelineController.getCurrentMode() == SlideController.MODE_STICKER) {
            NewStickerSlideView stickerSlideView2 = timelineController.getStickerSlideView();
            if (null != stickerSlideView2) {
                StickerObject selectedObject = stickerSlideView2.getStickerAtTime(getSharedOffset());
                if (null != selectedObject) {
                    if (null != pipEditPop2) {
                        if (selectedObject instanceof PIPVideoSticker) {
                            pipEditPop2.setVideoSelected(true);
                        } else {
                            pipEditPop2.setVideoSelected(false);
                        }
                    }
                } else {
                    if (null != pipEditPop2)
                        pipEditPop2.setVideoSelected(false);
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSticker(EventbusEvents.StickerTimeEvent e) {
        if (null == e) {

            return;
        }
        // Sticker time events move the overlay as live progress, with pause false.
        long time = e.time;
        onPlaybackProgress(time, false);
    }

    /**
     * Maps a time in the current clip's source media to a timeline time.
     */
    public long toClipTime(long time) {
        int index = getEffectCount();
        if (index >= 0 && index < SlideController.getClipInfoMap().size()) {
            long clipStartTime = timelineController.getClipStartTime(index);
            MediaData data = EditorController.getInstance().getClipList().get(index);
            if (null == data) {
                return 0L;
            } else {
                // A clip starting at 4000 on the timeline with a source begin of 1000 maps time
                // 2500 to 5500; without a current clip the result is 0.
                return time - data.beginTime + clipStartTime;
            }

        }
        return 0L;
    }



    @Override
    public void onEditFinished() {
        PlayerLayoutControler.getInstance().pauseByTouch();
    }

    @Override
    public void onStickerRangeChanged(StickerObject object, long startTime, long endTime) {

        if (null == object) {
            return;
        }
        // Overlay-drawn kinds get the new range on their view, and visibility is checked again at
        // the playhead.
        if (object instanceof SubtitleSticker || object instanceof ChartletSticker || object instanceof PIPPICSticker) {
            SubtitleView.BaseChildView subtitleView2 = subtitleView.getChildView(object.getIndex());

            if (subtitleView2 != null) {
                subtitleView2.setTimeRange(startTime, endTime);

                subtitleView.updateVisibilityByTime(baseDuration);
            }
        }
        // Audio ranges are written to the selected audioBean field and picture-in-picture ranges
        // to currentSticker, not to object itself.
        if (object instanceof BaseAudioBean) {
            if (null != audioBean) {
                audioBean.setStartTime(startTime);
                audioBean.setEndTime(endTime);
            }

        } else if (object instanceof PIPVideoSticker) {
            if (null != currentSticker) {
                currentSticker.setStartTime(startTime);
                currentSticker.setEndTime(endTime);
            }

        }
    }


    @Override
    public void onIndexRemoved(int index) {
        // The clip index becomes the one after the removed index; onIndexMoved below stores the
        // one before.
        setClipIndex(index + 1);
    }

    @Override
    public void onIndexMoved(int index) {
        setClipIndex(index - 1);
    }

    @Override
    public void onIndexSelected(int index) {
        Logger2.debug("Robin", "onCopy " + index);
    }

    @Override
    public void onMediaSelected(int index, MediaData mediaData) {
        Logger2.debug("Robin", "OnRemove " + index);
        // When the last clip is gone the bars switch to the empty state with selection reset;
        // checkAndExitIfEmpty repeats this only when stickers and audio are gone too.
        if (EditorController.getInstance().getClipList().size() < 1) {
            updateBottomBar(false, true);
        }

        checkAndExitIfEmpty();
    }

    @Override
    public void onSeekTo(int index, long seektoTime) {
        Logger2.debug("Robin", "OnClip " + index);
    }

    @Override
    public void onRangeChanged(int index, long startTime, long endTime) {
        Logger2.debug("Robin", "OnCrop " + index);
    }

    @Override
    public void onStateToggled(boolean enterEdit) {
        // Only entering edit state rebuilds; leaving does nothing.
        if (!enterEdit) {
            return;
        }

        // Pause, seek back to the stored playhead and clear the overlay before rebuilding from the
        // lists.
        PlayerLayoutControler.getInstance().pause();
        PlayerLayoutControler.getInstance().seekTo(baseDuration);
        subtitleView.clearViews();
        currentClip = null;
        audioBean = null;

        // Clip and audio selections are looked up again by their stored indices.
        if (null != EditorController.getInstance().getClipList()) {
            if (clipIndex2 >= 0 && clipIndex2 < EditorController.getInstance().getClipList().size()) {

                currentClip = EditorController.getInstance().getClipList().get(clipIndex2);

            }
        }

        if (audioIndex >= 0 && audioIndex < AudioBeanManager.getInstance().getAudioList().size()) {
            audioBean = AudioBeanManager.getInstance().getAudioList().get(audioIndex);
            // In music editing the music track is told of the bean; otherwise pops close.
            if (audioEditing && timelineController.getCurrentMode() == SlideController.MODE_MUSIC) {
                timelineController.getMusicSlideView().notifyAudioChanged(audioBean);

            } else
                EditPopManager.getInstance().clear();
        }
        String id = "";
        if (currentClip != null) {
            id = currentClip.getId();
        }
        EditorManager.getInstance().getPanel().getSelectionTool().showMessage(id);

        // Subtitles and chartlets are laid on the overlay again; the sticker with the current
        // sticker's id is reselected as if touched.
        Map<Integer, BaseSticker> spMap = StickerController.getInstance().getStickerMap();
        BaseSticker curSticker = null;
        if (null != spMap && !spMap.isEmpty()) {
            Collection<BaseSticker> spCollection = spMap.values();
            for (BaseSticker sticker : spCollection) {
                // 无论贴纸还是图表 都需要加入拖动框

                if (sticker instanceof SubtitleSticker) {
                    SubtitleView.ENABLE_SNAP = true;
                    SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;
                    subtitleSticker.createView();
                    subtitleView.insertSticker(sticker);

                } else if (sticker instanceof ChartletSticker) {
                    SubtitleView.ENABLE_SNAP = true;
                    subtitleView.insertSticker(sticker);
                }
                if (null != currentSticker) {
                    if (sticker.getId().equals(currentSticker.getId())) {
                        Log.d("mtest", "mSticker index :" + currentSticker.getIndex() + " mSticker text: " + currentSticker.getText() + "  value text: " + sticker.getText());
                        if (sticker instanceof SubtitleSticker || sticker instanceof ChartletSticker || sticker instanceof PIPVideoSticker) {
                            curSticker = sticker;

                        }
                        timelineController.setSelectedRange(-1, sticker.getIndex());
                        currentSticker = sticker;

                        onStickerSelected(true, (sticker).getIndex(), currentSticker);
                    }
                }

            }

        } else {
            if (null != currentSticker) {
                onStickerSelected(false, 0, null);
                timelineController.setSelectedRange(-1, -1);
            }
        }
        if (null != curSticker) {
            subtitleView.updateSticker3(curSticker);
            // A reselected sticker with keyframes stays hidden on the overlay outside keyframe
            // mode.
            if (curSticker.hasKeyFrame()) {
                if (!timelineController.isKeyFrameMode()) {
                    subtitleView.getCurBaseChildView().setForceHideState(true);
                    subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
                }

            }
        } else {
            subtitleView.unselectCurrentView();
            if (null != currentSticker) {
                onStickerSelected(false, 0, null);
                timelineController.setSelectedRange(-1, -1);
            }
        }

        // Visibility and play state follow the stored playhead.
        subtitleView.updateVisibilityByTime(baseDuration);
        int index = getEffectCount();
        if (index >= 0 && index < SlideController.getClipInfoMap().size()) {
            long clipStartTime = timelineController.getClipStartTime(index);
            subtitleView.updateClipVisibility(baseDuration, index, clipStartTime);
        }
        timelineController.refreshPlayState();


    }

    @Override
    public void OnAddResList(List<MediaBean> loadPathes, ArrayList<MaterialItem.SelectedItem> origin) {
        Message message = new Message();
        EditSnapshot editSnapshot = new EditSnapshot();
        editSnapshot.styleItems = origin;
        editSnapshot.mediaBeans = loadPathes;
        message.obj = editSnapshot;
        // Sent to handler2, so the add is handled later on the main looper.
        message.what = 10000;
        handler2.sendMessage(message);
    }

    private void addTailSticker(String path, long tailStartTime) {
        // Adds the tail file as a tail-style layer and moves it with moveSticker(-1, …); the
        // sticker at the returned index is cast as a picture-in-picture layer.
        int addPos = addMaterialWithStyle(true, path, null, -1, -1, tailStartTime, false, false, null, MediaStyle.tail,false,false);
        BaseSticker sticker = editor_context.getInstance().getSticker(addPos);
        editor_context.getInstance().moveSticker(-1, (PIPVideoSticker) sticker, false, false);
        if (Tools.isDebug()) {
            CourseLogger.log("devlog", "190918t-Fragment_Edit-addEditTail-sticker.mediaStyle->" + sticker.mediaStyle);
        }
        CourseLogger.log("devlog", "190918t-SubtitleView-addView-stickerPip.getWidth()->" + sticker.getWidth() + "-stickerPip.getHeight()->" + sticker.getHeight() + "-stickerPip.getScalePIP->" + sticker.getScalePIP() + "-stickerPip.getCentreY_Per->" + sticker.getCentreY_Per());
    }
    private void addCenterSticker(long tailStartTime) {
        float SIZE_RATIO_m_1_m;
        //centerY/viewHeight - 1/2
        float POS_RATIO_m_1_m = -0.043619793f;
        // Size and offset ratios of the centre caption follow the canvas ratio; between 9:16 and
        // 1:1 the offset is interpolated, so 0.75 gives about -0.0469.
        if (SimpleEditConfig.aspectRatio <= 0.5625f) {
            SIZE_RATIO_m_1_m = 0.0296875f;
            POS_RATIO_m_1_m = -0.06640625f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_center- <= SubtitleView.perWH_9_16 -");
        } else if (SimpleEditConfig.aspectRatio < 1.0f) {
            SIZE_RATIO_m_1_m = 0.0296875f;
            POS_RATIO_m_1_m = -0.06640625f - -0.045572914f * ((SimpleEditConfig.aspectRatio - 0.5625f) / 0.4375f);
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_center- < SubtitleView.perWH_1_1 -");
        } else if (SimpleEditConfig.aspectRatio == 1.0f) {
            SIZE_RATIO_m_1_m = 0.05277778f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_center- == SubtitleView.perWH_1_1 -");
        } else if (SimpleEditConfig.aspectRatio < 1.7777778f) {
            SIZE_RATIO_m_1_m = 0.055555556f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_center- < SubtitleView.perWH_16_9 -");
        } else {
            SIZE_RATIO_m_1_m = 0.058333334f;
            POS_RATIO_m_1_m = -0.030555556f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_center- else -");
        }
        // Text height and offset are fractions of the overlay height: at height 1000 and 9:16 they
        // are 29.7 px and -66.4 px.
        float textHeight = subtitleView.getHeight() * SIZE_RATIO_m_1_m;
        float size_f = Tools.pxToSp(MediaApplication.getAppContext(), textHeight);
        float size_mainsticker = subtitleView.getHeight() * POS_RATIO_m_1_m;

        // ASPECT_LIMIT stores the caption centre as a fraction from the top, 0.4336 in that
        // example; addTopSticker reads it, so it must be set before that call.
        SubtitleView.ASPECT_LIMIT = (size_mainsticker + subtitleView.getHeight() / 2) / subtitleView.getHeight();

        //main sticker
        addTopSticker(tailStartTime);

        String jsonPath = SubtitleHelper.getLocalFilePath("zhiqingchun.json", false);
        String textJsonPath;
        boolean size_self;
        //load json file
        try {
            // The bundled style is copied with SubtitleHeight set; if the copy cannot be written,
            // the bundled file is used and the size comes from a scale factor of size / 16
            // instead.
            String jsonstring = FileUtil.readFileString(new File(jsonPath));
            JSONObject jsonObject = new JSONObject(jsonstring);
            //change properties
            jsonObject.put("SubtitleHeight", (int) size_f);
            jsonstring = jsonObject.toString();
            textJsonPath = FlowLogToFile.writeTailCenterTextSize(MediaApplication.getAppContext(), jsonstring);
            size_self = null != textJsonPath;
            if (!size_self) {
                textJsonPath = jsonPath;
            }
        } catch (Exception e) {
            CourseLogger.log("devlog", "190918t-Fragment_Edit-addEditTail_sticker_center-Exception");
            e.printStackTrace();
            textJsonPath = jsonPath;
            size_self = false;
        }

        SubtitleSticker subtitleSticker2 = new SubtitleSticker();
        subtitleSticker2.setEditType(SubtitleEditTypeEnum.SUBTITLE.getName());


        String tailDefaultText;
        String nickName;
        // Logged-in users with a nickname get "@" plus the nickname; everyone else gets a fixed
        // default.
        if (AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn() && !TextUtils.isEmpty(nickName = AccountManager.getInstance(MediaApplication.getAppContext()).getNickName())) {
            tailDefaultText = "@" + nickName;
        } else {
            tailDefaultText = "@快剪辑";
        }
        subtitleSticker2.setText(tailDefaultText);
        subtitleSticker2.mediaStyle = MediaStyle.tail;
        subtitleSticker2.tail_pos = 2;
        subtitleSticker2.setFontColor("#ffffff");
        //if not create self size json
        if (!size_self) {
            subtitleSticker2.setScaleFactor(size_f / 16);
        }
        subtitleSticker2.setTextJsonPropertyPath(textJsonPath);
        subtitleSticker2.setFontTypefacePath("");
        // The caption lasts 3000 from the tail start.
        subtitleSticker2.setRange(tailStartTime, tailStartTime + 3000L);
        subtitleSticker2.createView(false);
        subtitleSticker2.setTranslateX(0);
        subtitleSticker2.setTranslateY(size_mainsticker);

        subtitleView.insertSticker(subtitleSticker2);
        StickerController.getInstance().addSticker(subtitleSticker2, true, true);

        CourseLogger.log("devlog", "190918t-Fragment_Edit-addEditTail_sticker_center-size_f->" + size_f + "-size_self->" + size_self + "-jsonPath->" + textJsonPath);

        centerYOffset = null;
        // The hint position is measured only while CloudConfig reports the hint not yet shown, or
        // in debug builds, after marking it shown.
        if (!CloudConfig.isTailHintShown() || Tools.isDebug()) {
            CloudConfig.setTailHintShown(MediaApplication.getAppContext());

            Paint textPaint = new Paint();
            textPaint.setTextSize(Tools.spToPx(MediaApplication.getAppContext(), 16f) * size_f / 16f);
            Tools.applyFont(textPaint);
            int viewHeight = subtitleView.getHeight() / 2;
            int offset = subtitleView.getHeight() / 2;
            // top of the centre caption, a few pixels above its text
            float posy = size_mainsticker + subtitleView.getHeight() / 2 - textHeight / 2.0f - 4.0f;

            int[] location = new int[2];
            contentLayout.getLocationOnScreen(location);

            int[] location2 = new int[2];
            subtitleView.getLocationOnScreen(location2);

            // The caption top is moved from overlay to contentLayout coordinates by the gap
            // between their screen tops.
            float realPosY = posy + (location2[1] - location[1]);
            centerYOffset = realPosY;
        }

    }

    private void addTopSticker(long tailStartTime) {
        float SIZE_RATIO_m_0_m = 0;
        float POS_RATIO_m_0_m = 0;
        // The top caption sits a fixed fraction above the centre caption stored in ASPECT_LIMIT.
        if (SimpleEditConfig.aspectRatio <= 0.5625f) {
            POS_RATIO_m_0_m = SubtitleView.ASPECT_LIMIT - 0.05533854f;
            SIZE_RATIO_m_0_m = 0.01875f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_top- <= SubtitleView.perWH_9_16 -");
        } else if (SimpleEditConfig.aspectRatio < 1.0f) {
            POS_RATIO_m_0_m = SubtitleView.ASPECT_LIMIT - 0.05533854f;
            SIZE_RATIO_m_0_m = 0.01875f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_top- < SubtitleView.perWH_1_1 -");
        } else if (SimpleEditConfig.aspectRatio == 1.0f) {
            POS_RATIO_m_0_m = SubtitleView.ASPECT_LIMIT - 0.07083333f;
            SIZE_RATIO_m_0_m = 0.033333335f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_top- == SubtitleView.perWH_1_1 -");
        } else if (SimpleEditConfig.aspectRatio < 1.7777778f) {
            POS_RATIO_m_0_m = SubtitleView.ASPECT_LIMIT - 0.09652778f;
            SIZE_RATIO_m_0_m = 0.041666668f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_top- < SubtitleView.perWH_16_9 -");
        } else {
            POS_RATIO_m_0_m = SubtitleView.ASPECT_LIMIT - 0.12222222f;
            SIZE_RATIO_m_0_m = 0.05f;
            CourseLogger.logDebug("devlog", "190918t-Fragment_Edit-addEditTail_sticker_top- else -");
        }


        float size_f = Tools.pxToSp(MediaApplication.getAppContext(), subtitleView.getHeight() * SIZE_RATIO_m_0_m);
        String jsonPath = SubtitleHelper.getLocalFilePath("zhiqingchun.json", false);
        String textJsonPath;
        boolean size_self;
        //load json file
        try {
            String jsonstring = FileUtil.readFileString(new File(jsonPath));
            JSONObject jsonObject = new JSONObject(jsonstring);
            //change properties
            jsonObject.put("SubtitleHeight", (int) size_f);
            jsonstring = jsonObject.toString();
            textJsonPath = FlowLogToFile.writeTailTopTextSize(MediaApplication.getAppContext(), jsonstring);
            size_self = null != textJsonPath;
            if (!size_self) {
                textJsonPath = jsonPath;
            }
        } catch (Exception e) {
            CourseLogger.log("devlog", "190918t-Fragment_Edit-addEditTail_sticker_top-Exception");
            e.printStackTrace();
            textJsonPath = jsonPath;
            size_self = false;
        }


        //main sticker
        float size_mainstickers = subtitleView.getHeight() * POS_RATIO_m_0_m - subtitleView.getHeight() / 2;

        // Its offset from centre is height × ratio − height / 2: with height 1000, a limit of
        // 0.4336 and 9:16 this is about -121.7.
        SubtitleSticker subtitleSticker2 = new SubtitleSticker();
        subtitleSticker2.setEditType(SubtitleEditTypeEnum.SUBTITLE.getName());
        subtitleSticker2.setText("DIRECTOR");
        subtitleSticker2.mediaStyle = MediaStyle.tail;
        subtitleSticker2.tail_pos = 1;
        subtitleSticker2.setFontColor("#ffffff");

        //if not create self size json
        if (!size_self) {
            subtitleSticker2.setScaleFactor(size_f / 16);
        }
        subtitleSticker2.setTextJsonPropertyPath(textJsonPath);
        subtitleSticker2.setFontTypefacePath("");
        // Both tail captions share the same 3000 span.
        subtitleSticker2.setRange(tailStartTime, tailStartTime + 3000L);
        subtitleSticker2.createView(false);
        subtitleSticker2.setTranslateX(0);
        subtitleSticker2.setTranslateY(size_mainstickers);

        subtitleView.insertSticker(subtitleSticker2);
        StickerController.getInstance().addSticker(subtitleSticker2, true, true);
        CourseLogger.log("devlog", "190918t-Fragment_Edit-addEditTail_sticker_top-size_f->" + size_f + "-size_self->" + size_self + "-jsonPath->" + textJsonPath);
    }

    private void addTailText(String path, long tailStartTime) {
        // Added as a tail-style picture; TailTextCallback gets the new index.
        addMaterialWithStyle(false, path, null, -1, -1, tailStartTime, false, false, new TailTextCallback(this), MediaStyle.tail, false, false);
    }

    public void deleteAllTails() {
        CourseLogger.log("devlog", "190918t-Fragment_Edit-deteleEditTail-01->");
        // The tail cache is cleared before the tail stickers are read.
        editor_context.getInstance().clearTailCache();
        Map<Integer, BaseSticker> tailStickers = editor_context.getInstance().getTailStickers();
        if (null != tailStickers) {
            for (Map.Entry entry : tailStickers.entrySet()) {
                BaseSticker sticker = (BaseSticker) entry.getValue();
                // Tail video layers go through deletePipVideoAt with their key; tail pictures and
                // captions are removed as plain stickers.
                if (sticker.mediaStyle == MediaStyle.tail && sticker instanceof PIPVideoSticker) {
                    if (sticker.mbChartletPic) {
                        removeSticker2(sticker);
                    } else {
                        deletePipVideoAt((int) entry.getKey());
                    }
                } else {
                    removeSticker2(sticker);
                }
            }
        }
        subtitleView.removeTailViews();
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_tail_detele");
        }
    }

    public void openTailEdit() {
        CourseLogger.log("devlog", "190918t-Fragment_Edit-videoTailEdit-01->");
        subtitleView.selectTailSubtitle();
    }

    public Bitmap getCoverBitmap() {
        SlideController controller = timelineController;
        if (controller != null) {
            return controller.getCurrentFrameBitmap();
        }
        return null;
    }


    @Override
    public void setTouchEnabled(boolean enable) {

        // Only the compare button follows this flag.
        contrastButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** While the timeline scrolls during playback the edit bar takes no touches. */
    public void setBottomBarEnabled(boolean enabled) {
        if (menuBar != null) {
            menuBar.setTouchAble(enabled);
        }
    }

    @Override
    public void setBottomBarVisible(boolean visible) {
        // Shows or hides the filter preview view.
        filterPreviewView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    /**
     * Static stack of key listeners shared by all instances; OnKeyUp asks only the last one added.
     */
    private static ArrayList<KeyEventListener> activeListeners = new ArrayList<>();
    RelativeLayout.LayoutParams menuLayoutParams;
    ViewGroup previewContainer;
    int adIndex;
    private String currentTag;
    /**
     * Set once the preview is prepared; with isCreated it fires the guide once.
     */
    private boolean previewPrepared = false;
    /**
     * Where the next added clips go, set by computeInsertIndex; dealAddResult and
     * addInterludeSubtitle read it.
     */
    int insertIndex = 0;

    float offsetY = 0.0F;

    /**
     * Time of the selected keyframe, or -1; updateKeyFrameNavState and the add-mode checks use it.
     */
    long selectedKeyFrame = -1L;

    @Override
    public void onScrollChanged(SlowScrollView.ScrollType type) {
        // In keyframe mode the selected overlay view hides while the timeline is touched or
        // scrolled, and posts on handler are dropped when a drag starts.
        if (timelineController.isKeyFrameMode()) {
            if (subtitleView != null && subtitleView.getCurBaseChildView() != null) {
                if (type == SlowScrollView.ScrollType.DONW) {
                    subtitleView.getCurBaseChildView().setForceHideState(true);
                    subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
                    handler.removeCallbacksAndMessages(null);
                } else if (type == SlowScrollView.ScrollType.TOUCH_SCROLL) {
                    if (subtitleView.getCurBaseChildView().getVisibility() == View.VISIBLE) {
                        subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);
                    }
                } else if (type == SlowScrollView.ScrollType.IDLE) {
                    try {
                        // When scrolling settles the keyframe pop adds if no keyframe is selected
                        // here or on the timeline, else it edits; errors such as a missing pop are
                        // printed.
                        if (selectedKeyFrame == -1L && timelineController.getStickerSlideView().getnSelKeyFrame() == -1L) {
                            keyFramePop.setAddMode(true);
                        } else {
                            keyFramePop.setAddMode(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.postDelayed(new ScrollIdleRunnable(this), 0L);
                }
            }
        }
        // Every idle scroll refreshes the edit bar.
        if (timelineController != null && type == SlowScrollView.ScrollType.IDLE) {
            updateViewState();
        }
    }

    void dealAddResult(EditSnapshot snapshot) {

        EditFlags.hasAddedRes = true;
        Log.d("mtest", "剪辑完成OnAddRes");
        CourseLogger.log("wjw02", "Fragment_Edit--dealAddRes--01-->");
        // The picker selection is kept as the add's items before the clips are appended at
        // insertIndex.
        setSelectedItems(snapshot.styleItems, null);

        timelineController.appendMedia(snapshot.mediaBeans, snapshot.mediaStyle, insertIndex);
        timelineController.refreshSelectedSticker((StickerObject) null);

        // Bindings, undo monitoring and an undo step follow only when picker items came with the
        // add.
        if (snapshot.styleItems.size() > 0) {

            editor_context.getInstance().updateBindingPosition(editor_context.UpdateBindingPositionType.Normal, timelineController, editPopListener, subtitleView);

            editor_context.getInstance().monitorUndoRedo(true, true);

            editor_context.getInstance().commitUndoRedo();

        }
        CourseLogger.log("wjw02", "191279q-Fragment_Edit-dealAddRes-99->");
        if (EditorController.getInstance().getClipList().size() >= 1) {
            updateBottomBar(true, false);
        }
    }

    @Override
    public void onMaterialDeleted(MaterialTypeEnum typeName, int stickerId, MaterialCompoundStatus status, boolean animation) {

        if (typeName == MaterialTypeEnum.SUBTITLE) {
            SubtitleView.BaseChildView childView = subtitleView.getChildView(stickerId);
            if (childView == null) {
                Log.e("mtest", "删除字幕失败 mSubtitleView中无此 stickerId: " + stickerId);
                return;
            }
            // The removed subtitle's rotation, scale and offset are kept on the overlay; a NaN or
            // non-positive scale is stored as 1.
            subtitleView.lastRotateDeg = childView.getRotateDeg();
            if (Float.isNaN(childView.getScaleFactor()) || childView.getScaleFactor() <= 0) {
                common.logger.Logger.error(EditFragment.class.getName()
                        , " subtitleImageView.getScaleFactor() is NaN");
                childView.setScaleFactor(1);
            }
            subtitleView.lastScaleFactor = childView.getScaleFactor();
            subtitleView.lastTranslateX = childView.getTranslateX();
            subtitleView.lastTranslateY = childView.getTranslateY();
            subtitleView.removeChild(stickerId);
            StickerController.getInstance().removeSticker(stickerId, animation);
            timelineController.clearStickerSelection();
            timelineController.refreshSelectedSticker((StickerObject) null);


        } else if (typeName == MaterialTypeEnum.STICKER) {
            switch (status) {

                case CANCEL:
                    subtitleView.refreshCurrentView();
                    break;
                case DELETE:
                    /**
                     * 预览删除贴纸，fragment数据和时间轴UI同步
                     */
                    // The sticker page's previewed sticker is a picture-in-picture layer: it leaves the editor and the
                    // track as a placed one does.
                    if (editor_context.getInstance().getSticker(stickerId) instanceof PIPVideoSticker) {
                        // A picture-in-picture sticker previewed from the sticker page is removed
                        // as a layer.
                        deletePipVideoAt(stickerId);
                        break;
                    }
                    subtitleView.removeChild(stickerId);
                    Log.d("mtest", "stickerPreviewDelete 删除贴纸 " + stickerId);

                    // -1 removes only the overlay child.
                    if (stickerId != -1) {

                        StickerController.getInstance().removeSticker(stickerId, animation);
                        timelineController.clearStickerSelection();
                        timelineController.refreshSelectedSticker((StickerObject) null);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Stops a running effect playback; returns true when one was stopped.
     */
    public boolean handleMaterialBack(boolean closeController){
        if(playerLayout!=null&&effectHelper!=null){
            if(effectHelper.isPlaying()&&effectHelper.sticker!=null){
                // EffectStopCallback runs when the stop completes.
                effectHelper.stop(closeController, new EffectStopCallback(this));

                return true;
            }
        }
        return false;

    }


    @Override
    public void onStickerAction(MaterialTypeEnum typeName, BaseSticker sticker, MaterialCompoundStatus status) {
        onStickerStatusChanged(typeName,sticker,status,true);
    }
    @Override
    public void onStickerStatusChanged(MaterialTypeEnum typeName, BaseSticker sticker, MaterialCompoundStatus status, boolean animation) {

        if (typeName == MaterialTypeEnum.SUBTITLE) {
            switch (status) {

                case PREVIEW_CONFIRM_MODIFY:
                    if (sticker == null){
                        return;
                    }

                    currentSticker = sticker;
                    subtitleView.previewSticker(currentSticker, true);
                    timelineController.refreshSelectedSticker(currentSticker);
                    subtitleView.addSticker(currentSticker);
                    break;

                case PREVIEW_CONFIRM:

                    if (sticker == null){
                        return;
                    }

                    boolean close = false;

                    // A running effect preview is stopped first and the confirm waits 100 ms;
                    // otherwise it runs at once, both through ThreadUtils2.
                    if(handleMaterialBack(true)){
                        close= true;
                    }


                    long delay = close?100:0;

                    common.ThreadUtils2.postDelayed(new SubtitleConfirmRunnable(this, sticker), delay);


                    break;
                default:
                    break;
            }

        } else if (typeName == MaterialTypeEnum.STICKER) {

            switch (status) {

                case PREVIEW_CONFIRM:
                    if (sticker == null)
                        return;

                    currentSticker = sticker;

                    // The panel's sticker times are relative to the playhead: 0 to 3000 at a
                    // playhead of 5000 becomes 5000 to 8000.
                    currentSticker.setRange(currentSticker.getStartTime() + baseDuration, currentSticker.getEndTime() + baseDuration);
                    subtitleView.previewSticker(currentSticker, false);
                    timelineController.refreshSelectedSticker(currentSticker);
                    subtitleView.addSticker(currentSticker);
                    StickerController.getInstance().addSticker(currentSticker, true);


                    break;
                case PREVIEW:
                    if (sticker == null)
                        return;

                    currentSticker = sticker;

                    // Preview shifts the same way but only shows it; confirm also adds it to
                    // StickerController.
                    currentSticker.setRange(currentSticker.getStartTime() + baseDuration, currentSticker.getEndTime() + baseDuration);
                    subtitleView.previewSticker(currentSticker, true);
                    break;

                case CONFIRM:

                    if (sticker == null)
                        return;

                    currentSticker = sticker;
                    timelineController.refreshSelectedSticker(currentSticker);
                    subtitleView.addSticker(currentSticker);
                    StickerController.getInstance().addSticker(currentSticker, false);

                    break;
                default:
                    break;

            }
        } else if (typeName == MaterialTypeEnum.PIP_VIDEO) {

            switch (status) {
                case PREVIEW_CONFIRM: {
                    // Handled once per add; addMaterialWithStyle clears editing for the next one.
                    if (editing)
                        return;
                    editing = true;
                    if (sticker != null) {

                        currentSticker = sticker;
                        subtitleView.previewSticker(currentSticker, true);
                        if (animation)
                            timelineController.refreshSelectedSticker(currentSticker);
                        subtitleView.setViewTimeRange(sticker.getStartTime(), sticker.getEndTime());
                    }
                    break;
                }
                default:
                    break;
            }
        } else if (typeName == MaterialTypeEnum.PIP_PIC) {

            switch (status) {
                case PREVIEW_CONFIRM: {
                    if (sticker != null) {

                        currentSticker = sticker;


                        // Tail pictures keep their absolute times; others shift by the playhead
                        // like stickers.
                        if (MediaStyle.tail != currentSticker.mediaStyle) {
                            currentSticker.setRange(currentSticker.getStartTime() + baseDuration, currentSticker.getEndTime() + baseDuration);
                        }
                        subtitleView.previewSticker(currentSticker, true);

                        if (animation)
                            timelineController.refreshSelectedSticker(currentSticker);

                        if (playerLayout != null)
                            playerLayout.setCurrentPlayIndex(currentSticker.getIndex());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onMaterialCancelled(MaterialTypeEnum type, MaterialCompoundStatus status) {
        if (type == MaterialTypeEnum.SUBTITLE) {
            SubtitleView.BaseChildView currentView =
                    subtitleView.getChildView(subtitleView.getCurrentViewIndex());
            // Cancelling a subtitle removes the selected one being added and clears the timeline
            // selection.
            if (currentView != null && currentView.isSelected()) {

                subtitleView.toggleCurrentView();

                StickerController.getInstance().removeSticker(currentView.getStickerID(), false);
                timelineController.clearStickerSelection();
                timelineController.refreshSelectedSticker((StickerObject) null);
            }
            subtitleView.refreshCurrentView();
        } else if (type == MaterialTypeEnum.STICKER) {
            if (status == MaterialCompoundStatus.CANCEL) {
                if (status == MaterialCompoundStatus.CANCEL)
                    subtitleView.refreshCurrentView();
            }
        }
    }

    @Override
    public void onStickerTextUpdated(String s) {
        // Text changes are saved and redrawn on the timeline and overlay.
        StickerController.getInstance().updateSticker(currentSticker, false);
        timelineController.refreshSelectedSticker(currentSticker);
        subtitleView.addSticker(currentSticker);
        if (!(currentSticker instanceof SubtitleSticker)
                || TextUtils.isEmpty(currentSticker.getText())
                || subtitleClassifyFragment == null) {
            return;
        }
        boolean keepSubtitleDirty = FragmentSubtitleClassify.keepSubtitleDirty;
    }

    @Override
    public void onStickerMaterialConfirmed(MaterialTypeEnum typeName, MaterialCompoundStatus status, StickerBean stickerData) {

        if (typeName == MaterialTypeEnum.STICKER) {
            switch (status) {
                case CONFIRM:
                    if (subtitleView != null) {
                        SubtitleView.BaseChildView currentView =
                                subtitleView.getChildView(subtitleView.getCurrentViewIndex());
                        // The confirmed sticker takes the material id and the rotation, scale and
                        // offset shown on the overlay; the sticker page is then reset.
                        if (currentView != null) {

                            float rotateDeg = currentView.getRotateDeg();
                            float scaleFactor = currentView.getScaleFactor();
                            float translateX = currentView.getTranslateX();
                            float translateY = currentView.getTranslateY();

                            if (currentSticker != null) {
                                currentSticker.setMaterialId(stickerData.getId());
                                currentSticker.setScaleFactor(scaleFactor);
                                currentSticker.setRotateDeg(rotateDeg);
                                currentSticker.setTranslateX(translateX);
                                currentSticker.setTranslateY(translateY);
                            }


                            if (clipPanel != null) {
                                clipPanel.onReset();
                            }
                            CourseEventTracker.getInstance().track(getContext(), "tietu");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSubtitleConfirmed(MaterialTypeEnum type, MaterialCompoundStatus status) {
        if (type == MaterialTypeEnum.SUBTITLE && status == MaterialCompoundStatus.CONFIRM) {
            // Counts the subtitle confirm for course tracking and marks the third stage.
            CourseEventTracker.getInstance().track(getContext(), "zimu");
            com.qihoo.vue.StageMarkers.markThird();
        }
    }

    public void refreshPipSticker(PIPVideoSticker s) {
        if (subtitleView != null) {

            subtitleView.refreshView(s);
        }
        // In keyframe mode the idle-scroll logic runs again to set add or edit mode.
        if (timelineController.isKeyFrameMode() && subtitleView != null && subtitleView.getCurBaseChildView() != null) {
            onScrollChanged(SlowScrollView.ScrollType.IDLE);
        }

        // Navigation buttons follow the playhead or the selected keyframe.
        updateKeyFrameNavState(-1L);

    }

    @Override
    public void onPreviewUpdateProgress(int timelineIndex, long currentTimeMs) {

        // Only while playing is the time posted to handler, as what 10001 with the time in obj.
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            Message message = new Message();
            message.obj = currentTimeMs;
            message.what = 10001;
            handler.sendMessage(message);
        }

        // Visible panels and the playback controller follow the time directly.
        if (materialPanel != null && materialPanel.isVisible()) {
            materialPanel.updateTimelinePosition(timelineIndex, currentTimeMs);
        }
        if (audioSelector != null && audioSelector.isVisible()) {
            audioSelector.updateStickerTime(timelineIndex, currentTimeMs);
        }
        if (effectFragment != null && effectFragment.isVisible()) {
            effectFragment.updateProgress(timelineIndex, currentTimeMs);
        }
        if (audioMaterialPanel != null && audioMaterialPanel.isVisible()) {
            audioMaterialPanel.updateKeyFrame(timelineIndex, currentTimeMs);
        }
        if (effectHelper != null) {
            effectHelper.onProgress(timelineIndex, currentTimeMs);
        }
    }

    private void resetPreviewUi() {
        // Shared by the prepared, paused and error callbacks.
        hideProgress();
        if (timelineController != null) {
            timelineController.refreshPlayState();
        }
        if (materialPanel != null && materialPanel.isVisible()) {
            materialPanel.refreshTimeline();
        }
    }

    @Override
    public void onPreviewPrepared() {
        CourseLogger.log("wjw02", "Fragment_Edit-onPreviewPrepared-01->");
        resetPreviewUi();
        if (effectHelper != null) {
            // A running effect preview restarts; the guide check and the tail refresh follow.
            effectHelper.restart();
        }
        previewPrepared = true;
        logPreviewPrepared("onPreviewPrepared");

        editor_context.getInstance().updateEditTail();
    }

    private void logPreviewPrepared(String tag) {

        CourseLogger.log("wjw02", "190526s-Fragment_Edit-onPreviewPrepared-from->"+tag + "-onCreate_true->" + isCreated+"-onPreviewPrepared_true->" + previewPrepared);
        // runs once, when both creation and preview preparation have happened
        if (isCreated && previewPrepared) {
            // Cleared so the guide fires once per creation even if the preview prepares again.
            isCreated = false;


            if (EditGuideHelper.instance != null) {
                EditGuideHelper.instance.onEditReady();
            }
        }

    }



    @Override
    public void onMltPrepared() {
        CourseLogger.log("wjw02", "190526s-Fragment_Edit-onMltPrepared-onCreate_true->" + isCreated);
        editor_context.getInstance().updateEditTail();
    }

    @Override
    public void onPreviewStarted() {
        CourseLogger.log("wjw02", "Fragment_Edit--onPreviewStarted-01->");
        LoadingHelper.getInstance().hideLoading();
        if (materialPanel != null && materialPanel.isVisible()) {
            materialPanel.refreshTimeline();
        }
        if (effectHelper != null) {
            effectHelper.correctPosition();
        }

        // In keyframe mode the selected overlay view hides while playing.
        if (timelineController.isKeyFrameMode() && subtitleView != null && subtitleView.getCurBaseChildView() != null) {
            subtitleView.getCurBaseChildView().setForceHideState(true);
            subtitleView.getCurBaseChildView().setVisibility(View.INVISIBLE);

        }
        editor_context.getInstance().updateEditTail();
    }

    @Override
    public void onPreviewStoped() {
        CourseLogger.log("wjw02", "Fragment_Edit--onPreviewStoped-01->");
        if (materialPanel != null && materialPanel.isVisible()) {
            materialPanel.refreshTimeline();
        }
        if (effectHelper != null) {
            effectHelper.playDelayed();
        }
        editor_context.getInstance().updateEditTail();
    }

    @Override
    public void onPreviewPaused() {
        CourseLogger.log("wjw02", "Fragment_Edit--onPreviewPaused-01->");
        resetPreviewUi();
        // PauseRefreshRunnable runs after the current callback; the pending preview tag is
        // cleared.
        handler.post(new PauseRefreshRunnable(this));
        currentTag = "";
        if (effectHelper != null) {
            effectHelper.checkReady();
        }
        editor_context.getInstance().updateEditTail();
        updateViewState();

    }

    @Override
    public void onPreviewError(int errcode) {
        CourseLogger.log("wjw02", "Fragment_Edit--onPreviewError-errcode->" + errcode);
        resetPreviewUi();
        if (effectHelper != null) {
            effectHelper.playLater(errcode);
        }
    }

    final void setEditBarsHidden(boolean hide) {
        // Hiding also stops play from the player; showing enables it again.
        if (hide) {
            topBar.hideDraft();
            topBar.hidePackaging();
            draftText.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            playerLayout.setPlayEnable(false);
        } else {
            topBar.showDraft();
            topBar.showPackaging();
            draftText.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            playerLayout.setPlayEnable(true);
        }
    }

    /**
     * Switches the bars between the normal editing state and the state without clips.
     */
    private void updateBottomBar(boolean hasClips, boolean resetSelection) {
        if (hasClips) {
            surfaceContainer.setVisibility(View.VISIBLE);
            topBar.setDraftText(ResourceUtil.getString(R.string.save_draft));
            topBar.showDraft();
            topBar.setPackagingText(ResourceUtil.getString(R.string.next_step));
            topBar.showPackaging();
            topBar.setPackagingEnabled(true);
            draftText.setText(ResourceUtil.getString(R.string.save_draft));
            draftText.setVisibility(View.VISIBLE);
            nextButton.setText(ResourceUtil.getString(R.string.next_step));
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnable(true);
            updateEmptyLayout(false);
            // Timeline edit views hide while clips exist and show in the empty state only with
            // resetSelection.
            timelineController.setEditViewsVisible(false);
        } else {
            // Empty: the draft button becomes delete project and the next button goes away.
            editBarView.clear();
            topBar.setDraftText(ResourceUtil.getString(R.string.delete_project));
            topBar.showDraft();
            topBar.hidePackaging();
            topBar.hideFrontParent();
            topBar.setPackagingEnabled(false);
            draftText.setText(ResourceUtil.getString(R.string.delete_project));
            draftText.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            nextButton.setEnable(false);
            if (resetSelection) {
                timelineController.refreshSelectedSticker((StickerObject) null);
                updateEmptyLayout(true);
                timelineController.setEditViewsVisible(true);
            }
        }
    }

    public void updateEmptyLayout(boolean isEmpty) {
        if (!isEmpty) {
            surfaceContainer.setVisibility(View.VISIBLE);
            topBar.setDraftText(ResourceUtil.getString(R.string.save_draft));
            topBar.showDraft();
            topBar.setPackagingText(ResourceUtil.getString(R.string.next_step));
            topBar.showPackaging();
            topBar.setPackagingEnabled(true);
            draftText.setText(ResourceUtil.getString(R.string.save_draft));
            draftText.setVisibility(View.VISIBLE);
            nextButton.setText(ResourceUtil.getString(R.string.next_step));
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setEnable(true);
        } else {
            // INVISIBLE keeps the preview's space in the layout, while the menu bar goes away
            // entirely.
            surfaceContainer.setVisibility(View.INVISIBLE);
        }
        menuBar.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        updateViewState();
    }

    final void saveBgColor() {
        ProjectJsonHelper.putProjectValue(EditorStats.bgColor, VideoSettingController.getInstance().getBgColor());
    }

    /**
     * The preview has a prepared timeline: prepared, playing or paused.
     */
    boolean isPreviewReady() {
        PlayerLayoutControler.PLAY_STATE state = PlayerLayoutControler.getInstance().getCurState();
        return state == PlayerLayoutControler.PLAY_STATE.PREPARED
                || state == PlayerLayoutControler.PLAY_STATE.STARTED
                || state == PlayerLayoutControler.PLAY_STATE.PAUSED;
    }

    boolean isPreviewPaused() {
        return PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler.PLAY_STATE.PAUSED;
    }

    public void setTimeListener(TimeListener listener) {
        this.timeListener = listener;
    }

    public boolean isPlayerStarted() {
        return PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler.PLAY_STATE.STARTED;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public int getAdIndex() {
        return adIndex;
    }

    public void setPendingPreviewTag(String tag) {
        currentTag = tag;
    }

    public static long getSharedOffset() {
        return baseDuration;
    }

    public long getDuration2() {
        if (playerLayout != null) {
            return playerLayout.getDuration();
        }
        return -1l;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    protected void applyLegacyUiFlags() {
        // Only API levels above 11 and below 19 get the flag value 8 on the decor view; others
        // change nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View view = getActivity().getWindow().getDecorView();
            int flags = 8;
            view.setSystemUiVisibility(flags);
        } else {
            int sdkInt = Build.VERSION.SDK_INT;
        }
    }

    private void showGiveUpDialog() {
        if (getActivity() == null) {
            return;
        }
        // Built once with GiveUpCancelListener and GiveUpConfirmListener, then reused.
        if (giveUpDialog == null) {
            giveUpDialog = new ConfirmDialog2(getActivity())
                    .setMessage(ResourceUtil.getString(R.string.whether_give_up_edit_video))
                    .setNegativeButton(new GiveUpCancelListener(this), ResourceUtil.getString(R.string.cancel), "")
                    .setPositiveButton(new GiveUpConfirmListener(this), ResourceUtil.getString(R.string.give_up), "");
        }
        giveUpDialog.show();
    }




    /**
     * Sets up the editor state shared by every page that edits (this page, or the merge page that
     * plays through the editor without showing it): the static key listener list that the panels
     * register with (addOnKeyDownListener) and MainActivity reads.
     */
    public void prepare() {
        if (activeListeners == null) {
            activeListeners = new ArrayList<>();
        }
    }

    public static ArrayList<KeyEventListener> getKeyDownListeners() {
        return activeListeners;
    }

    public static void addOnKeyDownListener(KeyEventListener assistant) {
        // The listener list is static and shared by every instance.
        activeListeners.add(assistant);
    }

    public static void removeOnKeyDownListener(KeyEventListener assistant) {
        activeListeners.remove(assistant);
    }
    /**
     * A dialog controller that back dismisses while it is active.
     */
    private SubtitleEditDialog dcController;
    private boolean hiddenState;
    /**
     * Set to the time skipToMusic finished.
     */
    long lastSeekTime = -1;


    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent keyEvent) {
        CourseLogger.log("xyz02","Fragment_Edit--OnKeyDown--01->");
        try {
            // debug only: volume keys dump editor state
            if(Tools.isDebugMode()){
                if(KeyEvent.KEYCODE_VOLUME_UP==keyCode){
                    CourseLogger.log("xyz02","20200309m-Fragment_Edit-OnKeyDown-sizeRedo-->"+editor_context.getInstance().getUndoRedoSize());
                    long duration = editor_context.getInstance().getTotalDuration();
                    timelineController.scrollToTime(duration);
                    try {
                        subtitleView.logChildViewSizes();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }else if(KeyEvent.KEYCODE_VOLUME_DOWN==keyCode){
                    try {
                        editor_context.getInstance().logUndoState(timelineController);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Every key is reported handled.
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent keyEvent) {
        CourseLogger.log("xyz02","Fragment_Edit--OnKeyUp--01->");
        try {
            // The most recently added key listener handles the key first; when it does, this page
            // stops. Errors there are printed.
            if (activeListeners.size() > 0 && activeListeners.get(activeListeners.size() - 1).OnKeyUp(keyCode, keyEvent)) {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back first closes the scale view if open.
            if(scaleMoveHelper!=null&&scaleMoveHelper.dismissScale(true)){return false;}
            // With the draft button not INVISIBLE, back closes an active dialog, confirms the
            // animation dialog, or runs onBackPressed2.
            if(bottomMenu==null||bottomMenu.getDraftVisibility()!=View.INVISIBLE) {
                if(dcController!=null&&dcController.active){
                    dcController.dismiss();
                    return false;
                }
                Logger2.debug(EditFragment.class.getName(),"OnKeyUp  return false" );
                if (animaDialogShowing) {
                    if(animaDialog!=null)
                        animaDialog.confirm();
                } else {
                    onBackPressed2();
                }
                return false;
            }
            // Otherwise open panels are handled: a visible subtitle panel posts a DELETE status,
            // the sticker page refreshes the overlay, and a material panel hides with sound
            // stopped and ExitEvent posted.
            if (subtitleClassifyFragment!= null && subtitleClassifyFragment.isVisibleToUser()){
                if(subtitleView != null ){
                    EventbusEvents.MaterialStatusEvent event = new EventbusEvents.MaterialStatusEvent();
                    event.status = MaterialCompoundStatus.DELETE;
                    EventBusHelper.post(event);
                }
            }
            if(clipPanel!=null&&clipPanel.isLoaded()){
                subtitleView.refreshCurrentView();
            }
            if (materialAdapter != null) {
                materialAdapter.hide();
                Logger2.debug(EditFragment.class.getName(),"OnKeyUp  return false" );
                AudioPlayHelper.getInstance().stop();
                AudioPlayerManager.getInstance().release();
                EventBusHelper.post(new EventbusEvents.ExitEvent());
                return false;
            }
        }
        Logger2.debug(EditFragment.class.getName(),"OnKeyUp return true" );
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        CourseLogger.log("xyz02","200420s-Fragment_Edit-onResume->");
        applyLegacyUiFlags();
        // Coming back to the page lets time updates through again.
        editNextPending = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CourseLogger.log("xyz02","200420s-Fragment_Edit-onHiddenChanged-hidden->"+hidden);
        // Shown again: the player seeks back to the playhead, the preview is rebuilt and bars
        // refreshed, non-layer sticker positions reset, and AI subtitles, edit bar state and clip
        // volumes restored.
        if (!hidden) {
            Logger2.debug("Taylor", "======    Fragment_edit  NO  HIDDEN====");
            editNextPending = false;
            hiddenState = false;

            PlayerLayoutControler.getInstance().needSeek(baseDuration);
            setupPreviewView();
            if(EditorController.getInstance().getClipList().size() > 0) {
                editBarView.refresh();
                updateBottomBar(true, false);

            }
            subtitleView.isEditing = true;
            if (currentSticker != null) {
                //重置可能改动过的编辑区贴纸
                if (!(currentSticker instanceof PIPVideoSticker)) {
                    StickerController.getInstance().ClearStickerPosition();
                }
            }
            timelineController.onTimeChanged(baseDuration);

            restoreAiSubtitle();
            updateViewState();

            try {
                for (int i = 0; i < EditorController.getInstance().getClipList().size(); i++) {
                    EditorController.getInstance().updateClipVolume(i);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            // Hidden: the player view is removed and the overlay leaves editing.
            removePreviewView();
            hiddenState = true;
            subtitleView.isEditing = false;
            Logger2.debug("Taylor", "======    Fragment_edit     HIDDEN ====");
        }
    }

    @Override
    public void pausePlayer() {
        PlayerLayoutControler.getInstance().pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        CourseLogger.log("xyz02","200420s-Fragment_Edit-onStop->");
        hideProgress();
    }

    @Override
    public void onDestroy() {
        Logger2.debug("Taylor", "====== Fragment_edit       END     ====");
        EditorController.getInstance().mReUndoType = EditorController.ReUndoType.nothing;
        ExportQualitySelector.getInstance().clearBetterFlag();
        editor_context.getInstance().clearTailCache();
        // Static helpers read null from here on.
        setInstance(null);
        clearSelection();
        // No more events reach this page after this.
        EventBusHelper.unregister(this);
        EditorController.getInstance().RemoveEditListener(this);
        RecordManager.getInstance().setEnabled(false);
        FragmentNavigator2.unregister(this);
        clearEditState(new boolean[]{false});
        AudioBeanManager.getInstance().reset();
        EditPopManager.getInstance().clearAllImmediately();
        if (subtitleView != null) {
            subtitleView.clearViews();
        }
        SubtitleHelper.saveProperties();
        // Subtitle properties are saved before the shared property map is cleared.
        FragmentSubtitleClassify.subtitlePropertyMap.clear();
        aiSubtitleView.setVisibility(View.GONE);
        if (aiSubtitleHelper != null) {
            aiSubtitleHelper.cancelTransfer();
        }
        if (recordHelper != null) {
            recordHelper.dismissTip();
        }

        if (scaleMoveHelper != null) {
            scaleMoveHelper.dismissScale(true);
        }
        EditorController.getInstance().clearAll();
        super.onDestroy();
        StatusBarUtil.setStatusBarColor(MediaApplication.getInstance(), Color.WHITE);

        MediaRecorderConfig.setEditing(false);
        if (aiHelper != null) {
            aiHelper.stop();
            aiHelper.release();
        }
        editor_context.getInstance().setSaving(false);
        editor_context.getInstance().setRecovering(false);
        editor_context.getInstance().setAp("");
        editor_context.getInstance().resetUndoRedo();
        editor_context.getInstance().setAlTwo("");
        editor_context.getInstance().setUpdating(true);
        // Deferred tasks on handler2 are dropped.
        handler2.removeCallbacksAndMessages(null);
        SimpleEditConfig.skipConfirm = true;
        ToastUtils.clearToast();
        // The speech engine is stopped and shut down last.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    public void submitReadyTask() {
        TaskManager.getInstance().submit(new ReadyCallback(this));
    }

    public void preloadMedia(Context context) {
        ThreadPoolHelper.getInstance().getExecutor().execute(new DismissTimerRunnable(this, context));
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (handler != null) {
            // Also sends message 1 to handler.
            handler.sendEmptyMessage(1);
        }
    }


    //music operations

    public void handleMusicRequest(long position, boolean isAdding) {
        // Adding goes to music selection at the position with type 2; otherwise the music track
        // opens for editing with the music under the playhead, or, with none, in extract mode with
        // its tip.
        if (isAdding) {
            if (context != null) {
                if (!MediaApplication.isOverSea()) {
                    HashMap params = new HashMap();
                    params.put("type", "1");
                    StatisticsHelper.onEventWithParams(context, "qhme_video_edit_music_add", (HashMap<String, String>) params);
                }
            }
            skipToMusic(position, 2);
        } else {
            audioEditing = true;
            timelineController.setCurrentMode(SlideController.MODE_MUSIC);
            EditPopManager.getInstance().clear();
            MusicEditPop pop = new MusicEditPop(context);
            audioEditPop = pop;
            if (timelineController.getMusicSlideView().hasAudioAt(getSharedOffset())) {
                pop.setExtractMode(false);
                pop.setAudioBean(timelineController.getMusicSlideView().findAudioAt(getSharedOffset()));
            } else {
                pop.setExtractMode(true);
                pop.setAudioBean((BaseAudioBean) (null));
                pop.getView().addOnLayoutChangeListener(new ExtractVideoTipListener(this));
            }
            pop.show();
        }
        if (context != null) {
            if (!MediaApplication.isOverSea()) {
                HashMap params = new HashMap();
                params.put("openType", "2");
                StatisticsHelper.onEventWithParams(context, "qhme_video_open_music_state", (HashMap<String, String>) params);
            }
        }
    }

    public void skipToMusic(long position, int type) {
        try {
            LoadingHelper.getInstance().show(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerLayout.dealStartPause();
        musicPosition = position;
        CourseLogger.log("xyz02","Fragment_Edit-skipToMusicNative-01->");
        boolean audioBannerOverlayView = false;
        List<BaseAudioBean> musicList = AudioBeanManager.getInstance().getAudioList();
        if(musicList!=null){
            for (BaseAudioBean audioItem:musicList) {
                if(audioItem==null)continue;
                // Type 2 refuses when music covers the position: music from 2000 to 6000 and a
                // position of 3000 refuses. Other types only tell the panel music is there.
                if(audioItem.getStartTime()>=0&&audioItem.getDuration()>0&&audioItem.getType() == BaseAudioBean.TYPE_MUSIC&&musicPosition <= audioItem.getEndTime() && musicPosition >= audioItem.getStartTime()) {
                    if(type == 2) {
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.music_added_cannot_add));
                        try {
                            LoadingHelper.getInstance().dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }else{
                        audioBannerOverlayView = true;
                    }
                }
            }
        }

        // The music panel is built once; type 1 opens its net tab.
        if (musicNewPanel == null) {
            musicNewPanel = new MusicSelectFragment();
        }
        musicNewPanel.setEditorFragment(this);
        musicNewPanel.setAddedMusic(audioBannerOverlayView);
        musicNewPanel.setMode(type == 1 ? MusicSelectFragment.tabNet : MusicSelectFragment.defaultMode);
        musicNewPanel.setSelectListener(new MusicSelectCallback(this));
        if(subtitleView!=null){
            subtitleView.deselectCurrentView();
        }
        if(subtitleView.selectionListener!=null) {
            subtitleView.selectionListener.onActionChanged(-1);
        }
        MusicHolderHelper.selectedPosition = -1;
        FragmentNavigator2.show(musicNewPanel, 0, 0, 0, 0);
        editor_context.getInstance().checkPoint(TAG, "music_select next end.");
        try {
            LoadingHelper.getInstance().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastSeekTime = System.currentTimeMillis();
        CourseLogger.log("xyz02","20200309m-Fragment_Edit-skipToMusicNative-99->");
    }

    public void seekToMusicPosition() {
        timelineController.scrollToTime(musicPosition);
    }


    //event bus listeners

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSticker(EventbusEvents.StickerMirrorEvent event) {
        if (null == event) {
            return;
        }

        // Deletes from the overlay's control: stickers and pictures directly, AI subtitles through
        // their confirmations, layers through deletePipVideo.
        if (event.action == GestureDetector.ControlView.DELETE) {
            if (event.materialType == MaterialTypeEnum.STICKER) {
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_sticker_control_view_delete");
                }
                if (!MediaApplication.isOverSea()) {
                    HashMap params = new HashMap();
                    params.put("label", "sticker");
                    StatisticsHelper.onEventWithParams(MediaApplication.getInstance(), "qhme_video_edit_common_delete_from_top", (HashMap<String, String>) params);
                }
                deleteSticker();
            } else if (event.materialType == MaterialTypeEnum.SUBTITLE) {
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_subtitle_control_view_delete");
                }
                if (!MediaApplication.isOverSea()) {
                    HashMap params = new HashMap();
                    params.put("label", "subtitle");
                    StatisticsHelper.onEventWithParams(MediaApplication.getInstance(), "qhme_video_edit_common_delete_from_top", (HashMap<String, String>) params);
                }
                if (currentSticker != null && currentSticker instanceof XunfeiSubtitleSticker) {
                    if (((XunfeiSubtitleSticker) currentSticker).xfType == XFSubtitleTypeEnum.VIDEO.getId()) {
                        if (aiSubtitleHelper != null) {
                            aiSubtitleHelper.showDeleteConfirm(getActivity(), subtitleView, currentSticker, timelineController, currentClip);
                        }
                    }
                    else if (((XunfeiSubtitleSticker) currentSticker).xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()) {
                        if (recordHelper != null) {
                            SubtitleClipParams params = recordHelper.findVoiceTransferById(currentSticker.mStrMediaId);
                            if (params == null) {
                                return;
                            }
                            recordHelper.showDeleteDialog(getContext(), subtitleView, currentSticker, timelineController, params);
                        }
                    }
                } else {
                    deleteSticker();
                }
            } else if (event.materialType == MaterialTypeEnum.PIP_PIC) {
                deleteSticker();
            }else if (event.materialType == MaterialTypeEnum.PIP_VIDEO) {
                deletePipVideo();
            }
        }else if (event.action == GestureDetector.ControlView.HORIZONTAL_REVERAL) {
            if (event.materialType == MaterialTypeEnum.PIP_VIDEO) {
                onLayerSelected(event.horizontalDirection);
            }else {
                if (currentSticker == null) {
                    return;
                }
                if (event.horizontalDirection == 1 || event.horizontalDirection == -1) {
                    currentSticker.setXMirror(event.horizontalDirection);
                }
            }

        }else if (event.action == GestureDetector.ControlView.VERTICAL_REVERAL) {
            if (event.materialType == MaterialTypeEnum.PIP_VIDEO) {
                onLayerDeselected(event.verticalDirection);
            }else {
                if (currentSticker == null) {
                    return;
                }
                if (event.verticalDirection == 1 || event.verticalDirection == -1) {
                    currentSticker.setYMirror(event.verticalDirection);
                }
            }

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSubtile(EventbusEvents.OutlineChangedEvent event) {
        if (null == event) {
            return;
        }

        SubtitleSticker sticker;
        // The event's sticker is used when asked, otherwise currentSticker cast as a subtitle.
        if (event.useSticker && event.sticker != null) {
            sticker = event.sticker;
        } else {
            sticker = (SubtitleSticker) currentSticker;
        }

        // refreshOnly saves the sticker and stops.
        if (event.refreshOnly) {
            if (sticker != null) {
                StickerController.getInstance().updateSticker(sticker, false);
            }
            return;
        }

        // One property group changes per event, checked in the order font, colour, outline,
        // projection; alpha values outside 0 to 1 are ignored.
        if (!TextUtils.isEmpty(event.fontTypefacePath) && sticker != null) {
            sticker.setFontId(event.fontId);
            sticker.setFontTypefacePath(event.fontTypefacePath);
            sticker.setFontTypefaceVip(event.fontTypefaceVip);
            StickerController.getInstance().updateStickerNoSave(sticker, false);
        } else if (!TextUtils.isEmpty(event.fontColor) && sticker != null) {
            sticker.setFontColor(event.fontColor);
            if(event.fontAlpha>=0&&event.fontAlpha<=1f) {
                sticker.setFontAlpha(event.fontAlpha);
            }
        } else if (event.fontOutlineSize >= 0 && sticker != null) {
            sticker.setFontOutlineSize(event.fontOutlineSize);
            if (!TextUtils.isEmpty(event.fontOutlineColor)) {
                sticker.setFontOutlineColor(event.fontOutlineColor);
            }
        } else if (!TextUtils.isEmpty(event.fontProjectionColor) && sticker != null) {
            sticker.setFontProjectionColor(event.fontProjectionColor);
            if(event.fontProjectionAlpha>=0&&event.fontProjectionAlpha<=1f) {
                sticker.setFontProjectionAlpha(event.fontProjectionAlpha);
            }
            if(event.fontProjectionWidth>=0){
                sticker.setFontProjectionWidth(event.fontProjectionWidth);
            }

        }
        // saveChanges picks a saved update over an unsaved one.
        if(event.saveChanges) {
            StickerController.getInstance().updateSticker(sticker, false);
        }else{
            StickerController.getInstance().updateStickerNoSave(sticker, false);
        }
    }

    //删除当前贴纸
    void deleteSticker() {
        // The overlay view goes first, then the sticker and the timeline selection.
        subtitleView.toggleCurrentView();
        if (currentSticker != null) {
            StickerController.getInstance().removeSticker(currentSticker.getIndex());
        } else {
            Logger2.debug(EditFragment.class.getName()," deleteSticker mSticker is null " + String.valueOf(currentSticker));
        }
        timelineController.clearStickerSelection();
        timelineController.refreshSelectedSticker((StickerObject) null);
    }

    private void removeSticker2(BaseSticker stickerObject) {
        if (stickerObject != null) {
            StickerController.getInstance().removeSticker(stickerObject.getIndex());
        } else {
            Logger2.debug(EditFragment.class.getName()," deleteSticker mSticker is null " + String.valueOf(stickerObject));
        }
        timelineController.clearStickerSelection();
        timelineController.refreshSelectedSticker((StickerObject) null);
    }

    //删除当前画中画
    public void deletePipVideo() {
        if(currentSticker==null){return;}
        if(!(currentSticker instanceof PIPVideoSticker)){return;}
        // Only a picture-in-picture currentSticker is deleted: overlay, audio, sticker, timeline
        // selection and pops, then the empty check.
        subtitleView.updatePipEditSticker(currentSticker);
        playerLayout.pause();
        subtitleView.toggleCurrentView();
        AudioBeanManager.getInstance().removeSticker((PIPVideoSticker)currentSticker);
        StickerController.getInstance().removeSticker(currentSticker.getIndex());
        timelineController.clearStickerSelection();
        timelineController.refreshSelectedSticker((StickerObject) null);
        if(pipEditPop2 != null){
            pipEditPop2.hide();
        }
        EditPopManager.getInstance().clear();
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_video_edit_del_overlay");
        }
        Logger2.debug(" QHStatAgent ", "qhme_video_edit_del_overlay");
        checkAndExitIfEmpty();
    }

    //删除指定画中画
    public void deletePipVideoAt(int index) {
        // Same removal for the layer at index; -1, a missing sticker or another kind returns.
        if(index==-1){return;}
        BaseSticker removeTarget = editor_context.getInstance().getSticker(index);
        if(removeTarget==null){return;}
        if(!(removeTarget instanceof PIPVideoSticker)){return;}
        playerLayout.pause();
        subtitleView.removeChild(index);
        AudioBeanManager.getInstance().removeSticker((PIPVideoSticker)removeTarget);
        StickerController.getInstance().removeSticker(removeTarget.getIndex());
        timelineController.clearStickerSelection();
        timelineController.refreshSelectedSticker((StickerObject) null);
        if(pipEditPop2 != null){
            pipEditPop2.hide();
        }
        EditPopManager.getInstance().clear();
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_video_edit_del_overlay");
        }
        Logger2.debug(" QHStatAgent ", "qhme_video_edit_del_overlay");
        checkAndExitIfEmpty();
    }

    /**
     * Margin before a clip's end: addEffectAtTime refuses a start within 43 of it, or with 43 or
     * less left.
     */
    static final long DRAG_MIN_MARGIN = 43;
    private TextView tipsText;
    AnimButton animButton;

    private SurfaceOutRelative surfaceOutLayout;

    private VisualEffectDialogFragment visualEffectFragment;

    private MeihuaFragment meihuaFragment;

    EditPanelView editPanel;

    public StickerTimelineView stickerTimelineView;

    /**
     * Whether the clip selected on the timeline can be copied: a clip is selected and it is not the
     * tail clip.
     */
    boolean isCopyEnabled() {
        List<MediaData> clips = EditorController.getInstance().getClipList();
        if (clips == null || clipIndex < 0 || clipIndex >= clips.size()) {
            return false;
        }
        MediaData clip = clips.get(clipIndex);
        return clip != null && clip.mediaStyle != MediaStyle.tail;
    }

    public long getCurrentTime() {
        SlideController controller = timelineController;
        if (controller != null) {
            return controller.getCurrentTime();
        }
        return 0L;
    }

    /** The project's length on the timeline: audio is added, and edited, only before it. */
    public long getCurrentPosition() {
        SlideController controller = timelineController;
        if (controller != null) {
            return controller.getVideoDuration();
        }
        return 0L;
    }

    private void initGuideView() {
        GuideView guideView = this.guideView;
        // GuideView steps through its highlights in its own onTouchEvent; it only has to take the taps.
        guideView.setClickable(true);
        ViewTreeObserver viewTreeObserver = this.guideView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            // LayoutMeasureListener receives the guide's layout passes.
            viewTreeObserver.addOnGlobalLayoutListener(new LayoutMeasureListener(this, viewTreeObserver));
        }
    }

    // 将传入区域换算到内容布局坐标后加入引导高亮区域
    public void showGuide(Rect rect) {
        Rect parentRect = new Rect();
        contentLayout.getGlobalVisibleRect(parentRect);
        // Only the vertical offset of contentLayout is removed; the caller's rect is changed in
        // place.
        rect.top -= parentRect.top;
        rect.bottom -= parentRect.top;
        guideView.addHighlightRect(rect);
        Rect secondRect = new Rect(rect);
        guideView.addHighlightRect(secondRect);
        Rect extendedRect = new Rect(rect);
        extendedRect.bottom += DensityUtil.dp2px(getActivity(), 0.0F);
        guideView.addHighlightRect(extendedRect);
        Rect lastRect = new Rect(extendedRect);
        // The extended rect adds 0 dp, so all four added rects equal the shifted one; then step 4
        // is set.
        guideView.addHighlightRect(lastRect);
        guideView.setStep(4);
    }

    public void setEditPanelState(boolean state) {
        editPanel.setState(state);
    }

    public boolean isEffectSticker() {
        BaseSticker sticker = currentSticker;
        if (sticker == null) {
            return false;
        }
        if (sticker instanceof EffectSticker) {
            return true;
        }
        // Pixelated stickers count as effects too.
        return sticker.isPixelation();
    }

    private void initAiSubtitle() {
        recordSubtitleView = playerLayout.getRecordAiSubtitleView();
        aiSubtitleView = playerLayout.getRecordAiSubtitleImageView();
        aiSubtitleView.setAISubtitleListener(new AISubtitleListener(this));
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        if (clipList != null && clipList.size() > 0) {
            // The first clip with AI subtitles and their bean starts the manager; later clips are
            // not looked at.
            for (int i = 0; i < clipList.size(); i++) {
                MediaData data = clipList.get(i);
                if (data.mlstAISubtilte != null && data.mlstAISubtilte.size() > 0 && data.mAiSubtitleBean != null) {
                    aiSubtitleManager = new RecordSubtitleManager();
                    aiSubtitleManager.start(getContext(), recordSubtitleView, data.mAiSubtitleBean, false);
                    hasAiSubtitle = true;
                    return;
                }
            }
        }
    }

    private void restoreAiSubtitle() {
        // Only when no manager was started, so showing the page again does not start a second one.
        if (recordSubtitleView != null && aiSubtitleManager == null) {
            List<MediaData> clipList = EditorController.getInstance().getClipList();
            if (aiSubtitleManager == null && clipList != null && clipList.size() > 0) {
                for (int i = 0; i < clipList.size(); i++) {
                    MediaData data = clipList.get(i);
                    if (data.mlstAISubtilte != null && data.mlstAISubtilte.size() > 0 && data.mAiSubtitleBean != null) {
                        aiSubtitleManager = new RecordSubtitleManager();
                        aiSubtitleManager.start(getContext(), recordSubtitleView, data.mAiSubtitleBean, false);
                        hasAiSubtitle = true;
                        return;
                    }
                }
            }
        }
    }

    void showRecordEditDialog(MediaData data) {
        if (data != null && data.hasAISubtitle()) {
            RecordEditDialogFragment fragment = RecordEditDialogFragment.newInstance();
            RecordEditDismissCallback dismissCallback = new RecordEditDismissCallback(this);
            // The current texts are kept so AISubtitleDiffRunnable can compare them after the
            // edit.
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < data.mlstAISubtilte.size(); i++) {
                texts.add(data.mlstAISubtilte.get(i).strText);
            }
            AISubtitleDiffRunnable saveCallback = new AISubtitleDiffRunnable(this, texts, data, dismissCallback);
            fragment.showDialog(getChildFragmentManager(), TAG, data.path, data.mlstAISubtilte, saveCallback);
        }
    }

    private void updateSubtitleForTime(long currentPosition) {
        int currentIndex = this.getEffectCount();
        if (currentIndex >= 0 && currentIndex < SlideController.getClipInfoMap().size() &&
                EditorController.getInstance().getClipList() != null &&
                EditorController.getInstance().getClipList().size() > currentIndex) {
            MediaData currentData = EditorController.getInstance().getClipList().get(currentIndex);
            if (currentData == null) {
                this.recordSubtitleView.setVisibility(View.INVISIBLE);
                this.aiSubtitleView.setVisibility(View.GONE);
                return;
            }
            // Playhead to source time: a clip starting at 4000, a source begin of 1000 and a
            // playhead of 5500 give 2500.
            long clipPlayTime = currentPosition - this.timelineController.getClipStartTime(currentIndex) + currentData.beginTime;
            for (int i = 0; i < currentData.mlstAISubtilte.size(); i++) {
                RecordSubtitleStickerNew subtitle = currentData.mlstAISubtilte.get(i);
                // Bounds are exclusive, so a subtitle from 2000 to 3000 does not show at exactly
                // 2000.
                if (clipPlayTime < subtitle.lEndTimeInClip && clipPlayTime > subtitle.lStartTimeInClip) {
                    // currentLabel skips reloading while the same text stays on screen.
                    if (!this.currentLabel.equals(subtitle.strText)) {
                        this.currentLabel = subtitle.strText;
                        if (!TextUtils.isEmpty(subtitle.strSubtitleBmpPath)
                                && FileUtil.isFileExist(subtitle.strSubtitleBmpPath)) {
                            this.aiSubtitleView.setVisibility(View.VISIBLE);
                            // Bitmaps are cached by path on recordSubtitleView and scaled by
                            // surface width over screen width.
                            if (this.recordSubtitleView.getBitmap(subtitle.strSubtitleBmpPath) == null) {
                                this.recordSubtitleView.putBitmap(subtitle.strSubtitleBmpPath,
                                        BitmapLoader.loadBitmap(
                                                this.context, subtitle.strSubtitleBmpPath));
                            }
                            if (this.recordSubtitleView.getBitmap(subtitle.strSubtitleBmpPath) != null) {
                                float scale = (float) playerLayout.getSurfaceViewWidth() / ScreenUtil.getScreenWidth(this.context);
                                Bitmap bitmap = BitmapLoader.scaleBitmap(
                                        this.recordSubtitleView.getBitmap(subtitle.strSubtitleBmpPath), scale, false);
                                this.aiSubtitleView.setImageBitmap(bitmap, currentData, i);
                            }
                        }
                    }
                    return;
                }
            }
            // No subtitle at this time hides both views and forgets the label.
            this.currentLabel = "";
            this.recordSubtitleView.setVisibility(View.INVISIBLE);
            this.aiSubtitleView.setVisibility(View.GONE);
        }
    }

    public void checkAndExitIfEmpty() {
        try {
            // Only when no sticker, clip, audio or recording remains does the empty state show; an
            // error on the way shows it as well.
            if (StickerController.getInstance().getStickerMap().size() == 0
                    && EditorController.getInstance().getClipList().size() < 1
                    && AudioBeanManager.getInstance().getAudioList().size() == 0
                    && AudioBeanManager.getInstance().getRecordList().size() == 0) {
                updateBottomBar(false, true);
            }
        } catch (Exception e) {
            updateBottomBar(false, true);
        }
    }

    public SlideController getPlaybackController() {
        return this.timelineController;
    }

    public void showLoadingDialog() {
        // Built lazily with initCommonDialog and shown once.
        if(dialog == null) {
            this.initCommonDialog();
        }
        if(!dialog.isShowing())
            dialog.show();
    }

    private void initSimpleDialog() {
        dialog = new AddEditorDialog(this.getActivity(),new UploadCourseRunnable(this),new CourseUploadRunnable(this),new EmptyRunnable(this));
    }
    private void initCommonDialog() {
        dialog = new AddEditorModeDialog(this.getActivity(),new PermissionCheckRunnable(this),new UndoRedoResetRunnable(this),new ReloadRunnable(this),new NoOpRunnable(this),rootLayout);
    }

    /**
     * 确定素材的插入位置
     */
    final void computeInsertIndex() {

        CourseLogger.log("dev02", "191203s-Fragment_Edit-sureResInsertIndex-01->");

        // Playback stops so the playhead stays put.
        PlayerLayoutControler.getInstance().stop();

        List<MediaData> mdList = editor_context.getInstance().getClipList();

        if (mdList.size() == 0) {
            insertIndex = 0;
            CourseLogger.log("dev02", "191203s-Fragment_Edit-sureResInsertIndex-mdList.size()==0-md_insert_index->" + insertIndex);
            return;
        }

        long md_startTime_to_axis = 0;

        long md_endTime_to_axis = 0;

        int index_md = -1;

        long timefromplay = getSharedOffset();


        // computeClipTimes gives each clip's timeline span.
        for (MediaData md : mdList) {

            index_md++;

            long[] times = {md_startTime_to_axis, md_endTime_to_axis};
            editor_context.getInstance().computeClipTimes(index_md, md, times);
            md_startTime_to_axis = times[0];
            md_endTime_to_axis = times[1];

            // 插入位置校正,将md_insert_index 定位到距离当前播放时间最近的插入点
            if (timefromplay >= md_startTime_to_axis && timefromplay < md_endTime_to_axis) {

                // A playhead inside a clip goes to the nearer boundary: in a clip from 0 to 4000 a
                // playhead at 3000 inserts after it and one at 1500 before it; exactly the middle
                // goes before.
                if ((timefromplay - md_startTime_to_axis) > (md_endTime_to_axis - timefromplay)) {
                    insertIndex = index_md + 1;
                } else {
                    insertIndex = index_md;
                }
                break;

            }

            // 插入到最后
            if (index_md == mdList.size() - 1) {
                // Past the last clip the index is the clip count.
                insertIndex = mdList.size();
                break;
            }

        }

        CourseLogger.log("dev02", "191203s-Fragment_Edit-sureResInsertIndex-1-md_insert_index->" + insertIndex);

        if (insertIndex < 0) {
            insertIndex = 0;
        }

        // 当插入位置大于clipsize时 并 最后一个为影片尾 时 排序把 影片尾放最后一个
        try {
            // New clips go before a tail clip at the end.
            if (insertIndex >= mdList.size()
                    && mdList.get(mdList.size() - 1).mediaStyle == MediaStyle.tail) {
                insertIndex = mdList.size() - 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CourseLogger.log("dev02", "191203s-Fragment_Edit-sureResInsertIndex-ExceptionA->" + e.getMessage());
        }

        CourseLogger.log("dev02", "191203s-Fragment_Edit-sureResInsertIndex-9-md_insert_index->" + insertIndex);

    }

    /* 插入过渡字幕 */

    final void addInterludeSubtitle() {


        CourseLogger.log("dev02", "191203s-Fragment_Edit-addInterludeSubtitle-01->");

        long time = System.currentTimeMillis();

        // The interlude background file must exist.
        String pathString = FlowLogToFile.createTailBgPath();

        if (pathString == null) {// 手机里没有过渡视频
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.add_fail_retry));
            return;
        }

        if (!new File(pathString).exists()) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.add_fail_retry));
            return;
        }

        // A 3000 image clip with a 2 × 2 size is added at insertIndex through dealAddResult.
        MediaBean bean = new MediaBean();
        bean.type = MediaBean.TYPE_IMAGE;
        bean.videoPath = pathString;
        bean.path = pathString;
        bean.duration = 3000L;
        bean.width = 2;
        bean.height = 2;
        List<MediaBean> list =new ArrayList<>();
        list.add(bean);


        MaterialItem.SelectedItem item = new MaterialItem.SelectedItem();
        item.isVideo = bean.isVideo();
        item.selectIndex = bean.getSelectIndex();
        item.mediaBean = bean;
        ArrayList<MaterialItem.SelectedItem> l = new ArrayList<>();
        l.add(item);

        EditSnapshot metaInfo = new EditSnapshot();
        metaInfo.styleItems = l;
        metaInfo.mediaBeans = list;
        metaInfo.mediaStyle = MediaStyle.interlude;


        dealAddResult(metaInfo);


        int index_md_check = -1;

        long startTimefromplayTemp = 0;

        long lastStartTimefromplay = 0;

        String folderString = null;

        long endTimefromplay = 0;

        boolean find_insert_index = false;

        // Walking the clips with transition overlap removed finds the inserted clip's start and
        // id.
        for (MediaData data : editor_context.getInstance().getClipList()) {

            index_md_check++;

            if (index_md_check > 0) {
                // 减去转场与前一片段重叠的时长
                if (data.cutToType >= 0 && data.cutToFrameNum > 0) {

                    startTimefromplayTemp -= ConvertDataUtils.convertTimeStamp(data.cutToFrameNum);

                }
            }

            endTimefromplay = startTimefromplayTemp + data.getRealDuration();

            CourseLogger.log("dev02", "191203s-Fragment_Edit-addInterludeSubtitle-index_md->" + index_md_check +

                    "-md_startTime_to_axis->" + startTimefromplayTemp + "-md_endTime_to_axis->" + endTimefromplay);


            if (insertIndex == index_md_check) {

                folderString = data.getId();

                find_insert_index = true;

                CourseLogger.log("dev02", "191203s-Fragment_Edit-addInterludeSubtitle-hMediaData.getId()->" + folderString);

                break;

            }

            lastStartTimefromplay = startTimefromplayTemp;

            startTimefromplayTemp = endTimefromplay;

        }

        // Not found: the start falls back to the last clip's start and a retry toast shows, but
        // the caption is still added.
        if (!find_insert_index) {
            // 未找到插入片段时使用最后一个片段的起点
            startTimefromplayTemp = lastStartTimefromplay;
        }


        CourseLogger.log("dev02", "191203s-Fragment_Edit-addInterludeSubtitle-md_insert_index->" + insertIndex + "-getTotalDuration->" + editor_context.getInstance().getTotalDuration());

        if (!find_insert_index) {

            ToastUtils.showShortToast(ResourceUtil.getString(R.string.add_fail_retry));

        }

        String pathString2 = SubtitleHelper.getLocalFilePath("zhiqingchun.json", false);

        SubtitleSticker sticker = new SubtitleSticker();

        sticker.setEditType(SubtitleEditTypeEnum.WORDART.getName());
        sticker.setText(ResourceUtil.getString(R.string.click_edit_subtitle));
        // The caption binds to the inserted clip's id and spans its 3000.
        sticker.setBindingId(folderString);

        String strokeColor = "#ffffff";
        sticker.setFontColor(strokeColor);
        sticker.setScaleFactor(1.0f);
        sticker.setTextJsonPropertyPath(pathString2);
        sticker.setFontTypefacePath("");

        sticker.setRange(startTimefromplayTemp, startTimefromplayTemp + 3000L);
        sticker.lines = 30;
        sticker.createView(true);
        sticker.setTranslateX(0);
        sticker.setTranslateY(0);

        subtitleView.addStickerView(sticker);
        StickerController.getInstance().addSticker(sticker, true, true);

        // InterludeStickerRunnable follows 300 ms later with the time 1500 into the clip.
        handler2.postDelayed(new InterludeStickerRunnable(this,sticker,startTimefromplayTemp + 1500L,time),300);

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.report(this.getContext(), "qhme_InterludeSubtitle");
        }
    }


    /**
     * 课程学习接口回调
     */

    final void finishCourseUpload(){
        // Opens the picker again and clears the upload course flag from the project.
        this.showAddResource();
        AdSwitchHelper.courseUploaded = true;
        ProjectJsonHelper.put("uploadCourse",false);
        editor_context.getInstance().setUploadCourse(false);
    }


    public void checkEffectDragPlace(EffectSticker article_effect, long timefromplay) {

        CourseLogger.log("dev02", "191119q-Fragment_Edit-check_effect_drag_place-01->");

        // An effect whose start did not move does nothing.
        if (article_effect.getStartTime() == timefromplay) {

            CourseLogger.log("dev02", "191119q-Fragment_Edit-check_effect_drag_place-startTime未变不处理->");

            return;

        }


        // 获取片段的时空坐标

        long article_currentTime = article_effect.getStartTime();

        int index_md = -1;

        List<MediaData> clipList = editor_context.getInstance().getClipList();

        long md_startTime_to_axis = 0;

        long md_endTime_to_axis = 0;

        MediaData md_will = null;

        for (MediaData md : clipList) {

            index_md++;

            long[] times = {md_startTime_to_axis, md_endTime_to_axis};
            editor_context.getInstance().computeClipTimes(index_md, md, times);
            md_startTime_to_axis = times[0];
            md_endTime_to_axis = times[1];

            // 特效入挂极限 再加一
            if (index_md == clipList.size() - 1) {
                // The last clip's end counts as inside, so an effect at the very end still finds
                // it.
                md_endTime_to_axis += 1L;
            }

            if (article_currentTime >= md_startTime_to_axis && article_currentTime < md_endTime_to_axis) {

                break;

            }

        }


        try {
            // With no clip the lookup fails and the effect goes back to its old start.
            md_will = clipList.get(index_md);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (md_will == null) {

            CourseLogger.log("dev02", "191119q-Fragment_Edit-check_effect_drag_place-md_will==null-恢复之前->");
            article_effect.setRange(timefromplay, article_effect.getDuration() + timefromplay);

        } else if (!md_will.check_effectStick_insert(article_effect, md_startTime_to_axis)) {

            // A clip that refuses the effect also reverts it.
            CourseLogger.log("dev02", "191119q-Fragment_Edit-check_effect_drag_place-insert no-恢复之前->");

            article_effect.setRange(timefromplay, article_effect.getDuration() + timefromplay);


        } else if (!md_will.getId().equals(article_effect.getBindingId())) {

            MediaData md_old = null;

            for (MediaData md : clipList) {
                if (md.getId().equals(article_effect.getBindingId())) {
                    md_old = md;
                    break;
                }
            }
            if (md_old == null) {
                CourseLogger.log("dev02", "191119q-Fragment_Edit-check_effect_drag_place-(md_old==null)-恢复之前->");
                article_effect.setRange(timefromplay, article_effect.getDuration() + timefromplay);
            } else {

                // 老隶属从效果器列表移除出去
                applyEffectFilter(md_old, article_effect.getQhEffectFilter());

                // 期新隶属效果器列表增加
                article_effect.setBindingId(md_will.getId());

                // The filter moves into the new clip's source time: a clip at 6000 on the timeline
                // with begin 500 and an effect at 6800 give 1300; a negative offset counts as 0
                // and the length is kept.
                long deltaTime = article_effect.getStartTime() - md_startTime_to_axis;

                if (deltaTime < 0) {

                    deltaTime = 0;

                }

                long startTime = md_will.beginTime + deltaTime;

                long during = article_effect.getQhEffectFilter().endTime - article_effect.getQhEffectFilter().beginTime;

                article_effect.getQhEffectFilter().beginTime = startTime;

                article_effect.getQhEffectFilter().endTime = article_effect.getQhEffectFilter().beginTime + during;

                md_will.add_effect_at_index(article_effect.getQhEffectFilter(),article_effect);

                applyEffectToClip(md_will, article_effect.getQhEffectFilter(), article_effect);

                CourseLogger.log("dev02", "191119q-Fragment_Edit-check_effect_drag_place-new md-设置9->");
            }

        } else {
            CourseLogger.log("dev02", "191119q-Fragment_Edit-check_effect_drag_place-getBindingId未变不处理->");
        }

    }

    /**
     * Finds the clip at the index, -1 meaning clipIndex, and returns the time in its source for a
     * timeline start, or null with an optional toast. queryOnly returns after the range check;
     * otherwise the clip must have more than 43 left and room for a default-length effect, and
     * args[0] true adds it.
     */
    public Long addEffectAtTime(long startTimefromplay, int index_md_insert_article_effect, boolean queryOnly, boolean needToast, boolean... args) {

        MediaData md_will = null;

        // 获取片段的时空坐标
        int index_md = -1;

        long md_startTime_to_axis = 0;

        long md_endTime_to_axis = 0;


        if (index_md_insert_article_effect == -1) {

            index_md_insert_article_effect = clipIndex;

        }


        for (MediaData data : editor_context.getInstance().getClipList()) {

            index_md++;

            if (index_md > 0) {

                // 减去转场与前一片段重叠的时长
                if (data.cutToType >= 0 && data.cutToFrameNum > 0) {

                    // Transition frames overlap the previous clip, so they come off before this
                    // clip's start.
                    md_endTime_to_axis -= ConvertDataUtils.convertTimeStamp(data.cutToFrameNum);

                }

            }

            md_startTime_to_axis = md_endTime_to_axis;

            md_endTime_to_axis = md_startTime_to_axis + data.getRealDuration();

            CourseLogger.log("dev02", "Fragment_Edit-add_texiao-index_md->" + index_md +

                    "-md_startTime_to_axis->" + md_startTime_to_axis + "-md_endTime_to_axis->" + md_endTime_to_axis);


            if (index_md == index_md_insert_article_effect) {

                md_will = data;

                break;

            }

        }

        if (md_will == null) {
            if (needToast) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.add_fail_retry));
            }
            return null;
        } else if (startTimefromplay + 1 < md_startTime_to_axis || startTimefromplay > md_endTime_to_axis - DRAG_MIN_MARGIN) {
            if (needToast) {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.add_fail_retry));
            }
            return null;
        } else {

            // Offset into the clip plus the source begin: 4500 in a clip from 4000 with begin 1000
            // gives 1500.
            long clipTime = startTimefromplay - md_startTime_to_axis;
            clipTime = clipTime < 0 ? 0 : clipTime;
            clipTime += md_will.beginTime;

            if (queryOnly) {
                return clipTime;
            }

            long startTime = clipTime - md_will.beginTime;
            long remaining = md_will.getRealDuration() - startTime;
            if (remaining <= DRAG_MIN_MARGIN) {
                if (needToast) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.effect_added_cannot_add));
                }
                return null;
            }

            QhEffectFilter filter = new QhEffectFilter();
            filter.effect = QhEffect.effectCoolRotation;
            filter.beginTime = clipTime;
            filter.endTime = filter.beginTime + filter.defaultDuring;
            filter.color = 0xCC8258FF;

            if (!md_will.check_effect_time(filter)) {

                if (needToast) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.effect_added_cannot_add));
                }
                return null;

            }

            if (args != null && args.length > 0 && args[0]) {

                addEffectSticker(md_will, filter, startTimefromplay, true);

            }

            return clipTime;
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.StickerChangedEvent event) {
        if (event != null) {
            if (event.sticker != null) {
                timelineController.refreshSelectedSticker(event.sticker);
            }
        }
    }
    private StickerTextEditPop stickerTextPop;
    /**
     * Surface height cached by animatePreview.
     */
    int surfaceViewHeight = 0;
    /**
     * Whether the last preview shift was positive.
     */
    boolean enabled = false;
    /**
     * animatePreview clears its posts before each animation.
     */
    Handler mainHandler = new EditHandler(this, Looper.getMainLooper());

    public EffectSticker addEffectSticker(final MediaData mediaData, final QhEffectFilter qhEffectFilter,
                                          final long startTime, final boolean recordHistory, boolean... resume) {
        // resume[0] true skips the clip's time check.
        if (resume != null && resume.length > 0 && resume[0] || mediaData.check_effect_time(qhEffectFilter)) {
            // Undo monitoring is off while the sticker and filter are built, and turned back on
            // only with recordHistory.
            editor_context.getInstance().monitorUndoRedo(false, true);
            EffectSticker effectSticker = new EffectSticker();
            mediaData.add_effect_at_index(qhEffectFilter, effectSticker);
            effectSticker.setBindingId(mediaData.getId());
            effectSticker.setQhEffectFilter(qhEffectFilter);
            // The sticker spans the filter's length from startTime: a filter from 1000 to 3000 at
            // 7000 gives 7000 to 9000.
            effectSticker.setRange(startTime, qhEffectFilter.endTime + startTime - qhEffectFilter.beginTime);
            // 设置贴纸显示名称（取自滤镜 showName）
            effectSticker.setText(qhEffectFilter.showName);
            StickerController.getInstance().addSticker(effectSticker, false, false);
            timelineController.refreshSelectedSticker(effectSticker);
            applyEffectToClip(mediaData, qhEffectFilter, effectSticker);
            if (recordHistory) {
                editor_context.getInstance().monitorUndoRedo(true, true);
            }
            editor_context.getInstance().commitUndoRedo();
            editor_context.getInstance().refreshPreview();
            return effectSticker;
        }
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.effect_added_cannot_add));
        return null;
    }

    private void applyEffectToClip(MediaData mediaData, QhEffectFilter qhEffectFilter, EffectSticker effectSticker) {
        if (qhEffectFilter == null) return;
        // One named filter goes through updateMedia; all others through applyEffectWithSticker.
        if ("movit.naitang_effect".equals(qhEffectFilter.filterName)) {
            editor_context.getInstance().updateMedia(mediaData, true);
        } else {
            editor_context.getInstance().applyEffectWithSticker(mediaData, qhEffectFilter, effectSticker);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RemoveEffectStickerEvent event) {
        if (event == null) return;
        if (event.index < 0) return;//非法位置

        removeEffectSticker(event.index, null, null);
    }

    public void removeEffectSticker(int index, MediaData dataWithEffect, QhEffectFilter copyQef) {
        if (index == -1) {
            return;
        }
        BaseSticker stickerData = StickerController.getInstance().getSticker(index);
        if (stickerData == null || !(stickerData instanceof EffectSticker)) return;

        String bindingId = stickerData.getBindingId();

        // The sticker leaves first; the filter then leaves the clip whose id matches its binding,
        // or the given clip and filter.
        StickerController.getInstance().removeSticker(index);
        if (timelineController != null) {
            timelineController.clearStickerSelection();
        }
        if (dataWithEffect == null || copyQef == null) {
            if (TextUtils.isEmpty(bindingId)) {
                return;
            }
            List<MediaData> clipList = EditorController.getInstance().getClipList();
            for (int i = 0; i < clipList.size(); i++) {
                String mdId = clipList.get(i).getId();
                if (!TextUtils.isEmpty(mdId) && mdId.equals(bindingId)) {
                    applyEffectFilter(clipList.get(i), ((EffectSticker) stickerData).getQhEffectFilter());
                    editor_context.getInstance().refreshProject(true);
                    return;
                }
            }
            return;
        }
        applyEffectFilter(dataWithEffect, copyQef);
        editor_context.getInstance().refreshProject(true);
    }

    /**
     * 卸载片段上已应用的特效滤镜。
     */
    private void applyEffectFilter(MediaData mediaData, QhEffectFilter qhEffectFilter) {
        if (qhEffectFilter == null) return;
        if ("movit.naitang_effect".equals(qhEffectFilter.filterName)) {
            editor_context.getInstance().removeEffectFilter(mediaData, qhEffectFilter);
        } else {
            editor_context.getInstance().removeEffectAndRefresh(mediaData, qhEffectFilter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.EffectStickerRedoUndoEvent event) {
        if (event != null && event.data != null && timelineController != null) {
            CourseLogger.logEvent("wjw02", "191119q-Fragment_Edit-onEvent-EffectStickerByRedoUndo->");
            timelineController.onIndexSelected(event.stickerIndex);
        }
    }

    public void setVideoAnimFilter(MediaData mediaData, QhVideoAnimFilter qhVideoAnimFilter) {
        // Removes the animation from the clip.
        editor_context.getInstance().removeVideoAnim(mediaData, qhVideoAnimFilter);
    }

    public void applyVideoAnimFilter(MediaData mdil, QhVideoAnimFilter qhVideoAnimFilter, long startTime) {
        if (mdil == null)
            return;

        editor_context.getInstance().applyVideoAnim(mdil, qhVideoAnimFilter);
        mdil.qhVideoAnimFilter = qhVideoAnimFilter;
    }

    public void setSelectedKeyFrameTime(long currentTime) {
        selectedKeyFrame = currentTime;
    }

    private void stopEngineAndNotify() {
        ThreadCheck.checkThread();
        LoadingHelper.getInstance().showLoading(getActivity());
    }

    private void stopEngine() {
        ThreadCheck.checkThread();
    }

    //拍摄完成
    public void onShootFinished() {
        AdSwitchHelper.shootDone = true;
        android.util.Log.d("mtest", "拍摄完成");
        restoreAiSubtitle();
        if (timelineController != null) {
            timelineController.reloadClipListAndRefresh();// 更新ui
            editor_context.getInstance().refreshProject(true);// 更新数据
        }
    }

    public int getEffectCount() {
        // Returns the timeline's current clip index, not a count.
        return timelineController.getCurrentClipIndex();
    }

    void showSubtitleEditPop(SubtitleView.BaseChildView baseChildView, BaseSticker stickerData) {
        editor_context.getInstance().checkPoint(TAG, "subtitleEdit ");
        if (stickerData == null) return;
        // The sticker must be a subtitle; its editor opens in the music container.
        SubtitleSticker stickerText = (SubtitleSticker) stickerData;
        lutFragment = SubtitleViewEditFragment.newInstance(stickerText.getEditType());
        lutFragment.setEditTargets(baseChildView, stickerText, subtitleView);
        lutFragment.initFragmentHelper(this, R.id.fl_music_container);
    }

    /**
     * 定位到片段编辑菜单中的 AI 字幕项
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSubtile(EventbusEvents.SubtitleEvent event) {
        if (event == null) return;
        if (event.type == 1) {//字幕
            if (clipIndex2 == -1) return;
            if (clipEditPop == null) return;
            int index = clipEditPop.indexOfType(OnEditPopListener.EDIT_TYPE.VIDEO_AISUBTITLE);
            if (index == -1) return;
            // The layout listener is added before the scroll request.
            clipEditPop.recyclerView.addOnLayoutChangeListener(new AiSubtitleLayoutListener(this, index));
            clipEditPop.layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    /** Horizontal mirror gesture on the selected picture-in-picture layer (direction 1 or -1). */
    private void onLayerSelected(int direction) {
        PIPVideoSticker pip = getPipSticker();
        if (pip == null || (direction != 1 && direction != -1)) {
            return;
        }
        pip.setXMirror(direction);
        editor_context.getInstance().refreshStickerPosition(pip);
    }

    /** Vertical mirror gesture on the selected picture-in-picture layer (direction 1 or -1). */
    private void onLayerDeselected(int direction) {
        PIPVideoSticker pip = getPipSticker();
        if (pip == null || (direction != 1 && direction != -1)) {
            return;
        }
        pip.setYMirror(direction);
        editor_context.getInstance().refreshStickerPosition(pip);
    }

    public PIPVideoSticker getPipSticker() {
        // Only the sticker selected on the preview counts; one that is not picture-in-picture gives null.
        SubtitleView.BaseChildView selected = subtitleView.getCurBaseChildView();
        if (currentSticker instanceof PIPVideoSticker && selected != null && selected.getBaseSticker() == currentSticker) {
            return (PIPVideoSticker) currentSticker;
        }
        return null;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public boolean isSeeking() {
        return isSeeking;
    }

    /**
     * 缩放或平移预览区域以让出底部菜单空间，restore 为 true 时还原。
     * @param restore 是否还原
     * @param targetTop 可选的目标位置
     */
    public void animatePreview(boolean restore, int... targetTop) {
        // Nothing happens until the container and surface have sizes.
        if (previewContainer.getWidth() != 0 && previewContainer.getHeight() != 0
                && playerLayout.getSurfaceViewHeight() != 0 && playerLayout.getSurfaceViewWidth() != 0) {
            mainHandler.removeCallbacksAndMessages(null);
            // The surface size is cached on first use; translating is chosen when the container's
            // width-to-height ratio is below the surface's.
            if (surfaceViewHeight == 0 || pendingIndex == 0) {
                surfaceViewHeight = playerLayout.getSurfaceViewHeight();
                pendingIndex = playerLayout.getSurfaceViewWidth();
                if ((float) previewContainer.getWidth() / previewContainer.getHeight() < (float) pendingIndex / surfaceViewHeight) {
                    dragging = true;
                }
            }
            if (restore) {
                menuBar.setTouchAble(true);
                Animation animation;
                // Restore reverses the stored translate or scale, and BottomMarginAnimListener
                // runs at the end.
                if (scaleValue != 0.0F) {
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                            Animation.RELATIVE_TO_SELF, -scaleValue, Animation.RELATIVE_TO_SELF, 0.0F);
                } else if (scaleRatio != 0.0F) {
                    animation = new ScaleAnimation(scaleRatio, 1.0F, scaleRatio, 1.0F,
                            Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.0F);
                } else {
                    animation = null;
                }
                if (animation != null) {
                    animation.setDuration(animDuration);
                    animation.setFillAfter(true);
                    animation.setAnimationListener(new BottomMarginAnimListener(this));
                    previewContainer.startAnimation(animation);
                }
            } else {
                menuBar.setTouchAble(false);
                // The shift defaults to -menuOffset; with a target top it is that top minus 64 dp.
                int offset = -menuOffset;
                if (targetTop != null && targetTop.length > 0) {
                    offset = targetTop[0] - addMode;
                }
                if (offset > 0) {
                    enabled = true;
                } else {
                    enabled = false;
                }
                Animation animation;
                if (dragging) {
                    // Translate moves by half the shift over the container height: 300 over 1000
                    // is 0.15 of the preview's own height.
                    scaleValue = (float) offset / previewContainer.getHeight() / 2.0F;
                    scaleRatio = 0.0F;
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                            Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -scaleValue);
                } else {
                    int height = surfaceViewHeight;
                    // Scale shrinks toward the top centre: a 1000 surface and a shift of 300 scale
                    // to 0.7.
                    scaleRatio = (float) (height - offset) / height;
                    scaleValue = 0.0F;
                    animation = new ScaleAnimation(1.0F, scaleRatio, 1.0F, scaleRatio,
                            Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.0F);
                }
                animation.setDuration(animDuration);
                animation.setAnimationListener(new DelayedAnimListener(this, offset));
                animation.setFillAfter(true);
                previewContainer.startAnimation(animation);
            }
        }
    }

    // time 为 -1 时取当前播放位置，为 -2 时禁用前后关键帧按钮
    public void updateKeyFrameNavState(long time) {
        if (timelineController != null && timelineController.isKeyFrameMode()) {
            if (currentSticker != null && currentSticker instanceof PIPVideoSticker) {
                if (keyFramePop != null) {
                    PIPVideoSticker sticker = (PIPVideoSticker) currentSticker;
                    if (time == -1L) {
                        // Sticker start 2000 and playhead 3500 give 1500, unless a keyframe is
                        // selected.
                        time = getCurrentTime() - sticker.getStartTime();
                        if (selectedKeyFrame != -1L) {
                            time = selectedKeyFrame;
                        }
                    } else if (time == -2L) {
                        keyFramePop.setPreKeyFrameEnabled(false);
                        keyFramePop.setNextKeyFrameEnabled(false);
                        return;
                    }
                    long preKeyFrameTime = sticker.getPreKeyFrameTime(time);
                    long nextKeyFrameTime = sticker.getNextKeyFrameTime(time);
                    keyFramePop.setPreKeyFrameEnabled(preKeyFrameTime != -1L);
                    keyFramePop.setNextKeyFrameEnabled(nextKeyFrameTime != -1L);
                }
            }
        }
    }

    public void refreshKeyFrameAddState() {
        try {
            // Same add-mode rule as the idle scroll: add only when no keyframe is selected here or
            // on the timeline.
            if (selectedKeyFrame == -1L && timelineController.getStickerSlideView().getnSelKeyFrame() == -1L) {
                keyFramePop.setAddMode(true);
            } else {
                keyFramePop.setAddMode(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekTo2(long j) {
        // Only times from 0 to the project length scroll.
        if (timelineController != null && j >= 0 && j <= getCurrentPosition()) {
            timelineController.scrollToTime(j);
        }
    }

    public void showVipTopSign(boolean show, String from) {
        // VIP users never see the sign.
        if (VipManager.getInstance().isVip()) {
            return;
        }
        if (show && getContext() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("from", from);
            StatisticsHelper.reportEventWithParams(getContext(), "qhme_vip_top_sign_show", map);
        }
        if (show) {
            if (vipSignLayout.getVisibility() != View.VISIBLE) {
                vipSignLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (vipSignLayout.getVisibility() == View.VISIBLE) {
                vipSignLayout.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(from)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vipSignLayout.getLayoutParams();
            // The tts source sits 46 dp from the top; others 16 dp.
            if (from.equals("tts")) {
                layoutParams.leftMargin = ScreenUtil.dp(16.0F);
                layoutParams.rightMargin = ScreenUtil.dp(16.0F);
                layoutParams.topMargin = ScreenUtil.dp(46.0F);
                if (show) {
                    vipSignLayout.setVisibility(View.VISIBLE);
                } else {
                    vipSignLayout.setVisibility(View.GONE);
                }
            } else {
                layoutParams.leftMargin = ScreenUtil.dp(16.0F);
                layoutParams.rightMargin = ScreenUtil.dp(16.0F);
                layoutParams.topMargin = ScreenUtil.dp(16.0F);

            }
            vipSignLayout.setLayoutParams(layoutParams);
        }

        VipManager.getInstance().setSource(from);
    }

    /**
     * 超过层数限制提示
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.LayerLimitEvent event) {
        if (event != null) {
            showLayerLimitDialog();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.VipUpgradeEvent event) {
        if (event != null) {
            showLayerLimitDialog();
        }
    }

    /**
     * 显示超过层数限制提示窗口
     */
    final void showLayerLimitDialog() {
        // The first hit shows the dialog; later ones go straight to the VIP page, overseas or not.
        if (editor_context.getInstance().getLayerLimitHintCount() == 0) {
            layerLimitDialog = new ConfirmDialog2(getContext())
                    .setTitleWithStyle(ResourceUtil.getString(R.string.layer_limit_reached), true)
                    .setContent(ResourceUtil.getString(R.string.get_easycut_vip_to_unlock_unlimited_layers_and_more))
                    .setBtn1Styled(new VipLayerClickListener(this), ResourceUtil.getString(R.string.become_vip), "#0079ff")
                    .setBtn2Styled(new LayerLimitCancelListener(this), ResourceUtil.getString(R.string.cancel), "");
            layerLimitDialog.show();
        } else if (MediaApplication.isOverSea()) {
            VipActivity activity = new VipActivity();
            activity.setFromSource("layer");
            activity.setCloseOnBack(true);
            FragmentNavigator2.navigateTo(activity, 0, 0, 0, 0);
        } else {
            VipFragment fragment = new VipFragment();
            fragment.setFromSource("layer");
            fragment.setCloseOnBack(true);
            FragmentNavigator2.navigateTo(fragment, 0, 0, 0, 0);
        }
        // The count becomes 1 after any of them.
        editor_context.getInstance().setLayerLimitHintCount(1);
    }

    public void applyPositionCutTo() {
        editor_context.getInstance().updateBindingPosition(editor_context.UpdateBindingPositionType.CutTo,
                timelineController, editPopListener, subtitleView);
    }

    public void applyBindingPosition(editor_context.UpdateBindingPositionType type) {
        if (type == null) {
            type = editor_context.UpdateBindingPositionType.Normal;
        }

        editor_context.getInstance().updateBindingPosition(type, timelineController, editPopListener, subtitleView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RecordEditUpdateEvent event) {
        if (event != null) {
            CourseLogger.logEvent("wjw02", "191119q-Fragment_Edit-onEvent-RecordEditUpdate->");
            applyBindingPosition(editor_context.UpdateBindingPositionType.Normal);
        }
    }

    private void showDraftVipDialog() {
        draftVipDialog = new VipFeatureDialog(getActivity())
                .setContent(ResourceUtil.getString(R.string.vip_feature_use_dialog_des_draft))
                .showFeatures();
        // Overseas with a trial offers try free and purchase; otherwise one become-VIP button
        // shows.
        if (MediaApplication.isOverSea()) {
            if (CloudConfig.isGooglePlayTrialAvailable()) {
                draftVipDialog.setBtn1(ResourceUtil.getString(R.string.try_free), new VipFreeClickListener(this));
                draftVipDialog.setBtn2(ResourceUtil.getString(R.string.purchase_vip), new VipDraftClickListener(this), true);
            } else {
                draftVipDialog.setBtn1(ResourceUtil.getString(R.string.become_vip_dialog), new VipBugReportClickListener(this));
                draftVipDialog.setBtn2("", null, false);
            }
        } else {
            draftVipDialog.setBtn1(ResourceUtil.getString(R.string.become_vip_dialog), new VipDraftFeedbackClickListener(this));
            draftVipDialog.setBtn2("", null, false);
        }

        draftVipDialog.show();
    }

    final void fetchVipDraft() {
        // Stops with a toast when offline; otherwise loading shows and VipDraftCallback gets the
        // first page.
        if (!Tools.isNetworkOn(MediaApplication.getAppContext())) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
            return;
        }
        LoadingHelper.getInstance().showLoading(getActivity());
        BaseHttp.getFirstPage(new VipDraftCallback(this));
    }

    /**
     * 弹出放弃开通 VIP 的提示
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.GiveUpVipEvent event) {
        if (event != null) {
            // Nothing when the VIP page is on top or the dialog is already showing.
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                if (((MainActivity) getActivity()).getTopFragment() != null && ((MainActivity) getActivity()).getTopFragment() instanceof VipFragment) {
                    return; //当时在vip会员页面不往下工作
                }
            }
            if (giveUpVipDialog != null && giveUpVipDialog.isShowing()) {
                return;
            }
            showGiveUpVipDialog();
        }
    }

    private void showGiveUpVipDialog() {
        giveUpVipDialog = new ConfirmDialog2(getActivity());
        giveUpVipDialog.setContent(ResourceUtil.getString(R.string.give_up_become_vip))
                .setBtn1Styled(new GiveUpVipBecomeListener(this), ResourceUtil.getString(R.string.become_vip_dialog), "#0079ff")
                .setBtn2Styled(new GiveUpVipCancelListener(this), ResourceUtil.getString(R.string.cancel), "");
        if (getContext() != null) {
            StatisticsHelper.reportEvent(getContext(), "qhme_give_up_become_vip_show");
        }
        giveUpVipDialog.show();
    }

    private boolean isClipEditable(MediaData mediaData, long time) {
        return false;
    }

    private Fragment asFragment() {
        return this;
    }

    private void logTimeEvent(String tag, long time) {
    }

    private void showClipEditBtn(int index) {
    }

    private void showPlaceHolderEditBtn(int index) {
    }

    @Override
    public void onFinish() {
    }

    public void onPreviewReset() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void loadCover(Runnable onLoaded) {

    }

    @Override
    public void onScrubStateChanged(boolean inProgress) {
    }

    @Override
    public boolean onBackPressed() {
        // Always reports back as handled.
        return true;
    }

    public void onEditCancel() {

    }
}
