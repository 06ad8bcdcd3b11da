/*
 * Shows one audio clip's waveform inside a horizontal scroller, with red mark dots, a play button
 * and a time label, and keeps them in step with the shared PlayerLayoutControler. onFinishInflate
 * finds the child views, sizes the wave view to the smaller screen side and registers a
 * global-layout listener that calls resetWave. setData copies the clip range and callbacks from an
 * InflexionBean and starts an asynchronous wave load whose result is handed to a WaveDataCallback
 * built with this layout. Player positions arrive through onTimeChanged and scroll the wave, while
 * a user drag in MHorizontalScrollView seeks the player instead. Play-icon state is the static
 * lottiePlaying, shared by every instance.
 */
package com.media.editor.material.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.popup.ExtraPopup;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.TimeListener;
import com.qihoo.qme.biz.AudioWaveLoader;
import com.qihoo.qme.wave.PainterFactory;
import com.qihoo.qme.wave.WavePainter;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.media;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.vue.internal.controller.WaveLevel;

import common.logger.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AudioWaveLinearLayout extends LinearLayout implements TimeListener {

    private static final String className = AudioWaveLinearLayout.class.getName();
    /**
     * Clip range on the player timeline, copied from the bean in setData; onTimeChanged and
     * dealPlayer compare positions against it.
     */
    public long startTime;
    public long endTime;

    /**
     * Last position seen by onTimeChanged. It starts at Long.MAX_VALUE, so a dealPlayer(false)
     * call before any callback, while the player is idle, takes the "past the end" branch and
     * seeks to startTime.
     */
    private long playPosition = Long.MAX_VALUE;

    /**
     * Taken from the bean in setData and run by cancelEdit and confirmEdit; either may be null.
     */
    private Runnable cancelRunnable, confirmRunnable;
    /**
     * When true, the next end-of-range position in onTimeChanged seeks back to startTime and plays
     * once, clearing the flag, instead of pausing.
     */
    private boolean resumeAfterSeek = false;

    public AudioWaveLinearLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AudioWaveLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context mContext) {
    }

    private int computeOffset(float speed) {
        return 0;
    }

    public byte[] waveBytes;

    /**
     * One painter per layout; resetWave and setWaveData both draw into it and hand its cache
     * bitmap to the wave view.
     */
    private WavePainter waveRenderer = PainterFactory.getInstance().createPainter();
    AudioWaveLoader waveLoader;

    public WaveView waveView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //播放器方案控制声浪宽高
        waveView = (WaveView) findViewById(R.id.audio_wave);
        // Must be set before any setWaveBitmap call, because a size change there calls
        // owner.resetWave.
        waveView.owner = this;
        waveOutView = (RelativeLayout) findViewById(R.id.audio_wave_out);
        scrollView = (MHorizontalScrollView) findViewById(R.id.HorizontalScrollView);
        waveParentView = (LinearLayout) findViewById(R.id.audioWaveOutParentView);
        nameView = (TextView) findViewById(R.id.audio_name);
        playTimeView = (TextView) findViewById(R.id.playTime);
        playControl = (LottieAnimationView) findViewById(R.id.player_control);
        //优化 标记点点击
        waveView.setOnClickListener(waveView);

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        //取屏幕宽高中较小的一个
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The smaller screen side is used so the sizing is the same in either orientation, e.g.
        // 1080x2340 gives 1080.
        screenWidth = dm.widthPixels;
        int widthho = dm.heightPixels;
        if(screenWidth > widthho)
            screenWidth = widthho;
        // Half a screen of padding on each side lets scroll offset 0 put the wave's start at
        // mid-screen, so when the scroller spans the screen its scrollX runs from 0 to the wave
        // width and maps straight to a wave x position.
        waveParentView.setPadding(screenWidth / 2, 0, screenWidth / 2, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        layoutParams.width = screenWidth;
        waveView.setLayoutParams(layoutParams);
        //info 我会对容器的scrollView和控件做一个关联，后续做滑动处理
        waveView.setHorizontalScrollView(scrollView);
        scrollView.bindViews(waveView, playControl);
        CourseLogger.log("dev02", "InflexionContentLinear-OnClickListener-width_green->" + screenWidth);
        CourseLogger.log("dev02", "InflexionContentLinear--onFinishInflate-" + (1.5) + "dp-audioWaveView.getWidth()-->" + waveView.getWidth());
        // waveOutView's width is only known after layout; the listener receives this layout so it
        // can call resetWave then.
        ViewTreeObserver vto = waveOutView.getViewTreeObserver();
        //布局完成后重新计算声浪
        vto.addOnGlobalLayoutListener(new WaveResetLayoutListener(this));
    }

    /**
     * Sizes the wave to waveOutView's width and 56dp, then converts the bean's mark times to pixel
     * x positions. The first call draws an empty wave (null data) and installs it; that
     * setWaveBitmap sees a new size and re-enters resetWave, which now finds a bitmap and takes
     * the else branch. Later calls only recompute the marks and redraw. It needs setData to have
     * run first and mAudioObject to be a BaseAudioBean.
     */
    final void resetWave() {
        int waveBitmapWidth = waveOutView.getWidth();
        waveWidth = waveBitmapWidth;
        int waveBitmapHeight = DensityUtil.dp2px(getContext(), 56f);
        waveHeight = waveBitmapHeight;
        if (waveView.getWaveBitmap() == null) {
            waveRenderer.drawWave(null, null, new RectF(0, 0, waveBitmapWidth, waveBitmapHeight), WaveView.markRadius * 2);
            waveView.setWaveBitmap(waveRenderer.getCacheBitmap());
            List<Long> tempPoints = ((BaseAudioBean) mInflexionBeanHere.mAudioObject).audioMarkTimes;
            try {
                for (int i = 0; i < tempPoints.size(); i++) {
                    CourseLogger.log("dev02", "190508a-AudioWaveLinearLayout-reset-index->" + i + "-mark->" + tempPoints.get(i));
                }
            }catch (Exception e){e.printStackTrace();}
            List<Integer> tempPointsOne = new ArrayList<Integer>();
            long startTime = mInflexionBeanHere.startTime;
            long endTime = mInflexionBeanHere.endTime;
            long duration = endTime - startTime;
            int width = waveView.waveWidth;//水平滑动条长度
            for (Long aLong : tempPoints) {
                // Mark times are absolute in the audio file, so the play offset is removed.
                // Example: mark 3000, playoffTime 1000, range 0..10000, width 1080 gives
                // 2000/10000*1080 = 216. Marks before the offset become negative and are kept;
                // onDraw skips dots wholly left of 0.
                Long markTime = aLong - mInflexionBeanHere.playoffTime;
                // Marks past the clip end are dropped, in this branch as in the one below.
                if (markTime > duration) {
                    CourseLogger.log("dev02", "190508a-AudioWaveLinearLayout-reset-exceed");
                    continue;
                }
                // The long duration is promoted to float, so a zero duration does not throw: a
                // positive mark is already dropped above, a mark of 0 gives NaN and intValue 0,
                // and a negative mark gives Integer.MIN_VALUE.
                Float markPointF = ((float) markTime / duration) * width;
                int markPoint = markPointF.intValue();
                tempPointsOne.add(markPoint);
            }
            try {
                CourseLogger.log("dev02", "190508a-AudioWaveLinearLayout-reset-audioWaveView.hashCode()->"+waveView.hashCode()+"-mInflexionBeanHere.playoffTime->" + mInflexionBeanHere.playoffTime + "-width->" + width +"-duration->"+duration);
                for (int i = 0; i < tempPointsOne.size(); i++) {
                    CourseLogger.log("dev02", "190508a-AudioWaveLinearLayout-reset-index->" + i + "-point->" + tempPointsOne.get(i));
                }
            }catch (Exception e){e.printStackTrace();}
            waveView.setPoints(tempPointsOne);
        }else {
            List<Long> tempPoints = ((BaseAudioBean) mInflexionBeanHere.mAudioObject).audioMarkTimes;
            try {
                for (int i = 0; i < tempPoints.size(); i++) {
                    CourseLogger.log("dev02", "190508a-AudioWaveLinearLayout-reset-b-index->" + i + "-mark->" + tempPoints.get(i));
                }
            }catch (Exception e){e.printStackTrace();}
            List<Integer> tempPointsOne = new ArrayList<Integer>();
            long startTime = mInflexionBeanHere.startTime;
            long endTime = mInflexionBeanHere.endTime;
            long duration = endTime - startTime;
            int width = waveView.waveWidth;//水平滑动条长度
            for (Long aLong : tempPoints) {
                Long markTime = aLong - mInflexionBeanHere.playoffTime;
                if (markTime > duration) {
                    CourseLogger.log("dev02", "190508a-AudioWaveLinearLayout-reset-b-exceed");
                    continue;
                }
                Float markPointF = ((float) markTime / duration) * width;
                int markPoint = markPointF.intValue();
                tempPointsOne.add(markPoint);
            }
            try {
                CourseLogger.log("dev02", "190508a-AudioWaveLinearLayout-reset-b-audioWaveView.hashCode()->"+waveView.hashCode()+"-mInflexionBeanHere.playoffTime->" + mInflexionBeanHere.playoffTime + "-width->" + width +"-duration->"+duration);
                for (int i = 0; i < tempPointsOne.size(); i++) {
                    CourseLogger.log("dev02", "190508a-AudioWaveLinearLayout-reset-index->" + i + "-point->" + tempPointsOne.get(i));
                }
            }catch (Exception e){e.printStackTrace();}
            waveView.setPoints(tempPointsOne);
            waveView.invalidate();
        }
    }

    private InflexionBean mInflexionBeanHere;

    private int screenWidth;

    private LottieAnimationView playControl;
    private TextView nameView;
    private TextView playTimeView;
    private MHorizontalScrollView scrollView;
    private LinearLayout waveParentView;
    RelativeLayout waveOutView;

    private int waveWidth, waveHeight;
    /**
     * Held as a double so setPer's ratio in onTimeChanged is a floating-point division rather than
     * a truncated long one.
     */
    private double duration;
    private int volume;
    private float pitchShift;
    /**
     * Starts at -1.0 so the first loadAudioWave normally runs; a first pitch of exactly -1.0 would
     * be skipped.
     */
    private float appliedPitch = -1.0f;

    /**
     * Must run before the first layout pass reaches resetWave, which reads mInflexionBeanHere. The
     * scroller also gets the bean here, because its onScrollChanged reads the bean's startTime and
     * during.
     */
    public void setData(InflexionBean inflexionBean) {
        loadAudioWave(inflexionBean.mAudioObject, inflexionBean.pitchshift);
        scrollView.setInflexionBean(inflexionBean);
        scrollView.setPlayTime(playTimeView);
        mInflexionBeanHere = inflexionBean;
        startTime = inflexionBean.startTime;
        endTime = inflexionBean.endTime;
        playoffTime = inflexionBean.playoffTime;
        duration = endTime - startTime;
        volume = inflexionBean.volume;
        pitchShift = inflexionBean.pitchshift;
        cancelRunnable = inflexionBean.cancelRunnable;
        confirmRunnable = inflexionBean.confirmRunnable;

        computeOffset(pitchShift);
        // A non-empty name gets a 6.5x9.9dp sign drawable on its left with 3dp padding; an empty
        // or null name only clears the text.
        if (inflexionBean.name != null && !inflexionBean.name.equals("")) {
            nameView.setText(inflexionBean.name);
            Drawable drawable = Tools.getDrawable(getResources(), R.drawable.inflexion_sign);

            nameView.setCompoundDrawablePadding(Tools.dip2px(getContext(), 3f));

            drawable.setBounds(0, 0, Tools.dip2px(getContext(), 6.5f), Tools.dip2px(getContext(), 9.9f));
            nameView.setCompoundDrawables(drawable, null, null, null);
        } else {
            nameView.setText("");
        }

        CourseLogger.log("dev02", "InflexionContentLinear--setData--pitchshift->" + pitchShift + "-volume->" + volume);
        //播放器方案新播放图标

        try {
            ImageUtils.loadImage(getContext(), "file:///android_asset/images/videoedit_common_play.png", playControl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        playControl.setOnClickListener(new DeleteClickListener(this));
        //当前时间
        String playTimeStr = TimeFormatUtils.formatDuration(0);
        playTimeView.setText(playTimeStr);
    }

    /**
     * 加载音频波形
     */
    private void loadAudioWave(Object mediaObject, float inflexionpitch) {
        CourseLogger.log("dev02", "InflexionContentLinear-getAudioWave--01-inflexion->" + inflexionpitch);
        // A repeat call with the same pitch returns before any loading, so the wave is loaded once
        // per pitch value.
        if (appliedPitch != inflexionpitch) {
            appliedPitch = inflexionpitch;
        } else {
            return;
        }
        long offset = 0l, duration = 0l;
        String path = null;
        // After this chain, duration holds an end position: MediaData supplies endTime directly,
        // while the other two types add their play offset to their length. Any other object type
        // loads nothing.
        if (mediaObject instanceof MediaData) {
            offset = ((MediaData) mediaObject).beginTime;
            duration = ((MediaData) mediaObject).endTime;//播放器方案
            path = ((MediaData) mediaObject).path;
        } else if (mediaObject instanceof BaseAudioBean) {
            offset = ((BaseAudioBean) mediaObject).getPlayOffsetTime();
            duration = ((BaseAudioBean) mediaObject).getDuration();
            duration += offset;//播放器方案
            path = ((BaseAudioBean) mediaObject).getFilePath();
        } else if (mediaObject instanceof PIPVideoSticker) {
            offset = ((PIPVideoSticker) mediaObject).getPlayOffsetTime();
            duration = ((PIPVideoSticker) mediaObject).getDuration();//播放器方案
            duration += offset;
            path = ((PIPVideoSticker) mediaObject).getPath();
        } else {
            return;
        }
        WaveLevel.getInstance().getMusicWave(path);
        long timeinterval = duration - offset;
        // 25 samples per 1000 time units of clip; e.g. offset 1000 and end 9000 give 8000, hence
        // 200 samples and a 400-byte buffer.
        int sampleCount = (int) (timeinterval / 1000f * 25);//播放器方案 音频
        // Allocated only on the first load, so later loads keep the first size.
        if (waveBytes == null) {
            waveBytes = new byte[sampleCount * 2];
        }

        if (waveLoader == null) {
            waveLoader = AudioWaveLoader.create(null, className);
        }
        // The engine media object is created and loaded on the calling thread before the deferred
        // load is chained and started.
        media MDData = engine.create_media();
        MDData.set_uri(path);
        MDData.load();
        waveLoader.loadMedia(MDData).then(new WaveDataCallback(this)).start((Object) null);
    }

    void setWaveData(byte[] data) {
        // Uses the size stored by the last resetWave; both values stay 0 until the first resetWave
        // has run.
        int waveBitmapWidth = waveWidth;
        int waveBitmapHeight = waveHeight;
        waveRenderer.drawWave(null, data, new RectF(0, 0, waveBitmapWidth, waveBitmapHeight), WaveView.markRadius * 2);
        waveView.setWaveBitmap(waveRenderer.getCacheBitmap());
        waveView.invalidate();
    }

    @Override
    public void onTimeChanged(long position) {
        // 跟随播放时间更新播放按钮、滚动位置和时间显示
        playPosition = position;
            // && binds tighter than ||, so this fires for the exact position -1000 below
            // startTime, or for any position at or past endTime.
            if (position < startTime && position == -1000 || position >= endTime) {
                if (resumeAfterSeek) {
                    resumeAfterSeek = false;
                    seekToStartAndPlay();
                    updatePlayIcon(true, playControl);
                } else {
                    PlayerLayoutControler.getInstance().dealStartPause();
                    updatePlayIcon(false, playControl);
                }
            }
            // Example: startTime 2000, duration 8000, position 6000 gives 0.5, scrolling to half
            // the wave width. Negative positions skip the scroll but still update the label below.
            if (position >= 0)
                scrollView.setPer((float) ((position - startTime) / duration));
            String playTimeStr = TimeFormatUtils.formatDuration((int) ((position - startTime)));
            playTimeView.setText(playTimeStr);
    }

    /**
     * Handles a play-button press. resumeAfterSeek is cleared first and set again only on the two
     * branches that start playback without firstPlay, so reaching the end then restarts once from
     * startTime.
     */
    void dealPlayer(boolean firstPlay) {
        CourseLogger.log("dev02", "InflexionContentLinear--dealPlayer--noPlayMark->" + firstPlay + "-startTime->" + startTime);
        resumeAfterSeek = false;
        if (firstPlay) {
            seekToStartAndPlay();
            CourseLogger.log("dev02", "InflexionContentLinear--dealPlayer--01->");
        } else if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
            updatePlayIcon(false, playControl);
            CourseLogger.log("dev02", "InflexionContentLinear--dealPlayer--02->");
        } else if (playPosition >= endTime) {
            resumeAfterSeek = true;
            seekToStartAndPlay();
            updatePlayIcon(true, playControl);
            CourseLogger.log("dev02", "InflexionContentLinear--dealPlayer--03->");
        } else {
            resumeAfterSeek = true;
            startPlayback();
            updatePlayIcon(true, playControl);
            CourseLogger.log("dev02", "InflexionContentLinear--dealPlayer--04->");
        }
    }

    private void startPlayback() {
        // Clearing the flag lets setPer follow playback again after a drag.
        scrollView.userScrolling = false;
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealPlay();
    }

    private void seekToStartAndPlay() {
        PlayerLayoutControler.getInstance().seekTo(startTime);
        startPlayback();
    }

    public void cancelEdit() {
        CourseLogger.log("dev02", "InflexionContentLinear--dealCancel-->");
        // The edit callback runs before the loader is stopped and the player is toggled.
        if (cancelRunnable != null) cancelRunnable.run();
        finishWaveLoad();
        resumeAfterSeek = false;
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    public void confirmEdit() {
        CourseLogger.log("dev02", "InflexionContentLinear--dealConfirm-->");
        if (confirmRunnable != null) confirmRunnable.run();
        finishWaveLoad();
        resumeAfterSeek = false;
        PlayerLayoutControler.getInstance().dealStartPause();
    }

    public void finishWaveLoad(){
        // Does nothing when setData never created a loader. The stop task's continuation runs on
        // the UI schedule and receives this layout.
        if (waveLoader != null) {
            AudioWaveLoader audioWaveLoader = waveLoader;
            DeferredTask<Void> task = audioWaveLoader.stopPlayback();
            task.thenOn(Schedule.UI, new PCMsgManager(this));
            task.start((Void) null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A down touch inside the left 40dp strip of this layout leaves playback alone; a down
            // anywhere else pauses and cancels the pending restart.
            if (ev.getX() >= 0 &&
                    ev.getX() <= ScreenUtil.getDensity(getContext()) * 40f &&
                    ev.getY() >= 0 &&
                    ev.getY() <= getHeight()) {
            } else {
                resumeAfterSeek = false;
                PlayerLayoutControler.getInstance().dealStartPause();
                updatePlayIcon(false, playControl);
            }
        }
        // The pause is a side effect only; interception itself is left to LinearLayout.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Static, so the icon state is shared by every layout and by both scroller touch paths.
     */
    public static boolean lottiePlaying;

    private static void updatePlayIcon(boolean playing, LottieAnimationView iv) {
        // The animation is swapped only on a state change, so repeated calls with the same state
        // never restart it.
        if (lottiePlaying != playing) {
            String target;
            if (playing)
                target = "lottie_play01.json";
            else
                target = "lottie_play02.json";
            if (TextUtils.isEmpty(target))
                return;
            // The flag is updated only when a view exists, so a call with null leaves the state to
            // be applied by the next call.
            if (null != iv) {
                iv.setImageAssetsFolder("images/");
                iv.setAnimation(target);
                iv.playAnimation();
                iv.addAnimatorListener(new MsgCountTimerTask(iv));
                lottiePlaying = playing;
            }
        }
    }

    /**
     * Scroller around the wave view. Touch flags pause following and make scroll changes seek the
     * player, and at either scroll edge the content is dragged by half the finger movement and
     * snapped back on release.
     */
    public static class MHorizontalScrollView extends HorizontalScrollView {
        public InflexionBean inflexionBean;
        private WaveView waveView;
        private LottieAnimationView playIcon;
        private TextView playTimeView;
        private View contentView;
        /**
         * Raw screen x of the previous drag event, used for per-move deltas.
         */
        private float lastTouchX;
        public boolean touchDown = false;
        public boolean userScrolling = false;
        /**
         * Holds the content's layout bounds from before an edge drag; empty means the content is
         * at rest.
         */
        private Rect contentRestRect = new Rect();

        public MHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public void bindViews(WaveView waveView, LottieAnimationView playIcon) {
            this.waveView = waveView;
            this.playIcon = playIcon;
        }

        public void setInflexionBean(InflexionBean inflexionBean) {
            this.inflexionBean = inflexionBean;
        }

        public void setPlayTime(TextView playTime) {
            this.playTimeView = playTime;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            int action = ev.getAction();
            // The mask strips the pointer index, so secondary-pointer actions match their cases
            // here.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchDown = true;
                    userScrolling = true;
                    PlayerLayoutControler.getInstance().clearSeekVector();
                    AudioWaveLinearLayout.updatePlayIcon(false, playIcon);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                // A cancel or pointer-up seen with one pointer clears the flags and breaks;
                // otherwise it falls through to ACTION_UP, which clears them too.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    if (ev.getPointerCount() == 1){
                        touchDown = false;
                        userScrolling = false;
                        break;
                    }
                case MotionEvent.ACTION_UP:
                    touchDown = false;
                    userScrolling = false;
                    break;
            }
            return super.onTouchEvent(ev);
        }

        public void setPer(float per) {
            // 用户未拖动时，跟随播放进度滚动
            if (!userScrolling)
                scrollTo((int) (per * waveView.getWidth()), 0);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // The wave view's shade overlay ends at the current scrollX, so it must redraw on
            // every scroll.
            waveView.invalidate();
            // Only user scrolls seek. Example: l 540, wave width 1080, during 8000, startTime 2000
            // gives a seek to 6000.
            if (userScrolling) {
                PlayerLayoutControler.getInstance().dealStartPause();
                float per = l * 1.0f / waveView.getWidth();
                per = per * inflexionBean.during;
                long dest = (int) (inflexionBean.startTime + per);
                PlayerLayoutControler.getInstance().seekTo(dest);
            }
            // The label is refreshed for programmatic scrolls too, as an offset from the clip
            // start.
            int during = (int) (l * 1.0f / waveView.getWidth() * inflexionBean.during);
            CourseLogger.log("dev02", "InflexionContentLinear-onScrollChanged-during->" + during);
            String playTimeStr = TimeFormatUtils.formatDuration(during);
            playTimeView.setText(playTimeStr);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Without a child there is nothing to rubber-band, so the event goes straight to the
            // scroller.
            if(contentView == null)
                return super.dispatchTouchEvent(ev);
            // Runs before super so the flags are already set when the scroll caused by this event
            // reaches onScrollChanged.
            handleDrag(ev);
            return super.dispatchTouchEvent(ev);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            if (getChildCount() > 0)
                contentView = getChildAt(0);
        }

        public void handleDrag(MotionEvent ev) {
            int action = ev.getAction();
            // Unmasked action, so multi-pointer actions reach the empty default case.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = ev.getRawX();
                    touchDown = true;
                    userScrolling = true;
                    PlayerLayoutControler.getInstance().clearSeekVector();
                    AudioWaveLinearLayout.updatePlayIcon(false, playIcon);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xNow = ev.getRawX();
                    // Positive when the finger moves left, matching the sign of a scroll-offset
                    // increase.
                    int moveDelta = (int) (lastTouchX - xNow);
                    lastTouchX = xNow;
                    // At an edge the scroller cannot move, so the content itself shifts by half
                    // the delta, e.g. 20px left moves it 10px; its rest bounds are stored only
                    // once per drag.
                    if(isAtScrollEdge()){
                        if(contentRestRect.isEmpty())
                            contentRestRect.set(contentView.getLeft(),contentView.getTop(),contentView.getRight(),contentView.getBottom());
                        contentView.layout(contentView.getLeft()-moveDelta/2,contentView.getTop(),contentView.getRight()-moveDelta/2,contentView.getBottom());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchDown = false;
                    userScrolling = false;
                    // The snap-back runs only when an edge drag actually shifted the content.
                    if(hasOffset())
                        restoreContentPosition();
                    break;
                default:
            }
        }

        /**
         * Issue:android-HorizontalScrollView滑动到极限的时候，直接执行父容器View的onTouchMove事件
         * 解决方法：子View通过布局动画传递滑动事件到父容器ScrollView
         */
        public void restoreContentPosition() {
            // Animates from the shifted left edge back to the rest position over 200 ms, then lays
            // the content out at rest and clears the rect so the next edge drag records fresh
            // bounds.
            TranslateAnimation animation = new TranslateAnimation(contentView.getLeft(),contentRestRect.left,0,0);
            animation.setDuration(200);
            contentView.startAnimation(animation);
            contentView.layout(contentRestRect.left,contentRestRect.top,contentRestRect.right,contentRestRect.bottom);
            contentRestRect.setEmpty();
        }

        public boolean hasOffset() {
            return !contentRestRect.isEmpty();
        }

        public boolean isAtScrollEdge(){
            // The maximum scroll offset is the content width minus the viewport width; the edge
            // test matches offset 0 or that maximum exactly.
            int mViewWidth = contentView.getMeasuredWidth() - getWidth();
            int mCurScrollY = getScrollX();
            return mCurScrollY==0 || mCurScrollY==mViewWidth;
        }
    }


    /**
     * Carries one clip's editing state between the popup and this layout. The outer class reads
     * its private fields directly.
     */
    public static class InflexionBean implements Serializable {
        private Object mAudioObject;
        private ExtraPopup.InflexionListener mOnInflexionListener;
        private OnEditPopListener mOnEditPopListener;
        private String name;
        private int volume;
        private float pitchshift;
        private FrameSlideListener mSetPlayerChange;

        private Runnable cancelRunnable, confirmRunnable;

        private long startTime;
        private long endTime;
        private long playoffTime;
        private long startTimeToSelf;
        private long during;

        private byte[] waveByte;

        public InflexionBean(Object audioObject, OnEditPopListener onInflexionListener, long startTime, long endTime, FrameSlideListener setPlayerChange) {
            mAudioObject = audioObject;
            mOnEditPopListener = onInflexionListener;
            this.startTime = startTime;
            this.endTime = endTime;
            // The constructor casts the audio object to BaseAudioBean for playoffTime before the
            // instanceof check below.
            this.playoffTime = ((BaseAudioBean) audioObject).getPlayOffsetTime();
            mSetPlayerChange = setPlayerChange;
            // Clip length in player time; the scroller uses it to map scroll offsets to seek
            // positions.
            this.during = endTime - startTime;
            if (audioObject instanceof BaseAudioBean) {
                startTimeToSelf = ((BaseAudioBean) audioObject).getPlayOffsetTime();
            }
        }

        public Object getAudioObject() {
            return mAudioObject;
        }

        public float getPitchshift() {
            return pitchshift;
        }

        public int getVolume() {
            return volume;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public FrameSlideListener getSetPlayerChange() {
            return mSetPlayerChange;
        }

        public long getDuring() {
            return during;
        }
    }
    public long playoffTime;

    /**
     * Draws the wave bitmap clipped to a rounded rectangle, shades the part left of the scroll
     * position and overlays mark dots. A click near a dot removes it.
     */
    public static class WaveView extends View implements View.OnClickListener {
        /**
         * Size in pixels of the square mark bitmap, so a dot's diameter equals this value.
         */
        private static final int markRadius = DensityUtil.dp2px(MediaApplication.getInstance(), 5f);
        AudioWaveLinearLayout owner;
        private Bitmap waveBitmap;
        public int waveWidth, waveHeight;
        private Bitmap markBitmap;
        private List<Integer> pendingPoints;
        public List<Integer> markPoints;
        private Path clipPath = new Path();
        /**
         * Smooths bitmap scaling and edges while drawing the wave.
         */
        private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        private Paint shadePaint = new Paint();
        private int cornerRadius;
        private Rect clipRect = new Rect();
        private HorizontalScrollView scrollView;

        public WaveView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            cornerRadius = Tools.dip2px(context, 4f);
            shadePaint.setColor(0x0);
            clipRect.left = 0;
            clipRect.top = 0;
            // The height is 0 this early; setWaveBitmap replaces the bottom with the bitmap
            // height.
            clipRect.bottom = getHeight();
            // The oval fills the whole square bitmap; the second setColor overrides the first, so
            // dots use 0xFFFA323C.
            markBitmap = Bitmap.createBitmap(markRadius, markRadius, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColor(Color.BLUE);
            paint.setColor(0xFFFA323C);
            Canvas cv = new Canvas(markBitmap);
            cv.drawOval(0, 0, markRadius, markRadius, paint);
        }

        public void setPoints(List<Integer> points) {
            markPoints = points;
        }

        public void setHorizontalScrollView(HorizontalScrollView hsv) {
            scrollView = hsv;
        }

        public Bitmap getWaveBitmap() {
            return waveBitmap;
        }

        public void setWaveBitmap(Bitmap bitmap) {
            this.waveBitmap = bitmap;
            // Layout and clip work happen only when the bitmap's size differs from the last one,
            // so redrawing the same size just swaps the bitmap.
            if (this.waveBitmap != null && (waveWidth != waveBitmap.getWidth() || waveHeight != waveBitmap.getHeight())) {
                waveWidth = waveBitmap.getWidth();
                CourseLogger.log("dev02", "190508a-AudioWaveLinearLayout-setWaveBitmap-lastWaveBitmapWidth->" + waveWidth);
                //图片宽高变化时才重新计算
                owner.resetWave();
                waveHeight = waveBitmap.getHeight();
                clipRect.bottom = waveHeight;
                // The rounded rectangle is added to clipPath, which is reused for every later
                // draw.
                clipPath.addRoundRect(0, 0, waveBitmap.getWidth(), waveBitmap.getHeight(), cornerRadius, cornerRadius, Path.Direction.CW);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.width = waveWidth;
                setLayoutParams(params);
                requestLayout();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (waveBitmap != null) {
                canvas.save();
                canvas.setDrawFilter(drawFilter);
                canvas.clipPath(clipPath);
                canvas.drawBitmap(waveBitmap, 0, 0, null);
                // The shade spans from x 0 to the scroll offset, i.e. the part of the wave already
                // played or scrolled past.
                clipRect.right = scrollView.getScrollX();
                canvas.drawRect(clipRect, shadePaint);
                canvas.restore();
            }
            if (markPoints != null) {
                for (int point : markPoints) {
                    // Subtracting half the radius centres the dot on its x position; dots lying
                    // wholly left of 0 are not drawn.
                    int pointx = point - markRadius / 2;
                    if (pointx + markRadius > 0)
                        //声浪标记点位置
                        canvas.drawBitmap(markBitmap, pointx, getHeight() - markRadius - 12 * MediaApplication.getInstance().getResources().getDisplayMetrics().density, null);
                }
            }
        }

        /**
         * Adds the current scrollX as a mark, which is the wave x under the mid-screen playhead
         * given the half-screen padding.
         */
        public void addMarkAtScroll() {
            if (markPoints == null) markPoints = new ArrayList<>();
            markPoints.add(scrollView.getScrollX());
            if(scrollView instanceof MHorizontalScrollView) {
                Logger2.info("AudioWave", "startTime " + ((MHorizontalScrollView) scrollView).inflexionBean.startTime);
                Logger2.info("AudioWave", "endTime " + ((MHorizontalScrollView) scrollView).inflexionBean.endTime);
                Logger2.info("AudioWave", "width " + waveWidth);
                if(((MHorizontalScrollView) scrollView).inflexionBean.mAudioObject instanceof BaseAudioBean) {
                    ((BaseAudioBean) ((MHorizontalScrollView) scrollView).inflexionBean.mAudioObject).audioMarkPoints = markPoints;
                }
            }
        }

        private void sortPoints(List<Integer> points) {
            int count = points.size() / 2;
            while (true) {
                for (int i = 0; i < count; i++) {
                    int j = i;
                    while (true) {
                        int next = j + count;
                        if (next >= points.size()) {
                            break;
                        }
                        if (points.get(j) > points.get(next)) {
                            int tmp = points.get(j);
                            points.set(i, points.get(next));
                            points.set(next, tmp);
                        }
                        j = next;
                    }
                }
                if (count == 1) {
                    return;
                }
                count--;
            }
        }

        private int downX = 0, downY = 0;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Stores the down point for onClick, which runs later without coordinates.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                downX = (int) event.getX();
                downY = (int) event.getY();
            }
            return super.onTouchEvent(event);
        }

        @Override
        public void onClick(View v) {
            //点击标记点删除
            for (Integer point : markPoints) {
                // The box's left edge is clamped to the view, so dots near either edge stay
                // clickable; its top is the dot's top and its bottom is the scroller's height.
                int markleft = Math.min(Math.max(point - markRadius / 2, 0), getWidth() - markRadius);
                Rect markLocation = new Rect(markleft, getHeight() - markRadius, markRadius + markleft, scrollView.getHeight());
                // 15 extra pixels on every side give a larger touch target than the dot itself.
                markLocation.left -= 15;
                markLocation.right += 15;
                markLocation.top -= 15;
                markLocation.bottom += 15;
                if (markLocation.contains(downX, downY)) {
                    // remove(Integer) removes by value, the first equal element, not by index.
                    markPoints.remove(point);
                    invalidate();
                    // Stops the loop at once, because continuing the for-each after a removal
                    // would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }
}
