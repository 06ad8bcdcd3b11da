/*
 * MainActivity is the app's single shell: onCreate wires the swipe root layout, the corner
 * "collect" widget, the home page with its bottom bar, permissions, receivers, startup helpers and
 * several delayed runnables. Beside the support FragmentManager it keeps its own ordered list,
 * fragmentStack, whose last element is normally the top page. showFragment adds a page to
 * R.id.fragment_notify or re-shows it, removeFragment pops it and re-shows the new top, and
 * popToFragment unwinds to a class. Back keys pass through onKeyDown and onKeyUp, which ask key
 * listeners, the player tracker and the top page before popping or offering an exit dialog. Share,
 * notification and onNewIntent extras are routed into edit flows that size an ExportConfig from
 * the first media item and open EditFragment through FragmentNavigator2. Static fields (instance,
 * rootView, isAlive, isForeground, tabBarVisible) expose activity state to other classes.
 */
package com.media.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ZackModz.dialog.dlg;
import com.dratalia.videoplayer.tracker.PlayerCallback2;
import com.dratalia.videoplayer.tracker.PlayerManager;
import com.dratalia.videoplayer.tracker.TrackEvent;
import com.dratalia.videoplayer.tracker.TrackerCallback;
import com.dratalia.videoplayer.videomanage.PlayerMessageState;
import com.dratalia.videoplayer.videomanage.controller.FullScreenControllerView;
import com.dratalia.videoplayer.videomanage.controller.PlayerController;
import com.dratalia.videoplayer.videomanage.meta.EnumShareType;
import com.dratalia.videoplayer.videomanage.player.PlayerFlags;
import com.engine.logger.ServiceStarter;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.ad.TorchAdHelper;
import com.media.editor.advotes.AdVoteListener;
import com.media.editor.advotes.AdVoteManager;
import com.media.editor.aialbum.AiAlbumManager;
import com.media.editor.base.AddNewDialog;
import com.media.editor.base.BaseFragment2;
import com.media.editor.bottom.BaseBottomFragment;
import com.media.editor.bottom.BottomBarFragment;
import com.media.editor.bottom.HomePageAdapter;
import com.media.editor.bottom.NewBottomBarFragment;
import com.media.editor.detailpage.DetailFragment;
import com.media.editor.util.LoadingDialog;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.export.ExportConfig;
import com.media.editor.flowWindow.OverlayPermissionHelper;
import com.media.editor.flowWindow.FlowSemicircleView;
import com.media.editor.flowWindow.FlowWindowManager;
import com.media.editor.flowWindow.FreeSwipeLayout;
import com.media.editor.flowWindow.IndependentPlayerFragment;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.CoverEditFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentNavigator;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.fragment.KeyHandlingFragment;
import com.media.editor.fragment.PackagingFragment;
import com.media.editor.fragment.PublishingFragment;
import com.media.editor.fragment.RecordFragment2;
import com.media.editor.fragment.SortFragment;
import com.media.editor.fragment.StickerHost;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.AppHelper;
import com.media.editor.helper.EditEntryHelper;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.OverlayKeyHandler;
import com.media.editor.helper.PlayerConfig;
import com.media.editor.helper.SelectResHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.UrlRouter;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.homepage.BannerResInfo;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.homepage.RecommendFragment;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.homepage.recommend.PlayCourseCategoryFragment;
import com.media.editor.homepage.recommend.VerticalVpCommentFragment;
import com.media.editor.homepage.request.CourseTask;
import com.media.editor.homepage.request.VideoActionHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.login.LoginManager2;
import com.media.editor.luckdraw.LuckDrawManager;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.mainedit.ProjectManager;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.audio.music_new.MusicSelectFragment;
import com.media.editor.material.audio.sound.SoundDialogFragment;
import com.media.editor.material.collect.FavoriteManager;
import com.media.editor.material.fragment.FragmentPIPMaterialList;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.material.fragment.PipMaterialFragment;
import com.media.editor.material.fragment.SubtitleViewEditFragment;
import com.media.editor.material.fragment.VideoCropFragment;
import com.media.editor.material.helper.FragmentBackStack;
import com.media.editor.material.helper.NetworkStateHelper;
import com.media.editor.material.lut.LutDataHelper;
import com.media.editor.mediarecorder.FloatWindowService;
import com.media.editor.mediarecorder.MediaRecordFragment;
import com.media.editor.mediarecorder.MediaRecordFragment2;
import com.media.editor.mediarecorder.MediaRecordScreenActivity;
import com.media.editor.mediarecorder.MediaRecorderConfig;
import com.media.editor.mediarecorder.RecordActivity;
import com.media.editor.mediarecorder.RecorderNotificationManager;
import com.media.editor.publish.ComposeFragment;
import com.media.editor.publish.PublishHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.MediaListHelper;
import com.media.editor.scan.ScanAudioHelper;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.simpleEdit.Fragment_MultiJoint;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.simpleEdit.LightVideoHelper;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.splash.SplashAdHelper;
import com.media.editor.splash.SplashManager;
import com.media.editor.stat.DeviceIdProvider;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.update.UpdateChecker;
import com.media.editor.upload.UploadConfig2;
import com.media.editor.util.AlertHelper;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.CrashLogUtil;
import com.media.editor.util.DeviceUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.LocaleUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.SystemStateUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.prefetch.ResourcePrefetcher;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.TitleMediaController;
import com.media.editor.video.VideoDetailActivity;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.manager.ImageToVideoController;
import com.media.editor.video.template.TemplateChangeFace;
import com.media.editor.video.template.TemplateFileConverter;
import com.media.editor.video.template.TemplateListFragment;
import com.media.editor.video.template.TemplateResShowFragmentRecycler;
import com.media.editor.video.template.TemplateVpFragment;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template_Frame;
import com.media.editor.vip.VipFragment;
import com.media.editor.vip.VipManager;
import com.media.editor.widget.TabTitleView;
import com.media.editor.widget.WebViewFragment;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.vue.QhMediaInfo;
import com.qihoo.vue.QhSDLManager;
import com.solradex.wukongtv.account.AccountManager;
import com.solradex.wukongtv.module.login.WKTVLoginActivity;

import common.ThreadUtils2;
import common.events.record.RecordStopEvent;
import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is also the callback target for the player host, ad votes, the swipe layout, the
 * overlay permission helper, favorites and bottom-bar tabs, and it is the FragmentNavigator that
 * pages call to push and pop each other; every interface method is implemented in this class.
 */
public class MainActivity extends AppCompatActivity implements TrackerCallback, PlayerCallback2, AdVoteListener, FreeSwipeLayout.SwipeListener, FreeSwipeLayout.OnExtraMotionEventListener, OverlayPermissionHelper.FlowWindowListener, FragmentNavigator, FavoriteManager.FavoriteListener, TabTitleView.OnTabClickListener {

    private static final String TAG = "MainActivity";

    /**
     * Set to R.id.rootView in onCreate and cleared to null in onDestroy, so getRootView returns
     * null before the first onCreate and after the activity is destroyed.
     */
    static ViewGroup rootView;

    /**
     * True from the start of onCreate until onDestroy runs; static, so it describes the most
     * recent MainActivity instance only.
     */
    public static boolean isAlive;

    /**
     * Created in onCreate and shown first through BaseFragment.showHome; setupBottomBar reads the
     * bottom bar and its container from it, so it must be initialised before that call.
     */
    HomePageFragment homeFragment;

    private BaseBottomFragment bottomBar;
    private FrameLayout bottomBarContainer;

    public FreeSwipeLayout getSwipeLayout() {
        return swipeLayout;
    }

    /**
     * The same object as rootView, cast to FreeSwipeLayout in onCreate; views registered with
     * addTargetView are the ones the swipe gesture acts on.
     */
    private FreeSwipeLayout swipeLayout;
    private ViewGroup playerContainer;

    /**
     * Remembers the single view registered by handVpFragmentAdd so removeVpFragmentView can
     * unregister exactly that view from the swipe layout.
     */
    private View vpFragmentView;

    /**
     * Corner widget for collecting the current course; onSwipeProgress slides it off-screen and
     * onSwipeStateChanged puts it back, while cornerBounds holds its screen rectangle as {left,
     * top, right, bottom} for isInsideBounds.
     */
    RelativeLayout operateCorner;
    private FlowSemicircleView semicircleView;
    private ImageView cornerIcon;
    private TextView cornerText;

    /**
     * Children of playerContainer that addPlayerChildrenToSwipe registered as swipe targets; kept
     * so removePlayerChildrenFromSwipe can unregister the same views later.
     */
    private List<View> playerChildViews = new ArrayList<>();

    public View scaleLayout;

    /**
     * Time in milliseconds of the last like or unlike statistic that setVideoLiked actually sent;
     * it drives that method's five-second throttle.
     */
    private long lastLikeTime = 0L;

    /**
     * Bound to the looper of the thread that constructs the activity, the main thread;
     * StartupRunnable, PostInitRunnable and LuckDrawManager post on it, and onDestroy removes
     * every pending callback so none runs after destruction.
     */
    private final Handler mainHandler = new Handler();

    /**
     * Local broadcast actions that registerVideoStateReceiver subscribes VideoStateReceiver to;
     * they travel only inside this process through LocalBroadcastManager.
     */
    static final String ACTION_VIDEO_PAUSED = "action_video_paused";
    static final String ACTION_VIDEO_COMPLETED = "action_video_completed";

    ConfirmDialog2 exitDialog;
    /**
     * Guards the background ThreadTask so it starts once per activity, although
     * checkStoragePermission runs in onCreate and again on every onResume.
     */
    boolean permissionChecked = false;

    int pageCount;

    /**
     * The page showFragment, removeFragment or popToFragment last made current; null once the
     * stack empties. It is usually, but not always, the last stack element, because showFragment
     * re-shows an existing page without moving it.
     */
    public Fragment currentFragment;
    /**
     * Set first thing in onDestroy; removeFragment returns before building any transaction once it
     * is true.
     */
    private boolean isDestroying;
    /**
     * The activity's own page order, bottom first; created in onCreate before
     * FragmentNavigator2.init and the home page is shown, because showFragment reads and appends
     * to it.
     */
    List<Fragment> fragmentStack;
    /**
     * Read by popToFragment: with needOpenEdit set and home on top, true reopens the edit page;
     * with BottomBarFragment.shown set, false hides the bottom bar instead.
     */
    public static boolean fromEdit;
    private String currentId;
    public static boolean skipEditFlag;
    /** Bottom-bar index of the home tab (HomePageAdapter.TAB_FIND). */
    public static final int TAB_POS_HOME = HomePageAdapter.TAB_FIND;
    /**
     * Set in onCreate to the newest MainActivity so other classes can reach it statically.
     */
    public static MainActivity instance;
    /**
     * Request codes handled in onActivityResult: REQUEST_PICK_MEDIA is checked first and returns
     * early; the two screen-recording codes are only handled when MediaApplication.isOverSea() is
     * false.
     */
    public static final int REQUEST_PICK_MEDIA = 1000;
    private int REQUEST_RECORD_SCREEN = 1001;
    private int REQUEST_MEDIA_PROJECTION = 1002;
    private MediaProjectionManager projectionManager;

    /**
     * Registered in onCreate and unregistered in onDestroy, both only when
     * MediaApplication.isOverSea() is false, so the two calls stay paired.
     */
    private BroadcastReceiver videoStateReceiver = new VideoStateReceiver(this);
    private VideoActionHelper videoActionHelper;

    public static final int REQUEST_ACCOUNT_DELETE = 1010;

    /**
     * Course the user tried to collect while logged out; onEvent(PlatformEvent) collects it after
     * a successful login whose recommendId matches, then clears it.
     */
    private VideoListRecommend pendingRecommend;
    /**
     * Course currently shown under the corner widget, set by updateCornerState; while null,
     * onSwipeProgress leaves the corner in place and toggleFavorite does nothing.
     */
    private VideoListRecommend currentRecommend;
    /**
     * Last inside/outside result of onExtraMotion, so semicircleView.setExtend is only called when
     * the pointer crosses the corner's border, and an ACTION_UP with it true triggers
     * toggleFavorite.
     */
    private boolean cornerExtended = false;
    int[] cornerBounds;

    private View addButtonView;
    private Dialog addDialog;

    private LoadingDialog loadingTask;

    /**
     * Static so launchWithRecommend can store them before the target activity starts;
     * getRecommendList and getBannerList return whatever was stored last, or null if nothing was.
     */
    private static List<VideoListRecommend> recommendList;
    private static List<BannerResInfo> bannerList;

    /**
     * Gate for logIdEvent; setStatsInfo turns it on together with the page name in statsPage.
     */
    private boolean statsEnabled = false;

    private String statsPage = "";

    /**
     * Tab index last passed to setDiscoverState; only the value 1 starts or reports the
     * discover-page timer kept in EditorStats.pendingMillisA.
     */
    private int discoverState;

    private StickerHost eventRouter;

    AlertHelper alertHelper;

    /**
     * Channel-specific startup actions keyed on UploadConfig2.channelId; a non-numeric id, an
     * empty clipboard or any other exception ends in the empty catch so onCreate continues.
     * Example: channel 700150 with today's date already stored only offers the login screen to a
     * logged-out user; with any other stored value it opens the game page and stores today, so the
     * page opens at most once a day.
     */
    private void handleSpecialActivity() {
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        try {
            long lChId = Long.parseLong(UploadConfig2.channelId);
            // Three disjoint ranges: [700101, 700200) opens the daily web page, [700201, 700300)
            // shows a one-time login, [100101, 100109] reads a command code from the clipboard;
            // any other channel does nothing here.
            if (lChId >= 700101 && lChId < 700200) {
                // open the game page once a day, ask for login afterwards
                String str_yyyymmdd = (String) PreferenceUtil.get(this, "KEY_ACTIVITY_GAME_OPEN_A_DAY", "");
                if (!str_yyyymmdd.isEmpty() && str_yyyymmdd.equals(TimeFormatUtils.today())) {
                    if (!AccountManager.getInstance(MainActivity.this).isLoggedIn()) {
                        startActivity(new Intent(MainActivity.this, WKTVLoginActivity.class).putExtra("loginType", "login_for_game_activity"));
                    }
                } else {
                    WebViewFragment.openWebPage(MainActivity.this, "http://c.game.example/activity/m/gameplayer.html");
                    PreferenceUtil.put(this, "KEY_ACTIVITY_GAME_OPEN_A_DAY", TimeFormatUtils.today());
                }
            } else if (lChId >= 700201 && lChId < 700300) {
                // The flag defaults to 1 and is written as 0 right after the login screen starts,
                // so each such channel shows it on the first launch only.
                int nHadLoginOnce = (int) PreferenceUtil.get(MainActivity.this, "KEY_ACTIVITY_TICKET", 1);
                if (nHadLoginOnce == 1) {
                    startActivity(new Intent(MainActivity.this, WKTVLoginActivity.class).putExtra("loginType", "login_for_ticket_activity"));
                    PreferenceUtil.put(MainActivity.this, "KEY_ACTIVITY_TICKET", 0);
                }
            } else if (lChId >= 100101 && lChId <= 100109) {
                // command code copied to the clipboard, wrapped in currency signs
                ClipData clipData = clipboardManager.getPrimaryClip();
                // getPrimaryClip returns null when the clipboard is empty; that
                // NullPointerException, like a text-less item, lands in the method's catch.
                ClipData.Item item = clipData.getItemAt(0);
                String strCmdCode = item.getText().toString();
                if (strCmdCode.contains("👉快剪辑👈")) {
                    // The code must sit between two full-width currency signs with text after the
                    // closing one: "x￥CODE￥y" splits into three parts and CODE is index 1. Any
                    // other count retries with the half-width sign, and otherwise nothing is
                    // handled.
                    String[] cmdes = strCmdCode.split("￥");
                    if (cmdes.length == 3) {
                        handleCommandCode(cmdes[1]);
                    } else {
                        String[] cmdes2 = strCmdCode.split("¥");
                        if (cmdes2.length == 3) {
                            handleCommandCode(cmdes2[1]);
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Plain AlertDialog with localised ensure and cancel buttons; both listeners are passed
     * straight to the builder and the dialog is shown at once.
     */
    private static void showConfirmDialog(Activity activity, String message, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(ResourceUtil.getString(R.string.ensure), confirmListener)
                .setNegativeButton(ResourceUtil.getString(R.string.cancel), cancelListener).create().show();

    }

    /**
     * On API 23 and above this is the runtime WRITE_EXTERNAL_STORAGE grant; older systems have no
     * runtime grant, so a non-empty subtitle path from MaterialConfig stands in as the test.
     */
    public boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int nRet = PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return nRet == PackageManager.PERMISSION_GRANTED;
        } else {
            if (TextUtils.isEmpty(MaterialConfig.getPath("subtitle"))) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Without storage access it toasts and shows a confirm dialog whose listeners handle the
     * settings and cancel choices, so the dialog can reappear on every onResume while access is
     * missing; with access it starts ThreadTask on a worker thread, once per activity.
     */
    private void checkStoragePermission(Activity activity) {

        if (!hasStoragePermission(activity)) {
            ToastUtils.showLong(ResourceUtil.getString(R.string.permission_write));
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (!MediaApplication.isOverSea()) {
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE);
            }

            showConfirmDialog(this, ResourceUtil.getString(R.string.permission_write),
                    new PermissionSettingListener(this, activity), new PermissionCancelListener(this, activity));
        } else {
            if (!permissionChecked) {
                permissionChecked = true;
                ThreadUtils2.execute(new ThreadTask(this));

            }
        }
    }

    private static final int REQUEST_STORAGE = 100;
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
    };
    /**
     * Assigned twice in onCreate and ends up as this activity, which is why onBackPressed can cast
     * it to Activity for PlayerManager.getTracker.
     */
    Context appContext;

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this process, so only this app's
     * player code can reach VideoStateReceiver.
     */
    private void registerVideoStateReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VIDEO_PAUSED);
        filter.addAction(ACTION_VIDEO_COMPLETED);
        LocalBroadcastManager.getInstance(this).registerReceiver(videoStateReceiver, filter);
    }

    static String pendingPath = "";

    /**
     * Start-up order matters: super.onCreate first, requestWindowFeature before setContentView,
     * views before the listeners and helpers that use them, fragmentStack before any page is
     * shown, and homeFragment before setupBottomBar reads from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dlg.Show(this);
        super.onCreate(savedInstanceState);

        CourseLogger.debug("trace02", "190903d-MainActivity-onCreate-01-time->" + System.currentTimeMillis());
        CourseLogger.log("trace02", "MainActivity-onCreate-01->");
        CourseLogger.log("trace02", "190903d-MainActivity-onCreate-time->" + System.currentTimeMillis());
        CourseLogger.log("trace02", "191009g-MainActivity-onCreate-01-time->" + System.currentTimeMillis());

        // isAlive is raised before anything else so code reached during onCreate already sees the
        // activity as alive.
        isAlive = true;
        this.appContext = MediaApplication.getAppContext();
        this.appContext = this;

        // Both branches build and destroy a throwaway WebView before applying the saved locale;
        // only the second branch catches a failure from that WebView, and a null saved locale
        // leaves the system locale in place.
        if (MediaApplication.isOverSea()) {
            new WebView(this).destroy();
            if (LocaleUtil.getSavedLocale() != null) {
                LocaleUtil.updateLocale(this, LocaleUtil.getSavedLocale());
            }
        } else {

            try {
                new WebView(this).destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (LocaleUtil.getSavedLocale() != null) {
                LocaleUtil.updateLocale(this, LocaleUtil.getSavedLocale());
            }
            // openType defaults to -1, which falls through every branch of setOpenTypeAction
            // without action, so a plain launch does nothing here.
            UpdateChecker.check(new String[0]);
            setOpenTypeAction(getIntent().getIntExtra("openType", -1), getIntent().getStringExtra("tplid"),
                    getIntent().getStringExtra("targetUrl"));
        }

        EventBusHelper.register(this);
        Window window = getWindow();
        // Android only accepts window features requested before content is set, so this call must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PreferenceUtil.put(this, "KEY_APP__First_INstall_201908231150", false);
        setContentView(R.layout.activity_main);

        rootView = (ViewGroup) findViewById(R.id.rootView);

        // The root layout is itself the FreeSwipeLayout; the activity receives its swipe state,
        // progress and extra motion events through the two listeners set below.
        swipeLayout = (FreeSwipeLayout) rootView;
        swipeLayout.addSwipeListener(this);
        swipeLayout.setOnExtraMotionEventListener(this);

        playerContainer = (ViewGroup) findViewById(R.id.player_container);
        operateCorner = (RelativeLayout) findViewById(R.id.operate_corner);

        // CornerLayoutListener runs on every global layout pass of the corner widget.
        operateCorner.getViewTreeObserver().addOnGlobalLayoutListener(new CornerLayoutListener(this));

        semicircleView = (FlowSemicircleView) operateCorner.findViewById(R.id.semicircleView);
        cornerText = (TextView) operateCorner.findViewById(R.id.tv_corner);
        cornerIcon = (ImageView) operateCorner.findViewById(R.id.iv_corner);

        checkStoragePermission(this);

        // MediaProjectionManager exists from API 21; below that projectionManager stays null, and
        // onActivityResult checks it before use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        }

        requestStoragePermissions();

        // A "videoPath" extra opens that video through BaseFragment right away, before the home
        // page is shown.
        String videoPath = getIntent().getStringExtra("videoPath");
        if (!TextUtils.isEmpty(videoPath)) {
            BaseFragment.openVideo(this, videoPath);
        }

        window.setStatusBarColor(Color.parseColor("#ff0c0c0d"));
        // Must exist before FragmentNavigator2.init and BaseFragment.showHome, since those push
        // pages through showFragment, which reads and appends to this list.
        fragmentStack = new ArrayList<>();
        FragmentNavigator2.init(this);

        instance = this;
        scaleLayout = findViewById(R.id.layout_top_scale);

        eventRouter = new StickerHost(this);
        eventRouter.setListener(new AddedListener(this));

        PlayerLayoutControler.getInstance().setActivity(this);
        editor_context.getInstance().resetState();
        editor_context.getInstance().setActivity(MainActivity.this);

        if (!MediaApplication.isOverSea()) {
            SplashManager.getInstance().show(this);

        }
        ProjectManager.getInstance().init(this);

        // Runs before anything else reads KEY_VERCODE in onCreate and always stores 229 at its
        // end, so the recording-reset check further down reads 229.
        showBreakDownDialog();
        QhSDLManager.getInstance().onCreate(this);

        PlayerLayoutControler.getInstance();
        NetworkUtil.register(MediaApplication.getAppContext());

        // The home fragment is built and initialised before setupBottomBar, which reads the bottom
        // bar and its container from it, and before showHome puts it on the stack.
        homeFragment = new HomePageFragment();
        homeFragment.init(this, bottomBar);
        setupBottomBar();

        BaseFragment.showHome(this, homeFragment);
        postDelayedInit();
        if (!MediaApplication.isOverSea()) {
            PlayerManager.setCallback((PlayerCallback2) this);
        }

        // StartupRunnable runs three seconds after onCreate on mainHandler; onDestroy removes it
        // if the activity dies first.
        mainHandler.postDelayed(new StartupRunnable(this), 3000L);

        if (!MediaApplication.isOverSea()) {
            registerVideoStateReceiver();
            AccountManager.getInstance(this).refreshUser();

            if (AccountManager.getInstance(this).isLoggedIn()) {
                LoginManager2.getInstance().showLoginScreen(this, false, "", false);
            }

            handleSpecialActivity();
            try {
                if (!MediaApplication.isOverSea()) {
                    // Days since the stored time, by integer division down to whole days. Example:
                    // stored 3.5 days ago gives used_day 3 and left_day 12, so the event is sent;
                    // 20 days ago gives left_day -5 and nothing is sent; 0 means never stored and
                    // is skipped. A ClassCastException from the stored value is caught below.
                    long detail_watermark_time = (Long) PreferenceUtil.get(this, "KEY_ACTIVITY_WATERMARK", (long) 0);
                    int used_day = (int) ((System.currentTimeMillis() - detail_watermark_time) / 1000 / 60 / 60 / 24);
                    int left_day = 15 - used_day;
                    if (detail_watermark_time != 0 && (left_day) >= 0 && used_day >= 0) {
                        StatisticsHelper.onEvent(this, "qhme_activity_dis_water_open_app");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LoadingHelper.getInstance().init(this);
        PlayerConfig.getInstance().init();
        ResourcePrefetcher.getInstance().init(getApplicationContext(), 2 * 1000);
        ResourcePrefetcher.getInstance().start();

        AppHelper appHelper = new AppHelper(this);
        appHelper.start();

        LuckDrawManager luckDrawManager = new LuckDrawManager();
        luckDrawManager.start(mainHandler, this);

        ScanAudioHelper.getInstance().scanAsync(this, null);

        // The connectivity receiver is registered on the activity context and unregistered in
        // onDestroy; NetworkReceiver posts a change event when a network is available.
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, connectivityFilter);

        // On the create path a shared file always goes straight to editing; onNewIntent passes
        // false so an edit already under way is not replaced.
        handleShareIntent(true);

        if (!MediaApplication.isOverSea()) {
            // Recording flags surviving from a previous run are reset, so the recorder and its
            // floating window start from a stopped state.
            if (MediaRecorderConfig.isRecordingUnfinished()) {
                MediaRecorderConfig.setFloatWindowShow(MainActivity.this, false);
                MediaRecorderConfig.setRecording(false);
                MediaRecorderConfig.setPaused(MainActivity.this, false);
                MediaRecorderConfig.setStarted(false);
                MediaRecorderConfig.resetTime();
                MediaRecorderConfig.resetState();
                // For one manufacturer, matched by a lower-cased substring, the recorder's count
                // and level are reset when its stored version code is below the app's. Example:
                // stored 228 and app 229 reset both and store 229; a stored 0 just stores 229.
                if (DeviceUtils.getManufacturer().toLowerCase().contains("oppo")) {
                    int appversionCode = (int) PreferenceUtil.get(this, "KEY_VERCODE", 0);
                    if (MediaRecorderConfig.getVersionCode() != 0) {
                        if (MediaRecorderConfig.getVersionCode() < appversionCode) {
                            MediaRecorderConfig.setRecordCount(MainActivity.this, 0);
                            MediaRecorderConfig.setLevel(0);
                            MediaRecorderConfig.setVersionCode(appversionCode);
                        }
                    } else {
                        MediaRecorderConfig.setVersionCode(appversionCode);
                    }
                }

            }

            AiAlbumManager.getInstance().init(MainActivity.this);
            // An "extMessage" extra is only acted on when it starts with "http"; it then opens in
            // the in-app web page.
            String strExtraMsg = getIntent().getStringExtra("extMessage");
            if (strExtraMsg != null && !strExtraMsg.isEmpty()) {
                if (strExtraMsg.startsWith("http")) {
                    WebViewFragment.openWebPage(MainActivity.this, strExtraMsg);
                }
            }
            LoginManager2.getInstance().checkVip(this);

            startupKuaiAnHao();

            initIncentiveAd();
            SplashAdHelper.getInstance().preload();

            CourseLogger.debug("trace02", "190903d-MainActivity-onCreate-99-time->" + System.currentTimeMillis());
        }

        // The VIP check with statistics runs only when TimeFormatUtils reports that today's check
        // has not happened yet.
        if (!TimeFormatUtils.isTodayChecked()) {
            VipManager.getInstance().checkVipWithStat("start");
        }

        // The region decides the list of ad-switch keys requested; the answer is handled by
        // AdSwitchCallback.
        BaseHttp.requestAdSwitch(MediaApplication.isOverSea() ? "kjj_ads"
                : "kjj_ads_filter_landscape_reward,kjj_ads_filter_portrait_reward,kjj_ads_splash,kjj_ads_templatelist_flow,kjj_ads_completepage_flow,kjj_ads_photochoicepage_banner,kjj_ads_clipdraftbox_banner,kjj_ads_shootdraftbox_banner,kjj_ads_snapshot_banner,kjj_ads_templatedownload_reward,kjj_ads",
                new AdSwitchCallback(this));
        BaseHttp.requestCloudConfig(new CloudConfigCallback());

        noOp();
        CourseLogger.log("trace02", "191009g-MainActivity-onCreate-99-time->" + System.currentTimeMillis());
    }

    ClipboardManager clipboardManager;

    /**
     * Collects media from ACTION_SEND (one EXTRA_STREAM) or ACTION_SEND_MULTIPLE, classifying each
     * item by its lower-cased path extension, and drops items whose path is empty or whose query
     * returns null. Only the first 8 items are kept. On the create path editing starts at once; on
     * a later intent it is refused with a toast when an editing page is on top.
     */
    private void handleShareIntent(boolean isCreate) {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        List<MediaBean> selectItemList = new ArrayList<MediaBean>();
        List<MediaBean> originItemList = new ArrayList<MediaBean>();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Uri sharedUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // getPathFromUri returns an empty string when the MediaStore row or its DATA column is
            // missing, which fails the extension tests below, so such items are ignored.
            String path = getPathFromUri(sharedUri);
            if (path != null && !path.isEmpty()) {
                path = path.toLowerCase();
            }
            if (path != null && !path.isEmpty() && (path.endsWith(".mp4") || path.endsWith(".avi") || path.endsWith(".mov") || path.endsWith(".webm") || path.endsWith(".wmv") || path.endsWith(".acc"))) {
                MediaBean selectItem = MediaListHelper.queryVideo(this, sharedUri);
                if (selectItem != null) {
                    originItemList.add(selectItem);
                }
            } else if (path != null && !path.isEmpty() && (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg"))) {
                MediaBean selectItem = MediaListHelper.queryImage(this, sharedUri);
                if (selectItem != null) {
                    originItemList.add(selectItem);
                }
            }
        }
        // Each URI is classified on its own, so a mixed share of videos and images keeps both
        // kinds in their original order.
        if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            for (Uri u : imageUris) {
                String path = getPathFromUri(u);
                if (path == null) continue;
                if (!path.isEmpty()) {
                    path = path.toLowerCase();
                }
                if (!path.isEmpty() && (path.endsWith(".mp4") || path.endsWith(".avi") || path.endsWith(".mov") || path.endsWith(".webm") || path.endsWith(".wmv") || path.endsWith(".acc"))) {
                    MediaBean selectItem = MediaListHelper.queryVideo(this, u);
                    if (selectItem == null) continue;
                    originItemList.add(selectItem);
                    continue;
                }
                if (!path.isEmpty() && (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg"))) {
                    MediaBean selectItem = MediaListHelper.queryImage(this, u);
                    if (selectItem == null) continue;
                    originItemList.add(selectItem);
                }
            }
        }

        // Example: ten shared images keep items 0 to 7; zero usable items return here before any
        // statistic or page change.
        int nMaxVideoAndImg = 8;
        if (originItemList.size() == 0) {
            return;
        } else if (originItemList.size() <= nMaxVideoAndImg) {
            selectItemList.addAll(originItemList);
        } else {
            for (int ind = 0; ind < nMaxVideoAndImg; ind++) {
                selectItemList.add(originItemList.get(ind));
            }
        }

        Log.d(TAG, "mediaBeans.size():" + originItemList.size());
        if (isCreate) {
            startEditWithMedia(selectItemList);
        } else {
            // Any of these editing or selection pages on top means a project is open, so the share
            // is refused with a toast instead of replacing it.
            Fragment fragment = getTopFragment();
            if (fragment instanceof EditFragment
                    || fragment instanceof Fragment_Packaging_Template
                    || fragment instanceof TemplateChangeFace
                    || fragment instanceof ComposeFragment
                    || fragment instanceof Fragment_Packaging_Template_Frame
                    || fragment instanceof SelectResFragment
                    || fragment instanceof Fragment_MultiJoint
                    || fragment instanceof FragmentVideoBeautify
                    || fragment instanceof Fragment_SplitScreen
                    || fragment instanceof MusicSelectFragment
                    || fragment instanceof TemplateResShowFragmentRecycler
                    || fragment instanceof SoundDialogFragment
                    || fragment instanceof FragmentPIPMaterialList
                    || fragment instanceof PipMaterialFragment
                    || fragment instanceof SubtitleViewEditFragment
                    || fragment instanceof PackagingFragment
                    || fragment instanceof CoverEditFragment
                    || fragment instanceof SortFragment
                    || fragment instanceof com.media.editor.fragment.SelectResFragment
                    || fragment instanceof RecordFragment2) {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("skin", "0");
                    StatisticsHelper.onEvent(this, "qhme_systemshare_import", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.showLong(ResourceUtil.getString(R.string.project_being_edit_share_video_after));
            } else {
                // Resets static flags and shared editor state so popToFragment later reselects a
                // tab and shows the bottom bar, and the new edit starts from a clean player, cover
                // and log.
                MainEditFragment.needOpenEdit = false;
                NewBottomBarFragment.initialized = false;
                HomePageFragment.needSelectTab = true;
                HomePageFragment.needShowBottom = true;
                PlayerLayoutControler.getInstance().reset(true);
                TitleMediaController.getInstance().clearCover();
                FlowLogToFile.getInstance().resetFiles();
                startEditWithMedia(selectItemList);
            }
        }
    }

    /**
     * Needs a non-empty list, as it reads item 0; handleShareIntent guarantees that. The export
     * size is the first item's size, swapped when its rotation is 90 or 270: a 1920x1080 video
     * rotated 90 exports as 1080x1920.
     */
    private void startEditWithMedia(List<MediaBean> selectItemList) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("skin", "1");
            StatisticsHelper.onEvent(this, "qhme_systemshare_import", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ExportConfig exportConfig = new ExportConfig();
        exportConfig.name = ResourceUtil.getString(R.string.original_size);
        QhMediaInfo info = new QhMediaInfo(selectItemList.get(0).path);
        if (info.getDirect() == 90 || info.getDirect() == 270) {
            exportConfig.width = selectItemList.get(0).height;
            exportConfig.height = selectItemList.get(0).width;
        } else {
            exportConfig.width = selectItemList.get(0).width;
            exportConfig.height = selectItemList.get(0).height;
        }
        SelectResHelper.setExportConfig(exportConfig);

        // The optimize dialog receives the selected list, and its outcome continues in
        // OptimizeCallback.
        OptimizeCallback upcallback = new OptimizeCallback(this);
        LightVideoHelper.getInstance().showOptimizeDialog(true, MainActivity.this, selectItemList, upcallback);
    }

    /**
     * When the list holds an image, the controller turns the images into videos first; otherwise
     * the editor opens directly with the list as it is.
     */
    public void convertImagesAndEdit(List<MediaBean> selectItemList) {
        ImageToVideoController controller = new MediaImageToVideoController(this, selectItemList, selectItemList);
        if (controller.checkHasImage()) {
            controller.genVideos();
        } else {
            openEditorWithMedia(selectItemList);
        }
    }

    /**
     * Three passes over the same indices: build one SelectedItem per bean with its index, push any
     * crop range to EditorController for that clip index, then copy each bean's path onto its
     * item. The fragment reached is EditFragment with those items, through FragmentNavigator2.
     */
    void openEditorWithMedia(List<MediaBean> selectItemList) {
        ArrayList<MaterialItem.SelectedItem> clipItems = new ArrayList<>();
        for (int ind = 0; ind < selectItemList.size(); ind++) {
            MediaBean mediabean = selectItemList.get(ind);
            MaterialItem.SelectedItem clipItemTemp = new MaterialItem.SelectedItem();
            clipItemTemp.isVideo = mediabean.type == MediaBean.TYPE_VIDEO;
            clipItemTemp.mediaBean = mediabean;
            clipItemTemp.index = ind;
            clipItemTemp.source = "";
            clipItems.add(clipItemTemp);
        }

        // Beans without mediaData are left uncropped; with mediaData, the crop applies unless its
        // type is 2 with no positive end crop time.
        for (int ind = 0; ind < selectItemList.size(); ind++) {
            MediaBean mediaBean = selectItemList.get(ind);
            MediaData mediaData = mediaBean.mediaData;

            if (mediaData != null) {
                // beginTime always takes the crop start, while an image whose endTimeOld equals
                // 10000000L keeps its endTime and every other clip takes the crop end.
                if (mediaData.type != 2 || mediaData.endCropTime > 0) {
                    EditorController.getInstance().cropClip(ind, mediaData.beginCropTime, mediaData.endCropTime);

                    mediaData.beginTime = mediaData.beginCropTime;
                    if (!(mediaData.type == MediaData.TYPE_IMAGE && mediaData.endTimeOld == 10000000L)) {
                        mediaData.endTime = mediaData.endCropTime;
                    }
                }
            }
        }

        for (int ind = 0; ind < selectItemList.size(); ind++) {
            if (selectItemList.size() <= ind) {
                ToastUtils.show(ResourceUtil.getString(R.string.sorry_select_bug_please_return));
                return;
            }
            clipItems.get(ind).mediaBean.path = selectItemList.get(ind).path;
        }

        LoadingHelper.getInstance().show(this);

        FlowLogToFile.getInstance().createNewFileLog("recordScreenDraft");
        VideoSettingController.getInstance().listToFile();
        TitleMediaController.getInstance().setIndexName("");
        // Resolution is read before VideoSettingController.reset, so the aspect ratio stored in
        // SimpleEditConfig comes from the settings in force before the reset.
        SimpleEditConfig.resolutionWidth = VideoSettingController.getInstance().getResolutionWidth();
        SimpleEditConfig.resolutionHeight = VideoSettingController.getInstance().getResolutionHeight();
        SimpleEditConfig.aspectRatio = SimpleEditConfig.resolutionWidth / SimpleEditConfig.resolutionHeight;
        VideoSettingController.getInstance().reset();

        //进入排序页面
        SortFragment sortFragment = new SortFragment();
        sortFragment.setContext(this);
        sortFragment.setMediaList(selectItemList, clipItems);

        EditFragment editFragment = new EditFragment();
        editFragment.setContext(this);
        editFragment.resetProject();

        editFragment.setSelectedItems(clipItems, this);
        // The four zero arguments are the margins FragmentNavigator2.show passes on for the page.
        FragmentNavigator2.show(editFragment,
                0, 0, 0, 0);
        LoadingHelper.getInstance().dismiss();
    }

    /**
     * Reads the MediaStore DATA column for the URI; a null or empty cursor gives "", the cursor is
     * closed in finally, and any exception, such as a missing column or a null URI, also gives "".
     */
    private String getPathFromUri(Uri sharedUri) {
        try {
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            Cursor cursor = getContentResolver().query(sharedUri, filePathColumn, null, null, null);
            String picturePath = "";
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    }
                } finally {
                    cursor.close();
                }
            }
            return picturePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The event id is the last two characters of the code, so "AB12CD" reports "CD"; a
     * one-character code throws there, which handleSpecialActivity, the only caller here, catches.
     */
    private void handleCommandCode(String strCmdCode) {
        if (strCmdCode == null || strCmdCode.isEmpty())
            return;

        // substring(length - 2, length) keeps exactly the final two characters.
        String eventID = strCmdCode.substring(strCmdCode.length() - 2, strCmdCode.length());
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", eventID);
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(this, "qhme_command_success_commit", params);
        }

        CommandCallback httpCallback = new CommandCallback(this, params);

        BaseHttp.commitCommand(strCmdCode, httpCallback);
    }

    /**
     * Only the path comes from the argument; duration, size, timestamp and dimensions are fixed
     * values set on the bean rather than read from the file, and the EditFragment gets null as its
     * selected items.
     */
    void openEditWithPath(String mCurrentPhotoPath) {
        MediaBean bean = new MediaBean();
        bean.duration = 22421;
        bean.height = 1280;
        bean.lastModified = 152585143;
        bean.path = mCurrentPhotoPath;
        bean.size = 13625263;
        bean.width = 720;

        FlowLogToFile.getInstance().createNewFileLog("edit");
        VideoSettingController.getInstance().listToFile();
        TitleMediaController.getInstance().setIndexName("");
        VideoSettingController.getInstance().reset();

        //进入排序页面
        SortFragment sortFragment = new SortFragment();
        sortFragment.setContext(appContext);
        List<MediaBean> datas = new ArrayList<MediaBean>();
        datas.add(bean);
        sortFragment.setMediaList(datas, null);

        Logger2.debug("WriteToFile\t", com.media.editor.fragment.SelectResFragment.class.getName() + "\tskipToFragment_Edit end");
        //进入编辑页面
        EditFragment editFragment = new EditFragment();
        editFragment.setContext(appContext);
        editFragment.setSelectedItems(null, this);
        FragmentNavigator2.show(editFragment,
                0, 0, 0, 0);
    }

    public static ViewGroup getRootView() {
        return rootView;
    }

    /**
     * Stores the lists statically, then puts "h5" and "id" on the intent, which onNewIntent reads
     * back; starting from the application context needs FLAG_ACTIVITY_NEW_TASK on the intent. With
     * a null intent the lists are still stored.
     */
    public static void launchWithRecommend(List<VideoListRecommend> recommends, List<BannerResInfo> banners, String h5, String vid, Intent intent) {
        recommendList = recommends;
        bannerList = banners;
        if (intent != null) {
            intent.putExtra("h5", h5);
            intent.putExtra("id", vid);
            if (MediaApplication.getAppContext() != null) {
                MediaApplication.getAppContext().startActivity(intent);
            }
        }
    }

    public List<VideoListRecommend> getRecommendList() {
        return recommendList;
    }

    public List<BannerResInfo> getBannerList() {
        return bannerList;
    }

    public HomePageFragment getHomeFragment() {
        return homeFragment;
    }

    /**
     * The context must be a MainActivity; any other context throws ClassCastException, which is
     * printed and ignored.
     */
    public static void refreshHomeStatic(Context app) {
        try {
            ((MainActivity) app).refreshHomeFeed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each link in the chain, from home fragment to adapter to recommend page, may be missing; the
     * refresh is skipped quietly if any is null.
     */
    void refreshHomeFeed() {
        if (homeFragment == null) return;
        HomePageAdapter adapter = homeFragment.getAdapter();
        if (adapter == null) return;
        RecommendFragment recommendFragment = adapter.getRecommendFragment();
        if (recommendFragment == null) return;
        recommendFragment.refreshList();
    }

    @Override
    public void onGranted() {
        FlowWindowManager.getInstance().showForActivity(this);
    }

    @Override
    public void onDenied() {
        ToastUtils.show(ResourceUtil.getString(R.string.permission_float_window_manual));
    }

    /**
     * Gated by EditEntryHelper; the player layout, cover, log files and both selection caches are
     * cleared before the picker opens, so no earlier pick carries over.
     */
    public void openMediaPicker() {
        if (!EditEntryHelper.getInstance().canEnter()) {
            return;
        }
        PlayerLayoutControler.getInstance().reset(true);
        TitleMediaController.getInstance().clearCover();
        FlowLogToFile.getInstance().resetFiles();

        // Two classes share the name SelectResFragment: the fully qualified one from the fragment
        // package holds the caches cleared here, while the imported one is the picker shown below.
        com.media.editor.fragment.SelectResFragment.clearSelectionMap();
        com.media.editor.fragment.SelectResFragment.setSelectionCache(null);
        SelectListHelper.clear();
        SelectListHelper.selectCount = 0;
        SelectResFragment mediaPickerFragment = SelectResFragment.newInstance(true, SelectResFragment.TAB_ALL, 1, 8, true);
        mediaPickerFragment.setFromHome(true);
        FragmentNavigator2.show(mediaPickerFragment,
                0, 0, 0, 0);
        AdSwitchHelper.enteredEdit = true;
    }

    public void openCamera() {
        openCameraRecord(false);
    }

    /**
     * Each branch requests only the missing permissions, then returns without opening the
     * recorder, so the user has to start again after granting. Example: camera granted and audio
     * not requests RECORD_AUDIO alone.
     */
    public void openCameraRecord(boolean bAllowRecordOnly) {
        if (!EditEntryHelper.getInstance().canEnter()) {
            return;
        }
        boolean bHasCameraPermission = Tools.hasPermission(appContext, Manifest.permission.CAMERA);
        boolean bHasRecordPermission = Tools.hasPermission(appContext, Manifest.permission.RECORD_AUDIO);
        if (!bHasCameraPermission && bHasRecordPermission) {
            Tools.requestPermissions(appContext, ResourceUtil.getString(R.string.permission_camera_hint), new String[]{Manifest.permission.CAMERA});
            return;
        } else if (bHasCameraPermission && !bHasRecordPermission) {
            Tools.requestPermissions(appContext, ResourceUtil.getString(R.string.permission_record), new String[]{Manifest.permission.RECORD_AUDIO});
            return;
        } else if (!bHasCameraPermission && !bHasRecordPermission) {
            Tools.requestPermissions(appContext, ResourceUtil.getString(R.string.permission_camera_record), new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
            return;
        }

        PlayerLayoutControler.getInstance().reset(true);
        TitleMediaController.getInstance().clearCover();
        FlowLogToFile.getInstance().resetFiles();

        RecordFragment2 mediaRecordFragment = new RecordFragment2();
        mediaRecordFragment.setContext(this);
        mediaRecordFragment.setRecordOnly(bAllowRecordOnly);
        FragmentNavigator2.show(mediaRecordFragment, 0, 0, 0, 0);
        AdSwitchHelper.enteredEdit = true;
    }

    private void fetchTemplate(String tplId) {
        BaseHttp.requestTemplate(tplId, new TemplateCallback(this));
    }

    public void openLink(String strZjyUrl) {
        if (TextUtils.isEmpty(strZjyUrl)) {
            return;
        }
        UrlRouter router = new UrlRouter(this);
        router.setListener(new DownloadTaskListener(this));
        router.open(strZjyUrl);
    }

    /**
     * The course id must be numeric; Integer.valueOf throws NumberFormatException otherwise, which
     * the caller in setOpenTypeAction catches.
     */
    public void openCourseVideo(String strCourseId, VerticalVpCommentFragment.FromTypeEnum mFromType) {
        if (!Tools.isNetworkAvailable(this)) {
            ToastUtils.show(ResourceUtil.getString(R.string.maybe_net_disconnect));
            return;
        }
        CourseTask courseTask = new CourseTask(null);
        courseTask.setListener(new NoWifiConfirmListener(this, mFromType));
        courseTask.load(Integer.valueOf(strCourseId).intValue(), null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the detail activity in a new task.
     */
    public void openVideoDetail(String videoId) {
        Intent intent = new Intent(this, VideoDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("videoId", videoId);
        startActivity(intent);
    }

    /**
     * Deletes the path; for a ".txt" draft it also deletes the draft folder named after the file's
     * base name, e.g. ".../drafts/123.txt" removes MaterialConfig.draftDir + "123". ProjectManager
     * then reloads so lists drop the draft.
     */
    final void deleteDraftFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            FileUtil.deletePath(path);
            if (!TextUtils.isEmpty(path) && path.endsWith(".txt")) {
                // The base name runs from just after the last separator to the last dot, which
                // exists because the path ends in ".txt".
                int findIndex = path.lastIndexOf(File.separator);
                if (findIndex != -1) {
                    int findDot = path.lastIndexOf(".");
                    String draftID = path.substring(findIndex + 1, findDot);
                    FileUtil.deletePath(MaterialConfig.draftDir + draftID);
                }
            }
            ProjectManager.getInstance().reload();
        }
    }

    /**
     * The upload request is handed to BaseHttp first and the local crash-log directory is deleted
     * right after that call returns.
     */
    void uploadFileAndClear(File file, String subDir) {
        BaseHttp.uploadCrashLog(file, MediaApplication.getInstance().getVersionName(), subDir, new CrashUploadCallback(this));

        if (new File(CrashLogUtil.logDir).exists()) {
            FileUtil.deletePath(CrashLogUtil.logDir);
        }
    }

    ConfirmDialog2 breakDownDialog;
    ConfirmDialog2 kuaiAnHaoDialog;
    ConfirmDialog2 lossDialog;
    String lossProjectPath;

    /**
     * A stored version code below 229, including the first run's default 0, just clears crash
     * logs. Otherwise, when a crash is recorded, it shows the crash dialog, built once and reused,
     * logs the system state, packs the logs and uploads them. It always stores 229 at the end.
     */
    private void showBreakDownDialog() {
        int nAppversionCode = (int) PreferenceUtil.get(this, "KEY_VERCODE", 0);
        if (nAppversionCode < 229) {
            CrashLogUtil.clear();
        } else if (CrashLogUtil.hasCrash()) {
            if (breakDownDialog == null) {
                breakDownDialog
                        = new ConfirmDialog2(this).setTitle(ResourceUtil.getString(R.string.MainActivity1))
                        .setMessage(ResourceUtil.getString(R.string.MainActivity2))
                        .setPositive(new CrashRetryListener(this), ResourceUtil.getString(R.string.MainActivity3), "")
                        .setNegative(new CrashCancelListener(this), ResourceUtil.getString(R.string.cancel), "");
            }
            breakDownDialog.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("state", SystemStateUtil.getState(this));
            StatisticsHelper.onEvent(this, "qhme_break_down_dialog_show_time", params);
            if (CrashLogUtil.hasCrash()) {
                CrashLogUtil.pack();
            }
            uploadFileAndClear(CrashLogUtil.getLogFile(), UploadConfig2.crashDir);
        }
        // Written unconditionally, so the next launch takes the crash branch whenever CrashLogUtil
        // reports a crash.
        PreferenceUtil.put(this, "KEY_VERCODE", 229);
    }

    /**
     * The LinkedHashSet keeps insertion order and drops the second WRITE_EXTERNAL_STORAGE, so
     * three permissions are requested, or four when MediaApplication.isOverSea() is false; only
     * API 23 and above ask at runtime.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Set<String> permissions = new LinkedHashSet<>();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_LOGS);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.SET_DEBUG_APP);
            if (!MediaApplication.isOverSea()) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 123);
        }
    }

    private NetworkReceiver networkReceiver;
    private IntentFilter connectivityFilter;

    /**
     * Reads the bar and its container from homeFragment, makes this activity its tab listener and
     * selects index 1 as the start tab.
     */
    private void setupBottomBar() {
        bottomBar = homeFragment.getBottomBar();
        bottomBarContainer = homeFragment.getBottomContainer();
        bottomBar.setOnTabClickListener(this);
        bottomBar.setSelectedTab(1, false);
    }

    private void startStats() {
        ThreadCheck.check();
        LoadingHelper.getInstance().show(this);
    }

    private void stopStatsSdk() {
        ThreadCheck.check();
        LoadingHelper.getInstance().dismiss();
    }

    /**
     * Adds or re-shows the page without hiding the current one, because attached is false.
     */
    @Override
    public void addFragment(Fragment fragment) {
        showFragment(fragment, false);
    }

    /**
     * The boolean computed here is not read by setFragmentVisible, which always shows the page
     * with the current one hidden underneath.
     */
    @Override
    public void detachFragment(Fragment fragment) {
        setFragmentVisible(fragment, !(fragment instanceof SubtitleViewEditFragment));
    }

    @Override
    public void setFragmentVisible(Fragment fragment, boolean around) {
        String dbgName = "";
        if (fragment != null) dbgName = fragment.getClass().getSimpleName();
        editor_context.getInstance().checkPoint("MainActivity", "OnPopFragment begin... clazz: " + dbgName);
        showFragment(fragment, true);
    }

    /**
     * Ends in removeFragment through setFragmentHidden; the boolean is not read there either.
     */
    public void closeFragment(Fragment fragment) {
        setFragmentHidden(fragment, !(fragment instanceof SubtitleViewEditFragment));
    }

    @Override
    public void setFragmentHidden(Fragment fragment, boolean showOrHide) {
        String dbgName = "";
        if (fragment != null) dbgName = fragment.getClass().getSimpleName();
        editor_context.getInstance().checkPoint("MainActivity", "OnRemoveFragment begin.... clazz: " + dbgName);
        removeFragment(fragment);
        // Removing the compose page also seeks the shared player back to 0.
        if (fragment instanceof ComposeFragment) {
            PlayerLayoutControler.getInstance().seekTo(0L);
        }
    }

    /**
     * While true, showFragment only remembers the latest page in pendingFragment, so earlier calls
     * are dropped; onResumeFragments resets it to false and replays that page.
     */
    private boolean fragmentsSaved;
    private Fragment pendingFragment;

    /**
     * @param attached whether the current fragment is hidden underneath the new one
     */
    public void showFragment(Fragment fragment, boolean attached) {
        // Returns early while fragmentsSaved is true; otherwise one transaction chooses the
        // animation, hides the previous top if asked, adds or re-shows the page, and then current
        // page, bottom bar and page statistics are updated.
        if (fragmentsSaved) {
            pendingFragment = fragment;
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        boolean isHome = fragment instanceof HomePageFragment;
        // Home and detail pages get no animation; a BaseFragment without an enter animation is
        // marked so, a BaseFragment2 with its own animation attaches it to the transaction, and
        // any other page except EditFragment slides in from the right.
        if (!isHome && !(fragment instanceof DetailFragment)) {
            if (fragment instanceof BaseFragment && !((BaseFragment) fragment).hasEnterAnim()) {
                ((BaseFragment) fragment).setEnterAnim(false);
            } else if (fragment instanceof BaseFragment2 && ((BaseFragment2) fragment).hasCustomAnim()) {
                ((BaseFragment2) fragment).attachTo(transaction);
            } else if (!(fragment instanceof EditFragment)) {
                transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_alpha_out);
            }
        }
        // Opening a detail page pauses the recommend feed's video underneath it.
        if (fragment instanceof DetailFragment) {
            if (homeFragment != null && (RecommendFragment) homeFragment.getRecommendFragment() != null) {
                ((RecommendFragment) homeFragment.getRecommendFragment()).pauseVideo();
            }
        }
        // The previous page is hidden only when attached is true, and never when it is the home
        // page or the course category page, which stay visible under the new one.
        if (currentFragment != null && attached) {
            if (!(currentFragment instanceof HomePageFragment) && !(currentFragment instanceof PlayCourseCategoryFragment)) {
                transaction.hide(currentFragment);
            }
        }
        // A page already in the stack is just shown and keeps its position; only a new page is
        // added to the container, tagged with its simple class name, and appended.
        if (fragmentStack.contains(fragment)) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_notify, fragment, fragment.getClass().getSimpleName());
            fragmentStack.add(fragment);
        }
        // commitAllowingStateLoss lets the commit run even after state has been saved, at the
        // price of that transaction not being in the saved state.
        transaction.commitAllowingStateLoss();

        // When the page being replaced is home, it is told it is no longer user-visible before
        // currentFragment moves on.
        if (currentFragment != null && currentFragment instanceof HomePageFragment) {
            ((HomePageFragment) currentFragment).setUserVisibleHint(false);
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_home_show");
            }
        }

        currentFragment = fragment;

        // The bottom bar stays visible only when the page just shown is home; every other page
        // sets it to GONE.
        if (isHome) {
            if (bottomBarContainer.getVisibility() != View.VISIBLE) {
                setBottomVisibility(View.VISIBLE);
            }
        } else {
            setBottomVisibility(View.GONE);
        }

        if (fragment != null) {
            DeviceIdProvider.onPageShow(this, fragment.getClass().getName());
        }
    }

    /**
     * Bottom-bar adjustments run first, even for a page that is not in the stack; then the page is
     * removed wherever it sits, the new last element becomes current and is shown, and the
     * page-hide statistic is sent.
     */
    public void removeFragment(Fragment fragment) {
        if (fragment instanceof EditFragment && !(getTopSupportFragment() instanceof DetailFragment)) {
            setBottomVisibility(View.VISIBLE);
        }
        if (getTopFragment() instanceof VerticalVpCommentFragment || getTopFragment() instanceof PlayCourseCategoryFragment) {
            setBottomVisibility(View.GONE);
        }
        // During onDestroy and for pages not in the stack it stops here, before any transaction.
        if (isDestroying) return;
        if (!fragmentStack.contains(fragment)) return;
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        fragmentStack.remove(fragment);
        // An emptied stack hides the fragment panel and leaves no current page.
        if (fragmentStack.size() == 0) {
            View panel = findViewById(R.id.fragment_notify_panel);
            if (panel.getVisibility() == View.VISIBLE) {
                panel.setVisibility(View.GONE);
            }
            currentFragment = null;
        } else {
            currentFragment = fragmentStack.get(fragmentStack.size() - 1);
        }
        transaction.remove(fragment);

        if (currentFragment != null && currentFragment instanceof HomePageFragment) {
            ((HomePageFragment) currentFragment).setUserVisibleHint(true);
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_home_show");
            }
        }

        // With home as the new top and no support back-stack page, the bottom bar returns, and the
        // discover timer starts if discoverState is 1 and no start time is stored.
        if (currentFragment != null) {
            if (currentFragment instanceof HomePageFragment
                    && !(getTopSupportFragment() instanceof DetailFragment)
                    && getTopSupportFragment() == null) {
                setBottomVisibility(View.VISIBLE);
                if (discoverState == 1 && EditorStats.pendingMillisA == 0L) {
                    EditorStats.pendingMillisA = System.currentTimeMillis();
                }
            }
            transaction.show(currentFragment);
        }
        transaction.commitAllowingStateLoss();
        if (fragment != null) {
            DeviceIdProvider.onPageHide(this, fragment.getClass().getName());
        }

        if (this.currentFragment instanceof VerticalVpCommentFragment) {
            setBottomVisibility(View.GONE);
        }
    }

    /**
     * Removes every fragment above the first one of the given class and shows it.
     */
    public void popToFragment(Class fragmentClass) {
        // Finds the lowest page of exactly this class, because getClass().equals does not match
        // subclasses.
        int ind = -1;
        for (int i = 0; i < fragmentStack.size(); i++) {
            Fragment fragment = fragmentStack.get(i);
            if (fragment.getClass().equals(fragmentClass)) {
                ind = i;
                break;
            }
        }
        if (ind != -1) {
            // Pages above the match are removed one per transaction, from the top down. Example:
            // [Home, Select, Edit, Cover] popped to Select removes Cover, then Edit, then shows
            // Select and makes it current.
            while (ind + 1 < fragmentStack.size()) {
                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(fragmentStack.remove(fragmentStack.size() - 1));
                transaction.commitAllowingStateLoss();
            }

            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (fragmentStack.size() > ind) {
                Fragment fragment = fragmentStack.get(ind);
                if (fragment != null && fragment instanceof HomePageFragment) {
                    ((HomePageFragment) fragment).setUserVisibleHint(true);
                    if (!MediaApplication.isOverSea()) {
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_home_show");
                    }
                }
                transaction.show(fragment);
                currentFragment = fragment;
            }
            transaction.commitAllowingStateLoss();

            if (fragmentStack.size() > ind) {
                DeviceIdProvider.onPageShow(this, fragmentStack.get(ind).getClass().getName());
            }
        }

        // The static flags below are each consumed once, after the unwind and even when no page
        // matched.
        if (MainEditFragment.needOpenEdit) {
            MainEditFragment.needOpenEdit = false;
            if (currentFragment instanceof HomePageFragment && fromEdit) {
                setBottomVisibility(View.GONE);
                MainEditFragment.openEdit(this);
            }
        }

        if (BottomBarFragment.shown) {
            BottomBarFragment.shown = false;
            if (currentFragment instanceof HomePageFragment && !fromEdit) {
                setBottomVisibility(View.GONE);
                bottomBar.setVisible(false);
            }
        }

        // Tab choice order when a tab is requested: gotoTab2, then gotoTab3, then gotoTab1, else
        // tab 0; the bottom bar is shown afterwards when needShowBottom is set.
        if (HomePageFragment.needSelectTab) {
            HomePageFragment.needSelectTab = false;
            if (currentFragment instanceof HomePageFragment) {
                if (MainEditFragment.gotoTab2) {
                    MainEditFragment.gotoTab2 = false;
                    bottomBar.selectTab(2);
                } else if (MainEditFragment.gotoTab3) {
                    MainEditFragment.needOpenEdit = false;
                    bottomBar.selectTab(3);
                } else if (MainEditFragment.gotoTab1) {
                    MainEditFragment.gotoTab1 = false;
                    bottomBar.selectTab(1);
                } else {
                    bottomBar.selectTab(0);
                }
                if (HomePageFragment.needShowBottom) {
                    setBottomVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /** Shows the page above the current one, which is hidden underneath. */
    @Override
    public void showFragment(Fragment fragment) {
        showFragment(fragment, true);
    }

    /** Removes the first page of the given class from the stack. */
    @Override
    public void removeFragment(Class fragmentClass) {
        // Removes only the lowest page of exactly that class; nothing happens when none is in the
        // stack.
        Fragment fragment = findFragment(fragmentClass);
        if (fragment != null) {
            removeFragment(fragment);
        }
    }

    /**
     * Scans from the bottom of the stack and returns the first exact class match, or null.
     */
    @Override
    public Fragment findFragment(Class fragmentClass) {
        for (int i = 0; i < fragmentStack.size(); i++) {
            Fragment fragment = fragmentStack.get(i);
            if (fragment.getClass().equals(fragmentClass)) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Shows the fragment panel and applies the given margins to the parent of the view.
     */
    @Override
    public void addFragmentAnimated(Fragment fragment, View view,
                                    int fromMarginX, int fromMarginY, int toMarginX, int toMarginY) {
        // The fragment argument is not used. The panel is made visible, and the four values become
        // the left, top, right and bottom margins of the view's parent when that parent uses
        // RelativeLayout.LayoutParams; a view without a parent throws and is caught.
        try {
            View panel = findViewById(R.id.fragment_notify_panel);
            if (panel.getVisibility() == View.GONE) {
                panel.setVisibility(View.VISIBLE);
            }
            if (((View) view.getParent()).getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
                params.setMargins(fromMarginX, fromMarginY, toMarginX, toMarginY);
            }
            view.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second-to-last page, the one under the top; null when fewer than two pages are stacked.
     */
    public Fragment getPreviousFragment() {
        if (fragmentStack.size() <= 1) return null;
        int idx = fragmentStack.size() - 2; /**前一个fragment*/
        Fragment fragment = null;
        try {
            fragment = fragmentStack.get(idx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public Fragment getTopFragment() {
        if (fragmentStack.size() <= 0) return null;
        int idx = fragmentStack.size() - 1;
        Fragment fragment = null;
        try {
            fragment = fragmentStack.get(idx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Returns 0 instead of throwing when the stack has not been created yet.
     */
    public int getFragmentCount() {
        try {
            return fragmentStack.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int indexOfFragment(Fragment fragment) {
        if (fragment != null && fragmentStack != null) {
            return fragmentStack.indexOf(fragment);
        }

        return -1;
    }

    public int indexOfFragmentClass(String className) {
        if (className != null && fragmentStack != null) {
            for (int i = 0; i < fragmentStack.size(); i++) {
                Fragment fragment = fragmentStack.get(i);
                if (fragment != null && (fragment.getClass().getName().equals(className))) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Closes currentFragment, which may differ from the last stack element after showFragment
     * re-showed an older page.
     */
    public void popTopFragment() {
        if (currentFragment != null) {
            closeFragment(currentFragment);
        }
    }


    /**
     * Built on first use and reused; its two listeners handle exit and cancel.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog2(this)
                    .setTitle(ResourceUtil.getString(R.string.MainActivity4))
                    .setPositive(new ExitPositiveListener(this), ResourceUtil.getString(R.string.exist), "")
                    .setNegative(new ExitNegativeListener(this), ResourceUtil.getString(R.string.cancel), "");
        }
        exitDialog.show();
    }

    /**
     * Reads the "from_notification" bundle. Type 2 opens the picker unless an editing page is
     * already stacked, types 3 and 5 open the URL with ACTION_VIEW, type 4 opens a detail page,
     * and any other type unwinds an open edit or selection page and selects home tab 0.
     */
    final void handleNotificationIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("from_notification");
        if (bundle == null) {
            return;
        }
        int type = bundle.getInt("notification_type");
        int id = bundle.getInt("notification_open");
        String url = bundle.getString("notification_url");
        String img = bundle.getString("notification_imgurl");
        int ind = 0;
        switch (type) {
            case 2://打开素材创作
                int len = fragmentStack.size();
                for (int i = ind; i < len; i++) {
                    if (fragmentStack.get(i) instanceof com.media.editor.fragment.SelectResFragment
                            || fragmentStack.get(i) instanceof EditFragment
                            || fragmentStack.get(i) instanceof SortFragment
                            || fragmentStack.get(i) instanceof CoverEditFragment
                            || fragmentStack.get(i) instanceof PublishingFragment) {
                        return;
                    }
                }
                openMediaPicker();
                break;
            case 3:
                Intent newIntent = new Intent();
                newIntent.setAction(Intent.ACTION_VIEW);
                newIntent.setData(Uri.parse(url));
                startActivity(newIntent);
                break;
            case 4://打开详情页
                DetailFragment detailFragment = new DetailFragment();
                detailFragment.setVideoData("" + id, url, img);
                FragmentNavigator2.show(detailFragment,
                        0, 0, 0, 0);
                break;
            case 5:
                newIntent = new Intent();
                newIntent.setAction(Intent.ACTION_VIEW);
                newIntent.setData(Uri.parse(url));
                startActivity(newIntent);
                break;
            default:
                len = fragmentStack.size();
                // Walks from the top down and acts on the first edit or selection page found,
                // stopping at home so pages under it are left alone.
                for (int i = len - 1; i >= 0; i--) {
                    Fragment fragment = fragmentStack.get(i);
                    if (fragment instanceof EditFragment) {
                        // The edit page is first brought back to the top, then sent a back key-up
                        // so it can finish its own exit, then closed.
                        popToFragment(EditFragment.class);
                        ((EditFragment) fragment).OnKeyUp(KeyEvent.KEYCODE_BACK, null);
                        closeFragment(fragment);
                        break;
                    } else if (fragment instanceof com.media.editor.fragment.SelectResFragment) {
                        popToFragment(com.media.editor.fragment.SelectResFragment.class);
                        closeFragment(fragment);
                        break;
                    } else if (fragment instanceof HomePageFragment) {
                        break;
                    }
                }
                homeFragment.selectTab(0);
                break;
        }
    }

    /**
     * PostInitRunnable runs 500 ms later on mainHandler; onNewIntent calls this again, so it runs
     * once for each new intent as well.
     */
    private void postDelayedInit() {
        mainHandler.postDelayed(new PostInitRunnable(this), 500L);
    }

    //1: wifi, 2:gprs, 0:unknown
    public int getNetworkType() {
        // Wi-Fi is checked first, so a Wi-Fi link gives 1 even when other networks are connected,
        // any other connection gives 2, and no connection gives 0.
        return NetworkUtil.isWifi(MediaApplication.getAppContext()) ? 1 : NetworkUtil.isConnected(MediaApplication.getAppContext()) ? 2 : 0;
    }

    /**
     * A detail page that does not intercept back gets a synthetic back key-up, so the whole
     * onKeyUp chain, including the exit dialog, applies; everything else goes through
     * onBackPressed.
     */
    public void onBackRequested() {
        if (currentFragment instanceof DetailFragment && !((DetailFragment) currentFragment).isInterceptBack()) {
            onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            onBackPressed();
        }
    }

    /**
     * The statistic name switches to the detail-page one when a detail page is the top support
     * page or the current page.
     */
    public void onPlayNonWifi(String currentID) {
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("vid", currentID);
            String nwType = "qhme_home_nonwifiplay";
            Fragment fragmentSupport = getTopSupportFragment();
            if (fragmentSupport != null && fragmentSupport instanceof DetailFragment) {
                nwType = "qhme_video_detail_nonwifi_play";
            } else {
                if (currentFragment != null && currentFragment instanceof DetailFragment) {
                    nwType = "qhme_video_detail_nonwifi_play";
                }
            }
            StatisticsHelper.onEvent(appContext, nwType, params);
        }
    }

    public void onPlayAskWifi(String currentID) {
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("vid", currentID);
            StatisticsHelper.onEvent(appContext, "qhme_home_askplay", params);
        }
    }

    /**
     * In portrait the top support page, or else the current page, may consume back through
     * BackPressListener before the default handling; in landscape back only leaves the player's
     * full screen and never finishes the activity.
     */
    @Override
    public void onBackPressed() {
        CourseLogger.log("trace02", "MainActivity--onBackPressed--01->");
        // Only the two landscape request values take the full-screen branch; unspecified or sensor
        // orientations count as portrait here.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            Fragment fragment = getTopSupportFragment();
            if (fragment == null) {
                fragment = currentFragment;
            }
            if (fragment instanceof BackPressListener) {
                if (fragment instanceof DetailFragment) {
                    setBottomVisibility(View.VISIBLE);
                }
                if (((BackPressListener) fragment).onBackPressed()) return;
            }
            super.onBackPressed();
        } else {
            if (MediaApplication.isOverSea()) {
                return;
            }
            // The cast works because appContext is this activity; a missing tracker or controller
            // throws and is caught, and a missing full-screen view just returns.
            try {
                FullScreenControllerView controllerView = ((PlayerController) PlayerManager.getTracker((Activity) appContext)
                        .getController()).getFullScreenView();
                if (controllerView == null) {
                    return;
                }
                controllerView.getVideoControllerView().exitFullScreen();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Portrait brings the bottom bar back unless a detail page is showing; landscape always hides
     * it; the player manager then gets the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                && !(getTopSupportFragment() instanceof DetailFragment)
                && !(currentFragment instanceof DetailFragment)) {
            setBottomVisibility(View.VISIBLE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setBottomVisibility(View.GONE);
        }
        if (MediaApplication.isOverSea()) {
            return;
        }
        PlayerManager.onConfigurationChanged(this, newConfig);
    }

    /**
     * In test mode, or for channel ids 800013 to 800113, a cloud switch of 1 loads the incentive
     * ad unless one is already cached; test mode loads it even when cached. A non-numeric channel
     * id is caught and leaves only test mode.
     */
    private void initIncentiveAd() {
        boolean isHuaWeiOrJuHe = false;
        try {
            // The range is inclusive at both ends, so 800013 and 800113 both qualify.
            long lChId = Long.parseLong(UploadConfig2.channelId);
            isHuaWeiOrJuHe = (lChId >= 800013 && lChId <= 800113);
            CourseLogger.log("trace02", "190807j-MainActivity-pre_juhe-lChId->" + lChId + "-haveJuhe->" + isHuaWeiOrJuHe);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (Tools.isTestMode() || isHuaWeiOrJuHe) {
                int nSWitch_IncentiveVideo = CloudConfig.getIncentiveVideoSwitch();
                CourseLogger.log("trace02", "190807j-MainActivity-pre_juhe-incentive_video_switch->" + nSWitch_IncentiveVideo);
                if (nSWitch_IncentiveVideo == 1) {
                    boolean isCacheBuffer = TorchAdHelper.isCached();
                    if (Tools.isTestMode() || !isCacheBuffer) {
                        TorchAdHelper.getInstance().load(this, false, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on openType: 1 opens targeUrl after 100 ms, 2 does nothing, 3 runs
     * DelayedPlayRunnable with tplId after 1000 ms, 4 fetches the template now, 5 treats tplId as
     * a link, 7 opens it as a course video, and any other value does nothing.
     */
    public void setOpenTypeAction(int openType, String tplId, String targeUrl) {
        if (openType == 1) {
            if (!TextUtils.isEmpty(targeUrl)) {
                // new Handler() binds to the calling thread's looper, the main thread when called
                // from onCreate.
                new Handler().postDelayed(new DelayedOpenRunnable(this, targeUrl), 100);
            }
        } else if (openType == 2) {

        } else if (openType == 3) {

            try {
                if (tplId != null && !TextUtils.isEmpty(tplId)) {
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedPlayRunnable(this, tplId), 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (openType == 4) {
            try {
                if (tplId != null && !tplId.isEmpty()) {
                    fetchTemplate(tplId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (openType == 5) {
            if (!TextUtils.isEmpty(tplId)) {
                openLink(tplId);
            }
        } else {
            try {
                if (openType == 7 && tplId != null && !tplId.isEmpty()) {
                    openCourseVideo(tplId, VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** A tutorial video to upload as a course: the upload starts from the media picker. */
    public void startCourseUpload() {
        openMediaPicker();
    }

    /** The video detail page became visible; it has no bottom bar. */
    public void onDetailShown() {
        setBottomVisibility(View.GONE);
    }

    /** Whether the "me" page is closed (its view destroyed); MineFragment keeps it up to date. */
    public void setMinePageClosed(boolean closed) {
        minePageClosed = closed;
    }

    /**
     * Starts true, meaning closed, until setMinePageClosed reports otherwise.
     */
    boolean minePageClosed = true;

    /** A page over the shell (a template page) became visible again: no bottom bar under it. */
    public void onChildPageShown() {
        setBottomVisibility(View.GONE);
    }

    /** Gives the window of a full-screen page the shell's style (dark status bar, as in onCreate). */
    public static void initWindowStyle(Context context) {
        Context c = context;
        // Unwraps wrapper contexts until an Activity is found, e.g. a theme wrapper around an
        // activity yields that activity; an application context ends the loop as a non-activity
        // and the method returns.
        while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            return;
        }
        Window window = ((Activity) c).getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#ff0c0c0d"));
        }
    }

    /**
     * Only one view is remembered; a second call replaces the field, while both views stay
     * registered as swipe targets.
     */
    public void handVpFragmentAdd(View vpFragmentView) {
        this.vpFragmentView = vpFragmentView;
        swipeLayout.addTargetView(vpFragmentView);
        swipeLayout.setEnable(true);
    }

    /**
     * Swiping is disabled before the view is removed so no gesture acts on it in between.
     */
    public void removeVpFragmentView() {
        if (vpFragmentView != null) {
            swipeLayout.setEnable(false);

            swipeLayout.removeTargetView(vpFragmentView);
        }
    }

    public void setSwipeEnabled(boolean enable) {
        if (swipeLayout != null) {
            swipeLayout.setEnable(enable);
        }
    }

    /**
     * Every current child of the player container becomes a swipe target and is recorded in
     * playerChildViews for later removal.
     */
    public void addPlayerChildrenToSwipe() {
        int count = playerContainer.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View v = playerContainer.getChildAt(i);
                playerChildViews.add(v);
                swipeLayout.addTargetView(v);
            }
        }
    }

    public void removePlayerChildrenFromSwipe() {
        if (!playerChildViews.isEmpty()) {
            for (View v : playerChildViews) {
                swipeLayout.removeTargetView(v);
            }
        }
    }

    /**
     * force becomes 1 and otherwise 0 for HomeRefreshRunnable, which runs 100 ms later on the
     * calling thread's looper.
     */
    public void scheduleHomeRefresh(boolean force) {
        new Handler().postDelayed(new HomeRefreshRunnable(this, force ? 1 : 0), 100L);
    }

    /**
     * Without a home fragment the state is not stored either, so discoverState only changes when
     * the tab can actually be selected.
     */
    public void setDiscoverState(int state) {
        if (homeFragment != null) {
            discoverState = state;
            homeFragment.selectTab(state);
        }
    }

    public void runUiRefresh() {
        runOnUiThread(new UiRefreshRunnable(this));
    }

    /**
     * State 3 closes an open vertical comment page with the reason "swipe"; states 2 and 3 both
     * put the corner widget back at its resting place.
     */
    @Override
    public void onSwipeStateChanged(int state) {
        if (state == 3) {
            if (currentFragment instanceof VerticalVpCommentFragment) {
                ((VerticalVpCommentFragment) currentFragment).close("swipe");
            }
        }
        if (state == 2 || state == 3) {
            operateCorner.setTranslationX(0.0F);
            operateCorner.setTranslationY(0.0F);
        }
    }

    /**
     * The corner slides up and left by its own size, reaching the full offset at half the swipe.
     * Example: progress 0.25 gives 0.5, half the width and height; 0.5 or more gives the full
     * size, and negatives clamp to 0.
     */
    @Override
    public void onSwipeProgress(float progress) {
        if (currentRecommend == null) {
            return;
        }
        float min = Math.min(Math.max(progress * 2.0F, 0.0F), 1.0F);
        int width = operateCorner.getWidth();
        int height = operateCorner.getHeight();
        operateCorner.setTranslationX(-width * min);
        operateCorner.setTranslationY(-height * min);
    }

    /**
     * The floating window starts as a foreground service only when floating is enabled and the
     * record fragment allows it; the shown flag is stored right after.
     */
    public void showScreenRecordFloat() {
        Intent intent = new Intent(this, FloatWindowService.class).putExtra("showOrHint", "show");
        if (MediaRecorderConfig.isRecordFloating() && MediaRecordFragment.canShowFloat(this)) {
            ServiceStarter.startForeground(this, intent);
            MediaRecorderConfig.setFloatWindowShow(MainActivity.this, true);
            try {
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(this, "qhme_screen_record_floatWindow_show");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideScreenRecordFloat() {
        stopService(new Intent(this, FloatWindowService.class));
        MediaRecorderConfig.setFloatWindowShow(MainActivity.this, false);
    }

    public void quitFloatWindow() {
        ServiceStarter.start(MediaApplication.getAppContext(), new Intent(this, FloatWindowService.class).putExtra("startOrStop", "quit"));
    }

    /**
     * Only a MediaRecordFragment on top is told state 2; any other top page is left alone.
     */
    public void pauseRecordingFragment() {
        Fragment topFragment = getTopFragment();
        if (topFragment instanceof MediaRecordFragment) {
            ((MediaRecordFragment) topFragment).setRecordState(2);
        }
    }

    public void startRecordFloat() {
        // The recorder's size is the upright screen's {width, height}; a landscape recording swaps them.
        int width = MediaRecorderConfig.isLandscape() ? MediaRecorderConfig.getRecorderSize(MediaApplication.getAppContext())[1] : MediaRecorderConfig.getRecorderSize(MediaApplication.getAppContext())[0],
                height = MediaRecorderConfig.isLandscape() ? MediaRecorderConfig.getRecorderSize(MediaApplication.getAppContext())[0] : MediaRecorderConfig.getRecorderSize(MediaApplication.getAppContext())[1];
        // Example: a recorder size of {720, 1280} gives width 720 and height 1280 upright, and
        // width 1280 and height 720 in landscape.
        int bit = MediaRecorderConfig.getRecorderBit2(this);
        Intent intent = new Intent(this, FloatWindowService.class)
                .putExtra("startOrStop", "start")
                .putExtra("width", width)
                .putExtra("height", height)
                .putExtra("bit", bit);
        // showOrHint is only sent when the floating window is not set to hidden, so a hidden
        // window starts recording without showing.
        if (!MediaRecorderConfig.isFloatHidden(MainActivity.this)) {
            intent.putExtra("showOrHint", "show");
        }
        ServiceStarter.startForeground(MediaApplication.getAppContext(), intent);
    }

    /**
     * Without the record fragment on top, the recording activity is launched and its RESULT_OK
     * comes back as REQUEST_RECORD_SCREEN to startRecordFloat; with it on top, it is switched to
     * state 1 directly.
     */
    public void startScreenRecord() {
        Fragment mediaRecordFragment = getTopFragment();

        if (!(mediaRecordFragment instanceof MediaRecordFragment)) {
            startActivityForResult(new Intent(this, MediaRecordScreenActivity.class)
                    .putExtra("launchMode", MediaRecordScreenActivity.MODE_SCREEN), REQUEST_RECORD_SCREEN);
        } else {
            ((MediaRecordFragment) mediaRecordFragment).setRecordState(1);
        }
    }


    /**
     * Handles a new intent delivered to the running activity: a payment deep link returns early,
     * otherwise the share, web-page, detail, recording, media-bean, folder and template extras are
     * read in that order.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes every getIntent-based step below, and postDelayedInit's runnable, see
        // this intent rather than the launch one.
        setIntent(intent);
        Log.d("mtest", "onNewIntent");

        if (!MediaApplication.isOverSea()) {
            Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();
                String query = uri.getQuery();
                uri.getQueryParameter("buyer_id");
                CourseLogger.log("DAIKOU scheme: ", scheme);
                // Only the exact scheme, host and path literals below match; without a query the
                // open VIP page shows its give-up dialog, with one it starts waiting, and nothing
                // after this runs.
                if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)
                        && !TextUtils.isEmpty(path) && scheme.equals("myapp")
                        && host.equals("daikou") && path.equals("/zfb")) {
                    VipFragment vipFragment = (VipFragment) findFragmentByName(VipFragment.class.getName());
                    if (vipFragment != null) {
                        if (TextUtils.isEmpty(query)) {
                            vipFragment.checkGiveUpDialog();
                        } else {
                            vipFragment.startWaiting();
                        }

                    }
                    return;
                }
            }
        }
        // handleShareIntent runs with false, so an open editing page refuses the share instead of
        // being replaced.
        postDelayedInit();
        handleShareIntent(false);

        // "h5" and "id" are the extras launchWithRecommend puts on its intent.
        String strDeepLinkUrl = getIntent().getStringExtra("h5");
        String currentID = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(strDeepLinkUrl)) {
            WebViewFragment.openWebPage(MainActivity.this, strDeepLinkUrl);
        }
        String strExtraMsg = getIntent().getStringExtra("extMessage");
        if (strExtraMsg != null && !strExtraMsg.isEmpty()) {
            if (strExtraMsg.startsWith("http")) {
                WebViewFragment.openWebPage(MainActivity.this, strExtraMsg);
            }
        }
        // Outside this region the remaining steps, from the detail page to the template id, are
        // skipped.
        if (MediaApplication.isOverSea()) {
            return;
        }
        if (!TextUtils.isEmpty(currentID)) {
            openVideoDetail(currentID);
        }

        String strScreenRecord = getIntent().getStringExtra("recordState");//屏幕录制通知
        if (strScreenRecord != null) {
            if (strScreenRecord.equals("stopRecording")) {
                quitFloatWindow();
                pauseRecordingFragment();
            } else if (strScreenRecord.equals("startRecording")) {
                // Request code 273 comes back to onActivityResult, which starts screen recording
                // on RESULT_OK.
                startActivityForResult(new Intent(this, RecordActivity.class), 273);
            }
        }
        try {
            // An intent without extras throws NullPointerException on getExtras(), which is caught
            // so later steps still run.
            MediaBean bean = (MediaBean) getIntent().getExtras().get("mediaBean");
            if (bean != null) {
                List<MediaBean> beans = new ArrayList<>();
                beans.add(bean);
                routeMediaBeans(beans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String strintent = (String) getIntent().getExtras().get("intent");
            // MediaRecordFragment2 is pushed unless it is already on top; with an empty stack
            // nothing is pushed.
            if (strintent != null && !strintent.isEmpty() && strintent.equals("popFolderFragment")) {
                Fragment mCurrentFragment = getTopFragment();

                if (mCurrentFragment != null && !(mCurrentFragment instanceof MediaRecordFragment2)) {
                    FragmentNavigator2.show(new MediaRecordFragment2(), 0, 0, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String tplId = getIntent().getStringExtra("templateId");
            if (tplId != null && !tplId.isEmpty()) {
                fetchTemplate(tplId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An edit page on top is asked to exit first and PendingRouteRunnable carries the beans
     * forward; otherwise editing starts straight away.
     */
    private void routeMediaBeans(List<MediaBean> beans) {
        Fragment fragment = getTopFragment();
        if (fragment instanceof EditFragment) {
            ((EditFragment) fragment).exitWithRunnable(new PendingRouteRunnable(this, beans));
        } else {
            startEditWithBeans(beans);
        }
    }

    /**
     * Resets editor state and sets the export size exactly as the share path does, then hands the
     * list to the optimize dialog with LightVideoCallback; the list must not be empty, as item 0
     * is read.
     */
    void startEditWithBeans(List<MediaBean> selectItemList) {
        MainEditFragment.needOpenEdit = false;
        NewBottomBarFragment.initialized = false;
        HomePageFragment.needSelectTab = true;
        HomePageFragment.needShowBottom = true;
        PlayerLayoutControler.getInstance().reset(true);
        TitleMediaController.getInstance().clearCover();
        FlowLogToFile.getInstance().resetFiles();

        ExportConfig exportConfig = new ExportConfig();
        exportConfig.name = ResourceUtil.getString(R.string.original_size);
        // Rotation 90 or 270 swaps the first item's width and height for the export size, so a
        // 1280x720 clip rotated 270 exports as 720x1280.
        QhMediaInfo info = new QhMediaInfo(selectItemList.get(0).path);
        if (info.getDirect() == 90 || info.getDirect() == 270) {
            exportConfig.width = selectItemList.get(0).height;
            exportConfig.height = selectItemList.get(0).width;
        } else {
            exportConfig.width = selectItemList.get(0).width;
            exportConfig.height = selectItemList.get(0).height;
        }
        SelectResHelper.setExportConfig(exportConfig);

        LightVideoCallback upcallback = new LightVideoCallback(this);
        LightVideoHelper.getInstance().showOptimizeDialog(true, MainActivity.this, selectItemList, upcallback);
    }

    /**
     * Builds the clip items, applies crop ranges and copies paths in the same three passes as
     * openEditorWithMedia, then opens EditFragment with those items.
     */
    void startMultiEdit(List<MediaBean> selectItemList) {
        ArrayList<MaterialItem.SelectedItem> clipItems = new ArrayList<>();
        for (int ind = 0; ind < selectItemList.size(); ind++) {
            MediaBean bean = selectItemList.get(ind);
            MaterialItem.SelectedItem clipItemTemp = new MaterialItem.SelectedItem();
            clipItemTemp.isVideo = bean.type == MediaBean.TYPE_VIDEO;
            clipItemTemp.mediaBean = bean;
            clipItemTemp.index = ind;
            clipItemTemp.source = "";
            clipItems.add(clipItemTemp);
        }

        for (int ind = 0; ind < selectItemList.size(); ind++) {
            MediaBean mediaBean = selectItemList.get(ind);
            MediaData mediaData = mediaBean.mediaData;

            if (mediaData != null) {
                if (mediaData.type != 2 || mediaData.endCropTime > 0) {
                    EditorController.getInstance().cropClip(ind, mediaData.beginCropTime, mediaData.endCropTime);

                    mediaData.beginTime = mediaData.beginCropTime;
                    if (!(mediaData.type == MediaData.TYPE_IMAGE && mediaData.endTimeOld == 10000000L)) {
                        mediaData.endTime = mediaData.endCropTime;
                    }
                }
            }
        }

        for (int ind = 0; ind < selectItemList.size(); ind++) {
            if (selectItemList.size() <= ind) {
                ToastUtils.show(ResourceUtil.getString(R.string.sorry_select_bug_please_return));
                return;
            }
            clipItems.get(ind).mediaBean.path = selectItemList.get(ind).path;
        }

        LoadingHelper.getInstance().show(this);

        FlowLogToFile.getInstance().createNewFileLog("recordScreenDraft");
        VideoSettingController.getInstance().listToFile();
        TitleMediaController.getInstance().setIndexName("");
        SimpleEditConfig.resolutionWidth = VideoSettingController.getInstance().getResolutionWidth();
        SimpleEditConfig.resolutionHeight = VideoSettingController.getInstance().getResolutionHeight();
        SimpleEditConfig.aspectRatio = SimpleEditConfig.resolutionWidth / SimpleEditConfig.resolutionHeight;
        VideoSettingController.getInstance().reset();

        //进入排序页面
        SortFragment sortFragment = new SortFragment();
        sortFragment.setContext(this);
        sortFragment.setMediaList(selectItemList, clipItems);

        EditFragment editFragment = new EditFragment();
        editFragment.setContext(this);
        editFragment.resetProject();
        editFragment.setSelectedItems(clipItems, this);
        FragmentNavigator2.show(editFragment, 0, 0, 0, 0);
    }

    /**
     * EventBus delivers this on the main thread; the floating window is stopped, recording is
     * marked off and the recorder notification is cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordStopEvent event) {
        if (event != null) {
            hideScreenRecordFloat();
            MediaRecorderConfig.setRecording(false);
            RecorderNotificationManager.getInstance().cancel();
        }
    }

    /**
     * Matches the full class name from the bottom of the stack and logs each comparison; an empty
     * name or a missing stack gives null.
     */
    public Fragment findFragmentByName(String fragmentClassName) {
        if (!TextUtils.isEmpty(fragmentClassName) && fragmentStack != null) {
            for (Fragment fragment : fragmentStack) {
                Logger2.debug(MainActivity.class.getName(), " getFragment  fragment.getClass().getName(): " + fragment.getClass().getName() + "  fragmentClassName: " + fragmentClassName);
                if (fragment.getClass().getName().equals(fragmentClassName)) {
                    Logger2.debug(MainActivity.class.getName(), " fragment: " + fragment);
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * REQUEST_PICK_MEDIA and, outside this region, every code except 100 return before the overlay
     * helper at the end; other results fall through to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked item opens the picker and becomes MediaListHelper's current bean when the query
        // finds it; a null data intent just returns.
        if (requestCode == REQUEST_PICK_MEDIA) {
            if (data != null) {
                openMediaPicker();
                MediaBean mediaBean = MediaListHelper.queryVideo(getApplicationContext(), data.getData());
                if (mediaBean != null)
                    MediaListHelper.setCurrentBean(mediaBean);
            }
            return;
        }
        // Code 100 is forwarded unchanged to an open WebViewFragment, if any.
        if (requestCode == 100) {
            try {
                WebViewFragment webViewFragment = (WebViewFragment) findFragmentByName(WebViewFragment.class.getName());
                if (webViewFragment != null) {
                    webViewFragment.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The recording, payment and account codes below are only handled when
            // MediaApplication.isOverSea() is false.
            if (MediaApplication.isOverSea()) {
                return;
            }
            if (requestCode == REQUEST_RECORD_SCREEN) {
                if (resultCode == RESULT_OK) {
                    startRecordFloat();
                }
            } else if (requestCode == REQUEST_MEDIA_PROJECTION) {
                // The projection is stored for the recorder and recording starts; a null
                // projection logs and returns before the overlay helper.
                if (resultCode == RESULT_OK && projectionManager != null) {
                    MediaRecorderConfig.mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                    if (MediaRecorderConfig.mediaProjection == null) {
                        Log.e("@@", "media projection is null");
                        return;
                    }
                    startScreenRecord();
                }
            } else if (requestCode == 273) {
                if (resultCode == RESULT_OK) {
                    startScreenRecord();
                }
            } else if (requestCode == 8100 && resultCode == RESULT_OK && null != data) {
                try {
                    WebViewFragment webViewFragment = (WebViewFragment) findFragmentByName(WebViewFragment.class.getName());
                    if (webViewFragment != null) {
                        webViewFragment.onActivityResult(8100, RESULT_OK, data);
                    }
                    VipFragment vipFragment = (VipFragment) findFragmentByName(VipFragment.class.getName());
                    if (vipFragment != null) {
                        vipFragment.onActivityResult(8100, RESULT_OK, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 8101 && resultCode == RESULT_OK && data != null) {

                try {
                    WebViewFragment webViewFragment = (WebViewFragment) findFragmentByName(WebViewFragment.class.getName());
                    if (webViewFragment != null) {
                        webViewFragment.onActivityResult(8100, RESULT_OK, data);
                    }
                    VipFragment vipFragment = (VipFragment) findFragmentByName(VipFragment.class.getName());
                    if (vipFragment != null) {
                        vipFragment.onActivityResult(8101, RESULT_OK, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_ACCOUNT_DELETE && resultCode == RESULT_OK && data != null) {

                try {
                    Logger2.debug("mtest", "account_delete  data: " + data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // This activity is passed as the FlowWindowListener, so the overlay helper can answer
        // through onGranted or onDenied.
        OverlayPermissionHelper.onOverlayResult(this, requestCode, resultCode, data, this);
    }

    /**
     * Flags are lowered and pending handler callbacks dropped before anything is released, so
     * delayed runnables and removeFragment stop acting on a dying activity. Everything sits in one
     * try, so a failure skips the remaining steps.
     */
    @Override
    protected void onDestroy() {

        try {
            isAlive = false;
            isForeground = false;
            rootView = null;
            // Passing null removes every posted runnable and message, including StartupRunnable
            // and PostInitRunnable.
            mainHandler.removeCallbacksAndMessages(null);
            isDestroying = true;

            eventRouter.release();

            // Receivers registered in onCreate are unregistered after super.onDestroy, inside the
            // same try.
            super.onDestroy();
            QhSDLManager.getInstance().onDestroy();
            EventBusHelper.unregister(this);
            NetworkUtil.unregister(MediaApplication.getAppContext());

            try {
                if (!MediaApplication.isOverSea()) {
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(videoStateReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loadingTask != null && loadingTask.isShowing()) {
                loadingTask.dismiss();
            }
            // The network receiver was registered in onCreate with registerReceiver, so this call
            // pairs with it.
            unregisterReceiver(networkReceiver);
            ToastUtils.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the storage check on every resume, so the permission dialog returns while access is
     * missing; the discover timer restarts when home is on top with discoverState 1.
     */
    @Override
    protected void onResume() {
        super.onResume();

        CourseLogger.debug("trace02", "190903d-MainActivity-onResume-01-time->" + System.currentTimeMillis());
        isForeground = true;
        // Skipped below for MediaApplication.isOverSea(), which also keeps recorder background
        // flags untouched.
        checkStoragePermission(this);
        QhSDLManager.getInstance().onResume();
        DeviceIdProvider.onResume(this);
        if (MediaApplication.isOverSea()) {
            return;
        }

        MediaRecorderConfig.setBackground(this, false);
        // The timer only starts when none is running, as a zero start time means stopped.
        if (discoverState == 1 && getTopFragment() != null && getTopFragment() instanceof HomePageFragment
                && EditorStats.pendingMillisA == 0L) {
            EditorStats.pendingMillisA = System.currentTimeMillis();
        }

        CourseLogger.debug("trace02", "190903d-MainActivity-onResume-99-time->" + System.currentTimeMillis());
    }

    /**
     * Replays the page stored while fragmentsSaved was true, then asks the player to seek to the
     * open edit page's current time when the player has a positive duration; both happen before
     * super.onResumeFragments.
     */
    @Override
    protected void onResumeFragments() {
        isForeground = true;
        fragmentsSaved = false;
        Fragment fragment = pendingFragment;
        // detachFragment leads to showFragment with the current page hidden underneath.
        if (fragment != null) {
            detachFragment(fragment);
        }
        pendingFragment = null;
        if (PlayerLayoutControler.getInstance().getDuration() > 0) {
            Fragment shownEdit = findFragment(EditFragment.class);
            if (shownEdit != null) {
                PlayerLayoutControler.getInstance().needSeek(((EditFragment) shownEdit).getCurrentTime());
            }
        }

        super.onResumeFragments();
    }

    /**
     * True after onStart, onResume and onResumeFragments; false after onStop, onSaveInstanceState
     * and onDestroy.
     */
    public static boolean isForeground = true;
    /**
     * The only state setBottomVisibility changes: true for VISIBLE and false for any other
     * visibility value.
     */
    public static boolean tabBarVisible = false;

    /**
     * Reports the discover-page time in whole seconds when home is on top with discoverState 1 and
     * a timer is running, then zeroes the start so the next resume starts a new span.
     */
    @Override
    protected void onPause() {
        super.onPause();
        QhSDLManager.getInstance().onPause();
        DeviceIdProvider.onPause(this);

        if (MediaApplication.isOverSea()) {
            return;
        }

        if (discoverState == 1 && getTopFragment() != null && getTopFragment() instanceof HomePageFragment
                && EditorStats.pendingMillisA != 0L) {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> map = new HashMap<>();
                // Example: a start time 125,400 ms ago reports "125", since the division by 1000
                // drops the remainder.
                map.put("duration", "" + (System.currentTimeMillis() - EditorStats.pendingMillisA) / 1000L);
                StatisticsHelper.onEvent(appContext, "qhme_discover_page_duration", map);
            }
            BaseHttp.reportStat("qhme_discover_page_duration", "", "", "" + (System.currentTimeMillis() - EditorStats.pendingMillisA) / 1000L, "", "", new PlayDurationCallback(this));
            EditorStats.pendingMillisA = 0L;
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        isForeground = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
        if (MediaApplication.isOverSea()) {
            return;
        }
        MediaRecorderConfig.setBackground(this, true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        QhSDLManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Outside test mode only the back key is handled; test mode also lets the volume keys through
     * and re-shows the top page first. Any other key returns false, unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In test mode clearFragmentTop runs on back and volume keys, and it reads the last
        // stacked page.
        if (Tools.isTestMode()) {
            if (KeyEvent.KEYCODE_BACK != keyCode
                    && KeyEvent.KEYCODE_VOLUME_UP != keyCode
                    && KeyEvent.KEYCODE_VOLUME_DOWN != keyCode
            ) {
                return false;
            }
            clearFragmentTop();
        } else {
            if (KeyEvent.KEYCODE_BACK != keyCode) {
                return false;
            }
        }

        CourseLogger.log("trace02", "MainActivity--onKeyDown--01->");
        try {
            // Only the newest listener registered through EditFragment is asked, and only when it
            // is one of the three handled types; a true result consumes the key.
            ArrayList<KeyEventListener> fragments = EditFragment.getKeyDownListeners();
            if (fragments.size() > 0) {
                KeyEventListener fragment = fragments.get(fragments.size() - 1);
                if (fragment instanceof OverlayKeyHandler) {
                    if (fragment.OnKeyDown(keyCode, event)) return true;
                } else if (fragment instanceof KeyHandlingFragment) {
                    if (fragment.OnKeyDown(keyCode, event)) return true;
                } else if (fragment instanceof ComposeFragment) {
                    if (fragment.OnKeyDown(keyCode, event)) return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger2.debug(MainActivity.class.getName(), "OnKeyDown");
        final KeyEventListener listener
                = (currentFragment instanceof KeyEventListener) ? (KeyEventListener) currentFragment : null;

        // A current page that is a KeyEventListener and answers false makes this return false
        // without the default handling.
        if (listener != null && !listener.OnKeyDown(keyCode, event)) {
            Logger2.debug(MainActivity.class.getName(), "OnKeyDown  return false");
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts a connected event and notifies the state helper when an active network is available;
     * otherwise only the helper is told about the disconnect.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) MainActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // getActiveNetworkInfo returns null with no network, which counts as disconnected.
            if (networkInfo != null && networkInfo.isAvailable()) {
                EventbusEvents.NetworkChangeEvent changeEvent = new EventbusEvents.NetworkChangeEvent();
                changeEvent.isConnected = true;
                EventBusHelper.post(changeEvent);
                NetworkStateHelper.getInstance().onConnected();
            } else {
                NetworkStateHelper.getInstance().onDisconnected();
            }
        }
    }

    /**
     * Back key-up order: the newest key listener, the current page, the player's full screen or
     * floating layer, a picker on top, then either the exit dialog for the last page or a pop of
     * the top page; the first step that consumes the key ends it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK != keyCode) return false;
        CourseLogger.log("trace02", "MainActivity--onKeyUp--01->");

        try {
            // Only the newest registered listener is asked, and only if it is one of the two
            // handled types.
            ArrayList<KeyEventListener> fragments = EditFragment.getKeyDownListeners();
            if (fragments.size() > 0) {
                KeyEventListener fragment = fragments.get(fragments.size() - 1);
                if (fragment instanceof OverlayKeyHandler) {
                    if (fragment.OnKeyUp(keyCode, event)) return true;
                } else if (fragment instanceof KeyHandlingFragment) {
                    if (fragment.OnKeyUp(keyCode, event)) return true;
                }
            }
            // A current page answering false stops here with false; an exception in any of these
            // steps is printed and back handling continues.
            if (currentFragment instanceof KeyEventListener) {
                KeyEventListener listener = (KeyEventListener) currentFragment;
                if (listener != null && !listener.OnKeyUp(keyCode, event)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Full-screen playback is left first; if exiting fails the screen is forced back to
        // portrait, and either way this key press goes no further.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (!MediaApplication.isOverSea()) {

                TrackEvent trackEvent = PlayerManager.getTracker(this);
                if (trackEvent != null) {
                    if (trackEvent.isFullScreen()) {
                        try {
                            FullScreenControllerView controllerView = ((PlayerController) trackEvent.getController()).getFullScreenView();
                            if (controllerView != null) {
                                controllerView.getVideoControllerView().exitFullScreen();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        return false;
                    } else if (trackEvent.isShowing()) {
                        // the tracker's floating layer (FloatLayerView) over the page: back closes it first
                        trackEvent.hide();
                        return false;
                    }
                }
            }

            // The imported picker class on top gets first say through BackPressListener, and is
            // flagged so the exit dialog below is not offered while it is open.
            boolean isSelectResFragment = false;
            try {
                if (fragmentStack.size() >= 1) {
                    Fragment topFragment = fragmentStack.get(fragmentStack.size() - 1);
                    if (topFragment instanceof SelectResFragment) {
                        isSelectResFragment = true;
                        if (((BackPressListener) topFragment).onBackPressed()) return false;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // With at most one page left and no picker on top, back offers the exit dialog, unless
            // the top support page handles back itself through the default key handling.
            if (fragmentStack.size() <= 1 && !isSelectResFragment) {
                Fragment topSupportFragment = getTopSupportFragment();
                if (topSupportFragment instanceof BackPressListener) {
                    return super.onKeyUp(keyCode, event);
                }
                showExitDialog();
                return true;
            } else {
                // The top support page, or else the current page, may consume back; otherwise the
                // current page is popped.
                Fragment fragment = getTopSupportFragment();
                if (fragment == null) {
                    fragment = currentFragment;
                }
                if (fragment instanceof BackPressListener) {
                    if ((((BackPressListener) fragment).onBackPressed()))
                        return false;
                }

                if (currentFragment != null) {
                    popTopFragment();
                    return false;
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Ad entries are dropped from the list; coordinate and selectedIndex pass through unchanged,
     * the bottom bar hides, and the page opens full screen and is pushed on FragmentBackStack.
     */
    public void launchVerticalComments(RecommendFragment recommendFragment, List<VideoListRecommend> videoListRecommends, int[] coordinate, int selectedIndex, boolean isStaggered) {
        List<VideoListRecommend> verticalVideoItems = new ArrayList<>();

        for (int ind = 0; ind < videoListRecommends.size(); ind++) {
            VideoListRecommend item = videoListRecommends.get(ind);
            if (!item.isAd) { //如果不是广告就添加到列表中
                verticalVideoItems.add(item);
            }
        }

        setBottomVisibility(View.GONE);
        VerticalVpCommentFragment verticalVpCommentFragment = new VerticalVpCommentFragment();
        verticalVpCommentFragment.setData(this, verticalVideoItems, recommendFragment, coordinate, selectedIndex);
        if (isStaggered) {
            verticalVpCommentFragment.setFromType(VerticalVpCommentFragment.FromTypeEnum.FROM_RECOMMEND);
        }
        FragmentNavigator2.showFullScreen(verticalVpCommentFragment, false);
        FragmentBackStack.getInstance().push(verticalVpCommentFragment);
    }

    /** A course video from the creation page; the same page as openCourseComments. */
    public void openVerticalVideo(MainEditFragment mainEditFragment, List<VideoListRecommend> mProjectDatas, int[] mScrollRectLocationBuffer, int i, VerticalVpCommentFragment.FromTypeEnum mFromType, boolean... rs_hs) {
        openCourseComments(mainEditFragment, mProjectDatas, mScrollRectLocationBuffer, i, mFromType, rs_hs);
    }

    public void openCourseComments(MainEditFragment mainEditFragment, List<VideoListRecommend> mProjectDatas, int[] mScrollRectLocationBuffer, int i, VerticalVpCommentFragment.FromTypeEnum mFromType, boolean... rs_hs) {
        openCourseComments(mainEditFragment, mProjectDatas, mScrollRectLocationBuffer, i, mFromType, 1, rs_hs);
    }

    /**
     * showType 1 shows a single item; the shorter overload passes 1. The flags and from-type are
     * set before the page opens full screen and is pushed on FragmentBackStack.
     */
    public void openCourseComments(MainEditFragment mainEditFragment, List<VideoListRecommend> mProjectDatas, int[] mScrollRectLocationBuffer, int i, VerticalVpCommentFragment.FromTypeEnum mFromType, int showType, boolean... rs_hs) {
        VerticalVpCommentFragment fragment = new VerticalVpCommentFragment();
        fragment.setFlags(rs_hs);
        fragment.setData(this, mProjectDatas, mainEditFragment, mScrollRectLocationBuffer, i);
        fragment.setFromType(mFromType);
        fragment.setShowSingle(showType == 1);
        FragmentNavigator2.showFullScreen(fragment, false);
        FragmentBackStack.getInstance().push(fragment);
    }

    /**
     * Hides the bottom bar and the player's tracker with playback paused before the list opens;
     * the statistic records strFrom outside this region only.
     */
    public void openTemplateList(String strFrom) {
        setBottomVisibility(View.GONE);
        if (PlayerManager.getTracker(this) != null) {
            PlayerManager.getTracker(this).hide();
            PlayerManager.setPaused(true);
        }
        TemplateListFragment templateListFragment = new TemplateListFragment();
        templateListFragment.setData(this);
        FragmentNavigator2.show(templateListFragment,
                0, 0, 0, 0);
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("from", strFrom);
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_click_add", params);
        }
    }

    /**
     * Looks up the top back-stack entry by using its name as a fragment tag, so it only finds
     * pages added to the back stack with a name equal to their tag; null when the back stack is
     * empty.
     */
    public Fragment getTopSupportFragment() {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            return fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
        }
        return null;
    }

    public void setStatsInfo(boolean enabled, String page) {
        statsEnabled = enabled;
        statsPage = page;
    }

    /** The bottom bar's tab (BottomBarFragment.setSelectedTab calls onTabClick) opens that page of the home pager. */
    @Override
    public void onTabSelected(int index) {
        if (homeFragment != null) {
            homeFragment.onTabSelected(index);
        }
    }

    /** Selects the bottom-bar tab at position (TAB_POS_HOME, ...), as the bottom bar's own clicks do. */
    public void switchToPosition(int position) {
        if (bottomBar != null) {
            bottomBar.selectTab(position);
        }
    }

    /**
     * Only the static tabBarVisible flag is updated; views are not touched here.
     */
    public void setBottomVisibility(final int visibility) {
        if (visibility == View.VISIBLE) {
            tabBarVisible = true;
        } else {
            tabBarVisible = false;
        }
    }

    /**
     * Raw screen coordinates are compared with cornerBounds, so the bounds must be in screen
     * coordinates too; crossing the border toggles the semicircle's extended state.
     */
    @Override
    public void onExtraMotion(MotionEvent event) {
        boolean isInside = isInsideBounds(cornerBounds, (int) event.getRawX(), (int) event.getRawY());
        if (cornerExtended != isInside) {
            if (isInside) {
                semicircleView.setExtend(true);
            } else {
                semicircleView.setExtend(false);
            }
            cornerExtended = isInside;
        }

        // releasing over the corner collects the course
        if (event.getActionMasked() == MotionEvent.ACTION_UP && cornerExtended) {
            toggleFavorite();
        }
    }

    /**
     * Logged in, an uncollected course is collected and then put in the floating window, while a
     * collected one goes straight to the window. Logged out, it needs a network, stores the course
     * and starts login; onEvent(PlatformEvent) finishes the collect.
     */
    public void toggleFavorite() {
        if (currentRecommend == null) return;
        if (AccountManager.getInstance(this).isLoggedIn()) {
            if (currentRecommend.favority != 1) {
                FavoriteManager.getInstance().collect(this, currentRecommend, this);
                addFlowWindowCourse();

                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", currentRecommend.id + "");
                    params.put("type", "swipe");
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_collect_playCourse", params);
                }
            } else {
                addFlowWindowCourse();
            }
            return;
        }
        // Offline, a logged-out user only gets a toast and no login starts.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtils.show(ResourceUtil.getString(R.string.maybe_net_disconnect));
            return;
        }

        if (!AccountManager.getInstance(this).isLoggedIn()) {
            pendingRecommend = currentRecommend;
            LoginManager2.getInstance().startLoginWithRecommend(this, currentRecommend.recommendid, LoginManager2.LOGIN_REQUEST_CODE);
        }
    }

    /**
     * Makes the floating window active with the current course, then shows it when overlays are
     * allowed, or else requests the overlay permission.
     */
    private void addFlowWindowCourse() {
        FlowWindowManager.getInstance().setActive(true);
        // Measured before setRecommend replaces the course, so the statistic tells a first add
        // ("new") from a replacement ("replace").
        boolean isNewRecommend = FlowWindowManager.getInstance().getRecommend() == null;
        FlowWindowManager.getInstance().setRecommend(currentRecommend, true);

        if (OverlayPermissionHelper.canDrawOverlay(this)) {
            FlowWindowManager.getInstance().showIfNeeded(this);
            HashMap<String, String> params = new HashMap<>();
            params.put("type", currentRecommend.favority == 1 ? "swipe_collected" : "swipe_uncollected");
            params.put("id", currentRecommend.id + "");
            params.put("addType", isNewRecommend ? "new" : "replace");
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_flow_playCourse", params);
            }
        } else {
            OverlayPermissionHelper.requestOverlayPermission(this);
        }
    }

    /**
     * Success for the login request code collects the pending course only when its recommendId
     * matches, then clears it; any failure resets the floating window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.PlatformEvent event) {
        if (event.success) {
            if (event.requestCode == LoginManager2.LOGIN_REQUEST_CODE) {
                if (pendingRecommend != null && event.recommendId == pendingRecommend.recommendid) {
                    FavoriteManager.getInstance().collect(this, pendingRecommend, this);
                    pendingRecommend = null;
                    addFlowWindowCourse();
                }
            }
        } else {
            FlowWindowManager.getInstance().reset();
        }
    }

    /**
     * favority 1 shows the collected text and the flow-window icon; any other value shows the
     * uncollected pair. A null course is stored but leaves the views unchanged.
     */
    public void updateCornerState(VideoListRecommend recommend) {
        currentRecommend = recommend;
        if (currentRecommend == null) return;
        if (currentRecommend.favority == 1) {
            cornerText.setText(ResourceUtil.getString(R.string.MainActivity5));
            cornerIcon.setImageResource(R.drawable.icon_main_corner_flow);
        } else {
            cornerText.setText(ResourceUtil.getString(R.string.MainActivity6));
            cornerIcon.setImageResource(R.drawable.icon_main_corner_uncollected);
        }
    }

    /**
     * rect is {left, top, right, bottom}, inclusive on all sides: with {0, 100, 200, 300}, (50,
     * 300) is inside and (201, 150) is outside; null or a length other than 4 is outside.
     */
    private boolean isInsideBounds(int[] rect, int x, int y) {
        if (rect == null || rect.length != 4) return false;
        return y >= rect[1] && y <= rect[3] && x >= rect[0] && x <= rect[2];
    }

    /**
     * Marks the current course collected and refreshes the corner text and icon; onCancelSuccess
     * does the reverse with 0.
     */
    @Override
    public void onCollectSuccess(int result) {
        currentRecommend.favority = 1;
        updateCornerState(currentRecommend);
    }

    @Override
    public void onCancelSuccess(int result) {
        currentRecommend.favority = 0;
        updateCornerState(currentRecommend);
    }

    @Override
    public void onCollectFail(int result) {

    }

    @Override
    public void onCancelFail(int result) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.ScreenRecordEvent event) {
        openMediaPicker();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.TemplateListEvent event) {
        openTemplateList("3");
    }

    /**
     * Handled once per flag value: the static videoClipLossDealt is set here and nothing in this
     * class clears it, so a later event is ignored until it is reset elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.VideoClipLossEvent event) {
        CourseLogger.log("trace02", "MainActivity-EventbusEvents.VideoClipLoss-event->" + event + "-VideoClipLoss_Deal->" + EventbusEvents.videoClipLossDealt);
        // Checked before the loading dialog is dismissed, so a repeated event leaves everything
        // untouched.
        if (EventbusEvents.videoClipLossDealt) {
            return;
        }
        EventbusEvents.videoClipLossDealt = true;
        if (loadingTask != null && loadingTask.isShowing()) {
            loadingTask.dismiss();
        }
        CourseLogger.log("trace02", "Fragment_MyProject-EventbusEvents.VideoClipLoss-01-event->" + event);
        if (event != null) {
            CourseLogger.log("trace02", "Fragment_MyProject-EventbusEvents.VideoClipLoss-01-event.hasLoss->" + event.hasLoss);
            // A lost clip records its path and shows the loss dialog; source 1 or 2 opens the
            // packaging template from the cached converter; source 0 reuses an open edit page
            // after resetProject or builds one for event.draftPath.
            if (event.hasLoss) {
                lossProjectPath = event.lossPath;
                showLossDialog();
                hideLoading();
            } else if (event.source == 1) {
                TemplateFileConverter converter = new TemplateFileConverter();
                converter.readByCache(this);
                Fragment_Packaging_Template template = new Fragment_Packaging_Template();
                template.setContext(this);
                template.setEditableSubtitleText(converter.getFirstSubtitle());
                template.setTemplateFileConvert(converter);
                FragmentNavigator2.show(template, 0, 0, 0, 0);
            } else if (event.source == 2) {
                TemplateFileConverter converter = new TemplateFileConverter();
                converter.readByCache(this);
                Fragment_Packaging_Template template = new Fragment_Packaging_Template();
                template.setContext(this);
                template.setEditableSubtitleText(converter.getFirstSubtitle());
                template.setTemplateFileConvert(converter);
                FragmentNavigator2.show(template, 0, 0, 0, 0);
            } else if (event.source == 0) {
                // An existing EditFragment keeps its place through FragmentNavigator2 and only has
                // its project reset.
                EditFragment editFragment = (EditFragment) FragmentNavigator2.find(EditFragment.class);
                if (editFragment == null) {
                    editFragment = new EditFragment();
                    editFragment.setOpenType(1);
                    editFragment.setContext(this);
                    editFragment.setDraftPath(event.draftPath);
                } else {
                    editFragment.resetProject();
                }
                FragmentNavigator2.show(editFragment, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Built on first use and reused; a failing show is caught so the event handler completes.
     */
    private void showLossDialog() {
        if (lossDialog == null) {
            lossDialog = new ConfirmDialog2(this).setTitle(ResourceUtil.getString(R.string.MainActivity7))
                    .setNegative(new LossKnowListener(this), ResourceUtil.getString(R.string.i_know), "")
                    .setPositive(new LossOpenListener(this), ResourceUtil.getString(R.string.MainActivity8), "");
        }
        try {
            lossDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoading() {
        LoadingHelper.getInstance().dismiss();
    }

    /**
     * Only successful events of type 1 or 2 act; the helper is created once. The acting user's own
     * id selects a like, any other id a follow, both against currentId, the video that last
     * started playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.UserStateEvent event) {
        if (event == null)
            return;
        // The helper keeps this activity as its context, so it is built lazily on the first
        // matching event.
        if ((event.type == 1 || event.type == 2) && event.success) {
            if (videoActionHelper == null) {
                videoActionHelper = new VideoActionHelper();
                videoActionHelper.setContext(this);
            }
            if (AccountManager.getInstance(MediaApplication.getAppContext()).getUserId().equals(event.userId)) {
                videoActionHelper.doAction(VideoActionHelper.ACTION_LIKE, event.targetId, 0, currentId, 0);
            } else {
                videoActionHelper.doAction(VideoActionHelper.ACTION_FOLLOW, event.targetId, 0, currentId, 0);
            }
        }
    }

    /**
     * Sends the event with the id as its parameter only after setStatsInfo enabled statistics, and
     * only outside the overseas region.
     */
    private void logIdEvent(String eventID, String eventTitle) {
        if (!statsEnabled) {
            return;
        }
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", eventTitle);
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), eventID, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterLogin() {
        LoginManager2.setTag((Object) "MainActivity");
        LoginManager2.getInstance().unregister(this);
    }

    /**
     * With the flag true the player pauses and hides only if a tracker exists and playback is
     * starting, started, preparing, prepared or completed; with it false the player always pauses
     * and any tracker hides.
     */
    public void doHiddenViewTracker(boolean bTrackFloatViewHidden) {
        Log.v(TAG, ">> doHiddenViewTracker begin");
        PlayerMessageState state = PlayerManager.getState();
        if ((PlayerManager.getTracker(this) != null && bTrackFloatViewHidden
                && (state == PlayerMessageState.STARTING || state == PlayerMessageState.STARTED
                || state == PlayerMessageState.PREPARING || state == PlayerMessageState.PREPARED
                || state == PlayerMessageState.PLAYBACK_COMPLETED))
                || !bTrackFloatViewHidden) {

            PlayerManager.pause();

            if (PlayerManager.getTracker(this) != null) {
                PlayerManager.getTracker(this).hide();
            }
        }
        Log.v(TAG, ">> doHiddenViewTracker end");
    }

    /**
     * Nothing happens while PlayerManager reports a pause; otherwise, on home tab 1 with a tracker
     * and a live activity, a paused or pausing player resumes or plays according to
     * PlayerFlags.autoResume and the tracker is shown.
     */
    public void doShowViewTracker() {
        Log.v(TAG, ">> doShowViewTracker begin");
        if (PlayerManager.isPaused()) {
            return;
        }
        if (PlayerManager.getTracker(this) != null && !isFinishing() && homeFragment.getCurrentTab() == 1) {
            PlayerMessageState state = PlayerManager.getState();
            // only a non-manual pause is resumed here
            if (state == PlayerMessageState.PAUSED || state == PlayerMessageState.PAUSING) {
                if (PlayerFlags.autoResume) {
                    PlayerManager.resume();
                } else {
                    PlayerManager.play();
                }
            }
            PlayerManager.getTracker(this).show();
        }
        Log.v(TAG, "<< doShowViewTracker end");
    }

    /**
     * The like request is always sent; the statistic is throttled. Example: calls at 0 s, 3 s and
     * 6 s send statistics at 0 s and 6 s, since a skipped call leaves lastLikeTime unchanged.
     */
    public void setVideoLiked(String strVID, boolean isLiked, boolean isRecommendPageCommand) {
        BaseHttp.likeVideo(appContext, strVID, isLiked, isRecommendPageCommand, new LikeCallback(this));
        String eventID;
        if (isRecommendPageCommand) {
            eventID = isLiked ? "qhme_home_like" : "qhme_home_unlike";
        } else {
            eventID = isLiked ? "qhme_video_detail_like" : "qhme_video_detail_unlike";
        }
        long tcNow = System.currentTimeMillis();
        // Strictly more than 5000 ms must have passed, so a call exactly five seconds later is
        // still skipped.
        if ((tcNow - lastLikeTime) > (5 * 1000)) {
            lastLikeTime = tcNow;
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("vid", strVID);
                StatisticsHelper.onEvent(appContext, eventID, params);
            }
        }
    }

    /**
     * Initialises the vote manager with this activity, loads it and registers the activity for
     * onVoteResult and onVoteError.
     */
    private void initAdVotes() {
        AdVoteManager.getInstance().init((Activity) MainActivity.this);
        AdVoteManager.getInstance().load();
        AdVoteManager.getInstance().setListener((AdVoteListener) MainActivity.this);
    }

    @Override
    public void onVoteResult(String result) {
        CourseLogger.log(TAG, "ad votes " + result);
    }

    @Override
    public void onVoteError(String message) {
        CourseLogger.log(TAG, "ad votes failed " + message);
    }

    @Override
    public void onShareType(EnumShareType type) {
    }

    @Override
    public void onShareClicked(int result) {
    }

    // PlayerCallback2: the player's host hooks (PlayerManager). The play mode is the network type
    // (0 none, 1 wifi, 2 mobile): 1 binds and starts the pending player, 0 makes the feed show a network hint.
    @Override
    public int getPlayMode() {
        return getNetworkType();
    }

    @Override
    public void onShare(EnumShareType enumShareType) {
        onShareType(enumShareType);
    }

    @Override
    public void onPlayStart(String vid) {
        currentId = vid;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        CourseLogger.log(TAG, "player enabled " + enabled);
    }

    @Override
    public void closePlayer() {
        PlayerManager.destroy(this);
    }

    /**
     * Forwards the player's event with currentId, the video last passed to onPlayStart, through
     * the statsEnabled gate.
     */
    @Override
    public void onEvent(String eventId) {
        logIdEvent(eventId, currentId);
    }

    /**
     * Sends the mobile-data and launch statistics, then loads LUT data, remote player settings and
     * the ad votes.
     */
    final void logLaunchStats() {
        if (NetworkUtil.isConnected(appContext) && !NetworkUtil.isWifi(appContext) && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(appContext, "qhme_home_nonwifi");
        }

        // A missing "from" extra is reported as an empty string.
        String from = getIntent().getStringExtra("from");
        if (from == null) {
            from = "";
        }
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("from", from);
            StatisticsHelper.onEvent(appContext, "QEdit_open", params);
        }
        LutDataHelper.getInstance().loadLuts();
        PlayerConfig.getInstance().loadRemote();
        initAdVotes();
    }

    /**
     * Only a non-empty id stored on MediaApplication leads to the dialog.
     */
    public void startupKuaiAnHao() {
        if (MediaApplication.kuaiAnHaoId != null && MediaApplication.kuaiAnHaoId.length() > 0) {
            handleKuaiAnHao(MediaApplication.kuaiAnHaoId);
        }
    }

    /**
     * A new dialog is built on every call, unlike the cached crash, loss and exit dialogs, so two
     * calls show two dialogs; both buttons get this dialog so they can close it.
     */
    public void handleKuaiAnHao(final String id) {
        Log.i("trace02", "Fragment_MainEdit-dealKuaiAnHao-id->" + id);

        if (id != null && id.length() > 0) {
            final ConfirmDialog2 dialog = new ConfirmDialog2(this)
                    .setTitle(ResourceUtil.getString(R.string.MainActivity10));
            dialog.setPositive(new KuaiPositiveListener(MainActivity.this, dialog, id), ResourceUtil.getString(R.string.MainActivity11), "")
                    .setNegative(new KuaiNegativeListener(this, dialog), ResourceUtil.getString(R.string.cancel), "");
            dialog.show();
        }
    }

    /**
     * The dialog is created once and shown only when it is not already on screen; the click
     * statistic is sent on every call.
     */
    public void showAddDialog() {
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_tab_centerAdd_click");
        }
        if (addDialog == null) {
            createAddDialog();
        }
        if (!addDialog.isShowing()) {
            addDialog.show();
        }
    }

    private void createAddDialog() {
        addDialog = new AddNewDialog(this);
    }

    /**
     * The recorder is opened before the statistics, which are sent even when openCamera returned
     * early for missing permissions; "from" is 2 here and 1 for editing.
     */
    public void onCenterAddShoot() {
        openCamera();

        // Tab 0 and tab 1 each get their own statistic; any other selected tab sends none of these
        // two.
        if (bottomBar.getSelectedIndex() == 0) {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_home_add_shoot");
            }
        } else if (bottomBar.getSelectedIndex() == 1) {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_find_add_shoot");
            }
        }
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_tab_centerAdd_shoot");
            HashMap<String, String> params = new HashMap<>();
            params.put("from", "2");
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_do_video", params);
        }
    }

    /**
     * Clears skipEditFlag before opening the picker; the statistics follow the same tab rules as
     * onCenterAddShoot.
     */
    public void onCenterAddEdit() {
        skipEditFlag = false;
        openMediaPicker();
        if (bottomBar.getSelectedIndex() == 0) {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_home_add_edit");
            }
        } else if (bottomBar.getSelectedIndex() == 1) {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_find_add_edit");
            }
        }
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_tab_centerAdd_edit");
            HashMap<String, String> params = new HashMap<>();
            params.put("from", "1");
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_do_video", params);
        }
    }

    /**
     * Shows the floating window's course in an IndependentPlayerFragment dialog, pauses the editor
     * player, then pauses the top page's own playback by its type; an edit page on top needs
     * nothing further.
     */
    public void showPlayCourseFlow() {
        String curName = currentFragment != null ? currentFragment.getClass().getSimpleName() : "unknow";
        IndependentPlayerFragment independentPlayerFragment = new IndependentPlayerFragment();
        independentPlayerFragment.setPlayableItem(FlowWindowManager.getInstance().getRecommend());
        independentPlayerFragment.show(getSupportFragmentManager(), IndependentPlayerFragment.class.getSimpleName());
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("name", curName);
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_click_flow_playCourse", params);
        }

        // With an empty stack the statistic is still sent but no player is paused.
        Fragment topFragment = getTopFragment();
        if (topFragment == null)
            return;
        try {
            PlayerLayoutControler.getInstance().dealStartPause();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For an edit page the shared player pause above is enough, so the page-specific pauses
        // below are skipped.
        if ((topFragment instanceof EditFragment)) {
            return;
        }
        if (topFragment instanceof Fragment_MultiJoint) {
            Fragment_MultiJoint multiJointFragment = (Fragment_MultiJoint) topFragment;
            if (multiJointFragment != null) {
                multiJointFragment.pausePlayback();
            }
        }
        if (topFragment instanceof TemplateVpFragment) {
            TemplateVpFragment vpFragment = (TemplateVpFragment) topFragment;
            if (vpFragment.getCurTemplateVpFragmentItem() != null) {
                vpFragment.getCurTemplateVpFragmentItem().dealPausePlay(true);
            }
        }
        if (topFragment instanceof SoundDialogFragment) {
            ((SoundDialogFragment) topFragment).pauseSound();
        }
        if (topFragment instanceof MusicSelectFragment) {
            ((MusicSelectFragment) topFragment).pausePreview();
        }
        if (topFragment instanceof VideoCropFragment) {
            VideoCropFragment videoCropper = (VideoCropFragment) topFragment;
            if (videoCropper != null) {
                videoCropper.onPause();
            }
        }
    }

    private void noOp() {
    }

    /**
     * True for every view id except the author-info layout and the play-area title.
     */
    private boolean isNotTitleView(int i) {

        return i != R.id.layout_author_info && i != R.id.play_area_title;
    }

    /**
     * Logs every stacked page's class, then re-shows the last one in its own transaction; it
     * expects a non-empty stack.
     */
    public void clearFragmentTop() {
        for (Fragment fragment : fragmentStack) {
            CourseLogger.log("trace02", "190625r-fragment.getClass().getName(): " + fragment.getClass().getName());
        }

        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(fragmentStack.get(fragmentStack.size() - 1));
        transaction.commitAllowingStateLoss();

    }

    /**
     * Shows the "msg" string extra of the received intent as a toast.
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getExtras().getString("msg");
            ToastUtils.show(message);
        }
    }
}
