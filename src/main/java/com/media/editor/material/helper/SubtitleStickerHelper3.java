/*
 * Static helpers that read and delete the speech-transcribed subtitle stickers attached to a clip.
 * Two parallel families work on either a MediaData clip or a SubtitleClipParams transfer. Each
 * resolves the clip's sticker ids through the SubtitleView's id-to-child-view map and keeps only
 * XunfeiSubtitleSticker entries; the presence checks first prune ids that are missing from
 * editor_context's sticker map. collectSubtitleItems keeps stickers whose start falls inside the
 * trim range. buildValidSubtitleBean clips each sticker to a window widened by start and end
 * offsets, and also picks the sticker under a play position. The delete helpers remove children
 * from the view and stickers from StickerController, then clear the slide controller's selection.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.SlideController;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.EditorController;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.SubtitleClipParams;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.media.editor.xunfeiWebapi.WebLfasrData;
import com.media.editor.xunfeiWebapi.XFValidBean;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 字幕贴纸管理工具类
 * 提供字幕贴纸判定，查询，删除等功能
 */
public class SubtitleStickerHelper3 {
    /**
     * Drops, in place, every id in the clip's subtitle list that has no entry in the editor's
     * sticker map; it returns quietly when the list or the map is null or empty.
     */
    private static void removeStaleSubtitleIds(MediaData mediaData) {
        if (mediaData == null || mediaData.mlstXunfeiSubtilteIds == null || mediaData.mlstXunfeiSubtilteIds.size() == 0) {
            return;
        }
        editor_context context = editor_context.getInstance();
        Map<Integer, BaseSticker> stickerMap = context.getStickerMap();
        if (stickerMap == null) {
            return;
        }
        for (int i = 0; i < mediaData.mlstXunfeiSubtilteIds.size(); i++) {
            int stickerId = mediaData.mlstXunfeiSubtilteIds.get(i);
            // Example: with ids [4, 7, 9] and 7 missing, i=1 removes 7, i steps back to 0, and the
            // next pass reads 9 at index 1.
            if (!stickerMap.containsKey(stickerId)) {
                // The Integer cast selects List.remove(Object), so the first equal id is removed;
                // without the cast, remove(int) would treat the id as a position and delete the
                // wrong entry or throw.
                mediaData.mlstXunfeiSubtilteIds.remove((Integer) stickerId);
                // 删除后回退下标，避免跳过下一个
                i--;
            }
        }
    }

    /**
     * 判断当前素材是否包含字幕贴纸
     */
    public static boolean hasSubtitleStickers(MediaData mediaData, SubtitleView mSubtitleView) {
        // Null arguments throw instead of returning false. Pruning changes mlstXunfeiSubtilteIds
        // as a side effect, and then only the first in-range subtitle is looked for.
        if (mediaData == null || mSubtitleView == null) {
            throw new RuntimeException("mMediaData or mSubtitleView is null");
        }
        removeStaleSubtitleIds(mediaData);
        List<WebLfasrData> items = collectSubtitleItems(mediaData, mSubtitleView, true);
        return items != null && items.size() > 0;
    }

    /**
     * 获得当前素材的字幕数据
     */
    public static List<WebLfasrData> getSubtitleItems(MediaData mediaData, SubtitleView mSubtitleView) {
        // Unlike hasSubtitleStickers, null arguments give an empty list, no stale ids are pruned,
        // and every in-range subtitle is returned.
        return collectSubtitleItems(mediaData, mSubtitleView, false);
    }

    /**
     * 获取字幕item列表
     * @Params bFirst: 只返回第一个直接return
     */
    public static List<WebLfasrData> collectSubtitleItems(MediaData mediaData, SubtitleView mSubtitleView, boolean bFirst) {
        // Never returns null; any null or empty input gives an empty list.
        List<WebLfasrData> items = new ArrayList<>();
        if (mediaData == null || mediaData.mlstXunfeiSubtilteIds == null || mediaData.mlstXunfeiSubtilteIds.size() == 0 || mSubtitleView == null || mSubtitleView.getImageViewMap() == null) {
            return items;
        }
        long beginTime = mediaData.beginTime;
        long endTime = mediaData.endTime;
        LinkedHashMap<Integer, SubtitleView.BaseChildView> mapViews = mSubtitleView.getImageViewMap();
        List<Integer> stickerIds = mediaData.mlstXunfeiSubtilteIds;
        for (int i = 0; i < stickerIds.size(); i++) {
            // Results follow the order of the id list, and lineNum records the position i in that
            // list, counting skipped ids, not the index in the result.
            SubtitleView.BaseChildView textBaseChildView = mapViews.get(stickerIds.get(i));
            // 处理完全删除
            if (textBaseChildView == null || textBaseChildView.getBaseSticker() == null) {
                continue;
            }
            BaseSticker sticker = textBaseChildView.getBaseSticker();
            if (!(sticker instanceof XunfeiSubtitleSticker)) {
                continue;
            }
            WebLfasrData itemData = new WebLfasrData();
            itemData.strText = sticker.getText();
            itemData.lStart = ((XunfeiSubtitleSticker) sticker).lStartTimeInClip;
            itemData.lEnd = ((XunfeiSubtitleSticker) sticker).lEndTimeInClip;
            itemData.stickerId = sticker.getIndex();
            itemData.lineNum = i;
            // 过滤出在裁剪区间的字幕
            if (itemData.lStart >= beginTime && itemData.lStart <= endTime) {
                items.add(itemData);
                // 只返回第一个直接return
                if (bFirst) {
                    return items;
                }
            }
        }
        return items;
    }


    public static MediaData getCurrentClip(SlideController mFrameSlideFragment) {
        if (mFrameSlideFragment == null) {
            return null;
        }
        //集锦中视频所在的位置
        MediaData mMediaData = null;
        // The index is bounds-checked against the editor's clip list, so an index of -1 or one
        // past the end gives null instead of throwing.
        int currentPos = mFrameSlideFragment.getCurrentClipIndex();
        if (currentPos >= 0 && currentPos < EditorController.getInstance().getClipList().size()) {
            mMediaData = EditorController.getInstance().getClipList().get(currentPos);
        }
        return mMediaData;
    }

    public static MediaData findClipById(String mediaId) {
        // Linear search that returns the first clip whose getId() equals mediaId, or null when
        // none matches or when mediaId is null or empty.
        if (TextUtils.isEmpty(mediaId)) {
            return null;
        }
        MediaData mediaData = null;
        List<MediaData> mediaDataList = EditorController.getInstance().getClipList();
        for (int mediaDataIndex = 0; mediaDataIndex < mediaDataList.size(); mediaDataIndex++) {
            MediaData mediaData1 = mediaDataList.get(mediaDataIndex);
            if (mediaId.equals(mediaData1.getId())) {
                mediaData = mediaData1;
                break;
            }
        }
        return mediaData;
    }

    /**
     * Same in-place pruning as the MediaData overload, applied to the transfer's stickerIds.
     */
    private static void removeStaleSubtitleIds(SubtitleClipParams xfSubtitleVoiceTransfer) {
        if (xfSubtitleVoiceTransfer == null || xfSubtitleVoiceTransfer.stickerIds == null || xfSubtitleVoiceTransfer.stickerIds.size() == 0) {
            return;
        }
        editor_context context = editor_context.getInstance();
        Map<Integer, BaseSticker> stickerMap = context.getStickerMap();
        if (stickerMap == null) {
            return;
        }
        for (int i = 0; i < xfSubtitleVoiceTransfer.stickerIds.size(); i++) {
            int stickerId = xfSubtitleVoiceTransfer.stickerIds.get(i);
            if (!stickerMap.containsKey(stickerId)) {
                xfSubtitleVoiceTransfer.stickerIds.remove((Integer) stickerId);
                // 删除后回退下标，避免跳过下一个
                i--;
            }
        }
    }

    /**
     * 判断当前素材是否包含字幕贴纸
     */
    public static boolean hasSubtitleStickers(SubtitleClipParams xfSubtitleVoiceTransfer, SubtitleView mSubtitleView) {
        // Throws on null arguments, then prunes stale ids before it looks for a single in-range
        // subtitle.
        if (xfSubtitleVoiceTransfer == null || mSubtitleView == null) {
            throw new RuntimeException("mMediaData or mSubtitleView is null");
        }
        removeStaleSubtitleIds(xfSubtitleVoiceTransfer);
        List<WebLfasrData> items = collectSubtitleItems(xfSubtitleVoiceTransfer, mSubtitleView, true);
        return items != null && items.size() > 0;
    }

    /**
     * 获取字幕item列表
     * @Params bFirst: 只返回第一个直接return
     */
    public static List<WebLfasrData> collectSubtitleItems(SubtitleClipParams xfSubtitleVoiceTransfer, SubtitleView mSubtitleView, boolean bFirst) {
        // Same start-only, inclusive trim filter as the MediaData version, using the transfer's
        // stickerIds, beginTime and endTime.
        List<WebLfasrData> items = new ArrayList<>();
        if (xfSubtitleVoiceTransfer == null || xfSubtitleVoiceTransfer.stickerIds == null
                || xfSubtitleVoiceTransfer.stickerIds.size() == 0 || mSubtitleView == null || mSubtitleView.getImageViewMap() == null) {
            return items;
        }
        long beginTime = xfSubtitleVoiceTransfer.beginTime;
        long endTime = xfSubtitleVoiceTransfer.endTime;
        LinkedHashMap<Integer, SubtitleView.BaseChildView> mapViews = mSubtitleView.getImageViewMap();
        List<Integer> stickerIds = xfSubtitleVoiceTransfer.stickerIds;
        for (int i = 0; i < stickerIds.size(); i++) {
            SubtitleView.BaseChildView textBaseChildView = mapViews.get(stickerIds.get(i));
            // 处理完全删除
            if (textBaseChildView == null || textBaseChildView.getBaseSticker() == null) {
                continue;
            }
            BaseSticker sticker = textBaseChildView.getBaseSticker();
            if (!(sticker instanceof XunfeiSubtitleSticker)) {
                continue;
            }
            WebLfasrData itemData = new WebLfasrData();
            itemData.strText = sticker.getText();
            itemData.lStart = ((XunfeiSubtitleSticker) sticker).lStartTimeInClip;
            itemData.lEnd = ((XunfeiSubtitleSticker) sticker).lEndTimeInClip;
            itemData.stickerId = sticker.getIndex();
            itemData.lineNum = i;
            // 过滤出在裁剪区间的字幕
            if (itemData.lStart >= beginTime && itemData.lStart <= endTime) {
                items.add(itemData);
                // 只返回第一个直接return
                if (bFirst) {
                    return items;
                }
            }
        }
        return items;
    }

    /**
     * 判断素材是否可以转写&返回素材中的字幕列表
     * 如果不能转写传空列表，否则返回字幕list
     *
     * @return 字幕list
     */
    public static List<WebLfasrData> getTransferSubtitles(SubtitleClipParams xfSubtitleVoiceTransfer, SubtitleView mSubtitleView) {
        // Null arguments throw. A VIDEO transfer returns the trim-filtered items; otherwise the
        // result comes from the getValidSubtitles call below, and the else-branch result is discarded.
        if (xfSubtitleVoiceTransfer == null || mSubtitleView == null) {
            throw new RuntimeException("xfSubtitleVoiceTransfer or mSubtitleView is null");
        }

        // For VIDEO transfers the plain trim filter is used, with no offsets, no play position and
        // no pruning.
        if (xfSubtitleVoiceTransfer.type == XFSubtitleTypeEnum.VIDEO) {
            return collectSubtitleItems(xfSubtitleVoiceTransfer, mSubtitleView, false);
        } else {
            getValidSubtitles(xfSubtitleVoiceTransfer, mSubtitleView, -1);
        }
        // Other types use the offset-widened window with play position -1, so no sticker is
        // selected. A null bean, which comes back when there are no ids or no view map, becomes an
        // empty list.
        XFValidBean validSubtitleBean = getValidSubtitles(xfSubtitleVoiceTransfer, mSubtitleView, -1);
        if (validSubtitleBean != null) {
            return validSubtitleBean.dataList;
        } else {
            return new ArrayList<>();
        }
    }


    /**
     * 获取有效字幕
     */
    public static XFValidBean getValidSubtitles(SubtitleClipParams subtitleClipParams, SubtitleView mSubtitleView, long currentPlayPosition) {
        // Passes bFirst as false, so every sticker in the window is collected.
        return buildValidSubtitleBean(subtitleClipParams, mSubtitleView, currentPlayPosition, false);
    }

    /**
     * 构造有效字幕数据
     * @Params bFirst: 只返回第一个直接return
     */
    public static XFValidBean buildValidSubtitleBean(SubtitleClipParams xfSubtitleVoiceTransfer, SubtitleView mSubtitleView, long currentPlayPosition, boolean bFirst) {
        // Returns null, not an empty bean, when there are no ids or no view map.
        if (xfSubtitleVoiceTransfer == null || xfSubtitleVoiceTransfer.stickerIds == null
                || xfSubtitleVoiceTransfer.stickerIds.size() == 0 ||
                mSubtitleView == null || mSubtitleView.getImageViewMap() == null) {
            return null;
        }
        XFValidBean xfValidBean = new XFValidBean();
        List<WebLfasrData> dataList = new ArrayList<>();
        // curSticker keeps -1 unless the first id resolves to a subtitle sticker; in that case it
        // takes that sticker's index even if the sticker later falls outside the window.
        int curSticker = -1;
        int selectLine = 0;
        // 视频起止时间
        long beginTime = xfSubtitleVoiceTransfer.beginTime;
        long endTime = xfSubtitleVoiceTransfer.endTime;
        // 左右末尾的有效信息
        long lOffsetLBoder = xfSubtitleVoiceTransfer.offsetStartTime;
        long lOffsetRBoder = xfSubtitleVoiceTransfer.offsetEndTime;
        // 左右边界时间
        long lLeftBoder = beginTime - lOffsetLBoder;
        long lRightBoder = endTime + lOffsetRBoder;
        // 视频长度+左右边界时间
        long lShowDuration = lRightBoder - lLeftBoder;
        LinkedHashMap<Integer, SubtitleView.BaseChildView> mapViews = mSubtitleView.getImageViewMap();
        List<Integer> stickerIds = xfSubtitleVoiceTransfer.stickerIds;
        for (int i = 0; i < stickerIds.size(); i++) {
            int stickerId = stickerIds.get(i);
            SubtitleView.BaseChildView textBaseChildView = mapViews.get(stickerId);
            // 处理完全删除
            if (textBaseChildView == null || textBaseChildView.getBaseSticker() == null) {
                continue;
            }
            BaseSticker sticker = textBaseChildView.getBaseSticker();
            if (!(sticker instanceof XunfeiSubtitleSticker)) {
                continue;
            }
            if (i == 0) {
                curSticker = sticker.getIndex();
            }
            // 当前贴纸开始时间
            long lStartTimeInClip = ((XunfeiSubtitleSticker) sticker).lStartTimeInClip;
            // 当前贴纸结束时间
            long lEndTimeInClip = ((XunfeiSubtitleSticker) sticker).lEndTimeInClip;
            // 贴纸在时间范围
            if (lOffsetLBoder <= lEndTimeInClip && (lShowDuration - lOffsetRBoder) >= lStartTimeInClip) {
                // 以时间左左边界为准，对贴纸显示时间进行压缩
                if (lOffsetLBoder > lStartTimeInClip) {
                    lStartTimeInClip = lOffsetLBoder;
                }
                // The end is pulled back to the 0-based window end, lShowDuration - lOffsetRBoder,
                // the same bound as the range test above.
                if (lEndTimeInClip > (lShowDuration - lOffsetRBoder)) {

                    lEndTimeInClip = lShowDuration - lOffsetRBoder;
                }
                // 在转写中所处的位置信息
                long lStartTimeInAxis = lLeftBoder + lStartTimeInClip;
                // A play position of -1 disables selection. Otherwise the last kept sticker whose
                // clipped span on the axis contains the position wins, and selectLine is its index
                // in the id list.
                if (currentPlayPosition != -1 && currentPlayPosition >= lStartTimeInAxis
                        && currentPlayPosition <= lLeftBoder + lEndTimeInClip) {
                    // 获得当前选择的贴纸
                    curSticker = sticker.getIndex();
                    selectLine = i;
                }
                WebLfasrData webLfasrData = new WebLfasrData();
                webLfasrData.strText = sticker.getText();
                webLfasrData.lStart = lStartTimeInClip;
                webLfasrData.lEnd = lEndTimeInClip;
                webLfasrData.lStartTInAxis = lStartTimeInAxis;
                webLfasrData.stickerId = sticker.getIndex();
                webLfasrData.lineNum = i;
                dataList.add(webLfasrData);
                Logger2.info("mtest", "sticker_index: " + sticker.getIndex() + "  ((XunfeiSubtitleSticker) sticker).lStartTimeInClip: " + ((XunfeiSubtitleSticker) sticker).lStartTimeInClip
                        + "  ((XunfeiSubtitleSticker) sticker).lEndTimeInClip: " + ((XunfeiSubtitleSticker) sticker).lEndTimeInClip);
                // With bFirst the loop stops at the first kept sticker, so only that sticker can
                // be selected by play position.
                if (bFirst) {
                    break;
                }
            }
        }
        // When nothing matches the play position, selectLine stays 0 and selectStickerId holds
        // either -1 or the first id's sticker index.
        xfValidBean.dataList = dataList;
        xfValidBean.selectLine = selectLine;
        xfValidBean.selectStickerId = curSticker;
        return xfValidBean;
    }

    /**
     * Each id's child is removed from the subtitle view. The sticker is also removed from
     * StickerController only when the view held a XunfeiSubtitleSticker; other ids are removed
     * from the view alone and logged.
     */
    public static void deleteSubtitleStickers(List<Integer> xfId, SubtitleView xfSubtitleView, SlideController mFrameSlideFragment) {
        if (xfId == null || xfId.size() == 0 || xfSubtitleView == null || mFrameSlideFragment == null)
            return;
        Integer index = -1;
        for (int i = 0; i < xfId.size(); i++) {
            index = xfId.get(i);
            BaseSticker mSticker = null;
            if (xfSubtitleView.getImageViewMap() != null && xfSubtitleView.getImageViewMap().size() > 0) {
                SubtitleView.BaseChildView currentView = xfSubtitleView.getImageViewMap().get(index);
                if (currentView != null) {
                    mSticker = currentView.getBaseSticker();
                    if (mSticker == null || !(mSticker instanceof XunfeiSubtitleSticker)) {
                        mSticker = null;
                    }
                }
            }
            xfSubtitleView.removeChild(index);
            if (mSticker != null) {
                StickerController.getInstance().removeSticker(mSticker.getIndex());
            } else {
                Logger2.info(EditFragment.class.getName(), " deleteSticker mSticker is null " + mSticker);
            }
        }
        // The selection is cleared once, after all deletions.
        mFrameSlideFragment.clearStickerSelection();
        mFrameSlideFragment.refreshSelectedSticker((StickerObject) null);
    }

    /**
     * Calls toggleCurrentView on the subtitle view, then removes the given sticker from
     * StickerController. A null sticker is only logged, but the selection is still cleared.
     */
    public static void deleteSubtitleSticker(SubtitleView mXfSubtitleView, BaseSticker mSticker, SlideController mFrameSlideFragment) {
        if (mXfSubtitleView == null || mFrameSlideFragment == null)
            return;
        mXfSubtitleView.toggleCurrentView();
        if (mSticker != null) {
            StickerController.getInstance().removeSticker(mSticker.getIndex());
        } else {
            Logger2.info(EditFragment.class.getName(), " deleteSticker mSticker is null " + mSticker);
        }
        mFrameSlideFragment.clearStickerSelection();
        mFrameSlideFragment.refreshSelectedSticker((StickerObject) null);
    }
}
