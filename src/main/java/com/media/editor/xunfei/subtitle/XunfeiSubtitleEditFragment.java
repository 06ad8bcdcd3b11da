/*
 * Shows recognized speech segments as a scrolling lyric-style list and keeps that list in step
 * with the video editor. A host passes the segment list through setSubtitleData (editMode 0) or
 * setVoiceData (editMode 1), and onViewCreated then wires the listeners and fills the LrcView with
 * one line per segment. While playback is paused or stopped, scrolling the list posts a seek
 * event. A sticker-select event scrolls the list back to the matching line, and a tap opens an
 * edit dialog whose apply callback writes the edited text back into the segment list, updates the
 * changed stickers and rebuilds the list. The fragment listens on the event bus from attach until
 * detach.
 */
package com.media.editor.xunfei.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.record.RecordEditDialogFragment;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.lrc.LrcLine;
import com.media.editor.xunfei.lrc.LrcView;
import com.media.editor.xunfei.record.SubtitleClipParams;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import common.ThreadUtils2;
import common.eventbus.EventBusRegistry;
import common.logger.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XunfeiSubtitleEditFragment extends BaseFragment {
    public final String TAG = XunfeiSubtitleEditFragment.class.getSimpleName();

    /**
     * Arguments are always empty, so the segment data must come through setSubtitleData or
     * setVoiceData before the view is created.
     */
    public static XunfeiSubtitleEditFragment newInstance() {
        Bundle args = new Bundle();
        XunfeiSubtitleEditFragment fragment = new XunfeiSubtitleEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public android.view.View onCreateView(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup container, @Nullable android.os.Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    public int getLayoutResId() {
        return R.layout.fragment_dialog_xf_subtitle_edit;
    }

    LrcView lrcView;
    private LinearLayout editLayout;
    XunfeiSubtitleFragment stickerEditor;
    /**
     * Holds the caller's list object itself, not a copy, so text written back by the apply
     * runnables changes the caller's data too.
     */
    List<WebLfasrData> webLfasrDataList;

    /**
     * The editor supplies the subtitleView whose child map is searched, and it receives the
     * sticker picked by locateSubtitleSticker or syncSubtitleSticker.
     */
    public void setStickerEditor(XunfeiSubtitleFragment stickerEditor) {
        this.stickerEditor = stickerEditor;
    }

    MediaData mediaData;
    BatchSubtitleHelper subtitleStickerHelper;
    /**
     * Guards the one-time scroll to selectedIndex after the first draw; the dialog's position
     * listener clears it to re-arm that scroll.
     */
    boolean lrcDrawnOnce = false;

    /**
     * Clip-recognition entry point: it stores mediaData, which later selects the clip edit dialog
     * and the clip-to-timeline time conversion.
     */
    public void setSubtitleData(List<WebLfasrData> finalResult, MediaData mediaData, int selectedIndex) {
        webLfasrDataList = finalResult;
        this.mediaData = mediaData;
        this.selectedIndex = selectedIndex;
        editMode = 0;
    }

    private SubtitleClipParams voiceRecord;
    /**
     * Recording entry point: voiceRecord supplies the sticker id list and the audio file path, and
     * editMode 1 makes seeks use lStartTInAxis.
     */
    public void setVoiceData(List<WebLfasrData> finalResult, SubtitleClipParams recordClipParams, int selectedIndex) {
        webLfasrDataList = finalResult;
        this.voiceRecord = recordClipParams;
        this.selectedIndex = selectedIndex;
        editMode = 1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and unregistering in onDetach limits delivery of both onEvent handlers
        // to the time the fragment is attached.
        EventBusRegistry.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusRegistry.unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        lrcView = view.findViewById(R.id.lrc_view);
        editLayout = view.findViewById(R.id.llEdit);
        // Listeners are bound before the lines are loaded, so the draw-over callback is already in
        // place when the first draw finishes and can scroll to selectedIndex.
        bindListeners();
        reloadLrc();
        try {
            // The event is reported only outside the overseas build. Any exception is printed and
            // swallowed, so reporting cannot break view setup.
            if (!MediaApplication.isOverSea()){
                StatisticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_edit_show");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses how a scrolled line becomes a seek time, and whether locateSubtitleSticker or
     * syncSubtitleSticker runs after recognition.
     */
    int editMode = 0;// 0--素材识别,1--录音

    /**
     * Can be called again: each call replaces the click listener and re-installs the one-shot
     * draw-over callback, which is how the position listeners re-trigger the initial scroll.
     */
    final void bindListeners() {
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the line currently centered in the list, not at the last
                // stored selection.
                selectedIndex = lrcView.getCurrentLine();
                // The dialog is chosen by whether mediaData was set, not by editMode.
                if (mediaData != null) {
                    showSubtitleEditDialog();
                } else {
                    showVoiceEditDialog();
                }
            }
        });
        lrcView.setDrawOverInf(new LrcView.DrawOverInf() {
            @Override
            public void onDrawOver() {
                // Scrolls with zero duration once, then removes the callback so that later redraws
                // do not snap the list back to selectedIndex.
                if (!lrcDrawnOnce) {
                    lrcView.scrollToLine(selectedIndex, 0L);
                    lrcDrawnOnce = true;
                    lrcView.setDrawOverInf(null);
                }
            }
        });
    }

    /**
     * Rebuilds every line from the current segment texts. The apply runnables call it so the list
     * shows the edited words.
     */
    public void reloadLrc() {
        lrcView.reset();
        lrcView.setLrcLines(buildLrcLines());
        lrcView.setScrollCurrentLineInf(new LrcView.ScrollCurrentLineInf() {
            @Override
            public void onScrollCurrentLine(int centerLine) {
                Log.d("test", "onScrollCurrentLine centerline: " + centerLine);

                if (webLfasrDataList != null && webLfasrDataList.size() > 0) {
                    // Seeks only while a drag has paused playback or the player is not started, so
                    // scrolling during playback does not fight the player's own position.
                    if (PlayerLayoutControler.getInstance().mbPausingByDrag || (PlayerLayoutControler.getInstance().getCurState() != PlayerLayoutControler.PLAY_STATE.STARTED)) {
                        // lStart is clip-relative. Mode 0 maps it onto the timeline through
                        // EditFragment, while mode 1 replaces it with the segment's lStartTInAxis.
                        long time = webLfasrDataList.get(centerLine).lStart;
                        if (editMode == 0) {
                            time = toTimelineTime(time);
                        } else if (editMode == 1) {
                            time = webLfasrDataList.get(centerLine).lStartTInAxis;
                        }

                        EventbusEvents.SeekToTimeEvent seekToTimeEvent = new EventbusEvents.SeekToTimeEvent();
                        seekToTimeEvent.time = time;
                        EventBusHelper.post(seekToTimeEvent);
                    }
                }
            }
        });
    }

    /**
     * Returns the time unchanged when the activity is not MainActivity or no EditFragment is
     * registered under its class name.
     */
    private long toTimelineTime(long time) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            Fragment editFragment = ((MainActivity) getActivity()).findFragmentByName(EditFragment.class.getName());
            if (editFragment != null && editFragment instanceof EditFragment) {
                return ((EditFragment) editFragment).toClipTime(time);
            }
        }
        return time;
    }

    /**
     * Lines are added in list order, so a line index equals a segment index everywhere in this
     * class. A null or empty list yields no lines.
     */
    private List<LrcLine> buildLrcLines() {
        List<LrcLine> lineList = new ArrayList<>();
        if (webLfasrDataList != null && webLfasrDataList.size() > 0) {
            for (int i = 0; i < webLfasrDataList.size(); i++) {
                LrcLine lrcLine = new LrcLine(webLfasrDataList.get(i).strText);
                lineList.add(lrcLine);
            }
        }

        return lineList;
    }

    /**
     * Hands fresh results to the editor, re-selects a sticker for the current mode, then hides the
     * loading indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RecognitionCompleteEvent event) {
        //刷新数据
        if (event == null) {
            return;
        }

        int hideDelay = 0;
        if (event.results != null && event.results.size() > 0) {
            // The hide delay grows with the result count: for example, 10 results give 10 * 22 =
            // 220 ms. With no results the indicator hides at once.
            hideDelay = event.results.size();

            if (stickerEditor != null) {
                stickerEditor.updateResults(event.results);
            }
        }

        if (editMode == 0) {
            // Passes true, so when a sticker is already selected it is replaced by the one at
            // selectedIndex.
            locateSubtitleSticker(true);
        } else if (editMode == 1) {
            syncSubtitleSticker(true,1);
        }
        if (hideDelay > 0) {
            ThreadUtils2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.getInstance().hide();
                }
            }, hideDelay * 22);
        } else {
            LoadingHelper.getInstance().hide();
        }
        Logger2.debug("mtest","批量生成字幕完成  FragmentDialogXFSubtitleEdit hideDialogInChildThread");
    }

    /**
     * Shared index of the chosen segment. The list, the edit dialog and the sticker lookups all
     * read and write it.
     */
    int selectedIndex;
    /**
     * Set after a dialog position change so the next StickerSelectEvent is dropped once, leaving
     * selectedIndex as the dialog set it.
     */
    boolean ignoreNextSeek = false;

    /**
     * Three cases. With no sticker selected, it takes the first id in mlstXunfeiSubtilteIds whose
     * child view holds that sticker type with RelativeLayout content, and sets both the sticker
     * and the child view. With one selected and bForceSelect false, it maps the sticker's
     * invariant id back to its index in selectedIndex. Otherwise it swaps in the sticker at
     * selectedIndex.
     */
    private void locateSubtitleSticker(boolean bForceSelect) {
        if (stickerEditor == null || stickerEditor.subtitleView == null) {
            return;
        }

        if (stickerEditor.subtitleSticker == null) {
            LinkedHashMap<Integer, SubtitleView.BaseChildView> map = stickerEditor.subtitleView.getImageViewMap();
            if (map == null || map.size() == 0) {
                return;
            }

            if (mediaData != null && mediaData.mlstXunfeiSubtilteIds != null && mediaData.mlstXunfeiSubtilteIds.size() > 0) {
                for (int i = 0; i < mediaData.mlstXunfeiSubtilteIds.size(); i++) {
                    int id = mediaData.mlstXunfeiSubtilteIds.get(i);
                    SubtitleView.BaseChildView baseChildView = map.get(id);
                    if (baseChildView != null) {
                        BaseSticker baseSticker = baseChildView.getBaseSticker();
                        if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                            View viewContent = baseChildView.getViewContent();
                            if (viewContent != null && viewContent instanceof RelativeLayout) {
                                // Stops at the first match, so earlier ids in the list take
                                // priority.
                                stickerEditor.subtitleSticker = (SubtitleSticker) baseSticker;
                                stickerEditor.selectedChildView = baseChildView;
                                break;
                            }
                        }
                    }
                }
            }
        } else if (!bForceSelect) {
            if (stickerEditor.subtitleSticker instanceof XunfeiSubtitleSticker) {
                int id = ((XunfeiSubtitleSticker) stickerEditor.subtitleSticker).getInvariantId();

                if (mediaData != null && mediaData.mlstXunfeiSubtilteIds != null && mediaData.mlstXunfeiSubtilteIds.size() > 0) {
                    for (int i = 0; i < mediaData.mlstXunfeiSubtilteIds.size(); i++) {
                        int idOld = mediaData.mlstXunfeiSubtilteIds.get(i);

                        if (idOld == id) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
            }
        } else {
            if (stickerEditor.subtitleView == null) {
                return;
            }

            LinkedHashMap<Integer, SubtitleView.BaseChildView> map = stickerEditor.subtitleView.getImageViewMap();
            if (map == null || map.size() == 0) {
                return;
            }

            if (mediaData != null && mediaData.mlstXunfeiSubtilteIds != null && mediaData.mlstXunfeiSubtilteIds.size() > 0) {
                // An out-of-range selectedIndex leaves the current sticker in place.
                if (selectedIndex >= 0 && selectedIndex < mediaData.mlstXunfeiSubtilteIds.size()) {
                    int id = mediaData.mlstXunfeiSubtilteIds.get(selectedIndex);

                    SubtitleView.BaseChildView baseChildView = map.get(id);
                    if (baseChildView != null) {
                        BaseSticker baseSticker = baseChildView.getBaseSticker();
                        if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                            // Only the sticker is replaced here; selectedChildView keeps its
                            // previous value.
                            stickerEditor.subtitleSticker = (XunfeiSubtitleSticker) baseSticker;
                        }
                    }
                }
            }
        }
    }

    /**
     * Same three-case selection as locateSubtitleSticker, but it looks up ids in
     * voiceRecord.stickerIds instead of the media data's list.
     */
    private void syncSubtitleSticker(boolean bForceSelect,int old) {
        if (stickerEditor == null || stickerEditor.subtitleView == null) {
            return;
        }

        if (stickerEditor.subtitleSticker == null) {
            LinkedHashMap<Integer, SubtitleView.BaseChildView> map = stickerEditor.subtitleView.getImageViewMap();
            if (map == null || map.size() == 0) {
                return;
            }

            if (voiceRecord != null && voiceRecord.stickerIds != null && voiceRecord.stickerIds.size() > 0) {
                for (int i = 0; i < voiceRecord.stickerIds.size(); i++) {
                    int id = voiceRecord.stickerIds.get(i);
                    SubtitleView.BaseChildView baseChildView = map.get(id);
                    if (baseChildView != null) {
                        BaseSticker baseSticker = baseChildView.getBaseSticker();
                        if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                            View viewContent = baseChildView.getViewContent();
                            if (viewContent != null && viewContent instanceof RelativeLayout) {
                                stickerEditor.subtitleSticker = (SubtitleSticker) baseSticker;
                                stickerEditor.selectedChildView = baseChildView;
                                break;
                            }
                        }
                    }
                }
            }
        } else if (!bForceSelect) {
            if (stickerEditor.subtitleSticker instanceof XunfeiSubtitleSticker) {
                int id = ((XunfeiSubtitleSticker) stickerEditor.subtitleSticker).getInvariantId();

                if (voiceRecord != null && voiceRecord.stickerIds != null && voiceRecord.stickerIds.size() > 0) {
                    for (int i = 0; i < voiceRecord.stickerIds.size(); i++) {
                        int idOld = voiceRecord.stickerIds.get(i);

                        if (idOld == id) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
            }
        } else {
            if (stickerEditor.subtitleView == null) {
                return;
            }

            LinkedHashMap<Integer, SubtitleView.BaseChildView> map = stickerEditor.subtitleView.getImageViewMap();
            if (map == null || map.size() == 0) {
                return;
            }

            if (voiceRecord != null && voiceRecord.stickerIds != null && voiceRecord.stickerIds.size() > 0) {
                if (selectedIndex >= 0 && selectedIndex < voiceRecord.stickerIds.size()) {
                    int id = voiceRecord.stickerIds.get(selectedIndex);

                    SubtitleView.BaseChildView baseChildView = map.get(id);
                    if (baseChildView != null) {
                        BaseSticker baseSticker = baseChildView.getBaseSticker();
                        if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                            stickerEditor.subtitleSticker = (XunfeiSubtitleSticker) baseSticker;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.StickerSelectEvent event) {
        if (event == null) {
            return;
        }

        if (ignoreNextSeek) {
            ignoreNextSeek = false;
            return;
        }

        int stickerId = event.stickerId;
        if (webLfasrDataList != null && webLfasrDataList.size() > 0) {
            for (int i = 0; i < webLfasrDataList.size(); i++) {
                // Skips the scroll when the matching segment is already selected, so repeated
                // events for the same sticker do not re-animate.
                if (webLfasrDataList.get(i).stickerId == stickerId && selectedIndex != i) {
                    lrcView.scrollToLine(i, 300L);
                    selectedIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * Builds one dialog entry per segment plus a snapshot of the original texts. The dialog edits
     * subtitlesList, and applyRunnable copies the texts back by index, updates only the stickers
     * whose text changed, and rebuilds the list.
     */
    final void showSubtitleEditDialog() {
        if (mediaData != null && webLfasrDataList != null && webLfasrDataList.size() > 0) {
            RecordEditDialogFragment fragment = RecordEditDialogFragment.getInstance();
            List<RecordSubtitleStickerNew> subtitlesList = new ArrayList<>();
            for (int i = 0; i < webLfasrDataList.size(); i++) {
                WebLfasrData resultData = webLfasrDataList.get(i);
                RecordSubtitleStickerNew subtitleSticker = new RecordSubtitleStickerNew();
                subtitleSticker.strText = resultData.strText;
                subtitleSticker.lStartTimeInClip = resultData.lStart;
                subtitleSticker.lEndTimeInClip = resultData.lEnd;
                subtitlesList.add(subtitleSticker);
            }
            // Taken before the dialog opens so the apply step can compare each new text with its
            // original.
            List<String> origins = new ArrayList<>();
            for (int i = 0; i < webLfasrDataList.size(); i++) {
                origins.add(webLfasrDataList.get(i).strText);
            }
            Runnable applyRunnable = new Runnable() {
                @Override
                public void run() {
                    if (webLfasrDataList != null && webLfasrDataList.size() > 0) {
                        for (int i = 0; i < webLfasrDataList.size(); i++) {
                            // Texts are matched by position, since subtitlesList was built in the
                            // same order as webLfasrDataList.
                            RecordSubtitleStickerNew subtitle = subtitlesList.get(i);

                            WebLfasrData resultData = webLfasrDataList.get(i);
                            resultData.strText = subtitle.strText;
                        }

                        // only stickers whose text changed are updated
                        if (stickerEditor != null && stickerEditor.subtitleView != null) {
                            List<WebLfasrData> listUpdate = new ArrayList<>();
                            for (int i = 0; i < origins.size(); i++) {
                                String oldText = origins.get(i);
                                if (!oldText.equals(webLfasrDataList.get(i).strText)) {
                                    listUpdate.add(webLfasrDataList.get(i));
                                }
                            }

                            // Created on first apply and reused for later applies.
                            if (subtitleStickerHelper == null) {
                                subtitleStickerHelper = new BatchSubtitleHelper();
                            }
                            subtitleStickerHelper.updateStickerTexts(stickerEditor.subtitleView, listUpdate);
                        }
                    }

                    // Runs even when no text changed, so the list is always redrawn after apply.
                    reloadLrc();
                }
            };
            fragment.setPositionListener(new RecordEditDialogFragment.PositionListener() {
                @Override
                public void onPositionChanged(int position) {
                    super.onPositionChanged(position);
                    if (position >= 0 && position < webLfasrDataList.size()) {
                        selectedIndex = position;
                        // Clearing the flag and rebinding re-arms the one-shot scroll, so the next
                        // draw moves the list to the dialog's position.
                        lrcDrawnOnce = false;
                        bindListeners();
                        ignoreNextSeek = true;
                    }
                }
            });
            // Opens the dialog scrolled to the same segment the list is showing.
            fragment.setScrollPosition(selectedIndex);
            // Passes the clip's media path along with the entries; the dialog calls applyRunnable
            // to commit.
            fragment.show(getChildFragmentManager(), RecordEditDialogFragment.class.getSimpleName(), mediaData.path, subtitlesList, applyRunnable);
            try {
                if (!MediaApplication.isOverSea()){
                    StatisticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_modify_show");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Recording counterpart of showSubtitleEditDialog: it builds the same entries and apply logic,
     * but it needs voiceRecord and passes the recording's file path.
     */
    final void showVoiceEditDialog() {
        if (voiceRecord != null && webLfasrDataList != null && webLfasrDataList.size() > 0) {
            RecordEditDialogFragment fragment = RecordEditDialogFragment.getInstance();
            List<RecordSubtitleStickerNew> subtitlesList = new ArrayList<>();
            for (int i = 0; i < webLfasrDataList.size(); i++) {
                WebLfasrData resultData = webLfasrDataList.get(i);
                RecordSubtitleStickerNew subtitleSticker = new RecordSubtitleStickerNew();
                subtitleSticker.strText = resultData.strText;
                subtitleSticker.lStartTimeInClip = resultData.lStart;
                subtitleSticker.lEndTimeInClip = resultData.lEnd;
                subtitlesList.add(subtitleSticker);
            }
            List<String> origins = new ArrayList<>();
            for (int i = 0; i < webLfasrDataList.size(); i++) {
                origins.add(webLfasrDataList.get(i).strText);
            }
            Runnable applyRunnable = new Runnable() {
                @Override
                public void run() {
                    if (webLfasrDataList != null && webLfasrDataList.size() > 0) {
                        for (int i = 0; i < webLfasrDataList.size(); i++) {
                            RecordSubtitleStickerNew subtitle = subtitlesList.get(i);

                            WebLfasrData resultData = webLfasrDataList.get(i);
                            resultData.strText = subtitle.strText;
                        }

                        if (stickerEditor != null && stickerEditor.subtitleView != null) {
                            List<WebLfasrData> listUpdate = new ArrayList<>();
                            for (int i = 0; i < origins.size(); i++) {
                                String oldText = origins.get(i);
                                if (!oldText.equals(webLfasrDataList.get(i).strText)) {
                                    listUpdate.add(webLfasrDataList.get(i));
                                }
                            }

                            if (subtitleStickerHelper == null) {
                                subtitleStickerHelper = new BatchSubtitleHelper();
                            }
                            subtitleStickerHelper.updateStickerTexts(stickerEditor.subtitleView, listUpdate);
                        }
                    }

                    reloadLrc();
                }
            };
            fragment.setPositionListener(new RecordEditDialogFragment.PositionListener() {
                @Override
                public void onPositionChanged(int position) {
                    super.onPositionChanged(position);
                    // Positions outside the segment list are ignored, leaving selectedIndex and
                    // the listeners unchanged.
                    if (position >= 0 && position < webLfasrDataList.size()) {
                        selectedIndex = position;
                        lrcDrawnOnce = false;
                        bindListeners();
                        ignoreNextSeek = true;
                    }
                }
            });
            fragment.setScrollPosition(selectedIndex);
            // The recording's filePath takes the place of the media path used in clip mode.
            fragment.show(getChildFragmentManager(), RecordEditDialogFragment.class.getSimpleName(), voiceRecord.filePath, subtitlesList, applyRunnable);
            try {
                if (!MediaApplication.isOverSea()){
                    StatisticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_modify_show");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
