/*
 * Drives the voice-to-subtitle tip for one video clip. bindClip ties it to a clip, sets the clip's
 * trim times and binds the speech and quota helpers. The start and cancel buttons go through
 * StartClickListener and CancelClickListener2, and the quota outcome comes back through
 * ViewHelperCallback into startVoiceTransfer. startVoiceTransfer registers on the event bus and
 * starts recognition; the compose event then reports the used transfer time. isRecording is shared
 * with those listener classes and reset on each failure path.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.SlideController;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.view.SubtitleView;
import com.media.editor.vip.VipManager;
import com.media.editor.xunfei.record.RecordSpeechRecognitionHelper;
import com.media.editor.xunfei.record.SubtitleClipParams;
import com.media.editor.xunfei.record.SubtitleHelperRef;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;

import common.logger.Logger2;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XFVoiceToSubtitleViewHelper extends SubtitleHelperRef {
    private RecordSpeechRecognitionHelper.SubtitleCallback callback;
    /**
     * Package-private so CancelClickListener2 can cancel recognition directly.
     */
    RecordSpeechRecognitionHelper speechHelper;
    private SubtitleClipParams speechRecorder;
    private MediaData mediaData;
    private SubtitleView subtitleView;
    private final String tag = XFVoiceToSubtitleViewHelper.class.getSimpleName();
    private VoiceTransferQuota progressHelper;
    /**
     * Written here and by CancelClickListener2 and ViewHelperCallback; read by hasActiveTransfer.
     */
    boolean isRecording = false;
    ImageView imageView;

    public XFVoiceToSubtitleViewHelper(View rootView, ImageView imageView) {
        super(rootView, XFSubtitleTypeEnum.VIDEO, imageView);
        this.imageView = imageView;
        speechHelper = new RecordSpeechRecognitionHelper();
        progressHelper = new VoiceTransferQuota();
        initView();
        bindClickListeners();
    }

    /**
     * Passes the clip duration to the base, e.g. beginTime 2000 and endTime 5000 give 3000. It
     * then finds the clip's ClipInfo by its position in the editor's clip list. If the list is
     * empty, the clip is absent or no ClipInfo exists, it returns early; the trim times stay
     * untouched and speechHelper and progressHelper stay unbound.
     */
    public void bindClip(MediaData mediaData, SubtitleView subtitleView, Fragment fragment,
                         RecordSpeechRecognitionHelper.SubtitleCallback callback) {

        this.mediaData = mediaData;
        this.subtitleView = subtitleView;
        this.callback = callback;
        this.speechRecorder = new SubtitleClipParams();

        super.bindData(mediaData.endTime - mediaData.beginTime, subtitleView, fragment, null);

        List<MediaData> clipList = EditorController.getInstance().getClipList();
        if(clipList.size() < 1) return;
        int index = clipList.indexOf(mediaData);
        if(index == -1) return;


        // The ClipInfo is looked up by the clip's list position, so it relies on the clip list and
        // the map sharing the same order.
        ClipInfo clipInfo = SlideController.getClipInfoMap().get(index);
        if(clipInfo == null) return;

        // The trim times are written onto the caller's MediaData before speechHelper.setup
        // receives it.
        this.mediaData.beginClipTime = clipInfo.lStartTime;
        this.mediaData.endClipTime = clipInfo.lEndTime;

        speechHelper.setup(null, this.mediaData, subtitleView, fragment, this.callback);
        // Any quota request made through startTimedRecord reports back through this callback.
        progressHelper.bind(fragment, new ViewHelperCallback(this));
    }

    public MediaData getMediaData() {
        return mediaData;
    }

    @Override
    public void startVoiceTransfer() {
        // If any of these is missing, it returns without showing anything or changing isRecording.
        if (fragment == null || fragment.getActivity() == null || fragment.getContext() == null
                || titleView == null || speechHelper == null) {
            return;
        }

        // Registration lets the SubtitleComposeEvent and VipStateEvent handlers run; each handler
        // unregisters again.
        EventBusHelper.register(this);

        if (recordLayout.getVisibility() != View.VISIBLE) {
            // The VIP visibility of the image is applied only when the layout goes from hidden to
            // shown.
            recordLayout.setVisibility(View.VISIBLE);
            VipManager.getInstance().applyVipVisibility(imageView);
        }

        titleView.setText(ResourceUtil.getString(R.string.voice_transfer_being));
        cancelButton.setText(ResourceUtil.getString(R.string.cancel));

        startButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        // The statistics call is wrapped so that a failure there cannot stop speechHelper.start
        // below.
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "0");
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_view_create_click", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        speechHelper.start();
    }

    private void bindClickListeners() {

        startButton.setOnClickListener(new StartClickListener(this));

        cancelButton.setOnClickListener(new CancelClickListener2(this));
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
    }

    /** Stops a running recognition of this clip and puts the tip back to "ready to start". */
    public void cancel() {
        if (speechHelper != null) {
            speechHelper.cancel();
        }
        isRecording = false;
        EventBusHelper.unregister(this);
        dismiss();
        resetView();
    }

    /** True when the voice-to-subtitle tip is on screen for the bound clip. */
    public boolean isSubtitleBound() {
        return mediaData != null && recordLayout != null && recordLayout.getVisibility() == View.VISIBLE;
    }

    /** The tip back to "ready to start" without touching a running recognition. */
    public void reset() {
        resetView();
    }

    /** True while a transfer of some clip runs (quota check, recognition or upload). */
    public boolean hasActiveTransfer() {
        return isRecording || isTransferring();
    }

    /** Shows the tip with its start button, so the user can start the transfer of this clip. */
    public void beginTransfer() {
        resetView();
        if (recordLayout != null) {
            recordLayout.setVisibility(View.VISIBLE);
        }
        showPanel();
    }

    /** Shows the tip of the transfer that is already running (title "being transferred"). */
    public void showProgress() {
        if (recordLayout != null) {
            recordLayout.setVisibility(View.VISIBLE);
        }
        if (titleView != null) {
            titleView.setText(ResourceUtil.getString(R.string.voice_transfer_being));
        }
        if (startButton != null) startButton.setVisibility(View.GONE);
        if (cancelButton != null) cancelButton.setVisibility(View.VISIBLE);
        showPanel();
    }

    /**
     * Based on the speech helper's existing-subtitle check, not on isRecording.
     */
    public boolean isRecognizing() {
        return speechHelper.hasExistingSubtitle();
    }


    /**
     * Each guard returns before isRecording is set. Otherwise isRecording is true while the quota
     * helper weighs the clip duration; ViewHelperCallback later confirms, cancels or overwrites
     * the flag.
     */
    final void startTimedRecord() {
        if(fragment == null) return;
        if(progressHelper == null) return;
        if(mediaData == null) return;
        long delay = mediaData.endTime - mediaData.beginTime;
        isRecording = true;
        progressHelper.requestTransferTime(delay);
    }

    /**
     * Runs on the main thread. After the guards it reports the clip duration as used transfer
     * time. Off the overseas build it also logs a success statistic whose displayDuration is that
     * duration, e.g. "3000" for a 2000 to 5000 clip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.SubtitleComposeEvent event) {
        Logger2.debug("mtest", "XFVoiceToSubtitleViewHelper");
        if (fragment == null || fragment.getActivity() == null
                || fragment.getContext() == null) {
            isRecording = false;
            return;
        }
        EventBusHelper.unregister(this);
        if(event == null) {
            isRecording = false;
            return;
        }
        if(mediaData == null || progressHelper == null) {
            isRecording = false;
            return;
        }
        long delay = mediaData.endTime - mediaData.beginTime;
        progressHelper.reportTransferTime(delay);
        if(!MediaApplication.isOverSea()) {
            HashMap<String, String> statisticsMap = new HashMap<String, String>();
            statisticsMap.put("type", "1");
            statisticsMap.put("transObjType", "0");
            statisticsMap.put("originalDuration", "");
            statisticsMap.put("displayDuration", "" + delay);
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_ksubtitle_compose_success", statisticsMap);
        }
    }

    /**
     * Unregisters before checking, so one VIP event ends the wait. A non-VIP result leaves the tip
     * as is, and a VIP result starts the transfer, which registers again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.VipStateEvent event) {
        if(event == null) return;
        EventBusHelper.unregister(this);
        if(VipManager.getInstance().isVip()) {
            startVoiceTransfer();
        }
    }

}
