package com.qihoo360.accounts.ui.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves, under the names the project
 * calls: only the members it uses. It runs the client flow against the sign-in server (base URL
 * from the system property "qihoo360.accounts.base", default https://login.360.example): no
 * canned success.
 */
public class a {
    private static final a INSTANCE = new a();
    private final List<String> platforms = new ArrayList<>();

    public static a a() {
        return INSTANCE;
    }

    /** Clears the login platforms shown. */
    public synchronized void b() {
        platforms.clear();
    }

    /** Hides a platform. */
    public synchronized void b(String platform) {
        platforms.remove(platform);
    }

    /** Shows a platform. */
    public synchronized void a(String platform) {
        if (!platforms.contains(platform)) {
            platforms.add(platform);
        }
    }

    public synchronized List<String> getPlatforms() {
        return new ArrayList<>(platforms);
    }
}
