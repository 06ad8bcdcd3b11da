/*
 * Drives speech-to-subtitle conversion for one MediaData clip. Callers set the clip, subtitle
 * view, fragment and callback with init, then call start. start registers for EventBus events and
 * either reuses stored subtitle items or trims the clip's audio with QhFFmpeg and hands it to
 * recognition tasks. Results pass through onRecognizedResults to a UI-thread batch task, and a
 * later RecognitionCompleteEvent picks a matching subtitle child view and reports it through
 * Callback.onSubtitlesReady. cancel stops the flow and is also invoked on network or split
 * failures.
 */
package com.media.editor.xunfei;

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
import com.media.editor.material.helper.SubtitleTransferHelper;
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

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpeechRecognitionHelper {

    final String tag = SpeechRecognitionHelper.class.getSimpleName();
    MediaData mediaData; //转写的视频
    Fragment fragment;
    SubtitleView subtitleView;

    //开始转写字幕
    public void start() {
        // Registration comes first so a RecognitionCompleteEvent posted during recognition reaches
        // onEvent.
        EventBusHelper.register(this);
        startRecognition();
    }

    /**
     * Progress stages stored in status; each name is read from a string resource when the enum
     * class is initialised.
     */
    public enum XFVoiceTransferSubtitleStatusEnum {
        /**
         * 语音分离
         */
        SPLIT(0, ResourceUtil.getStringSafe(R.string.RecordSpeechRecognitionHelper6)),
        /**
         * 语音分离失败
         */
        SPLIT_FAILED(1, ResourceUtil.getStringSafe(R.string.RecordSpeechRecognitionHelper4)),
        /**
         * 语音字幕转写
         */
        RECOGNIZE(2, ResourceUtil.getStringSafe(R.string.RecordSpeechRecognitionHelper7)),
        /**
         * 语音字幕转写有结果
         */
        RECOGNIZE_OK(3, ResourceUtil.getStringSafe(R.string.RecordSpeechRecognitionHelper8)),
        /**
         * 语音字幕转写无识别结果
         */
        RECOGNIZE_NONE(4, ResourceUtil.getStringSafe(R.string.RecordSpeechRecognitionHelper9)),
        /**
         * 开始批量生成字幕view
         */
        BATCH_CREATE_SUBTITLE_START(5, ResourceUtil.getStringSafe(R.string.RecordSpeechRecognitionHelper10)),
        /**
         * 结束批量生成字幕view
         */
        BATCH_CREATE_SUBTITLE_OVER(6, ResourceUtil.getStringSafe(R.string.RecordSpeechRecognitionHelper11)),

        ;

        private XFVoiceTransferSubtitleStatusEnum(int id, String name) {
            this.id = id;
            this.name = name;
        }

        private int id;
        private String name;

        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances, so changing name or id here changes it for
         * every user of that constant.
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

    /**
     * Set to SPLIT, BATCH_CREATE_SUBTITLE_START and BATCH_CREATE_SUBTITLE_OVER as the flow in this
     * class advances.
     */
    XFVoiceTransferSubtitleStatusEnum status;

    private XunfeiSubtitleSticker subtitleSticker;
    private SubtitleView.BaseChildView childView;
    List<WebLfasrData> results; //转写结果
    WebLfasrDemo lfasrClient;

    public interface Callback {


        /**
         * 分离开始
         */
        void onSplitStart();

        /**
         * 分离+转写结束
         *
         * @param subtitleSticker 转写结果生成的字幕贴纸
         * @param results         转写的数据列表
         */
        void onSubtitlesReady(XunfeiSubtitleSticker subtitleSticker, SubtitleView.BaseChildView childView, List<WebLfasrData> results);

        /**
         * 转写取消
         */
        void onCancel();

        /**
         * 开始创建批量字幕
         */
        void onBatchStart();

    }

    private Callback listener;

    /**
     * Reset only by init; once set, createSubtitles returns before starting a batch.
     */
    boolean cancelled = false;

    /**
     * Must run before start; it also clears cancelled, so a helper can be used again after a
     * cancel.
     */
    public void init(MediaData video, SubtitleView subtitleView, Fragment fragment, Callback listener) {
        this.mediaData = video;
        this.subtitleView = subtitleView;
        this.fragment = fragment;
        cancelled = false;
        this.listener = listener;
    }

    private SubtitleTransferHelper subtitleHelper;

    BatchSubtitleHelper batchHelper;


    public void cancel() {
        // Besides explicit calls, splitAndRecognize calls this on its failure paths, so
        // Callback.onCancel also signals those failures.
        cancelled = true;
        EventBusHelper.unregister(this);
        if (lfasrClient != null) {
            lfasrClient.cancel();
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Checked by completeBatch; cleared by startRecognition and checkBatch.
     */
    private boolean processing = false;


    /**
     * Stored subtitle items are reused only when xfSubtitleType is 0. If items exist with any
     * other type, no work starts and the helper unregisters. Without items, the audio is extracted and sent for
     * recognition.
     */
    private void startRecognition() {
        lfasrClient = new WebLfasrDemo();
        lfasrClient.setTransObjType(0);
        processing = false;
        if (mediaData != null) {
            if (subtitleHelper == null) {
                subtitleHelper = new SubtitleTransferHelper();
            }
            if (mediaData.mlstXunfeiSubtilteIds != null) {
                // This local list shadows the results field, so reusing stored items leaves the
                // list that notifyListener later reports unchanged.
                List<WebLfasrData> results = SubtitleStickerHelper3.getSubtitleItems(mediaData, subtitleView);
                if (results == null || results.size() == 0) {
                    splitAndRecognize(mediaData.path);
                } else {
                    if (mediaData.xfSubtitleType == 0) {
                        onRecognizedResults(results, null);
                    } else {
                        EventBusHelper.unregister(this);
                    }
                }

            } else {
                splitAndRecognize(mediaData.path);

            }

        }

    }

    /**
     * Returns true only when the clip has stored subtitle ids, hasSubtitleStickers finds stickers
     * for it and xfSubtitleType is 0; it also resets processing and creates subtitleHelper if
     * needed.
     */
    public boolean checkBatch() {
        processing = false;
        if (mediaData != null) {
            if (subtitleHelper == null) {
                subtitleHelper = new SubtitleTransferHelper();
            }
            if (mediaData.mlstXunfeiSubtilteIds != null) {
                if (!SubtitleStickerHelper3.hasSubtitleStickers(mediaData, subtitleView)) {
                    return false;
                }
                if (mediaData.xfSubtitleType == 0) {
                    return true;
                }

            }

        }
        return false;
    }

    private void splitAndRecognize(String path) {
        // With no network the flow stops before onSplitStart, so the callback sees onCancel
        // without a split start.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastUtils.showShortToast(ResourceUtil.getStringSafe(R.string.maybe_net_disconnect));
            cancel();
            reportFailure("network_error");
            return;
        }
        if (listener != null) {
            listener.onSplitStart();
        }

        //显示进度，最多10分钟结束
        ToastUtils.showShortToast(ResourceUtil.getStringSafe(R.string.voice_transfer_subtitle_start));
        // The timeout task is posted unconditionally, 600000 ms ahead, before the split begins.
        common.ThreadUtils.postDelayed(new TransferTimeoutTask(this), 600000);

        status = XFVoiceTransferSubtitleStatusEnum.SPLIT;
        String fileName = FileUtil.getFileName(path);
        // The output goes into the audio material directory, named from the input file name passed
        // through FileUtil.removeExtension, plus .m4a.
        String output = MaterialConfig.getDirPath("audio") + FileUtil.removeExtension(fileName) + ".m4a";
        if (mediaData == null) {
            common.logger.Logger.e(tag, "语音分离失败 " + output);

            common.ThreadUtils.post(new SplitFailedTask(this));
            cancel();
            reportFailure("audio_split_error");
            return;
        }

        // The trim bounds scale the clip's begin and end by dbSpeed and divide by 1000: beginTime
        // 2000, endTime 7000 and dbSpeed 1.5 give start 3.0 and duration 7.5.
        float startTime = (float) ((mediaData.beginTime * mediaData.dbSpeed) / 1000.0);
        float duration = (float) (((mediaData.endTime - mediaData.beginTime) * mediaData.dbSpeed) / 1000.0);
        QhFFmpeg.getInstance().doHandleMedia(1, path, output, -1, -1, startTime, duration, new AudioSplitCallback(this, output));
    }

    /*
     * 在线程池中处理音频，audioLen 为音频长度
     */
    void uploadAudio(String path, double audioLen) {
        // Runs AudioRecognizeTask on the pool executor, off the calling thread; audioLen is passed
        // through unchanged.
        ThreadPoolHelper.getInstance().getExecutor().execute(new AudioRecognizeTask(this, path, audioLen));
    }


    void onRecognizedResults(List<WebLfasrData> results, XunfeiBatchListener batchListener) {

        if (mediaData != null) {
            // Marking the clip as type 0 is what lets startRecognition and checkBatch reuse its
            // stored items next time.
            mediaData.xfSubtitleType = 0;
        }

        createSubtitles(results, batchListener);
    }


    /*
     * 创建字幕view，一次创建多个
     */
    private void createSubtitles(List<WebLfasrData> results, XunfeiBatchListener batchListener) {

        //生成字幕
        if (fragment != null && subtitleView != null) {

            if (batchHelper == null) {
                batchHelper = new BatchSubtitleHelper();
            }

            if (cancelled) {//取消转写
                common.logger.Logger.debug("mtest", "转写 取消批量生成字幕view");
                return;
            }

            // onBatchStart fires on the calling thread, before the batch task is queued to the UI
            // thread.
            if (listener != null) {
                listener.onBatchStart();
            }

            status = XFVoiceTransferSubtitleStatusEnum.BATCH_CREATE_SUBTITLE_START;
            common.ThreadUtils.runOnUiThread(new BatchCreateSubtitleTask(this, results, batchListener));
        }

    }

    /**
     * Delivered on the main thread. Unregistering afterwards means one start handles one
     * completion, and start must be called again to listen anew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.RecognitionCompleteEvent event) {
        if (event == null) {
            return;
        }
        completeBatch(true);

        EventBusHelper.unregister(this);

    }


    /**
     * 结束生成字幕view
     */
    private void completeBatch(boolean toast) {
        if (fragment == null || subtitleView == null) {
            return;
        }
        if (!processing) {
            LinkedHashMap<Integer, SubtitleView.BaseChildView> imageViewMap = subtitleView.getImageViewMap();
            // With no child views the method returns before status and the toast are updated.
            if (imageViewMap == null || imageViewMap.size() == 0) {
                return;
            }
            if (mediaData != null && mediaData.mlstXunfeiSubtilteIds != null && mediaData.mlstXunfeiSubtilteIds.size() > 0) {
                // Stored ids are scanned in order, and only the first child view holding an
                // XunfeiSubtitleSticker with a RelativeLayout content view is reported.
                for (int i = 0; i < mediaData.mlstXunfeiSubtilteIds.size(); i++) {
                    SubtitleView.BaseChildView childView = imageViewMap.get(mediaData.mlstXunfeiSubtilteIds.get(i).intValue());
                    if (childView == null) {
                        continue;
                    }
                    BaseSticker baseSticker = childView.getBaseSticker();

                    if (baseSticker == null || !(baseSticker instanceof XunfeiSubtitleSticker)) {
                        continue;
                    }
                    View contentView = childView.getViewContent();
                    if (contentView != null && contentView instanceof RelativeLayout) {
                        this.subtitleSticker = (XunfeiSubtitleSticker) baseSticker;
                        this.childView = childView;
                        notifyListener();
                        break;

                    }

                }
            }
        }
        // Reached whenever processing is true or the map is non-empty, even if no matching child
        // was found.
        status = XFVoiceTransferSubtitleStatusEnum.BATCH_CREATE_SUBTITLE_OVER;

        ToastUtils.showShortToast(ResourceUtil.getStringSafe(R.string.voice_transfer_complete));

    }


    //回调
    final void notifyListener() {
        // Sends the sticker and child view chosen by completeBatch together with the current
        // results field.
        if (listener != null) {
            listener.onSubtitlesReady(subtitleSticker, childView, results);
        }
    }


    //==========================================================================
    // 上报 转写字幕失败
    //==========================================================================
    final void reportFailure(String msg) {
        // splitAndRecognize passes network_error or audio_split_error as the type.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", msg);
        StatisticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_xf_voice_transfer_subtitle_fail", params);
    }

}
