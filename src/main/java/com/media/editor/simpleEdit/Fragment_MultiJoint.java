/*
 * Hosts a screen that joins several picked videos: the clips appear in a horizontal list and can
 * be played one at a time or all in sequence through a shared player controller. Clips arrive from
 * the media picker in OnAddResList and are kept in two static parallel lists. playItem chooses one
 * clip or the whole sequence, and playList hands copies of those lists to a SortFragment loader.
 * The preview engine reports the playback time to onPreviewUpdateProgress, which drives the seek
 * bar, the current clip index, list scrolling and the white progress line inside the current item.
 * Pausing or hiding the fragment detaches the preview, and resuming or showing it attaches the
 * preview again; watermark removal depends on the login state and a cloud-configured mode; Next
 * loads the full sequence and opens the export-quality picker, whose doNext callback opens the
 * compose screen.
 */
package com.media.editor.simpleEdit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.AnimaManager;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.dialog.EditCallback;
import com.media.editor.dialog.ExportQualitySelector;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.AddResListener;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.fragment.SortFragment;
import com.media.editor.helper.IncentiveCreditHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.credit.CreditManager;
import com.media.editor.login.LoginManager2;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.material.helper.MediaTabHelper;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.EditStateUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.view.SurfaceOutRelative;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.Scene;
import com.qihoo.qme_glue.UIUpdateCallback;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.qmev3.util.ThreadCheck;
import com.solradex.wukongtv.account.AccountManager;
import com.solradex.wukongtv.event.login.LoginSuccessEvent;

import common.eventbus.EventBusRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements four callback roles: preview progress and state from the player controller, doNext
 * from the export-quality picker, OnAddResList from the media picker, and key events routed to
 * OnKeyDown and OnKeyUp.
 */
public class Fragment_MultiJoint extends Fragment implements OnPreviewListener, EditCallback,
        AddResListener, KeyEventListener {

    /**
     * Passed to LoginManager2.setTag when the watermark-removal flow starts.
     */
    private static final String CLASS_TAG = Fragment_MultiJoint.class.getName();

    /**
     * Set by setContext, then overwritten in onViewCreated with the inflated view's context, which
     * every later dp conversion and inflation uses.
     */
    Context appContext;
    /**
     * Set to single by playItem(true, ...) and to total by playItem(false, ...). bindItem reads it
     * to decide between the clip highlight and the progress line, and togglePlayPause acts only in
     * total.
     */
    PlayState playState = PlayState.single;
    /**
     * Guard for initPlayback, so the first automatic playback happens only once per fragment
     * instance.
     */
    private boolean initialized = false;
    /**
     * Used only as a loader: playList passes it the clip lists to build the timeline that the
     * preview plays.
     */
    private SortFragment splicingManager;
    TextView totalPlayView;
    ImageView pausePlayView;

    RecyclerView recyclerView;
    MultiJointAdapter adapter;
    LinearLayoutManager layoutManager;
    ItemTouchHelper touchHelper;
    /**
     * visibleStart and visibleEnd are compared with adapter positions, which include the head
     * placeholder, in refreshNextItemProgress.
     */
    int visibleStart;
    int visibleEnd;
    /**
     * Index into mediaList, not an adapter position; the matching list position is curMediaIndex +
     * 1.
     */
    int curMediaIndex;        // 当前显示的item index
    /**
     * Left margin in pixels (83dp) that the total-play button slides to when the pause button is
     * shown beside it.
     */
    private float totalPlayOffset;
    /**
     * Run at the end of every OnAddResList call; it is stored by showMediaPicker.
     */
    private Runnable pendingCallback;
    private SurfaceOutRelative previewContainer;
    private ImageView bgImageView;
    public int resolutionWidth;
    public int resolutionHeight;
    private SeekBar seekBar;
    private TextView leftTimeView;
    TextView rightTimeView;

    /**
     * 视频播放控制类
     */
    PlayerLayoutControler playerController;
    private MediaData mediaData;
    boolean playing = false;
    /** the first engine update after loading waits before playback starts (MltUpdateListener) */
    boolean autoPlay = true;
    boolean scrolling = false;
    /**
     * Reset to zero when the preview stops or pauses.
     */
    int previewFrameCount = 0;
    int selectedPosition = -1;
    boolean enableAutoInout = true;
    boolean isFirstLoad = true;
    Runnable startRunnable = new RefreshPlaybackRunnable(this);

    public void setContext(Context context) {
        appContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multi_joint, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration lets the @Subscribe handlers below receive login, user-info, credit-dialog
        // and pause events on the main thread; onDestroy unregisters.
        EventBusRegistry.register(this);
        appContext = view.getContext();
        // An empty listener makes the root view clickable, so touches on empty areas stop here and
        // do not reach views behind the fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The loader gets its context before any playList call reaches loadMedia.
        splicingManager = new SortFragment();
        splicingManager.setContext(getContext());
        // Static flag that stays set while this screen is alive and is cleared again in onDestroy.
        PlayerLayoutControler.isSimpleEditMark = true;
        PlayerLayoutControler.getInstance().showPlayControlLayout();

        /**
         * 播放区
         */
        previewContainer = view.findViewById(R.id.rl_pre_edit);
        bgImageView = view.findViewById(R.id.ivBgEdit);
        /**
         * 播放列表区
         */
        recyclerView = view.findViewById(R.id.rv);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        int radius = Tools.dp2px(getContext(), 4);
        // Next button background: opaque red rounded rectangle with a 4dp radius.
        view.findViewById(R.id.next).setBackground(Tools.createRoundRectDrawable(0xfffa323c, radius));
        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealNext();
            }
        });

        /**
         * 播放控制区
         */
        seekBar = view.findViewById(R.id.media_seekbar);
        leftTimeView = view.findViewById(R.id.tv_left_time);
        rightTimeView = view.findViewById(R.id.tv_right_time);
        totalPlayView = view.findViewById(R.id.total_play);
        pausePlayView = view.findViewById(R.id.pause_play);

        totalPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replayTotal();
            }
        });
        pausePlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        totalPlayView.setVisibility(View.VISIBLE);
        totalPlayView.setBackground(Tools.createRoundRectDrawable(0xff1f1f1f, Tools.dp2px(appContext, 2)));
        // The offset is converted to pixels once here; animatePlayButton interpolates leftMargin
        // between 0 and this value.
        totalPlayOffset = Tools.dp2px(appContext, 83);

        Drawable d = Tools.getDrawable(appContext.getResources(), R.drawable.home_function_splicing_play);
        // setCompoundDrawables uses the drawable's current bounds, so the icon is sized to 17dp
        // square before it is attached.
        d.setBounds(0, 0, Tools.dp2px(appContext, 17), Tools.dp2px(appContext, 17));
        totalPlayView.setCompoundDrawablePadding(Tools.dp2px(appContext, 2));
        totalPlayView.setCompoundDrawables(d, null, null, null);
        // animatePlayButton changes leftMargin on this cached params object and then calls
        // requestLayout, so the cast depends on the button sitting inside a FrameLayout.
        totalPlayParams = (FrameLayout.LayoutParams) totalPlayView.getLayoutParams();
        pausePlayView
                .setBackground(Tools.createRoundRectDrawable(0xff1f1f1f, Tools.dp2px(appContext, 2)));
        pausePlayView.setImageResource(R.drawable.home_function_splicing_stop);
        // Starting layout: total button fully opaque at margin 0 and pause button hidden, the same
        // state animatePlayButton(true, false) produces.
        pausePlayView.setVisibility(View.GONE);

        // The seek bar runs from 0 to MAX_PROCESS (2000); updateProgress scales timestamps into
        // that range.
        seekBar.setMax(MAX_PROCESS);
        // Needs previewContainer, which is looked up above; it also sets playerController, so the
        // null check below only matters when the container was missing.
        initPreview();
        FragmentNavigator2.applyInsets(this, view, 0, 0, 0, 0);
        SimpleEditConfig.resolutionWidth = (VideoSettingController.getInstance().getResolutionWidth());
        SimpleEditConfig.resolutionHeight = (VideoSettingController.getInstance().getResolutionHeight());
        SimpleEditConfig.aspectRatio = (SimpleEditConfig.resolutionWidth / SimpleEditConfig.resolutionHeight);

        resolutionWidth = VideoSettingController.getInstance().getResolutionWidth();
        resolutionHeight = VideoSettingController.getInstance().getResolutionHeight();
        curMediaIndex = 0;//默认索引为零
        if (playerController == null) {
            playerController = PlayerLayoutControler.getInstanceSimple();
        }
        playerController.refresh();
        playerController.getPlayerBarController().setMultiJointState();
        // Also creates the adapter, whose constructor sets itemSpacing, lastItemWidth and
        // itemWidthDiff; progress drawing and centering read these later.
        initRecyclerView();
        ExportQualitySelector.getInstance().setCallback(this);
        PlayerLayoutControler.getInstanceSimple().setJionSimple(true);
        LoadingHelper.getInstance().release();
        PlayerLayoutControler.getInstance().dealStartPause();
        LoadingHelper.getInstance().release();
        // Starts a new flow log file; onDestroy deletes whatever file FlowLogToFile then reports.
        FlowLogToFile.getInstance().createNewFileLog(new String[] {"", "novisible"});
        EditFragment editFragment = new EditFragment();
        editFragment.prepare();
        // Plays only when mediaList already holds clips; otherwise playback starts from
        // OnAddResList once the picker delivers them.
        initPlayback();
        // The title, edit-title and hint click handlers are installed only in debug builds.
        if (Tools.isDebug(getContext())) {
            view.findViewById(R.id.title_edit).setOnClickListener(new TitleEditClickListener(this));
            view.findViewById(R.id.title).setOnClickListener(new TitleClickListener(this));
            view.findViewById(R.id.hint).setOnClickListener(new HintClickListener(this));
        }

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(getContext(), "qhme_splicing_show");
        }
        /**
         * 水印相关
         */
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        watermarkHelper = new IncentiveCreditHelper();
        // When true, the login and user-info event handlers skip all watermark handling.
        hasWatermark = watermarkHelper.isRewarded(IncentiveVideoChannelTypeEnum.WATERMARK);
        // Mode 1 hands the remove-watermark view and progress bar to a CreditManager; mode 2 wires
        // the login-based view straight to removeWatermark. With any other mode watermarkView
        // stays null, and both visibility branches below are skipped.
        if (CloudConfig.getWatermarkMode() == 1) {
            watermarkOnlineMode = true;
            watermarkView = view.findViewById(R.id.rlWatermarkRemove);
            watermarkPresenter =
                    new CreditManager(this, (RelativeLayout) watermarkView,
                            progressBar);
            watermarkPresenter.setOnRemoveListener(new WatermarkClickCallback(Fragment_MultiJoint.this));
            watermarkPresenter.start();
        } else if (CloudConfig.getWatermarkMode() == 2) {
            watermarkOnlineMode = false;
            watermarkView = view.findViewById(R.id.login_dis_water);
            watermarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeWatermark();
                }
            });
        }
        if (watermarkView != null && CloudConfig.isWatermarkEnabled(getContext())) {
            watermarkView.setVisibility(View.VISIBLE);
            // Called with first = false, updateWatermarkView returns at once, so only the
            // visibility set above takes effect here.
            updateWatermarkView(watermarkView, false);
        } else if (watermarkView != null) {
            watermarkView.setVisibility(View.GONE);
        }
        // Edit state 2 marks this screen as active; onDestroy sets it back to -1.
        EditStateUtils.setEditState(MediaApplication.getAppContext(), 2);
    }

    /**
     * Seek bar resolution: progress = timestamp * 2000 / totalDuration.
     */
    private static final int MAX_PROCESS = 2000;

    /**
     * 进入移除水印流程
     */
    void removeWatermark() {
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "1");//移除水印
                StatisticsHelper.onEventWithMap(getContext(), "qhme_delete_watermark", map);
            }
            LoginManager2.setTag(CLASS_TAG, true);
            if (AccountManager.getInstance(getContext()).isLoggedIn()) {
                if (CloudConfig.needBindPhone(appContext)) {
                    LoginManager2.getInstance()
                            .showLoginDialog(getActivity(), ResourceUtil.getString(R.string.you_could_remove_watermark_after_band_phone));
                } else {
                    if (LoginManager2.getInstance()
                            .needsAvatarSetup(appContext))
                    {
                        LoginManager2.getInstance()
                                .showHomeDialog(getActivity(), ResourceUtil.getString(R.string.view_watermark_remove));
                        ToastUtils
                                .showShortToast(ResourceUtil.getString(R.string.complete_person_date_privilege_watermark));
                    } else {
                        // updateWatermarkView only acts when the view is not VISIBLE, which is why
                        // it is set GONE first.
                        watermarkView.setVisibility(View.GONE);
                        updateWatermarkView(watermarkView,
                                true);//必须先GONE再回调过来在VISIBLE,才可正常工作
                    }
                }
            } else {
                //未登录时先弹出登录
                pendingWatermarkClick = true;
                LoginManager2.getInstance().startLogin(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless first is true. watchVisible is true only when the watermark is enabled,
     * the user is logged in, no phone binding or avatar setup is needed, and the view is not
     * visible yet. Online mode shows the view and asks the presenter to remove the watermark;
     * offline mode hides the view and clears the watermark from the engine, or shows the view
     * again when removal is not allowed.
     */
    private void updateWatermarkView(View watch, boolean first) {
        if (!first) {
            return;
        }
        try {
            // Example: a caller that has just set the view GONE, with a logged-in and fully set-up
            // user, gets watchVisible = true; a view already VISIBLE always gives false.
            boolean watchVisible = CloudConfig.isWatermarkEnabled(getContext()) && AccountManager
                    .getInstance(getContext()).isLoggedIn() && !CloudConfig
                    .needBindPhone(appContext)
                    && !LoginManager2.getInstance()
                    .needsAvatarSetup(appContext)
                    && watch.getVisibility() != View.VISIBLE;
            if (watermarkOnlineMode) {
                if (CloudConfig.isWatermarkEnabled(getContext())) {
                    watch.setVisibility(View.VISIBLE);
                }
                if (watchVisible && watermarkPresenter != null) {
                    watermarkPresenter
                            .requestRemove(watermarkListener);
                }
            } else {
                if (watchVisible) {
                    watch.setVisibility(View.GONE);
                    clearWatermark2();
                } else {
                    if (CloudConfig.isWatermarkEnabled(getContext())) {
                        watch.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void clearWatermark2() {
        // The watermark is cleared in the editor context first; ClearWatermarkTask then runs on
        // the main thread 200 ms later.
        editor_context.getInstance().clearWatermark();
        new Handler(Looper.getMainLooper()).postDelayed(new ClearWatermarkTask(this), 200);
    }

    /**
     * Guarded by initialized, so playback starts only once per instance, whichever of
     * onViewCreated or OnAddResList first calls it with a non-empty list.
     */
    private void initPlayback() {
        if (!initialized && mediaList.size() > 0) {
            initialized = true;
            playing = true;
            // Starts with the single clip at curMediaIndex, which onViewCreated sets to 0.
            playItem(true, curMediaIndex);
        }
    }

    /**
     * 播放单条或者多条合成视频
     *
     * @param single 是否是单条视频播放
     */
    void playItem(boolean single, int index) {
        if (single) {
            if (index >= mediaList.size()) {
                if (mediaList.size() == 0) {
                    return;
                }
                index = mediaList.size() - 1;
            }
            playState = PlayState.single;
            List<MediaBean> list = new ArrayList<>();
            ArrayList<MaterialItem.SelectedItem> clipItems = new ArrayList<>();
            list.add(mediaList.get(index));
            clipItems.add(selectedItems.get(index));
            playList(clipItems, list);
        } else {
            playState = PlayState.total;
            playList(selectedItems, mediaList);
        }
    }

    long totalDuration;

    /**
     * totalDuration is reset to 0 here, and while it stays 0 updateProgress keeps the seek bar at
     * 0. The loader receives new list objects filled from the arguments rather than the static
     * lists themselves.
     */
    private void playList(ArrayList<MaterialItem.SelectedItem> clipItems, List<MediaBean> mediaBeans) {
        totalDuration = 0;
        List<MediaBean> list = new ArrayList<>();
        ArrayList<MaterialItem.SelectedItem> clipItems2 = new ArrayList<>();
        list.clear();
        clipItems2.clear();
        list.addAll(mediaBeans);
        clipItems2.addAll(clipItems);
        splicingManager.loadMedia(list, clipItems2, false, false, new MltUpdateListener(this));
    }

    /**
     * Pushes the new resolution to VideoSettingController, notifies its listeners, copies the
     * resulting values into SimpleEditConfig and then recomputes the player layout size.
     */
    private void setResolution2(int resWidth, int resHeight) {
        CourseLogger.log("dev02",
                "Fragment_SimpleEdit-setResolution-ResolutionWidth_->" + resWidth
                        + "-ResolutionHeight_->" + resHeight);
        VideoSettingController.getInstance().setResolution(resWidth, resHeight);
        VideoSettingController.getInstance().notifyResolution();
        SimpleEditConfig.resolutionWidth = (VideoSettingController.getInstance().getResolutionWidth());
        SimpleEditConfig.resolutionHeight = (VideoSettingController.getInstance().getResolutionHeight());
        SimpleEditConfig.aspectRatio = (SimpleEditConfig.resolutionWidth / SimpleEditConfig.resolutionHeight);
        PlayerLayoutControler.getInstance().manualCountSize();
    }

    /**
     * init is true when the list is being filled for the first time, or when adding to an empty
     * list; it is passed to the picker together with the video tab. The callback is kept and run
     * after OnAddResList processes the picked clips.
     */
    public void showMediaPicker(Runnable callback, Runnable cancelCallback) {
        boolean init = false;
        if (addType == ResAddType.init
                || addType == ResAddType.add && mediaList.size() <= 0) {
            init = true;
        }
        pendingCallback = callback;
        SelectResFragment selectResFragment =
                SelectResFragment.newInstance(true, SelectResFragment.TAB_VIDEO, 1, 8, init);
        selectResFragment.setAddResListener(this);
        FragmentNavigator2.show(selectResFragment, 0, 0, 0, 0);
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(getContext(), "qhme_splicing_import_show");
        }
    }

    @Override
    public void OnAddResList(List<MediaBean> medias,
            ArrayList<MaterialItem.SelectedItem> clipItems) {
        // init replaces both parallel lists; add inserts into both at insertIndex. Both lists
        // change before refreshAdapter, because getItemCount reads mediaList.size().
        if (addType == ResAddType.init) {
            selectedItems.clear();
            mediaList.clear();
            selectedItems.addAll(clipItems);
            mediaList.addAll(medias);
            if (splicingManager != null) {
                // Before onViewCreated the loader is null; playback then starts from
                // onViewCreated's own initPlayback call.
                initPlayback();
            }
        } else if (addType == ResAddType.add) {
            if (insertIndex < 0) {
                // A negative insertIndex drops the picked clips and also skips the adapter refresh
                // and pendingCallback.
                return;
            }
            // 倒序插入, 保持新素材的原有顺序
            for (int i = medias.size() - 1; i >= 0; i--) {
                // Example: insertIndex 1 with new clips [A, B]: B goes in at 1, then A goes in at
                // 1 and pushes B to 2, giving [x, A, B, ...].
                selectedItems.add(insertIndex, clipItems.get(i));
                mediaList.add(insertIndex, medias.get(i));
            }
            if (insertIndex >= 0) {
                curMediaIndex = insertIndex;
                playing = true;
                animatePlayButton(true, false);
                // Plays the first newly inserted clip alone, then jumps the list without animation
                // to its adapter position, insertIndex + 1.
                playItem(true, insertIndex);
                scrollToItem(insertIndex + 1, true);
            }
        }
        refreshAdapter();
        if (pendingCallback != null) {
            pendingCallback.run();
        }
    }

    void refreshAdapter() {
        // Null-safe, so clips delivered before initRecyclerView runs do not fail here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the in-item progress line, switches the buttons to the playing layout (pause shown,
     * total faded and shifted), loads the whole sequence from the start and tells the controller
     * to play.
     */
    void replayTotal() {
        leftItemProgress = 0;
        setPlayButtonState(false);
        playing = true;
        playItem(false, 0);
        if (playerController == null) {
            playerController = PlayerLayoutControler.getInstanceSimple();
        }
        playerController.dealStartPlay();
        adapter.notifyDataSetChanged();
    }

    void togglePlayPause() {
        // Only whole-sequence playback responds; while a single clip plays the button does
        // nothing.
        if (playState == PlayState.total) {
            if (playing) {
                setPlayButtonState(true);
                playing = false;
                if (playerController == null) {
                    playerController = PlayerLayoutControler.getInstanceSimple();
                }
                playerController.dealStartPause();
            } else {
                setPlayButtonState(false);
                playing = true;
                if (playerController == null) {
                    playerController = PlayerLayoutControler.getInstanceSimple();
                }
                playerController.dealStartPlay();
            }
        }
    }

    /**
     * Always pauses, whatever playState is; dealNext calls it before loading the full sequence for
     * export.
     */
    public void pausePlayback() {
        setPlayButtonState(true);
        playing = false;
        if (playerController == null) {
            playerController = PlayerLayoutControler.getInstanceSimple();
        }
        playerController.dealStartPause();
    }

    private boolean paused;

    /**
     * true moves the total button back to full opacity at margin 0 and hides pause; false fades
     * total to 0.3 at totalPlayOffset and shows pause.
     */
    void setPlayButtonState(boolean playing) {
        animatePlayButton(playing, true);
    }

    private ValueAnimator switchAnimator;
    FrameLayout.LayoutParams totalPlayParams;

    /**
     * With anim false, the final layout is applied at once. Otherwise the start values are set,
     * then alpha and leftMargin are interpolated over 350 ms, with both buttons visible during the
     * animation. The end listener picks the final visibility from pauseAlpha (0 when playing is
     * true). Example, playing false: alpha goes 1 to 0.3 and the margin 0 to the 83dp offset, then
     * total is hidden and pause is shown.
     */
    private void animatePlayButton(boolean playing, boolean anim) {
        if (switchAnimator != null && switchAnimator.isRunning()) {
            // Cancelling a ValueAnimator also runs its end listener, so the old animation first
            // applies its final visibility before the new state overwrites it.
            switchAnimator.cancel();
            switchAnimator = null;
        }
        float pauseAlpha = 1.0F;
        if (!anim) {
            if (playing) {
                pausePlayView.setVisibility(View.GONE);
                totalPlayView.setVisibility(View.VISIBLE);
                totalPlayView.setAlpha(1);
                totalPlayParams.leftMargin = 0;
                totalPlayView.requestLayout();
            } else {
                pausePlayView.setVisibility(View.VISIBLE);
                totalPlayView.setVisibility(View.GONE);
                totalPlayView.setAlpha(0.3f);
                totalPlayParams.leftMargin = (int) totalPlayOffset;
                totalPlayView.requestLayout();
            }
            return;
        }
        if (switchAnimator != null && switchAnimator.isRunning()) {
            switchAnimator.cancel();
            switchAnimator = null;
        }
        float toOffset = 0;
        float toAlpha;
        if (playing) {
            // Already at full opacity and margin 0, so there is nothing to animate.
            if (totalPlayView.getAlpha() == 1f && totalPlayParams.leftMargin == 0) {
                return;
            }
            totalPlayView.setAlpha(0.3f);
            totalPlayParams.leftMargin = (int) totalPlayOffset;
            toAlpha = 1;
            pauseAlpha = 0;
        } else {
            toOffset = totalPlayOffset;
            totalPlayView.setAlpha(1f);
            totalPlayParams.leftMargin = 0;
            toAlpha = 0.3f;
        }
        final float fa = totalPlayView.getAlpha();
        pausePlayView.getAlpha();
        final float lStart = totalPlayParams.leftMargin;
        final float finalToOffset = toOffset;
        final float finalToAlpha = toAlpha;
        final float finalPauseAlpha = pauseAlpha;
        pausePlayView.setVisibility(View.VISIBLE);
        totalPlayView.setVisibility(View.VISIBLE);
        switchAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        switchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                totalPlayView.setAlpha(fa + (finalToAlpha - fa) * value);
                totalPlayParams.leftMargin = (int) (lStart + (finalToOffset - lStart) * value);
                totalPlayView.requestLayout();
            }
        });
        switchAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finalPauseAlpha == 0) {
                    pausePlayView.setVisibility(View.GONE);
                    totalPlayView.setVisibility(View.VISIBLE);
                } else {
                    pausePlayView.setVisibility(View.VISIBLE);
                    totalPlayView.setVisibility(View.GONE);
                    // The final margin is applied exactly here, because the per-frame integer cast
                    // can stop short of the target.
                    totalPlayParams.leftMargin = (int) finalToOffset;
                    totalPlayView.requestLayout();
                }
            }
        });
        switchAnimator.setDuration(350);
        switchAnimator.start();
    }

    /**
     * Adds the shared player view to the container, sizes its surface to the current resolution,
     * resets the time, the seek position and the play index, and prepares the preview. It then
     * registers this fragment for preview callbacks and sets the sketch scene. It returns early
     * without touching playerController when there is no container. onViewCreated calls it, and
     * reinitPreview calls it again on every resume or show.
     */
    private void initPreview() {
        CourseLogger.log("dev02",
                "Fragment_SplitScreen-initPreviewView-01-rlPrePlay->" + previewContainer);
        if (previewContainer == null) {
            return;
        }
        playerController = PlayerLayoutControler.getInstanceSimple();
        View previewView = playerController.getView();
        previewContainer.addView(previewView);
        previewView.requestLayout();
        playerController.manualCountSize();
        playerController
                .setSurfaceView(VideoSettingController.getInstance().getResolutionWidth(),
                        VideoSettingController.getInstance().getResolutionHeight());
        // The controller's current duration is cast to int for the right-hand time label.
        playerController.setRightTime((int) playerController.getDuration());
        playerController.setSeekBarProgress(0);
        playerController.setCurrentPlayIndex(-1);
        initQmeEngine();
        playerController.previewPrepare(-1);
        // 在引擎线程准备, 完成后回到UI线程
        Promise.start(Schedule.QME_TASK, new ResetEngineCallback(this))
                .then(Schedule.UI, new ReleasePromiseCallback(this)).execute((Object) null);
        playerController.setOnPreviewListener(Fragment_MultiJoint.this);
        playerController.setSubtitleViewEditable(true);
        playerController.setPlayerBgColor(0xff0c0c0d);
        EditorManager.getInstance().setScene(Scene.SKETCH);

    }

    //设置是否 显示底层编辑视图
    private void setPreviewVisible(boolean visible) {
        CourseLogger.log("dev02",
                "SimpleEditActivity--hasVideoMaterial--hasVideoMaterial-->" + visible);
        // Null-safe for calls that arrive before onViewCreated has found the container.
        if (previewContainer == null) {
            return;
        }
        if (visible) {
            previewContainer.setVisibility(View.VISIBLE);
        } else {
            previewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Main-thread handler that receives the what = 10001 timestamp messages; onDestroy and
     * dealBack remove its pending messages.
     */
    Handler handler = new MultiJointHandler(this, Looper.getMainLooper());

    @Override
    public void onPreviewUpdateProgress(int prcessState, long timestamp) {
        // The timestamp message goes to the handler only while the player is playing, but
        // updateProgress runs on every callback, so seeks while paused still move the bar.
        if (PlayerLayoutControler.getInstanceSimple().isPlaying()) {
            // 播放中把当前时间发给handler
            Message msg = new Message();
            msg.obj = timestamp;
            msg.what = 10001;
            handler.sendMessage(msg);
        }
        updateProgress(prcessState, timestamp);

    }

    /**
     * Example: totalDuration 10000 and timeStamp 2500 give 2500 * 2000 / 10000 = 500 on a
     * 2000-step bar. The float multiply keeps the product from overflowing a long.
     */
    public void updateProgress(int prcessState, long timeStamp) {
        final int changeProcess;

        if (totalDuration == 0) {
            changeProcess = 0;
        } else {
            changeProcess = (int) (timeStamp * (float) MAX_PROCESS / totalDuration);
        }
        seekBar.setProgress(changeProcess);
        leftTimeView.setText(TimeFormatUtils.formatHmsMillis(timeStamp));
        updateCurrentMediaIndex(timeStamp);
    }

    private float singleProgress;
    int leftItemProgress;
    private float itemSpacing;

    /**
     * In single mode the progress values are zeroed and curMediaIndex is left alone. In total mode
     * clip durations are subtracted from the time until one holds the rest. Example: durations
     * 3000, 2000, 4000 and time 4200 leave 1200 in clip 1, so the fraction is 0.6 and
     * leftItemProgress is 0.6 * itemSpacing. A time equal to a clip's duration stays in that clip
     * with a fraction of 1. A time beyond the total ends the loop with index 0 and a fraction of
     * 0.
     */
    private void updateCurrentMediaIndex(long currentPlayTime) {
        boolean flag = false;
        int index = 0;
        float nextInnerPer = 0;
        if (playState == PlayState.single) {
            singleProgress = 0;
            leftItemProgress = 0;
        } else {
            long per = currentPlayTime;
            for (int i = 0; i < mediaList.size(); i++) {
                MediaBean mediaBean = mediaList.get(i);
                if (per > mediaBean.duration) {
                    per = per - mediaBean.duration;
                } else {
                    index = i; //当前显示的素材索引
                    nextInnerPer = (float) per / mediaBean.duration;//当前索引素材播放的百分比
                    break;
                }
            }
            if (curMediaIndex != index) {
                flag = true;
                // Adapter positions are media index + 1 because position 0 is the head
                // placeholder. This call uses the new index before curMediaIndex is updated below.
                scrollToItem(index + 1, false);
            }
            curMediaIndex = index;
            singleProgress = nextInnerPer;
            leftItemProgress = (int) (singleProgress * itemSpacing);

            CourseLogger.log("dev02",
                    "Fragment_SplitScreen-dealSinglePer-curMediaIndex->" + curMediaIndex
                            + "-left_single_per_item->" + leftItemProgress + "-singlePer->"
                            + singleProgress);
            // A full rebind is needed only when the current clip changes; otherwise just the line
            // margin in the visible holder moves.
            if (flag) {
                adapter.notifyDataSetChanged();
            }
            refreshNextItemProgress();
        }
    }

    /**
     * next is curMediaIndex + 1, which is the adapter position of the current clip. If that
     * position is within visibleStart..visibleEnd, the visible child bound to it gets its line
     * moved to leftItemProgress. Each child's holder comes from the tag that bindItem sets.
     */
    private void refreshNextItemProgress() {
        int next = curMediaIndex + 1;
        if (next >= visibleStart && next <= visibleEnd) {
            for (int j = 0; j < recyclerView.getChildCount(); j++) {
                View childView = recyclerView.getChildAt(j);
                MultiJointAdapter.ItemViewHolder viewHolder =
                        (MultiJointAdapter.ItemViewHolder) childView.getTag();
                if (viewHolder.viewType == adapter.normalViewType) {
                    if (viewHolder.position == next) {
                        viewHolder.setLineMargin(leftItemProgress);
                    }
                }
            }
        }
    }

    /**
     * Non-jump requests set scrolling to true. The scroll to position happens first, and centering
     * waits for the next global layout, once the target child exists. Any pending listener is
     * removed first, so only the latest request does the centering.
     */
    void scrollToItem(final int index, final boolean jumpTo) {
        if (!jumpTo) {
            scrolling = true;
        }

        recyclerView.scrollToPosition(index);
        if (layoutListener != null) {
            Tools.removeOnGlobalLayoutListener(recyclerView.getViewTreeObserver(), layoutListener);
            layoutListener = null;
        }
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before centering, so a single layout pass triggers
                // at most one centering.
                Tools.removeOnGlobalLayoutListener(recyclerView.getViewTreeObserver(), this);
                layoutListener = null;
                centerOnItem(index, jumpTo);
            }
        };
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int lastItemWidth;
    int itemWidthDiff;

    // 把指定位置的item滚动到列表中间
    void centerOnItem(int index, boolean jumpTo) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int scrollBy = 0;
        if (index <= first) {
            scrollBy = (recyclerView.getWidth() - lastItemWidth) / 2;
            if (jumpTo) {
                recyclerView.scrollBy(-scrollBy, 0);
            } else {
                recyclerView.smoothScrollBy(-scrollBy, 0);
            }
        } else if (index <= last) {
            // Visible children are taken to appear in position order starting at first; the width
            // used is lastItemWidth, not the child's measured width.
            int childCenter = recyclerView.getChildAt(index - first).getLeft() + lastItemWidth / 2;
            scrollBy = recyclerView.getWidth() / 2 - childCenter;
            if (jumpTo) {
                recyclerView.scrollBy(-scrollBy, 0);
            } else {
                recyclerView.smoothScrollBy(-scrollBy, 0);
            }
        } else {
            scrollBy = (recyclerView.getWidth() - lastItemWidth) / 2;
            if (jumpTo) {
                recyclerView.scrollBy(scrollBy, 0);
            } else {
                // Only this smooth scroll goes through MoveInterpolator, and it marks scrolling
                // for the scroll listener.
                scrolling = true;
                MoveInterpolator moveInterpolator = new MoveInterpolator(this);
                recyclerView.smoothScrollBy(scrollBy, 0, moveInterpolator);
            }
        }
    }

    /**
     * total plays every clip in sequence, single plays one clip, and pause is read by bindItem to
     * draw the line without the highlight.
     */
    public enum PlayState {
        total, single, pause
    }

    @Override
    public void onPreviewStarted() {
        CourseLogger
                .log("dev02", "Fragment_SplitScreen-onPreviewStarted-playState->" + playing);

    }

    /** the first frames are on screen: the cover image over the preview goes away */
    void hidePreviewCover() {
        if (bgImageView != null) {
            bgImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreviewStoped() {
        // Stopping or pausing resets the frame counter.
        previewFrameCount = 0;
    }

    @Override
    public void onPreviewPaused() {
        try {
            previewFrameCount = 0;
            // Pausing also removes the cover image over the preview; exceptions are printed and
            // swallowed.
            bgImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewError(int what) {

    }

    @Override
    public void onPreviewPrepared() {
    }

    @Override
    public void onMltPrepared() {
    }

    /**
     * Reattaches the player view, then releases the loading helper that initPreview initialised.
     */
    private void reinitPreview() {
        initPreview();
        releaseEngine();
    }

    /**
     * The player view must leave the container here, because an Android view can have only one
     * parent and the next initPreview adds it again. Setting playerController to null makes later
     * code fetch the simple-player instance again.
     */
    private void releasePreview() {
        AnimaManager.clear();
        if (playerController != null) {
            playerController.showForeground();
            playerController.resetPlayer();
            playerController = null;
        }
        if (previewContainer != null) {
            previewContainer.removeAllViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CourseLogger
                .log("dev02", "Fragment_SplitScreen-onResume-01->");
        resumePlayer();
        PlayerLayoutControler.getInstance().refresh();
    }

    private static long savedSeekTime = 0;

    /**
     * Seeks to savedSeekTime before the preview is rebuilt.
     */
    private void resumePlayer() {
        paused = false;
        setPreviewVisible(true);
        PlayerLayoutControler.getInstanceSimple().needSeek(savedSeekTime);
        reinitPreview();
    }

    @Override
    public void onPause() {
        CourseLogger.log("dev02", "Fragment_SplitScreen-onPause-01->");
        super.onPause();
        // Releasing on pause pairs with resumePlayer in onResume.
        releasePreview();
        paused = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CourseLogger.log("dev02", "Fragment_SplitScreen-onHiddenChanged-hidden->" + hidden);
        // Showing the fragment repeats the resume steps. In online watermark mode with the
        // watermark enabled and no credit dialog open, it also shows the remove view again and
        // restarts the presenter. It returns early when either of these is null.
        if (!hidden) {
            paused = false;
            setPreviewVisible(true);
            PlayerLayoutControler.getInstanceSimple().needSeek(savedSeekTime);
            reinitPreview();
            if (!(dialogShowing) && watermarkOnlineMode && CloudConfig.isWatermarkEnabled(getContext())) {
                if (watermarkView == null) {
                    return;
                }
                if (watermarkPresenter == null) {
                    return;
                }
                watermarkDismissed = false;
                watermarkView.setVisibility(View.VISIBLE);
                watermarkPresenter.start();
            }
        } else {
            releasePreview();
            paused = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Detaches the UI callback before the editor context is cleared and reset below, then
        // restores the static flags and states that onViewCreated set.
        editor_context.getInstance().setUiUpdateCallback((UIUpdateCallback) null);
        PlayerLayoutControler.isSimpleEditMark = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        FragmentNavigator2.remove(this);
        if (FlowLogToFile.getInstance().getLogFile() != null) {
            FileUtil.deleteFile(FlowLogToFile.getInstance().getLogFile().getPath());
        }
        EventBusRegistry.unregister(this);
        editor_context.getInstance().clearAll();
        EditStateUtils.setEditState(MediaApplication.getAppContext(), -1);
        editor_context.getInstance().setEditing(false);
        editor_context.getInstance().setPlaying(false);
        editor_context.getInstance().setOutputFilePath("");
        editor_context.getInstance().setAlTwo("");
        editor_context.getInstance().resetState();
        super.onDestroy();
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        CourseLogger.log("dev02", "Fragment_SplitScreen--OnKeyDown--01->");
        // Every key-down is consumed here.
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        CourseLogger.log("dev02", "Fragment_SplitScreen-OnKeyUp--01->");
        // Back on key-up shows the exit flow and returns false; every other key returns true.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBack();
            return false;
        }
        return true;
    }

    /**
     * Built lazily on the first back press and reused afterwards: the positive button exits, the
     * negative button cancels.
     */
    ConfirmDialog2 exitDialog;

    /**
     * While true, back shows the credit-loss dialog instead of the exit confirmation;
     * CreditDialogClosedEvent sets it back to false.
     */
    boolean dialogShowing = false;

    private boolean pendingWatermarkClick = false;

    void handleBack() {
        if (dialogShowing) {
            if (watermarkPresenter != null) {
                watermarkPresenter.showLossDialog(Fragment_MultiJoint.this, new CreditLossCallback(Fragment_MultiJoint.this));
            }
        } else {
            if (exitDialog == null) {
                exitDialog = new ConfirmDialog2(getContext()).setMessage(
                        ResourceUtil.getString(R.string.makesure_exit_editor)
                ).setPositiveButton(new ApplyAndResetClickListener(this), ResourceUtil.getString(R.string.exist), "#ff3B89DB")
                        .setNegativeButton(new ApplyClickListener(this), ResourceUtil.getString(R.string.cancel), "");
            }
            exitDialog.showDialog();
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(getContext(), "qhme_splicing_back");
            }
        }
    }

    /**
     * Leaving the screen: clears the join flag, detaches and hides the preview, removes the
     * surface, releases the flow log file, removes this fragment from the navigator and drops
     * pending handler messages.
     */
    void dealBack() {
        CourseLogger.log("dev02", "Fragment_SplitScreen-dealBack--01->");
        PlayerLayoutControler.getInstance().setJionSimple(false);

        if (previewContainer != null) {
            previewContainer.removeAllViews();
            previewContainer.setVisibility(View.GONE);
        }
        PlayerLayoutControler.getInstanceSimple().removeSufaceView();
        FlowLogToFile.getInstance().releaseFile(true);
        FragmentNavigator2.remove(this);
        handler.removeCallbacksAndMessages(null);
        MediaTabHelper.clearPlayCourseTag();
    }

    /**
     * Pauses, then loads the whole sequence for export before showing the quality picker; the
     * picker answers through doNext because onViewCreated registered this fragment as its
     * callback.
     */
    void dealNext() {
        CourseLogger.log("dev02", "Fragment_SplitScreen-dealNext--01->");
        pausePlayback();
        playItem(false, 0);
        ExportQualitySelector.getInstance().show(getActivity(), new boolean[0]);
    }

    /**
     * Builds a cover bitmap from the first clip and opens the compose screen with it. If
     * extraction fails for any reason, such as an empty list or missing duration metadata, bitmap
     * stays null and the screen still opens.
     */
    @Override
    public void doNext(boolean success) {
        VideoSettingController.getInstance().setOutputFilePath("");
        ComposeFragment composeFragment =
                ComposeFragment.newInstance(ComposeFragment.FROM_SINGLE_FUNCTION,
                        ComposeFragment.MODE_ONE, "");
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
            retriever.setDataSource(mediaList.get(0).path);
            long TotalTime;
            String TotalDURATION = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            TotalTime = Long.parseLong(TotalDURATION);
            // The metadata duration is in milliseconds, and getFrameAtTime takes microseconds,
            // hence the * 1000. Example: a 40 ms clip takes its frame at 39 ms, which is 39000 µs;
            // longer clips use 60 ms.
            long tiem = 60L;//默认时间
            if (tiem > TotalTime) {
                tiem = TotalTime - 1;
            }
            bitmap = retriever.getFrameAtTime(tiem * 1000);
            } finally {
                // The retriever is released in finally, so it is freed even when parsing or frame
                // extraction throws.
                retriever.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        composeFragment.setFromTypeAndCover(FragmentVideoBeautify.FromTypeEnum.VIDEO_JOINT, bitmap);
        BaseFragment.showFragment(appContext, composeFragment);
        // Clears the picker callback after use, so a later selection does not reach this fragment.
        ExportQualitySelector.getInstance().clearCallback();

        if (editor_context.getInstance().getClipList() != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("duration",
                    editor_context.getInstance().getTotalDuration() + "");
            map.put("count", editor_context.getInstance().getClipList().size() + "");
            StatisticsHelper.onEventWithMap(getContext(), "qhme_splicing_compose", map);
        }

    }

    private void initQmeEngine() {
        // Runs ThreadCheck.check before initialising the loading helper for this activity.
        ThreadCheck.check();
        LoadingHelper.getInstance().init(getActivity());
    }

    void resetEngine() {
        ThreadCheck.check();
        LoadingHelper.getInstance().release();
    }

    void releaseEngine() {
        LoadingHelper.getInstance().release();
    }

    /**
     * Horizontal, non-reversed list. ScrollOffsetListener follows scrolling, and the drag callback
     * attached through ItemTouchHelper handles reordering.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiJointAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ScrollOffsetListener(this));
        touchHelper = new ItemTouchHelper(new DragSortCallback(this));
        touchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * addType decides whether OnAddResList replaces or inserts; insertIndex -1 makes an add a
     * no-op.
     */
    ResAddType addType = ResAddType.init;
    int insertIndex = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        // Runs only when there is no reward and every login condition holds. A click left pending
        // in online mode is replayed on the view; otherwise the view is hidden and re-evaluated,
        // and that evaluation needs the GONE state first.
        if (event != null) {
            if (!hasWatermark && CloudConfig.isWatermarkEnabled(getContext()) && AccountManager
                    .getInstance(getContext()).isLoggedIn() && !CloudConfig
                    .needBindPhone(getActivity()) && !LoginManager2.getInstance()
                    .needsAvatarSetup(getActivity())) {
                if (pendingWatermarkClick && watermarkOnlineMode) {
                    pendingWatermarkClick = false;
                    if (watermarkView != null) {
                        watermarkView.performClick();
                    }
                } else {
                    watermarkView.setVisibility(View.GONE);
                    updateWatermarkView(watermarkView, true);//必须先GONE再回调过来在VISIBLE,才可正常工作
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.UserInfoUpdatedEvent event) {
        // Same logic as the login handler, for a profile change that may complete the remaining
        // setup step.
        if (event != null) {
            if (!hasWatermark && CloudConfig.isWatermarkEnabled(getContext()) && AccountManager
                    .getInstance(getContext()).isLoggedIn() && !CloudConfig
                    .needBindPhone(getActivity()) && !LoginManager2.getInstance()
                    .needsAvatarSetup(getActivity())) {
                if (pendingWatermarkClick && watermarkOnlineMode) {
                    pendingWatermarkClick = false;
                    if (watermarkView != null) {
                        watermarkView.performClick();
                    }
                } else {
                    watermarkView.setVisibility(View.GONE);
                    updateWatermarkView(watermarkView, true);//必须先GONE再回调过来在VISIBLE,才可正常工作
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.CreditDialogClosedEvent event) {
        if (event != null) {
            dialogShowing = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.PausePreviewEvent
            event) {
        // Pauses only while actually playing, then sets the flag and the button layout to the
        // paused state.
        if (event != null && playerController != null && playerController.isPlaying()) {
            playerController.pause();
            playing = false;
            setPlayButtonState(true);
        }
    }

    IncentiveCreditHelper watermarkHelper;
    boolean hasWatermark;
    /**
     * 水印相关
     */
    private ProgressBar progressBar;
    View watermarkView;
    CreditManager watermarkPresenter;

    boolean watermarkDismissed = false;
    private boolean watermarkOnlineMode = true;

    /**
     * Passed to the presenter's requestRemove in online mode.
     */
    CreditManager.CreditCallback watermarkListener = new RemoveWatermarkCallback(this);

    /**
     * 播放列表
     **/

    static ArrayList<MaterialItem.SelectedItem> selectedItems = new ArrayList<>();

    static List<MediaBean> mediaList = new ArrayList<>();

    /**
     * init fills the list from scratch; add inserts at insertIndex.
     */
    public enum ResAddType {
        init, add
    }

    /**
     * Adapter position 0 is an invisible head placeholder, positions 1 to n are clips (media index
     * = position - 1), and n + 1 is the add button. Example: 3 clips give 5 items, with the add
     * button at 4. Drag and move state from the touch callbacks decides the widths so the list can
     * make room during reordering.
     */
    class MultiJointAdapter extends RecyclerView.Adapter<MultiJointAdapter.ItemViewHolder> {

        int headWidth;
        int tailWidth;
        private int pendingOffset;
        private int draggedWidth;
        private View lastItemView;
        private boolean dragging = false;
        int headViewType = 0;
        public int normalViewType = 1;
        int addViewType = 2;
        ItemViewHolder focusedHolder;
        /**
         * pendingWidth, leadingWidth and trailingWidth are the widths bindItem gives the drop
         * target, the head placeholder in move mode, and the add button while dragging.
         */
        int pendingWidth;
        int leadingWidth;
        int trailingWidth;
        /**
         * dragTargetPosition and dragPosition are adapter positions; during a move, items after
         * the target shrink to zero width and items between source and target keep full width.
         */
        int dragTargetPosition;
        private final View.OnClickListener deleteClickListener = new DeleteClickListener(this);
        boolean moving = false;
        public int dragPosition;
        private final View.OnLongClickListener longClickListener = new ItemLongClickListener(this);
        private final LayoutInflater inflater;
        private final View.OnClickListener addClickListener = new AddClickListener(this);

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            return createItemHolder(parent, viewType);
        }

        private View.OnClickListener previewClickListener = new PreviewClickListener(this);

        private int minItemWidth;
        int normalItemWidth;
        int compactItemWidth;
        private int addItemWidth;

        public MultiJointAdapter() {
            // Widths are computed once in pixels. The constructor also sets three outer fields, so
            // the adapter must exist before progress or centering code runs.
            addItemWidth = Tools.dp2px(appContext, 44);
            normalItemWidth = Tools.dp2px(appContext, 124);
            compactItemWidth = Tools.dp2px(appContext, 80);
            itemWidthDiff = normalItemWidth - compactItemWidth;
            minItemWidth = Tools.dp2px(appContext, 80);
            inflater = LayoutInflater.from(appContext);
            lastItemWidth = Tools.dp2px(appContext, 128);
            itemSpacing = Tools.dp2px(appContext, 78);
        }

        Fragment_MultiJoint getHost() {
            return Fragment_MultiJoint.this;
        }

        /**
         * The add button is hidden while dragging and shown otherwise.
         */
        public void setDragMode(boolean flag) {
            CourseLogger
                    .log("dev02", "TemplateResShowFragmentRecycler-setDrag_mark-drag_mark_->" + flag);
            dragging = flag;
            try {
                if (lastItemView != null) {
                    ItemViewHolder viewHolder = (ItemViewHolder) lastItemView.getTag();
                    lastItemView.setVisibility(viewHolder.position == mediaList.size() + 1 && dragging ? View.INVISIBLE : View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(ItemViewHolder viewHolder, int i) {
            bindItem(viewHolder, i);
        }

        // 头部占位 + 素材 + 尾部添加按钮
        @Override
        public int getItemCount() {
            return mediaList.size() + 1 + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return headViewType;
            }
            // Any position from the last one onward is the add button; with 0 clips, position 1 is
            // the add button.
            if (position >= getItemCount() - 1) {
                return addViewType;
            }
            return normalViewType;
        }

        public ItemViewHolder createItemHolder(ViewGroup parent, int type) {
            ItemViewHolder viewHolder = null;
            if (type == headViewType) {
                // The head placeholder is a bare FrameLayout with 0x0 params; bindItem sets its
                // width.
                viewHolder = new ItemViewHolder(new FrameLayout(appContext), type);
                return viewHolder;
            }
            if (type == addViewType) {
                viewHolder = new ItemViewHolder(
                        inflater.inflate(R.layout.fragment_multijoint_rv_item_last, parent, false),
                        type);
            } else {
                viewHolder = new ItemViewHolder(
                        inflater.inflate(R.layout.fragment_multijoint_rv_item, parent, false), type);
            }
            return viewHolder;
        }

        /**
         * Stores the position and tags the container with the holder, which
         * refreshNextItemProgress and setDragMode read. Widths depend on the head/clip/add role
         * and on the dragging and moving flags. Clip items then get their visibility, highlight or
         * progress line from playState, and their thumbnail and duration. Early returns mean head
         * and add-button holders skip everything below their branch.
         */
        public void bindItem(ItemViewHolder viewHolder, int position) {
            CourseLogger
                    .log("dev02", "Fragment_SplitScreen-onBindViewHolder-position->" + position);
            viewHolder.position = position;
            viewHolder.itemContainer.setTag(viewHolder);

            // Non-short-circuit OR; with booleans the result is the same as ||.
            boolean moveOnMode = dragging | moving;
            if (moveOnMode) {
                if (dragPosition == position) {
                    focusedHolder = viewHolder;
                }
            } else {
                if (viewHolder.itemContainer.getVisibility() != View.VISIBLE) {
                    viewHolder.itemContainer.setVisibility(View.VISIBLE);
                }
            }
            int normalSize = mediaList.size();
            //头部占位
            if (position <= 0) {
                if (moveOnMode) {
                    viewHolder.itemContainer.getLayoutParams().width = leadingWidth;
                } else {
                    viewHolder.itemContainer.getLayoutParams().width = (0);
                }
                return;
            }
            //尾部添加按钮
            if (position > normalSize) {
                // During a move the add button is always invisible and gives up its space:
                // pendingWidth when it is the drop target, zero width beyond it.
                if (moving) {
                    if (position == dragTargetPosition) {
                        viewHolder.itemContainer.getLayoutParams().width = pendingWidth;
                    } else if (position > dragTargetPosition) {
                        viewHolder.itemContainer.getLayoutParams().width = 0;
                    }
                    viewHolder.itemContainer.setVisibility(View.INVISIBLE);
                    return;
                }
                // Remembered so setDragMode can hide or show it later without rebinding.
                lastItemView = viewHolder.itemContainer;
                viewHolder.itemContainer.getLayoutParams().width = (addItemWidth);
                if (dragging) {
                    viewHolder.itemContainer.getLayoutParams().width = trailingWidth;
                    viewHolder.itemContainer.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.itemContainer.setVisibility(View.VISIBLE);
                }
                return;
            }
            int index = position - 1;
            MediaBean mediaBean = mediaList.get(index);
            viewHolder.path = mediaBean.path;
            if (moving) {
                // The drop target is left-aligned at pendingWidth; items between source and target
                // keep normalItemWidth, and the rest shrink to compactItemWidth and align right.
                if (position == dragTargetPosition) {
                    viewHolder.itemContainer.getLayoutParams().width = pendingWidth;
                    viewHolder.setInnerGravity(Gravity.LEFT | Gravity.TOP);
                } else if (position > dragTargetPosition) {
                    viewHolder.itemContainer.getLayoutParams().width = 0;
                } else {
                    if (position < dragTargetPosition && position > dragPosition) {
                        viewHolder.itemContainer.getLayoutParams().width = (normalItemWidth);
                    } else {
                        viewHolder.setInnerGravity(Gravity.RIGHT | Gravity.TOP);
                        viewHolder.itemContainer.getLayoutParams().width = (compactItemWidth);
                    }
                }
            } else {
                viewHolder.setInnerGravity(Gravity.RIGHT | Gravity.TOP);
                if (dragging) {
                    viewHolder.itemContainer.getLayoutParams().width = (compactItemWidth);
                } else {
                    viewHolder.itemContainer.getLayoutParams().width = (normalItemWidth);
                }
            }
            // Holders are recycled, so every child view is reset to visible and the line to margin
            // 0 before the state-specific hiding below.
            viewHolder.preview.setVisibility(View.VISIBLE);//重置显示
            viewHolder.previewShadow.setVisibility(View.VISIBLE);
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            viewHolder.timeText.setVisibility(View.VISIBLE);
            viewHolder.itemContainer.setVisibility(View.VISIBLE);
            viewHolder.setLineMargin(0);
            int vp = 0;
            // Move mode hides the line and the highlight; pause and total draw the line only on
            // the current clip at leftItemProgress; single highlights the current clip's frame
            // without a line.
            if (moveOnMode) {
                vp = View.GONE;
                viewHolder.lineLayout.setVisibility(vp);
                viewHolder.previewShadow.setVisibility(View.GONE);
            } else if (playState == PlayState.pause) {
                viewHolder.previewShadow.setVisibility(View.GONE);
                if (curMediaIndex == index) {
                    vp = View.VISIBLE;
                    viewHolder.setLineMargin(0);
                    viewHolder.lineView.setVisibility(vp);
                    viewHolder.setLineMargin(leftItemProgress);
                } else {
                    vp = View.GONE;
                    viewHolder.lineView.setVisibility(vp);
                }
            } else if (playState == PlayState.single) {
                viewHolder.lineLayout.setVisibility(View.GONE);
                if (curMediaIndex == index) {
                    viewHolder.previewShadow.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.previewShadow.setVisibility(View.GONE);
                }
                //线条不显示
            } else if (playState == PlayState.total) {
                viewHolder.previewShadow.setVisibility(View.GONE);
                viewHolder.lineLayout.setVisibility(View.VISIBLE);
                if (curMediaIndex == index) {
                    vp = View.VISIBLE;
                    viewHolder.setLineMargin(0);
                    viewHolder.lineView.setVisibility(vp);
                    viewHolder.setLineMargin(leftItemProgress);
                } else {
                    vp = View.GONE;
                    viewHolder.lineView.setVisibility(vp);
                }
                //显示线条
            }
            // Thumbnail and duration are bound last, after any early return for head and
            // add-button positions.
            ImageUtils.loadImageSafely(appContext, mediaBean.path, viewHolder.preview);
            viewHolder.timeText.setText(TimeFormatUtils.formatHmsMillis(mediaBean.duration));
        }

        /**
         * viewType chooses which child views exist: the head holder has only the container, the
         * add holder adds addIcon, and clip holders have the full set.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {

            FrameLayout itemContainer;
            ImageView addIcon;
            public String path;
            ImageView preview;
            ImageView deleteIcon;
            public int position;
            TextView timeText;
            FrameLayout innerLayout;
            FrameLayout.LayoutParams addParams;
            FrameLayout.LayoutParams lineParams;
            FrameLayout.LayoutParams innerParams;
            View previewShadow;
            View lineShadow;
            View lineLayout;
            View lineView;
            int viewType;

            public ItemViewHolder(View view, int viewType) {
                super(view);
                this.viewType = viewType;
                if (this.viewType == headViewType) {
                    itemContainer = (FrameLayout) view;
                    itemContainer.setBackground(null);
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(0, 0);
                    itemContainer.setLayoutParams(params);
                    return;
                }
                if (this.viewType == addViewType) {
                    itemContainer = (FrameLayout) view;
                    addIcon = (ImageView) view.findViewById(R.id.add);
                    addIcon.setOnClickListener(addClickListener);
                } else {
                    itemContainer = (FrameLayout) view;
                    innerLayout = (FrameLayout) view.findViewById(R.id.item_in_layout);
                    preview = (ImageView) view.findViewById(R.id.preImage);
                    previewShadow = view.findViewById(R.id.preImageShadow);
                    deleteIcon = (ImageView) view.findViewById(R.id.detele);
                    lineView = view.findViewById(R.id.line);
                    lineParams = (FrameLayout.LayoutParams) lineView.getLayoutParams();
                    lineLayout = view.findViewById(R.id.line_layout);
                    lineShadow = view.findViewById(R.id.line_shadow);
                    addIcon = (ImageView) view.findViewById(R.id.add);
                    timeText = (TextView) view.findViewById(R.id.time);
                    addParams = (FrameLayout.LayoutParams) addIcon.getLayoutParams();
                    innerParams = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();
                    Drawable d = Tools.createStrokeDrawable(0x00000000, Tools.dp2px(appContext, 4),
                            Tools.dp2px(appContext, 2), 0xffffffff);
                    previewShadow.setBackground(d);
                    d = Tools.createRoundRectDrawable(0xffffffff,
                            Tools.dp2px(appContext, 1));
                    lineView.setBackground(d);
                    d = Tools.createRoundRectDrawable(0x66000000, Tools.dp2px(appContext, 4));
                    lineShadow.setBackground(d);
                    addIcon.setOnClickListener(addClickListener);
                    deleteIcon.setOnClickListener(deleteClickListener);
                    preview.setOnLongClickListener(longClickListener);
                    preview.setOnClickListener(previewClickListener);
                }
            }

            /**
             * No-op for head and add-button holders, whose lineParams stay null.
             */
            public void setLineMargin(int marginLeft) {
                if (lineParams != null) {
                    lineParams.leftMargin = marginLeft;
                    lineView.requestLayout();
                }
            }

            /**
             * No-op when innerParams is null, as it is for head and add-button holders; no
             * requestLayout here, so the gravity takes effect on the item's next layout.
             */
            public void setInnerGravity(int gravity) {
                if (innerParams != null) {
                    innerParams.gravity = gravity;
                }
            }
        }

    }
}
