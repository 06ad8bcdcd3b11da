/*
 * Sends GET, POST and upload requests through the Http helper and broadcasts each outcome to the
 * registered GPBroadCast listeners. Each method works the same way: it skips the call if an equal
 * message is still pending, logs, starts the request and stores its cancel handle in a map keyed
 * by the message. The success, error and cancel callbacks each turn the result into a
 * GPHandlerMessage with dealWithNetworkResult, broadcast it and remove the message from the map.
 * So the same message can be sent again only after one of those callbacks has run. The upload
 * variants also pass waiting, start and progress events to the message.
 */
package com.solradex.framework.network;

import com.engine.logger.Logger;
import com.solradex.framework.broadcast.GPBroadCast;
import com.solradex.framework.broadcast.GPBroadCastFrame;
import com.solradex.framework.data.GPHandlerMessage;
import com.solradex.framework.data.GPNetworkMessage;
import com.solradex.framework.data.GPNetworkUploadMessage;
import com.solradex.manager.Http;

import java.util.HashMap;

import org.json.JSONObject;

public class GPNetwork extends GPBroadCastFrame {

	private static final String TAG = "WKFramework";

	/**
	 * Pending requests keyed by message, so duplicate detection depends on the message's equals
	 * and hashCode. An entry stays until its success, error or cancel callback runs.
	 */
	HashMap<GPNetworkMessage, Http.HttpCancelable> list = new HashMap<GPNetworkMessage, Http.HttpCancelable>();

	public GPNetwork(GPBroadCast... broadCasts) {
		for (GPBroadCast broadCast : broadCasts)
			addBroadCast(broadCast);
	}

	/**
	 * Sends the caller's JSONObject along with the message's URL and JSON parameters, whereas
	 * upload sends the message's own byte payload.
	 */
	public void uploadFile(final GPNetworkUploadMessage message, JSONObject jsObject) {

		if (list.containsKey(message)) {
			return;
		}

		Logger.debug(TAG, "send upload request, url: %s, %s", message.getUrl(), message.toJSON());
		Http.HttpCancelable httpCancelable = Http.uploadFile(message.getUrl(), message.toJSON(), jsObject, new Http.HttpProgressCallback() {

			@Override
			public void onWaiting() {
				message.onWait();
			}

			@Override
			public void onStarted() {
				message.onStart();
			}

			@Override
			public void onCancelled(String url) {
				// Cancellation passes a null result, and so does the error path, so
				// dealWithNetworkResult has to accept null for those codes.
				GPHandlerMessage msg = message.dealWithNetworkResult(GPNetworkMessage.CANCEL, null);
				broad(msg);
				list.remove(message);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				GPHandlerMessage msg = message.dealWithNetworkResult(GPNetworkMessage.ERROR, null);
				broad(msg);
				list.remove(message);
			}

			@Override
			public void onSuccess(String result) {
				Logger.debug(TAG, "protocol back, upload url: %s\n %s", message.getUrl(), result);
				GPHandlerMessage msg = message.dealWithNetworkResult(GPNetworkMessage.OK, result);
				broad(msg);
				list.remove(message);
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onLoading(long current, long total, boolean isTotal) {
				// Only current and total are passed on; the isTotal flag is dropped.
				message.onLoading(current, total);
			}
		});
		// onFinished does no cleanup, so the entry leaves the map only through the three result
		// callbacks.
		list.put(message, httpCancelable);
	}

	public void upload(final GPNetworkUploadMessage message) {

		if (list.containsKey(message)) {
			return;
		}
		Logger.debug(TAG, "send upload request, url: %s, %s", message.getUrl(), message.toJSON());
		Http.HttpCancelable httpCancelable = Http.upload(message.getUrl(), message.toJSON(), message.getUploadBytes(), new Http.HttpProgressCallback() {

			@Override
			public void onWaiting() {
				message.onWait();
			}

			@Override
			public void onStarted() {
				message.onStart();
			}

			@Override
			public void onCancelled(String url) {
				GPHandlerMessage msg = message.dealWithNetworkResult(GPNetworkMessage.CANCEL, null);
				broad(msg);
				list.remove(message);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				GPHandlerMessage msg = message.dealWithNetworkResult(GPNetworkMessage.ERROR, null);
				broad(msg);
				list.remove(message);
			}

			@Override
			public void onSuccess(String result) {
				Logger.debug(TAG, "protocol back, upload url: %s\n %s", message.getUrl(), result);
				GPHandlerMessage msg = message.dealWithNetworkResult(GPNetworkMessage.OK, result);
				broad(msg);
				list.remove(message);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onLoading(long current, long total, boolean isTotal) {
				message.onLoading(current, total);
			}
		});
		list.put(message, httpCancelable);
	}

	/**
	 * GET request that passes the message's JSON as its parameters. Only the result callbacks are
	 * wired, with no progress events.
	 */
	public void get(final GPNetworkMessage message) {

		if (list.containsKey(message)) {
			return;
		}

		Logger.debug(TAG, "send get request, url: %s, %s", message.getUrl(), message.toJSON());
		Http.HttpCancelable httpCancelable = Http.get(message.getUrl(), message.toJSON(), new Http.HttpCallback() {

			@Override
			public void onCancelled(String url) {
				GPHandlerMessage msg = message.dealWithNetworkResult(GPNetworkMessage.CANCEL, null);
				broad(msg);
				list.remove(message);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				GPHandlerMessage msg = message.dealWithNetworkResult(GPNetworkMessage.ERROR, null);
				broad(msg);
				list.remove(message);
			}

			@Override
			public void onSuccess(String result) {
				Logger.debug(TAG, "protocol back, url: %s\n %s", message.getUrl(), result);
				GPHandlerMessage msg = message.dealWithNetworkResult(GPNetworkMessage.OK, result);
				broad(msg);
				list.remove(message);
			}

			@Override
			public void onFinished() {
			}
		});
		list.put(message, httpCancelable);
	}

	/**
	 * Same flow as get, but sent as a POST.
	 */
	public void post(final GPNetworkMessage message) {

		if (list.containsKey(message)) {
			return;
		}

		Logger.debug(TAG, "send post request, url: %s, %s", message.getUrl(), message.toJSON());
		Http.HttpCancelable httpCancelable = Http.post(message.getUrl(), message.toJSON(), new Http.HttpCallback() {

			@Override
			public void onCancelled(String url) {
				GPHandlerMessage msg = message.dealWithNetworkResult(GPNetworkMessage.CANCEL, null);
				broad(msg);
				list.remove(message);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				GPHandlerMessage msg = message.dealWithNetworkResult(GPNetworkMessage.ERROR, null);
				broad(msg);
				list.remove(message);
			}

			@Override
			public void onSuccess(String result) {
				Logger.debug(TAG, "protocol back, url: %s\n %s", message.getUrl(), result);
				GPHandlerMessage msg = message.dealWithNetworkResult(GPNetworkMessage.OK, result);
				broad(msg);
				list.remove(message);
			}

			@Override
			public void onFinished() {
			}
		});
		list.put(message, httpCancelable);
	}

	/**
	 * Asks the request to stop without changing the map. The entry is removed when the Http layer
	 * reports onCancelled, and messages that are not in the map are ignored.
	 */
	public void cancel(GPNetworkMessage message) {
		Http.HttpCancelable httpCancelable = list.get(message);
		if (httpCancelable != null)
			httpCancelable.cancel();
	}

	/**
	 * Cancels every pending request; each entry again leaves the map through its onCancelled
	 * callback.
	 */
	public void cancelAll() {
		for (Http.HttpCancelable httpCancelable : list.values())
			httpCancelable.cancel();
	}
}
