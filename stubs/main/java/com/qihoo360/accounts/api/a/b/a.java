package com.qihoo360.accounts.api.a.b;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves, under the names the project
 * calls: only the members it uses. It runs the client flow against the sign-in server (base URL
 * from the system property "qihoo360.accounts.base", default https://login.360.example): no
 * canned success.
 */
public class a {
    private final String avatarFlag;

    public a(String avatarFlag) {
        this.avatarFlag = avatarFlag;
    }

    /** "1": the account still has the default avatar. */
    public String k() {
        return avatarFlag;
    }
}
