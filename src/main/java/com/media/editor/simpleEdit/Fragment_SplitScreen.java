/*
 * Runs a split-screen editor in which the user picks an outline template of two or three
 * rectangular cells, fills each cell with a video or image, and then trims, mutes, loops, swaps or
 * adds music before exporting. Each cell is a SplitSingleData slot. allItems holds three fixed
 * slots, and visibleItems holds the first count of them for the current outline; the layout,
 * drag-line, playback and export code all iterate visibleItems. Picked media arrive in
 * OnAddResList, which fills empty slots, adds a placeholder background clip and recomputes the
 * timeline length from the longest video. Preview callbacks are moved onto the main thread and
 * drive the seek bar, the time labels and the music panel. Export runs doNext, then a capture or
 * fallback cover, then doNextFinal, which runs once per export and opens the publish screen.
 */
package com.media.editor.simpleEdit;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.ContentFrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.dialog.EditCallback;
import com.media.editor.dialog.ExportQualitySelector;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.AddResListener;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.fragment.SelectResFragment;
import com.media.editor.fragment.SortFragment;
import com.media.editor.fragment.WatermarkFragment;
import com.media.editor.helper.IncentiveVideoHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.credit.CreditManager;
import com.media.editor.login.LoginManager2;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.material.audio.record.CancelableRunnable;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.simpleEdit.split.LineView;
import com.media.editor.simpleEdit.split.OutlineSelectionCallback;
import com.media.editor.simpleEdit.split.SplitCellLayout;
import com.media.editor.simpleEdit.split.SplitConfig;
import com.media.editor.simpleEdit.split.SplitDragView;
import com.media.editor.simpleEdit.split.SplitFrameFragment;
import com.media.editor.simpleEdit.split.SplitFrameHost;
import com.media.editor.simpleEdit.split.SplitFrameLayout;
import com.media.editor.simpleEdit.split.SplitGuideView;
import com.media.editor.simpleEdit.split.SplitItemViewFrame;
import com.media.editor.simpleEdit.split.VideoMusicPagerAdapter;
import com.media.editor.simpleEdit.split.SplitStyleItem;
import com.media.editor.simpleEdit.split.TouchAnbleConstraint;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.CommonDialog;
import com.media.editor.util.DeviceUtil;
import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.SpUtil;
import com.media.editor.util.TimeUtil;
import com.media.editor.util.ToastUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.template.TemplatePlayControl;
import com.media.editor.view.SurfaceOutRelative;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qihoo.qme.biz.Scene;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qmeengine.core.clip;
import com.qihoo.qmeengine.core.clip_array;
import com.qihoo.qmeengine.core.playlist;
import com.qihoo.qmev3.deferred.Deferred;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;
import com.qihoo.qmev3.engine.QmeEngine;
import com.qihoo.vue.utils.ImageUtil;
import com.solradex.wukongtv.account.AccountManager;
import com.solradex.wukongtv.event.login.LoginSuccessEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.event.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements four listener roles. The export quality selector is handed this fragment as its
 * callback in onViewCreated, and doNext is the callback method. The media picker reports back
 * through OnAddResList. Key presses arrive through OnKeyDown and OnKeyUp. The shared simple player
 * reports preview progress and state through the OnPreview methods.
 */
public class Fragment_SplitScreen extends Fragment implements EditCallback, AddResListener, KeyEventListener,
        OnPreviewListener {

    /**
     * The full class name, used as the login tag in removeWatermark and as the label for editor
     * checkpoints in skipToMusicNative and the capture callback.
     */
    private static final String TAG = Fragment_SplitScreen.class.getName();

    // ── 静态配置 ──────────────────────────────────────────────
    public static int maxSplitCount = 3;
    /**
     * Set in onViewCreated from the 48 dp bar height divided by the screen width, and kept static
     * alongside barHeightPx.
     */
    public static float itemScale;
    /**
     * Read in onResume and onHiddenChanged, where it is passed to needSeek before the preview is
     * rebuilt.
     */
    private static long savedSeekPosition;
    public static int barHeightPx;
    /**
     * Range of the bottom seek bar. onPreviewUpdateProgressMain maps a timestamp onto 0..2000 as
     * seekBarMax * timestamp / (totalLength - 100), and it treats a value of 1999 or more as the
     * end of playback.
     */
    public static float seekBarMax = 2000.0F;

    /**
     * Main-looper handler for all delayed UI work in this fragment. onDestroy and dealBack remove
     * every callback and message from it, so none of its pending runnables fire after the screen
     * is left.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    // ── 基础布局 ──────────────────────────────────────────────
    private View rootView;
    Context context;
    ContentFrameLayout contentFrame;
    private SurfaceOutRelative previewContainer;
    View bgEditView;

    // ── 素材数据 ──────────────────────────────────────────────
    private MediaData mediaData;
    private SortFragment addMediaHelper;

    /**
     * Thirty minutes in milliseconds. It is written into the duration of every picked image, so an
     * image slot never shortens the timeline; only video durations count in getMaxVideoDuration.
     */
    private final long maxDuration = 1800000L;
    /**
     * Timeline length used when no visible slot holds a video, for example when all cells contain
     * images.
     */
    private final long defaultDuration = 15000L;
    /**
     * Current timeline length in milliseconds. It comes from the longest visible video through
     * getMaxVideoDuration, or from the player duration in onPreviewPrepared, and it is the
     * denominator of the seek bar mapping.
     */
    long totalLength = 0L;

    // ── 分屏槽位数据 ──────────────────────────────────────────
    private ArrayList<MaterialItem.SelectedItem> mediaItemList = new ArrayList<>();
    private List<MediaBean> mediaBeanList = new ArrayList<>();
    /**
     * The three slots built in onViewCreated with indexes 0, 1 and 2. setOutLineFrameLayout shows
     * the first outline.count of them and hides the rest.
     */
    List<SplitSingleData> allItems = new ArrayList<>();
    /**
     * Rebuilt by updateDragViews so that position i holds the visible slot whose index is i. This
     * lets the neighbor tables in SplitCellLayout, which store slot indexes, be resolved by a
     * plain get().
     */
    private List<SplitSingleData> sortedItems = new ArrayList<>();
    /**
     * Slots shown by the current outline, in allItems order. onViewCreated seeds it with two slots
     * so that initMusicViewPager can read the first one; setOutLine later rebuilds it from the
     * template.
     */
    List<SplitSingleData> visibleItems = new ArrayList<>();
    /**
     * Holds the drag_a and drag_b handles. updateDragViews hides them all and then binds them in
     * order, one handle per side of the selected cell that has a drag line.
     */
    private List<SplitDragView> dragViews = new ArrayList<>();
    private boolean mediaReady = false;
    SplitFrameLayout splitRootLayout;
    /**
     * The slot that dealReplaceRes is waiting to fill. OnAddResList gives it the single picked
     * media and then clears it.
     */
    private SplitSingleData pendingReplaceItem;
    /**
     * The slot the bottom menu is editing. enterTrimMode, resetCurSplitData, hideCurCoverBmp and
     * getMaxDurationExceptCurrent read it without a null check, so they need a selection to exist.
     */
    SplitSingleData selectedItem;
    /**
     * Empty slots gathered by dealAddAllRes in ring order from the start slot. OnAddResList gives
     * the i-th picked media to the i-th entry, so this order decides which cell gets which file.
     */
    private List<SplitSingleData> emptyItems = new ArrayList<>();

    // ── 播放控制 ──────────────────────────────────────────────
    public PlayerLayoutControler playerController;
    private SeekBar bottomSeekBar;
    /**
     * While true, onPreviewUpdateProgressMain leaves the seek bar position alone and only updates
     * the time text.
     */
    boolean seeking = false;
    /**
     * The start of the later clip in setStartOffset, never below zero. It is also the start time
     * given to the music bean and passed to the music panel.
     */
    public long seekPosition = 0L;
    /**
     * Despite its name, this holds the timeline length: updateMusicDuration stores the duration
     * here. It is used as the music length, so the music ends at seekPosition + currentPosition.
     */
    public long currentPosition = 0L;
    /**
     * Set by setStartOffset after it moves the clips and asks the player to seek.
     */
    public boolean pendingSeek = false;
    View playerControlJoint;
    RelativeLayout.LayoutParams controlJointParams;
    TextView currentTimeText;
    private TextView totalTimeText;
    LottieAnimationView playAnimView;
    private long totalTime;
    /**
     * Last timestamp from the preview. seekToCurrent seeks back to it, and getCoverBmpWithAndroid
     * adds it to each clip's play offset to pick the cover frame.
     */
    private long currentTimestamp;
    private boolean pausedByLeave;
    /**
     * The play state this fragment wants. syncPlayState pushes it to the player again because the
     * player's own state can lag behind.
     */
    boolean playState = false;
    /**
     * Milliseconds before PlayDelayRunnable runs after play is pressed. The loading runnable waits
     * this plus 2100 ms, 2600 ms in total.
     */
    private int playDelay = 500;
    private boolean videoEditMode = false;
    /**
     * Counts progress callbacks since the last reset. The first six callbacks re-apply playState,
     * and the counter is zeroed on play, pause, prepare, stop and near the end of the timeline.
     */
    private int playSyncCount = 0;
    /**
     * Starts true, so the first updatePlayIcon(false) call sees a change and plays the pause
     * animation.
     */
    private boolean playIconPlaying = true;
    private CancelableRunnable loadingRunnable;

    // ── 顶部模版轮廓 / 比例切换 ────────────────────────────────
    private Drawable tabIndicatorNormal;
    private Drawable tabIndicatorSelected;
    private SmartTabLayout scaleTabLayout;
    private View topTabLayout;
    private TextView outlineTab;
    private TextView scaleTab;
    private ViewPager topViewPager;
    OutlineSelectionCallback topAdapter;
    private LineView splitLine;

    // ── 底部视频/音乐编辑 ──────────────────────────────────────
    private View videoEditTabLayout;
    private TextView videoEditTab;
    private TextView musicEditTab;
    private View bottomVideoView;
    private NoScrollViewPager musicViewPager;
    private SmartTabLayout musicTabLayout;
    private View lineVp;
    SplitFrameFragment bottomMenu;
    private SplitFrameHost musicPanel;
    private int panelHeightPx;
    private int collapsedMarginPx;
    private int expandedMarginPx;
    private TextView muteMusicText;
    private MusicSelectFragment musicFragment;

    private LinearLayout buttonLayout;
    private TextView muteButton;
    private TextView replaceButton;
    private TextView exchangeButton;
    private TextView loopButton;
    private View muteLayout;
    private Drawable voiceOffDrawable;
    private Drawable voiceOnDrawable;
    private Drawable replaceDrawable;
    private Drawable exchangeDrawable;
    private Drawable loopOffDrawable;
    private Drawable loopOnDrawable;
    /**
     * Text colors for the mute and loop buttons: the normal one marks the inactive state and the
     * highlight one the active state.
     */
    private int normalTextColor = -1;
    private int highlightTextColor = -380356;

    // ── 交换区 ────────────────────────────────────────────────
    FrameLayout exchangeLayout;
    View exchangeBigBg;
    private View exchangeClose;
    View exchangeContent;
    FrameLayout.LayoutParams exchangeContentParams;
    private View playSetShadowBg;
    private ValueAnimator exchangeAnimator;
    /**
     * True while the exchange panel is open. tryExchange only takes over a slot tap while this is
     * set.
     */
    public boolean exchangeMode = false;
    /**
     * Visibility phase for the blinking of the other slots. toggleFlash flips it, and startFlash
     * and stopFlash set it to a known value.
     */
    private boolean flashState = false;
    CancelableRunnable flashRunnable = new FlashRunnable(this);

    // ── 尺寸 ──────────────────────────────────────────────────
    private int oneDp;
    private int twoDp;
    private int fourDp;
    /**
     * The 48 dp bar height in pixels. The exchange panel starts its show animation pushed down by
     * this amount.
     */
    int barHeight;

    // ── 水印 ──────────────────────────────────────────────────
    View watermarkView;
    CreditManager watermarkHelper;
    private ProgressBar progressBar;
    CommonDialog exitDialog;
    IncentiveVideoHelper incentiveHelper;
    /**
     * Read once in onViewCreated. When the watermark unlock has been earned this way, the login
     * and account events skip their watermark handling, and checkWatermark always opens the
     * watermark page.
     */
    boolean incentiveWatermark;
    private boolean watermarkChecked = false;
    /**
     * While true, the back key goes through watermarkHelper.checkOnBack instead of the exit
     * dialog, and onHiddenChanged does not re-show the watermark helper. WatermarkDoneEvent clears
     * it.
     */
    boolean watermarkPending = false;
    /**
     * Set when removeWatermark has to start a login. The login and account event handlers use it
     * to replay the watermark click once the user is signed in.
     */
    private boolean loginForWatermark = false;
    boolean watermarkRequested = false;
    /**
     * Chosen in onViewCreated from CloudConfig.getWatermarkMode(). With mode 1 the CreditManager
     * helper controls watermark removal; otherwise the plain login view is used.
     */
    private boolean useWatermarkHelper = true;
    CreditManager.CreditCallback watermarkCallback = new WatermarkExchangeCallback(this);

    // ── 分屏模版 ──────────────────────────────────────────────
    public TouchAnbleConstraint touchConstraint;
    public ConstraintLayout.LayoutParams touchLayoutParams;
    /**
     * The template whose regions are currently applied. OnAddResList compares its count with the
     * number of filled slots to enable Next.
     */
    public SplitStyleItem currentOutline;
    public SplitStyleItem[] outlineTemplates;

    // ── 导出 ──────────────────────────────────────────────────
    SplitGuideView guideView;
    /**
     * Null means the export cover has not been composed yet. doNext resets it,
     * composeCaptureBitmap acts only while it is null, and doNextFinal falls back to frame
     * extraction when it is still null.
     */
    Bitmap captureBitmap;
    private CaptureCallback captureCallback = new CaptureCallback();
    Runnable captureTimeoutRunnable = new CaptureTimeoutRunnable(this);
    /**
     * Makes doNextFinal run once per export. doNext clears it, and the first doNextFinal call sets
     * it.
     */
    private boolean doNextFinalDone = false;

    private AddResType addResType;
    private NextType nextType;
    private TextView nextButton;
    private ValueAnimator extraAnimator;
    private boolean pendingLayout = false;
    private int pendingIndex = -1;
    private boolean menuPlaying = false;
    private boolean firstPauseDone = false;
    private boolean bgMediaAdded = false;
    private final boolean splitEnabled = true;

    /**
     * Builds the eight outline templates. Three-cell templates carry eight divider floats and
     * two-cell templates carry four, that is four floats per divider line.
     */
    public Fragment_SplitScreen() {
        // 各分屏模版：区域坐标（x, y, 宽, 高）与上下左右相邻拖动线
        int[][] none = null;
        // Order matters. onViewCreated starts with outlineTemplates[0], and setOutLineFrameLayout
        // gives regions[i] to allItems slot i. For the first template the third cell starts at
        // 0.6661 with height 0.3333, so it reaches 0.9994 of the frame.
        outlineTemplates = new SplitStyleItem[]{
                new SplitStyleItem(2, R.drawable.home_function_split_3_1, false,
                        new float[]{0.0F, 0.33F, 1.0F, 0.33F, 0.0F, 0.66F, 1.0F, 0.66F},
                        new SplitCellLayout[]{
                                new SplitCellLayout(0.0F, 0.0F, 1.0F, 0.3333F, none, new int[][]{{0}, {1}}, none, none),
                                new SplitCellLayout(0.0F, 0.3333F, 1.0F, 0.3333F, new int[][]{{0}, {1}},
                                        new int[][]{{1}, {2}}, none, none),
                                new SplitCellLayout(0.0F, 0.6661F, 1.0F, 0.3333F, new int[][]{{1}, {2}}, none, none, none)
                        }),
                new SplitStyleItem(3, R.drawable.home_function_split_3_2, true,
                        new float[]{0.33F, 0.0F, 0.33F, 1.0F, 0.66F, 0.0F, 0.66F, 1.0F},
                        new SplitCellLayout[]{
                                new SplitCellLayout(0.0F, 0.0F, 0.3333F, 1.0F, none, none, none, new int[][]{{0}, {1}}),
                                new SplitCellLayout(0.3333F, 0.0F, 0.3333F, 1.0F, none, none, new int[][]{{0}, {1}},
                                        new int[][]{{1}, {2}}),
                                new SplitCellLayout(0.6661F, 0.0F, 0.3333F, 1.0F, none, none, new int[][]{{1}, {2}}, none)
                        }),
                new SplitStyleItem(0, R.drawable.home_function_split_2_1, false,
                        new float[]{0.0F, 0.5F, 1.0F, 0.5F},
                        new SplitCellLayout[]{
                                new SplitCellLayout(0.0F, 0.0F, 1.0F, 0.5F, none, new int[][]{{0}, {1}}, none, none),
                                new SplitCellLayout(0.0F, 0.5F, 1.0F, 0.5F, new int[][]{{0}, {1}}, none, none, none)
                        }),
                new SplitStyleItem(1, R.drawable.home_function_split_2_2, true,
                        new float[]{0.5F, 0.0F, 0.5F, 1.0F},
                        new SplitCellLayout[]{
                                new SplitCellLayout(0.0F, 0.0F, 0.5F, 1.0F, none, none, none, new int[][]{{0}, {1}}),
                                new SplitCellLayout(0.5F, 0.0F, 0.5F, 1.0F, none, none, new int[][]{{0}, {1}}, none)
                        }),
                new SplitStyleItem(4, R.drawable.home_function_split_3_3, true,
                        new float[]{0.0F, 0.5F, 1.0F, 0.5F, 0.5F, 0.0F, 0.5F, 0.5F},
                        new SplitCellLayout[]{
                                new SplitCellLayout(0.0F, 0.0F, 0.5F, 0.5F, none, new int[][]{{0, 1}, {2}}, none,
                                        new int[][]{{0}, {1}}),
                                new SplitCellLayout(0.5F, 0.0F, 0.5F, 0.5F, none, new int[][]{{0, 1}, {2}},
                                        new int[][]{{0}, {1}}, none),
                                new SplitCellLayout(0.0F, 0.5F, 1.0F, 0.5F, new int[][]{{0, 1}, {2}}, none, none, none)
                        }),
                new SplitStyleItem(5, R.drawable.home_function_split_3_4, true,
                        new float[]{0.0F, 0.5F, 1.0F, 0.5F, 0.5F, 1.0F, 0.5F, 0.5F},
                        new SplitCellLayout[]{
                                new SplitCellLayout(0.0F, 0.0F, 1.0F, 0.5F, none, new int[][]{{0}, {1, 2}}, none, none),
                                new SplitCellLayout(0.0F, 0.5F, 0.5F, 0.5F, new int[][]{{0}, {1, 2}}, none, none,
                                        new int[][]{{1}, {2}}),
                                new SplitCellLayout(0.5F, 0.5F, 0.5F, 0.5F, new int[][]{{0}, {1, 2}}, none,
                                        new int[][]{{1}, {2}}, none)
                        }),
                new SplitStyleItem(6, R.drawable.home_function_split_3_5, true,
                        new float[]{0.0F, 0.5F, 0.5F, 0.5F, 0.5F, 0.0F, 0.5F, 1.0F},
                        new SplitCellLayout[]{
                                new SplitCellLayout(0.0F, 0.0F, 0.5F, 0.5F, none, new int[][]{{0}, {1}}, none,
                                        new int[][]{{0, 1}, {2}}),
                                new SplitCellLayout(0.0F, 0.5F, 0.5F, 0.5F, new int[][]{{0}, {1}}, none, none,
                                        new int[][]{{0, 1}, {2}}),
                                new SplitCellLayout(0.5F, 0.0F, 0.5F, 1.0F, none, none, new int[][]{{0, 1}, {2}}, none)
                        }),
                new SplitStyleItem(7, R.drawable.home_function_split_3_6, true,
                        new float[]{0.5F, 0.5F, 1.0F, 0.5F, 0.5F, 0.0F, 0.5F, 1.0F},
                        new SplitCellLayout[]{
                                new SplitCellLayout(0.0F, 0.0F, 0.5F, 1.0F, none, none, none, new int[][]{{0}, {1, 2}}),
                                new SplitCellLayout(0.5F, 0.0F, 0.5F, 0.5F, none, new int[][]{{1}, {2}},
                                        new int[][]{{0}, {1, 2}}, none),
                                new SplitCellLayout(0.5F, 0.5F, 0.5F, 0.5F, new int[][]{{1}, {2}}, none,
                                        new int[][]{{0}, {1, 2}}, none)
                        })
        };
    }

    // 将各分屏截图合成为导出封面
    final void composeCaptureBitmap() {
        // Acts only while no cover exists, so a later call after the cover is composed does
        // nothing and does not reach doNextFinal again from here. Every visible slot must have a
        // frontBitmap, because each one is drawn.
        if (captureBitmap == null) {
            CourseLogger.d("split02",
                    "190531sppFragment_SplitScreen-capture_callback-done-next--capture_bmp_bg>" + captureBitmap);
            // For each slot, draws its frontBitmap scaled into the rectangle its editImage covers
            // inside the slot frame, producing a frame-sized snapshot with the image in place.
            for (SplitSingleData data : visibleItems) {
                data.editImage.setImageBitmap(data.frontBitmap);
                ViewGroup parent = (ViewGroup) data.editImage.getParent();
                Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Rect src = new Rect(0, 0, data.frontBitmap.getWidth(), data.frontBitmap.getHeight());
                int[] coverLocation = new int[2];
                data.editImage.getLocationOnScreen(coverLocation);
                int[] parentLocation = new int[2];
                parent.getLocationOnScreen(parentLocation);
                // Converts screen coordinates into coordinates relative to the parent. For
                // example, an editImage at screen (150, 400) inside a parent at (100, 300) is
                // drawn at (50, 100).
                int left = coverLocation[0] - parentLocation[0];
                int top = coverLocation[1] - parentLocation[1];
                Rect dst = new Rect(left, top, data.editImage.getWidth() + left, data.editImage.getHeight() + top);
                canvas.drawBitmap(data.frontBitmap, src, dst, null);
                data.snapshot = bitmap;
            }
            // The final canvas takes the size of the container of the first slot's frame, so at
            // least one slot must be visible.
            View parent = (View) visibleItems.get(0).getItemFrame().getParent();
            Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Black fills any area the cell snapshots leave uncovered.
            canvas.drawColor(Color.BLACK);
            for (SplitSingleData data : visibleItems) {
                SplitCellLayout region = (SplitCellLayout) data.getItemFrame().getTag();
                // Each slot bitmap is placed at its region's fractional origin. For example,
                // region.left = 0.5 on a 720 px wide canvas draws at x = 360.
                canvas.drawBitmap(data.snapshot, region.left * bitmap.getWidth(), region.top * bitmap.getHeight(), null);
            }
            captureBitmap = bitmap;
            // Cancels the timeout posted by doNext before finishing the export with the composed
            // cover.
            mainHandler.removeCallbacks(captureTimeoutRunnable);
            doNextFinal("capture_callback-done");
            CourseLogger.d("split02", "190531sppFragment_SplitScreen-capture_callback-done-next-98-");
        }
    }

    public SplitStyleItem getCurrentOutline() {
        return currentOutline;
    }

    /**
     * Replaced in onViewCreated by the inflated view's context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    // ═══════════════════════════════════════════════════════
    //  生命周期
    // ═══════════════════════════════════════════════════════

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_split_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(new RootClickListener(this));
        // Registers for the @Subscribe handlers further down; onDestroy unregisters.
        EventBusUtil.register(this);
        rootView = view;
        context = view.getContext();
        // The dp sizes are computed before initBottomVideoView runs, because it uses twoDp and
        // context for the icon bounds.
        barHeight = Tools.dp2px(context, 48.0F);
        itemScale = barHeight / ScreenUtil.getScreenWidth(context);
        barHeightPx = barHeight;
        oneDp = Tools.dp2px(context, 1.0F);
        twoDp = Tools.dp2px(context, 2.0F);
        fourDp = Tools.dp2px(context, 4.0F);
        muteMusicText = (TextView) view.findViewById(R.id.mute_music);
        guideView = (SplitGuideView) view.findViewById(R.id.v_guide);
        splitLine = (LineView) view.findViewById(R.id.spiltLine);
        exchangeLayout = (FrameLayout) view.findViewById(R.id.exchange_layout);
        exchangeBigBg = view.findViewById(R.id.exchange_big_bg);
        exchangeClose = view.findViewById(R.id.exchange_close);
        exchangeContent = view.findViewById(R.id.exchange_content);
        playSetShadowBg = view.findViewById(R.id.play_set_shadow_bg);
        exchangeContentParams = (FrameLayout.LayoutParams) exchangeContent.getLayoutParams();
        exchangeLayout.setVisibility(View.GONE);
        // Must run before initMusicViewPager, which gives bottomVideoView to the bottom menu.
        initBottomVideoView(view);
        addMediaHelper = new SortFragment();
        addMediaHelper.setContext(getContext());
        PlayerLayoutControler.isSimpleEditMark = true;
        topTabLayout = view.findViewById(R.id.top_tab_layout);
        outlineTab = (TextView) view.findViewById(R.id.text_outline);
        scaleTab = (TextView) view.findViewById(R.id.text_scale);
        videoEditTabLayout = view.findViewById(R.id.video_edit_tab_layout);
        videoEditTab = (TextView) view.findViewById(R.id.tv_video_edit);
        musicEditTab = (TextView) view.findViewById(R.id.tv_music_eidt);
        topViewPager = (ViewPager) view.findViewById(R.id.topVP);
        topViewPager.setOffscreenPageLimit(2);
        // The adapter is attached before selectTopTab moves the pager to page 0.
        topAdapter = new OutlineSelectionCallback(this);
        currentOutline = outlineTemplates[0];
        topViewPager.setAdapter(topAdapter);
        selectTopTab(0, false);
        scaleTabLayout = (SmartTabLayout) view.findViewById(R.id.scaleSelect);
        scaleTabLayout.setViewPager(topViewPager);
        scaleTabLayout.setOnTabClickListener(new TopTabClickListener(this));
        previewContainer = (SurfaceOutRelative) view.findViewById(R.id.rl_pre_edit);
        bgEditView = view.findViewById(R.id.ivBgEdit);
        mainHandler.postDelayed(new DelayedInitRunnable(this), 3000L);
        nextButton = (TextView) view.findViewById(R.id.next);
        nextButton.setBackground(Tools.createRoundDrawable(-380356, fourDp));
        // The action button starts as Add, which opens the picker; OnAddResList switches it to
        // Export.
        setNextType(NextType.add);
        splitRootLayout = (SplitFrameLayout) view.findViewById(R.id.editRootView);
        touchConstraint = (TouchAnbleConstraint) view.findViewById(R.id.rl_pre_front_edit);
        touchLayoutParams = (ConstraintLayout.LayoutParams) touchConstraint.getLayoutParams();
        SplitItemViewFrame frameA = (SplitItemViewFrame) view.findViewById(R.id.edit_layout_a);
        SplitItemViewFrame frameB = (SplitItemViewFrame) view.findViewById(R.id.edit_layout_b);
        SplitItemViewFrame frameC = (SplitItemViewFrame) view.findViewById(R.id.edit_layout_c);
        // Three slots with fixed indexes 0 to 2, each with its own placeholder drawable. Only two
        // go into visibleItems for now, which is enough for initMusicViewPager; setOutLine below
        // rebuilds visibleItems.
        SplitSingleData dataA = new SplitSingleData(this, splitRootLayout, 0, frameA, touchConstraint,
                R.drawable.home_function_split_addone);
        SplitSingleData dataB = new SplitSingleData(this, splitRootLayout, 1, frameB, touchConstraint,
                R.drawable.home_function_split_addtwo);
        SplitSingleData dataC = new SplitSingleData(this, splitRootLayout, 2, frameC, touchConstraint,
                R.drawable.home_function_split_addthree);
        allItems.add(dataA);
        allItems.add(dataB);
        allItems.add(dataC);
        visibleItems.add(dataA);
        visibleItems.add(dataB);
        SplitDragView dragA = (SplitDragView) view.findViewById(R.id.drag_a);
        dragA.init();
        dragViews.add(dragA);
        SplitDragView dragB = (SplitDragView) view.findViewById(R.id.drag_b);
        dragB.init();
        dragViews.add(dragB);
        playerControlJoint = view.findViewById(R.id.player_control_joint);
        playerControlJoint.setVisibility(View.GONE);
        controlJointParams = (RelativeLayout.LayoutParams) playerControlJoint.getLayoutParams();
        bottomSeekBar = (SeekBar) view.findViewById(R.id.bottom_seekbar);
        bottomSeekBar.setMax((int) seekBarMax);
        bottomSeekBar.setOnSeekBarChangeListener(new BottomSeekBarListener(this));
        // Registers a static play control hook; dealBack clears it to null.
        TemplatePlayControl.setITemplatePlayControl(new SplitTemplatePlayControl(this));
        currentTimeText = (TextView) view.findViewById(R.id.bottom_time_current);
        totalTimeText = (TextView) view.findViewById(R.id.bottom_time);
        playAnimView = (LottieAnimationView) view.findViewById(R.id.ivPlay_t);
        playAnimView.setVisibility(View.VISIBLE);
        // initMusicViewPager reads visibleItems.get(0), and initPreviewView creates
        // playerController, which the refresh calls below dereference.
        initMusicViewPager(view);
        initPreviewView();
        FragmentNavigator2.adaptView(this, view, 0, 0, 0, 0);
        // Copies the current resolution into SplitResolution; setResolution overwrites these
        // values a few lines further on.
        SplitResolution.width = VideoSettingController.getInstance().getResolutionWidth();
        SplitResolution.height = VideoSettingController.getInstance().getResolutionHeight();
        SplitResolution.ratio = SplitResolution.width / SplitResolution.height;
        playerController.refresh();
        playerController.getPlayerBarController().setMultiJointState();
        ExportQualitySelector.getInstance().setCallback(this);
        PlayerLayoutControler.getInstanceSimple().setJionSimple(true);
        LoadingHelper.getInstance().hideMask();
        PlayerLayoutControler.getInstance().dealStartPause();
        LoadingHelper.getInstance().hideMask();
        FlowLogToFile.getInstance().createNewFileLog(new String[]{"splitScreen", "novisible"});
        new EditFragment().prepare();
        // Starts every session at 9:16, 720 by 1280, and sizes the touch frame with the same ratio
        // string.
        SplitConfig.aspectRatio = "9:16";
        SplitConfig.width = 720;
        SplitConfig.height = 1280;
        setResolution(SplitConfig.aspectRatio, SplitConfig.width, SplitConfig.height, "onViewCreated!!");
        touchLayoutParams.dimensionRatio = SplitConfig.aspectRatio;
        touchConstraint.requestLayout();
        // The first clip in the editor becomes mediaData. If the clip list is empty, the exception
        // skips cropBgClip, and OnAddResList tries again later.
        try {
            List clipList = EditorController.getSimpleInstance().getClipList();
            mediaData = (MediaData) clipList.get(0);
            cropBgClip(0L);
            CourseLogger.d("split02", "Fragment_SplitScreen-onViewCreated-mediaDataList.size()->" + clipList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        pauseOnFirstShow();
        // Applies the first template, a three-cell one, so visibleItems grows to three slots here.
        setOutLine(outlineTemplates[0]);
        initListeners();
        mainHandler.postDelayed(new ViewCreatedRunnable(this), 200L);
        CourseLogger.d("split02", "Fragment_SplitScreen-onViewCreated-getM2->" + DeviceUtil.getM2(context));
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        incentiveHelper = new IncentiveVideoHelper();
        incentiveWatermark = incentiveHelper.isUnlocked(IncentiveVideoChannelTypeEnum.WATERMARK);
        // Mode 1 uses the CreditManager view and shows it at once; any other mode uses the login
        // view, whose click goes to the login flow.
        if (CloudConfig.getWatermarkMode() == 1) {
            useWatermarkHelper = true;
            watermarkView = view.findViewById(R.id.rlWatermarkRemove);
            watermarkHelper = new CreditManager(this, (RelativeLayout) watermarkView, progressBar);
            watermarkHelper.setOnRemoveListener(new WatermarkStateListener(this));
            watermarkHelper.show();
        } else {
            useWatermarkHelper = false;
            watermarkView = view.findViewById(R.id.login_dis_water);
            watermarkView.setOnClickListener(new LoginWatermarkClickListener(this));
        }
        // The watermark view is shown only when the watermark feature is enabled.
        if (CloudConfig.isWatermarkEnabled(getContext())) {
            watermarkView.setVisibility(View.VISIBLE);
            updateWatermarkView(watermarkView, false);
        } else {
            watermarkView.setVisibility(View.GONE);
        }
        // Title clicks are wired only in debug mode; the second one logs each slot through
        // handleOptionClick.
        if (Tools.isDebugMode(context)) {
            view.findViewById(R.id.title_edit).setOnClickListener(new TitleClickListener(this));
            view.findViewById(R.id.title).setOnClickListener(new OptionClickListener(this));
        }
        try {
            // The music panel is 457 dp tall. The expanded bottom margin is 457 - 284 = 173 dp in
            // pixels, and setPanelExpanded applies it.
            panelHeightPx = Tools.dp2px(getContext(), 457.0F);
            collapsedMarginPx = 0;
            expandedMarginPx = panelHeightPx - Tools.dp2px(view.getContext(), 284.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ═══════════════════════════════════════════════════════
    //  水印
    // ═══════════════════════════════════════════════════════

    /**
     * Debug title click: logs each split slot with its media, duration and volume.
     */
    final void handleOptionClick() {
        for (int i = 0; i < visibleItems.size(); i++) {
            SplitSingleData item = visibleItems.get(i);
            MediaBean bean = item.getMedia();
            CourseLogger.log("dev02", "Fragment_SplitScreen-debug-slot-" + item.getIndex() + "->"
                    + (bean == null ? "empty" : bean.path) + "-duration->" + item.getDuration()
                    + "-volume->" + item.getVolume());
        }
    }

    /**
     * Removal of the watermark depends on the account state. A signed-in user who must bind a
     * phone or finish a profile gets that prompt. Otherwise the view is hidden and
     * updateWatermarkView re-checks eligibility. A signed-out user is sent to login, and
     * loginForWatermark lets the event handlers resume later.
     */
    final void removeWatermark() {
        try {
            // Statistics are reported only when the app is not the overseas build; the same guard
            // appears before every event in this class.
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "1");
                StatisticsHelper.onEvent(getContext(), "qhme_delete_watermark", map);
            }
            LoginManager2.setTag(TAG, true);
            if (AccountManager.getInstance(getContext()).isLoggedIn()) {
                if (CloudConfig.needBindPhone(context)) {
                    LoginManager2.getInstance().showBindPhone(getActivity(),
                            ResourceUtil.getString(R.string.you_could_remove_watermark_after_band_phone));
                } else if (LoginManager2.getInstance().needsProfileSetup(context)) {
                    LoginManager2.getInstance().showHomeDialog(getActivity(),
                            ResourceUtil.getString(R.string.view_watermark_remove));
                    ToastUtil.show(ResourceUtil.getString(R.string.complete_person_date_privilege_watermark));
                } else {
                    watermarkView.setVisibility(View.GONE);
                    updateWatermarkView(watermarkView, true);
                }
            } else {
                loginForWatermark = true;
                LoginManager2.getInstance().startLogin(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only calls with check set do anything. Removal counts as allowed only when the feature is
     * enabled, the user is signed in, no phone binding or profile step is pending, and the view is
     * not visible. Callers hide the view first, which meets that last test.
     */
    private void updateWatermarkView(View view, boolean check) {
        if (!check) {
            return;
        }
        try {
            boolean canRemove;
            if (CloudConfig.isWatermarkEnabled(getContext()) && AccountManager.getInstance(getContext()).isLoggedIn()
                    && !CloudConfig.needBindPhone(getActivity())
                    && !LoginManager2.getInstance().needsProfileSetup(getActivity())
                    && view.getVisibility() != View.VISIBLE) {
                canRemove = true;
            } else {
                canRemove = false;
            }
            // In helper mode the view is kept visible and the helper is asked to remove the
            // watermark through watermarkCallback. Without the helper the watermark is cleared
            // here directly.
            if (useWatermarkHelper) {
                if (CloudConfig.isWatermarkEnabled(getContext())) {
                    view.setVisibility(View.VISIBLE);
                }
                if (canRemove && watermarkHelper != null) {
                    watermarkHelper.requestRemove(watermarkCallback);
                }
            } else if (canRemove) {
                view.setVisibility(View.GONE);
                clearWatermark();
            } else if (CloudConfig.isWatermarkEnabled(getContext())) {
                view.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the watermark in the editor context and then runs a follow-up 200 ms later. It uses a
     * fresh main-looper handler, so clearing mainHandler in onDestroy or dealBack does not remove
     * this runnable.
     */
    final void clearWatermark() {
        editor_context.getInstance().clearWatermark();
        new Handler(Looper.getMainLooper()).postDelayed(new ClearWatermarkRunnable(this), 200L);
    }

    // ═══════════════════════════════════════════════════════
    //  底部按钮区
    // ═══════════════════════════════════════════════════════

    private void initBottomVideoView(View view) {
        // Inflated without a parent; initMusicViewPager later gives this view to the bottom menu
        // to host.
        bottomVideoView = View.inflate(view.getContext(), R.layout.fragment_split_bottom_video, null);
        buttonLayout = (LinearLayout) bottomVideoView.findViewById(R.id.buttonLayout);
        muteButton = (TextView) bottomVideoView.findViewById(R.id.mute);
        replaceButton = (TextView) bottomVideoView.findViewById(R.id.replace);
        exchangeButton = (TextView) bottomVideoView.findViewById(R.id.exchange);
        loopButton = (TextView) bottomVideoView.findViewById(R.id.loop);
        muteLayout = bottomVideoView.findViewById(R.id.mute_layout);
        int iconSize = Tools.dp2px(context, 23.0F);
        voiceOffDrawable = Tools.getDrawable(context.getResources(), R.drawable.home_function_split_voice_off);
        // Each icon is 23 dp square and shifted down by 2 dp, so the icon sits slightly lower
        // above its label.
        voiceOffDrawable.setBounds(0, twoDp, iconSize, iconSize + twoDp);
        voiceOnDrawable = Tools.getDrawable(context.getResources(), R.drawable.home_function_split_voice_on);
        voiceOnDrawable.setBounds(0, twoDp, iconSize, iconSize + twoDp);
        muteButton.setCompoundDrawables(null, voiceOffDrawable, null, null);
        replaceDrawable = Tools.getDrawable(context.getResources(), R.drawable.home_function_split_replace);
        replaceDrawable.setBounds(0, twoDp, iconSize, iconSize + twoDp);
        replaceButton.setCompoundDrawables(null, replaceDrawable, null, null);
        exchangeDrawable = Tools.getDrawable(context.getResources(), R.drawable.home_function_split_exchange);
        exchangeDrawable.setBounds(0, twoDp, iconSize, iconSize + twoDp);
        exchangeButton.setCompoundDrawables(null, exchangeDrawable, null, null);
        loopOffDrawable = Tools.getDrawable(context.getResources(), R.drawable.home_function_split_loop_off);
        loopOffDrawable.setBounds(0, twoDp, iconSize, iconSize + twoDp);
        loopOnDrawable = Tools.getDrawable(context.getResources(), R.drawable.home_function_split_loop_on);
        loopOnDrawable.setBounds(0, twoDp, iconSize, iconSize + twoDp);
        loopButton.setCompoundDrawables(null, loopOffDrawable, null, null);
        // Stays hidden until selectBottomTab(0) shows it after media are added.
        buttonLayout.setVisibility(View.GONE);
    }

    /**
     * Moves the selection to another slot. The old slot's trim is applied first so it is not lost.
     * Image slots hide mute and loop, disable audio and use a 70 dp margin instead of 32 dp. The
     * new slot then enters trim mode and playback pauses. data.getMedia() must not be null.
     */
    public void setCurSplitData(SplitSingleData data) {
        CourseLogger.d("split02", "Fragment_SplitScreen-setCurSplitDataButtonState-01->");
        SplitSingleData last = selectedItem;
        if (last != null) {
            applyTrim(last);
        }
        bottomMenu.setAdjustMode(false);
        selectedItem = data;
        if (data.getMedia().type == MediaBean.TYPE_IMAGE) {
            ((RelativeLayout.LayoutParams) buttonLayout.getLayoutParams()).bottomMargin = Tools.dp2px(context, 70.0F);
            muteButton.setVisibility(View.GONE);
            loopButton.setVisibility(View.GONE);
            bottomMenu.setAudioEnabled(false);
        } else {
            ((RelativeLayout.LayoutParams) buttonLayout.getLayoutParams()).bottomMargin = Tools.dp2px(context, 32.0F);
            muteButton.setVisibility(View.VISIBLE);
            loopButton.setVisibility(View.VISIBLE);
            bottomMenu.setAudioEnabled(true);
        }
        buttonLayout.requestLayout();
        setMenuPlaying(false);
        updateMuteButton(selectedItem.isVoiceOn());
        updateLoopButton(selectedItem.isLoopRemain());
        // Read before enterTrimMode, which resets the sticker to its full original length; the
        // trimmed length is needed for the total time below.
        long duration = selectedItem.sticker.getDuration();
        enterTrimMode();
        pausePlay();
        bottomMenu.setTrimming(false, "setCurSplitData");
        SplitSingleData current = selectedItem;
        if (current != null && current.sticker != null) {
            if (selectedItem.media.type != MediaBean.TYPE_IMAGE) {
                // A video slot is compared with the other videos. An image slot is treated as the
                // longest video and its cover is hidden.
                updateTotalTimeForCurrent(duration);
            } else {
                updateTotalTimeForCurrent(getMaxVideoDuration());
                hideCoverBmp();
            }
        }
        // Runs SelectRefreshRunnable after a short delay, once the layout changes above have been
        // posted.
        mainHandler.postDelayed(new SelectRefreshRunnable(this), 8L);
    }

    /**
     * Restores a clean editing state for the selected slot after playback ends or is paused: edit
     * mode for videos, reset playback, frozen covers on the other cells, then a full reselect
     * through setCurSplitData.
     */
    public void resetCurSplitData() {
        if (selectedItem.media != null && selectedItem.media.type != MediaBean.TYPE_IMAGE) {
            setVideoEditMode(true);
        }
        selectedItem.resetPlay();
        setMenuPlaying(false);
        setCoverBmpToOtherScreen(true);
        setCurSplitData(selectedItem);
    }

    /**
     * A disabled loop button is dimmed to 30 percent opacity.
     */
    private void setLoopEnabled(boolean enabled) {
        if (enabled) {
            loopButton.setEnabled(true);
            loopButton.setAlpha(1.0F);
        } else {
            loopButton.setEnabled(false);
            loopButton.setAlpha(0.3F);
        }
    }

    void updateMuteButton(boolean voiceOn) {
        if (voiceOn) {
            muteButton.setCompoundDrawables(null, voiceOnDrawable, null, null);
            muteButton.setTextColor(highlightTextColor);
        } else {
            muteButton.setCompoundDrawables(null, voiceOffDrawable, null, null);
            muteButton.setTextColor(normalTextColor);
        }
    }

    /**
     * The meaning is inverted: loopRemain false shows the loop-on icon with the close-loop label.
     * doNextFinal counts looped clips the same way, as those with getLoopRemain false.
     */
    void updateLoopButton(boolean loopRemain) {
        if (!loopRemain) {
            loopButton.setCompoundDrawables(null, loopOnDrawable, null, null);
            loopButton.setTextColor(highlightTextColor);
            loopButton.setText(ResourceUtil.getString(R.string.close_looper));
        } else {
            loopButton.setCompoundDrawables(null, loopOffDrawable, null, null);
            loopButton.setTextColor(normalTextColor);
            loopButton.setText(ResourceUtil.getString(R.string.start_looper));
        }
    }

    public SplitSingleData getCurSplitData() {
        return selectedItem;
    }

    // ═══════════════════════════════════════════════════════
    //  交换分屏
    // ═══════════════════════════════════════════════════════

    public boolean tryExchange(SplitSingleData data) {
        if (!exchangeMode) {
            return false;
        }
        if (data == selectedItem) {
            ToastUtil.show(ResourceUtil.getString(R.string.couldnot_replace_yourself));
            return true;
        }
        hideExchangeLayout();
        dealExchange(data, selectedItem);
        return true;
    }

    /**
     * Cancels any running panel animation first so two animators do not fight over the same views.
     * The panel starts transparent and pushed down by the bar height, and a 240 ms animator with
     * its listeners drives it in.
     */
    final void showExchangeLayout() {
        exchangeMode = true;
        cancelExchangeAnimator();
        exchangeBigBg.setAlpha(0.0F);
        exchangeContentParams.bottomMargin = -barHeight;
        exchangeLayout.setVisibility(View.VISIBLE);
        exchangeAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        exchangeAnimator.addUpdateListener(new ExchangeShowUpdateListener(this));
        exchangeAnimator.addListener(new ExchangeShowListener(this));
        exchangeAnimator.setDuration(240L);
        exchangeAnimator.start();
        startFlash();
    }

    /**
     * Starts from the fully shown values and animates out over 240 ms. The layout stays visible
     * while the animation runs.
     */
    final void hideExchangeLayout() {
        exchangeMode = false;
        cancelExchangeAnimator();
        exchangeBigBg.setAlpha(1.0F);
        exchangeContentParams.bottomMargin = 0;
        exchangeLayout.setVisibility(View.VISIBLE);
        exchangeAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        exchangeAnimator.addUpdateListener(new ExchangeHideUpdateListener(this));
        exchangeAnimator.addListener(new ExchangeHideListener(this));
        exchangeAnimator.setDuration(240L);
        exchangeAnimator.start();
        stopFlash();
    }

    private void cancelExchangeAnimator() {
        ValueAnimator animator = exchangeAnimator;
        if (animator != null) {
            animator.cancel();
            exchangeAnimator = null;
        }
    }

    // 交换模式下其余分屏闪烁提示
    private void startFlash() {
        flashState = false;
        for (SplitSingleData data : visibleItems) {
            if (data != null && selectedItem != null && data.media != null && !data.equals(selectedItem)) {
                data.startBlink();
            }
        }
    }

    /**
     * Removes any pending flashRunnable as well as stopping each slot's blink.
     */
    private void stopFlash() {
        flashState = true;
        mainHandler.removeCallbacks(flashRunnable);
        for (SplitSingleData data : visibleItems) {
            if (data != null && selectedItem != null && data.media != null && !data.equals(selectedItem)) {
                data.stopBlink();
            }
        }
    }

    /**
     * Flips the phase and applies it to every other filled slot. If a slot reports false from
     * setExchangeVisible, blinking stops.
     */
    final void toggleFlash() {
        flashState = !flashState;
        for (SplitSingleData data : visibleItems) {
            if (data != null && selectedItem != null && data.media != null && !data.equals(selectedItem)
                    && !data.setExchangeVisible(flashState)) {
                stopFlash();
            }
        }
    }

    /**
     * The adapter holds the video menu on page 0 and the music panel on page 1. The pager starts
     * on page 1, fully transparent and not touchable, with its tabs hidden; OnAddResList makes it
     * visible and touchable once media exist.
     */
    private void initMusicViewPager(View view) {
        SplitSingleData first = visibleItems.get(0);
        FragmentManager childFragmentManager = getChildFragmentManager();
        bottomMenu = new SplitFrameFragment();
        bottomMenu.init(this, first, bottomVideoView);
        musicPanel = new SplitFrameHost();
        musicPanel.setSplitFragment(this);
        VideoMusicPagerAdapter adapter = new VideoMusicPagerAdapter(view.getContext(), childFragmentManager, bottomMenu,
                musicPanel);
        musicViewPager = (NoScrollViewPager) view.findViewById(R.id.video_music_vp);
        musicViewPager.setNoScroll(true);
        musicViewPager.setAlpha(0.0F);
        musicViewPager.setAdapter(adapter);
        musicViewPager.setCurrentItem(1);
        lineVp = view.findViewById(R.id.line_vp);
        musicTabLayout = (SmartTabLayout) view.findViewById(R.id.video_music_Select);
        musicTabLayout.setViewPager(musicViewPager);
        musicTabLayout.setVisibility(View.GONE);
        musicViewPager.setTouchAble(false);
    }

    /**
     * Offsets the first two slots against each other. For offset 2000 the first clip runs from 0
     * and the second from 2000 to 2000 + its length, and seekPosition is 2000. For offset -1500
     * the first clip starts at 1500, the second at 0, and seekPosition is 0. At least two visible
     * slots with stickers are needed.
     */
    public void setStartOffset(long offset) {
        SplitSingleData first = visibleItems.get(0);
        SplitSingleData second = visibleItems.get(1);
        long firstDuration = first.sticker.getOrgDuration();
        long secondDuration = second.sticker.getOrgDuration();
        if (offset >= 0L) {
            first.sticker.setStartTime(0L);
            first.sticker.setEndTime(firstDuration);
            PIPVideoSticker sticker = second.sticker;
            long start = offset - 0L;
            sticker.setStartTime(start);
            second.sticker.setEndTime(start + secondDuration);
        } else {
            PIPVideoSticker sticker = first.sticker;
            long start = 0L - offset;
            sticker.setStartTime(start);
            first.sticker.setEndTime(start + firstDuration);
            second.sticker.setStartTime(0L);
            second.sticker.setEndTime(secondDuration);
        }
        seekPosition = Math.max(offset, 0L);
        PlayerLayoutControler.getInstance().needSeek(seekPosition);
        List<PIPVideoSticker> list = new ArrayList<>();
        list.add(first.sticker);
        list.add(second.sticker);
        BaseAudioBean bean = musicPanel.getAudio();
        // The music is moved to start with the later clip and keeps the timeline length stored in
        // currentPosition.
        if (bean != null) {
            bean.setStartTime(seekPosition);
            bean.setEndTime(seekPosition + currentPosition);
        }
        editor_context.getInstance().updateStickersAndAudio(list, bean);
        pendingSeek = true;
    }

    /**
     * Listeners are attached only after all views and the bottom panel exist, because several
     * handlers use those fields.
     */
    private void initListeners() {
        topViewPager.addOnPageChangeListener(new TopPageChangeListener(this));
        exchangeLayout.setOnClickListener(new ExchangeLayoutClickListener(this));
        exchangeClose.setOnClickListener(new ExchangeCloseClickListener(this));
        rootView.findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        outlineTab.setOnClickListener(new OutlineTabClickListener(this));
        scaleTab.setOnClickListener(new ScaleTabClickListener(this));
        playSetShadowBg.setOnClickListener(new ShadowBgClickListener(this));
        playAnimView.setOnClickListener(new PlayClickListener(this));
        videoEditTab.setOnClickListener(new VideoEditTabClickListener(this));
        musicEditTab.setOnClickListener(new MusicEditTabClickListener(this));
        muteButton.setOnClickListener(new MuteClickListener(this));
        replaceButton.setOnClickListener(new ReplaceClickListener(this));
        exchangeButton.setOnClickListener(new ExchangeClickListener(this));
        loopButton.setOnClickListener(new LoopClickListener(this));
    }

    /**
     * Builds the indicator drawables once and shares them with selectBottomTab. Index 0 highlights
     * the outline tab and index 1 the scale tab. Any other index returns without moving the pager.
     */
    void selectTopTab(int index, boolean smooth) {
        if (tabIndicatorSelected == null) {
            int indicatorHeight = Tools.dp2px(context, 2.0F);
            tabIndicatorSelected = Tools.createRoundDrawable(-16742401, 0);
            tabIndicatorSelected.setBounds(0, 0, Tools.dp2px(context, 59.0F), indicatorHeight);
            tabIndicatorNormal = Tools.createRoundDrawable(34815, 0);
            tabIndicatorNormal.setBounds(0, 0, Tools.dp2px(context, 59.0F), indicatorHeight);
            outlineTab.setPadding(0, indicatorHeight, 0, 0);
            scaleTab.setPadding(0, indicatorHeight, 0, 0);
        }
        if (index == 0) {
            outlineTab.setTextColor(Color.WHITE);
            outlineTab.setCompoundDrawables(null, null, null, tabIndicatorSelected);
            scaleTab.setTextColor(-1711276033);
            scaleTab.setCompoundDrawables(null, null, null, tabIndicatorNormal);
        } else {
            if (index != 1) {
                return;
            }
            scaleTab.setTextColor(Color.WHITE);
            scaleTab.setCompoundDrawables(null, null, null, tabIndicatorSelected);
            outlineTab.setTextColor(-1711276033);
            outlineTab.setCompoundDrawables(null, null, null, tabIndicatorNormal);
        }
        topViewPager.setCurrentItem(index, smooth);
    }

    /**
     * Index 1 shows the music page and gives the music panel every visible sticker and the current
     * music range, hiding the slot buttons. Any other index shows the video page with its buttons
     * and restores the saved menu play state.
     */
    final void selectBottomTab(int index, boolean smooth) {
        if (tabIndicatorSelected == null) {
            int indicatorHeight = Tools.dp2px(context, 2.0F);
            tabIndicatorSelected = Tools.createRoundDrawable(-16742401, 0);
            tabIndicatorSelected.setBounds(0, 0, Tools.dp2px(context, 59.0F), indicatorHeight);
            tabIndicatorNormal = Tools.createRoundDrawable(34815, 0);
            tabIndicatorNormal.setBounds(0, 0, Tools.dp2px(context, 59.0F), indicatorHeight);
        }
        if (index == 1) {
            musicViewPager.setCurrentItem(1, true);
            musicPanel.refreshSlideScroll();
            List<PIPVideoSticker> list = new ArrayList<>();
            for (SplitSingleData data : visibleItems) {
                list.add(data.sticker);
            }
            musicPanel.setData(list, seekPosition, this.currentPosition);
            buttonLayout.setVisibility(View.GONE);
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(getContext(), "qhme_split_screen_music_tab_click");
            }
        } else {
            musicViewPager.setCurrentItem(0, true);
            buttonLayout.setVisibility(View.VISIBLE);
            setMenuPlaying(menuPlaying);
        }
    }

    /**
     * Always remembers the requested state. playing=true reaches the bottom menu only while the
     * button row is visible, but false is always passed on.
     */
    private void setMenuPlaying(boolean playing) {
        menuPlaying = playing;
        if (playing) {
            if (buttonLayout.getVisibility() != View.GONE) {
                SplitFrameFragment menu = bottomMenu;
                if (menu != null) {
                    menu.setPlaying(true);
                }
            }
        } else {
            SplitFrameFragment menu = bottomMenu;
            if (menu != null) {
                menu.setPlaying(false);
            }
        }
    }

    // ═══════════════════════════════════════════════════════
    //  拖动线
    // ═══════════════════════════════════════════════════════

    public void updateDragViews(SplitSingleData data) {
        SplitItemViewFrame frame = data.getItemFrame();
        SplitCellLayout region = (SplitCellLayout) frame.getTag();
        sortedItems.clear();
        SplitSingleData[] byIndex = new SplitSingleData[visibleItems.size()];
        for (SplitSingleData item : visibleItems) {
            item.getItemFrame().setDragViews(false, null, null, null, null);
            // Slot indexes must form 0..n-1 with no repeats, or this array write fails or leaves
            // gaps. dealExchange keeps them that way by swapping indexes.
            byIndex[item.getIndex()] = item;
        }
        int used = 0;
        for (int i = 0; i < byIndex.length; i++) {
            sortedItems.add(byIndex[i]);
        }
        for (int i = 0; i < dragViews.size(); i++) {
            dragViews.get(i).setVisibility(View.GONE);
        }
        SplitDragView topView;
        if (region.horizontalCuts != null && region.horizontalCuts.length > 0) {
            topView = bindHorizontalDragView(0, region, region.horizontalCuts);
            used = 1;
        } else {
            topView = null;
        }
        SplitDragView bottomView;
        if (region.verticalCuts != null && region.verticalCuts.length > 0) {
            bottomView = bindHorizontalDragView(used, region, region.verticalCuts);
            used++;
        } else {
            bottomView = null;
        }
        SplitDragView leftView;
        if (region.horizontalCutsAlt != null && region.horizontalCutsAlt.length > 0) {
            leftView = bindVerticalDragView(used, region, region.horizontalCutsAlt);
            used++;
        } else {
            leftView = null;
        }
        frame.setDragViews(true, topView, bottomView, leftView,
                region.verticalCutsAlt != null && region.verticalCutsAlt.length > 0 ? bindVerticalDragView(used, region, region.verticalCutsAlt)
                        : null);
        splitRootLayout.refreshChildLayout();
        splitRootLayout.requestLayout();
        splitRootLayout.invalidate();
    }

    /**
     * Turns the handle 90 degrees and passes the slots on each side of the line as its second and
     * fourth lists, with the flag set. bindVerticalDragView keeps the handle upright and uses the
     * first and third lists instead.
     */
    private SplitDragView bindHorizontalDragView(int index, SplitCellLayout region, int[][] neighbors) {
        SplitDragView view = dragViews.get(index);
        view.setRotation(90.0F);
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
        List before = new ArrayList<>();
        for (int i = 0; i < neighbors[0].length; i++) {
            before.add(sortedItems.get(neighbors[0][i]));
        }
        List after = new ArrayList<>();
        for (int i = 0; i < neighbors[1].length; i++) {
            after.add(sortedItems.get(neighbors[1][i]));
        }
        view.setDragItems(true, null, before, null, after);
        return view;
    }

    private SplitDragView bindVerticalDragView(int index, SplitCellLayout region, int[][] neighbors) {
        SplitDragView view = dragViews.get(index);
        view.setRotation(0.0F);
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
        List before = new ArrayList<>();
        for (int i = 0; i < neighbors[0].length; i++) {
            before.add(sortedItems.get(neighbors[0][i]));
        }
        List after = new ArrayList<>();
        for (int i = 0; i < neighbors[1].length; i++) {
            after.add(sortedItems.get(neighbors[1][i]));
        }
        view.setDragItems(false, before, null, after, null);
        return view;
    }

    /**
     * Pauses only on the first call, so later calls do nothing.
     */
    private void pauseOnFirstShow() {
        if (!firstPauseDone) {
            firstPauseDone = true;
            pausePlay();
        }
    }

    /**
     * Stores the requested size, gives it to VideoSettingController and reads it back, so
     * SplitResolution and SimpleEditConfig hold whatever the controller accepted.
     */
    public void setResolution(String aspectRatio, int width, int height, String from) {
        CourseLogger.d("split02", "Fragment_SplitScreen-setResolution-ResolutionWidth_->" + width
                + "-ResolutionHeight_->" + height + "-from->" + from);
        SplitConfig.aspectRatio = aspectRatio;
        SplitConfig.width = width;
        SplitConfig.height = height;
        VideoSettingController.getInstance().setResolution(width, height);
        SplitResolution.width = VideoSettingController.getInstance().getResolutionWidth();
        SplitResolution.height = VideoSettingController.getInstance().getResolutionHeight();
        SplitResolution.ratio = SplitResolution.width / SplitResolution.height;
        SimpleEditConfig.aspectRatio = SplitResolution.ratio;
    }

    // ═══════════════════════════════════════════════════════
    //  添加 / 替换素材
    // ═══════════════════════════════════════════════════════

    public void dealAddAllRes(Object anchor, int start, Runnable onStart, Runnable onEnd) {
        emptyItems.clear();
        int index = start;
        // 从 start 开始环形收集空槽位
        while (index < visibleItems.size()) {
            SplitSingleData data = visibleItems.get(index);
            if (!data.hasMedia()) {
                emptyItems.add(data);
            }
            index++;
            if (index == visibleItems.size()) {
                index = 0;
            }
            if (index == start) {
                break;
            }
        }
        int size = emptyItems.size();
        CourseLogger.d("split02", "Fragment_SplitScreen-dealAddAllRes-max->" + size);
        addResType = AddResType.all;
        SelectListHelper.clear();
        com.media.editor.selectResoure.fragment.SelectResFragment selectFragment = com.media.editor.selectResoure.fragment.SelectResFragment.newInstance(true, com.media.editor.selectResoure.fragment.SelectResFragment.TAB_ALL, 1, size, false);
        selectFragment.setFromSplit(true);
        selectFragment.setAddResListener(this);
        FragmentNavigator2.show(selectFragment, 0, 0, 0, 0);
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_splitscreen_add_items_entry");
        }
    }

    /**
     * Opens the picker limited to one item and remembers the target slot. The picker's static
     * selection caches are cleared first so earlier picks do not carry over.
     */
    public void dealReplaceRes(int index, SplitSingleData data, Runnable onStart, Runnable onEnd) {
        pendingReplaceItem = data;
        addResType = AddResType.single;
        SelectResFragment.clearSelectionMap();
        SelectResFragment.setSelectionCache(null);
        SelectListHelper.clear();
        com.media.editor.selectResoure.fragment.SelectResFragment selectFragment = com.media.editor.selectResoure.fragment.SelectResFragment.newInstance(true, com.media.editor.selectResoure.fragment.SelectResFragment.TAB_ALL, 1, 1, false);
        selectFragment.setFromSplit(true);
        selectFragment.setAddResListener(this);
        FragmentNavigator2.show(selectFragment, 0, 0, 0, 0);
        ToastUtil.show(ResourceUtil.getString(R.string.please_select_replaced_res));
    }

    @Override
    public void OnAddResList(List<MediaBean> list, ArrayList<MaterialItem.SelectedItem> clipItems) {
        if (list != null && list.size() > 0) {
            // The placeholder background track is added once, before any slot sticker is refreshed
            // below.
            addBgMedia();
            CourseLogger.d("split02", "Fragment_SplitScreen-OnAddResList-reslist.size()->" + list.size());
            if (splitLine.getVisibility() != View.INVISIBLE) {
                splitLine.setVisibility(View.INVISIBLE);
            }
            if (playerControlJoint.getVisibility() != View.VISIBLE) {
                playerControlJoint.setVisibility(View.VISIBLE);
            }
            boolean handled;
            if (addResType == AddResType.all) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).type == MediaBean.TYPE_IMAGE) {
                        list.get(i).duration = maxDuration;
                    }
                }
                // list.get(i) goes into emptyItems.get(i), so the picker must not return more
                // items than there were empty slots, which dealAddAllRes passes as its limit.
                for (int i = 0; i < list.size(); i++) {
                    emptyItems.get(i).setMedia(list.get(i));
                }
                for (int i = 0; i < visibleItems.size(); i++) {
                    visibleItems.get(i).setSelectState(false);
                }
                emptyItems.get(0).setSelectState(true);
                setNextType(NextType.generate);
                selectBottomTab(0, true);
                topViewPager.setVisibility(View.GONE);
                topTabLayout.setVisibility(View.GONE);
                scaleTabLayout.setVisibility(View.GONE);
                videoEditTabLayout.setVisibility(View.VISIBLE);
                musicViewPager.setAlpha(1.0F);
                musicViewPager.setTouchAble(true);
                musicTabLayout.setVisibility(View.VISIBLE);
                lineVp.setVisibility(View.VISIBLE);
                showSplitGuide();
                try {
                    if (!MediaApplication.isOverSea()) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "" + currentOutline.type);
                        StatisticsHelper.onEvent(context, "qhme_splitscreen_outline_apply", map);
                        HashMap<String, String> countMap = new HashMap<>();
                        countMap.put("type", "" + list.size());
                        StatisticsHelper.onEvent(context, "qhme_splitscreen_add_item_num", countMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The watermark notice is checked only after the first batch of media is added.
                if (!watermarkChecked) {
                    checkWatermark();
                    watermarkChecked = true;
                }
                handled = true;
            } else if (addResType != AddResType.single) {
                handled = false;
            } else {
                if (pendingReplaceItem != null) {
                    MediaBean bean = list.get(0);
                    clipItems.get(0).mediaBean = bean;
                    if (bean.type == MediaBean.TYPE_IMAGE) {
                        bean.duration = maxDuration;
                    }
                    pendingReplaceItem.setMedia(list.get(0));
                    clearSelected();
                    // The trim setting is reset to NO_TRIM so the replaced slot starts untrimmed.
                    bottomMenu.setSelDuration(SplitFrameFragment.NO_TRIM, "replace");
                    pendingReplaceItem.setSelectState(true);
                    pendingReplaceItem = null;
                    if (!MediaApplication.isOverSea()) {
                        StatisticsHelper.onEvent(context, "qhme_splitscreen_replace_succeed");
                    }
                }
                handled = true;
            }
            int filled = 0;
            for (SplitSingleData data : visibleItems) {
                if (data.media != null) {
                    filled++;
                }
            }
            // For example, a three-cell outline with two filled slots leaves Next at 20 percent
            // opacity and disabled.
            if (filled < currentOutline.count) {
                nextButton.setAlpha(0.2F);
                nextButton.setEnabled(false);
            } else {
                nextButton.setAlpha(1.0F);
                nextButton.setEnabled(true);
            }
            try {
                if (handled && mediaData == null) {
                    List clipList = EditorController.getSimpleInstance().getClipList();
                    mediaData = (MediaData) clipList.get(0);
                    CourseLogger.d("split02",
                            "Fragment_SplitScreen-onViewCreated-mediaDataList.size()->" + clipList.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Recomputes the timeline from the longest video, crops the background clip to it and
            // stretches the music to the same length.
            if (mediaData != null) {
                totalLength = getMaxVideoDuration();
                cropBgClip(totalLength);
                updateMusicDuration(totalLength, true);
                CourseLogger.d("split02", "Fragment_SplitScreen-OnAddResList-total_during->" + totalLength);
            }
            refreshAllStickers();
        }
    }

    /**
     * Shows the drag guide only once. The stored flag is set to false after the first showing, and
     * the guide points at drag_a in portrait or landscape mode based on the template.
     */
    private void showSplitGuide() {
        if ((Boolean) SpUtil.get(getContext(), "show_video_split_guide", Boolean.valueOf(true))) {
            guideView.setVisibility(View.VISIBLE);
            guideView.setClickable(true);
            SplitGuideView guide = guideView;
            guide.setOnClickListener(guide);
            guideView.setDragTarget(!currentOutline.landscape, rootView.findViewById(R.id.drag_a));
            if (bottomMenu.getGuideAnchor() != null) {
                ViewTreeObserver viewTreeObserver = bottomMenu.getGuideAnchor().getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.addOnGlobalLayoutListener(new GuideLayoutListener(this, viewTreeObserver));
                }
            }
            SpUtil.put(getContext(), "show_video_split_guide", Boolean.valueOf(false));
        }
    }

    // 添加一段占位背景素材作为主轨
    private void addBgMedia() {
        if (bgMediaAdded) {
            return;
        }
        bgMediaAdded = true;
        String bgPath = FlowLogToFile.getInstance().createSplitBgPath();
        MediaBean bean = new MediaBean();
        bean.type = MediaBean.TYPE_IMAGE;
        bean.videoPath = bgPath;
        bean.path = bgPath;
        bean.duration = 10000L;
        bean.width = 2;
        bean.height = 2;
        bean.split_bg = true;
        MaterialItem.SelectedItem clipItem = new MaterialItem.SelectedItem();
        clipItem.mediaBean = bean;
        List<MediaBean> beans = new ArrayList<>();
        ArrayList<MaterialItem.SelectedItem> clipItems = new ArrayList<>();
        beans.clear();
        clipItems.clear();
        beans.add(bean);
        clipItems.add(clipItem);
        addMediaHelper.loadMedia(beans, clipItems, false, false);
        setResolution(SplitConfig.aspectRatio, SplitConfig.width, SplitConfig.height, "addBgMedia");
        touchLayoutParams.dimensionRatio = SplitConfig.aspectRatio;
        touchConstraint.requestLayout();
        try {
            List clipList = EditorController.getSimpleInstance().getClipList();
            mediaData = (MediaData) clipList.get(0);
            CourseLogger.d("split02", "Fragment_SplitScreen-onViewCreated-mediaDataList.size()->" + clipList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the timeline and, when it changed, crops the background and resizes the music. It
     * then stamps the new total on every visible sticker but sends only the given sticker to the
     * engine.
     */
    public void updateSticker(PIPVideoSticker sticker) {
        sticker.setLoopRemain(sticker.getLoopRemain());
        long duration = getMaxVideoDuration();
        if (duration != totalLength) {
            totalLength = duration;
            cropBgClip(totalLength);
            updateMusicDuration(totalLength, true);
        }
        for (SplitSingleData data : visibleItems) {
            if (data.sticker != null) {
                data.sticker.total_time = totalLength;
            }
        }
        editor_context.getInstance().updateStickersAndAudio(java.util.Arrays.asList(new PIPVideoSticker[]{sticker}), null);
    }

    // 视频素材中最长的时长；全为图片时取默认时长
    private long getMaxVideoDuration() {
        long longest = 0L;
        boolean hasVideo = false;
        for (int i = 0; i < visibleItems.size(); i++) {
            if (visibleItems.get(i).media != null && visibleItems.get(i).media.type != MediaBean.TYPE_IMAGE) {
                long duration = visibleItems.get(i).sticker.getDuration();
                if (longest < duration) {
                    longest = duration;
                }
                hasVideo = true;
            }
        }
        return hasVideo ? longest : defaultDuration;
    }

    /**
     * Starts from the given length and raises it to the longest video among the unselected slots.
     * The default is returned only when the selected slot is not a video and no other slot holds
     * one.
     */
    private long getMaxDurationExceptCurrent(long current) {
        boolean hasVideo = false;
        for (int i = 0; i < visibleItems.size(); i++) {
            if (visibleItems.get(i).media != null && visibleItems.get(i).media.type != MediaBean.TYPE_IMAGE
                    && visibleItems.get(i) != selectedItem) {
                long duration = visibleItems.get(i).sticker.getDuration();
                if (current < duration) {
                    current = duration;
                }
                hasVideo = true;
            }
        }
        return (selectedItem.media != null && selectedItem.media.type != MediaBean.TYPE_IMAGE) || hasVideo ? current : defaultDuration;
    }

    /**
     * Like updateSticker, but sends every visible sticker to the engine, one call each.
     */
    private void refreshAllStickers() {
        long duration = getMaxVideoDuration();
        if (duration != totalLength) {
            totalLength = duration;
            cropBgClip(totalLength);
            updateMusicDuration(totalLength, true);
        }
        for (SplitSingleData data : visibleItems) {
            if (data.sticker != null) {
                data.sticker.total_time = totalLength;
                editor_context.getInstance().updateStickersAndAudio(java.util.Arrays.asList(new PIPVideoSticker[]{data.sticker}), null);
            }
        }
    }

    /**
     * With update set, the music length is also written into currentPosition and shown as the
     * total time.
     */
    public void updateMusicDuration(long duration, boolean update) {
        musicPanel.setDuration(duration, update);
        if (update) {
            this.currentPosition = duration;
            updateTotalTime(duration);
        }
    }

    public void updateTotalTime(long duration) {
        CourseLogger.d("split02", "Fragment_SplitScreen-updateTotalTime-duration->" + duration);
        totalTime = duration;
        totalTimeText.setText(TimeUtil.formatTime(Long.valueOf(duration)));
    }

    /**
     * Shows the longest length among the selected clip and the other videos. Loop is disabled when
     * the selected clip is already that long. For example, 12000 ms against others of 8000 ms
     * gives 12000 with loop disabled, while 5000 ms against 8000 ms gives 8000 with loop enabled.
     */
    public void updateTotalTimeForCurrent(long duration) {
        long maxDuration = getMaxDurationExceptCurrent(duration);
        updateTotalTime(maxDuration);
        if (duration >= maxDuration) {
            setLoopEnabled(false);
        } else {
            setLoopEnabled(true);
        }
    }

    /**
     * Crops clip 0, the background, to start at zero and last the given length. This happens even
     * when mediaData is null; only the duration copy is skipped.
     */
    private void cropBgClip(long duratioin) {
        MediaData data = mediaData;
        if (data != null) {
            data.duratioin = duratioin;
        }
        EditorController.getInstance().cropClip(0, 0L, duratioin);
    }

    /**
     * Loads the items in the two parallel lists into the editor through the sort helper, in list
     * order.
     */
    private void addPendingMedia() {
        if (addMediaHelper == null) {
            return;
        }
        List beans = new ArrayList<>();
        ArrayList clipItems = new ArrayList<>();
        beans.clear();
        clipItems.clear();
        for (int i = 0; i < mediaItemList.size(); i++) {
            beans.add(mediaBeanList.get(i));
            clipItems.add(mediaItemList.get(i));
        }
        addMediaHelper.loadMedia(beans, clipItems, false, false);
    }

    // ═══════════════════════════════════════════════════════
    //  播放控制
    // ═══════════════════════════════════════════════════════

    final void dealPlayClick() {
        dealPlayPause();
    }

    /**
     * Pausing also runs resetCurSplitData, so the selected slot goes back to trim mode. Playing
     * first refreshes all stickers, leaves edit mode and rewinds, then posts PlayDelayRunnable
     * after playDelay and shows the delayed loading indicator.
     */
    private void dealPlayPause() {
        playSyncCount = 0;
        if (playState) {
            pausePlay();
            resetCurSplitData();
        } else {
            refreshAllStickers();
            setVideoEditMode(false);
            playFromStart();
            mainHandler.postDelayed(new PlayDelayRunnable(this), playDelay);
            showLoadingDelayed();
        }
    }

    /**
     * Updates the fragment state, the player, the play icon and the bottom menu together;
     * startPlay mirrors it.
     */
    final void pausePlay() {
        playState = false;
        PlayerLayoutControler.getInstance().dealStartPause();
        updatePlayIcon(false);
        SplitFrameFragment menu = bottomMenu;
        if (menu != null) {
            menu.setPlaying(false);
        }
    }

    final void startPlay() {
        playState = true;
        PlayerLayoutControler.getInstance().dealStartPlay();
        updatePlayIcon(true);
        SplitFrameFragment menu = bottomMenu;
        if (menu != null) {
            menu.setPlaying(true);
        }
    }

    /**
     * Applies playState to the player again without touching the bottom menu.
     */
    private void syncPlayState() {
        if (playState) {
            PlayerLayoutControler.getInstance().dealStartPlay();
        } else {
            PlayerLayoutControler.getInstance().dealStartPause();
        }
        updatePlayIcon(playState);
    }

    public void pauseIfPlaying() {
        if (playState) {
            dealPlayPause();
        }
    }

    /**
     * Shows the loading indicator now and posts LoadingRunnable after 2600 ms. The prepare or
     * start preview callbacks cancel it through cancelLoading before then.
     */
    private void showLoadingDelayed() {
        LoadingHelper.getInstance().showLoading((Activity) context);
        loadingRunnable = new LoadingRunnable(this);
        mainHandler.postDelayed(loadingRunnable, playDelay + 2100);
    }

    /**
     * Marks the runnable canceled as well as removing it from the queue, and hides the loading
     * indicator. It does nothing when no loading is pending.
     */
    final void cancelLoading() {
        CancelableRunnable runnable = loadingRunnable;
        if (runnable != null) {
            runnable.canceled = true;
            mainHandler.removeCallbacks(runnable);
            loadingRunnable = null;
            LoadingHelper.getInstance().hideLoading();
        }
    }

    /**
     * Swaps two cells in place: their indexes are exchanged and their region objects swap
     * contents, so each frame keeps its own view but takes the other's position. The engine is
     * flushed and masked around the change, and whichever slot was selected is selected again to
     * refresh it.
     */
    private void dealExchange(SplitSingleData first, SplitSingleData second) {
        CourseLogger.d("split02", "Fragment_SplitScreen-dealExchange-01->");
        beforeEngineEdit();
        int index = first.getIndex();
        first.setIndex(second.getIndex());
        second.setIndex(index);
        SplitCellLayout firstRegion = (SplitCellLayout) first.getItemFrame().getTag();
        SplitCellLayout secondRegion = (SplitCellLayout) second.getItemFrame().getTag();
        // A copy is needed because copyFrom overwrites firstRegion before secondRegion can take
        // its old values.
        SplitCellLayout copy = new SplitCellLayout(firstRegion);
        firstRegion.copyFrom(secondRegion);
        secondRegion.copyFrom(copy);
        splitRootLayout.refreshChildLayout();
        first.refreshLayout();
        second.refreshLayout();
        PlayerLayoutControler.getInstance().refresh();
        second.setFrontEditPicFrom(false, "dealExchange_new");
        first.setFrontEditPicFrom(false, "dealExchange_new");
        if (first.selected) {
            first.setSelectState(true);
        } else if (second.selected) {
            second.setSelectState(true);
        }
        afterEngineEdit();
    }

    private void hasVideoMaterial(boolean hasVideo) {
        CourseLogger.d("split02", "SimpleEditActivity--hasVideoMaterial--hasVideoMaterial-->" + hasVideo);
        SurfaceOutRelative container = previewContainer;
        if (container == null) {
            return;
        }
        if (hasVideo) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the shared simple player view, sizes its surface to the current resolution, rewinds
     * it and prepares it. Preparation runs on the engine task schedule and then continues on the
     * UI schedule. beforeEngineEdit shows a mask here that resetPreviewView hides.
     */
    private void initPreviewView() {
        CourseLogger.d("split02", "Fragment_SplitScreen-d-initPreviewView-01-rlPrePlay->" + previewContainer
                + "-VideoSettingController.getInstance().getResolutionWidth()->"
                + VideoSettingController.getInstance().getResolutionWidth()
                + "-VideoSettingController.getInstance().getResolutionHeight()->"
                + VideoSettingController.getInstance().getResolutionHeight());
        if (previewContainer == null) {
            return;
        }
        playerController = PlayerLayoutControler.getInstanceSimple();
        View playerView = playerController.getView();
        previewContainer.addView(playerView);
        playerView.requestLayout();
        playerController.manualCountSize();
        playerController.setSurfaceView(VideoSettingController.getInstance().getResolutionWidth(),
                VideoSettingController.getInstance().getResolutionHeight());
        PlayerLayoutControler controller = playerController;
        controller.setRightTime_temp((int) controller.getDuration());
        playerController.setSeekBarProgress(0);
        playerController.setCurrentPlayIndex(-1);
        beforeEngineEdit();
        playerController.previewPrepare(-1);
        ((Promise) Deferred.run(Schedule.QME_TASK, new PreviewPrepareTask(this))
                .then(Schedule.UI, new PreviewUiTask(this))).resolve((Object) null);
        playerController.setOnPreviewListener(this);
        playerController.setSubtitleViewEditable(true);
        playerController.setPlayerBgColor(-15987699);
        EditorManager.getInstance().setScene(Scene.SKETCH);
        CourseLogger.d("split02", "Fragment_SplitScreen-d-initPreviewView-99-rlPrePlay->" + previewContainer);
    }

    /**
     * Rebuilds the player view and then hides the mask that initPreviewView showed.
     */
    private void resetPreviewView() {
        CourseLogger.d("split02", "Fragment_SplitScreen-d-resetPreviewView-01-rlPrePlay->" + previewContainer);
        initPreviewView();
        hideMask();
    }

    /**
     * Releases the player and empties the container. onResume and onHiddenChanged rebuild it
     * through resetPreviewView.
     */
    private void removePreviewView() {
        CourseLogger.d("split02", "Fragment_SplitScreen-d-removePreviewView-01-rlPrePlay->" + previewContainer);
        PlayerLayoutControler controller = playerController;
        if (controller != null) {
            controller.showForeground();
            playerController.resetPlayer();
            playerController = null;
        }
        SurfaceOutRelative container = previewContainer;
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * In edit mode the seek bar is disabled. In both modes it is reset to zero.
     */
    public void setVideoEditMode(boolean mark) {
        CourseLogger.d("split02", "Fragment_SplitScreen-setVideoEditMode-mark->" + mark);
        videoEditMode = mark;
        if (mark) {
            bottomSeekBar.setEnabled(false);
        } else {
            bottomSeekBar.setEnabled(true);
        }
        bottomSeekBar.setProgress(0);
    }

    public boolean isVideoEditMode() {
        return videoEditMode;
    }

    public void seekToCurrent() {
        PlayerLayoutControler.getInstance().seekTo(currentTimestamp);
    }

    @Override
    public void onPreviewUpdateProgress(int progress, long timestamp) {
        mainHandler.post(new PreviewProgressRunnable(this, progress, timestamp));
    }

    /**
     * Maps the timestamp onto the seek bar. For example, with totalLength 10100 and timestamp
     * 5000, 2000 * 5000 / 10000 gives 1000. At 1999 or more, playback is treated as finished: it
     * pauses and the selected slot is reset.
     */
    public void onPreviewUpdateProgressMain(int progress, long timestamp) {
        CourseLogger.d("split02", "Fragment_SplitScreen-onPreviewUpdateProgress_main-progress->" + progress
                + "-timestamp->" + timestamp + "-total_during->" + totalLength);
        currentTimestamp = timestamp;
        if (!seeking) {
            long total = totalLength;
            if (total == 0L) {
                bottomSeekBar.setProgress(0);
            } else {
                int seekProgress = (int) (seekBarMax * ((float) timestamp / (total - 100L)));
                if (videoEditMode) {
                    bottomSeekBar.setProgress(0);
                } else {
                    bottomSeekBar.setProgress(seekProgress);
                }
                CourseLogger.d("split02",
                        "Fragment_SplitScreen-onPreviewUpdateProgress_main-play_pause_control_set_self->true-hProgress"
                        + seekProgress + "-SeekBarMax->" + seekBarMax);
                if (seekProgress >= seekBarMax - 1.0F) {
                    playSyncCount = 0;
                    pausePlay();
                    resetCurSplitData();
                }
            }
        }
        if (videoEditMode) {
            currentTimeText.setText(TimeUtil.formatTime(Long.valueOf(0L)));
        } else {
            currentTimeText.setText(TimeUtil.formatTime(Long.valueOf(timestamp)));
        }
        // Within 48 ms of the end the sync counter is zeroed, so the following callbacks re-apply
        // the play state.
        if (timestamp >= totalLength - 48L) {
            playSyncCount = 0;
        }
        // 播放器状态可能滞后，前几次进度回调时同步播放状态
        if (playSyncCount < 6) {
            syncPlayState();
            playSyncCount++;
        }
        SplitFrameHost panel = musicPanel;
        if (panel != null) {
            panel.setSeekPosition(timestamp);
        }
    }

    /**
     * Takes the real timeline length from the player, re-applies the wanted play state and
     * dismisses any pending loading indicator.
     */
    @Override
    public void onPreviewPrepared() {
        CourseLogger.d("split02", "Fragment_SplitScreen-onPreviewPrepared-Thread.getName->"
                + Thread.currentThread().getName() + "-playState->" + playState);
        try {
            totalLength = playerController.getDuration();
            playerController.setRightTime_temp((int) totalLength);
            playSyncCount = 0;
            syncPlayState();
            cancelLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewStarted() {
        CourseLogger.d("split02", "Fragment_SplitScreen-onPreviewStarted-playState->" + playState);
        cancelLoading();
    }

    @Override
    public void onPreviewStoped() {
        CourseLogger.d("split02", "Fragment_SplitScreen-onPreviewStoped-playState->" + playState);
        playSyncCount = 0;
    }

    /**
     * Hides the background edit view when the player pauses.
     */
    @Override
    public void onPreviewPaused() {
        CourseLogger.d("split02", "Fragment_SplitScreen-onPreviewPaused-playState->" + playState);
        try {
            playSyncCount = 0;
            bgEditView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CourseLogger.d("split02", "Fragment_SplitScreen-onResume-01->");
        pausedByLeave = false;
        hasVideoMaterial(true);
        PlayerLayoutControler.getInstanceSimple().needSeek(savedSeekPosition);
        resetPreviewView();
    }

    @Override
    public void onPause() {
        CourseLogger.d("split02", "Fragment_SplitScreen-onPause->");
        super.onPause();
        try {
            PlayerLayoutControler.getInstance().seekTo(0L);
            pausePlay();
            resetCurSplitData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        removePreviewView();
        pausedByLeave = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CourseLogger.d("split02", "Fragment_SplitScreen-onHiddenChanged-hidden->" + hidden);
        if (!hidden) {
            pausedByLeave = false;
            hasVideoMaterial(true);
            PlayerLayoutControler.getInstanceSimple().needSeek(savedSeekPosition);
            resetPreviewView();
            SplitFrameHost panel = musicPanel;
            if (panel != null) {
                panel.onHiddenChanged(hidden);
            }
            for (int i = 0; i < visibleItems.size(); i++) {
                visibleItems.get(i).refreshLayout();
            }
            if (!watermarkPending && useWatermarkHelper && CloudConfig.isWatermarkEnabled(getContext())) {
                View view = watermarkView;
                if (view == null) {
                    return;
                }
                if (watermarkHelper == null) {
                    return;
                }
                watermarkRequested = false;
                view.setVisibility(View.VISIBLE);
                watermarkHelper.show();
            }
        } else {
            removePreviewView();
            pausedByLeave = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        PlayerLayoutControler.isSimpleEditMark = false;
        Handler handler = mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        FragmentNavigator2.remove(this);
        EditorController.getInstance().clearAll();
        FlowLogToFile.getInstance().releaseFile(true);
        EventBusUtil.unregister(this);
        editor_context.getInstance().setSimpleEditMode(false);
        editor_context.getInstance().setSplitMode(false);
        editor_context.getInstance().setSplitBgPath("");
        editor_context.getInstance().setMusicPath("");
        editor_context.getInstance().resetEngine(false, null, false);
        super.onDestroy();
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        CourseLogger.d("split02", "Fragment_SplitScreen--OnKeyDown--01->");
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        CourseLogger.d("split02", "Fragment_SplitScreen-OnKeyUp--01->");
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dealKeyBack();
            return false;
        }
        return true;
    }

    /**
     * A pending watermark step gets the back press first. Otherwise an exit dialog is built on
     * first use and reused after that.
     */
    final void dealKeyBack() {
        if (watermarkPending) {
            CreditManager helper = watermarkHelper;
            if (helper != null) {
                helper.checkOnBack(this, new WatermarkBackRunnable(this));
            }
        } else {
            if (exitDialog == null) {
                exitDialog = new CommonDialog(getContext())
                        .setMessage(ResourceUtil.getString(R.string.makesure_exit_editor))
                        .setPositiveButton(new ExitConfirmListener(this), ResourceUtil.getString(R.string.exist),
                                "#ff3B89DB")
                        .setNegativeButton(new ExitCancelListener(this), ResourceUtil.getString(R.string.cancel), "");
            }
            exitDialog.show();
        }
    }

    /**
     * Leaves the screen: the player view is detached, the editor and the log file are released,
     * the fragment is removed, the template play hook is cleared and every pending callback is
     * dropped.
     */
    final void dealBack() {
        CourseLogger.d("split02", "Fragment_SplitScreen-dealBack--01->");
        PlayerLayoutControler.getInstance().setJionSimple(false);
        SurfaceOutRelative container = previewContainer;
        if (container != null) {
            container.removeAllViews();
            previewContainer.setVisibility(View.GONE);
        }
        editor_context.getInstance().clearAll();
        FlowLogToFile.getInstance().releaseFile(true);
        FragmentNavigator2.remove(this);
        TemplatePlayControl.setITemplatePlayControl(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void setNextType(NextType type) {
        nextType = type;
        if (type == NextType.add) {
            nextButton.setText(ResourceUtil.getString(R.string.add));
        } else if (type == NextType.next) {
            nextButton.setText(ResourceUtil.getString(R.string.next_step));
        } else if (type == NextType.generate) {
            nextButton.setText(ResourceUtil.getString(R.string.export));
        }
    }

    /**
     * Add opens the picker from slot 0. Export pauses, rewinds and opens the quality selector,
     * which was given this fragment as its callback in onViewCreated. The next state does nothing
     * here.
     */
    final void dealNext() {
        CourseLogger.d("split02", "Fragment_SplitScreen-dealNext-curNextType->" + nextType);
        if (nextType == NextType.add) {
            try {
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "right_top");
                    StatisticsHelper.onEvent(context, "qhme_splitscreen_add_type", map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dealAddAllRes(nextButton, 0, null, null);
        } else if (nextType != NextType.next && nextType == NextType.generate) {
            pausePlay();
            playFromStart();
            ExportQualitySelector.getInstance().show(getActivity(), new boolean[0]);
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(context, "qhme_splitscreen_output_click");
            }
        }
    }

    public void clearSelected() {
        for (int i = 0; i < visibleItems.size(); i++) {
            visibleItems.get(i).setSelectState(false);
        }
    }

    // ═══════════════════════════════════════════════════════
    //  导出
    // ═══════════════════════════════════════════════════════

    @Override
    public void doNext(boolean flag) {
        CourseLogger.d("split02", "Fragment_SplitScreen-doNext-01->");
        doNextFinalDone = false;
        captureBitmap = null;
        beforeEngineEdit();
        setMenuPlaying(true);
        applyTrim(selectedItem);
        try {
            CourseLogger.d("split02", "190531spp-Fragment_SplitScreen-doNext-done->");
            CourseLogger.d("split02", "190531spp-Fragment_SplitScreen-capture_callback-done-start-00-time-"
                    + System.currentTimeMillis());
            CourseLogger.d("split02", "190531spp-Fragment_SplitScreen-doNext-done-2->");
        } catch (Exception e) {
            e.printStackTrace();
            mainHandler.removeCallbacks(captureTimeoutRunnable);
            doNextFinal("Exception");
            CourseLogger.d("split02", "190531spp-Fragment_SplitScreen-doNext-done-3->");
            return;
        }
        mainHandler.postDelayed(captureTimeoutRunnable, 3500L);
        CourseLogger.d("split02", "190531spp-Fragment_SplitScreen-doNext-done-99->");
    }

    /**
     * Finishes the export once. With no cover yet, frames are taken from the media files, then the
     * publish screen opens with the cover, the selector callback is cleared, the engine is
     * unmasked and usage counts are reported.
     */
    void doNextFinal(String from) {
        CourseLogger.d("split02", "190531sppFragment_SplitScreen-doNextFinal-01-doNextFinal_mark->" + doNextFinalDone
                + "-mark->" + from);
        if (doNextFinalDone) {
            return;
        }
        // Set before the fallback runs, because getCoverBmpWithAndroid leads back into this method
        // through composeCaptureBitmap, and the guard makes that second call return at once.
        doNextFinalDone = true;
        VideoSettingController.getInstance().setOutputFilePath("");
        ComposeFragment publishFragment = ComposeFragment.newInstance(ComposeFragment.FROM_SINGLE_FUNCTION,
                ComposeFragment.MODE_ONE, "");
        if (captureBitmap == null) {
            getCoverBmpWithAndroid();
        }
        publishFragment.setFromTypeAndCover(FragmentVideoBeautify.FromTypeEnum.VIDEO_SPLIT, captureBitmap);
        FragmentNavigator2.showFragment(publishFragment);
        ExportQualitySelector.getInstance().clearCallback();
        afterEngineEdit();
        try {
            if (musicPanel.getAudio() != null && !MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(getContext(), "qhme_split_screen_compose_exist_music");
            }
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", touchLayoutParams.dimensionRatio);
                StatisticsHelper.onEvent(context, "qhme_splitscreen_scaleframe_apply", map);
            }
            int muteCount = 0;
            int videoCount = 0;
            int imageCount = 0;
            int loopCount = 0;
            int adjustCount = 0;
            // Images are counted and skipped. Each video counts once, plus once each for looping,
            // for zero volume and for an edited picture.
            for (SplitSingleData data : visibleItems) {
                if (data.media != null) {
                    if (data.media.type == MediaBean.TYPE_IMAGE) {
                        imageCount++;
                        continue;
                    }
                    videoCount++;
                    if (data.sticker != null) {
                        if (!data.sticker.getLoopRemain()) {
                            loopCount++;
                        }
                        if (data.sticker.getVolume() == 0) {
                            muteCount++;
                        }
                        if (data.hasEditedPic) {
                            adjustCount++;
                        }
                    }
                }
            }
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> muteMap = new HashMap<>();
                muteMap.put("type", "" + muteCount);
                StatisticsHelper.onEvent(context, "qhme_splitscreen_mute", muteMap);
                HashMap<String, String> imageMap = new HashMap<>();
                imageMap.put("type", "" + imageCount);
                StatisticsHelper.onEvent(context, "qhme_splitscreen_output_image_num", imageMap);
                HashMap<String, String> videoMap = new HashMap<>();
                videoMap.put("type", "" + videoCount);
                StatisticsHelper.onEvent(context, "qhme_splitscreen_output_video_num", videoMap);
                HashMap<String, String> loopMap = new HashMap<>();
                loopMap.put("type", "" + loopCount);
                StatisticsHelper.onEvent(context, "qhme_splitscreen_output_loop_num", loopMap);
                HashMap<String, String> adjustMap = new HashMap<>();
                adjustMap.put("type", "" + adjustCount);
                StatisticsHelper.onEvent(context, "qhme_splitscreen_output_adjust_num", adjustMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * beforeEngineEdit and afterEngineEdit are used as a pair around engine changes: each flushes
     * the engine, the first shows the mask and the second hides it.
     */
    private void beforeEngineEdit() {
        QmeEngine.flush();
        LoadingHelper.getInstance().showMask(getActivity());
    }

    final void afterEngineEdit() {
        QmeEngine.flush();
        LoadingHelper.getInstance().hideMask();
    }

    private void hideMask() {
        LoadingHelper.getInstance().hideMask();
    }

    /**
     * Each cell's ratio is its region's width over height times the output ratio. For example, the
     * full-width half-height cell of a two-cell template gives 1.0 / 0.5 = 2 times the output
     * ratio. The template must have at least as many regions as there are visible slots.
     */
    public void updateItemRatios() {
        for (int i = 0; i < visibleItems.size(); i++) {
            SplitSingleData data = visibleItems.get(i);
            data.setLandscape(currentOutline.landscape);
            data.setRatio(currentOutline.regions[i].width / currentOutline.regions[i].height * SplitResolution.ratio);
        }
    }

    // 截图失败时用 MediaMetadataRetriever 取各分屏封面
    private void getCoverBmpWithAndroid() {
        try {
            CourseLogger.d("split02", "190531spp-Fragment_SplitScreen-getCoverBmpWithAndroid-01->");
            for (SplitSingleData data : visibleItems) {
                if (data.sticker != null) {
                    if (data.media.type == MediaBean.TYPE_IMAGE) {
                        data.frontBitmap = Tools.decodeBitmap(data.media.path);
                        CourseLogger.d("split02", "190531spp-Fragment_SplitScreen-getCoverBmpWithAndroid-pic-each->");
                    } else {
                        long time = data.sticker.getPlayOffsetTime() + currentTimestamp;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(data.media.path);
                            long duration = Long.parseLong(
                                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            if (time > duration) {
                                time = duration - 1L;
                            }
                            data.frontBitmap = retriever.getFrameAtTime(time * 1000L);
                            CourseLogger.d("split02",
                                    "190531spp-Fragment_SplitScreen-getCoverBmpWithAndroid-video-each->");
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } finally {
                            retriever.release();
                        }
                    }
                }
            }
            // The cover needs every cell's frame: it is composed once they are all taken.
            try {
                composeCaptureBitmap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            // Rethrows the original throwable unchanged, including checked ones, without wrapping
            // it.
            throw rethrow(throwable);
        }
    }

    // ═══════════════════════════════════════════════════════
    //  模版轮廓
    // ═══════════════════════════════════════════════════════

    public void setOutLine(SplitStyleItem outline) {
        this.currentOutline = outline;
        setOutLineFrameLayout(outline);
    }

    /**
     * Shows the first outline.count slots and hides the rest. Each frame's tag is the template's
     * own region object, not a copy, so the copyFrom calls in dealExchange also change that
     * template's entries.
     */
    protected void setOutLineFrameLayout(SplitStyleItem outline) {
        visibleItems.clear();
        for (int i = 0; i < allItems.size(); i++) {
            SplitSingleData data = allItems.get(i);
            if (i < outline.count) {
                data.getItemFrame().setTag(outline.regions[i]);
                data.getItemFrame().setVisibility(View.VISIBLE);
                visibleItems.add(data);
            } else {
                data.getItemFrame().setVisibility(View.GONE);
            }
        }
        splitLine.setLineType(outline.lines);
        updateItemRatios();
        CourseLogger.d("split02", "Fragment_SplitScreen-setOutLine_frameLayout-mOutLineData.landscape->" + outline.landscape);
        splitRootLayout.refreshChildLayout();
        splitRootLayout.requestLayout();
        splitRootLayout.invalidate();
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "" + outline.type);
            StatisticsHelper.onEvent(context, "qhme_splitscreen_outline_click", map);
        }
    }

    /**
     * Sets the music to start at seekPosition and last the timeline length, then tells the editor
     * about the change; with no music nothing happens.
     */
    public void updateMusicRange() {
        BaseAudioBean bean = musicPanel.getAudio();
        if (bean != null) {
            bean.setStartTime(seekPosition);
            bean.setEndTime(seekPosition + currentPosition);
            editor_context.getInstance().notifyAudioBean(bean, true);
        }
    }

    // ═══════════════════════════════════════════════════════
    //  单屏裁剪
    // ═══════════════════════════════════════════════════════

    public void enterTrimMode() {
        if (selectedItem.media != null && selectedItem.media.type != MediaBean.TYPE_IMAGE) {
            setVideoEditMode(true);
        }
        setCoverBmpToOtherScreen(true);
        long duration = selectedItem.sticker.getDuration();
        long playOffsetTime = selectedItem.sticker.getPlayOffsetTime();
        selectedItem.sticker.setStartTime(0L);
        selectedItem.sticker.setPlayOffsetTime(0L);
        selectedItem.sticker.setRange(0L, selectedItem.sticker.getOrgDuration());
        updateSticker(selectedItem.sticker);
        bottomMenu.setCurrentData(selectedItem, duration, playOffsetTime);
        PlayerLayoutControler.getInstance().seekTo(playOffsetTime);
        mainHandler.postDelayed(new TrimSeekRunnable(this, playOffsetTime), 20L);
    }

    /**
     * Any open trim is closed, the selected slot's trim is applied, the player rewinds, and the
     * frozen covers are hidden so live video shows.
     */
    public void playFromStart() {
        if (bottomMenu.isTrimming()) {
            bottomMenu.setTrimming(false, "play");
        }
        applyTrim(selectedItem);
        PlayerLayoutControler.getInstance().seekTo(0L);
        hideCoverBmp();
    }

    /**
     * NO_TRIM means no trim was chosen, so nothing changes. Otherwise the sticker plays the chosen
     * length from zero, starting at the chosen offset in its source.
     */
    public void applyTrim(SplitSingleData data) {
        long trimDuration = bottomMenu.getTrimDuration();
        if (trimDuration == SplitFrameFragment.NO_TRIM) {
            return;
        }
        if (data.sticker != null) {
            data.sticker.setStartTime(0L);
            data.sticker.setRange(0L, bottomMenu.getTrimDuration());
            data.sticker.setPlayOffsetTime(bottomMenu.getTrimOffset());
            updateSticker(selectedItem.sticker);
        }
    }

    /**
     * The selected slot hides its frozen frame while every other slot with a sticker shows the
     * frame at its own play offset.
     */
    private void setCoverBmpToOtherScreen(boolean skip) {
        CourseLogger.d("split02", "Fragment_SplitScreen-setCoverBmpToOtherScreen-skip->" + skip);
        for (SplitSingleData data : visibleItems) {
            if (selectedItem == data) {
                data.setFrontEditPic(false, 0L, "setCoverBmpToOtherScreen");
                continue;
            }
            if (data.sticker != null) {
                CourseLogger.d("split02",
                        "Fragment_SplitScreen-setCoverBmpToOtherScreen-hSplitSingleData.sticker.getPlayOffsetTime()->"
                        + data.sticker.getPlayOffsetTime());
                data.setFrontEditPic(true, data.sticker.getPlayOffsetTime(), "setCoverBmpToOtherScreen");
            }
        }
    }

    private void hideCoverBmp() {
        for (SplitSingleData data : visibleItems) {
            data.setFrontEditPic(false, 0L, "hideCoverBmp");
        }
    }

    public void hideCurCoverBmp() {
        CourseLogger.d("split02", "Fragment_SplitScreen-onPreviewUpdateProgress_main-hideCurCoverBmp");
        selectedItem.setFrontEditPic(false, 0L, "hideCurCoverBmp");
    }

    /**
     * needNotice is false only when the user is fully eligible and the watermark view is already
     * hidden. The watermark page opens when a notice is needed, or whenever the incentive unlock
     * is active. WatermarkCheckRunnable then runs with the final value.
     */
    private void checkWatermark() {
        boolean needNotice;
        if (CloudConfig.isWatermarkEnabled(getContext()) && AccountManager.getInstance(getContext()).isLoggedIn()
                && !LoginManager2.getInstance().needsProfileSetup(getActivity())
                && !CloudConfig.needBindPhone(getActivity())
                && watermarkView.getVisibility() == View.GONE) {
            needNotice = false;
        } else {
            needNotice = true;
        }
        if (needNotice) {
            WatermarkFragment.start(getActivity(), new String[0]);
        }
        if (incentiveWatermark && !needNotice) {
            WatermarkFragment.start(getActivity(), new String[0]);
            needNotice = false;
        }
        mainHandler.post(new WatermarkCheckRunnable(this, needNotice));
    }

    // ═══════════════════════════════════════════════════════
    //  EventBus 接收
    // ═══════════════════════════════════════════════════════

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        if (event != null && !incentiveWatermark && CloudConfig.isWatermarkEnabled(getContext())
                && AccountManager.getInstance(getContext()).isLoggedIn()
                && !CloudConfig.needBindPhone(getActivity())
                && !LoginManager2.getInstance().needsProfileSetup(getActivity())) {
            if (loginForWatermark && useWatermarkHelper) {
                loginForWatermark = false;
                View view = watermarkView;
                if (view != null) {
                    view.performClick();
                }
            } else {
                watermarkView.setVisibility(View.GONE);
                updateWatermarkView(watermarkView, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.AccountStateEvent event) {
        if (event != null && !incentiveWatermark && CloudConfig.isWatermarkEnabled(getContext())
                && AccountManager.getInstance(getContext()).isLoggedIn()
                && !CloudConfig.needBindPhone(getActivity())
                && !LoginManager2.getInstance().needsProfileSetup(getActivity())) {
            if (loginForWatermark && useWatermarkHelper) {
                loginForWatermark = false;
                View view = watermarkView;
                if (view != null) {
                    view.performClick();
                }
            } else {
                watermarkView.setVisibility(View.GONE);
                updateWatermarkView(watermarkView, true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.WatermarkDoneEvent event) {
        if (event != null) {
            watermarkPending = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.PauseVideoEvent event) {
        if (event != null) {
            PlayerLayoutControler controller = playerController;
            if (controller != null && controller.isPlaying()) {
                playerController.pause();
                playState = false;
            }
        }
    }

    /**
     * Opens the music picker with every visible sticker and the current music range. The audio
     * bean list is cleared first, and the picker instance is created once and reused. The engine
     * is flushed around the two sayBye calls.
     */
    public void skipToMusicNative() {
        CourseLogger.d("split02", "Fragment_Edit-skipToMusicNative-01->");
        AudioBeanManager.getInstance().clear();
        if (musicFragment == null) {
            musicFragment = new MusicSelectFragment();
        }
        // setSplitScreenFragment below marks the page as opened from the split screen
        List<PIPVideoSticker> stickers = new ArrayList<>();
        for (SplitSingleData data : visibleItems) {
            stickers.add(data.sticker);
        }
        musicFragment.setStickers(stickers, seekPosition, currentPosition);
        musicFragment.setSplitScreenFragment(this);
        musicFragment.setSelectListener(new MusicSelectListener(this));
        editor_context.getInstance().checkPoint(TAG, "music_select next begin...");
        beforeEngineEdit();
        editor_context.getInstance().getEditor().sayBye(true);
        editor_context.getInstance().getEditor().sayBye(false);
        afterEngineEdit();
        FragmentNavigator2.show(musicFragment, 0, 0, 0, 0);
    }

    /**
     * Expanded applies the 173 dp margin, hides the control bar, blocks touches on the preview and
     * on every slot and hides the handle images. Collapsed restores all of these.
     */
    void setPanelExpanded(boolean expanded) {
        if (expanded) {
            controlJointParams.bottomMargin = expandedMarginPx;
            playerControlJoint.setAlpha(0.0F);
            playerControlJoint.requestLayout();
            touchConstraint.setTouchAnble(false);
            for (SplitSingleData data : visibleItems) {
                data.setTouchEnabled(false);
            }
            for (SplitDragView view : dragViews) {
                view.setImageAlpha(0);
            }
        } else {
            controlJointParams.bottomMargin = collapsedMarginPx;
            playerControlJoint.setAlpha(1.0F);
            playerControlJoint.requestLayout();
            touchConstraint.setTouchAnble(true);
            for (SplitSingleData data : visibleItems) {
                data.setTouchEnabled(true);
            }
            for (SplitDragView view : dragViews) {
                view.setImageAlpha(255);
            }
        }
    }

    /**
     * Plays the matching animation only when the state changes, so repeated calls with the same
     * state leave the icon alone.
     */
    private void updatePlayIcon(boolean playing) {
        if (playIconPlaying != playing) {
            String animation;
            if (playing) {
                animation = "lottie_play01.json";
            } else {
                animation = "lottie_play02.json";
            }
            if (TextUtils.isEmpty(animation)) {
                return;
            }
            LottieAnimationView animView = playAnimView;
            if (animView != null) {
                animView.setImageAssetsFolder("images/");
                playAnimView.setAnimation(animation);
                playAnimView.playAnimation();
                playAnimView.addAnimatorListener(new PlayIconAnimListener(this));
            }
            playIconPlaying = playing;
        }
    }

    private void onBottomTabChanged(int index, boolean smooth) {}

    @Override
    public void onMltPrepared() {}

    @Override
    public void onPreviewError(int error) {}

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * all fills every empty slot from one pick; single replaces the media of one slot.
     */
    public enum AddResType {
        all,
        single
    }

    /**
     * The three labels of the top-right action button, set by setNextType.
     */
    private enum NextType {
        add,
        next,
        generate
    }

    public class CaptureResult {
        public Bitmap bitmap;
        public long time;
    }

    // 播放器截帧回调：取各分屏当前帧作为封面
    public class CaptureCallback extends playlist.capture_callback_t {
        private BaseSticker sticker;
        CaptureResult result;
        long time;
        private boolean ignored = false;
        Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void done(playlist capturedList, boolean good) {
            editor_context.getInstance().checkPoint(Fragment_SplitScreen.TAG, "capture done: " + good);
            CourseLogger.d("split02", "Fragment_SplitScreen-capture_callback-done-01-good->" + good);
            CourseLogger.d("split02", "Fragment_SplitScreen-capture_callback-done-01-time->" + System.currentTimeMillis());
            if (good) {
                clip_array clips = new clip_array();
                capturedList.current_clips(clips);
                for (int i = 0; i < clips.size(); i++) {
                    clip current = clips.get(i);
                    BaseSticker target = sticker;
                    if (target != null) {
                        // A target match also needs a result holder; without one the frame is
                        // skipped.
                        if (current.id().equals(sticker.getId()) && result != null) {
                            Bitmap bitmap = ImageUtil.imageToBitmap(capturedList.image(current, false));
                            handler.post(new CaptureBitmapRunnable(this, bitmap));
                        }
                    } else if (current.parent().index() != 0) {
                        for (SplitSingleData data : Fragment_SplitScreen.this.visibleItems) {
                            if (current.id().equals(data.sticker.getId())) {
                                // Image slots use their decoded file rather than the captured
                                // frame.
                                if (data.media.type == MediaBean.TYPE_IMAGE) {
                                    data.frontBitmap = Tools.decodeBitmap(data.media.path);
                                } else {
                                    data.frontBitmap = ImageUtil.imageToBitmap(capturedList.image(current, false));
                                }
                                break;
                            }
                        }
                    }
                    CourseLogger.d("split02", "Fragment_SplitScreen-capture_callback-done-in-" + i + "-time->"
                            + System.currentTimeMillis());
                }
                // Posted after the loop, so every slot's frontBitmap is set before the done
                // runnable runs.
                handler.post(new CaptureDoneRunnable(this));
            } else {
                handler.post(new CaptureFailRunnable(this));
            }
            CourseLogger.d("split02", "Fragment_SplitScreen-capture_callback-done-99->");
        }

        /** The split screen this callback captures for. */
        Fragment_SplitScreen getScreen() {
            return Fragment_SplitScreen.this;
        }

        /**
         * Sets a single sticker as the target together with its result holder and time; with a
         * null sticker, done fills every slot instead.
         */
        public void setTarget(BaseSticker sticker, CaptureResult result, long time) {
            this.sticker = sticker;
            this.result = result;
            this.time = time;
        }

        public void setIgnored(boolean ignored) {
            this.ignored = ignored;
        }
    }
}
