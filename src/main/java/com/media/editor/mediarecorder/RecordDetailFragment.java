/*
 * Detail screen for one recorded item: it previews the video with a QHVCPlayer on a texture view
 * and offers full-screen viewing, deletion and four entry points into the editor. The package's
 * listener classes hold this fragment and read or write its package-private fields (player,
 * handler, progressBar, the views), so those fields are shared state. Playback starts lazily: the
 * play button calls initPlayer, PreparedListener seeks and starts the 100 ms timer, and the timer
 * task messages handler, which moves the seek bar. setMedia must be called before the view is
 * created, because binding and playback read media.
 */
package com.media.editor.mediarecorder;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.bottom.NewBottomBarFragment;
import com.media.editor.export.ExportConfig;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.fragment.SortFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.SelectResHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.LightVideoHelper;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoSettingController;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;
import com.qihoo.vue.QhMediaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RecordDetailFragment extends Fragment
        implements View.OnClickListener, BackPressListener {

  /**
   * Item on show, set by setMedia; its width and height decide landscape and its duration sets the
   * seek bar range.
   */
  MediaBean media;

  private ImageView backButton, fillBackButton, deleteButton;

  private LinearLayout editItem, speedItem, audioItem, musicItem;

  ImageView thumbImage;

  private ImageView fillScreenButton;
  ImageView playButton;

  TextView curTimeText;
  private TextView totalTimeText;

  private FrameLayout videoFrame;

  QHVCTextureView videoView;
  /**
   * Null until the first play and again after completion or releasePlayer, so callers check it
   * before use.
   */
  QHVCPlayer player;

  SeekBar progressBar;

  /**
   * Runs ProgressTimerTask every 100 ms while playing; startProgressTimer replaces it and
   * releasePlayer cancels it.
   */
  private Timer progressTimer;

  private TimerTask progressTask;

  /**
   * True when the media is wider than tall; only then do the full-screen paths change the
   * activity's orientation.
   */
  private boolean landscape = false;

  /**
   * Set by applyVideoLayout; it picks the play button size and decides whether back leaves full
   * screen or closes.
   */
  private boolean isFullScreen = false;

  /**
   * Built on the first delete press and reused afterwards.
   */
  ConfirmDialog2 dialog;

  private static final String LOG_TAG = "Fragment_Media_Record_D";

  /**
   * Bound to the thread that creates the fragment; its messages go to PlaybackProgressCallback,
   * and CompletionListener posts view resets through it.
   */
  Handler handler = new Handler(new PlaybackProgressCallback(this));

  private RelativeLayout titleBar;
  private LinearLayout bottomArea;
  LinearLayout playControl;
  /**
   * Optional; told to remove the media when deletion is confirmed.
   */
  MediaRecordFragment2 listener;

  private View.OnClickListener confirmDeleteListener = new ConfirmClickListener(this);

  /**
   * Editor panel modes, passed through EditorLaunchCallback to EditFragment.setPanelType.
   */
  public static final int MODE_EDIT = 1;
  public static final int MODE_SPEED = 2;
  public static final int MODE_AUDIO = 3;
  public static final int MODE_MUSIC = 4;
  /**
   * The play button's params, fetched once and resized on each layout change.
   */
  private FrameLayout.LayoutParams playLayoutParams;

  /**
   * Marks the item landscape when width exceeds height, so square and portrait items keep the flag
   * false; m must not be null, and the method returns this for chaining.
   */
  public RecordDetailFragment setMedia(MediaBean m) {
    media = m;
    if (media.width > media.height) {
      landscape = true;
    }
    return this;
  }

  public RecordDetailFragment setListener(MediaRecordFragment2 listener) {
    this.listener = listener;
    return this;
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_media_record_detail, null);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // 不处理点击事件
    view.setOnClickListener(new EmptyClickListener2(this));
    // Views are bound first because resizing and media binding both use them.
    bindViews(view);
    resizeEditItems();
    bindMediaInfo();
  }

  private void bindViews(View view) {
    backButton = view.findViewById(R.id.back_btn);
    backButton.setOnClickListener(this);
    fillBackButton = view.findViewById(R.id.fill_back_btn);
    fillBackButton.setOnClickListener(this);
    deleteButton = view.findViewById(R.id.delete_btn);
    deleteButton.setOnClickListener(this);
    editItem = view.findViewById(R.id.recorder_detail_edit);
    editItem.setOnClickListener(this);
    speedItem = view.findViewById(R.id.recorder_detail_speed);
    speedItem.setOnClickListener(this);
    audioItem = view.findViewById(R.id.recorder_detail_audio);
    audioItem.setOnClickListener(this);
    musicItem = view.findViewById(R.id.recorder_detail_music);
    musicItem.setOnClickListener(this);
    thumbImage = view.findViewById(R.id.media_recorder_thumb);
    fillScreenButton = view.findViewById(R.id.fill_screen_btn);
    fillScreenButton.setOnClickListener(this);
    playButton = view.findViewById(R.id.start_play);
    playButton.setOnClickListener(this);
    curTimeText = view.findViewById(R.id.cur_time_tv);
    totalTimeText = view.findViewById(R.id.total_time_tv);
    videoFrame = view.findViewById(R.id.media_recorder_frame);
    videoView = view.findViewById(R.id.playView);
    videoView.setOnClickListener(this);
    progressBar = view.findViewById(R.id.progressBar);
    titleBar = view.findViewById(R.id.title_bar);
    bottomArea = view.findViewById(R.id.bottom_area);
    playControl = view.findViewById(R.id.play_control_lin);
    progressBar.setOnSeekBarChangeListener(new SeekListener(this));
  }

  /**
   * Does nothing without media; otherwise it loads the thumbnail, shows the total time, applies
   * the framed layout and sets the seek bar range to the duration.
   */
  private void bindMediaInfo() {
    if (media != null) {
      ImageUtils.loadImage(getContext(), media.path, thumbImage);
      com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(curTimeText);
      com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(totalTimeText);
      totalTimeText.setText(TimeFormatUtils.formatHmsMillis(media.duration));
      applyVideoLayout(false, false);
      try {
        // With the max equal to the duration, seek bar progress is media time, which the
        // progress-to-time scaling elsewhere relies on.
        progressBar.setMax((int) media.duration);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Splits the screen width minus 40 dp evenly into four; at 1080 px and density 3 that gives
   * (1080 - 120) / 4 = 240 px per item.
   */
  private void resizeEditItems() {
    if (getContext() == null) {
      return;
    }
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) editItem.getLayoutParams();
    layoutParams.width =
        (int)
            ((getContext().getResources().getDisplayMetrics().widthPixels
                - getContext().getResources().getDisplayMetrics().density * 40)
            / 4);
    editItem.setLayoutParams(layoutParams);
    // All four items share this one params object, so they share one width.
    speedItem.setLayoutParams(layoutParams);
    audioItem.setLayoutParams(layoutParams);
    musicItem.setLayoutParams(layoutParams);
  }

  /**
   * Sizes the video frame. With screen true it fills the display with no margins; otherwise it
   * draws a framed preview with 15 dp margins, and backToVertical picks which display side a
   * landscape item's width is based on.
   */
  private void applyVideoLayout(boolean screen, boolean backToVertical) {
    if (getContext() == null) {
      return;
    }
    isFullScreen = screen;
    FrameLayout.LayoutParams layoutParams =
        (FrameLayout.LayoutParams) videoFrame.getLayoutParams();
    if (!screen) {
      if (landscape) {
        if (backToVertical) {
          // Width from heightPixels minus 30 dp, and height scaled by the height-to-width ratio of
          // the display metrics.
          layoutParams.width =
              (int)
                  (getContext().getResources().getDisplayMetrics().heightPixels
                      - getContext().getResources().getDisplayMetrics().density * 30);
          layoutParams.height =
              layoutParams.width
                  * getContext().getResources().getDisplayMetrics().heightPixels
                  / getContext().getResources().getDisplayMetrics().widthPixels;
        } else {
          // Landscape preview: at 1080 by 1920 px and density 3, width = 1080 - 90 = 990 and
          // height = 990 * 1080 / 1920 = 556 in integer math.
          layoutParams.width =
              (int)
                  (getContext().getResources().getDisplayMetrics().widthPixels
                      - getContext().getResources().getDisplayMetrics().density * 30);
          layoutParams.height =
              layoutParams.width
                  * getContext().getResources().getDisplayMetrics().widthPixels
                  / getContext().getResources().getDisplayMetrics().heightPixels;
        }
      } else {
        // Portrait preview leaves 281 dp for the bars: at 1920 px high and density 3, height =
        // 1920 - 843 = 1077 and width = 1077 * 1080 / 1920 = 605.
        layoutParams.height =
            (int)
                (getContext().getResources().getDisplayMetrics().heightPixels
                    - getContext().getResources().getDisplayMetrics().density * 281);
        layoutParams.width =
            layoutParams.height
                * getContext().getResources().getDisplayMetrics().widthPixels
                / getContext().getResources().getDisplayMetrics().heightPixels;
      }
      layoutParams.setMargins(
          (int) (getContext().getResources().getDisplayMetrics().density * 15),
          (int) (getContext().getResources().getDisplayMetrics().density * 15),
          (int) (getContext().getResources().getDisplayMetrics().density * 15),
          (int) (getContext().getResources().getDisplayMetrics().density * 15));
    } else {
      if (landscape) {
        // Sides are swapped to match the landscape orientation that the full-screen paths request
        // for these items.
        layoutParams.width = getContext().getResources().getDisplayMetrics().heightPixels;
        layoutParams.height = getContext().getResources().getDisplayMetrics().widthPixels;
      } else {
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        layoutParams.height =
            getContext().getResources().getDisplayMetrics().heightPixels
                - com.media.editor.util.ScreenUtil.getStatusBarHeight(getContext());
      }
      layoutParams.setMargins(0, 0, 0, 0);
    }
    videoFrame.setLayoutParams(layoutParams);
    // Called after isFullScreen is updated, because the button size depends on it.
    updatePlayButton();
  }

  /**
   * Sizes the play button 64 dp in full screen and 44 dp otherwise, at density 3 giving 192 or 132
   * px, and swaps its icon to match.
   */
  private void updatePlayButton() {
    if (getContext() == null) {
      return;
    }
    if (playLayoutParams == null) {
      playLayoutParams = (FrameLayout.LayoutParams) playButton.getLayoutParams();
    }
    if (isFullScreen) {
      playLayoutParams.width = (int) (getContext().getResources().getDisplayMetrics().density * 64);
      playLayoutParams.height =
          (int) (getContext().getResources().getDisplayMetrics().density * 64);
      playButton.setImageResource(R.drawable.home_find_player_play);
    } else {
      playLayoutParams.width = (int) (getContext().getResources().getDisplayMetrics().density * 44);
      playLayoutParams.height =
          (int) (getContext().getResources().getDisplayMetrics().density * 44);
      playButton.setImageResource(R.drawable.video_play);
    }
    playButton.setLayoutParams(playLayoutParams);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Releasing first stops the timer and the player before the fragment closes.
      case R.id.back_btn:
        releasePlayer();
        FragmentNavigator2.closeFragment(this);
        break;
      // Acts only in full screen; landscape items are turned back to portrait before the framed
      // layout is restored.
      case R.id.fill_back_btn:
        if (isFullScreen) {
          if (landscape && getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          }
          applyVideoLayout(false, true);
          applyFullScreenUi(false);
        }
        break;
      // Toggles full screen, rotating the activity only for landscape items.
      case R.id.fill_screen_btn:
        if (!isFullScreen) {
          if (landscape && getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          }
          applyVideoLayout(true, false);
          applyFullScreenUi(true);
        } else {
          if (landscape && getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          }
          applyVideoLayout(false, true);
          applyFullScreenUi(false);
        }
        break;
      // Pauses and returns to the thumbnail state, then asks for confirmation; the deletion itself
      // happens in ConfirmClickListener.
      case R.id.delete_btn:
        try {
          if (player != null && player.isPlaying()) {
            player.pause();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        thumbImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        playControl.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        if (getContext() != null) {
          if (dialog == null) {
            dialog =
                new ConfirmDialog2(getContext())
                    .setMessage(ResourceUtil.getString(R.string.whether_delete_files_in_the_list))
                    .setPositiveButton(confirmDeleteListener, ResourceUtil.getString(R.string.delete), "#fffe3a30")
                    .setNegativeButton(new DialogCancelListener(this), ResourceUtil.getString(R.string.cancel), "");
          }
          dialog.show();
        }
        break;
      // The first press, and any press after completion nulls the player, builds a new player;
      // later presses resume the paused one.
      case R.id.start_play:
        playControl.setVisibility(View.VISIBLE);
        thumbImage.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        try {
          if (player == null) {
            initPlayer();
          } else {
            player.start();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      // Tapping the video pauses it and shows the play button, while the play controls stay
      // visible.
      case R.id.playView:
        try {
          if (player != null && player.isPlaying()) {
            player.pause();
            playButton.setVisibility(View.VISIBLE);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      // Each editor entry logs a statistic (skipped overseas, with any failure only printed),
      // releases the player and opens the editor in its mode.
      case R.id.recorder_detail_edit:
        try {
          if (getContext() != null && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(getContext(), "qhme_screen_record_detail_click_edit");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        releasePlayer();
        openEditor(MODE_EDIT);

        break;
      case R.id.recorder_detail_speed:
        try {
          if (getContext() != null && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(getContext(), "qhme_screen_record_detail_click_speed");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        releasePlayer();
        openEditor(MODE_SPEED);
        break;
      case R.id.recorder_detail_music:
        try {
          if (getContext() != null && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(getContext(), "qhme_screen_record_detail_click_music");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        releasePlayer();
        openEditor(MODE_MUSIC);
        break;
      case R.id.recorder_detail_audio:
        try {
          if (getContext() != null && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(getContext(), "qhme_screen_record_detail_click_audio");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        releasePlayer();
        openEditor(MODE_AUDIO);
        break;
    }
  }

  /**
   * Hides the title and bottom bars and shows the exit button in full screen, and reverses this
   * otherwise; each caller runs it after applyVideoLayout.
   */
  private void applyFullScreenUi(boolean fullscreen) {
    if (fullscreen) {
      bottomArea.setVisibility(View.GONE);
      titleBar.setVisibility(View.GONE);
      fillScreenButton.setImageResource(R.drawable.home_find_video_screen);
      fillBackButton.setVisibility(View.VISIBLE);
    } else {
      bottomArea.setVisibility(View.VISIBLE);
      titleBar.setVisibility(View.VISIBLE);
      fillScreenButton.setImageResource(R.drawable.home_create_function_screencap_fullscreen);
      fillBackButton.setVisibility(View.GONE);
    }
  }

  /**
   * Deletes on the shared thread pool rather than the UI thread, so the work can finish after the
   * fragment closes.
   */
  final void deleteMediaFile() {
    ThreadPoolHelper.getInstance().getExecutor().execute(new DeleteFileRunnable(this));
  }

  private void initPlayer() {
    // The view is shown before the context check, so it is shown even when no player is made.
    videoView.setVisibility(View.VISIBLE);
    if (getContext() == null) {
      return;
    }
    player = new QHVCPlayer(getContext());
    videoView.onPlay();
    videoView.setPlayer(player);
    player.setDisplay(videoView);
    // 设置播放路径
    try {
      Map<String, Object> options = new HashMap<>();
      // Options given with the data source: playback with sound.
      options.put("mute", false);
      // A failure here is only printed, and prepareAsync below still runs.
      player.setDataSource(1, media.path, "kjj", options);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Listeners are set before prepareAsync so none of its callbacks arrive before a listener is
    // there.
    player.setOnPreparedListener(new PreparedListener(this));
    player.setOnErrorListener(new ErrorListener(this));
    player.setOnInfoListener(new PlayerInfoListener(this));
    player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
    player.setOnCompletionListener(new CompletionListener(this));
    player.prepareAsync();
  }

  /**
   * Cancels any earlier timer so only one runs, then fires ProgressTimerTask at once and every 100
   * ms after; PreparedListener calls it.
   */
  final void startProgressTimer() {
    if (progressTimer != null) {
      progressTimer.cancel();
    }
    progressTimer = new Timer();
    progressTask = new ProgressTimerTask(this);
    progressTimer.schedule(progressTask, 0, 100);
  }

  @Override
  public boolean onBackPressed() {
    Log.e(LOG_TAG, "onBackPressed: ");
    // In full screen, back only leaves full screen and returns true to consume the press;
    // otherwise it releases the player and returns false, leaving the press to the caller.
    if (isFullScreen) {
      if (landscape && getActivity() != null) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
      applyVideoLayout(false, true);
      applyFullScreenUi(false);
      return true;
    }
    releasePlayer();
    return false;
  }

  /**
   * Cancels the timer first so no more position messages are sent, then stops rendering, stops and
   * releases the player; both fields are nulled, so a repeat call does nothing.
   */
  private void releasePlayer() {
    if (progressTimer != null) {
      progressTimer.cancel();
      progressTimer = null;
    }
    try {
      if (player != null) {
        videoView.stopRender();
        player.stop();
        player.release();
        player = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    try {
      if (player != null && player.isPlaying()) {
        player.pause();
        playButton.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    try {
      // Logs the screen view on each resume, except overseas, and only prints a failure.
      if (getContext() != null && !MediaApplication.isOverSea()) {
        StatisticsHelper.onEvent(getContext(), "qhme_screen_record_detail_show");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases any player left when the fragment is destroyed.
    releasePlayer();
  }

  /**
   * Resets shared editor state (static flags and singletons), builds an export config at the
   * media's size, then shows the optimize dialog; the editor opens later through
   * EditorLaunchCallback.
   */
  private void openEditor(int mode) {
    MainEditFragment.sTopVisible = false;
    NewBottomBarFragment.initialized = false;
    HomePageFragment.isUploading = true;
    HomePageFragment.isDraftLoaded = true;
    PlayerLayoutControler playerLayoutControler = PlayerLayoutControler.getInstance();
    playerLayoutControler.reset(true);
    TitleMediaController.getInstance().clearCover();
    FlowLogToFile.getInstance().resetFiles();
    ExportConfig config = new ExportConfig();
    config.name = ResourceUtil.getString(R.string.original_size);
    List<MediaBean> selectedMediaBeans = new ArrayList<>();
    selectedMediaBeans.add(media);
    QhMediaInfo info = new QhMediaInfo(selectedMediaBeans.get(0).path);
    // For a rotation of 90 or 270 the stored sides are swapped, so 1920 by 1080 stored with
    // rotation 90 gives a 1080 by 1920 config.
    if (info.getDirect() == 90 || info.getDirect() == 270) {
      config.width = selectedMediaBeans.get(0).height;
      config.height = selectedMediaBeans.get(0).width;
    } else {
      config.width = selectedMediaBeans.get(0).width;
      config.height = selectedMediaBeans.get(0).height;
    }
    SelectResHelper.applyResolution(config);
    LightVideoHelper.getHolderInstance()
        .showOptimizeDialog(true, getActivity(), selectedMediaBeans,
            new EditorLaunchCallback(this, mode));
  }

  /**
   * Builds one selected item per picked bean, indexed by list position, applies stored crops,
   * shows the loading indicator, snapshots the output resolution and opens EditFragment in the
   * given panel mode.
   */
  void openEditFragment(List<MediaBean> selectedMediaBeans, int mode) {
    ArrayList<MaterialItem.SelectedItem> selectedItems = new ArrayList<>();
    for (int i = 0; i < selectedMediaBeans.size(); i++) {
      MediaBean bean = selectedMediaBeans.get(i);
      MaterialItem.SelectedItem item = new MaterialItem.SelectedItem();
      boolean video = bean.type == MediaBean.TYPE_VIDEO;
      item.isVideo = video;
      item.mediaBean = bean;
      item.index = i;
      item.label = "";
      selectedItems.add(item);
    }
    for (int i = 0; i < selectedMediaBeans.size(); i++) {
      MediaData mediaData = selectedMediaBeans.get(i).mediaData;
      if (mediaData != null) {
        // Applies the stored crop to clip i when its type is not 2 or an end crop time is set; the
        // begin time follows the crop start.
        if (mediaData.type != 2 || mediaData.endCropTime > 0) {
          EditorController.getInstance()
              .cropClip(i, mediaData.beginCropTime, mediaData.endCropTime);
          mediaData.beginTime = mediaData.beginCropTime;
          // Images whose endTimeOld is 10_000_000 keep their end time; every other cropped clip
          // ends at its crop end.
          if (mediaData.type != MediaData.TYPE_IMAGE || mediaData.endTimeOld != 10_000_000) {
            mediaData.endTime = mediaData.endCropTime;
          }
        }
      }
    }
    for (int i = 0; i < selectedMediaBeans.size(); i++) {
      // 长度异常的容错
      if (selectedMediaBeans.size() > i) { // 添加长度控制，防止下一行get(i)越界
        selectedItems.get(i).mediaBean.path = selectedMediaBeans.get(i).path;
      } else {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.sorry_select_bug_please_return));
        return;
      }
    }
    // 开启加载
    LoadingHelper.getInstance().showLoading(getActivity());
    // Starts a new flow log for this draft.
    FlowLogToFile.getInstance().createNewFileLog(new String[]{"recordScreenDraft"});
    VideoSettingController.getInstance().listToFile();
    TitleMediaController.getInstance().setIndexName("");
    // The resolution is read here, before reset below clears the controller.
    SimpleEditConfig.resolutionWidth = VideoSettingController.getInstance().getResolutionWidth();
    SimpleEditConfig.resolutionHeight = VideoSettingController.getInstance().getResolutionHeight();
    // Both are floats, so the ratio keeps its fraction; 1080 by 1920 gives 0.5625.
    SimpleEditConfig.aspectRatio = SimpleEditConfig.resolutionWidth / SimpleEditConfig.resolutionHeight;
    VideoSettingController.getInstance().reset();
    SortFragment sortFragment = new SortFragment();
    sortFragment.setContext(getContext());
    // SortFragment receives the same bean and item lists as the editor.
    sortFragment.setMediaList(selectedMediaBeans, selectedItems);
    EditFragment fragment = new EditFragment();
    fragment.setContext(getContext());
    fragment.onShootFinished();
    fragment.setSelectedItems(selectedItems,getContext());
    // The mode picks which editor panel opens.
    fragment.setPanelType(mode);
    FragmentNavigator2.showFragment(fragment, 0, 0, 0, 0);
  }
}
