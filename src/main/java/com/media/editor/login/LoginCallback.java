package com.media.editor.login;

import android.app.Activity;

import com.media.editor.http.HttpCallback;

import org.json.JSONObject;

/**
 * requestLoginState: when the server says the user must log in (or bind), the login page opens;
 * postLoginDelay opens it through the bind page of a known account instead.
 */
class LoginCallback extends HttpCallback {
    final LoginManager2 owner;
    final boolean postLoginDelay;
    final boolean dialogVisible;
    final String simpleName;

    LoginCallback(LoginManager2 owner, boolean postLoginDelay, boolean dialogVisible, String simpleName) {
        this.owner = owner;
        this.postLoginDelay = postLoginDelay;
        this.dialogVisible = dialogVisible;
        this.simpleName = simpleName;
    }

    @Override
    public void onResponse(String json) {
        int state = 0;
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            state = data == null ? 0 : data.optInt("state", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Activity activity = owner.currentActivity;
        if (activity == null || !dialogVisible) {
            return;
        }
        // state 1: logged in but no phone bound; 0: logged out.
        if (state == 1) {
            owner.pendingState = 1;
            owner.startBindMobile(activity, "", "", simpleName, "");
        } else if (state == 0) {
            owner.startLogin(activity);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        owner.reportLoginFailure(code);
    }
}
