package com.solradex.wukongtv.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.media.editor.login.LoginManager2;
import com.solradex.wukongtv.data.UserData;
import com.solradex.wukongtv.data.UserDataManager;

/**
 * The signed-in account as the rest of the app sees it. LoginManager2.saveLoginInfo stores the
 * account (Q, T, qid, nickname …) in the "wk_login" preferences; this class reads them back. A
 * user is logged in when both Q and T are stored.
 */
public class AccountManager {

    /** Same file and keys as LoginManager2. */
    private static final String PREFS_NAME = "wk_login";
    private static final String KEY_PHONE = "q_phone";
    private static final String KEY_TOKEN = "t";
    private static final String KEY_QID = "qid";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_AVATAR = "avatar_phone";
    private static final String KEY_USERNAME = "username_phone";
    private static final String KEY_USER_VERSION = "cache_userv";
    private static final String KEY_UHID = "uhid";

    private static volatile AccountManager instance;

    private final LoginPrefs prefs;

    /**
     * Told about the result of a login that it waited for; returning true unregisters it.
     */
    public interface PendingCallback {
        boolean onLoginResult(boolean isLoginSuccess, Object tag);
    }

    private AccountManager(Context context) {
        // Any context will do (even a detached fragment's null one): the preferences are the app's.
        prefs = new LoginPrefs(context != null ? context : com.media.editor.MediaApplication.getAppContext(),
                PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager(context);
                }
            }
        }
        return instance;
    }

    /** Logged in with the 360 account (Q and T stored) or with the phone login (access token stored). */
    public boolean isLoggedIn() {
        return (!TextUtils.isEmpty(getQ()) && !TextUtils.isEmpty(getT()))
                || !TextUtils.isEmpty(prefs.getString(KEY_ACCESS_TOKEN, ""));
    }

    /** Same as isLoggedIn(). */
    public boolean isLogin() {
        return isLoggedIn();
    }

    /** The Q cookie of the 360 account (decoded). */
    public String getQ() {
        return prefs.getString(KEY_PHONE, "");
    }

    /** The T cookie of the 360 account (decoded). */
    public String getT() {
        return prefs.getString(KEY_TOKEN, "");
    }

    /** The stored qid; for a phone login, the qid of the profile in UserDataManager. */
    public String getUid() {
        String qid = prefs.getString(KEY_QID, "");
        if (TextUtils.isEmpty(qid)) {
            UserData user = UserDataManager.getInstance().getUserData();
            if (user != null && user.getQid() != null) {
                qid = user.getQid();
            }
        }
        return qid;
    }

    /** User hash id of the 360 account, stored at login (LoginManager2.saveUhid). */
    public String getUhid() {
        return prefs.getString(KEY_UHID, "");
    }

    /** The user's number in the app (shown and copied on the about page); from the profile in UserDataManager. */
    public String getUserNumber() {
        UserData user = UserDataManager.getInstance().getUserData();
        return user != null && user.getUser_number() != null ? user.getUser_number() : "";
    }

    /** Same as getUid(). */
    public String getUserId() {
        return getUid();
    }

    /**
     * The stored nickname; when none was stored, the one of the profile in UserDataManager.
     */
    public String getNickName() {
        String nickname = prefs.getString(KEY_NICKNAME, "");
        if (TextUtils.isEmpty(nickname)) {
            UserData user = UserDataManager.getInstance().getUserData();
            if (user != null && user.getNickname() != null) {
                nickname = user.getNickname();
            }
        }
        return nickname;
    }

    /** Avatar URL stored at login. */
    public String getUserImage() {
        return prefs.getString(KEY_AVATAR, "");
    }

    /** The account (login) name, e.g. the phone number the user signed in with. */
    public String getAccountName() {
        return prefs.getString(KEY_USERNAME, "");
    }

    /** User version saved by LoginManager2.saveUserVersion; 1 marks a verified ("V") user. */
    public int getUserV() {
        return prefs.getInt(KEY_USER_VERSION, 0);
    }

    /**
     * The access token of the app server (SmsLoginController's login, saveToken); falls back to T.
     */
    public String getAccessToken() {
        String token = prefs.getString(KEY_ACCESS_TOKEN, "");
        return TextUtils.isEmpty(token) ? getT() : token;
    }

    public void saveToken(String token) {
        SharedPreferences.Editor editor = prefs.editor();
        editor.putString(KEY_ACCESS_TOKEN, token);
        editor.apply();
    }

    /** "Q=…; T=…" for requests of 360 pages that need the login cookies; "" when logged out. */
    public String getCookie() {
        String q = UserDataManager.Q;
        String t = UserDataManager.T;
        if (TextUtils.isEmpty(q) || TextUtils.isEmpty(t)) {
            return "";
        }
        return "Q=" + q + "; T=" + t;
    }

    /** Forgets the account: stored login, tokens and profile. */
    public void logout() {
        SharedPreferences.Editor editor = prefs.editor();
        editor.clear();
        editor.apply();
        UserDataManager.Q = null;
        UserDataManager.T = null;
        UserDataManager.getInstance().exitLogin();
    }

    /** Refreshes the login (token check) of a logged-in user. */
    public void refreshUser() {
        LoginManager2.getInstance().refreshLogin(com.media.editor.MediaApplication.getAppContext());
    }

    /** Runs once the next login finishes. */
    public void addPendingCallback(PendingCallback callback) {
        LoginManager2.getInstance().addPendingCallback(callback);
    }

    /** Same as addPendingCallback. */
    public void setLoginCallback(PendingCallback callback) {
        addPendingCallback(callback);
    }
}
