/*
 * Runs the camera recording screen. Taps go through onRecordClick to either a three-step countdown
 * or toggleRecord. Starting a take writes a timestamped mp4 under segmentDir and builds
 * currentSegment with a copy of the filter and the chosen subtitle; engine callbacks then fill in
 * its progress, thumbnail and audio. With a subtitle selected, audio goes to VoiceTransfer, whose
 * results come back as timed stickers on that segment. The RecordManager singleton holds the
 * segment list and the orientation locked by the first take, and the tray, margins and bottom
 * slide all depend on whether that list is empty.
 */
package com.media.editor.fragment;

import com.media.editor.base.BaseFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.googlecode.mp4parser.authoring.Movie;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.PlayerConfig;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.material.lut.LutCallback;
import com.media.editor.material.lut.LutDataHelper;
import com.media.editor.record.BeautyDialogFragment;
import com.media.editor.record.BeautyInfoManager;
import com.media.editor.record.LutDialog;
import com.media.editor.record.RecordGridLineView;
import com.media.editor.record.RecordItem;
import com.media.editor.record.RecordManager;
import com.media.editor.record.RecordSelFilesView;
import com.media.editor.record.RecordSubtitleDialog;
import com.media.editor.record.RecordSubtitleManager;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.record.RecordSubtitleView;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.FaceUpFileUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.LoadingDialog;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.widget.MorphingLayout;
import com.media.editor.widget.RecordCaptureView;
import com.media.editor.widget.RecordViewPager;
import com.media.editor.widget.VDrawerLayout;
import com.media.editor.widget.recordvoicelayout.RecordLayoutView;
import com.media.editor.xunfei.SeekBarListener;
import com.media.editor.xunfei.VoiceTransfer;
import com.qihoo.recorder.business.CameraEffectView;
import com.qihoo.recorder.business.ClipOption;
import com.qihoo.recorder.session.RecordEngine.RecordEngineListener;
import com.qihoo.render.effect2.OrientationManager;
import com.qihoo.vision.QhActionApi;
import com.qihoo.vue.configs.QhLut;

import common.logger.Logger2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements engine callbacks, voice-recognition results and tray clicks through its three
 * interfaces. Most click, animation and timer listeners are separate helper classes built with
 * this fragment, so they act on its package-visible fields and final methods.
 */
public class RecordFragment2 extends BaseFragment implements SeekBarListener, RecordEngineListener, RecordSelFilesView.RecordListener {
    private static final String TAG = "Fragment_Record";
    /**
     * True from cameraView.startRecord in toggleRecord until the stop branch or onPause clears it;
     * it decides whether a tap starts or stops, and whether buttons may rotate.
     */
    boolean recording = false;
    /**
     * Read by onRecordClick: when set and nothing is recording, a tap opens the countdown instead
     * of recording at once.
     */
    boolean pendingStart = false;
    boolean started = false;
    /**
     * Live filter state. toggleRecord deep-copies it into each new segment, so later filter
     * changes leave already started segments with their own settings.
     */
    public QhLut lut = new QhLut();
    CameraEffectView cameraView;
    TextView lampButton;

    TextView countdownButton;
    TextView gridButton;
    RecordGridLineView gridLineView;
    RecordSelFilesView selFilesView;
    TextView durationText;
    ImageView durationOval;

    TextView cancelRecordButton;
    RecordItem currentSegment;
    Handler handler;
    RecordViewPager pager;
    /**
     * Whole seconds last shown for the running take. onProgress posts an update only when pos /
     * 1000 differs from it; startRecordUi resets it to 0.
     */
    int recordSecond = 0;

    View bottomBtnArea;
    View moreView;
    View countDownPage;
    View topView;
    View bottomView;
    ImageView countDownIcon;
    RecordLayoutView recordLayoutView;
    private View rootView;
    private RecordSubtitleDialog subtitleSelDialog;
    private ImageView closeButton;
    ImageView beautyButton;
    ImageView filterButton;

    private ImageView moreButton;
    private ImageView flippingButton;
    PlayerFilterPreviewView filterPreview;
    /**
     * Orientation in degrees last passed to rotateButtons. The first take locks it into
     * recordRotation, and showSubtitleDialog treats any value other than 0 or 180 as landscape.
     */
    int rotation = 0;

    /**
     * Set through setStartOnResume; onViewCreated hands it to the pager and, when true, fires page
     * item 1 as if tapped.
     */
    boolean autoStart = false;
    /**
     * Recomputed in onViewCreated from the running API level; the beauty button and the action
     * engine are only used on API 23 or later.
     */
    private boolean sdkAtLeast23 = true;
    /**
     * Created lazily in initActionApi, destroyed and nulled in onPause, and passed to
     * cameraView.setBeauty; it may still be null when beauty is applied.
     */
    private QhActionApi actionApi = null;
    RecordViewPager.PageClickListener pageItemClickListener = new RecordPagerListener(this);
    LutDialog lutDialog;
    private BeautyDialogFragment beautyDialog;
    private VDrawerLayout drawerLayout;
    /**
     * Folder that holds raw take files; onViewCreated creates it if missing before any recording
     * can start.
     */
    private String segmentDir;
    boolean countdownFinished = false;
    /** Whether the grid lines over the preview are on; flipped by the grid button. */
    boolean gridShown = false;
    /** Whether the subtitle guide is still to be shown; read from KEY_RECORD_SHOW_GUIDE on each page change. */
    boolean showGuide = true;
    private LutCallback scrollCallback = new ScrollCallbackListener(this);
    /**
     * May be injected through setContext before the view exists; onViewCreated falls back to
     * getContext() when it is still null.
     */
    Context context;

    /**
     * Set true by a subtitle selection event. It gates voice transfer at record start, audio
     * forwarding, recognized text, and the record layout in startRecordUi.
     */
    boolean subtitleSelected = false;

    /**
     * Beauty levels read in initBeauty, each defaulting to 2 from preferences; any value above 0
     * marks the beauty button selected.
     */
    int beautySkin = 0;
    int beautyBigEye = 0;

    /**
     * Runs the delayed check posted by scheduleCheck. Starting a take removes its pending what-0
     * messages, which on Android includes runnables posted with postDelayed.
     */
    Handler checkHandler = new HintHandler(this);
    /**
     * Distance in pixels from the screen bottom for the subtitle view. It comes from
     * KEY_RECORD_CAPTURE_POSITION or defaults to 148dp, so density 3 gives 444px. It also feeds
     * each sticker's fRatioToBottom.
     */
    float captureBottomMargin;

    LinearLayout guideVideoLayout;

    RecordCaptureView captureView;
    RecordSubtitleView subtitleView;
    SubtitleBean subtitleBean;
    RecordSubtitleManager subtitleHelper;
    boolean captureRunning;
    Animation breatheAnim;
    AlphaAnimation fadeAnimation;
    ImageView captureLoadingImg;
    AnimationDrawable loadingAnimation;
    private AlphaAnimation morphFadeAnimation;
    MorphingLayout morphingLayout;
    float screenDensity;
    float screenHeight;
    private boolean hidden;
    /**
     * Subtitle fades reused by showSubtitleView and hideSubtitleView; onDestroy cancels both.
     */
    AlphaAnimation subtitleFadeIn = new AlphaAnimation(0.1F, 1.0F);
    AlphaAnimation subtitleFadeOut = new AlphaAnimation(1.0F, 0.0F);
    LoadingDialog loadingDialog = null;
    /**
     * Main-looper handler used only by the loading dialog tasks; timing tasks use handler or
     * mainHandler.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDrawerLayout(VDrawerLayout layout) {
        this.drawerLayout = layout;
    }

    /**
     * Used when a dialog covers the preview. It hides the top bar, flip button, timer and cancel
     * button, clears the breathing listener so it no longer reacts, resets subtitleShown, and
     * slides the tray away.
     */
    final void hideRecordUi(boolean withAnim) {
        topView.setVisibility(View.INVISIBLE);
        flippingButton.setVisibility(View.INVISIBLE);
        durationText.setVisibility(View.GONE);
        durationOval.setVisibility(View.INVISIBLE);
        durationOval.clearAnimation();
        breatheAnim.setAnimationListener(null);
        cancelRecordButton.setVisibility(View.GONE);
        recordLayoutView.setVisibility(View.GONE);
        recordLayoutView.updateRecordingState(false);
        subtitleShown = false;
        bottomBtnArea.setVisibility(View.INVISIBLE);
        updateLayoutMargins();

        updateBottomView(false, withAnim);
    }

    /**
     * Restores the idle controls after a dialog closes. updateBottomView shows the tray only when
     * segments exist, so an empty session keeps it hidden.
     */
    final void showRecordUi(boolean withAnim) {
        topView.setVisibility(View.VISIBLE);

        updateLayoutMargins();

        updateBottomView(true, withAnim);
        flippingButton.setVisibility(View.VISIBLE);

        durationText.setVisibility(View.GONE);
        durationOval.setVisibility(View.INVISIBLE);

        durationOval.clearAnimation();
        breatheAnim.setAnimationListener(null);

        cancelRecordButton.setVisibility(View.GONE);
        recordLayoutView.setVisibility(View.GONE);
        recordLayoutView.updateRecordingState(false);

        subtitleShown = false;
        bottomBtnArea.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record, container,
                false);
        return view;
    }

    public void setStartOnResume(boolean start) {
        this.autoStart = start;
    }

    /** Whether the page may record without continuing into the editor (set by MainActivity). */
    boolean recordOnly;

    public void setRecordOnly(boolean recordOnly) {
        this.recordOnly = recordOnly;
    }

    /**
     * Order matters here. Views are looked up before listeners are attached, the camera view is
     * configured before any take can start, and the subtitle view exists before
     * subtitleHelper.start. The auto-start click comes last, once every view is ready.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sdkAtLeast23 = true;
        } else {
            sdkAtLeast23 = false;
        }

        // Tells the shared filter data that it is serving the recorder rather than the editor.
        LutDataHelper.getInstance().setRecordMode(true);

        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        screenDensity = getContext().getResources().getDisplayMetrics().density;

        rootView = view;


        rootView.setOnClickListener(new RootClickListener(this));

        bottomBtnArea = view.findViewById(R.id.bottom_btn_area);
        moreView = view.findViewById(R.id.more_view);
        selFilesView = (RecordSelFilesView) view.findViewById(R.id.file_sel_view);
        selFilesView.setParentFragment(this);
        countDownPage = view.findViewById(R.id.count_down_page);
        topView = view.findViewById(R.id.top_view);
        bottomView = view.findViewById(R.id.bottom_view);

        countDownIcon = (ImageView) view.findViewById(R.id.count_down_icon);
        recordLayoutView = (RecordLayoutView) view.findViewById(R.id.record_layout_view);
        view.findViewById(R.id.count_down_cancel).setOnClickListener(new CountdownCancelClickListener(this));
        gridLineView = (RecordGridLineView) view.findViewById(R.id.grid);
        closeButton = (ImageView) view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new CloseClickListener(this));

        beautyButton = (ImageView) view.findViewById(R.id.btn_beauty);
        beautyButton.setOnClickListener(new BeautyClickListener(this));
        // The beauty entry is visible only when the remote face-up status is 1 and the API level
        // is at least 23.
        beautyButton.setVisibility((CloudConfig.getFaceupStatus() == 1 && sdkAtLeast23) ? View.VISIBLE : View.GONE);


        filterButton = (ImageView) view.findViewById(R.id.btn_filter);
        filterButton.setOnClickListener(new FilterClickListener(this));


        moreButton = (ImageView) view.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(new MoreClickListener(this));
        lampButton = (TextView) view.findViewById(R.id.btn_lamp);
        lampButton.setOnClickListener(new LampClickListener(this));
        countdownButton = (TextView) view.findViewById(R.id.btn_countdown_3);
        countdownButton.setOnClickListener(new CountdownClickListener(this));
        gridButton = (TextView) view.findViewById(R.id.btn_grid);
        gridButton.setOnClickListener(new GridToggleClickListener(this));

        flippingButton = (ImageView) view.findViewById(R.id.btn_flipping);
        flippingButton.setOnClickListener(new CameraReverseClickListener(this));

        durationText = (TextView) view.findViewById(R.id.text_record_duration);

        breatheAnim = AnimationUtils.loadAnimation(getContext(), R.anim.record_breathe_anim);

        durationOval = (ImageView) view.findViewById(R.id.text_record_duration_oval);

        cancelRecordButton = (TextView) view.findViewById(R.id.btn_cancle_record);
        cancelRecordButton.setOnClickListener(new RecordCancelClickListener(this));
        handler = new Handler(Looper.getMainLooper());

        cameraView = (CameraEffectView) view.findViewById(R.id.openGlView);
        // Output is fixed at 720x1280. Record quality 1 raises the bit rate to 10 * 1024 * 1024 =
        // 10485760; other values keep the engine default.
        cameraView.setVideoSize(720, 1280);
        if (PlayerConfig.getInstance().getRecordQuality() == 1) {
            cameraView.setBitRate(10 * 1024 * 1024);
        }
        // Routes engine callbacks such as onProgress, onThumbnail and onAudioFrame to this
        // fragment.
        cameraView.setRecordCallBack(this);
        segmentDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/segments";
        File file = new File(segmentDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        filterPreview = (PlayerFilterPreviewView) view.findViewById(R.id.rlFilterPreview);
        filterPreview.setTouchScrollCallback(scrollCallback);
        filterPreview.setVisibility(View.VISIBLE);

        if (context == null) {
            context = getContext();
        }
        // Orientation changes reach RecordEffectCallback once enabled; onDestroy disables it
        // again.
        renderEngine = new OrientationManager(context);
        renderEngine.setListener(new RecordEffectCallback(this));
        renderEngine.enable();

        // -1 marks the take orientation as not yet locked; the first toggleRecord start stores the
        // current rotation here, and later takes reuse it while it stays set.
        RecordManager.getInstance().recordRotation = -1;

        subtitleView = (RecordSubtitleView) view.findViewById(R.id.subtitle);
        subtitleView.setFragment(RecordFragment2.this);

        subtitleHelper = new RecordSubtitleManager();
        // Restores the last chosen subtitle from its cache file, or null when the file or its font
        // is gone.
        subtitleBean = loadSubtitleFile();
        subtitleHelper.start(context, subtitleView, null, true);

        // Registration enables the subtitle selection and network status subscribers below;
        // onDestroy unregisters.
        EventBusHelper.register(this);

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(getActivity(), "qhme_record_open");
        }

        guideVideoLayout = (LinearLayout) view.findViewById(R.id.record_guide_video);
        guideVideoLayout.setOnClickListener(new RecordAiSubtitleClickListener(this));

        pager = (RecordViewPager) view.findViewById(R.id.main_pager);
        setupPager(view);

        captureView = (RecordCaptureView) view.findViewById(R.id.record_capture_view);
        captureView.setCaptureListener(new RecordCaptureListener(this));

        captureLoadingImg = (ImageView) view.findViewById(R.id.capture_loading_anim_img);
        captureLoadingImg.setImageResource(R.drawable.recorder_capture_loading_anim);
        loadingAnimation = (AnimationDrawable) captureLoadingImg.getDrawable();
        loadingAnimation.setOneShot(true);

        morphingLayout = (MorphingLayout) view.findViewById(R.id.morphing_layout);
        morphingLayout.setMorphingListener(new MorphingLayoutListener(this));

        // Stored position, or 148dp in pixels when absent; it becomes the subtitle view's bottom
        // margin.
        captureBottomMargin = (float) PreferenceUtil.get(getContext(), "KEY_RECORD_CAPTURE_POSITION",
                getResources().getDisplayMetrics().density * 148.0F);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
        lp.bottomMargin = (int) captureBottomMargin;
        subtitleView.setLayoutParams(lp);

        // Delayed setup is skipped while a take is running.
        if (!recording) {
            postDelayedInit();
        }

        if (autoStart) {
            if (pageItemClickListener != null) {
                pageItemClickListener.onItemClick(1);
            }
        }
    }

    /**
     * The listener and auto-start flag must be on the pager before setup(view) builds its pages.
     */
    private void setupPager(View view) {
        pager.setPageItemClickListener(pageItemClickListener);
        pager.setAutoStart(autoStart);
        pager.setup(view);
    }

    /**
     * Cancels the subtitle fades, leaves the navigator stack, releases recording state and stops
     * orientation updates before the base teardown; the event bus is unregistered after it.
     */
    @Override
    public void onDestroy() {
        subtitleFadeIn.cancel();
        subtitleFadeOut.cancel();
        FragmentNavigator2.remove(this);
        RecordManager.getInstance().release();
        if (renderEngine != null) {
            renderEngine.disable();
        }

        super.onDestroy();

        EventBusHelper.unregister(this);

        MediaTabHelper.clearPlayCourseTag();
        AdSwitchHelper.inRecordPage = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        super.onHiddenChanged(hidden);
    }

    /**
     * If a take is running, it is stopped and the idle layout is restored at once without
     * animation. rotateButtons(rotation) then reapplies the current button angle, since old and
     * new angles match: rotation 90 animates from -90 to -90.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recording) {
            toggleRecord();
            cameraView.stopRecord();
            subtitleView.setVisibility(View.INVISIBLE);
            VoiceTransfer.getInstance().stop();

            recording = false;
            frameRotation = 0;
            topView.setVisibility(View.VISIBLE);
            updateLayoutMargins();
            updateBottomView(true, false);
            flippingButton.setVisibility(View.VISIBLE);

            durationText.setVisibility(View.GONE);
            durationOval.setVisibility(View.INVISIBLE);

            durationOval.clearAnimation();
            breatheAnim.setAnimationListener(null);

            cancelRecordButton.setVisibility(View.GONE);
            recordLayoutView.setVisibility(View.GONE);
            recordLayoutView.updateRecordingState(false);

            subtitleShown = false;
            bottomBtnArea.setVisibility(View.VISIBLE);
            rotateButtons(rotation);
        }
        if (cameraView != null) {
            cameraView.pausePreview();
        }

        // Releases the action engine while paused; onResume recreates it through initActionApi
        // when resources exist.
        if (CloudConfig.getFaceupStatus() == 1 &&
                actionApi != null) {
            Log.d("-------------", "destroy");
            actionApi.ActionDestroy(2);
            actionApi = null;
        }
        // Taken only when the stored old face-up md5 is non-empty and differs from the current
        // one. The folder named by the old md5 is deleted, then backupFaceupMd5 is called.
        String oldMd5 = CloudConfig.getFaceupMd5Old();
        String currentMd5 = CloudConfig.getFaceupMd5();
        if ((oldMd5 == null || oldMd5.isEmpty()
                || !oldMd5.equals(currentMd5)) && !oldMd5.isEmpty()) {
            File oldFaceUpDir = new File(FaceUpFileUtils.faceUpDir + CloudConfig.getFaceupMd5Old() + File.separator);
            if (oldFaceUpDir.exists()) {
                FaceUpFileUtils.deleteRecursively(oldFaceUpDir);
            }
            CloudConfig.backupFaceupMd5();
        }
        // Paired with setCameraStop(false) in onResume; exceptions from the camera view are only
        // logged.
        try {
            cameraView.setCameraStop(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When segments exist, the tray comes back at once with no slide.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!RecordManager.getInstance().isEmpty()) {
            updateLayoutMargins();
            updateBottomView(true, false);
        }

        // Runs only after the beauty button has been clicked once (the preference defaults to
        // true). Resources are downloaded again when the md5 changed, or when the current folder
        // is missing or reports length 0.
        if (!(boolean) PreferenceUtil.get(getContext(), "KEY_RECORD_BEAUTY_CLICK_FIRST", true)) {
            if (sdkAtLeast23) {
                String oldMd5 = CloudConfig.getFaceupMd5Old();
                String currentMd5 = CloudConfig.getFaceupMd5();
                if (oldMd5 == null || oldMd5.isEmpty()
                        || !oldMd5.equals(currentMd5)) {
                    initBeautyOnFirstRun();
                } else {
                    File file = new File(FaceUpFileUtils.faceUpDir + CloudConfig.getFaceupMd5() + File.separator);
                    if (!file.exists() ||
                            (file.exists() && file.isDirectory() && file.length() == 0)) {
                        initBeautyOnFirstRun();
                    }
                }
            }
        }

        // The action engine starts only when the current face-up folder exists as a directory with
        // non-zero length.
        if (CloudConfig.getFaceupStatus() == 1 && sdkAtLeast23) {
            File file = new File(FaceUpFileUtils.getCurrentDir());
            if (file.exists() && file.isDirectory() && file.length() != 0) {
                initActionApi();
            }
        }

        scheduleCheck();
        try {
            cameraView.setCameraStop(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRecordPath(String strRecordPath) {
        RecordManager.getInstance().setRecordPath(strRecordPath);
    }

    /**
     * Pager and loading image margins depend on whether the tray has segments. At density 2 an
     * empty tray gives 48px and 288px; otherwise 8px and 400px.
     */
    private void updateLayoutMargins() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        RelativeLayout.LayoutParams captureParams = (RelativeLayout.LayoutParams) captureLoadingImg.getLayoutParams();
        if (RecordManager.getInstance().isEmpty()) {
            params.bottomMargin = (int) (24 * screenDensity);
            pager.setLayoutParams(params);
            captureParams.bottomMargin = (int) (144 * screenDensity);
            captureLoadingImg.setLayoutParams(captureParams);
        } else {
            params.bottomMargin = (int) (4 * screenDensity);
            pager.setLayoutParams(params);
            captureParams.bottomMargin = (int) (200 * screenDensity);
            captureLoadingImg.setLayoutParams(captureParams);
        }
    }

    /**
     * Loads beauty info locally, requests fresh info, and applies the stored levels to the camera
     * when either level is above 0.
     */
    private void initBeauty() {
        if (CloudConfig.getFaceupStatus() == 1) {
            BeautyInfoManager.getInstance().loadLocalInfo();
            BeautyInfoManager.getInstance().requestBeautyInfo(getActivity());

            beautyBigEye = (int) PreferenceUtil.get(getContext(), "KEY_RECORD_BEAUTY_BIGEYE", 2);
            beautySkin = (int) PreferenceUtil.get(getContext(), "KEY_RECORD_BEAUTY_SKIN", 2);
            if (beautySkin > 0 || beautyBigEye > 0) {
                beautyButton.setSelected(true);
                cameraView.setBeauty(BeautyInfoManager.getInstance().createBeautyParam(beautySkin, beautyBigEye), actionApi);
            }
        }
    }


    private void scheduleCheck() {
        checkHandler.postDelayed(new ScheduleCheckTask(this), 500);
    }


    /**
     * Animates the buttons from -rotation to -newDegree around their centres. 0 to 270 would turn
     * 270 degrees, so the target becomes +90: oldRad 0, newRad -270 → 90, a quarter turn. 270 back
     * to 0 starts from +90. fillAfter keeps the final angle. While recording nothing animates, but
     * rotation is still updated.
     */
    void rotateButtons(int newDegree) {
        if (!recording) {
            int oldRad = -rotation;
            int newRad = -newDegree;
            if (oldRad == 0 && newRad == -270) {
                newRad = 90;
            }
            if (oldRad == -270 && newRad == 0) {
                oldRad = 90;
            }
            RotateAnimation rotate = new RotateAnimation(oldRad, newRad, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(300);
            rotate.setFillAfter(true);

            closeButton.startAnimation(rotate);
            beautyButton.startAnimation(rotate);
            filterButton.startAnimation(rotate);

            moreButton.startAnimation(rotate);

            flippingButton.startAnimation(rotate);
        }
        rotation = newDegree;
    }

    private OrientationManager renderEngine;


    /** A take tapped in the tray: its preview opens. */
    @Override
    public void onRecordItemClick(RecordItem item) {
        openPreview(item);
    }

    /**
     * Pushes a draft fragment that receives this fragment and the chosen item; the statistics
     * event is sent only when not an overseas build.
     */
    public void openPreview(RecordItem sgment) {
        ShootDraftFragment draft = new ShootDraftFragment();
        draft.setContext(context);
        draft.setRecordFragment(this);
        draft.setRecordItem(sgment);
        FragmentNavigator2.push(draft, 0, 0, 0, 0);

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(getActivity(), "qhme_record_tray_to_preview");
        }
    }


    /**
     * After the last segment is removed, margins switch to the empty layout and the tray drops
     * away without animation.
     */
    public void deleteSegment(RecordItem segment) {
        RecordManager.getInstance().removeSegment(segment);
        selFilesView.refresh();

        if (RecordManager.getInstance().isEmpty()) {
            updateLayoutMargins();
            updateBottomView(false, false);
        }
    }


    /**
     * While a countdown is pending and nothing is recording, a tap starts the countdown rather
     * than recording. The statistics read the state from before the toggle.
     */
    final void onRecordClick() {
        boolean wasRecording = recording;
        if (!recording && pendingStart) {
            setCountdown(true);
        } else {
            toggleRecord();
        }
        if (!MediaApplication.isOverSea()) {
            if (wasRecording) {
                StatisticsHelper.onEvent(getActivity(), "qhme_record_stop_click");
            } else {
                StatisticsHelper.onEvent(getActivity(), "qhme_record_btn_start_click");
            }
        }

    }

    /**
     * Called when the countdown runs out; countdownFinished is set before toggleRecord starts the
     * take.
     */
    final void onCountdownFinish() {
        countdownFinished = true;
        toggleRecord();
    }


    final void toggleRecord() {

        // Stop branch: subtitles hide, the camera and voice transfer stop, frameRotation resets,
        // and StopFinishTask runs 300ms later.
        if (recording) {
            subtitleView.setVisibility(View.INVISIBLE);
            cameraView.stopRecord();
            VoiceTransfer.getInstance().stop();
            recording = false;
            frameRotation = 0;
            handler.postDelayed(new StopFinishTask(this), 300);
        } else {
            // Start branch: pending checks are dropped and the capture, loading and subtitle
            // overlays hidden before the camera starts.
            checkHandler.removeMessages(0);

            captureLoadingImg.setVisibility(View.INVISIBLE);
            captureView.setVisibility(View.INVISIBLE);
            subtitleView.setVisibility(View.INVISIBLE);

            // Names the file after elapsed milliseconds since boot, for example
            // segments/123456789.mp4.
            String strFilePath = segmentDir + "/" + SystemClock.elapsedRealtime() + ".mp4";

            // The first take locks the orientation, and every later take records with that same
            // value.
            if (RecordManager.getInstance().recordRotation == -1) {
                RecordManager.getInstance().recordRotation = rotation;
            }
            cameraView.startRecord(strFilePath, RecordManager.getInstance().recordRotation);
            recording = true;
            // StartRecordTask follows 500ms after the engine starts.
            handler.postDelayed(new StartRecordTask(this), 500);

            currentSegment = new RecordItem();
            currentSegment.videoPath = strFilePath;
            // createTime is in whole seconds, not milliseconds.
            currentSegment.createTime = System.currentTimeMillis() / 1000;

            // A copy, so filter changes made during or after this take do not change its stored
            // settings.
            QhLut lut = new QhLut();
            lut.deepCopy(RecordFragment2.this.lut);
            currentSegment.lut = lut;
            currentSegment.subtitleBean = subtitleBean;

            // Thumbnails are 60dp square, which is 180px at density 3; onThumbnail receives them.
            cameraView.setThumbnailSize(DensityUtil.dp2px(context, 60), DensityUtil.dp2px(context, 60));
            // Voice transfer runs only for a selected subtitle. If it cannot start,
            // onTransferFailed(true, false) shows the voice_transfer_most_1_hour hint and the take
            // continues without subtitles.
            if (subtitleSelected) {
                if (VoiceTransfer.getInstance().canTransfer()) {
                    VoiceTransfer.getInstance().start(RecordFragment2.this);
                    handler.postDelayed(stopCountdownTask, 1000);
                } else {
                    onTransferFailed(true, false);
                }
            }
        }
    }

    /**
     * Resets the timer to zero and starts the breathing dot. The record layout appears only with a
     * selected subtitle on pager page 1, and the tray slides away.
     */
    final void startRecordUi() {
        durationText.setText(TimeFormatUtils.formatDuration(0));
        durationText.setVisibility(View.VISIBLE);
        durationOval.setVisibility(View.VISIBLE);
        durationOval.startAnimation(breatheAnim);
        breatheAnim.setAnimationListener(new BreatheAnimationListener(this));
        recordSecond = 0;
        flippingButton.clearAnimation();
        flippingButton.setVisibility(View.INVISIBLE);
        topView.setVisibility(View.GONE);

        if (subtitleSelected && pager.getViewPager().getCurrentItem() == 1) {
            recordLayoutView.setVisibility(View.VISIBLE);
        }
        updateLayoutMargins();
        updateBottomView(false, true);
    }

    /**
     * Posted on handler 1s after voice transfer starts.
     */
    Runnable stopCountdownTask = new StopCountdownRunnable(this);

    @Override
    public void onStateChanged(int stateChange) {
    }

    /**
     * Engine progress can arrive many times per second. pos 2500 gives 2, so nothing is posted
     * while recordSecond is already 2; at 3000 one update goes to the main-looper handler.
     */
    @Override
    public void onProgress(long pos, long duration) {
        if (recordSecond != pos / 1000) {
            handler.post(new SeekPostRunnable(this, pos));
        }
    }

    /**
     * Stream end is handed to the main looper as well.
     */
    @Override
    public void onStreamEnd(long endStream) {
        handler.post(new TimePostRunnable(this, endStream));
    }

    /**
     * Rotation reported with the last audio frame passed to voice transfer; reset to 0 whenever a
     * take stops.
     */
    int frameRotation = 0;

    /**
     * Audio goes to voice transfer only with a selected subtitle, during a take, and when the
     * locked take orientation is 0.
     */
    @Override
    public void onAudioFrame(int frameIndex, int totalFrame, byte[] bytes, int length, int rotation) {
        if (subtitleSelected
                && recording && RecordManager.getInstance().recordRotation == 0) {
            VoiceTransfer.getInstance().writeAudio(frameIndex, totalFrame, bytes, length);
            frameRotation = rotation;
        }
    }

    @Override
    public void onMovieCreated(boolean success, Movie movie) {
    }

    /**
     * Only the segment being recorded gets a thumbnail. It stores the bitmap and a path in the
     * record_thumber folder named by current milliseconds; the path is set on the segment before
     * the writes. Exceptions are logged, and the stream is closed quietly in finally.
     */
    @Override
    public void onThumbnail(Bitmap bitmap) {
        if (currentSegment != null) {
            currentSegment.thumbnail = bitmap;
            BufferedOutputStream bos = null;
            try {
                File thumPath = FileUtil.getDir("record_thumber");
                File picuturePath = new File(thumPath.toString());
                if (!picuturePath.exists()) {
                    picuturePath.mkdirs();
                }
                String fileName = System.currentTimeMillis() + ".png";
                String imagePath = thumPath + File.separator + fileName;
                bos = new BufferedOutputStream(new FileOutputStream(imagePath));
                currentSegment.thumbnailPath = imagePath;
                saveBitmap(imagePath, bitmap);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtil.closeQuietly(bos);
            }
        }
    }

    /**
     * Returns early on an empty path or null bitmap; otherwise writes a PNG to the path, logging
     * IO failures.
     */
    public void saveBitmap(String path, Bitmap bitmap) {
        if (TextUtils.isEmpty(path) || bitmap == null) {
            return;
        }
        try {
            File file = new File(path);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built lazily on first use, so their travel distance is the tray height measured at that
     * moment and is not updated later.
     */
    private Animation bottom_slide_anim_in_animation;
    private Animation bottom_slide_anim_out_animation;

    /**
     * The tray is shown only when segments exist. Showing slides it up by the tray height or sets
     * margin 0 at once. Hiding slides it down, or with no animation or an empty list sets the
     * margin to minus the height: a 300px tray gets -300.
     */
    private void updateBottomView(boolean show, boolean withAnim) {
        bottomView.clearAnimation();
        if (show && !RecordManager.getInstance().isEmpty()) {
            if (bottom_slide_anim_in_animation == null) {
                bottom_slide_anim_in_animation = new TranslateAnimation(0, 0, 0, -selFilesView.getMeasuredHeight());
                bottom_slide_anim_in_animation.setFillAfter(true);
                bottom_slide_anim_in_animation.setDuration(300);
                bottom_slide_anim_in_animation.setInterpolator(AnimationUtils.loadInterpolator(context,
                        android.R.anim.accelerate_decelerate_interpolator));
                bottom_slide_anim_in_animation.setAnimationListener(new SlideUpListener(this));
            }

            if (withAnim) {
                bottomView.startAnimation(bottom_slide_anim_in_animation);
            } else {
                    bottomView.clearAnimation();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
                    params.bottomMargin = 0;
                    bottomView.setLayoutParams(params);
            }
            selFilesView.refresh();
        } else {
            if (bottom_slide_anim_out_animation == null) {
                bottom_slide_anim_out_animation = new TranslateAnimation(0, 0, 0, selFilesView.getMeasuredHeight());
                bottom_slide_anim_out_animation.setFillAfter(true);
                bottom_slide_anim_out_animation.setDuration(300);
                bottom_slide_anim_out_animation.setInterpolator(AnimationUtils.loadInterpolator(context,
                        android.R.anim.accelerate_decelerate_interpolator));
                bottom_slide_anim_out_animation.setAnimationListener(new SlideDownListener(this));
            }
            if (withAnim && !RecordManager.getInstance().isEmpty()) {
                bottomView.startAnimation(bottom_slide_anim_out_animation);
            } else {
                bottomView.clearAnimation();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
                params.bottomMargin = -selFilesView.getMeasuredHeight();
                bottomView.setLayoutParams(params);
            }
        }
    }

    /**
     * Fades the more panel out over 100ms only if visible; MoreHideListener reacts when the fade
     * ends.
     */
    final void hideMoreView() {
        if (moreView.getVisibility() == View.VISIBLE) {
            AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
            alphaAnim.setDuration(100);
            moreView.startAnimation(alphaAnim);
            alphaAnim.setAnimationListener(new MoreHideListener(this));
        }
    }

    /**
     * Sets the panel visible while it fades in from 0.1 to full alpha over 200ms.
     */
    final void showMoreView() {
        AlphaAnimation alphaAnim = new AlphaAnimation(.1f, 1);
        alphaAnim.setDuration(200);
        moreView.startAnimation(alphaAnim);
        moreView.setVisibility(View.VISIBLE);
    }

    /**
     * DelayedSetupTask at 100ms runs before DelayedInitTask at 200ms, even though it is posted
     * second.
     */
    final void postDelayedInit() {
        handler.postDelayed(new DelayedInitTask(this), 200);
        handler.postDelayed(new DelayedSetupTask(this), 100);

    }

    Runnable countdownTick = new CountdownTickRunnable(this);

    /**
     * Countdown start value; setCountdown resets it to 3 each time.
     */
    int countdownValue = 3;

    /**
     * On, it shows the countdown page at 3, hides the top and bottom bars, and posts the first
     * tick 1s later on mainHandler. Off, it restores the bars and removes the tick from that same
     * handler.
     */
    final void setCountdown(boolean checked) {
        countdownValue = 3;
        if (checked) {
            countDownPage.setVisibility(View.VISIBLE);
            countDownIcon.setImageResource(R.drawable.record_3);
            topView.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.INVISIBLE);
            mainHandler.postDelayed(countdownTick, 1000);
        } else {
            countDownPage.setVisibility(View.GONE);
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            mainHandler.removeCallbacks(countdownTick);
        }
    }

    /**
     * Owns countdownTick, so cancelling must go through this handler rather than handler.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Default thread mode, so it runs on the posting thread. A null event clears subtitleBean and
     * posts a clear task, leaving subtitleSelected as it was. A real selection updates the capture
     * view and helper, caches it to disk, and applies the overlay.
     */
    @Subscribe
    public void onSubtitleSelectedEvent(EventbusEvents.SubtitleSelectEvent event) {
        if (event == null) {
            subtitleBean = null;
            if (subtitleView != null) {
                handler.postDelayed(new SubtitleClearTask(this), 100);
            }
            return;
        }
        subtitleSelected = true;
        subtitleBean = event.getSubtitleBean();
        captureView.setSubtitle(subtitleBean);
        subtitleHelper.updateSubtitle(context, subtitleBean);
        saveSubtitleFile(subtitleBean);
        applySubtitle();
    }

    /**
     * Existing clips are always removed first. A bean with an existing frame file becomes the only
     * clip; without one, the subtitle dialog opens instead.
     */
    final void applySubtitle() {
        cameraView.clearClips();
        if (subtitleBean != null
                && !TextUtils.isEmpty(subtitleBean.getFramePath())
                && new File(subtitleBean.getFramePath()).exists()) {
            ClipOption clipOption = new ClipOption();
            clipOption.path = subtitleBean.getFramePath();
            clipOption.enabled = true;
            cameraView.addClip(clipOption);
        } else {
            showSubtitleDialog();
        }
    }

    final void stopSubtitleEffect() {
        cameraView.clearClips();
    }

    /**
     * Writes the bean as JSON to ai_file_subtitle.txt under the font info folder, skipping a null
     * bean or empty JSON; loadSubtitleFile reads this file back.
     */
    private void saveSubtitleFile(SubtitleBean bean) {
        if (bean == null) {
            return;
        }
        String path = MaterialConfig.fontInfoPath;
        FileUtil.makeDirs(path);
        File aiFile = new File(path, "ai_file_subtitle.txt");
        String json = JsonUtils2.toJson(bean);
        JSON.toJSONString(bean);
        if (!TextUtils.isEmpty(json)) {
            FileUtil.writeString(aiFile, json);
        }
    }

    /**
     * Returns null when the cache file is missing or fails to parse.
     */
    private SubtitleBean loadSubtitleFile() {
        String path = MaterialConfig.fontInfoPath;
        File aiFile = new File(path, "ai_file_subtitle.txt");
        if (!aiFile.exists()) {
            return null;
        }
        String json = FileUtil.readString(aiFile);
        try {
            SubtitleBean bean = JSON.parseObject(json, SubtitleBean.class);
            // Drop the cached subtitle when its font file is gone
            if (!new File(bean.getFontTypefacePath()).exists()) {
                aiFile.delete();
                return null;
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void showSubtitleDialog() {
        showSubtitleDialog(true);
    }

    /**
     * In landscape (rotation 90 or 270) a toast appears; with showTransferHint true the method
     * stops there. Being offline only raises the failure toast. The shared dialog is detached if
     * already added and shown only while this fragment is added; the record UI hides either way.
     */
    public void showSubtitleDialog(boolean showTransferHint) {
        if (rotation != 0 && rotation != 180) {
            String toastText = ResourceUtil.getString(R.string.landscape_not_support_subtitle_transfer);
            ToastUtils.showShortToast(toastText);
            if (showTransferHint) {
                return;
            }
        }
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            onTransferFailed(false, false);
        }
        RecordSubtitleDialog subtitleDialog = RecordSubtitleDialog.getInstance();
        if (!subtitleDialog.canShow) {
            return;
        }

        subtitleSelDialog = subtitleDialog;
        if (subtitleDialog.isAdded()) {
            subtitleDialog.detach();
        }
        subtitleDialog.setRootLayout((RelativeLayout) rootView);
        subtitleDialog.setSelectedBean(subtitleBean);
        subtitleDialog.setOnLutCancleListener(new SubtitleCancelListener(this));
        try {
            if (isAdded()) {
                subtitleDialog.showDialog(getChildFragmentManager(), "RecordSubtitleSelDialog");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        hideRecordUi(true);
        captureView.setVisibility(View.INVISIBLE);
    }

    /**
     * Lets only the first recognized text of a take switch the record layout into its recording
     * state; the show and hide UI methods reset it.
     */
    boolean subtitleShown = false;

    private Runnable subtitleHideTask = new SubtitleHideTask(this);

    /**
     * Shows recognized speech; final results are also stored as subtitle stickers of the current segment.
     */
    public void addSubtitleText(final String strText, boolean bFinalResult, final long lStartTime, final long lEndTime) {
        // Each new result cancels a pending hide. A final result becomes a sticker whose
        // fRatioToBottom is captureBottomMargin / screen height, 444 / 1920 ≈ 0.23, and is added
        // to currentSegment.subtitles. The hide runs 1s later unless more text arrives; partial
        // results only replace the text.
        handler.removeCallbacks(subtitleHideTask);
        if (bFinalResult) {
            RecordSubtitleStickerNew subtitle = new RecordSubtitleStickerNew();
            subtitle.id = subtitleBean.getFontid();
            subtitle.nOrgWidth = cameraView.getWidth();
            subtitle.strText = strText;
            subtitle.lStartTimeInClip = lStartTime;
            subtitle.fRatioToBottom = captureBottomMargin / getResources().getDisplayMetrics().heightPixels;
            subtitle.lEndTimeInClip = lEndTime;
            subtitleView.addSticker(subtitle, true, null);
            currentSegment.subtitles.add(subtitle);
            handler.removeCallbacks(subtitleHideTask);
            handler.postDelayed(subtitleHideTask, 1000);
        } else {
            subtitleView.setText(strText);
        }

        if (!subtitleShown) {
            subtitleShown = true;
            recordLayoutView.updateRecordingState(true);
        }
    }

    /**
     * Fades in over 1s only when not already visible, so repeated results do not restart the fade.
     */
    private void showSubtitleView() {
        if (subtitleView.getVisibility() != View.VISIBLE) {
            subtitleFadeIn.setDuration(1000);
            subtitleView.startAnimation(subtitleFadeIn);
            subtitleView.setVisibility(View.VISIBLE);
        }
    }

    public void hideSubtitleView() {
        if (subtitleView.getVisibility() == View.VISIBLE) {
            subtitleFadeOut.setDuration(1000);
            subtitleView.startAnimation(subtitleFadeOut);
            subtitleFadeOut.setAnimationListener(new SubtitleFadeOutListener(this));
        }
    }


    /**
     * Empty text is dropped. Text counts only on pager page 1, with a bean, a selected subtitle
     * and a take running.
     */
    @Override
    public void onVoiceResult(String text, boolean end, long lStartTime, long lEndTime) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (pager.getViewPager().getCurrentItem() == 1 && subtitleBean != null && subtitleSelected && recording) {
            addSubtitleText(text, end, lStartTime, lEndTime);
            showSubtitleView();
            Logger2.log(TAG, "final: " + end + " text: " + text);
        }
    }

    @Override
    public void onSentenceTimes(List<Long> lTimes, long lStartTimeInClip, long lEndTimeInClip) {
        for (int i = 0; i < lTimes.size(); i++) {
        }
        // Retimes the last lTimes.size() stickers. With 5 stickers, lTimes [1000, 2500, 4000],
        // start 0 and end 5200: sticker 2 gets 0 to 1000, sticker 3 gets 1100 to 2500, sticker 4
        // gets 2600 to 5200. With more times than stickers, i starts negative and nothing changes.
        for (int i = currentSegment.subtitles.size() - lTimes.size(), j = 0; i >= 0 && i < currentSegment.subtitles.size() && j < lTimes.size(); i++, j++) {
            if (j == 0) {
                currentSegment.subtitles.get(i).lStartTimeInClip = lStartTimeInClip;
                currentSegment.subtitles.get(i).lEndTimeInClip = lTimes.get(j);
            } else if (j == lTimes.size() - 1) {
                currentSegment.subtitles.get(i).lEndTimeInClip = lEndTimeInClip;
                currentSegment.subtitles.get(i).lStartTimeInClip = lTimes.get(j - 1) + 100;
            } else {
                currentSegment.subtitles.get(i).lEndTimeInClip = lTimes.get(j);
                currentSegment.subtitles.get(i).lStartTimeInClip = lTimes.get(j - 1) + 100;
            }
        }

    }

    /**
     * Without show, the network failure hint appears; with show, one of the two hour-limit hints
     * is chosen by exceedOneHour.
     */
    @Override
    public void onTransferFailed(boolean show, boolean exceedOneHour) {
        String strHint = ResourceUtil.getString(R.string.net_error_voice_transfer_fail);
        if (show) {
            if (exceedOneHour) {
                strHint = ResourceUtil.getString(R.string.transfer_use_exceed_1_hour);
            } else {
                strHint = ResourceUtil.getString(R.string.voice_transfer_most_1_hour);
            }

        }
        ToastUtils.showShortToast(strHint);
    }

    /**
     * Delivered on the main thread; Wi-Fi or mobile data lets voice transfer resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.NetStatusEvent event) {
        if (event == null) {
            return;
        }

        if (event.status == EventbusEvents.enumNetStatus.ens_Wifi ||
                event.status == EventbusEvents.enumNetStatus.ens_Data) {
            VoiceTransfer.getInstance().onNetworkAvailable();
        }
    }


    private void initBeautyOnFirstRun() {
        loadResources(false);
    }

    /**
     * Downloads face-up resources from the remote URL; the callback gets isPrepere, which
     * initBeautyOnFirstRun passes as false.
     */
    final void loadResources(final boolean isPrepere) {
        FaceUpFileUtils.downloadFaceUp(getActivity(), CloudConfig.getFaceupFileDownload(), new FaceUpDownloadCallback(this, isPrepere));
    }

    /**
     * With no filter or subtitle dialog open, beauty opens directly. Otherwise the open one is
     * closed and BeautyOpenTask opens beauty 100ms later. A closed filter dialog short-circuits
     * the subtitle check.
     */
    final void onBeautyClick() {
        if (!dismissLutDialog() && !dismissSubtitleDialog()) {
            showBeautyDialog();
        } else {
            new Handler().postDelayed(new BeautyOpenTask(this), 100);
        }
        if (subtitleView != null) {
            subtitleView.setVisibility(View.INVISIBLE);
        }
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(getActivity(), "qhme_record_beauty_click");
        }
    }

    /**
     * The three dismiss methods return true only when a visible dialog was hidden and destroyed.
     */
    final boolean dismissLutDialog() {
        if (lutDialog != null && lutDialog.isVisible()) {
            lutDialog.hide();
            lutDialog.onDestroy();
            return true;
        }
        return false;
    }

    final boolean dismissBeautyDialog() {
        if (beautyDialog != null && beautyDialog.isVisible()) {
            beautyDialog.hide();
            beautyDialog.onDestroy();
            return true;
        }
        return false;
    }

    final boolean dismissSubtitleDialog() {
        if (subtitleSelDialog != null && subtitleSelDialog.isVisible()) {
            subtitleSelDialog.hide(false);
            subtitleSelDialog.onDestroy();
            return true;
        }
        return false;
    }

    /**
     * The engine is created once and initialised with the current face-up folder on every call;
     * initBeauty runs afterwards regardless and does its own status check.
     */
    final void initActionApi() {
        if (CloudConfig.getFaceupStatus() == 1 && sdkAtLeast23) {
            if (actionApi == null) {
                Log.d("-------------", "create");
                try {
                    actionApi = new QhActionApi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d("-------------", "init");
            if (actionApi != null) {
                actionApi.ActionInit(FaceUpFileUtils.getCurrentDir(), 2);
            }
        }
        initBeauty();
    }


    /**
     * Works on the shared dialog instance and skips it when canShow is false. The dialog gets the
     * camera view and the live lut object, then the record UI hides behind it.
     */
    final void showLutDialog() {
        LutDialog lutDialog = LutDialog.getInstance();
        if (!lutDialog.canShow) {
            return;
        }
        RecordFragment2.this.lutDialog = lutDialog;
        lutDialog.setRootLayout((RelativeLayout) rootView);
        lutDialog.setEffectView(cameraView);
        lutDialog.setOnLutCancleListener(new LutCancelListener(this));
        lutDialog.setOnLutSelectListener(new LutSelectListener(this));
        lutDialog.setLut(lut);

        lutDialog.showDialog(getChildFragmentManager(), "RecordLutDialog");

        hideRecordUi(true);
        captureView.setVisibility(View.INVISIBLE);

    }

    /**
     * Sends path, gray flag and intensity, narrowed to float, to the camera and stores the path
     * under KEY_RECORD_FILTER_PATH; with no camera view nothing is applied or saved.
     */
    void applyLut(QhLut lut) {
        if (cameraView != null) {
            cameraView.setLut(lut.sLutPath, lut.is_gray, (float) lut.dbLutIntensity);

            PreferenceUtil.put(getContext(), "KEY_RECORD_FILTER_PATH", lut.sLutPath);
        }
    }

    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onRecordPaused() {

    }

    @Override
    public void onRecordStopped() {

    }

    /**
     * Opens the shared beauty dialog with the current skin and big-eye levels, skipping it when
     * canShow is false, and hides the record UI behind it.
     */
    final void showBeautyDialog() {
        BeautyDialogFragment bdf = BeautyDialogFragment.getInstance();
        if (!bdf.canShow) {
            return;
        }
        this.beautyDialog = bdf;

        bdf.setRootLayout((RelativeLayout) rootView);
        bdf.setEffectView(cameraView);
        bdf.setOnBeautyCancleListener(new BeautyCancelListener(this));
        bdf.setIndexes(beautySkin, beautyBigEye);
        bdf.showDialog(getChildFragmentManager(), "RecordBeautyDialog");

        hideRecordUi(true);
        captureView.setVisibility(View.INVISIBLE);
    }


}
