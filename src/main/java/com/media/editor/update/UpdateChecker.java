package com.media.editor.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.ToastUtils;

/**
 * Asks the app server for the latest version ({"data":{"versionCode":..,"versionName":..,
 * "url":..}}). The check at start-up only records a newer version; the check asked for on the
 * About page tells the result and opens the download page of a newer version.
 */
public class UpdateChecker {

    private static final String TAG = "UpdateChecker";
    private static final String PREFS = "app_update";

    /** Silent check at start-up. */
    public static void check(String... args) {
        request(null);
    }

    /** Check asked for by the user. */
    public static void checkUpdate(Context context) {
        request(context);
    }

    private static void request(final Context context) {
        BaseHttp.checkAppUpdate(new HttpCallback() {
            @Override
            public void onResponse(String response) {
                handle(context, response);
            }

            @Override
            public void onFailure(int code, String message) {
                CourseLogger.log(TAG, "check failed " + code + " " + message);
                if (context != null) {
                    ToastUtils.showShortToast(context.getString(R.string.update_check_failed));
                }
            }
        });
    }

    static void handle(Context context, String response) {
        JSONObject data = null;
        try {
            JSONObject json = JSON.parseObject(response);
            data = json == null ? null : json.getJSONObject("data");
        } catch (Exception e) {
            CourseLogger.log(TAG, "parse failed " + e);
        }
        if (data == null) {
            if (context != null) {
                ToastUtils.showShortToast(context.getString(R.string.update_check_failed));
            }
            return;
        }
        int latest = data.getIntValue("versionCode");
        String url = data.getString("url");
        Context app = MediaApplication.getAppContext();
        boolean newer = latest > installedVersionCode(app);
        if (app != null) {
            app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putInt("latest_version_code", newer ? latest : 0)
                    .putString("latest_url", newer ? url : null).apply();
        }
        if (context == null) {
            return;
        }
        if (!newer) {
            ToastUtils.showShortToast(context.getString(R.string.update_latest_already));
            return;
        }
        ToastUtils.showShortToast(context.getString(R.string.update_new_version, data.getString("versionName")));
        if (!TextUtils.isEmpty(url)) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                CourseLogger.log(TAG, "cannot open " + url);
            }
        }
    }

    private static int installedVersionCode(Context context) {
        if (context == null) {
            return Integer.MAX_VALUE;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }
}
