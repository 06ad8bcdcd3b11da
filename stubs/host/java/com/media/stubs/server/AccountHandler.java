package com.media.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the app-server stand-in (see AppServer): accounts, SMS codes and sessions. The accounts
 * known at start come from server/accounts/users.json; a phone number that logs in with the SMS
 * code it was sent becomes an account. A code is kept per number when it is "sent" (read it with
 * AppServer.smsCode); a login or bind with another code is refused. A login answers the account
 * with new Q/T cookies (sign-in SDK) or an access token (phone login API).
 *
 * Passwords are kept as their MD5 (the find/modify-password pages send the new one so); a login
 * matches the typed password or its MD5. Three wrong passwords for an account, or a fourth SMS code
 * for a number, ask for the image captcha (5009); a wrong one answers 5011. A captcha is drawn at
 * run time (accounts/sec/captcha, user/login/getCaptcha), its text kept per id and used once.
 *
 * Paths: accounts/sec/sendSmsCode, accounts/sec/login, accounts/sec/bindMobile, accounts/sec/captcha,
 * accounts/user/info, accounts/user/avatar, accounts/user/refresh (the sign-in SDK stand-in, base
 * "qihoo360.accounts.base"; accounts/rpc/* and accounts/activeEmail go to SignInHandler);
 * user/login/sendSmsCode, user/login/quickRegister, user/login/getCaptcha, user/profile/getUserInfo
 * (phone login); account/check, account/bind_check, account/login_state, account/sms_log (BaseHttp).
 */
final class AccountHandler implements AppServer.Route {

    static final int ERR_CODE = 1030;
    static final int ERR_PASSWORD = 5010;
    static final int ERR_SESSION = 1020;
    /** A phone number the server can't send to (the find-password page names 1105 "not a valid phone"). */
    static final int ERR_PHONE = 1105;
    static final int ERR_CAPTCHA_REQUIRED = 5009;
    static final int ERR_CAPTCHA_WRONG = 5011;
    /** The email account is not activated yet (the pages offer the activation mail). */
    static final int ERR_EMAIL_ACTIVE = 1037;
    /** Wrong passwords (per account) and codes sent (per number) before the captcha is asked. */
    private static final int FREE_TRIES = 3;

    private final AppServer server;
    final SecureRandom random = new SecureRandom();
    final List<JSONObject> users = new ArrayList<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Q cookie or access token → qid. */
    final Map<String, String> sessions = new LinkedHashMap<>();
    /** Captcha id → its text, until checked once. */
    private final Map<String, String> captchas = new LinkedHashMap<>();
    private String lastCaptchaId;
    /** Wrong passwords per account, codes sent per number (reset by a right login / a used code). */
    private final Map<String, Integer> failures = new LinkedHashMap<>();
    private final Map<String, Integer> sends = new LinkedHashMap<>();
    /** Verify tokens ("vt") → "m:" + the mobile or "q:" + the qid they vouch for. */
    final Map<String, String> verifyTokens = new LinkedHashMap<>();
    private int nextQid = 20000;
    private final SignInHandler signIn;

    AccountHandler(AppServer server) throws IOException {
        this.server = server;
        String text = server.data("accounts/users");
        if (text != null) {
            for (Object o : JSON.parseArray(text)) {
                JSONObject user = (JSONObject) o;
                user.put("password", md5(user.getString("password")));
                users.add(user);
            }
        }
        signIn = new SignInHandler(server, this);
    }

    @Override
    public boolean serve(Call call) throws IOException {
        synchronized (this) {
            switch (call.path) {
                case AppServer.ACCOUNTS_PREFIX + "/sec/sendSmsCode":
                case "user/login/sendSmsCode":
                    sendCode(call, call.param("mobile").isEmpty() ? call.param("phone") : call.param("mobile"));
                    return true;
                case AppServer.ACCOUNTS_PREFIX + "/sec/login":
                    login(call);
                    return true;
                case AppServer.ACCOUNTS_PREFIX + "/sec/bindMobile":
                    bindMobile(call);
                    return true;
                case AppServer.ACCOUNTS_PREFIX + "/user/info":
                    info(call);
                    return true;
                case AppServer.ACCOUNTS_PREFIX + "/user/avatar":
                    avatar(call);
                    return true;
                case AppServer.ACCOUNTS_PREFIX + "/user/refresh":
                    refresh(call);
                    return true;
                case AppServer.ACCOUNTS_PREFIX + "/sec/captcha":
                    captcha(call);
                    return true;
                case "account/sms_log":
                    smsLog(call);
                    return true;
                case "user/login/quickRegister":
                    quickRegister(call);
                    return true;
                case "user/login/getCaptcha":
                    captcha(call);
                    return true;
                case "user/profile/getUserInfo":
                    profile(call);
                    return true;
                case "account/check":
                    check(call);
                    return true;
                case "account/bind_check":
                    bindCheck(call);
                    return true;
                case "account/login_state":
                    loginState(call);
                    return true;
                default:
                    return signIn.serve(call);
            }
        }
    }

    synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The text of the captcha drawn last, or null when it was used or none was drawn. */
    synchronized String captchaText() {
        return lastCaptchaId == null ? null : captchas.get(lastCaptchaId);
    }

    synchronized String emailCode(String email) {
        return signIn.emailCode(email);
    }

    synchronized String activationCode(String email) {
        return signIn.activationCode(email);
    }

    /** {"user_name","nick_name","img_url"} of the account (comment user info); empty names when unknown. */
    synchronized JSONObject commentUser(String qid) {
        JSONObject user = byQid(qid);
        JSONObject info = new JSONObject(true);
        info.put("user_name", user == null ? "" : user.getString("username"));
        info.put("nick_name", user == null ? "" : user.getString("nickname"));
        info.put("img_url", user == null ? "" : user.getString("avatar"));
        return info;
    }

    synchronized int userVersion(String qid) {
        JSONObject user = byQid(qid);
        return user == null ? 0 : user.getIntValue("userv");
    }

    synchronized String qidOfCookie(String q) {
        String qid = sessions.get(q);
        return qid == null ? "" : qid;
    }

    // ---- codes and logins ----

    /**
     * Keeps a new code for the number. Past FREE_TRIES codes for one number the send needs the
     * captcha (sc/uc) or a verify token (vt) for the number; a captcha that is sent is checked.
     * Answers {"vt"}: a token for the number.
     */
    void sendCode(Call call, String mobile) throws IOException {
        if (!isMobile(mobile)) {
            call.envelope(ERR_PHONE, "invalid phone number", null);
            return;
        }
        int captcha = call.param("uc").isEmpty() ? -1 : checkCaptcha(call.param("sc"), call.param("uc"));
        if (captcha > 0) {
            call.envelope(captcha, "wrong captcha", null);
            return;
        }
        boolean vouched = ("m:" + mobile).equals(verifyTokens.remove(call.param("vt")));
        if (captcha != 0 && !vouched && count(sends, mobile) >= FREE_TRIES) {
            call.envelope(ERR_CAPTCHA_REQUIRED, "captcha required", null);
            return;
        }
        sends.put(mobile, count(sends, mobile) + 1);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        JSONObject data = new JSONObject(true);
        data.put("vt", verifyToken("m:" + mobile));
        call.envelope(0, "ok", data);
    }

    static boolean isMobile(String mobile) {
        return mobile.matches("\\+?[0-9]{6,15}");
    }

    private static int count(Map<String, Integer> counts, String key) {
        Integer n = counts.get(key);
        return n == null ? 0 : n;
    }

    /** A new verify token for the subject ("m:" + mobile or "q:" + qid). */
    String verifyToken(String subject) {
        String vt = token("vt");
        verifyTokens.put(vt, subject);
        return vt;
    }

    /**
     * 0 when uc is the text of captcha sc (the captcha drawn last when sc is empty),
     * ERR_CAPTCHA_REQUIRED when uc is empty, else ERR_CAPTCHA_WRONG. A checked captcha is gone.
     */
    int checkCaptcha(String sc, String uc) {
        if (uc.isEmpty()) {
            return ERR_CAPTCHA_REQUIRED;
        }
        String id = sc.isEmpty() ? lastCaptchaId : sc;
        String text = id == null ? null : captchas.remove(id);
        return text != null && text.equalsIgnoreCase(uc.trim()) ? 0 : ERR_CAPTCHA_WRONG;
    }

    /** BaseHttp's record of a code the app sent: the number must have been sent that code. */
    private void smsLog(Call call) throws IOException {
        String sent = smsCodes.get(call.param("mobile"));
        if (sent == null || !sent.equals(call.param("code"))) {
            call.envelope(ERR_CODE, "no such code was sent", null);
            return;
        }
        call.envelope(0, "ok", new JSONObject());
    }

    /** True when the code is the one sent to the number; a used code is gone. */
    boolean takeCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(mobile);
            sends.remove(mobile);
            return true;
        }
        return false;
    }

    /**
     * Account (user name, mobile or email) + password, or mobile + the SMS code sent to it
     * (sms_code, or as the password). Past FREE_TRIES wrong passwords the captcha is needed.
     */
    private void login(Call call) throws IOException {
        String account = call.param("account");
        String password = call.param("password");
        String smsCode = call.param("sms_code").isEmpty() ? password : call.param("sms_code");
        if (count(failures, account) >= FREE_TRIES) {
            int captcha = checkCaptcha(call.param("sc"), call.param("uc"));
            if (captcha != 0) {
                call.envelope(captcha, captcha == ERR_CAPTCHA_REQUIRED ? "captcha required" : "wrong captcha", null);
                return;
            }
        }
        JSONObject user = null;
        JSONObject named = byAccount(account);
        if (named != null && passwordMatches(named, password)) {
            user = named;
        }
        if (user == null && isMobile(account) && takeCode(account, smsCode)) {
            user = byMobileOrNew(account);
        }
        if (user == null) {
            failures.put(account, count(failures, account) + 1);
            call.envelope(ERR_PASSWORD, "wrong account or password", null);
            return;
        }
        failures.remove(account);
        if (!user.getBooleanValue("active") && user.containsKey("active")) {
            JSONObject data = new JSONObject(true);
            data.put("email", user.getString("email"));
            data.put("login_url", "");
            call.envelope(ERR_EMAIL_ACTIVE, "email not activated", data);
            return;
        }
        call.envelope(0, "ok", signIn(user));
    }

    /** The login answer: the account's fields, q/t, "user" (the account) and "cookie" {Q, T}. */
    JSONObject signIn(JSONObject user) {
        String q = token("Q");
        String t = token("T");
        sessions.put(q, user.getString("qid"));
        JSONObject data = profileOf(user);
        data.put("q", q);
        data.put("t", t);
        data.put("platform", "default_360");
        JSONObject cookie = new JSONObject(true);
        cookie.put("Q", q);
        cookie.put("T", t);
        data.put("user", profileOf(user));
        data.put("cookie", cookie);
        return data;
    }

    /** The account of a user name, mobile or email; null when none. */
    JSONObject byAccount(String account) {
        if (account.isEmpty()) {
            return null;
        }
        for (JSONObject u : users) {
            if (account.equals(u.getString("username")) || account.equals(u.getString("mobile"))
                    || account.equals(u.getString("email"))) {
                return u;
            }
        }
        return null;
    }

    /** The password as typed or as its MD5 (kept passwords are MD5s; "" never matches). */
    static boolean passwordMatches(JSONObject user, String password) {
        String kept = user.getString("password");
        return kept != null && !kept.isEmpty() && !password.isEmpty()
                && (kept.equals(md5(password)) || kept.equalsIgnoreCase(password));
    }

    static String md5(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void bindMobile(Call call) throws IOException {
        JSONObject user = byQid(sessions.get(call.param("Q")));
        if (user == null) {
            call.envelope(ERR_SESSION, "not logged in", null);
            return;
        }
        String mobile = call.param("mobile");
        JSONObject holder = byAccount(mobile);
        if (holder != null && holder != user) {
            call.envelope(SignInHandler.ERR_MOBILE_TAKEN, "the number is bound to another account", null);
            return;
        }
        if (!takeCode(mobile, call.param("sms_code"))) {
            call.envelope(ERR_CODE, "wrong SMS code", null);
            return;
        }
        user.put("mobile", mobile);
        call.envelope(0, "ok", profileOf(user));
    }

    private void info(Call call) throws IOException {
        JSONObject user = byQid(sessions.get(call.param("Q")));
        if (user == null) {
            call.envelope(ERR_SESSION, "not logged in", null);
            return;
        }
        call.envelope(0, "ok", profileOf(user));
    }

    private void avatar(Call call) throws IOException {
        JSONObject user = byQid(sessions.get(call.param("Q")));
        if (user == null) {
            call.envelope(ERR_SESSION, "not logged in", null);
            return;
        }
        byte[] image;
        try {
            image = Base64.getDecoder().decode(call.param("image"));
        } catch (IllegalArgumentException e) {
            call.envelope(1, "bad image", null);
            return;
        }
        String ext = call.param("ext").isEmpty() ? "jpg" : call.param("ext");
        String relative = server.files().keep("avatar", user.getString("qid") + "." + ext, image);
        user.put("avatar", server.baseUrl() + "files/" + relative);
        user.put("avatar_flag", "0");
        JSONObject data = new JSONObject(true);
        data.put("avatar", user.getString("avatar"));
        call.envelope(0, "ok", data);
    }

    private void refresh(Call call) throws IOException {
        String qid = sessions.get(call.param("access_token"));
        if (qid == null) {
            qid = sessions.get(call.param("Q"));
        }
        JSONObject user = byQid(qid);
        if (user == null) {
            call.envelope(ERR_SESSION, "session expired", null);
            return;
        }
        call.envelope(0, "ok", signIn(user));
    }

    /** Phone login: the code sent to the number logs in (a new number becomes an account). */
    private void quickRegister(Call call) throws IOException {
        String phone = call.param("phone");
        if (!takeCode(phone, call.param("sms_code"))) {
            call.envelope(ERR_CODE, "wrong SMS code", null);
            return;
        }
        JSONObject user = byMobileOrNew(phone);
        String token = token("token");
        sessions.put(token, user.getString("qid"));
        JSONObject data = profileOf(user);
        data.put("token", token);
        call.envelope(0, "ok", data);
    }

    private void profile(Call call) throws IOException {
        String qid = null;
        for (String key : new String[]{"token", "access_token", "Q"}) {
            if (qid == null && !call.param(key).isEmpty()) {
                qid = sessions.get(call.param(key));
            }
        }
        JSONObject user = byQid(qid);
        if (user == null) {
            call.envelope(ERR_SESSION, "not logged in", null);
            return;
        }
        call.envelope(0, "ok", profileOf(user));
    }

    /**
     * A captcha image drawn from a new random number: PNG, base64 in data.image, its id in
     * data.id and data.sc; the text is kept under the id for one check.
     */
    private void captcha(Call call) throws IOException {
        String text = String.format("%04d", random.nextInt(10000));
        BufferedImage image = new BufferedImage(96, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 32);
        g.setColor(Color.DARK_GRAY);
        g.drawString(text, 24, 22);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String id = token("sc");
        captchas.put(id, text);
        lastCaptchaId = id;
        JSONObject data = new JSONObject(true);
        data.put("image", Base64.getEncoder().encodeToString(png.toByteArray()));
        data.put("id", id);
        data.put("sc", id);
        call.envelope(0, "ok", data);
    }

    // ---- app-server account queries ----

    private void check(Call call) throws IOException {
        String account = call.param("account");
        for (JSONObject u : users) {
            if (account.equals(u.getString("username")) || account.equals(u.getString("mobile"))) {
                call.envelope(0, "ok", profileOf(u));
                return;
            }
        }
        call.envelope(0, "ok", new JSONObject());
    }

    /** bind 1 when the account of the request's Q cookie has a mobile bound; 0 for none or no account. */
    private void bindCheck(Call call) throws IOException {
        JSONObject user = byQid(sessions.get(call.cookie("Q")));
        JSONObject data = new JSONObject(true);
        data.put("bind", user != null && !user.getString("mobile").isEmpty() ? 1 : 0);
        call.envelope(0, "ok", data);
    }

    /** For the account of the request's Q cookie: state 0: logged out (none); 1: logged in, no phone bound; 2: logged in with a phone. */
    private void loginState(Call call) throws IOException {
        JSONObject user = byQid(sessions.get(call.cookie("Q")));
        JSONObject data = new JSONObject(true);
        data.put("state", user == null ? 0 : user.getString("mobile").isEmpty() ? 1 : 2);
        call.envelope(0, "ok", data);
    }

    // ---- accounts ----

    JSONObject byQid(String qid) {
        if (qid == null) {
            return null;
        }
        for (JSONObject u : users) {
            if (qid.equals(u.getString("qid"))) {
                return u;
            }
        }
        return null;
    }

    JSONObject byMobileOrNew(String mobile) {
        for (JSONObject u : users) {
            if (mobile.equals(u.getString("mobile"))) {
                return u;
            }
        }
        return newUser("phone_" + mobile, mobile);
    }

    /** A new account (no password, not yet signed in). */
    JSONObject newUser(String username, String mobile) {
        JSONObject user = new JSONObject(true);
        user.put("qid", String.valueOf(nextQid++));
        user.put("username", username);
        user.put("password", "");
        user.put("nickname", "");
        user.put("mobile", mobile);
        user.put("email", "");
        user.put("avatar", "");
        user.put("avatar_flag", "1");
        user.put("userv", 1);
        user.put("is_new_user", 1);
        users.add(user);
        return user;
    }

    /** The account as the clients read it (no password). */
    static JSONObject profileOf(JSONObject user) {
        JSONObject data = new JSONObject(true);
        for (Map.Entry<String, Object> e : user.entrySet()) {
            if (!e.getKey().equals("password")) {
                data.put(e.getKey(), e.getValue());
            }
        }
        return data;
    }

    String token(String prefix) {
        return prefix + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }
}
