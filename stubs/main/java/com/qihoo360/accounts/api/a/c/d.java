package com.qihoo360.accounts.api.a.c;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves, under the names the project
 * calls: only the members it uses. It runs the client flow against the sign-in server (base URL
 * from the system property "qihoo360.accounts.base", default https://login.360.example): no
 * canned success.
 */
public class d {
    private static final d DEFAULT = new d("mpc_qhme", "qhme");

    /** Client id ("from") and signing key name the requests carry. */
    public final String from;
    public final String sigKey;

    public d(String from, String sigKey) {
        this.from = from;
        this.sigKey = sigKey;
    }

    /** The app's client key. */
    public static d a() {
        return DEFAULT;
    }
}
