/*
 * Builds the fade-in/fade-out panel: a horizontally scrolling waveform with a time ruler, a play
 * button and two draggable spanners, converting between spanner left margins and frame counts
 * through VolumeEditFragment.framePx. Half-screen margins around the wave put content x 0 at a
 * spanner margin of halfScreenWidth - spannerWidth/2; the left spanner counts from content start,
 * the right one from content end. The touch binders and listeners read and write the
 * package-private fields during a drag. setWaveWidth moves the right spanner so initSpannerData
 * runs after layout, and onTimeChanged scrolls the wave to the player time.
 */
package com.media.editor.material.audio.slow;

import android.content.Context;
import android.graphics.Path;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.material.audio.VolumeEditFragment;
import com.media.editor.material.audio.VolumeWaveView;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.TimeListener;

public class SlowIntoControl implements TimeListener {
    //缓存的预览显示时间
    private long currentTime = Long.MAX_VALUE;

    private LinearLayout waveParentView;
    WaveHorizontalScrollView waveScrollView;
    private RelativeLayout waveOutView;
    private AudioWaveView audioWaveView;
    private TimeDividingView timeDividingView;
    private LottieAnimationView playerControl;
    SpannerView leftSpanner;
    SpannerView rightSpanner;
    private AudioWaveView.SlowCoverView coverView;

    TextView leftHintView;
    TextView rightHintView;

    /**
     * A fifth of half the screen; with a 1080 px screen that is 540 / 5 = 108 px.
     */
    private float spannerStep;
    /**
     * Auto-scroll speed in px per millisecond: spannerStep / 1000, e.g. 0.108, so a spanner held
     * past a screen edge moves 108 px each second.
     */
    float spannerSpeed;
    /**
     * Spanner width in px (44 dp); half of it is added to a left margin to get the spanner centre.
     */
    int spannerWidth;
    int halfScreenWidth;

    /**
     * Supplies the stored fade frames, strings and clip times, and receives the committed fades
     * through applyFadeIn and applyFadeOut.
     */
    VolumeEditFragment slowData;

    Vibrator vibrator;
    /**
     * Layout params of the two spanners; the touch listeners edit leftMargin directly and then
     * call requestLayout, and getLeftTime/getRightTime read the result back.
     */
    LayoutParams leftParams;
    LayoutParams rightParams;

    private Path leftPath;
    private Path rightPath;

    /**
     * 视图宽度
     */
    int contentWidth;

    private int screenWidth;
    /**
     * Clip bounds in ms taken from slowData.inflexionBean; they stay 0 when it is null, which
     * makes duration 0.
     */
    private long startTime;
    private long endTime;
    private double duration;
    private RelativeLayout rootView;

    public SlowIntoControl(VolumeEditFragment slowInParam, View parentView, Path lpath, Path rpath) {
        this.slowData = slowInParam;
        leftPath = lpath;
        rightPath = rpath;
        initViews(parentView);
    }


    private void initViews(View parentView) {
        //锁定编辑状态
        PlayerLayoutControler.getInstance().setOldState(true);
        vibrator = (Vibrator) parentView.getContext().getSystemService(Context.VIBRATOR_SERVICE);

        rootView = (RelativeLayout) View.inflate(parentView.getContext(), R.layout.volume_dialog_slow_into, null);
        waveScrollView = rootView.findViewById(R.id.HorizontalScrollView);
        waveParentView = rootView.findViewById(R.id.WaveOutParentView);
        waveOutView = rootView.findViewById(R.id.audio_wave_out);
        audioWaveView = rootView.findViewById(R.id.audio_wave);
        timeDividingView = rootView.findViewById(R.id.timeDividing);

        playerControl = rootView.findViewById(R.id.player_control);

        leftSpanner = rootView.findViewById(R.id.audio_spanner_left);
        rightSpanner = rootView.findViewById(R.id.audio_spanner_right);

        coverView = rootView.findViewById(R.id.audio_wave_cover);
        leftHintView = rootView.findViewById(R.id.spanner_left_hint);
        rightHintView = rootView.findViewById(R.id.spanner_right_hint);

        audioWaveView.setWaveDataFromSource(leftPath, rightPath, slowData, waveScrollView, false);

        waveScrollView.setPlayerImageView(playerControl);

        rightSpanner.setSlowIntoControl(this);

        spannerWidth = Tools.dpToPx(parentView.getContext(), 44f);

        timeDividingView.init();

        screenWidth = ScreenUtil.getScreenWidth(parentView.getContext());

        halfScreenWidth = screenWidth / 2;

        // Half-screen margins on both sides of the wave, matching the halfScreenWidth offset used
        // in every margin-to-content conversion in this class.
        LayoutParams layoutParams = (LayoutParams) audioWaveView.getLayoutParams();
        layoutParams.leftMargin = halfScreenWidth;
        layoutParams.rightMargin = halfScreenWidth;

        spannerStep = halfScreenWidth / 5f;

        spannerSpeed = spannerStep / 1000f;


        // Both spanners start with their centre on content x 0: margin = halfScreenWidth -
        // spannerWidth / 2, e.g. 540 - 66 = 474 for a 132 px spanner.
        leftParams = (LayoutParams) leftSpanner.getLayoutParams();
        leftParams.leftMargin = halfScreenWidth - spannerWidth / 2;
        leftParams.width = spannerWidth;
        // leftEdge and rightEdge are screen-x thresholds half a spanner from each screen side; a
        // drag beyond them switches the touch listeners to auto-scroll.
        leftEdge = spannerWidth / 2;
        rightEdge = screenWidth - spannerWidth / 2;
        // Lowest margin the left spanner may take, i.e. its centre on content start.
        leftMarginMin = halfScreenWidth - spannerWidth / 2;

        rightParams = (LayoutParams) rightSpanner.getLayoutParams();
        // The right spanner stays at content x 0 here until updateRightSpanner moves it to the
        // content end.
        rightParams.leftMargin = halfScreenWidth - spannerWidth / 2;
        rightParams.width = spannerWidth;

        VolumeWaveView.InflexionBean inflexionBean = slowData.inflexionBean;
        if (inflexionBean != null) {
            startTime = inflexionBean.getStartTime();
            endTime = inflexionBean.getEndTime();
        }
        duration = endTime - startTime;


        try {
            ImageUtils.loadImage(parentView.getContext(), "file:///android_asset/images/videoedit_common_play.png", playerControl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerControl.setOnClickListener(new PlayClickListener(this));

        // Volume is scaled by 1/150 for the wave, e.g. 75 gives 0.5.
        setWavePercent(slowData.volume);

        initLeftSpannerTouch();
        initRightSpannerTouch();
        // A positive static slider value is applied at once; otherwise contentWidth stays 0 until
        // a caller invokes setWaveWidth.
        if (VolumeEditFragment.sliderValue > 0) {
            setWaveWidth((int) VolumeEditFragment.sliderValue);
        }
    }

    /**
     * Margins captured at touch-down or when auto-scroll starts; drag deltas are added to these
     * rather than to the current margin.
     */
    int leftMarginStart;
    int rightMarginStart;
    /**
     * Scroll position when auto-scroll began, plus the bounds the touch listeners compute for it
     * at that moment.
     */
    int scrollOrigin;
    int scrollMax;
    int scrollMin;


    private void initLeftSpannerTouch() {
        SpannerLeftTouchListener spannerOutTouchListener = new SpannerLeftTouchListener(this);
        leftSpanner.setOnTouchListener(new SpannerLeftTouchBinder(this, spannerOutTouchListener));
    }


    int leftMarginMin;

    int leftEdge;
    int rightEdge;


    private void initRightSpannerTouch() {
        SpannerRightTouchListener spannerOutTouchListener = new SpannerRightTouchListener(this);
        rightSpanner.setOnTouchListener(new SpannerRightTouchBinder(this, spannerOutTouchListener));
    }

    /**
     * Highest margin for the right spanner (centre on content end), set by updateRightSpanner and
     * 0 before it.
     */
    int rightBound;

    /**
     * Returns true when the right spanner's right edge stays at least 3 dp inside the content end
     * (in margin terms), or when its margin is at least 3 dp greater than the left spanner's;
     * false only when both fail.
     */
    public boolean isSpannersOverlapping() {
        int margin = Tools.dpToPx(rightSpanner.getContext(), 3f);
        return rightParams.leftMargin + rightSpanner.getWidth() <= contentWidth + halfScreenWidth - margin
                || rightParams.leftMargin - leftParams.leftMargin >= margin;
    }

    /**
     * 设置左侧卷点的位置
     *
     * @param x
     */
    final void setLeftSpannerPosition(int x) {
        // x is a content distance in px; the cover path follows it and the label shows x /
        // secondPx passed through formatTime.
        coverView.setLeftPath(x);
        float time = x / VolumeEditFragment.secondPx;
        leftSpanner.setTimeStr(formatTime(time));
    }

    /**
     * 设置右侧卷点的位置
     *
     * @param x
     */
    final void setRightSpannerPosition(int x) {
        coverView.setRightPath(x);
        float time = x / VolumeEditFragment.secondPx;
        rightSpanner.setTimeStr(formatTime(time));
    }

    /**
     * Truncates time / 10 and time % 10: 25.7 gives intPart 2 and decPart 5, so '2.5s'; 7 gives
     * '0.7s'. Any time whose two parts are both 0, such as 0.5, yields an empty label.
     */
    private String formatTime(float time) {
        int intPart = (int) (time / 10);
        int decPart = (int) (time % 10);
        return intPart == 0 && decPart == 0 ? "" : (intPart + "." + decPart + "s");
    }

    public View getView() {
        return rootView;
    }

    /**
     * 刷新音波的显示宽度
     */
    public void setWaveWidth(int with) {
        audioWaveView.updateWaveWidth(with);
        audioWaveView.invalidate();
        timeDividingView.setContentWidth(with);
        updateRightSpanner(with);
        contentWidth = with;
    }

    /**
     * 更新右侧卷点的位置
     *
     * @param with
     */
    public void updateRightSpanner(int with) {
        // Runs only when the width changed; puts the right spanner's centre on content end,
        // records that margin as rightBound, and registers a RightSpannerLayoutListener so
        // initSpannerData runs once the new layout is done. Each changed width registers one more
        // listener.
        if (contentWidth != with) {
            LayoutParams rightParams = (LayoutParams) rightSpanner.getLayoutParams();
            rightParams.leftMargin = halfScreenWidth + with - spannerWidth / 2;
            rightSpanner.requestLayout();
            rightBound = halfScreenWidth + with - spannerWidth / 2;
            rightSpanner.getViewTreeObserver().addOnGlobalLayoutListener(new RightSpannerLayoutListener(this));
        }
    }


    /**
     * 刷新两侧卷点的位置
     */
    private void refreshSpanners() {
        //刷新左侧卷点位置（本地时间）
        int leftTimeInt = slowData.fadeInTime;
        // Same conversion as applySpannerTimes but reads frames straight from slowData with no
        // clamping; the label set by setLeftSpannerPosition is then replaced by slowData's stored
        // string.
        String leftTimeStr = slowData.fadeInTimeStr;
        int x = (int) (leftTimeInt * VolumeEditFragment.framePx);
        setLeftSpannerPosition(x);
        leftSpanner.setTimeStr(leftTimeStr);

        int left = x + halfScreenWidth - spannerWidth / 2;
        leftParams.leftMargin = left;
        leftSpanner.requestLayout();

        //刷新右侧卷点位置（本地时间）
        int rightTimeInt = slowData.fadeOutTime;
        String rightTimeStr = slowData.fadeOutTimeStr;
        int z = (int) (rightTimeInt * VolumeEditFragment.framePx);
        setRightSpannerPosition(z);
        rightSpanner.setTimeStr(rightTimeStr);
        int right = contentWidth + halfScreenWidth - z - spannerWidth / 2;
        rightParams.leftMargin = right;
        rightSpanner.requestLayout();
    }

    /**
     * 更新两侧滑块的数据
     */
    final void initSpannerData() {
        // Fade lengths are stored as frames; below they are converted at 25 frames per second to
        // ms, e.g. 50 frames to 2000 ms, and back to frames when applied.
        int fadeInTimeInt = slowData.fadeInTime;
        int fadeOutTimeInt = slowData.fadeOutTime;

        String leftTimeStrCur = slowData.fadeInTimeStr;
        String rightTimeStrCur = slowData.fadeOutTimeStr;


        long finalStartTime = slowData.fadeStartTime;
        long finalEndTime = slowData.fadeEndTime;

        // These locals are slowData's clip bounds and shadow the startTime/endTime fields taken
        // from inflexionBean.
        long startTime = slowData.startTime;
        long endTime = slowData.endTime;

        //首先将两个滑块的时间刷新一下
        long fadeInTime = (int) (fadeInTimeInt * 1000f / 25);
        long fadeOutTime = (int) (fadeOutTimeInt * 1000f / 25);

        CourseLogger.log("dbg02", "SlowIntoControl-initSpannerData-fadeInTime_Frame->" + fadeInTimeInt + "-fadeOutTime_Frame->" + fadeOutTimeInt);

        // The combined fade less 80 ms is compared with the clip length; only a positive excess
        // triggers the trimming below, otherwise the stored times and strings are applied
        // unchanged.
        long fadeTimeAll = fadeInTime + fadeOutTime - 80;
        long timeNow = endTime - startTime;
        long differAll = fadeTimeAll - timeNow;

        CourseLogger.log("dbg02", "SlowIntoControl-initSpannerData-fadeTimeAll->" + fadeTimeAll + "-time_now->" + timeNow);
        CourseLogger.log("dbg02", "SlowIntoControl-initSpannerData-differ_all->" + differAll);

        if (differAll > 0) {   //说明淡入淡出时间超出视频总长度
            boolean fadeInOverMark = false;
            boolean fadeOutOverMark = false;
            // When the stored fade start lies before the clip start, the fade-in loses that gap,
            // floored at 0; the fade-out side does the same with the end gap.
            if (finalStartTime < startTime) {   //表示左侧滑块可能超略
                fadeInOverMark = true;
                fadeInTime -= (startTime - finalStartTime);
                if (fadeInTime < 0) {
                    fadeInTime = 0;
                }
            }
            if (finalEndTime > endTime) { //表示右侧滑块可能超略
                fadeOutOverMark = true;
                fadeOutTime -= (finalEndTime - endTime);
                if (fadeOutTime < 0) {
                    fadeOutTime = 0;
                }
            }
            CourseLogger.log("dbg02", "SlowIntoControl-initSpannerData-fadeIn_over_mark->" + fadeInOverMark + "-fadeOut_over_mark->" + fadeOutOverMark);
            CourseLogger.log("dbg02", "SlowIntoControl-initSpannerData-fadeInTime_new->" + fadeInTime + "-fadeOutTime_new->" + fadeOutTime);
            // Any remaining excess is taken from the trimmed side; if only one was trimmed a
            // negative result carries into the other, if both were each loses half. Example: fades
            // 2000 and 2000 ms, clip 3000 ms, fade start 500 ms early: fade-in becomes 1500,
            // excess 500, so fade-in ends at 1000.
            long differ = (fadeInTime + fadeOutTime) - timeNow;
            if (differ > 0) {
                if (fadeInOverMark && !fadeOutOverMark) {
                    fadeInTime -= differ;
                    if (fadeInTime < 0) {
                        fadeOutTime += fadeInTime;
                    }
                } else if (!fadeInOverMark && fadeOutOverMark) {
                    fadeOutTime -= differ;
                    if (fadeOutTime < 0) {
                        fadeInTime += fadeOutTime;
                    }
                } else if (fadeInOverMark && fadeOutOverMark) {
                    fadeInTime -= (differ / 2);
                    fadeOutTime -= (differ / 2);
                }
            }
            // Final floor at 0, needed because a carried-over negative value leaves the side it
            // came from below 0.
            if (fadeInTime < 0)
                fadeInTime = 0;
            if (fadeOutTime < 0)
                fadeOutTime = 0;

            // Integer division by 100 before formatTime: 1000 ms gives 10, so '1.0s'.
            leftTimeStrCur = formatTime((float) (fadeInTime / 100));
            rightTimeStrCur = formatTime((float) (fadeOutTime / 100));
        }
        // Back to frames at 25 fps: 1000 ms gives 25 frames.
        applySpannerTimes((int) (fadeInTime / 1000f * 25), (int) (fadeOutTime / 1000f * 25), leftTimeStrCur, rightTimeStrCur);
    }

    /**
     * Both times are frame counts: the left spanner centre goes fadeInTime * framePx from content
     * start, the right one fadeOutTime * framePx back from content end.
     */
    private void applySpannerTimes(long fadeInTime, long fadeOutTime, String fadeInTimeStr, String fadeOutTimeStr) {
        int x = (int) (fadeInTime * VolumeEditFragment.framePx);
        setLeftSpannerPosition(x);
        leftSpanner.setTimeStr(fadeInTimeStr);
        int left = x + halfScreenWidth - spannerWidth / 2;
        leftParams.leftMargin = left;
        leftSpanner.requestLayout();

        int z = (int) (fadeOutTime * VolumeEditFragment.framePx);
        setRightSpannerPosition(z);
        rightSpanner.setTimeStr(fadeOutTimeStr);
        int right = contentWidth + halfScreenWidth - z - spannerWidth / 2;
        rightParams.leftMargin = right;
        rightSpanner.requestLayout();
    }

    public String getLeftTimeStr() {
        return leftSpanner.getTimeStr();
    }

    /**
     * Inverse of applySpannerTimes: centre minus halfScreenWidth gives content px, divided by
     * framePx and truncated to frames; e.g. a centre 100 px past halfScreenWidth with framePx 4
     * gives 25 frames.
     */
    public int getLeftTime() {
        int left = leftParams.leftMargin + spannerWidth / 2;
        int leftDel = left - halfScreenWidth;
        return (int) (leftDel / VolumeEditFragment.framePx);
    }

    public String getRightTimeStr() {
        return rightSpanner.getTimeStr();
    }

    /**
     * Distance of the right spanner's centre from content end, in frames; 0 when the margin equals
     * rightBound.
     */
    public int getRightTime() {
        int right = rightParams.leftMargin + spannerWidth / 2;
        int rightDel = contentWidth + halfScreenWidth - right;
        return (int) (rightDel / VolumeEditFragment.framePx);
    }

    /**
     * Toggles the player after clearing pending seeks, then hands playerControl to initLottie with
     * false.
     */
    public void togglePlayback() {
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealStartPause();
        PlayerLayoutControler.getInstance().initLottie(false, playerControl);
    }

    /**
     * Passes this control, a TimeListener, to slowData.setOnPlayerChange.
     */
    public void applySettings() {
        slowData.setOnPlayerChange(this);
    }

    public void setWavePercent(int value) {
        audioWaveView.setPer((float) value / 150);
    }

    /**
     * isSeekTo is only logged. A started player is paused and shows the play icon; any other state
     * goes through seekAndPlay.
     */
    void handlePlayClick(boolean isSeekTo) {
        CourseLogger.log("dbg02", "VolumeControl--dealPlayer--noPlayMark->" + isSeekTo + "-startTime->" + startTime);
        if (PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler.PLAY_STATE.STARTED) {
            PlayerLayoutControler.getInstance().dealStartPause();
            playerControl.setImageResource(R.drawable.inflexion_play);
            PlayerLayoutControler.getInstance().initLottie(false, playerControl);
            CourseLogger.log("dbg02", "VolumeControl--dealPlayer--02->");
        } else {
            if (currentTime >= endTime) { //有可能快速拖动超出范围
                seekAndPlay();
                CourseLogger.log("dbg02", "VolumeControl--dealPlayer--03->");
            } else {
                seekAndPlay();
                CourseLogger.log("dbg02", "VolumeControl--dealPlayer--04->");
            }
        }
    }

    private void seekAndPlay() {
        // Scrolled past the content start means the playhead is inside the content, so playback
        // resumes from that point instead of startTime.
        if (waveScrollView.getScrollX() > 0) {
            PlayerLayoutControler.getInstance().seekTo(getCurStart());
        } else {
            PlayerLayoutControler.getInstance().seekTo(startTime);
        }
        waveScrollView.userScrolling = false;
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealStartPlay();
        PlayerLayoutControler.getInstance().initLottie(true, playerControl);
    }

    /**
     * Maps scroll offset to a time inside the clip: scrollX 300 on a 600 px wave with start 10000
     * and duration 4000 gives 12000. A fraction of 1 or more falls back to startTime.
     */
    private long getCurStart() {
        float per = (float) waveScrollView.getScrollX() / audioWaveView.getWidth();
        long nowStart = (long) (startTime + per * duration);
        if (per >= 1f)   //防止跳至末尾
            nowStart = startTime;
        CourseLogger.log("dbg02", "VolumeControl-getCurStart-nowStart->" + nowStart + "-per->" + per);
        return nowStart;
    }

    @Override
    public void onTimeChanged(long lCurTime) {
        CourseLogger.log("dbg02", "VolumeControl-onChange-startTime->" + startTime + "-endTime->" + endTime + "-lCurTime->" + lCurTime);
        // -1000 is handled as a separate signal: it only pauses a started player and leaves
        // currentTime and the scroll untouched.
        if (lCurTime == -1000) {
            if (PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler.PLAY_STATE.STARTED) {
                PlayerLayoutControler.getInstance().dealStartPause();
                PlayerLayoutControler.getInstance().initLottie(false, playerControl);
            }
        } else {
            currentTime = lCurTime;
            // Times outside [startTime, endTime) pause playback, but the wave still scrolls to
            // them.
            if (lCurTime < startTime || lCurTime >= endTime) {
                PlayerLayoutControler.getInstance().dealStartPause();
                PlayerLayoutControler.getInstance().initLottie(false, playerControl);
            }
            // Inverse of getCurStart: 12000 with start 10000 and duration 4000 gives 0.5, which
            // toPixel turns into half the wave width.
            float per = (float) ((lCurTime - startTime) / duration);
            waveScrollView.setPer(toPixel(per));
        }
    }

    /**
     * Truncates fraction times current wave view width to whole px.
     */
    private int toPixel(float per) {
        return (int) (per * audioWaveView.getWidth());
    }
}
