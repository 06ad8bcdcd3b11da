/*
 * Holds the content of one share request: a target platform (DEF until set), text fields, image
 * paths, a link and a content-type string. The is*Type checks compare that string with the
 * ShareContentType constants. Only title serves as the text content.
 */
package com.qihoo.credit.share;

public class ShareInfo implements NoProguard {

  public PlatformType platform = PlatformType.DEF;

  public String title;

  public String desc;

  public String thumb;

  public String shareImgPath;

  public String webUrl;

  public String type;

  public String getShareTxtContent() {
    return title;
  }

  public boolean isPicType() {
    // With the constant first, a null type gives false instead of throwing.
    return ShareContentType.TYPE_PIC.equals(type);
  }

  public boolean isTxtType() {
    return ShareContentType.TYPE_TXT.equals(type);
  }

  public boolean isWebType() {
    return ShareContentType.TYPE_WEB.equals(type);
  }

  @Override
  public String toString() {
    return String.format("title=%s;desc=%s;thumbImgPath=%s;webUrl=%s", title, desc, thumb, webUrl);
  }

  public static class ShareContentType implements NoProguard {
    public static final String TYPE_TXT = "text";
    public static final String TYPE_PIC = "image";
    public static final String TYPE_WEB = "h5";
  }
}
