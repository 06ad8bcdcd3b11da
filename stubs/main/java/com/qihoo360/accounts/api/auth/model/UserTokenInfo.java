package com.qihoo360.accounts.api.auth.model;

import com.qihoo360.accounts.QihooAccount;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/**
 * A signed-in account as a login answers it: qid, names, the Q/T cookies and the password checks
 * the server asks the page to run.
 */
public class UserTokenInfo implements Serializable {
    public String qid;
    public String q;
    public String t;
    public String account;
    public String username;
    public String nickname;
    public String avatar;
    public String mobile;
    public String platformName;
    public boolean leakCheckEnabled;
    public boolean pwdLeaked;
    public boolean leakWarningOnly;
    public boolean weakCheckEnabled;
    public boolean pwdWeak;

    public UserTokenInfo() {
    }

    /** From a login answer's user object and the cookies that came with it. */
    public static UserTokenInfo from(JSONObject user, Map<String, String> cookies, String account) {
        UserTokenInfo info = new UserTokenInfo();
        JSONObject u = user == null ? new JSONObject() : user;
        info.qid = u.optString("qid");
        info.username = u.optString("username");
        info.nickname = u.optString("nickname");
        info.avatar = u.optString("avatar", u.optString("head_pic"));
        info.mobile = u.optString("mobile");
        info.platformName = u.optString("platform");
        info.q = cookies != null && cookies.get("Q") != null ? cookies.get("Q") : u.optString("q");
        info.t = cookies != null && cookies.get("T") != null ? cookies.get("T") : u.optString("t");
        info.leakCheckEnabled = u.optBoolean("leak_check", false);
        info.pwdLeaked = u.optBoolean("pwd_leaked", false);
        info.leakWarningOnly = u.optBoolean("leak_warning_only", false);
        info.weakCheckEnabled = u.optBoolean("weak_check", false);
        info.pwdWeak = u.optBoolean("pwd_weak", false);
        info.account = account != null && !account.isEmpty() ? account : info.username;
        return info;
    }

    public QihooAccount toUserInfo() {
        return new QihooAccount(qid, account, nickname, q, t);
    }
}
