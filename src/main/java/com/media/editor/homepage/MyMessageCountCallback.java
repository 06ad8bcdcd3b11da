/*
 * HTTP callback that checks the reply is a JSON array, maps it to MyAllMessageItem objects, stores
 * the total of a matching item in MineFragment.messageCount, then shows that value through
 * updateMessageBadge. Non-array replies, parse errors and failures change nothing.
 */
package com.media.editor.homepage;

import android.text.TextUtils;

import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtils2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

class MyMessageCountCallback extends HttpCallback {
    final MineFragment fragment;

    MyMessageCountCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // Replies that arrive after the fragment has lost its activity or been removed are
        // dropped.
        if (fragment.getActivity() != null && fragment.isAdded()) {
            boolean cond = false;
            try {
                Object json = new JSONTokener(response).nextValue();
                // This check only gates the work; the items are parsed again from the raw string
                // by JsonUtils2.fromJsonArray below.
                if (!TextUtils.isEmpty(response) && json instanceof JSONArray) {
                    cond = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!cond) {
                return;
            }
            List<MyAllMessageItem> messageItems = JsonUtils2.fromJsonArray(response, MyAllMessageItem.class);
            // With no type-3 item the previous messageCount is shown again, not zero.
            if (messageItems != null && !messageItems.isEmpty()) {
                // only the total of the first item of type 3 is shown on the badge
                for (int i = 0, size = messageItems.size(); i < size; i++) {
                    MyAllMessageItem item = messageItems.get(i);
                    if (item.type == 3) {
                        fragment.messageCount = item.total;
                        break;
                    }
                }
            }
            // For example, items {type 1, total 4} and {type 3, total 7} set messageCount to 7 and
            // the badge to 7.
            fragment.updateMessageBadge(fragment.messageCount);
        }
    }

    @Override
    public void onFailure(int statusCode, String msg) {
    }
}
