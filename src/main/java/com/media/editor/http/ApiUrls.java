package com.media.editor.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.media.editor.MediaApplication;

/**
 * Hosts of the app's own server. The production or test host is chosen by a stored switch (the
 * hidden developer toggle). The system property "media.server.url" points every request at
 * another host instead, e.g. a local "http://127.0.0.1:PORT/" test server.
 */
public class ApiUrls {

    public static final String PROPERTY_SERVER_URL = "media.server.url";
    private static final String KEY_TEST_SERVER = "api_test_server";

    public static final String RELEASE_BASE_URL = "https://api.videoapp.example/";
    public static final String TEST_BASE_URL = "https://testapi.videoapp.example/";

    /** Speech transcription proxy of the app server (xunfeiWebapi): slice upload and progress. */
    public static final String UPLOAD_URL = getBaseUrl() + "voice/upload?";
    public static final String PROGRESS_URL = getBaseUrl() + "voice/progress?";

    private static Boolean testServer;

    /** The base URL that requests go to, ending with '/'. */
    public static String getBaseUrl() {
        String override = System.getProperty(PROPERTY_SERVER_URL);
        if (!TextUtils.isEmpty(override)) {
            return override.endsWith("/") ? override : override + "/";
        }
        return isTestServer() ? TEST_BASE_URL : RELEASE_BASE_URL;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("api_server", Context.MODE_PRIVATE);
    }

    public static boolean isTestServer() {
        if (testServer == null) {
            Context context = MediaApplication.getAppContext();
            testServer = context != null && prefs(context).getBoolean(KEY_TEST_SERVER, false);
        }
        return testServer;
    }

    /** Stored for the next start; the URL constants keep the host read at this start. */
    public static void setTestServer(boolean test) {
        testServer = test;
        Context context = MediaApplication.getAppContext();
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_TEST_SERVER, test).apply();
        }
    }
}
