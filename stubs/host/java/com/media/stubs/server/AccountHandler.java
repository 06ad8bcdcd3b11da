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
 * Paths: accounts/sec/sendSmsCode, accounts/sec/login, accounts/sec/bindMobile, accounts/user/info,
 * accounts/user/avatar, accounts/user/refresh (the sign-in SDK stand-in, base "qihoo360.accounts.base");
 * user/login/sendSmsCode, user/login/quickRegister, user/login/getCaptcha, user/profile/getUserInfo
 * (phone login); account/check, account/bind_check, account/login_state, account/sms_log (BaseHttp).
 */
final class AccountHandler implements AppServer.Route {

    private static final int ERR_CODE = 1030;
    private static final int ERR_PASSWORD = 5010;
    private static final int ERR_SESSION = 1020;

    private final AppServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Q cookie or access token → qid. */
    private final Map<String, String> sessions = new LinkedHashMap<>();
    /** The qid of the last login on this (single) device; null when logged out. */
    private String current;
    private int nextQid = 20000;

    AccountHandler(AppServer server) throws IOException {
        this.server = server;
        String text = server.data("accounts/users");
        if (text != null) {
            for (Object o : JSON.parseArray(text)) {
                users.add((JSONObject) o);
            }
        }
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
                    return false;
            }
        }
    }

    synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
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

    /** The qid signed in last on this device; "" when logged out. */
    synchronized String currentQid() {
        return current == null ? "" : current;
    }

    synchronized String qidOfCookie(String q) {
        String qid = sessions.get(q);
        return qid == null ? "" : qid;
    }

    // ---- codes and logins ----

    private void sendCode(Call call, String mobile) throws IOException {
        if (!mobile.matches("\\+?[0-9]{6,15}")) {
            call.envelope(ERR_CODE, "invalid phone number", null);
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        call.envelope(0, "ok", new JSONObject());
    }

    /** True when the code is the one sent to the number; a used code is gone. */
    private boolean takeCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(mobile);
            return true;
        }
        return false;
    }

    private void login(Call call) throws IOException {
        String account = call.param("account");
        String password = call.param("password");
        JSONObject user = null;
        for (JSONObject u : users) {
            if ((account.equals(u.getString("username")) || account.equals(u.getString("mobile")))
                    && password.equals(u.getString("password"))) {
                user = u;
            }
        }
        if (user == null && takeCode(account, password)) {
            user = byMobileOrNew(account);
        }
        if (user == null) {
            call.envelope(ERR_PASSWORD, "wrong account or password", null);
            return;
        }
        call.envelope(0, "ok", signIn(user));
    }

    private JSONObject signIn(JSONObject user) {
        String q = token("Q");
        String t = token("T");
        sessions.put(q, user.getString("qid"));
        current = user.getString("qid");
        JSONObject data = profileOf(user);
        data.put("q", q);
        data.put("t", t);
        data.put("platform", "default_360");
        return data;
    }

    private void bindMobile(Call call) throws IOException {
        JSONObject user = byQid(sessions.get(call.param("Q")));
        if (user == null) {
            call.envelope(ERR_SESSION, "not logged in", null);
            return;
        }
        String mobile = call.param("mobile");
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
        current = user.getString("qid");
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
        JSONObject user = byQid(qid == null ? current : qid);
        if (user == null) {
            call.envelope(ERR_SESSION, "not logged in", null);
            return;
        }
        call.envelope(0, "ok", profileOf(user));
    }

    /** A captcha image drawn from a new random number (PNG, base64 in data.image). */
    private void captcha(Call call) throws IOException {
        BufferedImage image = new BufferedImage(96, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 32);
        g.setColor(Color.DARK_GRAY);
        g.drawString(String.format("%04d", random.nextInt(10000)), 24, 22);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        JSONObject data = new JSONObject(true);
        data.put("image", Base64.getEncoder().encodeToString(png.toByteArray()));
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

    private void bindCheck(Call call) throws IOException {
        JSONObject user = byQid(current);
        JSONObject data = new JSONObject(true);
        data.put("bind", user != null && !user.getString("mobile").isEmpty() ? 1 : 0);
        call.envelope(0, "ok", data);
    }

    /** state 0: logged out; 1: logged in, no phone bound; 2: logged in with a phone. */
    private void loginState(Call call) throws IOException {
        JSONObject user = byQid(current);
        JSONObject data = new JSONObject(true);
        data.put("state", user == null ? 0 : user.getString("mobile").isEmpty() ? 1 : 2);
        call.envelope(0, "ok", data);
    }

    // ---- accounts ----

    private JSONObject byQid(String qid) {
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

    private JSONObject byMobileOrNew(String mobile) {
        for (JSONObject u : users) {
            if (mobile.equals(u.getString("mobile"))) {
                return u;
            }
        }
        JSONObject user = new JSONObject(true);
        user.put("qid", String.valueOf(nextQid++));
        user.put("username", "phone_" + mobile);
        user.put("password", "");
        user.put("nickname", "");
        user.put("mobile", mobile);
        user.put("avatar", "");
        user.put("avatar_flag", "1");
        user.put("userv", 1);
        user.put("is_new_user", 1);
        users.add(user);
        return user;
    }

    /** The account as the clients read it (no password). */
    private static JSONObject profileOf(JSONObject user) {
        JSONObject data = new JSONObject(true);
        for (Map.Entry<String, Object> e : user.entrySet()) {
            if (!e.getKey().equals("password")) {
                data.put(e.getKey(), e.getValue());
            }
        }
        return data;
    }

    private String token(String prefix) {
        return prefix + Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }
}
