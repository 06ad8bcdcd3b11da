package com.media.editor.login;

import android.app.Activity;

import com.media.editor.http.HttpCallback;

import org.json.JSONObject;

/**
 * checkBind: a bound account goes on with the task; an unbound one is asked to bind its phone.
 */
class BindCheckCallback extends HttpCallback {
    final LoginManager2 owner;
    final LoginTask task;
    final Activity activity;
    final String simpleName;
    final String title;

    BindCheckCallback(LoginManager2 owner, LoginTask task, Activity activity, String simpleName, String title) {
        this.owner = owner;
        this.task = task;
        this.activity = activity;
        this.simpleName = simpleName;
        this.title = title;
    }

    @Override
    public void onResponse(String json) {
        boolean bound = false;
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            bound = data != null && data.optInt("bind", 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bound) {
            owner.reportNotNeedBind(simpleName);
            if (task != null) {
                task.start();
            }
        } else {
            owner.showLoginDialog(activity, title == null ? simpleName : title);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        owner.reportLoginFailure(code);
    }
}
