package com.qihoo360.accounts.api.auth.model;


/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves: only the members the
 * account pages call. Requests run against the sign-in server (SignInHttp, base URL from the
 * system property "qihoo360.accounts.base"): no canned success.
 */
/** An image captcha: its id (sent back with the typed text) and the image bytes. */
public class Captcha {
    public String id;
    public byte[] imageData;
}
