/*
 * Turns okhttp callbacks into HttpCallback's int/String failure call and its data success call.
 * Transport errors become code -1, a server errno other than 0 is passed on with its message, and
 * a body that cannot be read becomes -10.
 */
package com.media.editor.detailpage;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.media.editor.http.HttpCallback;

/**
 * http callback
 */
public abstract class CommentCallback extends HttpCallback implements Callback {

	/**
	 * false once an answer came back that could not be read.
	 */
	protected boolean serverReturn = true;

	@Override
	public void onFailure(Call call, IOException e) {
		onFailure(-1, e.getMessage() == null ? e.toString() : e.getMessage());
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// The try also wraps the subclass handlers, so an exception thrown inside onResponse(data)
		// or onFailure is reported as -10 too. serverReturn is never set back to true here.
		try {
			CommentResponseBean response_body = JSON.parseObject(response.body().string(),
					CommentResponseBean.class);
			if (response_body.errno == 0) {
				onResponse(response_body.data);
			} else {
				onFailure(response_body.errno, response_body.message);
			}
		} catch (Exception e) {
			serverReturn = false;
			onFailure(-10, "return data analysis error");
			e.printStackTrace();
		}
	}

}
