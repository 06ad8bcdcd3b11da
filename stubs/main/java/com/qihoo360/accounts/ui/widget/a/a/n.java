package com.qihoo360.accounts.ui.widget.a.a;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves, under the names the project
 * calls: only the members it uses. It runs the client flow against the sign-in server (base URL
 * from the system property "qihoo360.accounts.base", default https://login.360.example): no
 * canned success.
 */
public class n {
    /** Third-party sign-in (weixin): its SDK is not in this build, so it is not offered. */
    public static final String PLATFORM = "weixin";
}
