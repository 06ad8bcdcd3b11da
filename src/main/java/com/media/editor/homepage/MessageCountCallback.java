/*
 * HTTP callback that reads the reply as a JSON array and passes its length to
 * MineFragment.updateMessageBadge. Replies that are not an array, parse errors and failures leave
 * the badge untouched.
 */
package com.media.editor.homepage;

import android.text.TextUtils;

import com.media.editor.http.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

class MessageCountCallback extends HttpCallback {
    final MineFragment fragment;

    MessageCountCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (fragment.getActivity() != null && fragment.isAdded()) {
            boolean cond = false;
            int count = 0;
            try {
                // nextValue returns the top-level value; for example "[{},{}]" gives a JSONArray
                // and a count of 2, while "{}" gives a JSONObject and no update.
                Object json = new JSONTokener(response).nextValue();
                if (!TextUtils.isEmpty(response) && json instanceof JSONArray) {
                    cond = true;
                    count = ((JSONArray) json).length();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // cond also stays false after a JSONException, so a malformed reply returns here.
            if (!cond) {
                return;
            }
            fragment.updateMessageBadge(count);
        }
    }

    @Override
    public void onFailure(int statusCode, String msg) {
    }
}
