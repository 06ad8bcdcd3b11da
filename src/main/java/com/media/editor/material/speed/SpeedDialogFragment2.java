/*
 * Speed panel for one audio item: it reads the audio bean from its arguments, lets the user pick a
 * speed on a horizontal scale, and previews the change live by writing the bean's speed and
 * notifying the editor context. Scale events from ScaleScrollListener set currentSpeed and call
 * refreshDuration, which recomputes the playback end time and redraws the waveform that
 * initWaveView loads asynchronously through WaveDataCallback. Playback positions arrive in
 * onTimeChanged and drive the wave scroller and the play button. Cancel calls restoreSpeed;
 * confirm calls confirmSpeed, which rescales the bean's end time, offsets and any record subtitles
 * by originalSpeed/currentSpeed.
 */
package com.media.editor.material.speed;

import android.content.Context;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.slow.AudioWaveView;
import com.media.editor.material.audio.slow.WaveHorizontalScrollView;
import com.media.editor.material.helper.FragmentSwitchHelper;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.view.scaleview.HorizontalScaleScrollView;
import com.qihoo.qme.biz.AudioWaveLoader;
import com.qihoo.qme.wave.WavePainter;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.media;
import com.qihoo.qmev3.deferred.BufferUtils;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhVideo;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 变速
 */
public class SpeedDialogFragment2 extends Fragment implements KeyEventListener, TimeListener, ConfigsCallback {

    public final static String TAG = "SpeedDialogFragment";
    /**
     * 当前剪切时间段总时长
     */
    private TextView durationText;
    private String durationTitle = ResourceUtil.getString(R.string.adjust_duration);
    private static final String DATA_KEY = "data";
    private BaseAudioBean audioBean;
    private TitleBarHolder titleBar;
    TextView normalTab;
    TextView toneTab;
    HorizontalScaleScrollView speedScale;
    EditFragment editorFragment;
    private FrameSlideListener frameSlide;
    private int pendingIndex = -1;
    /**
     * Speed the audio had when the panel opened; every rescale multiplies by this and divides by
     * currentSpeed, so it must stay the speed that the bean's stored times were measured at.
     */
    private double originalSpeed = 1.0;
    /**
     * Speed under preview; refreshDuration writes it into the bean straight away, so a cancel has
     * to put originalSpeed back.
     */
    double currentSpeed =1.0;
    private long pendingTime = 0;
    private long dragStartTime = 0;
    /**
     * Set from the bean type in onViewCreated: 2 for record, 3 for video voice, 1 for sound, -1
     * otherwise; it selects subtitle rescaling and the statistics type.
     */
    private int fragmentType = -1;
    /**
     * False until onViewCreated finishes; scrollToCurrentSpeed waits longer while it is false.
     */
    private boolean isReady = false;
    private SpeedChangeListener speedListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * Speeds at the scale's labelled ticks, parallel to speedLabels; the scale has countPer ticks
     * between neighbours, so positions run from 0 to (length-1)*countPer.
     */
    double[] speedSteps = new double[]{0.25, 0.5, 1.0, 2.0, 4.0};
    private String[] speedLabels = new String[]{"1/4x", "1/2x", "1x", "2x", "4x"};
    FragmentSwitchHelper popupHelper;
    private RelativeLayout containerLayout;
    private RelativeLayout clockBar;
    private TextView hintText;

    /**
     * Bean start time in ms; the play window runs from startTime to endTime, and endTime is only
     * assigned in refreshDuration.
     */
    long startTime;
    long endTime;
    /**
     * Upper bound for endTime, set by the caller; a speed that would stretch the audio past it is
     * shown and drawn cut off at this point.
     */
    private long clipEndLimit;

    private WaveHorizontalScrollView waveScroll;
    private AudioWaveView waveView;
    AudioWaveLoader qmeClient;
    /**
     * Waveform buffer with two bytes per sample at 25 samples a second; it is allocated in
     * initWaveView and filled by WaveDataCallback.
     */
    byte[] waveBytes;
    private int[] waveSamples;
    /**
     * Horizontal pixels per wave sample; refreshWave recomputes it for the current speed.
     */
    private float framePixelWidth;
    private WavePainter waveRenderer;
    private Path wavePath = new Path();
    private Path waveLinePath = new Path();
    private float waveBaseHeight = Tools.dp2px(MediaApplication.getAppContext(), 44);
    float waveWidth;
    LottieAnimationView playerControl;

    /**
     * Last scale tick and drag flag seen by ScaleScrollListener, used to drop repeated events; -1
     * makes the first event count.
     */
    int lastScaleIndex = -1;
    boolean lastScaleDragging = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EditFragment.setSaveDraftVisible(false);
        PlayerLayoutControler.getInstance().hidePlayControlLayout();
        EditFragment.addOnKeyDownListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EditFragment.setSaveDraftVisible(true);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
        EditFragment.removeOnKeyDownListener(this);
    }

    public void setEditorFragment(EditFragment editorFragment) {
        this.editorFragment = editorFragment;
        this.frameSlide = editorFragment;
    }

    public void setClipEndLimit(long time) {
        clipEndLimit = time;
    }

    /**
     * 显示配置界面
     */
    public void showPanel(Fragment addToParent, int containerId) {
        // The helper is kept so that the cancel and confirm listeners can remove this panel;
        // without showPanel they skip removal.
        this.popupHelper = new FragmentSwitchHelper(addToParent);
        popupHelper.setContainerId(containerId);
        popupHelper.setFragment(this);
        popupHelper.show(true);

        if (editorFragment != null) {
            // Preview animation is turned off here and back on in onDestroyView.
            editorFragment.animatePreview(false);
        }
    }

    /**
     * Moves the scale to match currentSpeed by finding the step that contains it and converting
     * the fraction into ticks. Example with countPer 10 and speed 1.5: step 1.0 to 2.0 (i=2),
     * moveCount = 100*0.5/1.0 = 50, then 50*10/100 = 5, plus 2*10 gives tick 25. A speed outside
     * 0.25 to 4.0 matches no step, and no scroll is posted.
     */
    private void scrollToCurrentSpeed() {
        for(int i=0;i<speedSteps.length-1;++i){
            if(currentSpeed>=speedSteps[i]&&currentSpeed<=speedSteps[i+1]){
                // The percentage is truncated, so positions round down; a boundary speed such as
                // 1.0 matches the lower step at 100 percent and lands on the same tick as the
                // upper step at 0.
                int moveCount = (int)(100*(currentSpeed-speedSteps[i]) / (speedSteps[i+1]-speedSteps[i]));
                int countPer= speedScale.getCountPer();
                int fix = i *countPer;
                moveCount = moveCount*countPer/100;
                moveCount += fix;
                int delay = 100;
                // The first run comes from onViewCreated before isReady is set, so it waits 200
                // ms; runs after that wait 100 ms.
                if(!isReady){
                    delay = 200;
                }
                new Handler().postDelayed(new ScrollToPositionRunnable(this, moveCount), delay);
                break;
            }
        }
    }

    /**
     * Takes both the preview speed and the baseline speed from the bean, so a cancel without
     * changes leaves the speed as it was.
     */
    private void syncSpeedFromAudio() {
        if(audioBean != null) {
            currentSpeed = audioBean.dbSpeed;
            originalSpeed = currentSpeed;
            scrollToCurrentSpeed();
        }
    }


    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return ConfigUpdateVideoType.enumConfigSpeed;
    }

    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType updateVideoType) {
        if (updateVideoType == ConfigUpdateVideoType.enumConfigSpeed) {
            PlayerLayoutControler.getInstance().seekTo(0);
            PlayerLayoutControler.getInstance().dealStartPlay();
        }
    }

    /**
     * The bean travels as a Serializable argument under DATA_KEY and is read back in
     * onViewCreated.
     */
    public static SpeedDialogFragment2 newInstance(BaseAudioBean data) {
        Bundle args = new Bundle();
        args.putSerializable(DATA_KEY, data);
        SpeedDialogFragment2 fragment = new SpeedDialogFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_speed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Without arguments or a bean, audioBean stays null and fragmentType stays -1.
        if(getArguments() != null){
            audioBean = (BaseAudioBean)getArguments().getSerializable(DATA_KEY);
            if(audioBean != null){
                startTime = audioBean.getStartTime();
                if(audioBean.getType() == BaseAudioBean.TYPE_RECORD){
                    fragmentType = 2;
                }else if(audioBean.getType() == BaseAudioBean.TYPE_VIDEO_VOICE) {
                    fragmentType = 3;
                }else if(audioBean.getType() == BaseAudioBean.TYPE_SOUND){
                    fragmentType = 1;
                }
            }
        }
        normalTab = view.findViewById(R.id.tvNormal);
        toneTab = view.findViewById(R.id.tvTone);
        normalTab.setOnClickListener(new NormalTabClickListener(this));
        toneTab.setOnClickListener(new ToneTabClickListener(this));
        titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.speed));
        // Cancel restores the original speed; confirm commits currentSpeed.
        titleBar.getCancelButton().setOnClickListener(new ApplyClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new ConfirmClickListener(this));
        clockBar = view.findViewById(R.id.rl_clockbar);
        containerLayout = view.findViewById(R.id.rlContainer);
        durationText = view.findViewById(R.id.tv_duration);
        speedScale = view.findViewById(R.id.horizontalScale);
        containerLayout.setClickable(true);
        speedScale.setOnScrollTouchListener(new ScaleScrollListener(this));
        // The scale gets one label per entry in speedLabels, matching speedSteps index for index.
        List<String> speedNumbers = new ArrayList<>();
        for (int i = 0; i < speedLabels.length; i++) {
            speedNumbers.add(speedLabels[i]);
        }
        speedScale.setSpeedBar(speedNumbers);
        // The speed fields must hold the bean's speed before any scale event reaches
        // refreshDuration.
        syncSpeedFromAudio();
        FrameSlideListener slide = this.frameSlide;
        if (slide != null) {
            // Hands this fragment to the editor's frame-slide listener; onDestroyView and
            // confirmSpeed later pass null.
            slide.onFrameChanged(this);
        }
        initWaveView(view);
        isReady= true;
    }

    /**
     * Lays out the wave view with half-screen margins, so that at scroll 0 the wave's start sits
     * at the screen centre. Then it loads the audio's PCM range asynchronously; WaveDataCallback
     * copies it into waveBytes, and refreshWave draws it.
     */
    private void initWaveView(View rootView) {
        if (rootView == null) return;
        waveScroll = (WaveHorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView);
        waveView = (AudioWaveView) rootView.findViewById(R.id.audio_wave);
        playerControl = rootView.findViewById(R.id.player_control);
        waveScroll.setPlayerImageView(playerControl);
        waveView.setShowWarnAndCracking(false);
        waveView.setPer(1.0F);
        int mHalfScreenWidth = ScreenUtil.getScreenWidth(rootView.getContext()) / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        layoutParams.leftMargin = mHalfScreenWidth;
        layoutParams.rightMargin = mHalfScreenWidth;

        waveRenderer = new WavePainter(1);
        // 25 samples per second at 2dp each (5dp*10/25), which is 50dp per second of audio.
        framePixelWidth = Tools.dp2px(rootView.getContext(), 5.0F) * 10.0F / 25.0F;
        double originalSpeed = audioBean.dbSpeed;
        // Times here are scaled by the bean's speed. Example: offset 1000 ms, duration 4000 ms and
        // speed 1.0 give a range of 1000 to 5000 ms, so 4000/1000*25 = 100 samples and a 200-byte
        // buffer.
        long musicStartTimeInClip = (long) (audioBean.getPlayOffsetTime() * originalSpeed);
        long musicEndTimeInClip = (long) (audioBean.getDuration() * originalSpeed) + musicStartTimeInClip;
        int waveSampleCount = (int) ((musicEndTimeInClip - musicStartTimeInClip) / 1000.0f * 25);
        // Buffers are only allocated while null; a later call keeps the old size.
        if (waveBytes == null) {
            waveBytes = new byte[waveSampleCount * 2];
            waveSamples = new int[waveBytes.length];
        }
        if (qmeClient == null) {
            qmeClient = AudioWaveLoader.create(null, "SpeedDialogFragment");
        }
        media media = engine.create_media();
        media.set_uri(audioBean.getFilePath());
        media.load();
        long startFrame = QhVideo.ms_to_frame(musicStartTimeInClip, QhElement.FPS);
        long endFrame = QhVideo.ms_to_frame(musicEndTimeInClip, QhElement.FPS);
        // The range is converted from ms to frames at QhElement.FPS; the data arrives in
        // WaveDataCallback, not on this call.
        qmeClient.loadMediaRange(media, startFrame, endFrame)
                .then(new WaveDataCallback(this)).execute(null);

        try {
            ImageUtils.loadImage(rootView.getContext(), "file:///android_asset/images/videoedit_common_play.png", playerControl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerControl.setOnClickListener(new PlayClickListener(this));
        waveScroll.setWaveScrollListener(new WaveScrollListener(this));
    }

    /**
     * Pauses while playing. Otherwise it restarts from the wave's scroll position once the last
     * reported time has reached endTime, and resumes if not. currentPlayTime starts at
     * Long.MAX_VALUE, so a tap before any time report always takes the restart path.
     */
    final void togglePlay() {
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
            PlayerLayoutControler.getInstance().initLottie(false, playerControl);
            Log.d("mtest", " dealPlayer dealStartPause ");
        } else {
            if (currentPlayTime >= endTime) {
                playFromStart();
                PlayerLayoutControler.getInstance().setOldState(false);
                PlayerLayoutControler.getInstance().initLottie(true, playerControl);
                Log.d("mtest", " dealPlayer toBeginPlay ");
            } else {
                resumePlay();
                PlayerLayoutControler.getInstance().initLottie(true, playerControl);
                Log.d("mtest", " dealPlayer toPlay ");
            }
        }
    }

    private void playFromStart() {
        long start = computeScrollTime();
        PlayerLayoutControler.getInstance().seekTo(start);
        waveScroll.isUserScroll = false;
        PlayerLayoutControler.getInstance().dealStartPlay();
    }

    private void resumePlay() {
        waveScroll.isUserScroll = false;
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealPlay();
    }

    /**
     * Maps the wave scroll offset to a time in the play window: with startTime 1000, endTime 5000,
     * scrollX 150 and width 600, the ratio 0.25 gives 2000 ms. A ratio of 1 or more wraps back to
     * startTime.
     */
    long computeScrollTime() {
        float ratio = (float) waveScroll.getScrollX() / waveView.getWidth();
        long start = (long) (startTime + (endTime - startTime) * ratio);
        if (ratio >= 1) {
            start = startTime;
        }
        Log.d("mtest", "getCurStart: " + start);
        return start;
    }

    /**
     * Last position reported by onTimeChanged; Long.MAX_VALUE until the first report.
     */
    private long currentPlayTime = Long.MAX_VALUE;

    @Override
    public void onTimeChanged(long curTime) {
        Log.d("mtest", "onChange: lCurTime: " + curTime + " startTime: " + startTime + "  endTime: " + endTime+"  PlayerLayoutControler.getInstance().getCurState(): "+PlayerLayoutControler.getInstance().getCurState());
        // The sentinel is not stored in currentPlayTime, so togglePlay still sees the last real
        // position.
        if (curTime == -1000) { //-1000代表播放到最后了
            if (PlayerLayoutControler.getInstance().getCurState() == PlayerLayoutControler.PLAY_STATE.STARTED) {
                PlayerLayoutControler.getInstance().dealStartPause();
                PlayerLayoutControler.getInstance().initLottie(false, playerControl);
                Log.d("mtest", " onChange allStopMark  dealStartPause");
            } else {
                PlayerLayoutControler.getInstance().initLottie(false, playerControl);
                Log.d("mtest", " onChange allStopMark  seekTo startTime :" + startTime);
            }
        } else {
            currentPlayTime = curTime;
            // A position up to 40 ms before startTime still counts as inside the window.
            if (curTime + 40 < startTime || curTime >= endTime) {
                //播放到裁剪点
                PlayerLayoutControler.getInstance().dealStartPause();
                PlayerLayoutControler.getInstance().initLottie(false, playerControl);
                Log.d("mtest", " onChange lCurTime < startTime || lCurTime >= endTime  dealStartPause");
            }

            // With a window of 1000 to 5000 and time 3000, the ratio 0.5 scrolls to half the
            // wave's width; times outside the window give ratios below 0 or above 1.
            float ratio = 1.0f * (curTime - startTime) / (endTime - startTime);
            waveScroll.setPer(fractionToPixel(ratio));
        }

    }

    private int fractionToPixel(float fraction) {
        return (int) (fraction * waveView.getWidth());
    }


    /**
     * Undoes the live preview from refreshDuration by writing originalSpeed back; the false flag
     * matches the preview notifications, while confirmSpeed sends true.
     */
    final void restoreSpeed() {
        audioBean.dbSpeed  = originalSpeed;
        editor_context.getInstance().notifyAudioBean(audioBean, false);
    }

    /**
     * Commits currentSpeed and rescales the bean's timings by originalSpeed/currentSpeed: start 0,
     * end 8000 and a change from 1.0 to 2.0 give end 4000, and play offsets shrink the same way
     * while the start time is kept. Any exception is printed and skips the remaining steps.
     */
    final void confirmSpeed() {
        try {
            audioBean.dbSpeed = currentSpeed;
            {
                long startTime = audioBean.getStartTime();
                // Unlike refreshDuration, this end time is not capped at clipEndLimit.
                long endTime = (long) (startTime + (audioBean.getEndTime() - startTime) * originalSpeed / currentSpeed);
                audioBean.setEndTime(endTime);
                long playOffsetTime = (long) (audioBean.getPlayOffsetTime() * originalSpeed / currentSpeed);
                audioBean.setPlayOffsetTime(playOffsetTime);
                long playOffSetEndTime = (long) (audioBean.getPlayOffSetEndTime() * originalSpeed / currentSpeed);
                audioBean.setPlayOffSetEndTime(playOffSetEndTime);
                if (fragmentType == 2) {
                    updateSubtitleTimes();
                }
            }
            editor_context.getInstance().notifyAudioBean(audioBean,true);
            Log.d("mtest","dealConfirm startT: "+audioBean.getStartTime()+"  endT: "+audioBean.getEndTime());
            FrameSlideListener slide = frameSlide;
            if (slide != null) {
                slide.onFrameChanged(null);
            }
            speedListener.onSpeedChanged(0, 0, false);

            // Statistics run in their own try, so a failure there is only printed. Types 3, 7 and
            // 4 go with fragmentType 2, 3 and 1, and nothing is sent in the overseas build.
            try {
                HashMap<String, String> eventInfo = new HashMap<>();
                eventInfo.put("mode", "0");
                if (fragmentType == 2) {
                    eventInfo.put("type", "3");
                } else if (fragmentType == 3) {
                    eventInfo.put("type", "7");
                } else if (fragmentType == 1) {
                    eventInfo.put("type", "4");
                }
                eventInfo.put("speed", "" + currentSpeed);

                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_audio_speed_confirm", eventInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For record audio, moves each linked subtitle sticker by the same ratio: a subtitle at 2000
     * to 3000 ms becomes 1000 to 1500 ms when going from 1.0x to 2.0x. Stickers that are missing
     * or of another type are skipped, and a null or empty id list does nothing.
     */
    private void updateSubtitleTimes() {
        if (audioBean != null) {
            if (audioBean.getXfSubtitleVoiceTransfer() != null) {
                if (audioBean.getXfSubtitleVoiceTransfer().stickerIds == null) return;
                List<Integer> newStickerIds = audioBean.getXfSubtitleVoiceTransfer().stickerIds;
                if (newStickerIds != null && newStickerIds.size() != 0) {
                    // The transfer object's speed follows the bean, which confirmSpeed has already
                    // set to currentSpeed.
                    audioBean.getXfSubtitleVoiceTransfer().dbSpeed = audioBean.dbSpeed;
                    for (int i = 0; i < newStickerIds.size(); i++) {
                        BaseSticker baseSticker = editor_context.getInstance().getSticker(newStickerIds.get(i));
                        if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                            long lStartTimeInClip = ((XunfeiSubtitleSticker) baseSticker).lStartTimeInClip;
                            long lEndTimeInClip = ((XunfeiSubtitleSticker) baseSticker).lEndTimeInClip;
                            lStartTimeInClip = (long) (lStartTimeInClip * originalSpeed / currentSpeed);
                            lEndTimeInClip = (long) (lEndTimeInClip * originalSpeed / currentSpeed);
                            ((XunfeiSubtitleSticker) baseSticker).lStartTimeInClip = lStartTimeInClip;
                            ((XunfeiSubtitleSticker) baseSticker).lEndTimeInClip = lEndTimeInClip;
                        }
                    }
                }
            }
        }
    }


    public void setSpeedListener(SpeedChangeListener speedListener) {
        this.speedListener = speedListener;
    }

    /**
     * Live preview for each scale change: shows the stretched duration, writes currentSpeed into
     * the bean with a non-final notification, and recomputes the endTime used by playback.
     * Example: duration 6000 ms at original 1.0 and current 1.5 shows 4000 ms.
     */
    final void refreshDuration() {
        if (audioBean != null) {
            Long d = (long) (audioBean.getDuration() * originalSpeed / currentSpeed);
            String durationTime = TimeFormatUtils.formatHmsMillis(d);
            durationText.setText(durationTitle + durationTime);
            audioBean.dbSpeed = currentSpeed;
            editor_context.getInstance().notifyAudioBean(audioBean, false);
            Log.d("mtest", "mSpeed: " + currentSpeed);
            long startTime = audioBean.getStartTime();
            // If the stretched end passes clipEndLimit, it is capped there and the label shows the
            // capped length instead.
            endTime = (long) (startTime + (audioBean.getEndTime() - startTime) * originalSpeed / currentSpeed);
            if (endTime > clipEndLimit) {
                endTime = clipEndLimit;
                String durationValue = TimeFormatUtils.formatHmsMillis(endTime - this.startTime);
                durationText.setText(durationTitle + durationValue);
            }

            refreshWave();
        }
    }

    /**
     * Redraws the waveform for currentSpeed. The pixel width reduces to base/currentSpeed
     * truncated to whole pixels: with a base of 6 px and speed 4.0, 6/4 = 1.5 becomes 1.
     */
    final void refreshWave() {
        framePixelWidth = Tools.dp2px(MediaApplication.getAppContext(), 5.0F) * 10.0F / 25.0F;
        framePixelWidth = (float) (1 / originalSpeed) * framePixelWidth;
        framePixelWidth = (long) (framePixelWidth * originalSpeed / currentSpeed);
        long startTime = audioBean.getStartTime();
        long endTime = (long) (startTime + (audioBean.getEndTime() - startTime) * originalSpeed / currentSpeed);
        // When the stretched end passes clipEndLimit, only the share that fits is drawn: 100
        // samples with start 0, end 8000 and limit 6000 give 75 samples in a 150-byte buffer
        // filled through BufferUtils.copyInto.
        if (endTime > clipEndLimit) {
            int newSize = (int) ((waveBytes.length / 2 * (1f * (clipEndLimit - startTime) / (endTime - startTime))));
            byte[] newBytes = new byte[newSize * 2];
            int[] newSamples = new int[newSize * 2];
            BufferUtils.copyInto(newBytes, waveBytes);
            // Width is sample count times pixels per sample, with two bytes per sample.
            waveWidth = (newBytes.length * framePixelWidth / 2f);
            waveRenderer.drawRealMapped(newBytes, newSamples, wavePath, waveLinePath, waveBaseHeight, framePixelWidth);
            waveView.updateWaveWidth((int) waveWidth);
            waveView.setWaveData(wavePath, waveLinePath, framePixelWidth, newBytes, newSamples, waveScroll, true);
            waveView.invalidate();
        } else {
            waveWidth = (waveBytes.length * framePixelWidth / 2f);
            waveRenderer.drawRealMapped(waveBytes, waveSamples, wavePath, waveLinePath, waveBaseHeight, framePixelWidth);
            waveView.updateWaveWidth((int) waveWidth);
            waveView.setWaveData(wavePath, waveLinePath, framePixelWidth, waveBytes, waveSamples, waveScroll, true);
            waveView.invalidate();
        }
    }

    /**
     * Stops the wave loader's playback and queues RenderDoneCallback on the UI schedule; it does
     * nothing if initWaveView never created the loader.
     */
    public void startRender() {
        if (qmeClient != null) {
            DeferredTask<Void> task = qmeClient.stopPlayback();
            task.thenOn(Schedule.UI, new RenderDoneCallback(this));
            task.execute(null);
        }
    }

    @Override
    public void onDestroyView() {
        // Reverses what showPanel and onViewCreated set up: preview animation back on, frame-slide
        // listener cleared, wave playback stopped and the player paused.
        super.onDestroyView();
        if (editorFragment != null) {
            editorFragment.animatePreview(true);
        }
        FrameSlideListener slide = frameSlide;
        if (slide != null) {
            slide.onFrameChanged(null);
        }
        startRender();
        PlayerLayoutControler.getInstance().dealStartPause();

    }

    /**
     * 点击返回
     *
     * @param keyCode
     * @param keyEvent
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent keyEvent) {
        // Every key press is reported as handled while the panel is attached; onDetach unregisters
        // the listener.
        return true;
    }

    @Override
    public boolean OnKeyUp(int i, KeyEvent keyEvent) {
        return true;
    }

    @Override
    public void onVideoStoped() {

    }

    @Override
    public void onVideoUpdated() {

    }

    /**
     * confirmSpeed calls onSpeedChanged with start 0, speed 0 and isDrag false after committing
     * the bean.
     */
    public interface SpeedChangeListener {
        void onSpeedChanged(long startTime, double speed, boolean isDrag);
    }

}
