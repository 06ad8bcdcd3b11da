package com.qihoo.credit.share;

/**
 * Every outcome other than SUCCESS reports no completed share.
 */
public enum ShareResult implements NoProguard {
  /**
   * 分享成功
   **/
  SUCCESS,
  /**
   * 分享失败
   **/
  FAILED,
  /**
   * 分享错误
   **/
  ERROR,
  /**
   * 取消分享
   **/
  CANCEL,
  /**
   * 平台不支持分享
   **/
  NONSUPPORT
}
