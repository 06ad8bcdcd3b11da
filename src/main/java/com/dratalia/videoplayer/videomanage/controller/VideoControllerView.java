/*
 * Builds a video control overlay that inflates the controller layout into itself, attaches itself
 * to an anchor ViewGroup and mirrors the state of a ControlView player. The nested Builder gathers
 * options, and the constructor runs setAnchorView, which goes through createControllerView and
 * initViews. Player events such as onPlayStarted, onPlayPaused, onNetworkChanged and showShare set
 * a status value, and refreshView turns that status into view visibilities through
 * applyStatusLayout. Touches go to a GestureDetector whose listener calls back onHorizontalScroll,
 * onVerticalScroll, onSeekModeChanged and onSingleTapUp, and onTouchEvent ends a gesture on up or
 * cancel. A MessageHandler posts MSG_HIDE to hide the controls 2000 ms later, and several static
 * callbacks are shared by every instance.
 */
package com.dratalia.videoplayer.videomanage.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.dratalia.videoplayer.LogUtil;
import com.dratalia.videoplayer.R;
import com.dratalia.videoplayer.tracker.FloatLayerView;
import com.dratalia.videoplayer.tracker.PlayerManager;
import com.dratalia.videoplayer.tracker.TrackerPlayer;
import com.dratalia.videoplayer.utils.DisplayUtil;
import com.dratalia.videoplayer.utils.TenSecondCallback;
import com.dratalia.videoplayer.videomanage.interfaces.ControlView;
import com.dratalia.videoplayer.videomanage.meta.VideoMeta;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * A view containing controls for a media player. This includes play/pause buttons
 * and a progress slider.
 */

public class VideoControllerView extends FrameLayout implements ViewGestureListener {
    private static final String TAG = "VideoControllerView";
    /**
     * The only message code MessageHandler acts on; every auto-hide is scheduled with it.
     */
    private static final int MSG_HIDE = 1;
    private static final long DEFAULT_DELAY_MS = 500;
    /**
     * Delay used each time the auto-hide message is scheduled, by showController,
     * toggleController, onTouchEvent and toFullScreen.
     */
    private static final long HIDE_DELAY_MS = 2000;

    /**
     * Player interface that is queried for state and driven by the buttons and gestures; several
     * methods return early when it is null.
     */
    ControlView controlView;
    private Activity activity; //use the activity context
    private View rootView; //this the video player root view
    private View coverView;

    private ViewGroup anchorGroup; //this is the custom view to attach the root view
    /**
     * Gets a BgTouchRunnable in createControllerView; setNormalScreenView makes it visible and
     * toFullScreen hides it.
     */
    private TouchView bgTouchView;

    private View topLayout;
    private ImageButton topBackButton;
    private ImageButton detailBackButton;
    private TextView topTitleView;
    private View centerLayout; //for sound and brightness
    private ImageView centerBgImage;//bg for sound or brightness
    private ProgressBar centerProgress;//for sound or brightness
    private View bottomLayout;
    private ImageButton pauseButton;
    private ImageButton muteButton;
    private ImageButton fullscreenButton;
    private ImageButton muteSingleButton;
    private TextView muteSingleText;
    private View bottomMuteLayout;
    /**
     * Overlay for normal-screen mode that holds the remaining-time text and its own fullscreen
     * button; toFullScreen hides and disables it.
     */
    private RelativeLayout countDownLayout;
    TextView countDownText;
    ImageButton countDownFullscreenButton;
    private View netDataLayout;
    private TextView netDataSizeText;
    private FrameLayout netDataCancelLayout;
    private FrameLayout netDataContinueLayout;
    private TextView retryText;
    private View shareLayout;
    private TextView shareWxText;
    private TextView shareWxTimelineText;
    private TextView shareQqText;
    private TextView shareQzoneText;
    private TextView shareWeiboText;
    private SeekBar progressSeekBar; //bottom video progress bar
    TextView currentTimeText;
    private TextView totalTimeText;
    /**
     * The three gesture fields make up the overlay shown during a horizontal seek gesture;
     * updateGestureSeekProgress fills them and onGestureEnd hides the layout.
     */
    ProgressBar gestureProgressBar;
    TextView gestureTimeText;
    LinearLayout gestureLayout;
    /**
     * Static, so the last callback set through setNormalScreenCallbacks is shared by every
     * controller instance.
     */
    static Runnable normalScreenRunnable;
    private FloatLayerView floatLayerView;

    /**
     * Shared buffer that timeFormatter writes into; formatTime clears it before each use so that
     * earlier output does not pile up.
     */
    private StringBuilder timeBuilder;
    private Formatter timeFormatter;

    private boolean controlsShowing; //is bottom VideoView control panel showing
    boolean isDragging; //is the progress bar being dragged
    private boolean viewAttached; //if root view added to custom view

    VideoMeta metaData;
    /**
     * Stays true until the first setProgress call, so the ten-second check in setProgress is made
     * only once per instance.
     */
    private boolean shouldReportTenSecond = true;
    /**
     * Static listener shared by all instances and set through set_more_10second_runnable.
     */
    private static TenSecondCallback moreTenSecondListener;
    private VideoProcessListener processListener;
    private AudioManager audioManager;
    private int maxVolume;
    /**
     * The value -1 means no base has been captured yet; adjustBrightness captures the base on the
     * first move of a gesture, and onTouchEvent resets it on up or cancel.
     */
    private float brightnessBase = -1f; //the brightness when down event
    /**
     * Same -1 sentinel as brightnessBase, captured by adjustVolume from the music stream and reset
     * in onTouchEvent.
     */
    private int volumeBase = -1; //the volume when down event
    private GestureDetector gestureDetector;
    /**
     * Written by updateSeekDirection and read by toFullScreen to pick between its two branches.
     */
    boolean seekForwardDirection = false;

    /**
     * Created as a field initializer, so it exists before the constructor body runs;
     * MessageHandler holds this view only weakly.
     */
    Handler handler = new MessageHandler(this);
    float downX;
    float downY;
    float minMoveDistance = 40.0F;

    private boolean canSeekVideo;
    private boolean canControlVolume;
    private boolean canControlBrightness;
    private boolean showBackButton;
    private String durationText;
    /**
     * Byte count handed to processListener and to the net-data size hint.
     */
    private long videoSizeBytes;

    @DrawableRes
    private int topBackIconRes, pauseIconRes, playIconRes, normalScreenIconRes, fullScreenIconRes;

    private String titleText;
    private static View normalScreenView;

    /**
     * Drives applyStatusLayout. The starting value evsDefault matches no case there, so
     * refreshView then only updates layout sizes until an event sets a real status.
     */
    private enumVideoStatus status = enumVideoStatus.evsDefault;

    public VideoControllerView(Builder builder) {
        super(builder.activity);
        this.activity = builder.activity;
        this.controlView = builder.playerControl;
        this.titleText = builder.title;
        this.canSeekVideo = builder.canSeekVideo;
        this.canControlVolume = builder.canControlVolume;
        this.canControlBrightness = builder.canControlBrightness;
        this.topBackIconRes = builder.topBackIcon;
        this.pauseIconRes = builder.pauseIcon;
        this.playIconRes = builder.playIcon;
        this.normalScreenIconRes = builder.stretchIcon;
        this.fullScreenIconRes = builder.shrinkIcon;
        this.coverView = builder.coverView;
        this.showBackButton = builder.showBackButton;
        this.durationText = builder.durationText;
        this.videoSizeBytes = builder.videoSize;
        // Inflates the controller, adds it to this view, adds this view to the anchor group and
        // creates the audio manager and gesture detector.
        this.setAnchorView(builder.anchorGroup);
        this.coverView.setOnTouchListener(new CoverTouchListener(this));
        this.coverView.setOnClickListener(new CoverClickListener(this));
    }

    /**
     * 全屏状态下返回
     *
     */
    public static void setNormalScreenCallbacks(Runnable normalRunnable, View normalView,VideoBgRelativeLayout relativeLayout){
        // Both values are stored in static fields, so a later call from any instance replaces them
        // for all instances.
        normalScreenRunnable = normalRunnable;
        normalScreenView = normalView;
    }

    private View createControllerView() {
        // The layout is inflated with a null parent, so its layout params come from the addView
        // call in setAnchorView.
        LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflate.inflate(R.layout.layout_media_controller, null);
        bgTouchView = rootView.findViewById(R.id.bg_biew);
        bgTouchView.setRunnable(new BgTouchRunnable(this));
        //Init all the sub controller view and initialize their status
        this.initViews();
        // Every controller starts in the normal-screen layout, with the full controls shifted off
        // screen and the countdown overlay shown.
        setNormalScreenView();
        // The cast assumes the tracker for this activity is a TrackerPlayer. When that tracker
        // reports full screen as disabled, the countdown fullscreen button gets a maximum width of
        // 0 and is shifted 99999 dp down, out of view.
        if(!((TrackerPlayer)PlayerManager.getTracker((Activity) this.getContext())).isFullScreenEnabled()){
            countDownFullscreenButton.setMaxWidth(0);
            countDownFullscreenButton.setTranslationY(DisplayUtil.dip2px(getContext(), 99999));
        }
        return rootView;
    }

    /**
     * This is where all the sub control view init
     */
    private void initViews() {
        /*Top layout control views*/
        topLayout = rootView.findViewById(R.id.layout_top);
        topBackButton = (ImageButton) rootView.findViewById(R.id.top_back);
        topBackButton.setImageResource(topBackIconRes);
        if (topBackButton != null) {
            topBackButton.setOnClickListener(new TopBackClickListener(this));
        }
        detailBackButton = (ImageButton) rootView.findViewById(R.id.detail_back);
        if (null != detailBackButton) {
            detailBackButton.setOnClickListener(new DetailBackClickListener(this));
        }

        topTitleView = (TextView) rootView.findViewById(R.id.top_title);
        topTitleView.setText(titleText);

        centerLayout = rootView.findViewById(R.id.layout_center);
        // Stays hidden until a vertical gesture changes brightness or volume; onTouchEvent hides
        // it again on up or cancel.
        centerLayout.setVisibility(GONE);
        centerBgImage = (ImageView) rootView.findViewById(R.id.image_center_bg);
        centerProgress = (ProgressBar) rootView.findViewById(R.id.progress_center);

        /*Center layout control views*/
        gestureLayout = (LinearLayout) rootView.findViewById(R.id.layout_paly_gesture);
        // Shown only by updateGestureSeekProgress during a horizontal seek.
        gestureLayout.setVisibility(GONE);
        gestureTimeText = (TextView) rootView.findViewById(R.id.time_paly_gesture);;
        gestureProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_paly_gesture);

        bottomLayout = rootView.findViewById(R.id.layout_bottom);

        pauseButton = (ImageButton) rootView.findViewById(R.id.bottom_pause);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(pauseClickListener);
        }

        muteButton = (ImageButton) rootView.findViewById(R.id.bottom_mute);
        if (muteButton != null) {
            muteButton.setOnClickListener(muteClickListener);
        }

        muteSingleButton = (ImageButton) rootView.findViewById(R.id.bottom_mute_single);
        if (muteSingleButton != null) {
            muteSingleButton.setOnClickListener(muteSingleClickListener);
        }

        muteSingleText = (TextView) rootView.findViewById(R.id.tv_mute_single);
        bottomMuteLayout = (LinearLayout) rootView.findViewById(R.id.layout_bottom_mutex);
        if (bottomMuteLayout != null) {
            bottomMuteLayout.setOnClickListener(muteSingleClickListener);
        }

        fullscreenButton = (ImageButton) rootView.findViewById(R.id.bottom_fullscreen);
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(fullscreenClickListener);
        }

        countDownLayout = (RelativeLayout) rootView.findViewById(R.id.count_down_layout);
        countDownText = (TextView) rootView.findViewById(R.id.count_down_text);
        countDownFullscreenButton = (ImageButton) rootView.findViewById(R.id.count_down_fullscreen);
        countDownFullscreenButton.setOnClickListener(new CountDownFullscreenClickListener(this));
        // Shows the total duration as remaining time with a leading minus until setProgress
        // replaces it with the live remaining time.
        countDownText.setText("-"+durationText);
        DisplayUtil.applyTextStyle(countDownText);
        progressSeekBar = (SeekBar) rootView.findViewById(R.id.bottom_seekbar);
        if (progressSeekBar != null) {
            progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
            // A maximum of 1000 makes the bar per-mille, and setProgress and
            // updateGestureSeekProgress scale positions into 0..1000.
            progressSeekBar.setMax(1000);
        }
        totalTimeText = (TextView) rootView.findViewById(R.id.bottom_time);
        if (totalTimeText != null)
            totalTimeText.setText(durationText);

        currentTimeText = (TextView) rootView.findViewById(R.id.bottom_time_current);
        timeBuilder = new StringBuilder();
        // Built once here and reused by every formatTime call, with the default locale.
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
        shareLayout = rootView.findViewById(R.id.layout_share);
        // Hidden until status becomes evsShowShare and applyStatusLayout calls
        // setShareVisible(true).
        shareLayout.setVisibility(GONE);
        shareWxText = (TextView) rootView.findViewById(R.id.v_share_wx);
        // All five share views use the same listener instance.
        if (shareWxText != null) {
            shareWxText.setOnClickListener(shareClickListener);
        }
        shareWxTimelineText = (TextView) rootView.findViewById(R.id.v_share_wx_timeline);
        if (shareWxTimelineText != null) {
            shareWxTimelineText.setOnClickListener(shareClickListener);
        }
        shareQqText = (TextView) rootView.findViewById(R.id.v_share_qq);
        if (shareQqText != null) {
            shareQqText.setOnClickListener(shareClickListener);
        }
        shareQzoneText = (TextView) rootView.findViewById(R.id.v_share_qzone);
        if (shareQzoneText != null) {
            shareQzoneText.setOnClickListener(shareClickListener);
        }
        shareWeiboText = (TextView) rootView.findViewById(R.id.v_share_weibo);
        if (shareWeiboText != null) {
            shareWeiboText.setOnClickListener(shareClickListener);
        }
        retryText = (TextView) rootView.findViewById(R.id.v_retry_play);
        if (retryText != null) {
            retryText.setOnClickListener(retryClickListener);
        }

        netDataLayout = rootView.findViewById(R.id.net_data);
        netDataSizeText = (TextView) rootView.findViewById(R.id.net_data_video_size);
        netDataCancelLayout = (FrameLayout) rootView.findViewById(R.id.net_data_cancel);
        netDataContinueLayout = (FrameLayout) rootView.findViewById(R.id.net_data_continue);
        if (netDataCancelLayout != null) {
            netDataCancelLayout.setOnClickListener(netCancelClickListener);
        }
        if (netDataContinueLayout != null) {
            netDataContinueLayout.setOnClickListener(netContinueClickListener);
        }

        //add video view control layout to the custom layout
        FrameLayout.LayoutParams frameParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds this controller to anchorGroup at most once per instance, at full width and wrapped
        // height.
        if (!viewAttached) {
            anchorGroup.addView(this, frameParams);
            viewAttached = true;
        }
    }



    /**
     * Only records the status; callers must follow with refreshView or applyStatusLayout for the
     * views to change.
     */
    private void setStatus(enumVideoStatus status) {
        this.status = status;
    }

    /**
     * Shows the controller on screen. It goes away
     * automatically after HIDE_DELAY_MS.
     */
    final void showController() {
        // The hide timer is started only when the controls go from hidden to showing; if they are
        // already showing, any pending hide message stays as it is.
        if (!controlsShowing) {
            // The message is obtained before removeMessages, and that is harmless because only
            // queued messages are removed and this one is not queued yet.
            Message msg = handler.obtainMessage(MSG_HIDE);
            handler.removeMessages(MSG_HIDE);
            handler.sendMessageDelayed(msg, HIDE_DELAY_MS);
            controlsShowing = true;
        }
        //When play or pause with out show then  just show play status
        if (enumVideoStatus.evsHide == status) {
            setStatus(enumVideoStatus.evsShowPlay);
        }
        refreshView();
    }

    /**
     * Hides the controls; only while playing and not dragging.
     */
    public void hide() {
        LogUtil.log("vplayer","VideoControllerView--hide--01-->");
        if (anchorGroup == null) {
            return;
        }
        if (isDragging) return;
        // A paused player keeps its controls on screen; hide also declines while the seek bar is
        // dragged or no anchor is set.
        if (!controlView.isPlaying()){
            return;
        }
        // The status is set first because refreshView reads it to collapse the bottom bar and show
        // the mute shortcut.
        setStatus(enumVideoStatus.evsHide);
        refreshView();
        controlsShowing = false;
    }

    public void showShare(){
        setStatus(enumVideoStatus.evsShowShare);
        refreshView();
    }

    public void onPlayPaused(){
        LogUtil.log(TAG,"VideoControllerView-playPaused");
        setStatus(enumVideoStatus.evsShowPause);
        refreshView();
        // In normal screen the normal-screen offsets are applied again, so the full controls that
        // refreshView just showed stay off screen.
        if(!controlView.isFullScreen())
        setNormalScreenView();
    }

    public void updateSeekDirection(int lastPos, int pos){
        // Strictly greater counts as forward; for example lastPos 5000 and pos 5000 give false,
        // the same as a backward seek.
        seekForwardDirection = pos > lastPos;
    }

    public void onPlayStarted() {
        // Requests transient audio focus; this does nothing when canControlVolume was false,
        // because audioManager is then never created.
        setAudioFocus(true);
        int nCurrentTime = controlView.getCurrentPosition();
        LogUtil.log(TAG,"VideoControllerView-playStarted getCurrentPosition: "+nCurrentTime);
        // A position of 0 ms leaves the controls hidden with no hide timer; any later position
        // shows them and starts the 2000 ms timer.
        if(nCurrentTime < 1){ //in the begin don't show controller
            setStatus(enumVideoStatus.evsHide);
            refreshView();
            controlsShowing = false;
        }else{
            setStatus(enumVideoStatus.evsShowPlay);
            showController();
        }
        if(!controlView.isFullScreen())
        setNormalScreenView();
    }

    public void onNetworkChanged(int nType) {
        // Only nType 2 does anything here; any other value leaves the status and views unchanged.
        if (nType == 2) {
            //当非wifi时,点击播放时提示使用用户流量
            netDataSizeText.setText(buildNetDataHint(videoSizeBytes));
            setStatus(enumVideoStatus.evsShowNetData);
            // Goes to the evsShowNetData case directly, which also passes videoSizeBytes to
            // processListener.onProcessChange.
            applyStatusLayout(true, videoSizeBytes);
        }
    }

    public static String buildNetDataHint(long size) {
        // Puts the result of formatFileSize into a fixed message; String.format here uses the
        // default locale.
        String str = String.format("未连上WIFI，继续播放约使用%s流量", formatFileSize(size));
        return str;
    }

    @SuppressLint("DefaultLocale")
    public static String formatFileSize (long fileS) {
        String fileSizeString = "";
        if (fileS <= 1024) {
            fileSizeString = fileS + "B";
        } else if (fileS <= 1024 * 10) {
            fileSizeString = fileS / 1024 + "KB";
        } else {
            long l100 = 1024*1024;
            float fTemp = fileS * 1.0f / l100;
            String units = "M";
            if (fTemp > 900) {
                fTemp /= 1024;
                units = "G";
            }
            if (fTemp < 1) {
                fileSizeString = String.format("%.2f",fTemp );
            } else if (fTemp < 10) {
                fileSizeString = String.format("%.2f", fTemp);
            } else if (fTemp < 100) {
                fileSizeString = String.format("%.2f", fTemp);
            } else {
                fileSizeString = String.format("%.2f", fTemp);
            }

            fileSizeString += units;
        }
        return fileSizeString;
    }

    private void setNetDataVisible(boolean nVisible) {
        if (netDataLayout != null) {
            netDataLayout.setVisibility(nVisible ? View.VISIBLE : View.GONE);
            if (processListener != null && nVisible) {
                processListener.onProcessChange(0);
            }
        }
    }

    public void toggleController() {
        // When the controls are hidden they are shown; when they are showing, this only restarts
        // the 2000 ms hide timer and does not hide them.
        if (!isShowing()) {
            showController();
        } else {
            Message msg = handler.obtainMessage(MSG_HIDE);
            handler.removeMessages(MSG_HIDE);
            handler.sendMessageDelayed(msg, HIDE_DELAY_MS);
        }
    }

    /**
     * Check whether controlsShowing is showing
     *
     * @return true if showing
     */
    public boolean isShowing() {
        return controlsShowing;
    }

    /**
     * Whether show top back layout
     */
    public void setBackBtn(boolean b) {
        // Refreshes the views because applyStatusLayout derives canShowBack from this flag.
        showBackButton = b;
        refreshView();
    }

    public boolean isShowBackButton(){
        return  showBackButton;
    }

    /**
     * Convert millisecond to String "mm:ss" or "h:mm:ss" if have hour
     *
     * @return String
     */
    private String formatTime(int timeMs) {
        // Integer division drops the milliseconds. For example 3725000 ms gives 3725 s, then 1 h,
        // 2 min and 5 s, shown as "1:02:05", while 65000 ms gives "01:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Needed because the Formatter appends to the shared timeBuilder; without the reset each
        // result would include earlier output.
        timeBuilder.setLength(0);
        return hours > 0 ?
                timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public void setProgress(int duration, int position) {
        // The listener is called before the null and drag checks, so it sees every update,
        // including those made while the user drags the seek bar.
        if (processListener != null) {
            processListener.onProgressChange(duration, position);
        }
        if (controlView == null || isDragging) {
            return;
        }
        if (progressSeekBar != null) {
            // The check on duration avoids dividing by zero. The 1000L factor keeps the product in
            // long arithmetic, because 1000 × position would overflow an int past about 2147483
            // ms. For example position 30000 and duration 120000 give 250.
            if (duration > 0 ) {
                long pos = (long) (1000L * position / duration);
                progressSeekBar.setProgress((int) pos);
            }
            int percent = controlView.getBufferPercentage();
            // The buffer percentage 0..100 is scaled to the 0..1000 bar range, so 45 gives 450.
            progressSeekBar.setSecondaryProgress((int) (percent * 10L));
        }
        if (totalTimeText != null && duration > 0) {
            totalTimeText.setText(formatTime(duration));
        }
        if (currentTimeText != null)
            currentTimeText.setText(formatTime(position));
        if (countDownText != null)
            countDownText.setText("-" + formatTime((int)(duration - position)));

        setPlayIcon(controlView.isPlaying());

        try {// only the first progress update is checked against the 10 second mark
            if (shouldReportTenSecond) {
                shouldReportTenSecond = false;
                // Reports only when that first update is already past 10000 ms. A null metaData or
                // any other exception from the callback is caught and printed.
                if (position > 10000) {
                    if (moreTenSecondListener != null) {
                        moreTenSecondListener.onPlayedMoreThanTenSeconds(metaData.getRid());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the function of the 10 second callback
     */
    public static void set_more_10second_runnable(TenSecondCallback ten_secondListener){
        moreTenSecondListener =ten_secondListener;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch down every pending message and callback is removed, through the null token, so
        // the controls cannot auto-hide while a finger is on them.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeMessages(MSG_HIDE);
            handler.removeCallbacksAndMessages(null);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Message msg = handler.obtainMessage(MSG_HIDE);
            handler.removeMessages(MSG_HIDE);
            handler.sendMessageDelayed(msg, HIDE_DELAY_MS);
        }else if(event.getAction() == MotionEvent.ACTION_DOWN){
            // Clears the scrolling flag so that a new touch does not carry on the seek state of
            // the previous gesture.
            gestureScrolling = false;
            handler.removeMessages(MSG_HIDE);
        }
        // The detector turns the raw events into the scroll, seek-mode and tap callbacks that this
        // class implements.
        if (gestureDetector != null) gestureDetector.onTouchEvent(event);

        int action = event.getAction();
        // On up or cancel the pending seek is applied, the brightness and volume bases go back to
        // -1 so the next vertical gesture captures fresh values, and the brightness and volume
        // panel is hidden.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onGestureEnd();
            volumeBase = -1;
            brightnessBase = -1f;
            centerLayout.setVisibility(GONE);
        }
        // Consumes events only in full screen; in normal screen, returning false on the down event
        // means Android sends the rest of that gesture elsewhere.
        return controlView.isFullScreen();
    }

    /** Leaves full-screen playback (app to background, floating window starting). */
    public void exitFullScreen(){
        // Does nothing when the player is already in normal screen or controlView is null.
        if(controlView!=null && controlView.isFullScreen()) controlView.toggleFullScreen();
    }

    public static void setToFullEvent(Runnable newToFullRunnable){
        // Static, so the runnable is shared by every instance, like normalScreenRunnable.
        toFullRunnable = newToFullRunnable;
    }

    public void setFloatLayerView(FloatLayerView newFloatLayerView){
        floatLayerView = newFloatLayerView;
    }

    public void setMetaData(VideoMeta video_meta) {
        metaData = video_meta;
    }

    public void onEnterFullScreen(){
        // setFloatLayerView must have been called before this, because floatLayerView is
        // dereferenced without a check.
        floatLayerView.setTopMaskVisible(true);
        setNormalScreenView();
        controlView.hideControls();
    }

    public void setTopMaskVisible(boolean visible){
        floatLayerView.setTopMaskVisible(visible);
    }

    final void toFullScreen(){
        LogUtil.log(TAG,"VideoControllerView-toFull");
        // Reverses setNormalScreenView: the countdown overlay and the background touch view are
        // hidden and disabled, and the full controls move back to a translation of 0.
        floatLayerView.setTopMaskVisible(false);
        countDownLayout.setVisibility(GONE);
        countDownLayout.setEnabled(false);
        countDownText.setEnabled(false);
        countDownFullscreenButton.setEnabled(false);
        bgTouchView.setVisibility(GONE);
        pauseButton.setTranslationX(0);
        bottomLayout.setTranslationX(0);
        gestureLayout.setTranslationX(0);
        centerLayout.setTranslationX(0);
        topLayout.setTranslationX(0);
        detailBackButton.setTranslationX(0);
        if(seekForwardDirection){
            resumePlayer();
        }else{
            pausePlayer();
            // After the backward branch the hide timer is restarted so that the controls shown
            // below disappear after 2000 ms.
            Message msg = handler.obtainMessage(MSG_HIDE);
            handler.removeMessages(MSG_HIDE);
            handler.sendMessageDelayed(msg, HIDE_DELAY_MS);
        }
        // Shows the bottom controls; if they were hidden, this also schedules the hide.
        showController();
    }

    public void setNormalScreenView(){
        LogUtil.log(TAG,"VideoControllerView-setNormalScreenView");
        countDownLayout.setVisibility(VISIBLE);
        countDownLayout.setEnabled(true);
        countDownText.setEnabled(true);
        countDownFullscreenButton.setEnabled(true);
        bgTouchView.setVisibility(VISIBLE);
        // The full controls are not made invisible but shifted 99999 dp, converted to pixels for
        // the screen density, which puts them far off screen; toFullScreen sets the shift back to
        // 0.
        int pixels = DisplayUtil.dip2px(getContext(), 99999);
        pauseButton.setTranslationX(pixels);
        bottomLayout.setTranslationX(pixels);
        gestureLayout.setTranslationX(pixels);
        centerLayout.setTranslationX(pixels);
        topLayout.setTranslationX(pixels);
        detailBackButton.setTranslationX(pixels);
    }

    public View getShareView() {
        return shareLayout;
    }

    final void syncPlayButton() {
        // Returns early when called before the layout is inflated or without a player, as
        // setMediaPlayerControlListener may do.
        if (rootView == null || pauseButton == null || controlView == null) return;

        setPlayIcon(controlView.isPlaying());
    }

    private void setPlayIcon(boolean isPlay) {
        // While the video plays, the pause icon is shown; otherwise the play icon is shown.
        pauseButton.setImageResource(isPlay ? pauseIconRes : playIconRes);
    }

    /**
     * 根据静音状态设置静音按钮
     */
    final void syncMuteState() {
        // The single mute button is updated first, with its own guard, before the main mute
        // button.
        syncMuteSingleState();
        if (rootView == null || muteButton == null || controlView == null) return;
        muteButton.setImageResource(controlView.isMuted() ? R.drawable.video_sound_close : R.drawable.video_sound_open);

    }

    /**
     * 根据静音状态设置静音按钮
     */
    private void syncMuteSingleState() {
        if (rootView == null || muteSingleButton == null) return;
        muteSingleButton.setImageResource(controlView.isMuted() ? R.drawable.video_sound_close : R.drawable.video_sound_open);
        muteSingleText.setText(controlView.isMuted() ? "打开声音" : "关闭声音");
    }

    private void setShareVisible(boolean isVisible) {
        if (rootView == null || shareLayout == null || controlView == null) return;

        shareLayout.setVisibility(isVisible ? VISIBLE : GONE);
        // Showing the share panel disables the countdown fullscreen button; hiding the panel does
        // not enable it again, which only setNormalScreenView does.
        if(isVisible) countDownFullscreenButton.setEnabled(false);
    }

    public void refreshFullscreenIcon(){
        if (rootView == null || fullscreenButton == null || controlView == null) return;
        // A completed video gets the same icon as full screen, which matches how applyStatusLayout
        // treats completion as full-screen layout.
        if(!controlView.isFullScreen() && !controlView.isCompleted()){
            fullscreenButton.setImageResource(normalScreenIconRes);
        }else {
            fullscreenButton.setImageResource(fullScreenIconRes);
        }
    }

    /**
     * Toggles between playing and paused.
     */
    public void togglePlayPause() {
        if (controlView == null) return;

        boolean currentPlayStatus = controlView.isPlaying();
        if (currentPlayStatus) {
            controlView.pause();
        } else {
            controlView.play();
        }
        // The icon comes from the state before the toggle, inverted, so it shows the requested
        // state without asking the player again.
        setPlayIcon(!currentPlayStatus);

        syncMuteState();
    }

    /**
     * Listener fields like this one are initialized before the constructor body runs, so they are
     * already set when setAnchorView reaches initViews.
     */
    private View.OnClickListener pauseClickListener = new PauseClickListener(this);

    private View.OnClickListener muteClickListener = new MuteClickListener(this);

    final void pausePlayer(){
        if(controlView!=null) controlView.toggleFullScreen();
    }

    final void resumePlayer(){
        if(controlView!=null) controlView.toggleMute();
    }

    private View.OnClickListener muteSingleClickListener = new MuteSingleClickListener(this);

    private View.OnClickListener shareClickListener = new ShareClickListener(this);

    private View.OnClickListener fullscreenClickListener = new FullscreenClickListener(this);

    public SeekBar.OnSeekBarChangeListener get_mSeekListener() {
        // Returns the same instance that initViews attached to the seek bar.
        return seekBarListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the pause button and the seek bar follow the enabled flag; the other buttons stay
        // as they are.
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (progressSeekBar != null) {
            progressSeekBar.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public void setMediaPlayerControlListener(ControlView c) {
        // Replacing the player resyncs the play, fullscreen and mute icons with the new player's
        // state.
        controlView = c;
        syncPlayButton();
        refreshFullscreenIcon();
        syncMuteState();
    }

    private void setAnchorView(ViewGroup view) {
        anchorGroup = view;
        LayoutParams frameLayout = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        //set the root view
        removeAllViews();
        View v = createControllerView();//v == rootView
        addView(v, frameLayout);

        initAudioAndGesture();
    }

    private void initAudioAndGesture() {
        // audioManager and maxVolume are set only when volume control is allowed; otherwise
        // audioManager stays null and maxVolume stays 0.
        if (canControlVolume) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        // The GestureListener gets this controller and calls back the ViewGestureListener methods.
        gestureDetector = new GestureDetector(activity, new GestureListener(activity,this));
    }

    /**
     * Requests or abandons the audio focus
     */
    private boolean setAudioFocus(boolean getFocus) {
        // Returns false when no audio manager exists; otherwise the result is whether the request
        // or release was granted.
        if (audioManager == null) return false;
        else if (getFocus) {
            // A new AudioFocusListener is created for each request, and transient gain is asked
            // for on the music stream.
            int result = audioManager.requestAudioFocus(
                    new AudioFocusListener(VideoControllerView.this),
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            );
            return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        } else {
            int result = audioManager.abandonAudioFocus(null);
            return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        }
    }


    private boolean gestureScrolling = false;
    /**
     * Player position captured by onSeekModeChanged when a seek gesture starts; seek targets are
     * offsets from it.
     */
    private int gestureStartPosition;
    private boolean gestureSeekMode;
    /**
     * Target position in milliseconds, clamped by updateGestureSeekProgress and applied by
     * onGestureEnd.
     */
    private int gestureMovePosition;
    private float gesturePercent;

    public void onGestureEnd(){
        // Gestures take effect only in the play, pause or hidden status and only while the player
        // is full screen and the anchor fills the visible window; the share, net-data and default
        // statuses return at once.
        if (status == enumVideoStatus.evsShowPlay
                || status == enumVideoStatus.evsShowPause
                || status == enumVideoStatus.evsHide){
            if(!controlView.isFullScreen()||!isFullyVisible()){
                return;
            }
        }else{
            return;
        }
        if(canSeekVideo &&  gestureScrolling && gestureSeekMode){
            if (controlView == null) return;
            //视频总时长
            int nTotalTime = controlView.getDuration();
            // The target is clamped again to 0..duration before seeking, in case the duration
            // changed during the drag.
            if(gestureMovePosition < 0 ) gestureMovePosition = 0;
            if(gestureMovePosition > nTotalTime ) gestureMovePosition = nTotalTime;
            controlView.seekTo(gestureMovePosition);
            LogUtil.log("vplayer", "VideoControllerView--dealMovefinish--gestureMovePosition->" + gestureMovePosition +
                    "-totalTime->" + nTotalTime);

        }
        // The pause button comes back only if it was visible when the seek began, as recorded in
        // bottomWasVisible.
        if(bottomWasVisible && pauseButton.getVisibility() != VISIBLE){
            pauseButton.setVisibility(VISIBLE);
        }
        if(gestureLayout.getVisibility() == VISIBLE){
            gestureLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onHorizontalScroll(boolean isFront,float percent) {
        LogUtil.log("vplayer",
                "VideoControllerView--onHorizontalScroll--seekForward-mCanSeekVideo->" + canSeekVideo +
                        "-seekForward->" + isFront +
                        "-percent->" + percent);
        // Same status and full-screen gate as onGestureEnd.
        if (status == enumVideoStatus.evsShowPlay
                || status == enumVideoStatus.evsShowPause
                || status == enumVideoStatus.evsHide){
            if(!controlView.isFullScreen()||!isFullyVisible()){
                return;
            }
        }else{
            return;
        }

        // The seek preview updates only after onSeekModeChanged has marked the gesture as
        // scrolling.
        if (canSeekVideo && gestureScrolling){
            if (controlView == null) return;
            if (canSeekVideo) {
                this.gesturePercent = percent;
                updateGestureSeekProgress(this.gesturePercent);
            }
        }

    }

    private void updateGestureSeekProgress(float percent){
        long duration = this.controlView.getDuration();
        // The offset is the percent of the whole duration, added to the start position. For
        // example, duration 200000, start 50000 and percent 0.1 give 70000; percent -0.5 gives
        // -50000, which is clamped to 0.
        gestureMovePosition =(int) (percent * duration) + gestureStartPosition;
        if(gestureMovePosition < 0 ) {
            gestureMovePosition = 0;
        }
        if(gestureMovePosition > duration ) {
            gestureMovePosition =(int) duration;
        }

        String perTime = formatTime(gestureMovePosition) +"/"+ formatTime((int) duration);
        gestureTimeText.setText(perTime);

        // Per-mille progress for the overlay bar, so 70000 of 200000 gives 350.
        float nProgress = gestureMovePosition  * 1.0f / duration *1000;
        gestureProgressBar.setProgress((int) nProgress);
        if(gestureLayout.getVisibility() != VISIBLE){
            gestureLayout.setVisibility(VISIBLE);
        }
        // The pause button is hidden during the seek preview so that it does not overlap the
        // gesture overlay.
        if(pauseButton.getVisibility() == VISIBLE){
            pauseButton.setVisibility(GONE);
        }
        LogUtil.log("vplayer","VideoControllerView--updateGesturePalyProgress--gestureMovePosition->" + gestureMovePosition +"-perTime->"+perTime);
    }
    /**
     * Records whether the pause button was visible when the seek gesture started, so onGestureEnd
     * restores it only in that case.
     */
    private boolean bottomWasVisible = false;

    @Override
    public void onSeekModeChanged(boolean gestureScrolling,boolean isSeekMode) {
        this.gestureScrolling = gestureScrolling;
        this.gestureSeekMode = isSeekMode;
        // The start position and pause-button visibility are captured only when the gesture is
        // both scrolling and in seek mode.
        if (this.gestureScrolling && this.gestureSeekMode) {
            this.gestureStartPosition = controlView.getCurrentPosition();
            bottomWasVisible = false;
            if(pauseButton.getVisibility()==VISIBLE){
                bottomWasVisible = true;
            }
        }
    }

    @Override
    public void onSingleTapUp(float x) {
        if (controlsShowing) {
            // Clears all pending messages before hiding; if hide declines, for example because the
            // player is paused, controlsShowing stays true.
            handler.removeCallbacksAndMessages(null);
            hide();
        } else {
            showController();
        }
    }

    @Override
    public void onVerticalScroll(float percent, int gestureType) {
        LogUtil.log("vplayer","VideoControllerView--onVerticalScroll--percent->" + percent + "-direction->" + gestureType);
        // Same status and full-screen gate as the horizontal gesture.
        if (status == enumVideoStatus.evsShowPlay
                || status == enumVideoStatus.evsShowPause
                || status == enumVideoStatus.evsHide){
            if(!controlView.isFullScreen()||!isFullyVisible()){
                return;
            }
        }else{
            return;
        }

        // The percent is doubled, so a move of 0.25 changes brightness by 0.5 or volume by half of
        // maxVolume; gestureType 1 selects brightness and any other value selects volume.
        float fPer = 2 * percent;
        if (gestureType == 1) {
            if (canControlBrightness) { //set the video brightness
                centerBgImage.setImageResource(R.drawable.video_bright_bg);
                pauseButton.setVisibility(GONE);
                this.adjustBrightness(fPer);
                Log.d(TAG, "  updateBrightness: " + fPer);
            }
        } else {
            if (canControlVolume) { //set the video volume
                centerBgImage.setImageResource(R.drawable.video_volume_bg);
                pauseButton.setVisibility(GONE);
                this.adjustVolume(fPer);
                // After the volume changes, a starting volume in volumeBase above zero unmutes a
                // muted player and resyncs the icons; a starting volume of zero mutes an unmuted
                // player.
                if (volumeBase > 0){
                    if (controlView.isMuted()){
                        controlView.toggleMute();
                        syncMuteState();
                    }
                }else {
                    if (!controlView.isMuted()) {
                        controlView.toggleMute();
                    }
                }
            }
        }

        // In normal screen with the back button requested, the detail back button is shown and the
        // top layout is hidden.
        if (showBackButton && !controlView.isFullScreen()) {
            detailBackButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
            if(showBackButton){
                topLayout.setVisibility(GONE);
            }
        }

    }

    private boolean isFullyVisible(){
        // True only when the parent of centerLayout is exactly as tall as the visible display
        // frame of its window.
        View anchor = (View) centerLayout.getParent();
        Rect rect = new Rect();
        anchor.getWindowVisibleDisplayFrame(rect);
        return anchor.getHeight() == rect.height();
    }

    private void adjustVolume(float percent) {
        centerLayout.setVisibility(VISIBLE);
        // The starting volume is read once per gesture and clamped to at least 0.
        if (volumeBase == -1) {
            volumeBase = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volumeBase < 0) {
                volumeBase = 0;
            }
        }
        // calculate the volume
        int volume = (int) (percent * maxVolume) + volumeBase;
        if (volume > maxVolume)
            volume = maxVolume;
        if (volume < 0)
            volume = 0;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        //modify the progress
        int volumeProgress = volume * 100 / maxVolume;
        centerProgress.setProgress(volumeProgress);
    }

    private void adjustBrightness(float percent) {
        // The base is read once per gesture. A negative window brightness, such as the default -1
        // that means no override, is raised to 0.01.
        if (brightnessBase == -1.0f) {
            brightnessBase = activity.getWindow().getAttributes().screenBrightness;
            if (brightnessBase <= 0.01f)
                brightnessBase = 0.01f;
        }
        centerLayout.setVisibility(VISIBLE);
        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        // For example, base 0.5 plus 0.3 gives 0.8 and progress 80, while plus 0.7 gives 1.2,
        // which is clamped to 1.0.
        lpa.screenBrightness = brightnessBase + percent;
        if (lpa.screenBrightness >= 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness <= 0.01f)
            lpa.screenBrightness = 0.01f;
        activity.getWindow().setAttributes(lpa);
        //modify the progress
        int brightProgress = (int) (lpa.screenBrightness * 100);
        centerProgress.setProgress(brightProgress);
    }

    private void updateLayoutSizes(boolean nLandscape) {
        // The bottom bar height and the title top margin come from landscape or portrait
        // dimensions depending on the full-screen flag.
        ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
        // Assumes the title's parent is a RelativeLayout, since the params are cast to that type.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topTitleView.getLayoutParams();
        if (nLandscape) {
            layoutParams.height = (int) getResources().getDimension(R.dimen.video_bottom_landscape);
            params.topMargin = (int) getResources().getDimension(R.dimen.video_top_landscape);
        } else {
            layoutParams.height = (int) getResources().getDimension(R.dimen.video_bottom_portrait);
            params.topMargin = (int) getResources().getDimension(R.dimen.video_top_portrait);
        }
        bottomLayout.setLayoutParams(layoutParams);
        topTitleView.setLayoutParams(params);
    }

    public void setVideoProcessChange(VideoProcessListener nListener){
        processListener = nListener;
    }

    /**
     * Refresh the video control panel different status.
     */
    final void refreshView() {
        // Uses the stored video size, so the evsShowNetData case reports the same bytes as
        // onNetworkChanged.
        applyStatusLayout(false, videoSizeBytes);
    }

    private void applyStatusLayout(boolean overriddenNonFullscreen, long fileSizeBytes) {
        LogUtil.log("vplayer","ViewGestureListener--VideoControllerView--showImpl->");
        // Named as the inverse of showBackButton: when it is true, the detail back button stays
        // hidden in normal screen.
        boolean canShowBack = !showBackButton;
        // A completed video uses the full-screen layout, and a null player counts as normal
        // screen.
        boolean isFullscreen = controlView != null && (controlView.isFullScreen() || controlView.isCompleted());
        updateLayoutSizes(isFullscreen);
        // Each case sets the visibility of every managed view, so the result does not depend on
        // the previous status.
        switch (status) {
            case evsShowNetData:
                if (processListener != null) processListener.onProcessChange(fileSizeBytes);
                bottomMuteLayout.setVisibility(GONE);
                // Only in this case may the net-data cancel button show, and only in normal screen
                // without the back button.
                netDataLayout.setVisibility(VISIBLE);

                syncPlayButton();
                pauseButton.setVisibility(GONE);
                refreshFullscreenIcon();
                syncMuteState();

                bottomLayout.setVisibility(GONE);
                setShareVisible(false);

                if (isFullscreen) {
                    detailBackButton.setVisibility(GONE);
                    topLayout.setVisibility(VISIBLE);
                    netDataCancelLayout.setVisibility(GONE);
                }else {
                    if (canShowBack) {
                        detailBackButton.setVisibility(GONE);
                        topLayout.setVisibility(GONE);
                        netDataCancelLayout.setVisibility(VISIBLE);

                    } else {
                        detailBackButton.setVisibility(VISIBLE);
                        topLayout.setVisibility(GONE);
                        netDataCancelLayout.setVisibility(GONE);
                    }
                }
                break;
            case evsShowPlay:
            case evsShowPause:
                bottomMuteLayout.setVisibility(GONE);
                netDataLayout.setVisibility(GONE);

                syncPlayButton();
                pauseButton.setVisibility(VISIBLE);
                refreshFullscreenIcon();
                syncMuteState();

                bottomLayout.setVisibility(VISIBLE);
                setShareVisible(false);
                if (isFullscreen) {
                    detailBackButton.setVisibility(GONE);
                    topLayout.setVisibility(VISIBLE);
                } else {
                    if (canShowBack) {
                        detailBackButton.setVisibility(GONE);
                        topLayout.setVisibility(GONE);
                    } else {
                        detailBackButton.setVisibility(VISIBLE);
                        topLayout.setVisibility(GONE);
                    }
                }
                break;
            case evsShowShare:
                bottomMuteLayout.setVisibility(GONE);
                netDataLayout.setVisibility(GONE);

                syncPlayButton();
                pauseButton.setVisibility(GONE);
                refreshFullscreenIcon();
                syncMuteState();

                bottomLayout.setVisibility(GONE);
                setShareVisible(true);
                if (isFullscreen) {
                    detailBackButton.setVisibility(GONE);
                    topLayout.setVisibility(VISIBLE);
                } else {
                    if (canShowBack) {
                        detailBackButton.setVisibility(GONE);
                        topLayout.setVisibility(GONE);
                    } else {
                        detailBackButton.setVisibility(VISIBLE);
                        topLayout.setVisibility(GONE);
                    }
                }
                break;
            case evsHide:
                // When hidden, the bottom bar collapses but the mute shortcut stays available, and
                // in full screen the detail back button stays visible.
                bottomMuteLayout.setVisibility(VISIBLE);
                netDataLayout.setVisibility(GONE);

                syncPlayButton();
                pauseButton.setVisibility(GONE);
                refreshFullscreenIcon();
                syncMuteState();

                bottomLayout.setVisibility(GONE);
                setShareVisible(false);

                topLayout.setVisibility(GONE);
                if (isFullscreen) {
                    detailBackButton.setVisibility(VISIBLE);
                } else {
                    if (canShowBack) {
                        detailBackButton.setVisibility(GONE);
                    } else {
                        detailBackButton.setVisibility(VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Initialized before the constructor body, like the click listeners, so initViews can attach
     * it.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
    static Runnable toFullRunnable; //点击回到全屏的回调


    /**
     * Hides the controller when MSG_HIDE arrives; holds the view weakly.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<VideoControllerView> view;

        MessageHandler(VideoControllerView view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControllerView videoView = view.get();
            // A message that arrives after the view is collected, or while there is no player, is
            // dropped.
            if (videoView == null || videoView.controlView == null) {
                return;
            }
            LogUtil.log("vplayer","VideoControllerView--handleMessage--02--msg.what->"+msg.what);
            switch (msg.what) {
                case MSG_HIDE:
                    videoView.hide();
                    break;
            }
        }
    }

    private View.OnClickListener retryClickListener = new RetryClickListener(this);

    private View.OnClickListener netCancelClickListener = new NetCancelClickListener(this);

    private View.OnClickListener netContinueClickListener = new NetContinueClickListener(this);

    /**
     * Collects the controller options with defaults: seek, volume and brightness control on, no
     * back button, empty title and duration text, zero size and built-in icons.
     */
    public static class Builder {
        private Activity activity;
        private ControlView playerControl;
        private boolean canSeekVideo = true;
        private boolean canControlVolume = true;
        private boolean canControlBrightness = true;
        private boolean showBackButton = false;
        private String title = "";
        private View coverView;
        private ViewGroup anchorGroup;
        private String durationText = "";
        private long videoSize = 0L;

        @DrawableRes
        private int topBackIcon = R.drawable.video_top_back;
        @DrawableRes
        private int pauseIcon = R.drawable.video_pause;
        @DrawableRes
        private int playIcon = R.drawable.video_play;
        @DrawableRes
        private int shrinkIcon = R.drawable.ic_media_fullscreen_shrink;
        @DrawableRes
        private int stretchIcon = R.drawable.ic_media_fullscreen_stretch;

        public Builder(@Nullable Activity activity, @Nullable ControlView controlView){
            this.activity = activity;
            this.playerControl = controlView;
        }

        public Builder setActivity(@Nullable Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setPlayerControl(@Nullable ControlView c) {
            this.playerControl = c;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCoverView(@Nullable View coverView) {
            this.coverView = coverView;
            return this;
        }

        public Builder setTopBackIcon(@DrawableRes int topBackIcon) {
            this.topBackIcon = topBackIcon;
            return this;
        }

        public Builder setPauseIcon(@DrawableRes int pauseIcon) {
            this.pauseIcon = pauseIcon;
            return this;
        }

        public Builder setPlayIcon(@DrawableRes int playIcon) {
            this.playIcon = playIcon;
            return this;
        }

        public Builder setShrinkIcon(@DrawableRes int shrinkIcon) {
            this.shrinkIcon = shrinkIcon;
            return this;
        }

        public Builder setStretchIcon(@DrawableRes int stretchIcon) {
            this.stretchIcon = stretchIcon;
            return this;
        }

        public Builder setCanSeekVideo(boolean canSeekVideo) {
            this.canSeekVideo = canSeekVideo;
            return this;
        }

        public Builder setDurationText(String durationText) {
            this.durationText = durationText;
            return this;
        }

        public Builder setVideoSize(long videoSize) {
            this.videoSize = videoSize;
            return this;
        }

        public Builder setCanControlVolume(boolean canControlVolume) {
            this.canControlVolume = canControlVolume;
            return this;
        }

        public Builder setCanControlBrightness(boolean canControlBrightness) {
            this.canControlBrightness = canControlBrightness;
            return this;
        }

        public Builder setShowBackButton(boolean showBackButton){
            this.showBackButton = showBackButton;
            return this;
        }

        /**
         * The controller constructor attaches itself to the anchor right away, so the activity,
         * cover view and anchor group must be non-null despite the annotations.
         */
        public VideoControllerView build(@Nullable ViewGroup anchorGroup){
            this.anchorGroup = anchorGroup;
            return new VideoControllerView(this);
        }
    }
}
