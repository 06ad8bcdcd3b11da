/*
 * Keeps one shared editing project in memory and mirrors it into a QhVideoEditor engine: the main
 * clip list, the audio list, the sticker map, the picture-in-picture list, the transitions, and
 * the global colour lut and layer adjustment. initSurfaceView must run first, because it creates
 * the engine and the helper editors (ClipEditor, AssListener, AudioEditor, PIPEditor and others)
 * that most edit methods call. An edit changes the in-memory lists, forwards the change to a
 * helper and posts a preview refresh to the main thread. toJson turns the project into JSON for
 * drafts and undo snapshots. restoreProject and templateToList read it back, and resetEngine then
 * rebuilds the engine from these lists.
 */
package com.media.editor.uiInterface;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.alibaba.fastjson.JSON;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.helper.PreferenceHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.TimelineEditor;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.OnComposeListener;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEMediaCredit;
import com.media.editor.video.data.QEWaterMark;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.template.TemplateData;
import com.qihoo.qme_glue.ChangePreviewCallback;
import com.qihoo.vue.QhComposerCallback;
import com.qihoo.vue.QhEditorCallback;
import com.qihoo.vue.QhSurfaceView;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.QhVideoMaker;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhClipMapGroup;
import com.qihoo.vue.configs.QhDisplayMode;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhStickerGroup;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.configs.QhVideoSettings;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.text.TextUtils;
import com.alibaba.fastjson.TypeReference;
import com.media.editor.Course.CourseLogger;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.WatermarkFragment;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.MyProjectFragment;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.util.FileUtil;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import java.util.HashMap;
import common.logger.Logger2;
import common.ThreadUtils2;
import android.view.View;
import com.media.editor.scan.MediaListHelper;
import com.media.editor.util.JsonUtils2;
import com.media.editor.video.template.TemplateFileConverter;
import com.qihoo.vue.QhMediaInfo;
import com.qihoo.vue.configs.QhLayerCombine;
import com.qihoo.vue.configs.QhVideo;
import java.util.Random;
import com.media.editor.video.EditorController;
import com.media.editor.video.PreSurfaceView;
import com.qihoo.qme_glue.Clip;
import com.qihoo.vue.configs.QhClip;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.internal.utils.ConvertDataUtils;
import java.io.File;
import java.util.Iterator;
import com.media.editor.helper.LoadingHelper;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerAdjust;
import java.util.Arrays;
import android.graphics.Bitmap;
import android.graphics.Color;
import com.media.editor.util.BitmapLoader;
import com.media.editor.video.OnVideoMakerListener;
import com.media.editor.video.data.BothAudioSticker;
import com.qihoo.qme_glue.CaptureCallback;
import com.qihoo.qme_glue.FrameFilterCallback;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.qme_glue.ScreenCallback;
import com.qihoo.qme_glue.ThumbCallback;
import com.qihoo.vue.QhVideoFrameCallback;
import com.qihoo.vue.configs.QhEnhancement;
import com.qihoo.vue.configs.QhFilter;
import com.qihoo.vue.configs.QhKenburns;
import com.qihoo.vue.internal.controller.ClipTimeData;
import com.media.editor.material.helper.AnimHelper;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import java.util.Collections;
import com.media.editor.fragment.SortFragment;
import android.graphics.RectF;
import com.media.editor.util.ImageUtils;
import com.media.editor.view.CoverSelectView;
import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.qme.util.Checks;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.vue.configs.QhSticker;
import com.qihoo.vue.internal.data.Group;
import com.media.editor.R;
import com.media.editor.homepage.bean.DouyinBean;
import com.media.editor.homepage.bean.ShareBean;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.MediaInfo;
import com.qihoo.qme_glue.UIUpdateCallback;
import com.media.editor.fragment.SlideController;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.view.SubtitleView;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.video.StickerController;
import com.qihoo.vue.configs.QhBeauty;
import com.qihoo.vue.internal.data.ConfigsCallback;
import java.util.AbstractList;
import java.util.LinkedList;

/**
 * 界面操作接口类
 */
/**
 * ui直接操作的数据和接口的监听器
 */
public class editor_context implements TimelineEditor, IEditorControl, IFrameControl, IPlayerControl,
        ISettingControl, IStickersControl {

    /**
     * The single shared object, created lazily by getInstance or getSharedInstance. The
     * getInstance() calls made inside this class reach this same object.
     */
    private static editor_context instance;
    private static editor_context sPendingInstance;

    // --- Timing/logging ---
    private long startTime = 0L;
    /**
     * Holds the PEVersion of the last project or playlist file read, or 0 when the key is missing.
     * insertClipsFromJson sets it to 2 and resetState sets it back to 0. isReady returns counter <
     * 2, so it is false once any project written by toJson (which stores PEVersion 2) has been
     * read back.
     */
    private int counter = 0;
    /**
     * Creation time of the project in ms. restoreProject takes it from the draft (0 when absent)
     * and resetState sets 0. toJson replaces 0 by the current time at the next save and keeps that
     * value afterwards, so the time is fixed from the first save on.
     */
    private long createTime = 0L;
    //endregion

    private static final String logTag = "wjw02";
    private static final String TAG ="editor_context";

    // --- Media data ---
    private final int sessionIndex = 2;
    /**
     * Main-track clips in play order. Positions in this list are the clip positions used by
     * transitions (videoFirst/videoSecond) and by all the timeline math, and onClipListUpdated
     * copies each position into MediaData.index after a rebuild. ClipEditor, AssListener and
     * AiSubtitleClipBuilder receive this same list object in initEditor, so they see every change
     * made through it.
     */
    List<MediaData> mediaList = new ArrayList<>();
    /**
     * Audio tracks (music, sound, record, voice). toJson writes them into "audioList" and
     * restoreProject rebuilds them as typed beans.
     */
    private List<BaseAudioBean> audioList = new ArrayList<>();
    /**
     * Raw template description; it is saved and restored only when materialType is 2, 3 or 4.
     */
    private  String templateInfo;

    // --- Clip/Sticker groups (native editor objects) ---
    private QhClipGroup clipGroup = new QhClipGroup();
    /**
     * Picture-in-picture stickers in layer order. Every insertion path keeps ordinary stickers
     * ahead of the first DynamicPipSticker and appends dynamic ones at the end. saveStickerCentres
     * and restoreStickerCentres rely on the positions in this list.
     */
    private List<PIPVideoSticker> pipStickers = new ArrayList<>();
    private List<QhAss> assList = new ArrayList<>();
    /**
     * Every sticker of the project (subtitles, chartlets, PIPs, recreated effect stickers), keyed
     * by BaseSticker.getIndex(). The LinkedHashMap keeps insertion order. That order is the one in
     * which toJson writes stickers, getTailSticker searches them and buildStickerClips turns them
     * into compose clips. Putting an existing key again keeps its old position.
     */
    private Map<Integer, BaseSticker> stickerMap = new LinkedHashMap<Integer, BaseSticker>();
    /**
     * Handed to the engine as its sticker group in initEditor, as clipGroup above is handed over
     * as its audio group. resetState and resetTemplateState clear it.
     */
    private QhStickerGroup stickerGroup = new QhStickerGroup();
    private QhClipGroup clipGroup2 = new QhClipGroup();
    private QhClipGroup clipGroup3 = new QhClipGroup();
    /**
     * Handed to the engine as the subtitle sticker group. toQhVideo stores one QhVideo per
     * subtitle, chartlet or PIP picture sticker under the sticker's index, and removeSticker takes
     * it out again.
     */
    private QhClipMapGroup clipMapGroup = new QhClipMapGroup();
    /**
     * One entry per transition, kept sorted by videoFirst (the clip before the join) by
     * findOrCreateTransition. Each entry's id is the engine's transition clip id, or -1 or 0 while
     * the engine has none. The clip positions stored here must be shifted whenever clips move; see
     * updateTransitionID.
     */
    private List<QhTransitionClip> transitionClips = new ArrayList<>();
    /**
     * Whole-film colour lut. updateLut copies it into clips that have no lut of their own,
     * toQhClip uses it for such clips, and toJson saves it as "lutglobal".
     */
    private QhLut lut = new QhLut();
    /**
     * Whole-film layer adjustment, the counterpart of lut for adjust filters; toJson saves its map
     * as "adjust_global".
     */
    private QhLayerAdjustWrapper layerAdjust = new QhLayerAdjustWrapper();
    /**
     * Static watermark. toJson writes it only while it has a bitmap, and resetState drops its
     * resource.
     */
    private QEWaterMark waterMark = new QEWaterMark();
    /**
     * Opening credit set by setMediaTitle; while present, its duration is added to
     * getTotalDuration.
     */
    QEMediaCredit mediaCredit;
    private QhVideoMaker videoMaker = null;
    QhVideoEditor videoEditor = null;

    // --- Preview & compose callbacks ---
    OnPreviewListener previewListener = null;
    ChangePreviewCallback changePreviewCallback = null;
    OnComposeListener composeListener = null;
    /**
     * Preview and export settings (display mode, frame rate, resolution, colours, output path).
     * They are created once in the constructor and shared with the engine and
     * AiSubtitleClipBuilder, so later changes reach both without a new object.
     */
    private QhVideoSettings videoSettings = null;

    /**
     * Helper editors, created together by initEditor around the same engine. All of them are null
     * before initSurfaceView, and methods that call them without a null check fail until then.
     */
    private ClipEditor clipEditor;
    private AssListener assListener;
    private AudioEditor audioEditor;
    private PIPEditor pipEditor;
    private DynamicWatermarkEditor frameEditor;
    private PipStickerComposer pipStickerComposer;
    private AiSubtitleClipBuilder subtitleClipBuilder;

    Runnable pendingRunnable;

    private DynamicWatermarkEditor activity;

    public String primaryText;
    public String secondaryText;
    public String extraText;
    public int primaryValue;
    public int secondaryValue;
    public String firstLabel;
    public String secondLabel;
    public String thirdLabel;
    public String fourthLabel;
    public boolean flag;

    // --- Template/config data ---
    public List<MediaBean> mediaBeans = new ArrayList<>();
    /**
     * Template configuration of the current project. It is saved as "templateConfig" only for
     * material types 2 to 4 and cleared by resetState.
     */
    private TemplateData templateData;
    /**
     * Undo history. Each LabelTime holds a full toJson snapshot and the time it was pushed;
     * pushUndoState limits the list to 21 entries.
     */
    private List<LabelTime> undoRedoList = new ArrayList<>();
    /**
     * Position of the snapshot that matches the current project, or -1 for an empty history. Undo
     * moves it down and redo moves it up. A new snapshot drops every entry after it.
     */
    private int undoIndex = -1;
    /**
     * Whether edits are recorded. commitUndoRedo saves nothing while it is false, and
     * markEditStart turns it off for the length of a panel session.
     */
    boolean undoEnabled = false;
    public String projectName = "";

    /**
     * Video platform the export is also uploaded to (read by the compose-done page to label its
     * upload button): 1 bilibili, 2 the other video platform, 0 none.
     */
    public int uploadPlatform;

    /**
     * Source kind of the project. The values 2, 3 and 4 mark a project made from a material and
     * make toJson save the template fields; any other value is saved as 0.
     */
    private int materialType = 0;
    /**
     * Saved as "threepage_vip_pip", restored only when that key exists, and set to 0 by
     * resetState.
     */
    private int threepageVipPip;
    private String hashTag;

    /**
     * Saved and restored with the project; resetState sets it to false.
     */
    private boolean watermarkCreditConsumed;
    public boolean enabled = false;
    /**
     * Saved with the project. A draft without the key restores it as false, although resetState
     * starts it at true.
     */
    private boolean watermarkOpen = true;

    // --- Callbacks from the editor engine ---
    private QhEditorCallback editorCallback = new EditorCallbackHandler(this);
    /**
     * These engine callback handlers, like editorCallback above, each receive this object so they
     * can call back into the project. initEditor registers all of them on the engine.
     */
    private QhComposerCallback composerCallback = new ComposerCallbackHandler(this);
    private ChangePreviewCallback previewCallback = new PreviewChangeHandler(this);

    // --- Threading ---
    private Handler handler = new Handler(Looper.getMainLooper());

    // --- Effect stickers ---
    private ArrayList<EffectSticker>[] effectStickerLists = null;
    /**
     * Effect stickers recreated from clip filters by restoreProject, keyed by start time, so of
     * two stickers with the same start only the later one is kept. resetState does not clear this
     * map.
     */
    private Map<Long, EffectSticker> effectStickerMap = new LinkedHashMap<Long, EffectSticker>();
    /**
     * Slot at which the next clips of a playlist file are inserted; -1 means append.
     * applyJsonConfigs resets it to -1 after every load.
     */
    private int insertIndex = -1;
    /**
     * One undo snapshot. label holds the project JSON and time the ms at which it was pushed;
     * removeUndoRedoByTimePoint compares that time.
     */
    public class LabelTime {
        String label = "";
        long time = 0;

        public LabelTime(final String label, final long time) {
            this.label = label;
            this.time = time;
        }
    }

    QhTransitionClip transitionClip = null;
    boolean composing = true;
    boolean autoSave = true;
    /**
     * Cached answer of isTailMedia; null means not yet computed. Only a true answer is cached, and
     * clearTailCache resets the field when clips change.
     */
    private Boolean tailCached = null;

    // --- Background color ---
    private String bgTrackColor = BLACK_COLOR;
    /**
     * Default track colour. bgTrackColor above starts with it and resetState returns to it, and
     * resetMltData pushes the current colour to the engine after each rebuild.
     */
    public static final String BLACK_COLOR = "#ff000000";

    /**
     * X centres saved by saveStickerCentres, one per non-null PIP sticker in list order, and read
     * back by restoreStickerCentres.
     */
    private List<Float> savedStickerCentres = new ArrayList<>();

    /**
     * Lazy list views over stickerMap that getListForClass returns, for subtitle stickers (0) and
     * chartlet stickers (1).
     */
    private StickerList subtitleStickerList = null;
    private StickerList chartletStickerList = null;

    // --- Media credits & watermarks ---
    private ArrayList<QEMediaCredit> mediaCredits = null;
    /**
     * Lazy lists returned by getListForClass. The watermark list is created holding the current
     * waterMark object.
     */
    private ArrayList<QEWaterMark> waterMarks = null;

    BaseSticker tailSticker = null;
    BaseSticker pendingSticker = null;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    public String title = "";
    private String videoTitle;
    private String courseVideoId;
    private boolean uploadCourse = false;
    private String courseId;

    /**
     * Stickers whose binding is put off while an undo or redo is running. addRecoverBinding queues
     * them, and dealRecoverBindingStickers binds them and empties the queue.
     */
    private List<StickerObject> recoverStickers = new ArrayList<>();
    /**
     * Speed-change mode set by setSpeedMode. While it is true, recoverBindingTo rebinds stickers
     * by clip id with BindingType.SpeedChange instead of by timeline position.
     */
    private boolean pendingFlag = false;
    private String playCourseTagName;
    private boolean courseChallenge;
    private boolean supportPreview720p;

    /**
     * Private, so the shared instance is the only one. It builds the default video settings; the
     * engine is created later by initSurfaceView.
     */
    private editor_context() {
        initSettings();
    }

    //region 排序
    public static class BeginTimeComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            QhEffectFilter sticker = (QhEffectFilter)o1;
            QhEffectFilter sticker1 = (QhEffectFilter)o2;
            return compareBeginTime(sticker, sticker1);
        }

        public int compareBeginTime(QhEffectFilter sticker, QhEffectFilter sticker1) {
            if (sticker.beginTime < sticker1.beginTime)
                return -1;
            if (sticker.beginTime > sticker1.beginTime)
                return 1;
            return 0;
        }
    }
    /**
     * Creates the shared object on its first call and returns that same object afterwards. There
     * is no locking, so whichever call comes first decides which object exists.
     */
    public static editor_context getInstance() {
        if (instance == null) {
            instance = new editor_context();
        }
        return instance;
    }
    /**
     * Same lazy creation and same result as getInstance.
     */
    public static editor_context getSharedInstance() {
        if (instance == null) {
            instance = new editor_context();
        }
        return instance;
    }
    /**
     * Null until initSurfaceView creates the engine.
     */
    public QhVideoEditor getEditor() {
        return videoEditor;
    }

    public AssListener getPlaybackController() {
        return assListener;
    }

    public QhVideoSettings getSettings() {
        return videoSettings;
    }


    /**
     * Changes only the current settings. Unlike setPreview720p, it updates neither the cached flag
     * nor the stored preference.
     */
    public void setPreviewSupport720p(boolean support720p) {
        if (videoSettings != null) {
            videoSettings.setPreviewSupport_720p(support720p);
        }
    }


    /**
     * Defaults for a new session: fit display, 25 fps, 1280x720. Draft, template and playlist
     * loads overwrite the display mode and resolution from their JSON.
     */
    private void initSettings() {
        videoSettings = new QhVideoSettings(MediaApplication.getAppContext());
        videoSettings.setDisplayMode(QhDisplayMode.Fit);
        videoSettings.setFrameRate(25.0);
        videoSettings.setResolution(1280, 720);
    }

    /**
     * These setters and getters pass straight to the engine and need initSurfaceView to have run.
     */
    public void setLogLevel(int level) {
        videoEditor.setLogLevel(level);
    }

    public void setTimings(int timings) {
        videoEditor.setTimings(timings);
    }

    public void setExportDecode(boolean enable ) {
        videoEditor.setExportDecode(enable);
    }

    public void setExportNoFps(boolean enable ) {
        videoEditor.setExportNoFps(enable?1:0);
    }

    public int getLogLevel() {
        return videoEditor.getLogLevel();
    }

    /**
     * Creates the engine on the given surface. Soft decoding is on only when the stored preference
     * equals 2; the preference defaults to 1. The callbacks and the audio, sticker and subtitle
     * groups are registered before the helper editors are built. The helpers share this engine and
     * mediaList, and AssListener is created before PIPEditor and DynamicWatermarkEditor because
     * both take it. Always returns 1.
     */
    private int initEditor(QhSurfaceView view) {
        videoEditor = new QhVideoEditor(view, videoSettings, ((Integer) PreferenceUtil.getValue(MediaApplication.getAppContext(), "KEY_IS_SOFT_DECODE", Integer.valueOf(1))).intValue() == 2);
        videoEditor.setCallback(this.editorCallback, this.previewCallback);
        videoEditor.setCallback(composerCallback);
        videoEditor.setAudio(clipGroup);
        videoEditor.setStickers(stickerGroup);
        videoEditor.setSubtitleStickerGroup(clipMapGroup);

        clipEditor = new ClipEditor(videoEditor, mediaList);
        assListener = new AssListener(videoEditor, clipEditor, mediaList);

        audioEditor = new AudioEditor(videoEditor);
        pipEditor = new PIPEditor(videoEditor, audioEditor, assListener);
        frameEditor = new DynamicWatermarkEditor(videoEditor, assListener);
        pipStickerComposer = new PipStickerComposer(videoEditor);
        subtitleClipBuilder = new AiSubtitleClipBuilder(videoEditor, videoSettings, mediaList);
        return 1;
    }

    /**
     * Records a named checkpoint in the engine when the engine exists; the message is logged in
     * every case.
     */
    public void checkPoint(String title, String msg) {
        if(videoEditor!=null){
            videoEditor.check_point(title, msg);
        }
        Log.d(title, msg);
    }

    public DynamicWatermarkEditor getFrameEditor() {
        return frameEditor;
    }

    /**
     * False before initEditor; afterwards the frame editor's own file check decides.
     */
    public boolean isFrameEditorReady() {
        return frameEditor != null ? frameEditor.isVideoStickerFileExists() : false;
    }

    public boolean isPreview720p() {
        return this.supportPreview720p;
    }

    /**
     * Applies the choice to the settings, keeps it in supportPreview720p and stores it as a
     * preference, so refreshPreview720p can restore it in a later session.
     */
    public void setPreview720p(boolean support) {
        if (videoSettings != null) {
            videoSettings.setPreviewSupport_720p(support);
        }
        this.supportPreview720p = support;
        PreferenceHelper.setPreview720pEnabled(MediaApplication.getAppContext(), this.supportPreview720p);
    }

    public boolean readPreview720p() {
        return PreferenceHelper.isPreview720pEnabled(MediaApplication.getAppContext());
    }

    /**
     * Reloads the stored preference into the flag and the settings. The preview itself is not
     * redrawn here.
     */
    public void refreshPreview720p() {
        this.supportPreview720p = readPreview720p();
        if (videoSettings != null) {
            videoSettings.setPreviewSupport_720p(this.supportPreview720p);
        }
    }

    /**
     * Posts the ordinary preview refresh (mode 1).
     */
    public void refreshPreview() {
        this.refreshDefault();
    }

    /**
     * The engine has (re)added the clip of mediaData (AssListener callbacks): all its properties
     * (timing, speed, transform, filters, effects, volume …) are written to the engine clip.
     */
    public void updateMedia(MediaData mediaData, boolean refresh) {
        // Before initEditor there is no ClipEditor, so the call does nothing.
        if (mediaData == null || clipEditor == null) {
            return;
        }
        clipEditor.applyAll(mediaData, refresh);
        // With refresh false, the engine clip is written but redrawing the preview is left to the
        // caller.
        if (refresh) {
            refreshDefault();
        }
    }

    /** The clip that a split/replace produced is in the engine: its properties are written too. */
    public void updateTargetMedia(MediaData mediaData, boolean refresh) {
        updateMedia(mediaData, refresh);
    }

    /**
     * The clip's position/scale/rotation (scale_w, centreX_Per … as the preview drag sets them)
     * changed: the transform filter is rewritten and the preview redrawn.
     */
    public void updateMediaData(MediaData mediaData) {
        if (mediaData == null || clipEditor == null) {
            return;
        }
        clipEditor.applyTransform(mediaData);
    }

    /**
     * A clip of the list was changed as a whole (new source file after reversing, new range):
     * when its source differs from the engine clip it is replaced there, else its properties are
     * written again.
     */
    public void updateClip(MediaData mediaData) {
        // Clips that are no longer in mediaList are ignored.
        if (mediaData == null) {
            return;
        }
        int index = mediaList.indexOf(mediaData);
        if (index == -1) {
            return;
        }
        // The clip's id is the engine clip id stored as text, and it is parsed to look the engine
        // clip up.
        Clip clip = videoEditor.getClip(ClipEditor.parseIntOrDefault(mediaData.getId()));
        // A different source file means the engine clip must be replaced. The clip's position is
        // written into it first, and AssListener replaces the clip with itself as both old and new
        // data. When the engine has no clip for the id, or the file is the same, the properties
        // are simply rewritten.
        if (clip != null && !TextUtils.equals(clip.getUri(), mediaData.path)) {
            mediaData.index = index;
            assListener.onClipReplaced(mediaData, mediaData, true);
        } else {
            updateMedia(mediaData, true);
        }
    }

    /** Redraws the preview for a clip whose list entry was replaced (SlideController.cropClip). */
    public void refreshClip(MediaData mediaData) {
        // Only a clip that is still in the list triggers a redraw.
        if (mediaData != null && mediaList.indexOf(mediaData) != -1) {
            refreshDefault();
        }
    }

    /**
     * The before/after compare button: with bDefault false the clip's colour filters (filterNames)
     * are switched off so the original picture shows; with true they are on again.
     */
    public void applyMovitFilters(MediaData mediaData, boolean bDefault, ArrayList<String> filterNames) {
        if (clipEditor != null) {
            clipEditor.setFiltersEnabled(mediaData, bDefault, filterNames);
        }
    }

    /**
     * How often the "layer limit reached" notice was handled in this editor session: 0 means the
     * free user has not seen it yet (the notice is shown once, later hits open the VIP page).
     */
    private int layerLimitHintCount;

    public int getLayerLimitHintCount() {
        return layerLimitHintCount;
    }

    public void setLayerLimitHintCount(int count) {
        this.layerLimitHintCount = count;
    }

    /**
     * Whether the sticker's media has sound (the voice change / volume panels need it): a picture
     * sticker has none, a video sticker has when its file has an audio track.
     */
    public boolean hasAudio(BaseSticker sticker) {
        // Picture chartlets and stickers without a path have no sound. For any other sticker the
        // file is probed, and a probe failure counts as no sound.
        if (sticker == null || sticker.mbChartletPic || TextUtils.isEmpty(sticker.getPath())) {
            return false;
        }
        try {
            return new QhMediaInfo(sticker.getPath()).hasAudioTrack();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A panel starts previewing changes on the sticker (voice change): undo recording is suspended
     * so the previews do not become undo steps.
     */
    public void markEditStart(BaseSticker sticker) {
        // With stop true, monitorUndoRedo only switches recording off and leaves the history
        // untouched.
        monitorUndoRedo(false, true);
    }

    /** The panel is closed: recording resumes and the result is kept as one undo step. */
    public void markEditEnd(BaseSticker sticker) {
        // Recording is switched back on without a new baseline, and the final state is then pushed
        // as one step. The intermediate previews therefore never reach the history.
        monitorUndoRedo(true, true);
        commitUndoRedo();
    }

    public AssListener getAssListener() {
        return assListener;
    }

    /** project save in progress (the draft is being written) */
    private boolean saving;
    /** a draft is being restored into the editor */
    private boolean recovering;
    /** the extra stat values of the current edit (set when entering from the creation page / a template) */
    private String ap = "";
    private String alTwo = "";

    public void setSaving(boolean saving) {
        this.saving = saving;
    }

    public void setRecovering(boolean recovering) {
        this.recovering = recovering;
    }

    public void setAp(String ap) {
        // Null becomes an empty string, so the stat values are never null.
        this.ap = ap == null ? "" : ap;
    }

    public void setAlTwo(String alTwo) {
        this.alTwo = alTwo == null ? "" : alTwo;
    }

    public void setPreviewRefresh(boolean refresh) {
        // true posts refresh mode 1 and false posts mode 0; RefreshPreviewTask decides what each
        // mode does.
        this.postRunnable(refresh ? 1 : 0);
    }

    private void refreshDefault() {
        // Mode 1 is the refresh that nearly every edit method here posts.
        this.postRunnable(1);
    }

    // Runs the refresh directly when already on the main thread, otherwise posts it there.
    private void postRunnable(int mode) {
        // On the main thread the refresh runs before this method returns. From any other thread it
        // is queued on the main looper through handler and runs later, so a caller on a worker
        // thread cannot expect the preview to be current on return.
        Runnable task = new RefreshPreviewTask(this, mode);
        if (Tools.isMainThread()) {
            task.run();
        } else {
            handler.post(task);
        }
    }


    // Serializes the project; hasClip[0], when given, receives whether any clip exists.
    public synchronized String toJson(boolean... hasClip) {
        // Builds the project JSON used for drafts and undo snapshots. Without the optional array,
        // an empty clip list yields "". With it, hasClip[0] is set and JSON is produced even for
        // an empty list; for example toJson(flag) with no clips gives flag[0] false and a full
        // document. A JSONException also yields "". The method is synchronized, so two saves on
        // this object never run at once.
        try {
            if (mediaList == null) {
                return "";
            }
            if (hasClip == null || hasClip.length <= 0) {
                if (mediaList.size() <= 0) {
                    return "";
                }
            } else {
                hasClip[0] = mediaList.size() > 0;
            }
            JSONObject root = new JSONObject();
            JSONArray playList = new JSONArray();

            for (MediaData mediaData : mediaList) {
                // A clip lut with no path, the none.lut file, or zero intensity without keyframes
                // is saved as no lut. The path is cleared in the clip's live lut, so it also stays
                // empty in memory after saving.
                if ((mediaData.qhlut.sLutPath == null) || mediaData.qhlut.sLutPath.isEmpty() ||
                        mediaData.qhlut.sLutPath.endsWith("none.lut") ||
                        ((mediaData.qhlut.dbLutIntensity == 0) && !mediaData.qhlut.hasKeyFrame())) {
                    mediaData.qhlut.sLutPath = "";
                }

                JSONObject obj = new JSONObject();
                mediaData.build_json(obj);
                playList.put(obj);
            }

            // sourcelist is always written as an empty array.
            JSONArray sourceList = new JSONArray();
            JSONArray stickers = new JSONArray();
            // Effect stickers are not saved, because restoreProject recreates them from the effect
            // filters stored in each clip; saving both would duplicate them.
            for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
                if (entry.getValue() instanceof EffectSticker) {
                    continue;
                }
                JSONObject obj = new JSONObject();
                entry.getValue().buildJSON(obj);
                stickers.put(obj);
            }
            // Version 2 marks this format, and restoreProject copies it into counter.
            root.put("PEVersion", 2);
            root.put("VideoStretchMode", "5");
            root.put("videoWidth", videoSettings.getResolutionWidth());
            root.put("videoHight", videoSettings.getResolutionHeight());
            root.put("playMode", videoSettings.getDisplayMode().ordinal());
            root.put("haveWaterMark", SimpleEditConfig.haveWaterMark);
            root.put("titleIndex", TitleMediaController.getInstance().getIndexName());
            // The watermark is saved only while it has a bitmap.
            if (waterMark.getBitmap() != null) {
                JSONObject watermarkObj = new JSONObject();
                waterMark.buildJSON(watermarkObj);
                root.put("waterMark", watermarkObj);
            }

            root.put("playlist", playList);
            root.put("sourcelist", sourceList);
            root.put("stickerlist", stickers);

            JSONArray audios = new JSONArray();

            if (audioList != null && audioList.size() != 0) {
                for (BaseAudioBean audio : audioList) {
                    if (audio == null) {
                        continue;
                    }
                    JSONObject audioJson = audio.toJSONObject();
                    audios.put(audioJson);
                }
            }

            root.put("audioList", audios);
            root.put("bgcolor", getBgTrackColor());
            root.put("projectThumb", videoSettings.getProjectThumb());

            root.put("projectName",  projectName);

            root.put("lutglobal", JSON.toJSONString(lut));
            root.put("adjust_global", JSON.toJSONString(layerAdjust.getMapLayerAdjust()));
            // Template data is saved only for material projects; every other project is saved with
            // materialType 0.
            if (materialType == 2 || materialType == 3 || materialType == 4) {
                root.put("templateInfo", templateInfo);
                root.put("templateConfig", JSON.toJSONString(templateData));
                root.put("materialType", materialType);
            } else {
                root.put("materialType", 0);
            }
            root.put("lastUpdateTime", System.currentTimeMillis());
            // The value read here is discarded. The creation time kept from the restored project
            // is written, or the current time when the project has none yet.
            root.optLong("createTime", -1314L);
            if (createTime <= 0) {
                createTime = System.currentTimeMillis();
            }
            root.put("createTime", createTime);
            // The clip count and the player's current duration are stored alongside the project.
            root.put("clipsCount", mediaList.size());
            root.put("recordDuring", PlayerLayoutControler.getInstance().getDuration());
            root.put("playCourseTagName", playCourseTagName);
            // Course and sharing fields follow. restoreProject and templateToList read each of
            // them back only when its key exists.
            root.put("watermarkCreditIsConsumed", watermarkCreditConsumed);
            root.put("watermarkIsOpen", watermarkOpen);
            root.put("videoTitle", videoTitle);
            root.put("courseVideoId", courseVideoId);
            root.put("uploadCourse", uploadCourse);
            root.put("courseId", courseId);
            root.put("course_challenge", this.courseChallenge);
            root.put("hashTag", hashTag);
            root.put("threepage_vip_pip", this.threepageVipPip);
            return root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
    public String loadedProjectName;
    public String currentName;

    /**
     * 恢复播放列表、贴纸信息
     * @param jproject 工程 json
     * @return false if the playlist is empty while restoring, else true
     */
    private boolean restoreProject(String path, JSONObject jproject, boolean restore, boolean recoverBinding) {
        try {
            // The whole in-memory project is cleared before anything is read. A draft that fails
            // partway therefore leaves only what was read up to that point.
            resetState();
            mediaList.clear();
            // A missing "playlist" key throws JSONException, which the outer catch swallows; the
            // method then returns true with an emptied project.
            JSONArray jplaylist = jproject.getJSONArray("playlist");
            // An empty playlist fails only when a draft is being restored (restore true): the
            // loading flag is cleared and a failed DraftLoadedEvent is posted. Undo and redo pass
            // false, so an empty snapshot is still applied.
            if((jplaylist == null || jplaylist.length() == 0)&& restore){
                EventbusEvents.sDraftLoading = false;
                EventbusEvents.DraftLoadedEvent event = new EventbusEvents.DraftLoadedEvent();
                event.path = path;
                event.failed = true;
                EventBusHelper.post(event);
                return false;
            }

            // 0 when absent, so the next toJson stamps the current time.
            createTime = jproject.optLong("createTime", 0L);
            materialType = jproject.optInt("materialType", 0);
            if(materialType == 2 || materialType == 3 || materialType == 4){
                templateInfo = jproject.optString("templateInfo");
                String strTemplateConfig = jproject.optString("templateConfig");
                if(!TextUtils.isEmpty(strTemplateConfig)) {
                    // A broken templateConfig is ignored, and templateData stays null as
                    // resetState left it.
                    try {
                        TemplateData obj = JSON.parseObject(strTemplateConfig,
                                new TypeReference<TemplateData>() {
                                });
                        templateData = obj;
                    }catch(Exception e){}
                }
            }

            // counter follows the version of the project being read; isReady depends on it.
            if(jproject.has("PEVersion")){
                counter = jproject.getInt("PEVersion");
            }else{
                counter = 0;
            }

            // Unlike adjust_global below, a failure to parse lutglobal is not caught here; the
            // only catch at the end of the method handles org.json's JSONException.
            if(jproject.has("lutglobal")) {
                String str_lutglobal = jproject.getString("lutglobal");
                QhLut lutparse = JSON.parseObject(str_lutglobal, new TypeReference<QhLut>() {
                });
                lut = lutparse;
            }

            if(jproject.has("adjust_global")) {
                String str_adjustlutglobal = jproject.getString("adjust_global");
                try {
                    HashMap mapparse = JSON.parseObject(str_adjustlutglobal, new TypeReference<HashMap<String, QhEffectFilter>>() {
                    });
                    if(mapparse != null) {
                        layerAdjust.setLayerAdjust(mapparse);
                    }
                }catch(Exception e){e.printStackTrace();}
            }

            // Counts clips whose source file is gone. Each such clip is parsed again from its JSON
            // with the path and frame size replaced by the warning image, so the list keeps its
            // length and every later clip keeps its position and transition. The warning image is
            // prepared only once, at the first missing file.
            int noexistCounter = 0;
            for (int i = 0; i < jplaylist.length(); i++) {
                JSONObject jobj = jplaylist.getJSONObject(i);
                MediaData data = new MediaData();
                data.parse(jobj, data);
                //检测视频是否还在
                if (FileUtil.isFileExist(data.path)) {
                    mediaList.add(data);
                } else {
                    //若不存在生成一段警告图
                    if(noexistCounter == 0){
                        WatermarkFragment.prepareWarningImage(MediaApplication.getAppContext());
                        SimpleEditConfig.hasMissingFile = true;
                    }
                    noexistCounter++;
                    jobj.put("path", WatermarkFragment.warningImagePath);
                    jobj.put("frame_width", WatermarkFragment.warningWidth);
                    jobj.put("frame_height", WatermarkFragment.warningHeight);
                    MediaData warningData = new MediaData();
                    warningData.parse(jobj, warningData);
                    mediaList.add(warningData);
                }
                // The missing-file flag is set back to false as long as every clip so far exists.
                // After the first missing clip it stays true for the rest of the loop.
                if(noexistCounter == 0)SimpleEditConfig.hasMissingFile = false;
            }

            // The background colour is stored in the field only; resetMltData sends it to the
            // engine after the rebuild.
            boolean mark = jproject.has("bgcolor");
            CourseLogger.log("dev02","190409btc-editor_context-toList-mark->" + mark);
            if (mark) {
                String color_str = jproject.getString("bgcolor");
                CourseLogger.log("dev02","190409btc-editor_context-toList-color_str->" + color_str);
                setBgTrackColorValue(color_str, "toList");
            }

            onClipListUpdated();

            // Audio entries are first parsed into plain BaseAudioBean objects and then copied
            // field by field into the concrete type: music, sound, record, and video voice (kept
            // as a SoundBean). Entries with an empty path or any other type are dropped.
            // setOrgTime runs after the times are copied, so it takes the restored values.
            List<BaseAudioBean> sAudioList = new ArrayList<>();
            JSONArray sJAudioList = ProjectJsonHelper.getAudioList(jproject);
            if (sJAudioList != null) {
                for (int i = 0; i < sJAudioList.length(); i++) {
                    JSONObject object = sJAudioList.getJSONObject(i);
                    BaseAudioBean baseAudioBean = new BaseAudioBean();
                    baseAudioBean.parseJSON(object);
                    sAudioList.add(baseAudioBean);
                }
            }
            audioList.clear();
            clipGroup.clear();
            for (int i = 0; i < sAudioList.size(); i++) {
                BaseAudioBean baseAudioBean = sAudioList.get(i);
                Logger2.info("editor_context", "sAudioList path " + baseAudioBean.getFilePath());
                if (!TextUtils.isEmpty(baseAudioBean.getFilePath())) {
                    BaseAudioBean newAudioBean = null;

                    if (baseAudioBean.getType() == BaseAudioBean.TYPE_MUSIC) {
                        newAudioBean = new MusicBean();

                    } else if (baseAudioBean.getType() == BaseAudioBean.TYPE_SOUND) {
                        newAudioBean = new SoundBean();

                    } else if (baseAudioBean.getType() == BaseAudioBean.TYPE_RECORD) {
                        newAudioBean = new RecordBean();

                    } else if (baseAudioBean.getType() == BaseAudioBean.TYPE_VIDEO_VOICE) {
                        newAudioBean = new SoundBean();

                    } else {
                        continue;
                    }
                    newAudioBean.setType(baseAudioBean.getType());
                    newAudioBean.setDuration(baseAudioBean.getDuration());
                    newAudioBean.setStartTime(baseAudioBean.getStartTime());
                    newAudioBean.setEndTime(baseAudioBean.getEndTime());
                    newAudioBean.setFilePath(baseAudioBean.getFilePath());
                    newAudioBean.setText(baseAudioBean.getText());

                    newAudioBean.setVolume(baseAudioBean.getVolume());
                    newAudioBean.setEaseIn(baseAudioBean.getEaseIn());
                    newAudioBean.setEaseOut(baseAudioBean.getEaseOut());
                    newAudioBean.setFadeInTime(baseAudioBean.getFadeInTime());
                    newAudioBean.setFadeOutTime(baseAudioBean.getFadeOutTime());
                    newAudioBean.setFadeInTimeStr(baseAudioBean.getFadeInTimeStr());
                    newAudioBean.setFadeOutTimeStr(baseAudioBean.getFadeOutTimeStr());
                    newAudioBean.setFadeStartTime(baseAudioBean.getFadeStartTime());
                    newAudioBean.setFadeEndTime(baseAudioBean.getFadeEndTime());
                    newAudioBean.setPitchshift(baseAudioBean.getPitchshift(), "editor_context-toListImpl");
                    newAudioBean.setInflexionType(baseAudioBean.getInflexionType(), "editor_context-toListImpl");
                    newAudioBean.setPlayOffsetTime(baseAudioBean.getPlayOffsetTime());
                    newAudioBean.setXfSubtitleVoiceTransfer(baseAudioBean.getXfSubtitleVoiceTransfer());
                    newAudioBean.setOrgTime();
                    newAudioBean.dbSpeed = baseAudioBean.dbSpeed;
                    newAudioBean.webId = baseAudioBean.webId;
                    newAudioBean.mType = baseAudioBean.mType;
                    newAudioBean.setVip(baseAudioBean.getVip());
                    newAudioBean.setIsTTS(baseAudioBean.isTTS());
                    newAudioBean.setSubtitleId(baseAudioBean.getSubtitleId());
                    newAudioBean.setSubtitleText(baseAudioBean.getSubtitleText());
                    // Marker times are stored as a JSON string of longs and parsed back into a
                    // list.
                    if(baseAudioBean.strJsonMarkTimes != null) {
                        newAudioBean.audioMarkTimes = JSON.parseObject(baseAudioBean.strJsonMarkTimes, new TypeReference<ArrayList<Long>>() {
                        });
                    }
                    Logger2.debug("Rowan", "newAudioBean getPath" + newAudioBean.getFilePath());
                    this.audioList.add(newAudioBean);
                }
            }

            //课程相关字段
            if(jproject.has("playCourseTagName")){
                // resetState cleared playCourseTagName and the watermark flags. The other course
                // fields (videoTitle, courseVideoId, courseId, uploadCourse, course_challenge,
                // hashTag) keep their previous values when their key is missing.
                this.playCourseTagName = jproject.getString("playCourseTagName");
            }

            if(jproject.has("watermarkCreditIsConsumed")){
                this.watermarkCreditConsumed = jproject.getBoolean("watermarkCreditIsConsumed");
            }

            if(jproject.has("watermarkIsOpen")){
                this.watermarkOpen = jproject.getBoolean("watermarkIsOpen");
            }else{
                watermarkOpen = false;
            }

            if(jproject.has("videoTitle")){
                this.videoTitle = jproject.getString("videoTitle");
            }

            if(jproject.has("courseVideoId")){
                this.courseVideoId = jproject.getString("courseVideoId");
            }

            if(jproject.has("courseId")){
                this.courseId = jproject.getString("courseId");
            }

            if(jproject.has("uploadCourse")){
                this.uploadCourse = jproject.getBoolean("uploadCourse");
            }

            if(jproject.has("course_challenge")) {
                courseChallenge = jproject.getBoolean("course_challenge");
            }

            if(jproject.has("hashTag")) {
                hashTag = jproject.getString("hashTag");
            }

            if(jproject.has("threepage_vip_pip")) {
                threepageVipPip = jproject.getInt("threepage_vip_pip");
            }


            // Stickers are rebuilt from the class name saved under "type". Entries without "type"
            // are skipped, and an unknown class name becomes a SubtitleSticker.
            stickerMap.clear();
            JSONArray jsonArray = jproject.getJSONArray("stickerlist");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);
                BaseSticker baseBean;
                if(jobj.has("type")) {
                    if (SubtitleSticker.class.getName().equals(jobj.get("type"))) {
                        baseBean = new SubtitleSticker();
                    } else if (XunfeiSubtitleSticker.class.getName().equals(jobj.get("type"))) {
                        baseBean = new XunfeiSubtitleSticker();
                    } else if (ChartletSticker.class.getName().equals(jobj.get("type"))) {
                        baseBean = new ChartletSticker();
                    } else if (PIPVideoSticker.class.getName().equals(jobj.get("type"))) {
                        baseBean = new PIPVideoSticker();
                    }else if (DynamicPipSticker.class.getName().equals(jobj.get("type"))) {
                        baseBean = new DynamicPipSticker();
                    }else if (PIPPICSticker.class.getName().equals(jobj.get("type"))) {
                        baseBean = new PIPPICSticker();
                    }
                    else {
                        baseBean = new SubtitleSticker();
                    }
                    baseBean.parseJSON(jobj);
                    stickerMap.put(baseBean.getIndex(), baseBean);

                    // PIP stickers go to the layer-ordered PIP list. All others get an engine
                    // QhVideo through addStickerVideo with isUpdate true, so no refresh is posted
                    // per sticker.
                    if (baseBean instanceof PIPVideoSticker) {
                        addPipSticker((PIPVideoSticker) baseBean);
                    } else {
                        addStickerVideo(0, baseBean, true);
                    }
                    // When recoverBinding is set, each restored sticker is bound to a clip through
                    // addRecoverBinding, which binds at once or queues the sticker while an undo
                    // or redo runs.
                    if (recoverBinding) {
                        if(baseBean.getBindingId().equals("")){
                            editor_context.getInstance().addRecoverBinding((StickerObject) baseBean);

                        }else {
                            editor_context.getInstance().addRecoverBinding((StickerObject) baseBean );
                        }
                    }
                }
            }

            common.logger.Logger2.debug("mtest", "从草稿恢复  jstickerArray.length()： " +jsonArray.length()+"  stickerMap.size :"+stickerMap.size());

            // Effect stickers are recreated from each clip's effect filters. computeClipTimes
            // turns the previous clip's end into this clip's start and end on the timeline. For
            // example, a first clip ending at 5000 and a 500 ms start transition on clip 1 give
            // clip 1 a start of 4500, which recoverQhEffectFilterToEffectSticker uses as the
            // offset.
            List<EffectSticker> effectStickers = new ArrayList<>();
            //根据每段视频的MediaData中的QhEffectFilter，生成EffectSticker
            long startTime = 0;
            long endTime = 0;
            int i = -1;
            for(MediaData md : mediaList){
                i++;
                long[] times = {startTime, endTime};
                getInstance().computeClipTimes(i, md, times);
                startTime = times[0];
                endTime = times[1];

                md.recoverQhEffectFilterToEffectSticker(effectStickers, startTime);
            }
            //将生成的EffectSticker放入stickers集合中
            for(EffectSticker effectSticker : effectStickers){
                // The recreated effect stickers join the sticker map and are also indexed by start
                // time.
                stickerMap.put(effectSticker.getIndex(), effectSticker);
                effectStickerMap.put(effectSticker.getStartTime(), effectSticker);
            }

            //设置MediaData中XunfeiSubtilteId,XunfeiSubtitleVoiceTransfer的id为新的index
            for(int j=0; j<mediaList.size(); j++){
                // Saved subtitle ids are the invariant ids of the earlier session, while the
                // restored stickers received fresh indices. Each id in a clip's list is replaced
                // by the index of the subtitle sticker carrying that invariant id, and that
                // sticker's invariant id becomes its index as well (7 becomes 12 in both places,
                // for example), so later lookups by index succeed.
                MediaData data = mediaList.get(j);
                if(data != null && data.mlstXunfeiSubtilteIds != null && data.mlstXunfeiSubtilteIds.size() != 0){
                    List<Integer> list = data.mlstXunfeiSubtilteIds;
                    common.logger.Logger2.debug("mtest", "mediaData.mlstXunfeiSubtilteIds size: " + list.size() );
                    for(int k=0; k<list.size(); k++){
                        int invariantId = list.get(k);
                        for(Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()){
                            BaseSticker sticker = entry.getValue();
                            if(sticker != null && sticker instanceof XunfeiSubtitleSticker &&
                                ((XunfeiSubtitleSticker) sticker).getInvariantId() == invariantId){
                                int index = sticker.getIndex();
                                list.set(k, index);
                                ((XunfeiSubtitleSticker) sticker).setInvariantId(index);
                                break;
                            }
                        }
                    }
                }
            }
            // The same remapping is applied to the sticker ids held by each audio's voice
            // transfer.
            for(int j=0; j<audioList.size(); j++) {
                BaseAudioBean audio = audioList.get(j);
                if(audio != null && audio.getXfSubtitleVoiceTransfer() != null &&
                        audio.getXfSubtitleVoiceTransfer().stickerIds != null &&
                        audio.getXfSubtitleVoiceTransfer().stickerIds.size() != 0) {
                    List<Integer> list = audio.getXfSubtitleVoiceTransfer().stickerIds;
                    for (int k = 0; k < list.size(); k++) {
                        int invariantId = list.get(k);
                        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
                            BaseSticker sticker = entry.getValue();
                            if (sticker != null && sticker instanceof XunfeiSubtitleSticker &&
                                    ((XunfeiSubtitleSticker) sticker).getInvariantId() == invariantId) {
                                int index = sticker.getIndex();
                                list.set(k, index);
                                ((XunfeiSubtitleSticker) sticker).setInvariantId(index);
                                break;
                            }
                        }
                    }
                }
            }
            Log.d("mtest", "toListImpl");

        } catch (JSONException e) {
        }
        // Also reached after a swallowed JSONException, so true does not mean that the whole
        // project was read.
        return true;
    }

    /**
     * Re-combine (clearEditor(true)): after the engine data and the in-memory project were cleared,
     * the project is read again from its draft file.
     */
    private void reloadProject() {
        // Reads the project again from the draft file that is currently set as the log file.
        String path = FlowLogToFile.getInstance().getLogFileAbsolutePath();
        CourseLogger.log(logTag, "reloadProject-path->" + path);
        openDraft(path, "reCombine");
    }

    /**
     * Opens a draft file. It reads the JSON, restores the project, applies display mode,
     * resolution, watermark, project name and title index, rebuilds the engine and then posts
     * DraftLoadedEvent. The path is stored as the log file path even when empty, in which case
     * nothing is loaded.
     */
    private void openDraft(String path, String from){
        editor_context.getInstance().setComposing(true);
        FlowLogToFile.getInstance().setLogFilePath(path);
        if(TextUtils.isEmpty(path))return;
        try {
            Log.d("mtest", "toList  filePath: " + path);
            String projectStr = FlowLogToFile.getInstance().readLog(path);
            if (TextUtils.isEmpty(projectStr)) {
                return;
            }
            JSONObject jproject = new JSONObject(projectStr);
            // On an empty playlist restoreProject has already posted the failed event, so only the
            // project page is disabled and nothing else runs.
            if( !restoreProject(path, jproject, true, false)){
                MyProjectFragment.sEnabled = false;
                return;
            }
            // Play modes other than Clip and FullScreen fall back to Fit.
            int mode = jproject.getInt("playMode");
            if(mode == QhDisplayMode.Clip.ordinal()){
                videoSettings.setDisplayMode(QhDisplayMode.Clip);
            }else if(mode == QhDisplayMode.FullScreen.ordinal()){
                videoSettings.setDisplayMode(QhDisplayMode.FullScreen);
            }else{
                videoSettings.setDisplayMode(QhDisplayMode.Fit);
            }
            // Drafts without the key keep the watermark on.
            SimpleEditConfig.haveWaterMark = jproject.optBoolean("haveWaterMark", true);
            videoSettings.setResolution(jproject.getInt("videoWidth"), jproject.getInt("videoHight"));
            SimpleEditConfig.resolutionWidth = VideoSettingController.getInstance().getResolutionWidth();
            SimpleEditConfig.resolutionHeight = VideoSettingController.getInstance().getResolutionHeight();
            // The global width, height and aspect ratio are taken from VideoSettingController
            // after the settings change.
            SimpleEditConfig.aspectRatio = SimpleEditConfig.resolutionWidth / SimpleEditConfig.resolutionHeight;
            // A saved watermark replaces the current one; without the key the previous watermark
            // object stays.
            if(jproject.has("waterMark")) {
                waterMark  = new QEWaterMark();
                JSONObject jsonObject = jproject.getJSONObject("waterMark");
                waterMark.parseJSON(jsonObject);
            }


            loadedProjectName = "";
            if(jproject.has("projectName")) {
                loadedProjectName = jproject.getString("projectName");
            }

            // A missing title index throws, and the title controller is then given an empty name.
            try {
                String indexname = jproject.getString("titleIndex");
                TitleMediaController.getInstance().setIndexName(indexname);
            }catch (Exception e){
                e.printStackTrace();
                TitleMediaController.getInstance().setIndexName("");
            }
            // Rebuilds the engine and fills it, without the loading indicator. With save false,
            // resetMltData clears the undo history.
            resetEngine(false,null, true);
            EventbusEvents.sDraftLoading = false;
            EventbusEvents.DraftLoadedEvent event = new EventbusEvents.DraftLoadedEvent();
            event.failed = false;
            event.path = path;
            event.from = from;
            // Only materialType 2 is reported as a template: normal templates give templateType 1,
            // wide ones 2, and an unreadable config 1. Types 3 and 4 are reported as 0, like
            // ordinary projects. Stats are sent only when isOverSea() is false.
            if(2 == jproject.optInt("materialType",0)){
                //模板项目
                try {
                    String templateConfig = jproject.getString("templateConfig");
                    TemplateData templateData = JSON.parseObject(templateConfig, TemplateData.class);
                    if(templateData.templatetype == TemplateData.TEMPLATE_TYPE_NORMAL){
                        if(!MediaApplication.isOverSea()) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "1");
                            StatisticsHelper.onEvent(MediaApplication.getAppContext(),
                                    "qhme_vlog_draft_click_draft", params);
                        }
                        event.templateType = 1;
                    }else if(templateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE){
                        if(!MediaApplication.isOverSea()) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "3");
                            StatisticsHelper.onEvent(MediaApplication.getAppContext(),
                                    "qhme_vlog_draft_click_draft", params);
                        }
                        event.templateType = 2;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    event.templateType = 1;
                }
            }else{
                event.templateType = 0;
            }
            com.media.editor.eventbus.EventBusHelper.post(event);
            // Set only after a complete load.
            enabled = true;
        }catch(JSONException e1){
            e1.printStackTrace();
            Logger2.error("Rowan", "json read exception");
        }
    }
    public void setInsertIndex(int i){
        this.insertIndex = i;
    }

    /** Clips are being inserted at a chosen slot (setInsertIndex) rather than appended. */
    public boolean isInsertMode() {
        // Valid slots run from 0 to the list size inclusive; -1 or any larger value means append.
        return insertIndex >= 0 && insertIndex <= getClipList().size();
    }

    /** Clips were inserted in insert mode: positions are renumbered and the preview redrawn. */
    public void refreshClipList() {
        onClipListUpdated();
        refreshDefault();
    }


    /**
     * Reads the playlist of one file and adds its clips at insertIndex or at the end. Returns
     * false for an empty playlist or when the clip list is empty afterwards, and true otherwise,
     * including after a swallowed JSONException.
     */
    private boolean insertClipsFromJson(JSONObject jproject){
        try {
            JSONArray jplaylist = jproject.getJSONArray("playlist");
            if(jplaylist == null || jplaylist.length() == 0){
                return false;
            }
            // Playlist files count as the current format for isReady.
            counter = 2;
            boolean replace = false;
            // An insert position from 0 up to and including the list size places clips in order
            // starting at that slot. Any other value, such as the -1 set after each load,
            // appends to the end.
            if(this.insertIndex >= 0 && insertIndex <= getClipList().size()){
                replace = true;
            }
            // When inserting strictly between two clips, the clip now at insertIndex, which will
            // follow the new ones, loses its cut-to and start transition. For example, with 5
            // clips insertIndex 2 clears clip 2, while insertIndex 0 or 5 clears nothing.
            if(insertIndex > 0 && insertIndex <= editor_context.getInstance().getClipList().size() -1) {
                try{
                    MediaData mediaData = editor_context.getInstance().getClipList().get(insertIndex);
                    editor_context.getInstance().clearCutTo(mediaData);
                }catch(Exception e){
                    e.printStackTrace();
                    CourseLogger.log("dev02","191203s-Fragment_FrameSlide-transition-ExceptionB->" + e.getMessage());
                }
            }
            int inserted = 0;
            for (int i = 0; i < jplaylist.length(); i++) {
                JSONObject jobj = jplaylist.getJSONObject(i);
                MediaData data = new MediaData();
                data.parse(jobj, data);
                // A lut whose file is missing is cleared.
                if (data.qhlut != null && !FileUtil.isFileExist(data.qhlut.sLutPath)) {
                    data.qhlut.clear();
                }
                // Clips whose file is missing are dropped here, unlike restoreProject, which keeps
                // them as warning images.
                if (FileUtil.isFileExist(data.path)) {
                    if(replace){
                        // In insert mode each clip follows the previous one of the same file:
                        // insertIndex 2 and three clips give positions 2, 3 and 4.
                        mediaList.add(insertIndex + inserted, data);
                        inserted++;
                    }else{
                        mediaList.add(data);
                    }
                }
            }
            if(mediaList.isEmpty()){
                return false;
            }
            onClipListUpdated();
            // The insert index moves past the clips just added, so the next file of the same load
            // follows them; applyJsonConfigs resets it once all files are read.
            if (replace) {
                this.insertIndex += inserted;
            }
        } catch (JSONException e) {
        }
        return true;
    }

    //只读取工程文件中的播放列表，不恢复工程
    public List<MediaData> parseClipList(String tempFilePath){
        // Returns the clips of a project file whose source files exist, without changing the
        // project. The result is null for an empty path, empty content or malformed JSON. The
        // composing flag and counter are still set as side effects.
        editor_context.getInstance().setComposing(true);
        if(TextUtils.isEmpty(tempFilePath))return null;
        try {
            String projectStr = FlowLogToFile.getInstance().readLog(tempFilePath);
            if (TextUtils.isEmpty(projectStr)) {
                return null;
            }
            JSONObject jproject = new JSONObject(projectStr);
            List<MediaData> clipList = new ArrayList<>();

            JSONArray jplaylist = jproject.getJSONArray("playlist");

            if(jproject.has("PEVersion")){
                counter = jproject.getInt("PEVersion");
            }else{
                counter = 0;
            }

            for (int i = 0; i < jplaylist.length(); i++) {
                JSONObject jobj = jplaylist.getJSONObject(i);
                MediaData data = new MediaData();
                data.parse(jobj, data);
                //检测视频是否还在
                if (FileUtil.isFileExist(data.path)) {
                    clipList.add(data);
                }
            }
            return clipList;
        }catch(JSONException e1){
            e1.printStackTrace();
        }
        return null;
    }

    @Override
    public void filesToList(List<String> filePaths, String from) {
        applyJsonConfigs(filePaths, from);
    }
    private static final String TAG_TIMING = "hlm02";

    /**
     * Records how the project was loaded. templateToList sets 2, or 3 when a subtitle sticker or
     * fcPipSticker is passed, or 4 whenever a media list is passed; resetState sets 0. toQhClip
     * trims one frame off the out point for 2 to 4, and isInPlaybackState reports true for them.
     */
    private int idCounter;
    private int selectedIndex;

    /**
     * Builds the project from a template: subtitles, PIP stickers, audio, resolution and course
     * fields come from the template JSON, and the engine is then rebuilt with a finish callback.
     * The converter's getJson() is parsed directly as JSON text, and that same text becomes
     * projectName. The current clip list is not cleared here. Any exception ends the load with
     * false.
     */
    @Override
    public boolean templateToList(TemplateFileConverter templateFileConverter, SubtitleSticker subtitleSticker, List<String> list , Runnable composeFinishCallback) {
        String templateFilePath = templateFileConverter.getJson();
        String templateDirPath  = templateFileConverter.getDir();
        String subtitlePath   = templateFileConverter.getFirstSubtitle();
        TemplateData lnTemplateData = templateFileConverter.getTemplateData();
        PIPVideoSticker fcPipSticker = templateFileConverter.getFcPipSticker();
        try {
            CourseLogger.log(TAG_TIMING,"editor_context-templateToList-01-time->" + System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject(templateFilePath);
            templateData = lnTemplateData;

            projectName = templateFilePath;
            idCounter = 2;
            if (subtitleSticker != null || fcPipSticker != null) {
                idCounter = 3;
            } else if (list != null && list.size() >= 0) {
                // Any list that is not null selects 4, since size() is never negative.
                idCounter = 4;
            }

            int width = 0;
            int hight = 0;
            width = jsonObject.optInt("videoWidth", width);
            hight = jsonObject.optInt("videoHight", hight);
            // Drops the PIP stickers, the sticker group and the tail cache of the previous project
            // before the template stickers are added.
            resetTemplateState();
            CourseLogger.log(TAG_TIMING,"editor_context-templateToList-02-time->" + System.currentTimeMillis());
            stickerMap.clear();

            JSONArray jSubtitlelistArray = jsonObject.optJSONArray("subtitlelist");
            if (jSubtitlelistArray != null) {
                for (int i = 0; i < jSubtitlelistArray.length(); i++) {
                    JSONObject jSubtitle = jSubtitlelistArray.getJSONObject(i);
                    SubtitleSticker subtitleSticker2 = new SubtitleSticker();
                    subtitleSticker2.parseJSON(jSubtitle);
                    // nScaleByScreen 1 marks template subtitles for scaleSubtitlesToScreen, which
                    // scales them to the play area once.
                    subtitleSticker2.nScaleByScreen = 1;

                    // The first template subtitle takes the converter's first-subtitle text.
                    if (i == 0 && !TextUtils.isEmpty(subtitlePath)) {
                        subtitleSticker2.setText(subtitlePath);
                    }
                    String subFontPath = templateDirPath + jSubtitle.optString("fontPath");
                    String subJsonPath = templateDirPath + jSubtitle.optString("json_path");
                    // The font and text-property files are used only when both exist in the
                    // template folder.
                    if (FileUtil.fileExists(subFontPath) && FileUtil.fileExists(subJsonPath)) {
                        subtitleSticker2.setFontTypefacePath(subFontPath);
                        subtitleSticker2.setTextJsonPropertyPath(subJsonPath);
                    }
                    stickerMap.put(subtitleSticker2.getIndex(), subtitleSticker2);
                    addStickerVideo(0, subtitleSticker2, true);
                }
            }

            if (subtitleSticker != null) {
                stickerMap.put(subtitleSticker.getIndex(), subtitleSticker);
                addStickerVideo(0, subtitleSticker, true);
            }
            long pipDuration = -1;
            // Frame templates fill the video with PIP stickers and cut the clip to the length they
            // cover. Other templates place PIP stickers at their own times.
            if (templateData.templatetype == TemplateData.TEMPLATE_TYPE_FRAME) {
                pipDuration = applyPipStickers(jsonObject, templateDirPath, templateData, list);
                // With exactly one clip, that clip is trimmed to 0..pipDuration.
                if (mediaList != null && mediaList.size() == 1) {
                    MediaData mediaData = mediaList.get(0);
                    mediaData.beginTime = 0;
                    mediaData.endTime = pipDuration;
                }
            } else {
                loadPipStickers(jsonObject, templateDirPath, templateData, list);
            }

            String audioListJson = ProjectJsonHelper.getAudioListString(jsonObject);
            Logger2.debug(TAG, "sAudioList " + audioListJson);
            List<BaseAudioBean> baseAudioBeans = JsonUtils2.fromJsonArray(audioListJson, BaseAudioBean.class);
            if (baseAudioBeans != null) {
                // Template audio replaces the audio of the previous project. A template without
                // audio JSON leaves the old list as it is.
                audioList.clear();

                clipGroup.clear();
                for (int i = 0; i < baseAudioBeans.size(); i++) {
                    BaseAudioBean baseAudioBean = baseAudioBeans.get(i);
                    Logger2.debug(TAG, "sAudioList path " + baseAudioBean.getFilePath(), new Object[0]);

                    if (!TextUtils.isEmpty(baseAudioBean.getFilePath())) {
                        boolean isAudioLoop = false;
                        BaseAudioBean newAudioBean;
                        // Only music and sound entries are taken from a template.
                        if (baseAudioBean.getType() == BaseAudioBean.TYPE_MUSIC) {
                            newAudioBean = new MusicBean();
                        } else if (baseAudioBean.getType() == BaseAudioBean.TYPE_SOUND) {
                            newAudioBean = new SoundBean();
                        } else {
                            continue;
                        }

                        // 画中画时长超过音频时长时，音频循环播放
                        if (pipDuration > 0 && pipDuration > baseAudioBean.getDuration()) {
                            // When the PIPs outlast the music, the audio is stretched to the PIP
                            // duration and looped. For example, PIPs of 12000 ms and music of 8000
                            // ms give duration 12000, end time 11975 and bLoop true.
                            baseAudioBean.setDuration(pipDuration);
                            long newEndTime = (long) (pipDuration - 25.0);
                            baseAudioBean.setEndTime(newEndTime);

                            isAudioLoop = true;
                        }

                        newAudioBean.setType(baseAudioBean.getType());
                        newAudioBean.setDuration(baseAudioBean.getDuration());
                        newAudioBean.setStartTime(baseAudioBean.getStartTime());
                        newAudioBean.setEndTime(baseAudioBean.getEndTime());
                        // Template audio paths are relative to the template folder.
                        newAudioBean.setFilePath(templateDirPath + baseAudioBean.getFilePath());

                        newAudioBean.setText(baseAudioBean.getText());
                        newAudioBean.setVolume(baseAudioBean.getVolume());

                        newAudioBean.setEaseIn(baseAudioBean.getEaseIn());
                        newAudioBean.setEaseOut(baseAudioBean.getEaseOut());
                        newAudioBean.setFadeInTime(baseAudioBean.getFadeInTime());
                        newAudioBean.setFadeOutTime(baseAudioBean.getFadeOutTime());
                        newAudioBean.setFadeInTimeStr(baseAudioBean.getFadeInTimeStr());
                        newAudioBean.setFadeOutTimeStr(baseAudioBean.getFadeOutTimeStr());
                        newAudioBean.setFadeStartTime(baseAudioBean.getFadeStartTime());
                        newAudioBean.setFadeEndTime(baseAudioBean.getFadeEndTime());

                        newAudioBean.setPitchshift(baseAudioBean.getPitchshift(),"editor_context-templateToList");
                        newAudioBean.setInflexionType(baseAudioBean.getInflexionType(),"editor_context-templateToList");

                        newAudioBean.setPlayOffsetTime(baseAudioBean.getPlayOffsetTime());
                        newAudioBean.setOrgTime();

                        newAudioBean.webId = baseAudioBean.webId;
                        newAudioBean.dbSpeed = baseAudioBean.dbSpeed;

                        if (baseAudioBean.strJsonMarkTimes != null) {
                            newAudioBean.audioMarkTimes = JSON.parseObject(baseAudioBean.strJsonMarkTimes, new AudioMarkTimesType(this));
                        }

                        Logger2.info("Robin", "newAudioBean getPath" + newAudioBean.getFilePath());
                        if (isAudioLoop) {
                            newAudioBean.bLoop = true;
                        }

                        audioList.add(newAudioBean);
                    }
                }
            }
            CourseLogger.log(TAG_TIMING,"editor_context-templateToList-03-time->" + System.currentTimeMillis());

            // The fcPipSticker is added after all template PIPs, to the local list only (isUpdate
            // true).
            if (fcPipSticker != null) {
                stickerMap.put(fcPipSticker.getIndex(), fcPipSticker);
                insertSticker(0, fcPipSticker, true, true);
            }
            // Templates always use Clip display mode at the template's own size; a missing size
            // reads as 0.
            videoSettings.setDisplayMode(QhDisplayMode.Clip);
            videoSettings.setResolution(width, hight);
            SimpleEditConfig.resolutionWidth = VideoSettingController.getInstance().getResolutionWidth();
            SimpleEditConfig.resolutionHeight = VideoSettingController.getInstance().getResolutionHeight();
            SimpleEditConfig.aspectRatio = SimpleEditConfig.resolutionWidth / SimpleEditConfig.resolutionHeight;

            // The first-subtitle text serves as the name unless the template carries projectName.
            loadedProjectName = subtitlePath;
            if (jsonObject.has("projectName")) {
                loadedProjectName = jsonObject.getString("projectName");
            }

            // The finish callback is set before the engine rebuild, so that when it is a
            // UIUpdateCallback it receives the rebuild's update events.
            setFinishCallback(new ComposeFinishCallback(this,composeFinishCallback));
            resetEngine(false, null, true);
            // Normal templates also request a preview refresh.
            if(templateData.templatetype == TemplateData.TEMPLATE_TYPE_NORMAL){
                refreshDefault();
            }
            // Course fields are read after the rebuild. As in restoreProject, a missing
            // watermarkIsOpen turns the watermark off.
            if (jsonObject.has("playCourseTagName")) {
                playCourseTagName = jsonObject.getString("playCourseTagName");
            }
            if (jsonObject.has("watermarkCreditIsConsumed")) {
                watermarkCreditConsumed = jsonObject.getBoolean("watermarkCreditIsConsumed");
            }
            if (jsonObject.has("watermarkIsOpen")) {
                watermarkOpen = jsonObject.getBoolean("watermarkIsOpen");
            } else {
                watermarkOpen = false;
            }
            if (jsonObject.has("videoTitle")) {
                videoTitle = jsonObject.getString("videoTitle");
            }
            if (jsonObject.has("courseVideoId")) {
                courseVideoId = jsonObject.getString("courseVideoId");
            }

            if (jsonObject.has("uploadCourse")) {
                uploadCourse = jsonObject.getBoolean("uploadCourse");
            }
            if (jsonObject.has("course_challenge")) {
                courseChallenge = jsonObject.getBoolean("course_challenge");
            }
            if (jsonObject.has("courseId")) {
                courseId = jsonObject.getString("courseId");
            }
            if (jsonObject.has("hashTag")) {
                hashTag = jsonObject.getString("hashTag");
            }
            if (jsonObject.has("threepage_vip_pip")) {
                threepageVipPip = jsonObject.getInt("threepage_vip_pip");
            }
            CourseLogger.log(TAG_TIMING,"editor_context-templateToList-99-time->" + System.currentTimeMillis());
            return true;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 遍历pipList，加载画中画贴纸
     */
    private void loadPipStickers(JSONObject object, String templatePath,TemplateData _templateData, List<String> mediaList) {
        // Places the PIP stickers of a non-frame template. With user media, entries that have
        // editableInfo are filled with the user's files and entries without it keep their template
        // file; both lists pass through MediaListHelper's sorting before fillPipData pairs them in
        // order. Without media, every entry uses its template path or a random choice from
        // randomPath. Stickers only join the local lists here (insertSticker with isUpdate true).
        // Exceptions are swallowed.
        try {
            JSONArray pipListArray = object.optJSONArray("pipList");
            if (pipListArray == null || pipListArray.length() <= 0) {
                return;
            }

            int width = 0;
            int hight = 0;
            width = object.optInt("videoWidth", width);
            hight = object.optInt("videoHight", hight);

            if (mediaList != null && !mediaList.isEmpty()) {
                List<BaseSticker> hasEditablePipStickers = new ArrayList<>();
                List<BaseSticker> notEditablePipStickers = new ArrayList<>();
                for (int i = 0; i < pipListArray.length(); i++) {
                    JSONObject jSticker = pipListArray.getJSONObject(i);
                    BaseSticker sticker = new PIPVideoSticker();
                    ((PIPVideoSticker) sticker).bNeedThumbnail = false;
                    sticker.jSticker = jSticker;
                    sticker.setRange(jSticker.optLong("startTime"), jSticker.optLong("endTime"));
                    JSONObject jsEditInfo = jSticker.optJSONObject("editableInfo");
                    if (jsEditInfo != null) {
                        sticker.parseJSON(jsEditInfo);
                        hasEditablePipStickers.add(sticker);
                        // Shown aspect ratio of the slot in pixels. For example, clipWidth 0.5 and
                        // clipHeight 0.5 in a 1280x720 template give 640/360 ≈ 1.78.
                        sticker.per_w_h_show = sticker.clipWidth * width / (sticker.clipHeight * hight);
                    } else {
                        sticker.setPath(templatePath + jSticker.optString("path"));
                        sticker.setWidth(width);
                        sticker.setHeight(hight);
                        notEditablePipStickers.add(sticker);
                    }
                }
                MediaListHelper.sortStickersByRatio(hasEditablePipStickers);
                List<MediaBean> mediaBeans = new ArrayList<>();

                for (int i = 0; i < mediaList.size(); i++) {
                    MediaBean mediaBean = new MediaBean();
                    QhMediaInfo vueMedia = new QhMediaInfo(mediaList.get(i));
                    mediaBean.path = vueMedia.getFilePath();
                    mediaBean.duration = vueMedia.getDuration();
                    mediaBean.widthShow = vueMedia.getWidth();
                    mediaBean.heightShow = vueMedia.getHeight();
                    // Rotated videos swap width and height, so the ratio matches what is shown.
                    if (vueMedia.getDirect() == 90 || vueMedia.getDirect() == 270) {
                        int tempW = mediaBean.widthShow;
                        mediaBean.widthShow = mediaBean.heightShow;
                        mediaBean.heightShow = tempW;
                    }
                    mediaBean.w_h_per = (float) mediaBean.widthShow / mediaBean.heightShow;
                    mediaBeans.add(mediaBean);
                }

                MediaListHelper.sortByAspectRatio(mediaBeans);

                fillPipData(hasEditablePipStickers, mediaBeans, width, hight);
                hasEditablePipStickers.addAll(notEditablePipStickers);

                for (int i = 0; i < hasEditablePipStickers.size(); i++) {
                    BaseSticker sticker = hasEditablePipStickers.get(i);
                    if (sticker != null) {
                        JSONObject jSticker = sticker.jSticker;
                        // Only entries with a positive time span get their range, blend mode and
                        // intensity. A blend index is used only when it lies strictly between
                        // NORMAL and LAYER_COMBINE_MAX, and an intensity only within 1 to 100.
                        long duration = jSticker.optLong("endTime", 0) - jSticker.optLong("startTime", 0);
                        if (duration > 0) {
                            long startTime = jSticker.optLong("startTime");
                            sticker.setRange(startTime, duration + startTime);
                            int layerCombine = jSticker.optInt("layerCombine", 0);
                            if (layerCombine > QhLayerCombine.NORMAL.ordinal() && layerCombine < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                                sticker.setLayerCombine(QhLayerCombine.values()[layerCombine]);
                            }
                            int intensity = jSticker.optInt("layerIntensity", 0);
                            if (intensity > 0 && intensity <= 100) {
                                sticker.setLayerIntensity(intensity);
                            }
                        }

                        stickerMap.put(sticker.getIndex(), sticker);
                        insertSticker(0, (PIPVideoSticker) sticker, true, true);

                    }
                }
            } else {
                for (int i = 0; i < pipListArray.length(); i++) {
                    JSONObject jSticker = pipListArray.getJSONObject(i);
                    BaseSticker sticker = new PIPVideoSticker();

                    // A fixed path wins. Otherwise one of the randomPath entries is chosen at
                    // random, and with neither the sticker keeps no path.
                    if (jSticker.has("path")) {
                        sticker.setPath(templatePath + jSticker.optString("path"));
                    } else {
                        // 从randomPath中随机选取一个路径
                        JSONArray pathArray = jSticker.optJSONArray("randomPath");
                        if (pathArray != null && pathArray.length() > 0) {
                            Random random = new Random();
                            int randomIndex = random.nextInt(pathArray.length());
                            if (randomIndex < pathArray.length()) {
                                sticker.setPath(templatePath + pathArray.getString(randomIndex));
                            }
                        }
                    }

                    ((PIPVideoSticker) sticker).bNeedThumbnail = false;
                    stickerMap.put(sticker.getIndex(), sticker);

                    long duration = jSticker.optLong("endTime", 0) - jSticker.optLong("startTime", 0);
                    // Without media the sticker plays from 0 for the template's span, and the
                    // template's start time becomes the offset into the PIP file instead.
                    if (duration > 0) {
                        sticker.setPlayOffsetTime(jSticker.optLong("startTime"));
                        sticker.setRange(0, duration + 0);
                        sticker.setWidth(width);
                        sticker.setHeight(hight);
                        int layerCombine = jSticker.optInt("layerCombine", 0);
                        if (layerCombine > QhLayerCombine.NORMAL.ordinal() && layerCombine < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                            sticker.setLayerCombine(QhLayerCombine.values()[layerCombine]);
                        }
                        int intensity = jSticker.optInt("layerIntensity", 0);
                        if (intensity > 0 && intensity <= 100) {
                            sticker.setLayerIntensity(intensity);
                        }
                    }
                    insertSticker(0, (PIPVideoSticker) sticker, true, true);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * @return 加载视频画中画，返回画中画使用的时长
     */
    private long applyPipStickers(JSONObject object, String templatePath,TemplateData _templateData, List<String> mediaList) {
        // Places the PIP stickers of a frame template and returns the length they cover. That
        // length is the current total clip duration, shortened to the media's duration when
        // exactly one media is given and it is shorter. Entries with neither path nor randomPath
        // use that media and are fitted to it. Each sticker runs from 0 to that length minus
        // QhVideo.FPS, starting at the template's startTime inside its file. An empty pipList
        // returns the total duration unchanged.
        long tagDuration = getTotalDuration();
        try {
            JSONArray pipListArray = object.optJSONArray("pipList");
            if (pipListArray == null || pipListArray.length() <= 0) {
                return tagDuration;
            }

            int width = 0;
            int hight = 0;
            width = object.optInt("videoWidth", width);
            hight = object.optInt("videoHight", hight);

            MediaBean mediaBean = null;
            QhMediaInfo vueMedia = null;
            if (mediaList!=null && mediaList.size() == 1) {
                mediaBean = new MediaBean();
                vueMedia = new QhMediaInfo(mediaList.get(0));
                mediaBean.path = vueMedia.getFilePath();
                mediaBean.duration = vueMedia.getDuration();
                mediaBean.widthShow = vueMedia.getWidth();
                mediaBean.heightShow = vueMedia.getHeight();
                if (vueMedia.getDirect() == 90 || vueMedia.getDirect() == 270) {
                    int tempW = mediaBean.widthShow;
                    mediaBean.widthShow = mediaBean.heightShow;
                    mediaBean.heightShow = tempW;
                }
                if (mediaBean.duration < tagDuration) {
                    tagDuration = mediaBean.duration;
                }
            }

            for (int i = 0; i < pipListArray.length(); i++) {
                JSONObject jSticker = pipListArray.getJSONObject(i);
                BaseSticker sticker = new PIPVideoSticker();
                boolean isFit = false;
                if (jSticker.has("path")) {
                    sticker.setPath(templatePath + jSticker.optString("path"));
                } else {
                    // 从randomPath中随机选取一个路径，否则使用传入的媒体
                    JSONArray pathArray = jSticker.optJSONArray("randomPath");
                    if (pathArray != null && pathArray.length() > 0) {
                        Random random = new Random();
                        int randomIndex = random.nextInt(pathArray.length());
                        if (randomIndex < pathArray.length()) {
                            sticker.setPath(templatePath + pathArray.getString(randomIndex));
                        }
                    } else if (mediaBean != null) {
                        sticker.setPath(mediaBean.path);
                        isFit = true;
                    }
                }

                ((PIPVideoSticker) sticker).bNeedThumbnail = false;
                stickerMap.put(sticker.getIndex(), sticker);

                // With no length (no clips and no media), stickers keep their default range and
                // size.
                if (tagDuration > 0) {
                    sticker.setPlayOffsetTime(jSticker.optLong("startTime"));
                    sticker.setRange(0, (long) (tagDuration + 0 - QhVideo.FPS));

                    if (!isFit) {
                        sticker.setWidth(width);
                        sticker.setHeight(hight);
                    } else {
                        fitStickerToMedia((PIPVideoSticker) sticker, mediaBean, vueMedia, width, hight);
                    }
                    int layerCombine = jSticker.optInt("layerCombine", 0);
                    if (layerCombine > QhLayerCombine.NORMAL.ordinal() && layerCombine < QhLayerCombine.LAYER_COMBINE_MAX.ordinal()) {
                        sticker.setLayerCombine(QhLayerCombine.values()[layerCombine]);
                    }
                    int intensity = jSticker.optInt("layerIntensity", 0);
                    if (intensity > 0 && intensity <= 100) {
                        sticker.setLayerIntensity(intensity);
                    }
                }

                insertSticker(0, (PIPVideoSticker) sticker, true, true);
            }
        } catch (Exception e) {
        }

        return tagDuration;
    }
    /**
     * 按播放区域与画面的宽高比缩放字幕贴纸
     */
    public void scaleSubtitlesToScreen() {
        // Scales template subtitles from template space to the play area once. Only stickers with
        // nScaleByScreen 1 are touched, and they are marked 2 afterwards, so a repeated call does
        // not scale them again. If any view size is still 0 the loop stops, leaving the remaining
        // stickers marked 1 for a later call.
        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
            BaseSticker sticker = entry.getValue();
            if (!(sticker instanceof SubtitleSticker)) {
                continue;
            }
            SubtitleSticker subtitleSticker = (SubtitleSticker) sticker;
            if (subtitleSticker == null || subtitleSticker.nScaleByScreen != 1) {
                continue;
            }
            int surfaceHegiht = PlayerLayoutControler.getInstance().getSurfaceViewHeight();
            int surfaceWidth = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
            View clipRootView = PlayerLayoutControler.getInstance().getRootView();
            int clipViewWidth = 0;
            int clipViewHeight = 0;
            if (clipRootView != null) {
                clipViewWidth = clipRootView.getWidth();
                clipViewHeight = clipRootView.getHeight();
            }

            if (surfaceHegiht == 0 || surfaceWidth == 0 || clipViewWidth == 0 || clipViewHeight == 0) {
                break;
            }
            float per = 1.0f;
            float clipWHPer = (float) clipViewWidth / clipViewHeight;
            float surfaceWHPer = (float) surfaceWidth / surfaceHegiht;

            // per is the ratio between the two aspect ratios. A 1000x500 root view (2.0) over an
            // 800x600 surface (≈1.33) gives 500 × 1.33 / 1000 ≈ 0.67; equal ratios keep 1.
            if (clipWHPer > surfaceWHPer) {
                per = clipViewHeight * surfaceWHPer / clipViewWidth;
            } else if (clipWHPer < surfaceWHPer) {
                per = clipViewWidth / surfaceWHPer / clipViewHeight;
            }

            subtitleSticker.setTranslateX(subtitleSticker.getTranslateX() * per);
            subtitleSticker.setTranslateY(subtitleSticker.getTranslateY() * per);
            subtitleSticker.setScaleFactor(subtitleSticker.getScaleFactor() * per);
            subtitleSticker.nScaleByScreen = 2;

        }
    }

    /**
     * 应用json配置
     *
     * @param jsFullPaths json文件fullPath列表
     */
    private void applyJsonConfigs(List<String> jsFullPaths, String where) {
        if (jsFullPaths == null) {
            return;
        }
        JSONObject jsonObject = null;
        // Every readable file adds its clips through insertClipsFromJson, so several playlist
        // files are appended, or inserted one after another at insertIndex.
        for (int i = 0; i < jsFullPaths.size(); i++) {
            String jsFullPath = jsFullPaths.get(i);
            // An empty path or empty content skips that file; the settings step is skipped only
            // when the first file was not read.
            if (TextUtils.isEmpty(jsFullPath)) {
                continue;
            }
            try {
                String jsCon = FlowLogToFile.getInstance().readLog(jsFullPath);
                if (TextUtils.isEmpty(jsCon)) {
                    continue;
                }
                JSONObject object = new JSONObject(jsCon);
                if (i == 0) {
                    jsonObject = object;
                }
                insertClipsFromJson(object);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.e("Robin", "json read exception");
            }
        }


        // Insert mode ends with this load, whatever happened.
        this.insertIndex = -1;
        // Display mode, resolution, background colour and title index come only from the first
        // file. When that file was not read, there is no engine rebuild, no log-file reset and no
        // loading-finished event.
        if (jsonObject != null) {
            int playMode = jsonObject.optInt("playMode");
            if (playMode == QhDisplayMode.Clip.ordinal()) {
                videoSettings.setDisplayMode(QhDisplayMode.Clip);
            } else if (playMode == QhDisplayMode.FullScreen.ordinal()) {
                videoSettings.setDisplayMode(QhDisplayMode.FullScreen);
            } else {
                videoSettings.setDisplayMode(QhDisplayMode.Fit);
            }
            videoSettings.setResolution(jsonObject.optInt("videoWidth"), jsonObject.optInt("videoHight"));
            SimpleEditConfig.resolutionWidth = VideoSettingController.getInstance().getResolutionWidth();
            SimpleEditConfig.resolutionHeight = VideoSettingController.getInstance().getResolutionHeight();
            SimpleEditConfig.aspectRatio = SimpleEditConfig.resolutionWidth / SimpleEditConfig.resolutionHeight;

            if (jsonObject.has("bgcolor")) {

                videoSettings.setBgColor(jsonObject.optString("bgcolor"),"filesToListImpl");
                setBgTrackColorValue(jsonObject.optString("bgcolor"),"filesToListImpl");
            }
            try {
                String index = jsonObject.getString("titleIndex");

                TitleMediaController.getInstance().setIndexName(index);
            } catch (Exception e) {
                e.printStackTrace();
                TitleMediaController.getInstance().setIndexName("");
            }
            // Loads from video recording rebuild the engine without filling it and announce
            // RecordFilesLoadedEvent instead.
            boolean openPlay = !"recordVideo".equals(where);
            resetEngine(true, null, openPlay);
            if (!openPlay) {
                EventBusHelper.post(new EventbusEvents.RecordFilesLoadedEvent());
            }
            // The current log file is released and a new one is created for the combined project.
            FlowLogToFile.getInstance().releaseFile(false);
            FlowLogToFile.getInstance().createNewFileLog(new String[]{"filesToListImpl"});

            EventbusEvents.filesLoading = false;
            EventbusEvents.FilesLoadingStateEvent event = new EventbusEvents.FilesLoadingStateEvent();
            event.loading = false;
            EventBusHelper.post(event);
        }
    }
    static String savedPath;
    private DynamicWatermarkEditor watermarkEditor;
    public String currentPath;
    ChangePreviewCallback changePreviewListener;

    @Override
    public void initSurfaceView(PreSurfaceView tava_view) {
        // Must run before any engine call; it creates the engine and the helpers.
        initEditor(tava_view);
    }

    @Override
    public void play(int videoId) {
        // The clip id is not used; playback of the whole preview starts.
        videoEditor.start();
    }

    @Override
    public void playFromTo(long times1, long times2) {
        videoEditor.playFromTo(times1, times2);
    }

    /**
     * Describes the clip at index as an engine QhVideo. Returns null when the path is empty or the
     * file is gone; an index outside the list throws. In and out points are converted from ms to
     * frames at the base FPS, and the out point loses one frame for template loads (idCounter 2 to
     * 4). Both points are then converted to the frame rate implied by the clip speed. A clip
     * without its own lut or layer adjustment gets the global one.
     */
    public QhClip toQhClip(int index) {
        if (TextUtils.isEmpty(mediaList.get(index).path)) return null;
        File tmpFile = new File(mediaList.get(index).path);
        if (!tmpFile.exists()) return null;

        QhVideo qhclip = new QhVideo();
        qhclip.setFilePath(tmpFile.getAbsolutePath());
        MediaData data = mediaList.get(index);
        qhclip.setPlayback_loop(data.bLoop ? 1 : 0);
        qhclip.setId(data.getId());
        qhclip.setWidth(data.frame_width);
        qhclip.setHeight(data.frame_height);
        // Speed is set to 1 here; the clip's real speed is set after the in and out points, which
        // were computed from the speed-adjusted frames.
        qhclip.setSpeed(1);
        double splFps = QhElement.speed_to_fps(data.dbSpeed, QhElement.FPS);
        int inPoint = (int) QhElement.ms_to_frame(data.beginTime, QhElement.FPS);
        int outPoint = (int) QhElement.ms_to_frame(data.endTime, QhElement.FPS);
        if (idCounter == 2 || idCounter == 3 || idCounter == 4) {
            outPoint -= 1;
        }
        qhclip.setOriginalInAndOut((int) QhElement.frame_to_frame(inPoint, splFps, QhElement.FPS), (int) QhElement.frame_to_frame(outPoint, splFps, QhElement.FPS));

        qhclip.setSpeed(data.dbSpeed);
        qhclip.setVolume(data.volume);
        qhclip.setPitchshift(data.pitchshift);

        qhclip.setTransition(data.mStartTransition);
        qhclip.setAngle(data.mAngle);
        qhclip.setScale(data.scale_w, data.scale_h);
        qhclip.setMirrorDirection(data.mirrorDirection);
        qhclip.setCentrePer(data.centreX_Per, data.centreY_Per);
        qhclip.setTransition(data.mStartTransition);
        qhclip.setFrameTransition(data.mFrametransition);
        qhclip.setFocusType(data.focusType);
        qhclip.setFocusIntensity(data.focusIntensity);
        if (data.qhlut.is_CurVideo) {
            qhclip.setLut(data.qhlut);
        } else {
            qhclip.setLut(lut);
        }
        if (data.mLayerAdjust.bCurLayerAdjust) {
            qhclip.setLayerAdjust(data.mLayerAdjust.getMapLayerAdjust());
        } else {
            qhclip.setLayerAdjust(layerAdjust.getMapLayerAdjust());
        }
        qhclip.setEffect(data.mlstEffect);
        return qhclip;
    }

    /**
     * Resets every clip of EditorController's list in ClipEditor; nothing happens before
     * initEditor.
     */
    public void resetAllClips() {
        if (null != clipEditor) {
            List<MediaData> mList = EditorController.getInstance().getClipList();
            for (MediaData mdata : mList) {
                clipEditor.reset(mdata);
            }
        }
    }

    @Override
    public void playAll() {
        videoEditor.start();
    }

    @Override
    public void resume() {
        videoEditor.start();
    }


    @Override
    public void pause() {
        // Pausing is skipped when the engine is not playing.
        if (videoEditor.isPlaying()) {
            videoEditor.pause();
        }
    }


    @Override
    public void start() {
        videoEditor.start();
    }

    @Override
    public boolean isPlaying() {
        return videoEditor.isPlaying();
    }

    @Override
    public void seekTo(long ms) {
        videoEditor.seekTo(ms);
    }

    @Override
    public void refresh() {
        videoEditor.refresh();
    }

    public void setRectSize(int width, int height) {
        videoEditor.set_rect(width, height);
    }

    /**
     * Sum of each clip's valid duration plus the opening credit. Transitions are not subtracted
     * here, unlike in getDurationBefore. For example, clips of 5000 and 4000 ms with a 2000 ms
     * credit give 11000.
     */
    @Override
    public long getTotalDuration() {
        long duration = 0;
        for (MediaData data : mediaList) {
            duration += data.getVaildDuration();
        }
        if (null != mediaCredit) {
            duration += mediaCredit.getDuration();
        }
        return duration;
    }

    @Override
    public void setOnPreviewListener(OnPreviewListener listener) {
        previewListener = listener;
    }


    @Override
    public void setChangePreviewListener(ChangePreviewCallback listener) {
        changePreviewListener = listener;
    }


    @Override
    public void previewPrepare(int surfaceID) {
        // Only -1 asks for a reset, and only when there are clips.
        if (surfaceID == -1) {
            resetIfNotEmpty();
        }
    }

    /**
     * reset does not read its argument; it rebuilds the engine with the loading indicator and
     * keeps the history.
     */
    private void resetIfNotEmpty() {
        if (mediaList.size() == 0) return;
        reset(false);
    }

    /**
     * Reorders clips by a list of MediaData.index values. For each requested index, the first
     * matching clip among the first indexList.size() clips is taken; indices with no match are
     * left out. Transitions are not moved here.
     */
    @Override
    public void sortClips(List<Integer> indexList) {
        Logger2.log("sortdbg", "sortList size:" + indexList.size() + " playlist size:" + mediaList.size());
        if (indexList == null) return;
        List<MediaData> sortList = new ArrayList<>();
        for (int i = 0; i < indexList.size(); i++) {
            int indexID = indexList.get(i);
            for (int j = 0; j < indexList.size(); j++) {
                if (indexID == mediaList.get(j).index) {
                    sortList.add(mediaList.get(j));
                    break;
                }
            }
        }
        mediaList.clear();
        mediaList.addAll(sortList);
        pausePlayback();
        refreshDefault();
    }

    /**
     * Swaps the clip with the one before it and returns the moved clip; null for the first
     * position.
     */
    @Override
    public MediaData moveLeft(int index) {
        int toIndex = index - 1;
        if (toIndex < 0) {
            return null;
        }
        MediaData data = mediaList.get(index);
        mediaList.set(index, mediaList.get(toIndex));
        mediaList.set(toIndex, data);
        pausePlayback();
        refreshDefault();
        return data;
    }

    /**
     * Swaps the clip with the one after it and returns the moved clip; null for the last position.
     */
    @Override
    public MediaData moveRight(int index) {
        int toIndex = index + 1;
        if (toIndex >= mediaList.size()) {
            return null;
        }
        MediaData data = mediaList.get(index);
        mediaList.set(index, mediaList.get(toIndex));
        mediaList.set(toIndex, data);
        pausePlayback();
        refreshDefault();
        return data;
    }

    /**
     * Appends to the list and refreshes. Unlike addMedia, this does not call AssListener.
     */
    @Override
    public void addClip(MediaData data) {
        if (null != data) {
            mediaList.add(data);
            pausePlayback();
            refreshDefault();
        }
    }

    /**
     * Moves a clip. The clip is removed first, so to counts positions in the shortened list, and
     * to equal to its size means the end. For example, with 4 clips, from 0 to 3 leaves 3 clips
     * after removal, so the clip is appended. AssListener is told the new position.
     */
    @Override
    public void sortClips(int from, int to) {
        if (from > -1 && from < mediaList.size()) {
            MediaData data = mediaList.remove(from); //先移除原位置的数据
            if (to > -1 && to < mediaList.size()) {
                mediaList.add(to, data); //添加到新位置
                assListener.onClipMoved(data,to);
                refreshDefault();
            } else if (to == mediaList.size()) {
                mediaList.add(data); //添加到最后一个位置
                assListener.onClipMoved(data,to);
                refreshDefault();
            }
        }
    }


    //按各片段的转场重建转场列表
    private void logTransitions() {
        // The list is emptied and rebuilt from the clips' own start transitions.
        transitionClips.clear();
        // Loops start at position 1, because clip 0 has no clip before it and cannot hold a start
        // transition.
        for (int i = 1; i < mediaList.size(); i++) {
            if (mediaList.get(i).mStartTransition != QhTransition.qh_transtion_end) {
                Log.d("dev16", "转场" + i + "  帧数：" + mediaList.get(i).mFrametransition);
            }
        }
        for (int i = 0; i < mediaList.size(); i++) {
            Log.d("dev16", "视频" + i + "  时长：" + (mediaList.get(i).endTime - mediaList.get(i).beginTime));
        }
        for (int i = 1; i < mediaList.size(); i++) {
            if (mediaList.get(i).mStartTransition != QhTransition.qh_transtion_end) {
                findOrCreateTransition(i, mediaList.get(i).mStartTransition, mediaList.get(i).mFrametransition);
            }
        }
    }


    @Override
    public QhTransitionClip updateTransition(int videoId, QhTransition transitionType, int frames, boolean isRefresh, boolean isupdateAll) {
        return updateTransitionAt(videoId, transitionType, frames, isRefresh, true, isupdateAll);
    }


    /**
     * Sets the transition at the start of clip videoId. The engine playlist must exist and the
     * clip id must be numeric. A transition longer than this clip or the previous one is refused:
     * it is removed from the clip data and null is returned. The engine transition is reused when
     * its id still exists and created otherwise. With isupdateAll it is created free (-1) and then
     * added or updated in the playlist by clip id; without it, it is created directly for the
     * clip. issave is not read.
     */
    public QhTransitionClip updateTransitionAt(int videoId, QhTransition transitionType, int frames, boolean isRefresh, boolean issave, boolean isupdateAll) { //isRefresh 是否刷新 isupdateAll 是否通过播放列表添加或更新转场
        if (videoId > -1 && videoId < mediaList.size() && videoEditor.getJniPlayList() != null) {
            MediaData mdata = mediaList.get(videoId);
            int nDataId = parseIntOrDefault(mdata.getId());
            if (nDataId == -1) return null;
            // frames are converted to ms for comparison with the clips' real durations.
            long dbDuration = ConvertDataUtils.convertTimeStamp(frames);
            if (dbDuration > mdata.getRealDuration() || dbDuration > mediaList.get(videoId - 1).getRealDuration()) {
                mdata.mFrametransition = 0;
                mdata.mStartTransition = QhTransition.qh_transtion_end;
                return null;
            }
            mdata.mStartTransition = transitionType;
            mdata.mFrametransition = frames;
            QhTransitionClip transitionClip = findOrCreateTransition(videoId, transitionType, frames);
            Clip clip;
            boolean isAdd = false;
            if (transitionClip.id > 0) {
                clip = videoEditor.getJniPlayList().getClip(transitionClip.id);
                if (null == clip) {
                    clip = videoEditor.getJniPlayList().createTransition(-1);
                    transitionClip.id = parseIntOrDefault(clip.getId());
                    isAdd = true;
                }
            } else {
                clip = videoEditor.getJniPlayList().createTransition(isupdateAll ? -1 : nDataId);
                transitionClip.id = parseIntOrDefault(clip.getId());
                isAdd = true;
            }
            clip.setTransitionType(transitionType.ordinal());
            clip.setTransitionFrames(frames);
            if (isupdateAll) {
                if (isAdd) {
                    videoEditor.getJniPlayList().addTransition(nDataId, clip); //第一次添加
                } else {
                    videoEditor.getJniPlayList().updateTransition(nDataId, clip);
                }
            }
            if (isRefresh) {
                refreshDefault();
            }
            return transitionClip;
        }
        return null;
    }


    /**
     * Returns the list entry for the join before clip videoId. An existing entry is updated in
     * place without a length check. A new entry is refused (null, and the clip's transition
     * cleared) when it is longer than either clip. Otherwise it is inserted before the first entry
     * with a larger videoFirst: into entries 0 and 3, a new entry 2 goes between them.
     */
    private QhTransitionClip findOrCreateTransition(int videoId, QhTransition transitionType, int frames) {
        for (QhTransitionClip transition : transitionClips) {
            if (transition.videoSecond == videoId) {
                transition.transitionType = transitionType;
                transition.frame = frames;
                transition.dbTime = ConvertDataUtils.convertTimeStamp(frames);
                return transition;
            }
        }
        QhTransitionClip transition = new QhTransitionClip();
        transition.videoFirst = videoId - 1;
        transition.videoSecond = videoId;
        transition.transitionType = transitionType;
        transition.frame = frames;
        transition.dbTime = ConvertDataUtils.convertTimeStamp(frames);

        MediaData mData = mediaList.get(videoId);
        long dbDuration = ConvertDataUtils.convertTimeStamp(frames);
        if ((videoId > 0 && dbDuration > mData.getRealDuration()) || dbDuration > mediaList.get(transition.videoFirst).getRealDuration()) {
            mData.mFrametransition = 0;
            mData.mStartTransition = QhTransition.qh_transtion_end;
            return null;
        }
        boolean isadd = false;
        for (int i = 0; i < transitionClips.size(); i++) { //按前一段的位置有序插入
            if (transitionClips.get(i).videoFirst > transition.videoFirst) {
                transitionClips.add(i, transition);
                isadd = true;
                break;
            }
        }
        if (!isadd) transitionClips.add(transition);
        return transition;
    }

    @Override
    public boolean delTransition(int pos) {
        return removeTransitionAt(pos, true);
    }

    /**
     * Removes the transition at the start of clip pos from the list and, when the clip id is
     * numeric, from the engine. It then clears the transition from the clip data and refreshes.
     * Returns false when there was none. The isRefresh argument is not read.
     */
    public boolean removeTransitionAt(int pos, boolean isRefresh) {
        boolean isContain = false;
        int nid = -1;
        MediaData mediafrom = null;
        for (QhTransitionClip transition : transitionClips) {
            if (transition.videoSecond == pos) {
                isContain = true;
                if (mediaList.size() > transition.videoSecond) {
                    mediafrom = mediaList.get(transition.videoSecond);
                }
                nid = transition.id;
                transitionClips.remove(transition);
                break;
            }
        }
        if (isContain) {
            if (null != mediafrom && videoEditor.getJniPlayList() != null) {
                if (parseIntOrDefault(mediafrom.getId()) != -1) //删掉当前元素的前一段转场
                    videoEditor.getJniPlayList().removeTransition(parseIntOrDefault(mediafrom.getId()), nid);
            }
            if (pos < mediaList.size()) {
                mediaList.get(pos).clearTransition();
            }
            refreshDefault();
            return true;
        }
        return false;
    }

    /**
     * Drops every transition touching clip pos, on either side, before the clip is removed; only
     * the first match's engine id is remembered. Remaining entries at or after pos are shifted
     * down by one. When a transition was found, the engine is rebuilt without the loading
     * indicator; otherwise AssListener is told that audioData's clip was removed.
     */
    @Override
    public boolean delClipDealTransition(int pos, MediaData audioData) { //移除视频剪辑过程中处理转场的数据 (要分清当前clip对应的转场属于前一个可能有多个转场）
        boolean isContain = false;
        int nid = -1; //要移除的转场
        MediaData mediafrom = null; //要移除的参照中的源 第一个点
        Iterator<QhTransitionClip> iterator = transitionClips.iterator();
        while (iterator.hasNext()) {
            QhTransitionClip transition = iterator.next();
            if (transition.videoSecond == pos || transition.videoFirst == pos) {
                if (nid == -1) {
                    if (mediaList.size() > transition.videoSecond) {
                        mediafrom = mediaList.get(transition.videoSecond);
                    }
                    nid = transition.id;
                }
                isContain = true;
                iterator.remove();
            }
        }
        updateTransitionID(pos, false);
        if (isContain) {
            if (null != mediafrom && videoEditor.getJniPlayList() != null) {
                parseIntOrDefault(mediafrom.getId());
            }
            if (pos < mediaList.size()) {
                mediaList.get(pos).clearTransition();
            }
            resetEngine(true, null, false);
            refreshDefault();
        } else {
            if (null != audioData) {
                assListener.onClipRemoved(audioData);
            }
        }
        return isContain;
    }

    /**
     * Keeps transition positions in step with clip insertion or removal at pos: entries whose
     * first clip is at or after pos move by one. For example, inserting at 2 turns the join 2-3
     * into 3-4 and leaves 1-2 as it is.
     */
    @Override
    public void updateTransitionID(int pos, boolean isadd) {
        if (isadd) {
            for (QhTransitionClip transition : transitionClips) {
                if (transition.videoFirst >= pos) {
                    transition.videoSecond++;
                    transition.videoFirst++;
                }
            }
        } else {
            for (QhTransitionClip transition : transitionClips) {
                if (transition.videoFirst >= pos) {
                    transition.videoSecond--;
                    transition.videoFirst--;
                }
            }
        }
    }

    /**
     * After a clip moved from oldpos to newpos, the transitions at the joins it left and entered
     * are deleted and the ones in between are shifted by one. For example, moving 1 to 3 deletes
     * the transitions ending at 4, 1 and 2, then moves the ones ending after 1 and up to 3 back by
     * one. Returns true when anything was deleted or shifted; each delTransition also posts a
     * refresh.
     */
    @Override
    public boolean updateTransitionBySort(int oldpos, int newpos) {
        boolean ret1, ret2, ret3, ret4 = false;
        if (oldpos < newpos) {
            ret1 = delTransition(newpos + 1);
            ret2 = delTransition(oldpos);
            ret3 = delTransition(oldpos + 1);
            for (int i = 0; i < transitionClips.size(); i++) {
                if (transitionClips.get(i).videoSecond > oldpos && transitionClips.get(i).videoSecond <= newpos) { //调整transitionClips中的数据
                    ret4 = true;
                    transitionClips.get(i).videoFirst--;
                    transitionClips.get(i).videoSecond--;
                }
            }
        } else {
            ret1 = delTransition(oldpos);
            ret2 = delTransition(oldpos + 1);
            ret3 = delTransition(newpos);
            for (int i = 0; i < transitionClips.size(); i++) {
                if (transitionClips.get(i).videoSecond >= newpos && transitionClips.get(i).videoSecond < oldpos) {
                    ret4 = true;
                    transitionClips.get(i).videoFirst++;
                    transitionClips.get(i).videoSecond++;
                }
            }
        }
        return (ret1 | ret2 | ret3 | ret4);
    }

    @Override
    public List<QhTransitionClip> getTransition() {
        return transitionClips;
    }

    /**
     * When transition transitionPos changes length by gap ms, stickers and PIPs starting at or
     * after the sum of valid durations of the clips before it move by gap. With clips of 5000 and
     * 4000, transitionPos 2 and gap -500, a sticker at 9500-10500 moves to 9000-10000. A start
     * that would be negative is set to 0 and keeps the sticker's length. PIP times are also sent
     * to the engine.
     */
    @Override
    public void updatePosAfterTransition(int transitionPos, int gap) { //转场时长改变后更新贴纸和画中画的位置
        long playTime = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            if (i >= transitionPos) {
                break;
            }
            playTime = playTime + mediaList.get(i).getVaildDuration();
        }
        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
            BaseSticker s = entry.getValue();
            long startTime = s.getStartTime();
            long endTime = s.getEndTime();
            if (startTime >= playTime) {
                startTime += gap;
                endTime += gap;
                if (startTime < 0) {
                    startTime = 0;
                    endTime = s.getEndTime() - s.getStartTime();
                }
                s.setStartTime(startTime);
                s.setEndTime(endTime);
            }
        }
        for (PIPVideoSticker s : pipStickers) {
            long startTime = s.getStartTime();
            long endTime = s.getEndTime();
            if (startTime >= playTime) {
                startTime += gap;
                endTime += gap;
                if (startTime < 0) {
                    startTime = 0;
                    endTime = s.getEndTime() - s.getStartTime();
                }
                s.setStartTime(startTime);
                s.setEndTime(endTime);
                pipEditor.updatePIPTime(s, true);
            }
        }
    }

    /**
     * Rebuilds the whole engine without the loading indicator; the clip argument is not read.
     */
    public void refreshTransitionsForMedia(MediaData data) {
        resetEngine(true, null, false);
    }


    /**
     * Removes the clip from the list and refreshes; transitions and bindings are not touched here.
     */
    @Override
    public MediaData removeClip(int index) {
        if (mediaList.size() > index && index >= 0) {
            MediaData mediaData = mediaList.remove(index);
            refreshDefault();
            return mediaData;
        }
        return null;
    }

    /**
     * Trims a clip to [startTime, endTime] in source ms and writes all its properties to the
     * engine. If the start moved, the keyframes of its lut and adjustments shift by the same
     * delta; otherwise keyframes outside the new range are dropped. The tail stickers then follow
     * the new total duration.
     */
    @Override
    public MediaData cropClip(int index, long startTime, long endTime) {
        if (mediaList.size() > index && index > -1) {

            MediaData mediaData = mediaList.get(index);
            long deltas = startTime - mediaData.beginTime;
            mediaData.beginTime = startTime;
            mediaData.endTime = endTime;

            clipEditor.applyAll(mediaData, true);
            if (deltas != 0) {
                mediaData.qhlut.moveKeyFrames(deltas);
                mediaData.mLayerAdjust.moveKeyFrames(deltas);
            } else {
                mediaData.qhlut.removeDisabledKeyFrames(startTime, endTime);
                mediaData.mLayerAdjust.removeDisabledKeyFrames(startTime, endTime);
            }
            updateEditTail();
            refreshDefault();
            return mediaData;
        }
        return null;
    }

    public String editSource;
    public int editMode;
    public String sourceId;
    public String targetId;
    public boolean fromTemplate;
    public boolean needReload;
    private int effectType;
    QhTransitionClip currentTransition;
    boolean previewReady;

    /**
     * 切割
     */
    @Override
    public boolean divideClip(int index, long divideTime, final Runnable refresh) {
        // Splits clip index at divideTime ms after its begin time; a clip at 2000-8000 split at
        // 3000 splits at source time 5000. The original object keeps the left part and a clone
        // with a cleared id takes the right part, which starts at the next frame boundary.
        // Keyframes, effects and their stickers are divided between the two, and AssListener then
        // creates the second engine clip. Returns false when the split point is not strictly
        // inside the clip.
        CourseLogger.log("wjw02", "191119q-editor_context-divideClip-01-index->" + index + "-divideTime->" + divideTime);
        if (mediaList.size() > index && index > -1) {
            MediaData mbean1 = mediaList.get(index);
            try {
                CourseLogger.log("wjw02", "191119q-editor_context-divideClip-2-media.mlstEffect.size()->" + mbean1.mlstEffect.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            long beg = mbean1.beginTime;
            long end = mbean1.endTime;
            long p = beg + divideTime;
            // A split exactly at either end, or beyond, would leave an empty part.
            if (p >= end || p <= beg) {
                return false;
            }
            // The original is taken out and put back at index after the clone, so it ends up first
            // and the clone second.
            mbean1 = mediaList.remove(index);
            final MediaData mbean2 = mbean1.clone(true);
            // A cleared id lets AssListener give the right part its own engine clip.
            mbean2.setId("");
            // 生产的帧索引
            int index2 = ConvertDataUtils.convertFrameIndex(p);
            // 生产的帧时间错
            long time2 = ConvertDataUtils.convertTimeStamp(index2 + 1);
            // 防止误差
            while (ConvertDataUtils.convertFrameIndex(time2) == index2) {
                time2++;
                Logger2.debug("Kevin", "divideClip while...");
            }
            // Both parts meet at time2: the right part starts there and keeps its length, its old
            // times shift the same way, and the left part ends there below.
            mbean2.beginTime = time2;
            mbean2.beginTimeOld = mbean2.beginTime;
            long delX = mbean2.endTime - mbean2.beginTime;
            long delX2 = mbean2.endTimeOld - mbean2.beginTimeOld;
            mbean2.beginTimeOld = mbean2.beginTime;
            mbean2.endTime = mbean2.beginTime + delX;
            mbean2.endTimeOld = mbean2.beginTimeOld + delX2;
            // 左分割去掉结尾转场
            mbean2.cutToType = -2;
            mbean2.cutToFrameNum = 0;
            // 去掉前一个Clip的转场
            mbean2.mStartTransition = QhTransition.qh_transtion_end;
            mbean2.mFrametransition = 0;

            mediaList.add(index, mbean2);
            mbean1.endTime = time2;
            mbean1.endTimeOld = mbean1.endTime;
            double tempKFValue11 = -1;
            double tempKFValue12 = -1;

            // The left part keeps the lut keyframes inside its range and gets one more keyframe at
            // its real duration minus 40 ms, holding the lut value found at the split point.
            if (mbean1.qhlut.hasKeyFrame()) {
                tempKFValue11 = mbean1.qhlut.getTempKeyFrameDataByTime(p);
                mbean1.qhlut.removeDisabledKeyFrames(mbean1.beginTime, mbean1.endTime);
                if (tempKFValue11 != -1) {
                    mbean1.qhlut.mapKeyFrameDatas.put(mbean1.getRealDuration() - 40, tempKFValue11);
                }
            }
            // Each layer adjustment of the left part gets the same treatment.
            if (!mbean1.mLayerAdjust.getMapLayerAdjustForKeyFrames().isEmpty()) {
                for (Map.Entry<QhLayerAdjust, QhIntensityKeyFrame> item : mbean1.mLayerAdjust
                        .getMapLayerAdjustForKeyFrames().entrySet()) {
                    QhIntensityKeyFrame data1 = item.getValue();
                    if (data1 == null)
                        continue;
                    tempKFValue12 = data1.getTempKeyFrameDataByTime(p);

                    data1.removeDisabledKeyFrames(mbean1.beginTime, mbean1.endTime);

                    data1.addKeyFrameData(mbean1.getRealDuration() - 40, tempKFValue12);
                }
            }

            // The right part's keyframes are shifted by p + 1 and trimmed to its range, and the
            // split-point value is placed at time 0.
            if (mbean2.qhlut.hasKeyFrame()) {
                mbean2.qhlut.moveKeyFrames(p + 1);
                mbean2.qhlut.removeDisabledKeyFrames(mbean2.beginTime, mbean2.endTime);
                if (tempKFValue11 != -1) {
                    mbean2.qhlut.mapKeyFrameDatas.put(0L, tempKFValue11);
                }
            }

            if (!mbean2.mLayerAdjust.getMapLayerAdjustForKeyFrames().isEmpty()) {
                for (Map.Entry<QhLayerAdjust, QhIntensityKeyFrame> item : mbean2.mLayerAdjust
                        .getMapLayerAdjustForKeyFrames().entrySet()) {
                    QhIntensityKeyFrame data2 = item.getValue();
                    if (data2 == null)
                        continue;

                    tempKFValue12 = data2.getTempKeyFrameDataByTime(p);
                    data2.moveKeyFrames(p + 1);
                    data2.removeDisabledKeyFrames(mbean2.beginTime, mbean2.endTime);
                    if (tempKFValue12 != -1) {
                        data2.mapKeyFrameDatas.put(0L, tempKFValue12);
                    }
                }
            }

            try {
                CourseLogger.log("wjw02", "191119q-editor_context-divideClip-3-media.mlstEffect.size()->" + mbean1.mlstEffect.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                CourseLogger.log("wjw02", "191119q-editor_context-divideClip-4-mbean2.mlstEffect.size()->" + mbean2.mlstEffect.size());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Effects spanning the split are cut to end at p, and their effect sticker is
            // shortened to match. Effects starting at or after p move to the right part and take
            // its id as binding. The loop steps back after each removal, so no effect is skipped.
            if (mbean1.mlstEffect != null && mbean1.mlstEffect.size() > 0) {
                CourseLogger.log("wjw02", "191119q-editor_context-divideClip-media.mlstEffect.size()->" + mbean1.mlstEffect.size());
                for (int i = 0; i < mbean1.mlstEffect.size(); i++) {
                    QhEffectFilter item = mbean1.mlstEffect.get(i);
                    if (item != null) {
                        long beginTime = item.beginTime;
                        long endTime2 = item.endTime;
                        //（左边那部分时间线）
                        if (beginTime < p && endTime2 > p) {
                            item.endTime = p;

                            if (item.effectSticker != null && item.effectSticker instanceof EffectSticker) {
                                long st = ((EffectSticker) item.effectSticker).getStartTime();
                                long timeEnd = st + (item.endTime - item.beginTime);
                                ((EffectSticker) item.effectSticker).setEndTime(timeEnd);
                            }
                        }
                        //在右边那部分时间线
                        else if (beginTime >= p) {
                            if (item.effectSticker != null && item.effectSticker instanceof EffectSticker) {
                                ((EffectSticker) item.effectSticker).setBindingId(mbean2.getId());
                            }
                            mbean2.mlstEffect.add(item);
                            mbean1.mlstEffect.remove(i);
                            i = i - 1;
                        }
                    }
                }
            }

            mediaList.add(index, mbean1);

            // AssListener adds the right part to the engine and is given a ClipDividedCallback
            // that calls back into this object.
            assListener.onClipDivided(index, mbean1, mbean2, refresh, new ClipDividedCallback(this));
            refreshDefault();
            CourseLogger.log("wjw02", "191119q-editor_context-divideClip-99->");
            return true;
        }
        return false;
    }

    /**
     * 限制动画滤镜的时长
     */
    private void clampAnimFilter(MediaData mediaData) {
        // Keeps the clip animation within the clip; maxT is in seconds and endTime in ms. A clip
        // at 2000-5000 allows maxT up to 3.0 and endTime up to 3000. Only a clamped endTime
        // re-applies the animation to the engine.
        if (mediaData == null) {
            return;
        }
        if (mediaData.qhVideoAnimFilter != null) {
            double oldDuration = (mediaData.endTime - mediaData.beginTime) * 1.0 / 1000.0;
            if (mediaData.qhVideoAnimFilter.maxT > oldDuration) {
                mediaData.qhVideoAnimFilter.maxT = (float) oldDuration;
            }
            if (mediaData.qhVideoAnimFilter.endTime > (mediaData.endTime - mediaData.beginTime)) {
                mediaData.qhVideoAnimFilter.endTime = (mediaData.endTime - mediaData.beginTime);

                mediaData.qhVideoAnimFilter.maxT = mediaData.qhVideoAnimFilter.endTime * 1.0f / 1000.0f;
                applyVideoAnim(mediaData, mediaData.qhVideoAnimFilter);
            }
        }
    }

    /**
     * Binds the effect stickers of the clip at position index to that clip; other positions are
     * skipped.
     */
    public void bindStickersAt(int index) {
        int tempIndex = -1;
        for (MediaData mediaData : mediaList) {
            if (index == ++tempIndex && tempIndex >= 0) {
                bindEffectStickers(mediaData);
            }
        }
    }

    /**
     * Only stickers without a binding id take the clip's id, and clips without a binding id are
     * skipped.
     */
    private void bindEffectStickers(MediaData mediaData) {
        if (mediaData == null || TextUtils.isEmpty(mediaData.getBindingId())) {
            return;
        }
        List<StickerObject> bindingList = mediaData.get_bindingList();
        if (bindingList == null || bindingList.size() <= 0) {
            return;
        }

        for (StickerObject object : bindingList) {
            if (object != null && object instanceof EffectSticker) {
                EffectSticker effectSticker = (EffectSticker) object;
                if (TextUtils.isEmpty(effectSticker.getBindingId())) {
                    effectSticker.setBindingId(mediaData.getId());
                    Logger2.debug("mtest", "bindingId mediaDataId: " + mediaData.getId() + "  sticker bindingID: "
                            + effectSticker.getBindingId());
                }
            }
        }
    }

    /**
     * 复制
     */
    @Override
    public MediaData copyClip(int index) {
        // Duplicates the clip at index right after it and returns the copy. The copy's id comes
        // from AssListener before cloning, and the copy carries no effects.
        if (mediaList.size() > index && index > -1) {
            final String _id = assListener.copyClipId(mediaList.get(index));
            final MediaData mediaBean = mediaList.get(index).clone(false);
            mediaBean.setId(_id);

            if (mediaBean.mlstEffect != null) {
                mediaBean.mlstEffect.clear();
            }

            mediaList.add(index + 1, mediaBean);
            refreshDefault();

            return mediaList.get(index + 1);
        }
        return null;
    }

    /**
     * 替换片段
     */
    public void replaceClipAt(int index, MediaData mediaData, boolean replaceOnly) {
        // replaceClip reads oldData.index, so the position is written into the old clip first.
        if (mediaList.size() > index && index >= 0) {
            mediaList.get(index).index = index;
            replaceClip(mediaList.get(index), mediaData, replaceOnly);
        }
    }

    /**
     * 替换片段
     */
    public void replaceClip(MediaData oldData, MediaData newData, boolean replaceOnly) {
        // Puts newData at oldData's position. The new clip's id is cleared so the engine assigns
        // one, and AssListener is told before the list changes. Nothing happens when oldData.index
        // is outside the list.
        int index = oldData.index;
        newData.setId("");
        if (mediaList.size() > index && index > -1) {

            assListener.onClipReplaced(oldData, newData, replaceOnly);
            mediaList.remove(index);
            mediaList.add(index, newData);
            refreshDefault();
        }
    }

    /**
     * getClip
     */
    public MediaData getClip2(int index) {
        // Bounds-checked access; null outside the list.
        if (mediaList.size() > index && index > -1) {
            return mediaList.get(index);
        }
        return null;
    }

    /**
     * 重置讯飞语音字幕
     */

    private void resetXunfeiSubtitles(MediaData dataOld, MediaData dataNew) {

        // After a split, distributes the clip's subtitle stickers between the left part (dataOld)
        // and the right part (dataNew). Times are scaled by dataOld's speed back to source time,
        // so speed 2 turns 4000-6000 into 2000-3000. A sticker ending by the left end stays left,
        // and one starting at or after the right begin moves right. One spanning the cut is cut at
        // the left end, and a JSON copy is added for the right part and announced on the event
        // bus.
        if (dataOld == null || dataNew == null) {
            return;
        }

        if (dataOld.mlstXunfeiSubtilteIds == null || dataOld.mlstXunfeiSubtilteIds.size() == 0) {
            return;
        }

        if (stickerMap == null || stickerMap.size() == 0) {
            Logger2.error(TAG, " resetXFSubtitleWithMedia() 拆分片段重新设置讯飞语音字幕片段有字幕但stickerMap为空或size为0 stickerMap: " + (stickerMap == null ? "null" : stickerMap.size()));
            return;
        }

        if (TextUtils.isEmpty(dataNew.getId())) {
            Logger2.error(TAG, " resetXFSubtitleWithMedia() 新拆分出的片段的id为空 mediaDataNew.getId(): " + dataNew.getId());
            return;
        }

        Log.d("mtest", " mediaDataOld.mlstXunfeiSubtilteIds.size(): " + dataOld.mlstXunfeiSubtilteIds.size());
        long oldEndT = dataOld.endTime;
        long newBeginT = dataNew.beginTime;
        Log.d("mtest", "resetXFSubtitleWithMedia  oldEndT: " + oldEndT + " newBeginT: " + newBeginT);

        List<Integer> oldXFList = new ArrayList<>();
        List<Integer> newXFList = new ArrayList<>();
        Log.d("mtest", " before mediaDataNew.mlstXunfeiSubtilteIds: " + Arrays.toString(dataNew.mlstXunfeiSubtilteIds.toArray()));
        Log.d("mtest", "mediaDataOld.dbSpeed: " + dataOld.dbSpeed + " mediaDataNew.dbSpeed: " + dataNew.dbSpeed);
        // The right part's invariant id is set to its current id, so syncMediaInvariantIds can
        // remap it after the next rebuild.
        dataNew.invariantId = dataNew.getId();
        for (int i = 0; i < dataOld.mlstXunfeiSubtilteIds.size(); i++) {
            int id = dataOld.mlstXunfeiSubtilteIds.get(i);
            BaseSticker sticker = stickerMap.get(id);
            if (sticker != null && sticker instanceof XunfeiSubtitleSticker) {
                XunfeiSubtitleSticker xfSticker = (XunfeiSubtitleSticker) sticker;
                long stickerStartTime = sticker.getStartTime();
                long stickerEndTime = sticker.getEndTime();
                long stickerStartTimeT = (long) (stickerStartTime / dataOld.dbSpeed);//转为原始速度的开始时间
                long stickerEndTimeT = (long) (stickerEndTime / dataOld.dbSpeed);
                Log.d("mtest", " 拆分前： " + sticker.getIndex() + "  " + sticker.getText() + "   startT: " + stickerStartTimeT + "  endT: " + stickerEndTimeT + "  ");
                if (stickerEndTimeT <= oldEndT) {
                    oldXFList.add(id);
                } else if (stickerStartTimeT >= newBeginT) {
                    newXFList.add(id);
                    sticker.mStrMediaId = dataNew.getId();
                } else if (stickerStartTimeT < oldEndT && stickerEndTimeT > newBeginT) {
                    sticker.setEndTime(oldEndT);
                    xfSticker.lEndTimeInClip = oldEndT;
                    oldXFList.add(id);


                    JSONObject jobj = new JSONObject();
                    xfSticker.buildJSON(jobj);
                    XunfeiSubtitleSticker xfs2 = new XunfeiSubtitleSticker();
                    xfs2.parseJSON(jobj);
                    // addSticker gives the copy its own index, which also becomes its invariant
                    // id.
                    addSticker(xfs2, true, true);
                    xfs2.lStartTimeInClip = oldEndT;
                    xfs2.lEndTimeInClip = stickerEndTimeT;
                    xfs2.mStrMediaId = dataNew.getId();

                    xfs2.setInvariantId(xfs2.getIndex());
                    newXFList.add(xfs2.getIndex());

                    EventbusEvents.XunfeiSplitEvent msg = new EventbusEvents.XunfeiSplitEvent();
                    msg.sticker = xfs2;
                    EventBusHelper.post(msg);
                }
            }
        }

        Log.d("mtest", " 拆分后 oldXFList: " + Arrays.toString(oldXFList.toArray()));
        Log.d("mtest", " 拆分后 newXFList: " + Arrays.toString(newXFList.toArray()));

        dataOld.mlstXunfeiSubtilteIds.clear();
        dataOld.mlstXunfeiSubtilteIds.addAll(oldXFList);

        dataNew.mlstXunfeiSubtilteIds.clear();
        dataNew.mlstXunfeiSubtilteIds.addAll(newXFList);
        Log.d("mtest", " 拆分后 mediaDataOld.mlstXunfeiSubtilteIds: " + Arrays.toString(dataOld.mlstXunfeiSubtilteIds.toArray()));
        Log.d("mtest", " 拆分后 mediaDataNew.mlstXunfeiSubtilteIds: " + Arrays.toString(dataNew.mlstXunfeiSubtilteIds.toArray()));
    }

    public List<RecordBean> getRecordBeans() {
        List<RecordBean> result = new ArrayList<>();
        if (audioList != null && audioList.size() > 0) {
            for (int i = 0; i < audioList.size(); i++) {
                BaseAudioBean audioBean = audioList.get(i);
                if (audioBean != null && audioBean instanceof RecordBean) {
                    result.add((RecordBean) audioBean);
                }
            }
        }
        return result;
    }

    public int getAudioCount() {
        if (audioList != null && audioList.size() > 0) {
            return audioList.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    @Override
    public List<MediaData> getClipList() {
        return mediaList;
    }

    @Override
    public boolean cancelCompose2() {
        return videoEditor.cancel2();
    }

    @Override
    public void composeRelease() {
        videoEditor.composeRelease();
    }

    /**
     * Prepares the compose sticker playlists first and runs ComposeRunnable once they are ready.
     */
    @Override
    public void compose() {
        composeThenRun(new ComposeRunnable(this));
    }

    public void setComposing(boolean composing) {
        this.composing = composing;
    }

    /**
     * Activity used for the loading indicator, set by setActivity.
     */
    Activity hostActivity;

    /**
     * Set through setFinishCallback.
     */
    Runnable finishCallback;

    public void setFinishCallback(Runnable run) {
        finishCallback = run;
        // A finish callback that waits for an engine event (ComposeFinishTask, ComposeFinishCallback)
        // receives the engine's update events from now on.
        if (run instanceof UIUpdateCallback && videoEditor != null) {
            setUiUpdateCallback((UIUpdateCallback) run);
        }
    }

    /**
     * Clears the project and its history, releases the engine with ReleaseCallback, and schedules
     * DelayedClearRunnable after 3000 ms on handler2. A resetEngine within those 3 s removes that
     * task, because it empties handler2's queue. The helpers must exist, so initEditor must have
     * run.
     */
    @Override
    public void clearAll() {
        resetState();
        undoRedoList.clear();
        undoIndex = -1;
        if (hostActivity != null) {
            LoadingHelper.getInstance().dismiss(hostActivity);
        }
        videoEditor.release(new ReleaseCallback(this));

        handler2.postDelayed(new DelayedClearRunnable(this), 3000);

        assListener.clear();
        frameEditor.clearWatermarkSticker();
    }

    /**
     * Handler for delayed engine tasks; resetEngine empties its queue before posting its own
     * timeout.
     */
    Handler handler2 = new Handler(Looper.getMainLooper());

    /**
     * Clears the project and its history. With isReCombine the engine data is cleaned and the
     * project reread from its draft file; the helper state is cleared last, after the reload.
     */
    public void clearEditor(boolean isReCombine) {
        resetState();
        undoRedoList.clear();
        undoIndex = -1;
        if (isReCombine) {
            videoEditor.cleanMltData(null);
            reloadProject();
        }
        assListener.clear();
        frameEditor.clearWatermarkSticker();
    }

    /**
     * Empties the in-memory project: lists, maps, groups, global lut and adjustment, and resets
     * the name, colour and watermark and some course fields. The engine, the video settings,
     * effectStickerMap and the fields videoTitle, courseVideoId, courseId, uploadCourse,
     * courseChallenge and hashTag are left unchanged.
     */
    public void resetState() {
        setBgTrackColorValue(BLACK_COLOR, "clearAll2");
        this.idCounter = 0;
        createTime = 0L;
        templateData = null;
        projectName = "";
        stickerMap.clear();
        stickerGroup.clear();
        mediaList.clear();
        audioList.clear();

        clipGroup.clear();
        pipStickers.clear();
        transitionClips.clear();
        mediaBeans.clear();
        waterMark.setResource(null);
        lut.clear();
        layerAdjust.clear();
        clipGroup2.clear();
        clipGroup3.clear();
        clipMapGroup.clear();
        assList.clear();

        loadedProjectName = "";
        counter = 0;
        playCourseTagName = "";
        watermarkCreditConsumed = false;
        watermarkOpen = true;
        threepageVipPip = 0;
    }

    @Override
    public void notifyClipChanged() {
        pausePlayback();
    }

    /**
     * Moves back one snapshot and applies it; applyUndoRedo ignores an index outside the history.
     */
    @Override
    public void undo() {
        undoIndex--;
        applyUndoRedo(true);
    }

    @Override
    public void redo() {
        undoIndex++;
        applyUndoRedo(false);
    }

    /**
     * Snapshot 0 is the baseline, so undo needs at least one step above it.
     */
    @Override
    public boolean isCanUndo() {
        return undoIndex > 0;
    }

    @Override
    public boolean isCanRedo() {
        return undoIndex + 1 < undoRedoList.size();
    }

    /**
     * Restores the snapshot at undoIndex with restore false (no failure event on an empty list)
     * and with stickers re-bound. It then rebuilds the engine with the loading indicator, keeping
     * the history, and sends an undo or redo stat. JSON errors are ignored.
     */
    private void applyUndoRedo(boolean undo) {
        try {
            if (undoIndex < 0 || undoIndex >= undoRedoList.size()) {
                return;
            }
            Log.d("redoundo", "RedoUndoImpl : " + undoIndex);

            String log = undoRedoList.get(undoIndex).label;

            JSONObject obj = new JSONObject(log);

            restoreProject("", obj, false, true);
            resetEngine(true, null, true);
            Log.d("mtest", "RedoUndoImpl");
            if (undo) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_undo");
            } else {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_redo");
            }
        } catch (JSONException e) {
        }
    }

    /**
     * With stop true only the recording flag changes. Otherwise, switching recording off clears
     * the history, and switching it on pushes the current project as a new baseline.
     */
    @Override
    public void monitorUndoRedo(boolean bUndoRedo, final boolean stop) {
        this.undoEnabled = bUndoRedo;
        if (stop) {
            return;
        }
        if (!undoEnabled) {
            undoIndex = -1;
            undoRedoList.clear();

            CourseLogger.log("wjw02", "191279q-editor_context-monitorUndoRedo-mUndoRedo.clear->" + undoRedoList.size());
        } else {
            CourseLogger.log("wjw02", "191279q-editor_context-monitorUndoRedo-add-mUndoRedo.size()->" + undoRedoList.size());
            pushUndoState(toJson());
        }

    }

    /**
     * Saves the current project as a new undo step (after an edit). Nothing is saved while
     * recording is suspended through monitorUndoRedo(false, true).
     */
    public void commitUndoRedo() {
        if (!undoEnabled) {
            return;
        }
        markUndoRedo(toJson());
    }

    /** Drops the whole undo/redo history (the editor page is closed). */
    public void resetUndoRedo() {
        CourseLogger.log("wjw02", "191279q-editor_context-resetUndoRedo-mUndoRedo.size()->" + undoRedoList.size());
        undoRedoList.clear();
        undoIndex = -1;
    }

    /**
     * Drops the redo steps after undoIndex, pushes json unless it equals the newest snapshot, and
     * tells EditorController that the history changed. With 5 snapshots and undoIndex 2, entries 3
     * and 4 are lost and the new one becomes 3.
     */
    private void markUndoRedo(String json) {
        try {
            CourseLogger.log("wjw02", "191279q-editor_context-markUndoRedo-add-mUndoRedo.size()->" + undoRedoList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        while (undoIndex + 1 < undoRedoList.size() && undoIndex >= -1) {
            undoRedoList.remove(undoIndex + 1);
        }

        if (undoRedoList.size() > 0 && TextUtils.equals(undoRedoList.get(undoRedoList.size() - 1).label, json)) {
            return;
        } else {
            pushUndoState(json);
        }
        EditorController.getInstance().notifyUndoRedo(false);
    }

    /**
     * The oldest snapshot is removed only when there are more than 20 before adding, so the
     * history holds at most 21 entries; undoIndex then points at the new one.
     */
    private void pushUndoState(String json) {
        if (undoRedoList.size() > 20) {
            undoRedoList.remove(0);
        }
        long now = System.currentTimeMillis();
        undoRedoList.add(new LabelTime(json, now));
        undoIndex = undoRedoList.size() - 1;


        //日志分析
        CourseLogger.log("wjw02", "191279q-editor_context-markUndoRedo_do-time_now->" + now);
    }

    private static final String LOG_TAG = "editor_context";
    public String basePath;

    /**
     * Drops the snapshots pushed at or after deleteTimePoint, newest first, stopping at the first
     * older one; 0 or a negative time does nothing. undoIndex is not changed here.
     */
    private void removeUndoRedoByTimePoint(long deleteTimePoint) {
        CourseLogger.log("dev02", "191279q-editor_context-removeUndoRedoByTimePoint-deleteTimePoint->" + deleteTimePoint);
        if (deleteTimePoint <= 0) {
            return;
        }
        try {
            while (undoRedoList.size() > 0) {
                int index = undoRedoList.size() - 1;
                if (undoRedoList.get(index).time < deleteTimePoint) {
                    CourseLogger.log("dev02", "191279q-editor_context-removeUndoRedoByTimePoint-mUndoRedo.size()->" + undoRedoList.size());
                    break;
                } else {
                    undoRedoList.remove(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CourseLogger.log("dev02", "191279q-editor_context-removeUndoRedoByTimePoint-Exception->" + e.getMessage());
        }
    }

    public int getUndoRedoSize() {
        return undoRedoList.size();
    }

    /**
     * Inserts a clip at index (0 to size-1) or appends it at size, then asks AssListener to add it
     * to the engine. An index past the end returns false without any change. A clip with an empty
     * path is not added to the list but is still passed to AssListener.
     */
    public boolean addMedia(final MediaData mediaData, int index, boolean isUpdate) {
        if (!TextUtils.isEmpty(mediaData.path)) {
            if (index >= 0 && index < mediaList.size()) {
                mediaList.add(index, mediaData);
            } else if (index == mediaList.size()) {
                mediaList.add(mediaData);
            } else {
                CourseLogger.log("dev02", "190617s-Fragment_FrameSlide-AddResList-index-error->");
                return false;
            }
        }
        listToFile();
        assListener.insertMedia(mediaData, index, isUpdate, new boolean[0]);
        return true;
    }

    /**
     * AssListener runs the runnable after its pending update.
     */
    public void runWhenReady(Runnable runnable) {
        assListener.runAfterUpdate(runnable);
    }

    /**
     * Passing null to runWhenReady hands assListener a null runnable after pausing and hiding
     * the loading indicator.
     */
    public void pausePlayback() {
        PlayerLayoutControler.getInstance().pause();
        LoadingHelper.getInstance().hideLoading(hostActivity);
        runWhenReady(null);
    }

    /**
     * Builds the compose clips for stickers and subtitles into the engine's compose playlists and
     * updates each playlist. The AI subtitle playlist's id is used when that playlist exists,
     * otherwise the id of the last compose playlist; ComposeFinishTask then waits on it before
     * running the runnable. Without any playlist the runnable runs at once. A non-numeric id ends
     * the method here, and the runnable never runs.
     */
    private void composeThenRun(final Runnable runnable) {
        List<Clip> clips = buildStickerClips();
        clips.addAll(subtitleClipBuilder.buildClips());
        String id = "";
        for (String key : videoEditor.getCompseStickers().keySet()) {
            PlayList playList = videoEditor.getCompseStickers().get(key);
            id = playList.getId();
            playList.update();
        }
        if (videoEditor.getAISubtitlePlaylist() != null) {
            id = videoEditor.getAISubtitlePlaylist().getId();
            videoEditor.getAISubtitlePlaylist().update();
        }
        if (!TextUtils.isEmpty(id)) {
            try {
                int id2 = parsePlaylistId(id);
                setFinishCallback(new ComposeFinishTask(this, id2, runnable));
            } catch (NumberFormatException e) {

            }
        } else {
            if (runnable != null) runnable.run();
        }
    }

    @Override
    public void setOnComposeListener(OnComposeListener listener) {
        this.composeListener = listener;
    }

    /**
     * Stores the value in autoSave.
     */
    public void setUpdating(boolean isUpdating) {
        autoSave = isUpdating;
    }

    public void refreshProject(boolean autoStart) {
        refreshDefault();
    }

    /**
     * videoIndex is only logged. The sticker's engine QhVideo is created again, and a refresh
     * follows only when isUpdate is false.
     */
    public void addStickerVideo(int videoIndex, BaseSticker mBaseSticker, boolean isUpdate) {
        if (mBaseSticker == null) {
            return;
        }
        CourseLogger.log("dev02", "editor_context-addStickerVideo-videoIndex->" + videoIndex
                + "-mSubtitleStickerGroup.size()->" + clipMapGroup.size());
        toQhVideo(mBaseSticker);
        if (!isUpdate) {
            refreshDefault();
        }
    }

    /**
     * Only subtitle, chartlet and PIP picture stickers get an engine QhVideo; any other sticker
     * returns null. The video plays on the timeline from start to end time and reads its file from
     * the play offset for the sticker's duration. It replaces any earlier entry under the same
     * sticker index.
     */
    private QhVideo toQhVideo(BaseSticker mSticker) {
        if (mSticker == null) {
            return null;
        }

        QhVideo.Type type;

        if (mSticker instanceof SubtitleSticker) {
            type = QhVideo.Type.Subtitle;
        } else if (mSticker instanceof ChartletSticker) {
            type = QhVideo.Type.Chartlet;
        } else if (mSticker instanceof PIPPICSticker) {
            type = QhVideo.Type.PipPic;
        } else {
            return null;
        }

        QhVideo qhvideo = new QhVideo(mSticker.getSdcardPath(), type);
        qhvideo.setId(mSticker.getId());
        qhvideo.setPlayback(mSticker.getStartTime(), mSticker.getEndTime());
        qhvideo.setRange(mSticker.getPlayOffsetTime(), mSticker.getPlayOffsetTime() + mSticker.getDuration());
        qhvideo.setAngle(mSticker.getRotateDeg());
        qhvideo.setPosition(mSticker.getPositionPIP());
        qhvideo.setXMirror(mSticker.getXMirror());
        qhvideo.setYMirror(mSticker.getYMirror());
        qhvideo.setMirrorDirection(mSticker.getMirrorDirection());
        qhvideo.setScale(mSticker.getScalePIP(), mSticker.getScalePIP());
        qhvideo.setCentrePer(mSticker.getCentreX_Per(), mSticker.getCentreY_Per());
        qhvideo.setClipInfo(0f, 0f, 0f, 0f,
                mSticker.getCentreX_Per(), mSticker.getCentreY_Per(),
                -0x186a0, -0x186a0, -0x186a0, -0x186a0, -0x186a0, -0x186a0, -0x186a0,
                -0x186a0, -0x186a0, -0x186a0, -0x186a0, -0x186a0);
        qhvideo.setClipAnimaInfo(mSticker.clip_anmia_frame, mSticker.clip_anmia_frame_two,
                mSticker.template, mSticker.clip_move_scale_have, null, null,
                mSticker.clip_anmia_alpha_frame, mSticker.clip_anmia_rotate_frame);
        qhvideo.setPositionAnima(mSticker.subtitle_rect_anmia_start, mSticker.subtitle_rect_anmia_end);
        clipMapGroup.put(mSticker.getIndex(), qhvideo);
        return qhvideo;
    }

    /**
     * Stores the sticker and writes its bitmap to its sdcard path, unless it is a pixelation
     * sticker. With notifysticker, saveBitmap true posts refresh mode 0 and false posts mode 1.
     */
    @Override
    public void addSticker(BaseSticker sticker, boolean notifysticker, boolean saveBitmap) {
        stickerMap.put(sticker.getIndex(), sticker);
        if (!sticker.isPixelation()) {
            BitmapLoader.saveBitmap(sticker.getBitmap(), sticker.getSdcardPath());
        }
        if (notifysticker) {
            postRunnable(saveBitmap ? 0 : 1);
        }
    }

    /**
     * Writes the bitmap, registers the engine video (without refresh when isUpdate is true) and
     * marks the subtitle group as changed.
     */
    public void addStickerWithBitmap(BaseSticker sticker, boolean isUpdate) {
        BitmapLoader.saveBitmap(sticker.getBitmap(), sticker.getSdcardPath());
        addStickerVideo(sticker.getIndex(), sticker, isUpdate);
        clipMapGroup.notifyPropertyChanged();
    }

    /**
     * Replaces the map entry under the sticker's index and optionally rewrites its bitmap. The
     * refresh runs whenever isNotify is true, even for a null sticker.
     */
    @Override
    public void updateSticker(BaseSticker editorSticker, boolean isCreateBitmap, boolean isNotify) {
        if (editorSticker != null) {
            stickerMap.put(editorSticker.getIndex(), editorSticker);
            BaseSticker nowSticker = stickerMap.get(editorSticker.getIndex());
            if (isCreateBitmap) {
                BitmapLoader.saveBitmap(editorSticker.getBitmap(), editorSticker.getSdcardPath());
                CourseLogger.log("dev02", "editor_context-updateSticker-sticker.getSdcardPath()->" + editorSticker.getSdcardPath());
            }
        }
        if (isNotify) {
            refreshDefault();
        }
    }

    /**
     * Removes the sticker with map key index. StickerRemoveEvent is posted before anything is
     * removed, so listeners still find the sticker in the map. Its bitmap file is deleted, its
     * engine video is removed (the group is notified only if one existed) and its clip binding is
     * dropped.
     */
    @Override
    public void removeSticker(int index, boolean isAutoRefresh) {
        if (stickerMap.containsKey(index)) {
            EventbusEvents.StickerRemoveEvent event = new EventbusEvents.StickerRemoveEvent();
            event.sticker = stickerMap.get(index);
            EventBusHelper.post(event);
            BaseSticker sticker = stickerMap.get(index);

            if (sticker != null) {
                String stickerPath = sticker.getSdcardPath();
                if (!TextUtils.isEmpty(stickerPath)) {
                    File file = new File(stickerPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
            stickerMap.remove(index);

            if (clipMapGroup.getStickerQhVideoMap().remove(index) != null) {
                clipMapGroup.notifyPropertyChanged();
            }
            CourseLogger.log("dev02", "191119q-editor_context-removeSticker-移除sticker->");
            removeBinding((BothAudioSticker) sticker);
            if (isAutoRefresh) {
                refreshDefault();
            }
        }
    }

    @Override
    public BaseSticker getSticker(int index) {
        if (stickerMap.containsKey(index)) {
            return stickerMap.get(index);
        }

        return null;
    }

    /**
     * Up to three tail-style stickers, in map order.
     */
    public Map<Integer, BaseSticker> getTailStickers() {
        Map<Integer, BaseSticker> tails = new LinkedHashMap<>();
        int count = 0;
        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
            if (entry.getValue().mediaStyle != MediaStyle.tail) continue;
            tails.put(entry.getKey(), entry.getValue());
            count += 1;
            if (count >= 3) break;
        }
        return tails;
    }

    public BaseSticker getTailSticker() {
        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
            if (entry.getValue().mediaStyle == MediaStyle.tail) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Moves each tail sticker (at most three) to the last 3000 ms of the project; a total of 20000
     * gives 17000-20000. PIP tail stickers are also updated in the engine, and stickers already in
     * place are left alone.
     */
    public void updateEditTail() {
        try {
            int count = 0;
            for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
                if (entry.getValue().mediaStyle == MediaStyle.tail) {
                    BaseSticker sticker = entry.getValue();
                    long totalDuration = getTotalDuration();
                    long time = totalDuration - 3000;
                    long endTime = time + 3000;
                    CourseLogger.log("dev02", "190918t-Fragment_Edit-updateEditTail-pip-hTotalDuration->"
                            + totalDuration + "-startTime->" + time);
                    if (sticker.getStartTime() != time || sticker.getEndTime() != endTime) {
                        sticker.setStartTime(time);
                        sticker.setEndTime(endTime);
                        if (sticker instanceof PIPVideoSticker) {
                            pipEditor.updatePIPVideoImpl((PIPVideoSticker) sticker, true);
                        }
                    }
                    count += 1;
                    if (count >= 3) break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearTailCache() {
        tailCached = null;
    }

    /**
     * A template is read into the editor (templateToList): the picture-in-picture and sticker
     * groups and the tail cache of the previous project are dropped so its ids start fresh.
     */
    public void resetTemplateState() {
        pipStickers.clear();
        stickerGroup.clear();
        clearTailCache();
    }

    /** State of a single-function screen (FragmentVideoBeautify): set while it is open, cleared on its exit. */
    private boolean functionMode;
    private boolean previewMode;
    private String functionTag = "";
    private String functionPath = "";

    public void setFunctionMode(boolean functionMode) {
        this.functionMode = functionMode;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public void setFunctionTag(String functionTag) {
        this.functionTag = functionTag;
    }

    public void setFunctionPath(String functionPath) {
        this.functionPath = functionPath;
    }

    public void resetFunctionState() {
        functionMode = false;
        previewMode = false;
        functionTag = "";
        functionPath = "";
    }

    /**
     * A clip with a tail/interlude style (placement and scale set by SlideController) was added:
     * its placement is written to the engine and the tail answer is computed again.
     */
    public void applyMediaStyle(MediaData mediaData) {
        clearTailCache();
        if (mediaData == null || mediaList.indexOf(mediaData) == -1) {
            return;
        }
        updateMedia(mediaData, true);
    }

    /**
     * Binds an effect sticker to the clip with the given id: the sticker takes the binding id and
     * is added to the clip's binding list (clip null: looked up in the clip list by id).
     */
    public void bindEffectSticker(EffectSticker sticker, String bindingId, MediaData clip) {
        if (sticker == null || TextUtils.isEmpty(bindingId)) {
            return;
        }
        sticker.setBindingId(bindingId);
        if (clip == null) {
            for (MediaData data : mediaList) {
                if (data != null && bindingId.equals(data.getId())) {
                    clip = data;
                    break;
                }
            }
        }
        if (clip != null) {
            clip.add_binding(sticker);
        }
    }

    /**
     * Whether the last clip has the tail style. Only a true answer is cached, so a false answer is
     * computed again on every call.
     */
    public boolean isTailMedia() {
        if (tailCached == null) {
            if (mediaList.size() <= 0) return false;
            MediaData media = mediaList.get(mediaList.size() - 1);
            if (MediaStyle.tail == media.mediaStyle) {
                tailCached = true;
                return tailCached;
            }
            return false;
        }
        return tailCached;
    }


    @Override
    public Map<Integer, BaseSticker> getStickerMap() {
        return stickerMap;
    }


    /**
     * isCut is not read.
     */
    @Override
    public void getFrameAsyncEx(List<ClipTimeData> queue, int width, int maxCount, QhVideoFrameCallback callback, boolean isCut) {
        videoEditor.getVideoFrameEx(queue, width, maxCount, callback);
    }

    @Override
    public void getWaveAsyncEx(String path) {
        videoEditor.getWaveFrameEx(path);
    }

    @Override
    public void getFrameAsync(List<Long> retriveQueue, int width, int maxCount, QhVideoFrameCallback callback) {
        videoEditor.getVideoFrame(retriveQueue, width, maxCount, callback);
    }

    public void captureVideoFrame(String videoPath, long timestamp, int baseWidth, int baseHeight,
                              int targetWidth, int targetHeight, ScreenCallback screenCallback) {
        videoEditor.getBmpFromVideo(videoPath, timestamp, baseWidth, baseHeight,
                targetWidth, targetHeight, screenCallback);
    }

    /**
     * One frame of a video file as a bitmap (a cover for a single-function screen), read off the
     * main thread. sampleWidth/sampleHeight give the bitmap size; when they are 0 the max size is
     * used, and 0 there too keeps the decoded size. The callback gets null when the file cannot
     * be read.
     */
    public void getThumbnail(String videoPath, long timeMs, int maxWidth, int maxHeight,
                             int sampleWidth, int sampleHeight, ThumbCallback callback) {
        int width = sampleWidth > 0 ? sampleWidth : maxWidth;
        int height = sampleHeight > 0 ? sampleHeight : maxHeight;
        ThreadUtils2.runInBackground(new VideoThumbTask(videoPath, timeMs, width, height, callback));
    }

    public void captureLutFrame(String videoPath, String imagePath, String[] lutNames, FrameFilterCallback callback) {
        videoEditor.getBmpFromLuts(videoPath, imagePath, lutNames, callback);
    }

    public void captureImage(int imageId, CaptureCallback callback) {
        videoEditor.getCaptureImage(imageId, callback);
    }

    /**
     * The arguments are not read; only a refresh is posted.
     */
    @Override
    public void setWatermark(String watermarkPath, int mWatermarkLocation) {
        refreshDefault();
    }

    @Override
    public void clearWatermark() {
        Log.d(LOG_TAG, "clearwater");
        // The engine's dynamic watermark and the frame editor's watermark sticker are both
        // removed.
        videoEditor.clearDynamicWaterMark();
        frameEditor.clearWatermarkSticker();
    }

    /**
     * A null title clears the title in the engine through an empty path. The credit's duration
     * counts in getTotalDuration.
     */
    @Override
    public void setMediaTitle(QEMediaCredit mediaTitle, boolean autocut) {
        this.mediaCredit = mediaTitle;
        String path = mediaTitle != null ? mediaTitle.getPath() : "";
        videoEditor.setMovieTitle(path, autocut, new MovieTitleCallback(this, path, autocut));
        refreshDefault();
    }

    @Override
    public QEMediaCredit getMediaTitle() {
        return mediaCredit;
    }

    /**
     * Turns a bitmap into a video of the given size and duration with a separate maker at 10 fps
     * in Fit mode; cancelVideoMake cancels the most recent one.
     */
    public void makeVideoFromBitmap(Bitmap bitmap, final String outputPath, int width, int height, long duration, QhKenburns kenburns, final OnVideoMakerListener listener) {
        videoMaker = new QhVideoMaker(new VideoMakerStateListener(this, listener));
        QhVideoSettings settings = new QhVideoSettings(MediaApplication.getAppContext());
        settings.setFrameRate(10.0);
        settings.setResolution(width, height);
        settings.setOutputFilePath(outputPath);
        settings.setDisplayMode(QhDisplayMode.Fit);
        videoMaker.make(settings, bitmap, duration, kenburns);
    }

    public void cancelVideoMake() {
        if (videoMaker != null) {
            videoMaker.cancel();
        }
    }

    public String getBgTrackColor() {
        return bgTrackColor;
    }

    /**
     * Stores the colour without touching the engine; resetMltData applies it later.
     */
    public void setBgTrackColorValue(String trackColor, String tag) {
        CourseLogger.log("dev02", "190409btc-editor_context-setBgTrackColorValue-color->" + trackColor + "-mark->" + tag);
        bgTrackColor = trackColor;
    }

    /**
     * Stores the colour and applies it to the engine and its playlist; showLoading[0] is passed
     * when given, else true. Color.parseColor throws IllegalArgumentException for an unknown
     * colour, and the first engine call is outside the try.
     */
    public void setBgTrackColor(String trackColor, boolean... showLoading) {
        CourseLogger.log("dev02", "190409btc-editor_context-setBgTrackColor-01-color->" + trackColor + "-update->" + showLoading);
        bgTrackColor = trackColor;
        if (videoEditor != null) {
            videoEditor.setBgTrackColor(Color.parseColor(trackColor));
            PlayList hPlayList = videoEditor.getJniPlayList();
            CourseLogger.log("dev02", "190409btc-editor_context-setBgTrackColor-hPlayList->" + hPlayList);
            try {
                if(hPlayList != null){
                    if (showLoading != null && showLoading.length > 0) {
                        hPlayList.setBgColor(Color.parseColor(trackColor), showLoading[0]);
                    } else {
                        hPlayList.setBgColor(Color.parseColor(trackColor), true);
                    }
                    CourseLogger.log("dev02", "190409btc-editor_context-setBgTrackColor-99->");
                }
            } catch (Exception e) {
                CourseLogger.log("dev02", "190409btc-editor_context-setBgTrackColor-Exception->" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes the settings colour and refreshes.
     */
    @Override
    @Deprecated
    public void setBgColor(String color) {
        videoSettings.setBgColor(color, "");
        refreshDefault();
    }

    @Deprecated
    public void setBgColorRaw(String color) {
        videoSettings.setBgColor(color, "setRealBgColor");
    }

    @Override
    public String getBgColor() {
        return videoSettings.getBgcolor();
    }


    @Override
    public void notifyBgColor() {
        videoEditor.changeBgColor();
    }

    @Override
    public void setProjectThumb(String path) {
        videoSettings.setProjectThumb(path);
    }

    @Override
    public void setBitRate(int bitRate) {
        videoSettings.setBitRate(bitRate);
    }

    /**
     * Maps the interface mode to the engine mode, lets the engine recompute the fill when it
     * exists, and refreshes.
     */
    @Override
    public void setDisplayMode(IPlayerControl.DisplayMode displayMode) {
        if (displayMode == DisplayMode.Fit) {
            videoSettings.setDisplayMode(QhDisplayMode.Fit);
        } else if (displayMode == DisplayMode.Clip) {
            videoSettings.setDisplayMode(QhDisplayMode.Clip);
        } else if (displayMode == DisplayMode.FullSrceen) {
            videoSettings.setDisplayMode(QhDisplayMode.FullScreen);
        }
        if (videoEditor != null) {
            videoEditor.changeFillStyle();
        }
        refreshDefault();
    }

    /**
     * Any mode other than Clip or FullScreen is reported as Fit.
     */
    @Override
    public IPlayerControl.DisplayMode getDisplayMode() {
        if (videoSettings.getDisplayMode() == QhDisplayMode.Clip) {
            return IPlayerControl.DisplayMode.Clip;
        } else if (videoSettings.getDisplayMode() == QhDisplayMode.FullScreen) {
            return IPlayerControl.DisplayMode.FullSrceen;
        } else {
            return IPlayerControl.DisplayMode.Fit;
        }
    }

    @Override
    public void setOutputFilePath(String outputFilePath) {
        videoSettings.setOutputFilePath(outputFilePath);
    }

    @Override
    public String getOutputFilePath() {
        return videoSettings.getOutputFilePath();
    }

    @Override
    public void setFrameRate(int framerate) {
        videoSettings.setFrameRate(framerate);
    }

    @Override
    public void setResolution(int width, int height) {
        videoSettings.setResolution(width, height);
        refreshDefault();
    }

    @Override
    public void notifyResolution() {
        videoEditor.changeResolution();
    }

    @Override
    public int getResolutionHeight() {
        return videoSettings.getResolutionHeight();
    }

    @Override
    public int getResolutionWidth() {
        return videoSettings.getResolutionWidth();
    }

    /**
     * Opens a draft file.
     */
    @Override
    public void fileToList(String filename, String model) {
        openDraft(filename, model);
    }

    /**
     * Only posts a refresh; no file is written here.
     */
    @Override
    public void listToFile() {
        refreshDefault();
    }

    @Override
    public void setFilter(QhFilter filter) {
        videoEditor.setFilter(filter);
    }

    @Override
    public QhFilter getFilter() {
        return videoEditor.getFilter();
    }

    @Override
    public void setEnhancement(QhEnhancement enhancement, float percent) {
        videoEditor.setEnhancement(enhancement, percent);
    }

    @Override
    public float getEnhancement(QhEnhancement enhancement) {
        return videoEditor.getEnhancement(enhancement);
    }

    /**
     * Keeps ordinary PIP stickers ahead of dynamic ones: [A, B, D1, D2] plus C gives [A, B, C, D1,
     * D2], while a dynamic D3 is appended. Only the local list changes.
     */
    private void addPipSticker(PIPVideoSticker pipSticker) {
        if (!(pipSticker instanceof DynamicPipSticker)) {//普通贴纸插在第一个动态贴纸之前
            int index = 0;
            for (; index < pipStickers.size(); ++index) {
                PIPVideoSticker jniPIP = pipStickers.get(index);
                if (jniPIP instanceof DynamicPipSticker) {
                    break;
                }
            }
            if (index >= pipStickers.size()) {//尾部
                pipStickers.add(pipSticker);
                CourseLogger.log("dev02", "editor_context-addPIPVideo-DynamicPipSticker-append-");
            } else {//插中间
                CourseLogger.log("dev02", "editor_context-addPIPVideo-DynamicPipSticker-insert-");
                pipStickers.add(index, pipSticker);
            }
        } else {
            //动态贴纸添加在数组末尾
            pipStickers.add(pipSticker);
        }
    }

    /**
     * Uses the same ordering as addPipSticker, then PIPEditor adds the sticker to the engine.
     */
    public void addPipVideo(PIPVideoSticker editorPIPVideo) {
        if (!(editorPIPVideo instanceof DynamicPipSticker)) {//普通贴纸插在第一个动态贴纸之前
            int index = 0;
            for (; index < pipStickers.size(); ++index) {
                PIPVideoSticker jniPIP = pipStickers.get(index);
                if (jniPIP instanceof DynamicPipSticker) {
                    break;
                }
            }
            if (index >= pipStickers.size()) {//尾部
                pipStickers.add(editorPIPVideo);
                CourseLogger.log("dev02", "editor_context-addPIPVideo-DynamicPipSticker-append-");
            } else {//插中间
                CourseLogger.log("dev02", "editor_context-addPIPVideo-DynamicPipSticker-insert-");
                pipStickers.add(index, editorPIPVideo);
            }
        } else {
            //动态贴纸添加在数组末尾
            pipStickers.add(editorPIPVideo);
        }
        pipEditor.addStickerAndUpdate(editorPIPVideo, false);
    }

    /**
     * A dynamic sticker whose file is missing is removed from the sticker map and not inserted.
     * index is not read.
     */
    @Override
    public void insertSticker(int index, PIPVideoSticker pipSticker, boolean isUpdate, boolean autoCut) {
        if (pipSticker == null) {
            return;
        }

        if (pipSticker instanceof DynamicPipSticker) {
            String path = pipSticker.getPath();
            if (TextUtils.isEmpty(path) || !TextUtils.isEmpty(path) && !new File(pipSticker.getPath()).exists()) {
                if (stickerMap != null && stickerMap.containsKey(pipSticker.getIndex())) {
                    stickerMap.remove(pipSticker.getIndex());
                }
                return;
            }
        }

        if (!(pipSticker instanceof DynamicPipSticker)) {//普通贴纸插在第一个动态贴纸之前
            int i = 0;
            for (; i < pipStickers.size(); ++i) {
                PIPVideoSticker jniPIP = pipStickers.get(i);
                if (jniPIP instanceof DynamicPipSticker) {
                    break;
                }
            }
            if (i >= pipStickers.size()) {//尾部
                pipStickers.add(pipSticker);
                CourseLogger.log("dev02", "editor_context-addPIPVideo-DynamicPipSticker-append-");
            } else {//插中间
                CourseLogger.log("dev02", "editor_context-addPIPVideo-DynamicPipSticker-insert-");
                pipStickers.add(i, pipSticker);
            }
        } else {
            //动态贴纸添加在数组末尾
            pipStickers.add(pipSticker);
        }


        // With isUpdate true, only the local list changes and no editor is notified. Otherwise
        // pixelation stickers go to assListener and all others go to pipEditor, and a refresh
        // follows only when autoCut is set.
        if (!isUpdate) {
            if (pipSticker.isPixelation()) {
                assListener.addSticker(pipSticker, true);
            } else {
                pipEditor.addStickerAndUpdate(pipSticker, true);
            }
            if (autoCut) {
                refreshDefault();
            }
        }
    }

    /**
     * Rewrites the volume of the clip at index in the engine and refreshes.
     */
    @Override
    public void updateClipVolume(int index) {
        if (index > -1 && index < mediaList.size()) {
            MediaData data = mediaList.get(index);
            clipEditor.applyAudioVolume(data, -1, true);
            refreshDefault();
        }
    }

    /**
     * Volume update for a clip object, without refresh; clips outside the list are ignored.
     */
    @Override
    public void updateClipVolumeInfo(MediaData mediaData) {
        if (mediaData == null) {
            return;
        }
        int index = mediaList.indexOf(mediaData);
        if (index == -1) {
            return;
        }
        if (index > -1 && index < mediaList.size()) {
            clipEditor.applyAudioVolume(mediaData, -1, true);
        }
    };
    public int getVolume(int index) {
        if ((index > -1)
                && (index < mediaList.size())) {
            return (mediaList.get(index).volume);
        }
        return -1;
    }

    public MediaData getMediaData(int index) {
        if ((index > -1)
                && (index < mediaList.size())) {
            return (mediaList.get(index));
        }
        return null;
    }

    /**
     * Position of the clip with that id, or -1 when there is none.
     */
    public int findIndexById(String id) {
        for (int i = 0; i < mediaList.size(); i++) {
            if ((mediaList.get(i).getId() != null) && mediaList.get(i).getId().equals(id)) {
                return (i);
            }
        }
        return -1;
    }


    public MediaData findMediaById(String id) {
        if (mediaList == null) {
            return null;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            if ((mediaList.get(i).getId() != null) && mediaList.get(i).getId().equals(id)) {
                return mediaList.get(i);
            }
        }
        return null;
    }

    /**
     * Timeline offset of the clip with that id. Each earlier clip adds endTime - beginTime, and
     * the start transition of every clip up to and including it is subtracted. Clips of 5000 and
     * 4000 ms with a 500 ms transition on the second give 4500 for the second. An unknown id
     * yields 0.
     */
    public long getOffsetById(String id) {
        int index = findIndexById(id);
        long result = 0;
        if ((index != -1) && mediaList.size() > index) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (i < index) {
                    result += (mediaList.get(i).endTime - mediaList.get(i).beginTime);
                }
                if ((i <= index) && (mediaList.get(i).mStartTransition != QhTransition.qh_transtion_end)) {
                    result -= ConvertDataUtils
                            .convertTimeStamp(mediaList.get(i).mFrametransition);
                }
            }
        }
        return result;
    }

    /**
     * Same as getOffsetById but by position; position 0 is always 0.
     */
    public long getOffsetByIndex(int index) {
        long result = 0;
        if (index == 0) {
            return 0;
        }
        if ((index != -1) && mediaList.size() > index) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (i < index) {
                    result += (mediaList.get(i).endTime - mediaList.get(i).beginTime);
                }
                if ((i <= index) && (mediaList.get(i).mStartTransition != QhTransition.qh_transtion_end)) {
                    result -= ConvertDataUtils
                            .convertTimeStamp(mediaList.get(i).mFrametransition);
                }
            }
        }
        return result;
    }

    static String sharedText;
    public boolean stateFlag;

    /**
     * The parameters are used as clip position, pitch shift and volume, in that order.
     */
    @Override
    public void updateClipInflexion(int startTime, float duration, int volume) {
        if ((startTime > -1)
                && (startTime < mediaList.size())) {
            MediaData mediaData = mediaList.get(startTime);
            mediaData.volume = volume;
            mediaData.pitchshift = duration;
            clipEditor.applyPitch(mediaData, true);
        }
    }

    /**
     * index selects one clip and -1 selects all clips; any other value does nothing. A lut marked
     * is_CurVideo is copied into the clip. Otherwise the clip takes the global lut's path, gray
     * flag and intensity and is marked as having no lut of its own.
     */
    @Override
    public void updateLut(int index, QhLut lutNew, boolean refreshTail) {
        if ((index > -1)
                && (index < mediaList.size())) {
            if (lutNew.is_CurVideo) {
                MediaData mediaData = mediaList.get(index);
                mediaData.qhlut.deepCopy(lutNew);
                clipEditor.applyLut(mediaData, lutNew, refreshTail);
            } else {
                MediaData mediaData = mediaList.get(index);
                mediaData.qhlut.is_CurVideo = false;
                mediaData.qhlut.sLutPath = lut.sLutPath;
                mediaData.qhlut.is_gray = lut.is_gray;
                mediaData.qhlut.dbLutIntensity = lut.dbLutIntensity;
                clipEditor.applyLut(mediaData, mediaData.qhlut, refreshTail);
            }
        } else if (index == -1) {
            if (lutNew.is_CurVideo) {
                for (int i = 0; i < mediaList.size(); i++) {
                    MediaData mediaData = mediaList.get(i);
                    mediaData.qhlut.deepCopy(lutNew);
                    clipEditor.applyLut(mediaData, lutNew, refreshTail);
                }
            } else {								//整片滤镜设置

                // The whole-film branch copies path, gray flag and intensity, like the
                // single-clip branch.
                for (int i = 0; i < mediaList.size(); i++) {
                    MediaData mediaData = mediaList.get(i);
                    mediaData.qhlut.is_CurVideo = false;
                    mediaData.qhlut.sLutPath = lut.sLutPath;
                    mediaData.qhlut.is_gray = lut.is_gray;
                    mediaData.qhlut.dbLutIntensity = lut.dbLutIntensity;
                    clipEditor.applyLut(mediaData, mediaData.qhlut, refreshTail);
                }
            }
        }
    }

    @Override
    public QhLut getLutGlobal() {
        return lut;
    }

    /**
     * Copies into the existing object, so references to the global lut stay valid.
     */
    @Override
    public void setLutGlobal(QhLut qhLut) {
        lut.deepCopy(qhLut);
    }

    @Override
    public boolean isExistLutGlobal() {
        return lut.isExistGlobal();
    }

    @Override
    public QhLayerAdjustWrapper getLayerAdjustGlobal() {
        return layerAdjust;
    }

    @Override
    public void setLayerAdjustGlobal(QhLayerAdjustWrapper qhLayerAdjustWrapperNew) {
        layerAdjust.deepCopy(qhLayerAdjustWrapperNew, false);
    }

    @Override
    public boolean isExistLayerAdjustGlobal() {
        return layerAdjust.isExistLayerAdjustGlobal();
    }

    /**
     * True only when no clip has its own adjustment and a global one exists; an empty list gives
     * false.
     */
    public boolean isGlobalAdjustOnly() {
        if ((mediaList != null)
                && (mediaList.size() > 0)) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaList.get(i).mLayerAdjust.bCurLayerAdjust) {
                    return false;
                }
            }
            if (layerAdjust.isExistLayerAdjustGlobal()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Has ClipEditor remove unused layer adjustments.
     */
    public void suspendEditing() {
        if (clipEditor != null) {
            clipEditor.removeUnusedLayerAdjust();
        }
    }

    /**
     * Has ClipEditor remove unused luts.
     */
    public void resumeEditing() {
        if (clipEditor != null) {
            clipEditor.removeUnusedLut();
        }
    }


    /**
     * Appends the effect to the clip at position and sends the last effect to the engine.
     */
    @Override
    public void addEffect(int position, QhEffectFilter effect) {
        if (!(position > -1 && position < mediaList.size()))
            return;
        MediaData mediaData = mediaList.get(position);
        mediaData.mlstEffect.add(effect);
        clipEditor.addLastEffect(mediaData);
        logEffects(mediaData, "updateEffectCustom_addEffect");
    }

    /**
     * Resolves overlaps after an effect was appended, and the last effect wins. Earlier effects it
     * fully covers are removed, ones it partly covers are trimmed, and one that contains it is
     * split in two: 1000-5000 with a new 2000-3000 becomes 1000-2000 and 3000-5000. Empty effects
     * and the shorter of two with the same start are removed, and the list is sorted by begin
     * time. Only the list changes; the engine is not told here.
     */
    @Override
    public void updateEffectCustom(int startPosition) {
        if (!(startPosition >= 0 && startPosition < mediaList.size()))
            return;
        MediaData mediaData = mediaList.get(startPosition);
        List<QhEffectFilter> effects = mediaData.mlstEffect;
        if (effects.size() <= 0) {
            return;
        }
        logEffects(mediaData, "updateEffectCustom_begin");
        QhEffectFilter lastEffect = effects.get(effects.size() - 1);
        for (int i = 0; i < effects.size() - 1; i++) {
            // 刚添加进去的效果块在最后一位
            if ((lastEffect.beginTime <= effects.get(i).beginTime) && (lastEffect.endTime > effects.get(i).beginTime)) {
                if (lastEffect.endTime >= effects.get(i).endTime) {
                    effects.remove(i);
                    -- i;
                } else {
                    effects.get(i).beginTime = lastEffect.endTime;
                }
            } else if ((lastEffect.beginTime > effects.get(i).beginTime) && (lastEffect.beginTime < effects.get(i).endTime)) {
                if (lastEffect.endTime >= effects.get(i).endTime) {
                    effects.get(i).endTime = lastEffect.beginTime;
                } else {
                    // 开头落在中间，结尾也落在中间，这时候前面拆分出一段
                    QhEffectFilter newEffect = new QhEffectFilter();
                    newEffect.beginTime = lastEffect.endTime;
                    newEffect.endTime = effects.get(i).endTime;
                    effects.get(i).endTime = lastEffect.beginTime;
                    effects.add(i, newEffect);
                }
            }
        }
        for (int i = 0; i < effects.size(); i++) {
            if ((effects.get(i).endTime <= effects.get(i).beginTime)) {
                logEffects(mediaData, "updateEffectCustom_error1");
                effects.remove(i);
                --i;
            }
        }
        for (int i = 0; i < effects.size() - 1; ++i) {
            if (effects.get(i).beginTime == effects.get(i + 1).beginTime) {
                if (effects.get(i).endTime <= effects.get(i + 1).endTime) {
                    effects.remove(i);
                    --i;
                } else {
                    // i + 1被包含，移除
                    effects.remove(i + 1);
                }
            }
        }
        // 获取了所有的独立effect
        Collections.sort(effects, new BeginTimeComparator());
        logEffects(mediaData, "updateEffectCustom_end");
    }

    private void logEffects(MediaData mediaData, String func) {
        String log = "";
        for (int i = 0; i < mediaData.mlstEffect.size(); i++) {
            QhEffectFilter effect = mediaData.mlstEffect.get(i);
            log += " " + i + ": " + effect.beginTime + "--" + effect.endTime;
        }
        Logger2.debug(func, log);
    }

    /**
     * Clears all effects of a clip in memory and in the engine.
     */
    @Override
    public void clearEffect(int startPosition) {
        if (startPosition >= 0 && startPosition < mediaList.size()) {
            MediaData mediaData = mediaList.get(startPosition);
            mediaData.mlstEffect.clear();
            clipEditor.updateEffectTimeline(mediaData, true);
            refreshDefault();
        }
    }

    /**
     * After a split, removes the first clip's effects that start at or after its end and trims
     * those crossing it. It removes the last clip's effects that end by its begin and moves
     * crossing starts to that begin. The engine is updated only when changed was set, and the
     * start trim in the last clip does not set it.
     */
    @Override
    public void updateEffectBySplit(int firstStartPosition, int lastEndPosition) {
        boolean changed = false;
        MediaData lastMediaData = null;
        MediaData firstMediaData = null;
        if (mediaList.size() > firstStartPosition && firstStartPosition >= 0) {
            firstMediaData = mediaList.get(firstStartPosition);
            int i = 0;
            while (i < firstMediaData.mlstEffect.size()) {
                QhEffectFilter effect = firstMediaData.mlstEffect.get(i);
                if (effect.beginTime >= firstMediaData.endTime) {
                    firstMediaData.mlstEffect.remove(firstMediaData.mlstEffect.get(i));
                    --i;
                    changed = true;
                } else if (effect.beginTime < firstMediaData.endTime && effect.endTime > firstMediaData.endTime) {
                    effect.endTime = firstMediaData.endTime;
                    changed = true;
                }
                ++i;
            }
        }
        if (mediaList.size() > lastEndPosition && lastEndPosition >= 0) {
            lastMediaData = mediaList.get(lastEndPosition);
            int i = 0;
            while (i < lastMediaData.mlstEffect.size()) {
                QhEffectFilter effect = lastMediaData.mlstEffect.get(i);
                if (effect.endTime <= lastMediaData.beginTime) {
                    lastMediaData.mlstEffect.remove(lastMediaData.mlstEffect.get(i));
                    --i;
                    changed = true;
                } else if (effect.beginTime < lastMediaData.beginTime && effect.endTime > lastMediaData.beginTime) {
                    effect.beginTime = lastMediaData.beginTime;
                }
                ++i;
            }
        }
        if (changed) {
            clipEditor.updateEffectTimeline(firstMediaData, true);
            clipEditor.updateEffectTimeline(lastMediaData, true);
            refreshDefault();
        }
    }


    /**
     * Rewrites the effect timeline of clip lastClick; the other arguments are not read.
     */
    @Override
    public void updateEffect(int lastClick, int lastSplit, QhEffectFilter update) {
        if (!(lastClick >= 0 && lastClick < mediaList.size()))
            return;
        MediaData mediaData = mediaList.get(lastClick);
        clipEditor.updateEffectTimeline(mediaData, true);
    }

    public void refreshEffects(MediaData mediaData) {
        clipEditor.updateEffectTimeline(mediaData, true);
    }

    /**
     * One named filter goes through ClipEditor's full effect update; every other filter is applied
     * on its own with refresh.
     */
    public void applyEffect(MediaData mediaData, QhEffectFilter update) {
        if ("movit.naitang_effect".equals(update.filterName)) {
            clipEditor.updateEffectImpl(mediaData, true, false);
        } else {
            clipEditor.applyEffectWithRefresh(mediaData, update, true);
        }
    }

    /**
     * Removes the effect from the clip and rewrites its effect timeline.
     */
    @Override
    public void removeEffect(int position, QhEffectFilter effect) {
        if (!(position > -1 && position < mediaList.size()))
            return;
        MediaData mediaData = mediaList.get(position);
        mediaData.mlstEffect.remove(effect);
        clipEditor.updateEffectTimeline(mediaData, true);
    }

    public void removeEffectAndRefresh(MediaData mediaData, QhEffectFilter update) {
        if (mediaData != null
                && update != null) {
            mediaData.mlstEffect.remove(update);
            clipEditor.updateEffectTimeline(mediaData, true);
        }
    }

    /**
     * Removes the effect from the clip's list and removes that single filter from the engine.
     */
    public void removeEffectFilter(MediaData mediaData, QhEffectFilter update) {
        if (mediaData != null
                && update != null) {
            mediaData.mlstEffect.remove(update);
            clipEditor.removeEffect(mediaData, update);
        }
    }

    @Override
    public List<QhEffectFilter> getEffect(int index) {
        if ((index > -1)
                && (index < mediaList.size())) {
            MediaData mediaData = mediaList.get(index);
            return mediaData.mlstEffect;
        }
        return null;
    }

    public void applyVideoAnim(MediaData mediaData, QhVideoAnimFilter update) {
        if (mediaData != null
                && update != null) {
            clipEditor.applyAnimFilter(mediaData, update);
        }
    }

    public void removeVideoAnim(MediaData mediaData, QhVideoAnimFilter update) {
        if (mediaData != null
                && update != null) {
            clipEditor.removeVideoAnim(mediaData, update);
        }
    }

    /**
     * Deletes a transition at either end of clip clip_index when twice its length exceeds the
     * clip's real duration; an 800 ms transition on a 1500 ms clip goes, since 1600 > 1500. At
     * most one per side is deleted, and each loop stops right after a deletion because
     * delTransition changes the list.
     */
    public boolean removeInvalidTransitions(int clip_index) {
        long clip_dur = mediaList.get(clip_index).getRealDuration();
        boolean removeTransitionFlag = false;
        for (QhTransitionClip transition : transitionClips) {
            if ((transition.videoSecond == clip_index)) {
                if (transition.dbTime * 2.0 > clip_dur) {
                    delTransition(clip_index);
                    removeTransitionFlag = true;
                    break;
                }
            }
        }
        for (QhTransitionClip transition : transitionClips) {
            if ((transition.videoFirst == clip_index)) {
                if (transition.dbTime * 2.0 > clip_dur) {
                    delTransition(clip_index + 1);
                    removeTransitionFlag = true;
                    break;
                }
            }
        }
        return removeTransitionFlag;
    }

    /**
     * Changes clip speed and rescales everything timed inside the clip by oldSpeed / newSpeed.
     * With begin 1000 and speed changing from 1 to 2, an effect at 2000-4000 becomes 1000-2000.
     * The clip's in and out points go through frames: ms to frames at FPS, to source frames at the
     * old speed's rate, then to frames at the new speed's rate and back to ms. Returns true when a
     * transition had to be removed.
     */
    @Override
    public boolean updateSpeed(int index, double speed) {
        boolean removeTransition = false;
        if ((index > -1)
                && (index < mediaList.size())) {
            MediaData mediaData = mediaList.get(index);

            //变速相关特效时间戳处理
            for (QhEffectFilter effect : mediaData.mlstEffect) {
                long old_start = effect.beginTime - mediaData.beginTime;
                long old_duration = effect.endTime - effect.beginTime;
                long new_start = (long) (old_start * mediaData.dbSpeed / speed);
                long new_duration = (long) (old_duration * mediaData.dbSpeed / speed);
                effect.beginTime = (long) (mediaData.beginTime * (mediaData.dbSpeed / speed) + new_start);
                effect.endTime = effect.beginTime + new_duration;
            }
            // Animation times scale the same way, and the length is clamped to the clip's new
            // length before the animation is applied again.
            QhVideoAnimFilter qhVideoAnimFilter = mediaData.qhVideoAnimFilter;
            if (qhVideoAnimFilter != null &&
                    qhVideoAnimFilter.endTime > 0) {
                // 起始时间
                qhVideoAnimFilter.beginTime = (long) (qhVideoAnimFilter.beginTime * mediaData.dbSpeed / speed);
                // 终点时间
                qhVideoAnimFilter.endTime = (long) (qhVideoAnimFilter.endTime * mediaData.dbSpeed / speed);
                Logger2.debug("mtest", "updateSpeed" +
                                "  maxT1Speed: " + qhVideoAnimFilter.maxT1Speed +
                                "  media_dur: " + (mediaData.endTime - mediaData.beginTime) +
                                "  speed: " + (mediaData.dbSpeed / speed));
                float animDur = AnimHelper.clampTime(qhVideoAnimFilter.maxT1Speed,
                        (long) ((mediaData.endTime - mediaData.beginTime) * (mediaData.dbSpeed / speed)));
                Logger2.debug("mtest", "updateSpeed" +
                        "  max: " + animDur);
                qhVideoAnimFilter.maxT = animDur;
                // 点亮qhvideoanimfilter
                applyVideoAnim(mediaData, qhVideoAnimFilter);
            }

            // The in-clip times of the AI subtitle stickers are converted with the same frame
            // steps as the clip.
            for (RecordSubtitleStickerNew sticker : mediaData.mlstAISubtilte) {
                double old_new_frame_dur = QhElement.speed_to_fps(mediaData.dbSpeed, QhElement.FPS);
                int in_frame_old = (int) QhElement.ms_to_frame(sticker.lStartTimeInClip, QhElement.FPS);
                int out_frame_old = (int) QhElement.ms_to_frame(sticker.lEndTimeInClip, QhElement.FPS);
                int orig_in = (int) QhElement.frame_to_frame(in_frame_old, old_new_frame_dur, QhElement.FPS);
                int orig_out = (int) QhElement.frame_to_frame(out_frame_old, old_new_frame_dur, QhElement.FPS);
                double new_fps = QhElement.speed_to_fps(speed, QhElement.FPS);
                int in_frame_new = (int) QhElement.frame_to_frame(orig_in, QhElement.FPS, new_fps);
                int out_frame_new = (int) QhElement.frame_to_frame(orig_out, QhElement.FPS, new_fps);
                sticker.lStartTimeInClip = QhElement.frame_to_ms(in_frame_new, QhElement.FPS);
                sticker.lEndTimeInClip = QhElement.frame_to_ms(out_frame_new, QhElement.FPS);
            }

            // get orig in frame and out frame
            double old_new_frame_dur = QhElement.speed_to_fps(mediaData.dbSpeed, QhElement.FPS);
            int in_frame_old = (int) QhElement.ms_to_frame(mediaData.beginTime, QhElement.FPS);
            int out_frame_old = (int) QhElement.ms_to_frame(mediaData.endTime, QhElement.FPS);
            int orig_in = (int) QhElement.frame_to_frame(in_frame_old, old_new_frame_dur, QhElement.FPS);
            int orig_out = (int) QhElement.frame_to_frame(out_frame_old, old_new_frame_dur, QhElement.FPS);

            Logger2.debug("mtest", "调速前 =====");
            Logger2.debug("mtest", "data.dbSpeed :" + mediaData.dbSpeed);
            Logger2.debug("mtest", "fps :" + old_new_frame_dur);
            Logger2.debug("mtest", "beginTime :" + mediaData.beginTime);
            Logger2.debug("mtest", "endTime :" + mediaData.endTime);
            Logger2.debug("mtest", "beginTime_FPS a :" + in_frame_old);
            Logger2.debug("mtest", "endTime_FPS b :" + out_frame_old);
            Logger2.debug("mtest", "orig_in :" + orig_in);
            Logger2.debug("mtest", "orig_out :" + orig_out);

            // according to the target speed, re-calculate the in/out frame
            double new_fps = QhElement.speed_to_fps(speed, QhElement.FPS);
            int in_frame_new = (int) QhElement.frame_to_frame(orig_in, QhElement.FPS, new_fps);
            int out_frame_new = (int) QhElement.frame_to_frame(orig_out, QhElement.FPS, new_fps);

            // set media begin, end, and duration accordingly
            mediaData.beginTime = QhElement.frame_to_ms(in_frame_new, QhElement.FPS);
            mediaData.endTime = QhElement.frame_to_ms(out_frame_new, QhElement.FPS);
            mediaData.duratioin = (mediaData.endTime - mediaData.beginTime);

            // set new speed
            mediaData.dbSpeed = speed;
            clipEditor.applySpeed(mediaData, true);

            Logger2.debug("mtest", "调速后 =====：");
            Logger2.debug("mtest", "new_fps：" + new_fps);
            Logger2.debug("mtest", "设置的speed：" + speed);
            Logger2.debug("mtest", "in frame：" + in_frame_new);
            Logger2.debug("mtest", "out frame：" + out_frame_new);
            Logger2.debug("mtest", "data.beginTime ：" + mediaData.beginTime);
            Logger2.debug("mtest", "data.endTime ：" + mediaData.endTime);
            Logger2.debug("mtest", "data.duratioin ：" + mediaData.duratioin);

            // The old range fields are converted with the same rates.
            int in_frame_old_primary = (int) QhElement.ms_to_frame(mediaData.beginTimeOld, QhElement.FPS);
            int out_frame_old_primary = (int) QhElement.ms_to_frame(mediaData.endTimeOld, QhElement.FPS);
            int orig_in_primary = (int) QhElement.frame_to_frame(in_frame_old_primary, old_new_frame_dur, QhElement.FPS);
            int orig_out_primary = (int) QhElement.frame_to_frame(out_frame_old_primary, old_new_frame_dur, QhElement.FPS);

            // according to the target speed, re-calculate the in/out frame
            double new_fps_primary = QhElement.speed_to_fps(speed, QhElement.FPS);
            int in_frame_new_primary = (int) QhElement.frame_to_frame(orig_in_primary, QhElement.FPS, new_fps_primary);
            int out_frame_new_primary = (int) QhElement.frame_to_frame(orig_out_primary, QhElement.FPS, new_fps_primary);

            mediaData.beginTimeOld = QhElement.frame_to_ms(in_frame_new_primary, QhElement.FPS);
            mediaData.endTimeOld = QhElement.frame_to_ms(out_frame_new_primary, QhElement.FPS);

            // to remove the invalid transanim
            removeTransition = removeInvalidTransitions(index);
            // resize tail frame position accordingly
            PlayerLayoutControler.getInstance().setRightTime((int) PlayerLayoutControler.getInstance().getDuration());
            updateEditTail();
            refreshDefault();

        }

        return removeTransition;
    }

    /**
     * 1.0 outside the list.
     */
    @Override
    public double getSpeed(int position) {
        if ((position > -1)
                && (position < mediaList.size())) {
            MediaData mediaData = mediaList.get(position);
            return mediaData.dbSpeed;
        }
        return 1.0;
    }

    /**
     * A wrapper marked as the clip's own is deep-copied into the clip, unless its hash equals the
     * clip's, and then applied. Otherwise the clip is marked as using the global adjustment, and a
     * copy of the given wrapper, or of the global one when null, is applied.
     */
    @Override
    public void updateLayerAdjust(int index, QhLayerAdjustWrapper qhLayerAdjustWrapper, boolean refreshTail) {
        if ((index > -1)
                && (index < mediaList.size())) {
            if (qhLayerAdjustWrapper != null
                    && qhLayerAdjustWrapper.bCurLayerAdjust) {
                MediaData mediaData = mediaList.get(index);
                if (qhLayerAdjustWrapper.hashCode() != mediaData.mLayerAdjust.hashCode()) {
                    mediaData.mLayerAdjust.deepCopy(qhLayerAdjustWrapper, true);
                }
                clipEditor.applyLayerAdjust(mediaData, qhLayerAdjustWrapper, refreshTail);
            } else {
                MediaData mediaData = mediaList.get(index);
                mediaData.mLayerAdjust.bCurLayerAdjust = false;
                QhLayerAdjustWrapper qhLayerAdjustNew = new QhLayerAdjustWrapper();
                if (qhLayerAdjustWrapper == null) {
                    qhLayerAdjustNew.deepCopy(layerAdjust, false);
                } else {
                    qhLayerAdjustNew.deepCopy(qhLayerAdjustWrapper, true);
                }
                clipEditor.applyLayerAdjust(mediaData, qhLayerAdjustNew, refreshTail);
            }
        }
    }

    @Override
    public QhLayerAdjustWrapper getAdjustWrapper(int index) {
        if ((index > -1)
                && (index < mediaList.size())) {
            MediaData mediaData = mediaList.get(index);
            return mediaData.mLayerAdjust;
        }
        return null;
    }

// -------------------------------------------------------------------
    // PIP-Sticker

    public void updatePipSticker(PIPVideoSticker currentPip, boolean update) {
        // Only PIPs in the list are updated; their engine volume is rewritten.
        if (currentPip == null) {
            return;
        }
        int index = pipStickers.indexOf(currentPip);
        if (index == -1) {
            return;
        }
        pipStickers.set(index, currentPip);
        pipEditor.updateVolume(currentPip, -1, true);
    }
	boolean transitionFlag;

	// Orders effect filters by their begin time.
	public static class EffectFilterComparator implements Comparator {
		/**
		 * Orders QhEffectFilter objects by ascending beginTime, like BeginTimeComparator.
		 */
		@Override
		public int compare(Object o1, Object o2) {
			return compareByBeginTime((QhEffectFilter) o1, (QhEffectFilter) o2);
		}

		public int compareByBeginTime(QhEffectFilter filter, QhEffectFilter filter1) {
			if (filter.beginTime < filter1.beginTime) {
				return -1;
			}
			if (filter.beginTime > filter1.beginTime) {
				return 1;
			}
			return 0;
		}
	}

	/**
	 * Pairs a key with a time, like LabelTime.
	 */
	public class TimedEntry {
		String key = "";
		long time = 0L;

		public TimedEntry(String key, long time) {
			this.key = key;
			this.time = time;
		}
	}

	/**
	 * Adds the audio to the list and the engine, then refreshes.
	 */
	@Override
	public void addAudio(BaseAudioBean audioBean) {
		if (audioBean == null) {
			return;
		}
		audioList.add(audioBean);
		audioEditor.addAudio(audioBean, true);
		refreshDefault();
	}

	/**
	 * For an audio in the list, its play range is rewritten in the engine and the preview
	 * refreshed; the list keeps the audio.
	 */
	@Override
	public void removeAudio(BaseAudioBean audioBean) {
		if (audioBean == null) {
			return;
		}
		int index = audioList.indexOf(audioBean);
		if(index < 0 || index >= audioList.size()) return;
		audioList.set(index, audioBean);
		audioEditor.applyPlayRange(audioBean, true);
		refreshDefault();
	}

	/**
	 * Rewrites the play range of an audio in the list, without refresh.
	 */
	@Override
	public void selectAudio(BaseAudioBean audioBean) {
		if (audioBean == null) {
			return;
		}
		int index = audioList.indexOf(audioBean);
		if (index == -1) {
			return;
		}
		audioList.set(index, audioBean);
		audioEditor.applyPlayRange(audioBean, true);
	}

	/**
	 * Reapplies the speed of an audio in the list; the refresh is optional.
	 */
	public void notifyAudioBean(BaseAudioBean audioBean, boolean refresh) {
		if (audioBean == null) {
			return;
		}
		int index = audioList.indexOf(audioBean);
		if (index == -1) {
			return;
		}
		audioList.set(index, audioBean);
		audioEditor.applySpeed(audioBean, true);
		if(refresh) {
			refreshDefault();
		}
	}

	/**
	 * Rewrites the engine volume of an audio in the list.
	 */
	@Override
	public void muteAudio(BaseAudioBean audioBean) {
		if (audioBean == null) {
			return;
		}
		int index = audioList.indexOf(audioBean);
		if (index == -1) {
			return;
		}
		audioList.set(index, audioBean);
		audioEditor.updateVolume(audioBean, -1, true);
	}

	/**
	 * Rewrites the pitch of an audio in the list and refreshes.
	 */
	@Override
	public void lockAudio(BaseAudioBean audioBean) {
		if (audioBean == null) {
			return;
		}
		int index = audioList.indexOf(audioBean);
		if (index == -1) {
			return;
		}
		audioList.set(index, audioBean);
		audioEditor.updatePitch(audioBean, true);
		refreshDefault();
	}

	/**
	 * Removes an audio in the list from the list and the engine, then refreshes.
	 */
	@Override
	public void unlockAudio(BaseAudioBean audioBean) {
		if (audioBean == null) {
			return;
		}
		if (audioList.indexOf(audioBean) == -1) {
			return;
		}
		audioList.remove(audioBean);
		audioEditor.removeAudio(audioBean);
		refreshDefault();
	}

	/**
	 * Returns a copy of the audio list and empties it; the engine is not touched.
	 */
	public List<BaseAudioBean> drainAudioBeans() {
		List<BaseAudioBean> audioBeans = new ArrayList<>();
		for (int i = 0; i < audioList.size(); i++) {
			audioBeans.add(audioList.get(i));
		}
		audioList.clear();
		return audioBeans;
	}

	@Override
	public List<BaseAudioBean> getAudioList() {
		return audioList;
	}

	@Override
	public List<PIPVideoSticker> getStickers() {
		return pipStickers;
	}

	/**
	 * Compares the parameter with each PIP's index, searching from the last PIP backwards.
	 */
	@Override
	public PIPVideoSticker getStickerAt(long playTime) {
		List<PIPVideoSticker> stickers = getStickers();
		for (int i = stickers.size()-1; i >=0; i--) {
			if (stickers.get(i).getIndex() == playTime) {
				return stickers.get(i);
			}
		}
		return null;
	}

	/**
	 * The last PIP with that id; every PIP's id must be non-null.
	 */
	public PIPVideoSticker getStickerById(String id) {
		List<PIPVideoSticker> stickers = getStickers();
		for (int i = stickers.size()-1; i >=0; i--) {
			if (stickers.get(i).getId().equals(id)) {
				return stickers.get(i);
			}
		}
		return null;
	}

	/**
	 * Rewrites a PIP in the list in the engine; PIPs not in the list are ignored.
	 */
	@Override
	public void addSticker2(PIPVideoSticker sticker) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		pipEditor.updatePIPVideoImpl(sticker, true);
	}

	/**
	 * Rewrites the time of a PIP in the list.
	 */
	public void refreshSticker(PIPVideoSticker sticker) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		pipEditor.updatePIPTime(sticker, true);
	}

	/**
	 * Rewrites the blend settings of a PIP in the list.
	 */
	@Override
	public void updateSticker2(PIPVideoSticker sticker, boolean frameTimeChange) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		pipEditor.updateBlend(sticker, true, frameTimeChange);

	}

	/**
	 * Batch update. Each listed PIP and the audio are written without their own refresh, and the
	 * engine then updates once. Nothing happens when the PIP list is empty, even with an audio.
	 */
	public void updateStickersAndAudio(List<PIPVideoSticker> stickers, BaseAudioBean bean) {
		if (stickers != null && stickers.size() > 0) {
			for (int i = 0; i < stickers.size(); i++) {
				PIPVideoSticker sticker = stickers.get(i);
				int index = pipStickers.indexOf(sticker);
				if (index != -1) {
					pipStickers.set(index, sticker);
					pipEditor.updatePIPVideoImpl(sticker, false);
				}
			}

			if (bean != null) {
				int index = audioList.indexOf(bean);
				if (index != -1) {
					audioList.set(index, bean);
				}
				audioEditor.applyPlayRange(bean, false);
			}
			videoEditor.updateAll();
		}
	}

	/**
	 * Rewrites the green-screen settings of a PIP in the list, refreshes and calls back with fixed
	 * values.
	 */
	public void updateStickerWithCallback(PIPVideoSticker sticker, final RangeChangeListener callback) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		pipEditor.updateGreenScreen(sticker, true);
		refreshDefault();
		if(callback != null) callback.onRangeChanged(255, 0, 255, 0);

	}

	/**
	 * index is not read. Pixelation PIPs go through AssListener and others get a new transform. A
	 * moved PIP with keyframes and an entry animation loses that animation and has its opacity
	 * rewritten first. A refresh follows only with dealKeyFrames.
	 */
	@Override
	public void moveSticker(int index, PIPVideoSticker sticker, boolean dealKeyFrames, boolean isMove) {
		if(sticker == null) return;
		int sIndex = pipStickers.indexOf(sticker);
		if(sIndex == -1) return;
		pipStickers.set(sIndex, sticker);
		if(sticker.isPixelation()) {
			assListener.addSticker(sticker, true);
		}else {
			if(isMove && sticker.hasKeyFrame()) {
				if(sticker.clip_anmia_frame > 0) {
					sticker.clip_anmia_frame = 0;
					sticker.clip_anmia_time_type = 0;
					pipEditor.updateOpacity(sticker, true);
				}
			}
			pipEditor.updateTransform(sticker, true, isMove);
		}
		if(dealKeyFrames) refreshDefault();
	}

	/**
	 * Rewrites the mask of a PIP in the list.
	 */
	public void refreshStickerAnimation(PIPVideoSticker sticker, boolean refresh, boolean isFilter) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		pipEditor.setPIPMask(sticker, true, isFilter);
		if(refresh) refreshDefault();
	}

	/**
	 * Removes the mask of a PIP in the list.
	 */
	public void refreshStickerFrame(PIPVideoSticker sticker) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		pipEditor.removeMask(sticker);
	}

	/**
	 * Removes a PIP in the list from the list and the engine, pixelation PIPs through AssListener,
	 * then refreshes.
	 */
	@Override
	public void removeSticker3(PIPVideoSticker sticker) {
		if (sticker == null) {
			return;
		}
		if (sticker.isPixelation()) {
			int index = pipStickers.indexOf(sticker);
			if (index == -1) {
				return;
			}
			pipStickers.remove(sticker);
			assListener.removeSticker(sticker, true);
		} else {
			int index = pipStickers.indexOf(sticker);
			if (index == -1) {
				return;
			}
			pipStickers.remove(sticker);
			pipEditor.removePlaylist(sticker);
		}
		refreshDefault();

	}

	/**
	 * Returns a copy of the PIP list and empties it; the engine is not touched.
	 */
	public List<PIPVideoSticker> drainStickers() {
		List<PIPVideoSticker> stickers = new ArrayList<>();
		for (int i = 0; i < pipStickers.size(); i++) {
			stickers.add(pipStickers.get(i));
		}
		pipStickers.clear();
		return stickers;
	}

	/**
	 * Adds each PIP to the list and the engine, with a refresh after each one.
	 */
	public void addStickers(List<PIPVideoSticker> stickers) {
		for (int i = 0; i < stickers.size(); i++) {
			insertSticker(0, stickers.get(i), false, true);
		}
	}

	/**
	 * Rewrites the mirroring of a PIP in the list and refreshes.
	 */
	public void refreshStickerPosition(PIPVideoSticker sticker) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		pipEditor.updateMirror(sticker, true);
		refreshDefault();
	}

	/**
	 * Optionally clears the keyframes, then rewrites transform and opacity.
	 */
	public void resetStickerKeyFrames(PIPVideoSticker sticker, boolean dealKeyFrames) {
		if (sticker == null) {
			return;
		}
		int index = pipStickers.indexOf(sticker);
		if (index == -1) {
			return;
		}
		pipStickers.set(index, sticker);
		if(dealKeyFrames && sticker.hasKeyFrame()) {
			sticker.clearKeyFrameData();
		}
		pipEditor.updateTransform(sticker, true, false);
		pipEditor.updateOpacity(sticker, true);
		if(dealKeyFrames) refreshDefault();
	}

	/**
	 * Rewrites the opacity of every PIP.
	 */
	public void updatePipAnimations() {
		if(pipStickers != null && pipStickers.size() > 0) {
			CourseLogger.log("wjw04", "editor_context-updatePipAnima-01->");
			for(int i = 0; i< pipStickers.size(); i++) {
				PIPVideoSticker pip = pipStickers.get(i);
				pipEditor.updateOpacity(pip, true);
			}
		}
	}
	/**
	 * Remembers each PIP's x centre, sets it to 100 and updates the engine; restoreStickerCentres
	 * puts the values back.
	 */
	public void saveStickerCentres() {
		savedStickerCentres.clear();
		for(int i =0; i<pipStickers.size(); i++) {
			PIPVideoSticker sticker = pipStickers.get(i);
			if(sticker != null) {
				savedStickerCentres.add(sticker.getCentreX_Per());
				sticker.setCentreX_Per(100f);
				pipEditor.updateTransform(sticker, true, true);
			}
		}
	}
	/**
	 * Restores by list position. A list that changed size in between makes get throw, which is
	 * printed and ends the loop.
	 */
	public void restoreStickerCentres() {
		try {
			for(int i =0; i<pipStickers.size(); i++) {
				PIPVideoSticker sticker = pipStickers.get(i);
				if(sticker != null) {
					sticker.setCentreX_Per(savedStickerCentres.get(i));
					pipEditor.updateTransform(sticker, true, true);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every other clip with the same video_width and video_height takes curMediaData's transform.
	 * Each one is written without refresh and then redrawn by refreshMediaItem.
	 */
	public void applyToAllWithSameSize(MediaData curMediaData) {
		try {
			CourseLogger.log("wjw02", "editor_context-applyToAllWithVideoEdit-curMediaData.video_width->"+
					curMediaData.video_width+"-curMediaData.video_height->"+curMediaData.video_height);
			for(int i =0; i<mediaList.size(); i++) {
				MediaData mMediaData = mediaList.get(i);
				if(curMediaData != mMediaData && curMediaData.video_width == mMediaData.video_width
						&& curMediaData.video_height == mMediaData.video_height) {
					CourseLogger.log("wjw02", "editor_context-applyToAllWithVideoEdit-mMediaData.video_width->"+
							mMediaData.video_width+"-mMediaData.video_height->"+mMediaData.video_height);

					// Copy crop, position, scale, rotation and mirroring to clips of the same size
					mMediaData.transform_clip_left = curMediaData.transform_clip_left;
					mMediaData.transform_clip_top = curMediaData.transform_clip_top;
					mMediaData.transform_clip_right = curMediaData.transform_clip_right;
					mMediaData.transform_clip_bottom = curMediaData.transform_clip_bottom;
					mMediaData.transform_clip_center_x = curMediaData.transform_clip_center_x;
					mMediaData.transform_clip_center_y = curMediaData.transform_clip_center_y;
					mMediaData.clipPointLeftTop_x = curMediaData.clipPointLeftTop_x;
					mMediaData.clipPointLeftTop_y = curMediaData.clipPointLeftTop_y;
					mMediaData.clipPointRightTop_x = curMediaData.clipPointRightTop_x;
					mMediaData.clipPointRightTop_y = curMediaData.clipPointRightTop_y;
					mMediaData.clipPointLeftBottom_x = curMediaData.clipPointLeftBottom_x;
					mMediaData.clipPointLeftBottom_y = curMediaData.clipPointLeftBottom_y;
					mMediaData.clipPointRightBottom_x = curMediaData.clipPointRightBottom_x;
					mMediaData.clipPointRightBottom_y = curMediaData.clipPointRightBottom_y;
					mMediaData.clipWidth = curMediaData.clipWidth;
					mMediaData.clipHeight = curMediaData.clipHeight;
					mMediaData.transform_clip_width_origin = curMediaData.transform_clip_width_origin;
					mMediaData.transform_clip_height_origin = curMediaData.transform_clip_height_origin;
					mMediaData.mAngle = curMediaData.mAngle;
					mMediaData.scale_w = curMediaData.scale_w;
					mMediaData.scale_h = curMediaData.scale_h;
					mMediaData.centreX_Per = curMediaData.centreX_Per;
					mMediaData.centreY_Per = curMediaData.centreY_Per;
					mMediaData.mirrorDirection = curMediaData.mirrorDirection;
					mMediaData.scale_type = curMediaData.scale_type;
					mMediaData.applyToAll = curMediaData.applyToAll;
					clipEditor.applyTransformWithLog(mMediaData, false);
					refreshMediaItem(mMediaData);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets every audio, PIP and clip other than mixData to volume 0; each helper also receives the
	 * old volume.
	 */
	public void muteAllExcept(Object mixData) {
		for (int i = 0; i < audioList.size(); i++) {
			BaseAudioBean audioBean = audioList.get(i);
			if (mixData != audioBean) {
				int oldVolume = audioBean.getVolume();
				audioBean.setVolume(0);
				audioEditor.updateVolume(audioBean, oldVolume, true);
			}
		}

		for (int i = 0; i < pipStickers.size(); i++) {
			PIPVideoSticker sticker = pipStickers.get(i);
			if (mixData != sticker) {
				int oldVolume = sticker.getVolume();
				sticker.setVolume(0);
				pipEditor.updateVolume(sticker, oldVolume, true);
			}
		}

		for (int i = 0; i < mediaList.size(); i++) {
			MediaData data = mediaList.get(i);
			if (mixData != data) {
				int oldVolume = data.volume;
				data.volume = 0;
				clipEditor.applyAudioVolume(data, oldVolume, true);
			}
		}
	}

	/**
	 * Rewrites the engine volume of one audio, PIP or clip, if it is in its list.
	 */
	public void refreshTrackItem(Object mixData) {
		if (mixData instanceof BaseAudioBean) {
			BaseAudioBean mAudioBean = (BaseAudioBean) mixData;
			int index = audioList.indexOf(mAudioBean);
			if (index == -1) {
				return;
			}
			audioEditor.updateVolume(mAudioBean, -1, true);
		} else if (mixData instanceof PIPVideoSticker) {
			PIPVideoSticker sticker = (PIPVideoSticker) mixData;
			int index = pipStickers.indexOf(sticker);
			if (index == -1) {
				return;
			}
			pipEditor.updateVolume(sticker, -1, true);
		} else if (mixData instanceof MediaData) {
			MediaData mData = (MediaData) mixData;
			int index = mediaList.indexOf(mData);
			if (index == -1) {
				return;
			}
			clipEditor.applyAudioVolume(mData, -1, true);
		}
	}

	/**
	 * Rewrites the engine volume of every item; mixData is not read.
	 */
	public void refreshAllItems(Object mixData) {
		for (int i = 0; i < audioList.size(); i++) {
			BaseAudioBean audioBean = audioList.get(i);
			audioEditor.updateVolume(audioBean, -1, true);
		}
		for (int i = 0; i < pipStickers.size(); i++) {
			PIPVideoSticker sticker = pipStickers.get(i);
			pipEditor.updateVolume(sticker, -1, true);
		}
		for (int i = 0; i < mediaList.size(); i++) {
			MediaData data = mediaList.get(i);
			clipEditor.applyAudioVolume(data, -1, true);
		}
	}

	/**
	 * Fits a PIP sticker showing the user's media into a width x height frame. For media rotated
	 * by an odd multiple of 90 degrees, the scale is width_to_HuaFu over the shown width, or the
	 * height ratio when the scaled height would not fit. With width_to_HuaFu 720, height_to_HuaFu
	 * 1280, a 1920x1080 frame and direction 90 this gives 720/1920 = 0.375 and a height of 405,
	 * which fits. Other media keep scale 1. The sticker is centred.
	 */
	public void fitStickerToMedia(PIPVideoSticker pipVideoSticker, MediaBean mediaBean, QhMediaInfo qhMediaInfo,
	                              int width, int height) {
		MediaData mediaData = SortFragment.buildMediaData(qhMediaInfo, mediaBean);
		float newScale = 1.0f;
		int mAngle = mediaBean.direct;
		int angle = mAngle / 90;
		boolean isReversal = (angle % 2) == 1;
		if (isReversal) {// 反转
			mediaData.setWH_TO_HuaFu(width, height);

			int mDirect = mediaData.getDirect();
			CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-mDirect->" + mDirect);

			float curWH_Per_now = mediaData.frame_height;
			float curWH_Per_now1 = mediaData.frame_width;
			if ((mDirect == 90) || (mDirect == 270)) {
				curWH_Per_now = mediaData.frame_width;
				curWH_Per_now1 = mediaData.frame_height;
			}
			CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-curWH_Per_now->" +
					(curWH_Per_now1 / curWH_Per_now) + "-WH_Per_HuaFu->" + SimpleEditConfig.aspectRatio);
			newScale = mediaData.width_to_HuaFu / curWH_Per_now;
			float videoHeight = newScale * curWH_Per_now1;
			float curt_H = mediaData.height_to_HuaFu;
			if (!(videoHeight <= curt_H)) {
				newScale = mediaData.height_to_HuaFu / curWH_Per_now1;
			}
		}

		mediaData.centreY_Per = 0.5f;
		mediaData.centreX_Per = 0.5f;
		mediaData.scale_w = newScale;
		mediaData.scale_h = newScale;
		mediaData.scale_type = QhDisplayMode.Fit;

		pipVideoSticker.setScalePIP(newScale);
		pipVideoSticker.setCentreX_Per(0.5f);
		pipVideoSticker.setCentreY_Per(0.5f);

		CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-curMediaData.frame_width->"
				+ mediaData.frame_width + "-curMediaData.frame_height->" + mediaData.frame_height);
		CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-curMediaData.mAngle->"
				+ mediaData.mAngle + "-scale_w->" + newScale);

	}

	// A first flag of true only updates the data, without applying it to the player.
	public void fitMediaToFrame(MediaData mediaData, boolean ... isFitVideo) {
		// Same fit for a main clip, using the project resolution and the clip's own angle; a clip
		// that is not rotated gets scale 1. The clip is centred and set to Fit. Unless the first
		// flag is true, the transform is sent to the engine and the preview refreshed.
		float newScale = 1.0f;
		float mAngle = mediaData.mAngle;
		int angle = (int) mAngle / 90;
		boolean isReversal = (angle % 2) == 1;
		if (isReversal) {// 反转
			mediaData.setWH_TO_HuaFu(SimpleEditConfig.resolutionWidth, SimpleEditConfig.resolutionHeight);

			int mDirect = mediaData.getDirect();
			CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-mDirect->" + mDirect);

			float curWH_Per_now = mediaData.frame_height;
			float curWH_Per_now1 = mediaData.frame_width;
			if ((mDirect == 90) || (mDirect == 270)) {
				curWH_Per_now = mediaData.frame_width;
				curWH_Per_now1 = mediaData.frame_height;
			}
			CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-curWH_Per_now->" +
					(curWH_Per_now1 / curWH_Per_now) + "-WH_Per_HuaFu->" + SimpleEditConfig.aspectRatio);
			newScale = mediaData.width_to_HuaFu / curWH_Per_now;
			float videoHeight = newScale * curWH_Per_now1;
			float curt_H = mediaData.height_to_HuaFu;
			if (!(videoHeight <= curt_H)) {
				newScale = mediaData.height_to_HuaFu / curWH_Per_now1;
			}
		}

		mediaData.centreY_Per = 0.5f;
		mediaData.centreX_Per = 0.5f;
		mediaData.scale_w = newScale;
		mediaData.scale_h = newScale;
		mediaData.scale_type = QhDisplayMode.Fit;

		CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-curMediaData.frame_width->"
				+ mediaData.frame_width + "-curMediaData.frame_height->" + mediaData.frame_height);
		CourseLogger.log("wjw02", "editor_context-dealRotateScaleByFit-curMediaData.mAngle->"
				+ mediaData.mAngle + "-scale_w->" + newScale);

		if(isFitVideo == null || isFitVideo.length <= 0 || !isFitVideo[0]) {
			clipEditor.applyTransform(mediaData);
			PlayerLayoutControler.getInstance().refresh();
			getInstance().refreshPreview();
		}
	}

	// A first flag of true only updates the data, without applying it to the player.
	public void clipMediaToFrame(MediaData mediaData, boolean ... isClipVideo) {
		// Fill fit for a clip whose scale_type is Clip, so the frame covers the project size. An
		// upright frame wider than the project scales by height, otherwise by width. With
		// width_to_HuaFu 1280, height_to_HuaFu 720 and a project aspect of 1.78, a 1080x1080 frame
		// (ratio 1.0) gets 1280/1080 ≈ 1.19. Other scale types get 1. The clip is centred, and the
		// transform is sent unless the first flag is true.
		float newScale = 1.0f;
		if (mediaData.scale_type == QhDisplayMode.Clip) {
			float curWH_Per_now;
			float WH_Per_HuaFu;
			float mAngle = mediaData.mAngle;
			int angle = (int) mAngle / 90;
			boolean isReversal = (angle % 2) == 1;
			if (isReversal) {// 反转
				mediaData.setWH_TO_HuaFu(SimpleEditConfig.resolutionWidth, SimpleEditConfig.resolutionHeight);

				// 对应当前frameWH
				float curWH_Per_now1 = mediaData.frame_width_show;
				curWH_Per_now = mediaData.frame_height_show;

				CourseLogger.log("wjw02", "editor_context-dealRotateScaleByClip-curWH_Per_now->" +
						(curWH_Per_now / curWH_Per_now1) + "-WH_Per_HuaFu->" + SimpleEditConfig.aspectRatio);
				WH_Per_HuaFu = mediaData.width_to_HuaFu / curWH_Per_now;
				if (!(curWH_Per_now1 * WH_Per_HuaFu > mediaData.height_to_HuaFu)) {
					WH_Per_HuaFu = mediaData.height_to_HuaFu / curWH_Per_now1;
				}
				newScale = WH_Per_HuaFu;
			} else {// 正向
				mediaData.setWH_TO_HuaFu(SimpleEditConfig.resolutionWidth, SimpleEditConfig.resolutionHeight);

				curWH_Per_now = mediaData.frame_width_show / mediaData.frame_height_show;
				WH_Per_HuaFu = SimpleEditConfig.aspectRatio;
				CourseLogger.log("wjw02", "editor_context-dealRotateScaleByClip-curWH_Per->" +
						curWH_Per_now + "-WH_Per_HuaFu->" + WH_Per_HuaFu);
				if (curWH_Per_now != WH_Per_HuaFu) {
					if (curWH_Per_now > WH_Per_HuaFu) {
						WH_Per_HuaFu = mediaData.height_to_HuaFu / mediaData.frame_height_show;
						newScale = WH_Per_HuaFu;
					} else {
						WH_Per_HuaFu = mediaData.width_to_HuaFu / mediaData.frame_width_show;
						newScale = WH_Per_HuaFu;

					}
				}

			}
		}

		mediaData.centreY_Per = 0.5f;
		mediaData.centreX_Per = 0.5f;
		mediaData.scale_w = newScale;
		mediaData.scale_h = newScale;

		CourseLogger.log("wjw02", "editor_context-dealRotateScaleByClip-curMediaData.frame_width->"
				+ mediaData.frame_width + "-curMediaData.frame_height->" + mediaData.frame_height);
		CourseLogger.log("wjw02", "editor_context-dealRotateScaleByClip-curMediaData.mAngle->"
				+ mediaData.mAngle + "-scale_w->" + newScale);
		CourseLogger.log("wjw02", "editor_context-dealRotateScaleByClip-curMediaData.mAngle->"
				+ mediaData.mAngle + "-scale_w->" + newScale);
		if(isClipVideo == null || isClipVideo.length <= 0 || !isClipVideo[0]) {
			clipEditor.applyTransform(mediaData);
			PlayerLayoutControler.getInstance().refresh();
		}

	}
	/**
	 * True while counter is below 2, that is, before any current-format project or playlist file
	 * was read.
	 */
	public boolean isReady() {
		return counter < 2;

	}

	/**
	 * Returns the live list holding objects of class c, after ThreadCheck verifies the calling
	 * thread. Sound, record and music beans share audioList, and both PIP types share pipStickers;
	 * other audio classes give null. An unknown class throws RuntimeException.
	 */
	public List getListForClass(Class c) {
		ThreadCheck.checkThread();
		if (c == null) {
			return null;
		}
		boolean isError = false;
		if (c.equals(MediaData.class)) {
			return mediaList;
		} else if (BaseAudioBean.class.isAssignableFrom(c)) {
			// other audio types have no list and yield null
			if (c.equals(SoundBean.class)) {
				return audioList;
			} else if (c.equals(RecordBean.class)) {
				return audioList;
			} else if (c.equals(MusicBean.class)) {
				return audioList;
			}
		} else if (BaseSticker.class.isAssignableFrom(c)) {
			if (c.equals(PIPPICSticker.class)) {
				return pipStickers;
			} else if (c.equals(PIPVideoSticker.class)) {
				return pipStickers;
			} else if (c.equals(SubtitleSticker.class)) {
				if (subtitleStickerList == null) {
					subtitleStickerList = new StickerList(stickerMap,
							0);
				}
				// Asserts that the subtitle list covers the whole sticker map.
				Checks.isTrue(subtitleStickerList.size() == stickerMap.size(),
						"以后都要通过该list进行增删改查");
				return subtitleStickerList;
			} else if (c.equals(ChartletSticker.class)) {
				if (chartletStickerList == null) {
					chartletStickerList = new StickerList(stickerMap,
							1);
				}
				Checks.isTrue(chartletStickerList.size()==chartletStickerList.size(),
						"以后都要通过该list进行增删改查");
				return chartletStickerList;
			} else {
				isError = true;
			}
		}
		else if(c.equals(QEMediaCredit.class))
		{
			if (mediaCredits == null)
			{
				mediaCredits = new ArrayList<>();

			}
			return mediaCredits;
		}
		else if(c.equals(QEWaterMark.class))
		{
			if (waterMarks == null)
			{
				waterMarks = new ArrayList<>();
				waterMarks.add(waterMark);
			}
			return waterMarks;
		}
		else {
			isError = true;
		}

		if (isError) {
			throw new RuntimeException("未知对象类型: " + c.getName());
		}
		return null;
	}

	public String getProjectName() {
		return projectName;
	}
	public TemplateData getTemplate() {
		return templateData;
	}

	/**
	 * The project was made from a server material (template types 2, 3 and 4, saved as
	 * "materialType"); its data is getTemplate().
	 */
	public boolean hasAttachedMaterial() {
		return materialType == 2 || materialType == 3 || materialType == 4;
	}

	/**
	 * True after templateToList, which sets idCounter to 2, 3 or 4.
	 */
	public boolean isInPlaybackState() {
		return this.idCounter == 2 || this.idCounter == 3
				|| this.idCounter == 4;
	}

	public class NamedTime {
		String name = "";
		long time = 0L;

		public NamedTime(String name, long time) {
			this.name = name;
			this.time = time;
		}
	}

	/**
	 * Copies each subtitle entry into the local list and hands that list to AssListener.
	 */
	public void updateAssList(Group<QhAss> mAssListUpdate) {
		assList.clear();
		for (int i = 0; i < mAssListUpdate.size(); i++) {
			QhAss ass = new QhAss(mAssListUpdate.get(i));
			assList.add(ass);
		}
		assListener.onAssListUpdated(assList, true);
	}


	/** The next clip's start transition, converted from frames to ms, or 0 when it has none. */
	private long transitionOverlapAfter(int i) {
		MediaData next = i + 1 < mediaList.size() ? mediaList.get(i + 1) : null;
		if(next!=null&&next.isExistTransition())
		{
			return ConvertDataUtils.convertTimeStamp(next.mFrametransition);
		}
		return 0;
	}

	/**
	 * Start of clip idx on the timeline. Each earlier clip adds its valid duration, and the start
	 * transition of each clip from 1 up to idx, converted from frames to ms, is subtracted when it
	 * is other than qh_transtion_end. For example, clips of 5000 and 4000 with a 500 ms transition
	 * on the second give 8500 for idx 2. An idx beyond the list is clamped to its size.
	 */
	public long getDurationBefore(int idx) {
		long result = 0;
		for (int i = 0; i < Math.min(idx, mediaList.size()); i++) {
			MediaData clip = mediaList.get(i);
			result += clip.getVaildDuration();
			result-=transitionOverlapAfter(i);
		}

		return result;
	}

	/**
	 * Finds the clip playing at time and the matching source time. A clip's range runs inclusively
	 * from its running start to start + valid duration, so a boundary belongs to the earlier clip.
	 * lTimeDiff = beginTime + time - clip start; a first clip with beginTime 1000 at time 3000
	 * gives 4000. Returns null past the end.
	 */
	public ClipTimeData findClipTimeData(long time) {
		long duration = 0;
		for (int i = 0; i < mediaList.size(); i++) {
			MediaData data = mediaList.get(i);
			long nextDuration = duration + data.getVaildDuration();

			if (time >= duration && time <= nextDuration) {
				ClipTimeData clipData = new ClipTimeData();
				clipData.strFilePath = data.path;
				clipData.lTimeDiff = data.beginTime + time
						- getDurationBefore(i);
				return clipData;
			}
			duration += data.getVaildDuration();
			duration-=transitionOverlapAfter(i);
		}
		return null;
	}

	/**
	 * Same search, returning ClipsTimeData.
	 */
	public ClipsTimeData findClipsTimeData(long time) {
		long duration = 0;
		for (int i = 0; i < mediaList.size(); i++) {
			MediaData data = mediaList.get(i);
			long nextDuration = duration + data.getVaildDuration();

			if (time >= duration && time <= nextDuration) {
				ClipsTimeData clipData = new ClipsTimeData();
				clipData.strFilePath = data.path;
				clipData.lTimeDiff = data.beginTime + time
						- getDurationBefore(i);
				return clipData;
			}
			duration += data.getVaildDuration();
			duration-=transitionOverlapAfter(i);
		}
		return null;
	}

	/**
	 * Thumbnail of an image clip covering time. A video clip at that time does not stop the
	 * search, so an overlapping later image clip can still answer.
	 */
	public Bitmap getThumbAtTime(long time) {
		long duration = 0;
		for (int i = 0; i < mediaList.size(); i++) {
			MediaData data = mediaList.get(i);
			long nextDuration = duration + data.getVaildDuration();

			if (time >= duration && time <= nextDuration
					&& data.type == MediaData.TYPE_IMAGE) {
				return data.thumbImage;
			}
			duration += data.getVaildDuration();
			duration-=transitionOverlapAfter(i);
		}
		return null;
	}

	/**
	 * Starts loading the image of the image clip at time and returns true; returns false when a
	 * video clip or nothing is there.
	 */
	public boolean requestCoverThumbnail(final long time,
			final CoverSelectView.FrameListener callback) {
		long duration = 0;
		for (int i = 0; i < mediaList.size(); i++) {
			final MediaData data = mediaList.get(i);
			long nextDuration = duration + data.getVaildDuration();

			if (time >= duration && time <= nextDuration) {
				if (data.type == MediaData.TYPE_IMAGE) {
					ImageUtils.loadBitmapCallbackSized(
							MediaApplication.getInstance(), data.path, data.frame_width, data.frame_height,
							new CoverCallback(editor_context.this, callback));
					return true;
				}
				return false;
			}
			duration += data.getVaildDuration();
			duration-=transitionOverlapAfter(i);
		}
		return false;
	}

	/**
	 * Fits a user video into a template PIP slot. The slot is a rectangle in play-area pixels
	 * built from the sticker's centre and size fractions, and the video is scaled in its own
	 * aspect ratio to cover it. updatePipData turns both rectangles into the normalised crop,
	 * corners, centre and scale stored on the sticker. Play 1280x720 and a slot centred at 0.5,
	 * 0.5 of size 0.5 x 0.5 give 320..960 by 180..540, and a 1080x1920 video (0.5625) then gets a
	 * 640 x 1137.8 cover rectangle.
	 */
	private void applyPipTemplate(BaseSticker sticker,float play_width,float play_height) {
		QhMediaInfo info=new QhMediaInfo(sticker.getPath());
		float width_video_original = info.getWidth();
		float height_video_original = info.getHeight();
		if(info.getDirect() == 90 || info.getDirect() == 270){
			float float_temp;
			float_temp  = width_video_original;
			width_video_original =height_video_original;
			height_video_original  = float_temp;
		}
		CourseLogger.log("wjw02", "editor_context-modifyPipTemplateProperty-----start-------");
		CourseLogger.log("wjw02", "editor_context" + "-modifyPipTemplateProperty-" + "-sticker.template->"
				+ sticker.template + "-width_video_original->" + width_video_original+"-height_video_original->" + height_video_original+"-sticker->"
				+ sticker);
		sticker.template = true;
		float w_h_per_play = play_width/ play_height; //显示窗口的比例
		float w_h_per_video = width_video_original / height_video_original;
		//实际编辑的视频比例
		float w_h_per_show = ((sticker.clipWidth * play_width)/(sticker.clipHeight * play_height)); //显示比例
		// A video at least as wide as the play area counts as horizontal; updatePipData then
		// scales by width, otherwise by height.
		boolean isHorizontal;
		if (w_h_per_video == w_h_per_play) {
			isHorizontal = true; //默认是横向的

		} else if (w_h_per_video > w_h_per_play) {
			isHorizontal = true; //横向的

		} else if (w_h_per_video < w_h_per_play) {
			isHorizontal = false; //竖向的
		} else {
			isHorizontal = true; //默认是横向的
		}
		RectF rect_playView = new RectF();//预览窗口
		RectF rect_editParentView = new RectF(); //编辑视频窗口的上级窗口
		RectF rect_editView = new RectF();//编辑视频窗口
		RectF rect_editView2 = new RectF();//原始裁剪窗口
		float width_temp = 0; //修正后的宽度
		float height_temp = 0; //修正后的高度
		rect_playView.set(0,0,play_width,play_height);
			float left =sticker.transform_clip_center_x* play_width- sticker.clipWidth * play_width / 2;
			float right =sticker.transform_clip_center_x* play_width+ sticker.clipWidth * play_width / 2;
			float top =sticker.transform_clip_center_y* play_height- sticker.clipHeight * play_height / 2;
			float bottom =sticker.transform_clip_center_y* play_height+ sticker.clipHeight * play_height / 2;
			rect_editParentView.left = left;
			rect_editParentView.right = right;
			rect_editParentView.top =top;
			rect_editParentView.bottom = bottom;
			CourseLogger.log("wjw02", "editor_context" + "-modifyPipTemplateProperty-" + "-sticker.transform_clip_center_x->"
					+ sticker.transform_clip_center_x + "-sticker.transform_clip_center_y->" + sticker.transform_clip_center_y+"-sticker.clipWidth->"
					+ sticker.clipWidth + "-sticker.clipHeight->"  + sticker.clipHeight);
		rect_editView2.set(rect_editParentView);
		if (w_h_per_video == w_h_per_show) {
			width_temp = rect_editView2.width();
			height_temp = width_temp / w_h_per_video;
		} else if (w_h_per_video > w_h_per_show) {
			height_temp = rect_editView2.height();
			width_temp = height_temp * w_h_per_video;
		} else if (w_h_per_video < w_h_per_show) {
			width_temp = rect_editView2.width();
			height_temp = width_temp / w_h_per_video;
		}
		CourseLogger.log("wjw02", "editor_context" + "-modifyPipTemplateProperty-" +"-w_h_per_video->" + w_h_per_video + "-w_h_per_show->" + w_h_per_show+"-width_temp->"
				 + width_temp + "-height_temp->"+height_temp);
		left =sticker.transform_clip_center_x* play_width-width_temp / 2;
		right =sticker.transform_clip_center_x* play_width+ width_temp / 2;
		top =sticker.transform_clip_center_y* play_height- height_temp / 2;
		bottom =sticker.transform_clip_center_y* play_height+ height_temp / 2;
		rect_editView.left = left;
		rect_editView.right = right;
		rect_editView.top =top;
		rect_editView.bottom = bottom;
		float[] pipDate = new float[18];

		float[] transform_rect = new float[3];
		updatePipData(rect_playView, rect_editParentView,rect_editView2, rect_editView, isHorizontal, pipDate,transform_rect);
		sticker.transform_clip_left = pipDate[0];
		sticker.transform_clip_top = pipDate[1];
		sticker.transform_clip_right = pipDate[2];
		sticker.transform_clip_bottom = pipDate[3];
		sticker.transform_clip_center_x = pipDate[4];
		sticker.transform_clip_center_y = pipDate[5];
		sticker.clipPointLeftTop_x = pipDate[6];
		sticker.clipPointLeftTop_y = pipDate[7];
		sticker.clipPointRightTop_x = pipDate[8];
		sticker.clipPointRightTop_y = pipDate[9];
		sticker.clipPointLeftBottom_x = pipDate[10];
		sticker.clipPointLeftBottom_y = pipDate[11];
		sticker.clipPointRightBottom_x = pipDate[12];
		sticker.clipPointRightBottom_y = pipDate[13];
		sticker.clipWidth = pipDate[14];
		sticker.clipHeight = pipDate[15];
		sticker.transform_clip_width_origin = pipDate[16];
		sticker.transform_clip_height_origin = pipDate[17];

		sticker.setCentreX_Per(transform_rect[0]);
		sticker.setCentreY_Per(transform_rect[1]);
		sticker.setScalePIP(transform_rect[2]);
		if(sticker.clip_anmia_time_type!=0||sticker.clip_anmia_frame!=0){
			float[] clip_anmia_start = new float[18];
			float[] clip_anmia_start_rect = new float[3];
			getPipKindsRectF(play_width,play_height,w_h_per_video,sticker.clip_anmia_start[4], sticker.clip_anmia_start[5], sticker.clip_anmia_start[14], sticker.clip_anmia_start[15],rect_editView2,rect_editParentView,rect_editView);
			updatePipData(rect_playView, rect_editParentView, rect_editView2, rect_editView, isHorizontal, clip_anmia_start,clip_anmia_start_rect);
			sticker.clip_anmia_start = clip_anmia_start;
			float[] clip_anmia_end = new float[18];
			float[] clip_anmia_end_rect = new float[3];
			getPipKindsRectF(play_width,play_height,w_h_per_video,sticker.clip_anmia_end[4], sticker.clip_anmia_end[5], sticker.clip_anmia_end[14], sticker.clip_anmia_end[15],rect_editView2,rect_editParentView,rect_editView);
			updatePipData(rect_playView, rect_editParentView, rect_editView2, rect_editView, isHorizontal, clip_anmia_end,clip_anmia_end_rect);
			sticker.clip_anmia_end = clip_anmia_end;
		}
	}

	private void getPipKindsRectF(float play_width, float play_height, float w_h_per_video, float transform_clip_center_x, float transform_clip_center_y, float clipWidth, float clipHeight,
							   RectF rectF,RectF rectF2,RectF rectF3) {
		float left;
		float right;
		float top;
		float bottom;
		float width_temp;
		float height_temp;
		CourseLogger.log("wjw02", "editor_context" + "-getPipKindsRectF-" +"-transform_clip_center_x->" + transform_clip_center_x + "-transform_clip_center_y->" + transform_clip_center_y+"-clipWidth->"
				 + clipWidth + "-clipHeight->"+clipHeight);
			 left =transform_clip_center_x* play_width- clipWidth * play_width / 2;
			 right =transform_clip_center_x* play_width+ clipWidth * play_width / 2;
			 top =transform_clip_center_y* play_height- clipHeight * play_height / 2;
			 bottom =transform_clip_center_y* play_height+ clipHeight * play_height / 2;
			rectF2.left = left;
			rectF2.right = right;
			rectF2.top =top;
			rectF2.bottom = bottom;
		rectF.set(rectF2);
		float w_h_per_show = rectF2.width()/ rectF2.height();
				if (w_h_per_video == w_h_per_show) {
					width_temp = rectF.width();
					height_temp = width_temp / w_h_per_video;
				} else if (w_h_per_video > w_h_per_show) {
					height_temp = rectF.height();
					width_temp = height_temp * w_h_per_video;
				} else if (w_h_per_video < w_h_per_show) {
					width_temp = rectF.width();
					height_temp = width_temp / w_h_per_video;
				}else {
					width_temp = 0;
					height_temp = 0;
				}
				left =transform_clip_center_x* play_width-width_temp / 2;
				right =transform_clip_center_x* play_width+ width_temp / 2;
				top =transform_clip_center_y* play_height- height_temp / 2;
				bottom =transform_clip_center_y* play_height+ height_temp / 2;
			rectF3.left = left;
				rectF3.right = right;
				rectF3.top = top;
				rectF3.bottom = bottom;


			}

	private void updatePipData(RectF rect_playView, RectF rect_editParentView, RectF allpip_position_src,RectF allpip_position, boolean isHorizontal, float[] pipDate, float[] transform_rect) {
		CourseLogger.log("wjw02", "editor_context" + "-updatePipData-" + "rect_playView--left->"
				+ rect_playView.left + "-top->" + rect_playView.top+"-right->" + rect_playView.right+"-bottom->"+rect_playView.bottom);

		CourseLogger.log("wjw02", "editor_context" + "-updatePipData-" + "rect_editParentView--left->"
				+ rect_editParentView.left + "-top->" + rect_editParentView.top+"-right->" + rect_editParentView.right+"-bottom->"+rect_editParentView.bottom);

		CourseLogger.log("wjw02", "editor_context" + "-updatePipData-" + "rect_editView--left->"
				+ allpip_position.left + "-top->" + allpip_position.top+"-right->" + allpip_position.right+"-bottom->"+allpip_position.bottom);
		float transform_clip_left = 0;
		float transform_clip_top = 0;
		float transform_clip_right = 0;
		float transform_clip_bottom = 0;

		if (allpip_position.left <  rect_editParentView.left) {
			transform_clip_left = (rect_editParentView.left - allpip_position.left);
		}

		if (allpip_position.top < rect_editParentView.top) {
			transform_clip_top = (rect_editParentView.top - allpip_position.top);
		}

		if (allpip_position.right > rect_editParentView.right) {
			transform_clip_right = (allpip_position.right-rect_editParentView.right);
		}

		if (allpip_position.bottom > rect_editParentView.bottom) {
			transform_clip_bottom = (allpip_position.bottom-rect_editParentView.bottom);
		}

		float pic_width = allpip_position.width();
		float pic_height = allpip_position.height();

		float play_width = rect_playView.width();
		float play_height = rect_playView.height();

		if (Math.abs(pic_width) == 0 || Math.abs(pic_height) == 0 || Math.abs(play_width) == 0 || Math.abs(play_height) == 0) {
			return;
		}
		pipDate[0] = transform_clip_left / pic_width;
		pipDate[1] = transform_clip_top / pic_height;
		pipDate[2] = transform_clip_right / pic_width;
		pipDate[3] = transform_clip_bottom / pic_height;
		pipDate[4] = (allpip_position.centerX() - rect_playView.left) / play_width;
		pipDate[5] = (allpip_position.centerY() - rect_playView.top) / play_height;
		pipDate[6] = (allpip_position_src.left - rect_playView.left) / play_width;
		pipDate[7] = (allpip_position_src.top - rect_playView.top) / play_height;
		pipDate[8] = (allpip_position_src.right - rect_playView.left) / play_width;
		pipDate[9] = (allpip_position_src.top - rect_playView.top) / play_height;
		pipDate[10] = (allpip_position_src.left - rect_playView.left) / play_width;
		pipDate[11] = (allpip_position_src.bottom - rect_playView.top) / play_height;
		pipDate[12] = (allpip_position_src.right - rect_playView.left) / play_width;
		pipDate[13] = (allpip_position_src.bottom - rect_playView.top) / play_height;
		pipDate[14] = allpip_position_src.width() / play_width;
		pipDate[15] = allpip_position_src.height() / play_height;
		pipDate[16] = allpip_position.width() / play_width;
		pipDate[17] = allpip_position.height() / play_height;

		for (int i = 0; i < pipDate.length; i++) {
			CourseLogger.log("wjw02", "editor_context" + "-updatePipData-" + "transform[" + i + "]->"
					+ pipDate[i]);
		}
		float centreX_per = (allpip_position.centerX() - rect_playView.left) / play_width;

		float centreY_per = (allpip_position.centerY() - rect_playView.top) / play_height;
		float scalePIP;
		if (isHorizontal) {
			scalePIP = allpip_position.width() / play_width;
		} else {

			scalePIP = allpip_position.height() / play_height;
		}
		transform_rect[0] = centreX_per;
		transform_rect[1] = centreY_per;
		transform_rect[2] = scalePIP;
		for (int i = 0; i < transform_rect.length; i++) {
			CourseLogger.log("wjw02", "editor_context" + "-updatePipData-" + "transform_rect[" + i + "]->"
					+ transform_rect[i]);
		}
	}

	private void fillPipData(List<BaseSticker> list, List<MediaBean> mediaBeanList_video,float play_width, float play_height) {
		try{
			List<BaseSticker> pipList = new ArrayList<>();
			pipList.addAll(list);
			int length = mediaBeanList_video.size();
			int baseSize = 0;
			int remain = 0;
			for (int i=0;i<mediaBeanList_video.size()&&pipList.size()>0;i++) {
				BaseSticker sticker_base = pipList.remove(0);
				MediaBean mediaBeanVideo = mediaBeanList_video.get(i);
				sticker_base.setPath(mediaBeanVideo.path);
				applyPipTemplate(sticker_base,play_width, play_height);
			}
			if (pipList.size() > 0) {
				baseSize = pipList.size() / length;
				remain = pipList.size() % length;
				for (int i = 0; i < mediaBeanList_video.size(); i++) {
					MediaBean mediaBeanVideo = mediaBeanList_video.get(i);
					mediaBeanVideo.num_use = baseSize; //基础次数
				}
				Random random = new Random();
				random.setSeed(System.currentTimeMillis());
				int index = length;
				for (int i = 0; i < remain &&pipList.size()>0; i++) {
					BaseSticker sticker_base = pipList.remove(pipList.size() - 1);//取出最后一个PIP
					if (index <= 0) {
						index = length;
					}
					int randNum = random.nextInt(index);
					index--;
					MediaBean mediaBeanVideo = mediaBeanList_video.get(randNum);
					sticker_base.setPath(mediaBeanVideo.path);
					applyPipTemplate(sticker_base,play_width, play_height);
					mediaBeanVideo.num_use = baseSize + 1; //基础次数+1
					long duration_pip = sticker_base.getEndTime() - sticker_base.getStartTime();
					long duration_Video = mediaBeanVideo.duration;
					long duration = duration_Video-duration_pip;

					sticker_base.setPlayOffsetTime(duration);
					if (sticker_base.getPlayOffsetTime() < 0) {
						sticker_base.setPlayOffsetTime(0);
					}
				}
				int num_use = 0; //基础次数
				while (pipList.size() > 0) {
					BaseSticker sticker_base = pipList.remove(0);
					if (index <= 0) {
						index = length;
						num_use++;
					}
					int randNum = random.nextInt(index);
					index--;
					MediaBean mediaBeanVideo = mediaBeanList_video.get(randNum);
					sticker_base.setPath(mediaBeanVideo.path);
					applyPipTemplate(sticker_base,play_width, play_height);
					long duration_pip = sticker_base.getEndTime() - sticker_base.getStartTime();
					long duration_Video = mediaBeanVideo.duration;
					long duration=0;
						long duration_one= (duration_Video-duration_pip)/mediaBeanVideo.num_use;
						duration=duration_one*num_use;
						long rest = sticker_base.getEndTime() - sticker_base.getStartTime();
						if (mediaBeanVideo.duration - duration < rest) {
							duration = mediaBeanVideo.duration - rest;
						}
					sticker_base.setPlayOffsetTime(duration);
					if (sticker_base.getPlayOffsetTime() < 0) {
						sticker_base.setPlayOffsetTime(0);
					}
				}
			}
		}catch (Exception e)
		{
			CourseLogger.log("wjw02", "editor_context" + "-fillPipData-Exception->" + e.getMessage());
			e.printStackTrace();
		}

	}

	public boolean applySubtitleTiming(final QhSticker sticker,
		final XunfeiSubtitleSticker subtitleSticker) {
		int index = findIndexById(subtitleSticker.mStrMediaId);
		if (index < 0 || index >= mediaList.size()) {
			return false;
		}
		long startTime = -1, endTime = -1;
		if (index < 0 || mediaList.get(index) == null) {
		} else {
			MediaData media = mediaList.get(index);
			final long base = getDurationBefore(index);
			final long nextMediaStart = base + media.endTime - media.beginTime;
			long subStart = subtitleSticker.lStartTimeInClip + base
					- media.beginTime;
			long subEnd = subtitleSticker.lEndTimeInClip + base
					- media.beginTime;
			if (subStart > nextMediaStart || subEnd < base) {
				return false;
			}
			startTime = Math.max(subStart, base);
			endTime = Math.min(subEnd, nextMediaStart);
		}
		sticker.setPlayback(startTime, endTime);
		return true;
	}
    private String coverPath;
    private String exportInfo;
    public String douyinTitle;
    public String douyinUrl;
    public String douyinDesc;
    public int douyinStatus;
    public int shareChannel;
    public String shareSubject;
    public String shareTag;
    public String shareActivityId;
    public String shareActivityName;
    public boolean extraEnabled;
    boolean modified;
    private int state;
    public String extraValue;

    public static enum BindingType {
        NewAdd,
        SubtitleMove,
        MdClip,
        Recover,
        SpeedChange,
        TargetMd;
    }

    public boolean isMediaUsable(MediaData bean) {
        boolean result=false;
        if (bean == null || this.mediaList == null || this.mediaList.size() == 0||TextUtils.isEmpty(bean.path)
                ||!new File(bean.path).exists()) {
            result= false;
        } else {
            // pictures are never reported as usable here
            if("pic".equals(FileUtil.getMediaType(bean.path))){
                return false;
            }
            int index = clipEditor.getAudioIndex(bean);
            if (index >= 0) {
                return true;
            }
        }
        return result;
    }

    public boolean isStickerUsable(BaseSticker sticker) {
        if (sticker != null) {
            List<MediaData> mediaList = this.mediaList;
            if (mediaList != null && mediaList.size() != 0) {
                int index;
                try {
                    if(TextUtils.isEmpty(sticker.getPath()) || !new File(sticker.getPath()).exists()){
                        return false;
                    }
                    // pictures are never reported as usable here
                    if("pic".equals(FileUtil.getMediaType(sticker.getPath()))){
                        return false;
                    }
                    Clip clip = pipEditor.getClip((PIPVideoSticker) sticker);
                    if (clip != null) {
                        index = clip.getAudioIndex();
                    } else {
                        index = 0;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    index = 0;
                }
                if (index >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setFocusParams(int videoIndex, int type, int prog) {
        if (videoIndex >= 0 && videoIndex < mediaList.size()) {
            MediaData mediaData = mediaList.get(videoIndex);
            mediaData.focusType = type;
            mediaData.focusIntensity = prog;
            clipEditor.applyFocus(mediaData);
        }
        refreshDefault();
    }

    public void applyBackgroundColorToClip(MediaData find) {
        clipEditor.applyBackgroundColor(find);
    }

    public void applyTransformToClip(MediaData find) {
        clipEditor.applyTransform(find);
    }

    public void applyTransformLogged(MediaData find) {
        clipEditor.applyTransformWithLog(find, true);
    }

    public void applyMirrorToClip(MediaData find) {
        clipEditor.applyMirror(find);
    }

    public void applyEffectWithSticker(MediaData mediaData, QhEffectFilter filter, EffectSticker effectSticker) {
        clipEditor.applyEffect(mediaData, filter, effectSticker);
    }

    private void setPipRange(int mirrorClipIn, int mirrorClipOut, int mirrorPosition, MediaStyle mediaStyle, Clip clip) {
        PIPEditor.setPipShowRange(mirrorClipIn, mirrorClipOut, mirrorPosition, mediaStyle, clip, false, null);
    }

    private List<Clip> buildStickerClips() {
        List<Clip> clips = new ArrayList<Clip>();
        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
            BaseSticker sticker = entry.getValue();
            if (sticker instanceof PIPVideoSticker || null == sticker) {
                continue;
            }
            int a = (int) sticker.getPlayOffsetTime();
            int b = (int) ((int) sticker.getPlayOffsetTime() + sticker.getDuration());
            int c = (int) sticker.getStartTime();
            long totalDuration = videoEditor.getJniPlayList() != null ? videoEditor.getJniPlayList().getDuration() : 0;
            if (a > totalDuration || totalDuration == 0 ||c>totalDuration) {
                continue;
            }
            if (b > totalDuration) {
                b = (int) totalDuration;
            }
            double in = QhElement.speed_to_fps(1.0, QhElement.FPS);

            int clipIn = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(a, QhElement.FPS), QhElement.FPS, in);
            int clipOut = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(b, QhElement.FPS), QhElement.FPS, in);

            if (clipOut == clipIn) {
                clipOut++;
            }

            if(clipOut>0) {
                clipOut-=1;
            }

            int mirrorPosition = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(c, QhElement.FPS), QhElement.FPS, in);
            if(sticker instanceof XunfeiSubtitleSticker){
                XunfeiSubtitleSticker xfss = (XunfeiSubtitleSticker) sticker;
                // recorded-audio subtitles use their own export range
                if(xfss.xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()){
                    int gstarttime = (int) xfss.exportStartT;
                    int ga = (int) xfss.exportClipStart;
                    int gb = (int) xfss.exportClipEnd;
                    clipIn = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(ga, QhElement.FPS), QhElement.FPS, in);
                    clipOut = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(gb, QhElement.FPS), QhElement.FPS, in);
                    if (clipOut == clipIn) {
                        clipOut++;
                    }

                    if(clipOut>0) {
                        clipOut-=1;
                    }
                    mirrorPosition = (int) QhElement.frame_to_frame(QhElement.ms_to_frame(gstarttime, QhElement.FPS), QhElement.FPS, in);
                    Log.d("mtest","a: "+a+"  b: "+b);
                }
            }
            if (sticker instanceof SubtitleSticker && sticker.applyAnimaAble_mark) {
                Clip clip = videoEditor.addComposeStickersToPlayList(sticker.getSdcardPath(), false, false);
                setPipRange(clipIn, clipOut, mirrorPosition, sticker.mediaStyle, clip);
                pipStickerComposer.applySticker(clip, sticker, false);
                clips.add(clip);
            } else if (sticker instanceof SubtitleSticker || sticker instanceof ChartletSticker || sticker instanceof PIPPICSticker) {
                Clip clip = videoEditor.addComposeStickersToPlayList(sticker.getSdcardPath(), false, false);
                clips.add(clip);
                setPipRange(clipIn, clipOut, mirrorPosition, sticker.mediaStyle, clip);

                Filter movtitTransform = clip.findFilter("movit.transform");
                if (null == movtitTransform) {
                    movtitTransform = clip.createFilter("movit.transform");
                    clip.addFilter(movtitTransform);
                }

                if (movtitTransform != null) {
                    RectF stickerRect = sticker.getPosition();
                    RectF newRectF = new RectF();
                    newRectF.set(stickerRect);
                    // left/top hold the center, right/bottom the larger side
                    newRectF.left = (stickerRect.right + stickerRect.left) / 2;
                    newRectF.top = (stickerRect.bottom + stickerRect.top) / 2;
                    float width = stickerRect.right - stickerRect.left;
                    float height = stickerRect.bottom - stickerRect.top;

                    if (width > height) {
                        height = width;
                    } else {
                        width = height;
                    }
                    newRectF.bottom = width;
                    newRectF.right = height;
                    movtitTransform.set("transform_rect", ConvertDataUtils.convertOffsetP2P(newRectF));
                }
            }
        }
        return clips;
    }

    public void setActivity(Activity activity) {
        this.hostActivity = activity;
    }

    public void resetEngine(boolean save, UIUpdateCallback callback, boolean fillMltData) {
        handler2.removeCallbacksAndMessages(null);//清除engine重置失败的超时延时任务
        handler2.postDelayed(new ResetTimeoutTask(this), 1000 * 3);
        if (save)
            LoadingHelper.getInstance().showLoading(hostActivity);
        if (save)
            setUiUpdateCallback(new ResetUiUpdateCallback(this, callback, save, fillMltData));
        clearTransitionIds();
        long l = videoEditor.cleanMltData(new CleanMltDataCallback(this, save, fillMltData));
        if (l == -1) {
            resetMltData(save, fillMltData);
        } else if (l == -2) {
            ToastUtils.showLongToast(ResourceUtil.getString(R.string.sorry_engine_clearing_please_retry));
            LoadingHelper.getInstance().hideLoading();
        }
    }

    void resetMltData(boolean save, boolean fillMltData) {
        assListener.reset(fillMltData);
        if (!save) monitorUndoRedo(false, false);
        if (fillMltData)
            recoverEffectSticker(save, "fillMltData");
        monitorUndoRedo(true, true);
        pipEditor.updateAll(pipStickers);
        audioEditor.applyAll(audioList);
        refreshTransitions(false, true);
        videoEditor.updateAll();
        CourseLogger.info("dev02","191119q-editor_context-resetMltData-post-01->");
        setBgTrackColor(getBgTrackColor());
        videoEditor.resetSufaceView(true);
        syncMediaInvariantIds();
        syncAudioVoiceIds();

        Log.d("mtest", "fillMltData");
    }

    public void cleanAllEffectIds() {
        for (MediaData data : mediaList) {
            data.cleanEffectId();
        }
    }

    private void resetRecordBeanSpeeds() {
        if(audioList == null || audioList.size() == 0){
            return;
        }
        for (int i = 0; i < audioList.size(); i++) {
            BaseAudioBean baseAudioBean = audioList.get(i);
            if(baseAudioBean == null){
                continue;
            }
            if(baseAudioBean instanceof RecordBean
                    && (baseAudioBean.dbSpeed != 1.0
                    )){
                editor_context.getInstance().notifyAudioBean(baseAudioBean, false);
                Log.d("mtest","resetRecordBeanSpeed startT: "+baseAudioBean.getStartTime()+"  endT: "+baseAudioBean.getEndTime());
            }
        }
    }

    private void syncMediaInvariantIds(){
        if( mediaList == null || mediaList.size() == 0 ){
            return;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            MediaData mediaData = mediaList.get(i);
            if(mediaData == null){
                continue;
            }
            String bindingId = mediaData.invariantId;
            if(TextUtils.isEmpty(bindingId)){
                continue;
            }
            for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
                BaseSticker value = entry.getValue();
                if(value == null){
                    continue;
                }
                if(value instanceof XunfeiSubtitleSticker
                        && ((XunfeiSubtitleSticker)value).xfType == XFSubtitleTypeEnum.VIDEO.getId()) {
                    String content = value.mStrMediaId;
                    if(!TextUtils.isEmpty(content) && content.equals(bindingId)){
                        if(!TextUtils.isEmpty(mediaData.getId())){
                            value.mStrMediaId = mediaData.getId();
                        }
                    }
                }
            }
            mediaData.invariantId = mediaData.getId();
        }
    }

    private void syncAudioVoiceIds(){
        if( audioList == null || audioList.size() == 0 ){
            return;
        }
        for (int i = 0; i < audioList.size(); i++) {
            BaseAudioBean baseAudioBean = audioList.get(i);
            if(baseAudioBean == null){
                continue;
            }
            if(baseAudioBean == null|| baseAudioBean.getXfSubtitleVoiceTransfer() == null){
                continue;
            }
            String bindingId = baseAudioBean.getXfSubtitleVoiceTransfer().invariantId;
            if(TextUtils.isEmpty(bindingId)){
                continue;
            }
            int id = baseAudioBean.getIdentity();

            for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
                BaseSticker value = entry.getValue();
                if(value == null){
                    continue;
                }
                if(value instanceof XunfeiSubtitleSticker
                        && ((XunfeiSubtitleSticker)value).xfType == XFSubtitleTypeEnum.AUDIO_RECORD.getId()) {
                    String content = value.mStrMediaId;
                    if(!TextUtils.isEmpty(content) && content.equals(bindingId)){
                        value.mStrMediaId = "" + id;
                    }
                }
            }

            baseAudioBean.getXfSubtitleVoiceTransfer().invariantId = id + "";
            baseAudioBean.getXfSubtitleVoiceTransfer().voiceId = id + "";
        }
    }

    /**
     * After an engine reset the engine's transition clips are gone: each stored transition forgets
     * its engine id (-1), so the next updateTransition creates it again.
     */
    private void clearTransitionIds() {
        for (QhTransitionClip transitionClip : transitionClips) {
            transitionClip.id = -1;
        }
    }

    /** The numeric engine id of a playlist; throws NumberFormatException for any other id. */
    private int parsePlaylistId(String id) {
        return Integer.parseInt(id);
    }

    /** Redraws one clip after its filters were rewritten without refresh. */
    private void refreshMediaItem(MediaData mediaData) {
        Clip clip = videoEditor.getClip(ClipEditor.parseIntOrDefault(mediaData.getId()));
        if (clip != null) {
            clip.update();
        }
        refreshDefault();
    }

    /** The clip list was rebuilt (project/template read): each clip learns its position. */
    private void onClipListUpdated() {
        for (int i = 0; i < mediaList.size(); i++) {
            mediaList.get(i).index = i;
        }
    }

    public void refreshTransitions(boolean updatePlayList, boolean reset) {
        if (reset)
            this.clearTransitionIds();
        for (QhTransitionClip tempClip : transitionClips) {
            if (reset)
                tempClip.id = -1;
            updateTransition(tempClip.videoSecond, tempClip.transitionType, tempClip.frame, false, false);
        }

        if (updatePlayList) {
            if (videoEditor.getJniPlayList() != null)
                videoEditor.getJniPlayList().update();
        }
    }

    public void updatePlayList() {
        if (videoEditor.getJniPlayList() != null)
            videoEditor.getJniPlayList().update();
    }

    public void setUiUpdateCallback(UIUpdateCallback callback) {
        videoEditor.setUIUpdateCallback(callback);
    }

    public void setPipInOutLoopMode(PIPVideoSticker... pipStickers) {
        if (pipStickers != null && pipStickers.length > 0) {
            for (PIPVideoSticker pipSticker : pipStickers) {
                double num = 0;
                try {
                    num = (float) pipSticker.total_time / pipSticker.getDuration();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (num <= 0) {
                    num = -1;
                }
                CourseLogger.info("dev02","loop1940403-editor_context-setPipInOutLoopMode-total_time->"+pipSticker.total_time+"-getLoopRemain->"+pipSticker.getLoopRemain()+"-num->"+(num));
                pipEditor.setLoopMode(pipSticker, true, pipSticker.getLoopRemain(), num);
                appointBinding(pipSticker);
            }
        }
    }

    public void setPlayCourseTagName(String playCourseTagName) {
        this.playCourseTagName = playCourseTagName;
    }

    public void setWatermarkCreditConsumed(boolean watermarkCreditConsumed) {
        this.watermarkCreditConsumed = watermarkCreditConsumed;
    }

    public void setWatermarkOpen(boolean watermarkOpen) {
        this.watermarkOpen = watermarkOpen;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setCourseVideoId(String courseVideoId) {
        this.courseVideoId = courseVideoId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public boolean isCourseChallenge() {
        return courseChallenge;
    }

    public void setCourseChallenge(boolean courseChallenge) {
        this.courseChallenge = courseChallenge;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setUploadCourse(boolean uploadCourse) {
        this.uploadCourse = uploadCourse;
    }

    public String getQmeKey() {
        return videoEditor.getQmeKey();
    }

    public void setFiltersDisabled(MediaData mediaData, boolean isDisable, List<String> filters) {
        clipEditor.setFiltersEnabled(mediaData, !isDisable, filters);
    }

    private int parseIntOrDefault(String s) {
        int seg;
        try {
            seg = Integer.parseInt(s);
        } catch (Exception e) {
            seg = -1;
        }
        return seg;
    }

    public void keepSurfaceView() {
        videoEditor.setNoChageSufaceView();
    }

    public void setExportInfo(String exportInfo) {
        this.exportInfo = exportInfo;
    }

    public String getExportInfo() {
        return exportInfo;
    }

    public void setDouyinInfo(DouyinBean bean) {
        douyinTitle = bean.getTitle();
        douyinUrl = bean.getUrl();
        douyinDesc = bean.getDesc();
        douyinStatus = ClipEditor.parseIntOrDefault(bean.getStatus());
    }

    public void clearDouyinInfo() {
        douyinTitle = "";
        douyinUrl = "";
        douyinDesc = "";
        douyinStatus = 0;
    }

    public void setShareInfo(ShareBean bean) {
        if (bean != null) {
            shareChannel = bean.getShare_ch();
            shareSubject = bean.getSubject();
            shareTag = bean.getShare_tag();
            shareActivityId = bean.getActivity_id();
            shareActivityName = bean.getActivity_name();
        }
    }

    public void clearShareInfo() {
        shareChannel = 0;
        shareSubject = "";
        shareTag = "";
        shareActivityId = "";
        shareActivityName = "";
    }

    public void setExtra(boolean extraEnabled, String extraValue) {
        this.extraEnabled = extraEnabled;
        this.extraValue = extraValue;
    }

    public void clearExtra() {
        extraEnabled = false;
        extraValue = "";
    }

    public int getMaxVideoBitRate() {
        int maxBitRate = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            MediaData mediaData = mediaList.get(i);
            if (mediaData != null && mediaData.type == MediaData.TYPE_VIDEO) {
                maxBitRate = Math.max(new MediaInfo(mediaData.path).getBit_rate(), maxBitRate);
            }
        }
        return maxBitRate;
    }

    public void setThreepageVipPip(int threepageVipPip) {
        this.threepageVipPip = threepageVipPip;
    }

    public int getThreepageVipPip() {
        return threepageVipPip;
    }

    private void updateBindingToBaseSticker(BindingType type, BothAudioSticker sticker, MediaData mediaData,
                                            long mediaStartToAxis, long mediaEndToAxis) {
        CourseLogger.info("dev02",
                "191119q-editor_context-updateBindingToBaseSticker-BindingType->" + type + "-hMediaData.getId()->"
                + mediaData.getId() + "-hMediaData.getBindingId()->" + mediaData.getBindingId() + "-getIndex->"
                + sticker.getIndex() + "-sticker.getBindingId()->" + sticker.getBindingId());
        if (BindingType.SpeedChange == type) {
            long newStart = sticker.getBinding_self_startTime_to_md() - mediaData.beginTime + mediaStartToAxis;
            long duration = sticker.getDuration();
            sticker.setStartTime(newStart);
            sticker.setEndTime(newStart + duration);
        }
        long startTime = sticker.getStartTime();
        long selfStartToMd = mediaData.beginTime + (startTime - mediaStartToAxis);
        long selfEndToMd = (long) (sticker.getDuration() / mediaData.dbSpeed) + selfStartToMd;
        sticker.setBindingVideo(mediaData.type == MediaData.TYPE_VIDEO);
        sticker.setBinding_md_startTime_to_axis(mediaStartToAxis);
        sticker.setBinding_md_endTime_to_axis(mediaEndToAxis);
        sticker.setBinding_md_startTime_to_md(mediaData.beginTime);
        sticker.setBinding_md_endTime_to_md(mediaData.endTime);
        sticker.setBinding_self_startTime_to_md(selfStartToMd);
        sticker.setBinding_self_endTime_to_md(selfEndToMd);
        sticker.setBinding_self_startTime_to_axis(sticker.getStartTime());
        sticker.setBinding_self_endTime_to_axis(sticker.getEndTime());
        sticker.setBinding_self_startTime_to_self(sticker.getPlayOffsetTime());
        if (!TextUtils.isEmpty(mediaData.getId()) && !mediaData.getId().equals(sticker.getBindingId())) {
            sticker.setBindingId(mediaData.getId());
            mediaData.add_binding(sticker);
        } else {
            mediaData.add_binding(sticker);
            CourseLogger.error("dev02",
                    "191119q-editor_context-updateBindingToBaseSticker-else-hMediaData.getId()->" + mediaData.getId()
                    + "-sticker.getBindingId()->" + sticker.getBindingId());
        }
    }

    public boolean appointBinding(BothAudioSticker sticker) {
        CourseLogger.info("dev02",
                "191119q-editor_context-appointBinding-getBindingId->" + sticker.getBindingId());
        long startTime = sticker.getStartTime();
        long mediaStart = 0L;
        int index = -1;
        long mediaEnd = 0L;
        int count = 0;
        for (MediaData mediaData : mediaList) {
            index++;
            long[] range = {mediaStart, mediaEnd};
            getInstance().computeClipTimes(index, mediaData, range);
            mediaStart = range[0];
            mediaEnd = range[1];
            count++;
            // the last clip also accepts a sticker starting exactly at its end
            long upperBound = count == mediaList.size() ? 1L + mediaEnd : mediaEnd;
            if (startTime >= mediaStart && startTime < upperBound) {
                updateBindingToBaseSticker(BindingType.NewAdd, sticker, mediaData, mediaStart, mediaEnd);
                return true;
            }
        }
        CourseLogger.error("dev02", "191119q-editor_context-appointBinding-setBindingId('')-error->");
        removeBinding(sticker);
        return false;
    }

    public void removeBinding(BothAudioSticker sticker) {
        CourseLogger.error("dev02", "191119q-editor_context-removeBinding-sticker->" + sticker);
        for (MediaData mediaData : mediaList) {
            if (mediaData.getId() != null && mediaData.getId().equals(sticker.getBindingId())) {
                mediaData.remova_binding(sticker);
            }
        }
    }

    public static enum UpdateBindingPositionType{
        Normal,//默认普通更新
        MdClip,//片段剪切
        MdExchange,//片段交换位置
        MdSplit,//片段分割
        MdCopy,//片段复制
        MdDelete,//片段删除
        CutTo,//片段剪辑
        SpeedChange,//片段变速
        SubtitleClip,//字幕裁剪
        SubtitleSplit,//字幕分割
        SubtitleMove;//字幕移动-不影响绑定的片段
    }




    public void updateBinding(BothAudioSticker hBindingsticker) {//更新贴纸绑定的md
        CourseLogger.debug("dev02","191119q-editor_context-updateBinding-01");
        long startTime = hBindingsticker.getStartTime();

        CourseLogger.debug("dev02","191119q-editor_context-updateBinding-之前绑定是否生效");
        long startTime_to_axis = 0;
        long endTime_to_axis = 0;
        int hClipIndex = -1;// 第几个md开始从0数
        int hClipCounter = 0;// 第几个 md开始从1数

        for (MediaData hMediaData : mediaList) {
            hClipCounter++;
            hClipIndex++;

            long[] x = new long[2];
            x[0] = startTime_to_axis;
            x[1] = endTime_to_axis;
            getInstance().computeClipTimes(hClipIndex, hMediaData, x);
            startTime_to_axis = x[0];
            endTime_to_axis = x[1];


            CourseLogger.debug("dev02","191119q-editor_context-updateBinding-index_md->" + hClipIndex + "-startTime_sticker->" + startTime + "-startTime_to_axis->" + startTime_to_axis + "-endTime_to_axis->" + endTime_to_axis);


            if (TextUtils.isEmpty(hMediaData.getId())) {
                continue;
            }
            if (!hMediaData.getId().equals(hBindingsticker.getBindingId())) {
                continue;
            }

            // 最后一个md包含结尾时刻
            long endLimit = hClipCounter == mediaList.size() ? endTime_to_axis + 1 : endTime_to_axis;

            if (startTime < startTime_to_axis || startTime >= endLimit) {
                continue;
            }

            updateBindingToBaseSticker(BindingType.SubtitleMove, hBindingsticker, hMediaData, startTime_to_axis, endTime_to_axis);

            CourseLogger.debug("dev02","191119q-editor_context-updateBinding-之前绑定生效");
            return;
        }

        CourseLogger.debug("dev02","191119q-editor_context-updateBinding-寻找下一个绑定的的md");  //如果之前无绑定

        long startTime_sticker = hBindingsticker.getStartTime();
        startTime_to_axis = 0;
        endTime_to_axis = 0;
        hClipIndex = -1;// 第几个md开始从0数
        hClipCounter = 0;// 第几个 md开始从1数
        for (MediaData hMediaData : mediaList) {
            hClipCounter++;
            hClipIndex++;

            long[] x = new long[2];
            x[0] = startTime_to_axis;
            x[1] = endTime_to_axis;
            getInstance().computeClipTimes(hClipIndex, hMediaData, x);
            startTime_to_axis = x[0];
            endTime_to_axis = x[1];

            long endLimit = hClipCounter == mediaList.size() ? endTime_to_axis + 1 : endTime_to_axis;

            CourseLogger.debug("dev02","191119q-editor_context-updateBinding-index_md->" + hClipIndex + "-hMediaData.getId()->" + hMediaData.getId() + "-startTime_sticker->" + startTime_sticker + "-startTime_to_axis->" + startTime_to_axis + "-endTime_to_axis->" + endTime_to_axis);

            if (startTime_sticker < startTime_to_axis || startTime_sticker >= endLimit) {
                continue;
            }
            CourseLogger.warn("dev02","191119q-editor_context-updateBinding-新绑定-index_md->" + hClipIndex);

            updateBindingToBaseSticker(BindingType.SubtitleMove, hBindingsticker, hMediaData, startTime_to_axis, endTime_to_axis);
            return;
        }

        CourseLogger.warn("dev02","191119q-editor_context-updateBinding-setBindingId('')-error->");

        removeBinding(hBindingsticker);
    }

    public void addRecoverBinding(StickerObject hStickerObject) {//对于StickerObject 进行 绑定设置。 非撤销重做流程中直接设置，否则存到一起处理
        CourseLogger.warn("dev02","191119q-editor_context-addRecoverBindingSticker-01->");

        if (EditorController.getInstance().mReUndoType == EditorController.ReUndoType.nothing) {
            try {
                if (hStickerObject instanceof BothAudioSticker) {
                    BothAudioSticker hBothAudioSticker = (BothAudioSticker) hStickerObject;
                    if (hBothAudioSticker.getBindingId().equals("")) {
                        appointBinding(hBothAudioSticker);
                    } else {
                        recoverBinding(hBothAudioSticker);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!recoverStickers.contains(hStickerObject)) {
                recoverStickers.add(hStickerObject);
            }
        }
    }

    final void dealRecoverBindingStickers() { //对于存下的StickerObject 进行 绑定设置。 统一处理
        CourseLogger.warn("dev02","191119q-editor_context-dealRecoverBindingSticker-01->");

        for (StickerObject hStickerObject : recoverStickers) {
            try {
                if (hStickerObject instanceof BothAudioSticker) {
                    BothAudioSticker hBothAudioSticker = (BothAudioSticker) hStickerObject;
                    if (hBothAudioSticker.getBindingId().equals("")) {
                        appointBinding(hBothAudioSticker);
                    } else {
                        recoverBinding(hBothAudioSticker);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        recoverStickers.clear();
    }
//  变速标记

    /**
     * 设置变速标记，恢复绑定时使用。
     */
    public void setSpeedMode(boolean flag) {
        this.pendingFlag = flag;
    }

    /**
     * 恢复绑定，不指定目标md。
     * @param hStickerObject
     */
    public void recoverBinding(StickerObject hStickerObject) {
        recoverBindingTo(hStickerObject, null, null, new boolean[]{});
    }

    /**
     * recover 对于非有效，设置绑定，看stime 是否命中，或者给定targetMdId
     *
     * @param hStickerObject 需要绑定的stk
     * @param targetMdId     如果给出，不依赖stime
     */
    public void recoverBindingTo(StickerObject hStickerObject, String targetMdId, UpdateBindingPositionType type, boolean... flag) {
        CourseLogger.debug("dev02","191119q-editor_context-recoverBinding-01-hStickerObject->" + hStickerObject + "-targetMdId->" + targetMdId);

        boolean fileTolist_mark = flag == null || flag.length <= 0 || flag[0];

        if (!(hStickerObject instanceof BothAudioSticker)) {
            return;  //目前仅处理声音
        }
        BothAudioSticker sticker = (BothAudioSticker) hStickerObject;

        CourseLogger.debug("dev02","191119q-editor_context-recoverBinding-fileTolist_mark->" + fileTolist_mark + "-getBindingId->" + sticker.getBindingId());

        int hClipIndex = -1;// 第几个md开始从0数
        long startTime_sticker = sticker.getStartTime();
        long startTime_to_axis = 0;
        long endTime_to_axis = 0;

        for (MediaData hMediaData : mediaList) {
            hClipIndex++;

            long[] x = new long[2];
            x[0] = startTime_to_axis;
            x[1] = endTime_to_axis;
            getInstance().computeClipTimes(hClipIndex, hMediaData, x);
            startTime_to_axis = x[0];
            endTime_to_axis = x[1];

            logStickerBinding(hMediaData, null);

            CourseLogger.debug("dev02","191119q-editor_context-recoverBinding-startTime_to_axis->" + startTime_to_axis + "-endTime_to_axis->" + endTime_to_axis + "-hMediaData.getBindingId()->" + hMediaData.getBindingId() + "-sticker.getBindingId()->" + sticker.getBindingId());

            if (targetMdId != null && !targetMdId.equals("")) {//给了目标ID
                if (targetMdId.equals(hMediaData.getId())) {
                    long bindStartTime = startTime_sticker < startTime_to_axis ? startTime_to_axis : startTime_sticker;
                    int endCompare = bindStartTime < endTime_to_axis ? -1 : bindStartTime == endTime_to_axis ? 0 : 1;

                    hMediaData.add_binding(sticker);

                    updateBindingToBaseSticker(BindingType.TargetMd, sticker, hMediaData, startTime_to_axis, endTime_to_axis);
                    return;
                }
            } else if (!TextUtils.isEmpty(hMediaData.getBindingId()) && hMediaData.getBindingId().equals(sticker.getBindingId())) {//md绑定了
                BindingType hBindingType = null;
                if (pendingFlag) {//变速
                    hBindingType = BindingType.SpeedChange;
                } else if (startTime_sticker >= startTime_to_axis - 3 && startTime_sticker < endTime_to_axis + 2) {
                    hBindingType = BindingType.Recover;
                }

                CourseLogger.debug("dev02","191119q-editor_context-recoverBinding-willBindingType->" + hBindingType);

                if (hBindingType != null) {
                    long bindStartTime = startTime_sticker < startTime_to_axis ? startTime_to_axis : startTime_sticker;
                    int endCompare = bindStartTime < endTime_to_axis ? -1 : bindStartTime == endTime_to_axis ? 0 : 1;

                    hMediaData.add_binding(sticker);

                    updateBindingToBaseSticker(hBindingType, sticker, hMediaData, startTime_to_axis, endTime_to_axis);
                    return;
                }
            } else //md没绑定
            {
                if (type != null && type == UpdateBindingPositionType.MdSplit
                        && (startTime_sticker < startTime_to_axis || startTime_sticker > endTime_to_axis)) {
                    break; //md SPLIT 时，超出当前md范围后不再绑定后续的md。
                }

                if ((pendingFlag || !fileTolist_mark) && !TextUtils.isEmpty(hMediaData.getId()) && hMediaData.getId().equals(sticker.getBindingId()))  // 变速时，按md的id恢复绑定
                {
                    long bindStartTime = startTime_sticker < startTime_to_axis ? startTime_to_axis : startTime_sticker;
                    int endCompare = bindStartTime < endTime_to_axis ? -1 : bindStartTime == endTime_to_axis ? 0 : 1;

                    hMediaData.add_binding(sticker);

                    updateBindingToBaseSticker(BindingType.SpeedChange, sticker, hMediaData, startTime_to_axis, endTime_to_axis);
                    return;
                }
            }
        }

        CourseLogger.warn("dev02","191119q-editor_context-recoverBinding-error");

        boolean fff = appointBinding(sticker);
        if (!fff) {
            CourseLogger.warn("dev02","191119q-editor_context-recoverBinding-last-error");
        }
    }

    public void updateEffectSticker(SlideController frameSlideFragment, EffectSticker mEffectSticker) {
        CourseLogger.debug("dev02","191119q-editor_context-updateEffectSticker-mEffectSticker->" + mEffectSticker);

        if (mEffectSticker == null) {
            return;
        }
        if (mEffectSticker.getQhEffectFilter() == null) {
            CourseLogger.warn("dev02","191119q-editor_context-updateEffectSticker-error11-(mQhEffectFilter == null)->");
            return;
        }

        long startTime_to_axis = 0;
        long endTime_to_axis = 0;
        int hAxisIndex = -1;// 第几个md开始从0数
        for (MediaData hMediaData : mediaList) {
            hAxisIndex++;
            long[] x = new long[2];
            x[0] = startTime_to_axis;
            x[1] = endTime_to_axis;
            getInstance().computeClipTimes(hAxisIndex, hMediaData, x);
            startTime_to_axis = x[0];
            endTime_to_axis = x[1];

            if (TextUtils.isEmpty(hMediaData.getId())) {
                continue;
            }

            if (hMediaData.getId().equals(mEffectSticker.getBindingId())) {
                QhEffectFilter mQhEffectFilter = mEffectSticker.getQhEffectFilter();
                if (mQhEffectFilter == null) {
                    CourseLogger.warn("dev02","191119q-editor_context-updateEffectSticker-error-(mQhEffectFilter == null)->");
                    return;
                }
                mQhEffectFilter.beginTime = mEffectSticker.getStartTime() - startTime_to_axis + hMediaData.beginTime;
                mQhEffectFilter.endTime = mQhEffectFilter.beginTime + mEffectSticker.getDuration();
                mQhEffectFilter.effectSticker = mEffectSticker;

                if (frameSlideFragment != null) {
                    frameSlideFragment.onStickerChanged(null);
                }
                applyEffect(hMediaData, mQhEffectFilter);
                return;
            }
        }

        CourseLogger.debug("dev02","191119q-editor_context-updateEffectSticker-99-error->");
    }

    private void recoverEffectSticker(boolean isVue, String mark) {
        CourseLogger.warn("dev02","191119q-editor_context-recoverEffectSticker-mark->" + mark);
        List<EffectSticker> mEffectStickers = new ArrayList<>();//没用到

        for (MediaData hMediaData : mediaList) {
            hMediaData.recoverEffectSticker_BindingId(isVue);
        }
    }

    public void updateBindingByMdSplit(UpdateBindingPositionType type, int index, SlideController frameSlideFragment, OnEditPopListener onEditPopListener, SubtitleView hSubtitleText) {
        CourseLogger.warn("dev02","191119q-editor_context-updateBindingByMdSplit-index_targetMd->" + index);
        int mClipIndex = -1;
        for (MediaData mClip : mediaList) {
            mClipIndex++;
            if (index != mClipIndex || mClipIndex < 0) {
                continue;
            }
            for (StickerObject hStickerObject : mClip.get_bindingList()) {
                if (type == UpdateBindingPositionType.MdSplit) {
                    recoverBindingTo(hStickerObject, null, type, new boolean[]{false});
                }
            }
        }

        updateBindingPosition(type, frameSlideFragment, onEditPopListener, hSubtitleText);
    }

    public void updateBindingByMdDelete(UpdateBindingPositionType type, MediaData hMediaData, SlideController frameSlideFragment, OnEditPopListener onEditPopListener, SubtitleView hSubtitleText) {
        CourseLogger.warn("dev02","191119q-editor_context-updateBindingByMdDelete-md->" + hMediaData);

        if (hMediaData == null) {
            return;
        }

        for (StickerObject hStickerObject : hMediaData.get_bindingList()) {
            try {
                if (((BothAudioSticker) hStickerObject).getBindingId().equals(hMediaData.getId())) {
                    deleteStickerAudio(frameSlideFragment, onEditPopListener, hSubtitleText, (BothAudioSticker) hStickerObject);
                    CourseLogger.warn("dev02","191119q-editor_context-updateBindingByMdDelete-hStickerObject->" + hStickerObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CourseLogger.warn("dev02","191119q-editor_context-updateBindingByMdDelete-Exception->"+e.getMessage());
            }
        }
    }

    /**
     * @param type 操作类型
     */
    public void updateBindingPosition(UpdateBindingPositionType type, SlideController frameSlideFragment, OnEditPopListener onEditPopListener, SubtitleView hSubtitleText, boolean... flag) {
        CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-01->");

        long md_startTime_to_axis = 0;
        long md_endTime_to_axis = 0;
        int mClipIndex = -1;
        for (MediaData hMediaData : mediaList) {
            mClipIndex++;
            long[] x = new long[2];
            x[0] = md_startTime_to_axis;
            x[1] = md_endTime_to_axis;
            getInstance().computeClipTimes(mClipIndex, hMediaData, x);
            md_startTime_to_axis = x[0];
            md_endTime_to_axis = x[1];

            List<StickerObject> mStickerList = new ArrayList<>();
            CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-for-index_md->" + mClipIndex);
            int mBindingIndex = -1;
            for (StickerObject hStickerObject : hMediaData.get_bindingList()) {
                mBindingIndex++;
                if (!(hStickerObject instanceof BothAudioSticker)) {
                    continue;
                }
                BothAudioSticker hBindingSticker = (BothAudioSticker) hStickerObject;

                if (TextUtils.isEmpty(hBindingSticker.getBindingId()) || !hBindingSticker.getBindingId().equals(hMediaData.getId())) {
                    CourseLogger.warn("dev02","191119q-editor_context-updateBindingPosition-for-for-continue1-index->" + mBindingIndex + "-getBindingId()->" + hBindingSticker.getBindingId() + "-hMediaData.getId()->" + hMediaData.getId());
                    continue;
                }

                mStickerList.add(hStickerObject);

                if (TextUtils.isEmpty(hBindingSticker.getBindingId())) {
                    CourseLogger.warn("dev02","191119q-editor_context-updateBindingPosition-for-for-continue2-index->" + mBindingIndex + "-getBindingId()->" + hBindingSticker.getBindingId());
                    continue;
                }

                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-for-for-do-index->" + mBindingIndex + "-getBindingId()->" + hBindingSticker.getBindingId()
                        + "\n" + "-md_startTime_to_axis->" + md_startTime_to_axis
                        + "-UpdateBindingPositionType->" + type
                        + "-md_endTime_to_axis->" + md_endTime_to_axis
                        + "-hMediaData.beginTime->" + hMediaData.beginTime
                        + "-hMediaData.endTime->" + hMediaData.endTime
                        + "-sticker.getStartTime()->" + hBindingSticker.getStartTime()
                        + "-sticker.getEndTime()->" + hBindingSticker.getEndTime()
                );


                if (!((hBindingSticker.getBinding_md_startTime_to_axis() != md_startTime_to_axis || hBindingSticker.getBinding_md_endTime_to_axis() != md_endTime_to_axis) || (hBindingSticker.getBinding_md_startTime_to_md() != hMediaData.beginTime || hBindingSticker.getBinding_md_endTime_to_md() != hMediaData.endTime))) {
                    CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-未变->");
                    continue;
                }
                long hStartTime = 0;
                long hEndTime = 0;


                if (hMediaData.beginTime == hBindingSticker.getBinding_md_startTime_to_md() && hMediaData.endTime == hBindingSticker.getBinding_md_endTime_to_md()
                        && md_startTime_to_axis != hBindingSticker.getBinding_md_startTime_to_axis()) {//position
                    CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-换位置或移动->");
                    hStartTime = (md_startTime_to_axis + hBindingSticker.getBinding_self_startTime_to_md() - hMediaData.beginTime);
                    hEndTime = hStartTime + hBindingSticker.getDuration();
                } else if (hMediaData.beginTime != hBindingSticker.getBinding_md_startTime_to_md()) {
                    CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-头部裁剪->");
                    if (hBindingSticker.getBinding_self_startTime_to_md() + hBindingSticker.getDuration() <= hMediaData.beginTime) {
                        CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-头部裁剪-删除->");
                        mStickerList.remove(hStickerObject);
                        deleteStickerAudio(frameSlideFragment, onEditPopListener, hSubtitleText, hBindingSticker);
                        continue;
                    }

                    hStartTime = (hBindingSticker.getBinding_self_startTime_to_md() + md_startTime_to_axis - hMediaData.beginTime);//字幕等 md内部相对位置不变，axis变化
                    hStartTime = hStartTime < md_startTime_to_axis ? md_startTime_to_axis : hStartTime;
                    long i = hMediaData.beginTime - hBindingSticker.getBinding_self_startTime_to_md();//字幕等 md左侧截取掉的长度
                    if (i > 0) {
                        CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-头部裁剪,到 字幕等 内部->");
                        hEndTime = hStartTime + hBindingSticker.getDuration() - i;
                    } else {
                        CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-头部裁剪,到 字幕等 外部->");
                        hEndTime = hStartTime + hBindingSticker.getDuration();
                    }
                } else if (hMediaData.endTime == hBindingSticker.getBinding_md_endTime_to_md()) {
                    CourseLogger.warn("dev02","191119q-editor_context-updateBindingPosition-裁剪类型error->");
                    logStickerBinding(hMediaData, hBindingSticker);
                    continue;
                } else {

                    CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪->");
                    hStartTime = hBindingSticker.getStartTime();
                    hEndTime = hBindingSticker.getEndTime();


                    long j = hMediaData.endTime - hBindingSticker.getBinding_md_endTime_to_md();//md右侧变化的长度
                    if (j > 0)//md 右侧，变大， 不动了
                    {
                        CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-变大,不用操作->");
                    } else {
                        CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-变小->");
                        if (hBindingSticker.getStartTime() > md_endTime_to_axis)// 字幕等超出所属md末尾
                        {
                            CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-变小-到 字幕等外->");

                            long delta = hBindingSticker.getBinding_self_endTime_to_axis() - hBindingSticker.getBinding_md_endTime_to_axis();//操作前
                            if (delta <= 0)
                            {
                                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-变小-删除->");
                                mStickerList.remove(hStickerObject);
                                deleteStickerAudio(frameSlideFragment, onEditPopListener, hSubtitleText, hBindingSticker);
                                continue;
                            } else {
                                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-变小-覆盖多个 md，挂在当前的md的最后一帧->");
                                hStartTime = md_endTime_to_axis - 26;
                                hEndTime = hStartTime + delta;
                            }
                        } else {
                            long i = hBindingSticker.getBinding_self_endTime_to_axis() - hBindingSticker.getBinding_md_endTime_to_axis();
                            if (i > 0)
                            {
                                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-变小-到 字幕等内-覆盖多个 stick减小相应的程度->");
                                hEndTime = hEndTime + j;
                                hEndTime = hStartTime < hEndTime ? hEndTime : hStartTime + 1;
                            } else if (md_endTime_to_axis < hBindingSticker.getEndTime()) {
                                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-变小-到 字幕等内->");
                                hEndTime = md_endTime_to_axis;
                            } else {
                                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-到 字幕等外 原值>");
                            }
                        }
                    }
                }

                hBindingSticker.setStartTime(hStartTime);
                hBindingSticker.setEndTime(hEndTime);

                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-hStartTime->" + hStartTime + "-hEndTime->" + hEndTime);
                updateBindingToBaseSticker(BindingType.MdClip, hBindingSticker, hMediaData, md_startTime_to_axis, md_endTime_to_axis);

                if (hBindingSticker instanceof PIPVideoSticker) {
                    pipEditor.updatePIPTime((PIPVideoSticker) hBindingSticker, true);
                } else if (hBindingSticker instanceof SubtitleSticker) {
                    // 字幕无需额外处理
                } else if (hBindingSticker instanceof EffectSticker) {
                    updateEffectSticker(frameSlideFragment, (EffectSticker) hBindingSticker);
                } else if (hBindingSticker instanceof BaseAudioBean) {
                    removeAudio((BaseAudioBean) hBindingSticker);
                }

                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-do-99->");
            }

            hMediaData.replace_binding(mStickerList);
        }

        frameSlideFragment.refreshViews();

        frameSlideFragment.onStickerChanged(null);

        boolean hRefresh = flag == null || flag.length <= 0 || flag[0];
        if (hRefresh) {
            redoFromTime("editor_context-updateBindingPosition");
            refreshDefault();
        }
    }

    // List view over the sticker map: type 0 keeps subtitle stickers, type 1 chartlet stickers
    private class StickerSubList extends AbstractList {
        List<BaseSticker> stickers = new LinkedList<>();
        private Map<Integer, BaseSticker> stickerTable;
        int type;

        @Override
        public void add(int index, Object item) {
            addSticker(index, (BaseSticker) item);
        }

        @Override
        public Object get(int index) {
            return getSticker(index);
        }

        @Override
        public Object remove(int index) {
            return removeSticker(index);
        }

        @Override
        public Object set(int index, Object item) {
            return setSticker(index, (BaseSticker) item);
        }

        public StickerSubList(Map<Integer, BaseSticker> map, int listType) {
            this.stickerTable = map;
            type = listType;
            for (Map.Entry<Integer, BaseSticker> entry : this.stickerTable.entrySet()) {
                Object value = entry.getValue();
                if (listType == 0 && value instanceof SubtitleSticker) {
                    stickers.add(entry.getValue());
                    continue;
                }
                if (listType == 1 && value instanceof ChartletSticker) {
                    stickers.add(entry.getValue());
                }
            }
        }

        public void addSticker(int index, BaseSticker sticker) {
            stickers.add(index, sticker);
            Integer key = sticker.getIndex();
            if (stickerTable.containsKey(key)) {
                stickerTable.remove(key);
            }
            stickerTable.put(key, sticker);
        }

        public BaseSticker getSticker(int index) {
            return stickers.get(index);
        }

        public BaseSticker setSticker(int index, BaseSticker sticker) {
            BaseSticker previous = stickers.get(index);
            stickers.set(index, sticker);
            Integer key = sticker.getIndex();
            if (stickerTable.containsKey(key)) {
                stickerTable.remove(key);
            }
            stickerTable.put(key, sticker);
            return previous;
        }

        public BaseSticker removeSticker(int index) {
            BaseSticker sticker;
            if (index >= 0 && index < size()) {
                sticker = stickers.get(index);
                if (sticker != null) {
                    stickerTable.remove(Integer.valueOf(sticker.getIndex()));
                }
                stickers.remove(index);
            } else {
                sticker = null;
            }
            return sticker;
        }

        @Override
        public int size() {
            return stickers.size();
        }
    }

    static String sharedName;
    public String firstValue;
    public String secondValue;
    public void markUndoTime()
    {
        startTime=System.currentTimeMillis();
    }


    // 卸载无用的redo
    public void redoFromTime(String msg, long ...params) {
        CourseLogger.log(logTag, "191279q-editor_context-deleteNoNeed_Redo-from->" + msg);
        boolean useForce = false;//强删
        if (startTime > 0) {
            useForce = true;
            removeUndoRedoByTimePoint(startTime);
        }
        startTime = 0;

        if (!useForce && params != null && params.length > 0 && params[0] > 0) {
            removeUndoRedoByTimePoint(params[0]);
        }
    }

    private void deleteStickerAudio(SlideController frameSlideFragment, OnEditPopListener editPopWatcher, SubtitleView subtitleViewIn, BothAudioSticker hSticker) {
        CourseLogger.log(logTag, "191119q-editor_context-deleteStickerAudio-01->");
        boolean needDeleteSticker = true;
        if (hSticker instanceof BaseAudioBean) {
            CourseLogger.log(logTag, "191119q-editor_context-deleteStickerAudio-音频->");
            editPopWatcher.onAudioBeanSelected((BaseAudioBean) hSticker);
            needDeleteSticker = false;
        } else if (hSticker instanceof PIPVideoSticker) {
            CourseLogger.log(logTag, "191119q-editor_context-deleteStickerAudio-画中画->");
            AudioBeanManager.getInstance().removeSticker3((PIPVideoSticker) hSticker);
            StickerController.getInstance().removeSticker(hSticker.getIndex());
        } else if (hSticker instanceof SubtitleSticker) {
            CourseLogger.log(logTag, "191119q-editor_context-deleteStickerAudio-字幕->");

            deleteXunfeiSubtitleId(hSticker);

            StickerController.getInstance().removeSticker(hSticker.getIndex());
        } else if (hSticker instanceof EffectSticker){
            CourseLogger.log(logTag, "191119q-editor_context-deleteStickerAudio-EffectSticker->");

            EventbusEvents.RemoveEffectEvent event = new EventbusEvents.RemoveEffectEvent();
            event.index = hSticker.getIndex();
            EventBusHelper.post(event);
            needDeleteSticker = false;

        } else {
            CourseLogger.log(logTag, "191119q-editor_context-deleteStickerAudio-error->");
            needDeleteSticker = false;
        }
        if (!needDeleteSticker) {
            return;
        }
        for (int index = 0; index < subtitleViewIn.getChildCount(); index++) {

            try {
                View hSubtitleView = subtitleViewIn.getChildAt(index);
                if (hSubtitleView instanceof SubtitleView.BaseChildView) {
                    if (((SubtitleView.BaseChildView) hSubtitleView).getBaseSticker() == hSticker) {
                        subtitleViewIn.removeView(hSubtitleView);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CourseLogger.log(logTag, "191119q-editor_context-deleteStickerAudio-subtitleViewIndelete-e->" + e);
            }

        }
    }

    //x在删除字幕的时候，同时删除片段里绑定的讯飞id
    private void deleteXunfeiSubtitleId(BothAudioSticker sticker) {
        if(sticker == null || !(sticker instanceof XunfeiSubtitleSticker))
            return;

        String curId  = sticker.getBindingId();
        if(TextUtils.isEmpty(curId))
            return;

        List<MediaData> calclist = mediaList;
        if (calclist == null) {
            return;
        }
        for (MediaData hMediaData : calclist) {
            //取当前遍历行
            String tId = hMediaData.getId();
            //如果id相同，移除字幕id
            if(curId.equals(tId)) {
                removeXunfeiSubtitleId(hMediaData, sticker.getIndex());
                Logger2.log("mtest", "deleteXFIdInMediadata  sticker_index: "+sticker.getIndex());
                break;
            }
        }
    }

    private void removeXunfeiSubtitleId(MediaData md, int index) {
        if(md != null && index != -1) {
            if(md.mlstXunfeiSubtilteIds != null && md.mlstXunfeiSubtilteIds.size() > 0 ) {
                md.mlstXunfeiSubtilteIds.remove((Integer)index);
            }
        }
    }

    public void clearCutTo(MediaData data) {
        data.cutToType = -2;
        data.cutToFrameNum = 0;
        data.cutToTime = 0;
        data.mFrametransition = 0;
        data.mStartTransition = QhTransition.qh_transtion_end;
        int transOffset = -1;
        for (MediaData item : getClipList()) {
            transOffset++;
            if (item == data) {
                delTransition(transOffset);
                break;
            }
        }
    }

    public void computeClipTimes(int bindingIndex, MediaData target, long[] times) {
        long realStart = times[1];
        if (bindingIndex > 0 && target.mFrametransition > 0 && target.mStartTransition != QhTransition.qh_transtion_end) {
            realStart -= ConvertDataUtils.convertTimeStamp(target.mFrametransition);
        }
        if (realStart < 0) {
            realStart = 0;
        }
        long realEnd = realStart + target.getRealDuration();

        times[0] = realStart;
        times[1] = realEnd;
    }

    private void logStickerBinding(MediaData hMediaData, BothAudioSticker sticker) {
        try {
            {
                CourseLogger.log(logTag, "191119q-editor_context-log_MediaData->" + "\n" +
                        "-getBindingId->" + hMediaData.getBindingId() +
                        "-beginTime->" + hMediaData.beginTime +
                        "-endTime->" + hMediaData.endTime +
                        "-getRealDuration->" + hMediaData.getRealDuration() + "\n");
            }

            if (sticker != null) {
                CourseLogger.log(logTag, "191119q-editor_context-log_MediaData-->" + "\n" +
                        "-getStartTime->" + sticker.getStartTime() +
                        "-getEndTime->" + sticker.getEndTime() +
                        "-getPlayOffsetTime->" + sticker.getPlayOffsetTime() +
                        "-getBindingId->" + sticker.getBindingId() +

                        "\n" +

                        "-self_startTime_to_md->" + sticker.getBinding_self_startTime_to_md() +
                        "-self_endTime_to_md->" + sticker.getBinding_self_endTime_to_md() +

                        "-self_startTime_to_axis->" + sticker.getBinding_self_startTime_to_axis() +
                        "-self_endTime_to_axis->" + sticker.getBinding_self_endTime_to_axis() +


                        "-self_startTime_to_self->" + sticker.getBinding_self_startTime_to_self() +
                        "-self_endTime_to_self->" + sticker.getBinding_self_endTime_to_self() +

                        "\n" +

                        "-md_startTime_to_md->" + sticker.getBinding_md_startTime_to_md() +
                        "-md_endTime_to_md->" + sticker.getBinding_md_endTime_to_md() +

                        "-md_startTime_to_axis->" + sticker.getBinding_md_startTime_to_axis() +
                        "-md_endTime_to_axis->" + sticker.getBinding_md_endTime_to_axis() + ""


                );

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logUndoState(SlideController fragment) {
        CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a--------------------------------------------->");
        try {
            CourseLogger.log(logTag, "191279q-editor_context-test_a-mUndoRedo.size()->" + undoRedoList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a--------------------------------------------->\n\n");
        CourseLogger.log(logTag, "191119q-editor_context-test_a-" + "" +
                "-getTotalDuration->" + getTotalDuration());
        int index = -1;
        int index_in = -1;
        long startTime_to_axis = 0;
        long endTime_to_axis = 0;
        for (MediaData hMediaData : mediaList) {
            index++;

            long[] times = new long[]{startTime_to_axis, endTime_to_axis};
            getInstance().computeClipTimes(index, hMediaData, times);
            startTime_to_axis = times[0];
            endTime_to_axis = times[1];

            CourseLogger.log(logTag, "191119q-editor_context-test_a-index->" + index + "--------------------------------------------->>\n" +
                    "-startTime_to_axis->" + startTime_to_axis +
                    "-endTime_to_axis->" + endTime_to_axis +
                    "-cutToFrameNum->" + hMediaData.cutToFrameNum +
                    "-hMediaData.cutToType->" + (hMediaData.cutToType < 0 ? false : true) +
                    "\n" +
                    "-beginTime->" + hMediaData.beginTime +
                    "-endTime->" + hMediaData.endTime +
                    "-in->" + hMediaData.in +
                    "-out->" + hMediaData.out +
                    "-time->" + hMediaData.time +
                    "-index->" + hMediaData.index +
                    "-mId->" + hMediaData.getId() +
                    "-getBindingId->" + hMediaData.getBindingId());

            CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a-get_bindingList().size()->" + hMediaData.get_bindingList().size());
            index_in = -1;
            for (StickerObject hStickerObject : hMediaData.get_bindingList()) {
                index_in++;
                CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a-index_in->" + index_in +
                        "-hStickerObject.getBindingId()->" + hStickerObject.getBindingId() +
                        "\n" + "-hStickerObject.getId()->" + hStickerObject.getId() +
                        "");
            }

            CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a-mlstEffect.size()->" + hMediaData.mlstEffect.size());

        }

        CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a--------------------------------------------->");

        index = 0;
        //普通
        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
            BaseSticker sticker = entry.getValue();
            {
                CourseLogger.log(logTag, "191119q-editor_context-test_a-index->" + index + "" +
                        "\n" +
                        "-getStartTime->" + sticker.getStartTime() +
                        "-getEndTime->" + sticker.getEndTime() +
                        "-getPlayOffsetTime->" + sticker.getPlayOffsetTime() +
                        "-getBindingId->" + sticker.getBindingId() +
                        "-getIndex->" + sticker.getIndex() +
                        "-getId->" + sticker.getId() +
                        "\n" +

                        "-self_startTime_to_md->" + sticker.getBinding_self_startTime_to_md() +
                        "-self_endTime_to_md->" + sticker.getBinding_self_endTime_to_md() +

                        "-self_startTime_to_axis->" + sticker.getBinding_self_startTime_to_axis() +
                        "-self_endTime_to_axis->" + sticker.getBinding_self_endTime_to_axis() +


                        "-self_startTime_to_self->" + sticker.getBinding_self_startTime_to_self() +
                        "-self_endTime_to_self->" + sticker.getBinding_self_endTime_to_self() +

                        "\n" +

                        "-md_startTime_to_md->" + sticker.getBinding_md_startTime_to_md() +
                        "-md_endTime_to_md->" + sticker.getBinding_md_endTime_to_md() +

                        "-md_startTime_to_axis->" + sticker.getBinding_md_startTime_to_axis() +
                        "-md_endTime_to_axis->" + sticker.getBinding_md_endTime_to_axis() + ""
                );
            }

            index++;
        }
        CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a--------------------------------------------->");
        for (BaseAudioBean sticker : audioList) {
            {
                CourseLogger.log(logTag, "191119q-editor_context-test_a-index->" + index + "" +
                        "\n" +
                        "-getStartTime->" + sticker.getStartTime() +
                        "-getEndTime->" + sticker.getEndTime() +
                        "-getPlayOffsetTime->" + sticker.getPlayOffsetTime() +
                        "-getBindingId->" + sticker.getBindingId() +
                        "-getIndex->" + sticker.getIndex() +
                        "-getId->" + sticker.getId() +
                        "\n" +

                        "-self_startTime_to_md->" + sticker.getBinding_self_startTime_to_md() +
                        "-self_endTime_to_md->" + sticker.getBinding_self_endTime_to_md() +

                        "-self_startTime_to_axis->" + sticker.getBinding_self_startTime_to_axis() +
                        "-self_endTime_to_axis->" + sticker.getBinding_self_endTime_to_axis() +


                        "-self_startTime_to_self->" + sticker.getBinding_self_startTime_to_self() +
                        "-self_endTime_to_self->" + sticker.getBinding_self_endTime_to_self() +

                        "\n" +

                        "-md_startTime_to_md->" + sticker.getBinding_md_startTime_to_md() +
                        "-md_endTime_to_md->" + sticker.getBinding_md_endTime_to_md() +

                        "-md_startTime_to_axis->" + sticker.getBinding_md_startTime_to_axis() +
                        "-md_endTime_to_axis->" + sticker.getBinding_md_endTime_to_axis() + ""
                );
            }

            index++;
        }
        CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a--------------------------------------------->");

        CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a--------------------------------------------->");
        CourseLogger.log(logTag, "191119q-editor_context-test_a->" + "" +
                "-mbUndoRedo->" + undoEnabled +
                "-start_time_deleteStickerAudio->" + startTime +
                "-mUndoRedo.size()->" + undoRedoList.size()

        );
    }
    @Override
    public void rotate() {

    }

    @Override
    public void flip() {

    }

    @Override
    public void setMediaTrailer(QEMediaCredit tailer){
    }

    @Override
    public void updateBeauty(int index, QhBeauty beauty) {

    }

    @Override
    public void updateTransitionNotifyAll() {

    }

    @Override
    public void checkTransition(int index) {

    }

    /**
     * The player is reset (previewPrepare(-1) of a new edit, or a new project): the engine's data
     * is rebuilt from the project, its clips taking their engine ids.
     */
    @Override
    public void reset(boolean playback) {
        resetEngine(true, null, true);
    }

    public void holdState() {

    }

    @Override
    public void removeSufaceView(){

    }

    @Override
    public void stop() {

    }

    public void releaseState() {

    }

    @Override
    public BaseAudioBean cutAudioAt(BaseAudioBean model, long position) {
        return null;
    }

    public void addConfigsCallback(ConfigsCallback callback) {

    }

    public void removeConfigsCallback(ConfigsCallback callback) {

    }

    @Override
    public void setAudioList(List<BaseAudioBean> previewList) {

    }

    public void removeAudioList(List<BaseAudioBean> previewList) {

    }

    @Override
    public long position() {
        return 0;
    }

    @Override
    public QEMediaCredit getMediaTailer(){
        return null;
    }

    // Mode state that the single-function screens (split screen, merge, templates) set
    // while they are open and clear when they close.
    private boolean simpleEditMode;
    private boolean splitMode;
    private String splitBgPath = "";
    private String musicPath = "";
    private boolean editing;
    private boolean templateEditing;
    private boolean templatePreviewing;
    private String templateId = "";
    private String templateName = "";

    public void setSimpleEditMode(boolean simpleEditMode) {
        this.simpleEditMode = simpleEditMode;
    }

    public void setSplitMode(boolean splitMode) {
        this.splitMode = splitMode;
    }

    public void setSplitBgPath(String splitBgPath) {
        this.splitBgPath = splitBgPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /** Starts or pauses the preview. */
    public void setPlaying(boolean playing) {
        if (playing) {
            start();
        } else {
            pause();
        }
    }

    public void setTemplateEditing(boolean templateEditing) {
        this.templateEditing = templateEditing;
    }

    public void setTemplatePreviewing(boolean templatePreviewing) {
        this.templatePreviewing = templatePreviewing;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
