/*
 * Wraps a native playback runner (from the qme_glue library) to build playlists of video, sticker,
 * audio and subtitle clips, preview them on an SDL surface, fetch thumbnails and waveforms, and
 * switch into export through ComposeRenderer. The constructor calls init, which points SDL at the
 * preview surface, creates MainRunner, hooks thumbnail and surface callbacks, and builds the
 * composer on the same runner. The first addMediaDataToPlayList creates the Profile and the main
 * playlist, so profile setters do nothing before it. compose raises the profile to full
 * resolution, detaches compose-only tracks and starts recording. returnToPreview halves the
 * resolution again and removes those tracks.
 */
package com.qihoo.vue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.engine.logger.EngineLogger;
import com.qihoo.qme_glue.CaptureCallback;
import com.qihoo.qme_glue.ChangePreviewCallback;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.CommonCallback;
import com.qihoo.qme_glue.EditorCallback;
import com.qihoo.qme_glue.FrameFilterCallback;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.qme_glue.Profile;
import com.qihoo.qme_glue.RenderView;
import com.qihoo.qme_glue.ScreenCallback;
import com.qihoo.qme_glue.ThumbCallback;
import com.qihoo.qme_glue.ThumbData;
import com.qihoo.qme_glue.UIUpdateCallback;
import com.qihoo.qme_glue.UpdateCallback;
import com.qihoo.qme_glue.VideoClipGlue;
import com.qihoo.qme_glue.WaveData;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhEnhancement;
import com.qihoo.vue.configs.QhFilter;
import com.qihoo.vue.configs.QhMovieCredit;
import com.qihoo.vue.configs.QhStickerGroup;
import com.qihoo.vue.configs.QhVideoSettings;
import com.qihoo.vue.internal.controller.ClipTimeData;
import com.qihoo.vue.internal.controller.WaveLevel;
import com.qihoo.vue.internal.data.Group;
import com.qihoo.vue.internal.renderer.ComposeRenderer;
import com.qihoo.vue.internal.utils.ConvertDataUtils;
import com.qihoo.vue.utils.QETaskController;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLAudioManager;

public class QhVideoEditor {
    final String TAG = QhVideoEditor.class.getSimpleName();
    /**
     * Created lazily in createPlayList and nulled by release; setBgTrackColor,
     * setProfileResolution and composeImpl leave the profile alone while it is null.
     */
    private Profile mProfile;

    /**
     * 播放管理类
     */
    MainRunner mMainRunner;

    /**
     * 预览回调
     */
    QhEditorCallback mEditorCallback;


    /**
     * Main video track, created on the first addMediaDataToPlayList call; release and cleanMltData
     * null it so the next add builds a fresh one.
     */
    private PlayList mPlayList;

    private boolean isPlaying = false;

    QhSurfaceView mSurfaceView;
    /**
     * Static, so every editor instance shares one render view; it is created on the main thread
     * when the SDL surface appears and nulled on surface destroy and in release.
     */
    static RenderView mRenderView;
    private QhVideoSettings mVideoSettings;

    private WaveLevel mWaveLevel;

    private QhComposerCallback mComposerCallback;
    ComposeRenderer mComposerRenderer;
    /**
     * Set by composeImpl and cleared on compose completion, cancel2 and composeRelease; while
     * true, composeImpl refuses to start a second recording.
     */
    boolean isCompose = false;
    //动态水印刷新
    private HashMap<String, PlayList> mStickerPlayList = new HashMap<>();
    //动态水印合成
    private HashMap<String, PlayList> mStickerComposePlayList = new HashMap<>();
    /**
     * Holds only the callback from the latest getVideoFrameEx call, so thumbnails still arriving
     * for earlier requests are delivered to the newest callback.
     */
    QhVideoFrameCallback mFrameCallback;

    /**
     * Created lazily by addAISubtilteToPlayList; compose(true) moves it off before export and
     * returnToPreview removes it from the runner.
     */
    private PlayList mAISubtitlePlaylist;

    /**
     * Keys are native thumb-data handles; the thumbnail callback receives that handle as its
     * timestamp and uses it to find the clip and time it asked for.
     */
    HashMap<Long, ClipTimeData> mFrameToClipTime = new HashMap<>();
    /**
     * Run from onPreviewStoped when non-null; release clears it.
     */
    Runnable mRunableRelease = null;
    /**
     * One-shot flag set by setNoChageSufaceView: the next onSurfaceChanged skips resetSufaceView
     * and then clears the flag.
     */
    boolean bNoChageSuface = false;

    /**
     * Forced to true in the constructor on Android below API 23.
     */
    private boolean isSoft;
    /**
     * Stays false unless setExportDecode enables it on API 23 or later; while false, composeImpl
     * switches the profile to software decoding.
     */
    private boolean isHwDecode;
    /**
     * Applied to the profile by every setProfileResolution call; returnToPreview then overwrites
     * the profile value with 0.
     */
    private int mltNoFps;

    static {
        // Runs once when the class is initialised, so the native glue library is present before
        // any MainRunner or playlist object is created.
        System.loadLibrary("qme_glue");
    }

    public QhVideoEditor(QhSurfaceView surfaceView, QhVideoSettings videoSettings, boolean soft) {
        Logger2.i(TAG, "Create QhVideoEditor");
        isSoft = soft;
        mSurfaceView = surfaceView;
        mVideoSettings = videoSettings;
        mRenderView = null;
        // Writes a static field, so the frame rate of the most recently created editor applies to
        // every QhElement.
        QhElement.FPS = mVideoSettings.getFrameRate();
        // init must run before the SDK check below, because that check reads the runner it
        // creates.
        init();

        if (mMainRunner != null) {
            int androidVer = mMainRunner.getAndroidSdkVer();
            // For example, on API 22 the editor always uses the soft path, whatever the caller
            // passed.
            if (androidVer < 23) {
                isSoft = true;
                Logger2.w(TAG, "AndroidSdkVer < 23, isSoft");
            }
        }
        isHwDecode = false;

        mltNoFps = 0;
    }

    private void init() {
        // SDL must target the preview surface in preview mode before the runner and its render
        // view start.
        QhSDLManager.getInstance().setSurfaceView(mSurfaceView);
        QhSDLManager.getInstance().setMode(SDLActivity.RENDER_MODE.PREVIEW);
        mMainRunner = new MainRunner();
        mMainRunner.setThumbCallback(new ThumbCallback() {
            @Override
            public void onThumbFinish(Bitmap bitmap, long timestamp) {
                // The timestamp is the native handle stored by getVideoFrameEx; unknown handles
                // are dropped, and so are frames that arrive while no frame callback is set.
                if (mFrameToClipTime.containsKey(timestamp)) {
                    if (mFrameCallback != null) {
                        mFrameCallback.onFrameAvailable(bitmap, mFrameToClipTime.get(timestamp));
                    }
                }
            }
        });
        // The composer shares this runner and these settings, so an export renders the same
        // playlists that preview plays.
        mComposerRenderer = new ComposeRenderer(mMainRunner, mVideoSettings);
        QhSDLManager.getInstance().setOnSurfaceListener(new org.libsdl.app.SDLActivity.OnSurfaceListener() {

            @Override
            public void onSurfaceCreated() {
                // Posted to the main looper, so the composing check and the RenderView work run on
                // the UI thread after the callback returns.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        check_point(TAG, "preview onSurfaceCreated");
                        // While exporting, preview surface events are ignored, so the composer's
                        // output path is not disturbed.
                        if (mComposerRenderer.isComposing()) {
                            return;
                        }
                        // The static view is reused if it survived; it is rebuilt only after a
                        // destroy or release has nulled it.
                        if (null == mRenderView) {
                            mRenderView = new RenderView();
                        }
                        mRenderView.surfaceCreated(SDLActivity.getNativeSurface());
                    }
                });

            }

            @Override
            public void onSurfaceChanged(final int width, final int height) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        check_point(TAG, "preview onSurfaceChanged");
                        if (mComposerRenderer.isComposing()) {
                            return;
                        }
                        if (mRenderView != null) {
                            mRenderView.surfaceChanged(width, height);
                            // A pending setNoChageSufaceView request consumes this single change
                            // without resizing the runner's view.
                            if (!bNoChageSuface) {
                                resetSufaceView(width, height);
                            } else {
                                bNoChageSuface = false;
                            }
                        }
                    }
                });

            }

            @Override
            public void onSurfaceDestoryed() {
                // Unlike create and change, destroy runs synchronously, so playback is paused and
                // the view torn down before the surface goes away.
                check_point(TAG, "preview onSurfaceDestoryed");
                if (mComposerRenderer.isComposing()) {
                    return;
                }
                mMainRunner.pasue();

                if (mRenderView != null) {
                    mRenderView.surfaceDestroyed();
                    mRenderView = null;
                    removeSufaceView();
                }
            }

        });
    }

    public void check_point(String tag, String text) {
        if (mMainRunner != null) {
            mMainRunner.check_point(tag, text);
        }
    }

    /**
     * Order matters: first drop back to the reduced preview resolution, then detach the export
     * view, tell the runner composing ended, re-point SDL at the preview surface, and only then
     * push the restored profile.
     */
    public void returnToPreview() {
        // With pre false and no 720p preview support, a 1920x1080 setting becomes 960x540.
        setProfileResolution("returnToPreview", false);
        removeSufaceView();
        mMainRunner.notifyCompose(0);
        QhSDLManager.getInstance().setSurfaceView(mSurfaceView);
        QhSDLManager.getInstance().setMode(SDLActivity.RENDER_MODE.PREVIEW);

        if (null != mProfile) {
            // Undo the export settings from composeImpl: hardware decoding again and NoFps 0,
            // overriding the mltNoFps value setProfileResolution just applied.
            mProfile.setSoftwareDecode(false);
            mProfile.setNoFps(0);
        }

        if (mMainRunner != null && mProfile != null) {
            mMainRunner.updateProfile(mProfile);
            mMainRunner.startupSetProfile(mProfile);
        }

        Iterator<String> iterator = mStickerComposePlayList.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            PlayList playList = mStickerComposePlayList.get(key);
            mMainRunner.removePlaylist(playList);
        }

        // The map is cleared after the loop rather than entry by entry, so iteration never sees a
        // modified key set.
        mStickerComposePlayList.clear();

        if (mAISubtitlePlaylist != null) {
            mMainRunner.removePlaylist(mAISubtitlePlaylist);
        }
        mAISubtitlePlaylist = null;
    }

    public void clearDynamicWaterMark() {
        // Only playlists flagged as watermarks are removed; iterator.remove keeps the map in step
        // while it is being walked, and other sticker playlists stay.
        Iterator<String> iterator = mStickerPlayList.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            PlayList playList = mStickerPlayList.get(key);
            if (playList.getIsWaterMark()) {
                mMainRunner.removePlaylist(playList);
                iterator.remove();
            }
        }
    }

    /**
     * 设置底色
     *
     * @param textureColor 颜色
     */
    public void setBgTrackColor(int textureColor) {
        // Has no effect until a playlist has created mProfile.
        if (mProfile != null) {
            mProfile.setBgTrackColor(textureColor);
            if (mMainRunner != null) {
                mMainRunner.updateProfile(mProfile);
                EngineLogger.i("devtag02", "QhVideoEditor-setBgTrackColor-color->" + textureColor);
            }
        }
    }

    /**
     * Reuses the existing profile and playlist if present, so repeated calls only re-apply the
     * surface, mode and preview resolution.
     */
    private void createPlayList() {
        QhSDLManager.getInstance().setSurfaceView(mSurfaceView);
        QhSDLManager.getInstance().setMode(SDLActivity.RENDER_MODE.PREVIEW);
        if (mProfile == null) {
            mProfile = new Profile();
        }
        setProfileResolution("createPlayList", false);
        if (mMainRunner != null) {
            if (null == mPlayList) {
                mPlayList = mMainRunner.createPlayList(MainRunner.VIDEO_TRACK_TYPE, "");
            }
        }
    }

    /**
     * pre true means full size; otherwise the configured size is halved unless 720p preview is
     * supported. The int casts truncate, so a 1080x1921 setting gives 540x960.
     */
    public void setProfileResolution(String tag, boolean pre) {

        EngineLogger.d("devtag02", "190409pre-QhVideoEditor-setProfileResolution-01-realSize->" + pre + "-mark->" + tag);
        if (mProfile != null) {
            EngineLogger.d("devtag02", "190409pre-QhVideoEditor-setProfileResolution-mVideoSettings->" + mVideoSettings);
            boolean preview_720p = false;
            if (mVideoSettings != null) {
                preview_720p = mVideoSettings.getPreviewSupport_720p();
            }
            EngineLogger.d("devtag02", "190409pre-QhVideoEditor-setProfileResolution-preview_720p->" + preview_720p);
            float ratio = 1.0f;
            if (!pre && !preview_720p) {
                ratio = 0.5f;
            }
            int width = (int) (mVideoSettings.getResolutionWidth() * ratio);
            int height = (int) (mVideoSettings.getResolutionHeight() * ratio);
            EngineLogger.d("devtag02", "190409pre-QhVideoEditor-setProfileResolution-width->" + width + "-height->" + height);
            mProfile.setResolution(width, height);
            if (mMainRunner != null) {
                // The export NoFps value travels with every resolution update, including the
                // preview-time ones.
                mProfile.setNoFps(mltNoFps);
                mMainRunner.updateProfile(mProfile);
                mMainRunner.startupSetProfile(mProfile);
                EngineLogger.d("devtag02", "190409pre-QhVideoEditor-setProfileResolution-99->");
            }
        }
    }


    private void createAISubtiltePlaylist() {
        if (mMainRunner != null) {
            if (null == mAISubtitlePlaylist) {
                mAISubtitlePlaylist = mMainRunner.createPlayList(MainRunner.VIDEO_TRACK_TYPE, "");


            }
        }
    }

    /**
     * When bIsMainTrack is false the clip is created and returned but not inserted; the result is
     * null if no runner exists.
     */
    public Clip addAISubtilteToPlayList(String strVideoUri, boolean bIsMainTrack) {

        Clip videoClip = null;
        if (null == mAISubtitlePlaylist) {
            createAISubtiltePlaylist();
        }
        if (mAISubtitlePlaylist != null) {
            videoClip = mAISubtitlePlaylist.createVideo();
            videoClip.setUri(strVideoUri);
            if (bIsMainTrack) {
                mAISubtitlePlaylist.insertClip(videoClip, -1);
            }
        }
        return videoClip;
    }

    public PlayList getJniPlayList() {
        return mPlayList;
    }

    public PlayList getJniStickerPlayList(String key) {
        if (mStickerPlayList.containsKey(key)) {
            return mStickerPlayList.get(key);
        }
        return null;
    }

    //bIsMainTrack  true:添加到轨道 false:不添加到轨道
    public Clip addStickerToPlayList(String strVideoUri, boolean isAduidio, boolean bIsMainTrack) {
        // The empty effect name and z order -1 leave the track blend and z order at their
        // defaults.
        return addStickerToPlayList(strVideoUri, isAduidio, bIsMainTrack, "", -1);
    }

    public Clip addPIPStickerToPlayList(String strVideoUri, boolean isAduidio, boolean bIsMainTrack) {
        // PIP stickers blend through the movit.layer_blend effect.
        return addStickerToPlayList(strVideoUri, isAduidio, bIsMainTrack, "movit.layer_blend", -1);
    }

    public Clip addPIPStickerToPlayListWithZOrder(String strVideoUri, boolean isAduidio, boolean bIsMainTrack, int zOder) {
        return addStickerToPlayList(strVideoUri, isAduidio, bIsMainTrack, "movit.layer_blend", zOder);
    }

    /**
     * Each call creates its own playlist, keyed in mStickerPlayList by the new clip's id; a clip
     * with an id already in the map replaces the earlier entry.
     */
    private Clip addStickerToPlayList(String strVideoUri, boolean isAduidio, boolean bIsMainTrack, String effect, int zOder) {
        Clip videoClip = null;
        if (mMainRunner != null) {
            PlayList playList = mMainRunner.createPlayList(isAduidio ? MainRunner.AUDIO_TRACK_TYPE : MainRunner.VIDEO_TRACK_TYPE, effect);
            if (playList != null) {
                if (isAduidio) {
                    videoClip = playList.createAudio();
                } else {
                    videoClip = playList.createVideo();
                }
                videoClip.setUri(strVideoUri);
                // Only non-negative values are applied; -1 from the public overloads means no
                // explicit z order.
                if (zOder >= 0) {
                    playList.setZOrder(zOder);
                }
                if (bIsMainTrack) {
                    playList.insertClip(videoClip, -1);
                }
                mStickerPlayList.put(videoClip.getId(), playList);
                Logger2.i("mtest", " clip to playlist  clip_id: " + videoClip.getId());
            }
        }
        return videoClip;
    }

    /**
     * Creates the profile and main playlist on first use; a null clip is returned if the playlist
     * or clip could not be created.
     */
    public VideoClipGlue addMediaDataToPlayList(String strVideoUri, int index, boolean bIsMainTrack) {
        VideoClipGlue videoClip = null;
        if (null == mPlayList) {
            createPlayList();
        }
        if (mPlayList != null) {
            videoClip = mPlayList.createVideo();
            if (videoClip != null) {
                videoClip.setUri(strVideoUri);
                if (bIsMainTrack) {
                    mPlayList.insertClip(videoClip, index);
                }
            }
        }
        return videoClip;
    }

    /**
     * Same as addStickerToPlayList but without an effect, and tracked in the compose map so
     * compose(true) and returnToPreview can detach it.
     */
    public Clip addComposeStickersToPlayList(String strVideoUri, boolean isAudio, boolean bIsMainTrack) {
        Clip videoClip = null;
        if (mMainRunner != null) {
            PlayList playList = mMainRunner.createPlayList(isAudio ? MainRunner.AUDIO_TRACK_TYPE : MainRunner.VIDEO_TRACK_TYPE, "");
            if (playList != null) {
                if (isAudio) {
                    videoClip = playList.createAudio();
                } else {
                    videoClip = playList.createVideo();
                }
                videoClip.setUri(strVideoUri);
                if (bIsMainTrack) {
                    playList.insertClip(videoClip, -1);
                }
                mStickerComposePlayList.put(videoClip.getId(), playList);
            }
        }
        return videoClip;
    }

    public void removePlaylist(PlayList playList) {
        mMainRunner.removePlaylist(playList);
    }

    public Clip getClip(int index) {
        if (mPlayList != null) {
            return mPlayList.getClip(index);
        }
        return null;
    }

    public Clip getStickerClip(String key) {
        try {
            // The key serves both as the map key and, parsed as an int, as the clip index in that
            // playlist; a non-numeric key or any other exception yields null.
            if (mStickerPlayList.containsKey(key) && mStickerPlayList.get(key) != null) {
                return mStickerPlayList.get(key).getClip(Integer.parseInt(key));
            }
        } catch (Exception e) {
        }
        return null;
    }

    public QhFilter getFilter() {
        return null;
    }

    public void setFilter(QhFilter filter) {
    }

    public void setEnhancement(QhEnhancement enhancement, float percent) {
    }

    public float getEnhancement(QhEnhancement enhancement) {
        return 0;
    }

    public void setVideo(QhClipGroup video) {
    }

    public void setAudio(QhClipGroup audio) {
    }

    public void setStickers(QhStickerGroup sticker) {
    }

    public void setPIPVideo(QhClipGroup pip) {
    }

    public void setMovieTrailer(QhMovieCredit trailer) {
    }

    public void setSubtitleStickerGroup(QhClipGroup subtitle) {
    }

    public void setAssSubtitle(Group<QhAss> ass) {
    }

    public void getVideoFrameEx(final List<ClipTimeData> clipDataList, final int width, final int height,
                                final QhVideoFrameCallback callback) {

        // Requests with the same path and time offset are merged, e.g. [(a,0),(a,0),(b,40)]
        // becomes two thumbnail requests; the scan is quadratic in the list size.
        List<ClipTimeData> tempDataList = new ArrayList<>();
        for (ClipTimeData clipData : clipDataList) {
            boolean isExist = false;
            for (ClipTimeData clipTempData : tempDataList) {
                if (clipTempData.strFilePath.equals(clipData.strFilePath) && clipTempData.lTimeDiff == clipData.lTimeDiff) {
                    isExist = true;
                }
            }

            if (!isExist) {
                tempDataList.add(clipData);
            }
        }

        mFrameCallback = callback;
        List<Long> thumbList = new ArrayList<>();
        for (int i = 0; i < tempDataList.size(); i++) {
            ThumbData data = new ThumbData(tempDataList.get(i).strFilePath, tempDataList.get(i).lTimeDiff, width, height);
            // The native handle becomes the lookup key that the thumbnail callback later receives
            // as its timestamp.
            mFrameToClipTime.put(data.getNativeThumbData(), tempDataList.get(i));
            thumbList.add(data.getNativeThumbData());
        }
        mMainRunner.getThumbnail(thumbList);
    }

    /**
     * @param nMaxWidth   ：缩略图最大宽度
     * @param nMaxHeight  ：缩略图最大高度
     * @param nSimpWidth  ：图像x轴采样数目
     * @param nSimpHeight ：图像y轴采样数目
     */
    public void getBmpFromVideo(String strVideoUri, long lTimeStamp, int nMaxWidth, int nMaxHeight,
                                int nSimpWidth, int nSimpHeight, ScreenCallback callback) {
        // The result arrives asynchronously through the ScreenCallback rather than as a return
        // value.
        ThumbData data = new ThumbData(strVideoUri, lTimeStamp, nMaxWidth, nMaxHeight, nSimpWidth, nSimpHeight);
        mMainRunner.getScrrenShot(data.getNativeThumbData(), callback);
    }

    public void getBmpFromLuts(String strImageUri, String strVideoUri, String[] strLutsPath, FrameFilterCallback callback) {
        mMainRunner.getLuts(strImageUri, strVideoUri, strLutsPath, callback);
    }

    public void getCaptureImage(int rgba, CaptureCallback callback) {
        mMainRunner.captureImage(rgba, callback);
    }


    public void getWaveFrameEx(String strMusicPath) {
        List<Long> thumbList = new ArrayList<>();
        // Always samples from time 0 at a fixed 1920x1080 size; the waveform is delivered by the
        // runner, not returned here.
        WaveData data = new WaveData(strMusicPath, 0l, 1920, 1080);
        thumbList.add(data.getNativeWaveData());
        mMainRunner.getWave(thumbList);

        return;
    }

    public void getMusicWaveAsync(String strMusicPath, QhMusicWaveCallback callback) {
    }

    public boolean isPrepared() {
        return false;
    }

    public void prepareAsync() {
    }

    public String getJson() {
        return null;
    }

    public boolean isPlaying() {
        return mMainRunner.isPlaying();
    }

    public void setCallback(final QhEditorCallback callback, ChangePreviewCallback changePreviewCallback) {
        this.mEditorCallback = callback;
        // Each runner event is forwarded to the caller's callback, which must be non-null since
        // every handler dereferences it; progress also drives the composer while exporting, and
        // completion finishes the export and clears isCompose.
        mMainRunner.setCallback(new EditorCallback() {

            @Override
            public void onPreviewStarted() {
                mEditorCallback.onPreviewStarted();
            }

            @Override
            public void onPreviewProgress(int progress, long fPos) {
                Log.d("editor_dev", "progress=" + progress + "   ms=" + fPos);
                mEditorCallback.onPreviewProgress(progress, fPos);
                if (mComposerRenderer.isComposing()) {
                    mComposerRenderer.onProgress(progress);
                }
            }

            @Override
            public void onPreviewPrepared() {
                mEditorCallback.onPreviewPrepared();
            }

            @Override
            public void onMltPrepared() {
                mEditorCallback.onMltPrepared();
            }

            @Override
            public void onPreviewPaused() {
                mEditorCallback.onPreviewPaused();
            }

            @Override
            public void onPreviewStoped() {
                // The caller is notified before any pending release runnable runs.
                mEditorCallback.onPreviewStoped();
                if (mRunableRelease != null) {
                    mRunableRelease.run();
                }
            }

            @Override
            public void onPreviewCompleted() {
                mEditorCallback.onPreviewCompleted();
                if (mComposerRenderer.isComposing()) {
                    mComposerRenderer.onFinish();
                    isCompose = false;
                }
            }
        }, changePreviewCallback);
    }

    public void setCallback(QhComposerCallback callback) {
        mComposerCallback = callback;
        mComposerRenderer.setCallback(mComposerCallback);
    }

    public void start() {
        // Unmutes first, because seekTo mutes audio and it stays silent until playback restarts
        // here.
        setMute(false);
        mMainRunner.play();
    }

    public void playFromTo(long inMs, long outMs) {
        // Both ends are converted to frame indexes up front, though outframe is ignored when outMs
        // is -1.
        int inframe = ConvertDataUtils.convertFrameIndex(inMs);
        int outframe = ConvertDataUtils.convertFrameIndex(outMs);
        // outMs 为 -1 时播放到结尾
        if (outMs == -1) {
            mMainRunner.playFrom(inframe);
        } else {
            mMainRunner.playFromTo(inframe, outframe);
        }
    }

    public void sayBye(boolean normalUse) {
    }

    public void pause() {
        mMainRunner.pasue();
    }

    public void seekTo(long ms) {
        // Muting while seeking keeps scrubbing silent; start turns sound back on.
        setMute(true);
        mMainRunner.seekToTime(ms);
    }


    public void set_rect(int nleft, int ntop) {
    }

    public void refresh() {
        mMainRunner.refresh();
    }

    public void updateAll() {
        mMainRunner.update();
    }

    public void stop() {
        mMainRunner.stop();
    }

    public void setMute(boolean b) {
        // A static SDL flag, so it mutes every player in the process, not just this editor.
        SDLAudioManager.isMute = b;
    }

    public boolean isMute() {
        return SDLAudioManager.isMute;
    }

    public void release(UpdateCallback callback) {
        // The view is detached before the runner quits; the callback is handed to quit, and
        // afterwards all playlist references are dropped, including the shared static render view.
        removeSufaceView();
        mMainRunner.quit(callback);
        mProfile = null;
        mPlayList = null;
        mRenderView = null;
        mStickerPlayList.clear();
        mStickerComposePlayList.clear();
        mAISubtitlePlaylist = null;
        mRunableRelease = null;
        Logger2.i("mtest", "release  mStickerPlayList.clear() ");
    }

    public long cleanMltData(UpdateCallback v) {
        // Unlike release, this keeps the profile, render view and release runnable, dropping only
        // playlist references, and returns the runner's result.
        long result = mMainRunner.cleanData(v);
        mPlayList = null;
        mStickerPlayList.clear();
        mStickerComposePlayList.clear();
        mAISubtitlePlaylist = null;
        Logger2.i("mtest", "cleanMltData  mStickerPlayList.clear() ");
        return result;
    }

    public void removeSufaceView() {
        if (mMainRunner != null) {
            mMainRunner.removeView();
            check_point(TAG, "removeView done!");
        }
    }

    public void resetSufaceView(boolean bchange) {
        QhSDLManager.getInstance().setSurfaceView(mSurfaceView);
        if (mMainRunner != null) {
            // Uses the configured resolution and runs synchronously on the calling thread.
            mMainRunner.resetView(mVideoSettings.getResolutionWidth(), mVideoSettings.getResolutionHeight(), -1, null);
        }
    }

    public void resetSufaceView(final int width, final int height) {
        // Posted to the main thread and sized from the actual surface, as delivered by
        // onSurfaceChanged.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                QhSDLManager.getInstance().setSurfaceView(mSurfaceView);
                if (mMainRunner != null) {
                    mMainRunner.resetView(width, height, -1, null);
                }
            }
        });
    }

    public void setNoChageSufaceView() {
        bNoChageSuface = true;
    }

    /**
     * 是否先自动移除 动态水印
     *
     * @param bMovePlayList
     */
    public void compose(boolean bMovePlayList, final boolean detail) {
        // When bMovePlayList is true, the AI subtitle and compose-sticker track ids are collected,
        // moved off first, and recording starts from the runner's completion runnable; otherwise
        // it starts at once.
        if (mMainRunner != null) {
            if (bMovePlayList) {
                //一次性 自动移除 superAI和 动态水印
                List<Long> listIds = new ArrayList<>();
                if (mAISubtitlePlaylist != null && !TextUtils.isEmpty(mAISubtitlePlaylist.getId())) {
                    // Playlist ids are expected to be decimal integers; they are parsed as int and
                    // widened to Long for the runner.
                    listIds.add(Long.valueOf(Integer.parseInt(mAISubtitlePlaylist.getId())));
                }
                Iterator<String> iterator = mStickerComposePlayList.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    PlayList playList = mStickerComposePlayList.get(key);
                    if (!TextUtils.isEmpty(playList.getId())) {
                        listIds.add(Long.valueOf(Integer.parseInt(playList.getId())));
                    }
                }
                // Full resolution (pre true) is set before any tracks move, so the export renders
                // at the configured size.
                setProfileResolution("returnToPreview", true);
                if (!listIds.isEmpty()) {
                    mMainRunner.compseMoveTracks(listIds, new Runnable() {
                        @Override
                        public void run() {
                            composeImpl(detail);
                        }
                    });
                } else {
                    composeImpl(detail);
                }
            } else {
                setProfileResolution("returnToPreview", true);
                composeImpl(detail);
            }
        }
    }


    final void composeImpl(final boolean detail) {
        if (!isCompose && null != mComposerRenderer) {
            boolean isSoft = this.isSoft;
            // Without hardware export decoding, the profile switches to software decoding, and
            // detail sets NoFps to 1, overriding the mltNoFps value applied earlier.
            if (mMainRunner != null && !isHwDecode) {
                if (null != mProfile) {
                    mProfile.setSoftwareDecode(true);
                    if (detail)
                        mProfile.setNoFps(1);
                    mMainRunner.updateProfile(mProfile);
                    mMainRunner.startupSetProfile(mProfile);
                } else {
                    Logger2.e(TAG, "mProfile is null");
                }
            }
            mComposerRenderer.startRecord();
            isCompose = true;
        } else {
            // A second compose while one is running only logs; the seek list below is cleared
            // either way.
            Logger2.e(TAG, "Can't be at the same time have 2 ComposerRenderer");
        }
        if (mMainRunner != null) {
            mMainRunner.clearSeekList();
        }
    }

    public boolean cancel2() {
        Logger2.i(TAG, "compose cancel");
        // The renderer's cancel result is returned after preview has been restored and isCompose
        // cleared.
        boolean result = mComposerRenderer.cancel2();
        returnToPreview();
        isCompose = false;
        return result;
    }

    public void composeRelease() {
        if (mComposerRenderer != null) {
            // Does nothing without a composer; otherwise releases it, restores preview and allows
            // the next compose.
            mComposerRenderer.release2(false, true);
            returnToPreview();
            isCompose = false;
        }
    }

    public void setWatermark(String strWaterMarkPath, int nType) {
        mMainRunner.updateWaterMark(strWaterMarkPath, nType);
    }

    /**
     * 静态主题标题更新
     *
     * @param movie_title 标题
     * @param mainTitle   是否是主标题
     */
    public void setMovieTitle(String movie_title, boolean mainTitle, CommonCallback callback) {
        mMainRunner.updateTitle(movie_title, mainTitle, callback);
    }

    public void setVideoSettings(QhVideoSettings videoSettings) {
        mVideoSettings = videoSettings;
    }

    public void changeResolution() {
        // Clears the SDL drawing area to the configured background color.
        QhSDLManager.getInstance().clearDraw(mVideoSettings.getBgcolor());
    }

    public void changeFillStyle() {
        QETaskController.getInstance().runOnly(new Runnable() {
            @Override
            public void run() {
                //do nothing
            }
        });
    }

    public void changeBgColor() {
    }

    public void setUIUpdateCallback(UIUpdateCallback callback) {
        mMainRunner.setUIUpdateCallback(callback);
    }

    public HashMap<String, PlayList> getCompseStickers() {
        // Returns the live map, so changes callers make alter which tracks compose(true) and
        // returnToPreview detach.
        return mStickerComposePlayList;
    }

    public PlayList getAISubtitlePlaylist() {
        return mAISubtitlePlaylist;
    }

    public void getVideoFrame(List<Long> thumbList, int width, int height, QhVideoFrameCallback callback) {

    }

    public String getQmeKey() {
        return mMainRunner.getQmeKey();
    }

    public void setLogLevel(int level) {
        mMainRunner.setLogLevel(level);
    }

    public void setTimings(int time_out) {
        mMainRunner.setTimings(time_out);
    }

    public void setExportNoFps(int nofps) {
        // Takes effect on the next setProfileResolution call, not immediately.
        mltNoFps = nofps;
    }

    public void setExportDecode(boolean ishardware) {
        if (mMainRunner != null) {
            // Ignored below API 23 or without a runner, where isHwDecode stays false and export
            // uses software decoding.
            int androidVer = mMainRunner.getAndroidSdkVer();
            if (androidVer >= 23) {
                isHwDecode = ishardware;
            }
        }
    }

    public int getLogLevel() {
        return mMainRunner.getLogLevel();
    }
}
