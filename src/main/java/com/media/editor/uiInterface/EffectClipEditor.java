/*
 * Applies effect-template changes to the video engine by adding, updating and removing filters on
 * main-track clips and picture-in-picture stickers, each sticker living in its own sticker
 * playlist. Public entry points first check that the MediaData is in the host's media list, then
 * look up the engine clip by its parsed id. The picture-in-picture path picks the attachment file
 * whose aspect ratio is nearest the preview, creates or reuses the sticker clip, sets its in/out,
 * position and loop, then ensures the align filter, applies the blend and updates the playlist.
 * Engine-assigned ids are written back into the template beans so later calls find the same
 * objects, and whole-editor refreshes are posted 500 ms later on the main looper.
 */
package com.media.editor.uiInterface;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.media.editor.util.FileUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.EffectSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhEffectFilter.EffectProjectBean;
import com.qihoo.vue.configs.QhEffectFilter.EffectProjectBean.PipListBean;
import com.qihoo.vue.configs.QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean;
import com.qihoo.vue.configs.QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean.FilterParasBean;
import com.qihoo.vue.internal.utils.ConvertDataUtils;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 插件操作剪辑流
 */

public class EffectClipEditor {


    /**
     * Owner of the engine and media list; read once in the constructor.
     */
    private ClipEditor host;
    /**
     * Package-private so ClipRefreshTask and PipRefreshTask can call refresh() on it.
     */
    QhVideoEditor editor;
    /**
     * Same list object as the host's; each public entry point returns early unless the element is
     * found in it by indexOf.
     */
    protected List<MediaData> mediaList;


    /**
     * Captures host.videoEditor and host.mediaList once, so a later reassignment of those host
     * fields is not seen here.
     */
    public EffectClipEditor(ClipEditor host) {


        this.host = host;
        this.editor = host.videoEditor;

        this.mediaList = host.mediaList;
    }


    /**
     * 更新或添加画中画（attachment）
     * <p>
     * 大概逻辑:
     * 1：创建画中画video
     * 2：设置入点、出点和位置
     * 3：创建或更新画中画的attachment_align filter
     * 4：更新blend并刷新画中画
     */
    public void updatePipAttachment(MediaData element, QhEffectFilter effectProgress,
                                    EffectProjectBean.PipListBean pipListBean, boolean refresh) {
        // indexOf compares with equals, so an element not in the host's list (or null, when the
        // list holds no null) is ignored.
        if (mediaList.indexOf(element) == -1)
            return;

        if (pipListBean == null) {
            return;
        }

        EffectProjectBean.PipListBean.AttachmentAlignBean attachmentAlign = pipListBean.attachment_align;
        if (attachmentAlign == null) {
            return;
        }

        if (attachmentAlign.attachment_path != null && attachmentAlign.attachment_path.size() > 0) {
            // Unlike addOrUpdatePip there is no fallback to the output resolution, so a zero-sized
            // surface gives a non-finite ratio and findClosestAspectIndex finds no match.
            float aspectRatio = PlayerLayoutControler.getInstance().getSurfaceViewWidth() * 1.0f /
                    PlayerLayoutControler.getInstance().getSurfaceViewHeight();
            String attachmentPath = selectAttachmentPath(aspectRatio, attachmentAlign);
            if (!FileUtil.fileExists(attachmentPath))
                return;

            // The sticker's own time runs from 0 to the effect length, e.g. effect 2000–5000 gives
            // endTime 3000.
            pipListBean.beginTime = 0;
            pipListBean.endTime = effectProgress.endTime - effectProgress.beginTime;

            // Default start is the effect begin relative to the element; a dragged EffectSticker's
            // start time overrides it.
            long realInPoint = effectProgress.beginTime - element.beginTime;
            //画中画拖动的起始时间  (以主视频为参照)
            if (effectProgress.effectSticker != null && effectProgress.effectSticker instanceof EffectSticker) {
                realInPoint = ((EffectSticker) effectProgress.effectSticker).getStartTime();
            }
            // Passing true forces addPipSticker to add a new sticker clip even if a playlist
            // already exists for pipListBean.id.
            addPipSticker(effectProgress.showName, realInPoint, pipListBean, attachmentPath, refresh, true);

            // Must follow addPipSticker, which may have just replaced pipListBean.id with the new
            // clip's id that this lookup needs.
            updateAttachmentAlignFilter(pipListBean.id, attachmentAlign, refresh);
            updatePipBlend(pipListBean, false);
            updatePipPlaylist(pipListBean.id, effectProgress.showName);

        }

    }


    /**
     * 更新或或添加 画中画 Align Filter
     */
    private void updateAttachmentAlignFilter(String playListId, EffectProjectBean.PipListBean.AttachmentAlignBean attachmentAlignBean, boolean refresh) {
        // Without a playlist id there is no sticker clip to attach the filter to.
        if (TextUtils.isEmpty(playListId))
            return;

        Clip pipClip = editor.getStickerClip(playListId);
        if (pipClip != null) {

            Filter pipAlignFilter = null;
            boolean needCreateFilter = false;
            // The bean's stored id is reused only when it parses to a positive value and the clip
            // still has that filter.
            int pipAlignFilterId = ClipEditor.parseIntOrDefault(attachmentAlignBean.id);
            if (pipAlignFilterId > 0) {
                pipAlignFilter = pipClip.findFilterById(pipAlignFilterId);
            }

            if (pipAlignFilter == null) {
                pipAlignFilter = pipClip.createFilter("movit.attachment_align");
                needCreateFilter = true;
            }

            if (needCreateFilter) {
                if (pipAlignFilter == null) {
                    Logger2.e("mtest", "updateOrAddPIPAttachmentAlignFilter 失败 filter is null");
                    return;
                }
                // Writing the engine id back lets the next call find this filter instead of
                // creating a second one.
                attachmentAlignBean.id = pipAlignFilter.getId();
            }
        }
    }


    /**
     * 调整画中画时间
     */
    private void applyPipTiming(String attachmentId, long startTime, EffectProjectBean.PipListBean pipListBean,
                                boolean isFileDurationOk, boolean setInOutWithoutAnimOrTransForm) {

        Clip pipClip = editor.getStickerClip(pipListBean.id);

        if (pipClip != null) {
            // Duration in milliseconds, used both to bound the start offset and to size the in/out
            // window.
            final long stickerDurationMS = pipListBean.getDuration();
            long realInPoint = pipListBean.startOffsetTime;
            if (realInPoint > stickerDurationMS) {
                //无效的inpoint
                realInPoint = Math.max(0, stickerDurationMS - 1000 / 25);
            }

            int beginFrame = ConvertDataUtils.convertFrameIndex(realInPoint);
            // Out is the in frame plus the sticker length in frames, so the window always spans
            // the full duration from the offset.
            int endFrame = ConvertDataUtils.convertFrameIndex(pipListBean.getDuration()) + beginFrame;

            // Normalises negative or inverted frames before they reach the engine; see
            // clampInOutRange.
            int inOut[] = clampInOutRange(beginFrame, endFrame);
            if (inOut[0] == -1 || inOut[1] == -1) {
                return;
            }
            // 毫秒时间转帧
            int jniInframe = inOut[0];
            int jniOutframe = inOut[1];
            // The playlist position is where the sticker starts on the main timeline, converted to
            // a frame index.
            int jniPlayListPosition = ConvertDataUtils.convertFrameIndex(startTime);

            //设置pipclip的循环
            final boolean loop = pipListBean.loop;
            if (loop && isFileDurationOk) {
                // Loop count is window frames over one pass, e.g. 100 frames over a 40-frame file
                // gives 2.5; a zero-frame pass skips loop mode to avoid dividing by zero.
                final float oneLoopDuration = ConvertDataUtils.convertFrameIndex(pipListBean.orgDuration);
                if (oneLoopDuration > 0) {
                    pipClip.setLoopMode(true, false, (jniOutframe - jniInframe) / oneLoopDuration);
                }
            }

            setClipInAndOut(jniInframe, jniOutframe, jniPlayListPosition, pipClip, setInOutWithoutAnimOrTransForm);
        }

    }


    /**
     * 每个clip都有input out ,设置不同的入出点
     */
    private void setClipInAndOut(int inframe, int outframe, int jniPlayListPosition, Clip clip,
                                 boolean setInOutWithoutAnimOrTransForm) {
        if (clip == null)
            return;

        // In/out is set before the playlist position, and the caller's flag is passed through to
        // the engine unchanged.
        clip.setInAndOut(inframe, outframe, setInOutWithoutAnimOrTransForm);
        clip.setPlaylistPosition(jniPlayListPosition, true);
    }


    /**
     * 更新或添加画中画的blend
     */
    private void updatePipBlend(EffectProjectBean.PipListBean pipListBean, boolean refresh) {
        EffectProjectBean.PipListBean.LayerBlendBean pipBlend = pipListBean.layer_blend;
        if (pipBlend == null) {
            return;
        }
        String typeStr = pipBlend.type;
        String percentStr = pipBlend.intensity;
        // Both fields must be present; non-numeric text throws inside the try, is printed, and no
        // blend is applied.
        if (!TextUtils.isEmpty(typeStr) && !TextUtils.isEmpty(percentStr)) {
            try {
                int blendType = Integer.valueOf(typeStr);
                int blendLevel = Integer.valueOf(percentStr);
                PlayList playList = editor.getJniStickerPlayList(pipListBean.id);
                if (playList != null) {
                    // The level is parsed only to validate it and is handed back to the engine as
                    // a string.
                    playList.updateBlend(blendType, blendLevel + "", refresh);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 重置pip的blend，使其没有效果
     */
    private void resetPipBlend(String pipId, boolean refresh) {
        if (TextUtils.isEmpty(pipId))
            return;

        try {
            PlayList playList = editor.getJniStickerPlayList(pipId);
            if (playList != null) {
                // Blend type 0 at level 100 is the setting this method applies to neutralise the
                // sticker before removal.
                playList.updateBlend(0, "100", refresh);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新操作Clip
     */
    public void updateClip(MediaData element) {
        if (element == null) {
            return;
        }

        final QhVideoEditor videoEdit = editor;
        // Engine clips are keyed by an int, so the MediaData's string id is parsed first.
        int clipId = ClipEditor.parseIntOrDefault(element.getId());
        Clip clip = videoEdit.getClip(clipId);

        if (clip == null) {
            Logger2.e("mtest", "clip is null " + "EffectClipEditor update");
            return;
        }

        //刷新画面
        clip.update();
    }


    /**
     * 刷新画中画的playlist
     */
    private void updatePipPlaylist(String pip_id, String showName) {
        if (TextUtils.isEmpty(pip_id)) {
            return;
        }

        PlayList playList = editor.getJniStickerPlayList(pip_id);

        if (playList != null) {
            Logger2.debug("mtest", "pipUpadate  pipid: " + pip_id + "  effectName: " + showName);
            // Pushes the playlist's new clip, filter and blend settings to the engine once all of
            // them are set.
            playList.update();
        }
    }


    /**
     * 先更新当前clip，0.5s后再刷新全局
     */
    public void updateClipAndRefresh(MediaData element) {
        if (element == null) {
            return;
        }

        updateClip(element);


        // Posting to the main looper makes the refresh run on the UI thread whatever thread calls
        // this; each call posts its own task, so rapid calls queue several refreshes.
        new Handler(Looper.getMainLooper()).postDelayed(new ClipRefreshTask(this), 500);
    }


    /*
     * 删除filter
     */
    public void removeEffectFilter(MediaData element, FilterBean filterBean, boolean refresh) {
        if (mediaList.indexOf(element) == -1)
            return;

        if (filterBean == null) {
            return;
        }

        if (TextUtils.isEmpty(filterBean.name)) {
            return;
        }

        final QhVideoEditor videoEdit = editor;

        int clipId = ClipEditor.parseIntOrDefault(element.getId());
        Clip clip = videoEdit.getClip(clipId);

        if (clip == null) {
            return;
        }
        // -1 means the bean holds no engine id, so there is nothing to remove.
        int filterId = filterBean.getId();
        if (filterId == -1) {
            return;
        }

        Filter filter = clip.findFilterById(filterId);
        if (filter == null || filter.getId().isEmpty()) {
            return;
        }

        int jniFilterId = -1;
        jniFilterId = filterId;
        if (jniFilterId >= 0) {
            // The filter is flagged before removeFilter is called with the same id.
            filter.setRemoveFlag(true);
            clip.removeFilter(jniFilterId);
        }

        if (refresh) {
            //只刷新自己的
            clip.update();
        }

    }

    /**
     * 删除画中画
     */
    public void removePip(MediaData element, PipListBean pipBean, boolean refresh) {
        if (mediaList.indexOf(element) == -1)
            return;

        if (pipBean == null) {
            return;
        }

        final String pipId = pipBean.id;

        // Blend and align-filter lookups go through the sticker playlist and clip, so both must
        // run before deletePipVideo removes the playlist.
        resetPipBlend(pipId, false);

        removeFilterByName(pipBean.id, "movit.attachment_align");

        // Passes false, so no delayed global refresh is posted on this path whatever refresh was
        // given.
        deletePipVideo(pipId, false);

    }

    /**
     * 删除画中画
     */
    private void deletePipVideo(String attachmentId, boolean refresh) {
        if (TextUtils.isEmpty(attachmentId)) {
            return;
        }

        Clip pipClip = editor.getStickerClip(attachmentId);
        if (pipClip != null && !pipClip.getId().isEmpty()) {

            // The sticker clip's string id is parsed so it can be removed from its playlist by
            // number.
            int clipId = ClipEditor.parseIntOrDefault(pipClip.getId());
            if (clipId >= 0) {
                Logger2.debug("mtest", "deletePipVideo  playlistId: " + attachmentId);
                editor.getJniStickerPlayList(attachmentId)
                        .removeClip(clipId);
            }

            // Removes the now-empty sticker playlist from the editor after its clip.
            editor.removePlaylist(editor.getJniStickerPlayList(attachmentId));
            if (refresh) {
                //等0.5s后刷新全局
                new Handler(Looper.getMainLooper()).postDelayed(new PipRefreshTask(this), 500);
            }

        }
    }


    /**
     * 根据pipId和filterName 删除filter，使其不起作用
     */
    private void removeFilterByName(String pipId, String filterName) {
        if (TextUtils.isEmpty(pipId) || TextUtils.isEmpty(filterName))
            return;

        try {
            Clip pipClip = editor.getStickerClip(pipId);
            if (pipClip == null)
                return;

            // Looks the filter up by its type name rather than by a stored id, so it works even
            // when the bean's id is unset.
            Filter filter = pipClip.findFilter(filterName);
            if (filter == null || filter.getId().isEmpty())
                return;

            // Despite its name this holds the filter's parsed id, used to remove the filter from
            // the sticker clip.
            int clipId = ClipEditor.parseIntOrDefault(filter.getId());

            if (clipId >= 0) {
                filter.setRemoveFlag(true);
                pipClip.removeFilter(clipId);
            }

        } catch (Exception e) {
            // Any failure during lookup or removal is printed and swallowed, so removePip goes on
            // to delete the video.
            e.printStackTrace();
        }


    }


    /**
     * 添加或更新滤镜特效：createFilter()/findFilterById()->set()->setInAndOut()->update()
     */
    public void applyEffectFilter(MediaData element, QhEffectFilter effectProgress,
                                  FilterBean filterBean, boolean refresh, boolean haveNoFilter) {
        if (mediaList.indexOf(element) == -1) {
            return;
        }

        if (filterBean == null) {
            return;
        }

        if (TextUtils.isEmpty(filterBean.name)) {
            return;
        }

        final QhVideoEditor videoEdit = editor;

        int clipId = ClipEditor.parseIntOrDefault(element.getId());
        Clip clip = videoEdit.getClip(clipId);
        if (clip == null) {
            return;
        }

        Filter filter = null;
        boolean needCreateNewFilter = false;

        // haveNoFilter skips the lookup and always creates a new filter, even if the bean still
        // holds an id.
        if (haveNoFilter) {
            needCreateNewFilter = true;
        } else {
            if (!needCreateNewFilter) {
                // A stored id that parses to zero or below is treated as absent and leads to
                // creation.
                int filterId = ClipEditor.parseIntOrDefault(filterBean.id);

                //find
                if (filterId > 0) {
                    filter = clip.findFilterById(filterId);
                }

                if (filter == null) {
                    //Create filter
                    needCreateNewFilter = true;
                }
            }
        }

        if (needCreateNewFilter) {
            //准备创建
            filter = clip.createFilter(filterBean.name);
            // If the engine cannot create a filter of this name, nothing is set and the bean keeps
            // its old id.
            if (filter == null) {
                return;
            }
        }

        //执行参数的set
        if (filterBean.filterParasList != null && filterBean.filterParasList.size() > 0) {
            for (int i = 0; i < filterBean.filterParasList.size(); i++) {
                FilterParasBean fpb = filterBean.filterParasList.get(i);
                if (fpb != null && !TextUtils.isEmpty(fpb.name)) {
                    // Path-typed parameters are set only when the value names an existing file;
                    // every other type is set as given, even when empty.
                    if ("path".equals(fpb.type)) {
                        if (!TextUtils.isEmpty(fpb.value) &&
                                new File(fpb.value).exists()) {
                            filter.set(fpb.name, fpb.value);
                        }
                    } else {
                        filter.set(fpb.name, fpb.value);
                    }
                }
            }
        }


        long effectStartTime = effectProgress.beginTime;
        long effectEndTime = effectProgress.endTime;
        long elemInPoint = element.beginTime;
        //Jni层的滤镜出入点是基于video in开始的，而此处stratTime和EndTime都是基于时间轴
        int realInPoint = ConvertDataUtils.convertFrameIndex(effectStartTime - elemInPoint);
        // Timeline times are made relative to the clip start, e.g. element at 10000 ms with effect
        // 12000–15000 gives 2000–5000 ms before frame conversion.
        int realEndPoint = ConvertDataUtils.convertFrameIndex(effectEndTime - elemInPoint);
        //设置滤镜时间
        {
            // Subtracting 0 leaves the frames as they are; the clamp turns a reversed or empty
            // range into a 2-frame window.
            int[] inOut = clampInOutRange(realInPoint - 0, realEndPoint - 0);
            if (inOut[0] == -1 || inOut[1] == -1) {
                return;
            }
            filter.setInAndOut(inOut[0], inOut[1]);
        }

        //update filter id
        if (needCreateNewFilter) {
            //如果是新创建的，则多加一步操作，保存其id
            try {
                // If the engine id is not numeric the exception is dropped and the bean keeps its
                // old id, so the next call creates again.
                int filterId = Integer.valueOf(filter.getId());
                filterBean.id = "" + filterId;
            } catch (Exception e) {
            }
        }

        if (refresh) {
            // An existing filter is updated on its own, while a new filter needs its clip updated
            // to take effect.
            if (!needCreateNewFilter) {
                filter.update();
            } else {
                clip.update();
            }
        }
    }


    /**
     * 添加或更新画中画，返回是否新建了画中画
     */
    public boolean addOrUpdatePip(MediaData element, QhEffectFilter effectProgress, PipListBean pipListBean, boolean refresh) {
        if (mediaList.indexOf(element) == -1)
            return false;

        long effectStartTime = effectProgress.beginTime;
        long effectEndTime = effectProgress.endTime;
        // The binding id defaults to "" when there is no sticker.
        final String clipBindingId = effectProgress.effectSticker != null ?
                ((EffectSticker) effectProgress.effectSticker).getBindingId() : "";
        final String elemId = element.getId();
        if (pipListBean == null) {
            return false;
        }
        // These values are read after the null check above.
        final int elemBindListSize = element.get_bindingList().size();
        // Computed before the attachment checks below, so it reflects the id before addPipSticker
        // may replace it.
        final String pipId = String.valueOf(pipListBean.getId());

        EffectProjectBean.PipListBean.AttachmentAlignBean attachmentAlign = pipListBean.attachment_align;
        if (attachmentAlign == null) {
            return false;
        }

        if (attachmentAlign.attachment_path != null && attachmentAlign.attachment_path.size() > 0) {
            int previewWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
            int previewHeight = PlayerLayoutControler.getInstance().getSurfaceViewHeight();

            // A surface not yet laid out reports 0, so the output resolution stands in for the
            // preview size.
            if (previewWidth == 0 || previewHeight == 0) {
                //预览区(surfaceview)宽高为 0 时改用输出分辨率
                previewWidth = VideoSettingController.getInstance().getResolutionWidth();
                previewHeight = VideoSettingController.getInstance().getResolutionHeight();
            }
            // Both sources being zero would make the aspect ratio undefined, so the user is told
            // and nothing is added.
            if (previewWidth == 0 || previewHeight == 0) {
                ToastUtils.showShortToast("添加特效失败 获取编辑区大小为0");
                return false;
            }


            float aspectRatio = previewWidth * 1.0f / previewHeight;
            String attachmentPath = selectAttachmentPath(aspectRatio, attachmentAlign);

            if (!FileUtil.fileExists(attachmentPath))
                return false;

            pipListBean.beginTime = 0;
            pipListBean.endTime = effectProgress.endTime - effectProgress.beginTime;

            long realInPoint = effectProgress.beginTime - element.beginTime;
            //画中画拖动的起始时间  (以主视频为参照)
            if (effectProgress.effectSticker != null &&
                    effectProgress.effectSticker instanceof EffectSticker) {
                // Without an EffectSticker the effect start relative to the element is used, and a
                // debug toast is shown.
                realInPoint = ((EffectSticker) effectProgress.effectSticker).getStartTime();
            } else {
                Logger2.debug("mtest", "updateOrAddPip() effectSticker is null");
                ToastUtils.showShortToast("updateOrAddPip()  effectSticker is null");
            }

            // Passing false lets addPipSticker reuse an existing sticker playlist; its return
            // value tells the caller whether a new picture-in-picture was created.
            boolean res = addPipSticker(effectProgress.showName, realInPoint, pipListBean, attachmentPath, refresh, false );

            updateAttachmentAlignFilter(pipListBean.id, attachmentAlign, refresh);
            updatePipBlend(pipListBean, false);
            updatePipPlaylist(pipListBean.id, effectProgress.showName);
            return res;
        } else {
            return false;
        }
    }


    /**
     * Creates the sticker clip when forced or when no playlist exists for the bean's id, caches
     * the file duration needed for looping, then applies timing; returns true only when a new clip
     * was added.
     */
    private boolean addPipSticker(String attachmentId, long startTime, EffectProjectBean.PipListBean pipListBean,
                                  String attachmentPath, boolean refresh, boolean setInOutWithoutAnimOrTransForm) {
        if (pipListBean == null) {
            return false;
        }

        //为画中画创建PlayList
        boolean pipnotready = false;
        // The flag only forces creation here; applyPipTiming below is always called with false.
        boolean needCreateNewPip = (setInOutWithoutAnimOrTransForm || editor.getJniStickerPlayList(pipListBean.id) == null);

        if (needCreateNewPip) {
            Clip attachmentClip = editor.addPIPStickerToPlayList(attachmentPath, false, refresh);

            if (attachmentClip != null)
                pipListBean.id = attachmentClip.getId();
            editor.getJniStickerPlayList(pipListBean.id);
            pipnotready = true;
        }

        //设置循环
        boolean fileDurationOk = false;
        if (pipListBean.loop) {
            if (pipListBean.orgDuration <= 0) {
                // The original duration is read only for video files, then stored in the bean so
                // later calls skip the media probe.
                if (!TextUtils.isEmpty(attachmentPath) && FileUtil.getFileTypeEnum(attachmentPath) == FileUtil.FileTypeEnum.VIDEO) {
                    long duration = FileUtil.getMediaInfo(attachmentPath).duration;
                    pipListBean.orgDuration = duration;

                    fileDurationOk = true;
                }
            } else {
                // A positive orgDuration already in the bean counts as a valid loop length.
                fileDurationOk = true;
            }
        }

        //设置出入点和位置
        applyPipTiming(attachmentId, startTime, pipListBean, fileDurationOk, false);

        // True means a new sticker clip was added during this call.
        return pipnotready;
    }


    /**
     * 出入点矫正
     */
    public static int[] clampInOutRange(int in, int out) {
        //确认 in out
        int[] inOut = new int[]{in, out};
        int inframe = in;
        int outframe = out;

        // Only -1 is lifted to 0 here; lower values are handled by the second pass.
        if (inframe > -2 && inframe < 0) {
            inframe = 0;
        }
        // A missing or reversed out point becomes in+2, e.g. (5, 3) gives (5, 7).
        if (outframe <= 0 || outframe - inframe <= 0) {
            // frame默认超出1帧
            outframe = inframe + 2;
        }

        inOut[0] = inframe;
        inOut[1] = outframe;


        //极端情况再做矫正
        if (inframe < 0 || outframe <= 0 || outframe - inframe <= 0) {
            Logger2.e("mtest", "特效设置filter失败，in out 有错 " + "in: " + inframe + " out: " + outframe);
            if (inframe < 0) {
                inframe = 0;
            }

            if (outframe <= inframe) {
                outframe = inframe + 2;
            }

            inOut = new int[]{inframe, outframe};
        }
        return inOut;
    }


    /**
     * 根据比例选择最接近的附件路径
     */
    private String selectAttachmentPath(float aspect, EffectProjectBean.PipListBean.AttachmentAlignBean attachmentAlignBean) {
        if (attachmentAlignBean == null) {
            return "";
        }
        if (attachmentAlignBean.attachment_path != null && attachmentAlignBean.attachment_path.size() > 0) {
            //根据比例查找出最近似的 resID
            ArrayList<Float> aspectRatios = new ArrayList<>();
            for (EffectProjectBean.PipListBean.AttachmentAlignBean.AttachmentPathBean attachmentPathBean : attachmentAlignBean.attachment_path) {
                // NaN marks entries with no data, no "w:h" type, or non-numeric parts, while
                // keeping list positions aligned.
                float ratio = Float.NaN;
                if (attachmentPathBean != null && !TextUtils.isEmpty(attachmentPathBean.data)
                        && !TextUtils.isEmpty(attachmentPathBean.type)
                        && attachmentPathBean.type.contains(":")) {
                    String[] split = attachmentPathBean.type.split(":");
                    if (split.length == 2) {
                        try {
                            // A type of "9:16" gives 0.5625; a zero denominator yields an infinite
                            // ratio, which never wins.
                            ratio = Integer.valueOf(split[0]) * 1.0f / Integer.valueOf(split[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                aspectRatios.add(ratio);
            }
            // Skipped entries hold NaN and never match, so the index always matches attachment_path.
            int nearestIndex = findClosestAspectIndex(aspect, aspectRatios);
            // No usable ratio (or a non-positive preview aspect) yields "", which the callers
            // reject through FileUtil.fileExists.
            if (nearestIndex == -1) {
                return "";
            }

            return attachmentAlignBean.attachment_path.get(nearestIndex)
                    .data;
        }

        return "";
    }

    /**
     * 寻找最近似的比例，返回对应的下标
     */
    private int findClosestAspectIndex(float originAspect, ArrayList<Float> aspectList) {
        int findedIndex = -1;
        // A zero or negative preview aspect cannot be matched, so -1 is returned.
        if (originAspect <= 0) {
            return findedIndex;
        }

        if (aspectList != null && aspectList.size() > 0) {
            // Ratios more than 10000 away from the target are never chosen.
            float nearestDiff = 10000.0f;
            for (int i = 0; i < aspectList.size(); i++) {
                Float aspect = aspectList.get(i);
                float curDiff = Math.abs(originAspect - aspect);
                // Strict less-than keeps the first of equally close ratios, e.g. target 1.778
                // against [0.5625, 1.778, 1.0] picks index 1.
                if (curDiff < nearestDiff) {
                    nearestDiff = curDiff;
                    findedIndex = i;
                }
            }
        }
        return findedIndex;
    }

}
