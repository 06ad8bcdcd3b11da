/*
 * Parses an HTTP response as JSON, reads its url field and, if the fragment is still attached to
 * an activity, loads that address in the fragment's web view on the UI thread through
 * UrlLoadRunnable. Malformed JSON or a missing url field only prints a stack trace, and onFailure
 * does nothing.
 */
package com.media.editor.fragment;

import android.app.Activity;

import com.media.editor.widget.WebViewFragment;
import org.json.JSONException;
import org.json.JSONObject;

import com.media.editor.http.HttpCallback;

class UrlResponseHandler extends HttpCallback {
    final WebViewFragment fragment;

    UrlResponseHandler(WebViewFragment webViewFragment) {
        fragment = webViewFragment;
    }

    @Override
    public void onFailure(int statusCode, String responseString) {

    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String url = jsonObject.getString("url");
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new UrlLoadRunnable(this, url));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
