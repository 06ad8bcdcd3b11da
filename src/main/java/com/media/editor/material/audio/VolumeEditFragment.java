/*
 * Edits one clip's volume and fade-in/fade-out settings in a two-page dialog, where the clip held
 * in targetData can be a MediaData, a BaseAudioBean or a PIPVideoSticker. setTargetData has to be
 * called before the view is created: onViewCreated reads the clip's current values into oldVolume
 * and the ease and fade fields, calls muteAllExcept for the clip, starts loading its waveform and
 * wires the title-bar buttons, pager and tabs. While the panel is open, setVolume and the
 * applyFade methods write straight into the clip and push it to its controller, so the preview
 * follows each change. Confirm keeps those edits, reads slowPanel's times and logs them; cancel
 * calls saveData to write the opening values back. A static instance is handed out by getInstance
 * and cleared in onDestroy.
 */
package com.media.editor.material.audio;

import android.graphics.Path;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.NoSlideViewPager;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseEditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.material.audio.slow.SlowIntoControl;
import com.media.editor.material.audio.slow.VolumeLevelPanel;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.view.frameslide.NewFrameSlideView;
import com.media.editor.view.frameslide.TimeListener;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qihoo.qme.biz.AudioWaveLoader;
import com.qihoo.qme.wave.WavePainter;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.media;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.qmev3.deferred.SuitableFuture;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhVideo;
import com.qihoo.vue.internal.controller.WaveLevel;

import java.util.HashMap;

public class VolumeEditFragment extends BaseEditFragment {
    public static final String TAG6 = "VolumeSlowEditFragment";
    /**
     * Statics shared by every instance: sliderValue is cut to int and pushed as wave width to both
     * panels on each adapter refresh, and the pixel sizes are recomputed in onViewCreated.
     */
    public static  float sliderValue  ;
    public static  float tabHeightPx  ;
    public static  float secondPx;
    public static  float framePx;

    /**
     * Single shared fragment handed out by getInstance.
     */
    public static VolumeEditFragment instance;
    public static VolumeEditFragment getInstance()
    {
        // The first call creates the fragment and marks it attached; while an instance exists,
        // later calls return that same object with attached set to false.
        if (null == instance)
        {
            instance = new VolumeEditFragment();
            instance.attached = true;
        }
        else if (instance instanceof VolumeEditFragment)
        {
            instance.attached = false;
        }
        else {
            instance = new VolumeEditFragment();
            instance.attached = true;
        }
        return instance;
    }
    @Override
    public void setHeight(int height){
        // The base fragment's height slot is kept in volumeValue and read back unchanged by
        // getHeight; it is separate from the clip's volume.
        volumeValue = height;
    }
    @Override
    public int getHeight(){
        return volumeValue;
    }
    /**
     * Stores the callbacks; onDismiss is run by dealLeave before the dialog closes.
     */
    public void setCallbacks( Runnable onApply, Runnable onDismiss,
                              RecordFragment.RecordSaveListener listener){
        this.onApply = onApply;
        this.onDismiss = onDismiss;
        this.recordListener = listener;

    }


    private static final String DATA_KEY = "data";
     private NoSlideViewPager viewPager;
     private SmartTabLayout tabLayout;
     /**
      * Package-visible so the tab and page listeners can reach the adapter; it is null until
      * onViewCreated runs.
      */
     VolumePagerAdapter adapter;
    WavePainter worker;
    private TitleBarHolder buttonsHolder;
    private int volumeValue;
    private Runnable onApply, onDismiss;
    private RecordFragment.RecordSaveListener recordListener;
    NewFrameSlideView frameSlideView;
    Runnable onVolumeChanged;
    /**
     * Created on the first loadWave and kept; recycleWaveLoader stops it but leaves the reference,
     * so a later loadWave reuses the same loader.
     */
    AudioWaveLoader waveLoader;
    @Override
    public int getLayoutId() {
        return R.layout.volume_dialog_fragment;
    }

    /**
     * The clip under edit; the per-type methods below recognise only MediaData, BaseAudioBean and
     * PIPVideoSticker.
     */
    Object targetData;

    /**
     * Volume read when the panel opened; saveData writes it back on cancel and hasChanges compares
     * against it. It stays -1 if targetData was unset or of another type.
     */
    private int oldVolume = -1;

    public int volume = -1;
    /**
     * Both paths are handed to each panel the adapter builds, so the two pages draw into the same
     * Path objects.
     */
    Path upperPath = new Path();
    Path lowerPath = new Path();
    private  boolean leaving = false;
    /**
     * Guard that lets releaseOnce run its body only once per instance.
     */
    private boolean recycled = false;
    int pendingTab = 0;
    /**
     * Clip range in milliseconds captured by loadWave; it stays -1 when loadWave returned early,
     * and the applyFade methods copy it into the clip's fade window.
     */
    public long startTime  = -1, endTime = -1;

    /**
     * Ease flags and fade times as loaded on open; loadOldData zeroes a fade time whose flag is
     * off, and saveData writes these back. The 25 defaults are replaced whenever targetData is one
     * of the three types.
     */
    private boolean easeIn = false, easeOut = false;
    public int fadeInTime = 25, fadeOutTime = 25;
    public String fadeInTimeStr = "", fadeOutTimeStr = "";
    public long fadeStartTime= -1, fadeEndTime = -1;
    /**
     * Sized on the first loadWave as two bytes per wave sample, with waveSamples given the same
     * length; later loads reuse the arrays whatever the clip length.
     */
    public byte [] waveData;
    public int [] waveSamples;
    /**
     * Wave view bean whose player-change hook is set by setOnPlayerChange and cleared with null on
     * confirm and cancel; every use checks it for null.
     */
    public VolumeWaveView.InflexionBean inflexionBean;
    private void logLeave(boolean onKeyMark){

        CourseLogger.log("wjw02", TAG6+"-dealLeave-01-onKeyMark->" + onKeyMark);

    }


    private void dealLeave(boolean onKeyMark){


        CourseLogger.log("wjw02", TAG6+"-dealLeaveTrue-01-onKeyMark->" + onKeyMark);
        leaving  = true;
        if (null != onDismiss){
            onDismiss.run();
        }
        dismiss();
        CourseLogger.log("wjw02", TAG6+"-dealLeaveTrue-99->" );

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        // The usage event is only logged when isOverSea returns false; the same rule applies on
        // confirm.
        if(!MediaApplication.isOverSea()){
            StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_volume_click");
        }
        worker = new WavePainter(1);
        // loadOldData and loadWave both read targetData, so setTargetData must come before the
        // view is created; with no target both return without doing anything.
        loadOldData();
        editor_context.getInstance().muteAllExcept(targetData);
        loadWave(targetData);
        secondPx = Tools.dpToPx(view.getContext(), 5.0F);
        tabHeightPx = Tools.dpToPx(view.getContext(), 72.0F);
        // framePx is 10/25 of secondPx; for example a secondPx of 15 gives 15 * 10 / 25 = 6.0.
        framePx = secondPx * 10/25;
        CourseLogger.log("wjw02",TAG6+"-onViewCreated-frame_px->" + framePx);
        CourseLogger.log("wjw02",TAG6+"-onViewCreated-second_0_1_px->" + secondPx);
        int screenWidth = ScreenUtil.getScreenWidth(view.getContext());
        int center_offset_x = screenWidth /2;
        viewPager = view.findViewById(R.id.mViewPager);

        buttonsHolder = new TitleBarHolder(view);
        buttonsHolder.getTitleView().setVisibility(View.GONE);
        // Cancel goes through finishEditing and restores the opening values; confirm keeps the
        // live edits.
        buttonsHolder.getCancelButton().setOnClickListener(new CancelClickListener2(this));
        buttonsHolder.getConfirmButton().setOnClickListener(new ConfirmClickListener2(this));

        // With only two pages and a limit of two, neither page is destroyed when the other is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        adapter = new VolumePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        tabLayout = view.findViewById(R.id.tabLayout);
        // The tab strip takes its tabs from the pager's adapter, so the adapter is set first.
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabClickListener(new TabClickListener(this));
        PlayerLayoutControler.getInstance().setPlayImageViewState(false);

    }


    public void setTargetData(Object object) {
        this.targetData = object;
    }

    public void setFrameSlideView(NewFrameSlideView frameSlideView){
        this.frameSlideView = frameSlideView;
    }

    public void setOnVolumeChanged(Runnable run) {
        this.onVolumeChanged = run;
    }




    private void onFlagChanged(boolean onKeyMark) {
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Reads the clip's start, end and file path, records the range in startTime and endTime, sizes
     * the wave buffers and starts an asynchronous load of that frame range, with WaveLoadCallback
     * chained on the result.
     */
    private void loadWave(Object object) {
        CourseLogger.log("wjw02", TAG6+"-getAudioWave-01->");
        long playoffT, endTime;
        String path;
        if (targetData instanceof MediaData)
        {
            playoffT = ((MediaData)targetData).beginTime;
            endTime = ((MediaData)targetData).endTime;
            path = ((MediaData)targetData).path;
        }
        else if (targetData instanceof BaseAudioBean)
        {
            playoffT = ((BaseAudioBean) targetData).getPlayOffsetTime();
            // Audio beans and PIP stickers store an offset plus a duration, so the end is offset +
            // duration; offset 2000 ms and duration 3000 ms give an end of 5000 ms.
            endTime = ((BaseAudioBean) targetData).getDuration() + playoffT;
            path = ((BaseAudioBean) targetData).getFilePath();
        }
        else if (targetData instanceof PIPVideoSticker)
        {
            playoffT = ((PIPVideoSticker) targetData).getPlayOffsetTime();
            endTime = ((PIPVideoSticker) targetData).getDuration() + playoffT;
            path = ((PIPVideoSticker) targetData).getPath();
        }
        else {
            return;
        }
        WaveLevel.getInstance().getMusicWave(path);
        this.startTime = playoffT;
        this.endTime = endTime;

        // 25 wave samples per second of the clip
        int sampleCount = (int) ((endTime - playoffT) / 1000.0f * 25.0f);

        // Example: a range of 2000 to 6000 ms gives (4000 / 1000) * 25 = 100 samples, so waveData
        // gets 200 bytes and waveSamples 200 ints; the int cast drops any fraction.
        if (waveData == null) {
            waveData = new byte[sampleCount * 2];
            waveSamples = new int[waveData.length];
        }

        if (waveLoader == null) {
            waveLoader = AudioWaveLoader.create(null, TAG6);
        }

        // A fresh engine media is created and loaded on every call, including the reload from
        // releaseOnce.
        media media = engine.create_media();
        media.set_uri(path);
        media.load();


        // The loader takes frame numbers, so both millisecond bounds are converted at
        // QhElement.FPS.
        long startFrame = QhVideo.ms_to_frame(playoffT, QhElement.FPS);
        long endFrame = QhVideo.ms_to_frame(endTime, QhElement.FPS);
        waveLoader
                .loadMediaRange(media, startFrame, endFrame)
                .then(new WaveLoadCallback(this))
                .start(null);
    }

    /**
     * Applies a volume live: ignored while targetData is null, otherwise it sets slowPanel's wave
     * percent, writes the value into the clip and pushes it on. oldVolume is left alone, so cancel
     * can still restore it.
     */
    public void setVolume(int volume) {
        if (targetData == null)
            return;
        this.volume = volume;
        if (adapter != null) {
            adapter.setPanelVolume(volume);
        }
        // Each clip type has its own update route: clips through EditorController, audio beans
        // through AudioBeanManager, stickers through the editor context.
        if (targetData instanceof MediaData)
        {
            ((MediaData) targetData).volume = volume;
            EditorController.getInstance().updateClipVolumeInfo((MediaData) targetData);
        }else if (targetData instanceof BaseAudioBean) {
            BaseAudioBean bean = (BaseAudioBean) targetData;
            bean.setVolume(volume);
            AudioBeanManager.getInstance().updateAudioBean(bean);
        } else if (targetData instanceof PIPVideoSticker) {
            PIPVideoSticker sticker = (PIPVideoSticker) targetData;
            sticker.setVolume(volume);
            editor_context.getInstance().updatePipSticker(sticker, false);
        }
    }

    private void releaseOnce() {
        // Runs at most once per instance: stops the current loader and then starts a fresh wave
        // load for the same clip.
        if (recycled)
            return;
        recycled = true;
        recycleWaveLoader();
        loadWave(targetData);
    }

    public int getOldVolume() {
        return oldVolume;
    }

    /**
     * Only MediaData carries a silence volume; every other target reports 0. reportVolumeAdjust
     * keeps it at the last non-zero volume.
     */
    public int getSilenceVolume(){
        if (targetData instanceof MediaData) {
            return ((MediaData) targetData).silenceVolume;
        }
        return 0;
    }

    /**
     * Copies the clip's volume, ease flags, fade times, labels and fade window into the fields,
     * and volume starts equal to oldVolume. A fade time whose flag is off is set to 0, e.g. easeIn
     * false with a stored fadeInTime of 40 leaves fadeInTime at 0.
     */
    private void loadOldData() {

        if (targetData == null)
            return;
        if (targetData instanceof MediaData)
        {
            oldVolume = ((MediaData) targetData).volume;
            easeIn     = ((MediaData) targetData).bVolumeEaseIn;
            easeOut   = ((MediaData) targetData).bVolumeEaseOut;
            fadeInTime      = ((MediaData) targetData).fadeInTime;
            fadeOutTime    = ((MediaData) targetData).fadeOutTime;

            fadeInTimeStr      = ((MediaData) targetData).fadeInTimeStr;
            fadeOutTimeStr    = ((MediaData) targetData).fadeOutTimeStr;

            fadeStartTime    = ((MediaData) targetData).fadeStartTime;
            fadeEndTime  = ((MediaData) targetData).fadeEndTime;
        }
        else if (targetData instanceof BaseAudioBean) {
            BaseAudioBean bean = (BaseAudioBean) targetData;

            oldVolume = bean.getVolume();
            easeIn     = bean.getEaseIn();
            easeOut   = bean.getEaseOut();

            fadeInTime      = bean.getFadeInTime();
            fadeOutTime    = bean.getFadeOutTime();

            fadeInTimeStr      = bean.getFadeInTimeStr();
            fadeOutTimeStr    = bean.getFadeOutTimeStr();

            fadeStartTime    = bean.getFadeStartTime();
            fadeEndTime  = bean.getFadeEndTime();
        } else if (targetData instanceof PIPVideoSticker) {
            PIPVideoSticker sticker = (PIPVideoSticker) targetData;
            oldVolume = sticker.getVolume();

            easeIn     = sticker.bVolumeEaseIn;
            easeOut   = sticker.bVolumeEaseOut;

            fadeInTime      = sticker.fadeInTime;
            fadeOutTime    = sticker.fadeOutTime;

            fadeInTimeStr      = sticker.fadeInTimeStr;
            fadeOutTimeStr    = sticker.fadeOutTimeStr;

            fadeStartTime    = sticker.fadeStartTime;
            fadeEndTime  = sticker.fadeEndTime;
        }

        volume = oldVolume;
        if (!easeIn)
        {
            fadeInTime = 0;
        }

        if (!easeOut)
        {
            fadeOutTime = 0;
        }

        CourseLogger.log("wjw02", TAG6+"-getOldData-volume->" + oldVolume+"-fadeInTime->"+fadeInTime+"-fadeOutTime->"+fadeOutTime);

    }

    /**
     * Writes the opening values held in the fields back into the clip and pushes it to its
     * controller; finishEditing calls it so cancel undoes the live edits.
     */
    public void saveData() {
        if (targetData == null)
            return;
        if (targetData instanceof MediaData)
        {
            ((MediaData) targetData).volume = oldVolume;
            ((MediaData) targetData).bVolumeEaseIn = easeIn;
            ((MediaData) targetData).bVolumeEaseOut = easeOut;
            ((MediaData) targetData).fadeInTime = fadeInTime;
            ((MediaData) targetData).fadeOutTime = fadeOutTime;
            ((MediaData) targetData).fadeInTimeStr = fadeInTimeStr;
            ((MediaData) targetData).fadeOutTimeStr = fadeOutTimeStr;
            EditorController.getInstance().updateClipVolumeInfo((MediaData) targetData);
        }
        else if (targetData instanceof BaseAudioBean) {
            BaseAudioBean bean = (BaseAudioBean) targetData;
            bean.setEaseOut(easeOut);
            bean.setEaseIn(easeIn);

            bean.setVolume(oldVolume);

            bean.setFadeInTime(fadeInTime);
            bean.setFadeOutTime(fadeOutTime);
            bean.setFadeInTimeStr(fadeInTimeStr);
            bean.setFadeOutTimeStr(fadeOutTimeStr);

            AudioBeanManager.getInstance().updateAudioBean(bean);
        } else if (targetData instanceof PIPVideoSticker) {
            PIPVideoSticker sticker = (PIPVideoSticker) targetData;
            sticker.bVolumeEaseOut = easeOut;
            sticker.bVolumeEaseIn = easeIn;

            sticker.fadeInTime = fadeInTime;
            sticker.fadeOutTime = fadeOutTime;
            sticker.fadeInTimeStr = fadeInTimeStr;
            sticker.fadeOutTimeStr = fadeOutTimeStr;
            sticker.setVolume(oldVolume);
            editor_context.getInstance().updatePipSticker(sticker, false);
        }
    }

    /**
     * Logs the confirmed settings with a type code: 1 for MediaData, 2 for an audio bean, 4 for an
     * audio bean whose path starts with the record directory, 3 for a PIP sticker and -1 for
     * anything else.
     */
    final void reportVolumeAdjust() {
        HashMap<String, String> eventMap = new HashMap<>();
        int type = -1, value = -1;
        boolean easeIn = false, easeOut = false;
        if (targetData instanceof MediaData) {
            type = 1;
            value = ((MediaData) targetData).volume;


            // Remembers the last non-zero volume: at volume 80 silenceVolume becomes 80, and
            // confirming at 0 later leaves it at 80.
            if (((MediaData) targetData).volume != 0) {
                ((MediaData) targetData).silenceVolume = ((MediaData) targetData).volume;
            }
            easeIn = ((MediaData) targetData).bVolumeEaseIn;
            easeOut = ((MediaData) targetData).bVolumeEaseOut;
        } else if (targetData instanceof BaseAudioBean) {
            type = 2;
            BaseAudioBean audioData = (BaseAudioBean) targetData;
            value = audioData.getVolume();
            easeIn = audioData.getEaseIn();
            easeOut = audioData.getEaseOut();

            // A failing path lookup, such as a null path, is caught and leaves the type at 2.
            try {
                if (audioData.getFilePath().startsWith(RecordFragment.RECORD_DIR)) {
                    type = 4;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (targetData instanceof PIPVideoSticker) {
            type = 3;
            PIPVideoSticker sticker = (PIPVideoSticker) targetData;
            value = sticker.getVolume();
            easeIn = sticker.bVolumeEaseIn;
            easeOut = sticker.bVolumeEaseOut;
        }
        eventMap.put("type", type + "");
        eventMap.put("value", value + "");
        eventMap.put("easeIn", easeIn + "");
        eventMap.put("easeOut", easeOut + "");
        StatisticsHelper.logEventWithParams(getContext(), "qhme_video_edit_volume_adjust", eventMap);
    }

    /**
     * True when the clip's current volume or either ease flag differs from the values read on
     * open; fade times are not compared, and with no target it is false.
     */
    final boolean hasChanges() {
        if (targetData == null) {
            return false;
        }
        int newVolume = 0;
        boolean easeIn = false, easeOut = false;
        if (targetData instanceof MediaData) {
            newVolume = ((MediaData) targetData).volume;
            easeIn = ((MediaData) targetData).bVolumeEaseIn;
            easeOut = ((MediaData) targetData).bVolumeEaseOut;
        } else if (targetData instanceof BaseAudioBean) {
            newVolume = ((BaseAudioBean) targetData).getVolume();
            easeIn = ((BaseAudioBean) targetData).getEaseIn();
            easeOut = ((BaseAudioBean) targetData).getEaseOut();
        } else if (targetData instanceof PIPVideoSticker) {
            newVolume = ((PIPVideoSticker) targetData).getVolume();
            easeIn = ((PIPVideoSticker) targetData).bVolumeEaseIn;
            easeOut = ((PIPVideoSticker) targetData).bVolumeEaseOut;
        }
        return newVolume != oldVolume || easeIn != this.easeIn || easeOut != this.easeOut;
    }



    /**
     * Hands the player-change listener to the wave view's bean when it exists; confirm and cancel
     * pass null through the same hook to detach it.
     */
    public void setOnPlayerChange(TimeListener mOnPlayerChange_){
        CourseLogger.log("wjw02", TAG6+"-setOnPlayerChange-mOnPlayerChange_->" + mOnPlayerChange_);
        if(inflexionBean !=null){
            inflexionBean.getSetPlayerChange().onFrameChanged(mOnPlayerChange_);
        }
    }

    // Restores the values read on open and closes the panel
    final void finishEditing() {
        // Pauses first; pausePlayback also asks the wave loader to stop before the opening values
        // are written back.
        pausePlayback();
        saveData();
        if(inflexionBean !=null){
            inflexionBean.getSetPlayerChange().onFrameChanged(null);
        }
        dismiss();
    }

    /**
     * Shared first step of confirm and cancel; besides the player controller calls it also asks
     * the wave loader to stop.
     */
    public void pausePlayback() {
        editor_context.getInstance().refreshAllItems(targetData);
        PlayerLayoutControler.getInstance().dealStartPause();
        PlayerLayoutControler.getInstance().setPlayImageViewState(false);
        recycleWaveLoader();
    }


    /**
     * Asks the loader to stop and runs WaveRecycleCallback on the UI schedule when that future
     * completes; without a loader nothing happens.
     */
    private void recycleWaveLoader() {
        editor_context.getInstance().checkPoint(TAG6, "recycle...");
        if (waveLoader != null) {
            SuitableFuture<Void> future = waveLoader.stopPlayback();

            future.thenOn(Schedule.UI, new WaveRecycleCallback(this));

            future.start(null);
        }

    }

    /**
     * Resets both the live and the opening volume, so a later cancel restores this value and
     * hasChanges measures from it.
     */
    public void setOriginalVolume(int volume) {
        this.volume = volume;
        oldVolume = volume;
    }

    /**
     * Writes the fade-out flag, time and label plus the clip range captured by loadWave into the
     * clip, then pushes it to its controller; with no target nothing happens.
     */
    public void applyFadeOut(boolean easeOut, int fadeOutTime, String fadeOutTimeStr) {
        if (targetData == null)
            return;
        if (targetData instanceof MediaData) {
            MediaData data = (MediaData) targetData;
            data.bVolumeEaseOut = easeOut;
            data.fadeOutTime = fadeOutTime;
            data.fadeOutTimeStr = fadeOutTimeStr;
            data.fadeStartTime = startTime;
            data.fadeEndTime = endTime;
            EditorController.getInstance().updateClipVolumeInfo(data);
        } else if (targetData instanceof BaseAudioBean) {
            BaseAudioBean bean = (BaseAudioBean) targetData;
            bean.setEaseOut(easeOut);
            bean.setFadeOutTime(fadeOutTime);
            bean.setFadeOutTimeStr(fadeOutTimeStr);
            bean.setFadeStartTime(startTime);
            bean.setFadeEndTime(endTime);
            AudioBeanManager.getInstance().updateAudioBean(bean);
        } else if (targetData instanceof PIPVideoSticker) {
            PIPVideoSticker sticker = (PIPVideoSticker) targetData;
            sticker.bVolumeEaseOut = easeOut;
            sticker.fadeOutTime = fadeOutTime;
            sticker.fadeOutTimeStr = fadeOutTimeStr;
            sticker.fadeStartTime = startTime;
            sticker.fadeEndTime = endTime;
            editor_context.getInstance().updatePipSticker(sticker, false);
        }
    }

    /**
     * Same shape as applyFadeOut for the fade-in side; both copy the same startTime and endTime
     * into the fade window.
     */
    public void applyFadeIn(boolean easeIn, int fadeInTime, String fadeInTimeStr) {
        if (targetData == null)
            return;
        if (targetData instanceof MediaData) {
            MediaData data = (MediaData) targetData;
            data.bVolumeEaseIn = easeIn;
            data.fadeInTime = fadeInTime;
            data.fadeInTimeStr = fadeInTimeStr;
            data.fadeStartTime = startTime;
            data.fadeEndTime = endTime;
            EditorController.getInstance().updateClipVolumeInfo(data);
        } else if (targetData instanceof BaseAudioBean) {
            BaseAudioBean bean = (BaseAudioBean) targetData;
            bean.setEaseIn(easeIn);
            bean.setFadeInTime(fadeInTime);
            bean.setFadeInTimeStr(fadeInTimeStr);
            bean.setFadeStartTime(startTime);
            bean.setFadeEndTime(endTime);
            AudioBeanManager.getInstance().updateAudioBean(bean);
        } else if (targetData instanceof PIPVideoSticker) {
            PIPVideoSticker sticker = (PIPVideoSticker) targetData;
            sticker.bVolumeEaseIn = easeIn;
            sticker.fadeInTime = fadeInTime;
            sticker.fadeInTimeStr = fadeInTimeStr;
            sticker.fadeStartTime = startTime;
            sticker.fadeEndTime = endTime;
            editor_context.getInstance().updatePipSticker(sticker, false);
        }
    }

    /**
     * Needs the adapter, so it only works after onViewCreated. Takes the fade times from slowPanel
     * if it was ever built, otherwise keeps the loaded ones (0 for a side whose flag was off),
     * then applies both sides with the ease flag forced true.
     */
    final void applyFadeSettings() {
        adapter.readPanelValues();
        applyFadeIn(true, fadeInTime, fadeInTimeStr);
        applyFadeOut(true, fadeOutTime, fadeOutTimeStr);
    }



    /**
     * Serves the two pages, levelPanel at 0 and slowPanel at 1; each panel is built once on first
     * request and cached, so instantiateItem and destroyItem always reach the same view object.
     */
    public class VolumePagerAdapter extends PagerAdapter {
        private SlowIntoControl slowPanel;
        private VolumeLevelPanel levelPanel;

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the slow-in-slow-out title.
            if(position == 0){

                return ResourceUtil.getString(R.string.volume_level);
            }else {

                return ResourceUtil.getString(R.string.slow_in_slow_out);
            }

        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return view == object;
        }

        private View getSlowPanelView(ViewGroup parent) {
            SlowIntoControl temp;
            // Assigning through temp builds the panel on first use and returns the cached one
            // afterwards.
            if ((temp = slowPanel) == null)
                slowPanel = temp = new SlowIntoControl(VolumeEditFragment.this, parent, upperPath, lowerPath);
            return temp.getView();
        }
        private View getLevelPanelView(ViewGroup parent) {
            VolumeLevelPanel temp;
            if ((temp = levelPanel) == null)
                levelPanel = temp = new VolumeLevelPanel(VolumeEditFragment.this, parent, upperPath, lowerPath);
            return temp.getView();
        }





        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = null;
            // Positions past the page count add nothing and return null.
            if (position < getCount()) {
                if (position == 0) {
                    view = getLevelPanelView(container);
                       } else if (position == 1) {
                       view = getSlowPanelView(container);
                }
                container.addView(view);
            }
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Looks the view up through the same lazy getters, which would build a panel if it did
            // not exist yet, then detaches it.
            if (position < getCount()) {
                View view = null;
                if (position == 0) {

                    // Position 0 resolves to the level panel's view.
                    view = getLevelPanelView(container);
                } else if (position == 1) {
                    view = getSlowPanelView(container);
                }
                container.removeView(view);
            }
        }

/**
 * After the base refresh, pushes the static sliderValue, cut to int, to each panel already built
 * as its wave width; PageChangeListener calls this whenever a swipe settles.
 */
@Override
public void notifyDataSetChanged(){
            super.notifyDataSetChanged();
            CourseLogger.log("wjw02",TAG6+"-notifyDataSetChanged-num->"+viewPager.getCurrentItem());
            if(levelPanel !=null){

                levelPanel.setWaveWidth((int) sliderValue);
            }
    if(slowPanel !=null){

        slowPanel.setWaveWidth((int) sliderValue);
    }
}


        /**
         * Only slowPanel receives the volume, as a wave percent; nothing happens before it is
         * built.
         */
        private void setPanelVolume(int volume) {
            if (slowPanel != null) {
                slowPanel.setWavePercent(volume);
            }}

        /**
         * Page 0 toggles playback on slowPanel and tells levelPanel it is shown; page 1 hides
         * levelPanel and applies slowPanel's settings. Other values are ignored and unbuilt panels
         * are skipped.
         */
        void onPageChanged(int num) {
            if(num ==0){
                if (slowPanel !=null ){

                    slowPanel. togglePlayback();
                }
                if(levelPanel !=null){


                    levelPanel.onPageShown();
                }
            }else if(num ==1){

                if(levelPanel !=null){


                    levelPanel.onPageHidden();
                }
                if (slowPanel !=null ){

                    slowPanel.applySettings();


                }

            }
        }

        /**
         * Copies the left and right times and labels from slowPanel into the fade-in and fade-out
         * fields; if the panel was never built the fields keep their loaded values.
         */
        private void readPanelValues() {
            if (slowPanel != null) {
                fadeInTime = slowPanel.getLeftTime();
                fadeInTimeStr = slowPanel.getLeftTimeStr();

                fadeOutTime = slowPanel.getRightTime();
                fadeOutTimeStr = slowPanel.getRightTimeStr();
            }
        }

    }

    @Override
    public void onDestroy() {
        // Clearing the shared reference makes the next getInstance call create a new fragment and
        // mark it attached.
        instance = null;
        super.onDestroy();

    }
}
