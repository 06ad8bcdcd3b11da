package com.media.editor.homepage.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.http.ApiUrls;
import com.media.editor.http.HttpCallback;
import com.media.editor.http.HttpClient2;
import com.media.editor.widget.WebViewActivity;
import com.solradex.wukongtv.account.AccountManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * The invite ("activate") code of the signed-in user and the page where codes are used.
 * The code and its share link are cached for the session (cachedActivateCode/Url); the feature
 * switch comes from the server's last answer and is kept in preferences (off until then).
 * Endpoints: fcode/getcode (code of the user) and fcode/index (the activate page), next to the
 * existing fcode/usecode.
 */
public class ActivateCodeHelper {
    private static final String PREFS = "activate_code";
    private static final String KEY_ENABLED = "enabled";
    private static final String GET_CODE_PATH = "fcode/getcode";
    private static final String PAGE_PATH = "fcode/index";

    public static String cachedActivateCode;
    public static String cachedActivateUrl;

    /** Result of requestActivateCode, on the main thread. */
    public interface Callback {
        void onActivateCode(String code, String url);

        void onActivateFailed(int code, String message);
    }

    private static SharedPreferences prefs() {
        Context context = MediaApplication.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the activate-code entry is shown (the server's last answer; off by default). */
    public static boolean isActivateCodeEnabled() {
        SharedPreferences sp = prefs();
        return sp != null && sp.getBoolean(KEY_ENABLED, false);
    }

    public static void setActivateCodeEnabled(boolean enabled) {
        SharedPreferences sp = prefs();
        if (sp != null) sp.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /** Forgets the cached code and link (on sign-out). */
    public static void clear() {
        cachedActivateCode = null;
        cachedActivateUrl = null;
    }

    /** Asks the server for the signed-in user's code and share link; caches them on success. */
    public void requestActivateCode(Activity activity, Map<String, String> extra, final Callback callback) {
        Context context = activity != null ? activity : MediaApplication.getAppContext();
        AccountManager account = AccountManager.getInstance(context);
        StringBuilder url = new StringBuilder(ApiUrls.getBaseUrl()).append(GET_CODE_PATH)
                .append("?q=").append(Uri.encode(account.getQ() == null ? "" : account.getQ()))
                .append("&t=").append(Uri.encode(account.getT() == null ? "" : account.getT()));
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                url.append('&').append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
            }
        }
        HttpClient2.get(url.toString(), new HttpCallback() {
            @Override
            public void onResponse(String response) {
                String code = null;
                String link = null;
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    JSONObject src = data != null ? data : json;
                    code = src.isNull("code") ? null : src.optString("code", null);
                    link = src.optString("url", null);
                    if (src.has("enable")) setActivateCodeEnabled(src.optInt("enable") == 1);
                } catch (Exception ignored) {
                }
                if (TextUtils.isEmpty(code)) {
                    if (callback != null) callback.onActivateFailed(-2, "no activate code");
                    return;
                }
                cachedActivateCode = code;
                cachedActivateUrl = link;
                if (callback != null) callback.onActivateCode(code, link);
            }

            @Override
            public void onFailure(int code, String message) {
                if (callback != null) callback.onActivateFailed(code, message);
            }
        });
    }

    /** Opens the page where a code is entered (in the in-app web view). */
    public void openActivatePage(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", ApiUrls.getBaseUrl() + PAGE_PATH);
        activity.startActivity(intent);
    }
}
