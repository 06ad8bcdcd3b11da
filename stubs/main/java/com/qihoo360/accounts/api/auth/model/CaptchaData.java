package com.qihoo360.accounts.api.auth.model;


/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** An image captcha of the SMS pages: its sign (sent back with the typed text) and the image bytes. */
public class CaptchaData extends Captcha {
    public String sign;
    public byte[] bytes;
}
