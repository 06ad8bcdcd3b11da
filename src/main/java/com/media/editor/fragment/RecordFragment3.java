/*
 * Camera screen that records a clip in segments while a source video plays. A
 * CameraMultiEffectView does the capture, playback, filtering and segment bookkeeping; this
 * fragment wires its buttons to small listener classes and drives the record button's progress
 * ring from onProgress. It keeps a RecordItem holding segments, filter and thumbnail, which
 * RecordManager saves on pause, finish and preview. A tap on record, when canStart is set, runs a
 * three-second countdown before toggleRecording starts a new segment file under segmentsDir.
 * Engine and player callbacks hand their view work to uiHandler.
 */
package com.media.editor.fragment;

import com.media.editor.base.BaseFragment;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.mp4parser.authoring.Movie;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.GravityDialog;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.lut.LutCallback;
import com.media.editor.material.lut.LutDataHelper;
import com.media.editor.material.lut.LutItem;
import com.media.editor.record.BeautyDialogFragment;
import com.media.editor.record.LutDialog;
import com.media.editor.record.RecordGridLineView;
import com.media.editor.record.RecordItem;
import com.media.editor.record.RecordManager;
import com.media.editor.util.DensityUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.PageStateUtil;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerFilterPreviewView;
import com.media.editor.widget.progress.button.CircleProgressBar;
import com.qihoo.recorder.business.CameraMultiEffectView;
import com.qihoo.recorder.business.VideoAudioComposer;
import com.qihoo.recorder.session.RecordEngine.RecordEngineListener;
import com.qihoo.render.effect2.OrientationManager;
import com.qihoo.vue.configs.QhLut;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class RecordFragment3 extends BaseFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener ,RecordEngineListener{
    private static final String TAG = "Fragment_Record";
    private View rootView;
    View topView;
    View moreView;
    View bottomBtnArea;
    private ImageView closeBtn;
    ImageView beautyBtn;
    ImageView filterBtn;
    private ImageView moreBtn;
    private ImageView durationOval;
    private TextView convertBtn;
    TextView previewBtn;
    TextView finishBtn;
    ImageView deleteBtn;
    CircleProgressBar recordBtn;
    View countDownPage;
    ImageView countDownIcon;
    /**
     * True from startRecord in toggleRecording until stopRecord there or in onPause;
     * onRecordButtonClick reads it to choose between the countdown and a direct toggle.
     */
    boolean recording = false;
    /**
     * Only while this is true does a tap on record, with nothing recording, go through the
     * countdown; otherwise the tap calls toggleRecording directly.
     */
    boolean canStart = false;
    RecordGridLineView gridLineView;
    boolean gridVisible = false;
    private Context appContext;
    TextView lampBtn;
    TextView countdownBtn;
    /**
     * Current filter: restoreSavedFilter fills it, applyLut stores a deep copy of it in
     * recordInfo, and showLutDialog hands it to the dialog.
     */
    public QhLut lut = new QhLut();
    CameraMultiEffectView effectView;
    private OrientationManager orientationManager;
    private Handler uiHandler;
    TextView durationText;
    /**
     * onProgress compares this with the whole seconds of the recorded total and posts a duration
     * text update only when the two differ.
     */
    int lastSecond = 0;
    int lastDuration = 0;
    /**
     * Becomes RecordManager's recordMode at the first recording start after the view is created,
     * because onViewCreated resets that mode to -1.
     */
    int cameraMode  = 0;
    JsScreenInfo screenInfo;
    /**
     * Record being built: onViewCreated creates one if none was set, and onPause, finishAfterDelay
     * and saveAndPreview write the recorder's segments into it before saving.
     */
    RecordItem recordInfo;
    boolean stopRequested = false;
    boolean pauseRequested = false;
    private String segmentsDir;
    /**
     * Lets toggleRecording set the 60 dp focus view size only at the first recording start of this
     * instance.
     */
    private boolean firstStart = true;
    /**
     * While true, toggleRecording refuses to start another segment and only shows the
     * record-complete toast.
     */
    boolean recordComplete = false;
    /**
     * Sum of the durations of segments restored in onViewCreated; it becomes the effect view's
     * pause offset and the starting point of the progress ring.
     */
    private long pauseTime = 0;
    TextView gridBtn;
    boolean stopAfterRecord = false;
    private LutCallback touchScrollListener = new FilterTouchScrollCallback(this);
    PlayerFilterPreviewView filterPreview;
    /**
     * beautyValue and beautyType are passed to the beauty dialog as its starting indexes each time
     * it opens.
     */
    int beautyValue = 0;
    int beautyType = 0;
    /**
     * Reset to 3 by every toggleCountdown call, matching the record_3 icon shown when the
     * countdown opens.
     */
    int countdownSeconds = 3;
    Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks in toggleCountdown matches the runnable posted
     * earlier.
     */
    Runnable countdownTick = new CountdownTickRunnable2(this);
    LutDialog lutDialog;
    private BeautyDialogFragment beautyDialog;

    public RecordFragment3() {
    }

    public void attachContext(Context context) {
        appContext = context;
    }

    /**
     * Both follow-ups run on the main looper through uiHandler; the second is queued to run 200 ms
     * after the call.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        uiHandler.post(new CompletionUiRunnable(this));
        uiHandler.postDelayed(new CompletionDelayedRunnable(this), 200);
    }


    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }

    public void setScreenInfo(JsScreenInfo screenInfo) {
        this.screenInfo = screenInfo;
    }

    /**
     * Also takes the screen info from the record, replacing any earlier setScreenInfo value. One
     * of the two setters must run before onViewCreated, which reads screenInfo.
     */
    public void setRecordInfo(RecordItem info) {
        recordInfo = info;
        screenInfo = info.screenInfo;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_separate, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        this.rootView.setOnClickListener(new HideMoreClickListener(this));
        bottomBtnArea = view.findViewById(R.id.bottom_btn_area);
        moreView = view.findViewById(R.id.more_view);
        countDownPage = view.findViewById(R.id.count_down_page);
        topView = view.findViewById(R.id.top_view);
        countDownIcon = (ImageView)view.findViewById(R.id.count_down_icon);
        view.findViewById(R.id.count_down_cancel).setOnClickListener(new CountdownCancelClickListener2(this));
        recordBtn = (CircleProgressBar)view.findViewById(R.id.btn_record);
        recordBtn.setOnClickListener(new RecordClickListener(this));
        // Clears the progress ring before any restored segments set their own progress below.
        recordBtn.stopProgress();
        // The ring's total is the target duration from screen info; without screen info the ring
        // keeps its default.
        if (screenInfo != null) {
            recordBtn.setTotalTime(screenInfo.nDuration);
        }
        gridLineView = (RecordGridLineView)view.findViewById(R.id.grid);
        closeBtn = (ImageView)view.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(new CloseClickListener2(this));
        beautyBtn = (ImageView)view.findViewById(R.id.btn_beauty);
        beautyBtn.setOnClickListener(new BeautyClickListener2(this));
        filterBtn = (ImageView)view.findViewById(R.id.btn_filter);
        filterBtn.setOnClickListener(new FilterClickListener2(this));
        moreBtn = (ImageView)view.findViewById(R.id.btn_more);
        moreBtn.setOnClickListener(new MoreClickListener2(this));
        lampBtn = (TextView)view.findViewById(R.id.btn_lamp);
        lampBtn.setOnClickListener(new LampClickListener2(this));
        countdownBtn = (TextView)view.findViewById(R.id.btn_countdown_3);
        countdownBtn.setOnClickListener(new CountdownClickListener2(this));
        gridBtn = (TextView)view.findViewById(R.id.btn_grid);
        gridBtn.setOnClickListener(new GridToggleClickListener2(this));
        durationText = (TextView)view.findViewById(R.id.text_record_duration);
        durationText.setText(TimeFormatUtils.formatHmsMillis(Long.valueOf(0)));
        durationOval = (ImageView)view.findViewById(R.id.text_record_duration_oval);
        convertBtn = (TextView)view.findViewById(R.id.btn_convert);
        convertBtn.setOnClickListener(new ConvertClickListener(this));
        previewBtn = (TextView)view.findViewById(R.id.btn_preview);
        previewBtn.setOnClickListener(new PreviewClickListener(this));
        finishBtn = (TextView)view.findViewById(R.id.btn_finish);
        finishBtn.setOnClickListener(new FinishClickListener2(this));
        deleteBtn = (ImageView)view.findViewById(R.id.btn_delete_item);
        deleteBtn.setOnClickListener(new DeleteItemClickListener(this));
        // uiHandler is first assigned here, and onCompletion, onProgress and the other callbacks
        // post through it.
        uiHandler = new Handler(Looper.getMainLooper());

        // 渲染视图
        effectView = (CameraMultiEffectView)view.findViewById(R.id.openGlView);
        effectView.setVideoSize(720, 640);
        effectView.setRecordCallBack(this);
        effectView.setOnCompletionListener(this);
        effectView.getViewTreeObserver().addOnGlobalLayoutListener(new EffectViewLayoutListener(this));


        // 设置片段暂存路径
        segmentsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/segments";
        File dir = new File(segmentsDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        filterPreview = (PlayerFilterPreviewView)view.findViewById(R.id.rlFilterPreview);
        filterPreview.setTouchScrollCallback(touchScrollListener);
        filterPreview.setVisibility(View.VISIBLE);
        // -1 marks the mode as unset, so the first recording start copies cameraMode into it.
        RecordManager.getInstance().recordMode = -1;

        // Restored segments are added back to the recorder and their durations summed. For
        // example, segments of 2000 and 3500 give a pauseTime of 5500, which becomes the player's
        // pause offset.
        if (screenInfo != null) {
            if (recordInfo != null && recordInfo.segments != null) {
                for (int i = 0; i < recordInfo.segments.size(); i++) {
                    effectView.getQHRecoderV2().addSegment(recordInfo.segments.get(i));
                    pauseTime += recordInfo.segments.get(i).duration;
                }
            }
            effectView.setPauseTime(pauseTime);
            effectView.setDataSource(screenInfo.filePath);
            effectView.setMergeSegmentsPath(screenInfo.fileCombinePath);
        }

        // A fresh record takes a deep copy of the current lut and its final path from screenInfo,
        // so screenInfo must be non-null at this point.
        if (recordInfo == null) {
            recordInfo = new RecordItem();
            QhLut item = new QhLut();
            item.deepCopy(lut);
            recordInfo.lut = item;
            recordInfo.finalPath = screenInfo.fileCombinePathFinal;
            recordInfo.screenInfo = screenInfo;
        } else {
            if (recordInfo.segments != null) {
                // Progress is a percent of the target duration: 5500 ms restored out of a 15000 ms
                // target gives 5500*100/15000 = 36 after integer division. nDuration must be
                // non-zero here.
                int process = (int) (pauseTime * 100 / screenInfo.nDuration);
                recordBtn.setSegmentTimes(effectView.getQHRecoderV2().getSegmentIds());
                recordBtn.setProgress(process);
            }
        }
        // Runs after recordInfo is guaranteed to exist, because applyLut writes a copy of the lut
        // into recordInfo.lut.
        restoreSavedFilter();

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_separate_show_page");
        }
        // Marks this page as active with state 2; onDestroy sets it back to -1.
        PageStateUtil.setPageState(MediaApplication.getAppContext(), 2);
    }


    /**
     * Pops itself from the navigator, then releases the shared RecordManager and the effect view
     * before the base class teardown.
     */
    public void onDestroy() {
        FragmentNavigator2.popFragment(this);
        RecordManager.getInstance().release();
        effectView.release();
        PageStateUtil.setPageState(MediaApplication.getAppContext(), -1);
        super.onDestroy();
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Stops any recording in progress and restores the idle controls, then saves the recorder's
     * segments into recordInfo.
     */
    public void onPause() {
        super.onPause();
        if (recording) {
            effectView.stopRecord();
            recording = false;
            topView.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.GONE);
            durationOval.setVisibility(View.GONE);
            bottomBtnArea.setVisibility(View.VISIBLE);
        }
        // Saves only when the recorder has at least one segment, so pausing an empty session never
        // calls save.
        if (effectView.getQHRecoderV2().getSegments() != null && !effectView.getQHRecoderV2().getSegments().isEmpty()) {
            recordInfo.segments = effectView.getQHRecoderV2().getSegments();
            RecordManager.getInstance().save(recordInfo);
        }
    }


    public void onResume() {
        super.onResume();
    }


    /**
     * Restores the filter remembered under KEY_RECORD_FILTER_PATH. With no saved path, it falls
     * back to the item at index 1 if the list has at least two items. Otherwise it applies each
     * item whose filename equals the saved path. A null list, or a path with no match, leaves lut
     * unchanged.
     */
    private void restoreSavedFilter() {
        String path = (String)PreferenceUtil.get(getContext(), "KEY_RECORD_FILTER_PATH", (Object) "");
        LutDataHelper.getInstance().loadLuts();
        List<LutItem> items = LutDataHelper.getInstance().getLutItems();
        if (items == null) {
        } else {
            if (TextUtils.isEmpty(path)) {
                if (items.size() > 1) {
                    LutItem item = items.get(1);
                    lut.sLutPath = item.filename;
                    lut.is_gray = item.gray;
                    lut.intensity = item.intensity;
                    lut.is_CurVideo = true;
                    filterBtn.setSelected(lut.isExistGlobal());
                    applyLut(lut);
                }
            } else {
                for (int i = 0; i < items.size(); i++) {
                    LutItem item = items.get(i);
                    if (item == null || TextUtils.isEmpty(item.filename) || !item.filename.equals(path)) {
                    } else {
                        lut.sLutPath = item.filename;
                        lut.is_gray = item.gray;
                        lut.intensity = item.intensity;
                        lut.is_CurVideo = true;
                        filterBtn.setSelected(lut.isExistGlobal());
                        applyLut(lut);
                    }
                }
            }
        }
    }

    /**
     * stopRecordingSoon and pauseRecorder make the same finishRecord call; only the flag each sets
     * first tells the two requests apart.
     */
    final void stopRecordingSoon() {
        stopRequested = true;
        effectView.getQHRecoderV2().finishRecord();
    }

    final void pauseRecorder() {
        pauseRequested = true;
        effectView.getQHRecoderV2().finishRecord();
    }

    /**
     * Copies the recorder's segments into recordInfo and saves them before queuing the finish
     * runnable 200 ms later on uiHandler.
     */
    final void finishAfterDelay() {
        recordInfo.segments = effectView.getQHRecoderV2().getSegments();
        RecordManager.getInstance().save(recordInfo);
        uiHandler.postDelayed(new FinishDelayedRunnable(this), 200);
    }

    /**
     * Saves the current segments first, so the preview fragment opened next receives a record that
     * already includes them.
     */
    final void saveAndPreview() {
        recordInfo.segments = effectView.getQHRecoderV2().getSegments();
        RecordManager.getInstance().save(recordInfo);
        SeparatePreviewFragment fragment = new SeparatePreviewFragment();
        fragment.setRecord(recordInfo);
        FragmentNavigator2.openFragment(fragment, 0, 0, 0, 0);
    }

    /**
     * Builds a centered confirmation dialog that neither back nor an outside tap can dismiss, so
     * the dialog stays open until cancel or sure is pressed. Both listeners receive the dialog.
     */
    final void showDeleteConfirmDialog() {
        LayoutInflater lf = getActivity().getLayoutInflater();
        View v = lf.inflate(R.layout.dialog_light_video_confirm, null);
        final Dialog mDialog = new GravityDialog(getActivity(), v, Gravity.CENTER);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        v.findViewById(R.id.cancel).setOnClickListener(new DeleteCancelClickListener(this, mDialog));
        v.findViewById(R.id.sure).setOnClickListener(new DeleteConfirmClickListener(this, mDialog));
        ((TextView)v.findViewById(R.id.title_str)).setText(ResourceUtil.getString(R.string.delete_fragment_hint));
        ((TextView)v.findViewById(R.id.title_str)).setVisibility(View.VISIBLE);
        ((TextView)v.findViewById(R.id.text_str)).setVisibility(View.GONE);
        ((TextView)v.findViewById(R.id.sure)).setText(ResourceUtil.getString(R.string.delete));
        ((TextView)v.findViewById(R.id.cancel)).setText(ResourceUtil.getString(R.string.cancel));
        mDialog.show();
    }

    /**
     * With nothing recording and canStart set, a tap opens the countdown instead of recording at
     * once; any other tap goes straight to toggleRecording.
     */
    final void onRecordButtonClick() {
        boolean wasRecording = recording;
        if (!recording && canStart) {
            toggleCountdown(true);
        } else {
            toggleRecording();
        }
        // Uses the state from before the toggle, so a tap that stops recording logs the stop
        // event and any other tap logs the start event.
        if (!MediaApplication.isOverSea()) {
            if (wasRecording) {
                StatisticsHelper.logEvent(getActivity(), "qhme_record_stop_click");
            } else {
                StatisticsHelper.logEvent(getActivity(), "qhme_record_btn_start_click");
            }
        }
    }
    private void stopRecordingAndFinish() {
        stopAfterRecord = true;
        toggleRecording();
    }

    /**
     * Handles three cases. While recording, it stops the segment and playback and returns to the
     * idle UI. If the record is complete, it only shows a toast. Otherwise it starts a new segment
     * file such as segments/123456.mp4 together with playback.
     */
    final void toggleRecording() {
        if (recording) {
            effectView.stopRecord();
            effectView.pausePlayback();
            recording = false;
            resetRecordProgress();
            showIdleUi();
        } else if (recordComplete) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.video_record_complete));
        } else {
            String path = segmentsDir + "/" + SystemClock.elapsedRealtime() + ".mp4";
            // The mode is fixed at the first start after the view was created and reused for every
            // later segment.
            if (RecordManager.getInstance().recordMode == -1) {
                RecordManager.getInstance().recordMode = cameraMode;
            }
            effectView.startRecord(path, RecordManager.getInstance().recordMode);
            recording = true;
            startRecordProgress();
            if (firstStart) {
                effectView.setFocusViewSize(DensityUtil.dp2px(getContext(), 60f), DensityUtil.dp2px(getContext(), 60f));
                firstStart = false;
            }
            showRecordingUi();
            effectView.startPlayback();
        }
    }

    /**
     * Shows only the timer and hides the top bar and the convert, preview, finish and delete
     * controls; the bottom area itself stays visible, so the record button can still be tapped.
     */
    private void showRecordingUi() {
        durationText.setVisibility(View.VISIBLE);
        durationOval.setVisibility(View.VISIBLE);
        topView.setVisibility(View.GONE);
        convertBtn.setVisibility(View.GONE);
        previewBtn.setVisibility(View.GONE);
        finishBtn.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.GONE);
    }


    /**
     * Uses INVISIBLE rather than GONE for the top bar and bottom area, so they keep their layout
     * space while a filter or beauty dialog is open.
     */
    private void hideControlsUi() {
        topView.setVisibility(View.INVISIBLE);
        durationText.setVisibility(View.GONE);
        durationOval.setVisibility(View.GONE);
        bottomBtnArea.setVisibility(View.INVISIBLE);
    }

    final void showIdleUi() {
        topView.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.GONE);
        durationOval.setVisibility(View.GONE);
        bottomBtnArea.setVisibility(View.VISIBLE);
        convertBtn.setVisibility(View.VISIBLE);
        uiHandler.postDelayed(new IdleUiRunnable(this), 200);
    }


    final void resetRecordProgress() {
        recordBtn.stopProgress();
    }

    private void startRecordProgress() {
        recordBtn.startProgress();
    }

    /**
     * Clears the effect view's current lut before setting the new one, saves its path as the
     * remembered filter, and stores a deep copy of the field lut, not the argument, in recordInfo.
     * Does nothing until effectView has been found.
     */
    void applyLut(QhLut qhLut) {
        if (effectView != null) {
            effectView.setLut(null, false, 0f);
            effectView.setLut(qhLut.sLutPath, qhLut.is_gray, (float) qhLut.dbLutIntensity);
            PreferenceUtil.put(getContext(), "KEY_RECORD_FILTER_PATH", (Object) qhLut.sLutPath);
            QhLut item = new QhLut();
            item.deepCopy(lut);
            recordInfo.lut = item;
        }
    }

    /**
     * Returns true only when a visible lut dialog was hidden and destroyed, so a caller can tell
     * whether anything was dismissed.
     */
    final boolean dismissLutDialog() {
        if (lutDialog != null && lutDialog.isVisible()) {
            lutDialog.hide();
            lutDialog.onDestroy();
            return true;
        }
        return false;
    }

    /**
     * Confirms the beauty dialog's current selection, rather than discarding it, before destroying
     * the dialog.
     */
    final boolean dismissBeautyDialog() {
        if (beautyDialog != null && beautyDialog.isVisible()) {
            beautyDialog.confirmSelection();
            beautyDialog.onDestroy();
            return true;
        }
        return false;
    }

    /**
     * Reuses a shared dialog instance and returns early when that instance reports it cannot show.
     * The root view must be a RelativeLayout for the attach cast to succeed; the record controls
     * are hidden once the dialog is shown.
     */
    final void showLutDialog() {
        LutDialog dialog = LutDialog.getInstance();
        if (!dialog.canShow) {
            return;
        }
        lutDialog = dialog;
        dialog.attachTo((RelativeLayout)rootView);
        dialog.setEffectView(effectView);
        dialog.setOnLutCancleListener(new LutCancelListener2(this));
        dialog.setLutListener(new LutSelectListener2(this));
        dialog.setLut(lut);
        dialog.showDialog(getChildFragmentManager(), "RecordLutDialog");
        hideControlsUi();
    }

    /**
     * Same flow as showLutDialog, seeding the dialog with beautyValue and beautyType instead of a
     * lut.
     */
    final void showBeautyDialog() {
        BeautyDialogFragment dialog = BeautyDialogFragment.getInstance();
        if (!dialog.canShow) {
            return;
        }
        beautyDialog = dialog;
        dialog.attachTo((RelativeLayout)rootView);
        dialog.setEffectView(effectView);
        dialog.setOnBeautyCancleListener(new BeautyCancelListener2(this));
        dialog.setIndexes(beautyValue, beautyType);
        dialog.showDialog(getChildFragmentManager(), "RecordBeautyDialog");
        hideControlsUi();
    }

    /**
     * On success with a movie, composes the source file, the merged segments path and the movie
     * into fileCombinePathFinal. The result flag is posted to the UI thread in every case,
     * including failure.
     */
    @Override
    public void onMovieCreated(boolean success, Movie movie) {
        if (success && movie != null) {
            // 合成音频和视频
            VideoAudioComposer.compose(
                    screenInfo.filePath,
                    0L, screenInfo.fileCombinePath,
                    screenInfo.fileCombinePathFinal,
                    movie
            );
        }

        uiHandler.post(new MergeResultRunnable(this, success));
    }

    public void onRecordError(int code) {
    }
    @Override
    public void onThumbnail(Bitmap bitmap) {
        // The thumbnail is written twice: once by saveBitmap, and once by compress into the stream
        // opened here. If the open fails, compress is skipped.
        if (recordInfo != null) {
            BufferedOutputStream out = null;
            try {
                String path = FileUtil.getStorageDir("record_thumber").toString();
                File folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The file is named by the current time in milliseconds plus .png, inside the
                // record_thumber storage folder.
                String name = System.currentTimeMillis() + ".png";
                String filename = path + File.separator + name;
                out = new BufferedOutputStream(new FileOutputStream(filename));
                // thumbPath is set only after the stream opens, so a failed open leaves the
                // previous thumbPath in place.
                recordInfo.thumbPath = filename;
                saveBitmap(filename, bitmap);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                FileUtil.closeQuietly(out);
            }
            // ThumbnailSavedRunnable is queued 50 ms later whether or not the write succeeded.
            uiHandler.postDelayed(new ThumbnailSavedRunnable(this), 50);
        }
    }

    public void onFrameAvailable(int width, int height, byte[] data, int format, int rotation) {
    }

    public void onRecordProgress(long duration) {
    }

    /**
     * Turns the recorded total into a percent of the target: 7500 ms of 15000 gives 50. A move
     * from 7999 to 8000 ms changes the whole-second value from 7 to 8, which posts a duration text
     * update whenever it differs from lastSecond.
     */
    @Override
    public void onProgress(long currentDuration, long totalDuration) {
        lastDuration = (int) totalDuration;
        if (lastSecond != totalDuration / 1000) {
            uiHandler.post(new DurationUpdateRunnable(this, totalDuration));
        }

        // The catch drops any exception from the percent computation, such as division by a zero
        // nDuration, in which case no progress update is posted.
        try {
            final int process = (int) (totalDuration * 100/ screenInfo.nDuration);
            uiHandler.post(new ProgressUpdateRunnable(this, process));
        } catch (Exception e) {
        }
        Log.d("jdoe9", "totalDuration=" + totalDuration + "total=" + screenInfo.nDuration);
    }

    @Override
    public void onRecordStarted() {
    }

    /**
     * Writes the bitmap as a full-quality PNG after creating the file. An empty name or a null
     * bitmap does nothing, and IO failures are only printed.
     */
    public void saveBitmap(String fileName, Bitmap bitmap) {
        if (TextUtils.isEmpty(fileName)) {
        } else {
            if (bitmap == null) {
            } else {
                try {
                    File file = new File(fileName);
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fades the panel from full to zero alpha over 100 ms, and only if it is visible;
     * HideMoreAnimationListener handles the end of the animation.
     */
    final void hideMoreView() {
        if (moreView.getVisibility() == View.VISIBLE) {
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(100);
            moreView.startAnimation(animation);
            animation.setAnimationListener(new HideMoreAnimationListener(this));
        }
    }

    /**
     * Makes the panel visible at once and fades it from 0.1 to full alpha over 200 ms; unlike
     * hideMoreView, it runs whatever the current visibility.
     */
    final void showMoreView() {
        AlphaAnimation animation = new AlphaAnimation(0.1f, 1);
        animation.setDuration(200);
        moreView.startAnimation(animation);
        moreView.setVisibility(View.VISIBLE);
    }

    /**
     * Showing displays the 3 icon, hides the top bar and posts the first tick one second later.
     * Hiding cancels any pending tick and restores the top bar.
     */
    void toggleCountdown(boolean show) {
        countdownSeconds = 3;
        if (show) {
            countDownPage.setVisibility(View.VISIBLE);
            countDownIcon.setImageResource(R.drawable.record_3);
            topView.setVisibility(View.INVISIBLE);
            delayHandler.postDelayed(countdownTick, 1000);
        } else {
            countDownPage.setVisibility(View.GONE);
            topView.setVisibility(View.VISIBLE);
            delayHandler.removeCallbacks(countdownTick);
        }
    }

    @Override
    public void onRecordPaused() {
    }

    @Override
    public void onRecordStopped() {
    }

    @Override
    public void onStateChanged(int stateChange) {
    }

    @Override
    public void onStreamEnd(long endStream) {
    }

    @Override
    public void onAudioFrame(int frameIndex, int totalFrame, byte[] bytes, int length, int rotation) {
    }
}
