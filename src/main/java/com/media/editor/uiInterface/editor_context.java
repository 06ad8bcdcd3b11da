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

public class editor_context implements TimelineEditor, IEditorControl, IFrameControl, IPlayerControl,
        ISettingControl, IStickersControl {
    private static editor_context instance;
    private static editor_context sPendingInstance;

    // --- Timing/logging ---
    private long startTime = 0L;
    private int counter = 0;
    private static String logTag;
    private static final String TAG ="editor_context";

    // --- Media data ---
    private final int sessionIndex = 2;
    List<MediaData> mediaList = new ArrayList<>();
    private List<BaseAudioBean> audioList = new ArrayList<>();
    private  String templateInfo;

    // --- Clip/Sticker groups (native editor objects) ---
    private QhClipGroup clipGroup = new QhClipGroup();
    private List<PIPVideoSticker> pipStickers = new ArrayList<>();
    private List<QhAss> assList = new ArrayList<>();
    private Map<Integer, BaseSticker> stickerMap = new LinkedHashMap<Integer, BaseSticker>();
    private QhStickerGroup stickerGroup = new QhStickerGroup();
    private QhClipGroup clipGroup2 = new QhClipGroup();
    private QhClipGroup clipGroup3 = new QhClipGroup();
    private QhClipMapGroup clipMapGroup = new QhClipMapGroup();
    private List<QhTransitionClip> transitionClips = new ArrayList<>();
    private QhLut lut = new QhLut();
    private QhLayerAdjustWrapper layerAdjust = new QhLayerAdjustWrapper();
    private QEWaterMark waterMark = new QEWaterMark();
    QEMediaCredit mediaCredit;
    private QhVideoMaker videoMaker = null;
    QhVideoEditor videoEditor = null;

    // --- Preview & compose callbacks ---
    OnPreviewListener previewListener = null;
    ChangePreviewCallback changePreviewCallback = null;
    OnComposeListener composeListener = null;
    private QhVideoSettings videoSettings = null;

    // --- Editor sub-controllers ---
    private ClipEditor clipEditor;
    private AssListener assListener;
    private AudioEditor audioEditor;
    private PIPEditor pipEditor;
    private DynamicWatermarkEditor frameEditor;
    private PipStickerComposer pipStickerComposer;
    private AiSubtitleClipBuilder subtitleClipBuilder;

    Runnable pendingRunnable;
    Activity activity;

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
    private TemplateData templateData;
    private List<LabelTime> undoRedoList = new ArrayList<>();
    private int undoIndex = -1;
    boolean undoEnabled = false;
    public String projectName = "";

    private int materialType = 0;
    private int threepageVipPip;
    private String hashTag;

    private boolean watermarkCreditConsumed;
    public boolean enabled = false;
    private boolean watermarkOpen = true;

    // --- Callbacks from the editor engine ---
    private QhEditorCallback editorCallback = new EditorCallbackHandler(this);
    private QhComposerCallback composerCallback = new ComposerCallbackHandler(this);
    private ChangePreviewCallback previewCallback = new PreviewChangeHandler(this);

    // --- Threading ---
    private Handler handler = new Handler(Looper.getMainLooper());

    // --- Effect stickers ---
    private ArrayList<EffectSticker>[] effectStickerLists = null;
    private Map<Long, EffectSticker> effectStickerMap = new LinkedHashMap<Long, EffectSticker>();
    private int insertIndex = -1;

    /**
     * Undo/redo entry pairing a label with a time.
     */
    public class LabelTime {
        String label = "";
        long time = 0;
        public LabelTime(String label, long time) {
            this.label = label;
            this.time = time;
        }
    }

    QhTransitionClip transitionClip = null;
    boolean composing = true;
    boolean autoSave = true;
    private Boolean tailCached = null;

    // --- Background color ---
    private String bgTrackColor = BLACK_COLOR;
    public static final String BLACK_COLOR = "#ff000000";

    private List<Float> savedStickerCentres = new ArrayList<>();

    private StickerList subtitleStickerList = null;
    private StickerList chartletStickerList = null;

    // --- Media credits & watermarks ---
    private ArrayList<QEMediaCredit> mediaCredits = null;
    private ArrayList<QEWaterMark> waterMarks = null;

    BaseSticker tailSticker = null;
    BaseSticker pendingSticker = null;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    public String title = "";
    private String videoTitle;
    private String courseVideoId;
    private boolean uploadCourse = false;
    private String courseId;

    private List<StickerObject> recoverStickers = new ArrayList<>();
    private boolean pendingFlag = false;
    private String playCourseTagName;
    private boolean courseChallenge;
    private boolean supportPreview720p;

    private editor_context() {
        initSettings();
    }
    /**
     * Orders QhEffectFilter items by ascending beginTime, with equal times comparing as 0. It uses
     * a raw Comparator, so any other element type throws ClassCastException.
     */
    public static class BeginTimeComparator implements Comparator
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            return compareBeginTime(
                    (QhEffectFilter) o1, (QhEffectFilter) o2);
        }
        public int compareBeginTime(QhEffectFilter n1, QhEffectFilter n2)
        {
            if (n1.beginTime < n2.beginTime)
                return -1;
            else if (n1.beginTime > n2.beginTime)
                return 1;
            return 0;
        }
    }
    /**
     * Lazy singleton with no locking, so the first call should happen on one thread.
     * getSharedInstance returns the same object.
     */
    public static editor_context getInstance() {
        if (instance == null) {
            instance = new editor_context();
        }
        return instance;
    }
    public static editor_context getSharedInstance() {
        if (instance == null) {
            instance = new editor_context();
        }
        return instance;
    }
    public QhVideoEditor getEditor() {
        return videoEditor;
    }

    public AssListener getPlaybackController() {
        return assListener;
    }

    public QhVideoSettings getSettings() {
        return videoSettings;
    }


    public void setPreviewSupport720p(boolean support720p) {
        if (videoSettings != null) {
            videoSettings.setPreviewSupport_720p(support720p);
        }
    }


    /**
     * Defaults are Fit display mode, 25 fps and 1280x720. The constructor applies them before any
     * editor exists.
     */
    private void initSettings() {
        videoSettings = new QhVideoSettings(MediaApplication.getAppContext());
        videoSettings.setDisplayMode(QhDisplayMode.Fit);
        videoSettings.setFrameRate(25.0);
        videoSettings.setResolution(1280, 720);
    }

    /**
     * These engine pass-throughs require initEditor to have run first, because videoEditor starts
     * out null.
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

    private int initEditor(QhSurfaceView view) {
        // Decoding switches to the software path only when the stored "KEY_IS_SOFT_DECODE" value
        // is 2. The default of 1 and any other value give false.
        videoEditor = new QhVideoEditor(view, videoSettings, ((Integer) PreferenceUtil.getValue(MediaApplication.getAppContext(), "KEY_IS_SOFT_DECODE", Integer.valueOf(1))).intValue() == 2);
        // The editor, preview and composer callbacks are attached before groups are set, so engine
        // events raised during setup reach the handlers.
        videoEditor.setCallback(this.editorCallback, this.previewCallback);
        videoEditor.setCallback(composerCallback);
        videoEditor.setAudio(clipGroup);
        videoEditor.setStickers(stickerGroup);
        videoEditor.setSubtitleStickerGroup(clipMapGroup);

        // The sub-editors share this mediaList instance, so changes they make are seen by toJson.
        // Reassigning mediaList would break that link. assListener depends on clipEditor, and
        // pipEditor and frameEditor depend on assListener, so this creation order must be kept.
        clipEditor = new ClipEditor(videoEditor, mediaList);
        assListener = new AssListener(videoEditor, clipEditor, mediaList);

        audioEditor = new AudioEditor(videoEditor);
        pipEditor = new PIPEditor(videoEditor, audioEditor, assListener);
        frameEditor = new DynamicWatermarkEditor(videoEditor, assListener);
        pipStickerComposer = new PipStickerComposer(videoEditor);
        subtitleClipBuilder = new AiSubtitleClipBuilder(videoEditor, videoSettings, mediaList);
        // Always returns 1.
        return 1;
    }

    /**
     * The message is always logged. The engine checkpoint is recorded only once an editor exists.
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

    public boolean isFrameEditorReady() {
        // Returns false before initEditor has created frameEditor.
        return frameEditor != null ? frameEditor.isVideoStickerFileExists() : false;
    }

    public boolean isPreview720p() {
        return this.supportPreview720p;
    }

    /**
     * Updates the live settings when they exist, and always updates the field and the stored
     * preference, so the choice persists.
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
     * Reloads the stored flag and applies it to the current settings.
     */
    public void refreshPreview720p() {
        this.supportPreview720p = readPreview720p();
        if (videoSettings != null) {
            videoSettings.setPreviewSupport_720p(this.supportPreview720p);
        }
    }

    public void refreshPreview() {
        this.refreshDefault();
    }

    public void setPreviewRefresh(boolean refresh) {
        // true maps to mode 1 and false to mode 0. refreshDefault always uses mode 1.
        this.postRunnable(refresh ? 1 : 0);
    }

    private void refreshDefault() {
        this.postRunnable(1);
    }

    // Runs the refresh directly when already on the main thread, otherwise posts it there.
    private void postRunnable(int mode) {
        Runnable task = new RefreshPreviewTask(this, mode);
        if (Tools.isMainThread()) {
            task.run();
        } else {
            handler.post(task);
        }
    }


    // Serializes the project; hasClip[0], when given, receives whether any clip exists.
    protected synchronized String toJson(boolean... hasClip) {
        try {
            if (mediaList == null) {
                return "";
            }
            // With no flag array, an empty clip list yields "" and nothing is serialized. When an
            // array is passed, hasClip[0] is set and the JSON is built even with zero clips, so
            // callers can save an empty project. An array of length zero counts as absent.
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
                // A clip's LUT path is cleared when it is null, empty, ends in "none.lut", or has
                // zero intensity with no key frame, so the saved project carries no inactive
                // filter. This writes into the live clip, not a copy, so the cleared path stays
                // after saving.
                if ((mediaData.qhlut.sLutPath == null) || mediaData.qhlut.sLutPath.isEmpty() ||
                        mediaData.qhlut.sLutPath.endsWith("none.lut") ||
                        ((mediaData.qhlut.dbLutIntensity == 0) && !mediaData.qhlut.hasKeyFrame())) {
                    mediaData.qhlut.sLutPath = "";
                }

                JSONObject obj = new JSONObject();
                mediaData.build_json(obj);
                playList.put(obj);
            }

            // sourceList is never filled in this method, so "sourcelist" is always saved as an
            // empty array.
            JSONArray sourceList = new JSONArray();
            JSONArray stickers = new JSONArray();
            // Effect stickers are skipped here, so they are not part of "stickerlist". Order
            // follows stickerMap's insertion order, because it is a LinkedHashMap.
            for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
                if (entry.getValue() instanceof EffectSticker) {
                    continue;
                }
                JSONObject obj = new JSONObject();
                entry.getValue().buildJSON(obj);
                stickers.put(obj);
            }
            root.put("PEVersion", 2);
            root.put("VideoStretchMode", "5");
            root.put("videoWidth", videoSettings.getResolutionWidth());
            // The key is spelled "videoHight", and readers must match that spelling exactly.
            root.put("videoHight", videoSettings.getResolutionHeight());
            root.put("playMode", videoSettings.getDisplayMode().ordinal());
            root.put("haveWaterMark", SimpleEditConfig.haveWaterMark);
            root.put("titleIndex", TitleMediaController.getInstance().getIndexName());
            // The watermark block is written only when a bitmap exists. Otherwise the "waterMark"
            // key is absent, not null.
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
            // Template fields are written only for material types 2, 3 and 4. Any other type is
            // saved as 0 with no template info.
            if (materialType == 2 || materialType == 3 || materialType == 4) {
                root.put("templateInfo", templateInfo);
                root.put("templateConfig", JSON.toJSONString(templateData));
                root.put("materialType", materialType);
            } else {
                root.put("materialType", 0);
            }
            root.put("lastUpdateTime", System.currentTimeMillis());
            // The value read here is discarded, and the next line always overwrites "createTime"
            // with the current time, so each save records a fresh creation time.
            root.optLong("createTime", -1314L);
            root.put("createTime", System.currentTimeMillis());
            root.put("clipsCount", mediaList.size());
            root.put("recordDuring", PlayerLayoutControler.getInstance().getDuration());
            root.put("playCourseTagName", playCourseTagName);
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

}
