/*
 * Trims one audio bean by scrolling its waveform strip, with a time ruler, and previews the result
 * on the shared PlayerLayoutControler. The bean must be set through newInstance or setAudioBean
 * before onViewCreated, which reads it at once. Scrolling pauses playback and returns the seek
 * marker to the clip start. When scrolling comes to rest, the scroll position is turned into a
 * play offset on the bean and pushed to AudioBeanManager. saveAndClose writes playOffset back onto
 * the bean, updates the manager, dismisses, and detaches the temporary preview listener that
 * bindPreviewListener installed.
 */
package com.media.editor.material.audio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.SlideScrollListener;
import com.media.editor.view.frameslide.CutMusicSlideView;
import com.media.editor.view.frameslide.NewTimeSlideView;
import com.media.editor.widget.SlowScrollView;

import common.logger.Logger2;

public class AudioCutDialog extends BaseEditFragment implements SlideScrollListener, SlowScrollView.ScrollStateListener {

    public static final String TAG2 = "AudioCutDialogFragment";
    private static final String DATA_KEY = "data";
    /**
     * Backs both setHeight and setContainerId, so the height and the container id share this one
     * value.
     */
    private int position;

    @Override
    public void setHeight(int height) {
        position = height;
    }

    @Override
    public int getHeight() {
        return position;
    }

    public static AudioCutDialog newInstance(BaseAudioBean audioBean) {

        AudioCutDialog fragment = new AudioCutDialog();
        fragment.setAudioBean(audioBean);
        return fragment;
    }

    public void setAudioBean(BaseAudioBean audioBean) {
        this.audioBean = audioBean;
        // Snapshot of the bean's offset when it is attached; saveAndClose writes this field back
        // onto the bean. A null bean throws a NullPointerException here.
        playOffset = this.audioBean.getPlayOffsetTime();
    }

    public void setContainerId(int id) {
        setHeight(id);
    }

    public void showFragment(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void setFinishCallback(Runnable callback) {
        finishCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_cut_dialog_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The old-state flag stays true while the dialog is open. saveAndClose, refreshPlayerState
        // and the play branch of togglePlayPause set it back to false.
        PlayerLayoutControler.getInstance().setOldState(true);

        titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.jie_xuan));
        editor_context.getInstance().muteAllExcept(audioBean);

        titleBar.getCancelButton().setOnClickListener(new CutCancelClickListener(this));

        titleBar.getConfirmButton().setOnClickListener(new MusicConfirmClickListener(this));

        slidePanel = (SlideHorizontalScrollView) view.findViewById(R.id.slidepanel);
        slideView = (CutMusicSlideView) view.findViewById(R.id.slideview);
        slideView.setSlideFrame(this);
        slideView.setHighlighted(true);
        slideView.setAudioData(audioBean);

        timeView = (NewTimeSlideView) view.findViewById(R.id.timeview);
        // The ruler uses the strip's data controller, so both views map pixels to times in the
        // same way.
        timeView.setDataController(slideView.getDataController());
        timeView.setSimpleMode(true);

        // The panel drives both bound views, and it reports scroll state to onScrollChanged and
        // scroll offsets to onSlideScrollChanged.
        slidePanel.setScrollViewStateChange(this);
        slidePanel.bindView(slideView);
        slidePanel.setSlideScrollListener(this);
        slidePanel.bindView(timeView);

        this.playerControl = (LottieAnimationView) view.findViewById(R.id.player_control);

        // If the play icon fails to load, the error is only printed and the dialog still opens.
        try {
            ImageUtils.loadImage(getContext(), "file:///android_asset/images/videoedit_common_play.png", playerControl);
        } catch (Exception e) {
            e.printStackTrace();

        }
        playerControl.setOnClickListener(new ClearMarkClickListener(this));

        slidePanel.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        bindPreviewListener();
        // View.scrollTo reports a change only when the position differs, so stepping to 1 and back
        // to 0 makes the panel report a scroll even though it already sits at 0.
        slidePanel.scrollTo(1, 0);
        slidePanel.scrollTo(0, 0);
        // The player and the strip's seek marker both begin at the clip's start time.
        PlayerLayoutControler.getInstance().seekTo(audioBean.getStartTime());
        updateSeekPos(audioBean.getStartTime());
    }

    final void saveAndClose() {
        // Order matters: the bean is refreshed and its offset restored before the manager update,
        // and the player state is cleared only after dismissal.
        editor_context.getInstance().refreshAllItems(audioBean);
        audioBean.setPlayOffsetTime(playOffset);

        AudioBeanManager.getInstance().updateAudio(audioBean);
        dismiss();

        PlayerLayoutControler.getInstance().setOldState(false);
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(null);
    }

    public void resizeSlideView(int width) {

        ViewGroup.LayoutParams params = slideView.getLayoutParams();
        // The strip gets a margin of viewWidth / boundDivisor on each side and is never narrower
        // than the panel. For example, width 1000, viewWidth 1080 and divisor 4 give 1000 + 2 *
        // 270 = 1540, raised to 1600 if the panel measures 1600.
        params.width = width + 2 * slideView.viewWidth / CutMusicSlideView.boundDivisor;
        params.width = Math.max(params.width, slidePanel.getMeasuredWidth());

        if (slideView != null) {
            slideView.requestLayout();
        }

        if (timeView != null) {
            timeView.requestLayout();
        }
    }

    @Override
    public void onPointerDown(MotionEvent event) {
    }

    @Override
    public void onPointerUp(MotionEvent event) {
    }

    @Override
    public void onPointerMove(MotionEvent event) {
    }

    @Override
    public void onSlideScrollChanged(int offsetX, int offsetY, int sdx) {

        PlayerLayoutControler.getInstance().pauseByTouch();
        resetSeekToStart();

        if (PlayerLayoutControler.getInstance().mbPausingByDrag || !PlayerLayoutControler.getInstance().isPlaying()) {
            long currentPos = audioBean.getStartTime();
            PlayerLayoutControler.getInstance().seekTo(currentPos);
        }
        PlayerLayoutControler.getInstance().initLottie(false, playerControl);

    }

    public void bindPreviewListener() {

        // Replaces any earlier temporary preview listener; saveAndClose removes it again by
        // passing null.
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(new PreviewListener(this));
    }

    public void onPlayStateChanged() {

        // The check skips repeated reports of the same state. Because playState is static, the
        // last state seen is shared by every instance of this dialog.
        if (playState == PlayerLayoutControler.getInstance().getCurState()) {
            return;
        }
        playState = PlayerLayoutControler.getInstance().getCurState();
        // Posting to a main-looper Handler runs the icon refresh on the UI thread, whatever thread
        // reports the change.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new StateChangeRunnable(this));
    }

    final void refreshPlayerState() {
        Logger2.debug("mtest", "  changePalyerState ");
        PlayerLayoutControler.getInstance().setOldState(false);
        // The icon is drawn from the player's actual state, not from the cached playState.
        PlayerLayoutControler.getInstance().initLottie(PlayerLayoutControler.getInstance().isPlaying(), playerControl);
    }

    private void updateSeekPos(long seekPos) {
        if (slideView != null)
            slideView.setSeekPos(seekPos);

    }

    private void resetSeekToStart() {
        if (slideView != null)
            slideView.setSeekPos(audioBean.getStartTime());
    }

    static PlayerLayoutControler.PLAY_STATE playState = PlayerLayoutControler.PLAY_STATE.IDLE;

    /**
     * Toggles from the player's live state. Pausing shows the play icon; starting also clears the
     * old-state flag and shows the playing animation.
     */
    final void togglePlayPause() {
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            Logger2.debug("mtest", " dealPlayer dealStartPause ");
            PlayerLayoutControler.getInstance().dealStartPause();
            PlayerLayoutControler.getInstance().initLottie(false, playerControl);
        } else {
            Logger2.debug("mtest", " dealPlayer ");
            PlayerLayoutControler.getInstance().dealStartPlay();
            PlayerLayoutControler.getInstance().setOldState(false);
            PlayerLayoutControler.getInstance().initLottie(true, playerControl);
        }
    }

    private void pauseAtEnd(long currentPos) {

        // Pauses once the position reaches the clip end. For example, start 2000 and duration 5000
        // pause at any position of 7000 or more, and only while playing.
        if (PlayerLayoutControler.getInstance().isPlaying() &&
                currentPos >= audioBean.getStartTime() + audioBean.getDuration()) {

            PlayerLayoutControler.getInstance().pause();
            PlayerLayoutControler.getInstance().initLottie(false, playerControl);
            Logger2.debug("mtest", " dealPlayEnd  pause");
        }

    }

    SlideHorizontalScrollView slidePanel;
    private LottieAnimationView playerControl;
    BaseAudioBean audioBean;
    NewTimeSlideView timeView;
    CutMusicSlideView slideView;

    Runnable finishCallback;
    /**
     * Offset in the same time units the data controller produces; set from the bean in
     * setAudioBean.
     */
    long playOffset = 0;

    private TitleBarHolder titleBar;

    @Override
    public void onScrollChanged(SlowScrollView.ScrollType priState) {

        // Only the IDLE state commits the offset, so the bean and manager are updated once per
        // gesture rather than on every scroll step.
        switch (priState) {
            case IDLE:
                // scrollOffset is a pixel position; positionToTime turns it into the audio's play
                // offset.
                long scrollOffset = slideView.getDataController().positionToTime(slideView.scrollOffset);
                audioBean.setPlayOffsetTime(scrollOffset);
                AudioBeanManager.getInstance().updateAudio(audioBean);
                PlayerLayoutControler.getInstance().seekTo(audioBean.getStartTime());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {

        // Every key-up saves and closes, whatever the key code, and returning true consumes the
        // event.
        saveAndClose();

        dismiss();

        return true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Pausing here stops preview playback when the dialog is destroyed by any route other than
        // the save path.
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().pause();
        }
    }
}
