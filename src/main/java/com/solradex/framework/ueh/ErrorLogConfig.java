package com.solradex.framework.ueh;

/**
 * Supplies the report URL, log type and log file name used by crash handling.
 */
public interface ErrorLogConfig {

	/**
	 * 上传异常日志的http接口地址
	 * 
	 * @return
	 */
	public String getCrashReportUrl();

	/**
	 * 具体的一个反馈的标志，
	 * 
	 * @return
	 */
	public String getErrorLogType();

	/**
	 * 爆破错错误日志名称
	 * 
	 * @return
	 */
	public String getUncaughtExceptionsLogName();
}
