/*
 * Runs a single-function edit screen, either beautify (a filter panel) or speed (a speed panel),
 * chosen by the "from" argument, with a null type treated as beautify. It moves the shared player
 * view into its preview layout when the view is created, resumed or shown again, and removes it on
 * pause and destroy. A child panel is added below the preview, and doNext opens the compose screen
 * for export. Watermark removal is tracked through several flags that are shared by the click path
 * (removeWatermark, updateWatermarkView), the event-bus login handlers and the engine-prepared
 * callback (checkWatermarkState). Event-bus registration in onCreate is undone in onDestroy.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.Course.CourseLogger;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.dialog.EditCallback;
import com.media.editor.dialog.ExportQualitySelector;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.fragment.WatermarkFragment;
import com.media.editor.helper.IncentiveCreditHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.credit.CreditManager;
import com.media.editor.login.LoginManager2;
import com.media.editor.material.audio.FilterFragment;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.lut.LutDialogFragment;
import com.media.editor.material.newlut.NewLutFragment;
import com.media.editor.material.speed.SpeedFragment;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.scan.MediaScanner2;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.DisplayUtil;
import com.media.editor.util.EditModePrefs;
import com.media.editor.util.FileUtil;
import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.TimeListener;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.Scene;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.qmev3.util.ThreadCheck;
import com.solradex.wukongtv.account.AccountManager;
import com.solradex.wukongtv.event.login.LoginSuccessEvent;

import common.eventbus.EventBusRegistry;
import common.logger.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentVideoBeautify extends Fragment implements EditCallback, KeyEventListener, MeihuaFragment.TabVisibilityListener, NewLutFragment.CoverProvider, OnPreviewListener, FrameSlideListener {
    /**
     * Static, so it is shared by all instances; loadCover toggles it. Starting from -1, the first
     * call sets 0 (because -1 is not 0), the second sets 40 and the third sets 0 again.
     */
    static long thumbTime = -1;
    private static final String TAG = "FragmentVideoBeautify";
    private VideoEffectFragment listener;
    private SurfaceOutRelative previewLayout;
    private FrameLayout containerLayout;
    private Context context;
    FromTypeEnum fromType;
    private RelativeLayout backLayout;
    private TextView backText;
    private TextView nextText;
    private ProgressBar progressBar;
    private LutDialogFragment lutDialog;
    private FrameAdjustDialogFragment dialogCallback;
    SpeedFragment speedFragment;
    public PlayerFilterPreviewView filterPreviewView;
    PlayerLayoutControler playerControler;
    private ArrayList<String> filterNames;
    View watermarkView;
    CreditManager watermarkController;
    /**
     * Only ever cleared in this file, by WatermarkResetEvent; while it is true, onHiddenChanged
     * does not re-show the credit control.
     */
    boolean watermarkPending = false;

    /**
     * Set when removal is tapped while logged out; a later login or account event consumes it and
     * replays the tap on watermarkView.
     */
    private boolean watermarkClickPending = false;
    boolean watermarkHidden = false;
    boolean hasWatermark;
    /**
     * True for removal type 1 (credit control) and false for type 2 (login button); it picks the
     * branch in updateWatermarkView and decides whether login events replay a pending tap.
     */
    boolean watermarkNeeded = true;
    IncentiveCreditHelper watermarkHelper;
    /**
     * Attached to the credit controller only through bindWatermarkListener, which runs after a
     * successful removal request on type 1.
     */
    CreditManager.CreditCallback watermarkListener = new WatermarkCreditCallback(this);
    Button contrastButton;
    /**
     * The type is stored under "from" and read back in onCreate; with no arguments, fromType stays
     * null and later code falls back to beautify.
     */
    public static FragmentVideoBeautify newInstance(FromTypeEnum fromTypeEnum) {
        Bundle args = new Bundle();
        args.putSerializable("from",fromTypeEnum);
        FragmentVideoBeautify fragment = new FragmentVideoBeautify();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for removeWatermark, doNext and notifyListener, and cleared on detach, so those
        // calls see null after detach.
        this.context=context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context=null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromType = (FromTypeEnum)getArguments().getSerializable("from");
        }
        // Must stay balanced with the unregister in onDestroy, or the event handlers below would
        // keep firing on a destroyed fragment.
        EventBusRegistry.register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_beautify,container,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with releasePreview in onPause: the player view is removed on pause and re-added
        // here on each resume.
        initPreviewView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if(!hidden){
            // Being hidden does not release the preview, but reattaching is still needed because
            // another screen may have taken the shared player view.
            initPreviewView();
            // Re-shows the credit control only for type 1, when no reset is pending and the config
            // allows the notice; either view being null ends the method.
            if (!watermarkPending && watermarkNeeded) {
                if (CloudConfig.isLoginNowaterNotify(getContext())) {
                    if (watermarkView == null) return;
                    if (watermarkController == null) return;
                    watermarkHidden = false;
                    watermarkView.setVisibility(View.VISIBLE);
                    watermarkController.show();
                }
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The log file created here is deleted in onDestroy.
        FlowLogToFile.getInstance().createNewFileLog(new String[]{"lut"});
        // The EditFragment instance is used only to call initClipData and is not added to any
        // fragment manager here.
        EditFragment editFragment=new EditFragment();
        editFragment.initClipData();
        backLayout= (RelativeLayout) view.findViewById(R.id.rlBAck);

        backText= (TextView) view.findViewById(R.id.back_btn);
        nextText= (TextView) view.findViewById(R.id.next_btn);

        previewLayout= (SurfaceOutRelative) view.findViewById(R.id.rl_pre_edit);
        containerLayout= (FrameLayout) view.findViewById(R.id.flContainer);

        contrastButton = (Button) view.findViewById(R.id.btnContrast);

        ImageView bgImage= (ImageView) view.findViewById(R.id.ivBgEdit);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Both sides use the screen width, so the background is a square as wide as the screen.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenWidth());
        bgImage.setLayoutParams(params);
        // Must run before refresh and addEditFragment: it assigns playerControler, which is null
        // on first creation, and filterPreviewView, which addEditFragment hands to the filter
        // panel.
        initPreviewView();

        PlayerLayoutControler.getInstance().manualCountSize();
        LoadingHelper.getInstance().reset();

        playerControler.refresh();
        adjustPreviewHeight();
        bindClickListeners();
        addEditFragment();

        // Registers this EditCallback with the shared selector; doNext later dismisses the
        // selector's dialog.
        ExportQualitySelector.getInstance().setCallback(this);

        if(!MediaApplication.isOverSea()) {

            if (fromType == FromTypeEnum.VIDEO_SPEED) {

                StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_speed_show");

            } else if (fromType == FromTypeEnum.VIDEO_BEAUTIFY) {

                StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_beauty_show");
            }
        }
        // Mode 2 is held while this screen exists, and onDestroy sets it back to -1.
        EditModePrefs.setMode(MediaApplication.getInstance(),2);

        watermarkHelper = new IncentiveCreditHelper();
        // When the watermark is already unlocked through incentives, both login handlers leave the
        // watermark alone.
        hasWatermark = watermarkHelper.isUnlocked(IncentiveVideoChannelTypeEnum.WATERMARK);

        // Type 1 uses the credit-based remove control; type 2 uses the login-to-remove button. For
        // any other value watermarkView stays null and the visibility calls below are skipped.
        if (CloudConfig.getWatermarkRemoveType() == 1) {

            watermarkNeeded = true;
            watermarkView = view.findViewById(R.id.rlWatermarkRemove);
            watermarkController = new CreditManager(this, (RelativeLayout) watermarkView, progressBar);

            watermarkController.setListener(new WatermarkRemoveListener(this));

            watermarkController.show();
        } else if (CloudConfig.getWatermarkRemoveType() == 2) {

            watermarkNeeded = false;
            watermarkView = view.findViewById(R.id.login_dis_water);
            watermarkView.setOnClickListener(new LoginWatermarkClickListener(this));
        }
        // Reached with null when the removal type is neither 1 nor 2, so nothing below runs.
        if (watermarkView == null) return;
        if (CloudConfig.isLoginNowaterNotify(getContext())) {

            watermarkView.setVisibility(View.VISIBLE);
            // With click false, updateWatermarkView returns at once, so only the visibility change
            // above takes effect here.
            updateWatermarkView(watermarkView, false);
        } else {

            watermarkView.setVisibility(View.GONE);
        }

    }

    /**
     * A logged-in user who still needs to bind a phone or set up an avatar gets the matching
     * dialog instead of removal. A logged-out user is sent to login with watermarkClickPending
     * set, so the login event handler can finish the removal. Any exception is printed and
     * swallowed.
     */
    final void removeWatermark() {
        try {
            if(!MediaApplication.isOverSea()) {

                HashMap<String,String> map=new HashMap<>();

                map.put("type","1");

                StatisticsHelper.onEvent(getContext(),"qhme_delete_watermark",map);
            }
            LoginManager2.setTag(TAG, true);
            if (AccountManager.getInstance(getContext()).isLoggedIn()) {

                if (CloudConfig.needBindPhone(context)) {

                    LoginManager2.getInstance().showLoginDialog(getActivity(), ResourceUtil.getString(R.string.you_could_remove_watermark_after_band_phone));
                } else if (LoginManager2.getInstance().needsAvatarSetup(context)) {

                    LoginManager2.getInstance().showHomeDialog(getActivity(), ResourceUtil.getString(R.string.view_watermark_remove));
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.complete_person_date_privilege_watermark));
                } else {

                    // Hiding first matters: with the view GONE and the login checks already
                    // passed, updateWatermarkView computes isNeedShow as true, provided the notice
                    // config is on. Type 2 then clears the watermark, and type 1 re-shows the
                    // control and binds the credit callback.
                    watermarkView.setVisibility(View.GONE);
                    updateWatermarkView(watermarkView, true);

                }
            } else {
                watermarkClickPending = true;
                LoginManager2.getInstance().startLogin(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name. isNeedShow is true only when the notice
     * config is on, the user is logged in, no phone binding or avatar setup is needed, and the
     * view is not VISIBLE. For example, a GONE view with all checks passing gives true, and a
     * VISIBLE view gives false.
     */
    final void updateWatermarkView(View watermarkView, boolean click) {
        if (click == false) return;
        try {
            boolean isNeedShow;
            if (CloudConfig.isLoginNowaterNotify(getContext())
                    && AccountManager.getInstance(getContext()).isLoggedIn()
                    && !CloudConfig.needBindPhone(getActivity())
                    && !LoginManager2.getInstance().needsAvatarSetup((Context) getActivity())) {

                isNeedShow = watermarkView.getVisibility() == View.VISIBLE ? false : true;
            } else {

                isNeedShow = false;
            }
            // Type 1 keeps the control visible and only binds the credit callback. Type 2 hides
            // the button and removes the watermark from the edit.
            if (watermarkNeeded) {

                if(CloudConfig.isLoginNowaterNotify(getContext())){
                    watermarkView.setVisibility(View.VISIBLE);
                }
                if (!isNeedShow) {
                    return;
                }
                if (watermarkController == null) {
                    return;
                }
                bindWatermarkListener(watermarkView);
            } else {

                if (isNeedShow) {
                    watermarkView.setVisibility(View.GONE);
                    clearWatermarkDelayed();
                }else if(CloudConfig.isLoginNowaterNotify(getContext())){
                    watermarkView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both guards return silently, so a missing controller or view means no credit callback is
     * attached.
     */
    private void bindWatermarkListener(View watermarkView) {
        if (watermarkController == null) return;
        if (watermarkView == null) return;
        watermarkController.bindCallback(watermarkListener);
    }

    /**
     * The watermark is removed from the editor context at once; the follow-up runnable runs 200 ms
     * later on the main thread.
     */
    final void clearWatermarkDelayed() {
        editor_context.getInstance().clearWatermark();
        new Handler(Looper.getMainLooper()).postDelayed(new WatermarkClearedRunnable(this), 200);
    }

    private void adjustPreviewHeight() {
        // Null counts as beautify (310dp panel); speed gets 224dp; the other types keep the height
        // from the layout.
        if (fromType == null || fromType == FromTypeEnum.VIDEO_BEAUTIFY) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            params.height = ScreenUtil.dp2px(MediaApplication.getInstance(),310f);
            containerLayout.setLayoutParams(params);

        } else if(fromType== FromTypeEnum.VIDEO_SPEED){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
            params.height = ScreenUtil.dp2px(MediaApplication.getInstance(),224f);
            containerLayout.setLayoutParams(params);
        }
    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(new BackClickListener(this));

        nextText.setOnClickListener(new NextClickListener(this));

        // A touch listener rather than a click listener, so the button can react to both press and
        // release.
        contrastButton.setOnTouchListener(new ContrastTouchListener(this));
    }

    void applyFilters(boolean selected) {
        /**
         * 添加滤镜层
         * */
        if(filterNames == null || filterNames.size() == 0) {
            filterNames = new ArrayList<>();
            filterNames.add("movit.color_filter_small");
            filterNames.add("movit.layer_adjust");
            filterNames.add("movit.film_grain");
            filterNames.add("movit.sharpen");
            filterNames.add("movit.blur");
        }
        MediaData mediaData;
        List<MediaData> list = EditorController.getInstance().getClipList();
        if (list.size() > 0) {
            mediaData = list.get(0);
            editor_context.getInstance().applyMovitFilters(mediaData,selected,filterNames);
        }

    }

    @Override
    public void onPause() {
        CourseLogger.log("dev02","Fragment_SplitScreen-onPause-01->");
        super.onPause();
        // Undoes what initPreviewView did in onResume, so the shared player view is free for other
        // screens while this one is paused.
        releasePreview();
    }

    public void setContrastVisibility(int visibility) {
        if (contrastButton != null) {
            contrastButton.setVisibility(visibility);
        }
    }

    private void addEditFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A null type gets the filter panel, like beautify. For types other than beautify and
        // speed, nothing is added and the transaction is never committed.
        if (fromType == null || fromType == FromTypeEnum.VIDEO_BEAUTIFY) {

            FilterFragment filterFragment = FilterFragment.createFilterFragment();
            filterFragment.setTabListener(this);
            // filterPreviewView must already be set by initPreviewView, or this call throws.
            filterPreviewView.setTouchScrollCallback(filterFragment);
            filterFragment.setCoverProvider(this);

            filterFragment.setFilterParams(false, View.VISIBLE, this, new BeautifyPanelCallback(this));
            filterFragment.setQualityParams(false, View.VISIBLE, this, new FilterPanelCallback(this));
            fragmentTransaction.add(R.id.flContainer,filterFragment,FilterFragment.class.getSimpleName());
            // commitAllowingStateLoss lets the add go ahead even if the host state was already
            // saved, at the cost of not being restored.
            fragmentTransaction.commitAllowingStateLoss();

        } else if(fromType== FromTypeEnum.VIDEO_SPEED){
            setContrastVisibility(View.GONE);//变速调节，没有对比按钮
            // The speed panel targets clip index 0 and reports through SpeedChangeCallback.
            speedFragment = SpeedFragment.newInstance(new SpeedFragment.SpeedBean());
            speedFragment.setFromType(FromTypeEnum.VIDEO_SPEED);
            speedFragment.setTarget(0,new SpeedChangeCallback(this));
            fragmentTransaction.add(R.id.flContainer,speedFragment,"FragmentDialogVideoBeautify");
            fragmentTransaction.commitAllowingStateLoss();

        }

    }

    private void initPreviewView() {

        // Must run on the main thread because it moves views and drives the player directly.
        ThreadCheck.checkMainThread();

        editor_context.getInstance().checkPoint(TAG, "initPreviewView....");

        playerControler = PlayerLayoutControler.getInstance();
        // The player view is a singleton shared across screens. Adding a view that still has a
        // parent throws, so it is first detached from wherever it is, with any failure only
        // printed.
        View playerView = playerControler.getView();
        try {

            if(playerView.getParent()!=null) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        previewLayout.addView(playerView);

        // The surface is sized from the output resolution, and the timeline is reset to position 0
        // with no current clip selected (-1).
        playerControler.setSurfaceView(VideoSettingController.getInstance().getResolutionWidth(),VideoSettingController.getInstance().getResolutionHeight());
        playerControler.setRightTime((int)playerControler.getDuration());
        playerControler.setSeekBarProgress(0);
        playerControler.setCurrentPlayIndex(-1);

        startEditHelper();

        playerControler.previewPrepare(-1);

        // Preparation runs on the QME task schedule and its result is handled on the UI schedule,
        // so the main thread is not blocked.
        Promise.run(Schedule.QME_TASK, new PreviewPrepareTask(this)).then(Schedule.UI, new PreviewPreparedCallback(this)).start((Object) null);
        playerControler.setOnPreviewListener(this);
        playerControler.setSubtitleViewEditable(true);
        playerControler.setPlayerBgColor(0xFF0c0c0d);
        playerControler.showPlayControlLayout();
        playerControler.play(0);
        // Looked up again on each call, because the player view is shared and the panel depends on
        // this reference.
        filterPreviewView = (PlayerFilterPreviewView) playerView.findViewById(R.id.rlFilterPreview);
        EditorManager.getInstance().setScene(Scene.EDITING);
        updateRightTime(0);
        // The resolution and ratio are copied into static SimpleEditConfig fields, so they follow
        // whichever screen ran this last.
        SimpleEditConfig.resolutionWidth = VideoSettingController.getInstance().getResolutionWidth();
        SimpleEditConfig.resolutionHeight = VideoSettingController.getInstance().getResolutionHeight();
        SimpleEditConfig.aspectRatio = SimpleEditConfig.resolutionWidth / SimpleEditConfig.resolutionHeight;

        SubtitleView subtitleView = playerControler.getSubtitleView();
        if (subtitleView != null) {
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * The position only gates the update; the time shown is always the player's total duration.
     * With an empty list, or a position of 0 and one clip missing, nothing is set.
     */
    private void updateRightTime(int position) {
        List<MediaData> list = EditorController.getInstance().getClipList();
        if (list != null && list.size() > position && position >= 0) {
            playerControler.setRightTime((int)playerControler.getDuration());
        }
    }

    /**
     * The speed dialog hands its chosen speed back when it closes: the clip's length changed, so
     * the player's total time is read again.
     */
    public void updateVideoSpeedText(double speed) {
        Logger2.debug(TAG, "updateVideoSpeedText speed=" + speed);
        if (playerControler != null) {
            updateRightTime(0);
        }
    }

    public void setLutDialog(LutDialogFragment lutDialog) {
        this.lutDialog = lutDialog;
    }

    public void setListener(VideoEffectFragment listener) {
        this.listener = listener;
    }

    public void setDialogCallback(FrameAdjustDialogFragment dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    private void startEditHelper() {
        ThreadCheck.checkMainThread();
        LoadingHelper.getInstance().start(getActivity());
    }

    /**
     * Like startEditHelper, it is restricted to the main thread.
     */
    final void resetEditHelper() {
        ThreadCheck.checkMainThread();
        LoadingHelper.getInstance().reset();
    }

    @Override
    public void onPreviewStarted() {
        Logger2.debug("test99", " onPreviewStarted ");

    }

    @Override
    public void onPreviewPrepared() {
    }

    @Override
    public void onPreviewPaused() {
        Logger2.debug("test99", " onPreviewPaused ");
    }

    @Override
    public void onPreviewStoped() {
        Logger2.debug("test99", " onPreviewStoped ");
    }

    @Override
    public void onPreviewError(int what) {
        Logger2.debug("test99", " onPreviewError ");
    }

    /**
     * Fires when the engine preview is ready: playback is started or paused, the loading indicator
     * is reset, and the watermark check runs.
     */
    @Override
    public void onMltPrepared() {
        PlayerLayoutControler.getInstance().dealStartPause();
        refreshEditHelper();
        checkWatermarkState();
    }

    @Override
    public void onPreviewUpdateProgress(int i, long l) {

    }

    /**
     * The ids are 0 to 3, and the display names are read from resources when the enum class is
     * first used. setDate and setId change the shared constant for every user.
     */
    public  enum FromTypeEnum implements Serializable{

        VIDEO_BEAUTIFY(0,ResourceUtil.getString(R.string.function_beauty)),
        VIDEO_SPEED(1,ResourceUtil.getString(R.string.function_speed)),
        VIDEO_JOINT(2, ResourceUtil.getString(R.string.function_merge)),
        VIDEO_SPLIT(3,ResourceUtil.getString(R.string.function_splitscreen));

        private int id;
        private String name;

        FromTypeEnum(int id,String name){
            this.id=id;
            this.name=name;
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

        public void setId(int id) {
            this.id = id;
        }
    }


    private void refreshEditHelper() {
        LoadingHelper.getInstance().reset();
    }

    /**
     * A null fromType is replaced with beautify for good. The compose mode is MODE_TWO for speed
     * and for the types not listed, and ComposeFragment.sourceMode for beautify. The output path
     * is cleared before the compose screen opens.
     */
    @Override
    public void doNext(boolean selected) {
        VideoSettingController.getInstance().setOutputFilePath("");
        if (fromType == null) {
            fromType = FromTypeEnum.VIDEO_BEAUTIFY;
        }
        int mode = ComposeFragment.MODE_TWO;
        if (fromType == FromTypeEnum.VIDEO_SPEED) {
            mode = ComposeFragment.MODE_TWO;
        }else if(fromType == FromTypeEnum.VIDEO_BEAUTIFY) {
            mode = ComposeFragment.sourceMode;
        }
        ComposeFragment composeFragment = ComposeFragment.newInstance(ComposeFragment.FROM_SINGLE_FUNCTION, mode, "");
        composeFragment.setFromType(fromType);
        BaseFragment.showFragment(context, composeFragment);

        ExportQualitySelector.getInstance().dismissCustomDialog();
        if(!MediaApplication.isOverSea()) {

            if (fromType == FromTypeEnum.VIDEO_SPEED) {
                StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_speed_compose");
            } else if (fromType == FromTypeEnum.VIDEO_BEAUTIFY) {
                StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_beauty_compose");
            }
        }
    }

    /**
     * The null checks let this run from onPause or onDestroy even if the view was never set up; it
     * shows the player foreground, resets the player and removes the player view.
     */
    final void releasePreview() {
        ThreadCheck.checkMainThread();
        if (playerControler != null) {
            playerControler.showForeground();
            playerControler.resetPlayer();
        }
        if (previewLayout != null) {
            previewLayout.removeAllViews();
        }
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        // The back key is sent through the back layout's click handler and
        // returns false. All other keys return true.
        if(KeyEvent.KEYCODE_BACK==keyCode) {
            // The back key reuses the same path as tapping the back layout, so both leave the
            // screen the same way.
            backLayout.performClick();
            return false;
        }
        return true;
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    Bitmap previewBitmap = null;
    Bitmap placeholderBitmap = BitmapFactory.decodeResource(MediaApplication.getInstance().getResources(), R.drawable.viewbk);

    /**
     * Returns null until loadCover has produced a bitmap.
     */
    @Override
    public Bitmap getCoverBitmap() {
        return previewBitmap;
    }

    /**
     * For an image clip the file is decoded on this thread and cb runs afterwards; decodeFile
     * returns null on a file it cannot read, so cb can run with a null cover. A video clip gets a
     * 150x150 thumbnail at thumbTime through CoverThumbnailCallback. With no first clip, cb is
     * never called.
     */
    @Override
    public void loadCover(Runnable cb) {

        MediaData mediaData = editor_context.getInstance().getClip2(0);

        // alternate the thumbnail time between 0 and 40 on each call
        if (thumbTime == 0) {

            thumbTime = 40;
        } else {

            thumbTime = 0;
        }
        if (mediaData != null) {
            if (MediaScanner2.isImageFile(mediaData.path)) {
                try {
                    previewBitmap = BitmapFactory.decodeFile(mediaData.path);
                    cb.run();
                } catch (Exception e) {

                }

            } else {
                editor_context.getInstance().getThumbnail(mediaData.path, thumbTime, 0, 0, 150, 150, new CoverThumbnailCallback(this, cb));
            }
        }
    }


    /**
     * Depends on filterPreviewView having been set by initPreviewView.
     */
    @Override
    public void setBottomBarVisible(boolean visible) {
        filterPreviewView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Tears down in this order: the edit state and preview, then the log file from onViewCreated,
     * then edit mode back to -1, then the event bus, then the editor context's function flags.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        clearEditState();

        if(FlowLogToFile.getInstance().getLogFile() != null) {

            FileUtil.deleteFile(FlowLogToFile.getInstance().getLogFile().getPath());
        }

        EditModePrefs.setMode(MediaApplication.getInstance(),-1);

        EventBusRegistry.unregister(this);
        editor_context.getInstance().setFunctionMode(false);
        editor_context.getInstance().setPreviewMode(false);
        editor_context.getInstance().setFunctionTag("");
        editor_context.getInstance().setFunctionPath("");
        editor_context.getInstance().resetFunctionState();
    }

    /**
     * All clips are cleared before the preview is released, and the surface view is removed last;
     * the two checkpoints bracket the work in the log.
     */
    final void clearEditState(){
        editor_context.getInstance().checkPoint(TAG, "edit onBack begin...");
        EditorController.getInstance().clearAll();
        releasePreview();
        if (playerControler != null) {
            playerControler.removeSufaceView();
        }
        editor_context.getInstance().checkPoint(TAG, "edit onBack end!!!");
    }

    /**
     * Reports a finished result (true) to the effect host, if one was set.
     */
    final void notifyListener() {
        if (listener != null) {
            listener.onFinish(context, true);
        }
    }

    /**
     * isNeedDel is false only when every login check passes and the watermark view is already
     * GONE. For example, a logged-out user gives true, so the watermark screen is started; a
     * logged-in user whose type 1 control is still visible also gives true.
     */
    private void checkWatermarkState() {
        boolean isNeedDel;
        if (CloudConfig.isLoginNowaterNotify(getContext())
                && AccountManager.getInstance(getContext()).isLoggedIn()
                && !LoginManager2.getInstance().needsAvatarSetup((Context) getActivity())
                && !CloudConfig.needBindPhone(getActivity())) {

            isNeedDel = watermarkView.getVisibility() != View.GONE;
        } else {

            isNeedDel = true;
        }
        if (isNeedDel) {

            WatermarkFragment.start(getActivity(), new String[]{TAG});
        }
        // Posted so the state runnable runs after the current main-thread work, carrying the
        // computed result.
        new Handler(Looper.getMainLooper()).post(new WatermarkStateRunnable(this, isNeedDel));
    }

    /**
     * Runs only when the watermark is not already unlocked and every login check now passes. A tap
     * left pending by removeWatermark (type 1) is replayed. Otherwise the view is hidden and
     * updateWatermarkView runs as a click, which for type 2 clears the watermark.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        if (event != null) {
            if (!hasWatermark && CloudConfig.isLoginNowaterNotify(getContext())
                    && AccountManager.getInstance(getContext()).isLoggedIn()
                    && !CloudConfig.needBindPhone(getActivity())
                    && !LoginManager2.getInstance().needsAvatarSetup((Context) getActivity())) {
                if (watermarkClickPending && watermarkNeeded) {
                    watermarkClickPending = false;
                    if (watermarkView != null) {
                        watermarkView.performClick();
                    }
                } else {
                    watermarkView.setVisibility(View.GONE);
                    updateWatermarkView(watermarkView, true);
                }
            }
        }
    }

    /**
     * Same logic as for login success, so finishing phone binding or avatar setup after login can
     * complete the pending removal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.AccountInfoChangedEvent event) {
        if (event != null) {
            if (!hasWatermark && CloudConfig.isLoginNowaterNotify(getContext())
                    && AccountManager.getInstance(getContext()).isLoggedIn()
                    && !CloudConfig.needBindPhone(getActivity())
                    && !LoginManager2.getInstance().needsAvatarSetup((Context) getActivity())) {
                if (watermarkClickPending && watermarkNeeded) {
                    watermarkClickPending = false;
                    if (watermarkView != null) {
                        watermarkView.performClick();
                    }
                } else {
                    watermarkView.setVisibility(View.GONE);
                    updateWatermarkView(watermarkView, true);
                }
            }
        }
    }


    /**
     * Clearing the flag lets onHiddenChanged show the credit control again the next time this
     * screen is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.WatermarkResetEvent event) {
        if (event != null) {
            watermarkPending = false;
        }
    }

    /**
     * Pauses only while playback is active, so an idle player is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.PausePreviewEvent event) {
        if (event != null) {
            if (playerControler != null) {
                if(playerControler.isPlaying()) {
                    playerControler.pause();
                }
            }
        }
    }

    @Override
    public void onFrameChanged(TimeListener tl) {
    }
}
