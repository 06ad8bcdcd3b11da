/*
 * Builds a crash report as JSON, posts it to the URL from an ErrorLogConfig, and tells an optional
 * callback whether the server answered with a 2xx status. The device model, OS release, app
 * version and filtered trace form the inner log object. That object is embedded in an outer one
 * holding the report type, the device value from Utils.getM2 and a checksum derived from that
 * value. sendCrash runs the work on a background task, while doSendCrash runs it on the calling
 * thread.
 */
package com.solradex.framework.ueh;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.engine.logger.Logger;
import com.solradex.framework.util.tools.MD5Util;
import com.solradex.framework.util.tools.Utils;
import com.solradex.manager.LibTaskController;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class FeedbackUtils {

	public interface FeedbackCallback {
		public void onResult(boolean ok);
	}

	/**
	 * Only the trace is passed through replaceSpecialChar before it is quoted; model, OS version
	 * and app version go in unchanged.
	 */
	private String LOG = "{\"device_name\":\"%s\", \"os_version\":\"%s\", \"app_version\" : \"%s\", \"message\": \"%s\"}";
	/**
	 * type is quoted without escaping and error_log is embedded raw, so the log string must be an
	 * object.
	 */
	private String DATA_CONTENT = "{\"type\": \"%s\", \"deviceid\": \"%s\", \"error_log\": %s, \"check_sum\":\"%s\"}";

	private FeedbackCallback mFeedbackCallback;

	public FeedbackUtils(FeedbackCallback feedbackCallback) {
		mFeedbackCallback = feedbackCallback;
	}

	public void sendCrash(final Context context, final String appVersion, final ErrorLogConfig config, final String trace) {
		LibTaskController.run(new Runnable() {
			@Override
			public void run() {
				doSendCrash(context, appVersion, config, trace);
			}
		});
	}

	final void doSendCrash(Context context, String appversion, ErrorLogConfig config, String trace) {
		String model = Build.MODEL;
		String version = Build.VERSION.RELEASE;
		String filtered_trace = Utils.replaceSpecialChar(trace);
		String logstr = String.format(LOG, model, version, appversion, filtered_trace).toString();
		Logger.debug(this, "FeedbackUtils sendCrash log: %s", logstr);

		// The checksum is the last character of m2 followed by the lowercase MD5 of m2, hashed
		// with Utils.sha1. m2 must be non-empty, or the substring call cannot take its last
		// character.
		String m2 = Utils.getM2(context);
		String m5 = MD5Util.md5LowerCase(m2);
		String sum = m2.substring(m2.length() - 1) + m5;
		sum = Utils.sha1(sum);

		// An empty or null configured type falls back to the default label.
		String type = TextUtils.isEmpty(config.getErrorLogType()) ? "WukongTvLiving" : config.getErrorLogType();
		String dataContent = String.format(DATA_CONTENT, type, m2, logstr, sum).toString();
		Logger.debug(this, "FeedbackUtils sendCrash data_content: %s", dataContent);
		sendReq(config.getCrashReportUrl(), dataContent);
	}

	private void sendReq(String post_url, String body) {
		// With an empty URL or body nothing is sent and the callback is not called.
		if (TextUtils.isEmpty(post_url) || TextUtils.isEmpty(body)) {
			return;
		}

		HttpClient client = null;
		try {
			StringEntity se = new StringEntity(body);
			se.setContentType("application/x-www-form-urlencoded");
			HttpPost post = new HttpPost(post_url);
			post.setEntity(se);
			client = new DefaultHttpClient();
			HttpProtocolParams.setUserAgent(client.getParams(), "Android");
			HttpResponse response = client.execute(post);
			// Success is reported only for a 2xx response status; on IOException failure is
			// reported.
			int status = response.getStatusLine().getStatusCode();
			reportResult(status >= 200 && status < 300);
		} catch (IOException e) {
			Logger.error(this, "Simon FeedbackUtils error: %s", e);
			reportResult(false);
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	private void reportResult(boolean ok) {
		Logger.info(this, "FeedbackUtils reportResult: %b", ok);
		if (mFeedbackCallback != null) {
			mFeedbackCallback.onResult(ok);
		}
	}
}
