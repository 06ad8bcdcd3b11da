package com.qihoo.credit.share;

/**
 * The platform comes with the result so one callback can serve several platforms.
 */
public interface ShareResultCallBack extends NoProguard {
  /**
   * 分享结果回调
   * @param platformType 分享的平台类型
   * @param shareResult 分享结果
   */
  void onShareResult(PlatformType platformType, ShareResult shareResult);
}
