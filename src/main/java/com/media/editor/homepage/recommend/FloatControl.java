/*
 * Builds and runs the overlay drawn over one full-screen video item. It inflates a course or a
 * regular layout based on fromType, binds the title, author, view, like and comment counts of a
 * VideoListRecommend into the views, and sends taps to small listener classes that call back into
 * this instance. resetLayout registers this instance with the player's full-screen controller, so
 * onProgressChange keeps both seek bars and the time labels in step and onProcessChange shows the
 * mobile-data size dialog. A single ValueAnimator field slides the bars between expanded and
 * collapsed margins, and a main-thread Handler holds the auto-hide runnables. Pause and resume
 * report play duration from the start timestamps kept in EditorStats and reset them to zero after
 * each report.
 */
package com.media.editor.homepage.recommend;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dratalia.videoplayer.tracker.FloatVpRelativeLayout;
import com.dratalia.videoplayer.videomanage.controller.FullScreenControllerView;
import com.dratalia.videoplayer.videomanage.controller.VideoControllerView;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.EditorStats;
import com.media.editor.R;
import com.media.editor.helper.ToastHelper;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.homepage.RecommendFragment;
import com.media.editor.homepage.DiscoverPage;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.helper.CreditTaskTipHelper;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.base.RecommendDetailDialog;
import com.media.editor.base.GravityDialog;
import com.media.editor.homepage.request.RestTimeRequest;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.BitmapLoader;
import com.media.editor.util.PhoneBindUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.AppUtil;
import com.media.editor.util.NetworkUtil;
import com.media.editor.helper.AnimationHelper;
import com.media.editor.helper.BitmapBlur;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.login.LoginManager2;
import com.solradex.wukongtv.account.AccountManager;

import common.ThreadUtils2;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

/**
 * <p>Description: 视频播放上面的控制界面<p>
 */
public class FloatControl implements com.dratalia.videoplayer.videomanage.controller.VideoProcessListener {
    /**
     * Item currently shown; setVideoListRecommend replaces it, and the click, stats and like paths
     * all read and mutate it.
     */
    VideoListRecommend recommend;
    /**
     * Player control taken from the full-screen controller in resetLayout; onShowControls
     * schedules auto-hide only when it is non-null, while doPauseResume and doExit look the
     * control up again themselves.
     */
    com.dratalia.videoplayer.videomanage.interfaces.ControlView playerControl;
    RelativeLayout topBar;
    private View authorLayout;
    private ImageView authorImage;
    private LottieAnimationView authorBadge;
    private ImageView likeImage;
    private ImageView commentImage;
    private ImageView shareImage;
    private TextView commentNumText;
    private TextView titleText;
    RelativeLayout seekBarLayout;
    private TextView likeCountText;
    private TextView authorName;
    TextView currentTimeStead;

    private TextView timeSplitText;
    private TextView lookCountText;

    LinearLayout tryLayout;
    private TextView tryText;
    ViewGroup videoActionView;
    SeekBar lineSeekBar;
    SeekBar bottomSeekBar;

    TextView bottomTimeCurrent;
    ImageView backButton;
    /**
     * Main-looper handler for the delayed auto-hide runnables; removeCallbacksAndMessages(null)
     * drops every pending runnable at once, so posting a new one always replaces the old.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true; nothing in this class reads or changes it.
     */
    private boolean showFlag = true;
    /**
     * Starts true; nothing in this class reads or changes it.
     */
    boolean touchEnabled = true;
    /**
     * Inflated root returned by getRootLayout; the cast in initViews requires both layouts to use
     * FloatVpRelativeLayout as their root.
     */
    private FloatVpRelativeLayout rootLayout;
    /**
     * Top-bar top margin when visible (0); resetLayout restores it.
     */
    int showTopMargin;
    /**
     * Top-bar top margin when slid off screen, set to minus 60dp.
     */
    int hideTopMargin;
    /**
     * Bottom margin for the expanded state, set to minus 156dp.
     */
    int showBottomMargin;
    /**
     * Seek-bar bottom margin when collapsed (minus 48dp); toggleBigSeekBar compares against this
     * exact value to detect the collapsed state.
     */
    int hideBottomMargin;
    /**
     * 点击小进度条区域的底部高度
     */
    int bigSeekBarOffset;
    /**
     * 操作区域展开的情况下，底部的高度
     */
    int savedBottomMargin;
    /**
     * The saved fields snapshot the current margins and alpha at the start of
     * animateSeekBarVisible, before a new listener pair is attached.
     */
    int savedSeekBarMargin;
    int savedVideoActionMargin;
    float savedAlpha;
    int savedTopMargin;

    private SeekBar.OnSeekBarChangeListener seekListener;
    private Formatter timeFormatter;
    private StringBuilder timeBuilder;
    private TextView bottomTimeTotal;
    private int maxLines = 12;
    /**
     * While true, onProgressChange leaves bottomSeekBar alone so player updates do not move the
     * thumb under the user's finger.
     */
    boolean userSeeking = false;
    ImageView playImage;
    private ImageView animaImage;
    /**
     * These layout params are fetched once in initViews and then edited in place, and each edit
     * needs a requestLayout to take effect.
     */
    RelativeLayout.LayoutParams topBarLayoutParams;
    RelativeLayout.LayoutParams shadowLayoutParams;
    RelativeLayout.LayoutParams videoActionLayoutParams;
    RelativeLayout.LayoutParams seekBarLayoutParams;
    LottieAnimationView shareAnim;
    private LottieAnimationView playAnim;
    /**
     * The one expand/collapse animator in flight; cancelAnimator stops it and nulls it before a
     * new one is built.
     */
    private ValueAnimator animator;
    View bgShadowView;
    private RelativeLayout doVideoLayout;
    private LottieAnimationView makeSameAnim;
    private LinearLayout showProductAndDoLayout;
    private LinearLayout showProductLayout;
    private LinearLayout doSameVideoLayout;
    /**
     * True for the two course sources; it picks the course layout and hides the try button.
     */
    private boolean isCourse;
    private RelativeLayout creditTipRoot;
    VerticalVpCommentFragment fragment;
    private LinearLayout difficultyLayout;
    private TextView difficultyText;

    VerticalVpCommentFragment.FromTypeEnum fromType;
    /**
     * Created in the constructor after initViews, so resetLayout and the tip methods null-check
     * it.
     */
    CreditTaskTipHelper creditTipHelper;
    private RestTimeRequest courseHelper;
    private RecommendFragment listener;
    /**
     * The mobile-data hint views and dialog are built lazily on the first onProcessChange and
     * reused afterwards.
     */
    private LinearLayout net4gLayout; // 4G数据提醒
    private ViewGroup net4gView;
    GravityDialog net4gDialog; // 4G数据提醒

    private View commentCountView;
    private LinearLayout makeSameLayout;

    /**
     * Kept so showInflexion can refuse to open a second detail dialog while one is on screen.
     */
    private RecommendDetailDialog inflexionDialog;
    MainEditFragment editListener;
    Context context;

    /**
     * fromType, recommend and context must be assigned before initViews, because initViews reads
     * all three.
     */
    public FloatControl(Context context, VerticalVpCommentFragment fragment, RecommendFragment listener, VideoListRecommend recommend, VerticalVpCommentFragment.FromTypeEnum fromType) {
        this.listener = listener;
        this.context = context;
        this.recommend = recommend;
        this.fragment = fragment;
        this.fromType = fromType;
        // initViews ends with resetLayout, which runs before creditTipHelper below exists; this is
        // why resetLayout checks the helper for null.
        initViews();
        // Binds the item's texts, icons and visibility and starts the play timer if none is
        // running.
        setVideoListRecommend(recommend);
        creditTipHelper = new CreditTaskTipHelper();
        courseHelper = new RestTimeRequest();
    }

    public void setEditListener(MainEditFragment listener) {
        this.editListener = listener;
    }

    /**
     * Puts pid and cid into a Bundle under "extPid" and "extCid"; reportPlayDetail passes that
     * bundle to the detail dialog and then records stats.
     */
    public void showWithIds(CommentParams params) {
        Bundle bundle = new Bundle();
        bundle.putLong("extPid", params.pid);
        bundle.putLong("extCid", params.cid);
        reportPlayDetail(bundle);
    }

    // 初始化视图
    private void initViews() {
        // Course sources are FROM_PLAY_COURSE and FROM_PLAY_COURSE_CATEGORY; the same two-value
        // test is repeated throughout the class.
        isCourse = (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE
                || fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE_CATEGORY);
        View baseView;
        if (isCourse) {
            baseView = View.inflate(context, R.layout.comment_list_fragment_full_content_course, null);
        } else {
            baseView = View.inflate(context, R.layout.comment_list_fragment_full_content, null);
        }
        // The root starts disabled.
        rootLayout = (FloatVpRelativeLayout) baseView;
        rootLayout.setEnabled(false);
        backButton = (ImageView) baseView.findViewById(R.id.back);
        topBar = (RelativeLayout) baseView.findViewById(R.id.layout_top_bar);
        authorLayout = baseView.findViewById(R.id.layout_author);
        authorImage = (ImageView) authorLayout.findViewById(R.id.author_img);
        authorBadge = authorLayout.findViewById(R.id.lottieV);
        authorName = (TextView) authorLayout.findViewById(R.id.author_name);
        titleText = baseView.findViewById(R.id.play_area_title);
        likeImage = (ImageView) baseView.findViewById(R.id.like_img);
        likeCountText = (TextView) baseView.findViewById(R.id.like_count);
        commentImage = (ImageView) baseView.findViewById(R.id.comment_img);
        commentNumText = (TextView) baseView.findViewById(R.id.comment_num);
        seekBarLayout = (RelativeLayout) baseView.findViewById(R.id.seekbarLayout);
        playImage = (ImageView) baseView.findViewById(R.id.play_image);
        videoActionView = (ViewGroup) baseView.findViewById(R.id.video_action);
        lineSeekBar = (SeekBar) baseView.findViewById(R.id.line_seekbar);
        bottomSeekBar = (SeekBar) baseView.findViewById(R.id.bottom_seekbar);
        animaImage = baseView.findViewById(R.id.anima_image);
        // Both bars use 0 to 1000, so progress is held in thousandths of the duration;
        // onProgressChange scales player positions into this range.
        bottomSeekBar.setMax(1000);
        lineSeekBar.setMax(1000);
        // Only the large bar takes user drags; the thin line bar is updated only from code.
        bottomSeekBar.setOnSeekBarChangeListener(bottomSeekListener);
        bottomTimeCurrent = (TextView) baseView.findViewById(R.id.bottom_time_current);
        bottomTimeTotal = (TextView) baseView.findViewById(R.id.bottom_time);
        currentTimeStead = (TextView) baseView.findViewById(R.id.bottom_time_current_stead);
        bgShadowView = baseView.findViewById(R.id.vBgShadow);
        playAnim = baseView.findViewById(R.id.lottiePlay);
        timeSplitText = (TextView) baseView.findViewById(R.id.tvTimeSplit);

        if (isCourse) {
            // These views exist only in the course layout, so they are looked up only when
            // isCourse is true.
            try {
                showProductAndDoLayout = baseView.findViewById(R.id.llShowProductAndDoVideo);
                showProductLayout = baseView.findViewById(R.id.llShowProduct);
                doSameVideoLayout = baseView.findViewById(R.id.llDoSameVideo);
                doVideoLayout = baseView.findViewById(R.id.llDoVideo);
                makeSameAnim = (LottieAnimationView) baseView.findViewById(R.id.lottieMakeSameVideo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // racetype 2 shows a single do-video button with a 114dp animation strip; any other
            // value shows the product and do-same pair with a 189dp strip.
            if (recommend.racetype == 2) { // 参赛
                doVideoLayout.setVisibility(View.VISIBLE);
                showProductAndDoLayout.setVisibility(View.GONE);
                doVideoLayout.setOnClickListener(new DoVideoClickListener(FloatControl.this));

                int width = Tools.dp2px(MediaApplication.getAppContext(), 114);
                ViewGroup.LayoutParams layoutParamsMakeSameVideo = makeSameAnim.getLayoutParams();
                layoutParamsMakeSameVideo.width = width;
                makeSameAnim.setLayoutParams(layoutParamsMakeSameVideo);

                // Both branches load a Lottie file from the images/ asset folder and loop it
                // without end.
                makeSameAnim.enableMergePathsForKitKatAndAbove(true);
                makeSameAnim.setImageAssetsFolder("images/");
                //设置播放动画json文件
                makeSameAnim.setAnimation("lottie_do_same_line.json");
                //设置播放时循环
                makeSameAnim.setRepeatCount(ValueAnimator.INFINITE);
                //开始动画
                makeSameAnim.playAnimation();
            } else { // 制作、预览
                // Analytics events in this class are all sent only when isOverSea() is false.
                if (!MediaApplication.isOverSea()) StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_course_look_product_show");
                doVideoLayout.setVisibility(View.GONE);
                showProductAndDoLayout.setVisibility(View.VISIBLE);
                showProductLayout.setOnClickListener(new ShowProductClickListener(FloatControl.this));
                doSameVideoLayout.setOnClickListener(new DoSameVideoClickListener(FloatControl.this));

                int width = Tools.dp2px(MediaApplication.getAppContext(), 189);
                ViewGroup.LayoutParams layoutParamsShowProduct = makeSameAnim.getLayoutParams();
                layoutParamsShowProduct.width = width;
                makeSameAnim.setLayoutParams(layoutParamsShowProduct);

                makeSameAnim.enableMergePathsForKitKatAndAbove(true);
                makeSameAnim.setImageAssetsFolder("images/");
                //设置播放动画json文件
                makeSameAnim.setAnimation("lottie_do_same_product_line.json");
                //设置播放时循环
                makeSameAnim.setRepeatCount(ValueAnimator.INFINITE);
                //开始动画
                makeSameAnim.playAnimation();
            }

        }
        tryLayout = (LinearLayout) baseView.findViewById(R.id.llTry);
        tryText = (TextView) baseView.findViewById(R.id.tvTry);
        lookCountText = (TextView) baseView.findViewById(R.id.look_count);
        // A view count ending in "万" is shown with that suffix replaced by "W"; any other value,
        // including empty, is shown unchanged.
        if (!TextUtils.isEmpty(recommend.pnumformat) && recommend.pnumformat.endsWith("万")) {
            lookCountText.setText(recommend.pnumformat.replace("万","W"));
        } else {
            lookCountText.setText(recommend.pnumformat);
        }
        // Applies the player library's shared text style to every counter and time label.
        com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(lookCountText);
        com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(bottomTimeCurrent);
        com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(bottomTimeTotal);
        com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(likeCountText);
        com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(commentNumText);
        com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(currentTimeStead);
        com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(timeSplitText);

        // The params are kept as fields so that resetLayout and the animations can change margins
        // without fetching them again.
        seekBarLayoutParams = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
        videoActionLayoutParams = (RelativeLayout.LayoutParams) videoActionView.getLayoutParams();
        topBarLayoutParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        shadowLayoutParams = (RelativeLayout.LayoutParams) bgShadowView.getLayoutParams();
        // Margins are given in dp and converted to pixels; negative values push the bars partly
        // off the edge of the root.
        hideBottomMargin = -Tools.dp2px(context, 48);
        showBottomMargin = -Tools.dp2px(context, 156);
        savedBottomMargin = Tools.dp2px(context, 0);
        shadowShowMargin = Tools.dp2px(context, 0);
        bigSeekBarOffset = Tools.dp2px(context, 400);
        hideTopMargin = -Tools.dp2px(context, 60);
        showTopMargin = 0;

        if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE || fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE_CATEGORY) {
            showBottomMargin = -Tools.dp2px(context, 156);
            savedBottomMargin = Tools.dp2px(context, 0);
            hideTopMargin = -Tools.dp2px(context, 60);
            showTopMargin = 0;
        }
        // formatTime writes into timeBuilder through this Formatter, so a single builder serves
        // every time label.
        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
        shareImage = (ImageView) baseView.findViewById(R.id.iv_item_recommend_share);
        shareAnim = baseView.findViewById(R.id.item_recommend_share);
        // The share animation starts after a delay; see startShareAnimation.
        startShareAnimation();
        // User-product pages hide both share controls, and startShareAnimation's start callback
        // checks the same source before it shows the animation view.
        if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_USER_PRODUCT) {
            shareImage.setVisibility(View.GONE);
            shareAnim.setVisibility(View.GONE);
        }
        creditTipRoot = baseView.findViewById(R.id.rlCreditTaskTipRootView);
        // Each listener gets this instance and calls back into it; the background tap target lies
        // behind the controls.
        baseView.findViewById(R.id.bg_view).setOnClickListener(new BgViewClickListener(FloatControl.this));
        backButton.setOnClickListener(new FloatBackClickListener(FloatControl.this));
        authorLayout.setOnClickListener(new AuthorClickListener(FloatControl.this));
        shareImage.setOnClickListener(new ShareImageClickListener(FloatControl.this));
        shareAnim.setOnClickListener(new ShareAnimClickListener(FloatControl.this));
        commentCountView = baseView.findViewById(R.id.comment_count);
        commentCountView.setOnClickListener(new CommentCountClickListener(FloatControl.this));
        baseView.findViewById(R.id.like_root).setOnClickListener(new LikeRootClickListener(FloatControl.this));
        // The try button appears only with a non-empty title, a non-zero clicktype and a
        // non-course source; setVideoListRecommend repeats the same test for later items.
        if (!TextUtils.isEmpty(recommend.clicktitle) && recommend.clicktype != 0 && !isCourse) { // 课程去除试试
            tryLayout.setVisibility(View.VISIBLE);
            tryText.setText(recommend.clicktitle);
        } else {
            tryLayout.setVisibility(View.GONE);
        }
        tryLayout.setOnClickListener(new TryClickListener(this));

        // With false, onShowControls schedules no auto-hide, so the controls stay expanded until
        // toggled.
        resetLayout(false);

        makeSameLayout = (LinearLayout) baseView.findViewById(R.id.make_same_layout);
        makeSameLayout.setOnClickListener(new MakeSameClickListener(this));

        difficultyLayout = (LinearLayout) baseView.findViewById(R.id.difficulty_level_layout);
        difficultyText = (TextView) baseView.findViewById(R.id.difficulty_level_view);

        // easy of 2 or less shows low, values above 2 and below 4 (for example 3) show middle, and
        // 4 or more shows high.
        if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE || fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE_CATEGORY) {
            difficultyLayout.setVisibility(View.VISIBLE);
            if (recommend.easy <= 2) {
                difficultyText.setText(ResourceUtil.getString(R.string.low));
            } else if (recommend.easy > 2 && recommend.easy < 4) {
                difficultyText.setText(ResourceUtil.getString(R.string.middle));
            } else if (recommend.easy >= 4) {
                difficultyText.setText(ResourceUtil.getString(R.string.high));
            }

            // The course layout aligns the title to the right.
            titleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            difficultyLayout.setVisibility(View.GONE);
        }
        playAnim.setOnClickListener(new PlayAnimClickListener(FloatControl.this));
        // false selects the first play animation, the one used while the video is playing.
        setPlayAnimation(false, playAnim);
    }

    /**
     * Blurs a view's own background and puts the result back: it draws the background into a
     * bitmap, blurs it with the given radius, and returns early if the view, background, bitmap or
     * blurred result is missing or recycled.
     */
    private void setBlurredBackground(View view, int radius) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background == null) {
            return;
        }
        // The bitmap size comes from the view's layout params, not from its measured size.
        Bitmap decodeFile = BitmapLoader.drawableToBitmap(background, view.getLayoutParams().width, view.getLayoutParams().height);
        if(decodeFile == null){
            return;
        }
        // Writes the bitmap to storage through ImageUtils under the given file name.
        ImageUtils.saveBitmap(decodeFile,"做同款背景.png");
        Bitmap blurBitmap = BitmapBlur.blur(MediaApplication.getAppContext(), radius, decodeFile);
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            return;
        }
        ImageUtils.saveBitmap(decodeFile,"做同款毛玻璃.png");
        // An ImageView shows the blurred bitmap as its content; any other view gets it as a
        // background drawable.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(blurBitmap);
        } else {
            view.setBackground(new BitmapDrawable(MediaApplication.getAppContext().getResources(), blurBitmap));
        }
    }

    /**
     * 切换加大进度条的
     */
    final void toggleBigSeekBar() {
        // The margin decides the action: 0 means expanded, so collapse; hideBottomMargin means
        // collapsed, so expand; any value in between, such as mid-animation, leaves this at -1 and
        // does nothing.
        int isScrollDown = -1;//-1代表不动画，0代表收起，1代表展开

        if (seekBarLayoutParams != null) {
            if (seekBarLayoutParams.bottomMargin == 0) {//未缩小,就缩小
                isScrollDown = 0;
            } else if (seekBarLayoutParams.bottomMargin == hideBottomMargin) {//未放大,就放大
                isScrollDown = 1;
            }
        }
        if (isScrollDown == 0) {
            animateSeekBarVisible(false);
        } else if (isScrollDown == 1) {
            animateSeekBarVisible(true);
        }
    }

    /**
     * maxProgress and currentProgress map the share animator's 0 to 1 value onto a slice of the
     * Lottie timeline.
     */
    private int maxProgress = 4;
    private int currentProgress = 3;

    private void startShareAnimation() {
        shareAnim.setImageAssetsFolder("images/");
        //设置播放动画json文件
        shareAnim.setAnimation("lottie_share.json");
        // This local animator shadows the field, so cancelAnimator and resetLayout do not stop it.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration(3000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (fromType != VerticalVpCommentFragment.FromTypeEnum.FROM_USER_PRODUCT) {
                    shareAnim.setVisibility(View.VISIBLE);
                }
                // Setting this to 1 at start makes the update formula below begin at progress 0.
                currentProgress = 1;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                currentProgress = 0;
                // When the run ends, only the animated share view is hidden; shareImage stays.
                shareAnim.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                currentProgress = 0;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With maxProgress 4 and currentProgress 1: a value of 0 gives (0 + 0) / 4 = 0,
                // and a value of 1 gives (3 + 0) / 4 = 0.75, so over 3000 ms the view plays the
                // first three quarters of its animation.
                float progress = ((float) animation.getAnimatedValue() * (maxProgress - 1) + (currentProgress - 1)) / (float) maxProgress;
                shareAnim.setProgress(progress);
            }
        });
        // Resets the view to the first frame so the 3000 ms wait before the run shows a still
        // icon.
        shareAnim.setProgress(0F);
        // The animator starts 3000 ms after this call, on ThreadUtils2's scheduling.
        ThreadUtils2.postDelayed(() -> animator.start(), 3000);
    }

    /**
     * Opens the detail dialog first, then records stats; each stats call sits in its own try so a
     * failure is only printed and does not stop what follows.
     */
    private void reportPlayDetail(Bundle bundle) {
        showInflexion(recommend, bundle);
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap params = new HashMap();
                params.put("qhme_home_comment_detail_id", "" + recommend.id);
                StatisticsHelper.onEventWithParams(context, "qhme_home_comment_detail", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE || fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE_CATEGORY) {
            try {
                if (!MediaApplication.isOverSea()) {
                    HashMap params = new HashMap();
                    params.put("id", "" + recommend.id);
                    StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_home_course_play_comment_click", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for rest time only for course sources with an item and a logged-in account;
     * RestTimeListener receives the answer.
     */
    final void requestCourseTask() {
        if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE || fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE_CATEGORY) {
            if (recommend == null) return;
            if (!AccountManager.getInstance(MediaApplication.getAppContext()).isLogin()) return;
            courseHelper.setRestTimeCallback(new RestTimeListener(FloatControl.this));
            courseHelper.queryRestTime(context, null);
        }
    }

    /**
     * The tip is anchored to tryLayout, so it is skipped whenever that button is not visible; the
     * message is a prefix string, the credit count and a suffix string joined together.
     */
    private void showCreditTip(int creditCount, CreditTaskTipHelper.OnCloseListener onCloseListener) {
        if (tryLayout.getVisibility() != View.VISIBLE)
            return;
        if (creditTipHelper == null) {
            creditTipHelper = new CreditTaskTipHelper();
        }
        creditTipHelper.setContent(ResourceUtil.getString(R.string.make_same_course_video) + creditCount + ResourceUtil.getString(R.string.score), CreditTaskTipHelper.PositionEnum.LEFT, FloatControl.this.tryLayout, tryLayout.getPaddingTop(), 0);
        creditTipHelper.setContainer(creditTipRoot);
        creditTipHelper.show(onCloseListener);
    }

    /**
     * Same as showCreditTip but anchored to the share animation, and shown even when that view is
     * hidden.
     */
    final void showShareCreditTip(int creditCount, CreditTaskTipHelper.OnCloseListener onCloseListener) {
        if (creditTipHelper == null) {
            creditTipHelper = new CreditTaskTipHelper();
        }
        creditTipHelper.setContent(ResourceUtil.getString(R.string.share_course_video) + creditCount + ResourceUtil.getString(R.string.score), CreditTaskTipHelper.PositionEnum.LEFT, FloatControl.this.shareAnim, shareAnim.getPaddingTop(), 0);
        creditTipHelper.setContainer(creditTipRoot);
        creditTipHelper.show(onCloseListener);
    }

    /**
     * When animate is true and a player is known, it drops any pending runnable, schedules
     * auto-hide 3000 ms later and asks for the course rest time.
     */
    public void onShowControls(boolean animate) {
        if (playerControl != null && animate) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new AutoHideRunnable(FloatControl.this), 3000);
            requestCourseTask();
        }
    }

    /**
     * The checks run in order: not logged in (queue the like for after login and show the login
     * dialog), phone not bound (show the dialog with a bind message), no network (toast). Only
     * after passing all three does it flip the like locally and report it.
     */
    public void onLikeClick() {
        if (!AccountManager.getInstance(context).isLogin()) {
            AccountManager.getInstance(context).addPendingCallback(new LikeLoginListener(this, recommend));
            // context is cast to MainActivity here and below, so this overlay only works inside
            // that activity.
            LoginManager2.getInstance().showLoginDialog((MainActivity) context, "FloatControl");
            return;
        }
        LoginManager2.getInstance().reportNotNeedBind(ResourceUtil.getString(R.string.like));
        if (PhoneBindUtil.isPhoneUnbound(context)) {
            LoginManager2.getInstance().showLoginDialog((MainActivity) context, ResourceUtil.getString(R.string.you_could_like_after_band_phone));
            return;
        }
        // Its return value is ignored, so the like goes ahead either way.
        LoginManager2.getInstance().needsProfileSetup(context);
        if (!NetworkUtil.isConnected(context)) {
            ToastHelper.showNoNetwork(context);
            return;
        }
        VideoListRecommend item = this.recommend;
        // The shared item is changed at once, before any server reply, and the icon and count
        // follow from the new value.
        item.liked = !item.liked;
        if (item.liked) {
            likeImage.setImageResource(R.drawable.zan_y);
        } else {
            likeImage.setImageResource(R.drawable.home_find_detail_like);
        }
        try {
            if (!item.liked) {
                // Unliking takes one off the count and liking adds one, for example 41 becomes 42
                // on like.
                --item.like;
                try {
                    if (!MediaApplication.isOverSea()) {
                        HashMap params = new HashMap();
                        params.put("qhme_home_unlike_detail_id", "" + recommend.id);
                        StatisticsHelper.onEventWithParams(context, "qhme_home_unlike_detail", params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ++item.like;
                try {
                    if (!MediaApplication.isOverSea()) {
                        HashMap params = new HashMap();
                        params.put("qhme_home_like_detail_id", "" + recommend.id);
                        StatisticsHelper.onEventWithParams(context, "qhme_home_like_detail", params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            item.formatLikeCount();
            String format = AppUtil.formatCount(item.like);
            // Same "万" to "W" swap as the view count.
            if (format.endsWith("万")) {
                likeCountText.setText(format.replace("万","W"));
            } else {
                likeCountText.setText(format);
            }
        } catch (NumberFormatException e) {
        }
        ((MainActivity) context).setVideoLiked(String.valueOf(item.id), item.liked, true);
        // The heart and burst animations play only when the click leaves the item liked.
        if (item.liked) {
            DiscoverPage.showLikeAnim(context, null, likeImage);
            DiscoverPage.showLikeBurst(context, animaImage);
        }
    }

    /**
     * Returns early while an earlier dialog is still showing; otherwise it builds a new dialog
     * with drawable id 1 for the recommend source and 2 for every other, and shows it in the
     * fragment's child FragmentManager.
     */
    public void showInflexion(VideoListRecommend recommend, Bundle bundle) {
        if (inflexionDialog != null && inflexionDialog.getDialog() != null && inflexionDialog.getDialog().isShowing())
            return;
        inflexionDialog = new RecommendDetailDialog();
        int drawableId = fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_RECOMMEND ? 1 : 2;
        inflexionDialog.setRecommend(recommend, drawableId);
        inflexionDialog.setDetailArgs(bundle);
        inflexionDialog.show(fragment.getChildFragmentManager(), "InflexionFragment");
    }

    public FloatVpRelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Resets the play button animation and, when no start time is recorded yet, stamps the course
     * or discover play start used later by doPauseResume's duration report.
     */
    public void setVideoListRecommend(VideoListRecommend recommend) {
        setPlayAnimation(false, playAnim);
        if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE || fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE_CATEGORY) {
            if (EditorStats.tutorialPlayMillis == 0L) {
                EditorStats.setTutorialPlayMillis(System.currentTimeMillis(), "FloatControl-setVideoListRecommend");
            }

        } else if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_RECOMMEND && EditorStats.discoverPlayMillis == 0L) {
            EditorStats.setDiscoverPlayMillis(System.currentTimeMillis(), "FloatControl-setVideoListRecommend");
        }

        // From here the current item is replaced and every bound view is rewritten from it.
        this.recommend = recommend;
        titleText.setText(this.recommend.name);
        authorName.setText(this.recommend.nickname);
        if (!TextUtils.isEmpty(this.recommend.pnumformat) && this.recommend.pnumformat.endsWith("万")) {
            lookCountText.setText(this.recommend.pnumformat.replace("万","W"));
        } else {
            lookCountText.setText(this.recommend.pnumformat);
        }
        String format = AppUtil.formatCount(this.recommend.like);
        if (format.endsWith("万")) {
            likeCountText.setText(format.replace("万","W"));
        } else {
            likeCountText.setText(format);
        }
        // comment is a string: a "万" suffix becomes "W"; otherwise it is parsed as an int and
        // passed to formatCount, and any parse failure falls back to the raw text.
        if (recommend.comment.endsWith("万")) {
            commentNumText.setText(this.recommend.comment.replace("万","W"));
        } else {
            try {
                String formatComment = formatCount(Integer.valueOf(this.recommend.comment).intValue());
                commentNumText.setText(formatComment);
            } catch (Exception e) {
                e.printStackTrace();
                commentNumText.setText(this.recommend.comment);
            }
        }
        // The default avatar is set before loadImage so the previous item's face is not left in
        // place.
        authorImage.setImageResource(R.drawable.avatar_small);
        ImageUtils.loadImage(context, this.recommend.avatar, authorImage);
        // userv equal to 1 shows the animated badge; any other value hides it.
        if (this.recommend.userv == 1) {
            authorBadge.setVisibility(View.VISIBLE); AnimationHelper.playLottieAnimation(authorBadge);
        } else {
            authorBadge.setVisibility(View.GONE);
        }

        if (recommend.liked) {
            likeImage.setImageResource(R.drawable.zan_y);
        } else {
            likeImage.setImageResource(R.drawable.home_find_detail_like);
        }
        // Make-same visibility is updated only for the recommend source, and needs a clickparam
        // whose template id is non-null and non-empty.
        if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_RECOMMEND) {
            if (this.recommend.clickparam == null || this.recommend.clickparam.getTemplateId() == null || this.recommend.clickparam.getTemplateId().isEmpty()) {
                makeSameLayout.setVisibility(View.GONE);
            } else {
                makeSameLayout.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(this.recommend.clicktitle) && this.recommend.clicktype != 0 && !isCourse) { // 课程去除试试
            tryLayout.setVisibility(View.VISIBLE);
            tryText.setText(this.recommend.clicktitle);
        } else {
            tryLayout.setVisibility(View.GONE);
        }

        if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE || fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE_CATEGORY) {
            difficultyLayout.setVisibility(View.VISIBLE);
            if (this.recommend.easy <= 2) {
                difficultyText.setText(ResourceUtil.getString(R.string.low));
            } else if (this.recommend.easy > 2 && this.recommend.easy < 4) {
                difficultyText.setText(ResourceUtil.getString(R.string.middle));
            } else if (this.recommend.easy >= 4) {
                difficultyText.setText(ResourceUtil.getString(R.string.high));
            }
            titleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            difficultyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the current item's title, author, like count, comment count and like icon after
     * something else has changed them; visibility of the other controls is left as it is.
     */
    public void refreshCounts() {
        titleText.setText(recommend.name);
        authorName.setText(recommend.nickname);
        String format = AppUtil.formatCount(recommend.like);
        if (format.endsWith("万")) {
            likeCountText.setText(format.replace("万","W"));
        } else {
            likeCountText.setText(format);
        }
        if (recommend.comment.endsWith("万")) {
            commentNumText.setText(recommend.comment.replace("万","W"));
        } else {
            try {
                String formatComment = formatCount(Integer.valueOf(recommend.comment).intValue());
                commentNumText.setText(formatComment);
            } catch (Exception e) {
                e.printStackTrace();
                commentNumText.setText(recommend.comment);
            }
        }

        if (recommend.liked) {
            likeImage.setImageResource(R.drawable.zan_y);
        } else {
            likeImage.setImageResource(R.drawable.home_find_detail_like);
        }
    }

    /**
     * Returns the overlay to its expanded state: hides the credit tip and like burst, stops the
     * bar animation, restores the top bar, shadow, action and seek-bar margins, hides the thin bar
     * through alpha 0 and sets both bars to 0. It then attaches to the current player.
     */
    public void resetLayout(boolean hide) {
        if (creditTipHelper != null) {
            creditTipHelper.hide();
        }
        animaImage.clearAnimation();
        animaImage.setVisibility(View.GONE);
        cancelAnimator();
        shadowLayoutParams.topMargin = shadowShowMargin;
        topBarLayoutParams.topMargin = showTopMargin;
        if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE || fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE_CATEGORY) {
            videoActionLayoutParams.bottomMargin = savedBottomMargin;
            seekBarLayoutParams.bottomMargin = 0;
            lineSeekBar.setAlpha(0f);
        } else { //其他
            videoActionLayoutParams.bottomMargin = savedBottomMargin;
            seekBarLayoutParams.bottomMargin = 0;
            lineSeekBar.setAlpha(0f);
        }
        // The margins were changed on the params objects in place, so each owning view must
        // re-layout for them to apply.
        seekBarLayout.requestLayout();
        videoActionView.requestLayout();
        topBar.requestLayout();
        bottomSeekBar.setProgress(0);
        lineSeekBar.setProgress(0);
        playImage.setVisibility(View.GONE);
        // context must be an Activity for the tracker lookup; when no tracker exists, the player
        // hookup is skipped and the old playerControl and seekListener stay.
        com.dratalia.videoplayer.tracker.TrackEvent trackEvent = com.dratalia.videoplayer.tracker.PlayerManager.getTracker((Activity)context);
        if (null != trackEvent) {
            com.dratalia.videoplayer.videomanage.controller.PlayerController controller = (com.dratalia.videoplayer.videomanage.controller.PlayerController) trackEvent.getController();
            FullScreenControllerView fullScreenController = controller.getFullScreenView();
            if (null != fullScreenController) {
                // Registers this instance with both the full-screen controller and its inner
                // controller view so that progress and size callbacks reach it.
                fullScreenController.setVideoProcessChange(this);
                VideoControllerView videoController = fullScreenController.getVideoControllerView();
                if (null != videoController) {
                    seekListener = videoController.get_mSeekListener();
                    videoController.setVideoProcessChange(this);
                }
                playerControl = fullScreenController.getMediaPlayerControlListener();
            }
        }
        // When the player reports play mode 0, shows the check-network toast.
        if (com.dratalia.videoplayer.tracker.PlayerManager.getPlayMode() == 0) {
            ToastUtils.show(ResourceUtil.getString(R.string.check_net));
            onVideoStateChanged(true);
        }
        // The hide argument becomes animate, so only resetLayout(true) starts the 3000 ms
        // auto-hide.
        onShowControls(hide);
    }

    /**
     * Play mode 0 gets the check-network toast instead of a toggle; any exception while toggling
     * hands recovery to fragment.restorePlayback.
     */
    public void onPauseResumeClick() {
        try {
            if (com.dratalia.videoplayer.tracker.PlayerManager.getPlayMode() == 0) {
                ToastUtils.show(ResourceUtil.getString(R.string.check_net));
                onVideoStateChanged(true);
            } else {
                doPauseResume();
            }
        } catch (Exception e) {
            fragment.restorePlayback();
            e.printStackTrace();
        }
    }

    /**
     * The player chain is looked up fresh each time, and if any link is null it returns without
     * changing state.
     */
    private void doPauseResume() {
        CourseLogger.log("wjw02", "FloatControl-doPauseResumeDo-01->");

        com.dratalia.videoplayer.tracker.TrackEvent trackEvent = com.dratalia.videoplayer.tracker.PlayerManager.getTracker((Activity) context);
        if (null == trackEvent) return;
        com.dratalia.videoplayer.videomanage.controller.PlayerController controller = (com.dratalia.videoplayer.videomanage.controller.PlayerController) trackEvent.getController();
        FullScreenControllerView fullScreenController = controller.getFullScreenView();
        if (null == fullScreenController) return;
        com.dratalia.videoplayer.videomanage.interfaces.ControlView playerControl = fullScreenController.getMediaPlayerControlListener();
        if (null == playerControl) return;

        // Pausing: shows the paused animation, pauses, reports elapsed play time if a start stamp
        // exists, then expands the bars and cancels auto-hide so the controls stay up while
        // paused.
        if (playerControl.isPlaying()) {
            // 显示 播放按钮动画
            setPlayAnimation(true, playAnim);

            playerControl.pause(); // 视频暂停
            if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE || fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE_CATEGORY) {
                if(EditorStats.tutorialPlayMillis != 0L) {
                    HashMap params = new HashMap();
                    // Elapsed seconds are found by integer division: a start at 100000 ms and a
                    // pause at 165500 ms give 65500 / 1000 = 65.
                    params.put("duration", "" + (System.currentTimeMillis() - EditorStats.tutorialPlayMillis) / 1000); // 播放时长，单位s
                    if (recommend != null) {
                        params.put("id", recommend == null ? "" : "" + recommend.id);
                        params.put("rc", recommend == null ? "" : "" + recommend.name);
                        params.put("t", recommend == null ? "" : "" + TimeFormatUtils.formatDurationShort(recommend.duration));
                    }
                    if (!MediaApplication.isOverSea()) StatisticsHelper.onEventWithParams(context, "qhme_tutorial_play_duration", params);

                    String id = recommend == null ? "" : "" + recommend.id; // 教程id
                    String playTime = "" + (System.currentTimeMillis() - EditorStats.tutorialPlayMillis) / 1000; // 播放时长，单位s
                    String name = recommend == null ? "" : recommend.name; // 教程名称
                    String length = recommend == null ? "" : "" + TimeFormatUtils.formatDurationShort(recommend.duration); // 教程时长
                    // The same duration is also sent to the server, with TutorialDurationCallback
                    // handling the reply.
                    BaseHttp.reportStat("qhme_tutorial_play_duration", id, "", playTime, name, length, new TutorialDurationCallback(FloatControl.this));

                    // Zeroing the stamp stops a second pause from reporting the same span again,
                    // and lets the next resume start a new timer.
                    EditorStats.setTutorialPlayMillis(0L, "FloatControl-doPauseResumeDo");
                }

            } else if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_RECOMMEND ) {
                if(EditorStats.discoverPlayMillis != 0L) {
                    HashMap params = new HashMap();
                    params.put("duration", "" + (System.currentTimeMillis() - EditorStats.discoverPlayMillis) / 1000); // 播放时长，单位s
                    if (recommend != null) {
                        params.put("id", recommend == null ? "" : "" + recommend.id);
                        params.put("rc", recommend == null ? "" : "" + recommend.name);
                        params.put("t", recommend == null ? "" : "" + TimeFormatUtils.formatDurationShort(recommend.duration));
                    }
                    if (!MediaApplication.isOverSea()) StatisticsHelper.onEventWithParams(context, "qhme_discover_play_duration", params);

                    String id = recommend == null ? "" : "" + recommend.id; // 视频id
                    String playTime = "" + (System.currentTimeMillis() - EditorStats.discoverPlayMillis) / 1000; // 播放时长，单位s
                    String name = recommend == null ? "" : recommend.name; // 视频名称
                    String length = recommend == null ? "" : "" + TimeFormatUtils.formatDurationShort(recommend.duration); // 视频时长
                    BaseHttp.reportStat("qhme_discover_play_duration", id, "", playTime, name, length, new DiscoverDurationCallback(FloatControl.this));

                    // Same reset for the discover timer.
                    EditorStats.discoverPlayMillis = 0L;
                }

            }

            handler.removeCallbacksAndMessages(null); // 移除延迟关闭操作
            animateSeekBarVisible(true);
            if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE || fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE_CATEGORY) {
                // Course pages run CoursePauseRunnable after 300 ms, the same length as the expand
                // animation.
                ThreadUtils2.postDelayed(new CoursePauseRunnable(FloatControl.this), 300);
            }

            try {
                if (!MediaApplication.isOverSea()) {
                    HashMap params = new HashMap();
                    params.put("qhme_home_pause_detail_id", "" + recommend.id);
                    StatisticsHelper.onEventWithParams(context, "qhme_home_pause_detail", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Resuming: starts a new timer only if none is running, switches to the playing
            // animation, plays, and schedules auto-hide 3000 ms later.
            if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE || fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE_CATEGORY) {
                if (EditorStats.tutorialPlayMillis == 0L) {
                    EditorStats.setTutorialPlayMillis(System.currentTimeMillis(), "FloatControl-doPauseResumeDo");
                }
            } else if (fromType == VerticalVpCommentFragment.FromTypeEnum.FROM_RECOMMEND && EditorStats.discoverPlayMillis == 0L) {
                EditorStats.setDiscoverPlayMillis(System.currentTimeMillis(), "FloatControl-doPauseResumeDo");
            }

            // 显示 播放按钮动画
            setPlayAnimation(false, playAnim);

            playerControl.play();
            playImage.setVisibility(View.GONE);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new ResumeAutoHideRunnable(FloatControl.this), 3000);
        }
        CourseLogger.log("wjw02", "FloatControl-doPauseResumeDo-99->");
    }
    /**
     * Stops playback for good: hides the tracker, marks the player paused, then pauses and stops
     * the control. It does nothing if any link in the player chain is missing.
     */
    public void doExit() {
        CourseLogger.log("wjw02", "FloatControl-doExitDo-01->");

        com.dratalia.videoplayer.tracker.TrackEvent trackEvent = com.dratalia.videoplayer.tracker.PlayerManager.getTracker((Activity) context);
        if (null == trackEvent) return;
        com.dratalia.videoplayer.videomanage.controller.PlayerController controller = (com.dratalia.videoplayer.videomanage.controller.PlayerController) trackEvent.getController();
        FullScreenControllerView fullScreenController = controller.getFullScreenView();
        if (null == fullScreenController) return;
        com.dratalia.videoplayer.videomanage.interfaces.ControlView playerControl = fullScreenController.getMediaPlayerControlListener();
        if (null == playerControl) return;

        trackEvent.hide();
        com.dratalia.videoplayer.tracker.PlayerManager.setPaused(true);
        playerControl.pause();
        playerControl.stop();
        CourseLogger.log("wjw02", "FloatControl-doExitDo-99->");
    }

    /**
     * Top margin of the background shadow when shown (0dp); resetLayout restores it.
     */
    int shadowShowMargin;

    /**
     * 从小进度条显示和隐藏 大进度条
     * @param show  是否显示大进度条
     */
    final void animateSeekBarVisible(boolean show) {
        CourseLogger.log("wjw02", "FloatControl-startBigSeekBarVisible-mark->" + show);
        cancelAnimator();
        animator = ValueAnimator.ofFloat(0, 1f);
        savedSeekBarMargin = seekBarLayoutParams.bottomMargin;
        savedVideoActionMargin = videoActionLayoutParams.bottomMargin;
        savedTopMargin = topBarLayoutParams.topMargin;
        savedAlpha = lineSeekBar.getAlpha();
        if (show) {
            showSeekBarAnim();
        } else {
            hideSeekBarAnim();
        }
    }

    /**
     * After cancelling, the listeners are removed and the field is nulled so a fresh animator is
     * built next time.
     */
    private void cancelAnimator() {
        if (null != animator) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator = null;
        }
    }

    /**
     * The collapse and expand animations each take 300 ms and are driven by a listener pair that
     * receives this instance.
     */
    private void hideSeekBarAnim() {
        animator.addUpdateListener(new HideSeekBarUpdateListener(this));
        animator.addListener(new HideSeekBarAnimListener(this));
        animator.setDuration(300);
        animator.start();
    }

    private void showSeekBarAnim() {
        animator.addUpdateListener(new ShowSeekBarUpdateListener(this));
        animator.addListener(new ShowSeekBarAnimListener(this));
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onProgressChange(int total, int process) {
        CourseLogger.log("wjw02", "FloatControl-onVideoProcessChanged-nTotal->" + total + "-nProcess->" + process);
        // A total of zero or less skips the bars and the total label, which also avoids dividing
        // by zero; the current-time labels are still updated.
        if (total > 0) {
            long pos = 1000L * process / total;
            lineSeekBar.setProgress((int) pos);
            if (!userSeeking) bottomSeekBar.setProgress((int) pos);
        }
        if (null != bottomTimeTotal && total > 0)
            bottomTimeTotal.setText(formatTime(total));
        if (null != bottomTimeCurrent) {
            bottomTimeCurrent.setText(formatTime(process));
            currentTimeStead.setText(formatTime(process));
        }

        // Called only while the position is strictly inside the video, neither at 0 nor at the
        // end.
        if (total != process && 0 != process) {
            onVideoStateChanged(false);
        }
    }

    /**
     * Formats milliseconds as m:ss or h:mm:ss. For example, 3725000 ms is 3725 s, which is 1 hour,
     * 2 minutes and 5 seconds, giving "1:02:05"; 65000 ms gives "01:05".
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The Formatter appends to timeBuilder, so the builder must be cleared first or each
        // result would carry all earlier ones.
        timeBuilder.setLength(0);
        return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }


    /**
     * 为监听点击播放进度条产生的监听器
     */
    private SeekBar.OnSeekBarChangeListener bottomSeekListener = new BottomSeekBarChangeListener(this);

    /**
     * Shows the mobile-data hint with the video size; it does nothing while the player is
     * suspended.
     */
    @Override
    public void onProcessChange(long size) {
        CourseLogger.log("wjw02", "FloatControl-show4GHint-size->" + size);
        if (com.dratalia.videoplayer.tracker.PlayerManager.isSuspended()) {
            return;
        }

        // The hint view is built once: 5/6 of the screen width (900 px on a 1080 px screen) and
        // 160dp high.
        if (net4gLayout == null) {
            net4gView = (ViewGroup) View.inflate(context, R.layout.activity_4g_hint, null);
            net4gLayout = (LinearLayout) net4gView.findViewById(R.id.net_data);
            net4gLayout.setBackgroundColor(Color.parseColor("#80000000"));
            net4gLayout.setVisibility(View.VISIBLE);

            float netLayWidth = ScreenUtil.getScreenWidth(context);
            netLayWidth = (netLayWidth / 6.0f * 5.0f);

            int netLayHeight = ScreenUtil.dp2px(context, 160);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) net4gLayout.getLayoutParams();
            layoutParams.width = (int) netLayWidth;
            layoutParams.height = netLayHeight;
            net4gLayout.setLayoutParams(layoutParams);
        }
        final TextView tvVideoSize = (TextView) net4gLayout.findViewById(R.id.net_data_video_size);
        FrameLayout cancelBtn = (FrameLayout) net4gLayout.findViewById(R.id.net_data_cancel);
        FrameLayout continueBtn = (FrameLayout) net4gLayout.findViewById(R.id.net_data_continue);
        tvVideoSize.setText(VideoControllerView.formatFileSize(size));
        // The size text and button listeners are reset on every call, so they always refer to the
        // latest size.
        cancelBtn.setOnClickListener(new Net4gCancelClickListener(FloatControl.this));
        continueBtn.setOnClickListener(new Net4gContinueClickListener(FloatControl.this));

        // The dialog cannot be dismissed by back or an outside tap, so the user has to pick cancel
        // or continue.
        if (net4gDialog == null) {
            net4gDialog = new GravityDialog(context, net4gView, Gravity.CENTER | Gravity.CENTER);
            net4gDialog.setCanceledOnTouchOutside(false);
            net4gDialog.setCancelable(false);
        }
        CourseLogger.log("wjw02", "FloatControl-show4GHint-hint_4g_view.getAlpha()->" + net4gLayout.getAlpha());
        net4gDialog.show();
    }

    /**
     * Detaches this instance from the full-screen controller so it gets no more progress or size
     * callbacks; it returns early when no tracker exists.
     */
    public void clearProcessListener() {
        com.dratalia.videoplayer.tracker.TrackEvent trackEvent = com.dratalia.videoplayer.tracker.PlayerManager.getTracker((Activity) context);
        if (null == trackEvent) return;
        com.dratalia.videoplayer.videomanage.controller.PlayerController controller = (com.dratalia.videoplayer.videomanage.controller.PlayerController) trackEvent.getController();
        FullScreenControllerView fullScreenController = controller.getFullScreenView();
        if (null != fullScreenController) {
            fullScreenController.setVideoProcessChange(null);
        }
    }

    /**
     * 将数量格式化为 x.xW 的形式
     */
    private String formatCount(int num) {
        if (num < 10000) {
            return num + "";
        } else if (num >= 10000 && num < 10000000) {
            String info = String.format("%.1f", num * 1f / 10000);
            // Trims only when the last digit is 0 and the text is longer than two characters, so
            // "2.0" becomes "2".
            boolean one = info.charAt(info.length() - 1) == '0';
            boolean two = info.length() > 2;
            if (one && two) {
                info = info.substring(0, info.length() - 2);
            }
            info += "W";
            return info;
        } else if (num >= 10000000) {
            return "999W+";
        }
        return num + "";
    }


    /**
     * 设置播放按钮点击动画和样式
     *
     * @param isFirstPlay 是播放 还是 暂停
     * @param playAnim    动画对象
     */
    private void setPlayAnimation(boolean isFirstPlay, LottieAnimationView playAnim) {
        String weSound;
        if (!isFirstPlay) {
            weSound = "lottie_play01.json";
        } else {
            weSound = "lottie_play02.json";
        }
        if (playAnim != null) {
            playAnim.setImageAssetsFolder("images/");
            playAnim.setAnimation(weSound);
            playAnim.playAnimation();
            playAnim.addAnimatorListener(new PlayAnimListener(FloatControl.this, playAnim));
        }
    }

    /**
     * The body is empty, so the calls from resetLayout, onPauseResumeClick and onProgressChange do
     * nothing here.
     */
    public void onVideoStateChanged(boolean state) {
    }
}
