/*
 * Records voice narration for a video timeline in takes. Each take runs on a background
 * AudioRecord task that writes a PCM file, converts it to a per-take WAV and posts 0..1 loudness
 * levels, one per 40 ms, to the main-thread handler. The levels are drawn as a waveform on a
 * horizontal strip that scrolls as recording grows. recordedSegments and redoSegments hold the
 * kept and undone takes, while dbList, totalRecordedDuration and the px offsets stay in step with
 * them through undo, redo and discarded short takes. A take can be played back from the scroll
 * position. On confirm all kept takes are merged into one WAV with a level file beside it and
 * handed to the save listener. setCallbacks and show come before the view exists, and
 * onViewCreated must run setView before any take so the scale and the time limits derived from the
 * player position are set.
 */
package com.media.editor.material.audio.record;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.audiofx.NoiseSuppressor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.material.audio.record.converter.AudioConverter;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.frameslide.TimeListener;
import com.qihoo.recorder.business.ShortVideoRecorder;
import com.qihoo.vue.QhMediaInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps one live instance in the static instance field; dismiss and onDestroy set it back to null
 * so the next getInstance builds a new fragment. The TimeListener callback only logs.
 */
public class RecordFragment extends BaseEditFragment implements TimeListener {
    public static final String TAG7 = RecordFragment.class.getSimpleName();
    /**
     * At 16000 samples per second, 640 mono samples span 40 ms, which is the time each waveform
     * value in dbList covers and the span SPACE_TO_PX measures.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    /**
     * Reuses the one static instance when there is one. attached is true only when a fresh fragment
     * had to be created, so callers can tell a reused fragment from a new one.
     */
    public static RecordFragment getInstance() {
        if (instance == null) {
            instance = new RecordFragment();
            instance.attached = true;
        } else if (!(instance instanceof RecordFragment)) {
            instance = new RecordFragment();
            instance.attached = true;
        } else {
            instance.attached = false;
        }

        return instance;
    }

    public static RecordFragment instance;
    /**
     * Stored by setHeight and returned by getHeight as they stand; show uses it as the id of the
     * container view it adds this fragment into on the non-overseas path.
     */
    private int containerId;

    @Override
    public void setHeight(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public int getHeight() {
        return containerId;
    }

    /**
     * The overseas path hands off to the base class with the fixed record panel height. Otherwise
     * it keeps the manager for dismiss and shows the fragment if it is already added, else adds it
     * into containerId. commitAllowingStateLoss lets the transaction go through even after the
     * host saved its state, at the cost of not being restored later.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (MediaApplication.isOverSea()) {
            CourseLogger.log("dev02", "191031r-RecordFragment-show-01->");
            showWithHeight(manager, tag, MediaApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.edit_record_content_height));
        } else {
            CourseLogger.log("dev02", "RecordFragment-show-01->");
            fragmentManager = manager;
            FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
            fragTransaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            if (isAdded()) {
                fragTransaction.show(this);
            } else {
                fragTransaction.add(containerId, this);
            }

            fragTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Only assigned in the non-overseas branch of show; dismiss dereferences it directly, so
     * dismiss must follow such a show. finishRecording calls this class's dismiss only on that
     * same non-overseas branch.
     */
    FragmentManager fragmentManager = null;

    /**
     * Set at the start of finishRecording; onWaveDataUpdate checks it first so level batches still
     * being posted by a stopping task stop touching views that are being removed.
     */
    boolean dismissing = false;
    /**
     * Removes the fragment in an animated transaction when it is added, detaches the root view
     * from any parent that still holds it, and clears the static instance so getInstance creates a
     * fresh fragment next time.
     */
    @Override
    public void dismiss() {
        CourseLogger.log("dev02", "RecordFragment-dismiss-01->");
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        fragTransaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        dismissListener = new DismissListener(this);
        if (isAdded()) {
            fragTransaction.remove(this);
            fragTransaction.commitAllowingStateLoss();
        }

        if (rootView.getParent() != null) {
            try {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        instance = null;
    }

    private MusicSelectFragment musicCallback;


    private Runnable confirmCallback;
    private Runnable cancelCallback;

    private RecordSaveListener saveListener;

    /**
     * All four stay -1 until setView reads the player: the timeline time where recording starts,
     * the time left after it, and that time converted to pixels. Every start path compares
     * maxDurationMs with totalRecordedDuration to decide whether recording is allowed.
     */
    long trimStartMs = -1;
    long trimEndMs = -1;
    long maxDurationMs = -1;
    int maxContentWidth = -1;

    /**
     * The runnables are null-checked where they run; saveListener is called inside a try in
     * exportAudio. musicCallback is the screen that onPreviewShown reopens when takes exist.
     */
    public void setCallbacks(MusicSelectFragment musicCallback, Runnable confirmCallback, Runnable cancelCallback, RecordSaveListener saveListener) {
        this.confirmCallback = confirmCallback;
        this.cancelCallback = cancelCallback;
        this.saveListener = saveListener;
        this.musicCallback = musicCallback;
    }

    /**
     * Main-looper handler that the record task posts waveform and duration work to and that
     * schedules playback and level ticks; finishRecording clears everything pending on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onDestroy() {
        CourseLogger.log("dev02", "RecordFragment-onDestroy-01-->");
        instance = null;
        super.onDestroy();
    }


    /**
     * Consumes every key press; the matching release in OnKeyUp runs dealLeave(true), the same
     * exit path as cancel.
     */
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent msg) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent msg) {
        dealLeave(true);
        return true;
    }

    /**
     * With no kept takes the fragment closes at once. Otherwise a dialog asks before throwing the
     * takes away, and its listeners receive this fragment and onKeyMark to carry out the choice.
     */
    void dealLeave(final boolean onKeyMark) {
        CourseLogger.log("dev02", "RecordFragment-dealLeave-01-onKeyMark->" + onKeyMark);
        if (recordedSegments.size() <= 0) {
            finishRecording(onKeyMark);
            return;
        }
        final ConfirmDialog2 dialog = new ConfirmDialog2(getContext()).setContent(ResourceUtil.getString(R.string.record_give_up_hint));
        dialog.setOkButton(new LeaveConfirmListener(this, onKeyMark, dialog), ResourceUtil.getString(R.string.ensure), "#ff3B89DB");
        dialog.setCancelButton(new LeaveCancelListener(this, dialog), ResourceUtil.getString(R.string.cancel), "");
        dialog.show();
        CourseLogger.log("dev02", "RecordFragment-dealLeave-99->");
    }

    /**
     * Order matters: dismissing makes late level posts return early, the preview listener is
     * detached, and every pending handler callback is dropped before the recorder and player are
     * stopped and released. cancelCallback then runs; onConfirmRecording nulls it first, so a
     * confirmed recording does not also report a cancel.
     */
    void finishRecording(final boolean onKeyMark) {
        CourseLogger.log("dev02", "RecordFragment-dealLeaveTrue-01-onKeyMark->" + onKeyMark);
        dismissing = true;
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(null);
        handler.removeCallbacksAndMessages(null);

        editor_context.getInstance().refreshAllItems(null);

        if (updateRunnable != null) {
            updateRunnable.cancelled = true;
        }
        stopRecordAudio(false);
        releaseMediaRecorder();
        releasePlayer();

        if (cancelCallback != null) {
            cancelCallback.run();
        }

        if (MediaApplication.isOverSea()) {
            super.dismiss();
        } else {
            dismiss();
        }


        CourseLogger.log("dev02", "RecordFragment-dealLeaveTrue-99->");
    }

    boolean allowRecord = false;

    private int RADIUS_SMALL;
    private int STROKE_WIDTH;
    private int RADIUS_LARGE;
    private int GAP_SMALL;
    private int ICON_RADIUS;
    private int HEIGHT_MEDIUM;
    private int ICON_HALF;
    private int ICON_SIZE_SMALL;
    private int BUTTON_WIDTH;
    private int BUTTON_HEIGHT;

    Context context;

    /**
     * Each take's PCM, WAV or AMR file is written under tempRecordDir; exportAudio deletes that
     * whole directory once the merged file exists, so takes cannot be replayed after export.
     */
    private String baseRecordDir = RECORD_DIR;
    private String tempRecordDir = baseRecordDir + "/temp/";

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        skipPlayerSetup = false;

        context = view.getContext();
        // Converts fixed dp sizes to pixels for the record button's shapes and its grow and shrink
        // animation; for example 112 dp becomes 336 px on a density-3 screen.
        STROKE_WIDTH = Tools.dip2px(context, 2);
        RADIUS_LARGE = Tools.dip2px(context, 28);
        RADIUS_SMALL = Tools.dip2px(context, 30);
        GAP_SMALL = Tools.dip2px(context, 5);
        ICON_RADIUS = Tools.dip2px(context, 23);
        HEIGHT_MEDIUM = Tools.dip2px(context, 46);
        ICON_HALF = Tools.dip2px(context, 24);
        ICON_SIZE_SMALL = Tools.dip2px(context, 20);
        BUTTON_WIDTH = Tools.dip2px(context, 112);
        BUTTON_HEIGHT = Tools.dip2px(context, 36);

        if (Tools.isDebugMode(context)) {
            tempRecordDir = baseRecordDir + "/temp/";
        }

        skipPlayerSetup = false;
        fullHeight = true;

        {
            // The panel always takes the record content height and hugs the bottom of its parent,
            // whatever height show was given.
            FrameLayout.LayoutParams newParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.edit_record_content_height));
            newParam.gravity = Gravity.BOTTOM;
            view.setLayoutParams(newParam);
        }

        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;

        super.onViewCreated(view, savedInstanceState);

        TextView textView = (TextView) view.findViewById(R.id.edit_tvTitle);
        textView.setText(ResourceUtil.getString(R.string.record));

        TitleBarHolder holder = new TitleBarHolder(view);
        holder.setTitle(ResourceUtil.getString(R.string.record));
        holder.getCancelButton();

        recordButton = (ImageView) view.findViewById(R.id.record);
        recordText = (TextView) view.findViewById(R.id.record_text);
        undoButton = (ImageView) view.findViewById(R.id.undo);
        redoButton = (ImageView) view.findViewById(R.id.redo);
        confirmButton = (ImageView) view.findViewById(R.id.edit_ivConfirm);
        scrollView = (RecordHorizontalScrollView) view.findViewById(R.id.HorizontalScrollView);
        waveView = (RecordWaveView) view.findViewById(R.id.audio_wave);
        recordLayout = (FrameLayout) view.findViewById(R.id.record_layout);

        // The stroke drawables are the record frame's border, white while usable and grey when
        // unable. The round fills are the button face: a grey disc when unable, a red disc to
        // record, and a red shape with a 2 dp corner radius while recording.
        recordBackground = Tools.createStrokeDrawable(0xFF1A1A1A, RADIUS_LARGE, STROKE_WIDTH, 0xFFFFFFFF);
        transparentBackground = Tools.createStrokeDrawable(0x00000000, RADIUS_LARGE, STROKE_WIDTH, 0xFF2C2C2F);
        unableIcon = Tools.createRoundDrawable(0xFF2C2C2F, ICON_RADIUS);
        recordIcon = Tools.createRoundDrawable(0xFFFF4140, ICON_RADIUS);
        pauseIcon = Tools.createRoundDrawable(0xFFFF4140, STROKE_WIDTH);

        // Sets the starting look directly, because setState below returns before updating the
        // views.
        recordLayout.setBackground(recordBackground);
        recordButton.setBackground(recordIcon);

        timeDividingView = (RecordTimeDividingView) view.findViewById(R.id.timeDividing);
        waveBg = (RecordWaveViewBg) view.findViewById(R.id.audio_wave_bg);
        waveBg.setRecordHorizontalScrollView(scrollView);

        playControlButton = (ImageView) view.findViewById(R.id.player_control);
        playTimeView = (TextView) view.findViewById(R.id.player_time);

        // Playback stays off until dbList has values; updateUndoRedo(true) turns it back on after
        // a kept take.
        playControlButton.setEnabled(false);
        playControlButton.setAlpha(0.5f);

        setPreviewListener();

        // setView has not filled maxDurationMs yet (still -1), so setStateAnimated stores ready as
        // the state and returns before touching the button views.
        setState(RecordState.ready);
        updateUndoRedo(false);

        setListeners(view);
        setView(view);

        editor_context.getInstance().muteAllExcept(null);
    }

    /**
     * Static scale factors shared by every instance, written in setView from the current screen
     * density and read while drawing and converting between time and pixels.
     */
    public static float PX_PER_TENTH_SECOND;
    public static float PX_PER_FRAME;
    public static float MS_PER_PX;
    public static float SPACE_TO_PX;

    private void setView(View view) {
        // All follow from 5 dp per tenth of a second. At 15 px per tenth: one frame at 25 per
        // second is 150 / 25 = 6 px, one 40 ms level slot is 15 × 0.4 = 6 px, and MS_PER_PX is 100
        // / 15 ≈ 6.67 ms.
        PX_PER_TENTH_SECOND = Tools.dip2px(view.getContext(), 5);
        PX_PER_FRAME = PX_PER_TENTH_SECOND * 10 / 25;
        SPACE_TO_PX = PX_PER_TENTH_SECOND * 0.4f;
        MS_PER_PX = 100 / PX_PER_TENTH_SECOND;
        CourseLogger.log("dev02", "RecordFragment-setView-frame_px->" + PX_PER_FRAME);
        CourseLogger.log("dev02", "RecordFragment-setView-second_0_1_px->" + PX_PER_TENTH_SECOND);
        timeDividingView.setMargin(this);

        screenWidth = ScreenUtil.getScreenWidth(view.getContext());

        // halfScreenWidthMoreNum counts level slots across half the screen plus 5 dp. For example,
        // 1080 px wide at 6 px per slot gives (540 + 15) / 6 = 92 after the int cast.
        halfScreenWidth = screenWidth / 2;
        halfScreenWidthMore = halfScreenWidth + Tools.dip2px(view.getContext(), 5);
        halfScreenWidthMoreNum = (int) (halfScreenWidthMore / SPACE_TO_PX);

        {
            // A left margin of half the screen places the strip's start half a screen in from the
            // left at scroll 0. Scrolling to a given px width brings that point of the strip to
            // the same place, which is how the recording edge and playback position are shown.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) waveView).getLayoutParams();
            params.leftMargin = params.rightMargin = halfScreenWidth;
            waveView.init(this, scrollView, true);
        }
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) waveBg.getLayoutParams();
            params.leftMargin = halfScreenWidth;
            params.rightMargin = 0;

        }

        setDisplayWidth(1000);
        setDisplayWidth(0);


        // The widest the recording may grow is the time left on the timeline after the current
        // player position. Example: 60000 ms total, 20000 ms current, 15 px per tenth gives 400 *
        // 15 = 6000 px.
        // The recording starts at the player position and may last until the end of the timeline.
        trimStartMs = PlayerLayoutControler.getInstance().getCurrentTime();
        // If the player already sits at the end of the timeline this is 0, so every start path
        // shows the max-duration toast instead of recording.
        maxDurationMs = PlayerLayoutControler.getInstance().getTotalDuration() - trimStartMs;
        maxContentWidth = (int) ((PlayerLayoutControler.getInstance().getTotalDuration() - PlayerLayoutControler.getInstance().getCurrentTime()) / 100f * PX_PER_TENTH_SECOND);
        waveBg.setContentFinalWidth(maxContentWidth);
        timeDividingView.setContentFinalWidth(maxContentWidth);


    }

    /**
     * Each listener object is handed this fragment and acts on it; tapping the title is wired only
     * in debug builds.
     */
    private void setListeners(View view) {
        view.setOnClickListener(new RootClickListener(this));

        View cancel = view.findViewById(R.id.edit_ivCancel);
        cancel.setOnClickListener(new CancelClickListener(this));

        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        recordLayout.setOnClickListener(new RecordLayoutClickListener(this));
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
        scrollView.setOnDealScrollChanged(new ScrollChangedListener(this));
        playControlButton.setOnClickListener(new PlayControlClickListener(this));
        undoButton.setOnClickListener(new UndoClickListener(this));
        redoButton.setOnClickListener(new RedoClickListener(this));
        if (Tools.isDebugMode(context)) {
            view.findViewById(R.id.edit_tvTitle).setOnClickListener(new TitleClickListener(this));
        }
    }

    final void printScrollX() {
        CourseLogger.log("dev03", "RecordFragment-test_a-ScrollView.getScrollX()->" + scrollView.getScrollX());
    }

    /**
     * finishRecording clears the handler first, so the delayed play posted afterwards survives it.
     * The music screen is reopened only when at least one take was kept and a music callback was
     * set.
     */
    final void onPreviewShown() {
        finishRecording(false);
        if (recordedSegments.size() > 0) {
            if (musicCallback != null) {
                PlayerLayoutControler.getInstance().showPlayControlLayout();
                FragmentNavigator2.open(musicCallback);
            }
            handler.postDelayed(new DelayedPlayRunnable(this), 300);
        }
    }

    /**
     * The output name comes from the current time with the pattern above plus ".wav". Clearing
     * cancelCallback afterwards keeps a later finishRecording from reporting this confirmed
     * recording as cancelled.
     */
    final void onConfirmRecording() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        System.out.println(simpleDateFormat.format(date));
        exportAudio((Tools.isDebugMode(context) ? baseRecordDir : RECORD_DIR) + simpleDateFormat.format(date) + ".wav");

        if (confirmCallback != null) {
            confirmCallback.run();
        }

        cancelCallback = null;
    }

    /**
     * Merges every take in recording order into one WAV file. It then writes the waveform levels
     * beside it, deletes the temporary takes and hands the result to saveListener. A failed merge
     * shows a toast and skips the remaining steps.
     */
    private void exportAudio(String path) {
        CourseLogger.log("dev02", "RecordFragment-dealConfirmDo_audio-01-path->" + path);

        com.media.editor.material.audio.record.converter.AudioConverter audioConverter = new AudioConverter();

        // Paths go in list order, which is recording order minus undone takes and plus redone
        // ones, so the merged file plays the takes back to back as kept.
        List<String> list = new ArrayList<>();
        for (RecordSegment segment : recordedSegments) {
            list.add(segment.path);
        }

        try {
            audioConverter.mergeWavFiles(list, path);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongToast(ResourceUtil.getString(R.string.record_fail_retry));
            return;
        }

        // The duration stored on the bean is read from the merged file itself and kept as a
        // string.
        QhMediaInfo mediaInfo = new QhMediaInfo(path);

        BaseAudioBean.AudioBean audioBean = new BaseAudioBean.AudioBean();
        audioBean.qme_path = path;
        audioBean.title = "";
        audioBean.duration = mediaInfo.getDuration() + "";

        // The level file sits beside the audio with the extension swapped; "x/y.wav" gives
        // "x/y.txt".
        saveWaveData(path.substring(0, path.lastIndexOf(".")) + ".txt");

        // Runs only after the merge, since the merge reads the take files from this directory.
        FileUtil.deleteFile(tempRecordDir);


        try {
            // trimStartMs, the player position where the recording started, goes with the saved clip.
            saveListener.onRecordSaved(audioBean, trimStartMs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing file, then writes each level in dbList order as a decimal string.
     */
    private void saveWaveData(String path) {
        CourseLogger.log("dev02", "RecordFragment-saveWaveData-path->" + path);

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(path);
            OutputStreamWriter fw = new OutputStreamWriter(fos);
            BufferedWriter bw = new BufferedWriter(fw);

            // Each value is followed by "\n" and, except after the last, by a further line
            // separator, so values end up separated by an empty line.
            for (int i = 0; i < dbList.size(); i++) {

                bw.write(String.valueOf(dbList.get(i)) + "\n");
                if (i != dbList.size() - 1) {
                    bw.newLine();
                }
            }
            bw.close();
        } catch (Exception ex) {
            CourseLogger.log("dev02", "RecordFragment-saveWaveData-Exception->" + ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * AMR counterpart of onConfirmRecording for takes made by startMediaRecorder: merges them into
     * a timestamped .amr file, runs the confirm callback and clears the cancel callback. Unlike
     * onConfirmRecording it also calls finishRecording itself.
     */
    private void onConfirmAmr() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        System.out.println(simpleDateFormat.format(date));
        mergeAmrFiles((Tools.isDebugMode(context) ? baseRecordDir : RECORD_DIR) + simpleDateFormat.format(date) + ".amr");

        if (confirmCallback != null) {
            confirmCallback.run();
        }

        cancelCallback = null;

        finishRecording(false);
    }

    // 自定义AMR文件合并方法
    private void mergeAmrFiles(String filePath) {
        // The output is opened before any take is read; if that fails, only a toast is shown and
        // no take is touched.
        CourseLogger.log("dev02", "RecordFragment-dealConfirmDo-01-path->" + filePath);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.record_file_path_error));
            return;
        }
        FileInputStream fileInputStream = null;

        try {

            // The first take is copied byte for byte, header included.
            for (int i = 0; i < recordedSegments.size(); i++) {
                File file = new File(recordedSegments.get(i).path);
                fileInputStream = new FileInputStream(file);

                byte[] buffer = new byte[4096];
                int byteCount;
                if (i == 0) {
                    while ((byteCount = fileInputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, byteCount);
                    }
                } else {
                    CourseLogger.log("dev02", "RecordFragment-dealConfirmDo-start->");
                    // firstLine marks the first chunk read from each later take. Its leading 6
                    // bytes, the length of the AMR-NB file header, are dropped so the output keeps
                    // one header followed by every take's frames.
                    boolean firstLine = true;
                    while ((byteCount = fileInputStream.read(buffer)) != -1) {
                        CourseLogger.log("dev02", "RecordFragment-dealConfirmDo-byteCount->" + byteCount);
                        if (firstLine) {
                            fileOutputStream.write(buffer, 6, byteCount - 6); // 后续文件跳过开头的6个字节
                            firstLine = false;
                        } else {
                            fileOutputStream.write(buffer, 0, byteCount);
                        }
                    }
                }
                fileInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.record_fail_retry));
            // On a failed merge the input is closed, the partial output file is deleted, and the
            // output reference is nulled so the finally block does not flush it again.
            try {
                fileOutputStream.flush();
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                        fileInputStream = null;
                    }
                    // 合并失败时删除不完整的输出文件
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                } finally {
                    fileOutputStream = null;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } finally {
            // Runs after success or failure alike and deletes every take file listed in
            // recordedSegments.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                for (int i = 0; i < recordedSegments.size(); i++) {
                    File file = new File(recordedSegments.get(i).path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    RecordHorizontalScrollView scrollView;
    RecordTimeDividingView timeDividingView;
    RecordWaveView waveView;
    RecordWaveViewBg waveBg;
    TextView recordText;
    ImageView recordButton;
    private FrameLayout recordLayout;
    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView confirmButton;
    private TextView playTimeView;
    private ImageView playControlButton;
    private Drawable transparentBackground;
    private Drawable recordBackground;
    private Drawable recordIcon;
    private Drawable pauseIcon;
    private Drawable unableIcon;
    private MediaRecorder mediaRecorder;
    private File recordFile;
    /**
     * Wall-clock time when the current take started; durations of the current take are measured
     * from it.
     */
    private long recordStartTime;
    private long recordEndTime;
    /**
     * Sum of the durations of the kept takes. Undo subtracts and redo adds a take's duration, and
     * the time left for recording is maxDurationMs minus this.
     */
    private long totalRecordedDuration;
    /**
     * Size of dbList when the current take began; a discarded short take trims dbList back to it,
     * and a kept take stores it as dbStart.
     */
    private int dbStartIndex;
    /**
     * Pixel where the current take starts on the strip, which is the previous kept take's pxEnd or
     * 0, so the takes sit end to end.
     */
    private int pxStartOffset;
    /**
     * Stack of undone takes; redo pops from its end, and any newly kept take clears it.
     */
    private List<RecordSegment> redoSegments = new ArrayList<>();
    private List<RecordSegment> recordedSegments = new ArrayList<>();
    /**
     * Levels for all kept takes plus the one in progress, in strip order, one value per 40 ms.
     * tempDbList holds only the current take's values and becomes that take's dbValues.
     */
    private List<Float> dbList = new ArrayList<>();
    private List<Float> tempDbList = new ArrayList<>();
    /**
     * Time of the previous tap on the record button, used to ignore taps closer than 500 ms.
     */
    private long lastClickTime;

    /**
     * Pixel range of the take being played; playback progress is mapped linearly into it.
     */
    private float playStartX;
    private float playEndX;
    private MediaPlayer mediaPlayer;

    private View rootView;

    private static final String DATA_DIR_NAME = "data";

    public static final String RECORD_DIR = MaterialConfig.getDir("record");

    private int screenWidth;
    private int contentWidth;
    public int halfScreenWidth;
    public int halfScreenWidthMore;
    public int halfScreenWidthMoreNum;

    /**
     * Takes shorter than this are discarded instead of kept; for example an 800 ms take is dropped
     * with a hint.
     */
    private static final long MIN_DURATION_MS = 1000L;

    private static final String SHORT_RECORD_HINT = ResourceUtil.getString(R.string.record_duration_less_than_1s_abandon);
    static final String MAX_DURATION_HINT = ResourceUtil.getString(R.string.record_reach_max_duration);

    /**
     * Sentinel for scrollToPosition meaning "use the end computed from totalRecordedDuration"
     * rather than a given pixel.
     */
    private static int NO_SCROLL_X = -100000;

    /**
     * Scroll position when playback was paused; resuming continues the same player only if the
     * strip is still at this position.
     */
    private int pausedScrollX;

    private RecordState state;
    private ValueAnimator stateAnimator;
    /**
     * Start and end values for the 500 ms button transition, set by setStateAnimated for ready and
     * record.
     */
    float iconStartWidth;
    float iconEndWidth;
    float iconStartHeight;
    float iconEndHeight;
    float strokeStart;
    float strokeEnd;
    float recordAlphaStart;
    float recordAlphaEnd;
    Drawable targetIcon;
    private PlaybackListener playbackListener;
    /**
     * Minimum AudioRecord buffer size in bytes; the task uses it as the length of its short
     * buffer.
     */
    private int minBufferSize;
    /**
     * Created on the first startRecording and then reused; the record loop passes it every PCM
     * chunk it writes.
     */
    private ShortVideoRecorder shortVideoRecorder;
    private RecordTask recordTask;

    public static final int RECORD_MODE = 1;
    public static final int PLAY_MODE = 1;
    public static final boolean TEST_MODE = false;


    /**
     * ready allows a new take, record means a take is running, unable blocks recording during
     * playback and after the time limit; onRecordButtonClick does nothing in unable.
     */
    public enum RecordState {
        ready,
        record,
        unable,
    }

    /**
     * Runs one take on a background thread. It reads 16 kHz mono samples, turns every 640 samples
     * into a 0..1 level, posts level batches to the given handler, writes the PCM to a temp file
     * and passes the same bytes to shortVideoRecorder. When isRecording is cleared it converts the
     * PCM to wavFilePath and posts the measured duration.
     */
    class RecordTask extends AsyncTask<Object, Object, Object> {
        private boolean isRecording = false;
        private int bufferSize;
        private Handler handler;
        private AudioRecord audioRecord;
        private NoiseSuppressor noiseSuppressor;

        /**
         * Posted to the handler when the task stops without the button, such as after an
         * exception; a button stop marks it cancelled instead.
         */
        private RecordProgressTask stopCallback = new StopRecordTask(this);

        private FileOutputStream pcmOutputStream = null;
        private int sdkInt = Build.VERSION.SDK_INT;
        /**
         * Both names are built when the task object is created, so each take gets its own PCM and
         * WAV file under tempRecordDir.
         */
        private String pcmFilePath = tempRecordDir + System.currentTimeMillis() + ".pcm";
        String wavFilePath = tempRecordDir + System.currentTimeMillis() + "_" + ".wav";

        public RecordTask(int bufferSize, Handler handler) {
            this.bufferSize = bufferSize;
            this.handler = handler;
        }

        /**
         * A stop without the button posts stopCallback while the loop is still running. A button
         * stop clears isRecording so the read loop ends, cancels stopCallback, and calls
         * cancel(false), which does not interrupt the thread, so the WAV conversion after the loop
         * still runs.
         */
        public synchronized void stopRecording(boolean stoppedByButton) {
            if (!stoppedByButton && isRecording) {
                handler.post(stopCallback);

            } else if (isRecording && stoppedByButton) {
                isRecording = false;
                stopCallback.cancelled = true;
                cancel(false);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        protected Object doInBackground(Object... objects) {
            try {
                // 音频源、采样频率、声道数目、量化位数、音频数据格式
                short[] buffer = new short[bufferSize];

                isRecording = true;

                // Reads from the voice communication source at 16 kHz mono with a buffer of
                // minBufferSize; samples land in a short array, one 16-bit sample per element.
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE, CHANNEL_CONFIG, AudioFormat.ENCODING_DEFAULT, bufferSize);
                preparePcmFile(pcmFilePath);

                // A noise suppressor is attached to the recorder's session only when the device
                // offers one; create may still return null, so it is enabled only when present.
                boolean deNoiseMark = NoiseSuppressor.isAvailable();
                CourseLogger.logDetail("dev02", "RecordFragment-doInBackground-while-deNoiseMark->" + deNoiseMark);
                CourseLogger.logDetail("dev02", "RecordFragment-doInBackground-while-01-time->" + System.currentTimeMillis());
                if (deNoiseMark) {
                    noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());

                    if (noiseSuppressor != null) {
                        noiseSuppressor.setEnabled(true);
                    }
                }

                // These are set right after recording starts, so elapsed time and the take's place
                // in dbList and on the strip all count from this point.
                makeUpCount = 0;
                audioRecord.startRecording();
                recordStartTime = System.currentTimeMillis();
                dbStartIndex = dbList.size();
                pxStartOffset = 0;
                if (recordedSegments.size() > 0) {
                    pxStartOffset = recordedSegments.get(recordedSegments.size() - 1).pxEnd;
                }
                // Declared outside the loop so a 640-sample window can span two reads; it is reset
                // only when a level is emitted.
                long sumOfSquares = 0;

                while (isRecording) {
                    CourseLogger.logDetail("dev02", "RecordFragment-doInBackground-while-01-deNoiseMark->" + deNoiseMark + "-time->" + System.currentTimeMillis());

                    // On API 23 and up the loop sleeps 18 ms and then takes whatever samples are
                    // ready without waiting, possibly none. Older versions block in read until the
                    // buffer fills.
                    if (this.sdkInt >= 23) {
                        try {
                            Thread.sleep(18);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        readCount = audioRecord.read(buffer, 0, bufferSize, AudioRecord.READ_NON_BLOCKING);
                    } else {
                        readCount = audioRecord.read(buffer, 0, bufferSize);
                    }

                    if (readCount > 0) {
                        CourseLogger.logDetail("dev02", "RecordFragment-doInBackground-while-02-time->" + System.currentTimeMillis());
                        totalSampleCount += readCount;

                        // 每640个采样（40ms）计算一个音量值
                        int break_num = 640 - (int) (totalSampleCount % 640);
                        // break_num is the sample index in this read at which the running total
                        // reaches its next multiple of 640, counted from the total after this
                        // read. For example, a read of 320 that brings the total to 960 gives 960
                        // % 640 = 320, so one level is emitted at i = 319 and the mark moves to
                        // 960, past the buffer.
                        break_num = break_num % 640;

                        if (break_num == 0) {
                            break_num = 640;
                        }

                        CourseLogger.logDetail("dev02", "RecordFragment-doInBackground-while-break_num->" + break_num);

                        CourseLogger.logDetail("dev02", "RecordFragment-doInBackground-while-03-time->" + System.currentTimeMillis());
                        List<Float> list = new ArrayList<>();
                        CourseLogger.logDetail("dev02", "RecordFragment-doInBackground-while-04-time->" + System.currentTimeMillis());
                        for (int i = 0; i < readCount; i++) {
                            // Each square is at most 32768², which fits in int; summing into a
                            // long keeps 640 of them from overflowing.
                            sumOfSquares += buffer[i] * buffer[i];
                            if (i >= break_num - 1) {
                                break_num += 640;

                                // Mean square power in decibels; for example a mean square of
                                // 1,000,000 gives 60 dB. Values of 1 or less leave db at 0,
                                // avoiding the log of zero.
                                double meanSquare = sumOfSquares / 640.0;
                                double db = 0;
                                if (meanSquare > 1) {
                                    db = (10 * Math.log10(meanSquare));

                                }
                                // Maps 40..91 dB onto 0..1 and clamps the rest, so 60 dB gives 20
                                // / 51 ≈ 0.39 and anything at or below 40 dB gives 0.
                                float normalizedDb = (float) ((db - 40) / (91 - 40));
                                if (normalizedDb > 1) normalizedDb = 1;
                                if (normalizedDb < 0) normalizedDb = 0;
                                list.add(normalizedDb);
                                sumOfSquares = 0;
                            }
                        }
                        CourseLogger.logDetail("dev02", "RecordFragment-doInBackground-while-03-time->" + System.currentTimeMillis());

                        // A fresh list is posted for every read that returned samples, even an
                        // empty one; onWaveDataUpdate ignores empty batches.
                        handler.post(new WaveformUpdateRunnable(this, list));

                        CourseLogger.logDetail("dev02", "RecordFragment-doInBackground-while-21-time->" + System.currentTimeMillis());
                        // Packs the samples into bytes in little-endian order, two per sample,
                        // matching what the PCM file and shortVideoRecorder receive.
                        byte[] buffertmp = new byte[readCount * 2];
                        for (int i = 0; i < readCount; i++) { // 2bytes方式
                            byte[] buf = shortToBytes(buffer[i]);
                            buffertmp[i * 2] = buf[0];
                            buffertmp[i * 2 + 1] = buf[1];
                        }
                        shortVideoRecorder.onAudioData(buffertmp, buffertmp.length);
                        writePcmBytes(buffertmp);
                        CourseLogger.logDetail("dev02", "RecordFragment-doInBackground-while-31-time->" + System.currentTimeMillis());
                    }
                }
                // Reached only after isRecording is cleared; the WAV is written before its
                // duration is read.
                convertPcmToWav();
                reportDuration();
                CourseLogger.logDetail("dev02", "RecordFragment-doInBackground-while-99-time->" + System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
                CourseLogger.logDetail("dev02", "RecordFragment-doInBackground-Exception->" + e);
                // A failure inside the loop goes through the non-button stop, which posts
                // stopCallback to the handler.
                stopRecording(false);
            } finally {
                // Releases the recorder, suppressor and PCM stream even after a failure, and
                // deletes the PCM file, which the WAV conversion may already have removed.
                try {
                    if (audioRecord != null) {
                        try {
                            audioRecord.stop();
                        } finally {
                            audioRecord.release();
                            audioRecord = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (noiseSuppressor != null) {
                        noiseSuppressor.release();
                        noiseSuppressor = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (pcmOutputStream != null) {
                        pcmOutputStream.close();
                        pcmOutputStream = null;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    FileUtil.deleteFile(pcmFilePath);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            return null;
        }

        /**
         * Reads the length of the finished WAV, leaving 0 if that fails, and posts it with this
         * task to the handler.
         */
        private void reportDuration() {
            QhMediaInfo mediaInfo = new QhMediaInfo(wavFilePath);

            long duration = 0;
            try {
                duration = mediaInfo.getDuration();
            } catch (Exception ex) {
            }
            handler.post(new DurationReadRunnable(this, duration));

        }

        /**
         * The stream is closed first so every written byte is in the PCM file before it is
         * converted; errors are only printed.
         */
        private void convertPcmToWav() {
            // 关闭pcm文件后转换为wav
            try {
                if (pcmOutputStream != null) {
                    pcmOutputStream.close();
                    pcmOutputStream = null;
                }

                com.media.editor.material.audio.record.converter.AudioConverter audioConverter = new AudioConverter();

                audioConverter.pcmToWav(pcmFilePath, wavFilePath);
                FileUtil.deleteFile(pcmFilePath);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Replaces any old file and creates missing parent directories; if this fails
         * pcmOutputStream stays null and later writes fail inside writePcmBytes' catch.
         */
        public void preparePcmFile(String path) {
            try {
                File pcmFile = new File(path);
                if (pcmFile.exists()) {
                    pcmFile.delete();
                }

                File fileParent = pcmFile.getParentFile();
                fileParent.mkdirs();

                pcmOutputStream = new FileOutputStream(pcmFile);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Flushes after each chunk so the file holds all data written so far.
         */
        public void writePcmBytes(byte[] data) {
            try {
                pcmOutputStream.write(data);
                pcmOutputStream.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Low byte first: 0x1234 gives {0x34, 0x12}.
         */
        public byte[] shortToBytes(short h) {
            byte[] result = new byte[2];

            for (int i = 0; i < result.length; i++) {
                result[i] = (byte) (h & 0xff);
                h >>= 8;
            }

            return result;
        }

        // 根据新的音量数据更新波形和进度
        protected void onWaveDataUpdate(Object... progress) {
            // Levels are appended to dbList and tempDbList on every call, but the strip is redrawn
            // and scrolled at most once per updateIntervalMs (20 ms). The time limit is checked on
            // every non-empty batch.
            if (dismissing) {
                return;
            }

            // Total strip time is the kept takes plus the time this take has run.
            long curDuring = (System.currentTimeMillis() - recordStartTime);
            long curRecordDuring = totalRecordedDuration + curDuring;

            ArrayList<Float> list = (ArrayList) progress[0];
            if (list.size() <= 0) {
                return;
            }
            dbList.addAll(list);
            tempDbList.addAll(list);
            long currentTimeMillis = System.currentTimeMillis();
            long differ = currentTimeMillis - lastUpdateTime;
            CourseLogger.log("dev02", "RecordFragment-doInBackground-differ->" + differ);
            if (differ >= updateIntervalMs) {
                lastUpdateTime = currentTimeMillis;
                CourseLogger.log("dev02", "RecordFragment-doInBackground-differ->" + differ + "-DbShortBufSize_last->" + lastDbBufferSize + "-halfScreenWidthMore_num->" + halfScreenWidthMoreNum + "-halfScreenWidthMore->" + halfScreenWidthMore + "-SPACE_to_px->" + SPACE_TO_PX);
                waveView.setCurDbList(dbList);

                // At 15 px per tenth, 2500 ms gives 25 × 15 = 375 px, capped at maxContentWidth.
                int px_width = (int) (curRecordDuring / 100f * PX_PER_TENTH_SECOND);
                if (px_width > maxContentWidth) {
                    px_width = maxContentWidth;
                }
                // Number of 40 ms slots the elapsed time covers, rounded up; 1030 ms needs 25 + 1
                // = 26. If fewer levels arrived, the gap is filled by repeating this batch's last
                // level so the waveform keeps pace with the clock.
                long num_need = (curRecordDuring / 40);
                if (curRecordDuring % 40 > 0) {
                    num_need += 1;
                }

                //补偿int后的精度问题
                if (num_need > dbList.size()) {
                    makeUpCount++;
                    CourseLogger.log("dev02", "RecordFragment-updateDbStatus-补偿值-num_need->" + num_need + "-num_make_up->" + makeUpCount + "-totalDbList.size()->" + dbList.size() + "-num_need->" + num_need);
                    //保持最后一个音量数值不变
                    Float currentDb = list.get(list.size() - 1);
                    for (long i = dbList.size(); i < num_need; i++) {
                        dbList.add(currentDb);
                        tempDbList.add(currentDb);
                    }

                }
                CourseLogger.log("dev02", "RecordFragment-doInBackground-4-curDuring->" + curRecordDuring + "-px_width->" + px_width);
                // The strip is scrolled to the new width and the width is pushed to the time label
                // and all three strip views before the wave redraws.
                scrollView.scrollTo(px_width, 0);
                setDisplayWidth(px_width);
                CourseLogger.log("dev02", "RecordFragment-doInBackground-px_width->" + px_width);
                waveView.refresh();
                handler.post(new ScrollUpdateRunnable(this, px_width));
            }

            // Once the kept takes plus this take reach the time left on the timeline, the take
            // stops and the button becomes unable.
            if (curRecordDuring >= maxDurationMs) {
                String max_hint_tmp = MAX_DURATION_HINT;
                if (Tools.isDebugMode(context)) {
                    max_hint_tmp = max_hint_tmp + "-updateDbStatus";
                }

                // lastHintTime is updated on every hit, so the toast shows only when the previous
                // hit was more than a second ago.
                if ((System.currentTimeMillis() - lastHintTime) > 1000) {
                    ToastUtils.showLongToast(max_hint_tmp);
                    lastHintTime = System.currentTimeMillis();
                } else {
                    lastHintTime = System.currentTimeMillis();
                }

                // The flag passed here is only logged; the task is stopped as if by the button.
                stopRecordAudio(false);
                setState(RecordState.unable);
                CourseLogger.log("dev02", "RecordFragment-MaxRecordDuringHint-updateDbStatus->");
            }
        }
    }

    private long lastHintTime = 0;

    /**
     * Counts padding events; reset to 0 at the start of each AudioRecord take.
     */
    private int makeUpCount = 0;

    /**
     * Replaced by a new PlayTickTask in createPlayRunnable for each fresh playback; releasePlayer
     * cancels and unschedules whichever one is current.
     */
    private RecordProgressTask playRunnable = new PlayProgressTask(this);
    /**
     * Taps within 500 ms of the previous tap are ignored, and the ignored tap still becomes the
     * reference, so taps 300 ms and then 400 ms apart are both dropped. No time left shows a hint;
     * otherwise the button toggles between starting and stopping a take.
     */
    final void onRecordButtonClick() {
        long current = System.currentTimeMillis();
        long previous = lastClickTime;
        lastClickTime = current;
        if (current - previous < 500) {
            return;
        }

        int max_during = (int) (maxDurationMs - totalRecordedDuration);

        if (max_during <= 0) {
            ToastUtils.showLongToast(MAX_DURATION_HINT);
            return;
        }

        if (state == null) {
            setStateAnimated(RecordState.record, true);
            startRecording();
        } else if (state == RecordState.ready) {
            setStateAnimated(RecordState.record, true);
            startRecording();
        } else if (state == RecordState.record) {
            setStateAnimated(RecordState.ready, true);
            stopRecordAudio(true);
        } else if (state == RecordState.unable) {
        }
    }

    /**
     * Switches the icon to pause at once; playRecord replaces it with the play icon when it
     * pauses.
     */
    final void onPlayButtonClick() {
        playControlButton.setImageResource(R.drawable.inflexion_pause);
        playRecord(null);
    }

    /**
     * finishRecording clears this listener again with null.
     */
    private void setPreviewListener() {
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(new PreviewListener(this));
    }


    @Override
    public void onTimeChanged(long lCurTime) {
        CourseLogger.log("dev02", "RecordFragment-onChange-lCurTime->" + lCurTime);
    }

    @Override
    public int getLayoutId() {
        return R.layout.record_fragment;
    }

    private void seekTo3(long lBgnStamp) {
        PlayerLayoutControler.getInstance().seekTo(lBgnStamp);
    }

    /**
     * Moves the last kept take onto the redo stack, trims dbList back to where that take began and
     * removes its duration. The strip then scrolls to the previous take's end, or to 0 via
     * scrollToEnd when none is left, since totalRecordedDuration is then 0.
     */
    final void undo() {
        CourseLogger.log("dev02", "RecordFragment-deal_undo-01->");
        if (recordedSegments.size() > 0) {
            RecordSegment segment = recordedSegments.remove(recordedSegments.size() - 1);
            redoSegments.add(segment);

            // Only the last take is ever removed, so everything from its dbStart onward belongs to
            // it.
            while (dbList.size() > 0 && dbList.size() > segment.dbStart) {
                dbList.remove(dbList.size() - 1);
            }

            waveView.markChanged(true);
            waveView.setCurDbList(dbList);

            totalRecordedDuration -= segment.duration;

            if (recordedSegments.size() > 0) {
                RecordSegment lastUndoSegment = recordedSegments.get(recordedSegments.size() - 1);
                scrollToPosition(lastUndoSegment.pxEnd);

            } else {
                scrollToEnd();
            }


        }
        updateUndoRedo(true);
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getInstance(),
                    "qhme_video_edit_record_undo_click");
        }
    }

    /**
     * Puts the last undone take back and appends its saved levels to dbList, so dbList again
     * matches the kept takes in order. Then the strip scrolls to that take's pxEnd.
     */
    final void redo() {
        CourseLogger.log("dev02", "RecordFragment-deal_redo-01->");

        if (redoSegments.size() > 0) {
            RecordSegment segment = redoSegments.remove(redoSegments.size() - 1);
            recordedSegments.add(segment);

            for (Float tmp : segment.dbValues) {
                dbList.add(tmp);
            }

            waveView.markChanged(true);
            waveView.setCurDbList(dbList);

            totalRecordedDuration += segment.duration;

            if (recordedSegments.size() > 0) {
                RecordSegment lastRedoSegment = recordedSegments.get(recordedSegments.size() - 1);
                scrollToPosition(lastRedoSegment.pxEnd);
            }


        }

        updateUndoRedo(true);
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getInstance(),
                    "qhme_video_edit_record_redo_click");
        }
    }

    /**
     * With true, playback and undo are allowed only when dbList has values and redo only when the
     * redo stack is non-empty. With false, undo and redo are both disabled while the play button
     * is left as it is.
     */
    private void updateUndoRedo(boolean enable) {
        if (enable) {
            boolean undoEnable;
            if (dbList.size() <= 0) {
                playControlButton.setEnabled(false);
                playControlButton.setAlpha(0.5f);
                undoEnable = false;
            } else {
                playControlButton.setEnabled(true);
                playControlButton.setAlpha(1f);
                undoEnable = enable;
            }

            undoButton.setEnabled(undoEnable);
            undoButton.setImageResource(undoEnable ? R.drawable.videoedit_action_undo :
                    R.drawable.videoedit_action_undo_dis);

            enable = redoSegments.size() > 0;
            redoButton.setEnabled(enable);
            redoButton.setImageResource(enable ? R.drawable.videoedit_action_redo :
                    R.drawable.videoedit_action_redo_dis);
        } else {
            undoButton.setEnabled(enable);
            redoButton.setEnabled(enable);
            undoButton.setImageResource(enable ? R.drawable.videoedit_action_undo :
                    R.drawable.videoedit_action_undo_dis);
            redoButton.setImageResource(enable ? R.drawable.videoedit_action_redo :
                    R.drawable.videoedit_action_redo_dis);
        }
    }

    /**
     * A released player's listener has cancelled set, so a late completion or seek callback from
     * it changes nothing.
     */
    class PlaybackListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener {
        boolean cancelled = false;

        // 播放完成时
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (cancelled) {
                return;
            }
            // Completion parks the strip at the end of the take just played and returns the panel
            // to the idle, scrollable state.
            scrollView.setScrollX((int) playEndX);
            playControlButton.setImageResource(R.drawable.inflexion_play);
            setState(RecordState.ready);
            releasePlayer();
            scrollView.setScrollAble(true);
            updateUndoRedo(true);
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            CourseLogger.log("dev02", "RecordFragment-PlayerBack-onSeekComplete-01->");
            // Once the seek to the start offset finishes, the scroll position is synced and the 40
            // ms progress ticks are rescheduled.
            updatePlayPosition();
        }
    }

    /**
     * A tap while playing pauses and remembers the scroll position. A tap while paused resumes
     * only if the strip has not moved. Otherwise a new player is built for the take under the
     * current scroll position and started at the matching offset. Only that one take plays;
     * completion stops at its end.
     */
    public void playRecord(String path) {
        if (recordedSegments.size() <= 0) {
            return;
        }

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                CourseLogger.log("dev02", "RecordFragment-playRecord-toPause-");
                mediaPlayer.pause();
                playControlButton.setImageResource(R.drawable.inflexion_play);
                setState(RecordState.ready);
                playRunnable.cancelled = true;
                handler.removeCallbacks(playRunnable);

                pausedScrollX = scrollView.getScrollX();
                scrollView.setScrollAble(true);
                updateUndoRedo(true);
                resetUi();
                return;
            } else {
                CourseLogger.log("dev02", "RecordFragment-playRecord-toPlay--x_pause->" + pausedScrollX + "-mRecordHorizontalScrollView.getScrollX()->" + scrollView.getScrollX());
                // If the strip was scrolled while paused, control falls through to a fresh start
                // from the new position.
                if (scrollView.getScrollX() == pausedScrollX) {
                    mediaPlayer.start();
                    playControlButton.setImageResource(R.drawable.inflexion_pause);
                    playRunnable.cancelled = false;
                    updatePlayPosition();
                    scrollView.setScrollAble(false);
                    updateUndoRedo(false);
                    showUi();
                    if (!MediaApplication.isOverSea()) {
                        StatisticsHelper.onEvent(MediaApplication.getInstance(),
                                "qhme_record_play_click");
                    }
                    return;
                }
            }

        }

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getInstance(),
                    "qhme_record_play_click");
        }

        setState(RecordState.ready);
        releasePlayer();

        mediaPlayer = new MediaPlayer();
        playbackListener = new PlaybackListener();

        // A fresh tick object serves this player; the previous one was cancelled in releasePlayer.
        createPlayRunnable();

        int startTime;
        RecordSegment playRecordSegment = null;
        // Finds the first take whose [pxStart, pxEnd) range holds the scroll position; takes are
        // end to end, so at most a boundary matters.
        int x = scrollView.getScrollX();
        for (int i = 0; i < recordedSegments.size(); i++) {
            if (x >= recordedSegments.get(i).pxStart && x < recordedSegments.get(i).pxEnd) {
                playRecordSegment = recordedSegments.get(i);
                break;
            }
        }

        // No match happens when the strip is at or past the last take's pxEnd, as right after
        // recording; the last take then plays from its start.
        if (playRecordSegment == null && recordedSegments.size() > 0) {
            playRecordSegment = recordedSegments.get(recordedSegments.size() - 1);
            startTime = 0;
        } else {
            // Offset is proportional to position in the take: px 300..600, 4000 ms and scroll 450
            // give 0.5 × 4000 = 2000 ms.
            float percent = (x - playRecordSegment.pxStart) / (float) (playRecordSegment.pxEnd - playRecordSegment.pxStart);
            startTime = (int) (playRecordSegment.duration * percent);
            if (startTime < 0) {
                startTime = 0;
            }
            // Keeps the seek target inside the file, at most one ms before its end.
            if (startTime >= playRecordSegment.duration) {
                startTime = (int) (playRecordSegment.duration - 1);
            }
        }
        String startPath = playRecordSegment.path;

        playStartX = playRecordSegment.pxStart;
        playEndX = playRecordSegment.pxEnd;

        mediaPlayer.setOnCompletionListener(playbackListener);
        try {
            // Scrolling and undo/redo are locked and the state set to unable before prepare, so
            // the record button does nothing during playback. On failure the state returns to
            // ready and the player is released.
            scrollView.setScrollAble(false);
            updateUndoRedo(false);
            mediaPlayer.setDataSource(startPath);
            setState(RecordState.unable);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(startTime);
            mediaPlayer.start();
            waveView.setRecordMode(false);
            updatePlayPosition();
            updateUndoRedo(false);

        } catch (Exception e) {
            e.printStackTrace();
            setState(RecordState.ready);
            // 出错时释放播放器资源
            releasePlayer();
        }

    }

    /**
     * Marks the tick and listener cancelled before releasing, so callbacks already queued for this
     * player return without touching it.
     */
    private void releasePlayer() {
        playRunnable.cancelled = true;
        handler.removeCallbacks(playRunnable);
        if (playbackListener != null) {
            playbackListener.cancelled = true;
            playbackListener = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Maps playback progress onto the take's pixel range: 1000 of 4000 ms in px 300..600 scrolls
     * to 300 + 0.25 × 300 = 375. Any pending tick is removed before a new one is queued 40 ms
     * later, so only one waits at a time.
     */
    final void updatePlayPosition() {
        if (mediaPlayer != null) {
            float total = mediaPlayer.getCurrentPosition();
            float duration = mediaPlayer.getDuration();
            float per = total / duration;
            CourseLogger.log("dev02", "RecordFragment-updatePlayPosition-per->" + per);
            per = (playStartX + per * (playEndX - playStartX));
            scrollView.setScrollX((int) per);
            handler.removeCallbacks(playRunnable);
            handler.postDelayed(playRunnable, 40);
        }

    }

    private void createPlayRunnable() {
        playRunnable = new PlayTickTask(this);
    }

    /**
     * Applies a state at once, without the 500 ms animation.
     */
    private void setState(RecordState state) {
        setStateAnimated(state, false);
    }

    /**
     * The state field is assigned first, so even when no time is left and ready or record returns
     * early, the new state is stored without a view change. For ready the button grows into the
     * labelled record shape; for record it shrinks to the small pause shape. Without animation the
     * end size and icon are applied at once.
     */
    private void setStateAnimated(RecordState newState, boolean animated) {
        this.state = newState;
        if (newState == RecordState.ready) {
            int max_during = (int) (maxDurationMs - totalRecordedDuration);
            if (max_during <= 0) {
                return;
            }
            recordText.setText(ResourceUtil.getString(R.string.record2));
            recordText.setAlpha(1f);
            recordAlphaStart = 0;
            recordAlphaEnd = 1;
            iconStartWidth = ICON_SIZE_SMALL;
            iconEndWidth = BUTTON_WIDTH;
            iconStartHeight = ICON_SIZE_SMALL;
            iconEndHeight = BUTTON_HEIGHT;
            strokeStart = STROKE_WIDTH;
            strokeEnd = ICON_RADIUS;
            targetIcon = recordIcon;

            recordLayout.setBackground(recordBackground);


            cancelAnimator();
            if (animated) {
                startAnimator();

            } else {
                recordButton.getLayoutParams().width = BUTTON_WIDTH;
                recordButton.getLayoutParams().height = BUTTON_HEIGHT;
                recordButton.setBackground(recordIcon);
                recordButton.requestLayout();
            }
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getInstance(),
                        "qhme_record_record_pause_click");
            }

        } else if (newState == RecordState.record) {
            int max_during = (int) (maxDurationMs - totalRecordedDuration);
            if (max_during <= 0) {
                return;
            }
            recordText.setText(ResourceUtil.getString(R.string.record2));
            recordText.setAlpha(1f);
            recordAlphaStart = 1;
            recordAlphaEnd = 0;
            iconStartWidth = BUTTON_WIDTH;
            iconEndWidth = ICON_SIZE_SMALL;
            iconStartHeight = BUTTON_HEIGHT;
            iconEndHeight = ICON_SIZE_SMALL;
            strokeStart = ICON_RADIUS;
            strokeEnd = STROKE_WIDTH;
            targetIcon = pauseIcon;

            recordLayout.setBackground(recordBackground);
            cancelAnimator();
            if (animated) {
                startAnimator();
            } else {
                recordButton.getLayoutParams().width = ICON_SIZE_SMALL;
                recordButton.getLayoutParams().height = ICON_SIZE_SMALL;
                recordButton.setBackground(pauseIcon);
                recordButton.requestLayout();
            }
        } else if (newState == RecordState.unable) {
            recordText.setAlpha(0f);

            recordButton.getLayoutParams().width = BUTTON_WIDTH;
            recordButton.getLayoutParams().height = BUTTON_HEIGHT;
            recordButton.setBackground(unableIcon);
            recordButton.requestLayout();
            recordLayout.setBackground(transparentBackground);
            cancelAnimator();
        }
    }

    private void cancelAnimator() {
        if (stateAnimator != null) {
            stateAnimator.cancel();
            stateAnimator = null;
        }
    }

    /**
     * Drives a 0 to 1 value over 500 ms; the listeners, given this fragment, apply the transition
     * set up in setStateAnimated.
     */
    private void startAnimator() {
        stateAnimator = ValueAnimator.ofFloat(0, 1);
        stateAnimator.addUpdateListener(new StateAnimatorUpdateListener(this));

        stateAnimator.addListener(new StateAnimatorListener(this));
        stateAnimator.setDuration(500);
        stateAnimator.start();
    }

    /**
     * The label shows the width converted to time: 375 px × 6.67 ms per px = 2500 ms at 15 px per
     * tenth. The same width goes to the time ruler, the wave and its background so all three stay
     * the same length.
     */
    public void setDisplayWidth(int width) {

        String totalTxt = TimeFormatUtils.formatDuration((int) (width * MS_PER_PX));
        playTimeView.setText(totalTxt);
        contentWidth = width;
        timeDividingView.setContentWidth(width);
        waveView.setContentWidth(width);
        waveBg.setContentWidth(width);
    }

    /**
     * Releases any player or MediaRecorder, refuses with a hint when no time is left, and stops a
     * previous task before creating the next. The take then starts in a new RecordTask with its
     * own fresh tempDbList, while scrolling, undo/redo, playback and confirm stay disabled until
     * onRecordStopped.
     */
    private void startRecording() {
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getInstance(),
                    "qhme_record_record_click");
        }
        if (shortVideoRecorder == null) {
            shortVideoRecorder = new ShortVideoRecorder();
        }
        releasePlayer();
        releaseMediaRecorder();

        int max_during = (int) (maxDurationMs - totalRecordedDuration);

        if (max_during <= 0) {
            String max_hint_tmp = MAX_DURATION_HINT;
            if (Tools.isDebugMode(context)) {
                max_hint_tmp = max_hint_tmp + "-" + ResourceUtil.getString(R.string.start);
            }
            ToastUtils.showLongToast(max_hint_tmp);
            setState(RecordState.unable);

            CourseLogger.log("dev02", "RecordFragment-MaxRecordDuringHint-开始->");

            return;
        }

        // The byte size AudioRecord needs for 16 kHz mono 16-bit input; the task uses it as its
        // sample count.
        minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        stopRecordAudio(true);

        scrollView.setScrollAble(false);
        updateUndoRedo(false);
        waveView.setRecordMode(true);
        waveView.prepareRecord();

        playControlButton.setEnabled(false);
        playControlButton.setAlpha(0.3f);
        confirmButton.setEnabled(false);
        confirmButton.setAlpha(0.5f);

        tempDbList = new ArrayList<>();
        // execute runs doInBackground on a background thread; the task posts back through the
        // main-looper handler.
        recordTask = new RecordTask(minBufferSize, handler);
        recordTask.execute();
    }

    /**
     * Whatever the flag, an existing task is stopped as by the button and the reference dropped,
     * so the next start always gets a new task.
     */
    private void stopRecordAudio(boolean stop) {
        CourseLogger.log("dev02", "RecordFragment-stopRecord_Audio-button->" + stop);
        if (recordTask != null) {
            recordTask.stopRecording(true);
            recordTask = null;
        }
    }

    /**
     * Takes the finished take's file and its measured length in ms. It re-enables the panel, then
     * either discards a take shorter than a second or records it as a segment on the undo stack.
     */
    void onRecordStopped(String tmpRecordFile, long curDuring) {
        CourseLogger.log("dev02", "RecordFragment-stopRecord_Audio_back-during->" + curDuring+"-path->"+tmpRecordFile);
        resetUi();
        scrollView.setScrollAble(true);
        updateUndoRedo(true);
        playControlButton.setEnabled(true);
        playControlButton.setAlpha(1f);
        confirmButton.setEnabled(true);
        confirmButton.setAlpha(1f);
        handler.removeCallbacks(updateRunnable);

        // A short take leaves its file unused; its levels are trimmed back to dbStartIndex and the
        // strip returns to the end of the kept takes.
        if (curDuring < MIN_DURATION_MS) {
            recordFile = null;
            //删除最后多加的音量值
            while (dbList.size() > 0 && dbList.size() > dbStartIndex) {
                dbList.remove(dbList.size() - 1);
            }

            waveView.markChanged(true);
            waveView.setCurDbList(dbList);

            ToastUtils.showShortToast(SHORT_RECORD_HINT);
            scrollToEnd();
        } else {
            // Same slot arithmetic as onWaveDataUpdate, using the measured length: kept 3000 ms
            // plus 1030 ms needs 102 + 1 = 103 levels, and missing ones repeat the last level in
            // dbList.
            long curRecordDuring = totalRecordedDuration + curDuring;

            int px_width = (int) (curRecordDuring / 100f * PX_PER_TENTH_SECOND);
            if (px_width > maxContentWidth) {
                px_width = maxContentWidth;
            }
            long num_need = (curRecordDuring / 40);
            if (curRecordDuring % 40 > 0) {
                num_need += 1;
            }

            //补偿int后的精度问题
            if (num_need > dbList.size()) {
                makeUpCount++;
                CourseLogger.log("dev02", "RecordFragment-updateDbStatus-补偿值-num_need->" + num_need + "-num_make_up->" + makeUpCount + "-totalDbList.size()->" + dbList.size() + "-num_need->" + num_need);
                //保持最后一个音量数值不变
                Float currentDb = dbList.get(dbList.size() - 1);
                for (long i = dbList.size(); i < num_need; i++) {
                    dbList.add(currentDb);
                    tempDbList.add(currentDb);
                }

                scrollView.scrollTo(px_width, 0);
                setDisplayWidth(px_width);
                CourseLogger.log("dev02", "RecordFragment-doInBackground-px_width->" + px_width);
                waveView.refresh();
                handler.post(new ScrollToPxRunnable(this, px_width));
            }

            // The segment records where the take sits in time, in dbList and on the strip; pxEnd
            // is the wave's current width, which the next take uses as its start.
            RecordSegment segment = new RecordSegment();
            segment.path = tmpRecordFile;
            segment.duration = curDuring;
            segment.dbStart = dbStartIndex;
            segment.dbEnd = dbList.size();
            segment.pxStart = pxStartOffset;
            segment.pxEnd = waveView.getSetWidth();

            // tempDbList is replaced by a new list at each start, so this segment keeps its own
            // levels for redo.
            segment.dbValues = tempDbList;

            recordedSegments.add(segment);

            totalRecordedDuration += curDuring;

            // A new take makes the undone takes unreachable, so the redo stack is cleared.
            redoSegments.clear();

            updateUndoRedo(true);
            waveView.markChanged(false);

        }

    }

    /**
     * Used on cancel of a MediaRecorder take; the file is dropped and no segment is added.
     */
    final void waitCancelRecord() {
        cleanupRecorder();
    }

    /**
     * AMR-NB recording through MediaRecorder, whose setMaxDuration lets the recorder itself stop
     * at the remaining time and report it to MaxDurationInfoListener. Levels come from polling
     * getMaxAmplitude in updateDbStatus every 40 ms rather than from PCM.
     */
    private void startMediaRecorder() {
        releasePlayer();
        releaseMediaRecorder();

        int max_during = (int) (maxDurationMs - totalRecordedDuration);

        if (max_during <= 0) {
            String max_hint_tmp = MAX_DURATION_HINT;
            if (Tools.isDebugMode(context)) {
                max_hint_tmp = max_hint_tmp + "-" + ResourceUtil.getString(R.string.start);
            }
            ToastUtils.showLongToast(max_hint_tmp);
            setState(RecordState.unable);

            CourseLogger.log("dev02", "RecordFragment-MaxRecordDuringHint-开始->");

            return;
        }

        mediaRecorder = new MediaRecorder();
        mediaRecorder.setMaxDuration(max_during);
        mediaRecorder.setOnInfoListener(new MaxDurationInfoListener(this));
        recordFile = new File(tempRecordDir + System.currentTimeMillis() + ".amr");
        recordFile.getParentFile().mkdirs();
        scrollView.setScrollAble(false);
        updateUndoRedo(false);

        tempDbList = new ArrayList<>();

        try {
            recordFile.createNewFile();

            // MediaRecorder needs this order: source, then output format, then encoder and its
            // settings, then output file, prepare and start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setAudioEncodingBitRate(96000);

            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordStartTime = System.currentTimeMillis();
            dbStartIndex = dbList.size();
            pxStartOffset = 0;
            if (recordedSegments.size() > 0) {
                pxStartOffset = recordedSegments.get(recordedSegments.size() - 1).pxEnd;
            }
            waveView.setRecordMode(true);
            // A new tick object is made for this take before the first poll, which schedules it.
            createUpdateRunnable();

            waveView.prepareRecord();
            updateTime(trimStartMs + totalRecordedDuration);
            showUi();
            updateDbStatus();

            playControlButton.setEnabled(false);
            playControlButton.setAlpha(0.3f);

        } catch (Exception e) {
            e.printStackTrace();
            cleanupRecorder();

        }

    }

    /**
     * stop throws IllegalStateException when the recorder never started; that is caught so release
     * and the UI reset still run.
     */
    private void cleanupRecorder() {
        recordFile = null;
        playControlButton.setEnabled(true);
        playControlButton.setAlpha(1f);
        handler.removeCallbacks(updateRunnable);
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stop();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        releaseMediaRecorder();
        resetUi();
    }

    /**
     * Stops the MediaRecorder take, measures it by wall clock and either discards it when under a
     * second or adds it as a segment, as onRecordStopped does for AudioRecord takes. The recorder
     * is released at the end.
     */
    final void stopMediaRecorder() {
        resetUi();
        scrollView.setScrollAble(true);
        updateUndoRedo(true);
        playControlButton.setEnabled(true);
        playControlButton.setAlpha(1f);
        handler.removeCallbacks(updateRunnable);
        mediaRecorder.stop();
        recordEndTime = System.currentTimeMillis();
        long curDuring = recordEndTime - recordStartTime;

        if (curDuring < MIN_DURATION_MS) {
            updateRunnable.cancelled = true;
            recordFile = null;
            //删除最后多加的音量值
            while (dbList.size() > 0 && dbList.size() > dbStartIndex) {
                dbList.remove(dbList.size() - 1);
            }

            waveView.markChanged(true);
            waveView.setCurDbList(dbList);

            ToastUtils.showShortToast(SHORT_RECORD_HINT);
            scrollToEnd();
        } else {
            RecordSegment segment = new RecordSegment();
            segment.path = recordFile.getAbsolutePath();
            segment.duration = curDuring;
            segment.dbStart = dbStartIndex;
            segment.dbEnd = dbList.size();
            segment.pxStart = pxStartOffset;
            segment.pxEnd = waveView.getSetWidth();

            segment.dbValues = tempDbList;

            recordedSegments.add(segment);

            totalRecordedDuration += curDuring;

            redoSegments.clear();

            updateUndoRedo(true);
            waveView.markChanged(false);
        }

        releaseMediaRecorder();
    }

    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    private long totalSampleCount;
    private int readCount;
    private long lastUpdateTime;
    private int updateIntervalMs = 20;
    private long lastDbBufferSize;
    private long lastDbUpdateTime;

    /**
     * Called once per tick while a MediaRecorder take runs. It turns the peak amplitude since the
     * previous call into a 0..1 level, appends it, redraws and scrolls to the new width, schedules
     * the next tick in 40 ms and stops the take once the time limit is reached.
     */
    final void updateDbStatus() {
        long currentTimeMillis = System.currentTimeMillis();
        long differ = currentTimeMillis - lastDbUpdateTime;
        lastDbUpdateTime = currentTimeMillis;
        CourseLogger.log("dev02", "RecordFragment-updateDbStatus-differ->" + differ);
        if (mediaRecorder != null) {
            // getMaxAmplitude returns the peak since its previous call, so each tick sees its own
            // 40 ms window.
            double ratio = (double) mediaRecorder.getMaxAmplitude() / 1.0;
            float db = 0;// 分贝
            if (ratio > 1) {
                db = (float) (20 * Math.log10(ratio));
            }
            CourseLogger.log("dev02", "RecordFragment-updateDbStatus-ratio->" + ratio + "-db->" + db);

            // Amplitude 10000 gives 80 dB, then 40 / 51 ≈ 0.78. Results under 40 dB become 1
            // before dividing, so quiet input shows about 0.02 instead of 0.
            db = db - 40;
            if (db < 0) {
                db = 1;
            }
            //归一化
            db = db / (91 - 40);
            if (db > 1) {
                db = 1;
            }
            if (db < 0) {
                db = 0;
            }
            CourseLogger.log("dev02", "RecordFragment-updateDbStatus-2-db->" + db);
            dbList.add(db);
            tempDbList.add(db);

            long curDuring = System.currentTimeMillis() - recordStartTime;

            CourseLogger.log("dev02", "RecordFragment-updateDbStatus-3-curDuring->" + curDuring + "-during_previous->" + totalRecordedDuration);
            curDuring = curDuring + totalRecordedDuration;
            CourseLogger.log("dev02", "RecordFragment-updateDbStatus-4-curDuring->" + curDuring);
            int px_width = (int) (curDuring / 100f * PX_PER_TENTH_SECOND);
            long num_need = (curDuring / 40);
            if (curDuring % 40 > 0) {
                num_need += 1;
            }

            //补偿int后的精度问题
            if (num_need > dbList.size()) {
                // Unlike the AudioRecord path, at most one extra level is added per tick when the
                // slot count runs ahead of dbList.
                makeUpCount++;
                CourseLogger.log("dev02", "RecordFragment-updateDbStatus-补偿值-num_need->" + num_need + "-totalDbList.size()->" + dbList.size() + "-num_make_up->" + makeUpCount);
                //保持最后一个音量数值不变
                dbList.add(db);
                tempDbList.add(db);
            }

            CourseLogger.log("dev02", "RecordFragment-updateDbStatus-px_width->" + px_width);
            waveView.setCurDbList(dbList);
            setDisplayWidth(px_width);
            scrollView.scrollTo(px_width, 0);

            // Queued before the limit check; stopMediaRecorder removes it again when the limit is
            // hit.
            handler.postDelayed(updateRunnable, 40);

            // Here curDuring already includes the kept takes, so this compares the full strip time
            // with the limit.
            if (curDuring >= maxDurationMs) {
                String max_hint_tmp = MAX_DURATION_HINT;
                if (Tools.isDebugMode(context)) {
                    max_hint_tmp = max_hint_tmp + "-updateDbStatus";
                }
                ToastUtils.showLongToast(max_hint_tmp);
                stopMediaRecorder();
                setState(RecordState.unable);
                CourseLogger.log("dev02", "RecordFragment-MaxRecordDuringHint-updateDbStatus->");
            }
        }
    }

    /**
     * Swaps in a fresh tick object for each MediaRecorder take.
     */
    private void createUpdateRunnable() {
        updateRunnable = new DbRefreshTask(this);
    }

    /**
     * Scrolls to the end computed from the kept takes' total duration.
     */
    private void scrollToEnd() {
        scrollToPosition(NO_SCROLL_X);
    }

    /**
     * The default target is the kept takes' total in pixels, capped at maxContentWidth, and a real
     * pixel argument overrides it. The width is applied to the label and views, the strip is
     * redrawn, and a scroll to the same pixel is posted as well.
     */
    private void scrollToPosition(int px_width_temp) {
        int px_width = (int) (totalRecordedDuration / 100f * PX_PER_TENTH_SECOND);
        if (px_width > maxContentWidth) {
            px_width = maxContentWidth;
        }

        if (px_width_temp != NO_SCROLL_X) {
            px_width = px_width_temp;
        }
        CourseLogger.log("dev02", "RecordFragment-scrollToEnd-during_previous->" + totalRecordedDuration + "-px_width_temp->" + px_width + "-scrollToX->" + px_width_temp + "-px_width->" + px_width);
        setDisplayWidth(px_width);
        scrollView.scrollTo(px_width, 0);
        waveView.refresh();
        timeDividingView.invalidate();
        waveBg.refresh();
        handler.post(new ScrollToPosRunnable(this, px_width));
    }

    /**
     * Tick for MediaRecorder level polling; startMediaRecorder replaces it per take, and
     * finishRecording marks the current one cancelled.
     */
    private RecordProgressTask updateRunnable = new DbUpdateTask(this);

    private void updateTime(long curRecordDuring) {
    }

    private void showUi() {
    }

    private void resetUi() {
    }

    /**
     * Receives the merged recording and trimStartMs, the timeline time where the recording was
     * started.
     */
    public interface RecordSaveListener {
        void onRecordSaved(BaseAudioBean.AudioBean recordPath, long trimStartMs);
    }

}
