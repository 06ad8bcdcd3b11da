/*
 * Mirrors the app's editing data (main clips, picture-in-picture clips, audio, ASS subtitles,
 * watermark, title and trailer credits, stickers) into engine multitracks for a preview engine, a
 * compose engine and two thumbnail engines. The create*Track methods must run first, because every
 * rebuild method reads those engines and tracks without creating them. Each setter registers this
 * object as the group's PropertyNotifier, and onNotifyPropertyChanged stops the engines, resets
 * them and rebuilds the preview and thumbnail tracks from fresh copies of the groups. The finer
 * callbacks, such as updateVideoType and updatePipAnima, patch single filters or transitions on
 * the preview track in place. The compose engine is filled only when outside callers invoke the
 * *Compose and *ForCompose methods.
 */
package com.qihoo.vue.internal.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.qmeengine.core.clip;
import com.qihoo.qmeengine.core.dimension;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.filter;
import com.qihoo.qmeengine.core.layer;
import com.qihoo.qmeengine.core.multitrack;
import com.qihoo.qmeengine.core.track;
import com.qihoo.qmeengine.core.transition;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.qmev3.util.Checks;
import com.qihoo.qmev3.util.Pair;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhAudio;
import com.qihoo.vue.configs.QhClip;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhEnhancement;
import com.qihoo.vue.configs.QhFilter;
import com.qihoo.vue.configs.QhMovieCredit;
import com.qihoo.vue.configs.QhSticker;
import com.qihoo.vue.configs.QhStickerGroup;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhVideo;
import com.qihoo.vue.configs.QhVideoSettings;
import com.qihoo.vue.configs.QhWatermark;
import com.qihoo.vue.internal.utils.ConvertDataUtils;
import com.qihoo.vue.internal.utils.ObjectUtil;
import com.qihoo.vue.utils.QETaskController;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single notification target for every data group handed to its setters. Callbacks in
 * callbackList are told when playback should stop and when the tracks have been rebuilt.
 */
public class ConfigsManager implements PropertyNotifier {

    /**
     * Both timeline switches return true, so every thumbnail and waveform guard below passes. The
     * thumbnail engines must therefore exist before any notification arrives.
     */
    public static boolean timelineShowThumbnails() {
        return true;
    }

    public static boolean timelineShowWaveforms() {
        return true;
    }

    private static final Object OBJ = new Object();
    private static String TAG = "ConfigsManager";
    /**
     * Hook that addRecorderSubtitles calls for each non-pixelation clip just before it reads that
     * clip's recorder subtitles, so the hook can fill them in first.
     */
    public interface DataService {
        void buildRecorderSubtitles(QhClip qhclip);
    }

    // 为了尽可能和qhclip关联
    private DataService data_service_ = null;

    // engine
    engine mPreviewEngine;
    private engine mComposeEngine;
    private engine mThumbEngine = null;
    private engine mPIPThumbEngine = null;
    // media track
    private track mPreviewMediaTrack;
    /**
     * The compose multitrack keeps its media track at index 0. The removal loops that stop at
     * index 1 rely on this to leave it in place.
     */
    private track mComposeMediaTrack;
    private track mComposePictureTrack;      // separate track for picture media
    // audio track
    private track mComposeAudioTrack;
    /**
     * Preview multitrack: the media track sits at index 0, and the PIP, audio, ASS and watermark
     * tracks are added after it by the rebuild methods.
     */
    private multitrack mPreviewMultiTrack;
    private multitrack mComposeMultiTrack;
    private track mThumbnailMediaTrack;
    private track mPIPThumbnailMediaTrack;

    // 给前面播放用的
    QhClipGroup mVideoGroup;
    QhClipGroup mPIPVideoGroup;
    private QhClipGroup mAudioGroup;
    private Group<QhAss> mAssSubtitleGroup;
    private QhWatermark mWatermark;
    private QhMovieCredit mMovieTitle;
    private QhMovieCredit mMovieTrailer;
    private QhStickerGroup mStickerGroup;
    /**
     * Holds one level per enhancement. The constructor seeds six entries with 50, and any other
     * key reads back as 0 from getEnhancement.
     */
    private Map<QhEnhancement, Float> mEnhancementMap = new HashMap<QhEnhancement, Float>();
    private QhFilter mFilter = QhFilter.Normal;
    /**
     * Speed window in milliseconds plus tempo values kept by setSpeed. They are only stored and
     * read back here; no track uses them.
     */
    private long mSpeedBeginTimeInMs = 0L;
    private long mSpeedEndTimeInMs = 0L;
    private int mSpeedTempo = 100;
    private int mSpeedTempoRatio = 100;
    /**
     * Layer index on the media track that holds pixelation overlays, used for preview through
     * getLayerForPreview. addPIPVideoForCompose uses the same index 2 as a literal.
     */
    private int INDEX_PIXELATION = 2;
    private int INDEX_STICKER = 1;
    private long curtime;
    /**
     * Guarded by synchronizing on the list itself, both when it is changed and when callbacks are
     * iterated.
     */
    List<ConfigsCallback> callbackList = new ArrayList<ConfigsCallback>();
    private ConfigsCallback mCallback;
    private QhVideoSettings mSettings;

    public void setDataService(DataService qhv) {
        data_service_ = qhv;
    }

    /**
     * The callback passed here is stored in mCallback only and is not added to callbackList. Only
     * callbacks registered through addCallback receive the notifications sent below.
     */
    public ConfigsManager(ConfigsCallback cb)
    {
        Map<QhEnhancement, Float> map = mEnhancementMap;
        Float init_value = 50.f;
        map.put(QhEnhancement.Brightness, init_value);
        map.put(QhEnhancement.Contrast, init_value);
        map.put(QhEnhancement.Saturation, init_value);
        map.put(QhEnhancement.Sharpness, init_value);
        map.put(QhEnhancement.Vignetting, init_value);
        map.put(QhEnhancement.ColorTemperature, init_value);

        mCallback = cb;
    }

    public ConfigsManager()
    {
        this(null);
    }

    public void setSettings(QhVideoSettings settings) {
        mSettings = settings;
    }

    /**
     * ArrayList allows duplicates, so adding the same callback twice makes it fire twice per
     * event, and one removeCalback call drops only one copy.
     */
    public void addCallback(ConfigsCallback callback)
    {
        synchronized (callbackList)
        {
            callbackList.add(callback);
        }
    }

    /**
     * Blocks while a notification loop holds the list lock. It therefore cannot change the list in
     * the middle of an iteration started from another thread.
     */
    public void removeCalback(ConfigsCallback callback)
    {
        synchronized (callbackList)
        {
            callbackList.remove(callback);
        }
    }

    /**
     * Places the media track first in the preview multitrack. Later rebuilds walk the multitrack
     * from the end down to index 1, which keeps this track.
     */
    public void createPreviewMultiTrack(engine preview_engine) {
        mPreviewEngine = preview_engine;

        mPreviewMultiTrack = mPreviewEngine.create_multitrack();
        mPreviewMediaTrack = mPreviewEngine.create_track(1);
        mPreviewMultiTrack.add(mPreviewMediaTrack);
    }

    /**
     * Scans the preview media track and, at the first transition found, rebuilds the whole track
     * with addMedias, which adds clips only. The result is a track with no transitions; if none
     * exists, nothing changes.
     */
    public void clearTransition() {
        for (int i = 0; i < mPreviewMediaTrack.count(); ++i) {
            if (mPreviewMediaTrack.at(i).is_transition()) {
                addMedias();
                break;
            }
        }
    }

    /**
     * Rebuilds the compose multitrack's ASS track. It copies the subtitle group, removes any track
     * whose uri equals "ass" regardless of case, and adds one freshly converted track. If the
     * subtitle group is null or empty, it returns before removing the old track.
     */
    public void addAssSubtitlesCompose()
    {
        if (mAssSubtitleGroup == null || mAssSubtitleGroup.size() <= 0)
            return;

        Group<QhAss> ass_group = new Group<>();
        for (int i = 0; i < mAssSubtitleGroup.size(); i++)
        {
            ass_group.append(mAssSubtitleGroup.get(i));
        }

        // Walks backwards so that removing index i does not shift tracks not yet visited. Stopping
        // above 0 keeps the media track.
        for (int i = mComposeMultiTrack.count() - 1; i > 0; --i)
        {
            track t = track.dyn_cast(mComposeMultiTrack.at(i));
            String uri = t.uri();
            if (uri.compareToIgnoreCase("ass") == 0)
            {
                t.clear();
                mComposeMultiTrack.remove(i);
            }
        }

        // The subtitle track spans the main group's duration including transition overlap, so
        // mVideoGroup must be set before this call.
        track t = ConvertDataUtils.convertAssToTrack(mComposeEngine, ass_group, mVideoGroup.getDurationWithTransition());

        if (t != null)
        {
            mComposeMultiTrack.add(t);
        }
    }

    /**
     * Inserts the main-clip transitions into the compose media track, then applies each PIP clip's
     * blend settings on the compose multitrack. Call it after addMediaForCompose so that the clips
     * it indexes already exist.
     */
    public void addTransitionCompose() {
        if (mVideoGroup == null) {
            return;
        }

        this.updateTransitionImpl(mComposeEngine, mComposeMediaTrack);
        this.updatePIPLayerCombine(mComposeEngine, mComposeMultiTrack);
    }

    /**
     * Walks mVideoGroup in order and computes each clip's slot on track t. A title clip occupies
     * slot 0, and each inserted transition takes one more slot. For example, with a title and
     * clips A, B, C where only B has a transition, B's transition goes to slot 2, and the track
     * becomes title, A, transition, B, C.
     */
    private void updateTransitionImpl(engine e, track t) {
        int index = isExistMovieTitle() ? 1 : 0;
        for (int i = 0; i < mVideoGroup.size(); ++i) {
            QhVideo video = (QhVideo)mVideoGroup.get(i);
            if (video.getStartTransition() != QhTransition.qh_transtion_end) {
                if (video.getFrameTransition() > 0) {
                    transition transition = e.create_transition(video.getFrameTransition(), "movit.qh");
                    // A negative result means the engine refused the insert. The offset then stays
                    // unchanged, so later clips keep their true slots.
                    if (t.insert_transition(i + index, transition) >= 0) {
                        // The transition enum's ordinal is passed as the engine's blend_model
                        // value. Reordering QhTransition would change which blend each saved clip
                        // gets.
                        int blend_mode = video.getStartTransition().ordinal();
                        transition.video().set_int("blend_model", blend_mode);
                        index++;
                        // The new transition overlaps both neighbouring clips, so their ken-burns
                        // offsets must be recomputed.
                        updateKenBurns(transition);

                        e.set_decodec_cache_count(-1);
                    }
                }
            }
        }
    }

    /**
     * Preview version of addTransitionCompose. It assumes addMedias has just rebuilt the media
     * track without transitions, since it does not remove any that are already there.
     */
    public void updateTransition() {
        if (mVideoGroup == null) {
            return;
        }

        this.updateTransitionImpl(mPreviewEngine, mPreviewMediaTrack);
        this.updatePIPLayerCombine(mPreviewEngine, mPreviewMultiTrack);
    }

    /**
     * For every PIP clip that already has an element on engine e, finds that element's parent
     * track in the multitrack. It then writes the clip's layer-combine ordinal and intensity onto
     * that track's transition. Clips with no element, an index outside the multitrack, or a
     * non-track parent are skipped, and mPIPVideoGroup must be non-null.
     */
    private void updatePIPLayerCombine(engine e, multitrack multitrack) {
        for (int iSinkPipVideo = 0; iSinkPipVideo < mPIPVideoGroup.size(); iSinkPipVideo++) {
            final QhVideo qhv_pip_video = (QhVideo) mPIPVideoGroup.get(iSinkPipVideo);
            element sink_pip_video = ConvertDataUtils.getElement(e, qhv_pip_video);
            if (sink_pip_video == null) {
                continue;
            }
            int index = sink_pip_video.parent().index();
            // With one track or fewer, only the main media track is present, so no PIP track can
            // exist.
            if (multitrack.count() <= 1 || index < 0 || index >= multitrack.count()) {
                continue;
            }
            if (track.dyn_cast(multitrack.at(index)) == null) {
                continue;
            }

            transition pip_transition = track.dyn_cast(multitrack.at(index)).transition();
            if (pip_transition != null && pip_transition.is_transition() && pip_transition.video() != null) {
                int blend_mode = qhv_pip_video.getLayerCombine().ordinal();
                pip_transition.video().set_int("blend_model", blend_mode);
                pip_transition.video().set_int("intensity", qhv_pip_video.getLayerIntensity());
            }
        }
    }

    /**
     * Fixes the compose layout as media track at 0, picture track at 1 and audio track at 2. Each
     * is kept in a field so that destory can delete it.
     */
    public void createComposeMultiTrack(engine compose_engine) {
        mComposeEngine = compose_engine;

        mComposeMultiTrack = mComposeEngine.create_multitrack();
        mComposeMediaTrack = mComposeEngine.create_track(1);
        mComposeMultiTrack.add(mComposeMediaTrack);
        // early add picture track
        mComposePictureTrack = mComposeEngine.create_track(1);
        mComposeMultiTrack.add(mComposePictureTrack);

        mComposeAudioTrack = mComposeEngine.create_track(2);
        mComposeMultiTrack.add(mComposeAudioTrack);
    }

    /**
     * The track is not placed in a multitrack. Callers fetch it through getThumbnailMediaTrack and
     * hand it to the thumbnail engine themselves.
     */
    public void createThumbnailTrack(engine thumb_engine) {
        if (!timelineShowThumbnails()) return;

        mThumbEngine = thumb_engine;
        mThumbnailMediaTrack = mThumbEngine.create_track(1);
    }

    public void createPIPThumbnailTrack(engine thumb_engine)
    {
        if (!timelineShowThumbnails()) return;

        mPIPThumbEngine = thumb_engine;
        mPIPThumbnailMediaTrack = mPIPThumbEngine.create_track(1);
    }
    
    /**
     * Detaches the previous group before attaching the new one, so only the current group reports
     * changes. The argument must be non-null. A sticker-group notification reaches
     * onNotifyPropertyChanged but only resets the engines and fires onVideoUpdated.
     */
    public void setStickers(QhStickerGroup stickerGroup) {
        if (mStickerGroup != null)
        {
            mStickerGroup.setNotifyProperty(null); // 删掉原来的Group，以节省的相关需要
        }
        mStickerGroup = stickerGroup;
        mStickerGroup.setNotifyProperty(this);
    }
    
    /**
     * Only swaps the group and its notifier. Tracks are rebuilt on the next notification, not
     * here.
     */
    public void setVideo(QhClipGroup videoGroup)
    {
        if (mVideoGroup != null)
        {
            mVideoGroup.setNotifyProperty(null); // 删掉原来的Group，以节省的相关需要
        }
        mVideoGroup = videoGroup;
        mVideoGroup.setNotifyProperty(this);
    }
    
    /**
     * Full preview rebuild in dependency order: media first, because PIP pixelation writes to a
     * layer of the media track, then PIP, audio, watermark and ASS. Thumbnails and transitions are
     * not refreshed here.
     */
    private void notifyMultitrack()
    {
        addMedias();
        addPIPVideos();
        addAudios();
        addWatermark("notifyMultitrack");
        addAssSubtitles();
    }

    public multitrack getPreviewMultitrack()
    {
        return mPreviewMultiTrack;
    }

    public multitrack getComposeMultiTrack() {
        return mComposeMultiTrack;
    }

    public track getThumbnailMediaTrack()
    {
        return mThumbnailMediaTrack;
    }

    public track getPIPThumbnailMediaTrack()
    {
        return mPIPThumbnailMediaTrack;
    }

    private boolean isExistMovieTitle()
    {
        return mMovieTitle != null && mMovieTitle.getClip() != null
                && mMovieTitle.getClip().exists();
    }

    /**
     * Builds the media list for a track from copies of the main clips. An existing title is
     * inserted at index 0 and an existing trailer is appended, so the title ends up first and the
     * trailer last.
     */
    private QhClipGroup addClipToGroup()
    {
        QhClipGroup videoGroup = new QhClipGroup();
        if(mVideoGroup!=null) {
            for (int i = 0; i < mVideoGroup.size(); i++) {
                videoGroup.append(new QhVideo((QhVideo) mVideoGroup.get(i)));
            }
        }

        if(isExistMovieTitle())
        {
            QhVideo movieTitle = ((QhVideo) mMovieTitle.getClip());
            if(movieTitle.isPicture())
            {
                // For a still-image title, the range is set to QhElement.FPS frames converted to
                // milliseconds. It is written onto the credit's own clip before the copy is made,
                // so mMovieTitle keeps that range.
                movieTitle.setRange(0, (int)QhElement.frame_to_ms((int)QhElement.FPS, QhElement.FPS));
            }
            videoGroup.insert(0, new QhVideo(movieTitle));
        }
        if (mMovieTrailer != null && mMovieTrailer.getClip() != null && mMovieTrailer.getClip().exists()) {
            QhVideo movieTrailer = ((QhVideo) mMovieTrailer.getClip());
            if(movieTrailer.isPicture()) {
                movieTrailer.setRange(0, (int) QhElement.frame_to_ms((int) QhElement.FPS, QhElement.FPS));
            }
            // The trailer is appended after the main clips.
            videoGroup.append(new QhVideo(movieTrailer));
        }

        return videoGroup;
    }

    /**
     * Releases every element on the preview media track, then clears it and refills it with one
     * converted clip per entry of addClipToGroup. The order is title, main clips, trailer. No
     * transitions are added, so updateTransition must follow if they are wanted.
     */
    private void addMedias()
    {
        Logger2.debug("Robin","mlt addMedias=================================");
        QhClipGroup videoGroup = addClipToGroup();
        for(int i=0;i< mPreviewMediaTrack.count();++i)
        {
            mPreviewMediaTrack.at(i).delete();
        }
        mPreviewMediaTrack.clear();
        for(int i = 0; i < videoGroup.size(); i++)
        {
            QhClip qhclip = videoGroup.get(i);

            clip clip = ConvertDataUtils.converQhClipToClip(mPreviewEngine, qhclip);
            if (qhclip instanceof QhVideo) {
                QhVideo qhvideo = (QhVideo) qhclip;

                qhvideo.isExistTransition();
            }
            mPreviewMediaTrack.add(clip);
        }
    }

    /**
     * Resets and empties the models of the preview engine and both thumbnail engines. Unlike
     * insureAllEnginesStopped, it does not null-check the thumbnail engines, so both
     * create*ThumbnailTrack calls must have run.
     */
    public void clearPreviewEngines(String reason) {
        mPreviewEngine.reset ( true ) ;
        mPreviewEngine.model ().clear () ;

        mThumbEngine.reset ( true ) ;
        mThumbEngine.model ().clear () ;

        mPIPThumbEngine.reset ( true ) ;
        mPIPThumbEngine.model ().clear () ;
    }

    /**
     * Stop followed by join waits until each engine has really halted. The thumbnail engines are
     * skipped when they were never created, and the compose engine is not touched.
     */
    public void insureAllEnginesStopped(String reason) {
        mPreviewEngine.stop () ;
        mPreviewEngine.join () ;

        if (mThumbEngine != null) {
            mThumbEngine.stop();
            mThumbEngine.join();
        }

        if (mPIPThumbEngine != null) {
            mPIPThumbEngine.stop();
            mPIPThumbEngine.join();
        }
    }

    /**
     * Throws on the first engine whose playlist still runs, checking preview first and then the
     * two thumbnail engines.
     */
    public void checkAllEnginesStopped() {
        if (!mPreviewEngine.playlist().stopped())
            throw new RuntimeException("PreviewEngine is running!!!");

        if (mThumbEngine != null && !mThumbEngine.playlist().stopped())
            throw new RuntimeException("ThumbEngine is running!!!");

        if (mPIPThumbEngine != null && !mPIPThumbEngine.playlist().stopped())
            throw new RuntimeException("PIPThumbEngine is running!!!");
    }

    /**
     * Rebuilds the compose media track from the same title, clips and trailer layout as the
     * preview. It returns that copied group so callers such as addRecorderSubtitles can place
     * items against identical positions.
     */
    public QhClipGroup addMediaForCompose() {
        QhClipGroup videoGroup = addClipToGroup();

        for(int i=0;i<mComposeMediaTrack.count();++i)
        {
            mComposeMediaTrack.at(i).delete();
        }
        mComposeMediaTrack.clear();


        for(int i = 0; i < videoGroup.size(); i++)
        {
            // qhvideo -> clip
            QhClip qhclip = videoGroup.get(i);


            clip clip = ConvertDataUtils.converQhClipToClip(mComposeEngine, qhclip);
            if (qhclip instanceof QhVideo) {
                QhVideo qhvideo = (QhVideo) qhclip;

                qhvideo.isExistTransition();
            }
            mComposeMediaTrack.add(clip);
        }


        // Title stickers become filters on the first compose clip. Only stickers with a known type
        // and a non-empty position are used. The clip is then made read-only so that later edits
        // leave it alone.
        if(!mComposeMediaTrack.empty())
        {
            // attach the title stickers to the first clip on the compose track
            clip c = clip.dyn_cast(mComposeMediaTrack.at(0));
            if (c != null) {
                if (mMovieTitle != null && mMovieTitle.getClip() != null) {
                    for (int mt = 0; mt < mMovieTitle.size(); mt++) {
                        final QhSticker mt_sticker = mMovieTitle.get(mt);
                        if (mt_sticker.getType() != QhSticker.Type.Unknown && mt_sticker.getPosition()!=null &&!mt_sticker.getPosition().isEmpty()) {
                            c.add(ConvertDataUtils.convertQhStickerToFilter(mComposeEngine, mt_sticker));
                        }
                    }
                    c.set_readonly(true);
                }
            }
        }

        // Trailer stickers are attached as filters to the last compose clip under the same type
        // and position test. That clip stays writable.
        if(!mComposeMediaTrack.empty())
        {
            // attach the trailer stickers to the last clip on the compose track
            int lastIndex = mComposeMediaTrack.count() - 1;
            clip c = clip.dyn_cast(mComposeMediaTrack.at(lastIndex));
            if (c != null) {
                if (mMovieTrailer != null && mMovieTrailer.getClip() != null) {
                    for (int mt = 0; mt < mMovieTrailer.size(); mt++) {
                        final QhSticker mt_sticker = mMovieTrailer.get(mt);
                        if (mt_sticker.getType() != QhSticker.Type.Unknown && mt_sticker.getPosition() != null && !mt_sticker.getPosition().isEmpty()) {
                            if (mt_sticker.getType() != QhSticker.Type.Unknown) {
                                c.add(ConvertDataUtils.convertQhStickerToFilter(mComposeEngine, mt_sticker));
                            }
                        }
                    }
                }
            }
        }

        return videoGroup;
    }

    /**
     * Builds a compose clip that shows a sticker image over the span of qhclip. The sticker's
     * begin and end in milliseconds are turned into frames, and the length is capped by the host
     * clip's play duration. The clip is placed at the host's playlist position plus the begin
     * frame, and a movit.transform filter scales it and pins it near the bottom. It returns null
     * if the sticker has no resource or its bitmap cannot be decoded.
     */
    protected element stickerToClip(QhClipGroup videoGroup, QhClip qhclip, QhSticker qhsticker) {
        clip c = mComposeEngine.create_clip();
        if (c == null) {
            return null;
        }

        if (TextUtils.isEmpty((CharSequence)qhsticker.getResource())) {
            return null;
        }

        c.set_uri(qhsticker.getResource());

        int beginInMs = (int) qhsticker.getBeginPlayback();
        int endInMs = (int) qhsticker.getEndPlayback();
        int start = (int)QhElement.ms_to_frame((long)beginInMs, QhElement.FPS);
        int length = (int)QhElement.ms_to_frame((long)endInMs, QhElement.FPS);

        double dstFPS = QhElement.speed_to_fps(1.0, QhElement.FPS);
        int srcFrame = start;
        int dstFrame = (int)QhElement.frame_to_frame((long)srcFrame, QhElement.FPS, dstFPS);
        int srcFrame2 = length;
        int dstFrame2 = (int)QhElement.frame_to_frame((long)srcFrame2, QhElement.FPS, dstFPS);
        // Equal begin and end frames still produce a visible clip. For example, frames 5 and 5
        // become 5 and 6, giving duration 2.
        if (dstFrame2 == dstFrame) {
            dstFrame2 += 1;
        }
        int duration = Math.min(dstFrame2 - dstFrame + 1, (int)QhElement.ms_to_frame(qhclip.playDuration(), QhElement.FPS));
        c.set_in_and_out(0, duration - 1);
        int position = ConvertDataUtils.getPlaylistPosition(videoGroup, qhclip);
        c.set_playlist_position(position + dstFrame);
        filter f = mComposeEngine.create_filter("movit.transform");
        if (f != null && f.valid()) {
            Bitmap bitmap = BitmapFactory.decodeFile(qhsticker.getResource());
            if (bitmap == null) {
                return null;
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            RectF mRect = qhsticker.getPosition();

            // The sticker rect is not used as an ordinary rectangle here. right acts as the
            // reference width for scaling, and bottom as the fraction of frame height between the
            // frame's bottom and the sticker's bottom edge.
            float scale_height = mRect.bottom;
            float scale_width = mRect.right;

            com.qihoo.qmeengine.core.dimension dim = mComposeEngine.profile().resolution();
            float cx = dim.getCx();
            float cy = dim.getCy();

            // Worked example with a 1280×720 output, a 640×80 bitmap, right=640 and bottom=0.1.
            // The ratio is 2, giving a 1280×160 image at left 0 and top 720−72−160=488. Its centre
            // of (640,568) yields offsets of 50% and about 78.9%, and factor=100%.
            float ration = cx / scale_width;
            int desWidth = (int)((float)width * ration);
            int desHeight = (int)((float)height * ration);
            float left = (cx - (float)desWidth) / 2.0f;
            float top = cy - scale_height * cy - (float)desHeight;
            RectF rect = new RectF(left, top, left + (float)desWidth, top + (float)desHeight);
            double offsetX = rect.centerX() / cx;
            double offsetY = rect.centerY() / cy;

            offsetX =QhElement.doubleValue(offsetX * 100.0 );
            offsetY =QhElement.doubleValue(offsetY * 100.0 );

            // factor uses the bitmap width over right, not desWidth over cx, so it follows the
            // same ratio as above, expressed as a percentage.
            double factor = (float)width / scale_width * 100.0;
            factor = QhElement.doubleValue(factor);

            StringBuilder sb = new StringBuilder();
            // The filter value takes the form offsetX%/offsetY%:factor%xfactor%, centre first and
            // then scale.
            sb.append(offsetX).append("%").append("/")
                    .append(offsetY).append("%").append(":")
                    .append(factor).append("%")
                    .append("x")
                    .append(factor).append("%");

            String transform_rect = sb.toString();
            f.set("transform_rect", transform_rect);
            c.add(f);
        }
        return c;
    }

    /**
     * Adds one new compose track holding a clip for each recorder-subtitle sticker of each
     * non-pixelation clip. videoGroup should be the group returned by addMediaForCompose, because
     * stickerToClip derives positions from it. The track is added even when no sticker produces a
     * clip.
     */
    public void addRecorderSubtitles(QhClipGroup videoGroup) {
        int N = videoGroup.size();
        if (N == 0) {
            return;
        }

        track t = mComposeEngine.create_track();
        if (t == null) {
            return;
        }

        mComposeMultiTrack.add(t);

        for (int iClip = 0; iClip < N; iClip++) {
            QhClip qhclip = videoGroup.get(iClip);
            if (qhclip.isPixelation())
                continue;

            if (data_service_ != null)
                data_service_.buildRecorderSubtitles(qhclip);

            final List<QhSticker> stickers = qhclip.getRecorderSubtitles();
            int M = stickers.size();
            for (int i = 0; i < M; ++i) {
                QhSticker qhsticker = stickers.get(i);
                if (TextUtils.isEmpty(qhsticker.getResource())) {
                    continue;
                }
                element e = stickerToClip(videoGroup, qhclip, qhsticker);
                if (e == null) {
                    continue;
                }
                t.add(e);
            }
        }
    }

    /**
     * Rebuilds the thumbnail track with one clip per distinct source file of the main group. File
     * paths are compared without regard to case, and the first occurrence wins. Pixelation clips
     * are left out, and a null mVideoGroup yields an empty track.
     */
    public void addMediaForThumbnail()
    {
        if (!timelineShowThumbnails()) return;

        QhClipGroup videoGroup = new QhClipGroup();
        if(mVideoGroup !=null) {
            for (int m = 0; m < mVideoGroup.size(); m++) {
                if (m < mVideoGroup.size()) {
                    final QhVideo mt_video = new QhVideo((QhVideo) mVideoGroup.get(m));

                    boolean bExist = false;
                    for (int n = 0; n < videoGroup.size(); n++) {
                        QhVideo nt_clip = new QhVideo((QhVideo) videoGroup.get(n));
                        if (nt_clip.getFilePath().equalsIgnoreCase(mt_video.getFilePath())) {
                            bExist = true;
                            break;
                        }
                    }
                    if (!bExist) {
                        videoGroup.append(mt_video);
                    }
                }
            }
        }

        for(int i=0;i<mThumbnailMediaTrack.count();++i)
        {
            mThumbnailMediaTrack.at(i).delete();
        }
        mThumbnailMediaTrack.clear();
        for(int i = 0; i < videoGroup.size(); i++)
        {
            final QhVideo mt_video = (QhVideo) videoGroup.get(i);
            //跳过马赛克
            if (mt_video.isPixelation())
            {
                continue;
            }

            QhClip qhclip = videoGroup.get(i);
            clip clip = ConvertDataUtils.converQhClipToClip2(mThumbEngine, qhclip);
            mThumbnailMediaTrack.add(clip);
        }
    }

    /**
     * PIP version of addMediaForThumbnail. It drops pixelation clips before de-duplicating and
     * compares paths with TextUtils.equals, which is case-sensitive and accepts nulls.
     */
    public void addPIPMediaForPIPThumbnail()
    {
        if (!timelineShowThumbnails()) return;

        QhClipGroup pipGroup = new QhClipGroup();
        if(mPIPVideoGroup !=null) {
            for (int m = 0; m < mPIPVideoGroup.size(); m++) {

                final QhVideo mt_video = new QhVideo((QhVideo) mPIPVideoGroup.get(m));

                //跳过马赛克
                if (mt_video.isPixelation())
                {
                    continue;
                }

                boolean bExist = false;
                for (int n = 0; n < pipGroup.size(); n++) {
                    QhVideo nt_clip = new QhVideo((QhVideo) pipGroup.get(n));
                    if (TextUtils.equals(nt_clip.getFilePath(), mt_video.getFilePath())) {
                        bExist = true;
                        break;
                    }
                }
                if (!bExist) {
                    pipGroup.append(mt_video);
                }
            }
        }

        for(int i=0;i<mPIPThumbnailMediaTrack.count();++i)
        {
            mPIPThumbnailMediaTrack.at(i).delete();
        }
        mPIPThumbnailMediaTrack.clear();
        for(int i = 0; i < pipGroup.size(); i++)
        {
            final QhVideo pip_video = (QhVideo) pipGroup.get(i);
            //跳过马赛克
            if (pip_video.isPixelation())
            {
                continue;
            }
            QhClip qhclip = pipGroup.get(i);
            clip clip = ConvertDataUtils.converQhClipToClip2(mPIPThumbEngine, qhclip);
            mPIPThumbnailMediaTrack.add(clip);
        }
    }

    /**
     * Rebuilds layer 0 of the compose media track with one filter per sticker. The stickers are
     * taken from a copy of the sticker group. When a title exists and the main group has duration,
     * each sticker is moved later by the title's duration. For example, a 2000 ms title moves a
     * 1000–3000 ms sticker to 3000–5000 ms. mStickerGroup must be set.
     */
    public void addStickers()
    {
        Logger2.debug("Robin","mlt addStickers");
        long originDuration = 0;
        if (mVideoGroup != null)
            originDuration = mVideoGroup.getDuration();


        QhStickerGroup stickerGroup = new QhStickerGroup(mStickerGroup);

        if (mMovieTitle != null && mMovieTitle.getClip() != null && mMovieTitle.getClip().exists() && originDuration > 0) {
            for (int i = 0; i < stickerGroup.size(); ++i) {
                QhSticker qhsticker = stickerGroup.get(i);

                qhsticker.setPlayback(qhsticker.getBeginPlayback() + mMovieTitle.getDuration(),
                        qhsticker.getEndPlayback() + mMovieTitle.getDuration());
            }

            long titleStartTime = 0;
            long titleEndTime = mMovieTitle.getDuration();
        }

        mComposeMediaTrack.layers().at(0).clear();

        for (int i = 0; i < stickerGroup.size(); ++i) {
            QhSticker qhsticker = stickerGroup.get(i);

            mComposeMediaTrack.layers().at(0).add(ConvertDataUtils.convertQhStickerToFilter(mComposeEngine, qhsticker));
        }
    }

    /**
     * Builds a clip whose in and out points are the sticker's begin and end frames, with the out
     * point made inclusive by subtracting one. It is always placed at playlist position 0. A begin
     * and end that map to the same frame n give in=out=n, a single frame. The position rect is
     * converted for movit.transform by ConvertDataUtils.convertOffsetP2P.
     */
    private element stickerToClip2(engine e, QhSticker qhsticker) {
        clip c = e.create_clip();
        if(c == null) {
            return null;
        }

        if(TextUtils.isEmpty(qhsticker.getResource())) {
            return null;
        }

        c.set_uri(qhsticker.getResource());

        int beginInMs = (int) qhsticker.getBeginPlayback();
        int endInMs = (int) qhsticker.getEndPlayback();

        int start = (int) QhElement.ms_to_frame(beginInMs, QhElement.FPS);
        int length = (int) QhElement.ms_to_frame(endInMs, QhElement.FPS);

        double dstFPS = QhElement.speed_to_fps(1.0, QhElement.FPS);
        int srcFrame = start;
        int dstFrame = (int) QhElement.frame_to_frame(srcFrame, QhElement.FPS, dstFPS);
        int srcFrame2 = length;
        int dstFrame2 = (int) QhElement.frame_to_frame(srcFrame2, QhElement.FPS, dstFPS);
        if (dstFrame2 == dstFrame) {
            dstFrame2 += 1;
        }
        if (dstFrame2 > 0) {
            dstFrame2 -= 1;
        }

        c.set_in_and_out(dstFrame, dstFrame2);

        int position = 0;
        c.set_playlist_position(position);

        filter f = e.create_filter("movit.transform");
        if(f != null && f.valid()) {
            RectF position2 = qhsticker.getPosition();
            String transform_rect = ConvertDataUtils.convertOffsetP2P(position2);

            f.set("transform_rect", transform_rect);
            c.add(f);
        }

        return c;
    }

    /**
     * Finds the first top-level element of the engine's model whose uri equals strId and returns
     * it as a track. It returns null when the model is missing or nothing matches, and elements
     * with an empty uri are ignored.
     */
    private track findTrack(engine e, String strId) {
        if(e.model() == null) {
            return null;
        }
        multitrack multitrack = com.qihoo.qmeengine.core.multitrack.dyn_cast(e.model());
        track t = null;
        for(int i=0;i<multitrack.count();++i)
        {
            element elem = multitrack.at(i);
            String id = elem.uri();
            if(TextUtils.isEmpty(id)) {
                continue;
            }

            if(id.equals(strId)) {
                t = track.dyn_cast(elem);
                break;
            }
        }

        return t;

    }

    /**
     * Returns the track tagged strId, creating it and setting its uri on first use so that later
     * findTrack calls locate the same track rather than a duplicate.
     */
    private track createTrackIfNeeed(engine e, String strId) {
        if(e.model() == null) {
            return null;
        }

        multitrack multitrack = com.qihoo.qmeengine.core.multitrack.dyn_cast(e.model());

        track t = findTrack(e, strId);

        if(t == null) {
            t = e.create_track(1);
            if(t == null) {
                return null;
            }
            multitrack.add(t);
            t.set_uri(strId);
        }

        return t;
    }

    /**
     * Rebuilds the watermark track of engine e as one clip spanning the main group's duration. The
     * clip starts after the title when a non-picture title exists. With no watermark or an empty
     * resource, the tagged track is cleared on both preview and compose, whichever engine was
     * passed.
     */
    public void doAddWatermark(engine e)
    {
        Logger2.debug("Robin","mlt addWatermark");
        if (mWatermark == null || TextUtils.isEmpty(mWatermark.getResource()))
        {
            // remove all old watermark clips
            {
                track t = findTrack(mPreviewEngine, "watermark_track");
                if(t != null)
                t.clear();
            }
            {
                track t = findTrack(mComposeEngine, "watermark_track");
                if(t != null)
                t.clear();
            }
            return;
        }
        
        track t1 = createTrackIfNeeed(e, "watermark_track");
        if(t1 == null) {
            return;
        }
        t1.clear();

        QhClipGroup clipGroup = this.mVideoGroup;
        long totalDuration = 0;
        if (clipGroup != null)
            totalDuration = clipGroup.getDuration();
        QhSticker qhsticker = new QhSticker();
        qhsticker.setPlayback(0, totalDuration);

        if (mMovieTitle != null && mMovieTitle.getClip() != null && mMovieTitle.getClip().exists() && totalDuration > 0) {
            if (mMovieTitle.getClip().getType() != QhElement.Type.kPicture) {
                qhsticker.setPlayback(mMovieTitle.getDuration(), mMovieTitle.getDuration() + totalDuration);
            }
        }
        qhsticker.setResource(mWatermark.getResource());

        RectF mRectF = mWatermark.getPosition();
        // When the watermark rect is at least 0.5 wide, left is overwritten with a fixed value.
        // This happens before w1 and h1 are measured, so the size below uses the changed left.
        if(mRectF.width()>= 0.5){
            mRectF.left = 4.3f;
        }

        Log.i("rlb02","ConfigsManager-addWatermark-1-mRectF.left->"+mRectF.left+"-mRectF.top->"+mRectF.top+"-mRectF.right->"+mRectF.right+"-mRectF.bottom->"+mRectF.bottom);



        // left/top hold the center point, right/bottom the size
        final RectF mRectFnew = new RectF();
        mRectFnew.set(mRectF);
        // Example: a rect of (0.1, 0.1, 0.3, 0.2) gives a centre of (0.2, 0.15), with w1=0.2 and
        // h1=0.1.
        mRectFnew.left = (mRectF.right+mRectF.left)/2;
        mRectFnew.top = (mRectF.bottom+mRectF.top)/2;
        
        final float w1 = mRectF.right-mRectF.left;
        final float h1 = mRectF.bottom-mRectF.top;

        Log.i("rlb02","ConfigsManager-addWatermark-2-mSettings->"+mSettings);

        if(mSettings == null) {
            mRectFnew.bottom = 0.17f;
            mRectFnew.right = 0.17f;
        } else {
            float width = mSettings.getResolutionWidth();
            float height = mSettings.getResolutionHeight();
            // The square size follows whichever side dominates relative to the output aspect. For
            // the example above on 16:9, 0.2/0.1=2 exceeds about 1.78, so both right and bottom
            // become 0.2. Without settings, a fixed 0.17 is used.
            if (w1 / h1 > width / height) {
                mRectFnew.bottom = w1;
                mRectFnew.right = w1;
            } else {
                mRectFnew.bottom = h1;
                mRectFnew.right = h1;
            }
        }


        Log.i("rlb02","ConfigsManager-addWatermark-3-mRectF_new.left->"+mRectFnew.left+"-mRectF_new.top->"+mRectFnew.top+"-mRectF_new.right->"+mRectFnew.right+"-mRectF_new.bottom->"+mRectFnew.bottom);



        qhsticker.setPosition(mRectFnew);
        element wm = stickerToClip2(e, qhsticker);
        if(wm != null) {
            t1.add(wm);

            e.set_decodec_cache_count(-1);
        }

    }

    /**
     * Applies the same watermark to preview and then compose, so both engines must have been
     * created.
     */
    private void addWatermark(String from)
    {
        doAddWatermark(mPreviewEngine);
        doAddWatermark(mComposeEngine);
    }

    /**
     * Preview version of addAssSubtitlesCompose. It removes only blank-type tracks whose uri is
     * "ass". An empty or null subtitle group leaves any existing ASS track in place.
     */
    private void addAssSubtitles()
    {
        if(mAssSubtitleGroup!=null && mAssSubtitleGroup.size() > 0)
        {
            Group<QhAss> ass_group = new Group<>();
            for(int i=0;i<mAssSubtitleGroup.size();i++) {
                ass_group.append(mAssSubtitleGroup.get(i));
            }

            for (int i = mPreviewMultiTrack.count()-1; i > 0; --i)
            {
                track t = track.dyn_cast(mPreviewMultiTrack.at(i));
                if (t.type() == track.kBlank) {
                    String uri = t.uri();
                    if (uri.compareToIgnoreCase("ass") == 0) {
                        t.clear();
                        mPreviewMultiTrack.remove(i);
                    }
                }
            }

            track t = ConvertDataUtils.convertAssToTrack(mPreviewEngine, ass_group, mVideoGroup.getDurationWithTransition());

            if(t!=null) {
                mPreviewMultiTrack.add(t);
            }
        }
    }

    /**
     * Rebuilds PIP content on the preview. It removes every video-type track above index 0 and
     * clears the pixelation layer. Each PIP clip then goes either onto that layer (pixelation) or
     * onto a new track of its own created with movit.layer_blend. Clips with an empty file path
     * are skipped.
     */
    private void addPIPVideos() {
        Logger2.debug("Robin","mlt addPIPVideos=====================");
        // Passing false keeps sticker subtitles out. normalizeClips is called without flattening,
        // so overlapping PIP clips stay on separate tracks.
        QhClipGroup videoGroup = addPIPVideoToGroup(false);

        for (int i = mPreviewMultiTrack.count()-1; i > 0; i--)
        {
            track t = track.dyn_cast(mPreviewMultiTrack.at(i));
            if (t.type() == track.kVideo)  // 视频轨
            {
                t.clear();
                mPreviewMultiTrack.remove(i);
            }
        }

        layer l = getLayerForPreview(INDEX_PIXELATION);
        l.clear();

        for (int iClip = 0; iClip < videoGroup.size(); ++iClip) {
            QhClip qhclip = videoGroup.get(iClip);
            final QhVideo qhvideo = (QhVideo) qhclip;

            if (qhvideo.isPixelation()) {
                ConvertDataUtils.addPixelation(mPreviewEngine, l, qhvideo);
            } else {
                if(TextUtils.isEmpty(qhclip.getFilePath()))
                {
                    Logger2.debug("Robin","mlt filepath is null =====================");
                    continue;
                }
                //Add the new track to multitrack
                track pip_track = mPreviewEngine.create_track(1, "movit.layer_blend");
                pip_track.add(ConvertDataUtils.convertPIPToClip(mPreviewEngine, qhvideo));
                mPreviewMultiTrack.add(pip_track);
            }
        }
    }

    /**
     * Replaces every audio-type track of the preview multitrack with one track per normalized
     * audio clip. This loop also checks index 0, because the media track there is not audio and
     * stays.
     */
    private void addAudios()
    {
        Logger2.debug("Robin","mlt addAudios=====================");
        QhClipGroup videoGroup = addAudioToGroup();

        for (int i = mPreviewMultiTrack.count()-1; i >= 0; --i)
        {
            track t = track.dyn_cast(mPreviewMultiTrack.at(i));
            if (t.type() == track.kAudio)  // 音频轨
            {
                t.clear();
                mPreviewMultiTrack.remove(i);
            }
        }

        for(int i = 0; i < videoGroup.size(); i++) {
            QhAudio item = (QhAudio) videoGroup.get(i);

            mPreviewMultiTrack.add(ConvertDataUtils.converQhAudioToTrack(mPreviewEngine, item));
        }
    }

    /**
     * Flattens overlapping clips so that a later clip in the group always wins over earlier ones.
     * Each earlier clip is cut back, or split around the later clip, and its source range is
     * trimmed to match. Example: earlier at 0–10000 with later at 3000–5000 leaves the earlier
     * clip at 0–3000 plus a copy at 5000–10000 whose range covers the last 5000 ms of its source.
     * Pieces with zero duration are dropped.
     */
    private void checkPipVideos(QhClipGroup videoGroup)
    {
        // Each original index gets its own list, so the split-off copies stay grouped with the
        // clip they came from.
        Map<Integer,List<QhVideo> > data = new HashMap<>();

        for(int i=0;i<videoGroup.size() ;i++)
        {
            data.put(i, new ArrayList<QhVideo>());
            data.get(i).add((QhVideo)videoGroup.get(i));
        }
        for(int i=videoGroup.size()-1;i>=0;i--)
        {
            List<QhVideo> _lasts = data.get(i);
            for(int m = _lasts.size()-1;m>=0;m--) {
                QhVideo _last = _lasts.get(m);

                for (int j = i - 1; j >= 0; j--) {
                    List<QhVideo> _frists = data.get(j);
                    for(int n = _frists.size()-1;n>=0;n--) {
                        QhVideo _frist = _frists.get(n);
                        // Case one: the later clip lies fully inside the earlier clip. The earlier
                        // clip keeps its head, and a copy keeps its tail.
                        if (_last.getBeginPlayback() >= _frist.getBeginPlayback() && _last.getEndPlayback() <= _frist.getEndPlayback()) {
                            QhVideo _frist_copy = new QhVideo(_frist);
                            _frist_copy.setPlayback(_last.getEndPlayback(), _frist.getEndPlayback());
                            _frist_copy.setRange(_frist_copy.getEndTime() - (_frist.getEndPlayback() - _last.getEndPlayback()), _frist_copy.getEndTime());
                            _frist.setPlayback(_frist.getBeginPlayback(), _last.getBeginPlayback());
                            _frist.setRange(_frist.getStartTime(), _frist.getStartTime() + (_last.getBeginPlayback() - _frist.getBeginPlayback()));
                            if(_frist_copy.getDuration()>0) {
                                _frists.add(_frist_copy);
                            }
                        } else if (_last.getBeginPlayback() >= _frist.getBeginPlayback() && _last.getBeginPlayback() <= _frist.getEndPlayback()) {
                            _frist.setPlayback(_frist.getBeginPlayback(), _last.getBeginPlayback());
                            _frist.setRange(_frist.getStartTime(), _frist.getStartTime() + (_last.getBeginPlayback() - _frist.getBeginPlayback()));
                        } else if (_last.getEndPlayback() >= _frist.getBeginPlayback() && _last.getEndPlayback() <= _frist.getEndPlayback()) {
                            _frist.setPlayback(_last.getEndPlayback(), _frist.getEndPlayback());
                            _frist.setRange(_frist.getEndTime() - (_frist.getEndPlayback()-_last.getEndPlayback()), _frist.getEndTime());
                        }
                    }


                }
            }

        }

        // 清空group
        videoGroup.clear();
        // 重新添加
        for(int i=0;i<data.size();i++)
        {
            // Groups are re-added in original index order. Within a group, the last-added pieces
            // come first.
            List<QhVideo> b = data.get(i);
            for(int j = b.size()-1;j>=0;j--) {
                if(b.get(j).getDuration()>0){
                    videoGroup.append(b.get(j));
                }
            }
        }
    }

    private void normalizeClipsToFlat(QhClipGroup group) {
        checkPipVideos(group);
    }

    /**
     * Returns clones of group's clips, so the caller's group is never changed. The clips are
     * optionally flattened, then shifted by the title's duration and clamped to the title plus
     * main duration. Example: a 2000 ms title and a 10000 ms main track give a 12000 ms limit. A
     * clip at 9000–11000 becomes 11000–13000, is clamped to 11000–12000, and after the 40 ms cut
     * becomes 11000–11960. A null group yields an empty group.
     */
    private QhClipGroup normalizeClips(QhClipGroup group, boolean surpress) {
        QhClipGroup group_new = new QhClipGroup();
        // first copy the clips
        {

            if(group !=null) {
                for (int m = 0; m < group.size(); m++) {
                    QhClip videoClip = ObjectUtil.clone(group.get(m));
                    group_new.append(videoClip);
                }
            }
        }

        if (!surpress) {
            this.normalizeClipsToFlat(group_new);
        }

        // second remove out of playback length
        {


            QhClipGroup videoGroup = mVideoGroup;
            long videoduration = videoGroup != null ? videoGroup.getDuration() : 0;
            long videotitleDuration=0;
            //preview_engine always add title track
            if (mMovieTitle != null && mMovieTitle.getClip() != null && mMovieTitle.getClip().exists()) {
                videotitleDuration = mMovieTitle.getClip().getDuration();
                videoduration+=videotitleDuration;
            }

            for (int m = 0; m < group_new.size(); m++) {
                QhClip clip = group_new.get(m);

                long beginTime = clip.getBeginPlayback() + videotitleDuration;
                long endTime = clip.getEndPlayback() + videotitleDuration;

                beginTime = Math.min(beginTime, videoduration);
                endTime = Math.min(endTime, videoduration);

                // Applied only to positive ends. A clip clamped to 0 stays 0–0 instead of going
                // negative, and begin is then capped so that it never passes end.
                if(endTime > 0)
                {
                    endTime -= 40L;
                }
                beginTime = Math.min(beginTime, endTime);

                clip.setPlayback(beginTime, endTime);
                // If the clip's duration from its new begin still overruns the total, the source
                // range is shortened. The new end sits one frame's worth of milliseconds before
                // the end of the track.
                if(beginTime + clip.getDuration() > videoduration)
                {
                    long intvTime = QhElement.frame_to_ms(1, QhElement.FPS);
                    long newEndTime = clip.getStartTime() + ((videoduration-intvTime)-clip.getBeginPlayback());
                    clip.setRange(clip.getStartTime(),newEndTime);
                }

            }
        }

        return group_new;
    }

    /**
     * Copies the PIP clips and, when flat is true, also appends the sticker group's subtitle
     * clips, which requires mStickerGroup to be set. Both paths normalize without flattening.
     */
    private QhClipGroup addPIPVideoToGroup(boolean flat)
    {
        QhClipGroup clips = new QhClipGroup();

        for(int i=0;i<mPIPVideoGroup.size();i++)
        {
            clips.append(mPIPVideoGroup.get(i));
        }
        if(flat) {
            QhClipGroup subtitleGroup = mStickerGroup.getSubtitleGroup();
            for (int i = 0; i < subtitleGroup.size(); i++) {
                clips.append(subtitleGroup.get(i));
            }
        }

        return this.normalizeClips(clips, true);
    }

    private QhClipGroup addPIPVideoToGroup__old()
    {
       return this.normalizeClips(mPIPVideoGroup, true);
    }

    /**
     * A null mAudioGroup gives an empty group, so the audio rebuilds simply remove the old audio
     * tracks.
     */
    private QhClipGroup addAudioToGroup()
    {
        return this.normalizeClips(mAudioGroup, true);
    }

    /**
     * Compose version of addAudios. Every audio-type track, at any index, is removed before one
     * track per normalized audio clip is added.
     */
    public void addAudioForCompose()
    {
        final QhClipGroup videoGroup = addAudioToGroup();

        for (int i = mComposeMultiTrack.count() - 1; i >= 0; --i) {
            track t = track.dyn_cast(mComposeMultiTrack.at(i));
            if (t.type() == track.kAudio)  // 音频轨
            {
                t.clear();
                mComposeMultiTrack.remove(i);
            }
        }

        for (int i = 0; i < videoGroup.size(); ++i) {
            final QhAudio clip = (QhAudio) videoGroup.get(i);
            mComposeMultiTrack.add(ConvertDataUtils.converQhAudioToTrack(mComposeEngine, clip));
        }
    }

    /**
     * Compose version of addPIPVideos. It includes sticker subtitle clips, clears layer 2 of the
     * compose media track for pixelation, and does not skip clips with an empty path.
     */
    public void addPIPVideoForCompose()
    {
        final QhClipGroup videoGroup = addPIPVideoToGroup(true);

        for (int i = mComposeMultiTrack.count()-1; i > 0; i--)
        {
            track t = track.dyn_cast(mComposeMultiTrack.at(i));  // from multitrack
            if (t.type() == track.kVideo)  // 视频轨
            {
                t.clear();
                mComposeMultiTrack.remove(i);
            }
        }

        layer l = mComposeMediaTrack.layers().at(2);
        l.clear();

        for (int iClip = 0; iClip < videoGroup.size(); ++iClip) {
            final QhVideo qhvideo = (QhVideo) videoGroup.get(iClip);
            if (qhvideo.isPixelation()) {
                ConvertDataUtils.addPixelation(mComposeEngine, l, qhvideo);
            } else {
                    //Add the new track to multitrack
                track pip_track = mComposeEngine.create_track(1, "movit.layer_blend");
                pip_track.add(ConvertDataUtils.convertPIPToClip(mComposeEngine, qhvideo));
                mComposeMultiTrack.add(pip_track);
            }
        }
    }

    /**
     * Detaches the previous audio group and registers on the new one. The argument must be
     * non-null, because it is dereferenced.
     */
    public void setAudio(QhClipGroup qhClipGroup)
    {
        if (mAudioGroup != null)
            mAudioGroup.setNotifyProperty(null); // 删掉原来的Group，以节省的相关需要
        mAudioGroup = qhClipGroup;
        mAudioGroup.setNotifyProperty(this); // 该对象是集中通知中心
    }

    /**
     * Same swap for PIP clips. updatePipAnima and similar callbacks compare incoming data against
     * this group.
     */
    public void setPIPVideo(QhClipGroup qhGroup)
    {
        if (mPIPVideoGroup != null)
            mPIPVideoGroup.setNotifyProperty(null); // 删掉原来的Group，以节省的相关需要
        mPIPVideoGroup = qhGroup;
        mPIPVideoGroup.setNotifyProperty(this); // 该对象是集中通知中心
    }

    public void setAssSubtitle(Group<QhAss> qhGroup)
    {
        if (mAssSubtitleGroup != null)
            mAssSubtitleGroup.setNotifyProperty(null); // 删掉原来的Group，以节省的相关需要
        mAssSubtitleGroup = qhGroup;
        mAssSubtitleGroup.setNotifyProperty(this); // 该对象是集中通知中心
    }

    public void setWatermark(QhWatermark qhWatermark)
    {
        if (mWatermark != null)
        {
            mWatermark.setNotifyProperty(null); // 删掉原来的Group，以节省的相关需要
        }
        mWatermark = qhWatermark;
        mWatermark.setNotifyProperty(this); // 该对象是集中通知中心
    }

    /**
     * Unlike the group setters, null is accepted here and simply removes the title. A title's
     * presence shifts transitions, stickers, the watermark and normalized clips.
     */
    public void setMovieTitle(QhMovieCredit title)
    {
        if (mMovieTitle != null) {
            mMovieTitle.setNotifyProperty(null);
        }
        mMovieTitle = title;
        if (mMovieTitle != null) {
            mMovieTitle.setNotifyProperty(this);
        }
    }

    /**
     * Accepts null like setMovieTitle. When the trailer's clip exists, addClipToGroup appends it
     * after the main clips.
     */
    public void setMovieTrailer(QhMovieCredit trailer) {
        if (mMovieTrailer != null) {
            mMovieTrailer.setNotifyProperty(null);
        }
        mMovieTrailer = trailer;
        if (mMovieTrailer != null) {
            mMovieTrailer.setNotifyProperty(this);
        }
    }

    public void setFilter(QhFilter f) {
        mFilter = f;
    }

    public QhFilter getFilter() {
        return mFilter;
    }

    /**
     * put alone would replace an existing value. The preceding remove changes nothing about the
     * result.
     */
    public void setEnhancement(QhEnhancement e, float v) {
        if (mEnhancementMap.containsKey(e)) {
            mEnhancementMap.remove(e);
        }
        mEnhancementMap.put(e, v);
    }

    public float getEnhancement(QhEnhancement e) {
        if (mEnhancementMap.containsKey(e)) {
            return mEnhancementMap.get(e);
        }
        return 0.0f;
    }

    /**
     * Ignored unless s is positive and begin is before end. Slow speeds raise the ratio, for
     * example s=0.5 gives ratio 200 and s=0.3 gives 333 after truncation. Fast speeds raise the
     * tempo, for example s=2 gives tempo 200.
     */
    public void setSpeed(long begin, long end, float s) {
        if (s > 0.0f && begin < end) {
            mSpeedBeginTimeInMs = begin;
            mSpeedEndTimeInMs = end;

            if (s < 1.0f) {
                mSpeedTempo = 100;
                mSpeedTempoRatio = (int)(100.0f / s);
            } else if (s == 1.0f) {
                mSpeedTempo = 100;
                mSpeedTempoRatio = 100;
            } else {
                mSpeedTempo = (int)(s * 100.0f);
                mSpeedTempoRatio = 100;
            }
        }
    }

    public long getSpeedBeginTime() {
        return mSpeedBeginTimeInMs;
    }

    public long getSpeedEndTime() {
        return mSpeedEndTimeInMs;
    }

    public int getSpeedTempo() {
        return mSpeedTempo;
    }

    public int getSpeedTempoRatio() {
        return mSpeedTempoRatio;
    }

    // PropertyNotifier From here

    @Override
    public void onNotifyPropertyChanged(PropertyData data)
    {
        System.currentTimeMillis();
        Logger2.debug("Robin", "onNotifyPropertyChanged");

        mPreviewEngine.stop ();
        mPreviewEngine.join();  // 不然reset不能生效
        mPreviewEngine.reset ( !cacheEnabled() ) ;

        mComposeEngine.stop ();
        mComposeEngine.join();  // 不然reset不能生效

        if (timelineShowThumbnails()) {
            mThumbEngine.stop();
            mThumbEngine.join();
            mThumbEngine.reset();
            mPIPThumbEngine.stop();
            mPIPThumbEngine.join();
            mPIPThumbEngine.reset();
        }

        Logger2.debug("Robin","reset finished");


        if (data instanceof QhClipGroup) {  // 所有ClipGroup的修改通知.
            // equals is checked against the groups held now, so the rebuild runs only for a group
            // this manager still tracks.
            if (data.equals(mVideoGroup) || data.equals(mAudioGroup) || data.equals(mPIPVideoGroup)) {
                synchronized (callbackList) {
                    for (ConfigsCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onVideoStoped(); // 应对数据变动视频退出编辑状态．
                        }
                    }
                }
                // Thumbnails are rebuilt before the preview tracks, and PIP thumbnails last.
                // Between these steps come the media, PIP, audio, watermark and ASS rebuilds, in
                // the same order as notifyMultitrack.
                if (timelineShowThumbnails()) addMediaForThumbnail();
                addMedias();
                addPIPVideos();
                addAudios();
                addWatermark("onNotifyPropertyChanged data instanceof QhClipGroup");
                addAssSubtitles();

                if (timelineShowWaveforms()) {
                    addWaveLevel();
                }

                if (timelineShowThumbnails())   addPIPMediaForPIPThumbnail();
            }
        } else if (data instanceof QhStickerGroup) {

        } else if (data instanceof QhWatermark) {
            if (data.equals(mWatermark)) {
                synchronized (callbackList) {
                    for (ConfigsCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onVideoStoped(); // 应对数据变动视频退出编辑状态．
                        }
                    }
                }

                addWatermark("onNotifyPropertyChanged");
            }
        } else if (data instanceof QhMovieCredit) {
            // Title and trailer changes shift every item aligned to the main timeline, so the
            // whole preview multitrack is rebuilt.
            if (data.equals(mMovieTitle) || data.equals(mMovieTrailer)) {
                synchronized (callbackList) {
                    for (ConfigsCallback callback : callbackList) {
                        if (callback != null) {
                            callback.onVideoStoped(); // 应对数据变动视频退出编辑状态．
                        }
                    }
                }


                notifyMultitrack();
            }
        }
        Logger2.debug( "Robin","add clips finished");


        synchronized (callbackList) {
            for (ConfigsCallback callback : callbackList) {
                if (callback != null) {
                    callback.onVideoUpdated();
                }
            }
        }
    }

    /**
     * Returns the index of the first audio-type track, or -1 if there is none. It logs an error
     * for every non-audio track found after it, because audio is expected to close the multitrack.
     */
    private int getAudioTrackIndex(multitrack mt) {
        int index = -1;
        for (int i = 0; i < mt.count(); i++) {
            if (track.dyn_cast(mt.at(i)).type() == track.kAudio) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            // audio tracks are expected to sit at the end of the multitrack
            for (int i = index; i < mt.count(); i++) {
                if (track.dyn_cast(mt.at(i)).type() != track.kAudio) {
                    Log.e("", "please add audios the end of the multitrack!");
                }
            }
        }
        return index;
    }

    private static element getElement(engine e, QhClip qhclip) {
        return ConvertDataUtils.getElement(e, qhclip);
    }

    static element getClip(engine e, QhClip qhclip) {
        return ConvertDataUtils.getClip(e, qhclip);
    }

    private static track getTrack(engine e, QhClip qhclip) {
        return ConvertDataUtils.getTrack(e, qhclip);
    }

    private static track getTrack(element elem) {
        return ConvertDataUtils.getTrack(elem);
    }

    static filter getFilter(engine e, QhClip qhclip, String name) {
        return ConvertDataUtils.getFilter(e, qhclip, name);
    }

    private static filter getFilter(element elem, String name) {
        return ConvertDataUtils.getFilter(elem, name);
    }

    /**
     * The index selects a layer of the preview media track. INDEX_PIXELATION is the value passed
     * in this code.
     */
    private layer getLayerForPreview(int index) {
        return mPreviewMediaTrack.layers().at(index);
    }

    /**
     * Patches the preview track in place for a single property change, instead of rebuilding it.
     * Clips are matched on both uri (file path) and id. Every call ends by passing type to each
     * callback's onVideoUpdateType, whether or not a branch matched.
     */
    @Override
    public void updateVideoType(PropertyData data, Object o, ConfigUpdateVideoType type)
    {
        if (type == ConfigUpdateVideoType.enumConfigTypeEffect) {
            if (data.equals(mVideoGroup) && o instanceof QhVideo) {
                QhVideo qhvideo = (QhVideo) o;
                for (int i = 0; i < mPreviewMediaTrack.count(); i++) {
                    clip c = clip.dyn_cast(mPreviewMediaTrack.at(i));
                    if (c != null && TextUtils.equals(c.uri(), qhvideo.getFilePath()) && TextUtils.equals(c.id(), qhvideo.id())) {
                        // bAddEffect selects adding a new effect over updating the existing one.
                        // Only the first matching clip is touched.
                        if (qhvideo.bAddEffect) {
                            ConvertDataUtils.addOneEffect(mPreviewEngine, c, qhvideo);
                            break;
                        }
                        ConvertDataUtils.updateEffect(mPreviewEngine, c, qhvideo);
                        break;
                    }
                }
            }
        } else if (type == ConfigUpdateVideoType.enumConfigTypeTransition) {
            if (data.equals(mVideoGroup) && o instanceof QhVideo) {
                QhVideo qhvideo = (QhVideo) o;
                element current = ConvertDataUtils.getElement(mPreviewEngine, qhvideo);
                boolean bHasTransition = false;
                // A transition belonging to this clip sits directly before it on the track, so
                // index − 1 is checked. A clip at index 0 cannot have one.
                if (current != null && current.index() > 0) {
                    element previous = mPreviewMediaTrack.at(current.index() - 1);
                    if (previous != null && previous.is_transition()) {
                        bHasTransition = true;
                        transition t = transition.dyn_cast(previous);
                        if (t.video() != null) {
                            int blend_mode = qhvideo.getStartTransition().ordinal();
                            if (t.video().get_int("blend_model") != blend_mode) {
                                t.video().set_int("blend_model", blend_mode);
                            }
                            int frameTransition = qhvideo.getFrameTransition();
                            // Changing the length moves the overlap with both neighbours, so the
                            // ken-burns split is recomputed afterwards.
                            if (frameTransition != t.length()) {
                                mPreviewMediaTrack.update_transition(previous.index(), frameTransition);
                                updateKenBurns(t);
                            }
                        }
                    }
                }
                // Inserts a new transition only when none was found, the clip asks for one, and it
                // still belongs to mVideoGroup. Inserting at the clip's index puts the transition
                // just before it.
                if (!bHasTransition && qhvideo.isExistTransition() && mVideoGroup.indexOf(qhvideo) >= 0) {
                    element elem = ConvertDataUtils.getElement(mPreviewEngine, qhvideo);
                    if (elem != null && elem.index() >= 0) {
                        transition t = mPreviewEngine.create_transition(qhvideo.getFrameTransition(), "movit.qh");
                        int ret = mPreviewMediaTrack.insert_transition(elem.index(), t);
                        updateKenBurns(t);
                        if (ret < 0 || t.video() == null) {
                            return;
                        }
                        int blend_mode = qhvideo.getStartTransition().ordinal();
                        t.video().set_int("blend_model", blend_mode);
                        mPreviewEngine.set_decodec_cache_count(-1);
                    }
                }
            }
        } else if (type == ConfigUpdateVideoType.enumConfigTypeLut) {
            if (data.equals(mVideoGroup) && o instanceof QhVideo) {
                QhVideo qhvideo = (QhVideo) o;
                mVideoGroup.indexOf(qhvideo);
                for (int i = 0; i < mPreviewMediaTrack.count(); i++) {
                    clip c = clip.dyn_cast(mPreviewMediaTrack.at(i));
                    if (c != null && TextUtils.equals(c.uri(), qhvideo.getFilePath()) && TextUtils.equals(c.id(), qhvideo.id())) {
                        // An update that returns false means the clip has no LUT yet, so one is
                        // added instead. The layer-adjust and beauty branches follow the same
                        // pattern.
                        if (!ConvertDataUtils.updateLut(mPreviewEngine, c, qhvideo)) {
                            ConvertDataUtils.addLut(mPreviewEngine, c, qhvideo);
                        }
                        break;
                    }
                }
            }
        } else if (type == ConfigUpdateVideoType.enumConfigPixelation) {
            // Pixelation lives on a layer of the media track, not on the PIP tracks. A cleared
            // bAddPixelation flag deletes the overlay, and otherwise it is updated or added.
            if (data.equals(mPIPVideoGroup) && o instanceof QhVideo) {
                QhVideo qhvideo = (QhVideo) o;
                layer l = getLayerForPreview(INDEX_PIXELATION);
                if (!qhvideo.bAddPixelation) {
                    ConvertDataUtils.deletePixelation(l, qhvideo);
                } else if (!ConvertDataUtils.updatePixelation(mPreviewEngine, l, qhvideo)) {
                    ConvertDataUtils.addPixelation(mPreviewEngine, l, qhvideo);
                }
            }
        } else if (type == ConfigUpdateVideoType.enumConfigBlendModel) {
            // Writes the same blend_model and intensity pair as updatePIPLayerCombine, but only
            // for the one PIP clip that changed.
            if (data.equals(mPIPVideoGroup) && o instanceof QhVideo) {
                QhVideo qhvideo = (QhVideo) o;
                track t = getTrack(mPreviewEngine, qhvideo);
                if (t != null) {
                    transition pip_transition = t.transition();
                    if (pip_transition != null) {
                        element video = pip_transition.video();
                        if (video != null) {
                            video.set_int("blend_model", qhvideo.getLayerCombine().ordinal());
                            video.set_int("intensity", qhvideo.getLayerIntensity());
                        }
                    }
                }
            }
        } else if (type == ConfigUpdateVideoType.enumConfigLayerAdjust) {
            if (data.equals(mVideoGroup) && o instanceof QhVideo) {
                QhVideo qhvideo = (QhVideo) o;
                mVideoGroup.indexOf(qhvideo);
                for (int i = 0; i < mPreviewMediaTrack.count(); i++) {
                    clip c = clip.dyn_cast(mPreviewMediaTrack.at(i));
                    if (c != null && TextUtils.equals(c.uri(), qhvideo.getFilePath()) && TextUtils.equals(c.id(), qhvideo.id())) {
                        if (!ConvertDataUtils.updateLayerAdjust(mPreviewEngine, c, qhvideo)) {
                            ConvertDataUtils.addLayerAdjust(mPreviewEngine, c, qhvideo);
                        }
                        break;
                    }
                }
            }
        } else if (type == ConfigUpdateVideoType.enumConfigBeauty) {
            if (data.equals(mVideoGroup) && o instanceof QhVideo) {
                QhVideo qhvideo = (QhVideo) o;
                mVideoGroup.indexOf(qhvideo);
                for (int i = 0; i < mPreviewMediaTrack.count(); i++) {
                    clip c = clip.dyn_cast(mPreviewMediaTrack.at(i));
                    if (c != null && TextUtils.equals(c.uri(), qhvideo.getFilePath()) && TextUtils.equals(c.id(), qhvideo.id())) {
                        if (!ConvertDataUtils.updateBeauty(mPreviewEngine, c, qhvideo)) {
                            ConvertDataUtils.addBeauty(mPreviewEngine, c, qhvideo);
                        }
                        break;
                    }
                }
            }
        } else if (type == ConfigUpdateVideoType.enumConfigSpeed) {
            if (data.equals(mVideoGroup) && o instanceof QhVideo) {
                QhVideo qhvideo = (QhVideo) o;
                mVideoGroup.indexOf(qhvideo);
                for (int i = 0; i < mPreviewMediaTrack.count(); i++) {
                    clip c = clip.dyn_cast(mPreviewMediaTrack.at(i));
                    if (c != null && TextUtils.equals(c.uri(), qhvideo.getFilePath())
                            && TextUtils.equals(c.id(), qhvideo.id())) {
                        c.set_speed((float) qhvideo.getSpeed());
                        break;
                    }
                }
            }
        } else if (type == ConfigUpdateVideoType.enumConfigWaterMark && data.equals(mWatermark)) {
            ThreadCheck.check();
            addWatermark("updateVideoType t == ConfigUpdateVideoType.enumConfigWaterMark");
        }

        synchronized (callbackList) {
            for (ConfigsCallback callback : callbackList) {
                if (callback != null) {
                    callback.onVideoUpdateType(type);
                }
            }
        }
    }

    /**
     * Hands the volume update to QETaskController.runOnly as a Runnable and applies it to preview
     * only. Any QhClip is accepted, whichever group reported it.
     */
    @Override
    public void updateVolume(PropertyData data, final Object o) {
        QETaskController.getInstance().runOnly(new Runnable() {
            @Override
            public void run() {
                if (o instanceof QhClip) {
                    ConvertDataUtils.updateVolume(mPreviewEngine, (QhClip) o);
                }
            }
        });
    }

    /**
     * Looks up the clip's preview element and refreshes its ken-burns offsets. Nothing happens
     * when the clip has no element.
     */
    private void updateKenBurns(QhClip qhclip) {
        updateKenBurns(ConvertDataUtils.getElement(mPreviewEngine, qhclip));
    }

    /**
     * Recomputes how a clip's ken-burns motion is shared across its incoming transition overlap,
     * the clip itself and its outgoing overlap. Given a transition, it refreshes the two
     * neighbouring clips instead. Elements without a valid track parent, non-clips and clips with
     * no movit.ken_burns filter are left alone.
     */
    private void updateKenBurns(element elem) {
        if (elem == null || !elem.valid()) {
            return;
        }
        element parent = elem.parent();
        if (parent == null || !parent.valid() || !parent.is_track()) {
            return;
        }
        int index = elem.index();
        int count = parent.count();
        if (elem.is_transition()) {
            // a transition lies between two clips, refresh both neighbours
            Checks.assertTrue(index > 0 && index < count - 1, "\u8f6c\u573a\u7d22\u5f15\u4e0dok!");
            updateKenBurns(parent.at(index - 1));
            updateKenBurns(parent.at(index + 1));
            return;
        }
        if (!elem.is_clip()) {
            return;
        }
        filter kenBurns = ConvertDataUtils.getFilter(elem, "movit.ken_burns");
        if (kenBurns == null || !kenBurns.valid()) {
            return;
        }

        // parts: incoming transition, the clip itself, outgoing transition
        element[] parts = {null, null, null};
        int[] lengths = {0, 0, 0};
        Pair[] offsets = {new Pair<>(0, 0), new Pair<>(0, 0), new Pair<>(0, 0)};
        clip c = clip.dyn_cast(elem);
        int deltaA = c.transition_delta_a();
        if (deltaA > 0) {
            // The incoming overlap filter goes on the second child of the preceding transition.
            // The outgoing one goes on the first child of the following transition.
            parts[0] = parent.at(index - 1).at(1);
            lengths[0] = deltaA;
        }
        parts[1] = c;
        lengths[1] = c.length();
        int deltaB = c.transition_delta_b();
        if (deltaB > 0) {
            parts[2] = parent.at(index + 1).at(0);
            lengths[2] = deltaB;
        }
        // Example: deltaA=10, length=100 and deltaB=20 give total 130. The offsets become 0–0.077
        // for the incoming part, 0.085–0.846 for the clip and 0.854–1.0 for the outgoing part.
        // Each part begins one frame past the previous part's end.
        int total = lengths[0] + lengths[1] + lengths[2];
        float begin = 0.0f;
        int end = 0;
        for (int k = 0; k < 3; k++) {
            if (parts[k] != null) {
                end += lengths[k];
                float totalF = total;
                offsets[k].first = begin;
                offsets[k].second = end / totalF;
                begin = (end + 1) / totalF;
            }
        }
        // The clip's own filter is set first. getFilterIfNeeded may then create filters on the
        // transition children, and only filters with a non-negative type receive offsets.
        int[] order = {1, 0, 2};
        for (int k = 0; k < 3; k++) {
            int part = order[k];
            element target = parts[part];
            if (target != null) {
                Pair offset = offsets[part];
                filter f = ConvertDataUtils.getFilterIfNeeded(mPreviewEngine, target, "movit.ken_burns");
                if (f != null && f.valid() && f.get_int("type", -1) >= 0) {
                    f.set_double("offset0", ((Float) offset.first).floatValue());
                    f.set_double("offset1", ((Float) offset.second).floatValue());
                }
            }
        }
    }

    /**
     * Unlike updatePipAnima, there is no group check. Any QhVideo reported here has its transform
     * and opacity rewritten on preview.
     */
    @Override
    public void updateFocusChange(PropertyData data, final Object o) {
        QETaskController.getInstance().runOnly(new Runnable() {
            @Override
            public void run() {
                if (o instanceof QhVideo) {
                    updatePipAnimaData(mPreviewEngine, o);
                }
            }
        });
    }

    /**
     * Rotation changes the clip's geometry, so the ken-burns offsets are refreshed right after it,
     * in the same task.
     */
    @Override
    public void setVideoRotate(final PropertyData data, final QhClip qhclip) {
        QETaskController.getInstance().runOnly(new Runnable() {
            @Override
            public void run() {
                ConvertDataUtils.updateRotate(mPreviewEngine, qhclip);
                updateKenBurns(qhclip);
            }
        });
    }

    @Override
    public void setVideoMirror(PropertyData data, QhClip qhclip) {
        doUpdateMirror(data, qhclip);
    }

    /**
     * Same work as updatePipAnima, limited to clips reported by the current PIP group.
     */
    public void updatePipAnima_old(final PropertyData data, final Object o) {
        QETaskController.getInstance().runOnly(new Runnable() {
            @Override
            public void run() {
                if (data.equals(mPIPVideoGroup) && o instanceof QhVideo) {
                    updatePipAnimaData(mPreviewEngine, o);
                }
            }
        });
    }

    /**
     * Shape changes reuse the animation path, which rewrites the whole transform and opacity setup
     * of the clip.
     */
    @Override
    public void updatePipShape(PropertyData data, Object o) {
        updatePipAnima(data, o);
    }

    @Override
    public void updatePipAnima(final PropertyData data, final Object o) {
        QETaskController.getInstance().runOnly(new Runnable() {
            @Override
            public void run() {
                if (data.equals(mPIPVideoGroup) && o instanceof QhVideo) {
                    updatePipAnimaData(mPreviewEngine, o);
                }
            }
        });
    }

    /**
     * Rewrites the movit.transform and movit.opacity filters of a PIP clip on engine e from its
     * position, angle and animation settings. Pixelation and Subtitle clips, and clips without a
     * transform filter, are skipped. o must be a QhVideo, because it is cast without a check.
     */
    public static void updatePipAnimaData(engine e, Object o) {
        QhVideo qhvideo = (QhVideo) o;
        Log.i("rlb02", "ConfigsManager-updatePipAnima-video.getSelfType()->" + qhvideo.getSelfType());
        if (qhvideo.isPixelation() || qhvideo.getSelfType() == QhVideo.Type.Subtitle) {
            return;
        }
        filter transform = getFilter(e, qhvideo, "movit.transform");
        if (transform == null) {
            return;
        }
        int animaFrame = qhvideo.getClip_anima_frame();
        int animaFrameTwo = qhvideo.getClip_anima_frame_two();
        boolean template = qhvideo.getTemplate();
        Log.i("rlb02", "ConfigsManager-updatePipAnima-animaframe->" + animaFrame);
        transform.set("transform_rect", ConvertDataUtils.convertOffsetP2P(qhvideo.getPosition()));
        // The angle is truncated to an int, reduced modulo 360 and then raised by 360. For
        // example, −90 becomes 270 and 90 becomes 450, so the value is always positive.
        int angle = (int) qhvideo.getAngle() % 360 + 360;
        int rotate = qhvideo.getClip_rotate();
        // With both a rotation amount and an animation frame, the angle is keyframed from
        // angle−rotate through angle to angle+rotate. Otherwise it is a constant.
        if (rotate != 0 && animaFrame != 0) {
            transform.set("rotate_degree",
                    getContent(qhvideo, animaFrame, "" + (angle - rotate), "" + (rotate + angle), "" + angle));
        } else {
            transform.set_double("rotate_degree", angle);
        }
        float[] clipInfo = qhvideo.getClipInfo();
        boolean moveScale = qhvideo.isClip_move_scale_have();
        // Only when the clip moves or scales and has an animation frame is each transform
        // parameter keyframed from start through info to end. Otherwise the info values are set
        // directly. The loop stops at the shorter of clipInfo and transform_params.
        if (animaFrame != 0 && moveScale) {
            float[] clipStart = qhvideo.getClip_start();
            float[] clipEnd = qhvideo.getClip_end();
            for (int i = 0; i < clipInfo.length && i < ConvertDataUtils.transform_params.length; i++) {
                if (template) {
                    transform.set(ConvertDataUtils.transform_params[i],
                            getContentWithTemplate(qhvideo, animaFrame, animaFrameTwo,
                                    "" + clipStart[i], "" + clipEnd[i], "" + clipInfo[i]));
                } else {
                    transform.set(ConvertDataUtils.transform_params[i],
                            getContent(qhvideo, animaFrame, "" + clipStart[i], "" + clipEnd[i], "" + clipInfo[i]));
                }
            }
        } else {
            for (int i = 0; i < clipInfo.length && i < ConvertDataUtils.transform_params.length; i++) {
                transform.set_double(ConvertDataUtils.transform_params[i], clipInfo[i]);
            }
        }
        filter opacity = getFilter(e, qhvideo, "movit.opacity");
        if (opacity != null) {
            // The animated alpha runs from 0 up to 1 and back to 0 over the clip. The fallback
            // value keeps alpha at 1 throughout.
            if (qhvideo.getClip_alpha() != 0 && animaFrame != 0) {
                opacity.set("alpha", getContent(qhvideo, animaFrame, "0", "0", "1"));
                opacity.set_double("opacity", 1.0);
            } else {
                opacity.set("alpha", "0~=1; 0=1");
                opacity.set_double("opacity", 1.0);
            }
        }
    }

    // keyframe string: start value fading to the middle value, held, then to the end value
    public static String getContent(QhVideo video, int animaFrame, String startValue, String endValue, String middleValue) {
        // Example: playLength 100, animaFrame 10, start "0", middle "1" and end "0" produce "0~=0;
        // 10=1;90~=1; 100=0". The middle value is held from frame 10 to frame 90.
        String content = "0~=" + startValue + "; " + animaFrame + "=" + middleValue + ";" + (video.playLength() - animaFrame)
                + "~=" + middleValue + "; " + video.playLength() + "=" + endValue;
        Log.i("rlb02", "ConfigsManager-getContent-content->" + content);
        return content;
    }

    public static String getContentWithTemplate(QhVideo video, int animaFrame, int animaFrameTwo, String startValue,
                                                String endValue, String middleValue) {
        // Example: playLength 100, animaFrame 10, animaFrameTwo 60 and values s, m, e produce
        // "0|=s; 10|=m;60|=e; 100|=e". The end value is held from animaFrameTwo to the end.
        String content = "0|=" + startValue + "; " + animaFrame + "|=" + middleValue + ";" + animaFrameTwo + "|="
                + endValue + "; " + video.playLength() + "|=" + endValue;
        Log.i("rlb02", "ConfigsManager-getContentWithTemplate-content->" + content);
        return content;
    }

    /**
     * Builds the same string as the shorter getContent overload. markStr only appears in the log
     * line.
     */
    public static String getContent(String markStr, QhVideo video, int animaFrame, String startValue, String endValue,
                                    String middleValue) {
        String content = "0~=" + startValue + "; " + animaFrame + "=" + middleValue + ";" + (video.playLength() - animaFrame)
                + "~=" + middleValue + "; " + video.playLength() + "=" + endValue;
        Log.i("rlb02", "ConfigsManager-getContent-markStr->" + markStr + "_content->" + content);
        return content;
    }

    /**
     * Runs as a QETaskController task and only for clips reported by the current PIP group.
     */
    @Override
    public void updatePipDig(final PropertyData data, final Object o) {
        QETaskController.getInstance().runOnly(new Runnable() {
            @Override
            public void run() {
                if (data.equals(mPIPVideoGroup) && o instanceof QhVideo) {
                    ConvertDataUtils.updatePipDig(mPreviewEngine, (QhVideo) o);
                }
            }
        });
    }

    /**
     * Shared by setVideoMirror and updatePipMirror, so main and PIP clips use one mirror path on
     * preview, with no group check.
     */
    private void doUpdateMirror(PropertyData data, final Object o) {
        QETaskController.getInstance().runOnly(new Runnable() {
            @Override
            public void run() {
                if (o instanceof QhClip) {
                    ConvertDataUtils.updateMirror(mPreviewEngine, (QhClip) o);
                }
            }
        });
    }

    @Override
    public void updatePipMirror(PropertyData data, Object o) {
        doUpdateMirror(data, o);
    }

    /**
     * Deletes the engines and then the tracks through their native delete calls. The fields are
     * not cleared, so the manager must not be used after this call.
     */
    public void destory() {
        if (mPreviewEngine != null) {
            mPreviewEngine.delete();
        }
        if (mComposeEngine != null) {
            mComposeEngine.delete();
        }
        if (mThumbEngine != null) {
            mThumbEngine.delete();
        }
        if (mPIPThumbEngine != null) {
            mPIPThumbEngine.delete();
        }
        if (mPreviewMediaTrack != null) {
            mPreviewMediaTrack.delete();
        }
        if (mComposeMediaTrack != null) {
            mComposeMediaTrack.delete();
        }
        if (mComposeAudioTrack != null) {
            mComposeAudioTrack.delete();
        }
        if (mPreviewMultiTrack != null) {
            mPreviewMultiTrack.delete();
        }
        if (mComposeMultiTrack != null) {
            mComposeMultiTrack.delete();
        }
        if (mThumbnailMediaTrack != null) {
            mThumbnailMediaTrack.delete();
        }
        if (mPIPThumbnailMediaTrack != null) {
            mPIPThumbnailMediaTrack.delete();
        }
    }

    /**
     * Returns true only for the three playlist status codes listed. Any other status counts as not
     * launched.
     */
    public boolean isEngineLaunched(engine e) {
        int status = e.playlist().status();
        return status == -1 || status == 11 || status == 12;
    }

    /**
     * Always false, so onNotifyPropertyChanged always calls reset(true) on the preview engine.
     */
    private boolean cacheEnabled() {
        return false;
    }

    private void CHECK_UPDATE(PropertyData data , Object object)
    {
    }

    /**
     * Has no body, so the waveform step in onNotifyPropertyChanged adds nothing to any track.
     */
    private void addWaveLevel()
    {
    }

    /**
     * The structural notifications (append, insert, remove, split, update) are ignored here. Track
     * content changes only through onNotifyPropertyChanged and the targeted update callbacks.
     */
    @Override
    public void append(PropertyData data, Object o) {
    }

    @Override
    public void insert(PropertyData data, int index, Object o) {
    }

    @Override
    public void remove(PropertyData data, int index) {
    }

    @Override
    public void split(PropertyData data, int index, long time) {
    }

    @Override
    public void update(PropertyData data, Object o) {
    }
}
