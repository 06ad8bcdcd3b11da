package com.qihoo360.accounts.api.a.b;

import org.json.JSONObject;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves, under the names the project
 * calls: only the members it uses. It runs the client flow against the sign-in server (base URL
 * from the system property "qihoo360.accounts.base", default https://login.360.example): no
 * canned success.
 */
public class b {
    /** qid (URL-encoded). */
    public String b;
    /** Q cookie (URL-encoded). */
    public String c;
    /** T cookie (URL-encoded). */
    public String d;
    /** Account (login) name. */
    public String e;
    /** User hash id (uhid); the account pages (e.g. account cancel) take it with the qid. */
    public String f;
    /** Nickname. */
    public String g;
    /** Avatar URL. */
    public String i;
    /** Login platform ("default_360", "PhonePwd", "SMS" …). */
    public String m;
    /** Bound mobile; empty when none. */
    public String n;
    private a flags = new a("1");

    public a a() {
        return flags;
    }

    /** From the data object of a login answer. */
    public static b fromJson(JSONObject data, String platform) {
        b info = new b();
        info.b = data.optString("qid");
        info.c = data.optString("q");
        info.d = data.optString("t");
        info.e = data.optString("username");
        info.f = data.optString("uhid");
        info.g = data.optString("nickname");
        info.i = data.optString("avatar");
        info.n = data.optString("mobile");
        info.m = data.optString("platform", platform);
        info.flags = new a(data.optString("avatar_flag", "1"));
        return info;
    }
}
