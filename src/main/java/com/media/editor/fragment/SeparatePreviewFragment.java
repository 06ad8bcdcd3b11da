/*
 * Plays back one recorded segment in a looping effect view and offers two ways out. Save encodes
 * the segment with its lut filter into a file in the video output directory and leaves the page
 * open. Finish pauses playback and adds the record to the RecordManager; 200 ms later, on the main
 * thread, it closes the page and completes the record. Back and backup both close the page without
 * saving. setRecord must be called before the view is created, because onViewCreated reads the
 * record's video path.
 */
package com.media.editor.fragment;

import com.media.editor.base.BaseFragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.record.RecordItem;
import com.media.editor.record.RecordManager;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.constants.VideoConfig;
import com.qihoo.recorder.business.BasePipeline;
import com.qihoo.recorder.business.VisualEffectPipeline;
import com.qihoo.render.view.VideoEffectView;

import java.io.File;

/**
 * 分段录制预览界面
 */
@SuppressWarnings({"FieldCanBeLocal", "ResultOfMethodCallIgnored", "unused"})
public class SeparatePreviewFragment extends BaseFragment implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
    private static final String TAG = "Fragment_Separate_Preview";
    VideoEffectView effectView;

    // Set by setRecord and read by SaveRecordingTask, which passes it to completeRecord.
    RecordItem recordItem;
    private ImageView backupView;
    // Bound to the main looper, so the delayed SaveRecordingTask runs on the UI thread.
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_separate_preview_conbine, container, false);
    }

    public void setRecord(RecordItem record) {
        recordItem = record;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        handler = new Handler(Looper.getMainLooper());

        effectView = view.findViewById(R.id.effect_view);
        effectView.setOnTouchListener(this);
        effectView.setOnInfoListener(this);
        effectView.setOnCompletionListener(this);

        view.findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        view.findViewById(R.id.do_save).setOnClickListener(new SaveClickListener(this));
        backupView = view.findViewById(R.id.img_backup);
        backupView.setOnClickListener(new BackupClickListener(this));
        view.findViewById(R.id.btn_finish).setOnClickListener(new FinishClickListener(this));

        effectView.setDataSource(this.recordItem.videoPath);
        effectView.prepare();
        effectView.setLooping(true);//循环播放
    }

    @Override
    public void onPause() {
        super.onPause();

        // The view is paused only while it is playing, so a page paused before playback starts is
        // left as it is.
        if (effectView.isPlaying()) {
            effectView.pause();
        }
    }

    @Override
    public void onDestroy() {
        FragmentNavigator2.remove(this);
        effectView.release();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        int max = getResources().getDisplayMetrics().widthPixels;

        // Scales the view to the screen width while keeping the video's aspect ratio. For example,
        // a 720x1280 video on a 1080-pixel-wide screen gives 1280 / 720 * 1080 = 1920 pixels high.
        int hh = (int) (effectView.getVideoHeight() * 1.0f / (effectView.getVideoWidth() * 1.0f) * max);
        effectView.getLayoutParams().width = max;
        effectView.getLayoutParams().height = hh;
        effectView.requestLayout();
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The progress is passed as progress / 100, so 50 becomes 0.5, and
        // playback then resumes.
        if (fromUser) {
            effectView.seekTo(progress * 1.0f / 100);
            effectView.play();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    public void save() {
        encodeRecording(recordItem);
    }

    public void stopRecording() {
        effectView.pause();
        // The record is added now, while SaveRecordingTask removes the page and completes the
        // record 200 ms later.
        RecordManager.getInstance().addRecord(recordItem);

        handler.postDelayed(new SaveRecordingTask(this), 200);
    }

    private void encodeRecording(RecordItem item) {
        FileUtil.createDir(VideoConfig.getVideoOutputDir());
        // An output path is assigned only once, so saving the same record again reuses that path.
        // The path has no extension; RecordSaveCallback adds .mp4 when encoding completes.
        if (TextUtils.isEmpty(item.outputPath)) {
            item.outputPath = VideoConfig.getVideoOutputDir() + File.separator + "QV_RECORD" + System.currentTimeMillis();
        }
        BasePipeline pipeline = new VisualEffectPipeline(MediaApplication.getInstance(), item.videoPath, item.outputPath, new RecordSaveCallback(this, item));
        // The filter is first set to none, then to the record's lut path, gray flag and intensity.
        pipeline.setFilter(null, false, 0.0f);
        pipeline.setFilter(item.lut.sLutPath, item.lut.is_gray, (float) item.lut.dbLutIntensity);
        pipeline.setBitrate(4194304);
        // prepare() comes before start(). Progress, completion and failure are reported to
        // RecordSaveCallback.
        pipeline.prepare();
        pipeline.start();
        ToastUtils.showToast(ResourceUtil.getString(R.string.saving), 100000);
    }
}
