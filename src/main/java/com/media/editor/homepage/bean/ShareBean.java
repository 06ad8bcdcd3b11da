/*
 * Share settings carried in a BaseResponse subclass: a share tag, an activity id and name, an int
 * channel code and the share text, each behind a getter and setter.
 */
package com.media.editor.homepage.bean;

import com.media.editor.http.BaseResponse;

public class ShareBean extends BaseResponse {
  /*share_ch: 分享渠道 1微信 2微信朋友圈 3微信小程序 4qq空间 5qq好友 6微博
  subject: 分享的文案
   */
  private String share_tag;
  private String activity_id;
  private String activity_name;
  private int share_ch;
  private String subject;

  /**
   * Returns the raw channel code; the block comment above the fields gives meanings for 1 through
   * 6, and 0 is the int default when unset.
   */
  public int getShare_ch() {
    return share_ch;
  }

  public void setShare_ch(int share_ch) {
    this.share_ch = share_ch;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getShare_tag() {
    return share_tag;
  }

  public void setShare_tag(String share_tag) {
    this.share_tag = share_tag;
  }

  public String getActivity_id() {
    return activity_id;
  }

  public void setActivity_id(String activity_id) {
    this.activity_id = activity_id;
  }

  public String getActivity_name() {
    return activity_name;
  }

  public void setActivity_name(String activity_name) {
    this.activity_name = activity_name;
  }
}
