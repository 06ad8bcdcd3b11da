/*
 * Hosts a horizontally scrolling frame strip for one media clip and keeps it in step with the
 * shared PlayerLayoutControler player. loadClip builds a ClipInfo from MediaData, starts loading
 * the thumbnail and binds a one-entry timeline to the slide view. Scrolling while paused seeks the
 * player to the matching time, and playback progress goes through a main-looper handler that
 * scrolls the strip. Strip positions are relative to the clip, and beginOffset converts them to
 * player time. Play-state changes go through the same handler to swap the play and pause icons.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.FileNameHelper;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.SlideScrollListener;
import com.media.editor.view.frameslide.VisualEffectVideoSlideView;

import common.logger.Logger;

import java.io.File;
import java.util.TreeMap;

public class SlideFragment extends Fragment implements SlideScrollListener {
    /**
     * Parent directory for the per-clip frame caches. loadClip reads it, so set it before loading
     * a clip.
     */
    public static String saveDirectory;
    /**
     * Static, so every instance shares the last seen player state. onPlayStateChanged posts an
     * icon refresh only when the state differs from this value.
     */
    static PlayerLayoutControler.PLAY_STATE playState = PlayerLayoutControler.PLAY_STATE.IDLE;
    SlideHorizontalScrollView scrollView;
    VisualEffectVideoSlideView slideView;
    Context context;

    /**
     * Must stay equal to the case SlideMessageHandler uses to refresh the play icon.
     */
    private final int refreshWhat = 200;
    private ImageView playButton;

    // 时间轴信息
    ClipInfo clipInfo = null;

    private MediaData mediaData = null;

    /**
     * Player time of the clip start. It is added to strip positions when seeking and subtracted
     * when scrolling to a player time.
     */
    private long beginOffset; // 开始时间
    /**
     * Set by setPendingPlay and cleared at the start of every dealPlayer call. This class only
     * stores it for callers of isPendingPlay.
     */
    private boolean pendingPlay = false;
    private Handler uiHandler;

    public SlideFragment() {
        // The handler is bound to the main looper, so messages posted from player callbacks touch
        // views on the UI thread.
        uiHandler = new SlideMessageHandler(this, Looper.getMainLooper());
    }

    /**
     * Deletes only the direct entries and keeps the directory itself. File.delete fails on a
     * subdirectory that still has contents. A null, missing or unlistable directory is ignored.
     */
    public static void clearDirectory(File cacheDir) {
        if (cacheDir == null || !cacheDir.exists()) {
            return;
        }
        String[] files = cacheDir.list();
        if (files == null) return;
        for (int i = 0; i < files.length; i++) {
            File file = new File(cacheDir, files[i]);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Measures with unspecified specs, so the view reports its natural size, returned as width
     * then height.
     */
    public int[] measureView(View v) {
        int[] ints = new int[2];
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ints[0] = v.getMeasuredWidth();
        ints[1] = v.getMeasuredHeight();
        return ints;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ve_axis, container, false);
        View playBar = rootView.findViewById(R.id.slidepanel);
        if (playBar != null) {
            measureView(playBar);
        }
        playButton = (ImageView) rootView.findViewById(R.id.player_control);
        playButton.setOnClickListener(new PlayButtonClickListener(this));
        // Falls back to the application context when setContext was not called before the view was
        // built.
        if (context == null) {
            context = MediaApplication.getInstance();
        }
        return rootView;
    }

    /**
     * With snap true, it seeks to beginOffset and plays. Otherwise a playing player is paused, and
     * a stopped one restarts from beginOffset if the strip position has reached the clip length,
     * or resumes where it is if not. Example: beginTime 1000 and endTime 6000 give a length of
     * 5000, so position 5000 restarts and 4200 resumes.
     */
    public void dealPlayer(boolean snap) {
        pendingPlay = false;
        if (snap) {
            seekAndPlay(); // 定位到开头并播放
            CourseLogger.log("wjw02", "InflexionContentLinear--dealPlayer--01->");
            return;
        }
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            PlayerLayoutControler.getInstance().dealStartPause();
            playButton.setImageResource(R.drawable.inflexion_play);
            CourseLogger.log("wjw02", "InflexionContentLinear--dealPlayer--02->");
        } else if (mediaData != null && slideView != null && slideView.getDataController() != null && playButton != null) {
            long position = slideView.getDataController().getPosition();
            if (position >= (mediaData.endTime - mediaData.beginTime)) {
                seekAndPlay();
                CourseLogger.log("wjw02", "InflexionContentLinear--dealPlayer--03->");
            } else {
                startPlayback();
                playButton.setImageResource(R.drawable.inflexion_pause);
                CourseLogger.log("wjw02", "InflexionContentLinear--dealPlayer--04->");
            }
        }
    }

    /**
     * Sets the play icon without checking the player's state afterwards.
     */
    public void pausePlayback() {
        PlayerLayoutControler.getInstance().dealStartPause();
        playButton.setImageResource(R.drawable.inflexion_play);
    }

    final void updatePlayIcon() {
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            playButton.setImageResource(R.drawable.inflexion_pause);
        } else {
            playButton.setImageResource(R.drawable.inflexion_play);
        }
    }

    private void startPlayback() {
        PlayerLayoutControler.getInstance().clearSeekVector();
        PlayerLayoutControler.getInstance().dealStartPlay();
    }

    /**
     * Restarts from the clip start in player time, not from zero.
     */
    private void seekAndPlay() {
        PlayerLayoutControler.getInstance().seekTo(beginOffset);
        startPlayback();
        playButton.setImageResource(R.drawable.inflexion_pause);
    }

    /**
     * Null data is ignored and the previous clip stays in place. Trim times start equal to the
     * clip's begin and end times, and crop times come from the media data.
     */
    public void loadClip(MediaData data, long startMillis) {
        if (data == null) {
            return;
        }
        mediaData = data;
        beginOffset = startMillis;

        ClipInfo info = new ClipInfo();
        info.isImage = data.type == MediaData.TYPE_IMAGE;
        info.rotation = 0;
        info.height = data.frame_height;
        info.width = data.frame_width;
        info.originHeight = info.height;
        info.originWidth = info.width;
        info.filePath = data.path;
        info.lStartTime = data.beginTime;
        info.lEndTime = data.endTime;
        info.lTrimStartTime = info.lStartTime;
        info.lTrimEndTime = info.lEndTime;
        info.lStartCropTime = data.beginCropTime;
        info.lEndCropTime = data.endCropTime;
        info.sourcePath = data.path;

        // The cache name combines the source path with the current time, so reloading the same
        // file usually gets a new directory.
        info.cacheDir = saveDirectory + "/" + FileNameHelper.uniqueName(data.path + System.currentTimeMillis());
        info.mlstEffect = data.mlstEffect;

        File outFile = new File(info.cacheDir);
        if (!outFile.exists()) {
            outFile.mkdir();
        } else {
            info.cacheDir = saveDirectory + "/" + FileNameHelper.uniqueName(data.path + System.currentTimeMillis() + System.currentTimeMillis());
            FrameCleanupThread cleanup = new FrameCleanupThread(this);
            cleanup.setFile(outFile).start();
        }

        // Thumbnail size is 250 pixels high with the width kept in proportion. Example: a
        // 1920x1080 frame gives 1920*250/1080 = 444 after integer division, so 444x250. A zero
        // height gives 175x175.
        int outH = 250;
        int outW = 175;
        if (info.height != 0) {
            outW = info.width * 250 / info.height;
        } else {
            outH = 175;
        }
        info.width = outW;
        info.height = outH;

        // Loading runs asynchronously. ThumbnailReadyCallback stores the bitmap in this same
        // ClipInfo, so the timeline sees it once it is ready.
        ImageUtils.loadBitmapCallback(context, info.filePath, new ThumbnailReadyCallback(this, info));

        clipInfo = info;
        // The strip always holds exactly one clip, keyed at 0.
        TreeMap<Integer, ClipInfo> timeline = new TreeMap<Integer, ClipInfo>();
        timeline.put(0, clipInfo);

        scrollToPosition(0);

        // Before onViewCreated, slideView is null. SlideLayoutListener then binds the stored
        // clipInfo after the first layout.
        if (slideView != null) {
            slideView.bindTimeline(timeline);
            slideView.updateFragmentWidth();
            slideView.invalidate();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.log("Slide ", "Fragment_FrameSlide  onViewCreated");

        // Order matters: the slide view needs its scroll view before refreshFrames, and this
        // fragment becomes the scroll listener so that scrolling drives seeks.
        scrollView = (SlideHorizontalScrollView) view.findViewById(R.id.slidepanel);
        slideView = (VisualEffectVideoSlideView) view.findViewById(R.id.slideview);
        slideView.setScrollView(scrollView);
        slideView.setHostFragment(this);
        slideView.refreshFrames();
        slideView.setOnClickListener(slideView);
        scrollView.bindView(slideView);
        scrollView.setSlideScrollListener(this);

        // Frame setup and the viewport width need measured sizes, so they wait for the first
        // global layout.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new SlideLayoutListener(this));

        // scrollTo does nothing when the position is unchanged, so stepping to 1 and back forces a
        // scroll change at 0.
        scrollView.scrollTo(1, 0);
        scrollView.scrollTo(0, 0);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onPointerDown(MotionEvent event) {
    }

    @Override
    public void onPointerMove(MotionEvent event) {
    }

    @Override
    public void onPointerUp(MotionEvent event) {
    }

    /**
     * A position below 0 or at or beyond the clip length pauses the player. Seeks happen only
     * while the player is paused, so scrolls during playback issue none. Adding beginOffset turns
     * the strip position into player time.
     */
    @Override
    public void onSlideScrollChanged(int scrollX, int scrollY, int oldScrollX) {
        if (slideView != null && mediaData != null) {
            long position = slideView.getDataController().getPosition();
            if (position < 0 || position >= (mediaData.endTime - mediaData.beginTime)) {
                PlayerLayoutControler.getInstance().dealStartPause();
            }
            if (!PlayerLayoutControler.getInstance().isPlaying()) {
                PlayerLayoutControler.getInstance().seekTo(position + beginOffset);
            }
        }
    }

    public void invalidateView() {
        if (slideView != null) {
            slideView.invalidate();
        }
    }

    /**
     * Calls slideView without a null check, so the view must already be created.
     */
    public long getTimeAtPosition(int pos) {
        return slideView.snapToFrame(pos);
    }

    /**
     * Negative times are ignored. Subtracting beginOffset makes the player time relative to the
     * clip, which is then converted to a scroll pixel. For example, time 3500 with beginOffset
     * 1000 scrolls to the pixel for 2500.
     */
    public void scrollToTime(long time) {
        if (time < 0) {
            return;
        }
        if (slideView != null) {
            time -= beginOffset;
            long scrollPx = slideView.getDataController().timeToPosition(time);
            scrollView.scrollTo((int) scrollPx, 0);
        }
    }

    /**
     * Makes the slide view as wide as the scroll view's measured width plus extra pixels.
     */
    public void setSlideWidth(int extra) {
        int measuredWidth = scrollView.getMeasuredWidth();
        slideView.getLayoutParams().width = measuredWidth + extra;
        if (slideView != null) {
            slideView.requestLayout();
        }
    }

    public void scrollToPosition(int pos) {
        if (slideView != null) {
            scrollView.scrollTo(pos, 0);
        }
    }

    /**
     * Returns the strip position relative to the clip start, not player time. Add beginOffset to
     * get the player time.
     */
    public long getCurrentTime() {
        return slideView.getDataController().getPosition();
    }

    /**
     * Progress is forwarded only while the player is playing, and index is not used. The time is
     * boxed into a Long, which SlideMessageHandler unboxes for scrollToTime.
     */
    public void onPlayProgress(int index, long time) {
        if (PlayerLayoutControler.getInstance().isPlaying()) {
            Message msg = new Message();
            msg.obj = time;
            msg.what = 10001;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Posts a refresh only when the state changes, so repeated callbacks with the same state send
     * nothing.
     */
    public void onPlayStateChanged() {
        if (playState != PlayerLayoutControler.getInstance().getCurState()) {
            playState = PlayerLayoutControler.getInstance().getCurState();
            Message msg = new Message();
            msg.what = refreshWhat;
            uiHandler.sendMessage(msg);
        }
    }

    public void setPendingPlay() {
        pendingPlay = true;
    }

    public boolean isPendingPlay() {
        return pendingPlay;
    }

    /**
     * Returns -1 when the slide view does not exist yet.
     */
    public int getSelectedEffect() {
        if (slideView != null) {
            return slideView.getSelEffect();
        }
        return -1;
    }

    public void resetSelection() {
        if (slideView != null) {
            slideView.clearSelection();
        }
    }
}
