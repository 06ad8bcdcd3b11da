/*
 * Turns a recorded audio clip (SubtitleClipParams) or a video clip (MediaData) into subtitles.
 * Call setup, then start. If stickers already exist on the SubtitleView, it reuses their data.
 * Otherwise QhFFmpeg cuts the audio segment, and the split listener hands the file to
 * recognizeAudio for upload on a thread pool. dispatchBatch posts subtitle generation. When a
 * RecognitionCompleteEvent arrives, the first matching sticker is bound and reported through
 * SubtitleCallback. The status and cancelled fields are shared with the split listeners and the
 * timeout tasks.
 */
package com.media.editor.xunfei.record;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.material.helper.SubtitleStickerHelper3;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.FileUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.listener.XunfeiBatchListener;
import com.media.editor.xunfeiWebapi.WebLfasrData;
import com.media.editor.xunfeiWebapi.WebLfasrDemo;
import com.qihoo.ffmpegcmd.QhFFmpeg;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordSpeechRecognitionHelper {
    /**
     * Also read by SplitListener and SplitListenerAlt when they log split failures.
     */
    final String TAG = RecordSpeechRecognitionHelper.class.getSimpleName();
    MediaData mediaData;
    private SubtitleCallback listener;
    /**
     * The list that notifySubtitleReady hands to onComplete, together with the bound sticker and
     * view.
     */
    List<WebLfasrData> webResults;
    /**
     * Created lazily by startRecognition or hasExistingSubtitle, and only when subtitleParams is
     * set.
     */
    private XunfeiRecordSubtitleManager recognitionState;
    private XunfeiSubtitleSticker subtitleSticker;
    private SubtitleView.BaseChildView subtitleChildView;
    /**
     * Set by cancel and cleared by setup. The split listeners, startBatchCreate and both timeout
     * tasks check it and stop late work.
     */
    boolean cancelled = false;
    /**
     * Replaced on every startRecognition; cancel stops whichever instance is current.
     */
    WebLfasrDemo demo;
    SubtitleClipParams subtitleParams;
    SubtitleView subtitleView;
    Fragment fragment;
    BatchSubtitleHelper subtitleCreator;
    /**
     * Stays null until the first stage is set. The timeout tasks read it to decide whether the
     * work is finished.
     */
    XFVoiceTransferSubtitleStatusEnum status;

    /**
     * Must run before start. Clearing cancelled lets an instance that was cancelled earlier run
     * again.
     */
    public void setup(SubtitleClipParams subtitleParams, MediaData mediaData, SubtitleView subtitleView, Fragment fragment, SubtitleCallback listener) {
        this.subtitleParams = subtitleParams;
        this.mediaData = mediaData;
        this.subtitleView = subtitleView;
        this.fragment = fragment;
        cancelled = false;
        this.listener = listener;
    }

    /**
     * Registers first, so the RecognitionCompleteEvent that ends the run can reach onEvent. It is
     * unregistered on that event or on cancel.
     */
    public void start() {
        EventBusHelper.register(this);
        startRecognition();
    }

    /**
     * The flag is set before anything else, so split callbacks and batch creation that arrive
     * afterwards drop their work. onCancel fires on every call, including after network, split and
     * timeout failures.
     */
    public void cancel() {
        cancelled = true;
        EventBusHelper.unregister(this);
        if (demo != null) {
            demo.cancel();
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * subtitleParams takes precedence over mediaData, and nothing happens when both are null. For
     * either source, restored subtitle data is used when available; an empty or null result falls
     * back to splitting the source file.
     */
    private void startRecognition() {
        demo = new WebLfasrDemo();
        // The transfer object type is 0 when mediaData is present and 1 otherwise.
        if (mediaData != null) {//视频
            demo.setTransObjType(0);
        } else {
            demo.setTransObjType(1);
        }

        if (subtitleParams != null) {
            if (recognitionState == null) {
                recognitionState = new XunfeiRecordSubtitleManager();
            }
            // A freshly built SubtitleClipParams has a non-null empty id list, so this branch
            // runs; an empty result then falls through to a split chosen by type.
            if (subtitleParams.stickerIds != null) { //由历史恢复
                List<WebLfasrData> resultList = SubtitleStickerHelper3.getTransferSubtitles(subtitleParams, subtitleView);
                if (resultList == null || resultList.size() == 0) {
                    if (subtitleParams.type == XFSubtitleTypeEnum.AUDIO_RECORD) {
                        splitRecordAudio(subtitleParams.filePath); //录音转写
                    } else if (subtitleParams.type == XFSubtitleTypeEnum.VIDEO) {
                        splitVideoAudio(subtitleParams.filePath);//文件转写
                    }
                } else {
                    // Restored data skips the split and goes straight to batch creation, with no
                    // batch listener.
                    dispatchBatch(resultList, null);
                }
            } else {
                if (subtitleParams.type == XFSubtitleTypeEnum.AUDIO_RECORD) {
                    splitRecordAudio(subtitleParams.filePath); //录音转写
                } else if (subtitleParams.type == XFSubtitleTypeEnum.VIDEO) {
                    splitVideoAudio(subtitleParams.filePath);//文件转写
                }
            }
        } else if (mediaData != null) {
            if (mediaData.mlstXunfeiSubtilteIds != null) {//由历史恢复
                List<WebLfasrData> resultList = SubtitleStickerHelper3.getSubtitleItems(mediaData, subtitleView);
                if (resultList == null || resultList.size() == 0) {
                    splitVideoAudio(mediaData.path);
                } else {
                    // Only xfSubtitleType 0 is dispatched. Any other value leaves the run idle:
                    // there is no split and no listener callback.
                    if (mediaData.xfSubtitleType == 0) {
                        dispatchBatch(resultList, null);
                    }
                }
            } else {
                splitVideoAudio(mediaData.path);
            }
        }
    }

    /**
     * Reports whether subtitles restored from earlier sticker ids are still present, using the
     * same lookups as startRecognition. Calling it also creates recognitionState when clip params
     * are set.
     */
    public boolean hasExistingSubtitle() {
        if (subtitleParams != null) {
            if (recognitionState == null) {
                recognitionState = new XunfeiRecordSubtitleManager();
            }

            if (subtitleParams.stickerIds != null) //由历史恢复
            {
                List<WebLfasrData> resultList = SubtitleStickerHelper3.getTransferSubtitles(subtitleParams, subtitleView);
                if (resultList == null || resultList.size() == 0) {
                    // Stale ids are cleared in place when no subtitle data is found for them.
                    subtitleParams.stickerIds.clear();
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            if (mediaData != null) {
                if (mediaData.mlstXunfeiSubtilteIds != null) {//由历史恢复
                    if (SubtitleStickerHelper3.hasSubtitleStickers(mediaData, subtitleView)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {

                return false;
            }
        }
    }
    /**
     * 分离音频文件 (视频)
     *
     * @param inFile 文件路径
     */
    private void splitVideoAudio(String inFile) {
        // Without a network connection the method stops before posting the timeout or calling
        // onStart: it toasts, cancels and reports network_error.
        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())) {//网络无连接
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
            cancel();
            reportFailure("network_error");
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.voice_transfer_subtitle_start));

        //超时逻辑:分离、创建完成,任何时候直到10分钟，如果没有完成,提示用户网络超时,自动取消返回
        ThreadUtils2.postDelayed(new RecognizeTimeoutTask(this), 10 * 60 * 1000L);


        // The status is set only after the timeout has been posted; until SplitListener succeeds,
        // the timeout sees SPLIT and treats the run as unfinished.
        RecordSpeechRecognitionHelper.this.status = XFVoiceTransferSubtitleStatusEnum.SPLIT;
        String orgAudioName = FileUtil.getFileName(inFile);
        // The output goes to the audio directory under the source's base name, always with a .m4a
        // extension.
        String audioFile = MaterialConfig.getDirPath("audio") + FileUtil.getFileNameNoExtension(orgAudioName) + ".m4a";
        // This path needs mediaData for the clip range. Without it, the method toasts, cancels and
        // reports audio_split_error after onStart has already fired.
        if (mediaData == null) {
            Logger2.e(TAG, "语音分离失败 " + audioFile);
            ThreadUtils2.runOnUiThread(new SplitFailToastTask(this));

            cancel();
            reportFailure("audio_split_error");
            return;
        }
        // Both values are scaled by dbSpeed and divided by 1000. For example, beginTime 4000,
        // endTime 10000 and dbSpeed 2.0 give a start of 8.0 and a duration of 12.0.
        float startTime = (float) ((mediaData.beginTime * mediaData.dbSpeed) / 1000d);
        float duration = (float) (((mediaData.endTime - mediaData.beginTime) * mediaData.dbSpeed) / 1000d);
        // SplitListener gets the output path and the start offset and passes both on to
        // recognizeAudio.
        QhFFmpeg.getInstance().doHandleMedia(1, inFile, audioFile, -1, -1, startTime, duration, new SplitListener(this, audioFile, startTime));
    }

    /**
     * 分离音频文件,录音
     *
     * @param inFile 文件路径
     */
    private void splitRecordAudio(String inFile) {
        // Same network guard as the video path: toast, cancel and network_error, before onStart or
        // the timeout.
        if (!NetworkUtil.isNetworkConnected(MediaApplication.getAppContext())) {//网络无连接
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
            cancel();
            reportFailure("network_error");
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.voice_transfer_subtitle_start));
        // The delay is 10 * 60 * 1000 = 600000 ms. Unlike the video path, status is not changed
        // here, so it keeps its previous value (null on first use) until SplitListenerAlt
        // succeeds.
        ThreadUtils2.postDelayed(new BatchTimeoutTask(this), 10 * 60 * 1000L);

        long begin = subtitleParams.beginTime;//毫秒
        long end = subtitleParams.endTime;//毫秒
        long startTime = subtitleParams.offsetStartTime;//毫秒
        long endTime = subtitleParams.offsetEndTime;//毫秒

        Logger2.log("mtest", " beginTime: " + begin + "  endTime: " + end + "  offsetStartTime: " + startTime + "  offsetEndTime: " + endTime);
        String audioType = FileUtil.getExtension(inFile);
        Logger2.log("mtest", " extension: " + audioType);
        // A missing extension cancels the run without a statistics event.
        if (TextUtils.isEmpty(audioType)) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.audio_type_error));
            cancel();
            return;
        }

        // The extension is normalised to a leading dot, so "mp3" and ".mp3" both become ".mp3".
        if (!audioType.startsWith(".")) {
            audioType = "." + audioType;
        }
        String orgRecordAudioName = FileUtil.getFileName(inFile);
        String recordAudio = MaterialConfig.getDirPath("audio") + FileUtil.getFileNameNoExtension(orgRecordAudioName) + audioType;
        // The start comes from offsetStartTime and the length from endTime minus beginTime. For
        // example, offset 2500, begin 1000 and end 7000 give a start of 2.5 and a duration of 6.0.
        QhFFmpeg.getInstance().doHandleMedia(1, inFile, recordAudio, -1, -1, startTime / 1000f, (end - begin) / 1000f, new SplitListenerAlt(this, recordAudio, startTime / 1000f));
    }

    /**
     * 在线程池中识别音频文件
     *
     * @param inFile 文件路径
     */
    void recognizeAudio(String inFile, double startTime) {
        // Runs AudioUploadTask on the shared executor, so the split callback thread is not held by
        // the upload.
        ThreadPoolHelper.getInstance().getExecutor().execute(new AudioUploadTask(this, inFile, startTime));
    }

    /**
     * A thin entry point used by the restore paths, passing the results and an optional batch
     * listener to startBatchCreate.
     */
    void dispatchBatch(List<WebLfasrData> webResults, XunfeiBatchListener xunfeiBatchListener) {
        startBatchCreate(webResults, xunfeiBatchListener);
    }

    private void startBatchCreate(List<WebLfasrData> webResults, XunfeiBatchListener xunfeiBatchListener) {
        // Returns silently with no listener callback when there is no fragment or view to put
        // stickers on.
        if (fragment == null || subtitleView == null) {
            return;
        }
        if (subtitleCreator == null) {
            subtitleCreator = new BatchSubtitleHelper();
        }
        // The cancel check comes after the lazy creation, so a cancelled run still builds the
        // BatchSubtitleHelper but never starts generation.
        if (cancelled) {
            Logger2.log("mtest", "转写 取消批量生成字幕view");
            return;
        }
        if (listener != null) {
            listener.onBatchStart();
        }
        RecordSpeechRecognitionHelper.this.status = XFVoiceTransferSubtitleStatusEnum.BATCH_CREATE_SUBTITLE_START;
        // Generation is posted through ThreadUtils2 rather than run inline; status is already
        // BATCH_CREATE_SUBTITLE_START when the task runs.
        ThreadUtils2.post(new SubtitleGenerateTask(this, webResults, xunfeiBatchListener));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RecognitionCompleteEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN. Unregistering after binding means
        // later completion events are ignored.
        if (event == null) {
            return;
        }
        bindSubtitleStickers(true);
        EventBusHelper.unregister(this);
    }

    /**
     * Walks the stored sticker ids in order and binds the first child view whose sticker is a
     * XunfeiSubtitleSticker and whose content is a RelativeLayout. For example, with ids [5, 9],
     * if view 5 is missing and view 9 matches, the sticker for 9 is bound.
     */
    private void bindSubtitleStickers(boolean isCreateSleecte) {
        if (fragment == null || subtitleView == null) {
            return;
        }
        LinkedHashMap<Integer, SubtitleView.BaseChildView> imageViewMap = subtitleView.getImageViewMap();
        if (imageViewMap == null || imageViewMap.size() == 0)
            return;
        SubtitleClipParams subTemp = subtitleParams;
        // Clip-param ids win; the MediaData id list is used only when the clip list is null or
        // empty.
        if (subTemp != null && subTemp.stickerIds != null && subTemp.stickerIds.size() > 0) {
            for (int i = 0; i < subTemp.stickerIds.size(); i++) {
                SubtitleView.BaseChildView baseChildView = imageViewMap.get(subTemp.stickerIds.get(i));
                if (baseChildView == null) {
                    continue;
                }
                BaseSticker sticker = baseChildView.getBaseSticker();
                if (sticker == null || !(sticker instanceof XunfeiSubtitleSticker))
                    continue;
                XunfeiSubtitleSticker subtitleSticker = (XunfeiSubtitleSticker) sticker;
                View contentView = baseChildView.getViewContent();
                if (contentView == null || !(contentView instanceof RelativeLayout))
                    continue;
                this.subtitleSticker = subtitleSticker;
                this.subtitleChildView = baseChildView;

                // Only the first match is reported, so onComplete fires at most once per call.
                notifySubtitleReady();
                break;
            }
        } else {
            MediaData mediaData = this.mediaData;
            if (mediaData != null && mediaData.mlstXunfeiSubtilteIds != null && mediaData.mlstXunfeiSubtilteIds.size() > 0) {
                for (int i = 0; i < mediaData.mlstXunfeiSubtilteIds.size(); i++) {
                    SubtitleView.BaseChildView baseChildView = imageViewMap.get(mediaData.mlstXunfeiSubtilteIds.get(i));
                    if (baseChildView == null) {
                        continue;
                    }
                    BaseSticker sticker = baseChildView.getBaseSticker();
                    if (sticker == null || !(sticker instanceof XunfeiSubtitleSticker))
                        continue;
                    XunfeiSubtitleSticker subtitleSticker = (XunfeiSubtitleSticker) sticker;
                    View contentView = baseChildView.getViewContent();
                    if (contentView == null || !(contentView instanceof RelativeLayout))
                        continue;
                    this.subtitleSticker = subtitleSticker;
                    this.subtitleChildView = baseChildView;
                    notifySubtitleReady();
                    break;
                }
            }
        }

        // Reached even when nothing matched, in which case the status and toast change but
        // onComplete is never called. The early returns above skip both.
        RecordSpeechRecognitionHelper.this.status = XFVoiceTransferSubtitleStatusEnum.BATCH_CREATE_SUBTITLE_OVER;
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.voice_transfer_complete));
    }

    /**
     * Reads the listener into a local once, so the null check and the call use the same reference.
     */
    final void notifySubtitleReady() {
        SubtitleCallback l = listener;
        if (l != null) {
            l.onComplete(subtitleSticker, subtitleChildView, webResults);
        }
    }

    /**
     * Records a failure statistic whose type is the reason. This class and its tasks pass
     * network_error, audio_split_error and timeout_error.
     */
    final void reportFailure(String reason) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", reason);
        StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_subtitle_fail", map);
    }

    /**
     * onStart fires once a split begins, onBatchStart when sticker generation starts, onComplete
     * after binding, and onCancel from every cancel.
     */
    public interface SubtitleCallback {
        void onStart();

        void onBatchStart();

        void onComplete(XunfeiSubtitleSticker sticker, SubtitleView.BaseChildView view, List<WebLfasrData> list);

        void onCancel();
    }

    /**
     * Each constant carries an id and a localised label, looked up through ResourceUtil when the
     * enum is first loaded.
     */
    public enum XFVoiceTransferSubtitleStatusEnum {
        SPLIT(0, ResourceUtil.getString(R.string.RecordSpeechRecognitionHelper6)),
        SPLIT_FAILED(1, ResourceUtil.getString(R.string.RecordSpeechRecognitionHelper4)),
        RECOGNIZE(2, ResourceUtil.getString(R.string.RecordSpeechRecognitionHelper7)),
        RECOGNIZE_OK(3, ResourceUtil.getString(R.string.RecordSpeechRecognitionHelper8)),
        RECOGNIZE_NONE(4, ResourceUtil.getString(R.string.RecordSpeechRecognitionHelper9)),
        BATCH_CREATE_SUBTITLE_START(5, ResourceUtil.getString(R.string.RecordSpeechRecognitionHelper10)),
        BATCH_CREATE_SUBTITLE_OVER(6, ResourceUtil.getString(R.string.RecordSpeechRecognitionHelper11));

        private String name;
        private int id;

        XFVoiceTransferSubtitleStatusEnum(int index, String name) {
            this.id = index;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * The setters change the shared constant, so a new name or id is seen by every user of
         * that value.
         */
        public void setDate(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
