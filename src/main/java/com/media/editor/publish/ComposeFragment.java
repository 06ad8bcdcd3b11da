package com.media.editor.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.dialog.TagDialog;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.fragment.PublishingFragment;
import com.media.editor.homepage.BannerController;
import com.media.editor.homepage.HomepageConfig;
import com.media.editor.material.bean.VideoFromTypeEnum;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.material.view.RectProgressBar;
import com.media.editor.mediarecorder.MediaRecorderConfig;
import com.media.editor.overseashare.ShareCallback;
import com.media.editor.topicedit.TopicEntity;
import com.media.editor.upload.VideoTypeLoader;
import com.media.editor.upload.bo.TPLoginStatusResponse;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.OnComposeListener;
import com.media.editor.video.VideoSettingController;
import com.media.editor.video.constants.VideoConfig;
import com.qihoo.videocloud.IQHVCPlayer;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;
import com.qihoo.vue.QhMediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import a_com.ak.torch.core.a.d;
import common.ThreadUtils2;
import common.logger.Logger2;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.homepage.HomePageFragment;
import com.media.editor.mainedit.ProjectManager;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 目的：导出（合成）页面
 * 启动合成、显示进度，合成完成后预览视频，并提供发布、分享、再次编辑等入口。
 * 编辑页用 ComposeCallback，单功能页（FROM_SINGLE_FUNCTION）用 ComposeListener 接收合成回调。
 */
public class ComposeFragment extends Fragment implements KeyEventListener, HomepageConfig.ShareTask.Callback {

    private static final String TAG = "FragmentCompose";

    public static final String TEMPLATE_FROM = "template";
    public static final String FROM_SINGLE_FUNCTION = "single_function";
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    /** 美颜页进入时使用的合成模式 */
    public static int sourceMode = MODE_ONE;

    private static final String ARG_FROM = "from_source";
    private static final String ARG_TEMPLATE_TYPE = "template_type";
    private static final String ARG_TEMPLATE_ID = "template_id";

    private static final String PACKAGE_DOUYIN = "com.ss.android.ugc.aweme";
    private static final String PACKAGE_BILIBILI = "tv.danmaku.bili";
    private static final int TITLE_MAX_COUNT = 100;
    private static final Pattern TOPIC_PATTERN = Pattern.compile("#[^#\\s]+\\s");
    /** 可发布的第三方平台及其图标（名称见 PublishHelper 的平台名） */
    private static final String[] PUBLISH_PLATFORMS = {PublishHelper.PLATFORM_TOUTIAO, PublishHelper.PLATFORM_PENGUIN,
            PublishHelper.PLATFORM_YOUKU, PublishHelper.PLATFORM_BAIJIAHAO, PublishHelper.PLATFORM_UC, PublishHelper.PLATFORM_IQIYI};
    private static final int[] PUBLISH_PLATFORM_ICONS = {R.drawable.p_toutiao, R.drawable.p_qiemeiti,
            R.drawable.p_youku, R.drawable.p_baijiahao, R.drawable.p_uc, R.drawable.p_aiqiyi};

    // ---- 参数 ----
    String fromSource = "";
    int templateType;
    String templateIdArg = "";
    int fromTypeIndex;
    String courseVideoIdValue = "";
    String courseIdValue = "";
    boolean isUploadCourse;
    boolean initialized;
    String userId = "";
    VideoFromTypeEnum videoFromType = VideoFromTypeEnum.VIDEO_EDIT;
    FragmentVideoBeautify.FromTypeEnum composeFromType;
    Bitmap coverBitmap;

    // ---- 状态 ----
    Context context;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 0 合成中，1 合成完成预览中，2 合成失败 */
    int previewState;
    /** 11 合成中，12 完成，13 失败（单功能页） */
    int pendingState;
    long startTime;
    float availableHeight;
    int bottomHeight;
    String pendingTitle = "";
    String videoPath = "";
    QhMediaInfo mediaInfo;
    boolean noWatermark;
    boolean isReEditing;
    boolean isPublishing;
    boolean titleEnabled = true;
    boolean skipTopicParse;
    int launchCount;
    int titleMinHeight;
    TipData tipData;
    /** 已绑定平台的登录状态（PublishHelper.fetchPlatformStatus），未取得时为 null */
    TPLoginStatusResponse[] platformStatus;

    // ---- 视图 ----
    View rootLayout;
    View titleView;
    EditText titleEditText;
    TextView textNumText;
    View composeProgressView;
    TextView composeProgressText;
    ProgressBar composeProgressBar;
    TextView elapsedTimeText;
    RectProgressBar rectProgressBar;
    View colorCoverView;
    TextView hintText;
    ImageView playButton;
    ImageView coverImage;
    QHVCTextureView playerView;
    View bottomLayout;
    View reEditorView;
    View returnLayout;
    View shareLayout;
    View publishLayout;
    TextView publishButtonText;
    View douyinShareLayout;
    TextView douyinShareText;
    View biliShareLayout;
    TextView biliShareText;
    View courseUploadLayout;
    TextView courseUploadText;
    View offsetBottomView;
    View offsetMiddleView;
    View bottomExtraView;
    View toastLayout;
    View creditTipLayout;
    TextView publishTipText;
    TextView firstMediaTagText;
    View layoutView;
    LinearLayout platformLayout;
    View platformPublishView;

    // ---- 其它 ----
    IQHVCPlayer player;
    BannerController bottomController;
    d adHolder;
    ConfirmDialog2 giveUpDialog;
    ConfirmDialog2 cancelDialog;
    ConfirmDialog2 waitDialog;
    ConfirmDialog2 shareDialog;
    TagDialog composeInfo;
    SparseArray<String> selectedTagArray;
    List<String> selectedTags = new ArrayList<>();
    List<TopicEntity> selectedTopics = new ArrayList<>();
    ShareCallback shareListener = new OverseaShareCallback(this);
    HomepageConfig.ShareTask shareTask = new HomepageConfig.ShareTask();
    HomepageConfig.ShareScoreHelper shareDialogHelper;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardVisibilityListener(this);
    private ViewTreeObserver.OnGlobalLayoutListener emptyLayoutListener;
    private OnComposeListener composeListener;

    public static ComposeFragment newInstance(String fromSource, int templateType, String templateId) {
        ComposeFragment fragment = new ComposeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FROM, fromSource);
        args.putInt(ARG_TEMPLATE_TYPE, templateType);
        args.putString(ARG_TEMPLATE_ID, templateId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 不经 onAttach 使用时（如 pc/ExportActivity）先给定上下文。
     */
    public void attachContext(Context context) {
        this.context = context;
    }

    public void setFromType(FragmentVideoBeautify.FromTypeEnum fromType) {
        this.composeFromType = fromType;
    }

    public void setFromTypeAndCover(FragmentVideoBeautify.FromTypeEnum fromType, Bitmap cover) {
        this.composeFromType = fromType;
        this.coverBitmap = cover;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fromSource = args.getString(ARG_FROM, "");
            templateType = args.getInt(ARG_TEMPLATE_TYPE, 0);
            templateIdArg = args.getString(ARG_TEMPLATE_ID, "");
        }
        // 统计用的来源序号：模板 5，单功能 2，剪辑 1
        if (TEMPLATE_FROM.equals(fromSource)) {
            fromTypeIndex = 5;
        } else if (FROM_SINGLE_FUNCTION.equals(fromSource)) {
            fromTypeIndex = 2;
        } else {
            fromTypeIndex = 1;
        }
        launchCount = (int) com.media.editor.util.PreferenceUtil.get(getContext(), "KEY_COMPOSE_COUNT", 0);
        com.media.editor.util.PreferenceUtil.put(getContext(), "KEY_COMPOSE_COUNT", launchCount + 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_compose, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBusHelper.register(this);
        if (context == null) {
            context = view.getContext();
        }
        findViews(view);
        bindListeners();
        shareDialogHelper = new HomepageConfig.ShareScoreHelper(getActivity());
        titleMinHeight = (int) (view.getResources().getDisplayMetrics().density * 100);
        bottomController = new BannerController(layoutView, 0);
        if (coverBitmap != null) {
            coverImage.setImageBitmap(coverBitmap);
        }
        FragmentNavigator2.setupView(this, view, 0, 0, 0, 0);
        startCompose();
    }

    private void findViews(View view) {
        rootLayout = view.findViewById(R.id.compose_root);
        titleView = view.findViewById(R.id.compose_title_layout);
        titleEditText = view.findViewById(R.id.compose_title_edit);
        textNumText = view.findViewById(R.id.compose_title_count);
        composeProgressView = view.findViewById(R.id.compose_progress_layout);
        composeProgressText = view.findViewById(R.id.compose_progress_text);
        composeProgressBar = view.findViewById(R.id.compose_progress_bar);
        elapsedTimeText = view.findViewById(R.id.compose_elapsed_time);
        rectProgressBar = view.findViewById(R.id.compose_rect_progress);
        colorCoverView = view.findViewById(R.id.compose_color_cover);
        hintText = view.findViewById(R.id.compose_hint);
        playButton = view.findViewById(R.id.compose_play);
        coverImage = view.findViewById(R.id.compose_cover);
        playerView = view.findViewById(R.id.compose_player_view);
        bottomLayout = view.findViewById(R.id.compose_bottom_layout);
        reEditorView = view.findViewById(R.id.compose_edit_again);
        returnLayout = view.findViewById(R.id.compose_return_layout);
        shareLayout = view.findViewById(R.id.compose_share_layout);
        publishLayout = view.findViewById(R.id.compose_publish_layout);
        publishButtonText = view.findViewById(R.id.compose_publish_text);
        douyinShareLayout = view.findViewById(R.id.compose_douyin_layout);
        douyinShareText = view.findViewById(R.id.compose_douyin_text);
        biliShareLayout = view.findViewById(R.id.compose_bili_layout);
        biliShareText = view.findViewById(R.id.compose_bili_text);
        courseUploadLayout = view.findViewById(R.id.compose_course_layout);
        courseUploadText = view.findViewById(R.id.compose_course_text);
        offsetBottomView = view.findViewById(R.id.compose_offset_bottom);
        offsetMiddleView = view.findViewById(R.id.compose_offset_middle);
        bottomExtraView = view.findViewById(R.id.compose_bottom_extra);
        toastLayout = view.findViewById(R.id.compose_toast_layout);
        creditTipLayout = view.findViewById(R.id.compose_credit_tip);
        publishTipText = view.findViewById(R.id.compose_publish_tip);
        firstMediaTagText = view.findViewById(R.id.compose_tag_text);
        layoutView = view.findViewById(R.id.compose_ad_layout);
        platformLayout = view.findViewById(R.id.compose_platform_layout);
        platformPublishView = view.findViewById(R.id.compose_platform_publish);
    }

    private void bindListeners() {
        view(R.id.compose_cancel).setOnClickListener(new CancelComposeClickListener(this));
        view(R.id.compose_complete).setOnClickListener(new CompleteClickListener(this));
        reEditorView.setOnClickListener(new EditAgainClickListener(this));
        view(R.id.compose_menu).setOnClickListener(new ShowMenuClickListener(this));
        publishLayout.setOnClickListener(new PublishClickListener2(this));
        platformPublishView.setOnClickListener(new PlatformPublishClickListener(this));
        courseUploadLayout.setOnClickListener(new PublishClickListener(this));
        douyinShareLayout.setOnClickListener(new SaveStatsClickListener(this));
        biliShareLayout.setOnClickListener(new ShareClickListener2(this));
        view(R.id.compose_share_overseas).setOnClickListener(new ShareClickListener(this));
        view(R.id.compose_share_facebook).setOnClickListener(new FacebookShareClickListener(this));
        view(R.id.compose_share_more).setOnClickListener(new OverseaShareClickListener(this));
        view(R.id.compose_template).setOnClickListener(new TemplateClickListener(this));
        view(R.id.compose_select_cover).setOnClickListener(new CoverSelectClickListener(this));
        view(R.id.compose_title_clear).setOnClickListener(new ClearTextClickListener(this));
        playButton.setOnClickListener(new OpenVideoClickListener(this));
        firstMediaTagText.setOnClickListener(new TagClickListener(this));
        view(R.id.compose_ad_button).setOnClickListener(new AdButtonClickListener(this));
        view(R.id.compose_ad_proxy).setOnClickListener(new AdButtonProxyClickListener(this));
        toastLayout.setOnClickListener(new EmptyShareClickListener(this));
        colorCoverView.setOnClickListener(new EmptyClickListener(this));
        titleEditText.addTextChangedListener(new TitleTextWatcher(this));
        titleEditText.setOnClickListener(new TopicClickListener(this));
        titleEditText.setOnKeyListener(new TopicKeyListener(this));
        titleEditText.setOnLongClickListener(new SelectAllLongClickListener(this));
        emptyLayoutListener = new EmptyLayoutListener(this);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(emptyLayoutListener);
    }

    private View view(int id) {
        return getView().findViewById(id);
    }

    /**
     * 开始合成：标记合成中，按来源挂上回调后交给 EditorController。
     */
    void startCompose() {
        startTime = System.currentTimeMillis();
        previewState = 0;
        pendingState = 11;
        colorCoverView.setVisibility(View.VISIBLE);
        composeProgressView.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        MediaRecorderConfig.setComposing(getContext(), true);
        // 输出文件：相机目录下 QV_<时间>，合成器补 ".mp4"
        File outputDir = new File(VideoConfig.getVideoOutputDir());
        outputDir.mkdirs();
        VideoSettingController.getInstance().setOutputFilePath(new File(outputDir, "QV_" + startTime).getAbsolutePath());
        if (FROM_SINGLE_FUNCTION.equals(fromSource)) {
            // Single-function page: the result is pendingTitle (QV_<time>.mp4); a cancel during the
            // compose resets the output path to it (PublishClickListener3), and ComposeListener renames
            // the composer's file to it when done.
            pendingTitle = new File(outputDir, "QV_" + startTime + ".mp4").getAbsolutePath();
            VideoSettingController.getInstance().setOutputFilePath(pendingTitle);
            composeListener = new ComposeListener(this);
        } else {
            composeListener = new ComposeCallback(this);
        }
        EditorController.getInstance().setOnComposeListener(composeListener);
        Logger2.info(TAG, "startCompose from " + fromSource);
        EditorController.getInstance().compose();
    }

    /**
     * 合成中点取消：弹出放弃导出对话框；确定后由 CancelClickListener 停止合成或删除成品。
     */
    void showGiveUpDialog() {
        if (getActivity() == null) {
            return;
        }
        if (giveUpDialog == null) {
            giveUpDialog = new ConfirmDialog2(getActivity())
                    .setMessage(ResourceUtil.getString(R.string.give_up_compose))
                    .setNegativeButton(new CloseClickListener(this), ResourceUtil.getString(R.string.cancel), "")
                    .setPositiveButton(new CancelClickListener(this), ResourceUtil.getString(R.string.give_up), "");
        }
        giveUpDialog.show();
    }

    /**
     * 单功能页的取消：弹出确认框，确定后由 PublishClickListener3 停止合成并关闭页面。
     */
    void showCancelDialog() {
        if (getActivity() == null) {
            return;
        }
        if (cancelDialog == null) {
            cancelDialog = new ConfirmDialog2(getActivity())
                    .setMessage(ResourceUtil.getString(R.string.give_up_compose))
                    .setNegativeButton(new PopupDismissClickListener(this), ResourceUtil.getString(R.string.cancel), "")
                    .setPositiveButton(new PublishClickListener3(this), ResourceUtil.getString(R.string.give_up), "");
        }
        cancelDialog.show();
    }

    /**
     * 合成完成后的评价弹窗：去抖音 / 去市场 / 下次再说。每五次导出显示一次。
     */
    void showEncourageDialog() {
        if (getActivity() == null || launchCount % 5 != 4) {
            return;
        }
        waitDialog = new ConfirmDialog2(getActivity())
                .setMessage(ResourceUtil.getString(R.string.compose_encourage))
                .setNegativeButton(new NextTimeShowType1ClickListener(this), ResourceUtil.getString(R.string.next_time), "");
        if (isPlatformInstalled(pendingTitle)) {
            waitDialog.setPositiveButton(new DouyinShareClickListener(this), ResourceUtil.getString(R.string.share_to_douyin), "");
        } else {
            waitDialog.setPositiveButton(new MarketClickListener(this), ResourceUtil.getString(R.string.rate_in_market), "");
        }
        waitDialog.show();
    }

    void showUninstallDialog(String appName) {
        if (getActivity() == null) {
            return;
        }
        new ConfirmDialog2(getActivity())
                .setMessage(ResourceUtil.getString(R.string.app_not_installed, appName))
                .show();
    }

    /** Back to home (and after a publish): the home page, as after an upload (PublishUploadCallback). */
    void goBack() {
        releasePlayer();
        // the draft files are read again (a reopened draft is written under a new name, with the cover picked here):
        // the Drafts tab, even if already shown, lists them as they are
        ProjectManager.getInstance().reload();
        FragmentNavigator2.popToFragment(HomePageFragment.class);
    }

    /** The export given up or failed: this page closes onto the page it came from. */
    void closePage() {
        releasePlayer();
        FragmentNavigator2.goBack(this);
    }

    /** "Back to home" replayed by the VIP page (PublishClickListener2 registers for it). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.BackHomeEvent event) {
        goBack();
    }

    /** 合成成功（非简单编辑）：上报统计并更新输出路径 */
    void onComposeSuccess() {
        new Thread(new ComposeSuccessStatRunnable(this)).start();
        ThreadUtils2.runOnUi(new OutputPathUpdateRunnable(this));
        mainHandler.postDelayed(new HideProgressRunnable(this), 3000L);
        mainHandler.postDelayed(new EncourageDialogRunnable(this), 1500L);
        PublishHelper.fetchPlatformStatus(context, new PlatformStatusResult(this));
    }

    /** The bind page (PlatformBindFragment) closed: the platform icons, once shown, read the states again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.BindingRefreshEvent event) {
        if (platformLayout != null && platformLayout.getVisibility() == View.VISIBLE) {
            PublishHelper.fetchPlatformStatus(context, new PlatformStatusResult(this));
        }
    }

    /**
     * 合成完成后的发布平台图标：已绑定的平台点开选分类，未绑定的点开去绑定；下方“发布到平台”按钮。
     */
    void showPlatformIcons() {
        if (platformLayout == null || getActivity() == null) {
            return;
        }
        String[] names = {PublishHelper.PLATFORM_LABEL_1, PublishHelper.PLATFORM_LABEL_2, PublishHelper.PLATFORM_LABEL_3,
                PublishHelper.PLATFORM_LABEL_4, PublishHelper.PLATFORM_LABEL_5, PublishHelper.IQIYI_NAME};
        platformLayout.removeAllViews();
        for (int i = 0; i < PUBLISH_PLATFORMS.length; i++) {
            PublishPlatformIconView icon = new PublishPlatformIconView(getActivity());
            boolean bound = platformLoginStatus(PUBLISH_PLATFORMS[i]) != null;
            icon.setPlatform(PUBLISH_PLATFORMS[i], names[i], PUBLISH_PLATFORM_ICONS[i], bound);
            platformLayout.addView(icon);
            if (bound) {
                // 分类列表先行加载，点开图标时分类对话框即有内容
                VideoTypeLoader.getInstance(getActivity()).getVideoTypes(PUBLISH_PLATFORMS[i]);
            }
        }
        platformLayout.setVisibility(View.VISIBLE);
        platformPublishView.setVisibility(View.VISIBLE);
    }

    /** 平台已绑定且登录正常（code 0）时的状态，否则 null */
    TPLoginStatusResponse platformLoginStatus(String platform) {
        if (platformStatus != null) {
            for (TPLoginStatusResponse status : platformStatus) {
                if (status != null && platform.equals(status.name) && status.code == 0) {
                    return status;
                }
            }
        }
        return null;
    }

    /**
     * 发布到平台：打开了分类面板的平台带上标题和登录状态，交给发布页上传。
     */
    void publishToPlatforms() {
        String title = titleEditText.getText().toString();
        List<PublishPlatformData> chosen = new ArrayList<>();
        for (int i = 0; i < platformLayout.getChildCount(); i++) {
            PublishPlatformIconView icon = (PublishPlatformIconView) platformLayout.getChildAt(i);
            if (icon.platformData == null || icon.categoryLayout.getVisibility() != View.VISIBLE) {
                continue;
            }
            icon.platformData.title = title;
            icon.platformData.desc = title;
            icon.platformData.setAccountInfo(platformLoginStatus(icon.platform));
            chosen.add(icon.platformData);
        }
        if (chosen.isEmpty()) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.compose_select_platform));
            return;
        }
        releasePlayer();
        PublishingFragment page = new PublishingFragment();
        page.setContext(getActivity());
        page.setPublishData(chosen, title);
        BaseFragment.showFragment(getActivity(), page);
    }

    /** 单功能页合成完成：恢复预览界面并显示完成按钮 */
    void showComposeComplete() {
        ShowFinishUiRunnable runnable = new ShowFinishUiRunnable(this);
        ThreadUtils2.runOnUi(runnable);
        returnLayout.setOnClickListener(new FinishClickListener(runnable));
    }

    /** 停止预览 */
    void releaseRecorder() {
        releasePlayer();
    }

    /** 取消结束后释放合成器 */
    void releaseRecorderStop() {
        EditorController.getInstance().composeRelease();
    }

    /** 合成失败或取消后：释放播放器、清掉合成标记并离开页面 */
    void releaseResources() {
        MediaRecorderConfig.setComposing(MediaApplication.getAppContext(), false);
        ThreadUtils2.runOnUi(new ReleasePageRunnable(this));
    }

    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    void initPreviewPlayer() {
        if (TextUtils.isEmpty(pendingTitle) || playerView == null || getContext() == null) {
            return;
        }
        releasePlayer();
        playerView.setVisibility(View.VISIBLE);
        player = new QHVCPlayer(getContext());
        player.setDisplay(playerView);
        try {
            Map<String, Object> feature = new HashMap<>();
            feature.put("mute", false);
            player.setDataSource(IQHVCPlayer.PLAYTYPE_VOD, pendingTitle, "", feature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.setOnPreparedListener(new VideoPreparedListener(this));
        player.setOnCompletionListener(new VideoCompletionListener(this));
        player.setOnErrorListener(new VideoErrorListener(this));
        player.setOnInfoListener(new VideoInfoListener(this));
        player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        player.prepareAsync();
    }

    void reEdit() {
        isReEditing = true;
        releasePlayer();
        mainHandler.post(new ReloadRunnable(this));
    }

    /** 回到编辑页继续编辑：清掉输出路径，关闭本页 */
    void cancelReEdit() {
        isReEditing = false;
        VideoSettingController.getInstance().setOutputFilePath("");
        FragmentNavigator2.goBack(this);
    }

    void setShareLayoutVisible(boolean visible) {
        if (shareLayout != null) {
            shareLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 抽奖活动开启时查询分享奖励 */
    void sendShareRequest() {
        HomepageConfig.loadCreditProfile(getContext(), new CreditProfileCallback(this));
    }

    boolean isPlatformInstalled(String path) {
        return !TextUtils.isEmpty(path) && isAppInstalled(PACKAGE_DOUYIN);
    }

    boolean checkBilibiliInstalled(String path) {
        return !TextUtils.isEmpty(path) && isAppInstalled(PACKAGE_BILIBILI);
    }

    private boolean isAppInstalled(String pkg) {
        Context ctx = MediaApplication.getAppContext();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
        return intent != null;
    }

    /**
     * 封面按可用高度和视频宽高比缩放；shrink 时留出分享按钮的位置（可用高度的 3/4）。
     */
    void updateCoverSize(boolean shrink) {
        if (coverImage == null || availableHeight <= 0) {
            return;
        }
        int height = (int) (shrink ? availableHeight * 3 / 4 : availableHeight);
        float ratio = 9f / 16f;
        if (mediaInfo != null && mediaInfo.getHeight() > 0) {
            ratio = (float) mediaInfo.getWidth() / mediaInfo.getHeight();
        }
        int width = (int) (height * ratio);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (width > screenWidth) {
            width = screenWidth;
            height = (int) (width / ratio);
        }
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        params.width = width;
        params.height = height;
        coverImage.setLayoutParams(params);
        ViewGroup.LayoutParams playerParams = playerView.getLayoutParams();
        playerParams.width = width;
        playerParams.height = height;
        playerView.setLayoutParams(playerParams);
    }

    /**
     * shared 为 true 时标题可编辑、发布按钮为“发布并分享”；否则按钮为“回到首页”。
     */
    void updateSharedState(boolean shared) {
        titleEnabled = shared;
        if (titleEditText != null) {
            titleEditText.setEnabled(shared);
        }
        if (publishButtonText != null) {
            publishButtonText.setText(shared ? ResourceUtil.getString(R.string.publish_and_share)
                    : ResourceUtil.getString(R.string.back_home));
        }
    }

    void restoreBottomHeight() {
        if (bottomLayout == null || bottomHeight <= 0) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        if (params.height < bottomHeight) {
            params.height = bottomHeight;
            bottomLayout.setLayoutParams(params);
        }
    }

    void hideTitleInput() {
        if (textNumText != null) {
            textNumText.setVisibility(View.GONE);
        }
        if (titleEditText != null) {
            titleEditText.clearFocus();
        }
    }

    /** 标题字数：ASCII 算 1，其它算 2，上限 100 */
    void updateTitleCount(CharSequence text) {
        if (textNumText == null) {
            return;
        }
        int count = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                count += text.charAt(i) < 128 ? 1 : 2;
            }
        }
        textNumText.setText(count + "/" + TITLE_MAX_COUNT);
    }

    /** 在光标处插入话题（“#话题 ”） */
    void insertTopic(String topic) {
        if (titleEditText == null || TextUtils.isEmpty(topic)) {
            return;
        }
        String text = topic.startsWith("#") ? topic : "#" + topic;
        if (!text.endsWith(" ")) {
            text = text + " ";
        }
        int position = Math.max(0, titleEditText.getSelectionStart());
        titleEditText.getText().insert(position, text);
        titleEditText.setSelection(Math.min(titleEditText.length(), position + text.length()));
        parseTopics(titleEditText.getText().toString());
    }

    /** 标签对话框确认后：记录所选标签，并把它们作为话题写进标题 */
    void onTagsSelected(SparseArray<String> tags) {
        selectedTagArray = tags;
        selectedTags.clear();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.valueAt(i);
            if (!TextUtils.isEmpty(tag)) {
                selectedTags.add(tag);
                insertTopic(tag);
            }
        }
    }

    /** 从标题中解析出 “#xxx ” 形式的话题；id 为起点，endIndex 为终点 */
    void parseTopics(String text) {
        if (skipTopicParse) {
            return;
        }
        selectedTopics.clear();
        if (text == null) {
            return;
        }
        Matcher matcher = TOPIC_PATTERN.matcher(text);
        while (matcher.find()) {
            TopicEntity entity = new TopicEntity();
            entity.setId(matcher.start());
            entity.setEndIndex(matcher.end());
            entity.setTopicName(matcher.group());
            selectedTopics.add(entity);
        }
        updateTopicSpans();
    }

    /** 话题部分用高亮色显示 */
    void updateTopicSpans() {
        if (titleEditText == null) {
            return;
        }
        Editable editable = titleEditText.getText();
        for (ForegroundColorSpan span : editable.getSpans(0, editable.length(), ForegroundColorSpan.class)) {
            editable.removeSpan(span);
        }
        int color = getResources().getColor(R.color.compose_topic);
        for (TopicEntity entity : selectedTopics) {
            if (entity.getEndIndex() <= editable.length()) {
                editable.setSpan(new ForegroundColorSpan(color), entity.getId(), entity.getEndIndex(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 把 assets 中的图片存到外部图片目录，供分享时使用。
     */
    boolean saveAssetImage(String assetName) {
        Context ctx = MediaApplication.getAppContext();
        File dir = ctx.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            return false;
        }
        File out = new File(dir, assetName);
        try (InputStream in = ctx.getAssets().open(assetName);
             FileOutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "saveAssetImage " + e);
            return false;
        }
    }

    /**
     * 分享前检查登录；未登录时去登录并返回 false。
     */
    boolean checkShareLogin() {
        if (com.solradex.wukongtv.account.AccountManager.getInstance(MediaApplication.getAppContext()).isLogin()) {
            return true;
        }
        if (getActivity() != null) {
            com.media.editor.login.LoginManager2.setTag(ComposeFragment.class.getSimpleName());
            com.media.editor.login.LoginManager2.getInstance().startLogin(getActivity());
        }
        return false;
    }

    /**
     * 分享：reset 时清掉分享任务，否则开始一次分享任务（类型 2）。
     */
    void handleShare(boolean reset, boolean autoShare, String platform) {
        if (reset) {
            shareTask.setCallback(null);
            return;
        }
        shareTask.setCallback(this);
        shareTask.start(2, -1, autoShare ? 1 : 0, platform == null ? "" : platform, 0);
    }

    @Override
    public void onShareTaskDone(int score) {
        if (score > 0 && isAdded() && shareDialogHelper != null) {
            shareDialogHelper.refresh();
        }
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (previewState == 0) {
            if (FROM_SINGLE_FUNCTION.equals(fromSource)) {
                showCancelDialog();
            } else {
                showGiveUpDialog();
            }
            return true;
        }
        goBack();
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null && player.isPaused()) {
            player.start();
        }
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        releasePlayer();
        if (titleView != null) {
            titleView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (rootLayout != null && emptyLayoutListener != null) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(emptyLayoutListener);
        }
        new CleanupRunnable(this).run();
        super.onDestroyView();
    }

    /**
     * 标题输入监听：字数更新，解析话题；首次输入时挂上键盘高度监听。
     */
    class TitleTextWatcher implements TextWatcher {
        final ComposeFragment publishFragment;
        private boolean layoutListenerAdded;

        TitleTextWatcher(ComposeFragment publishFragment) {
            this.publishFragment = publishFragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            publishFragment.updateTitleCount(s);
            if (!layoutListenerAdded) {
                layoutListenerAdded = true;
                publishFragment.mainHandler.post(new LayoutListenerRunnable(this));
            }
            publishFragment.mainHandler.post(new TextChangedRunnable(this, s));
        }
    }

    /** 离开页面（UI 线程） */
    static class ReleasePageRunnable implements Runnable {
        final ComposeFragment owner;

        ReleasePageRunnable(ComposeFragment owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (owner.isAdded()) {
                owner.closePage();
            }
        }
    }

    /** 合成完成后延时显示评价弹窗 */
    static class EncourageDialogRunnable implements Runnable {
        final ComposeFragment owner;

        EncourageDialogRunnable(ComposeFragment owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (owner.isAdded()) {
                owner.showEncourageDialog();
            }
        }
    }

    /** 平台登录状态返回后显示平台图标 */
    static class PlatformStatusResult implements PublishHelper.LoginStatusCallback {
        final ComposeFragment owner;

        PlatformStatusResult(ComposeFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onResult(@Nullable TPLoginStatusResponse[] responses) {
            owner.platformStatus = responses;
            if (owner.isAdded()) {
                owner.showPlatformIcons();
            }
        }
    }

    /** “发布到平台”按钮 */
    static class PlatformPublishClickListener implements View.OnClickListener {
        final ComposeFragment owner;

        PlatformPublishClickListener(ComposeFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.publishToPlatforms();
        }
    }

    /** 合成中取消按钮 */
    static class CancelComposeClickListener implements View.OnClickListener {
        final ComposeFragment owner;

        CancelComposeClickListener(ComposeFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.OnKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }
}
