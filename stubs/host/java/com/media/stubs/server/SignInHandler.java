package com.media.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the app-server stand-in (see AppServer): the sign-in SDK's RPC methods, posted by the
 * SDK stand-in (com.qihoo360.accounts.api.auth) to accounts/rpc/METHOD as a form, with the Q/T
 * cookies as form fields. It works on AccountHandler's accounts, SMS codes, captchas, sessions and
 * verify tokens (the caller holds AccountHandler's lock). Answers {"errno","errmsg","data"}; an
 * account answer carries the account's fields, "user", q/t and "cookie" {Q, T}.
 *
 * Methods: CommonAccount.checkMobile, register, sendActiveEmail, registerByMobile, checkPassword
 * (password strength), bindMobileByToken, bindMobileCheck, captchaVerify, sendEmsCode,
 * findAccountPwd, checkWeakPwd, checkAccountExist, sendSmsCodeToSecMobile, getSortStateList;
 * AccountToken.getSecWays, AccountToken.checkSecWay; UserIntf.checkAccount. accounts/activeEmail
 * (email, code) is the link of the activation mail. Any other accounts/ path answers
 * ERR_UNKNOWN (third-party and QR sign-in are not served).
 */
final class SignInHandler {

    static final int ERR_UNKNOWN = 1001;
    static final int ERR_TOKEN = 1021;
    static final int ERR_ACCOUNT_EXISTS = 1036;
    static final int ERR_WEAK_PASSWORD = 1038;
    static final int ERR_EMAIL = 1039;
    static final int ERR_ALREADY_ACTIVE = 1040;
    static final int ERR_MOBILE_TAKEN = 1106;
    static final int ERR_NO_SEC_MOBILE = 1108;
    /** No such account (the find-password page shows its "valid phone" hint for it). */
    static final int ERR_NO_ACCOUNT = 1660;

    private static final String RPC = AppServer.ACCOUNTS_PREFIX + "/rpc/";

    private final AppServer server;
    private final AccountHandler accounts;
    /** Email → the code of the last verify mail (sendEmsCode). */
    private final Map<String, String> emailCodes = new LinkedHashMap<>();
    /** Email → the code of the activation mail of a not yet active account. */
    private final Map<String, String> activationCodes = new LinkedHashMap<>();

    SignInHandler(AppServer server, AccountHandler accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    String emailCode(String email) {
        return emailCodes.get(email);
    }

    String activationCode(String email) {
        return activationCodes.get(email);
    }

    boolean serve(Call call) throws IOException {
        if (call.path.equals(AppServer.ACCOUNTS_PREFIX + "/activeEmail")) {
            activeEmail(call);
            return true;
        }
        if (!call.path.startsWith(AppServer.ACCOUNTS_PREFIX + "/")) {
            return false;
        }
        String method = call.path.startsWith(RPC) ? call.path.substring(RPC.length()) : "";
        switch (method) {
            case "CommonAccount.checkMobile":
                checkMobile(call);
                break;
            case "CommonAccount.register":
                register(call);
                break;
            case "CommonAccount.sendActiveEmail":
                sendActiveEmail(call);
                break;
            case "CommonAccount.registerByMobile":
                registerByMobile(call);
                break;
            case "CommonAccount.checkPassword":
                checkPassword(call);
                break;
            case "CommonAccount.bindMobileByToken":
                bindMobileByToken(call);
                break;
            case "CommonAccount.bindMobileCheck":
                bindMobileCheck(call);
                break;
            case "CommonAccount.captchaVerify":
                captchaVerify(call);
                break;
            case "CommonAccount.sendEmsCode":
                sendEmsCode(call);
                break;
            case "CommonAccount.findAccountPwd":
                findAccountPwd(call);
                break;
            case "CommonAccount.checkWeakPwd":
                checkWeakPwd(call);
                break;
            case "CommonAccount.checkAccountExist":
            case "UserIntf.checkAccount":
                checkAccount(call);
                break;
            case "CommonAccount.sendSmsCodeToSecMobile":
                sendSmsCodeToSecMobile(call);
                break;
            case "CommonAccount.getSortStateList":
                countries(call);
                break;
            case "AccountToken.getSecWays":
                secWays(call);
                break;
            case "AccountToken.checkSecWay":
                checkSecWay(call);
                break;
            default:
                call.envelope(ERR_UNKNOWN, "unknown method /" + call.path, null);
        }
        return true;
    }

    // ---- checks ----

    /** A number that may get a code: answers a verify token for it and whether it has an account. */
    private void checkMobile(Call call) throws IOException {
        String mobile = call.param("mobile");
        if (!AccountHandler.isMobile(mobile)) {
            call.envelope(AccountHandler.ERR_PHONE, "invalid phone number", null);
            return;
        }
        if (!call.param("uc").isEmpty()) {
            int captcha = accounts.checkCaptcha(call.param("sc"), call.param("uc"));
            if (captcha != 0) {
                call.envelope(captcha, "wrong captcha", null);
                return;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("vt", accounts.verifyToken("m:" + mobile));
        data.put("exist", accounts.byAccount(mobile) != null);
        data.put("skipped", false);
        call.envelope(0, "ok", data);
    }

    /** Password strength: 6 to 20 characters, not one character repeated, not the account. */
    private void checkPassword(Call call) throws IOException {
        String problem = weakness(call.param("account"), call.param("password"));
        if (problem != null) {
            call.envelope(ERR_WEAK_PASSWORD, problem, null);
            return;
        }
        call.envelope(0, "ok", new JSONObject());
    }

    private static String weakness(String account, String password) {
        if (password.length() < 6 || password.length() > 20) {
            return "the password must have 6 to 20 characters";
        }
        if (password.chars().distinct().count() == 1) {
            return "the password repeats one character";
        }
        if (password.equalsIgnoreCase(account)) {
            return "the password is the account name";
        }
        return null;
    }

    /**
     * The password is RSA-encrypted with a key pair the client made itself (the stand-in's
     * RsaManager), so the server can only check that it is one RSA block of a 1024-bit key.
     */
    private void checkWeakPwd(Call call) throws IOException {
        byte[] block;
        try {
            block = Base64.getMimeDecoder().decode(call.param("pwd"));
        } catch (IllegalArgumentException e) {
            block = new byte[0];
        }
        if (block.length != 128) {
            call.envelope(ERR_WEAK_PASSWORD, "unreadable password", null);
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put("weak", false);
        call.envelope(0, "ok", data);
    }

    /** UserIntf.checkAccount / checkAccountExist: the account exists (its masked mobile), else ERR_NO_ACCOUNT. */
    private void checkAccount(Call call) throws IOException {
        JSONObject user = accounts.byAccount(call.param("account").trim());
        if (user == null) {
            call.envelope(ERR_NO_ACCOUNT, "no such account", null);
            return;
        }
        JSONObject data = new JSONObject(true);
        data.put("exist", 1);
        data.put("qid", user.getString("qid"));
        data.put("mobile", mask(user.getString("mobile")));
        call.envelope(0, "ok", data);
    }

    /** The mobile with the four digits before the last four starred ("" when none). */
    private static String mask(String mobile) {
        if (mobile == null || mobile.length() < 8) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, mobile.length() - 8) + "****" + mobile.substring(mobile.length() - 4);
    }

    /** The signed-in account may take the number (not bound to another account unless multi_bind). */
    private void bindMobileCheck(Call call) throws IOException {
        JSONObject user = sessionUser(call);
        if (user == null) {
            call.envelope(AccountHandler.ERR_SESSION, "not logged in", null);
            return;
        }
        String mobile = call.param("mobile");
        if (!AccountHandler.isMobile(mobile)) {
            call.envelope(AccountHandler.ERR_PHONE, "invalid phone number", null);
            return;
        }
        JSONObject holder = accounts.byAccount(mobile);
        if (holder != null && holder != user && !"1".equals(call.param("multi_bind"))) {
            call.envelope(ERR_MOBILE_TAKEN, "the number is bound to another account", null);
            return;
        }
        call.envelope(0, "ok", new JSONObject());
    }

    // ---- sign-up ----

    /** Email sign-up behind the captcha; with active_email=1 the account waits for the activation mail. */
    private void register(Call call) throws IOException {
        int captcha = accounts.checkCaptcha(call.param("sc"), call.param("uc"));
        if (captcha != 0) {
            call.envelope(captcha, captcha == AccountHandler.ERR_CAPTCHA_REQUIRED ? "captcha required" : "wrong captcha", null);
            return;
        }
        String email = call.param("account").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            call.envelope(ERR_EMAIL, "not an email address", null);
            return;
        }
        if (accounts.byAccount(email) != null) {
            call.envelope(ERR_ACCOUNT_EXISTS, "the account exists", null);
            return;
        }
        String problem = weakness(email, call.param("password"));
        if (problem != null) {
            call.envelope(ERR_WEAK_PASSWORD, problem, null);
            return;
        }
        JSONObject user = accounts.newUser(email, "");
        user.put("email", email);
        user.put("password", AccountHandler.md5(call.param("password")));
        boolean activation = "1".equals(call.param("active_email"));
        user.put("active", !activation);
        if (activation) {
            activationCodes.put(email, code());
        }
        call.envelope(0, "ok", new JSONObject());
    }

    private void sendActiveEmail(Call call) throws IOException {
        String email = call.param("email");
        JSONObject user = accounts.byAccount(email);
        if (user == null) {
            call.envelope(ERR_NO_ACCOUNT, "no such account", null);
            return;
        }
        if (user.getBooleanValue("active") || !user.containsKey("active")) {
            call.envelope(ERR_ALREADY_ACTIVE, "the account is active", null);
            return;
        }
        activationCodes.put(email, code());
        call.envelope(0, "ok", new JSONObject());
    }

    /** The activation mail's link: email + code activate the account. */
    private void activeEmail(Call call) throws IOException {
        String email = call.param("email");
        String code = activationCodes.get(email);
        JSONObject user = accounts.byAccount(email);
        if (code == null || user == null || !code.equals(call.param("code"))) {
            call.envelope(AccountHandler.ERR_CODE, "wrong activation link", null);
            return;
        }
        activationCodes.remove(email);
        user.put("active", true);
        call.envelope(0, "ok", new JSONObject());
    }

    /** Phone sign-up with the SMS code and a password; answers the new account signed in. */
    private void registerByMobile(Call call) throws IOException {
        String mobile = call.param("mobile");
        if (!AccountHandler.isMobile(mobile)) {
            call.envelope(AccountHandler.ERR_PHONE, "invalid phone number", null);
            return;
        }
        JSONObject holder = accounts.byAccount(mobile);
        if (holder != null && !holder.getString("password").isEmpty()) {
            call.envelope(ERR_ACCOUNT_EXISTS, "the number has an account", null);
            return;
        }
        String problem = weakness(mobile, call.param("password"));
        if (problem != null) {
            call.envelope(ERR_WEAK_PASSWORD, problem, null);
            return;
        }
        if (!accounts.takeCode(mobile, call.param("sms_code"))) {
            call.envelope(AccountHandler.ERR_CODE, "wrong SMS code", null);
            return;
        }
        JSONObject user = accounts.byMobileOrNew(mobile);
        user.put("password", AccountHandler.md5(call.param("password")));
        call.envelope(0, "ok", accounts.signIn(user));
    }

    // ---- security ways, binding, passwords ----

    /** The signed-in account's email and mobile, and a verify token for it. */
    private void secWays(Call call) throws IOException {
        JSONObject user = sessionUser(call);
        if (user == null) {
            call.envelope(AccountHandler.ERR_SESSION, "not logged in", null);
            return;
        }
        JSONObject ways = new JSONObject(true);
        ways.put("secEmail", nullToEmpty(user.getString("email")));
        ways.put("loginEmail", nullToEmpty(user.getString("email")));
        String mobile = nullToEmpty(user.getString("mobile"));
        if (!mobile.isEmpty()) {
            JSONObject sec = new JSONObject(true);
            boolean zoned = mobile.startsWith("+") && mobile.length() > 11;
            sec.put("zone", zoned ? mobile.substring(0, mobile.length() - 11) : "+86");
            sec.put("number", zoned ? mobile.substring(mobile.length() - 11) : mobile);
            ways.put("secMobile", sec);
        }
        String vt = accounts.verifyToken("q:" + user.getString("qid"));
        JSONObject data = new JSONObject(true);
        data.put("secways", ways);
        data.put("vt", vt);
        // The flow-bind page reads secways and vt beside errno, the others inside data.
        JSONObject answer = new JSONObject(true);
        answer.put("errno", 0);
        answer.put("errmsg", "ok");
        answer.put("secways", ways);
        answer.put("vt", vt);
        answer.put("data", data);
        call.json(answer);
    }

    /** Mails a verify code to the signed-in account's own email. */
    private void sendEmsCode(Call call) throws IOException {
        JSONObject user = sessionUser(call);
        if (user == null) {
            call.envelope(AccountHandler.ERR_SESSION, "not logged in", null);
            return;
        }
        String email = call.param("email");
        if (email.isEmpty() || !email.equals(user.getString("email"))) {
            call.envelope(ERR_EMAIL, "not the account's email", null);
            return;
        }
        emailCodes.put(email, code());
        call.envelope(0, "ok", new JSONObject());
    }

    /** The verify token of getSecWays + the mailed code (or the SMS code) → a new verify token. */
    private void checkSecWay(Call call) throws IOException {
        JSONObject user = sessionUser(call);
        if (user == null) {
            call.envelope(AccountHandler.ERR_SESSION, "not logged in", null);
            return;
        }
        String subject = "q:" + user.getString("qid");
        if (!subject.equals(accounts.verifyTokens.get(call.param("vt")))) {
            call.envelope(ERR_TOKEN, "invalid verify token", null);
            return;
        }
        String email = nullToEmpty(user.getString("email"));
        String mailed = emailCodes.get(email);
        boolean right = mailed != null && mailed.equals(call.param("vc"));
        if (right) {
            emailCodes.remove(email);
        } else {
            right = accounts.takeCode(nullToEmpty(user.getString("mobile")), call.param("vc"));
        }
        if (!right) {
            call.envelope(AccountHandler.ERR_CODE, "wrong code", null);
            return;
        }
        accounts.verifyTokens.remove(call.param("vt"));
        JSONObject data = new JSONObject(true);
        data.put("vt", accounts.verifyToken(subject));
        data.put("istrust", true);
        call.envelope(0, "ok", data);
    }

    /** Binds the mobile to the account a verify token (checkSecWay) vouches for. */
    private void bindMobileByToken(Call call) throws IOException {
        JSONObject user = tokenUser(call.param("vt"));
        if (user == null) {
            call.envelope(ERR_TOKEN, "invalid verify token", null);
            return;
        }
        String mobile = call.param("mobile");
        String zone = call.param("zone");
        if (!zone.isEmpty() && !mobile.startsWith("+") && !"+86".equals(zone)) {
            mobile = zone + mobile;
        }
        if (!AccountHandler.isMobile(mobile)) {
            call.envelope(AccountHandler.ERR_PHONE, "invalid phone number", null);
            return;
        }
        JSONObject holder = accounts.byAccount(mobile);
        if (holder != null && holder != user) {
            call.envelope(ERR_MOBILE_TAKEN, "the number is bound to another account", null);
            return;
        }
        accounts.verifyTokens.remove(call.param("vt"));
        user.put("mobile", mobile);
        call.envelope(0, "ok", new JSONObject());
    }

    /** Finishes a bind: the captcha (sign = its id) and a verify token of the account → signed in. */
    private void captchaVerify(Call call) throws IOException {
        int captcha = accounts.checkCaptcha(call.param("sign"), call.param("captcha"));
        if (captcha != 0) {
            call.envelope(captcha, captcha == AccountHandler.ERR_CAPTCHA_REQUIRED ? "captcha required" : "wrong captcha", null);
            return;
        }
        JSONObject user = tokenUser(call.param("token"));
        if (user == null) {
            call.envelope(ERR_TOKEN, "invalid verify token", null);
            return;
        }
        accounts.verifyTokens.remove(call.param("token"));
        call.envelope(0, "ok", accounts.signIn(user));
    }

    /**
     * A new password (newpwd, its MD5) for the account (account, or the Q cookie's) with the SMS
     * code sent to its mobile; autoLogin=1 answers the account signed in.
     */
    private void findAccountPwd(Call call) throws IOException {
        JSONObject user = call.param("account").isEmpty() ? sessionUser(call) : accounts.byAccount(call.param("account"));
        if (user == null) {
            call.envelope(ERR_NO_ACCOUNT, "no such account", null);
            return;
        }
        String newPassword = call.param("newpwd");
        if (!newPassword.matches("[0-9a-fA-F]{32}")) {
            call.envelope(ERR_WEAK_PASSWORD, "unreadable password", null);
            return;
        }
        String mobile = nullToEmpty(user.getString("mobile"));
        if (mobile.isEmpty() || !accounts.takeCode(mobile, call.param("smscode"))) {
            call.envelope(AccountHandler.ERR_CODE, "wrong SMS code", null);
            return;
        }
        user.put("password", newPassword.toLowerCase());
        call.envelope(0, "ok", "1".equals(call.param("autoLogin")) ? accounts.signIn(user) : new JSONObject());
    }

    /** A code to the signed-in account's own mobile (captcha and vt rules as accounts/sec/sendSmsCode). */
    private void sendSmsCodeToSecMobile(Call call) throws IOException {
        JSONObject user = sessionUser(call);
        if (user == null) {
            call.envelope(AccountHandler.ERR_SESSION, "not logged in", null);
            return;
        }
        String mobile = nullToEmpty(user.getString("mobile"));
        if (mobile.isEmpty()) {
            call.envelope(ERR_NO_SEC_MOBILE, "the account has no security mobile", null);
            return;
        }
        accounts.sendCode(call, mobile);
    }

    /** The country list (server/accounts/countries.json): groups of {name, code, pattern}. */
    private void countries(Call call) throws IOException {
        String text = server.data("accounts/countries");
        if (text == null) {
            call.envelope(ERR_UNKNOWN, "no country list", null);
            return;
        }
        call.envelope(0, "ok", JSON.parseArray(text));
    }

    // ---- helpers ----

    private JSONObject sessionUser(Call call) {
        return accounts.byQid(accounts.sessions.get(call.param("Q")));
    }

    /** The account a "q:" verify token vouches for, or null (the caller uses the token up). */
    private JSONObject tokenUser(String vt) {
        String subject = accounts.verifyTokens.get(vt);
        return subject == null || !subject.startsWith("q:") ? null : accounts.byQid(subject.substring(2));
    }

    private String code() {
        return String.format("%06d", accounts.random.nextInt(1000000));
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
