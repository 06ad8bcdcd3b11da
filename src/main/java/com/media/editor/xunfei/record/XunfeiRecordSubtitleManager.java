/*
 * Manages voice-to-subtitle work for recorded audio clips: it runs one recognition at a time,
 * opens the subtitle panel when a clip already has subtitles, and deletes subtitles while keeping
 * the lists in step. startRecognition sets up the recognizer and a single tip created on first
 * use, then asks the tip to transfer; the tip goes through ComposeCallback to the quota helper,
 * whose SubtitleStateListener starts recognition through RecordVoiceController.
 * RecognitionCallback keeps transferring and currentMediaId current, and the final
 * SubtitleComposedEvent makes the manager report the used duration.
 */
package com.media.editor.xunfei.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.SlideController;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.helper.SubtitleStickerHelper3;
import com.media.editor.material.helper.VoiceTransferQuota;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.FileUtil;
import com.media.editor.util.MessageDialog;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.view.frameslide.NewStickerSlideView;
import com.media.editor.vip.VipManager;
import com.media.editor.xunfei.subtitle.XunfeiSubtitleFragment;
import com.media.editor.xunfeiWebapi.WebLfasrData;
import com.media.editor.xunfeiWebapi.XFValidBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录音字幕语音转换管理类
 */
public class XunfeiRecordSubtitleManager {
    /**
     * Set true by RecognitionCallback.onStart and false on complete, cancel or stopTransfer;
     * startRecognition skips its setup while it is true.
     */
    public boolean transferring = false;//是否正在转换字幕
    public SubtitleHelperRef subtitleTip;
    /** The tip that drives the running transfer; the same object as subtitleTip once created. */
    public SubtitleHelperRef voiceTransferController;
    /**
     * Segments shown in the subtitle panel; showSubtitlePanel replaces it on each opening, and
     * removeSubtitleIndex drops the entry whose stickerId is deleted.
     */
    private List<WebLfasrData> lfasrDataList;
    /**
     * Recognizer created on the first startRecognition and reused afterwards; it is set up again
     * only when no transfer is running.
     */
    RecordSpeechRecognitionHelper speechHelper;
    /**
     * Quota helper created on first use and rebound to the fragment on each new setup; it receives
     * the duration through requestTransferTime and reportTransferTime.
     */
    VoiceTransferQuota compositionHelper;
    /**
     * Length of the clip being transferred, endTime minus beginTime; for example, 3000 to 18000
     * gives 15000.
     */
    long durationMs;
    private Fragment fragment;
    /**
     * Voice id of the clip being recognized, empty once it ends or is cancelled, and null before
     * the first start.
     */
    String currentMediaId;

    public void dismissTip() {
        if (subtitleTip != null) {
            subtitleTip.dismiss();
        }
    }

    /**
     * 删除字幕索引
     *
     * @param param      对应的录音字幕
     * @param stickerIds 要删除的字幕，-1就是全部
     */
    public boolean removeSubtitleIndex(SubtitleClipParams param, int stickerIds) {
        // A clip without sticker ids has nothing to remove, so both the single case and the
        // delete-all case return false.
        if (param == null || param.stickerIds == null || param.stickerIds.size() == 0) {
            return false;
        }

        if (stickerIds != -1) {
            // Only -1 means all; any other negative id, or an id not in the list, returns false
            // without a change.
            if (stickerIds < 0) {
                return false;
            }

            if (!param.stickerIds.contains(stickerIds)) {
                return false;
            }

            // Example: ids [3, 5, 8] with stickerIds 5 give position 1 and leave [3, 8]; the panel
            // entry whose stickerId is 5 is then dropped too.
            int index = param.stickerIds.indexOf(stickerIds);
            param.stickerIds.remove(index);

            //保持字幕各种 index数量同步
            int removePos = -1;
            if (lfasrDataList != null && lfasrDataList.size() > 0) {
                for (int i = 0; i < lfasrDataList.size(); i++) {
                    WebLfasrData lfasrData = lfasrDataList.get(i);
                    if (stickerIds == lfasrData.stickerId) {
                        removePos = i;
                        break;
                    }
                }

                if (removePos != -1) {
                    lfasrDataList.remove(removePos);
                    EventbusEvents.SubtitleListChangedEvent event = new EventbusEvents.SubtitleListChangedEvent();
                    EventBusHelper.post(event);
                }
                // The result is true once the id has left stickerIds, whether or not the panel
                // list had a matching entry.
                return true;
            } else {
                return true;
            }
        } else {
            //全部删除
            param.stickerIds.clear();
            param.stickerIds = null;
            param.reset();

            return true;
        }
    }

    /**
     * Opens the subtitle panel for a record clip with the segments valid at the tap time, and
     * selects either the tapped sticker or, when there is none, the sticker found from the valid
     * data.
     */
    private void showSubtitlePanel(SubtitleClipParams clipParams, SubtitleView subtitleView, XunfeiSubtitleSticker clickLabelSticker, Fragment fragment, long subtitleTapTime) {
        if (clipParams == null || subtitleView == null || fragment == null) {
            return;
        }
        if (fragment.getChildFragmentManager() == null) {
            return;
        }

        int subSelectIndex = -1;
        // The panel list is replaced on each opening and stays empty when no valid subtitles come
        // back.
        lfasrDataList = new ArrayList<>();
        if (clipParams != null && clipParams.stickerIds != null) {
            XFValidBean bean = SubtitleStickerHelper3.getValidSubtitles(clipParams, subtitleView, subtitleTapTime);
            if (bean != null && bean.dataList != null) {
                lfasrDataList = bean.dataList;
                subSelectIndex = bean.selectLine;
                // The sticker id, not the line, is the key for the view map lookup below; -1
                // remains when no data came back.
                subSelectIndex = bean.selectStickerId;
            }
        }

        XunfeiSubtitleFragment subtitleFragment = XunfeiSubtitleFragment.newInstance();
        subtitleFragment.setRecordData(null, lfasrDataList, clipParams);
        if (clickLabelSticker == null) {
            //列表选中
            if (subtitleView != null && subtitleView.getImageViewMap() != null) {
                SubtitleView.BaseChildView stickerView = subtitleView.getImageViewMap().get(subSelectIndex);
                if (stickerView != null) {
                    BaseSticker sticker = stickerView.getBaseSticker();
                    if (sticker != null && sticker instanceof XunfeiSubtitleSticker) {
                        subtitleFragment.setSubtitleTarget((XunfeiSubtitleSticker) sticker, subtitleView);
                    }
                }
            }
        } else {
            //点击选中
            subtitleFragment.setSubtitleTarget(clickLabelSticker, subtitleView);
        }
        subtitleFragment.setupBottomHelper(fragment, R.id.flContainer);
    }

    /**
     * Opens the panel when a record-clip subtitle sticker is tapped; other subtitle types are
     * ignored, and the tap time given to the panel lookup is -1.
     */
    public void onSubtitleStickerSelected(XunfeiSubtitleSticker sticker, SlideController editorPanel
            , SubtitleView view, Fragment fragment) {
        if (view == null || editorPanel == null || fragment == null || sticker == null) {
            return;
        }
        if (fragment.getChildFragmentManager() == null) {
            return;
        }

        if (sticker.xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()) {
            SubtitleClipParams clipParams = findVoiceTransfer(sticker, editorPanel);
            if (clipParams != null) {
                showSubtitlePanel(clipParams, view, sticker, fragment, -1);
            }
        }
    }

    /**
     * Finds the record clip whose span holds the current play time and whose settings list the
     * sticker's index; the first match in the track's order wins, and null means none matched.
     */
    private SubtitleClipParams findVoiceTransfer(XunfeiSubtitleSticker sticker, SlideController editorPanel) {
        if (editorPanel == null || sticker == null) {
            return null;
        }
        long curTime = editorPanel.getCurrentTime();
        NewStickerSlideView newSlideView = editorPanel.getStickerSlideView();
        if (newSlideView == null) {
            return null;
        }
        List<RecordBean> recordBeanList = newSlideView.getAllRecordSticker();
        if (recordBeanList == null || recordBeanList.size() == 0) {
            return null;
        }

        for (int i = 0; i < recordBeanList.size(); i++) {
            RecordBean recordBean = recordBeanList.get(i);
            SubtitleClipParams clipParams = recordBean.getXfSubtitleVoiceTransfer();
            // Every record with sticker ids gets its current times written into its settings,
            // including records checked before the match.
            if (recordBean != null && clipParams != null && clipParams.stickerIds != null && clipParams.stickerIds.size() > 0) {
                long separateRecStartTime = recordBean.getStartTime();
                long separateRecEndTime = recordBean.getEndTime();
                long clipStartTime = recordBean.getPlayOffsetTime();
                long clipEndTime = recordBean.getPlayOffSetEndTime();
                // Negative play offsets are stored as 0.
                if (clipStartTime < 0) {
                    clipStartTime = 0;
                }

                if (clipEndTime < 0) {
                    clipEndTime = 0;
                }

                clipParams.beginTime = separateRecStartTime;
                clipParams.endTime = separateRecEndTime;
                clipParams.offsetStartTime = clipStartTime;
                clipParams.offsetEndTime = clipEndTime;

                //使用录音进度去判断
                //取片段参数符合当前的播放时间的，而且是在录音片段范围内的,同时sticker id和转换的id对应上的
                if (separateRecStartTime <= curTime && curTime <= separateRecEndTime && clipParams.stickerIds.contains(sticker.getIndex())) {
                    return recordBean.getXfSubtitleVoiceTransfer();
                }
            }
        }

        return null;
    }

    /**
     * 根据id 找到转换 的配置
     */
    public SubtitleClipParams findVoiceTransferById(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            return null;
        }
        List<RecordBean> recs = editor_context.getInstance().getRecordBeans();
        if (recs == null || recs.size() <= 0) {
            return null;
        }

        for (int i = 0; i < recs.size(); i++) {
            RecordBean recordBean = recs.get(i);
            // Identities are compared as text, so identity 42 matches the id "42"; the first
            // matching record is used.
            if (mediaId.equals("" + recordBean.getIdentity())) {
                return recordBean.getXfSubtitleVoiceTransfer();
            }
        }
        return null;
    }

    private void showNoVoiceToast() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.video_no_voice));
    }

    /**
     * Scans the editor's clips in order for the first one whose id equals the given text; a null
     * or empty id returns null without scanning.
     */
    public MediaData findClipById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        List<MediaData> clips = EditorController.getInstance().getClipList();
        for (int i = 0; i < clips.size(); i++) {
            MediaData clip = clips.get(i);
            if (id.equals(clip.getId())) {
                return clip;
            }
        }
        return null;
    }

    /**
     * 返回所有该语音的字幕id
     */
    private List<Integer> collectStickerIndexes(LinkedHashMap<Integer, SubtitleView.BaseChildView> subtitleViewList, String voiceId) {
        List<Integer> ids = new ArrayList<>();
        // A null or empty voice id gives an empty list, never null.
        if(TextUtils.isEmpty(voiceId)){
            return ids;
        }

        if (subtitleViewList != null && subtitleViewList.size() > 0) {
            // The map is read with get(i) for i from 0 to size minus 1, so only entries keyed by
            // those numbers are checked, and the ids come back in that key order.
            for (int i = 0; i < subtitleViewList.size(); i++) {
                SubtitleView.BaseChildView childView = subtitleViewList.get(i);
                if (childView != null) {
                    BaseSticker sticker = childView.getBaseSticker();
                    if (sticker != null && sticker instanceof XunfeiSubtitleSticker) {
                        if(voiceId.equals(sticker.mStrMediaId)){
                            ids.add(sticker.getIndex());
                        }
                    }
                }
            }
        }
        return ids;
    }

    public void showDeleteDialog(Context context, SubtitleView subtitleView, BaseSticker sticker,
                                 SlideController editorPanel, SubtitleClipParams voiceTransfer) {
        // Only XunfeiSubtitleSticker is accepted; the deletion itself runs in
        // DeleteSubtitleClickListener when the delete button is pressed.
        if (context == null || sticker == null || !(sticker instanceof XunfeiSubtitleSticker) || subtitleView == null || editorPanel == null) {
            return;
        }
        MessageDialog dialog = new MessageDialog(context, true);
        dialog.setMessage(ResourceUtil.getString(R.string.dialog_xf_subtitle_delete)).setTitleVisibility(View.GONE);
        // A checked box means delete all.
        dialog.setCheckBoxVisibility(View.VISIBLE);
        dialog.setPositiveButton(ResourceUtil.getString(R.string.delete), new DeleteSubtitleClickListener(this, dialog, voiceTransfer,
                sticker, subtitleView, editorPanel))
                .setNegativeButton(ResourceUtil.getString(R.string.cancel), new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    /**
     * 删除字幕 视图
     */
    public void deleteSubtitles(SubtitleClipParams voiceTransfer, SubtitleView subtitleView, SlideController editorPanel) {
        if (voiceTransfer == null || subtitleView == null || editorPanel == null) {
            return;
        }

        //删除字幕ID
        SubtitleStickerHelper3.deleteSubtitleStickers(voiceTransfer.stickerIds, subtitleView, editorPanel);
        removeSubtitleIndex(voiceTransfer, -1);
    }

    /** Same as deleteSubtitles: the record clip's subtitles leave the view, the timeline and the list. */
    public void removeRecordSubtitles(SubtitleClipParams voiceTransfer, SubtitleView subtitleView, SlideController editorPanel) {
        deleteSubtitles(voiceTransfer, subtitleView, editorPanel);
    }

    /**
     * Stops the running recognition (if any): the recognition is cancelled, the tip leaves its
     * busy state, and with clearTip the tip is put back to its idle look.
     */
    public void stopTransfer(boolean clearTip) {
        // A cancel is sent only while a transfer runs, but the flag is cleared either way.
        if (speechHelper != null && transferring) {
            speechHelper.cancel();
        }
        transferring = false;
        if (voiceTransferController != null) {
            if (clearTip) {
                voiceTransferController.clearTransfer();
            } else {
                voiceTransferController.stopTransfer();
            }
        }
    }

    /**
     * The editor's entry to voice-to-subtitle for a record clip: the sticker track (slideView)
     * is told when the task starts and finishes; tapTime is where the user tapped.
     */
    public void startVoiceTransfer(SubtitleClipParams clipParam, SubtitleView subtitleView,
                                   XunfeiSubtitleSticker clickLabelSticker, Fragment fragment,
                                   NewStickerSlideView slideView, long tapTime, boolean toOpenPanel) {
        startRecognition(clipParam, subtitleView, clickLabelSticker, fragment, slideView, tapTime, toOpenPanel);
    }

    /**
     * 开始语音转文字
     */
    public void startRecognition(SubtitleClipParams clipParam, SubtitleView subtitleView
            , XunfeiSubtitleSticker clickLabelSticker, Fragment fragment
            , SubtitleTaskCallback taskCallback, long subtitleTapTime, boolean toOpenPanel) {
        // Any of these missing ends the call silently; only a missing audio file shows a toast.
        if (clipParam == null || subtitleView == null || taskCallback == null || fragment == null) {
            return;
        }

        // The fragment is kept for the SubtitleComposedEvent handler, which checks that it is
        // still attached.
        this.fragment = fragment;
        //1 录音片段不存在，就不进行生成字幕操作
        if (!FileUtil.exists(clipParam.filePath)) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.RecordXFSubtitleModifyHelper1));
            return;
        }

        //2 生成字幕 起始点
        if (speechHelper == null) {
            speechHelper = new RecordSpeechRecognitionHelper();
        }

        // The tip is built once from the player layout and reused for every clip.
        if (subtitleTip == null) {
            RelativeLayout container = PlayerLayoutControler.getInstance().getRlVoiceToSubtitle();
            ImageView vipTag = PlayerLayoutControler.getInstance().getVip_tag();
            subtitleTip = new RecordVoiceController(this, container, XFSubtitleTypeEnum.AUDIO_RECORD, vipTag);
            subtitleTip.init();
            voiceTransferController = subtitleTip;
        }

        // While a transfer runs this setup is skipped, so the running job keeps its callback, clip
        // settings and duration.
        if (!transferring && !subtitleTip.isTransferring()) {
            //对录音片段 语音转换回调
            RecordSpeechRecognitionHelper.SubtitleCallback callback = createRecognitionCallback(clipParam, taskCallback);
            speechHelper.setup(clipParam, null, subtitleView, fragment, callback);
            durationMs = clipParam.endTime - clipParam.beginTime;
            if (compositionHelper == null) {
                compositionHelper = new VoiceTransferQuota();
            }
            //字幕状态变更监听
            compositionHelper.bind(fragment, new SubtitleStateListener(this));
            subtitleTip.bindData(durationMs, subtitleView, fragment, new ComposeCallback(this, fragment));
        }
        // Any returned data means the clip already has subtitles, so no new transfer is started.
        XFValidBean validBean = SubtitleStickerHelper3.buildValidSubtitleBean(clipParam, subtitleView, -1, true);
        boolean generated = (validBean != null && validBean.dataList != null && validBean.dataList.size() > 0);
        if (generated) {
            // Without toOpenPanel, a clip that already has subtitles needs nothing more.
            if (!toOpenPanel) {
                return;
            }

            //显示字幕面板
            showSubtitlePanel(clipParam, subtitleView, clickLabelSticker, fragment, subtitleTapTime);
        } else {
            // Busy and asked to open shows the panel or a toast; busy but not asked shows a toast
            // only while the panel is hidden; busy with the panel showing and not asked does
            // nothing; idle requests a transfer.
            boolean started = subtitleTip.isTransferring();
            boolean panelShowing = subtitleTip.isPanelShowing();
            if (started && toOpenPanel) {
                //正在转换文字
                if (panelShowing) {
                    subtitleTip.showPanel();
                } else {
                    //面板没显示，提示正在转换
                    if (clipParam.voiceId.equals(currentMediaId)) {
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.subtitle_being_transfer));
                    } else {
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.identify_one_record_at_a_time));
                    }
                }
            } else if (started && !panelShowing) {
                if (clipParam.voiceId.equals(currentMediaId)) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.subtitle_being_transfer));
                } else {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.identify_one_record_at_a_time));
                }
            } else if (!started) {
                //没转换的开始转换
                subtitleTip.requestTransfer();
            }
        }
    }

    //字幕语音转换回调 绑定录音片段
    private RecordSpeechRecognitionHelper.SubtitleCallback createRecognitionCallback(SubtitleClipParams clipParam
            , SubtitleTaskCallback taskCallback) {
        return new RecognitionCallback(this, taskCallback, clipParam);
    }

    /**
     * Handles the first VIP change after RecordVoiceController registered the manager: a VIP user
     * gets recognition started, and the manager unregisters whatever the outcome, so later changes
     * are not seen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.VipChangedEvent event) {
        //已是vip时，开始转换
        if (event != null) {
            if (VipManager.getInstance().isVip()) {
                if (speechHelper != null) {
                    speechHelper.start();
                }
            }
        }

        EventBusHelper.unregister(this);
    }

    /**
     * Final step of a successful transfer, posted by SubtitleDoneNotifier: the used duration goes
     * to the quota helper and, when MediaApplication.isOverSea() is false, a success statistic is
     * logged. With a detached fragment nothing happens and the manager stays registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.SubtitleComposedEvent event) {
        if (fragment != null && fragment.getActivity() != null && fragment.getContext() != null) {
            EventBusHelper.unregister(this);
            if (event == null) {
                return;
            }
            if (compositionHelper == null) {
                return;
            }
            compositionHelper.reportTransferTime(durationMs);
            if (!MediaApplication.isOverSea()) {
                //成功 次数统计
                HashMap<String, String> params = new HashMap<>();
                // type and transObjType are fixed at 1 and originalDuration is sent empty;
                // displayDuration is the clip length as text, for example "15000".
                params.put("type", "" + 1);
                params.put("transObjType", "" + 1);
                params.put("originalDuration", "");
                params.put("displayDuration", "" + durationMs);
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_ksubtitle_compose_success", params);
            }
        }
    }
}
