package com.media.editor.splash;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.PreferenceUtil;

/**
 * Handles the splash configuration response. The zip is downloaded when nothing is cached, when
 * the cached entry cannot be parsed, or when the cached md5 is empty or differs.
 */
class SplashConfigCallback extends HttpCallback {

	final Context context;
	final SplashManager manager;

	SplashConfigCallback(SplashManager _manager, Context context) {
		this.manager = _manager;
		this.context = context;
	}

	@Override
	public void onResponse(String r) {
		SplashManager.SplashData data;
		try {
			data = JsonUtils2.fromJson(r, SplashManager.SplashData.class);
		} catch (Exception e) {
			data = null;
		}
		// A response that cannot be parsed is ignored and the cached config stays unchanged.
		if (data == null) {
			return;
		}
		String path = manager.getSplashDir(context);
		String json = (String) PreferenceUtil.get(context, "splash", (Object) "");
		if (TextUtils.isEmpty(json)) {
			this.manager.downloadSplash(this.context, data.zip, path, "splash.zip");
		} else {
			SplashManager.SplashData localData = JsonUtils2.fromJson(json,
					SplashManager.SplashData.class);
			if (localData != null) {
				String md5 = localData.md5;
				// An empty cached md5 cannot match, so it triggers a download too.
				if (TextUtils.isEmpty(md5) || !md5.equals(data.md5)) {
					this.manager.downloadSplash(this.context, data.zip, path, "splash.zip");
				}
			} else {
				this.manager.downloadSplash(this.context, data.zip, path, "splash.zip");
			}
		}
		// The new response is cached even when no download was started.
		PreferenceUtil.put(context, "splash", (Object) r);
	}

	@Override
	public void onFailure(int httpCode, String msg) {

	}
}
