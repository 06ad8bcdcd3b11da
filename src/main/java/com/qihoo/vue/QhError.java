/*
 * Integer error codes for the package: zero means no error, and each failure has its own negative
 * value, running from -1 down to -23. Each one is a compile-time constant, so callers can compare
 * it with == or switch on it. Its value is copied into the calling classes when they compile, so
 * renumbering a code means recompiling those callers.
 */
package com.qihoo.vue;

/**
 * 错误码定义
 */
public final class QhError {
	
	//正常
	public static final int ERROR_NONE = 0;

	/**
	 * This is the first negative code, and each later code is one less than the one before it.
	 */
	public static final int ERROR_UNKNOWN = -1;
	
	/**
	 * 参数错误
	 */
	public static final int ERROR_BAD_PARAMETER = -2;
	/**
	 * 播放器状态不对
	 */
	public static final int ERROR_BAD_PLAYER_STATE = -3;

	/**
	 * 合成器状态不对
	 */
	public static final int ERROR_BAD_COMPOSE_STATE = -4;

	/**
	 * 磁盘空间不够
	 */
	public static final int ERROR_DISK_NOT_ENOUGH = -5;
	
	/**
	 * 文件没有找到
	 */
	public static final int ERROR_FILE_NOT_FOUND = -6;
	
	/**
	 * 不支持的文件格式（禁止编辑）
	 */
	public static final int ERROR_FORMAT_UNSUPPORTED = -7;
	
	public static final int ERROR_TIMED_OUT = -8;
	
	public static final int ERROR_ACCESS_UNAUTHORIZED = -9;
	
	public static final int ERROR_PLAYER_START_FAILURE = -10;
	
	public static final int ERROR_PLAYER_INTERNAL_ERROR = -11;
	
	public static final int ERROR_NO_NETWORK = -12;

	/**
	 * 服务器无法访问
	 */
	public static final int ERROR_BAD_SERVER = -13;
	
	
	/**
	 * 网络数据无效
	 */
	public static final int ERROR_NETWORK_INVALID = -14;
	/**
	 * 文件格式无效
	 */
	public static final int ERROR_FILE_FORMAT_INVALID = -15;
	
	/**
	 * 数据已损坏
	 */
	public static final int ERROR_DATA_CORRUPTED = -16;

	/**
	 * 裁剪对象初始化错误
	 */
	public static final int ERROR_TRIMMER_INIT_ERROR = -17;

	/**
	 * 裁剪内部错误
	 */
	public static final int ERROR_TRIMMER_INTERNAL_ERROR = -18;

	/**
	 * 裁剪没有找到关键帧
	 */
	public static final int ERROR_TRIMMER_NO_KEYFRAME = -19;

	/**
	 * 配置文件错误
	 */
	public static final int ERROR_ASSETS_CONFIG_ERROR = -20;

	/**
	 * 不支持的api
	 */
	public static final int ERROR_API_DEPRECATED = -21;

	/**
	 * 本机无法解码当前视频配置(编码格式，profile或level)
	 */
	public static final int ERROR_CODEC_CONFIG_ERROR = -22;

	/**
	 * 合成器初始stsynth时错误
	 */
	public static final int ERROR_COMPOSE_INIT_STSYNTHINFO_ERROR = -23;
}
