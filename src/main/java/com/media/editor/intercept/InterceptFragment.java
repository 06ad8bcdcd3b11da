/*
 * Hosts the screen for trimming one clip at a time out of the editor's clip list, with a thumbnail
 * strip for choosing the start, preset length buttons, previous/next navigation and a preview
 * player. onViewCreated copies the editor controller's clips into clipList, snapshots their
 * begin/end times into originalClips, and loads the clip at selectedIndex through loadClip, which
 * feeds the slide views and then onSlideScroll to fix the window. Scroll callbacks from the slide
 * views call back into onSlideScroll and setBeginTime, which write the new window into the shared
 * MediaData entries. Playback progress is estimated by a Timer task that posts to handler. On
 * back, syncClips pushes the changes to the editor's playback controller.
 */
package com.media.editor.intercept;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.SlideController;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.scan.MediaScanner2;
import com.media.editor.simpleEdit.split.OnSplitScrollListener;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.EditSeekBar;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class InterceptFragment extends BaseFragment implements View.OnClickListener, BackPressListener {
    EditFragment editorFragment;
    MediaData selectedData;
    /**
     * Filled with addAll in onViewCreated, so its entries are the same MediaData objects the
     * editor controller returned; writes to beginTime/endTime here change those objects directly.
     */
    List<MediaData> clipList = new ArrayList<>();
    /**
     * Index into clipList of the clip being trimmed; -1 means none. It must be set through
     * setSelectedIndex before onViewCreated runs, or no clip is loaded and the player is never
     * built.
     */
    private int selectedIndex = -1;
    private TextView splitBtn01, splitBtn03, splitBtn05, splitBtnOriginal;

    private ImageView lastClipBtn, nextClipBtn;
    private TextView clipIndexText;
    private SplitSlideView splitSlideView;
    InterceptHorizontalScrollView slidePanel;
    InterceptVideoSlideView slideView;
    private RelativeLayout playAreaLayout;
    private ImageView playAreaImage;
    private RelativeLayout playControl;
    private FrameLayout playFrame;
    ImageView playIcon, pauseIcon;
    TextView percentTimeText;
    EditSeekBar mediaSeekBar;
    QHVCTextureView playTextureView;
    QHVCPlayer player;
    private Timer playTimer;
    private TimerTask playTimerTask;

    ThumbnailLoader thumbnailLoader;
    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the fragment; message 0
     * pushes playPosition to the seek bar and message 1 resets it (see MessageCallback).
     */
    Handler handler = new Handler(new MessageCallback(this));

    private ClipInfo currentClip = null;

    private TitleBarHolder toolbar;

    /**
     * Full length of the loaded file as built in loadClip (duration minus a start that is always
     * 0), not the length of the trimmed window.
     */
    public long clipDuration;

    public InterceptVideoSlideView getSlideView() {
        return slideView;
    }

    public InterceptHorizontalScrollView getSlidePanel() {
        return slidePanel;
    }

    public void setEditorFragment(EditFragment editorFragment) {
        this.editorFragment = editorFragment;
    }

    /**
     * Alias of setEditorFragment; both set the same field.
     */
    public void setEditFragment(EditFragment editFragment) {
        setEditorFragment(editFragment);
    }

    public int mode = 0;


    public InterceptFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_intercept, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        toolbar = new TitleBarHolder(view);
        toolbar.setTitle(ResourceUtil.getString(R.string.cut));
        toolbar.getCancelButton().setOnClickListener(new ExitClickListener(this));
        toolbar.getConfirmButton().setOnClickListener(new ConfirmClickListener(this));
        // The list is rebuilt on every view creation, so a recreated view starts again from the
        // controller's current clips.
        if (clipList == null) {
            clipList = new ArrayList<>();
        }
        clipList.clear();
        clipList.addAll(EditorController.getInstance().getClipList());
        // Snapshot holding only begin/end times, index-aligned with clipList; syncClips compares
        // the two by index.
        if (originalClips == null) {
            originalClips = new ArrayList<>();
        }
        originalClips.clear();
        for (MediaData mediaData : clipList) {
            MediaData mediaData1 = new MediaData();
            mediaData1.beginTime = mediaData.beginTime;
            mediaData1.endTime = mediaData.endTime;
            originalClips.add(mediaData1);
        }
        updateClipLabel();
        initSlide(view);
        // Loads the selected clip only when selectedIndex is within 0..size-1; otherwise the
        // screen keeps its empty state.
        if (clipList != null && clipList.size()-1>=selectedIndex&&selectedIndex!=-1) {
            selectedData = clipList.get(selectedIndex);
            if (selectedData == null) {
                return;
            }
            loadClip(selectedData, selectedData.duratioin,selectedData.beginTime,true);
            // Highlights the preset button whose length matches the clip's current window, or none
            // if calcTabIndex returns -1.
            updateTabSelection(calcTabIndex(selectedData, selectedData.endTime - selectedData.beginTime));
        }
        // Runs even when nothing is selected; preparePlayer returns at once for a null selection
        // or an image.
        preparePlayer(false);
    }

    List<MediaData> originalClips = new ArrayList<>();

    /**
     * Applies the trim results to the editor: for each index whose snapshot begin/end differ from
     * the clipList entry, cropClip2 is called with the snapshot's times, and the controller's list
     * and views are then refreshed. Logs an analytics event unless MediaApplication.isOverSea() is
     * true.
     */
    final void syncClips() {

        if(getContext()!=null && !MediaApplication.isOverSea()){
            StatisticsHelper.logEvent(getContext(),"qhme_video_time_edit_next");
        }

        // Without an editor fragment or playback controller nothing is pushed back and the edits
        // stay only in the shared MediaData objects.
        if (editorFragment == null || editorFragment.getPlaybackController() == null) {
            return;
        }
        // Loops over originalClips and reads clipList at the same index, which relies on both
        // lists being filled together in onViewCreated.
        for (int i = 0; i < originalClips.size(); i++) {
            adjustZoom(originalClips.get(i));
            if (originalClips.get(i).beginTime != clipList.get(i).beginTime || originalClips.get(i).endTime != clipList.get(i).endTime) {
                editorFragment.getPlaybackController().cropClip2(i, originalClips.get(i).beginTime, originalClips.get(i).endTime);

            }
        }
        editorFragment.getPlaybackController().reloadClipListAndRefresh();
        editorFragment.getPlaybackController().refreshViews();
    }

    /**
     * Raises the editor timeline's zoom level one step at a time until the clip's length divided
     * by the current zoom exceeds 1. Example: a length of 100 at zoom 200 gives 0.5, so the level
     * goes up by one and the check repeats. It stops when the zoom reads 40.0. The level is capped
     * at 19, and any exception from the chain of getters is printed and ignored.
     */
    void adjustZoom(MediaData mediaData) {
        try {
            float zoom = editorFragment.getPlaybackController().frameSlideView.getDataController().timer.getZoom();
            if (zoom == 40.0F) {
                return;
            }
            if ((mediaData.endTime - mediaData.beginTime) / zoom <= 1) {
                editorFragment.getPlaybackController().frameSlideView.getDataController().timer.setLevel(editorFragment.getPlaybackController().frameSlideView.getDataController().timer.getLevel() < 19 ? editorFragment.getPlaybackController().frameSlideView.getDataController().timer.getLevel() + 1 : 19);
                adjustZoom(mediaData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(View view) {
        splitBtn01 = (TextView) view.findViewById(R.id.split_btn_01);
        splitBtn01.setOnClickListener(this);
        splitBtn03 = (TextView) view.findViewById(R.id.split_btn_03);
        splitBtn03.setOnClickListener(this);
        splitBtn05 = (TextView) view.findViewById(R.id.split_btn_05);
        splitBtn05.setOnClickListener(this);
        splitBtnOriginal = (TextView) view.findViewById(R.id.split_btn_original);
        splitBtnOriginal.setOnClickListener(this);
        lastClipBtn = (ImageView) view.findViewById(R.id.last_clip_btn);
        lastClipBtn.setOnClickListener(this);
        nextClipBtn = (ImageView) view.findViewById(R.id.next_clip_btn);
        nextClipBtn.setOnClickListener(this);
        clipIndexText = (TextView) view.findViewById(R.id.current_clip_index_tv);
        splitSlideView = (SplitSlideView) view.findViewById(R.id.split_slide_view);
        slidePanel = (InterceptHorizontalScrollView) view.findViewById(R.id.slide_panel);
        slideView = (InterceptVideoSlideView) view.findViewById(R.id.slide_view);
        playAreaLayout = view.findViewById(R.id.play_area_rl);
        playTextureView = view.findViewById(R.id.play_area);
        playAreaImage = view.findViewById(R.id.play_area_image);
        playControl = view.findViewById(R.id.play_control);
        playIcon = view.findViewById(R.id.ivPlay);
        pauseIcon = view.findViewById(R.id.ivPause);
        playFrame = view.findViewById(R.id.iv_play_frame);
        percentTimeText = view.findViewById(R.id.percent_time_tv);
        playFrame.setOnClickListener(this);
        mediaSeekBar = view.findViewById(R.id.media_seekbar);
    }

    /**
     * Tab 0, 1 and 2 are the 100, 300 and 500 presets and 3 is "original"; any other value, such
     * as -1, leaves all four unselected.
     */
    public void updateTabSelection(int tabIndex) {
        splitBtn01.setBackgroundResource(tabIndex == 0 ? com.media.editor.R.drawable.intercept_select_bg: com.media.editor.R.drawable.intercept_unselect_bg);
        splitBtn03.setBackgroundResource(tabIndex == 1 ? com.media.editor.R.drawable.intercept_select_bg: com.media.editor.R.drawable.intercept_unselect_bg);
        splitBtn05.setBackgroundResource(tabIndex == 2 ? com.media.editor.R.drawable.intercept_select_bg: com.media.editor.R.drawable.intercept_unselect_bg);
        splitBtnOriginal.setBackgroundResource(tabIndex == 3 ?  com.media.editor.R.drawable.intercept_select_bg: com.media.editor.R.drawable.intercept_unselect_bg);
    }

    private void updateClipLabel() {
        // Shows a 1-based position, e.g. index 2 of 5 clips reads "<label>3/5"; the arrows switch
        // to their disabled images at the first and last index.
        clipIndexText.setText(ResourceUtil.getString(R.string.fragment) + (selectedIndex + 1) + "/" + clipList.size());
        lastClipBtn.setImageResource(selectedIndex == 0 ? R.drawable.videoedit_function_cut_previous_dis : R.drawable.videoedit_function_cut_previous);
        nextClipBtn.setImageResource(selectedIndex == clipList.size() - 1 ? R.drawable.videoedit_function_cut_next_dis : R.drawable.videoedit_function_cut_next);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The three preset buttons each set a fixed window length from the current begin time
            // through applySelection.
            case R.id.split_btn_01:
                updateTabSelection(0);
                selectClipDuration(100);
                break;
            case R.id.split_btn_03:
                updateTabSelection(1);
                selectClipDuration(300);
                break;
            case R.id.split_btn_05:
                updateTabSelection(2);
                selectClipDuration(500);
                break;
            // Resets the window to the whole source: from 0 to the file's duration for a video, or
            // from 0 to 15000 for an image, which has no intrinsic length.
            case R.id.split_btn_original:
                updateTabSelection(3);
                if (selectedData != null) {
                    selectedData.beginTime = 0;
                    selectedData.endTime = MediaScanner2.isImageFile(selectedData.path) ? 15000L :selectedData.duratioin ;
                    if(MediaScanner2.isImageFile(selectedData.path)){
                        applySelection(15000L,true);
                    }else if (MediaScanner2.isVideoFile(selectedData.path)) {
                        applySelection(selectedData.duratioin,true);
                    }
                }
                break;
            // Moving to another clip reloads the slide views, rewinds and stops the progress
            // timer, and throws away the player, because the data source and start position are
            // set only when preparePlayer creates it.
            case R.id.last_clip_btn:

                if(getContext()!=null && !MediaApplication.isOverSea()){
                    StatisticsHelper.logEvent(getContext(),"qhme_video_time_edit_previous");
                }

                // Already at the first clip: nothing changes, and the label is left as is.
                if (selectedIndex == 0) {
                    return;
                }
                selectedIndex--;
                updateClipLabel();
                if (clipList != null && clipList.size()-1>=selectedIndex&&selectedIndex>=0) {
                    selectedData = clipList.get(selectedIndex);
                    if (selectedData == null) {
                        return;
                    }
                    loadClip(selectedData, selectedData.duratioin,selectedData.beginTime,true);
                    updateTabSelection(calcTabIndex(selectedData, selectedData.endTime - selectedData.beginTime));
                    stopProgressTimer();
                    pausePlayback();
                    if (player != null) {
                        player.stop();
                        player.release();
                        player = null;
                    }
                    preparePlayer(false);
                }else{
                    return;
                }
                break;
            case R.id.next_clip_btn:
                if(getContext()!=null && !MediaApplication.isOverSea()){
                    StatisticsHelper.logEvent(getContext(),"qhme_video_time_edit_next");
                }
                // Already at the last clip: nothing changes.
                if (selectedIndex == clipList.size() - 1) {
                    return;
                }
                selectedIndex++;
                updateClipLabel();
                if (clipList != null && clipList.size()-1>=selectedIndex&&selectedIndex>=0) {
                    selectedData = clipList.get(selectedIndex);
                    if (selectedData == null) {
                        return;
                    }
                    loadClip(selectedData, selectedData.duratioin,selectedData.beginTime,true);
                    updateTabSelection(calcTabIndex(selectedData, selectedData.endTime - selectedData.beginTime));
                    stopProgressTimer();
                    pausePlayback();
                    if (player != null) {
                        player.stop();
                        player.release();
                        player = null;
                    }
                    preparePlayer(false);
                }else{
                    return;
                }
                break;
            // Toggles preview: pauses if playing, builds a player if there is none, otherwise
            // rewinds to the window's start, restarts the progress timer and resumes.
            case R.id.iv_play_frame:
                try {
                    if (player != null && player.isPlaying()) {
                        pausePlayback();
                    } else {
                        if (player == null) {
                            preparePlayer(true);
                            PlayerLayoutControler.getInstance().initPlayAnim(true, playIcon, pauseIcon);
                        } else {
                            try {
                                // Rewinding to beginTime keeps the player in step with
                                // playPosition, which stopProgressTimer reset to 0 when the
                                // previous playback paused.
                                player.seekTo(selectedData!=null?(int) selectedData.beginTime:0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            startProgressTimer();
                            player.start();
                            PlayerLayoutControler.getInstance().initPlayAnim(true, playIcon, pauseIcon);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new player for the selected video and begins asynchronous preparation. The
     * hasPlayAnim argument is not read here. Images and an empty selection return before any
     * player is created, so player stays null for them.
     */
    private void preparePlayer(boolean hasPlayAnim) {
        if (selectedData == null) {
            return;
        }
        if (MediaScanner2.isImageFile(selectedData.path)) {
            return;
        }
        player = new QHVCPlayer(getContext());
        playTextureView.onPlay();
        playTextureView.setPlayer(player);
        player.setDisplay(playTextureView);

        try {
            Map<String, Object> options = new HashMap<String, Object>();
            // Asks the player to open at the window's begin time with an accurate seek instead of
            // at the start of the file.
            options.put("position", (int) selectedData.beginTime);
            options.put("positionAccurate", true);
            player.setDataSource(1, selectedData.path, "kjj", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.setOnPreparedListener(new PlayerPreparedListener(this));
        player.setOnErrorListener(new PlayerErrorListener(this));
        player.setOnInfoListener(new PlayerInfoListener(this));
        player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        player.setOnCompletionListener(new PlayerCompletionListener(this));
        // prepareAsync returns at once; what happens once preparation finishes is left to the
        // registered listeners.
        player.prepareAsync();

    }


    /**
     * 播放进度条
     */
    final void startProgressTimer() {
        // Ticks every 100 with no initial delay; each tick adds 100 to playPosition while the
        // player is playing, so elapsed time is counted, not read from the player.
        playTimer = new Timer();
        playTimerTask = new ProgressTimerTask(this);
        playTimer.schedule(playTimerTask, 0, 100);
    }


    /**
     * 关闭播放进度条
     */
    final void stopProgressTimer() {
        // Message 1 resets playPosition and clears pending progress messages on the handler's
        // thread, so a stale tick cannot move the seek bar after the stop.
        handler.sendEmptyMessage(1);
        if (playTimerTask != null) {
            playTimerTask.cancel();
            playTimerTask = null;
        }
        if (playTimer != null) {
            playTimer.cancel();
            playTimer.purge();

            playTimer = null;
        }
    }

    /**
     * Tears down the player and the texture view's rendering; exceptions are printed so onDestroy
     * can finish.
     */
    private void releasePlayer() {
        try {
            if (player != null) {
                playTextureView.stopRender();
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void selectClipDuration(long duration) {
        applySelection(duration,false);
    }

    /**
     * Applies a window length to the split view and reloads the clip with it; isOrigin starts the
     * window at 0, otherwise the current begin time is kept. selectionDuration is stored even when
     * splitSlideView is null.
     */
    private void applySelection(long duration,boolean isOrigin) {
        if (splitSlideView != null) {
            splitSlideView.setSelDuration(duration);
            splitSlideView.updateScale();
            splitSlideView.invalidate();
            if (selectedData != null) {
                // useSeek is false, so loadClip uses duration itself as the window length rather
                // than the stored endTime - beginTime.
                loadClip(selectedData, duration,isOrigin?0:selectedData.beginTime,false);
            }
        }
        setSelectionDuration(duration);
    }


    /**
     * Sizes the thumbnail strip to the selection width plus 61dp of padding on each side, never
     * narrower than the scroll panel. Example: a 500px selection at density 2 gives 500 + 2*122 =
     * 744px, but a panel measuring 1080px raises it to 1080.
     */
    public void updateSlideWidth(int selectionWidth) {

        ViewGroup.LayoutParams layoutParams = slideView.getLayoutParams();

        layoutParams.width = selectionWidth +
                DensityUtil.dipToPx(getContext(), 61.0F) * 2;

        layoutParams.width = Math.max(layoutParams.width, slidePanel.getMeasuredWidth());
        Log.d("Fragment_Intercept", "layout.width:" + layoutParams.width);
        if (slideView != null) {
            slideView.requestLayout();
        }
    }

    /**
     * Estimated elapsed playback time; the timer thread increments it and MessageCallback reads
     * and resets it.
     */
    long playPosition = 0;
    private long selectionDuration = 0;

    public void setSelectionDuration(long selectionDuration) {
        this.selectionDuration = selectionDuration;
    }

    public long getSelectionDuration() {
        return selectionDuration;
    }

    public long getSlideDuration() {
        if (slideView != null) {
            return slideView.getTotalDuration();
        } else {
            return 0;
        }
    }

    // Integer.MIN_VALUE marks that no scroll position has been set
    private long scrollPosition = Integer.MIN_VALUE;

    public void resetScrollPosition() {
        this.scrollPosition = Integer.MIN_VALUE;
    }

    /**
     * Records the time and scrolls the strip only when it differs from getScrollTime, so repeated
     * calls with the same time do not scroll again.
     */
    public void scrollToTime(long time) {
        if (getScrollTime() != time) {
            scrollPosition = time;
            long px = slideView.timeToPixel(time);
            slideView.getSlideHorizontalScrollView().setScrollX((int) px);
        }
    }

    /**
     * Until a position is set, the strip's total duration is reported as the scroll time.
     */
    public long getScrollTime() {
        if (scrollPosition != Integer.MIN_VALUE) {
            return scrollPosition;
        }
        return getSlideDuration();
    }


    /**
     * Wires the thumbnail strip, its scroll panel and this fragment to one another and registers a
     * layout listener that finishes the setup once the panel has been measured.
     */
    private void initSlide(View view) {


        thumbnailLoader = new ThumbnailLoader();
        slideFlag = true;
        slideView.bindLoader(slideFlag, thumbnailLoader);
        slideView.setParentScrollView(slidePanel);
        slideView.setSlideFrame(this);

        slideView.init();
        slideView.setOnSplitScrollListener(splitScrollListener);
        slideView.setClickable(false);
        slidePanel.setSlideView(slideView);
        slidePanel.setData(this);
        // The listener removes itself after its first call, so the strip is bound and laid out
        // once per view creation.
        slidePanel.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        slidePanel.scrollTo(0, 0);

        if (splitSlideView != null) {
            splitSlideView.setFragment_intercept(this);
        }
    }



    /**
     * Shows one clip in the slide views and sets its trim window. A ClipInfo covering the whole
     * file from 0 is built and handed over as the only clip. With useSeek true the window length
     * is the current endTime - beginTime, otherwise it is delay. Both views and the player are
     * positioned at startTime, and the final onSlideScroll call writes beginTime and endTime back
     * into mediaData.
     */
    public void loadClip(MediaData mediaData, long delay,long startTime,boolean useSeek) {
        if (mediaData == null) {
            return;
        }
        ClipInfo clip = new ClipInfo();

        clip.reversed = false;
        clip.type = 0;
        // Anything that is not recognised as a video is treated as an image.
        clip.isImage = !MediaScanner2.isVideoFile(mediaData.path);
        clip.filePath = mediaData.path;
        clip.lStartTime = 0;
        if(MediaScanner2.isVideoFile(mediaData.path)){
            clip.duration = mediaData.duratioin;
        }else{
            // Images get a virtual length of at least 15000 so the strip has a span to trim from;
            // a longer stored duration is kept.
            if(mediaData.duratioin>15000L){
                clip.duration = mediaData.duratioin;
            }else{
                clip.duration = 15000L;
            }
        }
        clip.lEndTime = clip.duration;
        clip.lTrimStartTime = clip.lStartTime;
        clip.lTrimEndTime = clip.duration;
        clip.lStartTimeOld = clip.lStartTime;
        clip.lEndTimeOld = clip.duration;
        clip.sourcePath = mediaData.path;

        currentClip = clip;
        // A single entry keyed 0, since this screen only ever shows the one selected clip.
        TreeMap<Integer, ClipInfo> clips = new TreeMap<>();
        clips.put(0, currentClip);

        if (slideView != null) {
            slideView.setClips(clips, delay);
            // When reopening a clip, its existing window length is kept instead of delay.
            if(useSeek){
                slideView.setSlideDuration(mediaData.endTime-mediaData.beginTime);
            }
            slideView.updateLayout();
            slideView.invalidate();
            slideView.seekTo(startTime,true);
            seekPlayer(startTime,true);

        }
        if (splitSlideView != null) {
            splitSlideView.setMediaData(mediaData);
            // Same length rule as the slide view: the stored window when reopening, delay for a
            // preset.
            splitSlideView.setSelDuration(useSeek?mediaData.endTime-mediaData.beginTime:delay);
            splitSlideView.updateScale();
            splitSlideView.invalidate();
        }
        clipDuration = clip.duration - clip.lStartTime;
        updateClipUi();
        // With tx 0, onSlideScroll keeps beginTime and sets endTime to beginTime plus the length;
        // e.g. begin 2000 with the 300 preset gives a window of 2000..2300.
        onSlideScroll(0F, useSeek?mediaData.endTime-mediaData.beginTime:delay);
    }

    /**
     * Moves the strip back to the selected clip's begin time without changing the window.
     */
    public void refreshSlide() {
        if (slideView != null) {
            if (selectedData != null) {
                slideView.seekTo(selectedData.beginTime, true);
            }
        }
    }

    /**
     * Switches the preview between the video player with its controls and a still image. A video
     * gets a seek bar with a maximum of endTime - beginTime and a label reading "00:00 / <window
     * length>". A file that is neither video nor image leaves the views as they were.
     */
    private void updateClipUi() {
        if (selectedData != null) {
            if (MediaScanner2.isVideoFile(selectedData.path) ) {
                playAreaLayout.setVisibility(View.VISIBLE);
                playAreaImage.setVisibility(View.GONE);
                playControl.setVisibility(View.VISIBLE);
                PlayerLayoutControler.getInstance().setOldState(true);
                PlayerLayoutControler.getInstance().initPlayAnim(false, playIcon, pauseIcon);
                percentTimeText.setText("00:00" + " / " + TimeFormatUtils.formatHmsMillis(selectedData.endTime - selectedData.beginTime));
                mediaSeekBar.setMax((int) (selectedData.endTime - selectedData.beginTime));
                // The bar is not user-draggable; its progress comes from the timer through
                // MessageCallback.
                mediaSeekBar.setEnabled(false);
                mediaSeekBar.setOnSeekBarChangeListener(new SeekListener(this));

            } else if (MediaScanner2.isImageFile(selectedData.path)) {
                playAreaLayout.setVisibility(View.GONE);
                playAreaImage.setVisibility(View.VISIBLE);
                playControl.setVisibility(View.GONE);

                if (getActivity() != null && !getActivity().isDestroyed()) {
                    ImageUtils.loadImage(getActivity(), selectedData.path, playAreaImage);
                }
            }
        }
    }

    /**
     * Acts only while playing. It pauses, stops the timer (which resets playPosition), rewinds to
     * the window's start and zeroes the bar, so the next play starts again from beginTime.
     */
    public void pausePlayback() {
        if (player != null && player.isPlaying()) {
            player.pause();
            stopProgressTimer();
            PlayerLayoutControler.getInstance().initPlayAnim(false, playIcon, pauseIcon);
            try {
                player.seekTo((int) selectedData.beginTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaSeekBar.setProgress(0);

        }
    }


    public ClipInfo getCurrentClip() {
        return currentClip;
    }

    /**
     * Maps a window length back to a preset tab. 100 and 120 give 0, 280 to 320 give 1, and 480 to
     * 520 give 2 (only those listed values). Image windows of 15000 and video windows equal to the
     * full duration give 3. Any other length, or null data, gives -1.
     */
    public int calcTabIndex(MediaData mediaData, long clipDuration) {
        if (mediaData == null) {
            return -1;
        }
        if (clipDuration == 100 || clipDuration == 120) {
            return 0;
        } else if (clipDuration == 300 || clipDuration == 320 || clipDuration == 280) {
            return 1;
        } else if (clipDuration == 500 || clipDuration == 520 || clipDuration == 480) {
            return 2;
        } else {

            if (MediaScanner2.isImageFile(mediaData.path)) {
                if (clipDuration == 15000L) {
                    return 3;
                }
            } else if (MediaScanner2.isVideoFile(mediaData.path)) {
                if (clipDuration == mediaData.duratioin) {
                    return 3;
                }
            }
        }
        return -1;
    }


    /**
     * Passed to bindLoader both in initSlide and in LayoutListener; initSlide sets it to true
     * before either call.
     */
    boolean slideFlag = false;
    private OnSplitScrollListener splitScrollListener = new InterceptTimeListener(this);

    /**
     * Converts the strip's scroll state into a new begin time and stores the window [begin, begin
     * + duration] in both selectedData and the clipList entry. tx 0 keeps the current begin.
     * Otherwise the offset in pixels between the split view's first scroll position and the
     * strip's first visible position is adjusted by tx and scaled by getDyDp().
     */
    public void onSlideScroll(float tx, long duration) {

        if (selectedData == null) {
            return;
        }
        long t;
        if (tx == 0) {
            t = selectedData.beginTime;
        } else {
            // Three tx ranges use different offsets, with the split at -40 times the screen
            // density. Example: at density 3 the split is -120, and tx 50 with scroll_first 10,
            // firstVisible 0 and dy 20 gives begin + (10 - 0 + 50) * 20 = begin + 1200.
            if (tx <= -ScreenUtil.getDensity(getContext()) * 40) {
                Log.d("Fragment_Intercept", "slide_view.getFirstVisible():" + slideView.getFirstVisible());
                t = selectedData.beginTime + (long) ((splitSlideView.getScroll_first() - slideView.getFirstVisible() + 0 - tx) * splitSlideView.getDyDp());
            } else if (tx < 0 && tx > -ScreenUtil.getDensity(getContext()) * 40) {
                t = selectedData.beginTime + (long) ((slideView.getFirstVisible() - splitSlideView.getScroll_first()) * splitSlideView.getDyDp());
            } else {
                t = selectedData.beginTime + (long) ((splitSlideView.getScroll_first() - slideView.getFirstVisible() + tx) * splitSlideView.getDyDp());
            }
        }
        // A begin before the start of the file is clamped to 0; the end is still begin plus the
        // full duration.
        if (t < 0) {
            t = 0;
        }


        long startTime = t;
        long endTime = startTime + duration;
        selectedData.beginTime = startTime;
        selectedData.endTime = endTime;

        clipList.get(selectedIndex).beginTime = startTime;
        clipList.get(selectedIndex).endTime = endTime;
        //手动滑动时，更新剪切起始

        percentTimeText.setText("00:00" + " / " + TimeFormatUtils.formatHmsMillis(selectedData.endTime - selectedData.beginTime));
        mediaSeekBar.setMax((int) (selectedData.endTime - selectedData.beginTime));
    }


    /**
     * Moves the window to start at begintime while keeping its length. Example: 1000..1500 moved
     * to 2000 becomes 2000..2500.
     */
    public void setBeginTime(long begintime) {
        if (selectedData != null) {
            selectedData.endTime = selectedData.endTime + begintime - selectedData.beginTime;
            selectedData.beginTime = begintime;
            clipList.get(selectedIndex).beginTime = selectedData.beginTime;
            clipList.get(selectedIndex).endTime = selectedData.endTime;
        }
    }


    /**
     * Puts the editor's timeline back into frame mode with no clip selected, then releases the
     * preview player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (thumbnailLoader != null) {
            thumbnailLoader.clearCache();
        }
        if (editorFragment != null && editorFragment.getPlaybackController() != null) {
            editorFragment.getPlaybackController().setCurrentMode(SlideController.MODE_FRAME);
            editorFragment.getPlaybackController().frameSlideView.getDataController().selectClip(-1);
        }
        releasePlayer();

    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Used when the user drags the strip: for a video selection it seeks the player to startTime
     * if one exists and resets the bar and label to the current window. Nothing happens when
     * userDragMedia is false.
     */
    public void seekPlayer(long startTime, boolean userDragMedia) {
        if(userDragMedia){
            if (selectedData != null && !MediaScanner2.isImageFile(selectedData.path) && MediaScanner2.isVideoFile(selectedData.path)) {
                if (player != null) {
                    try {
                        player.seekTo((int) startTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mediaSeekBar.setProgress(0);
                mediaSeekBar.setMax((int) (selectedData.endTime - selectedData.beginTime));
                percentTimeText.setText("00:00" + " / " + TimeFormatUtils.formatHmsMillis(selectedData.endTime - selectedData.beginTime));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try{
            pausePlayback();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pushes the trims back through syncClips, then deselects the clip on the editor timeline and
     * redraws it before returning false.
     */
    @Override
    public boolean onBackPressed() {
        syncClips();
        try {
            editorFragment.getPlaybackController().frameSlideView.getDataController().selectClip(-1);
            editorFragment.getPlaybackController().frameSlideView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
