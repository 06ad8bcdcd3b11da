package com.media.editor.login;

import android.util.Log;

import com.media.editor.http.HttpCallback;

import org.json.JSONObject;

/**
 * App-server account of the signed-in qid (AccountHelper.query): keeps the user version (1 for a
 * verified "V" user) that the profile page shows.
 */
class AccountCallback extends HttpCallback {
    final LoginManager2 owner;

    AccountCallback(LoginManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String json) {
        try {
            JSONObject data = new JSONObject(json);
            if (data != null && data.has("userv")) {
                owner.saveUserVersion(data.optInt("userv"));
            }
        } catch (Exception e) {
            Log.d("LoginUtils", "account " + e);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Log.d("LoginUtils", "account " + code + " " + message);
    }
}
