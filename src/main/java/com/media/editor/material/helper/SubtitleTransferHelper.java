/*
 * Drives speech-to-subtitle conversion for a clip and the housekeeping around its results. A
 * XFVoiceToSubtitleViewHelper controller is bound to a clip together with a TransferCallback,
 * which writes isTransferring and currentMediaId back here as a transfer starts, completes or is
 * cancelled. The entry methods read that state to decide whether to begin, show progress or refuse
 * with a toast. Subtitle ids live in the clip's mlstXunfeiSubtilteIds, and webLfasrDataList holds
 * the recognition items collected when the subtitle editor opens, which removeSubtitle keeps in
 * step as ids are dropped.
 */
package com.media.editor.material.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.SlideController;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.MessageDialog;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.RecordSpeechRecognitionHelper;
import com.media.editor.xunfei.subtitle.XunfeiSubtitleFragment;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 语音转字幕处理类
 */
public class SubtitleTransferHelper {

    /**
     * Media id of the clip whose transfer is running; it is set in TransferCallback.onStart and
     * reset to "" on completion or cancel.
     */
    String currentMediaId;
    /**
     * Recognition items shown in the subtitle editor, rebuilt each time openSubtitleEditor runs;
     * the field is null until then.
     */
    private List<WebLfasrData> webLfasrDataList;
    /**
     * Set by TransferCallback in onStart and cleared in onComplete and onCancel.
     */
    public boolean isTransferring = false;

    /**
     * Created lazily by startVoiceTransfer and reused, but replaced with a new instance on each
     * transferFromSticker call; TransferCallback resets it when a transfer ends.
     */
    public XFVoiceToSubtitleViewHelper voiceTransferController;

    public void cancelTransfer() {
        if (voiceTransferController != null) {
            voiceTransferController.cancel();
        }
    }

    /**
     * 从clip中移除字幕
     *
     * @param ideaId -1=删除所有字幕
     * @return true if 字幕被删除
     */
    public boolean removeSubtitle(MediaData clip, int ideaId) {
        if (clip == null) {
            return false;
        }

        // A null or empty id list yields false even for -1, so an empty clip and an unknown id
        // give the same answer.
        if (clip.mlstXunfeiSubtilteIds == null
                || clip.mlstXunfeiSubtilteIds.size() == 0) {
            return false;
        }

        if (ideaId == -1) {
            clip.mlstXunfeiSubtilteIds.clear();
            return true;
        }

        if (ideaId < 0) {
            return false;
        }
        if (clip.mlstXunfeiSubtilteIds.contains(ideaId)) {
            // Removing by the position from indexOf avoids List.remove(int) treating the id itself
            // as a position; for example, ids [7, 3] with ideaId 3 finds position 1 and leaves
            // [7].
            int indexInlstXunfeiSubtilteIds = clip.mlstXunfeiSubtilteIds.indexOf(ideaId);
            clip.mlstXunfeiSubtilteIds.remove(indexInlstXunfeiSubtilteIds);
            //语音识别结果
            if (webLfasrDataList != null && webLfasrDataList.size() > 0) {
                int indexInWebLfasrDataListRet = -1;
                // Only the first recognition item with a matching stickerId is dropped, and
                // WebLfasrDataChangedEvent is posted only when one was found.
                for (int i = 0; i < webLfasrDataList.size(); i++) {
                    if (ideaId == webLfasrDataList.get(i).stickerId) {
                        indexInWebLfasrDataListRet = i;
                        break;
                    }
                }
                if (indexInWebLfasrDataListRet != -1) {
                    webLfasrDataList.remove(indexInWebLfasrDataListRet);
                    EventBusHelper.post(new EventbusEvents.WebLfasrDataChangedEvent());
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 语音转换
     */
    public void startVoiceTransfer(MediaData clip, SubtitleView subtitleView,
                                   SlideController editorFragment, Fragment fragment) {
        // Any missing view or controller argument, or a clip that the editor context does not
        // report as usable, ends the call silently.
        if (clip == null || subtitleView == null || editorFragment == null ||
                fragment == null) {
            return;
        }

        if (!editor_context.getInstance().isMediaUsable(clip)) {
            return;
        }

        if (voiceTransferController == null) {
            voiceTransferController = new XFVoiceToSubtitleViewHelper(PlayerLayoutControler.getInstance().getRlVoiceToSubtitle(), PlayerLayoutControler.getInstance().getVip_tag());
        }

        // While a transfer runs, a second request is refused; the toast tells whether the same
        // clip is already converting or another clip holds the single slot.
        if (voiceTransferController.isTransferring()) {
            //当前编辑媒体与正在语音转换的媒体是否一致进行不同提示
            if (voiceTransferController.getMediaData() != null
                    && clip.getId()
                    .equals(voiceTransferController.getMediaData().getId())) {
                ToastUtils.showShortToast(ResourceUtil
                        .getString(R.string.subtitle_being_transfer));
                return;
            } else {
                ToastUtils.showShortToast(ResourceUtil
                        .getString(R.string.transfer_one_record_at_a_time));
                return;
            }
        }
        RecordSpeechRecognitionHelper.SubtitleCallback callback = createTransferCallback(clip, editorFragment);
        // Binding happens before the checks below, so even a call that returns early leaves this
        // clip and a new TransferCallback bound.
        voiceTransferController.bindClip(clip, subtitleView, fragment, callback);
        // When recognition is under way, no new transfer starts, and the controller is reset only
        // if a subtitle is bound.
        if (voiceTransferController.isRecognizing()) {
            if (voiceTransferController.isSubtitleBound()) {
                voiceTransferController.reset();
            }
            return;
        }
        if (voiceTransferController.hasActiveTransfer()) {
            return;
        }

        voiceTransferController.beginTransfer();
    }


    /**
     * 语音转字幕
     */
    public void transferFromSticker(MediaData clip, SubtitleView subtitleView,
                                    XunfeiSubtitleSticker subtitleSticker, Fragment fragment, SlideController editorFragment) {
        if (clip == null || subtitleView == null || editorFragment == null ||
                fragment == null) {
            return;
        }
        try {
            // The statistics event is sent only when MediaApplication.isOverSea() is false, and
            // any exception from it is swallowed so the transfer still proceeds.
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_view_navi_click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An unusable clip ends the call; the no-voice toast appears only for MediaStyle.normal
        // clips, and other styles return silently.
        if (!editor_context.getInstance().isMediaUsable(clip)) {
            if (clip.mediaStyle == MediaStyle.normal) {
                showNoVoiceToast();
            }
            return;
        }
        // Unlike startVoiceTransfer, this builds a fresh controller on every call and replaces the
        // field.
        voiceTransferController = new XFVoiceToSubtitleViewHelper(PlayerLayoutControler.getInstance().getRlVoiceToSubtitle(), PlayerLayoutControler.getInstance().getVip_tag());

        RecordSpeechRecognitionHelper.SubtitleCallback subtitleCallback = createTransferCallback(clip, editorFragment);
        voiceTransferController.bindClip(clip, subtitleView, fragment, subtitleCallback);
        if (voiceTransferController.isRecognizing()) {
            // During recognition this opens the subtitle editor instead of starting anything.
            openSubtitleEditor(clip, subtitleView, subtitleSticker, fragment);
        } else if (voiceTransferController.hasActiveTransfer()) {
            if (voiceTransferController.isSubtitleBound()) {
                voiceTransferController.showProgress();
            } else if (clip.getId().equals(currentMediaId)) {
                ToastUtils.showShortToast(ResourceUtil
                        .getString(R.string.subtitle_being_transfer));
            } else {
                ToastUtils.showShortToast(ResourceUtil
                        .getString(R.string.transfer_one_record_at_a_time));
            }
            return;
        } else {

            voiceTransferController.beginTransfer();

        }
    }

    /**
     * 打开字幕编辑界面
     */
    private void openSubtitleEditor
            (MediaData clip, SubtitleView view,
             XunfeiSubtitleSticker sticker, Fragment editorFragment) {
        if (clip == null || view == null
                || editorFragment == null) {
            return;
        }
        if (editorFragment.getChildFragmentManager() == null) {
            return;
        }

        // The field is replaced, so a later removeSubtitle works on the list handed to this editor
        // instance; the list stays empty when the clip has no id list.
        webLfasrDataList = new ArrayList<>();
        if (clip != null && clip.mlstXunfeiSubtilteIds != null) {
            webLfasrDataList = SubtitleStickerHelper3.collectSubtitleItems(clip, view, false);
        }
        XunfeiSubtitleFragment fragment = XunfeiSubtitleFragment.newInstance();
        fragment.setMediaData(null, webLfasrDataList, clip);
        fragment.setSubtitleTarget(sticker, view);
        // The editor fragment is attached through the given fragment into the R.id.flContainer
        // container.
        fragment.setupBottomHelper(editorFragment, R.id.flContainer);
    }

    /**
     * Sticker-打开字幕编辑界面
     */
    public void openStickerSubtitleEditor(XunfeiSubtitleSticker sticker,
                                          SlideController frameSlideFragment,
                                          SubtitleView subtitleView, Fragment fragment) {
        if (subtitleView == null || frameSlideFragment == null || fragment == null) {
            return;
        }
        if (fragment.getChildFragmentManager() == null) {
            return;
        }
        // The clip comes from the slide controller's current selection; with none selected,
        // nothing opens.
        MediaData clip = SubtitleStickerHelper3.getCurrentClip(frameSlideFragment);
        if (clip != null) {
            openSubtitleEditor(clip, subtitleView, sticker, fragment);
        }
    }

    private void showNoVoiceToast() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string
                .video_no_voice));
    }

    /**
     * Each call builds a new TransferCallback tied to this helper, so the callback can update
     * isTransferring, currentMediaId and the controller here.
     */
    private RecordSpeechRecognitionHelper.SubtitleCallback createTransferCallback
            (MediaData clip, SlideController editorFragment) {
        return new TransferCallback(this, editorFragment, clip);
    }

    /**
     * 查找对应媒体的字幕sticker
     *
     * @param cache 控件缓存
     * @param idea 媒体id
     * @return 所有对应媒体的sticker ID列表
     */
    private List<Integer> findStickerIds(LinkedHashMap<Integer, SubtitleView.BaseChildView> cache,
                                         String idea) {
        List<Integer> stickerIds = new ArrayList<>();

        if (TextUtils.isEmpty(idea)) {
            return stickerIds;
        }

        if (cache != null && cache.size() > 0) {
            // Entries are read by Integer key 0 through size-1, and only XunfeiSubtitleSticker
            // views whose media id equals idea add their sticker index.
            for (int i = 0; i < cache.size(); i++) {
                SubtitleView.BaseChildView baseChildView = cache.get(i);
                if (baseChildView != null) {
                    BaseSticker baseSticker = baseChildView.getBaseSticker();
                    if (null != baseSticker) {
                        if ((baseSticker) instanceof XunfeiSubtitleSticker && idea.equals(baseSticker.mStrMediaId)) {
                            stickerIds.add(baseSticker.getIndex());
                        }
                    }
                }
            }
        }

        return stickerIds;
    }

    /**
     * 显示删除确认消息框
     */
    public void showDeleteConfirm(final Activity activity,
                                  final SubtitleView subtitleView,
                                  final BaseSticker sticker,
                                  final SlideController frameSlideFragment, final MediaData mediaData) {
        // Only XunfeiSubtitleSticker stickers get a dialog; mediaData may be null, because
        // DeleteClickListener then looks the clip up by the sticker's media id.
        if (activity == null || sticker == null || !(sticker instanceof XunfeiSubtitleSticker) ||
                subtitleView == null || frameSlideFragment == null) {
            return;
        }

        MessageDialog messageDialog = new MessageDialog(activity, true);
        messageDialog.setTitle(ResourceUtil.getString(R.string.dialog_xf_subtitle_delete))
                .setTitleVisibility(View.GONE);
        messageDialog.setMessageVisibility(View.VISIBLE);
        // Delete runs DeleteClickListener, which chooses single or batch removal from the dialog's
        // batch mode; cancel only dismisses.
        messageDialog.setPositiveButton(ResourceUtil.getString(R.string.delete),
                new DeleteClickListener(this, messageDialog, mediaData, sticker, subtitleView, frameSlideFragment, activity))
                .setNegativeButton(ResourceUtil.getString(R.string.cancel),
                        new CancelClickListener(this, messageDialog));
        messageDialog.show();
    }

    /**
     * 删除clip所有字幕、sticker
     */
    public void removeAllSubtitles(MediaData clip, SubtitleView subtitleView,
                                   SlideController frameSlideFragment) {
        if (clip == null || subtitleView == null || frameSlideFragment == null) {
            return;
        }

        // Stickers are deleted while the id list is still full; removeSubtitle(clip, -1) then
        // clears that same list, and it returns false without error if the list was already empty.
        SubtitleStickerHelper3.deleteSubtitleStickers(clip.mlstXunfeiSubtilteIds,
                subtitleView, frameSlideFragment);
        removeSubtitle(clip, -1);
    }


}
