/*
 * Switches a timeline clip between forward and reversed playback, exporting a reversed copy of its
 * source file when no usable copy exists. applyReverse takes one of three paths. A clip already
 * pointing into the reverse directory is switched back to its original file. A clip with no
 * existing copy gets either a dialog or an immediate export through reverseClip. A clip whose
 * copy's duration matches the original is switched onto that copy. Each switch mirrors the trimmed
 * range within the source duration, and reverseClip stores the speed, duration and output path in
 * fields that the callback chain reads when the export finishes.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.fragment.ReversePlayDialogFragment;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.FileUtil;
import com.qihoo.recorder.business.BasePipeline;
import com.qihoo.recorder.business.VisualEffectPipeline;
import com.qihoo.vue.QhMediaInfo;

import java.io.File;
import java.util.List;

import lombok.SneakyThrows;

/**
 * 倒放片段对应MediaData:path/beginTime/endTime须同时变化，
 * 倒放即path指向倒放副本、begin/endTime指在倒放副本中的时间，再次倒放需从originalPath导出
 */

public class ReversePlayHelper {
    private final String logTag="ReversePlayHelper";
    /**
     * isReversed treats a clip as reversed when its path starts with this directory.
     */
    public static String outputDirectory= MaterialConfig.REVERSE_DIR;
    private ReverseTaskListener taskListener;
    /**
     * ApplyReverseRunnable reads this to convert clip times; reverseClip replaces a value of zero
     * or below with the clip's dbSpeed.
     */
    double speed;
    String outputPath;
    /**
     * Full source duration from getDuration; it is both the export range end and the span that
     * times are mirrored within.
     */
    long duration;
    private long startPosition;
    private String sourcePath;
    private boolean enabled=true;
    private BasePipeline recorder;
    /**
     * ReverseRecorderAdapter reads this; events that arrive while it is null are dropped.
     */
    ReverseCallback callback;

    /**
     * Returns without starting when the context or either path is empty, the input file is
     * missing, startPosition is negative, or duration is not greater than startPosition. So a zero
     * duration from getDuration starts nothing and no callback fires.
     */
    public void startReverseRecording(Context context, String inputPath, String outputPath, long startPosition, long duration) {
        if(context==null || TextUtils.isEmpty(inputPath) || TextUtils.isEmpty(outputPath)||!new File(inputPath).exists()||startPosition<0||duration<=startPosition) {
            return;
        }
        FileUtil.createDirectory(outputDirectory);
        recorder = new VisualEffectPipeline(context, inputPath, outputPath, new ReverseRecorderAdapter(this));
        recorder.setRange(startPosition,duration);
        recorder.setReverse(true);
        QhMediaInfo mediaInfo = new QhMediaInfo(inputPath);
        //缓存上限按一个GOP时长的数据量估算，再放大4倍
        int maxStack=(int)(mediaInfo.getBit_rate()*(mediaInfo.getGopSize()*1.0/mediaInfo.getFPS()))*4;
        recorder.setMaxStackSize(maxStack);

        recorder.prepare();
        recorder.start();
    }



    /**
     * Does nothing until startReverseRecording has created a pipeline.
     */
    public void stopReverseRecording() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    public void setCallback(ReverseCallback callback) {
        this.callback = callback;
    }

    /**
     * A negative index or a missing clip counts as not reversed.
     */
    public static boolean isReversed(int trackIndex){
        if(trackIndex<0)return false;
        MediaData clip2 = editor_context.getInstance().getClip2(trackIndex);
        return clip2!=null && clip2.path.startsWith(outputDirectory);
    }


    /**
     * Stores the speed and listener for the dialog and export paths. Each immediate switch calls
     * onStart(true), updates the clip, then calls onFinish(true). The export paths report later
     * through the callback chain.
     */
    public void applyReverse(Fragment fragment, int trackIndex, double speed, ReverseTaskListener taskListener){
        this.taskListener=taskListener;
        this.speed=speed;
        // A negative index with a listener reports failure here and returns.
        if(trackIndex<0&&taskListener!=null){
            taskListener.onFinish(false);
            return;
        }
        //复原
        MediaData clip=editor_context.getInstance().getClip2(trackIndex);
        if(clip==null){
            if(taskListener!=null){
                taskListener.onFinish(false);
            }
            return;
        }
        if(isReversed(trackIndex)){
            // Mirrors the current range back into the original file. Example: original 10000 and
            // range 1000 to 4000 at dbSpeed 1 give 6000 to 9000.
            long ivr=getDuration(clip.originalPath);

            //真实时间
            long begin=clip.beginTime;
            long end=clip.endTime;
            if(clip.dbSpeed!=1f){
                begin=(long)(clip.beginTime*clip.dbSpeed);
                end=(long)(clip.endTime*clip.dbSpeed);
            }

            long afterReverseBegin=ivr-end;
            long afterReverseEnd=ivr-begin;

            // Clamps the start at zero when the original is shorter than the range end, including
            // a missing original for which getDuration returns 0; the end is not clamped.
            afterReverseBegin=afterReverseBegin<0?0:afterReverseBegin;
            //原始文件时间
            afterReverseBegin=(long)(afterReverseBegin/clip.dbSpeed);
            afterReverseEnd=(long)(afterReverseEnd/clip.dbSpeed);

            clip.path=clip.originalPath;
            clip.beginTime=afterReverseBegin;
            clip.endTime=afterReverseEnd;

            if(taskListener!=null){
                taskListener.onStart(true);
            }
            editor_context.getInstance().updateClip(clip);
            if(taskListener!=null){
                taskListener.onFinish(true);
            }
        }else  //原文件上倒放
            if(TextUtils.isEmpty(clip.reversePath) || !new File(clip.reversePath).exists()){
            //等待倒放
            if(fragment!=null) {
                showReverseDialog(fragment,trackIndex,taskListener);
            }else {//自动
                reverseClip(trackIndex,taskListener);
            }
        }else {//倒放副本已生成，须检查副本是否完整
            long ivrOriginal=getDuration(clip.originalPath);
            long ivrReverse=getDuration(clip.reversePath);
            // A copy that differs from the original by more than 1000 milliseconds is treated as
            // incomplete and exported again.
            if(Math.abs(ivrOriginal-ivrReverse)>1000){//时长差别较大，要重新倒放
                if(fragment!=null) {
                    showReverseDialog(fragment,trackIndex,taskListener);
                }else {//自动
                    reverseClip(trackIndex,taskListener);
                }
                return;
            }

            //切片时间变换到倒放副本时间
            long ieb=clip.beginTime;
            long iej=clip.endTime;
            if(clip.dbSpeed!=1f){
                ieb=(long)(clip.beginTime*clip.dbSpeed);
                iej=(long)(clip.endTime*clip.dbSpeed);
            }
            long afterReverseBegin=ivrOriginal-iej;
            long afterReverseEnd=ivrOriginal-ieb;
            //原始文件时间
            afterReverseBegin=(long)(afterReverseBegin/clip.dbSpeed);
            afterReverseEnd=(long)(afterReverseEnd/clip.dbSpeed);

            clip.path=clip.reversePath;
            clip.beginTime=afterReverseBegin;
            clip.endTime=afterReverseEnd;

            if(taskListener!=null){
                taskListener.onStart(true);
            }
            editor_context.getInstance().updateClip(clip);
            if(taskListener!=null){
                taskListener.onFinish(true);
            }
        }
    }

    /**
     * Deletes the reverse copy of every clip parsed from the project file at path; entries that
     * are null or have no reverse path are skipped.
     */
    public static void deleteReverseFiles(String path){
        if(TextUtils.isEmpty(path)||!new File(path).exists()){
            return;
        }
        List<MediaData> states=editor_context.getInstance().parseClipList(path);
        if(states==null){
            return;
        }
        for (int i=0;i<states.size();i++){
            MediaData state = states.get(i);
            if(state==null||TextUtils.isEmpty(state.reversePath)) {
                continue;
            }
            FileUtil.deleteFile(state.reversePath);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Opens the reverse dialog for an existing clip, passing the stored speed and the listener. A
     * null fragment, a negative index or a missing clip returns without any listener call.
     */
    public void showReverseDialog(Fragment fragment, int trackIndex, ReverseTaskListener taskListener) {
        if(fragment==null||trackIndex<0){
            return;
        }

        MediaData state = editor_context.getInstance().getClip2(trackIndex);
        if(state==null){
            return;
        }

        ReversePlayDialogFragment dialogFragment = ReversePlayDialogFragment.newInstance(trackIndex);
        dialogFragment.setPlayParams(speed,taskListener);
        dialogFragment.show(fragment.getChildFragmentManager(), "FragmentDialogReversePlay");

    }

    @SneakyThrows
    public static long getDuration(String path) {
        if(TextUtils.isEmpty(path)||!new File(path).exists()){
            return 0;
        }
        long video_time = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            video_time = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release(); // throws IOException since API 29
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return video_time;
    }

    /**
     * When the clip is missing, the fields keep whatever they held and startReverseRecording
     * validates those. On a first call sourcePath is null, so nothing starts. Output names combine
     * the track index and the current time, so each export writes a new file.
     */
    public void reverseClip(int trackIndex, ReverseTaskListener taskListener) {
        MediaData state = editor_context.getInstance().getClip2(trackIndex);
        if (state != null) {
            sourcePath = state.path;
            if(speed<=0){
                speed=state.dbSpeed;
            }
            startPosition = 0;
            duration = getDuration(state.path);
            outputPath = ReversePlayHelper.outputDirectory + trackIndex + "-" + System.currentTimeMillis() + ".mp4";
        }

        // The callback is set before the export starts, so the adapter has a target from the first
        // event.
        setCallback(new ReverseCallbackImpl(this, taskListener, trackIndex));
        startReverseRecording(MediaApplication.getAppContext(), sourcePath, outputPath, startPosition, duration);
    }

    /**
     * Internal export events, bridged from the pipeline by ReverseRecorderAdapter.
     */
    public interface ReverseCallback {
        void onProgress(int progress);
        void onFinish(boolean success);
        void onCancel();
    }

    /**
     * Caller-facing events; onStart and onFinish frame each clip update.
     */
    public interface ReverseTaskListener {
        void onStart(boolean success);
        void onProgress(int progress);
        void onFinish(boolean success);
        void onCancel();
    }
}
