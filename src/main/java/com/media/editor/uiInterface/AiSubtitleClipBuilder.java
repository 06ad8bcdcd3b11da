/*
 * Turns the AI subtitle records of each MediaData into subtitle clips on the editor's playlist.
 * buildClips keeps each subtitle that overlaps its media's beginTime–endTime window and has an
 * image path, and clamps it to millisecond offsets inside that window. It then asks the editor for
 * a clip made from the image and passes the clip to setupSubtitleClip. That method converts the
 * offsets to frames, sets the clip's in and out points, and places it at the media's frame offset
 * from computeFrameOffset. It finally centres the image horizontally above a bottom margin through
 * a movit.transform rect.
 */
package com.media.editor.uiInterface;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.media.editor.record.RecordSubtitleStickerNew;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhVideoSettings;

import java.util.ArrayList;
import java.util.List;

public class AiSubtitleClipBuilder {
    QhVideoEditor editor;
    QhVideoSettings settings;
    private List<MediaData> mediaDataList;

    public AiSubtitleClipBuilder(QhVideoEditor editor, QhVideoSettings settings,
                                 List<MediaData> mediaDataList) {
        this.editor = editor;
        this.mediaDataList = mediaDataList;
        this.settings = settings;
    }

    public List<Clip> buildClips() {
        List<Clip> clips = new ArrayList<>();
        for (int i = 0; i < mediaDataList.size(); i++) {
            MediaData media = mediaDataList.get(i);
            // A null entry ends the whole walk and returns the clips built so far, so no later
            // media gets subtitles.
            if (media == null) {
                return clips;
            }
            List<RecordSubtitleStickerNew> mlstSubtitle = media.mlstAISubtilte;
            int count = media.mlstAISubtilte.size();
            for (int j = 0; j < count; j++) {
                RecordSubtitleStickerNew recordSubtitleSticker = media.mlstAISubtilte.get(j);
                long beginTime = media.beginTime;
                long endTime = media.endTime;
                // Three overlap cases: the subtitle starts before the window and ends inside or
                // past its start, ends past the window end after starting before it, or lies
                // wholly inside it. A subtitle entirely before or after the window is skipped.
                if (!(recordSubtitleSticker.lStartTimeInClip < beginTime && recordSubtitleSticker.lEndTimeInClip > beginTime ||  //情况1
                        recordSubtitleSticker.lEndTimeInClip > endTime && recordSubtitleSticker.lStartTimeInClip < endTime ||  //情况2
                        recordSubtitleSticker.lStartTimeInClip >= beginTime && recordSubtitleSticker.lEndTimeInClip <= endTime)) {  //情况3
                    continue;
                }
                if (TextUtils.isEmpty(recordSubtitleSticker.strSubtitleBmpPath)) {
                    continue;
                }
                // Offsets are relative to the media's beginTime and at least 1 ms. Example: window
                // 1000–5000 and subtitle 800–2000 give beginOffset max(1, -200) = 1 and endOffset
                // min(1000, 3999) = 1000.
                long beginOffset = Math.max(1L, recordSubtitleSticker.lStartTimeInClip - beginTime);
                if (beginOffset > endTime - beginTime || beginOffset <= 0) {
                    continue;
                }
                // The end is capped one millisecond short of the window length.
                long endOffset = Math.min(recordSubtitleSticker.lEndTimeInClip - beginTime, endTime - beginTime - 1L);
                if (endOffset > (endTime - beginTime) || endOffset <= 0) {
                    continue;
                }
                // Zero-length or inverted spans left after clamping get no clip.
                if (endOffset <= beginOffset) {
                    continue;
                }
                //subtile clip
                Clip clip = addSubtitleClip(recordSubtitleSticker.strSubtitleBmpPath, false);
                // The clip joins the result before setup, so a clip whose bitmap fails to decode
                // is still returned, just without a transform.
                if (clip != null) {
                    clips.add(clip);
                    setupSubtitleClip(media, clip,
                            recordSubtitleSticker, beginOffset, endOffset);
                }
            }
        }
        return clips;
    }

    private Clip addSubtitleClip(String path, boolean isAssuption) {
        return editor.addAISubtilteToPlayList(path, isAssuption);
    }

    private void setupSubtitleClip(MediaData media, Clip clip, RecordSubtitleStickerNew subtitleSticker,
                                   long beginTime, long endTime) {
        double speed = 1;
        double inFrame = QhElement.speed_to_fps(speed, QhElement.FPS);

        // Millisecond offsets become frames at speed 1, converted from QhElement.FPS to the rate
        // that speed_to_fps gives.
        int startFrame = (int) QhElement.frame_to_frame(QhElement.ms_to_frame((int) beginTime, QhElement.FPS), QhElement.FPS, inFrame);
        int endFrame = (int) QhElement.frame_to_frame(QhElement.ms_to_frame((int) endTime, QhElement.FPS), QhElement.FPS, inFrame);

        // Equal start and end frames are widened to one frame.
        long duration = endFrame == startFrame ? endFrame - startFrame + 1 : endFrame - startFrame;
        // Frame count is duration + 1, capped at the media's real duration in frames. The out
        // point is inclusive, hence clipDuration - 1.
        int clipDuration = Math.min((int) duration + 1, (int) QhElement.ms_to_frame(media.getRealDuration(), QhElement.FPS));
        clip.setInAndOut(0, clipDuration - 1, false);

        //playlist pos
        int index = computeFrameOffset(media);

        // Playlist position is the media's first frame in the playlist plus the subtitle's start
        // frame within it.
        startFrame += index;
        clip.setPlaylistPosition(startFrame, false);
        Log.d("aiSubtile", "  time:" + (int) beginTime + "  playPos" + startFrame);
        //set subtiitle postion
        Filter clipFilter = clip.createFilter("movit.transform");
        if (null != clipFilter) {
            Bitmap bitmap = BitmapFactory.decodeFile(subtitleSticker.strSubtitleBmpPath);
            if (bitmap == null) {
                return;
            }
            int stickerW = bitmap.getWidth();
            int stickerH = bitmap.getHeight();

            float bottomRatio = subtitleSticker.fRatioToBottom;  //贴纸的位置
            float canvasW = settings.getResolutionWidth();
            float canvasH = settings.getResolutionHeight();
            // Scales from the width the subtitle was laid out for to the canvas width. Example:
            // canvas 1080 wide, nOrgWidth 540, ratio 2, so a 400×60 image becomes 800×120 with
            // left = 140 and top = canvasH − canvasH·bottomRatio − 120.
            float ratio = canvasW / subtitleSticker.nOrgWidth;
            float bitWidth = (int) (stickerW * ratio);
            float bitHeight = (int) (stickerH * ratio);

            float left = (canvasW - bitWidth) / 2f;  //GRAVITY_CENTER_HORIZONTAL
            float top = canvasH - canvasH * bottomRatio - bitHeight;  //GRAVITY_BOTTOM
            RectF rectF = new RectF(left, top, left + bitWidth, top + bitHeight);
            // The rect centre is expressed as a percentage of the canvas.
            double x = rectF.centerX() / canvasW;
            double y = rectF.centerY() / canvasH;
            x *= 100;
            y *= 100;
            x = QhElement.doubleValue(x);
            y = QhElement.doubleValue(y);

            // Width as a percentage of nOrgWidth, used for both width and height in the
            // "x%/y%:w%xw%" rect.
            double w = ((float) stickerW / subtitleSticker.nOrgWidth) * 100;
            StringBuilder transformRect = new StringBuilder(x + "%/" + y + "%:" + QhElement.doubleValue(w) +
                    "%x" + QhElement.doubleValue(w) + "%");
            clipFilter.set("transform_rect", transformRect.toString());
        }
    }

    /**
     * Walks the list summing each earlier media's real duration in frames. A media's transition
     * frames are subtracted before its id is checked, so its start overlaps the previous media. A
     * null entry returns 0; an id not found returns the full total.
     */
    private int computeFrameOffset(MediaData media) {
        int index = 0;
        for (int i = 0; i < mediaDataList.size(); i++) {
            MediaData seg = mediaDataList.get(i);
            if (seg == null) {
                return 0;
            }
            if (seg.isExistTransition()) {
                index = index - seg.mFrametransition;
            }
            if (TextUtils.equals(seg.getId(), media.getId())) {
                return index;
            }
            index = (int) (index + QhElement.ms_to_frame(seg.getRealDuration(), QhElement.FPS));
        }
        return index;
    }


}
