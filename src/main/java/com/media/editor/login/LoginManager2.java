/*
 * Runs account login for the app. The start* methods set up the account SDK's login or bind screen
 * and pass a_2.a a MainAccountListener or MainBindMobileCallback, recording the opening activity
 * and a statistics event that carries the static sTag. After a login, saveLoginInfo stores
 * cookies, ids and profile flags in a lazily created LoginPrefs, notifies pending callbacks and
 * posts account events. handleLoginSuccess and reportBindSuccess use the stored nickname and
 * avatar flag to decide whether to show the profile prompt. The statics sTag and sAutoBind are set
 * through setTag and read by every later event and branch, so they must be set before a flow
 * starts.
 */
package com.media.editor.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.homepage.MySettingFragment;
import com.media.editor.http.BaseHttp;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.qihoo360.accounts.ui.a_2;
import com.solradex.wukongtv.account.AccountManager;
import com.solradex.wukongtv.account.LoginPrefs;
import com.solradex.wukongtv.data.UserDataManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Login helper around the 360 account SDK: opens the login and bind screens,
 * stores login info and profile flags in preferences and reports statistics
 * events.
 */
public class LoginManager2 {

    private static final String TAG = "LoginUtils";

    /* ---------- Constants ---------- */

    /** SharedPreferences name for login info and profile flags. */
    private static final String PREFS_NAME = "wk_login";

    /**
     * Despite the key name, this holds the URL-decoded value that is also placed in
     * UserDataManager.Q (written by saveLoginInfo and saveCookies); startBindMobile reads it back
     * when no mobile is passed.
     */
    private static final String KEY_PHONE = "q_phone";
    /**
     * Holds the URL-decoded value that is also placed in UserDataManager.T; startBindMobile reads
     * it back when no token is passed.
     */
    private static final String KEY_TOKEN = "t";
    /**
     * Avatar URL: saveUserInfo writes info.i here, and saveAvatar overwrites it with the uploaded
     * avatar's URL.
     */
    private static final String KEY_AVATAR_PHONE = "avatar_phone";
    private static final String KEY_QID = "qid";
    private static final String KEY_USERNAME_PHONE = "username_phone";
    private static final String KEY_NICKNAME = "nickname";
    /**
     * Filled from info.n by saveMobile; getCachedMobile returns "" while it is unset.
     */
    private static final String KEY_CACHE_MOBILE = "cache_mobile";
    private static final String KEY_UHID = "uhid";
    /**
     * "1", which is also the default every reader uses, means no custom avatar; saveAvatar writes
     * "0" and clearProfile writes "1" back.
     */
    private static final String KEY_AVATAR_FLAG = "cache_key_avatar_flag";

    public static final int LOGIN_REQUEST_CODE = 5001;

    private static final String KEY_USER_VERSION = "cache_userv";

    private static final String KEY_CREDIT_REMIND = "credit_exchange_remind";

    /* ---------- Singleton + listener map ---------- */

    /** Callbacks notified after login; a callback returning true is removed. */
    private final Map<AccountManager.PendingCallback, String> listeners
            = new ConcurrentHashMap<>();

    /**
     * Created on the first call to getInstance and never replaced.
     */
    private static LoginManager2 sInstance;

    /**
     * reportNotNeedBind sends its event only while this equals 1.
     */
    int pendingState = 0;

    /** Flag set together with the tag; selects which profile check applies after login. */
    private static boolean sAutoBind = false;

    /** Origin tag reported with the statistics events. */
    private static Object sTag = null;

    /** Last activity that opened the login screen. */
    Activity currentActivity;

    com.media.editor.helper.AppHelper appHelper;

    /** Lazily initialized by getPrefs(Context). */
    private LoginPrefs prefs;

    /** Lazily initialized by saveLoginInfo(Context, ...). */
    private com.media.editor.helper.AccountHelper userInfoHelper;

    /**
     * The null test is repeated inside the lock, so two threads that both pass the first check
     * still create only one instance.
     */
    public static LoginManager2 getInstance() {
        if (sInstance == null) {
            synchronized ( LoginManager2.class )
            {
                if (sInstance == null) {
                    sInstance = new LoginManager2();
                }
            }
        }
        return sInstance;
    }

    /** Set the origin tag reported with subsequent events. */
    public static void setTag(Object obj) {
        // Clears sAutoBind, so a plain tag always selects the non-auto-bind branch in
        // handleLoginSuccess and reportBindSuccess.
        setTag(obj, false);
    }

    /** Set the origin tag and the auto-bind flag. */
    public static void setTag(Object obj, boolean autobind) {
        // Both values are read later by every statistics event and by the profile-prompt branches,
        // so they must be set before the flow they belong to starts.
        sTag = obj;
        sAutoBind = autobind;
    }

    /**
     * Opens the 360 login screen with douyin, weixin and Sina quick login
     * buttons and a MainAccountListener for the given request code.
     */
    public void startLoginForResult(final Activity activity, int requestCode) {
        // When ClickThrottle refuses, the method returns before anything happens, so
        // currentActivity also stays unchanged.
        if (!com.media.editor.helper.ClickThrottle.getInstance().canProceed()) return;
        currentActivity = activity;
        // Overseas builds skip every statistics event in this class, but the login screen still
        // opens.
        if (!MediaApplication.isOverSea()) {
            try {
                HashMap<String, String> params = new HashMap<>();
                // If sTag was never set, toString throws here; the catch then drops only the event
                // and the login screen still opens.
                params.put("tag", sTag.toString());
                StatisticsHelper.onEvent(activity, "open_login_activity", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //继续登陆
        com.qihoo360.accounts.ui.base.c.b mLoginOpt = new com.qihoo360.accounts.ui.base.c.b().f(false).f(ResourceUtil.getString(R.string.phone_login));

        Bundle args = mLoginOpt.b();
        args.putString("socialize_login_set_userinfo", "2");
        // The b(...) calls run before the a(...) registrations. The same sequence appears in
        // startLoginWithRecommend and startLoginDialog, so a change to the button set has to be
        // made in all three.
        com.qihoo360.accounts.ui.b.a.a().b();
        com.qihoo360.accounts.ui.b.a.a().b("weixin");
        com.qihoo360.accounts.ui.b.a.a().b("Sina");
        com.qihoo360.accounts.ui.b.a.a().b("qq");
        com.qihoo360.accounts.ui.b.a.a().b("default_360");
        com.qihoo360.accounts.ui.b.a.a().b("PhonePwd");
        //注册抖音快速登录按钮
        com.qihoo360.accounts.ui.widget.a.a.b.a().a("douyin", com.qihoo.socialize.douyin.f.class);
        com.qihoo360.accounts.ui.b.a.a().a("douyin");

        //注册微信快速登录按钮
        com.qihoo360.accounts.ui.widget.a.a.b.a().a("weixin", com.qihoo360.accounts.ui.widget.a.a.n.class);
        com.qihoo360.accounts.ui.b.a.a().a("weixin");

        //注册微博快速登录按钮
        com.qihoo360.accounts.ui.widget.a.a.b.a().a("Sina", com.qihoo360.accounts.ui.widget.a.a.l.class);
        com.qihoo360.accounts.ui.b.a.a().a("Sina");

        // The listener gets the same requestCode that a_2.a receives, so both sides work with one
        // code.
        MainAccountListener manListener = new MainAccountListener();
        manListener.setRequestCode(requestCode);
        a_2.a(activity, args, manListener, requestCode);
    }

    /**
     * Same as startLoginForResult, except that the listener also carries recommendid; keep the
     * shared button setup in line with that method.
     */
    public void startLoginWithRecommend(final Activity activity, int recommendid, int requestCode) {
        if (!com.media.editor.helper.ClickThrottle.getInstance().canProceed()) return;
        currentActivity = activity;
        if (!MediaApplication.isOverSea()) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("tag", sTag.toString());
                StatisticsHelper.onEvent(activity, "open_login_activity", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //继续登陆
        com.qihoo360.accounts.ui.base.c.b mLoginOpt = new com.qihoo360.accounts.ui.base.c.b().f(false).f(ResourceUtil.getString(R.string.phone_login));

        Bundle args = mLoginOpt.b();
        args.putString("socialize_login_set_userinfo", "2");
        com.qihoo360.accounts.ui.b.a.a().b();
        com.qihoo360.accounts.ui.b.a.a().b("weixin");
        com.qihoo360.accounts.ui.b.a.a().b("Sina");
        com.qihoo360.accounts.ui.b.a.a().b("qq");
        com.qihoo360.accounts.ui.b.a.a().b("default_360");
        com.qihoo360.accounts.ui.b.a.a().b("PhonePwd");
        //注册抖音快速登录按钮
        com.qihoo360.accounts.ui.widget.a.a.b.a().a("douyin", com.qihoo.socialize.douyin.f.class);
        com.qihoo360.accounts.ui.b.a.a().a("douyin");

        //注册微信快速登录按钮
        com.qihoo360.accounts.ui.widget.a.a.b.a().a("weixin", com.qihoo360.accounts.ui.widget.a.a.n.class);
        com.qihoo360.accounts.ui.b.a.a().a("weixin");

        //注册微博快速登录按钮
        com.qihoo360.accounts.ui.widget.a.a.b.a().a("Sina", com.qihoo360.accounts.ui.widget.a.a.l.class);
        com.qihoo360.accounts.ui.b.a.a().a("Sina");

        MainAccountListener manListener = new MainAccountListener();
        manListener.setRecommendid(recommendid);
        manListener.setRequestCode(requestCode);
        a_2.a(activity, args, manListener, requestCode);
    }

    /**
     * Uses the fixed request code 100, the same code that startLoginDialog and startBandLogin
     * pass; LOGIN_REQUEST_CODE is not used here.
     */
    public void startLogin(final Activity activity) {
        startLoginForResult(activity, 100);
    }

    /**
     * Unlike the other start methods, this one reports open_login_activity_dialog and feeds the
     * builder a title and an ordered type list from LastLoginHelper.
     */
    public void startLoginDialog(final Activity activity) {
        if (!com.media.editor.helper.ClickThrottle.getInstance().canProceed()) return;
        currentActivity = activity;
        if (!MediaApplication.isOverSea()) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("tag", sTag.toString());
                StatisticsHelper.onEvent(activity, "open_login_activity_dialog", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        com.qihoo360.accounts.ui.b.a.a().b();
        com.qihoo360.accounts.ui.b.a.a().b("weixin");
        com.qihoo360.accounts.ui.b.a.a().b("Sina");
        com.qihoo360.accounts.ui.b.a.a().b("qq");
        com.qihoo360.accounts.ui.b.a.a().b("default_360");
        com.qihoo360.accounts.ui.b.a.a().b("PhonePwd");
        //注册抖音快速登录按钮
        com.qihoo360.accounts.ui.widget.a.a.b.a().a("douyin", com.qihoo.socialize.douyin.f.class);
        com.qihoo360.accounts.ui.b.a.a().a("douyin");

        //注册微信快速登录按钮
        com.qihoo360.accounts.ui.widget.a.a.b.a().a("weixin", com.qihoo360.accounts.ui.widget.a.a.n.class);
        com.qihoo360.accounts.ui.b.a.a().a("weixin");

        //注册微博快速登录按钮
        com.qihoo360.accounts.ui.widget.a.a.b.a().a("Sina", com.qihoo360.accounts.ui.widget.a.a.l.class);
        com.qihoo360.accounts.ui.b.a.a().a("Sina");


        //继续登陆
        String[] loginTypes = {"SMS", "douyin", "weixin", "Sina"};

        com.qihoo360.accounts.ui.base.c.b mLoginOpt = new com.qihoo360.accounts.ui.base.c.b().f(false).f(ResourceUtil.getString(R.string.phone_login)).p(LastLoginHelper.getQuickLoginDefaultTitle(activity)).q(LastLoginHelper.prepareLoginTypes(activity, loginTypes));
        Bundle args = mLoginOpt.b();
        args.putString("socialize_login_set_userinfo", "2");
        // This listener gets neither a request code nor a recommend id; only a_2.a receives 100.
        a_2.a(activity, args, new MainAccountListener(), 100, LastLoginHelper.getLastLoginTipFor(activity, loginTypes));
    }

    /**
     * Unlike the other start methods, this one neither updates currentActivity nor reports a
     * statistics event.
     */
    public void startBandLogin(final Activity activity, String type) {
        if (!com.media.editor.helper.ClickThrottle.getInstance().canProceed()) return;
        //继续登陆
        com.qihoo360.accounts.ui.base.c.b mLoginOpt = new com.qihoo360.accounts.ui.base.c.b().f(true).a(type, true).f(ResourceUtil.getString(R.string.phone_login));
        Bundle args = mLoginOpt.b();
        args.putString("socialize_login_set_userinfo", "2");
        // The b(...) order differs from the other screens, and no quick-login buttons are
        // registered here.
        com.qihoo360.accounts.ui.b.a.a().b();
        com.qihoo360.accounts.ui.b.a.a().b("qq");
        com.qihoo360.accounts.ui.b.a.a().b("default_360");
        com.qihoo360.accounts.ui.b.a.a().b("Sina");
        com.qihoo360.accounts.ui.b.a.a().b("weixin");
        com.qihoo360.accounts.ui.b.a.a().b("PhonePwd");

        // setBandLogin(1, type) hands the bind type to the listener, which returns itself, so the
        // call can be chained.
        a_2.a(activity, args, new MainAccountListener().setBandLogin(1, type), 100);
    }

    /**
     * Empty cache_mobile or cache_t fall back to the stored values; simpleName picks the
     * statistics page and the toast, and a non-empty type is passed to mLoginOpt.a.
     */
    public void startBindMobile(Activity activity, final String cache_mobile, final String cache_t, final String simpleName, String type) {

        if (!com.media.editor.helper.ClickThrottle.getInstance().canProceed()) return;
        try {

            // A null activity returns from inside the try, before the statistics event and before
            // the screen.
            if (activity == null)
                return;

            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();
                // Each known prompt text maps to one page string, which becomes both pageId and
                // the new sTag; for example the like prompt sets both to R.string.like. A
                // non-empty text that matches none of them sends the event without pageId and
                // leaves sTag unchanged.
                if (!simpleName.isEmpty()) {
                    if (simpleName.equals(ResourceUtil.getString(R.string.you_could_like_after_band_phone))) {
                        params.put("pageId", ResourceUtil.getString(R.string.like));
                        sTag = ResourceUtil.getString(R.string.like);
                    } else if (simpleName.equals(ResourceUtil.getString(R.string.you_could_comment_after_band_phone))) {
                        params.put("pageId", ResourceUtil.getString(R.string.layout_fragment_notify));
                        sTag = ResourceUtil.getString(R.string.layout_fragment_notify);
                    } else if (simpleName.equals(ResourceUtil.getString(R.string.you_could_share_video_after_band_phone))) {
                        params.put("pageId", ResourceUtil.getString(R.string.share));
                        sTag = ResourceUtil.getString(R.string.share);
                    } else if (simpleName.equals(ResourceUtil.getString(R.string.you_could_remove_watermark_after_band_phone))) {
                        params.put("pageId", ResourceUtil.getString(R.string.view_watermark_remove));
                        sTag = ResourceUtil.getString(R.string.view_watermark_remove);
                    }
                } else {
                    // An empty simpleName is reported as the login page, and sTag changes with it.
                    params.put("pageId", ResourceUtil.getString(R.string.login));
                    sTag = ResourceUtil.getString(R.string.login);
                }

                StatisticsHelper.onEvent(activity, "open_bind_ativity", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String f_cache_mobile;
        // Starts as "" so it has a value even when the catch runs.
        String f_cache_t = "";
        try {
            // For example, showBindPhone passes "" for both, so both values come from the stored
            // KEY_PHONE and KEY_TOKEN.
            if (cache_mobile.isEmpty())
                f_cache_mobile = getPrefs(activity).getString(KEY_PHONE, "");
            else
                f_cache_mobile = cache_mobile;
            if (cache_t.isEmpty())
                f_cache_t = getPrefs(activity).getString(KEY_TOKEN, "");
            else
                f_cache_t = cache_t;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading prefs clears the mobile, so the check below stops the bind
            // screen from opening.
            f_cache_mobile = "";
        }
        // Both values must be non-empty; otherwise the method ends silently, with no toast and no
        // screen.
        if (!f_cache_mobile.isEmpty() && !f_cache_t.isEmpty()) {
            com.qihoo360.accounts.ui.base.c.b mLoginOpt = new com.qihoo360.accounts.ui.base.c.b();
            if (!simpleName.isEmpty()) {
                // The toast runs later on the main looper through DelayedTextRunnable, so it works
                // when this is called off the main thread, and it shows behind already queued
                // work.
                new Handler(Looper.getMainLooper()).post(new DelayedTextRunnable(this, simpleName));
            }
            // An empty type skips the a(type, true) call on the builder.
            if (!type.isEmpty()) {
                mLoginOpt.a(type, true);
            }
            Bundle args = mLoginOpt.b();
            args.putString("socialize_login_set_userinfo", "2");
            a_2.a(activity, args, new MainBindMobileCallback(), f_cache_mobile, f_cache_t);
        }
    }

    /**
     * 保存个人信息和用户状态
     */
    public void saveLoginInfo(Context context, com.qihoo360.accounts.api.a.b.b info) {
        // The statics receive the raw values before any decoding, while the prefs below get
        // decoded ones; if decoding fails the statics are already set.
        UserDataManager.Q = info.c;
        UserDataManager.T = info.d;
        try {

            // URLDecoder turns "%2B" into "+" and a bare "+" into a space; for example "a%2Bb+c"
            // becomes "a+b c".
            String phone = URLDecoder.decode(info.c, "UTF-8");
            String token = URLDecoder.decode(info.d, "UTF-8");
            String qid = URLDecoder.decode(info.b, "UTF-8");
            // The decoded info.c and info.d go into the first two fields (KEY_PHONE, KEY_TOKEN),
            // qid is the decoded info.b, and the avatar flag comes from info.a().k().
            saveUserInfo(context, phone, token, info.i, qid, info.e, info.g, info.a().k());
            saveMobile(info.n);
            saveUhid(info.f);

            com.media.editor.stat.DeviceIdProvider.onLogin(context, qid);

            // Created once and reused by later logins.
            if (userInfoHelper == null)
                userInfoHelper = new com.media.editor.helper.AccountHelper();
            // Both the query and UserInfoCallback finish asynchronously, so their results arrive
            // after this method has returned.
            userInfoHelper.query(qid, new AccountCallback(this));
            common.ThreadUtils2.execute(new UserInfoCallback(this));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Outside the try, so pending callbacks are told of success even when decoding fails; it
        // runs before afterActions so the actions the callbacks start are queued first.
        dispatchCallbacks(true);
        // The pages that show the account (profile tab, feed, computer messages) load the signed-in one, once the
        // actions the callbacks sent (a like asked for before the login) are carried out.
        com.media.editor.homepage.request.VideoActionHelper.afterActions(() -> com.media.editor.eventbus.EventBusHelper.post(
                new com.media.editor.eventbus.EventbusEvents.AccountChangedEvent()));
        // Posted right away, so subscribers may receive it before the AccountChangedEvent that
        // afterActions posts.
        com.solradex.wukongtv.event.login.LoginSuccessEvent event = new com.solradex.wukongtv.event.login.LoginSuccessEvent();
        event.type = "360";
        com.media.editor.eventbus.EventBusHelper.post(event);
    }

    public void fetchUserInfo() {
        // Runs UserInfoFetchCallback on ThreadUtils2's background executor and returns at once.
        common.ThreadUtils2.execute(new UserInfoFetchCallback(this));
    }

    /**
     * Reports the prompt statistics event and opens the HomeFragment, unless
     * the current tag is the like or notify page.
     */
    public void showHomeDialog(Activity activity, String simpleName) {
        // When the tag is the like or notify page, the method returns with no event and no prompt;
        // any exception while checking also returns.
        try {
            if (sTag != null && !sTag.toString().isEmpty()) {
                if (sTag.toString().equals(ResourceUtil.getString(R.string.like)) || sTag.toString().equals(ResourceUtil.getString(R.string.layout_fragment_notify))) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();
                // The event's pageId is the caller's simpleName; an empty one is reported as the
                // login page.
                if (!simpleName.isEmpty()) {
                    params.put("pageId", simpleName);
                } else {
                    params.put("pageId", ResourceUtil.getString(R.string.login));
                }
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_update_change_show", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null activity still gets the event, but no fragment, and the prompt flag stays as it
        // is.
        if (activity != null) {
            com.media.editor.homepage.HomeFragment mFragment = new com.media.editor.homepage.HomeFragment();
            // The fragment receives the current sAutoBind value.
            mFragment.setAutoBind(sAutoBind);

            FragmentNavigator2.show(mFragment, 0, 0, 0, 0);

            // After one prompt, the isProfilePromptEnabled checks in handleLoginSuccess and
            // reportBindSuccess stop further prompts until the flag is enabled again.
            MediaApplication.setProfilePromptEnabled(false);

        }
    }

    /**
     * Reports a successful login, then either opens the profile page when the
     * stored profile is incomplete, or continues with showLoginDialog when a
     * mobile binding is still required.
     *
     * @param activity the activity that initiated login.
     * @param info user record returned by the account SDK.
     */
    public void handleLoginSuccess(final Activity activity, com.qihoo360.accounts.api.a.b.b info) {
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();
                // "bind" is "true" only for a non-null, non-empty info.n.
                if (info.n != null && !info.n.isEmpty()) {
                    params.put("bind", "true");
                } else {
                    params.put("bind", "false");
                }
                // A null sTag throws here and the whole event is skipped; the bind and profile
                // checks below still run.
                params.put("tag", sTag.toString());
                params.put("platform", info.m);
                StatisticsHelper.onEvent(activity, "login_success", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A bound phone, or a cloud config that does not require one, goes to the profile checks;
        // otherwise showLoginDialog runs the bind flow. For example, info.n empty with binding
        // required leads to showLoginDialog.
        if ((info.n != null && !info.n.isEmpty()) || !CloudConfig.isBindRequired(activity)) {
            // Without auto-bind, the prompt shows only when both nickname and avatar are missing
            // (needsProfileSetup); with auto-bind, it shows when either one is missing
            // (needsAvatarSetup).
            if (!sAutoBind && needsProfileSetup(activity)) {
                if (sTag != null && !sTag.toString().isEmpty()) {
                    // Logins started from MainActivity or CommentReplyDialog never show the
                    // prompt.
                    if (sTag.toString().equals("MainActivity") || sTag.toString().equals(com.media.editor.detailpage.CommentReplyDialog.class.getSimpleName())) {
                        return;
                    }
                }
                if (!MediaApplication.isProfilePromptEnabled()) return;
                showHomeDialog(activity, "");
            } else if (sAutoBind && needsAvatarSetup(activity)) {
                if (sTag != null && !sTag.toString().isEmpty()) {
                    if (sTag.toString().equals("MainActivity") || sTag.toString().equals(com.media.editor.detailpage.CommentReplyDialog.class.getSimpleName())) {
                        return;
                    }
                }
                if (!MediaApplication.isProfilePromptEnabled()) return;
                showHomeDialog(activity, "");
            }
        } else {
            showLoginDialog(activity, "");
        }

    }

    /**
     * Reports a login failure with its error code.
     */
    public void reportLoginFailure(int i) {
        // The error code is sent as a decimal string; a null sTag skips the event.
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("tag", sTag.toString());
                params.put("errorCode", i + "");
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "login_fail", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between the two profile checks the same way handleLoginSuccess does, but without the
     * MainActivity or CommentReplyDialog exemption, and reports band_phone_success as the page.
     */
    public void reportBindSuccess(Activity activity) {
        try {
            if (!MediaApplication.isOverSea()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("tag", sTag.toString());
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "bind_success", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sAutoBind) {
            if (needsAvatarSetup(activity)) {
                if (!MediaApplication.isProfilePromptEnabled()) return;
                showHomeDialog(activity, ResourceUtil.getString(R.string.band_phone_success));
            }
        } else if (needsProfileSetup(activity)) {
            if (!MediaApplication.isProfilePromptEnabled()) return;
            showHomeDialog(activity, ResourceUtil.getString(R.string.band_phone_success));
        }
    }

    /**
     * Persist the login info and the avatar flag to SharedPreferences.
     */
    public void saveUserInfo(Context context, String cache_mobile, String cache_t, String avatar_phone, String qid, String username_phone, String nickname, String cache_key_avatar_flag) {
        // All seven values go through one editor, so they are committed together.
        LoginPrefs prefs = getPrefs(context);
        if (prefs == null) return;

        SharedPreferences.Editor editor = prefs.editor();
        editor.putString(KEY_PHONE, cache_mobile);
        editor.putString(KEY_TOKEN, cache_t);
        editor.putString(KEY_AVATAR_PHONE, avatar_phone);
        editor.putString(KEY_QID, qid);
        editor.putString(KEY_USERNAME_PHONE, username_phone);
        editor.putString(KEY_NICKNAME, nickname);
        editor.putString(KEY_AVATAR_FLAG, cache_key_avatar_flag);
        // apply updates the in-memory prefs at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Persist the user version in the Application-context prefs.
     */
    public void saveUserVersion(int i) {
        // Always uses the Application context, though getPrefs keeps whichever context reached it
        // first.
        LoginPrefs prefs = getPrefs(MediaApplication.getAppContext());
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.editor();
        editor.putInt(KEY_USER_VERSION, i);
        editor.apply();
    }

    /** New login cookies of the signed-in account (refreshLogin). */
    void saveCookies(String q, String t) {
        // Both values must be non-empty; otherwise nothing is changed.
        if (TextUtils.isEmpty(q) || TextUtils.isEmpty(t)) return;
        // The statics are set before decoding; a decoding failure returns before apply, leaving
        // the new statics next to the old stored values.
        UserDataManager.Q = q;
        UserDataManager.T = t;
        LoginPrefs prefs = getPrefs(MediaApplication.getAppContext());
        SharedPreferences.Editor editor = prefs.editor();
        try {
            editor.putString(KEY_PHONE, URLDecoder.decode(q, "UTF-8"));
            editor.putString(KEY_TOKEN, URLDecoder.decode(t, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        editor.apply();
    }

    /** Lazily initialized holder for the wrapped LoginPrefs instance. */
    final LoginPrefs getPrefs(Context context) {
        // The first context passed in is kept for the singleton's lifetime; contexts passed later
        // are ignored.
        if (prefs == null) {
            prefs = new LoginPrefs(context, PREFS_NAME, 0);
        }
        return prefs;
    }

    /** Text toasted when the next login or bind screen opens (why the user has to log in). */
    private String notifyText = "";

    public void setNotifyText(String text) {
        // A null text is stored as "", so showBindPhone's fallback never sees null.
        notifyText = text == null ? "" : text;
    }

    /** Asks a logged-in user without a bound phone to bind one; text says why. */
    public void showBindPhone(Activity activity, String text) {
        // An empty or null text falls back to notifyText; empty mobile and token make
        // startBindMobile read both from prefs, and the empty type skips the type preselection.
        startBindMobile(activity, "", "", TextUtils.isEmpty(text) ? notifyText : text, "");
    }

    /** Whether the credit exchange dialog asks again before spending credits (per install). */
    public void setCreditExchangeRemind(boolean remind) {
        SharedPreferences.Editor editor = getPrefs(MediaApplication.getAppContext()).editor();
        editor.putBoolean(KEY_CREDIT_REMIND, remind);
        editor.apply();
    }

    public boolean isCreditExchangeRemind() {
        // Defaults to true when it has never been set.
        return getPrefs(MediaApplication.getAppContext()).getBoolean(KEY_CREDIT_REMIND, true);
    }

    /** At start: a logged-in user's VIP info is read again from the server. */
    public void checkVip(Activity activity) {
        // Nothing is requested when there is no activity or no logged-in account.
        if (activity == null || !AccountManager.getInstance(activity).isLoggedIn()) {
            return;
        }
        BaseHttp.requestVipInfo(new VipStateCallback());
    }

    /** The activity is going away: it is no longer the one the login flow returns to. */
    public void unregister(Activity activity) {
        // Clears the field only when it still points to this activity, so an activity that opened
        // login later is kept.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /** Registers a callback for the result of the next login; dispatchCallbacks notifies it. */
    public void addPendingCallback(AccountManager.PendingCallback callback) {
        // The value stored is the tag at registration time, "null" if none was set; registering
        // the same callback again only replaces that value.
        if (callback != null) {
            listeners.put(callback, String.valueOf(sTag));
        }
    }

    /**
     * Notifies every registered callback; a callback that returns true is
     * removed from {@code listeners}.
     */
    void dispatchCallbacks(boolean success) {
        // The ConcurrentHashMap iterator does not throw while other threads add callbacks, and it
        // supports remove; callbacks added during the loop may or may not be reached.
        Iterator iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            AccountManager.PendingCallback callback = (AccountManager.PendingCallback) iterator.next();
            // Callbacks receive the current sTag, not the tag stored when they were added.
            if (callback.onLoginResult(success, sTag)) {
                iterator.remove();
            }
        }
    }

    public void checkAccount(final Context context, String username_phone) {
        // AvatarCallback gets the caller's context together with this manager.
        BaseHttp.checkAccount(new AvatarCallback(this, context), username_phone);
    }


    public void reportNotNeedBind(String simpleName) {

        try {
            // Reports only when not overseas, pendingState is 1 and the cloud config does not
            // require binding; an empty simpleName is reported as the login page.
            if (!MediaApplication.isOverSea() && pendingState == 1) {
                if (!CloudConfig.isBindRequired(MediaApplication.getAppContext())) {
                    HashMap<String, String> params = new HashMap<>();
                    if (!simpleName.isEmpty()) {
                        params.put("pageId", simpleName);
                    } else {
                        params.put("pageId", ResourceUtil.getString(R.string.login));
                    }
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "open_notneed_bind_ativity", params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** True when neither a nickname nor a custom avatar is stored. */
    public boolean needsProfileSetup(Context context) {
        // For example, nickname "" with flag "1" gives true, while nickname "Bob" with flag "1"
        // gives false.
        LoginPrefs prefs = getPrefs(context);
        if (prefs == null) return true;
        String cache_key_avatar_flag = prefs.getString(KEY_AVATAR_FLAG, "1");
        String nickname = prefs.getString(KEY_NICKNAME, "");
        if (!nickname.isEmpty() || !cache_key_avatar_flag.equals("1")) {
            return false;
        }
        return true;
    }

    /** True when the nickname or the custom avatar is missing. */
    public boolean needsAvatarSetup(Context context) {
        // For example, nickname "Bob" with flag "1" gives true; only a nickname together with a
        // flag other than "1" gives false.
        LoginPrefs prefs = getPrefs(context);
        if (prefs == null) return true;
        String cache_key_avatar_flag = prefs.getString(KEY_AVATAR_FLAG, "1");
        String nickname = prefs.getString(KEY_NICKNAME, "");
        if (!nickname.isEmpty() && !cache_key_avatar_flag.equals("1")) {
            return false;
        }
        return true;
    }

    public void fetchProfile(Context context, String username_phone, final MySettingFragment.ActionCallback callback) {
        // The request is made with the account's current Q and T, and its result goes to
        // AuthCallback, which carries the caller's callback.
        new com.qihoo360.accounts.api.a.p(context, com.qihoo360.accounts.api.a.c.d.a(), new AuthCallback(this, callback)).a(AccountManager.getInstance(context).getQ(), AccountManager.getInstance(context).getT(), username_phone);
    }

    public void uploadAvatarFile(final Context context, String filePath, final MySettingFragment.ActionCallback callback) {
        // An empty path returns without calling the callback.
        if (filePath.isEmpty()) {
            return;
        }
        // The suffix check is case-sensitive and needs no dot: "a.PNG" is rejected with
        // file_type_not_support.
        if (!filePath.endsWith("jpeg") && !filePath.endsWith("jpg") && !filePath.endsWith("pjpeg") && !filePath.endsWith("png")) {
            if (callback != null) {
                callback.onError(ResourceUtil.getString(R.string.file_type_not_support));
            }
            return;
        }
        // A missing file is reported through callback.onError with file_not_exist2.
        File file = new File(filePath);
        if (!file.exists()) {
            if (callback != null) {
                callback.onError(ResourceUtil.getString(R.string.file_not_exist2));
            }
            return;
        }
        com.qihoo360.accounts.api.a.t t2 = new com.qihoo360.accounts.api.a.t(context, com.qihoo360.accounts.api.a.c.d.a(), new UploadCallback(this, context, callback));
        try {
            String filename = file.getName();
            // Takes the text after the last dot, so "me.photo.jpg" gives "jpg"; a name with no dot
            // gives the whole name.
            String ext = filename.substring(filename.lastIndexOf(".") + 1);
            DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file));
            // The stream and extension go out with the current Q and T; the result comes back
            // through UploadCallback.
            t2.a(AccountManager.getInstance(context).getQ(), AccountManager.getInstance(context).getT(), "q", dataInputStream, ext);
        } catch (FileNotFoundException e) {
            // A file removed after the exists check ends here, without calling the callback.
            e.printStackTrace();
        }
    }

    public void saveNickname(Context context, String nickName) {
        LoginPrefs prefs = getPrefs(context);
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.editor();
        editor.putString(KEY_NICKNAME, nickName);
        editor.apply();
    }

    /**
     * Writes flag "0" alongside the URL, so needsProfileSetup turns false even while no nickname
     * is stored.
     */
    void saveAvatar(Context context, String newAvatarUrl) {
        LoginPrefs prefs = getPrefs(context);
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.editor();
        editor.putString(KEY_AVATAR_PHONE, newAvatarUrl);
        editor.putString(KEY_AVATAR_FLAG, "0");
        editor.apply();
    }

    /**
     * Two characters, avatar then nickname; for example flag "0" with nickname "" gives "10", and
     * flag "1" with nickname "Bob" gives "01".
     */
    public String getProfileCode(Context context) {
        LoginPrefs prefs = getPrefs(context);
        if (prefs == null) return "00";
        String cache_key_avatar_flag = prefs.getString(KEY_AVATAR_FLAG, "1");
        String nickname = prefs.getString(KEY_NICKNAME, "");
        return (cache_key_avatar_flag.equals("1") ? "0" : "1") + (nickname.isEmpty() ? "0" : "1");
    }

    /**
     * Resets both values, so needsProfileSetup and needsAvatarSetup return true afterwards.
     */
    public void clearProfile(Activity activity) {
        LoginPrefs prefs = getPrefs(activity);
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.editor();
        editor.putString(KEY_NICKNAME, "");
        editor.putString(KEY_AVATAR_FLAG, "1");
        editor.apply();
    }

    /**
     * Asks the server about the bind state; shows a toast instead when the
     * network is unavailable.
     */
    public void handleCheckBind(Activity activity, String simpleName, LoginTask task, String title) {
        if (activity == null) {
            return;
        }
        // When offline, only a toast is shown and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastHelper.showNetDisconnectToast((Context) activity);
            return;
        }
        // The task, title and simpleName travel with BindCheckCallback, which acts on the server's
        // answer.
        BaseHttp.checkBind(activity, simpleName, new BindCheckCallback(this, task, activity, simpleName, title));
    }

    public void showBindDialog(Activity activity, String cache_t) {
        LoginTask mLoginTask = new LoginTask(activity);
        // The callback is set before start, so it is in place when the task reports back.
        mLoginTask.setCallback(new BindDialogCallback(this, activity, mLoginTask, cache_t));
        mLoginTask.start();
    }

    public void sendSmsCode(Activity activity, String smsCode, String mobile) {
        BaseHttp.sendSmsCode(activity, smsCode, mobile, new LoginLogCallback(this));
    }

    public void showLoginDialog(Activity activity, String simpleName) {
        // Same as showLoginDialogWithTag with dialogVisible set to true.
        showLoginDialogWithTag(activity, true, simpleName);
    }

    public void showLoginDialogWithTag(Activity activity, boolean dialogVisible, String simpleName) {
        // Always passes true as the fourth argument.
        showLoginScreen(activity, dialogVisible, simpleName, true);
    }

    public void showLoginScreen(Activity activity, boolean dialogVisible, String simpleName, boolean postLoginDelayMs) {
        // The login or bind page that LoginCallback opens goes over this activity.
        currentActivity = activity;
        // The flags and simpleName ride on LoginCallback, which acts once the login-state request
        // completes.
        BaseHttp.requestLoginState(activity, new LoginCallback(this, postLoginDelayMs, dialogVisible, simpleName));
    }

    public void saveMobile(String mobile) {
        LoginPrefs prefs = getPrefs(MediaApplication.getAppContext());
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.editor();
        // Overwrites any earlier value, including with null when info.n is null.
        editor.putString(KEY_CACHE_MOBILE, mobile);
        editor.apply();
    }

    /** The user hash id of the 360 account, read back by AccountManager.getUhid(). */
    public void saveUhid(String uhid) {
        LoginPrefs prefs = getPrefs(MediaApplication.getAppContext());
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.editor();
        // Written on every saveLoginInfo call from info.f.
        editor.putString(KEY_UHID, uhid);
        editor.apply();
    }

    public String getCachedMobile() {
        LoginPrefs prefs = getPrefs(MediaApplication.getAppContext());
        if (prefs == null) return "";
        return prefs.getString(KEY_CACHE_MOBILE, "");
    }

    /**
     * 0 when nickname and avatar are both missing or both set, 1 when only the nickname is
     * missing, 2 when only the avatar is missing; for example nickname "" with flag "0" gives 1.
     */
    public int getProfileState(Context context) {
        LoginPrefs prefs = getPrefs(context);
        if (prefs == null) return 0;
        String cache_key_avatar_flag = prefs.getString(KEY_AVATAR_FLAG, "1");
        String nickname = prefs.getString(KEY_NICKNAME, "");
        if (nickname.isEmpty() && cache_key_avatar_flag.equals("1")) {
            return 0;
        }
        if (nickname.isEmpty()) {
            return 1;
        }
        if (cache_key_avatar_flag.equals("1")) {
            return 2;
        }
        return 0;
    }

    /**
     * Sends the persisted access token of a logged-in account to the 360
     * server. Returns silently when not logged in or the token is empty.
     *
     * @param context falls back to the Application context when null.
     */
    public void refreshLogin(Context context) {
        if (context == null) {
            context = MediaApplication.getAppContext();
        }
        // Nothing is sent when no account is logged in or the stored access token is empty.
        if (!AccountManager.getInstance(context).isLoggedIn()) return;
        String token = AccountManager.getInstance(context).getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The token goes out together with the current Q and T, and the answer is handled by
        // RefreshCallback.
        new com.qihoo360.accounts.api.a.x(context, com.qihoo360.accounts.api.a.c.d.a(), new RefreshCallback(this)).a(token, AccountManager.getInstance(context).getQ(), AccountManager.getInstance(context).getT());
    }
}
