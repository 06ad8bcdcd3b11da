/*
 * Drives the MiPushClient SDK behind the AbstractPushManager interface. The constructor resolves
 * the app id and key, first from PushClientConfig and otherwise from manifest meta-data, and
 * register() proceeds only when both are non-empty. The static checks pass only when the build
 * brand matches the lowercase constant and the system push service package reports version 105 or
 * higher. Throwables are swallowed throughout, so callers get false, 0 or no effect instead of
 * exceptions.
 */
package com.velvarix;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.manufacturer.AbstractPushManager;
import com.qihoo.pushsdk.cx.PushClientConfig;
import com.qihoo.pushsdk.utils.AndroidUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiuiPushManager implements AbstractPushManager {

	private static final String TAG = "MiuiPushManager";

	private static final String Xiaomi = "Xiaomi".toLowerCase();
	private static final String BRAND = Build.BRAND;
	private String miPushAppId = "";
	private String miPushAppKey = "";

	public MiuiPushManager(Context context) {
		try {
			miPushAppId = PushClientConfig.getMiuiAppId();
			if(TextUtils.isEmpty(miPushAppId)) {
				miPushAppId = AndroidUtils.getMetaData(context, "MIPUSH_APPID");
				// Strips the "MI_" prefix from the meta-data value, so "MI_123" becomes "123".
				miPushAppId = miPushAppId.replace("MI_", "");
			}
			miPushAppKey = PushClientConfig.getMiuiAppKey();
			if(TextUtils.isEmpty(miPushAppKey)) {
				miPushAppKey = AndroidUtils.getMetaData(context, "MIPUSH_APPKEY");
				miPushAppKey = miPushAppKey.replace("MI_", "");
			}
		} catch (Throwable t) {

		}
	}

	public static boolean checkMiUiDevice(Context context) {
		boolean isMiUiDevice = false;
		try {
			if (isMiUiDevice() && getVersionCode(context) >= 105) {
				isMiUiDevice = true;
			}
		} catch (Throwable t) {

		}
		return isMiUiDevice;
	}

	/**
	 * 获取小米云服务版本号
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;

		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo("com.xiaomi.xmsf", 0);
			if (packageInfo != null) {
				versionCode = packageInfo.versionCode;
			}
		} catch (Throwable t) {

		}

		return versionCode;
	}

	public static boolean isMiUiDevice() {
		if (TextUtils.equals(Xiaomi, BRAND.toLowerCase())) {
			return true;
		}
		return false;
	}

	@Override
	public String getToken(Context context) {
		return context == null ? null : MiPushClient.getRegId(context);
	}

	@Override
	public void register(Context context) {
		if(TextUtils.isEmpty(miPushAppId) || TextUtils.isEmpty(miPushAppKey)) return;
		try {
			MiPushClient.registerPush(context, miPushAppId, miPushAppKey);
			getToken(context);
			MiuiPushUtils.setAlias(context);
		} catch (Throwable t) {

		}
	}

	@Override
	public void setSilentTime(Context context, int startTime, int interval) {
		// An interval of 0 means no silent period, so push is resumed instead of setting a window.
		if(interval == 0) {
			turnOnPush(context);
		}else{
			// The accepted window runs from (startTime + interval) % 24 to startTime, so startTime
			// 22 with interval 8 accepts from hour 6 to hour 22 and keeps hours 22 to 6 silent.
			MiPushClient.setAcceptTime(context,(startTime + interval) % 24, 0, startTime, 0, null);
		}
	}

	@Override
	public void turnOffPush(Context context) {
		if (context != null)
			MiPushClient.pausePush(context, miPushAppId);
	}

	@Override
	public void turnOnPush(Context context) {
		MiPushClient.resumePush(context, miPushAppId);
	}

	@Override
	public void unregister(Context context) {
		if (context == null) return;
		try {
			MiPushClient.unregisterPush(context);
		} catch (Throwable t) {

		}
	}
}
