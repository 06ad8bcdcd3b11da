/*
 * Singleton ErrorLogConfig with fixed values. Its empty report URL makes FeedbackUtils.sendReq
 * return before any request or callback.
 */
package com.solradex.framework.ueh;

public class UEHConfig implements ErrorLogConfig {

	private UEHConfig() {
	}

	private final static UEHConfig sInstance = new UEHConfig();

	public static UEHConfig getInstance() {
		return sInstance;
	}

	@Override
	public String getCrashReportUrl() {
		return "";
	}

	@Override
	public String getErrorLogType() {
		return "WukongTvLiving";
	}

	@Override
	public String getUncaughtExceptionsLogName() {
		return "uncaught_exception.txt";
	}

}
