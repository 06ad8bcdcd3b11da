/*
 * Public-field holder for an active flag and a remaining time given in milliseconds.
 */
package com.media.editor.homepage.bean;

public class XFRestTimeBean {

  //1:开启的，其余关闭
  public int active;
  //科大讯飞云次数返回的都是ms,需要自己转换
  public int resttime;
}
