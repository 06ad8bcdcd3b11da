package com.media.editor.fragment;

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
import com.media.editor.dialog.EditCallback;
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
import com.media.editor.material.audio.music.MusicPanel;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.material.audio.record.RecordView;
import com.media.editor.material.bean.CommonData;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.fragment.FragmentAnimaDialog;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.PipMixFragment;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.material.fragment.SubtitleEditDialogFragment;
import com.media.editor.material.fragment.SubtitleViewEditFragment;
import com.media.editor.material.fragment.VisualEffectDialogFragment;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.material.helper.PipControllerHelper;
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

/**
 * 视频编辑界面
 */
public class EditFragment extends Fragment implements EditCallback, EditorListener,
        StickerEditListener, StickerHost.AddResCallback, BackPressListener, MeihuaFragment.TouchAbleListener, MeihuaFragment.TabVisibilityListener, MaterialSource, NewLutFragment.CoverProvider, OnPreviewListener,
        com.media.editor.view.EditCallback, com.media.editor.view.frameslide.StickerEditListener, com.media.editor.view.frameslide.FrameSlideListener, SlowScrollView.ScrollStateListener {

    /**
     * Holds one batch of clips to import: the scanned media, the selection items that go with them
     * and an optional style, which stays null unless one is set.
     */
    class ClipImportData {
        List<MediaBean> mediaBeans;
        ArrayList<ClipSelection.Item> items;
        MediaStyle style = null;
    }

    /**
     * Log tag for this screen, set once in the static block; the same tag labels the "ENTER
     * EDITING" line written to the editor log.
     */
    static final String TAG;
    /**
     * Only one edit screen is tracked at a time; onViewCreated stores the newest instance here
     * through setInstance.
     */
    private static EditFragment fragment;
    public static final int MSG_PROGRESS_BASE = 10000;
    public static final int REQUEST_CODE_PICK_AUDIO = 10001;
    public static long mAudioDuration;
    /**
     * Static, so the value lives on across instances of this fragment for as long as the process
     * runs.
     */
    public static boolean isFirst;
    /**
     * Static list shared by every instance; it is created once when the class loads, so it is
     * never null.
     */
    private static ArrayList<StickerEditListener> callBackLists;
    Context context;
    RelativeLayout rootLayout;
    RelativeLayout contentLayout;
    EditMenuBarRl menuBar;
    RelativeLayout.LayoutParams params;
    ViewGroup previewView;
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
    private SurfaceOutRelative surfaceview;
    SlideController slideController;
    protected PlayerFilterPreviewView filterPreview;
    PIPEditPop pipEditPop;
    private MusicPanel musicPanel;
    private RecordView recordView;
    private VisualEffectDialogFragment materialPanel;
    private MeihuaFragment audioSelector;
    PipMixFragment effectFragment;
    PipMaskFragment audioMaterialPanel;
    private StickerTextEditPop.StickerEditCallback stickerTextListener;
    private StickerTextEditPop stickerTextEditPop;
    private KeyframePop chartletEditPop;
    private StickerEffectEditPop.EffectEditCallback effectEditListener;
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
    AddResListenerHolder resourceSelection;
    Fragment_SelectItems selectItemsFragment;
    private boolean isPaused;
    int currentMode;
    private String currentName;
    OnEditPopListener editPopListener;
    PIPEditPop.OnPIPEditPopListener pipEditListener;
    KeyFrameThirdLevelPop.OnKeyFramePopListener keyFramePopListener;
    private StickerClassifyFragment clipPanel;
    FragmentSubtitleClassify subtitleClassifyFragment;
    BaseAudioBean currentAudioBean;
    AutoDragThread overlayView;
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
    DigColorPop bPop;
    Handler handler;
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
    WatermarkDialog widgetDialog;
    WaterMarkShowFLaout waterMarkView;
    private ArrayList<String> movitFilterNames;
    private int panelType;
    TimeListener timeListener;
    int nVifLocktime;
    public StickerTimelineView editBarView;
    public BaseSticker currentSticker;
    public SubtitleView subtitleView;
    public StickerTimelineView.StickerViewListener resourceCallback;
    /**
     * Black at alpha 178 out of 255, which is about 70% opaque.
     */
    private int backgroundColor = Color.argb(178, 0, 0, 0);
    /**
     * -1 means no clip is selected.
     */
    int selectedIndex = -1;
    ArrayList<ClipSelection.Item> selectedItems = new ArrayList<>();
    private int lastSelectedIndex = -1;
    boolean isTransitioning = false;
    boolean editNextPending = false;
    boolean pendingRefresh = false;
    private boolean isFromHome = false;
    /**
     * Bound to the main looper, so delayed tasks such as the 500 ms refresh run on the UI thread
     * even when posted from elsewhere.
     */
    Handler handler2 = new EditHandler(this, Looper.getMainLooper());
    private boolean isCreated = false;
    private boolean isCourseMode = false;
    boolean isMuted = false, isAudioOn = false;
    private HashMap<String, ArrayList<BaseAudioBean>> audioBeansBySubtitleId = new HashMap<>();
    ConfirmDialog2 lossMaterialDialog = null;
    private EditListener playerListener = new AnimEditorPanel(this);
    List<Boolean> clipSilenceFlags = new ArrayList<>();
    /**
     * Compared with allSilent to notice when the whole timeline switches between silent and
     * audible.
     */
    boolean allSilent = false, lastAllSilent = allSilent;
    long createTimeMillis = System.currentTimeMillis();
    long lastClickTime = 0L;
    long lastDuration = 0L;
    boolean isDragging = false;
    public boolean editing = false;
    private MediaData pendingMedia = null;
    private boolean clipSelected = false;
    MediaData currentClip = null;
    Float centerYOffset = null;
    private boolean layoutChanged = false;
    public boolean animaDialogShowing = false;
    /**
     * -1 means no seek is pending.
     */
    long seekTime = -1L;
    String selectedId = "";
    int retryCount = 0;
    /**
     * Animation length in milliseconds.
     */
    private long animDuration = 220L;
    int lastScrollX = 0;
    int lastScrollY = 0;
    float downX = 0.0F;
    float downY = 0.0F;
    boolean isMoving = false;
    boolean isScaling = false;
    /**
     * -1 means no touch is in progress.
     */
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
        // Clears any undo/redo type left by an earlier session, so the first undo state starts
        // with nothing to restore.
        EditorController.getInstance().mReUndoType = EditorController.ReUndoType.nothing;
        // mAudioDuration is static and would otherwise keep the value from the previous editing
        // session.
        mAudioDuration = 0;

        editNextPending = false;
        EventBusHelper.register(this);
        editor_context.getInstance().writeLog(TAG, "ENTER EDITING");
        // Status 0 is written for the whole app while this screen is open.
        AppStatusUtil.setStatus(MediaApplication.getAppContext(), 0);
        MediaRecorderConfig.setEditing(true);
        // The home-page flag is one-shot: it is copied into this instance and cleared at once, so
        // a later edit screen that does not come from home does not see it.
        if (AdSwitchHelper.fromHomePage) {
            isFromHome = true;
            AdSwitchHelper.fromHomePage = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset again here because a back-stack return rebuilds the view without calling onCreate.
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
        editor_context.getInstance().clearTailCache();
        this.contentLayout = (RelativeLayout) view;
        // The context is taken from the host activity only on the first view creation. If
        // getActivity() is null, the else branch dereferences that same null value and throws.
        if (this.context == null) {
            if (getActivity() != null) {
                this.context = getActivity();
            } else {
                getActivity().finish();
            }
        }

        ExportQualitySelector.getInstance().setCallback(this);
        // The activity sets this instance as the global one before any child views or controllers
        // are built, so they can reach it.
        this.setInstance(this);
        this.rootLayout = (RelativeLayout) view;

        view.setOnTouchListener(new RootTouchListener(this));

        draftText = (TextView) view.findViewById(R.id.tfDraft);
        nextButton = (AnimButton) view.findViewById(R.id.abNext);

        initTitleBar(view);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.title_edit);

        menuBar = (EditMenuBarRl) view.findViewById(R.id.llEditBar);
        bottomLine = view.findViewById(R.id.bottom_line);
        surfaceview = (SurfaceOutRelative) view.findViewById(R.id.rl_pre_edit);
        previewView = (ViewGroup) view.findViewById(R.id.rlPre);

        // Sizes in pixels for this screen: 64dp, 60dp and 304dp. For example, 64dp becomes 128px
        // on a density-2.0 screen.
        addMode = Tools.dp2px(context, 64.0F);
        bottomMargin = Tools.dp2px(context, 60.0F);
        menuOffset = Tools.dp2px(context, 304.0F);
        params = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
        emptyImage = (ImageView) view.findViewById(R.id.empty_image);
        final FrameLayout fragment_container = (FrameLayout) view.findViewById(R.id.fragment_container);

        initPreviewView2();

        initEditViews(view);
        initEffectView(view);
        initContrastButton(view);

        // Touches on the preview stay off until the player is ready.
        getPreviewView().setTouchAble(false);

        // Hides a loading indicator that the previous screen may have left open.
        LoadingHelper.getInstance().hide();

        clipHelper = new PipControllerHelper();
        clipHelper.bind(this);

        // The short method names on FragmentTransaction are used as they stand. The slide
        // controller is registered as an editor listener and fully set up before the transaction
        // adds it to the fragment container.
        FragmentTransaction transaction = getChildFragmentManager().a();
        slideController = new SlideController();
        EditorController.getInstance().AddEditListener(slideController);
        // This fragment registers after slideController, so if listeners are called in order of
        // registration, the controller reacts to each edit event first.
        EditorController.getInstance().AddEditListener(this);
        slideController.setContext(context);
        slideController.SetMoveiFrameListener(this);
        slideController.setFrameSlideEnabled(true);
        slideController.setHost(this);
        slideController.setEditListener(playerListener);
        transaction.b(R.id.fragment_container, slideController);
        transaction.h();

        EventRegistry.register(this, view, 0, 0, 0, 0);
        // Starts on the first clip.
        setClipIndex(0);

        // The audio manager needs slideController, so it is attached only after the controller is
        // built.
        AudioBeanManager.getInstance().attach(slideController);

        initClipData();
        // With no clips loaded, both bottom-bar options are turned off.
        if (EditorController.getInstance().getClipList().size() < 1) {
            updateBottomBar(false, false);
        }

        VideoSettingController.getInstance().setDisplayMode(IPlayerControl.DisplayMode.Fit);
        recordView = (RecordView) view.findViewById(R.id.v_record);

        // Recomputes the player size now that the layout and display mode are set.
        PlayerLayoutControler.getInstance().manualCountSize();
        Logger2.debug("mtest", "onViewCreated hideDialog");
        LoadingHelper.getInstance().hide();
        guideView = (GuideView) view.findViewById(R.id.v_guide);
        xfGuideView = (XFGuideView) view.findViewById(R.id.xf_guide);
        // Starts tracking undo and redo only after the project data has been loaded, so loading a
        // project does not create undo entries.
        EditorController.getInstance().monitorUndoRedo(true, false);
        EditorManager.getInstance().getToolController().addListener(this);

        updateSilenceState();
        aiSubtitleHelper = new SubtitleTransferHelper();
        recordHelper = new XunfeiRecordSubtitleManager();

        // Each CommonData value is a one-shot hand-off from the launching screen. It is saved into
        // the project and then cleared, so a later project does not pick it up.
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
            // Appending "" turns the value into a String.
            editor_context.getInstance().setCourseId(CommonData.courseId + "");
            CommonData.courseId = "";
        }

        PlayerLayoutControler.getInstance().setJionSimple(false);

        aiHelper = new EditLayoutHelper();
        aiHelper.init();
        aiHelper.bind(slideController, isFromHome, contentLayout, menuBar);
        aiHelper.setContainer(fragment_container);

        // isCreated is set only after all views and helpers exist.
        isCreated = true;
        logPreviewPrepared("onCreate");
        Log.d("mtest", "Fragment_Edit CommonData.isUploadCourse: " + CommonData.isUploadCourse);
        if (CommonData.isUploadCourse) {
            ProjectJsonHelper.putProjectValue("uploadCourse", true);
            editor_context.getInstance().setUploadCourse(true);
            CommonData.isUploadCourse = false;
        }

        // The title-bar click listener is added only on tablet layouts.
        if (Tools.isPad(getContext())) {
            bottomLayout.setOnClickListener(new TitleClickListener(this));
        }

        // Refreshes the video 500 ms later on the main thread, after the first layout pass.
        handler2.postDelayed(new RefreshVideoTask(this), 500L);

        PlayerLayoutControler.getInstance().showPlayControlLayout();
        PlayerLayoutControler.getInstance().dealPlayImageViewState(true, true);

        updateViewState();

        if (MediaApplication.isOversea()) {
            waterMarkView = (WaterMarkShowFLaout) view.findViewById(R.id.WaterMarkShowFLaout_xml);
            waterMarkView.set_Fragment_Edit(this);
            // The watermark can only be shown on overseas builds. The display task is scheduled
            // with the argument 3 on the shown helper.
            if (SimpleEditConfig.showWatermark) {
                ToastHelper2.schedule(3, new WatermarkShowTask(this));
                waterMarkView.setVisibility(View.VISIBLE);
            } else {
                waterMarkView.setVisibility(View.GONE);
            }
        }
        // One-shot flag: it is cleared before the dialog is shown, so the warning appears only
        // once.
        if (SimpleEditConfig.lossMaterial) {
            SimpleEditConfig.lossMaterial = false;
            showLossMaterialDialog();
        }

        vipSignLayout = (LinearLayout) view.findViewById(R.id.vip_top_sign_layout);
        vipSignLayout.setOnClickListener(new VipSignClickListener(this));

        // For users who are not VIP, the feature selection is cleared and then checked again. If
        // any VIP features are still selected, the user is warned before working on the draft.
        if (!VipManager.getInstance().isVip()) {
            VipFeatureManager.getInstance().clearSelection(false);
            VipManager.getInstance().checkVipFeatures();
            if (VipFeatureManager.getInstance().hasAnySelected()) {
                showDraftVipDialog();
            }
        }
    }

    private void initTextToSpeech() {
        // Asks for the Google TTS engine by package name. The listener is told once the engine has
        // started, or has failed to start.
        textToSpeech = new TextToSpeech(getContext(), new TtsInitListener(this), "com.google.android.tts");
    }

    final void showWidgetDialog() {
        // The dialog is created on first use and reused after that; the isShowing check stops it
        // being shown twice.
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
        // Pauses playback first, so the watermark is removed from the project while the player is
        // stopped.
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealPlay();
        }
        VideoSettingController.getInstance().clearWatermark();
        SimpleEditConfig.showWatermark = false;
        // The argument true is passed so the watermark removal is pushed into the current project.
        editor_context.getInstance().refreshProject(true);
    }

    private void showLossMaterialDialog() {
        if (lossMaterialDialog == null) {
            lossMaterialDialog = new ConfirmDialog2(getContext())
                    .setMessage(ResourceUtil.getString(R.string.lossMaterial_hint))
                    .setPositiveButton(new LossMaterialConfirmListener(this), ResourceUtil.getString(R.string.ensure), "").build();
        }
        lossMaterialDialog.show();
    }

    public void updateViewState() {
        boolean isClick = true;

        // Cropping is allowed when the timeline is not built yet, or when an effect exists at the
        // current time.
        boolean canCropImg = slideController == null || slideController.frameSlideView == null || slideController.frameSlideView.emptyView == null || (addEffectAtTime(getCurrentTime(), getEffectCount(), false, false) != null);

        if (slideController != null) {
            List<BaseAudioBean> audioBeans = AudioBeanManager.getInstance().getAudioList();
            boolean isValidTime = false;

            if (audioBeans != null) {
                for (BaseAudioBean baseAudioBean : audioBeans) {
                    // Audio beans that are null, have a negative start time, have zero length, or
                    // are not type 0 are reported as invalid and skipped.
                    if (baseAudioBean == null || baseAudioBean.getStartTime() < 0
                            || baseAudioBean.getDuration() <= 0 || baseAudioBean.getType() != 0) {
                        if (playerListener != null) {
                            playerListener.onAudioInvalid(baseAudioBean);
                        }

                        continue;
                    }

                    boolean isToMuchTime = getCurrentTime() > baseAudioBean.getEndTime();
                    // A bean counts as covering the playhead when start <= time <= end. For
                    // example, time 5000 with start 3000 and end 8000 is covered. The loop stops
                    // at the first bean that covers the playhead.
                    if (!isToMuchTime && getCurrentTime() >= baseAudioBean.getStartTime()) {
                        isValidTime = true;
                        break;
                    }

                }
            }

            // Clicks on the bar are turned off only on overseas builds whose cloud sound setting
            // is off, and only while an audio bean covers the playhead.
            if (editBarView != null && isValidTime && MediaApplication.isOversea() && !CloudConfig.isOverseasCloudSound()) {
                isClick = false;
            }
        }

        if (editBarView != null) {
            editBarView.updateState(isClick, canCropImg);
        }
    }

    public EditListener getEditListener() {
        return playerListener;
    }

    private void initContrastButton(View view) {
        contrastButton = (Button) view.findViewById(R.id.btnContrast);
        contrastButton.setOnTouchListener(new ContrastTouchListener(this));
    }

    private void applyMovitFilters(boolean bDefault) {
        // The fixed list of five filter names is built on first use and rebuilt if it is ever
        // empty.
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
            // getEffectCount() is used here as the index of the current clip, and it is
            // bounds-checked before the list is read.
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
        // Types 0 and 1 open no panel. Type 2 opens the speed panel, type 3 starts recording, type
        // 4 jumps to music, and any other value does nothing.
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
}
