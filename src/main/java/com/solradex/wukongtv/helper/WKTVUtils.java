package com.solradex.wukongtv.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.solradex.wukongtv.data.UserData;
import com.solradex.wukongtv.data.UserDataManager;

import org.json.JSONObject;

/**
 * JSON, toast and response helpers of the account screens. Server answers look like
 * {"errno": 0, "errmsg": "", "data": {...}}.
 */
public class WKTVUtils {
    /** Error code for local checks (no server code). */
    public static final int LOCAL_ERROR = -100000;

    /** Identity check state of the host (Hostinfo.status). */
    private static int authenticateState;

    public static void showToast(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the message; server errors also show their code. */
    public static void showErrorToast(Context context, int errorCode, String message) {
        if (errorCode == LOCAL_ERROR || errorCode == 0) {
            showToast(context, message);
        } else {
            showToast(context, message + " (" + errorCode + ")");
        }
    }

    /**
     * Returns the errno of the answer (0 is success). A non-zero errno is shown as a toast when
     * showToast is set; logout asks the user to log in again by clearing the stored user.
     */
    public static int handleResponseError(Activity activity, JSONObject result, boolean showToast, boolean logout) {
        if (result == null) {
            return LOCAL_ERROR;
        }
        int errno = result.optInt("errno", LOCAL_ERROR);
        if (errno != 0) {
            if (showToast) {
                showErrorToast(activity, errno, result.optString("errmsg", ""));
            }
            if (logout) {
                UserDataManager.getInstance().exitLogin();
            }
        }
        return errno;
    }

    /** Stores the user of a profile answer's data object as the signed-in user. */
    public static UserData parseUserData(JSONObject data) {
        UserData user = new UserData();
        user.setQid(optString(data, "qid"));
        user.setNickname(optString(data, "nickname"));
        user.setAvatar(optString(data, "avatar"));
        user.setArea(optString(data, "area"));
        user.setSex(optIntField(data, "sex"));
        user.setIs_new_user(optIntField(data, "is_new_user"));
        user.setUser_level(optString(data, "user_level"));
        user.setUser_vip_level(optString(data, "user_vip_level"));
        user.setSign(optString(data, "sign"));
        JSONObject share = optJsonObject(data, "share");
        if (share != null) {
            user.setShare(share.toString());
        }
        UserDataManager.getInstance().updateData(user);
        return user;
    }

    /** The int field, or 0 when it is missing or not a number. */
    public static int optIntField(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (Exception e) {
            return 0;
        }
    }

    public static JSONObject optJsonObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    /** The string field, or "" when it is missing or null. */
    public static String optString(JSONObject json, String key) {
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static void setAuthenticateState(int state) {
        authenticateState = state;
    }

    public static int getAuthenticateState() {
        return authenticateState;
    }
}
