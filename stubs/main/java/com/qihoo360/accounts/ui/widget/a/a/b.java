package com.qihoo360.accounts.ui.widget.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the 360 account (sign-in) SDK, which no registry serves, under the names the project
 * calls: only the members it uses. It runs the client flow against the sign-in server (base URL
 * from the system property "qihoo360.accounts.base", default https://login.360.example): no
 * canned success.
 */
public class b {
    private static final b INSTANCE = new b();
    private final Map<String, Class<?>> handlers = new HashMap<>();

    public static b a() {
        return INSTANCE;
    }

    /** Registers the class that signs in with a third-party platform. */
    public synchronized void a(String platform, Class<?> handler) {
        handlers.put(platform, handler);
    }

    public synchronized Class<?> get(String platform) {
        return handlers.get(platform);
    }
}
