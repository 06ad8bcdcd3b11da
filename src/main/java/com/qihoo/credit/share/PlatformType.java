package com.qihoo.credit.share;

/**
 * DEF is the value a new ShareInfo starts with until a platform is set.
 */
public enum PlatformType implements NoProguard {
  /**
   * 未定义的类型
   **/
  DEF,
  /**
   * 微信好友
   **/
  WX,
  /**
   * 微信朋友圈
   **/
  PYQ,
  /**
   * QQ
   **/
  QQ,
  /**
   * QQ空间
   **/
  QZONE,
  /**
   * 微博
   **/
  WB,
  /**
   * 短信
   **/
  SMS,

  /**
   * 其他
   **/
  OTHER


}
