package com.media.editor.detailpage;

import com.alibaba.fastjson.JSON;

import com.media.editor.http.HttpCallback;

/**
 * Unwraps the comment server's answer {errno, message, data} for a CommentCallback: errno 0
 * hands on data, anything else (or an unreadable answer) is reported as a failure.
 */
class CommentEnvelopeCallback extends HttpCallback {
	private final CommentCallback callback;

	CommentEnvelopeCallback(CommentCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResponse(String response) {
		if (callback == null) {
			return;
		}
		try {
			CommentResponseBean body = JSON.parseObject(response, CommentResponseBean.class);
			if (body != null && body.errno == 0) {
				callback.onResponse(body.data);
			} else {
				callback.onFailure(body == null ? -10 : body.errno, body == null ? "empty answer" : body.message);
			}
		} catch (Exception e) {
			callback.serverReturn = false;
			callback.onFailure(-10, "return data analysis error");
		}
	}

	@Override
	public void onFailure(int code, String message) {
		if (callback != null) {
			callback.onFailure(code, message);
		}
	}
}
