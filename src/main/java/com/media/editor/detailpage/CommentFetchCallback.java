/*
 * Handles the response to a single-comment fetch: when the body is a JSON array, its first comment
 * goes to the list adapter to be highlighted over the given range. Both success and failure end by
 * posting onComplete to the UI thread, unless the fragment's activity is gone or finishing.
 */
package com.media.editor.detailpage;

import android.text.TextUtils;

import com.media.editor.util.JsonUtils2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

class CommentFetchCallback extends CommentCallback {
    CommentFetchCallback(final CommentListFragment fragment, final long rangeStart, final long rangeEnd, final Runnable onComplete) {
      this.fragment = fragment;
      this.rangeStart = rangeStart;
      this.rangeEnd = rangeEnd;
      this.onComplete = onComplete;
    }

    final CommentListFragment fragment;
    final long                rangeStart;
    final long                rangeEnd;
    final Runnable            onComplete;

    @Override public void onResponse(String responseString) {
      if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
        return;
      }
      // Set before parsing, so it holds even when the body turns out not to be a usable array.
      fragment.skipExtLoad = true;
      boolean result = false;
      try {
        // Only checks the top-level shape; an empty body makes nextValue throw and leaves result
        // false.
        Object json = new JSONTokener(responseString).nextValue();
        result = (!TextUtils.isEmpty(responseString) && json instanceof JSONArray);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (result) {
        // Only the first decoded comment is highlighted; a null or empty list skips highlighting.
        List<DiscussItemComment> commentList = JsonUtils2.fromJsonArray(
                responseString, DiscussItemComment.class);
        if (commentList != null && !commentList.isEmpty()) {
            DiscussItemComment comment = commentList.get(0);
            fragment.adapter.highlightComment(comment, rangeStart, rangeEnd);
        }

      }
      fragment.getActivity().runOnUiThread(onComplete);
    }

    @Override public void onFailure(int errno, String message) {
      if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
        return;
      }
      fragment.getActivity().runOnUiThread(onComplete);
    }
  }
