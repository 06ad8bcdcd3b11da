/*
 * HTTP callback whose response and failure handlers both do nothing; the fragment it holds is
 * never read here.
 */
package com.media.editor.detailpage;

import com.media.editor.http.HttpCallback;

class EmptyHttpCallback extends HttpCallback {
    final CommentListFragment fragment;

    EmptyHttpCallback(CommentListFragment f) {
        fragment = f;
    }

    @Override
    public void onResponse(String response) {

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {

    }
}
