/*
 * Screen for choosing audio for a video being edited: it binds the online, local, sound and record
 * tab labels, swaps the matching child fragment into frame_layout, hosts the shared player view in
 * play_area, and pauses the preview when playback reaches a computed end point. onViewCreated
 * reads state set beforehand (setStickers, setMode, setAddedMusic, setEditorFragment or
 * setSplitScreenFragment), so those setters must run before the view is created. Every tab switch
 * follows the same order: notify the tab being left through its static listener, pause the player,
 * seek it back to getPlayPosition, stop audio, replace the child fragment, then recolor the
 * labels. Back navigation is routed to the current tab's static back listener; on the sound tab it
 * calls exitToEditor directly.
 */
package com.media.editor.material.audio.music_new;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.material.audio.sound.SoundPagerFragment;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.SurfaceOutRelative;
import com.media.editor.vip.VipManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MusicSelectFragment extends BaseFragment implements View.OnClickListener, BackPressListener, OnPreviewListener {
    private final static String TAG = "Fragment_Music";

    /**
     * 联网音频
     **/
    public static int tabNet = 1;
    /**
     * Created once in setupFragments and reused on every switch to the online tab; showOnlineTab
     * assumes it already exists.
     */
    private MusicTypeFragment onlineFragment;

    /**
     * 本地音频
     **/
    private MusicLocalFragment localFragment;
    /**
     * Sub page that hideSubPage removes from the child fragment manager; the reference is cleared
     * after removal so a second call does nothing.
     */
    MusicListFragment pendingFragment;
    private View rootView;
    private ImageView backButton;
    private TextView muteButton;
    private TextView netMusicTv;
    private TextView localMusicTv;
    private TextView audioTv;
    private TextView recordTv;
    private FrameLayout musicSearchFrame;
    private Drawable muteOffIcon;
    private Drawable muteOnIcon;

    private SurfaceOutRelative playArea;

    /**
     * Set only by setStickers; decides whether getPlayPosition and end-of-preview detection use
     * the sticker range or the editor's shared offset and the music track layout.
     */
    private boolean hasPreset = false;
    /**
     * In onPreviewUpdateProgress, endPosition is added to startPosition to get the stop point, so
     * there it works as a length measured from startPosition; it is also passed as the offset to
     * both child fragments.
     */
    private long startPosition = 0;
    long endPosition = 0;
    /**
     * Starts as an empty list, so hasVolume, bindViews, muteAll and unmuteAll loop zero times
     * until setStickers replaces it; null entries are skipped by each loop.
     */
    List<PIPVideoSticker> stickers = new ArrayList<>();

    /**
     * Static, so the listener set last is the one called by any instance; every caller checks for
     * null before using it.
     */
    static NetBackListener netBackListener;
    static LocalBackListener localBackListener;


    /**
     * Any value other than defaultMode turns on the sound and record tabs in setupFragments.
     */
    private int mode = 0;
    public static int defaultMode = 0;

    public static void setOnNetBackListener(NetBackListener listener) {
        netBackListener = listener;
    }

    public static void setOnLocalBackListener(LocalBackListener listener) {
        localBackListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    AudioSelectListener selectListener;
    /**
     * Stopped whenever the preview reaches its end point or pausePreview runs; every use checks
     * for null.
     */
    PlaybackController completeListener;
    PlayStateCallback trackListener;
    MusicLoadListener selectionListener;


    public MusicSelectFragment setSelectListener(AudioSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * Built in the constructor and handed to both child fragments as their search callback, so
     * both tabs open search through this fragment.
     */
    OnSearchOpenListener playerCallback;
    /**
     * onPreviewUpdateProgress acts only while this is true and clears it when the end point is
     * reached, so the pause-and-rewind runs once per playback.
     */
    boolean isPlaying;
    PlayerLayoutControler playerLayoutControler;

    /**
     * Tab indices 0, 1 and 2 match the positions updateTabColors highlights; currentTab picks the
     * back route and makes a second tap on the current tab do nothing.
     */
    int tabOnline = 0;
    int tabLocal = 1;
    int tabAudio = 2;
    int currentTab = 0;
    /**
     * When true, setupFragments opens the sound tab first and the online and local tabs refuse to
     * open with a toast.
     */
    private boolean addedMusic = false;

    LinearLayout vipTopSignLayout;

    SoundPagerFragment audioFragment;


    public void setAddedMusic(boolean addedMusic) {
        this.addedMusic = addedMusic;
    }

    private Fragment_SplitScreen scrrenFragment;

    /**
     * The split-screen host and the editor host are exclusive: setting one clears the other, and
     * mEditFragment != null is what the rest of the class checks to mean "opened from the editor".
     */
    public void setSplitScreenFragment(Fragment_SplitScreen fragment) {
        this.scrrenFragment = fragment;
        mEditFragment = null;
    }

    EditFragment mEditFragment;

    /**
     * Clears the split-screen host; with mEditFragment set, statistics report type "1", children
     * auto-play, and exitToEditor shows the play controls again.
     */
    public void setEditorFragment(EditFragment editorFragment) {
        this.mEditFragment = editorFragment;
        scrrenFragment = null;
    }

    public MusicSelectFragment() {
        playerCallback = new SearchDialogOpener(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_music_select, container, false);
        return root;
    }

    /**
     * bindViews must run first because setupFragments changes tab label visibility and initPlayer
     * adds the player into playArea. The loading indicator is hidden last, and an exception from
     * it is printed instead of failing view creation.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        bindViews(view);
        setupFragments();
        initPlayer();
        try {
            LoadingHelper.getInstance().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call before the view is created: bindViews checks hasPreset and the list only once to decide
     * whether the mute button is set up.
     */
    public void setStickers(List<PIPVideoSticker> stickers, long startPosition, long endPosition) {
        hasPreset = true;
        this.stickers = stickers;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    /**
     * True as soon as one non-null sticker has a nonzero volume; for volumes [0, null, 50] the
     * loop stops at the third entry and returns true, and an empty list returns false.
     */
    public boolean hasVolume() {
        boolean hasPlayingVolume = false;
        for (int i = 0; i < stickers.size(); i++) {
            PIPVideoSticker sticker = stickers.get(i);
            if (sticker != null) {
                if (sticker.getVolume() != 0) {
                    hasPlayingVolume = true;
                    break;
                }
            }
        }
        return hasPlayingVolume;
    }

    private void bindViews(View view) {
        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        netMusicTv = view.findViewById(R.id.net_music_tv);
        netMusicTv.setOnClickListener(this);

        localMusicTv = view.findViewById(R.id.local_music_tv);
        localMusicTv.setOnClickListener(this);

        searchImg = view.findViewById(R.id.search_img);
        searchImg.setOnClickListener(this);

        audioTv = view.findViewById(R.id.audio_tv);
        audioTv.setOnClickListener(this);

        recordTv = view.findViewById(R.id.record_tv);
        recordTv.setOnClickListener(this);

        // At least one non-null sticker is needed for the mute button to make sense; an all-null
        // list counts as no stickers.
        boolean hasSticker = false;
        for (int i = 0; i < stickers.size(); i++) {
            PIPVideoSticker sticker = stickers.get(i);
            if (sticker != null) {
                hasSticker = true;
                break;
            }
        }
        muteButton = view.findViewById(R.id.mute);
        // Without a preset and a sticker, the button keeps its layout visibility and both icons
        // stay null.
        if (hasPreset) {
            if (hasSticker && muteButton != null) {
                muteButton.setVisibility(View.VISIBLE);
                muteButton.setBackground(Tools.createRoundDrawable(0x1AFFFFFF, DensityUtil.dip2px(getContext(), 2.0f) * 2));
                muteOffIcon = Tools.getDrawable(getContext().getResources(), R.drawable.home_function_split_mute_off);
                // setCompoundDrawables draws using each drawable's own bounds, so both icons are
                // given an explicit 16dp square before use.
                muteOffIcon.setBounds(0, 0, DensityUtil.dip2px(getContext(), 16), DensityUtil.dip2px(getContext(), 16));
                muteOnIcon = Tools.getDrawable(getContext().getResources(), R.drawable.home_function_split_mute_on);
                muteOnIcon.setBounds(0, 0, DensityUtil.dip2px(getContext(), 16), DensityUtil.dip2px(getContext(), 16));
                muteButton.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 0));
                muteButton.setCompoundDrawables(muteOnIcon, null, null, null);
                muteButton.setOnClickListener(new MuteClickListener(this));
                // Shows the icon that matches the stickers' current volumes, not a fixed default.
                updateMuteIcon();
            }
        }
        playArea = view.findViewById(R.id.play_area);
        musicSearchFrame = view.findViewById(R.id.music_search_frame);

        vipTopSignLayout = view.findViewById(R.id.vip_top_sign_layout);
        vipTopSignLayout.setOnClickListener(new VipSignClickListener(this));
    }

    /**
     * Sets every non-null sticker's volume to 0 and refreshes its track item so the editor picks
     * up the change, then updates the icon.
     */
    public void muteAll() {
        for (int i = 0; i < stickers.size(); i++) {
            PIPVideoSticker sticker = stickers.get(i);
            if (sticker != null) {
                int volume = 0;
                sticker.setVolume(volume);
                editor_context.getInstance().refreshTrackItem(sticker);
            }
        }
        updateMuteIcon();
    }

    /**
     * Restores each non-null sticker to volume 100 whatever its volume was before muting,
     * refreshes its track item, then updates the icon.
     */
    public void unmuteAll() {
        for (int i = 0; i < stickers.size(); i++) {
            PIPVideoSticker sticker = stickers.get(i);
            if (sticker != null) {
                sticker.setVolume(100);
                editor_context.getInstance().refreshTrackItem(sticker);
            }
        }
        updateMuteIcon();
    }

    /**
     * Shows the off icon when no sticker has volume and the on icon otherwise; it relies on
     * muteButton and both icons from bindViews.
     */
    public void updateMuteIcon() {
        if (!hasVolume()) {
            muteButton.setCompoundDrawables(muteOffIcon, null, null, null);
        } else {
            muteButton.setCompoundDrawables(muteOnIcon, null, null, null);
        }
    }


    /**
     * Child fragments are created only when their fields are null, so a recreated view reuses the
     * same instances and their settings; both receive endPosition and the listeners built just
     * above.
     */
    private void setupFragments() {
        trackListener = new PlaybackStateHandler(this);
        selectionListener = new MusicLoadHandler(this);

        if (onlineFragment == null) {
               onlineFragment = new MusicTypeFragment().setFromSplitId(endPosition)
                       .setPlayListener(selectListener).setTypeCallback(selectionListener).setPlayerController(trackListener).setSearchCallback(playerCallback)
                       .setAutoPlay(mEditFragment != null);
               }
            if(localFragment == null) {
                localFragment = new MusicLocalFragment().setStartOffset(endPosition)
                        .setAudioSelectListener(selectListener).setCloseListener(selectionListener).setSearchListener(playerCallback).setPlaybackController(trackListener)
                        .setFromEditor(mEditFragment != null);
         // The local tab gets this fragment as its back listener.
         localFragment.setBackListener(this);
         }
        // In the default mode only the online and local tabs show; otherwise the sound tab
        // fragment is created once and linked back to this fragment only when the editor is the
        // host.
        if (mode != defaultMode) {
            if (audioFragment == null) {
                audioFragment = new SoundPagerFragment();
            }
            if (mEditFragment != null) {
                audioFragment.setMusicFragment(this);
            }
            recordTv.setVisibility(MediaApplication.isOverSea() ? View.GONE : View.VISIBLE);
            netMusicTv.setVisibility(View.VISIBLE);
            // Overseas builds hide the record tab and show the sound tab only when the cloud
            // config enables it; other builds always show both.
            if (MediaApplication.isOverSea()) {
                if (CloudConfig.isOverseasCloudSound()) {
                    audioTv.setVisibility(View.VISIBLE);
                } else {
                    audioTv.setVisibility(View.GONE);
                }
            } else {
                audioTv.setVisibility(View.VISIBLE);
            }

        } else {
            recordTv.setVisibility(View.GONE);
            audioTv.setVisibility(View.GONE);
            netMusicTv.setVisibility(View.VISIBLE);
        }
        // Without a host, getChildFragmentManager cannot be used, so no child is shown and
        // currentTab keeps its value.
        if (this.getHost() != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // addedMusic opens the sound tab (index 2) first; otherwise the online tab (index 0)
            // opens. Each case sends its own entry event, with type "1" for the editor host and
            // "2" for others.
            if (addedMusic) {
                transaction.replace(R.id.frame_layout, audioFragment);
                // commitAllowingStateLoss commits even after the host has saved its state; in that
                // case the change is not restored with the saved state.
                transaction.commitAllowingStateLoss();
                updateTabColors(2);
                currentTab = tabAudio;
                HashMap<String, String> infoMap = new HashMap<>();
                infoMap.put("type", mEditFragment != null ? "1" : "2");
                StatisticsHelper.trackEventWithParams(getContext(), "qhme_video_start_sound", infoMap);
            } else {
                transaction.replace(R.id.frame_layout, onlineFragment);
                transaction.commitAllowingStateLoss();
                updateTabColors(0);
                currentTab = tabOnline;
                HashMap<String, String> infoMap = new HashMap<>();
                infoMap.put("type", mEditFragment != null ? "1" : "2");
                StatisticsHelper.trackEventWithParams(getContext(), "qhme_video_local_music_entry", infoMap);
            }
        }
    }

    /**
     * The player is restored and reset before this fragment pops, so the editor gets a reset
     * player back; play controls return only for an editor host, not split screen. Audio is
     * stopped and the player manager released after the pop, and ProgressTask runs on the main
     * thread 200 ms later.
     */
    final void exitToEditor() {
        editor_context.getInstance().checkPoint(TAG, "music_select back begin...");

        if (playerLayoutControler != null) {
            playerLayoutControler.showForeground();
            playerLayoutControler.resetPlayer();
        }
        if (scrrenFragment == null) {
            if (mEditFragment != null) {
                if (playerLayoutControler != null) {
                    playerLayoutControler.showPlayControlLayout();
                }
            }
        }

        popFragment(this);

        AudioPlayHelper.getInstance().stop();
        AudioPlayerManager.getInstance().release();
        new Handler(Looper.getMainLooper()).postDelayed(new ProgressTask(this), 200);
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
        editor_context.getInstance().checkPoint(TAG, "music_select back end.");
    }

    /**
     * 初始化视频
     */
    private void initPlayer() {
        playerLayoutControler = PlayerLayoutControler.getInstance();
        if (playerLayoutControler != null) {
            playerLayoutControler.setSubtitleViewEditable(false);
            playArea.addView(playerLayoutControler.getView());
            playerLayoutControler.hidePlayControlLayout();
            playerLayoutControler.setOnPreviewListener(this);
            playerLayoutControler.setCurrentPlayIndex(-1);
            playerLayoutControler.previewPrepare(-1);
            playerLayoutControler.refresh();
        }

    }

    /**
     * While true, onBackPressed sends back presses to the sub page instead of the tabs.
     */
    boolean subPageShown = false;

    /**
     * Removes the sub page with the bottom enter and exit animations and clears both pieces of sub
     * page state; ResetRunnable runs 500 ms later on the main thread. It does nothing when there
     * is no host or no sub page.
     */
    public void hideSubPage() {
        if (this.getHost() != null) {
            if (pendingFragment != null) {
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);


                transaction.remove(pendingFragment);
                transaction.commitAllowingStateLoss();
                pendingFragment = null;
                subPageShown = false;
                new Handler(Looper.getMainLooper()).postDelayed(new ResetRunnable(this), 500);
            }
        }
    }

    /**
     * Visible only while the local tab is selected; each tab click sets it first.
     */
    private View searchImg;

    @Override
    public void onClick(View v) {
        // type is "1" when opened from the editor and "2" otherwise; every statistics event in the
        // switch sends it.
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("type", mEditFragment == null ? "2" : "1");
        switch (v.getId()) {
            case R.id.net_music_tv:
                searchImg.setVisibility(View.GONE);
                if (addedMusic) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.music_added_cannot_add));
                    return;
                }
                // Tapping the current tab does nothing; otherwise the local tab is told it is
                // being left.
                if (currentTab == tabOnline) {
                    return;
                } else {
                    if (localBackListener != null) {
                        localBackListener.onLeave();
                    }
                    // Pausing, then aligning the editor's music position and seeking the player to
                    // getPlayPosition, makes the next tab's preview start from the same point.
                    if (playerLayoutControler != null){
                        playerLayoutControler.dealStartPause();
                    }
                    if (mEditFragment != null) {
                        mEditFragment.seekToMusicPosition();
                    }
                    if (playerLayoutControler != null){
                        playerLayoutControler.seekTo(getPlayPosition());
                    }

                    // currentTab changes before the fragment is replaced, so back presses during
                    // the transaction already go to the new tab.
                    currentTab = tabOnline;
                    AudioPlayHelper.getInstance().stop();
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_layout, onlineFragment);
                    transaction.commitAllowingStateLoss();
                    updateTabColors(0);
                    StatisticsHelper.trackEventWithParams(getContext(), "qhme_video_net_music_entry", infoMap);
                    showVipSign(false, "");

                }
                break;
            case R.id.local_music_tv:
                // The search icon is shown before the addedMusic check, so it stays visible even
                // when the local tab refuses to open.
                searchImg.setVisibility(View.VISIBLE);
                if (addedMusic) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.music_added_cannot_add));
                    return;
                }
                if (currentTab == tabLocal) {
                    return;
                } else {
                    if (netBackListener != null) {
                        netBackListener.onLeave();
                    }
                    if (playerLayoutControler != null){
                        playerLayoutControler.dealStartPause();
                    }
                    if (mEditFragment != null) {
                        mEditFragment.seekToMusicPosition();
                    }
                    if (playerLayoutControler != null){
                        playerLayoutControler.seekTo(getPlayPosition());
                    }

                    currentTab = tabLocal;
                    AudioPlayHelper.getInstance().stop();
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_layout, localFragment);
                    transaction.commitAllowingStateLoss();
                    updateTabColors(1);
                    StatisticsHelper.trackEventWithParams(getContext(), "qhme_video_local_music_entry", infoMap);
                    showVipSign(false, "audio");

                }
                break;
            // The sound tab does not check addedMusic, and both the online and local listeners are
            // told they are being left, since either could be the current tab.
            case R.id.audio_tv:
                searchImg.setVisibility(View.GONE);
                if (currentTab == tabAudio) {
                    return;
                } else {
                    if (netBackListener != null) {
                        netBackListener.onLeave();
                    }
                    if (localBackListener != null) {
                        localBackListener.onLeave();
                    }
                    if (playerLayoutControler != null){
                        playerLayoutControler.dealStartPause();
                    }
                    if (mEditFragment != null) {
                        mEditFragment.seekToMusicPosition();
                    }
                    if (playerLayoutControler != null){
                        playerLayoutControler.seekTo(getPlayPosition());
                    }
                    currentTab = tabAudio;
                    if (audioFragment != null) {
                        audioFragment.stopPlayback();
                    }
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame_layout, audioFragment);
                    transaction.commitAllowingStateLoss();
                    updateTabColors(2);
                    StatisticsHelper.trackEventWithParams(getContext(), "qhme_video_start_sound", infoMap);
                    showVipSign(false, "audio");
                }
                break;
            // Record does not change currentTab: it pauses and rewinds like a tab switch, hides
            // the VIP sign and opens the record dialog over the current tab.
            case R.id.record_tv:
                searchImg.setVisibility(View.GONE);
                if (netBackListener != null) {
                    netBackListener.onLeave();
                }
                if (localBackListener != null) {
                    localBackListener.onLeave();
                }
                if (playerLayoutControler != null){
                    playerLayoutControler.dealStartPause();
                }
                if (mEditFragment != null) {
                    mEditFragment.seekToMusicPosition();
                }
                if (playerLayoutControler != null){
                    playerLayoutControler.seekTo(getPlayPosition());
                }
                if (audioFragment != null) {
                    audioFragment.stopPlayback();
                }
                showVipSign(false, "");
                showRecord(this, R.id.record_frame);
                break;
            // The player is reset and paused first; on the online and local tabs the back step is
            // left to their listener, so nothing more happens here if that listener is null, while
            // the sound tab exits directly.
            case R.id.back:
                if (playerLayoutControler != null){
                    playerLayoutControler.resetPlayer();
                    playerLayoutControler.dealStartPause();
                }
                if (currentTab == tabOnline) {
                    if (netBackListener != null) {
                        netBackListener.onBack();
                    }
                } else if (currentTab == tabLocal) {
                    if (localBackListener != null) {
                        localBackListener.onBack();
                    }
                } else if (currentTab == tabAudio) {
                    AudioPlayHelper.getInstance().stop();
                    exitToEditor();
                }
                break;
            case R.id.search_img:
                if (localFragment != null) {
                    localFragment.onSearchClicked();
                }
                break;
        }
    }

    /**
     * Always returns true, so the host never handles back itself. A shown sub page gets
     * handleBack, then it is hidden; otherwise this works like the back button but also sets the
     * player's old state before resetting.
     */
    @Override
    public boolean onBackPressed() {

        if (subPageShown) {
            if (pendingFragment != null) {
                pendingFragment.handleBack();
            }
            hideSubPage();
            return true;
        }
        if (playerLayoutControler != null) {
            playerLayoutControler.setOldState(true);
            playerLayoutControler.resetPlayer();
            playerLayoutControler.dealStartPause();
        }
        if (currentTab == tabOnline) {
            if (netBackListener != null) {
                netBackListener.onBack();
            }
        } else if (currentTab == tabLocal) {
            if (localBackListener != null) {
                localBackListener.onBack();
            }
        } else if (currentTab == tabAudio) {
            AudioPlayHelper.getInstance().stop();
            exitToEditor();
        }
        return true;
    }

    /**
     * With a preset, preview always starts at the sticker range start; for example
     * setStickers(list, 2000, 5000) gives 2000 whatever the editor offset is.
     */
    final long getPlayPosition() {
        if (!hasPreset) {
            return EditFragment.getSharedOffset();
        } else {
            return startPosition;
        }
    }

    /**
     * Only progress updates matter here; the other preview callbacks do nothing.
     */
    @Override
    public void onPreviewStarted() {

    }

    @Override
    public void onPreviewError(int errorCode) {

    }

    @Override
    public void onPreviewStoped() {

    }

    @Override
    public void onPreviewPaused() {

    }

    @Override
    public void onPreviewPrepared() {

    }

    /**
     * Preset case: stops at 99 percent or 200 ms before startPosition + endPosition; with start
     * 2000 and end 5000 it stops at progress 6800. Otherwise the end point is the next music
     * clip's start from getLastAudioEnd; when that equals the player duration, only percent >= 99
     * counts. On reaching the end the preview pauses, seeks back to getPlayPosition and stops
     * completeListener.
     */
    @Override
    public void onPreviewUpdateProgress(int percent, long progressMs) {
        if (hasPreset) {
            if (isPlaying) {
                if (percent >= 99 || progressMs >= endPosition + startPosition - 200) {
                    isPlaying = false;
                    if (playerLayoutControler != null) {
                        playerLayoutControler.pause();
                        playerLayoutControler.seekTo(getPlayPosition());
                    }
                    if (completeListener != null) {
                        completeListener.stop();
                    }
                }
            }
        } else {
            if (playerLayoutControler != null) {
                boolean atEnd = false;
                long startTime = getLastAudioEnd();
                if (startTime == playerLayoutControler.getDuration()) {
                    atEnd = percent >= 99;
                } else {
                    atEnd = progressMs >= getLastAudioEnd();
                }
                if (atEnd) {
                    if (isPlaying) {
                        isPlaying = false;
                        playerLayoutControler.pause();
                        if (mEditFragment != null) {
                            mEditFragment.seekToMusicPosition();
                        }
                        playerLayoutControler.seekTo(getPlayPosition());
                        if (completeListener != null) {
                            completeListener.stop();
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds where the preview must stop so it does not run into existing music: only MusicBean
     * entries count, sorted by start, and the first one starting strictly after getPlayPosition
     * gives its start minus 40 ms. With clips at 1000 and 8000 and position 3000 the result is
     * 7960; a clip starting exactly at the position is skipped, and with no later clip the player
     * duration is returned.
     */
    private long getLastAudioEnd() {
        List<BaseAudioBean> allAudioBeans = AudioBeanManager.getInstance().getAudioBeans();
        if (allAudioBeans == null || allAudioBeans.size() == 0) {
            return PlayerLayoutControler.getInstance().getDuration();
        }
        List<BaseAudioBean> musicAudioBeans = new ArrayList<>();
        for (BaseAudioBean audioBean : allAudioBeans) {
            if (audioBean instanceof MusicBean) {
                musicAudioBeans.add(audioBean);
            }
        }
        long theEndTime;
        if (musicAudioBeans.size() == 0) {
            return PlayerLayoutControler.getInstance().getDuration();
        } else {
            // Sorting is required because the loop returns the first later start it meets, not the
            // smallest.
            sortByStartTime(musicAudioBeans);

            theEndTime = getPlayPosition();
            for (BaseAudioBean audioBean : musicAudioBeans) {
                if (theEndTime < audioBean.getStartTime()) {
                    return audioBean.getStartTime() - 40;
                }

            }
        }
        return PlayerLayoutControler.getInstance().getDuration();
    }


    /**
     * Sorts in place by ascending start time; Collections.sort is stable, so beans with equal
     * start times keep their list order.
     */
    public void sortByStartTime(List<BaseAudioBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        Collections.sort(list, new StartTimeComparator());
    }


    /**
     * Raw Comparator: every element is cast to BaseAudioBean, so any other type in the list throws
     * ClassCastException during sorting.
     */
    public class StartTimeComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            BaseAudioBean p1 = (BaseAudioBean) object1; // 强制转换
            BaseAudioBean p2 = (BaseAudioBean) object2;

            return compareStartTime(p1, p2);
        }

        /**
         * Equal start times return 0, so beans with the same start time compare as equal.
         */
        public int compareStartTime(BaseAudioBean p1, BaseAudioBean p2) {
            // Long.compare avoids the overflow that subtracting two long start times and narrowing
            // to int could cause.
            return Long.compare(p1.getStartTime(), p2.getStartTime());
        }
    }


    /**
     * Shows the online tab directly, without the leave notifications, pause and seek, or
     * statistics that a tab click does; onlineFragment must already exist.
     */
    public void showOnlineTab() {
        if (this.getHost() != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_layout, onlineFragment);
            transaction.commitAllowingStateLoss();
            updateTabColors(0);
            currentTab = tabOnline;
        }
    }

    /**
     * Pauses, rewinds to getPlayPosition and stops completeListener; any exception is printed
     * instead of thrown.
     */
    public void pausePreview() {
        try {
            if (playerLayoutControler != null) {
                playerLayoutControler.dealStartPause();
                playerLayoutControler.seekTo(getPlayPosition());
            }
            if (completeListener != null) {
                completeListener.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0, 1 or 2 highlights the online, local or sound label with white text and the
     * rounded background, and the other labels get the dimmed color with no background; any other
     * value dims all three.
     */
    private void updateTabColors(int position) {
        try {
            if (netMusicTv != null) {
                netMusicTv.setTextColor(position == 0 ? Color.WHITE : Color.parseColor("#80FFFFFF"));
                if (position == 0) {
                    netMusicTv.setBackgroundResource(R.drawable.shape_round_bg_subtitle_edit_sure_new);
                } else {
                    netMusicTv.setBackground(null);
                }
            }
            if (localMusicTv != null) {
                localMusicTv.setTextColor(position == 1 ? Color.WHITE : Color.parseColor("#80FFFFFF"));
                if (position == 1) {
                    localMusicTv.setBackgroundResource(R.drawable.shape_round_bg_subtitle_edit_sure_new);
                } else {
                    localMusicTv.setBackground(null);
                }
            }
            if (audioTv != null) {
                audioTv.setTextColor(position == 2 ? Color.WHITE : Color.parseColor("#80FFFFFF"));
                if (position == 2) {
                    audioTv.setBackgroundResource(R.drawable.shape_round_bg_subtitle_edit_sure_new);
                } else {
                    audioTv.setBackground(null);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Without RECORD_AUDIO permission this only asks for it and returns; the dialog is not opened
     * by this call. The current time comes from the editor's playback controller, so this needs an
     * editor host.
     */
    public void showRecord(MusicSelectFragment fragment, int flContainer) {
        CourseLogger.log("dbg02", "Fragment_Edit--showRecord-onRecord-->");
        if (!Tools.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO)) {
            Tools.requestPermission(getContext(), ResourceUtil.getString(R.string.permission_record), new String[]{Manifest.permission.RECORD_AUDIO});
            return;
        }
        long playerPosition = mEditFragment.getPlaybackController().getCurrentTime();
        long duration = PlayerLayoutControler.getInstance().getDuration();
        // Refuses when less than 100 ms remain; duration 10000 with position 9950 leaves 50 and
        // shows the toast.
        if (duration - playerPosition < 100) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.record_reach_edit_tail_cannot_add));
            return;
        }
        RecordFragment recordFragment = RecordFragment.getInstance();
        // An unattached record fragment ends the call silently, before any statistics or pausing.
        if (!recordFragment.attached) return;

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.trackEvent(MediaApplication.getAppContext(), "qhme_record_enter_click");
        }
        // Pauses the player, then builds the seek task, seek runnable and record add listener
        // around the position read before pausing, and passes them to the dialog with the caller's
        // fragment.
        PlayerLayoutControler.getInstance().dealStartPause();
        PlayerSeekTask seekTask = new PlayerSeekTask(this, playerPosition);
        PlayerSeekRunnable seekRunnable = new PlayerSeekRunnable(this, playerPosition);
        RecordAddListener trackAdder = new RecordAddListener(this);
        recordFragment.setCallbacks(fragment, seekTask, seekRunnable, trackAdder);

        // Passes the container id the caller supplied, which onClick sets to record_frame.
        recordFragment.setHeight(flContainer);
        recordFragment.show(getChildFragmentManager(), RecordFragment.TAG7);
    }

    /**
     * Leaves the shared player in its old state with the play animation off, since the player
     * outlives this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerLayoutControler != null) {
            playerLayoutControler.setOldState(true);
            playerLayoutControler.initPlayAnim(false);
        }
    }

    /**
     * onBack handles back while the online tab is current; onLeave runs when another tab or the
     * record dialog takes over.
     */
    interface NetBackListener {
        void onBack();

        void onLeave();

        /** The user's VIP state changed: the rows redraw their VIP marks. */
        void refreshVipState();
    }

    interface LocalBackListener {
        void onBack();

        void onLeave();

        void refreshVipState();
    }

    private class FragmentTabAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return titles.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    /**
     * With a preview, the search frame gets a fixed height in dp converted with the display
     * density: 457 dp for the editor host, 409 dp otherwise, so at density 3 that is 1371 or 1227
     * px. Without a preview it takes the full screen height. It assumes RelativeLayout params and
     * returns early when detached.
     */
    public void adjustSearchHeight(boolean hasPreview) {
        if (getContext() == null) return;
        if (musicSearchFrame != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) musicSearchFrame.getLayoutParams();
            if (hasPreview) {
                if (mEditFragment != null) {
                    params.height = (int) (457 * MediaApplication.getAppContext().getResources().getDisplayMetrics().density);
                } else {
                    params.height = (int) (409 * MediaApplication.getAppContext().getResources().getDisplayMetrics().density);
                }


            } else {
                params.height = ScreenUtil.getScreenHeight(getContext());
            }
            musicSearchFrame.setLayoutParams(params);
        }
    }


    /**
     * VIP users return at once, so neither the visibility nor the source changes for them. The
     * show event is sent only when showing, visibility changes only when it differs, and the
     * source is set to type even when hiding.
     */
    public void showVipSign(boolean show, String type) {
        if (VipManager.getInstance().isVip()) {
            return;
        }
        if (show && getContext() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("from", type);
            StatisticsHelper.trackEventWithParams(getContext(), "qhme_vip_top_sign_show", map);
        }
        if (show) {
            if (vipTopSignLayout.getVisibility() != View.VISIBLE) {
                vipTopSignLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (vipTopSignLayout.getVisibility() == View.VISIBLE) {
                vipTopSignLayout.setVisibility(View.GONE);
            }
        }
        VipManager.getInstance().setSource(type);
    }

    @Override
    public void onMltPrepared() {

    }
}
