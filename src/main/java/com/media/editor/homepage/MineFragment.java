/*
 * Shows a user's profile page, either for the signed-in account or for another user whose qid and
 * name come in the fragment arguments. The page has a collapsible header, follow and fan counts, a
 * works/love tab pager, follow controls, a sign-in task area and VIP styling. onCreate registers
 * for EventBus and reads the arguments. onViewCreated binds views and builds the pager, then
 * prepareUserData resolves whose page it is and setTabVisibility picks own-page or other-page
 * controls. Each onResume refetches profile data and reapplies updateVipStyle, while updateStats
 * and refreshHeader push the shared data field, or account fallbacks when it is null, into the
 * header, and onOffsetChanged fades controls as the AppBarLayout collapses.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.AnimationHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.adapter.MineTabAdapter;
import com.media.editor.homepage.sign.TaskSignController;
import com.media.editor.homepage.my.UserMainPageInfo;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.login.LoginManager2;
import com.media.editor.material.color.TabHelper;
import com.media.editor.material.helper.TabLayoutHelper;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.view.CircleImageView;
import com.media.editor.vip.VipManager;
import com.solradex.wukongtv.account.AccountManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class MineFragment extends Fragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Argument keys written by newInstance(qid, username) and read back in onCreate into
     * targetUserQid and targetUserName.
     */
    public static final String USER_QID_KEY = "userQid";
    public static final String USER_NAME_KEY = "userName";
    private static final String RECEIVED_VIDEO_TITLE = ResourceUtil.getString(R.string.received_video);
    /**
     * Title that a type-1 TabSwitchEvent searches for among headerTitles to choose the pager page.
     */
    private static final String HEADER3_TITLE = ResourceUtil.getString(R.string.fragment_mainedit_header3);

    private final String tag = "FragmentMy";

    /**
     * Set in onAttach or setContext and cleared in onDetach, so it is null while the fragment is
     * detached.
     */
    Context context;

    /**
     * Profile owner requested through the arguments; when null or empty, prepareUserData shows the
     * signed-in account's own page instead.
     */
    private String targetUserQid;
    private String targetUserName;
    String userQid; //当前页面展示的用户qid
    /**
     * True when userQid matches the account uid; it decides the own-page controls, the header
     * fallbacks and which branch of onOffsetChanged runs.
     */
    boolean isCurrentUser;
    /**
     * Starts true; onResume clears it only when another user's page is shown.
     */
    boolean isFirst = true;
    /**
     * Server profile of userQid. It is null until a fetch fills it and is reset to null by
     * prepareUserData, and then the header falls back to account data or zero counts.
     */
    UserMainPageInfo data;

    private MineTabAdapter tabPagerAdapter;

    ImageView settingView;

    /**
     * Looked up with the same view id as newMessageTag, so both fields refer to one view.
     */
    View fansNewFlag; //新增粉丝提示

    /**
     * Callback of the latest profile request; loadUserInfo abandons the previous one before
     * replacing it, so only the newest is held.
     */
    private HttpCallback httpCallback;
    CircleImageView iconView;

    private TabLayout tabLayout;
    private TextView followView, fansView, nickNameView;
    private ImageView notifyView, creditView, vipSignView;
    /** Red dot on the notification icon; shown while there are unread messages. */
    View newMessageTag;
    /** Unread message count last reported by the server (type-3 total). */
    int messageCount;
    private TextView vipTitleView;
    private TextView vipDurationView;
    private View backView;
    /**
     * followBtn is shown in the header for other users; followBtn2 becomes visible only once the
     * header scrolls past headerCollapseOffset.
     */
    private TextView followBtn, followBtn2;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;

    /**
     * Pixel distances used by onOffsetChanged: the back button hides beyond backHideOffset,
     * own-page icons fade over fadeDistance, and collapsed-state controls appear past
     * headerCollapseOffset.
     */
    private int backHideOffset;
    private int fadeDistance;
    private int headerHeight;
    private int headerCollapseOffset;

    private RelativeLayout taskSignLayout;//sign签到view
    private TaskSignController taskSignController; //任务签到控制层
    /**
     * Follow icon whose bounds are fixed in onCreate, because setCompoundDrawables draws it with
     * its own bounds.
     */
    private Drawable drawable; //followBtn的drawable
    private int drawablePadding;
    ConfirmDialog2 cancelFollowDialog;
    /**
     * Account uid that the cached cancelFollowDialog was built for.
     */
    private String cancelFollowDialogQid;
    private RelativeLayout vipTryLayout;
    private TextView vipTryBtn;
    private LottieAnimationView vipLottieV;
    private View lineView;
    /**
     * Pager titles in page order, set by setupTabView and searched by the TabSwitchEvent handler.
     */
    private List<String> headerTitles;
    private TextView vipHelpView;

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a page for another user; an empty qid makes prepareUserData fall back to the
     * signed-in account.
     */
    public static MineFragment newInstance(String qid, String username) {
        Bundle args = new Bundle();
        args.putString(USER_QID_KEY, qid);
        args.putString(USER_NAME_KEY, username);
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Converts fixed dp sizes to pixels once. With a 236 dp header and a 56 dp bar,
     * headerCollapseOffset is 180 dp, for example 540 px at density 3. updateVipStyle later
     * overwrites both header values.
     */
    public MineFragment() {
        backHideOffset = ScreenUtil.dp2px(MediaApplication.getInstance(), 6);
        fadeDistance = ScreenUtil.dp2px(MediaApplication.getInstance(), 15);
        headerHeight = ScreenUtil.dp2px(MediaApplication.getInstance(), 236);
        headerCollapseOffset = headerHeight - ScreenUtil.dp2px(MediaApplication.getInstance(), 56);
    }

    /**
     * Lets a caller supply a context before attachment; onAttach overwrites it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourseLogger.d("wjw02", "190903d-FragmentMy-onCreate-00-time->" + System.currentTimeMillis());
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists; this is why the handlers check views and controllers for null.
        EventBusHelper.register(this);
        Bundle args = this.getArguments();
        if (args != null) {
            targetUserQid = args.getString(USER_QID_KEY);
            targetUserName = args.getString(USER_NAME_KEY);
        }
        // The unfollowed button state draws this icon 12 dp square with 4 dp padding to the text.
        drawable = getResources().getDrawable(R.drawable.home_mine_follow);
        int iconSize = ScreenUtil.dp2px(MediaApplication.getInstance(), 12);
        drawablePadding = ScreenUtil.dp2px(MediaApplication.getInstance(), 4);
        drawable.setBounds(0, 0, iconSize, iconSize);
    }

    /**
     * Resolves whose page is shown. With no target, userQid equals the account uid and
     * isCurrentUser is true, even when signed out, because TextUtils.equals treats two nulls as
     * equal. Clearing data stops a previous user's stats from showing. The adapter is updated only
     * once setupTabView has created it.
     */
    private void prepareUserData() {
        String accountUserQid = AccountManager.getInstance(getActivity()).getUid();
        userQid = TextUtils.isEmpty(targetUserQid) ? accountUserQid : targetUserQid;
        isCurrentUser = TextUtils.equals(accountUserQid, userQid);
        data = null;
        if (tabPagerAdapter != null) {
            tabPagerAdapter.setUserQid(userQid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.BindingRefreshEvent event) {
        refreshHeader();
        PlatformBindingStore.getInstance().reload();
    }

    /**
     * On the own page, the cached server data is patched with the account's new avatar and
     * nickname so that refreshHeader does not redraw stale values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.UserInfoUpdateEvent event) {
        if (data != null && isCurrentUser) {
            data.user_image = AccountManager.getInstance(getActivity()).getUserImage();
            data.user_name = AccountManager.getInstance(getActivity()).getNickName();
        }
        refreshHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.UserVStateEvent event) {
        if (event == null) {
            return;
        }
        // The animation view exists only after onViewCreated, so events that arrive earlier are
        // ignored.
        if (vipLottieV == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        // The badge animation plays only for a signed-in account whose userV is 1; in every other
        // case the badge is hidden.
        if (AccountManager.getInstance(MediaApplication.getInstance()).isLogin()) {// 当前是登录状态
            if (AccountManager.getInstance(MediaApplication.getInstance()).getUserV() == 1) {// 展示vip 动画
                vipLottieV.setVisibility(View.VISIBLE);
                AnimationHelper.play(vipLottieV);
            } else {
                vipLottieV.setVisibility(View.GONE);
            }
        } else {// 未登录，不显示
            vipLottieV.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CourseLogger.d("wjw02", "190903d-FragmentMy-onCreate-01-time->" + System.currentTimeMillis());
        nickNameView = view.findViewById(R.id.tvUserNickName);
        fansNewFlag = view.findViewById(R.id.ivHasNewMessageTag);
        tabLayout = view.findViewById(R.id.tabLayout);
        lineView = view.findViewById(R.id.tabLine);
        viewPager = view.findViewById(R.id.viewPager);
        vipTryLayout = view.findViewById(R.id.vip_try_layout);
        vipTryBtn = view.findViewById(R.id.vip_try_btn);
        vipTryBtn.setOnClickListener(this);
        vipSignView = view.findViewById(R.id.vip_sign);
        vipTitleView = view.findViewById(R.id.my_vip_title);
        vipDurationView = view.findViewById(R.id.vip_duration_time_tv);
        vipHelpView = view.findViewById(R.id.vip_help);
        vipHelpView.setText("会员帮助");
        vipHelpView.setOnClickListener(new MineSettingsClickListener(this));
        initTopViews(view);
        initHeader(view);
        setupTabView();
        viewPager.addOnPageChangeListener(new MyPageChangeListener(this));
        taskSignLayout = view.findViewById(R.id.rlTaskSign);  //sign签到view
        appBarLayout = view.findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(this);
        // Runs after setupTabView so the adapter exists and receives the resolved qid.
        // setTabVisibility reads isCurrentUser, which is set here.
        prepareUserData();
        setTabVisibility();
        // Marks the page as open on MainActivity; onDestroyView marks it closed again.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMinePageClosed(false);
        }
        CourseLogger.d("wjw02", "190903d-FragmentMy-onCreate-99-time->" + System.currentTimeMillis());
    }

    private void initTopViews(View view) {
        backView = view.findViewById(R.id.back);
        settingView = view.findViewById(R.id.ivSetting);
        notifyView = view.findViewById(R.id.ivNotify);
        newMessageTag = view.findViewById(R.id.ivHasNewMessageTag);
        creditView = view.findViewById(R.id.ivCredit);

        creditView.setOnClickListener(new WalletClickListener(this));
        backView.setOnClickListener(new OpenFragmentClickListener(this));
        settingView.setOnClickListener(new SettingsClickListener(this));
        notifyView.setOnClickListener(new LoginGatedClickListener(this));
    }

    private void initHeader(View view) {
        iconView = view.findViewById(R.id.circleIv);
        vipLottieV = view.findViewById(R.id.lottieV);
        iconView.setOnClickListener(new ProfileClickListener(this));
        nickNameView.setOnClickListener(new ProxyClickListener(this));
        followView = view.findViewById(R.id.tvFollow);
        fansView = view.findViewById(R.id.tvFans);
        followView.setOnClickListener(new FollowListClickListener(this));
        fansView.setOnClickListener(new MineFansClickListener(this));
        followBtn = view.findViewById(R.id.tvFollowAction);
        followBtn2 = view.findViewById(R.id.tvFollowActionSecond);
    }

    /**
     * Tags the login flow with this class name before starting it, and does nothing once the
     * fragment has no activity.
     */
    final void openLogin() {
        if (this.getActivity() == null) {
            return;
        }
        LoginManager2.setTag(MineFragment.class.getSimpleName());
        LoginManager2.getInstance().startLogin(this.getActivity());
    }

    /**
     * With no qid to query, it only redraws the stats with zeros. Otherwise it abandons any
     * pending callback and requests userQid's page through a new UserInfoCallback.
     */
    final void loadUserInfo() {
        if (TextUtils.isEmpty(userQid)) {
            updateStats();
            return;
        }
        if (httpCallback != null) {
            httpCallback.abandon();
        }
        httpCallback = new UserInfoCallback(this);
        BaseHttp.getUserMainPage(userQid, httpCallback);
    }

    /**
     * Uses zero counts and an empty like count while data is null. Header, count and tab texts are
     * set on every page, for example the works label plus " 12". The follow buttons are re-enabled
     * only for other users, and they are styled from data.follow once data exists.
     */
    final void updateStats() {
        int followNum = 0, fansNum = 0, workNum = 0;
        String startNum = "";
        if (this.data != null) {
            followNum = data.follow_total;
            fansNum = data.fans_total;
            workNum = data.video_total_num;
            startNum = data.like_count;
        }
        refreshHeader();
        followView.setText(followNum + ResourceUtil.getString(R.string.focus));
        fansView.setText(fansNum + ResourceUtil.getString(R.string.fans));

        // Tab indexes 0 and 1 match the works-then-love order built in setupTabView.
        TabLayout.Tab workTab = tabLayout.getTabAt(0);
        TabLayout.Tab loveTab = tabLayout.getTabAt(1);
        TabHelper.setTabText(workTab, ResourceUtil.getString(R.string.works) + " " + workNum);
        TabHelper.setTabText(loveTab, ResourceUtil.getString(R.string.love) + " " + startNum);

        if (this.isCurrentUser) {
            return;
        }
        followBtn.setEnabled(true);
        followBtn2.setEnabled(true);
        if (this.data != null) {
            updateFollowButton(this.data.follow);
        }
    }

    /**
     * Both follow buttons share one state so they stay consistent whichever is visible.
     */
    private void updateFollowButton(int follow) {
        setupFollowButtonStyle(followBtn, follow);
        setupFollowButtonStyle(followBtn2, follow);
    }

    /**
     * A follow value of 0 gives white text, the focus label and the icon; 1 and 2 give grey text
     * with the had_focus or focus_each_other label. Any other value leaves the button as it was.
     * Each state installs its own click listener in place of the previous one.
     */
    private void setupFollowButtonStyle(TextView followButton, int follow) {
        if (follow == 0) {
            followButton.setTextColor(0xFFFFFFFF);
            followButton.setBackgroundResource(R.drawable.shape_follow_button_bg_unfollow);
            followButton.setText(ResourceUtil.getString(R.string.focus));
            // Uses the plain setCompoundDrawables, not the intrinsic-bounds variant, so the 12 dp
            // bounds from onCreate apply.
            followButton.setCompoundDrawables(drawable, null, null, null);
            followButton.setCompoundDrawablePadding(drawablePadding);
            followButton.setOnClickListener(new MineHeaderClickListener(this));
        } else if (follow == 1) {
            followButton.setTextColor(0xFF888888);
            followButton.setBackgroundResource(R.drawable.shape_follow_button_bg_follow);
            followButton.setText(ResourceUtil.getString(R.string.had_focus));
            followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            followButton.setOnClickListener(new MineStatClickListener(this));
        } else if (follow == 2) {
            followButton.setTextColor(0xFF888888);
            followButton.setBackgroundResource(R.drawable.shape_follow_button_bg_follow);
            followButton.setText(ResourceUtil.getString(R.string.focus_each_other));
            followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            followButton.setOnClickListener(new MineStatAltClickListener(this));
        }
    }

    /**
     * Viewing another user while signed out starts login instead. On the own page, or when either
     * qid is missing, nothing happens. Otherwise it sends a follow request from the account qid to
     * userQid and logs a statistics event with followType 1 when MediaApplication.isOverSea() is
     * false.
     */
    final void followUser() {
        String qid = AccountManager.getInstance(getActivity()).getUid();
        if (!isCurrentUser && TextUtils.isEmpty(qid)) {
            LoginManager2.setTag(MineFragment.class.getSimpleName());
            LoginManager2.getInstance().startLogin(getActivity());
            return;
        }
        if (isCurrentUser || TextUtils.isEmpty(qid) || TextUtils.isEmpty(userQid)) {
            return;
        }
        BaseHttp.follow(qid, userQid, new FollowCallback(this));
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> event = new HashMap<>();
            event.put("followType", "1");
            event.put("qid", userQid);
            StatisticsHelper.onEvent(this.getContext(), "qhme_fans_follow_click", event);
        }
    }

    /**
     * The dialog is built once per account qid and reused while that qid stays the same.
     */
    final void showUnfollowDialog() {
        String qid = AccountManager.getInstance(getActivity()).getUid();
        if (isCurrentUser || TextUtils.isEmpty(qid) || TextUtils.isEmpty(userQid)) {
            return;
        }
        // The dialog is rebuilt when the account uid changes, because its positive listener
        // captures qid when it is built.
        if (cancelFollowDialog == null || !TextUtils.equals(qid, cancelFollowDialogQid)) {
            cancelFollowDialogQid = qid;
            cancelFollowDialog = new ConfirmDialog2(this.getContext())
                    .setMessage(ResourceUtil.getString(R.string.makesure_cancel_notify_the_user))
                    .setPositiveButton(new FollowButtonClickListener(this, qid), ResourceUtil.getString(R.string.ensure), "#FF0079FF")
                    .setNegativeButton(new HeaderClickListener(this), ResourceUtil.getString(R.string.cancel), "#FF777777");
        }
        cancelFollowDialog.show();
    }

    /**
     * On the own page it hides back and follow, shows settings, notifications and the sign area,
     * and creates and loads a fresh TaskSignController on each call, for example on each
     * AccountChangedEvent. For other users it does the reverse and creates no controller.
     * followBtn2 is left to onOffsetChanged.
     */
    private void setTabVisibility() {
        if (this.isCurrentUser) {
            backView.setVisibility(View.GONE);
            settingView.setVisibility(View.VISIBLE);
            notifyView.setVisibility(View.VISIBLE);
            //sign签到view
            taskSignLayout.setVisibility(View.VISIBLE);

            followBtn.setVisibility(View.GONE);
            //sign签到view
            taskSignLayout.setVisibility(View.VISIBLE);
            taskSignController = new TaskSignController();
            taskSignController.attach(this, taskSignLayout);
            taskSignController.load();
            refreshHeader();
            fansNewFlag.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.VISIBLE);
            settingView.setVisibility(View.GONE);
            notifyView.setVisibility(View.GONE);
            //sign签到view
            taskSignLayout.setVisibility(View.GONE);

            followBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds two pages, works then love, with the tab titles applied after setupWithViewPager so
     * they replace the adapter's titles.
     */
    private void setupTabView() {
        headerTitles = Arrays.asList(ResourceUtil.getString(R.string.works), ResourceUtil.getString(R.string.love));
        tabPagerAdapter = new MineTabAdapter(getChildFragmentManager(), headerTitles);
        tabPagerAdapter.setUserQid(userQid);
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutHelper.setTabTitles(tabLayout, headerTitles);
        tabLayout.addOnTabSelectedListener(new TabSelectionColorListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirst is cleared only for other users; the own page leaves it true.
        if (!isCurrentUser) {
            isFirst = false;
        }
        // Refetches on every resume so that counts and follow state reflect changes made
        // elsewhere.
        loadUserInfo();
        updateVipStyle();
        Log.i("wjw02", "200401v-FragmentMy-onResume-99-VipTagInstance.getInstance().isVip()->" + VipManager.getInstance().isVip());
    }

    /**
     * Picks one of three layouts. When CloudConfig enables VIP, the header is 188 dp on white and
     * the method returns early. Otherwise the own page gets a 236 dp header whose background
     * depends on VIP plus sign-in, and other users get 188 dp with the VIP card hidden.
     * headerCollapseOffset is recomputed each time, for example 188 - 56 = 132 dp, so the
     * onOffsetChanged thresholds follow the height.
     */
    private void updateVipStyle() {
        if (CloudConfig.isVipEnabled()) {
            this.headerHeight = ScreenUtil.dp2px(188);
            this.headerCollapseOffset = headerHeight - ScreenUtil.dp2px(MediaApplication.getInstance(), 56);
            if (this.appBarLayout != null) {
                CoordinatorLayout.LayoutParams head = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                head.height = this.headerHeight;
                appBarLayout.setBackgroundColor(Color.WHITE);
                appBarLayout.setLayoutParams(head);
            }
            if (taskSignLayout != null) {
                taskSignLayout.setBackgroundResource(R.drawable.shape_task_sign_bg);
            }
            if(taskSignController != null){
                if(taskSignController.getTitleView() != null){
                    taskSignController.getTitleView().setTextColor(Color.WHITE);
                }
            }
            return;
        }
        if (isCurrentUser) {
            //判断是否为VIP
            if (VipManager.getInstance().isVip()) {
                if (AccountManager.getInstance(MediaApplication.getInstance()).isLogin()) {
                    vipHelpView.setVisibility(View.VISIBLE);
                }
            } else {
                vipHelpView.setVisibility(View.GONE);
            }
            this.headerHeight = ScreenUtil.dp2px(236);
            this.headerCollapseOffset = headerHeight - ScreenUtil.dp2px(MediaApplication.getInstance(), 56);
            if (this.appBarLayout != null) {
                CoordinatorLayout.LayoutParams head = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                head.height = this.headerHeight;
                appBarLayout.setBackgroundResource(VipManager.getInstance().isVip()&&AccountManager.getInstance(getContext()).isLogin() ? R.drawable.mine_user_information_member_bg : R.drawable.mine_user_information_default_bg);
                appBarLayout.setLayoutParams(head);
            }
            vipSignView.setImageResource(VipManager.getInstance().isVip() ? R.drawable.home_icon_vip : R.drawable.mine_member_icon_vip);
            if (vipTryLayout != null) {
                vipTryLayout.setVisibility(View.VISIBLE);
                vipTryLayout.setBackgroundResource(VipManager.getInstance().isVip() ? R.drawable.mine_membership_card_already_opened_bg : R.drawable.mine_membership_card_not_opened_bg);
            }
            if (vipTitleView != null) {
                vipTitleView.setText(VipManager.getInstance().isVip() ? ResourceUtil.getString(R.string.kuaijianjivip) : ResourceUtil.getString(R.string.become_vip_to_enjoy_more_privilege));
                vipTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, VipManager.getInstance().isVip() ? 14 : 15);
                vipTitleView.setTextColor(!VipManager.getInstance().isVip() ? 0xFF000000 : 0xFFFFFFFF);
            }
            if (vipDurationView != null) {
                vipDurationView.setVisibility(VipManager.getInstance().isVip() ? View.VISIBLE : View.GONE);
                // The expiry value times 1000L is computed in long arithmetic and formatted as
                // yyyy-MM-dd between two label strings. The text is set even while the view is
                // hidden.
                vipDurationView.setText(ResourceUtil.getString(R.string.vip_duration_tv1) + " " + TimeFormatUtils.formatTimestamp(CloudConfig.getVipExpireTime() * 1000L, "yyyy-MM-dd") + " " + ResourceUtil.getString(R.string.vip_duration_tv2));
            }
            if (vipTryBtn != null) {
                vipTryBtn.setVisibility(VipManager.getInstance().isVip() ? View.GONE : View.VISIBLE);
            }
            if (taskSignLayout != null) {
                taskSignLayout.setBackgroundResource(
                        VipManager.getInstance().isVip()
                                ? R.drawable.shape_task_sign_bg_50 : R.drawable.shape_task_sign_bg_80);
            }
        } else {
            this.headerHeight = ScreenUtil.dp2px(188);
            this.headerCollapseOffset = headerHeight - ScreenUtil.dp2px(MediaApplication.getInstance(), 56);
            if (this.appBarLayout != null) {
                CoordinatorLayout.LayoutParams head = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                head.height = this.headerHeight;
                appBarLayout.setBackgroundResource(R.drawable.mine_user_information_default_bg);
                appBarLayout.setLayoutParams(head);
            }
            if (vipTryLayout != null) {
                vipTryLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMinePageClosed(true);
        }
        super.onDestroyView();
    }

    /**
     * This can be called before onViewCreated, hence the adapter check. Only an added own page
     * that becomes visible reloads the profile, checks messages and forwards visibility to the
     * current tab fragment; becoming invisible is not forwarded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (tabPagerAdapter == null) {
            return;
        }
        if (isVisibleToUser && isAdded() && isCurrentUser) {
            loadUserInfo();
            checkNewMessages();
            Fragment fragment = tabPagerAdapter.getCurrentFragment();
            if (fragment != null && fragment.isAdded()) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("wjw02", "200401v-FragmentMy-onHiddenChanged-99-VipTagInstance.getInstance().isVip()->" + VipManager.getInstance().isVip());
    }

    /**
     * Chooses the source: server data when present, with userv "1" meaning the badge; else the
     * signed-in account, with the nickname falling back to the account name; else the unLogin
     * label. For another user with no data yet, all values stay empty and bindHeader shows the
     * defaults.
     */
    private void refreshHeader() {
        String qid = "";
        String username = "";
        String iconUrl = "";
        boolean isUserV = false;
        if (this.data == null) {
            if (this.isCurrentUser) {
                AccountManager account = AccountManager.getInstance(this.getContext());
                if (account.isLogin()) {
                    qid = account.getUid();
                    iconUrl = account.getUserImage();
                    username = TextUtils.isEmpty(account.getNickName()) ? account.getAccountName() : account.getNickName();
                    isUserV = account.getUserV() == 1;
                } else {
                    username = ResourceUtil.getString(R.string.unLogin);
                }
            }
        } else {
            qid = "" + this.data.qid;
            username = this.data.user_name;
            iconUrl = this.data.user_image;
            if (this.data.userv != null && !this.data.userv.isEmpty()) {
                isUserV = this.data.userv.equals("1");
            }
        }
        bindHeader(qid, iconUrl, username, isUserV);
    }

    private void bindHeader(String qid, String iconUrl, String username, boolean isUserV) {
        // Refreshes can come from events before the views are bound, so they are skipped until
        // then.
        if (iconView == null || nickNameView == null || vipLottieV == null) {
            return;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconView.setImageResource(R.drawable.avatar_big);
        } else {
            // The placeholder is set first, so a failed load leaves the default avatar. The remote
            // image is loaded only while the fragment has a host.
            if (this.getHost() != null) {
                iconView.setImageResource(R.drawable.avatar_big); ImageUtils.loadImage(this.getContext(), iconUrl, iconView);
            }
        }
        if (!TextUtils.isEmpty(username)) {
            nickNameView.setText(username);
        } else {
            // An empty name becomes the user label followed by the qid, for example label plus
            // 12345, or just the label when there is no qid.
            StringBuilder name = new StringBuilder();
            name.append(ResourceUtil.getString(R.string.user));
            if (!TextUtils.isEmpty(qid)) {
                name.append(qid);
            }
            nickNameView.setText(name.toString());
        }
        if (isUserV) {
            vipLottieV.setVisibility(View.VISIBLE);
            AnimationHelper.play(vipLottieV);
        } else {
            vipLottieV.setVisibility(View.GONE);
        }
    }

    /**
     * Only type 1 is handled. It selects the first page whose title equals HEADER3_TITLE, and if
     * no title matches, the current page stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.TabSwitchEvent event) {
        if (event == null) {
            return;
        }

        if (event.type == 1) {
            if (headerTitles == null) return;
            for (int i = 0; i < headerTitles.size(); i++) {
                String s = headerTitles.get(i);
                if (HEADER3_TITLE.equals(s)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }

    }

    /**
     * Ignored until setTabVisibility has created the controller on the own page, and while
     * detached. A non-null signResult takes precedence over the days and points.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.TaskSignEvent event) {
        if (event == null) {
            return;
        }
        if (taskSignController == null) return;
        if (!isAdded() || getActivity() == null) {
            return;
        }

        if (event.signResult != null) {
            taskSignController.showSignResult(event.signResult);
        } else {
            taskSignController.showSignState(event.signDays, event.signPoints);
        }
    }

    /**
     * The prize display is turned on only when the CloudConfig value is exactly 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.SignSwitchEvent event) {
        if (event == null) return;
        if (taskSignController == null) return;
        int signSwitch = CloudConfig.getShowIntegralPrize();
        if (signSwitch == 1) {
            taskSignController.setPrizeEnabled(true);
        } else {
            taskSignController.setPrizeEnabled(false);
        }
    }

    /**
     * Queries only for a signed-in account while the notify icon is visible, which
     * setTabVisibility allows only on the own page.
     */
    private void checkNewMessages() {
        if (!AccountManager.getInstance(MediaApplication.getInstance()).isLogin() || notifyView.getVisibility() != View.VISIBLE) {
            return;
        }

        BaseHttp.getNewMessageState(new MessageCountCallback(this));
    }

    private void loadUnreadCount() {
        if (notifyView.getVisibility() != View.VISIBLE) {
            return;
        }

        BaseHttp.getUnreadCount(new MyMessageCountCallback(this));
    }

    /**
     * The order matters: prepareUserData resets isCurrentUser and data before setTabVisibility and
     * refreshHeader read them, and then the new user's data is fetched and the VIP style
     * reapplied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.AccountChangedEvent event) {
        prepareUserData();
        setTabVisibility();
        refreshHeader();
        loadUserInfo();
        if (notifyView.getVisibility() == View.VISIBLE) {
            checkNewMessages();
        }
        updateVipStyle();
    }

    /**
     * runOnUiThread runs the badge update at once when already on the main thread and posts it
     * otherwise. Nothing happens once there is no activity.
     */
    void updateMessageBadge(int index) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new BadgeVisibilityRunnable(this, index));
    }




    /**
     * verticalOffset is 0 when expanded and -scrollRange when fully collapsed. With
     * headerCollapseOffset 540 and scrollRange 600, offsets down to -540 use the first branch;
     * -570 gives b = 30/60 = 0.5 and alpha 0.5, and -600 gives b = 0 and alpha 1.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        final int scrollRange = appBarLayout.getTotalScrollRange();
        // b is used by both pages once -offset reaches headerCollapseOffset. When scrollRange
        // equals headerCollapseOffset, the header is then fully collapsed, so b is taken as 0, its
        // value at full collapse, instead of dividing by 0.
        float b = scrollRange == headerCollapseOffset ? 0 : (verticalOffset + scrollRange) / (float) (scrollRange - headerCollapseOffset);
        b = Math.max(0, Math.min(1, b));
        if (this.isCurrentUser) {
            if (-verticalOffset < headerCollapseOffset) {
                // On the own page in the expanded range, the icons fade out over fadeDistance. For
                // example, with 15 dp = 45 px, an offset of -30 gives a = 0.67 and alpha 0.33.
                float a = -verticalOffset / (float) fadeDistance;
                a = Math.max(0, Math.min(1, a));
                notifyView.setAlpha(1 - a);
                creditView.setAlpha(1 - a);
                settingView.setAlpha(1 - a);
                fansNewFlag.setAlpha(1 - a);
                setVisibilityIfChanged(lineView, View.GONE);
            } else {
                // Past the collapse offset, the same icons fade back in as b falls to 0, and the
                // tab line appears.
                notifyView.setAlpha(1 - b);
                creditView.setAlpha(1 - b);
                settingView.setAlpha(1 - b);
                fansNewFlag.setAlpha(1 - b);
                setVisibilityIfChanged(lineView, View.VISIBLE);
            }
        } else {
            // For another user, the back button becomes fully transparent once scrolled beyond
            // backHideOffset.
            if (-verticalOffset > backHideOffset) {
                backView.setAlpha(0);

            } else {
                backView.setAlpha(1);
            }
            if (-verticalOffset < headerCollapseOffset) {
                setVisibilityIfChanged(followBtn2, View.GONE);
                setVisibilityIfChanged(lineView, View.GONE);
            } else {
                // The second follow button appears only in the collapsed range and fades in as b
                // falls.
                setVisibilityIfChanged(followBtn2, View.VISIBLE);
                followBtn2.setAlpha(1 - b);
                setVisibilityIfChanged(lineView, View.VISIBLE);
            }
        }
    }



    int scrollStartOffset = 0;// 垂直偏移值

    /**
     * Skips setVisibility when nothing changes, since this runs on every offset callback.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Only vipTryBtn uses this fragment as its click listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.vip_try_btn) {//点击开通VIP
            VipManager.getInstance().checkVipWithStat("my");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.VipStyleEvent event) {
        if (event != null) {
            updateVipStyle();
        }
    }
}
