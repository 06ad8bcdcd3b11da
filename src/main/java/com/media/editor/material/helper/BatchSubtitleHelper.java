/*
 * Turns speech-transcription results into styled subtitle stickers on a SubtitleView, and
 * restyles, retexts or deletes existing stickers in batches. The create and modify paths build
 * XunFeiSubtitleBean lists. storeSubtitles then copies each list into the shared subtitleBeans,
 * and applyFontAndNotify hands it to SubtitleStickerHelper2, taking the video or the voice route
 * according to sourceType. Every create and modify entry point sets sourceType and mediaData or
 * voiceTransfer before storing, so the most recent call decides which source the cached beans are
 * added under. Follow-up work such as id syncing, deletions, refreshes and event posts is queued
 * through ThreadUtils2 as small Runnable classes that read this helper's fields when they run.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.bean.XunFeiSubtitleBean;
import com.media.editor.material.callback.StickerCallback;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.callback.BatchResultCallback;
import com.media.editor.xunfei.record.SubtitleClipParams;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 批量生成或修改字幕工具
 */
public class BatchSubtitleHelper {

    private final String tag = "BatchCreateModifySubtitleHelper";

    /**
     * Cache of the most recent stored batch, read later by PostStickerMapTask. storeSubtitles only
     * fills it with a non-empty list, which applyFontAndNotify relies on when it reads the first
     * element.
     */
    ArrayList<XunFeiSubtitleBean> subtitleBeans;

    /**
     * Adds the beans to the view as stickers. The create paths build a new one per call; every
     * other path creates it lazily if it is still null.
     */
    private SubtitleStickerHelper2 subtitleCreator;
    /**
     * Resolves the local paths of the bundled style json and font file used by generated beans.
     */
    private SubtitleHelper assetCache;
    /**
     * Media that video-sourced stickers are added to; used only while sourceType is 0.
     */
    private MediaData mediaData;

    /**
     * 0：视频生成字幕， 1 ：语音
     */
    int sourceType = 0;
    // 仅 sourceType == 1 有效
    private SubtitleClipParams	voiceTransfer;

    /**
     * 批量生成字幕
     */
    public ArrayList<XunFeiSubtitleBean> createSubtitles(List<WebLfasrData> webLfasrDatas, SubtitleView subtitleView, Fragment fragment, MediaData media, boolean isLine) {

        // A missing fragment or data list returns null rather than an empty list, so callers must
        // null-check the result.
        if (fragment == null) {
            return null;
        }

        if (webLfasrDatas == null) {
            return null;
        }

        // Resets shared state for a video batch: sourceType 0 makes applyFontAndNotify route the
        // beans through addXunfeiSubtitles with this mediaData.
        subtitleCreator = new SubtitleStickerHelper2();
        TypefaceHelper typefaceHelper = new TypefaceHelper(fragment);
        assetCache = new SubtitleHelper(fragment);
        mediaData = media;
        this.sourceType = 0;

        // Every bean in this batch gets the same two resolved paths.
        String jsonPropertyPath = assetCache.getLocalFilePath("zhiqingchun.json", false);
        String fontTypefacePath = assetCache.getLocalFilePath("HeadlineA.ttf", false);
        ArrayList<XunFeiSubtitleBean> beans = new ArrayList<>();

        for (int i = 0; i < webLfasrDatas.size(); i++) {
            WebLfasrData data = webLfasrDatas.get(i);
            XunFeiSubtitleBean bean = new XunFeiSubtitleBean();

            bean.setText(data.strText);
            bean.setFontTypefacePath(fontTypefacePath);
            bean.setJsonFilePath(jsonPropertyPath);
            bean.setBeginTime(data.lStart);
            bean.setEndTime(data.lEnd);
            // Clip times start equal to the transcript times and are rescaled below only for a
            // non-1.0 speed.
            bean.lStartTimeInClip = data.lStart;
            bean.lEndTimeInClip = data.lEnd;

            // mediaData was just set to media, so both names refer to the same object here.
            // Dividing by the speed maps transcript time into clip time: at dbSpeed 2.0 a span of
            // 4000 to 5000 becomes 2000 to 2500, and the long cast drops any fraction.
            if (media != null && media.dbSpeed != 1.0f) {
                long tem1 = (long) (data.lStart / mediaData.dbSpeed);
                long tem2 = (long) (data.lEnd / mediaData.dbSpeed);

                bean.lStartTimeInClip = tem1;
                bean.lEndTimeInClip = tem2;
            }

            // Without media, strMediaId and xfType keep the bean's defaults.
            if (media != null) {
                bean.strMediaId = media.getId();
                bean.xfType = XFSubtitleTypeEnum.VIDEO.getId();
            }

            beans.add(bean);
        }

        // Stores the media's current id in invariantId once, after all beans are built.
        if (media != null) {
            media.invariantId = media.getId();
        }

        // The stickerId values copied back into webLfasrDatas below are read from the beans after
        // this call returns.
        storeSubtitles(beans, subtitleView);



        // With isLine the id copy is queued instead of done inline, so webLfasrDatas carries
        // sticker ids only after StickerIdSyncTask has run.
        if (isLine) {
            ThreadUtils2.post(new StickerIdSyncTask(this, webLfasrDatas, beans));
        } else {
            // Writes each bean's stickerId and its index, as lineNum, back into the transcript
            // entry at the same position. One bean is built per entry, so the sizes match; an
            // empty list skips the copy.
            if (webLfasrDatas.size() == beans.size() && webLfasrDatas.size() > 0) {
                for (int i = 0; i < webLfasrDatas.size(); i ++) {
                    WebLfasrData data = webLfasrDatas.get(i);
                    data.stickerId = beans.get(i).stickerId;
                    data.lineNum = i;
                }
            }
        }

        return beans;
    }

    /**
     * 根据语音转写结果批量创建字幕
     */
    public ArrayList<XunFeiSubtitleBean> createSubtitlesFromVoice(List<WebLfasrData> webLfasrDatas, SubtitleView subtitleView, Fragment fragment, SubtitleClipParams data) {

        // Same null contract as createSubtitles: a missing fragment or data list returns null.
        if (fragment == null) {
            return null;
        }

        if (webLfasrDatas == null) {
            return null;
        }

        // Voice batch: sourceType 1 sends the beans through addRecordSubtitles with voiceTransfer.
        // No TypefaceHelper is created, and mediaData is left as it was.
        subtitleCreator = new SubtitleStickerHelper2();
        assetCache = new SubtitleHelper(fragment);
        voiceTransfer = data;
        this.sourceType = 1;

        String jsonPropertyPath = assetCache.getLocalFilePath("zhiqingchun.json", false);
        String fontTypefacePath = assetCache.getLocalFilePath("HeadlineA.ttf", false);
        ArrayList<XunFeiSubtitleBean> beans = new ArrayList<>();

        for (int i = 0; i < webLfasrDatas.size(); i++) {
            WebLfasrData oneData = webLfasrDatas.get(i);
            XunFeiSubtitleBean bean = new XunFeiSubtitleBean();

            bean.setText(oneData.strText);
            bean.setFontTypefacePath(fontTypefacePath);
            bean.setJsonFilePath(jsonPropertyPath);
            bean.setBeginTime(oneData.lStart);
            bean.setEndTime(oneData.lEnd);
            bean.lStartTimeInClip = oneData.lStart;
            bean.lEndTimeInClip = oneData.lEnd;

            // Same speed rescale as the video path, using the clip params' dbSpeed; a null data
            // keeps the transcript times unchanged.
            if (data != null && data.dbSpeed != 1.0f) {
                long tem1 = (long) (oneData.lStart / data.dbSpeed);
                long tem2 = (long) (oneData.lEnd / data.dbSpeed);

                bean.lStartTimeInClip = tem1;
                bean.lEndTimeInClip = tem2;
            }

            // Voice beans take voiceId as their media id and their type id from data.type, so
            // data.type must be non-null whenever data is.
            if (data != null) {
                bean.strMediaId = data.voiceId;
                bean.xfType = data.type.getId();
            }

            beans.add(bean);
        }

        // Mirrors the video path: the clip params' invariantId becomes their voiceId.
        if (data != null) {
            data.invariantId = data.voiceId;
        }
        storeSubtitles(beans, subtitleView);

        // Unlike createSubtitles, the id copy here is always inline.
        if (webLfasrDatas.size() == beans.size() && webLfasrDatas.size() > 0) {
            for (int i = 0; i < webLfasrDatas.size(); i ++) {
                WebLfasrData ddata = webLfasrDatas.get(i);
                ddata.stickerId = beans.get(i).stickerId;
                ddata.lineNum = i;
            }
        }

        return beans;
    }

    /**
     * Builds six fixed transcript entries from a pipe-separated string, in the same shape that
     * createSubtitles consumes.
     */
    public ArrayList<WebLfasrData> buildSampleWebData() {
        String text = "欢迎你们到公司来|说说你们的学历吧|我大专|我本科|我是研究生|我没怎么上过大学";

        // The pipe is escaped because split takes a regex, and an unescaped | would be an empty
        // alternation.
        String[] split = text.split("\\|");
        ArrayList<WebLfasrData> result = new ArrayList<>();
        for (int i = 0; i < split.length; i ++) {

            WebLfasrData data = new WebLfasrData();
            data.strText = split[i];
            // Default timing, for example i = 2 gives 2010 to 3000. Every index from 0 to 5 is
            // overridden below, so the default only survives for parts beyond the sixth.
            data.lStart = 10 + i * 1000;
            data.lEnd = (i + 1) * 1000;

            // The overrides leave gaps between lines, for example 5000 to 7000 between the first
            // two entries.
            if (i == 0) {
                data.lStart = 4000;
                data.lEnd = 5000;
            } else if (i == 1) {
                data.lStart = 7000;
                data.lEnd = 7900;
            } else if (i == 2) {
                data.lStart = 8000;
                data.lEnd = 8800;
            } else if (i == 3) {
                data.lStart = 9100;
                data.lEnd = 9900;
            } else if (i == 4) {
                data.lStart = 11000;
                data.lEnd = 12000;
            } else if (i == 5) {
                data.lStart = 14000;
                data.lEnd = 15500;
            }

            result.add(data);
        }
        return result;
    }

    /**
     * 批量修改字幕
     */
    public void modifySubtitles(SubtitleView subtitleView, SubtitleBean template, List<Integer> selectIds, MediaData mediaData, BatchResultCallback callback) {
        // Video mode is set first, because storeSubtitles later routes by sourceType and
        // mediaData.
        sourceType = 0;
        this.mediaData = mediaData;
        if (subtitleView != null && template != null) {

            // Only the template's json and font paths reach the new beans; text, timing and media
            // id come from each selected sticker.
            String jsonFilePath = template.getJsonFilePath();
            String fontTypefacePath = template.getFontTypefacePath();

            float translateX = template.getTranslateX();
            float translateY = template.getTranslateY();
            float rotageDegree = template.getRotageDegree();
            float scale = template.getScale();

            ArrayList<XunFeiSubtitleBean> beans = new ArrayList<>();

            // StickerCollector fills beans with one restyled copy per selected Xunfei sticker,
            // including the old sticker index for the later id map.
            applyStyleToStickers(subtitleView, selectIds, new StickerCollector(this, fontTypefacePath, jsonFilePath, beans));

            // Replacement happens only when at least one selected sticker qualified. Deletion work
            // is queued through ThreadUtils2, while the new stickers are stored directly in this
            // call.
            if (beans.size() > 0) {

                Logger2.log("mtest", "====batchDeleteXFSubtitle==== size: " + selectIds.size());

                // Passing mediaData meets deleteSubtitles' rule that media or clip params be
                // non-null; with a null mediaData the delete is only logged and skipped.
                deleteSubtitles(subtitleView, selectIds, mediaData, null);
                ThreadUtils2.post(new BatchCreateLogTask(this, beans));
                storeSubtitles(beans, subtitleView);
            }

            // Posted whether or not any sticker matched, so the callback always receives the bean
            // list, empty or not, through the queued task.
            ThreadUtils2.post(new SubtitleListNotifyTask(this, callback, beans));

        } else {
            // Missing view or template answers null at once, without queuing anything.
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /**
     * 根据语音转写批量修改字幕
     */
    public void modifySubtitlesFromVoice(SubtitleView subtitleView, SubtitleBean template, List<Integer> selectIds, SubtitleClipParams data, BatchResultCallback callback) {
        // Voice mode is set first, so the stored beans go through addRecordSubtitles with these
        // clip params.
        sourceType = 1;
        this.voiceTransfer = data;
        if (subtitleView != null && template != null) {

            String jsonFilePath = template.getJsonFilePath();
            String fontTypefacePath = template.getFontTypefacePath();

            float translateX = template.getTranslateX();
            float translateY = template.getTranslateY();
            float rotageDegree = template.getRotageDegree();
            float scale = template.getScale();

            ArrayList<XunFeiSubtitleBean> beans = new ArrayList<>();

            // Inline callback doing the same as StickerCollector: the template's style paths plus
            // each sticker's own text, times, media id and old index.
            applyStyleToStickers(subtitleView, selectIds, new StickerCallback() {
                @Override
                public void onApply(View view, XunfeiSubtitleSticker sticker) {
                    XunFeiSubtitleBean bean = new XunFeiSubtitleBean();
                    bean.setText(sticker.getText());
                    bean.setFontTypefacePath(fontTypefacePath);
                    bean.setJsonFilePath(jsonFilePath);
                    bean.setBeginTime(sticker.getStartTime());
                    bean.setEndTime(sticker.getEndTime());
                    bean.lStartTimeInClip = sticker.lStartTimeInClip;
                    bean.lEndTimeInClip = sticker.lEndTimeInClip;
                    bean.strMediaId = sticker.mStrMediaId;
                    bean.oldStickerId = sticker.getIndex();
                    beans.add(bean);
                }

                @Override
                public boolean isEnabled() {
                    return true;
                }

                @Override
                public void onFinish() {
                }
            });

            if (beans.size() > 0) {

                Logger2.log("mtest", "====batchDeleteXFSubtitle==== size: " + selectIds.size());

                // Deletes with clip params instead of media, so each queued delete task receives
                // data and a null media.
                deleteSubtitles(subtitleView, selectIds, null, data);
                ThreadUtils2.post(new LogBatchSizeTask(this, beans));
                storeSubtitles(beans, subtitleView);
            }

            // As in modifySubtitles, the callback runs through a posted task whether or not any
            // sticker matched.
            ThreadUtils2.post(new SubtitleListCallbackTask(this, callback, beans));

        } else {
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }

    /**
     * Rewrites the text of existing Xunfei subtitle stickers, finding each one by the stickerId
     * stored in its transcript entry. Entries whose sticker is missing or of another type are
     * skipped.
     */
    public void updateStickerTexts(SubtitleView subtitleView, List<WebLfasrData> webLfasrDatas) {

        if (subtitleView == null) {
            return;
        }

        if (webLfasrDatas == null) {
            return;
        }

        // An empty list returns before the text helper registers on the event bus, so nothing
        // needs unregistering.
        if (webLfasrDatas.size() == 0) {
            return;
        }


        LinkedHashMap<Integer, SubtitleView.BaseChildView> imageViewMap = subtitleView.getImageViewMap();

        if (imageViewMap == null) {
            return;
        }

        // One text helper serves every sticker; it is bound anew in each iteration.
        SubtitleTextHelper textHelper = new SubtitleTextHelper();
        textHelper.registerEventBus();
        for (int i = 0; i < webLfasrDatas.size(); i ++) {

            WebLfasrData data = webLfasrDatas.get(i);

            // Depends on stickerId having been written by createSubtitles,
            // createSubtitlesFromVoice or StickerIdSyncTask.
            SubtitleView.BaseChildView baseChildView = imageViewMap.get(data.stickerId);

            if (baseChildView != null) {
                BaseSticker baseSticker = baseChildView.getBaseSticker();
                if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {

                    // Assumes a Xunfei sticker's content is a BaseSubtitleRelativeView whose child
                    // at the projection layer index is a BaseSubtitleTextView; any other layout
                    // throws ClassCastException.
                    BaseSubtitleRelativeView baseSubtitleRelativeView = (BaseSubtitleRelativeView) baseChildView.getViewContent();
                    BaseSubtitleTextView textView = (BaseSubtitleTextView) baseSubtitleRelativeView.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);



                    // The helper is bound to this sticker first, then given the new text, then
                    // attached back into the view at the sticker's own index.
                    textHelper.bindSubtitle(baseSubtitleRelativeView, textView, (XunfeiSubtitleSticker)baseSticker);
                    textHelper.filterText(data.strText);
                    textHelper.attachViewAt(subtitleView, baseSticker.getIndex());
                }
            }
        }
        // Unregistration runs once after the loop, matching the single registration before it.
        textHelper.unregisterEventBus();
    }


    /**
     * 批量删除字幕
     *
     * @param selectIds 要删除的贴纸 id
     */
    public void deleteSubtitles(SubtitleView subtitleView, List<Integer> selectIds, MediaData mediaData, SubtitleClipParams data) {

        if (subtitleView == null) {
            return;
        }

        // At least one source is required; whichever of the two is non-null is forwarded to each
        // delete task.
        if (mediaData == null && data == null) {
            Logger2.log("mtest", "batchDeleteXFSubtitle error media == null && xfSubtitleVoiceTransfer == null");
            return;
        }

        // A null or empty id list does nothing, not even the refresh.
        if (selectIds != null && selectIds.size() > 0) {
            LinkedHashMap<Integer, SubtitleView.BaseChildView> imageViewMap = subtitleView.getImageViewMap();
            for (int i = 0; i < selectIds.size(); i++) {

                int index = selectIds.get(i);

                // Membership is checked now, but each removal runs later in its own posted task,
                // which receives the map itself.
                if (imageViewMap.containsKey(index)) {
                    ThreadUtils2.post(new DeleteSubtitleTask(this, index, subtitleView, imageViewMap, mediaData, data));
                }
            }
            // A single refresh task is posted after all delete tasks for this call.
            ThreadUtils2.post(new RefreshEditorTask(this));
        }
    }

    /**
     * 缓存字幕并刷新
     */
    private void storeSubtitles(ArrayList<XunFeiSubtitleBean> newSubtitleBeans, SubtitleView subtitleView) {

        // A null or empty batch leaves the cache and the view untouched; this keeps subtitleBeans
        // non-empty for the get(0) in applyFontAndNotify.
        if (newSubtitleBeans == null || newSubtitleBeans.size() == 0) {
            return;
        }

        if (subtitleView == null) {
            return;
        }

        // The first batch gets a copy of the caller's list. Later batches clear and refill that
        // same list object, so the previous batch is fully replaced.
        if (subtitleBeans == null) {
            subtitleBeans = new ArrayList<>(newSubtitleBeans);
        } else {
            subtitleBeans.clear();
            subtitleBeans.addAll(newSubtitleBeans);
        }

        refreshSubtitles(subtitleView);
    }

    /**
     * 刷新字幕贴纸
     */
    private void refreshSubtitles(SubtitleView subtitleView) {
        applyFontAndNotify(subtitleView);
    }

    /**
     * 应用字幕到编辑页
     */
    private void applyFontAndNotify(SubtitleView subtitleView) {
        // 应用缓存字幕

        String fontTypefacePath = subtitleBeans.get(0).getFontTypefacePath();
        // The first bean's font is copied onto every bean in the batch. An empty path skips both
        // sticker creation and the event post.
        if (!TextUtils.isEmpty(fontTypefacePath)) {
            long l = System.currentTimeMillis();

            for (int i = 0; i < subtitleBeans.size(); i ++) {
                XunFeiSubtitleBean bean = subtitleBeans.get(i);
                bean.setFontTypefacePath(fontTypefacePath);
            }

            // Created lazily, because the modify paths never set subtitleCreator themselves.
            if (subtitleCreator == null) {
                subtitleCreator = new SubtitleStickerHelper2();
            }

            // Any sourceType other than 0 or 1 adds no stickers, but the event below is still
            // posted.
            if (sourceType == 0) {
                subtitleCreator.addXunfeiSubtitles(subtitleBeans, subtitleView, mediaData);
            } else if (sourceType == 1) {
                subtitleCreator.addRecordSubtitles(subtitleBeans, subtitleView, voiceTransfer);
            }

            // The queued task reads subtitleBeans and sourceType when it runs, not when it is
            // posted.
            ThreadUtils2.post(new PostStickerMapTask(this));
        }
    }

    /**
     * 创建单条字幕
     */
    @Deprecated
    public void createSingleSubtitle(SubtitleSticker stickerInfo, SubtitleView subtitleView, MediaData media, long timeStart, long timeEnd) {

        // Requires all inputs, timeStart >= 0 and timeEnd strictly after timeStart; otherwise
        // nothing happens. The times are used as clip times without any speed scaling.
        if (stickerInfo != null && subtitleView != null && media != null && timeStart >= 0 && timeEnd > timeStart) {
            XunFeiSubtitleBean bean = new XunFeiSubtitleBean();
            bean.setText(stickerInfo.getText());
            bean.setFontTypefacePath(stickerInfo.getFontTypefacePath());
            bean.setJsonFilePath(stickerInfo.getTextJsonPropertyPath());
            bean.setBeginTime(timeStart);
            bean.setEndTime(timeEnd);
            bean.lStartTimeInClip = timeStart;
            bean.lEndTimeInClip = timeEnd;
            bean.strMediaId = media.getId();

            ArrayList<XunFeiSubtitleBean> beans = new ArrayList<>();
            beans.add(bean);

            // Skips storeSubtitles: subtitleBeans and sourceType are left untouched, and
            // addXunfeiSubtitlesEx receives the single bean directly.
            if (!TextUtils.isEmpty(bean.getFontTypefacePath())) {
                if (subtitleCreator == null) {
                    subtitleCreator = new SubtitleStickerHelper2();
                }
                subtitleCreator.addXunfeiSubtitlesEx(beans, subtitleView, media, true);
                // Posts a completion event with no sticker id map.
                ThreadUtils2.post(new PostEmptyEventTask(this));
            }
        }
    }

    /**
     * Same walk as applyTypefaceToStickers, but the vip flag is never changed.
     */
    public void applyStyleToStickers(SubtitleView subtitleView, List<Integer> selectIds, StickerCallback callback) {
        applyTypefaceToStickers(subtitleView, selectIds, null, callback);
    }

    /**
     * 对选中的字幕贴纸逐个回调，可同时设置字体 vip 标记
     */
    public void applyTypefaceToStickers(SubtitleView subtitleView, List<Integer> selectIds, TypefaceBean.ListBean typefaceData, StickerCallback callback) {

        // Each early return also skips onFinish, so onFinish runs only when the view has a
        // non-empty sticker map.
        if (callback == null) {
            return;
        }

        if (selectIds == null || selectIds.size() == 0) {
            return;
        }

        if (!callback.isEnabled()) {
            return;
        }

        if (subtitleView == null) {
            return;
        }

        LinkedHashMap<Integer, SubtitleView.BaseChildView> imageViewMap = subtitleView.getImageViewMap();

        if (imageViewMap == null) {
            return;
        }

        if (imageViewMap.size() == 0) {
            return;
        }
        for (int i = 0; i < selectIds.size(); i ++) {

            // Ids missing from the map are skipped silently.
            SubtitleView.BaseChildView baseChildView = imageViewMap.get(selectIds.get(i));

            if (baseChildView != null) {
                BaseSticker baseSticker = baseChildView.getBaseSticker();
                if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {
                    XunfeiSubtitleSticker sticker = (XunfeiSubtitleSticker) baseSticker;

                    View view = baseChildView.getViewContent();
                    // Only Xunfei stickers whose content is a RelativeLayout reach the callback.
                    if (view != null && view instanceof RelativeLayout) {
                        if (typefaceData != null) {
                            // The vip flag is set before the callback sees the sticker: true only
                            // when getVip() is exactly 1.
                            sticker.setFontTypefaceVip(typefaceData.getVip() == 1);
                        }
                        callback.onApply(view, sticker);
                    }
                }
            }
        }

        // Runs after the loop even if no selected sticker matched.
        callback.onFinish();
    }


    /**
     * 将某个贴纸的样式应用到全部贴纸
     */
    public void applyStyleToAllStickers(SubtitleView.BaseChildView source, SubtitleView subtitleView, StickerCallback callback) {

        if (callback == null) {
            return;
        }

        if (!callback.isEnabled()) {
            return;
        }

        if (source == null) {
            return;
        }

        if (subtitleView == null) {
            return;
        }

        LinkedHashMap<Integer, SubtitleView.BaseChildView> imageViewMap = subtitleView.getImageViewMap();

        if (imageViewMap == null) {
            return;
        }

        if (imageViewMap.size() == 0) {
            return;
        }


        // The source must itself be a Xunfei sticker. Otherwise the loop is skipped, but onFinish
        // still runs.
        BaseSticker baseSticker = source.getBaseSticker();
        if (baseSticker != null && baseSticker instanceof XunfeiSubtitleSticker) {


            // Visits entries in the LinkedHashMap's insertion order, including the source's own
            // entry if it is in the map.
            for (Map.Entry<Integer, SubtitleView.BaseChildView> entry : imageViewMap.entrySet()) {
                int key = entry.getKey();
                SubtitleView.BaseChildView baseChildView = entry.getValue();
                if (baseChildView == null) {
                    continue;
                }

                BaseSticker sticker = baseChildView.getBaseSticker();

                if (sticker == null || !(sticker instanceof XunfeiSubtitleSticker)) {
                    continue;
                }

                View viewContent = baseChildView.getViewContent();

                if (viewContent == null || !(viewContent instanceof RelativeLayout)) {
                    continue;
                }

                callback.onApply(viewContent, (XunfeiSubtitleSticker) sticker);
            }
        }

        callback.onFinish();
    }
}
